/*
 * Handles UI events for several screens: relation list, viewing another player, server selection,
 * received service mail and settings. Each handler takes a UIHandler and a ui_type code. It reads
 * the focused widgets of windows looked up by event type. It then refreshes the screen through a
 * static UIHandler update method, shows an alert, sends a request, or passes the work to
 * GameWorld, ListPlayer, Mail or doMenuButton. When ui_type is 0, the action widget's event type
 * picks the branch; other codes trigger whole-screen actions. The class keeps no fields, so all
 * shared state lives in the UIHandler, its UIObject and the focused widgets.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.main.WorldPanel;

public class UIAction implements UIListener
{
    /**
     * Handles the relation list screen. Code 141 only fetches page data. Every other code needs
     * the list window 240, whose focused label gives the current group name, and the player window
     * 6001, whose focused widget object is the selected Model and may be null. isSelfRelation is
     * true when the group name equals game text 145.
     */
    private void processRelationListLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	short subType = uiHandler.getSubType();
	UIObject uiObject = (UIObject) uiHandler.getObj();
	if (uiObject == null) {
	    return;
	}
	if (ui_type == 141) {
	    uiObject.getPageData();
	} else {
	    GWindow listGWindow = uiHandler.getGWindowByEventType(240);
	    if (listGWindow == null) {
		return;
	    }
	    // The focused widget of window 240 is assumed to be a GLabel; any other widget type makes
	    // this cast throw.
	    GLabel lblGWidget = (GLabel) listGWindow.focusWidget;
	    String presentName = lblGWidget.getText();
	    if (presentName == null) {
		return;
	    }
	    GWindow playerGWindow = uiHandler
		    .getGWindowByEventType(6001);
	    if (playerGWindow == null) {
		return;
	    }
	    Model model = (Model) playerGWindow.focusWidget
		    .getObj();
	    boolean isSelfRelation = presentName
		    .equals(GameText.getText(145));
	    // Code 120 sets tab status bit 64 on the selected model and asks for a page update, but
	    // never for the group matching text 145.
	    if (ui_type == 120) {
		if (model != null && !isSelfRelation) {
		    model.setTabStatus(true, 64);
		    uiObject.doRequestPageUpdate();
		}
	    } else if (ui_type == 0) {
		GWidget g = uiHandler.getActionGWidget();
		if (g == null) {
		    return;
		}
		int eventType = g.getEventType();
		int parentEventType = 0;
		if (g.getParentWindow() != null) {
		    parentEventType = g.getParentWindow()
			    .getEventType();
		}
		// Paging is tried first; the other event types are checked only when doUpAndDownPageEvent
		// returns false, so 905 and 906 scroll the list window before refreshing.
		if (!uiObject.doUpAndDownPageEvent(eventType)) {
		    if (eventType == 905) {
			listGWindow.doLRLeft(true);
			UIHandler
				.updateDataToRelationListUI(uiHandler);
		    } else if (eventType == 906) {
			listGWindow.doLRRight(true);
			UIHandler
				.updateDataToRelationListUI(uiHandler);
		    } else {
			// Any widget whose parent is the list window 240 only refreshes the list.
			if (parentEventType == 240) {
			    UIHandler
				    .updateDataToRelationListUI(uiHandler);
			} else {
			    if (eventType == 6008) {
				// Event 6008 shows a help alert for just these two group names; any other name
				// does nothing.
				if (presentName.equals("BạnThân"))
			        {
				    UIHandler.alertMessage(GameText.getText(15), "1. Hai bên là bạn bè mới trở thành bạn thân, cùng online tăng thân mật (1 phút +1 thân mật)\n2. Khi một bên xóa bạn thân, thân mật bằng 0. Trở thành bạn thân lại sẽ tính điểm lại\n3. Hai bên cần online trên phiên bản 33.10 để tăng thân mật, kết hôn sẽ trừ thân mật.", 20, true);
				}
				else if (presentName.equals("Đạo Sư")) {
				    UIHandler.alertMessage(GameText.getText(15), "1. Đạo Sư là người hướng dẫn tân thủ, giải đáp thắc mắc người chơi mới.\n2. Đạo Sư chỉ được hướng dẫn 1 người chơi, xin NPH duyệt và được công nhận\n3. Liên hệ CSKH để xin gửi thư duyệt.\n4. Nếu Đạo Sư có những hành vi vi phạm như uy hiếp, xúc phạm, mua Vàng, hack , gamer có thể gửi thư báo cáo hoặc liên hệ CSKH\n5. Đạo Sư có quyền từ chối trả lời người chơi gây rối", 20, true);
				}
			    } else  {
			        // Adding a friend (6005) works without a selected model; every later branch
			        // needs one.
			        if (eventType == 6005) {
				GameWorld.doAddFriend(uiHandler);
			    } else if (model != null) {
				if (eventType == 6003) {
				    // Viewing needs status bit 1 on the model or the self group, otherwise an
				    // alert is shown. The view opens only if doSeePlayerMsg returns true after
				    // filling the new ListPlayer.
				    if (model
					    .isStatusBit(1)
					    || isSelfRelation) {
					ListPlayer listPlayer = new ListPlayer(); 
					if (ListPlayer.doSeePlayerMsg(
						model, listPlayer)) {
					    UIHandler.createSeePlayerUI(
						    listPlayer, ListPlayer
							    .getUIIntoType(uiHandler));
					}
				    } else {
					UIHandler.alertMessage(
						"Đợi người chơi online rồi xem!");
				    }
				} else if (eventType == 6004) {
				    UIAction.doMenuButton(uiHandler,
					    11000, model);
				} else if (parentEventType == 6001) {
				    // For a click inside the player window, subType picks the behaviour: 0 opens
				    // the player menu, 1 picks a mail recipient. Any other subType does nothing.
				    if (subType == 0) {
					ListPlayer.doShowPlayerMenu(
						uiHandler, model, ListPlayer.getUIIntoType(uiHandler));
				    } else if (subType == 1) {
					// pick the recipient for the mail being written in the parent UI
					uiHandler.close();
					// After closing, uiHandler is reassigned to the parent, so the mail edited
					// below belongs to the parent screen; the method stops if there is no parent
					// or it holds no object.
					uiHandler = uiHandler.getParent();
					if (uiHandler == null
						|| uiHandler.getObj() == null) {
					    return;
					}
					uiObject = uiHandler.getUIObject();
					Mail mail = uiObject
						.getMail();
					mail
						.setToName(model.getClientUid(false));
					mail.sendType = 3;
					UIHandler
						.updateDataToMailSendUI(uiHandler);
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
    
    /**
     * Handles the screen for viewing another player. It needs window 30 with a focused widget,
     * whose object is the focused Item (may be null). The handler's own object is the Player being
     * viewed.
     */
    private void processSeePlayerLayer(UIHandler uiHandler, int ui_type) {
	GWindow menuWindow = uiHandler.getGWindowByEventType(30);
	if (menuWindow == null || menuWindow.focusWidget == null) {
	    return;
	}
	Item focusItem = (Item) menuWindow.focusWidget.getObj();
	Player player = (Player) uiHandler.getObj();
	if (player == null) {
	    return;
	}
	if (ui_type == 0) {
	    GWidget gWidget = (GWidget) uiHandler.getActionGWidget();
	    if (gWidget == null) {
		return;
	    }
	    // Event 11316 toggles handler flag 8192 and redraws the equipment. It does not return, so
	    // control falls through to the else branch below, because 11316 lies outside 0..29.
	    if (gWidget.getEventType() == 11316) {
		if (uiHandler.isStatusFlag(8192)) {
		    uiHandler.setStatusFlag(false, 8192);
		} else {
		    uiHandler.setStatusFlag(true, 8192);
		}
		UIHandler.updateDataToSeePlayerEquipItemUI(uiHandler);
	    }
	    // Event types 0 to 29 are slot widgets. A pet item opens the pet view; anything else just
	    // refreshes the screen.
	    if (gWidget.getEventType() >= 0
		    && gWidget.getEventType() < 30) {
		if (focusItem != null && focusItem.isPetType()) {
		    ListPlayer.doSeePlayerPet(player, focusItem, uiHandler);
		} else {
		    UIHandler.updateDataToSeePlayerUI(uiHandler);
		}
	    } else {
		GWindow gWindow = gWidget.getParentWindow();
		// In menu window 7210 the focused widget's object is an Integer command, passed with the
		// viewed player to doMenuButton.
		if (gWindow != null && gWindow.getEventType() == 7210) {
		    UIAction.doMenuButton(uiHandler,
			    ((Integer) gWindow.focusWidget.getObj()).intValue(), (Player) uiHandler.getObj());
		}
	    }
	}
    }
    
    /**
     * Handles server selection. Code 1 switches to stage 5 and returns. Otherwise it reads the
     * focused ServerInfo of the zone (21402), area (21411) and line (21412) windows; each stays
     * null when its window or focus is missing.
     */
    private void processServerListLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	if (ui_type == 1) {
	    GameWorld.changeStage(5);
	    return;
	}
	// 35 is handled like a widget action
	if (ui_type == 35) {
	    ui_type = 0;
	}
	GWindow zoneGWindow = uiHandler.getGWindowByEventType(21402);
	ServerInfo zone = null;
	if (zoneGWindow != null && zoneGWindow.focusWidget != null) {
	    zone = (ServerInfo) zoneGWindow.focusWidget.getObj();
	}
	GWindow areaGWindow = uiHandler
		.getGWindowByEventType(21411);
	ServerInfo area = null;
	if (areaGWindow != null && areaGWindow.focusWidget != null) {
	    area = (ServerInfo) areaGWindow.focusWidget.getObj();
	}
	GWindow lineGWindow = uiHandler
		.getGWindowByEventType(21412);
	ServerInfo line = null;
	if (lineGWindow != null && lineGWindow.focusWidget != null) {
	    line = (ServerInfo) lineGWindow.focusWidget.getObj();
	}
	// For codes other than 0 eventType stays 0, so the switch falls to default and nothing
	// happens.
	int eventType = 0;
	if (ui_type == 0) {
	    GWidget gWidget = uiHandler.getActionGWidget();
	    if (gWidget == null) {
		return;
	    }
	    eventType = gWidget.getEventType();
	}
	switch (eventType) {
	case 21403:
	{
	    // A single-line zone connects straight away through the first entry of its line list. The
	    // screen closes only if doPlayerListMsg succeeds, but the method returns either way.
	    if (zone.isSingleLineArea()) {
		ServerInfo areaInfo = (ServerInfo) zone.getLineList()
			.elementAt(0);
		if (doPlayerListMsg(uiHandler, areaInfo, true)) {
		    uiHandler.close();
		}
		return;
	    }
	    // Otherwise the click toggles the zone stored on the window. A first click stores the
	    // zone; clicking the same zone again clears it and collapses the list.
	    if (!zone.equal(zoneGWindow.getObj())) {
		zoneGWindow.setObj(zone);
	    } else {
		zoneGWindow.setObj(null);
	    }
	    UIHandler.updateDataToServerListUI(uiHandler, false);
	    break;
	}
	case 21410: // last server
	{
	    ServerInfo lastServerInfo = ServerInfo
		    .getLastServerInfo();
	    if (doPlayerListMsg(uiHandler, lastServerInfo, true)) {
		uiHandler.close();
	    }
	    return;
	}
	case 21414:
	{
	    // Area and line buttons use the same single-line shortcut; with several lines they open a
	    // line menu.
	    if (area.isSingleLineArea()) {
		ServerInfo areaInfo = (ServerInfo) area.getLineList()
			.elementAt(0);
		if (doPlayerListMsg(uiHandler, areaInfo, true)) {
		    uiHandler.close();
		}
		return;
	    }
	    area.doSelectLineMenu();
	    break;
	}
	case 21415:
	{
	    if (line.isSingleLineArea()) {
		ServerInfo areaInfo = (ServerInfo) line.getLineList()
			.elementAt(0);
		if (doPlayerListMsg(uiHandler, areaInfo, true)) {
		    uiHandler.close();
		}
		return;
	    }
	    line.doSelectLineMenu();
	    break;
	}
	case 21407:
	{
	    // Event 21407 sends the request for the focused zone itself rather than for one of its
	    // lines.
	    if (doPlayerListMsg(uiHandler, zone, true)) {
		uiHandler.close();
	    }
	    return;
	}
	default:
	    break;
	}
    }

    /**
     * Handles the received service mail screen. It needs a UIObject holding a Mail, and passes the
     * action widget's event type to Mail.doMenuButton.
     */
    private void processServiceMailReceLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	UIObject uiObject = uiHandler.getUIObject();
	if (uiObject == null) {
	    return;
	}
	Mail mail = uiObject.getMail();
	if (mail == null) {
	    return;
	}
	if (ui_type == 0) {
	    GWidget gWidget = (GWidget) uiHandler.getActionGWidget();
	    if (gWidget == null) {
		return;
	    }
	    int eventType = gWidget.getEventType();
	    Mail.doMenuButton(uiHandler, mail, eventType);
	}
    }

    /**
     * Handles the settings screen. uiObject.intValue1 holds the pending setting bits edited on
     * screen until code 1 applies them.
     */
    private void processSettingLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	UIObject uiObject = (UIObject) uiHandler.getObj();
	if (uiObject == null) {
	    return;
	}
	int newSetting = uiObject.intValue1;
	// Code 1 applies the pending value and then always closes the screen. For a player whose
	// setting differs, the change is sent only if the confirmation dialog returns 10, and stored
	// only if waitForRequest succeeds.
	if (ui_type == 1) {
	    Player player = uiObject.getPlayer();
	    if (player != null && player.getSetting() != newSetting
		    && UIHandler.waitForTwiceSureUI("Cái đặt",
			    "Đồng ý cài đặt như vậy không?\n", 6) == 10) {
		if (MsgHandler
			.waitForRequest(MsgHandler
				.createChangeSettingMessgae(newSetting))) {
		    // Bit 268435456 (1 << 28) is read from both values before setSetting overwrites the
		    // old one. For example, if the old setting has the bit and the new one lacks it, the
		    // two flags differ and every sprite is rebuilt.
		    boolean isPOwnmenuShow = Tool.isBit(
			    268435456,
			    newSetting);
		    boolean isPOwnmenuShow2 = player
			    .isSettingBit(268435456);
		    player.setSetting(newSetting);
		    GameStore.saveSetting();
		    // sprites depend on this setting bit
		    if (isPOwnmenuShow != isPOwnmenuShow2) {
			player.refreshPlayerAllSprite();
		    }
		    UIHandler
			    .updateWorldIconPoint(WorldPanel.gameworldPanelUI);
		}
	    }
	    // With no player, the value is stored as the game setting and saved only when it changed.
	    if (player == null) {
		if (GameStore.getGameSetting() != newSetting) {
		    GameStore.setGameSetting(newSetting);
		    GameStore.saveSystem();
		}
	    }
	    uiHandler.close();
	}
	if (ui_type == 119) {
	    UIHandler.updateDataToSettingUI(uiHandler, false);
	}
	if (ui_type == 0) {
	    GWidget g = uiHandler.getActionGWidget();
	    if (g == null) {
		return;
	    }
	    int eventType = g.getEventType();
	    if (eventType == 952) { // help for the pet command setting
		UIHandler
			.alertMessage(
				GameText.getText(15),
				"/cffff00Lệnh trân thú/p\nMở:  Truyền lệnh trân thú thủ công\nĐóng:  Trân thú tự động tấn công",
				20, true);
		return;
	    }
	    if (eventType == 953) { // help for the display settings
		UIHandler
			.alertMessage(
				GameText.getText(15),
				"/cffff00Hiện tên người/p\n"
					+ "Đơn giản:  Hiện tên người chơi mặc định\n"
					+ "Chi tiết:  Tên người chơi hiện rõ ràng/cff0000(Ảnh hưởng độ mượt)/p\n"
					+ "Đóng:  Không hiện tên người chơi/c00ff00(Mượt)/p\n"
					+ "/cffff00Bản đồ nhỏ/p\n"
					+ "Đơn giản:  Không hiện quái\n"
					+ "Đóng:  Không hiện bản đồ nhỏ/c00ff00(Mượt)/p\n"
					+ "/cffff00Hiện người chơi/p\n"
					+ "Đơn giản:  Chỉ hiện người chơi quanh mình\n"
					+ "Chi tiết:  Hiện toàn bộ/cff0000(Ảnh hưởng độ mượt)/p\n"
					+ " Đóng:  Không hiện người chơi khác/c00ff00(Mượt)/p\n"
					+ "/cffff00Bản đồ/p\n"
					+ "Mặc định:  Bản đồ đẹp\n"
					+ "Đơn giản:  Bản đồ đơn giản/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n"
					+ " Đóng:  Không hiện nguyên tố bản đồ/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n"
					+ "/cffff00Hình động/p\n"
					+ "Mặc định:  NPC phong phú,Hình động quái vật\n"
					+ "Đơn giản:  Hình động bản tiết kiệm/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n"
					+ "/cffff0Hình nhân vật/p\n"
					+ "Mặc định:  Nhiều hình đổi trang bị\n"
					+ "Đơn giản:  Tỉ lệ nhỏ, hình động tác đơn giản/c00ff00(Tiết kiệm bộ nhớ, game mượt)/p\n"
					+ "/cffff00Số người chơi/p\n"
					+ "Tất cả:  Tải mọi người chơi bản đồ\n"
					+ "50 hoặc 20 người:  Tải không quá 50 hoặc 20 người trên bản đồ (/c00ff00Tiết kiệm lưu lượng/p, /cff0000Nhưng ảnh hưởng tới tương tác/p)\n"
					+ "Nhiều người và cần xã giao, có thể thiết lập <Tất cả>, lúc khác nên thiết lập <50/20> người",
				20, true);
		return;
	    }
	    // A tab in list window 240 refreshes with true. Any other widget turns its event type into
	    // a new pending value through setSettingIndex and refreshes with false.
	    if (g.getParentWindow().getEventType() == 240) {
		UIHandler.updateDataToSettingUI(uiHandler, true);
	    } else {
		uiObject.intValue1 = UIHandler.setSettingIndex(newSetting, eventType);
		UIHandler.updateDataToSettingUI(uiHandler, false);
	    }
	}
    }
}
