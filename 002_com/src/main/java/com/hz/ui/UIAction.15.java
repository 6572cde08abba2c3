/*
 * Routes widget events from the game's windows to pet, photo, player-list, mission and raiders
 * actions. Each public processX entry point checks the UIHandler and its UIObject, and sometimes a
 * required window. When actionType is 0 it reads the event type of the widget that fired and
 * passes it to the matching processXLayer, which switches on that value. Event types with no case
 * of their own fall through to the shared doMenuButton. The private layer handlers find their data
 * object through the window's focusWidget, so the window's focus state decides what an action
 * applies to; GameCanvas and GameWorld hold the global state the actions change.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.MountRaiders;
import com.hz.core.ObjectData;
import com.hz.core.PetEvolve;
import com.hz.core.PetGuide;
import com.hz.core.Photo;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.core.Raiders;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;

public class UIAction implements UIListener {
	
	/**
	 * Only actionType 0 does anything here. After that, the event type of the widget that fired,
	 * not actionType, chooses the branch in processPetEvolveLayer.
	 */
	public static void processPetEvolve(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getUIObject()==null)
			return;
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPetEvolveLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	/**
	 * The UIObject's object must be a PetEvolve; any other type throws ClassCastException at the
	 * cast. Nothing runs unless the window with event type 16501 is present.
	 */
	public static void processPetEvolveLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		PetEvolve pe=(PetEvolve)uiObject.object;
		if(pe==null){
			return;
		}
		GWindow win = uiHandler.getGWindowByEventType(16501);
		if (win == null) {
			return;
		}
		switch(eventType){
		case 16502:
			// The confirmation uses the slot position and cost stored on the PetEvolve that opened
			// this window, not values read from widgets.
			PetEvolve.doGetPetEvolveSure(uiHandler, pe.petsoltpos, pe.costmoney);
			break;
		default:
			// Every other event goes to the shared menu handler, so common menu buttons behave the
			// same here as in other windows.
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
	
	public static void processPetGuide(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getUIObject()==null)
			return;
		// The window check runs here, before the widget is read, and the layer method repeats it
		// because it can also be called directly.
		if(uiHandler.getGWindowByEventType(16301) == null ){
			return;
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPetGuideLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPetGuideLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		PetGuide pet=(PetGuide)uiObject.object;
		if(pet==null){
			return;
		}
		GWindow win = uiHandler.getGWindowByEventType(16301);
		if (win == null) {
			return;
		}
		switch(eventType){
		case 16302:
			// If no widget has focus, or the focused widget carries no MyPet, no selection is
			// sent, but the window still closes below in every case.
			if(win.focusWidget != null){
				MyPet petobj=(MyPet)win.focusWidget.getObj();
				if(petobj != null){
					PetGuide.doPetGuideSelect(pet.itemslotPos, pet.itemid, petobj.getId());
				}
			}
			uiHandler.close();
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			// The guide UI is refreshed after every menu action so that it shows any change the
			// action made.
			UIHandler.updateDatatoPetGuideUI(uiHandler);
			break;
		}
	}
	
	public static void processPetRaiders(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getGWindowByEventType(12301) == null ){
			return;
		}
		// The object is read through getObj() and cast, so a value that is not a UIObject throws
		// ClassCastException instead of returning early.
		UIObject uiObject =  (UIObject)uiHandler.getObj();
		if(uiObject == null){
			return;
		}
		uiObject.getRaiders();
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPetRaidersLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPetRaidersLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		// raiders may be null; only case 12307 uses it, and it passes the value on as is.
		Raiders raiders = uiObject.getRaiders();
		switch(eventType){
		case 12302://显示宠物攻略信息
			// The UI is refreshed before the selected entry is read from the window, so the alert
			// shows the current selection.
			UIHandler.updateDataToPetRaidersUI(uiHandler);
			Raiders ridpet = UIAction.getRaidersByWindow(uiHandler);
			if(ridpet!=null&&ridpet.pet!=null){
				UIHandler.alertMessage(ridpet.pet.petraidersinfo);
			}
			break;
		case 12306://查看宠物信息
			Raiders rid = UIAction.getRaidersByWindow(uiHandler);
			if(rid!=null&&rid.pet!=null){
				// The pet is fetched by id. The raiders text is copied onto it and its sprite
				// refreshed before the info UI opens with mode byte 5.
				MyPet pet=MyPet.doSeeRaidersPet(rid.pet.getId());
				if(pet!=null){
					pet.petraidersinfo=rid.pet.petraidersinfo;
					pet.refreshWorldSprite();
					UIHandler.createPetInfoUI(pet, uiHandler, (byte)5);
				}
			}
			break;
		case 12307://变更工作
			Raiders.doPetRaidersSelectJob(uiHandler, raiders, uiHandler.getGWidgetByEventType(12307));
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
	
	private void processPhotoAlbumsListLayer(UIHandler uiHandler, int eventType){
		UIObject uiObject;
		Model model;
		GWindow win;
		if (uiHandler != null) {
			uiObject = (UIObject) uiHandler.getObj();
			if (uiObject != null) {
				win = uiHandler.getGWindowByEventType(8403);
				// Without a focused widget in window 8403 nothing happens. The focused Model is
				// captured first and is the item the action applies to.
				if(win!=null&&win.focusWidget != null){
					model = (Model)win.focusWidget.getObj();
					if(eventType == 0){
						GWidget widget = uiHandler.getActionGWidget();
						if(widget != null ){
							eventType = widget.getEventType();
							// doUpAndDownPageEvent handles paging; the album-list action runs only
							// when it returns false, meaning the event was not a page event.
							if (!uiObject.doUpAndDownPageEvent(eventType)) {
								UIAction.doPhotoAlbumsListEvent(uiHandler, eventType, model);
							}
						}
					}
				}
			}
		}
	}
	
	private void processPhotoCommentListLayer(UIHandler uiHandler, int eventType){
		UIObject uiObject;
		GWindow win;
		Model model;
		if (uiHandler != null) {
			uiObject = uiHandler.getUIObject();
			if(uiObject != null){
				// 115 requests a page update and forwards the same event to the parent handler so
				// it can react as well.
				if(eventType == 115){
					uiObject.doRequestPageUpdate();
					if(uiHandler.getParent() != null){
						uiHandler.getParent().notifyLayerAction(eventType);
					}
				}else{
					win = uiHandler.getGWindowByEventType(8303);
					if(win!=null&&win.focusWidget != null){
						model = (Model)win.focusWidget.getObj();
						if(eventType == 0){
							GWidget widget = uiHandler.getActionGWidget();
							if(widget != null ){
									eventType = widget.getEventType();
									if (!uiObject.doUpAndDownPageEvent(eventType)) {
										// 8302 alerts with the focused comment's author and text,
										// and 11300 starts a reply through doMenuPhotoSay; both
										// need a focused Model. Other events go to
										// Photo.doMenuButton with the UIObject's own photo and
										// model, not the focused one.
										if (eventType == 8302 || eventType == 11300) {
											if (model != null) {
												if (eventType == 8302) {
													UIHandler.alertMessage(Utilities.manageString("Bình luận của %U ", model.getName()), model.getInfo());
												} else {
													Photo.doMenuPhotoSay(model, uiObject.getPhoto(), uiHandler);
												}
											}
										}else {
											Photo.doMenuButton(uiHandler, eventType, uiObject.getPhoto(), uiObject.getModel());
										}
										
									}
							}
						}
					}
				}
			}
		}
	}
	
	private void processPhotoListLayer(UIHandler uiHandler, int eventType){
		if (uiHandler != null) {
			Model model;
			UIObject uiObject = uiHandler.getUIObject();
			if(uiObject != null ){
				model = uiObject.getModel();
				if(model != null){
					// 115 and 50 both rebuild the list and differ only in the flag passed to
					// updateDataToPhotoListUI.
					if(eventType == 115){
						UIHandler.updateDataToPhotoListUI(uiHandler, false);
					}else if(eventType == 50){
						UIHandler.updateDataToPhotoListUI(uiHandler, true);
					}else{
						GWindow win = uiHandler.getGWindowByEventType(8602);
						if(win!=null){
							GWidget gWide = win.focusWidget;
							if(gWide!= null){
								Photo photo = (Photo)gWide.getObj();
								if (photo != null) {
									if (eventType == 0) {
										GWidget ge = uiHandler.getActionGWidget();
										if (ge != null) {
											// Activating the focused thumbnail views that photo,
											// and the list is refreshed only when doViewPhoto
											// returns true.
											if(ge == gWide){
												if(Photo.doViewPhoto(photo)){
													UIHandler.updateDataToPhotoListUI(uiHandler, false);
												}
											}else{
												//动作组件不是焦点组件
												eventType = ge.getEventType();
												if(eventType == 8608){
													//焦点移到下一张，末尾时回到第一张
													if (win.focusIndex < win.getChildNum() - 1) {
														win.focusIndex++;
													}else {
														win.focusIndex = 0;
													}
													win.setFocus(win.focusIndex);
													if(Photo.doViewPhoto((Photo)win.focusWidget.getObj())){
														UIHandler.updateDataToPhotoListUI(uiHandler, false);
													}
												}else{
													Photo.doMenuButton(uiHandler, eventType, uiObject.getPhoto(), model);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void processPhotoViewLayer(UIHandler uiHandler, int eventType){
		UIObject uiObject = (UIObject) uiHandler.getObj();
		if(uiObject != null){
			Photo photo = uiObject.getPhoto();
			Model model = uiObject.getModel();
			GWindow win = uiHandler.getGWindowByEventType(8502);
			if(win!=null){
				if(eventType == 0){
						GWidget widget=uiHandler.getActionGWidget();
					if(widget!=null) {
						eventType = widget.getEventType();
							switch(eventType){
							case 11308://分享
								try{
									// Drawing is sent to the map's back-buffer graphics, every UI
									// is drawn there and tag 2 is set on the map. The back-buffer
									// image is then captured at screen size into the string passed
									// to the share menu. Any exception during this drops the share
									// silently.
									GameCanvas.g = GameWorld.gameMap.m_bbGraphics;
									UIHandler.drawAll(GameCanvas.g);
									GameWorld.gameMap.setTag((byte)2, true);
									String screendata = com.belteria.common.Tool.dotakeScreenShot(
											GameWorld.gameMap.m_bbImage,
											GameCanvas.SCREEN_WIDTH,
											GameCanvas.SCREEN_HEIGHT);
									doMicroBlogShareMenu(uiHandler,screendata);
								}catch(Exception e){
									//截图失败时忽略
								}
								break;
							// The view closes first and then the menu action runs with the
							// UIObject's model. In the default case the view closes only when
							// Photo.doMenuButton returns true.
							case 11222:
								uiHandler.close();
								doMenuButton(uiHandler, eventType,model);
								break;
							default:
								if(Photo.doMenuButton(uiHandler, eventType, photo, model)){
									uiHandler.close();
								}
								break;
							}
					}
				}
			}
		}
	}
	
	/**
	 * 902 moves the list one page back and 903 one page forward. The UI is rebuilt only when
	 * GameCanvas reports that the page changed, so at the first or last page nothing is redrawn.
	 * Other values do nothing.
	 */
	public static void processPlayerChangePageAction(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		boolean change=false;
		switch(actionType){
		case 902://上一页
			if(GameCanvas.prevPlayerListPage()){
				change=true;
			}
			break;
		case 903://下一页
			if(GameCanvas.nextPlayerListPage()){
				change=true;
			}
			break;
		}
		if(change){
			UIHandler.updateDataToPlayerListUI(uiHandler);
		}
	}
	
	private void processPlayerEventLayer(UIHandler uiHandler,int eventType){
		GWindow win;
		GWidget widget;
		int actionType;
		ObjectData od;
		
		if(uiHandler!=null){
			// 1 updates the world icon point and closes; 50 refreshes the list. Any other value
			// reads the focused ObjectData in window 10401.
			if(eventType==1){
				UIHandler.updateWorldIconPoint();
				uiHandler.close();
			}else if(eventType==50){
				UIHandler.updateDataToPlayerEventUI(uiHandler);
			}else{
				win=uiHandler.getGWindowByEventType(10401);
				if(win!=null&&win.focusWidget!=null){
					od=(ObjectData)win.focusWidget.getObj();
					if(od!=null){
						// actionType starts at -1, so a non-zero eventType other than 1 or 50
						// never matches 10402 and does nothing.
						actionType=-1;
						if(eventType==0){
							widget=uiHandler.getActionGWidget();
							if(widget==null)
								return;
							actionType=widget.getEventType();
						}
						switch(actionType){
						case 10402:
							// byte0 chooses the response. 100 and 102 send a fixed menu action,
							// remove the event by int0 and refresh the list; 101 calls
							// doModifyTourist; any other value opens a confirmation.
							if(od.byte0==100){
								UIAction.doMenuButton(11204);
								GameWorld.removePlayerEvent(od.int0);
								UIHandler.updateDataToPlayerEventUI(uiHandler);
							}else if(od.byte0==101){
								GameWorld.doModifyTourist(true, true);
							}else if(od.byte0==102){
								UIAction.doMenuButton(11216);
								GameWorld.removePlayerEvent(od.int0);
								UIHandler.updateDataToPlayerEventUI(uiHandler);
							}else{
								// UIs of type 21 and 14 are closed before the confirmation opens.
								// The confirmation gets subtype 2, changed to 5 when byte0 is 6
								// and to 6 when byte0 is 7, and this handler as parent. Flag 512
								// is set when Define.isNeedLockVerify accepts byte0.
								UIHandler.closeUIByType(21,2);
								UIHandler.closeUIByType(14,2);
								UIHandler ui=UIHandler.createTwiceSureUI(od.str0, od.str1, od.str2, od.str3, od.long0, new Integer(od.int0));
								ui.setSubType((short)2);
								ui.setParent(uiHandler);
								if(od.byte0 == 6){
									ui.setSubType((short)5);
								}else if(od.byte0 == 7){
									ui.setSubType((short)6);
								}
								if(Define.isNeedLockVerify(od.byte0)){
									ui.setStatusFlag(true, 512);
								}
							}
							break;
						}
					}
				}
			}
		}
	}
	
	
	private final void processPlayerListAction(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		GWindow win=uiHandler.getGWindowByEventType(1);
		if(win==null)
			return;
		// The focused slot's ListPlayer is read before the action is decided and may be null for
		// an empty slot. Widget event 3 enters the game, 4 deletes, and other widgets are routed
		// by their parent window's event type.
		ListPlayer player=GameCanvas.getCharListPlayer(win.focusIndex);
		if(actionType==1){
			GameWorld.changeStage(5);
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null){
				int a=widget.getEventType();
				if(a==3){//进入
					UIAction.doPlayerListEnterGame(player);
				}else if(a==4){//删除
					UIAction.doPlayerListDelete(uiHandler, player);
				}else{
					GWindow parentWin=widget.getParentWindow();
					if(parentWin!=null){
						switch(parentWin.getEventType()){
						// In window 1, a filled slot shows its info and an empty slot opens
						// character creation. Example: focusIndex 2 with no character calls
						// doPlayerListCreate(2).
						case 1:
							if(player!=null){
								UIHandler.updatePlayerListInfo(uiHandler, player);
							}else{
								doPlayerListCreate(win.focusIndex);
							}
							break;
						// In window 2, focus 0 pages back (902) and focus 1 pages forward (903);
						// any other focus is ignored.
						case 2:
							if(parentWin.focusIndex==0)
								processPlayerChangePageAction(uiHandler, 902);
							else if(parentWin.focusIndex==1)
								processPlayerChangePageAction(uiHandler, 903);
							break;
						}
					}
				}
			}
		}
	}
	
	
	public static void processPlayerMissionListLayer(UIHandler uiHandler,int actionType,GameForm gameForm){
		if(uiHandler==null)
			return;
		// 1 closes the list and, when a form is given, makes it current again. 110 refreshes with
		// the flag true. 0 forwards the widget's event together with gameForm.
		if(actionType==1){//返回
			uiHandler.close();
			if(gameForm!=null)
				gameForm.setCurrentForm();
		}else if(actionType==110){
			UIHandler.updateDataToPlayerMissionListUI(uiHandler, true);
		}else if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null){
				doPlayerMissionListEvent(uiHandler, widget.getEventType(), gameForm);
			}
		}
	}
	
	
	public static void processPlayerRaiders(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		UIObject uiObject =  (UIObject)uiHandler.getObj();
		if(uiObject == null){
			return;
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPlayerRaidersLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPlayerRaidersLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		PlayerRaiders playerRaiders = uiObject.getPlayerraiders();
		switch(eventType){
		case 12402://显示坐骑攻略信息
			// 12402 refreshes the UI and alerts with the selected MountRaiders text. 12509 and
			// 12510 act on the entry selected in the window, while 12523 and 12524 act on the
			// nested playerraiders record of the current object.
			UIHandler.updateDataToMountRaidersUI(uiHandler);
			MountRaiders raid = getMountRaidersByWindow(uiHandler);
			if(raid!=null){
				UIHandler.alertMessage(raid.strInfo);
			}
			break;
		case 12510://查看玩家信息
			PlayerRaiders ra=getPlayerRaidersByWindow(uiHandler);
			if(ra!=null){
				PlayerRaiders.doSeePlayerInfo(ra.pjob, ra.pid);
			}
			break;
		case 12509://点评
			PlayerRaiders rs=getPlayerRaidersByWindow(uiHandler);
			if(rs!=null){
				UIHandler.createPlayerRaidersCommentUI(rs, uiHandler);
			}
			break;
		case 12524://查看玩家信息
			if(playerRaiders!=null&&playerRaiders.playerraiders!=null){
				PlayerRaiders.doSeePlayerInfo(playerRaiders.playerraiders.pjob, playerRaiders.playerraiders.pid);
			}
			break;
		case 12523://点评
			if(playerRaiders!=null&&playerRaiders.playerraiders!=null){
				UIHandler.createPlayerRaidersCommentUI(playerRaiders.playerraiders, uiHandler);
			}
			break;
		case 12525://变更工作
			PlayerRaiders.doPlayerraidersSelectJob(uiHandler, playerRaiders, uiHandler.getGWidgetByEventType(12525));
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
	
	
	public static void processPlayerRaidersComment(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getUIObject() == null){
			return;
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPlayerRaidersCommentLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPlayerRaidersCommentLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		// 12602 shows the selected comment as publishname, then a colon, then conent. 12605 and
		// 12604 use the UIObject's comment object and do nothing when it is null.
		PlayerRaidersComment playerraidersComment = uiObject.getPlayerraidersComment();
		switch(eventType){
		case 12602://点评内容
			PlayerRaidersComment rcomment = getPlayerRaidersCommentByWindow(uiHandler);
			if(rcomment!=null){
				UIHandler.alertMessage(rcomment.publishname+" : "+rcomment.conent);
			}
			break;
		case 12605://点评
			if(playerraidersComment!=null){
				playerraidersComment.doCommentPlayer(uiHandler);
			}
			break;
		case 12604://GM点评
			if(playerraidersComment!=null){
				UIHandler.alertMessage(playerraidersComment.gmcomment);
			}
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
}
