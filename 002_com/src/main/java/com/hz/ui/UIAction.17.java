/*
 * Routes UI events for several screens: shop item lists, the skill shop, storage, system settings,
 * picking a tourist character, two-step confirmation dialogs, using world items, and the water
 * pipe mini-game. Each handler gets a UIHandler and an int code. Code 0 means a widget was
 * activated, read through getActionGWidget and its event type. Other codes either reload the
 * screen's data (108, 109, 50, 119) or close it (1). Handlers find the selected object through the
 * focused widget of a window looked up by event type, then call static UIHandler refreshers,
 * KeyUIAction menus or GameWorld actions.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.UseByOneKey;
import com.hz.core.WaterPipeGame;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;

/**
 * Has no fields, so every handler reads its state from the UIHandler it is given and from the
 * GameWorld and GameCanvas statics.
 */
public class UIAction implements UIListener {
	
	/**
	 * Gets the shop name from the focused label of window 240. The list window is 4212, or 20704
	 * when status flag 1024 is set and the name equals text 62. The focused widget's object in
	 * that list is the current selection.
	 */
	private void processShopItemLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		UIObject uiobject = (UIObject) h.getObj();
		if (uiobject == null) {
			return;
		}
		boolean isListAndRight = h.isStatusFlag(1024);
		// Refresh code 108 is handled before any widget lookup, so it works even when no widget
		// has been activated.
		if (code == 108) {
			// 刷新数据给商铺界面
			UIHandler.updateDataToShopItemUI(h);
			return;
		}
		
		GWidget gwiget = h.getActionGWidget();
		if (gwiget == null) {
			return;
		}
		int buttonId = gwiget.getEventType();
		GWindow gwin = h.getGWindowByEventType(240);
		if (gwin == null) {
			return;
		}
		String name = ((GLabel) gwin.focusWidget).getText();
		GWindow gwin2 = h.getGWindowByEventType(4212);
		if (isListAndRight && name.equals(GameText.getText(62))) {
			gwin2 = h.getGWindowByEventType(20704);
		}
		if (gwin2 == null) {
			return;
		}
		// 获得当前选中的object
		Object object = gwin2.focusWidget.getObj();
		if (code == 0) {
			switch (buttonId) {
			case 902:
			case 903:
				{
					uiobject.doUpAndDownPageEvent(buttonId);
					break;
				}
			case 4208:
			case 4210:
			case 4211:
			case 6813:
			case 6814:
			case 6816:
			case 6828:
			case 20707:
			case 20708:
				// Passes the clicked label's text along with the selected object to the shared
				// menu handler.
				processShopItemMenu(h, object, ((GLabel) gwiget).getText());
				break;
			case 4220:
			case 4221:
				UIHandler.updateDataToShopItemUI(h);
				break;
			case 4222:
				UIHandler.updateDataToShopItemInfo(h, name, (Item) object);
				break;
			case 6815: {
				UIHandler.updateDataToGoodsUI(h, false);
			}
				break;
			case 11090:
				KeyUIAction.gotoGoodNewTypeMenu(h, (byte) 42, gwiget);
				break;
			case 11121:
				KeyUIAction.gotoGoodNewTypeMenu(h, (byte) 43, gwiget);
				break;
			default:
				break;
			}
			return;
		}
		// Code 19 skips the widget switch and publishes an order for the current selection.
		if (code == 19) {
			ShopItem.doGoodPublishOrder(object, h);
		}
	}
	
	/**
	 * Needs a Skill on the focused line of window 3601 and a player on the UIObject. Event 3610
	 * opens the skill shop menu. Every code-0 event resets the top message frame's draw count to
	 * 0, and only events 3605 and 3615 fill it with a new tip.
	 */
	private void processSkillShopLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		UIObject uiobject = h.getUIObject();
		if (uiobject == null) {
			return;
		}
		if (code == 109) {
			UIHandler.updateDataToSkillShopUI(h, false);
			return;
		}
		GWindow gwindow = (GWindow) h
				.getGWindowByEventType(3601);
		if (gwindow == null) {
			return;
		}
		GLinePanel gLine = (GLinePanel) gwindow.focusWidget;
		if (gLine == null) {
			return;
		}
		Skill skill = (Skill) gLine.getObj();
		if (skill == null) {
			return;
		}
		Player player = uiobject.getPlayer();
		if (player == null) {
			return;
		}
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null) {
				return;
			}
			int eventid = gw.getEventType();
			if (eventid == 3610) {
				KeyUIAction.gotoSkillShopMenu(h, player, skill, true);
			}
			MessageFrame msgfm = (MessageFrame) h.getFrameContainer().getJavaTopDraw(0);
			if (msgfm != null) {
				msgfm.setDrawCount(0);
				if (eventid == 3605 
						|| eventid == 3615) {
					boolean isUpForText = false;
					// A line in the upper half of the screen gets its tip below itself. For a line
					// at y 100, height 30 and half height 160, isUpForText is true and popY
					// becomes 130; popX is always half the screen width plus 30.
					if (gLine.getAbsY() < GameCanvas.SCREEN_HALF_HEIGHT) {
						// 如果在半屏上方显示文本区域在下方
						isUpForText = true;
					}
					String tipInfo = skill.getDesc(true, msgfm.getMaxW());
					int popX = GameCanvas.SCREEN_HALF_WIDTH + 30;
					int popY = gLine.getAbsY() + (isUpForText ? gLine.getH() : 0);
					msgfm.doUpdate(tipInfo, popX, popY, isUpForText,
							2);// 提示信息;
					// The draw count comes from the tip text through getTimeByStr, so longer tips
					// get a different count than short ones.
					msgfm.setDrawCount(MessageFrame.getTimeByStr(tipInfo));
				}
			}
		}
	}
	
	/**
	 * Code 1 closes the screen and, only for the local player, clears the normal, VIP and high-VIP
	 * storage item data in the bag. Code 50 redraws the storage screen.
	 */
	private void processStorageLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		UIObject uiobject = h.getUIObject();
		if (uiobject == null) {
			return;
		}
		Player player = uiobject.getPlayer();
		if (player == null) {
			return;
		}
		if (code == 1) {
			h.close();
			if (player == GameWorld.myPlayer) {
				player.bag.clearStorageItem();
				player.bag.clearVipStorageItem();
				player.bag.clearHightVipStorageItem();//清除至尊vip仓库数据
			}
			return;
		} else if (code == 50) {
			
			UIHandler.updateDataToStorageUI(h, false);
			return;
		}

		short subType = h.getSubType();

		GWindow gwindow = null;
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null) {
				return;
			}
			Item newItem = (Item) gw.getObj();
			switch (gw.getEventType()) {	
			case 38:
				// Subtypes 0, 4 and 6 refresh the storage menu; every other subtype routes event
				// 38 to the equip text action with text 82.
				if(subType == 4 || subType == 0 || subType == 6){
					doStorageRefreshMenu(h);
				}else{
					processEquipTextAction(h, GameText.getText(82));
				}
				break;
			case 11316:
				// Flips status flag 8192 and redraws, so each press toggles that mode.
				boolean isstatus = h.isStatusFlag(8192);
				if(isstatus){
					h.setStatusFlag(false, 8192);
				}else{
					h.setStatusFlag(true, 8192);
				}
				UIHandler.updateDataToStorageUI(h, false);
				break;
			default:
				// Any other event acts only when the widget holds an Item and its parent window is
				// 34 or 9502; the pop menu opens first, then the item name is redrawn in the bag
				// view.
				gwindow = (GWindow) gw.getParentWindow();
				if (gwindow != null && newItem != null) {
					switch (gwindow.getEventType()) {
					case 34:
					case 9502:
					{
						createPlayerEquipPopMenu(h, newItem, 
								h.getSubType(), 
								GameText.getText(116));
						// 更新名字;
						UIHandler.updateItemNameToBagUI(h, gwindow.focusWidget);
					}
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Sends layer action 1 first. Window 8702 stores an int array of menu ids, and the id at the
	 * focus index runs before the handler closes. With menu {a, b, c} and focusIndex 1,
	 * doMenuButton gets b.
	 */
	private final void processSystemMenu(UIHandler h) {
		h.notifyLayerAction(1);
		GWindow g = h.getGWindowByEventType(8702);
		if (g != null && g.focusWidget != null) {
			int[] menu = (int[]) g.getObj();
			if (menu != null) {
				doMenuButton(h, menu[g.focusIndex], null);
				h.close();
			}
		}
	}
	
	/**
	 * Code 119 redraws the settings screen. Event 8703 goes through the system menu list; any
	 * other event id is treated directly as a menu button id.
	 */
	private void processSystemSetLayer(UIHandler h, int code) {
		if (code == 119) {
			UIHandler.updateDataToSystemSetUI(h, false, false);
			return;
		}
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null) {
				return;
			} else {
				int id = gw.getEventType();
				if (id == 8703) {
					processSystemMenu(h);
				} else {
					doMenuButton(h, id, null);
				}
			}
		}
	}
	
	/**
	 * The selected ListPlayer comes from window 10701. eventid stays -1 unless code is 0, so only
	 * an activated widget with event 10705 does anything.
	 */
	private void processTouristLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		GWindow gwindow = h.getGWindowByEventType(10701);
		if (gwindow == null ) return;
		if (gwindow.focusWidget == null) return;
		ListPlayer player = (ListPlayer) gwindow.focusWidget.getObj();
		if (player == null ) {
			return;
		}
		int eventid	= -1;
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null ) return;
			eventid = gw.getEventType();
		}
		switch (eventid) {
		case 10705 :
		{
			byte sex = player.getSex();
			byte style = player.getModel();
			// The chosen sex and model are stored in GameWorld statics before doTourist starts.
			GameWorld.toursex = sex;
			GameWorld.tourstyle = style;

			GameWorld.doTourist(sex, style);

		}
			break;
		default :
			break;
		}
	}
	
	/**
	 * Subtypes 1 and 7 only record the choice: button 2 sets subType 10, button 3 or a close code
	 * sets 20, and subtype 7 also opens the mission list on button 2. They return before the uid
	 * is read, so they need no uid on the frame container.
	 */
	private final void processTwiceSureLayer(UIHandler handle,int code) {
		if ( handle.subType == 1 ) {
			if (	code == 0 ) {
				GWidget s = handle.getActionGWidget();
				if (s==null) return;
				handle.close();
				if (s.getEventType() == 2) {
					handle.setSubType((short)10);
				} else if (s.getEventType() == 3) {
					handle.setSubType((short)20);
				}
				return;
			} else if (code == 1) {
				handle.close();
				handle.setSubType((short)20);
				return;
			}
		}
		
		if ( handle.getSubType() == 7 ) {
			if (	code == 0 ) {
				GWidget s = handle.getActionGWidget();
				if (s==null) return;
				handle.close();
				if (s.getEventType() == 2) {
					UIHandler.createPlayerMissionListUI((byte) 0, 16);
					handle.setSubType((short)10);
				} else if (s.getEventType() == 3) {
					handle.setSubType((short)20);
				}
				return;
			} else if (code == 1) {
				handle.close();
				handle.setSubType((short)20);
				return;
			}
		}
		
		GWidget sss = handle.getFrameContainer();
		if (sss == null || sss.getObj() ==null) return;
		// For every other subtype, the frame container's object must be an Integer uid.
		int uid = (Integer)sss.getObj();
		Message m = null;
		if ( code == 1 ) {
			handle.close();
			// A close sends player event 2 only for subType 3, and clears flag 512 first, just as
			// button 3 does.
			if ( handle.getSubType() ==3 ) {
				m = MsgHandler.createPlayerEvent(uid, (byte) 2);
				handle.setStatusFlag(false, 512);
				doTwiceSureSendMsg(m, handle, uid);
			}
		} else if (	code == 0 ) {
			GWidget s = handle.getActionGWidget();
			if (s==null) return;
			int eid = s.getEventType();
			handle.close();
			if (eid == 2) {
				 m = MsgHandler.createPlayerEvent(uid, (byte) 1);
			} else if (eid == 3) {
				// Subtypes 5 and 6 need safe-lock verification before event 2 is sent. A failed
				// check returns after the dialog has already closed, and nothing is sent.
				if (handle.getSubType()==5 || handle.getSubType()==6) {
					if(!SafeLock.doSafeLockVerify()) {
						return;
					}
				}
				m = MsgHandler.createPlayerEvent(uid, (byte) 2);
				handle.setStatusFlag(false, 512);
			} else {
				return;
			}
			if (m!=null) doTwiceSureSendMsg(m, handle, uid);
		}
	}
	
	/**
	 * Needs an Item on the focused line of window 5. updateType becomes 3 (use the item) when the
	 * focus did not move or the event is 3. It becomes 4 (show details) when the focus moved and
	 * the event is 4; otherwise it stays -1. So event 4 on a new row shows its details, and
	 * activating the same row again uses the item.
	 */
	private void processWorldItemLayer(UIHandler object, int code) {
		if (object == null) {
			return;
		}
		short subtype = object.getSubType();
		UIObject uiobject = object.getUIObject();
		if (uiobject == null) {
			return;
		}
		GWindow gWindowNpcItem = object
				.getGWindowByEventType(5);
		int updateType = -1;
		if (gWindowNpcItem == null) {
			return;
		}
		GLinePanel gLine = (GLinePanel) gWindowNpcItem.focusWidget;
		if (gLine == null) {
			return;
		}
		Item item = (Item) gLine.getObj();
		if (item == null) {
			return;
		}
		if (code == 0) {
			GWidget gw = object.getActionGWidget();
			if (gw == null) {
				return;
			}
			if (gWindowNpcItem.oldFocusIndex != gWindowNpcItem.focusIndex
					&& gw.getEventType() != 3) {
				if (gw.getEventType() == 4) {
					updateType = 4;
				}
			} else {
				updateType = 3;
			}
		}
		switch (updateType) {
		case 3: {
			// With quantity 1, both isBagItem and isNoInfo start true. Chest items always set
			// isBagItem, whatever their quantity.
			boolean isOne = false;
			if (item.quantity == 1) {
				isOne = true;
			}
			boolean isBagItem = isOne;
			if (item.isChestItem()) {
				isBagItem = true;
			}
			// 为true时不刷新物品信息
			boolean isNoInfo = isOne;
			boolean isToDoSuccess = false;// 是否执行成功
			if (subtype == 0) {
				// Ids -10000 to -10002 are special entries. The first calls quick HP on the local
				// player; the other two run menu buttons 11318 or 11321 and close the handler.
				if (item.id == -10000) {
					GameWorld.doQuickAddHP(GameWorld.myPlayer);
					isToDoSuccess = true;
					isNoInfo = true;
				} else if (item.id == -10001) {
					doMenuButton(11318);
					object.close();
					return;
				} else if ( item.id == -10002) {
					doMenuButton(11321);
					object.close();
					return;
				}
				else {
					// 鉴定卷
					// 高级鉴定卷
					if (item.isIdentifyScrollItem()
							|| item.isHighIdentifyScrollItem()) {
						object.close();
						createCanIdentifyItemList(
								GameWorld.myPlayer,
								null,
								item);
						break;
					}
					if ( item.isUpgradeIdentifyScrollItem()) {
						object.close();
						createCanIdentifyUpgradeItemList(
								GameWorld.myPlayer,
								object,item);
						break;
					}
					if ( item.isUpgradeIntensifyScroll()) {
						object.close();
						createCanIntensifyUpgradeItemList(
								GameWorld.myPlayer,
								object,item);
						break;
					}
					if (item.isSkillBook()) {
						isToDoSuccess = Skill.doUseLearnSkillItem(object, item, false, null, null);
					} else{
						isToDoSuccess = GameWorld.doWorldUseItemAction(
								GameWorld.myPlayer, item, isBagItem);
					}
				}
			} else if (subtype == 1) {
				if (item.isPetSkillBook()) {
					isToDoSuccess = Skill.doUseLearnSkillItem(object, item, true,
							uiobject.getMyPet(), uiobject.getItem());
				} else if(item.isPetSealSkillBook()) {
					isToDoSuccess = Skill.doUsePetSealItemLearnSkill(object, item, true,
							uiobject.getMyPet(), uiobject.getItem());
				}else if( item.isPetExpBook() && gLine.getIsCanBatchUse() == 1 ) {
					//----- VIP 8 以上 -----
					if( GameWorld.myPlayer.getVipLevel2 () <= 7 || GameWorld.isVipOverDue (GameWorld.myPlayer) || item.quantity <= 1 ) {
						UIHandler.alertMessage("VIP8 tr\u1edf l\u00ean \u0111\u01b0\u1ee3c d\u00f9ng t\u00ednh n\u0103ng Nhanh");
						return;
					}else {
						int wantNum = UseByOneKey.creatInputNumUI() ;
						if ( wantNum != 0 ) {
							isToDoSuccess = GameWorld.doWorldUseItemAction(
									GameWorld.myPlayer, item, isBagItem,
									uiobject.getItem(), uiobject.getMyPet() , wantNum , true );
						}
					}
				}
				else{
					isToDoSuccess = GameWorld.doWorldUseItemAction(
							GameWorld.myPlayer, item, isBagItem,
							uiobject.getItem(), uiobject.getMyPet());
				}
			}else if(subtype == 3){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}else if(subtype == 2){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}
			else if ( subtype == 4 ){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}
			else if ( subtype == 5 ){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}
			// On success the parent gets action 50, the code processStorageLayer treats as a
			// refresh. The list then reloads, and the info panel shows the remaining quantity
			// unless isNoInfo is set.
			if (isToDoSuccess) {
				if (object.getParent() != null) {
					object.getParent().notifyLayerAction(
							50);
				}
				UIHandler.updateDataToWorldItemListUI(object,
						GameWorld.myPlayer);
				
				if (!isNoInfo) {
					UIHandler
							.updateDataToWorldItemInfo(
									object,
									item,
									Utilities
											.manageString(
													"/cFF0000\u0110\u00e3 d\u00f9ng (D\u01b0 %U)/p",
													String.valueOf(item.quantity)));
				}
			}
		}
			break;
		case 4: {// 显示当前item的详细信息

			UIHandler.updateDataToWorldItemInfo(object, item, null);
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only code 0 does anything: it forwards the activated widget's event type as the command.
	 */
	public static void processwaterPipeGame (UIHandler handler ,int cmd  ){
		if (handler == null  || handler.getUIObject () == null) return ;
		GWidget gw ;
		switch (cmd ) {
		case 0:
		{
			gw = handler.getActionGWidget ();
			if ( gw == null ) return ;
			processwaterPipeGameLayer ( handler , gw.getEventType ());
		}
			break;	
		default :
			break;
		}
	}
	
	/**
	 * The board window depends on rownum: 5 uses window 18502, 7 uses 18503, and any other size
	 * leaves it null, so 18505 does nothing. Commands other than 18505 and 18508 are passed to
	 * doMenuButton.
	 */
	public static void processwaterPipeGameLayer (UIHandler handler ,int cmd ){
		if (handler == null) return ;
		UIObject uiObject = handler.getUIObject ();
		if ( uiObject == null || GameWorld.myPlayer == null ) return ;
		WaterPipeGame what = uiObject.getWaterPipeGame ();
		int size = 0 ;
		if ( what != null ) size = what.rownum ;
		GWindow window = null ;
		switch (size) {
		case 5:
		{
			window = handler.getGWindowByEventType(18502);
		}
		break;
		case 7:
		{
			window = handler.getGWindowByEventType(18503);
		}
		break;
		default :
			break;
		}
		int arrayIndex ;
		switch (cmd) {
		case 18505:
		{
			if ( window != null && window.focusWidget != null ) {
				arrayIndex = window.focusIndex ;
				WaterPipeGame w = what.getVWaterPipeGameByArrayIndex ( arrayIndex );
				// Only an empty cell is filled. The first queued piece is placed at the focus
				// index and removed from the queue. waterArray and nowpassnum are then copied to
				// GameCanvas.waterPipeGame before the redraw.
				if ( w == null ) {
					if ( what.vWaterPipeGame != null && what.vWaterPipeGame.size () > 0 )
					 { 
						w = ((WaterPipeGame) what.vWaterPipeGame.elementAt ( 0 ));
							if ( w != null ) {
								what.setVWaterPipeGameByArrayIndex ( arrayIndex , w );
								what.vWaterPipeGame.removeElementAt(0);
							}
					 }
					if (GameCanvas.waterPipeGame != null ) {
						GameCanvas.waterPipeGame.waterArray = what.waterArray ;
						GameCanvas.waterPipeGame.nowpassnum = what.nowpassnum ;
					}
					uiObject.setWaterPipeGame ( what );
					UIHandler.updateDatatoWaterPipeGameUI ( handler ,false);
				}
			}
		
		}
		break;	
		case 18508:
		{
			// Exits through doWaterPipeGameExit(true) and skips the null game case.
			if ( what != null ) what.doWaterPipeGameExit ( true );
		}
			break;
		default:
			doMenuButton(handler, cmd) ;
			break;
		}
	}
	
}
