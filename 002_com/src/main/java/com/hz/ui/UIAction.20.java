/*
 * Routes UI events from the country info, country status, country war and item pop-up layers to
 * the game actions that carry them out. Each process method gets a UIHandler and an event code.
 * Code 0 means a widget was activated; the method reads that widget with getActionGWidget and
 * dispatches on its event type. Other codes close the layer, reload it or redraw it. Layers talk
 * to each other through their parent handler, which is sent code 50 to reload, and through the
 * static Country.SEARCH_COUNTRY_NAME filter.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Enchant;
import com.hz.core.GuideManager;
import com.hz.core.Item;
import com.hz.core.MountGuide;
import com.hz.core.PetGuide;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.Skill;
import com.hz.core.SpriteGuide;
import com.hz.core.UseByOneKey;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.SafeLock;
import com.hz.main.SellStackForm;
import com.hz.net.Message;

public class UIAction implements UIListener {

	/**
	 * Quietly does nothing unless the handler, its UIObject and that object's Country are all
	 * present, so every branch below can use c and countryInfoObj freely.
	 */
	public void processCountryInfoLayer(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}

		UIObject countryInfoObj = (UIObject) uiHandler.getObj();
		if (countryInfoObj == null) {
			return;
		}

		Country c = countryInfoObj.getCountry();
		if (c == null) {
			return;
		}

		if (eventType == 1) {
			// Before closing, the parent is sent code 50, the same code this method treats as a
			// page reload, so the layer underneath can refresh its data.
			UIHandler parent = uiHandler.getParent();
			if (parent != null) {
				parent.notifyLayerAction(50);
			}
			uiHandler.close();
		} else if (eventType == 50) {
			countryInfoObj.doLoadPageData();
		}
		else if (eventType == 118) {
			// Code 118 re-dispatches the event type of whichever widget holds focus in the 7402
			// window, so the selected tab's content is requested again.
			GWindow selectTypeWindow = uiHandler
					.getGWindowByEventType(7402);
			int eType = selectTypeWindow.focusWidget.getEventType();
			doCountryInfoEvent(eType, uiHandler, null);
		}
		else if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget != null) {

				int eType = widget.getEventType();
				// Paging buttons come first; when doUpAndDownPageEvent consumes the event type, no
				// other handling runs.
				if (countryInfoObj.doUpAndDownPageEvent(eType)) {
					return;
				}

				GWindow window = widget.getParentWindow();
				int listEventType = -1;
				if (window != null) {
					listEventType = window.getEventType();
				}

				if (listEventType == 7402) {
					// Activating the entry of the 7402 list that was already active is ignored, so
					// clicking the current tab again does not reload it.
					if (widget != uiHandler.getOldActionGWidget()) {
						doCountryInfoEvent(eType, uiHandler, null);
					}
					return;
				}
				if (listEventType == 7702) {
					// Member actions need a valid row, so focusIndex is checked against memberList
					// before elementAt. An empty list or a stale focus does nothing.
					if (Tool.isArrayIndexOutOfBounds(window.focusIndex,
							c.memberList)) {
						return;
					}

					ListPlayer listPlayer = (ListPlayer) c.memberList
							.elementAt(window.focusIndex);
					switch (eType) {
					case 7703:
					case 7704:
					case 30035:
					case 30036:
						doCountryInfoEvent(eType, uiHandler, listPlayer);
						break;
					}
				}

				// The 7907 and 7504 lists have no return, so their codes also reach the switch
				// below. None of those codes appear there, so each one is dispatched once.
				if (listEventType == 7907
						&& eType == 7910) {
					doCountryInfoEvent(eType, uiHandler, null);
				}

				if (listEventType == 7504) {
					switch (eType) {
					case 7507:
					case 7508:
					case 7509:
						doCountryInfoEvent(eType, uiHandler, null);
						break;
					}
				}

				// These codes are handled whatever list the widget sits in, and they are always
				// dispatched without a player.
				switch (eType) {
				case 7429:
				case 7430:
				case 7431:
				case 7447:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				case 7714:
				case 7715:
				case 7718:
				case 7719:
				case 7720:
				case 7721:
				case 7722:
				case 7723:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				case 7903:
				case 7904:
				case 7905:
				case 7906:
				case 8012:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				case 10501:
				case 10502:
				case 10503:
				case 10508:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				}
			}
		}
	}

	public void processCountryStatusLayer(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		// The focused widget of the 7442 window gives the list type now shown. When that type is
		// 7449, closing and widget clicks go to processCityInfoLayer instead.
		GWindow countryTypeWindow = uiHandler
				.getGWindowByEventType(7442);
		if (countryTypeWindow == null) {
			return;
		}
		int countryListEventType = countryTypeWindow.focusWidget.getEventType();
		UIObject countryStatusUI = uiHandler.getUIObject();

		if (countryStatusUI == null) {
			return;
		}

		Country c = countryStatusUI.getCountry();
		if (c == null) {
			return;
		}
		// Codes 50 and 118 both redraw with false. Code 152 reads input message 77 as a search
		// name, redraws with true and requests fresh page data.
		if (eventType == 50) {
			UIHandler.updateCountryStatusUI(uiHandler, c, false);
		} else if (eventType == 118) {
			UIHandler.updateCountryStatusUI(uiHandler, c, false);
		} else if (eventType == 152) {
			Message message = GameForm.getInputMsg(77);
			if (message != null) {
				Country.SEARCH_COUNTRY_NAME = message.getString();
				UIHandler.updateCountryStatusUI(uiHandler, c, true);
				countryStatusUI.getPageData();
			}
		} else if (eventType == 1) {
			// The search name is static and shared, so it is cleared whenever this layer is left,
			// whether it closes or exits the city view.
			Country.SEARCH_COUNTRY_NAME = "";
			if (countryListEventType == 7449) {
				processCityInfoLayer(uiHandler, eventType);
				return;
			}
			uiHandler.close();
		}

		// Code 1 has already returned or closed above, so only widget activation is handled from
		// here on.
		if (eventType == 0) {
			GWidget widgetAction = uiHandler.getActionGWidget();

			if (widgetAction == null) {
				return;
			}
			int eType = widgetAction.getEventType();
			// While the city list is shown, every widget except the 7449 tab itself belongs to the
			// city layer.
			if (countryListEventType == 7449
					&& eType != 7449) {
				processCityInfoLayer(uiHandler, eventType);
				return;
			}
			if (countryStatusUI.doUpAndDownPageEvent(eType)) {
				return;
			}

			GWindow window = widgetAction.getParentWindow();
			int listEventType = -1;
			if (window != null) {
				listEventType = window.getEventType();
			}

			if (listEventType == 7442) {
				// A selected city has to be entered before switching the list type
				if (countryStatusUI.getCity() != null && countryStatusUI.isStatusBit(16)) {
					GWidget cityListWidget = uiHandler.getGWidgetByEventType(7449);
					if (cityListWidget != null) {
						window.setFocus(cityListWidget);
					}
					UIHandler.alertMessage("H\u00e3y v\u00e0o th\u00e0nh tr\u01b0\u1edbc!");
					return;
				}
				doCountryStatusEvent(countryListEventType, uiHandler, null);
				return;
			}

			// Codes 8006, 8007 and 8010 act on the country at focusIndex in countryList, which is
			// bounds-checked first. All other codes are dispatched with no country.
			switch (eType) {
			case 8006:
			case 8007:
			case 8010:
				if (Tool.isArrayIndexOutOfBounds(window.focusIndex,
						c.countryList)) {
					return;
				}
				doCountryStatusEvent(eType, uiHandler,
						(Country) c.countryList.elementAt(window.focusIndex));
				break;
			default:
				doCountryStatusEvent(eType, uiHandler, null);
				break;
			}
		}

		// Guide sprites are cleared only for code 0 events that reach this point. The early
		// returns above skip this step.
		if (eventType == 0) {
			SpriteGuide.clearSriteGuide(uiHandler);
		}

	}

	/**
	 * Code 121 fetches page data and 122 redraws the list. For code 0, paging comes first, then
	 * the widget's event type is remapped before dispatch.
	 */
	public void processCountryWarArmyListLayer(UIHandler uiHandler,
			int eventType) {
		if (uiHandler == null) {
			return;
		}
		UIObject warArmyUI = uiHandler.getUIObject();
		if (warArmyUI == null) {
			return;
		}

		if (eventType == 121) {
			warArmyUI.getPageData();
		} else if (eventType == 122) {
			UIHandler.updateCountryWarArmyListUI(uiHandler, false);
		} else if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget == null) {
				return;
			}

			int eType = widget.getEventType();

			if (warArmyUI.doUpAndDownPageEvent(eType)) {
				return;
			}
			// Button labels map to the army operations
			if (widget instanceof GLabel) {
				// A GLabel whose text matches none of the four GameText entries keeps its own
				// event type.
				String btnLabel = ((GLabel) widget).getText();
				if (btnLabel.equals(GameText.getText(79))) {
					eType = 30051;
				} else if (btnLabel.equals(GameText.getText(155))) {
					eType = 30063;
				} else if (btnLabel.equals(GameText.getText(156))) {
					eType = 30064;
				} else if (btnLabel.equals(GameText.getText(154))) {
					eType = 30062;
				}
			}

			// Event type 13105 is forwarded as 30068. This runs after the label mapping, so a
			// label mapped above is never affected.
			if (eType == 13105) {
				eType = 30068;
			}

			doCountryWarArmyListEvent(uiHandler, eType);
		}
	}

	public void processCountryWarBuild(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if (uiObject == null) {
			return;
		}
		UIHandler warArmyUIHandler = uiHandler.getParent();
		// Any non-zero code, or code 0 with an action widget, inserts this layer's war army at the
		// focused index of the 13201 window through the parent handler, then closes. Without a
		// focused widget nothing happens and the layer stays open.
		if (eventType != 0
				|| uiHandler.getActionGWidget() != null) {
			GWindow window = uiHandler
					.getGWindowByEventType(13201);
			if (window != null && window.focusWidget != null) {
				CountryWar.doInsertArmy(warArmyUIHandler, window.focusIndex,
						uiObject.getWarArmy());
				uiHandler.close();
			}
		}

	}

	/**
	 * Only widget activation is handled; its event type goes straight to doCountryWarCommandEvent.
	 */
	public void processCountryWarCommandLayer(UIHandler uiHandler,
			int eventType) {
		if (uiHandler == null) {
			return;
		}

		if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget == null) {
				return;
			}
			int eType = widget.getEventType();
			doCountryWarCommandEvent(uiHandler, eType);
		}

	}

	/**
	 * Only widget activation is handled; its event type goes straight to doCountryWarEvent.
	 */
	public void processCountryWarLayer(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}

		if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget == null) {
				return;
			}
			int eType = widget.getEventType();
			doCountryWarEvent(uiHandler, eType);
		}
	}

	/**
	 * parentUIHandler is the pop-up itself. Its parent is the layer beneath, which supplies the
	 * UIObject and, through its frame container, the acting Player.
	 */
	public void processEquipPopLayer(UIHandler parentUIHandler, int eventType) {
		UIHandler uiHandler = parentUIHandler.getParent();
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();

		Player mySelf = (Player) uiHandler.getFrameContainer().getObj();

		if (mySelf == null) {
			return;
		}

		// The item shown by the pop-up is stored as the object of its window with event type 4.
		GWindow window = (GWindow) parentUIHandler
				.getGWidgetByEventType(4);
		if (window == null) {
			return;
		}

		Item item = (Item) window.getObj();

		if (item == null) {
			return;
		}

		// The checks above run for every code, but only code 0 acts. Guides are cleared before
		// dispatch.
		if (eventType != 0)
			return;

		SpriteGuide.clearSriteGuide(parentUIHandler);
		GuideManager.clearGuide(parentUIHandler);

		// The event type of the focused label in window 4 decides the action. Most actions close
		// the pop-up only when the game call returns true, so a failed action leaves the menu
		// open.
		GLabel widget = (GLabel) window.focusWidget;
		if (widget == null) {
			return;
		}

		int type = widget.getEventType();
		switch (type) {
		case 11096: {
			if (GameWorld.doEquipAction(mySelf, item)) {
				UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf, false);
				parentUIHandler.close();
			}
			break;
		}
		case 11097: {
			if (GameWorld.doWorldItemBind(mySelf, item)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11098: {
			// 11098 and 11110 form a toggle. 11098 redraws with true, relabels the button with
			// text 9 and sets it to 11110. The next press runs 11110, which redraws with false,
			// restores text 3 and sets it back to 11098.
			UIHandler.updateDataToEquipPopUI(parentUIHandler, mySelf, item, true);
			widget.setText(GameText.getText(9));
			widget.setEventType(11110);
			break;
		}
		case 11099: {
			if (GameWorld.doWorldIdentifyItemSelect(uiHandler, mySelf, item)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11100: {
			GameWorld.doWorldAttachItemMenu(mySelf, item, parentUIHandler);
			break;
		}
		case 11102: {

			if (GameWorld.doDelEquipAction(mySelf, item)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}
		case 11103: {
			if (GameWorld.doUnEquipAction(mySelf, item)) {
				parentUIHandler.close();
				UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf, false);
			}
			break;
		}
		case 11104: {
			// Using an item first needs SafeLock verification; if that fails the pop-up stays
			// open. After that the first match wins: scroll kinds, then type 31, then power1
			// values, then the generic use action.
			if (SafeLock.doSafeLockVerify()) {
				if (item.isIdentifyScrollItem()) {
					parentUIHandler.close();
					createCanIdentifyItemList(mySelf, uiHandler, item);
					break;
				} else if (item.isHighIdentifyScrollItem()) {
					parentUIHandler.close();
					createCanIdentifyItemList(mySelf, uiHandler, item);
					break;
				} else if (item.isUpgradeIdentifyScrollItem()) {
					parentUIHandler.close();
					createCanIdentifyUpgradeItemList(mySelf, uiHandler, item);
					break;
				} else if (item.isUpgradeIntensifyScroll()) {
					parentUIHandler.close();
					createCanIntensifyUpgradeItemList(mySelf, uiHandler, item);
					break;
				} else if (item.type == 31) {
					Skill.doUseLearnSkillItem(parentUIHandler, item, false,
							null, null);

					break;
				} else if (179 == item.power1) {
					PetGuide.doPetGuideList(item);
					break;

				} else if (180 == item.power1) {
					MountGuide.doGetMountGuideItemList(item);
					break;
				} else if (181 == item.power1) {
					Enchant.doEnchantGetLists(item, false, null);
					parentUIHandler.close();
					break;
				} else if (182 == item.power1) {
					Skill.doUseFormationBookItem(item, uiHandler);
					parentUIHandler.close();
					break;
				} else if (185 == item.power1) {
					PlayerTurnMonster.doUseTurnMonsterCard(item);
					parentUIHandler.close();
					break;
				} else {
					if (GameWorld.doWorldUseItemAction(mySelf, item, true)) {
						UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf,
								false);
						parentUIHandler.close();
					}
					break;
				}
			}
			break;
		}
		case 11105: {
			UIHandler.alertMessage("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
			break;
		}
		case 11106: {
			UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte) 1, item,
					null, uiHandler);
			parentUIHandler.close();
			break;
		}
		case 11107: {
			if (GameWorld.doStallUpItem(item, uiHandler)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}
		case 11108: {
			if (GameWorld.doStallDownItem(item)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}
		case 11109: {
			if (GameWorld.doStallChangePrice(item)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11110: {
			UIHandler.updateDataToEquipPopUI(parentUIHandler, mySelf, item, false);
			widget.setText(GameText.getText(3));
			widget.setEventType(11098);
			break;
		}
		case 11111: {
			// Storage moves close the pop-up whatever the result, but only a successful move makes
			// the parent reload with 50. The flag 1 or 0 selects the direction.
			if (GameWorld.doStorageOpeAction(mySelf, item, 1)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}
		case 11112: {
			if (GameWorld.doStorageOpeAction(mySelf, item, 0)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}
		case 11113: {
			// Country storage actions need the parent's UIObject for the Country. If it is null
			// the pop-up stays open.
			if (uiObject != null) {
				Country c = uiObject.getCountry();
				if (Country.doCountryStoragePut(c, mySelf, item)) {
					uiHandler.notifyLayerAction(50);
				}
				parentUIHandler.close();
			}
			break;
		}
		case 11114: {
			if (uiObject != null) {
				Country c = uiObject.getCountry();
				if (Country.doCountryStoreGet(c, item)) {
					uiHandler.notifyLayerAction(50);
				}
				parentUIHandler.close();
			}
			break;
		}
		case 11115: {
			if (uiObject != null) {
				Country c = uiObject.getCountry();
				if (Country.doCountryStoreDel(c, item)) {
					uiHandler.notifyLayerAction(50);
				}
				parentUIHandler.close();
			}
			break;
		}
		case 11116: {
			if (GameWorld.doRefurseBag(uiHandler)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11180:
		case 11181: {
			// One handler serves both codes, with a boolean chosen by the code. For example, 11181
			// passes true and 11180 passes false. 11196 and 11197 work the same way below, with
			// true for 11196.
			GameWorld.doItemIntegralOnUI(uiHandler, item, type == 11181);
			parentUIHandler.close();
			break;
		}
		case 11190: {
			GameWorld.doItemStarSelectMenu(uiHandler, item, (byte) 1, false,
					true);
			parentUIHandler.close();
			break;
		}

		case 11191: {
			if (GameWorld.doVIPSellEquipAction(mySelf, item)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}

		case 11192: {
			if (GameWorld.doVIPStorageOpeAction(mySelf, item, 1)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}
		case 11193: {
			if (GameWorld.doVIPStorageOpeAction(mySelf, item, 0)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}

		case 11194: {
			// widget's event type is always 11194 here, because this case was chosen by it.
			doStorageRefreshMenuSelect(uiHandler, widget.getEventType());
			parentUIHandler.close();
			break;

		}

		case 11196:
		case 11197: {
			Enchant.doItemEnChantOnUI(uiHandler, item, type == 11196);
			parentUIHandler.close();
			break;
		}

		case 11199: {
			if (GameWorld.doHightVIPStorageOpeAction(mySelf, item, 1)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}

		case 111100: {
			if (GameWorld.doHightVIPStorageOpeAction(mySelf, item, 0)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}

		case 11302: {
			ListPlayer.doOpenVIP(item, parentUIHandler, false);
			break;
		}

		case 11303: {
			parentUIHandler.close();
			ListPlayer.getVipInfo();
			break;

		}

		case 11515: {
			ListPlayer.doOpenVIPLevelUp(item, parentUIHandler);
			break;
		}

		case 11338: {
			Country.doSeeCountryStoragePet(item);
			break;
		}

		case 11516: {
			// A count of 0 from the input prompt cancels and leaves the pop-up open. Otherwise,
			// for example, 5 uses the item with a count of 5.
			int num = UseByOneKey.creatInputNumUI();
			if (num == 0) {
				break;
			}
			if (GameWorld.doWorldUseItemAction(mySelf, item, true, null, null,
					num, true)) {
				UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf, false);
				parentUIHandler.close();
			}
			break;
		}
		case 11518: {
			int num = UseByOneKey.creatInputNumUI();
			if (num == 0) {
				break;
			}
			// The count is cast to short before the sale check.
			if (SellStackForm.vipSellChecked(mySelf, item, (short) num)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}

			break;
		}

		default: {
			// Any code not listed just closes the pop-up.
			parentUIHandler.close();
			break;
		}

		}
	}

}
