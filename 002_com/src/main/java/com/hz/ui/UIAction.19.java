/*
 * Turns UI layer messages into game actions and UI refreshes. Each process method gets the active
 * UIHandler and a layer message code, and most of them act only on message 0, where the handler's
 * action widget supplies an event type. The largest method handles choice menus: it reads the
 * selected element from the menu window's Vector and writes it into the parent handler's UIObject
 * or widgets. It then refreshes or notifies that parent and finally closes the menu handler. The
 * menu's handler, its parent and the parent's UIObject are the state shared along this path.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Achieve;
import com.hz.core.Authentication;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.MountRaiders;
import com.hz.core.NewArenaRank;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.Raiders;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.main.SafeLock;
import com.hz.main.ServerInfo;
import java.util.Vector;

/**
 * Every method does nothing on a null handler or on a message it does not recognise, except that
 * the choice-menu method uses the handler without a null check.
 */
public class UIAction implements UIListener {
	/**
	 * Acts on the player held by the focused widget of the window found by event type 20301, and
	 * returns when there is no such window or no focus.
	 */
	public void processActorSellMyList(UIHandler handler, int layermsg) {
		if (handler != null) {
			GWindow gwin = handler.getGWindowByEventType(20301);
			if (gwin == null) {
				return;
			}
			if (gwin.focusWidget == null) {
				return;
			}
			// The focused widget's object is cast to Player before the message code is checked, so
			// this cast runs for every message.
			Player player = (Player) gwin.focusWidget.getObj();
			if (layermsg == 0) {
				GWidget gwidget = handler.getActionGWidget();
				if (gwidget != null) {
					int eventType = gwidget.getEventType();
					// Only event types 11190 and 11191 are forwarded to ListPlayer, along with the
					// player; other event types are ignored.
					switch (eventType) {
					case 11191:
					case 11190:
						ListPlayer.doActorSellMyMenuAction(handler, player, eventType);
						break;
					}
				}
			}
		}
	}

	/**
	 * Only message 0 with an action widget present is forwarded, as that widget's event type, to
	 * doArenaEvent.
	 */
	public void processArenaLayer(UIHandler handler, int layermsg) {
		if (handler != null && layermsg == 0) {
			GWidget gwidget = handler.getActionGWidget();
			if (gwidget != null) {
				doArenaEvent(handler, gwidget.getEventType());
			}
		}
	}

	/**
	 * Handles a selection in a choice menu by reading the element at the window's focusIndex from
	 * the Vector attached to the window found by event type 2. The handler's sub type then chooses
	 * what to do with that element.
	 */
	public void processChoiceMenuByVectorList(UIHandler handler, int layermsg) {
		GWindow gwin = handler.getGWindowByEventType(2);
		if (gwin != null) {
			Vector v = (Vector) gwin.getObj();
			// Returns without doing anything when the list is null or empty, or when focusIndex
			// fails the Tool bounds check. This runs before any element is read.
			if (v == null || v.size() == 0 || Tool.isArrayIndexOutOfBounds(gwin.focusIndex, v)) {
				return;
			}
			Object obj = v.elementAt(gwin.focusIndex);
			// A null entry in the list counts as a dismissal, so the menu closes and nothing else
			// happens.
			if (obj == null) {
				handler.close();
				return;
			}

			// thisuiobj belongs to the menu's own handler, and the target is the parent handler
			// that opened the menu. targettype stays -1 when there is no parent, and targetuiobj
			// stays null unless the parent's object is a UIObject.
			UIObject thisuiobj = (UIObject) handler.getObj();
			UIHandler targethandler = handler.getParent();
			int targettype = -1;
			UIObject targetuiobj = null;
			if (targethandler != null) {
				targettype = targethandler.getType();
				if (targethandler.getObj() != null && (targethandler.getObj() instanceof UIObject)) {
					targetuiobj = targethandler.getUIObject();
				}
			}
			
			// the sub type tells which choice menu the selection came from
			short type = handler.getSubType();
			// Every branch that returns early skips the final close below, so only branches that
			// run to the end, plus 33, 31 and 49 on a bad element, close the menu.
			if (layermsg == 0) {

				if (type == 33) {
					handler.close(); // 需要关闭事件处理器
					if (!(obj instanceof Integer) || thisuiobj == null || thisuiobj.getCountry() == null) {
						return;
					}

					// The selected Integer and the menu's own country are passed on together with
					// the parent handler.
					doCountryStatusEvent(((Integer) obj).intValue(), targethandler, thisuiobj.getCountry());
				} else if (type == 31) {
					handler.close(); // 需要关闭事件处理器
					if (!(obj instanceof Integer)) {
						return;
					}

					Country.doViewCountryInfo(((Integer) obj).intValue());
				} else if (type == 29) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler != null) {
						if (targetuiobj != null && targetuiobj.getCountry() != null) {
							// Narrows the selected Integer to a byte for soldierRank. The parent
							// is still notified with 133 when it has no country to update.
							targetuiobj.getCountry().soldierRank = ((Integer) obj).byteValue();
						}

						targethandler.notifyLayerAction(133);
					}
				} else if (type == 28) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler != null) {
						if (targetuiobj != null) {
							// The selection is stored in the parent's intValue1 before the parent
							// is notified with 121, so the parent can read it when it handles that
							// message.
							targetuiobj.intValue1 = (Integer) obj;
						}
						targethandler.notifyLayerAction(121);
					}
				} else if (type == 27) {
					if (!(obj instanceof Integer)) {
						return;
					}
					doCountryWarArmyListEvent(targethandler, ((Integer) obj).intValue());
				} else if (type == 26) {
					if (!(obj instanceof Integer)) {
						return;
					}
					doCountryWarOtherEvent(targethandler, ((Integer) obj).intValue());
				} else if (type == 25) {
					if (!(obj instanceof Integer)) {
						return;
					}
					int index = ((Integer) obj).intValue();
					doMenuButton(index);
				} else if (type == 21) {
					if (!(obj instanceof Object[])) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					Object[] data = (Object[]) obj;
					// For this menu each list element is an Object[] whose first entry is an
					// Integer id.
					int index = ((Integer) data[0]).intValue();
					PlayerCard card = null;
					if (targetuiobj != null) {
						card = targetuiobj.getPlayerCard();
					}
					// When the parent shows a player card, the title is edited locally and the
					// parent is notified with 50. Without a card, the data goes to Achieve, and
					// the parent is notified with 114 only if that call returns true.
					if (card != null) {
						card.titleID = (short) index;
						// An id of -1 clears the title text. Any other id takes its text from the
						// focused GLabel, and if the focus is not a GLabel the old text stays.
						if (card.titleID == -1) {
							card.title = "";
						} else {
							if (gwin.focusWidget != null && (gwin.focusWidget instanceof GLabel)) {
								card.title = ((GLabel) gwin.focusWidget).getText();
							}
						}
						targethandler.notifyLayerAction(50);
					} else {
						if (Achieve.doAchieveUseTitleMsg(data)) {
							targethandler.notifyLayerAction(114);
						}
					}
				} else if (type == 22) {
					targetuiobj.getPlayerCard().background = ((Integer) obj).byteValue();
					targethandler.notifyLayerAction(50);
				} else if (type == 24) {
					// The card style is stored one above the menu value, so selecting Integer 0
					// gives style 1 and selecting 2 gives style 3.
					targetuiobj.getPlayerCard().style = (byte) (((Integer) obj).byteValue() + 1);
					targethandler.notifyLayerAction(50);
				} else if (type == 23) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Country.doCountryAdjustJob(targethandler, thisuiobj.getModel(), ((Integer) obj).intValue());
				} else if (type == 18 || type == 19 || type == 20) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targetuiobj == null) {
						return;
					}
					if (targetuiobj.getCountry() == null) {
						return;
					}
					int value = ((Integer) obj).intValue();
					switch (type) {
					case 18:
						targetuiobj.getCountry().searchBuildingID = (byte) value;
						break;
					case 19:
						targetuiobj.getCountry().searchMemberStatus = (byte) value;
						break;
					case 20:
						targetuiobj.getCountry().searchRankID = (byte) value;
						break;
					}
					targetuiobj.doResetPageData();
				} else if (type == 3) {
					if (!(obj instanceof Item)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Item item = (Item) obj;
					// The equip slot is the byte value of this menu's own intValue1. After
					// equipping, the parent's equip UI is redrawn for myPlayer.
					byte pos = (byte) thisuiobj.intValue1;
					GameWorld.doEquipAction(GameWorld.myPlayer, item, pos);
					UIHandler.updateDataToPlayerEquipUI(handler.getParent(), GameWorld.myPlayer, false);
				} else if (type == 4) {
					if (!(obj instanceof Item)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Item item = (Item) obj;
					// Types 4 and 60 make the same identify call and differ only in whether flag
					// 524288 is cleared or set on the target handler beforehand. The parent is
					// notified with 50 only when identify returns true.
					Player player = thisuiobj.getPlayer();
					if (targethandler != null) {
						targethandler.setStatusFlag(false, 524288);
					}
					if (GameWorld.doWorldIdentifyItemAction(targethandler, player, item, null, false)) {
						if (targethandler != null) {
							targethandler.notifyLayerAction(50);
						}
					}
				} else if (type == 60) {
					if (!(obj instanceof Item)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Item item = (Item) obj;
					Player player = thisuiobj.getPlayer();
					targethandler.setStatusFlag(true, 524288);
					if (GameWorld.doWorldIdentifyItemAction(targethandler, player, item, null, false)) {
						if (targethandler != null) {
							targethandler.notifyLayerAction(50);
						}
					}
				} else if (type == 13) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					// The selected Byte is stored on the parent's widget 6804 before the refresh,
					// so the refresh reads it there. Goods-buy parents (68, 207) get true as the
					// first flag here and false for type 14, and parent 151 also closes UI type
					// 16.
					GWidget gw = targethandler.getGWidgetByEventType(6804);
					if (gw != null) {
						gw.setObj(obj);
					}

					// A parent type other than 150, 68, 207 or 151 only gets the widget value,
					// with no refresh.
					if (targettype == 150) {
						UIHandler.updateDataToKeyGoodSearchUI(targethandler);
					} else if (targettype == 68 || targettype == 207) {
						UIHandler.updateDataToGoodsBuy(targethandler, true, targethandler.isStatusFlag(1024));
					} else if (targettype == 151) {
						UIHandler.updateDataToKeyGoodNewSearchUI(targethandler);
						UIHandler.closeUIByType(16);
					}
				} else if (type == 14) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(6806);
					if (gw != null) {
						gw.setObj(obj);
					}

					if (targettype == 150) {
						UIHandler.updateDataToKeyGoodSearchUI(targethandler);
					} else if (targettype == 68 || targettype == 207) {
						UIHandler.updateDataToGoodsBuy(targethandler, false, targethandler.isStatusFlag(1024));
					} else if (targettype == 151) {
						UIHandler.updateDataToKeyGoodNewSearchUI(targethandler);
						UIHandler.closeUIByType(16);
					}
				} else if (type == 41) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(20701);
					if (gw != null) {
						gw.setObj(obj);
					}
					// For this menu only parents 151 and 207 are refreshed.
					if (targettype == 151) {
						UIHandler.updateDataToKeyGoodNewSearchUI(targethandler);
						UIHandler.closeUIByType(16);
					} else if (targettype == 207) {
						UIHandler.updateDataToGoodsBuy(targethandler, false, targethandler.isStatusFlag(1024));
					}
				} else if (type == 42) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(20702);
					if (gw != null) {
						gw.setObj(obj);
					}
					UIHandler.updateDataToPurchaseList(targethandler);
				} else if (type == 43) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(20703);
					if (gw != null) {
						gw.setObj(obj);
					}
					// The publish list is refreshed only when the parent holds a UIObject.
					if(targethandler.getUIObject() != null){
						UIHandler.updateDataToPublishList(targethandler);
					}
				} else if (type == 15) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null) {
						 return;
					}
					if(targethandler.getUIObject() != null){
						// The selection is stored in the parent's intValue1, when it has one,
						// before the near-player UI is refreshed.
						targethandler.getUIObject().intValue1 = ((Integer) obj).intValue();
						
					}
					UIHandler.updateDataToNearPlayerUI(targethandler);
				} else if (type == 34) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null) {
						 return;
					}
					doWarTopEvent(targethandler, ((Integer) obj).intValue());
				} else if (type == 35) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null || targetuiobj == null) {
						return;
					}
					
					// Uses the focus index, not the element value, as the type index. Nothing
					// changes if it equals the current index or is -1. For example, with
					// focusIndex 2 and typeIndex 1, the index is set to 2, the page is reset and
					// UI type 16 is closed.
					byte index = (byte) gwin.focusIndex;
					if(index != targetuiobj.getInfoData().typeIndex && index != -1){
						targetuiobj.getInfoData().setTypeIndex(index);
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}  else if (type == 36) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null || targetuiobj == null) {
						return;
					}
					
					byte index = (byte) gwin.focusIndex;
					if(index != targetuiobj.getInfoData().subTypeIndex && index != -1){
						targetuiobj.getInfoData().subTypeIndex = index;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 37) {
					if (!(obj instanceof Integer)) {
						return;
					}
					
					int level = ((Integer) obj).intValue();
					SafeLock.handlerLockMenuAction(level);
				}   else if (type == 58) {
					if (!(obj instanceof Integer)) {
						return;
					}
					
					int it = ((Integer) obj).intValue();
					Authentication.handlerLockMenuAction(it);
				}   else if (type == 59){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					// The parent UIObject's object field is taken to be an Authentication. UI type
					// 16 is closed even when the selection is unchanged or there is no buffer.
					Authentication buffer = (Authentication) targetuiobj.object;
					if(buffer != null){
						int select = gwin.focusIndex;
						if(select != buffer.selectindex){
							buffer.selectindex = (byte) select;
							UIHandler.updateDataToIdentifyUI(targethandler);
						}
					}
					
					UIHandler.closeUIByType(16);
				}   else if (type == 38){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					// Also switches actorSearchType to 1, so re-picking the same job still resets
					// the page when the search type was different before. For example, with
					// actorSearchType 0 and the same index, the condition still holds.
					if(select != listplayer.actorBuyJobIndex || listplayer.actorSearchType != 1){
						listplayer.actorSearchType = 1;
						listplayer.actorBuyJobIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 39){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					if(select != listplayer.actorBuySexIndex || listplayer.actorSearchType != 1){
						listplayer.actorSearchType = 1;
						listplayer.actorBuySexIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 40){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					if(select != listplayer.actorBuySortIndex || listplayer.actorSearchType != 1){
						listplayer.actorSearchType = 1;
						listplayer.actorBuySortIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 44){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					// Unlike types 38 to 40, this compares only the index and does not touch
					// actorSearchType.
					if(select != listplayer.actorMasterJobIndex){
						listplayer.actorMasterJobIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				} else if (type == 45){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					if(select != listplayer.actorMasterStatusIndex){
						listplayer.actorMasterStatusIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				} else if (type == 46){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					Photo.doSearchAlbumsListMenuSelect(targetuiobj, targethandler, gwin.focusIndex);
				}  else if (type == 48){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					doStorageRefreshMenuSelect(targethandler, ((Integer)obj).intValue());
				}  else if (type == 49){
					// A non-ServerInfo element closes the menu at once. When doPlayerListMsg
					// returns true for the chosen server, every open UI is closed.
					if(!(obj instanceof ServerInfo)){
						handler.close();
						return;
					}
					if(doPlayerListMsg(null, (ServerInfo) obj, true)){
						UIHandler.closeAllUI();
					}
				}  else if (type == 50){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					Raiders raiders = targetuiobj.getRaiders();
					int select = gwin.focusIndex;
					// The pet job index is set from the focus index and the page is reset only
					// when the selection changed.
					if(select != raiders.petJobIndex){
						raiders.petJobIndex = (byte) select;
						targetuiobj.doResetPageData();
					}
				}  else if (type == 51){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					MountRaiders raiders = targetuiobj.getMountraiders();
					int select = gwin.focusIndex;
					if(select != raiders.mountIndex){
						raiders.mountIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}  else if (type == 52){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					PlayerRaiders raiders = targetuiobj.getPlayerraiders();
					int select = gwin.focusIndex;
					if(select != raiders.pjobindex){
						raiders.pjobindex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}  else if (type == 53 || type == 54){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					// Both sub types send the Integer to the raiders layer handler of the parent
					// and then close UI type 16.
					processPlayerRaidersLayer(targethandler, ((Integer) obj).intValue());
					UIHandler.closeUIByType(16);
				}  else if(type == 55){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					processPlayerRaidersCommentLayer(targethandler, ((Integer) obj).intValue());
				}  else if(type == 56){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					Enchant.doChangeShopType(targethandler, ((Integer) obj).intValue());
				}  else if(type == 47){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					doMicroBlogShareSelect(targethandler, gwin.focusIndex);
				} else if (type == 57){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					if(!(obj instanceof Integer)){
						return;
					}
					NewArenaRank raiders = targetuiobj.getNewArenaRank();
					int select = gwin.focusIndex;
					// Both the Integer value and the focus index are stored, in intValue1 and
					// searchIndex, and only when the focus index differs from the current
					// searchIndex.
					if(select != raiders.searchIndex){
						targetuiobj.intValue1 = ((Integer) obj).intValue();
						raiders.searchIndex = select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}
				handler.close(); // 需要关闭事件处理器
			}
		}
	}

	public void processCityInfoLayer(UIHandler handler, int layermsg) {
		if (handler != null) {			
			// Message 1 closes the city layer only when the UIObject does not have status bit 16.
			// With that bit set, the layer stays open and shows the alert instead.
			if(layermsg == 1){
				UIObject uiobj = handler.getUIObject();
				if (uiobj != null && uiobj.isStatusBit(16)) {
					UIHandler.alertMessage("H\u00e3y v\u00e0o th\u00e0nh tr\u01b0\u1edbc!");
				} else {
					handler.close();
				}
				
			} else {
				// Every message other than 1 expects the handler to hold a UIObject with a city,
				// and does nothing when the city is null.
				City city = handler.getUIObject().getCity();
				if (city != null) {
					if (layermsg == 50) {
						UIHandler.updateCityInfoUI(handler, city, false);
					} else if (!city.isOtherPlayer) {
						if (layermsg == 0) {
							GWidget gwidget = handler.getActionGWidget();
							if (gwidget != null) {
								City.doCityMenuButton(gwidget.getEventType(), city, handler);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only message 0 with an action widget present is forwarded, as that widget's event type, to
	 * doCountryBossEvent.
	 */
	public void processCountryBossLayer(UIHandler handler, int layermsg) {
		if (handler != null && layermsg == 0) {
			GWidget gwidget = handler.getActionGWidget();
			if (gwidget != null) {
				doCountryBossEvent(handler, gwidget.getEventType());
			}
		}
	}

}
