/*
 * Routes UI events from several game screens (mission list, shop, rankings, achievements, sky
 * arena, team boss, storage) to the core-module methods that carry them out, keyed by an integer
 * event code. Each static handler first checks the UIHandler, and for most screens its UIObject
 * model, and returns silently when either is absent; then it switches on the event code. In the
 * rank, achievement, arena and boss handlers, codes they do not match fall through to
 * doMenuButton. Selected objects come from lookup helpers such as getMissionByWindow, or from the
 * focused row of a child window found by its event code. Storage refresh does a request/response
 * exchange with the server and rebuilds the player's storage items from the reply.
 */
package com.hz.ui;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.GameUpGrade;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.Milestone;
import com.hz.core.Mission;
import com.hz.core.PetComposite;
import com.hz.core.SkyArena;
import com.hz.core.TeamBoss;
import com.hz.core.UseByOneKey;
import com.hz.core.Vitality;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import java.util.Vector;

/**
 * Also acts as the listener for the popup dialogs and choice menus built here: the instance from
 * getUIActionInstance is passed in with a return code such as 7, 52 or 48, so the player's choice
 * comes back to this class.
 */
public class UIAction implements UIListener {

	/**
	 * 玩家任务事件处理
	 * 
	 * @param uiHandler
	 * @param eventType
	 * @param gameForm
	 */
	public static void doPlayerMissionListEvent(UIHandler uiHandler, int eventType, GameForm gameForm) {
        // Only handlers of type 37, the mission list screen, are processed; any other handler type
        // ignores the event.
        if (uiHandler == null || uiHandler.getType() != 37) {
            return ;
        }
        UIObject containerObj = uiHandler.getUIObject();
        if (containerObj == null) {
            return ;
        }
        // The subtype decides how event 6 behaves: subtype 1 closes the window and passes the
        // chosen mission to gameForm, any other subtype only refreshes the detail panel with the
        // selection flag set.
        short uiSubType = uiHandler.getSubType();
		switch (eventType) {
		case 1:
			// Event 1 refreshes the detail panel for the current mission with the selection flag
			// off.
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
			break;
		case 6:
			if (uiSubType == 1) {
				if (gameForm != null) {
					// With subtype 1 and a null gameForm nothing happens at all, and the window
					// stays open.
					uiHandler.close();
					gameForm.doInsertMission(getMissionByWindow(uiHandler));
				}
			} else {
				UIHandler.updateDataToPlayerMissionInfo(uiHandler, true);
			}
			break;
		case 9: {
			Mission mission = getMissionByWindow(uiHandler);

			// Event 9 opens the mission info view in mode 9, then redraws the detail panel so it
			// matches the view.
			NPC.doMissionInfoView(GameWorld.myPlayer, mission, null, (byte) 9, uiHandler);
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
		}
			break;
		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19: {
			// The activity list is fetched only once per UIObject: status bit 1 marks it as
			// loaded, so later switches to tab 13 reuse containerObj.object instead of asking
			// again.
			if ((eventType == 13) && !containerObj.isStatusBit(1)) {
				containerObj.object = ActivityData.doBrowseActivityList();
				containerObj.setStatusBit(true, 1);
			}

			// Unlike activities, upgrade data (kind 1 for event 17, kind 2 for event 18), vitality
			// (16) and milestone (19) data are fetched again each time their tab is chosen.
			if (eventType == 17) {
				containerObj.setGameupgrade(GameUpGrade.doGameUpgradeGetData((byte) 1));
			}
			if (eventType == 18) {
				containerObj.setGameupgrade(GameUpGrade.doGameUpgradeGetData((byte) 2));
			}
			if (eventType == 16) {
				containerObj.setVitality(Vitality.doEnter());
			}
			if (eventType == 19) {
				containerObj.setMilestone(Milestone.doMilestoneEnter());
			}

			// After any data load the list is rebuilt, and only tab 12 refreshes the detail panel
			// with the selection flag on; for example, event 16 passes false.
			UIHandler.updatePlayerMissionListUI(uiHandler, true);
			boolean selFlag = true;
			if (eventType != 12) {
				selFlag = false;
			}
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, selFlag);
		}
			break;
		case 8103: {
			ActivityData activity = getActivityByWindow(uiHandler);
			if (activity == null) {
				break;
			}
			// An activity with poll entries opens the poll list in place of the detail dialog.
			if (activity.pollIDList.length > 0) {
				ActivityData.doPollList(activity, uiHandler);
				break;
			}
			// The dialog offers at most one of the map option (text 146) or the shop option (text
			// 157), with map taking precedence, and always ends with text 4; the choice returns to
			// this listener with code 7.
			Vector selVector = new Vector();
			if (activity.isHasMap()) {
				selVector.addElement(GameText.getText(146));
			} else if (activity.isHasShop()) {
				selVector.addElement(GameText.getText(157));
			}
			selVector.addElement(GameText.getText(4));
			String[] choice = Tool.getStringArrayByVector(selVector);

			UIHandler.createAreaMessageWin(activity.detailInfo, choice, activity, getUIActionInstance(),
					(byte) 7, uiHandler);
		}
			break;
		case 11902: {
			GameUpGrade gameUpGrade = getGameUpGradeByWindow(uiHandler);

			UIHandler.updateDataToGameUpGradeUIInfo(uiHandler, gameUpGrade);
		}
			break;
		case 11903: {
			GameUpGrade gameUpGrade = getGameUpGradeByWindow(uiHandler);
			if (gameUpGrade != null) {
				Vector selVector = new Vector();
				// The map/shop entry is offered only when the upgrade has a map id above 0; the
				// choice returns with code 52.
				if (gameUpGrade.mapid > 0) {
					selVector.addElement(GameText.getText(157));
				}
				selVector.addElement(GameText.getText(4));
				String[] choice = Tool.getStringArrayByVector(selVector);

				UIHandler.createAreaMessageWin(gameUpGrade.desc, choice, gameUpGrade, getUIActionInstance(),
						(byte) 52, uiHandler);
			}
		}
			break;
		case 11912: {
			GameUpGrade gameUpGrade = getGameUpGradeByWindow(uiHandler);
			// A jump is requested only for an upgrade that has a map and a status of 0; otherwise
			// the event does nothing.
			if (gameUpGrade != null && gameUpGrade.mapid > 0 && gameUpGrade.status == 0) {
				GameUpGrade.doGameUpgradeJumpMap(gameUpGrade.id, gameUpGrade.stonenum);
			}
		}
			break;
		case 11023:// 完成并领取
		case 11026:{// 领取
			Mission mission = getMissionByWindow(uiHandler);
			// The follow-up steps run only when doMenuButton reports success: layer action 110 is
			// sent, and for complete-and-claim (11023) the mission view and panel are refreshed
			// again.
			if(Mission.doMenuButton(uiHandler, null, null,eventType, mission)){
				uiHandler.notifyLayerAction(110);
				if (eventType == 11023) {
					NPC.doMissionInfoView(GameWorld.myPlayer, getMissionByWindow(uiHandler), null, (byte) 9, uiHandler);
					UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
				}
			}
		}
			break;
		case 11029: {// 寻路
			// Pathfinding reuses the mission info view in mode 14 instead of mode 9.
			NPC.doMissionInfoView(GameWorld.myPlayer, getMissionByWindow(uiHandler), null, (byte) 14, uiHandler);
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
		}
			break;
		case 11304: {
			ActorLoginReward actorLoginReward = getActorLoginRewarByWindow(uiHandler);
			ActorLoginReward.doActorLoginRewardMenu(actorLoginReward, uiHandler);
		}
			break;
		case 11313: {
			ActorLoginReward actorLoginReward = getActorLoginRewarByWindow(uiHandler);
			ActorLoginReward.doActorLoginRewardGet(uiHandler, actorLoginReward);
		}
			break;
		case 11305: {
			updateLoginRewardDataToMsgFrame(uiHandler);
		}
			break;
		case 16904://查看
		case 16909: {//获得
			// Both actions work on the focused row of child window 16902, whose attached object is
			// the Vitality entry; with no focus, no row or no object, the event is dropped.
			GWindow gWindow = uiHandler.getGWindowByEventType(16902);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			GLinePanel lPanel = (GLinePanel)gWindow.focusWidget;
			if (lPanel == null) {
				break;
			}
			Vitality vitality = (Vitality)lPanel.getObj();
			if (vitality == null) {
				break;
			}
			
			if (eventType == 16904) {
				// 只让焦点行的图标处于选中状态
				for (int i = 0; i < gWindow.getChildNum(); i++) {
					GLinePanel linePanel = (GLinePanel)gWindow.getJavaChild(i);
					if (linePanel == null) {
						continue;
					}
					GIcon icon = (GIcon)linePanel.getJavaChildByEvent(16904);
					if (icon != null) {
						icon.setFocus(i == gWindow.focusIndex);
					}
				}
				Vitality.doSeeReward(vitality, uiHandler);
			} else if (eventType == 16909) {
				// The focused row index is passed along so the reward claim refers to that row.
				Vitality.doGetReward(vitality, uiHandler, gWindow.focusIndex);
			}
		}
			break;

		case 16908: {
			Vitality.doSeeInfoMenu(uiHandler);
		}
			break;
		case 16911: {
			// Same lookup as for 16904, but on child window 16910.
			GWindow gWindow = uiHandler.getGWindowByEventType(16910);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			GLinePanel lPanel = (GLinePanel)gWindow.focusWidget;
			if (lPanel == null) {
				break;
			}
			Vitality vitality = (Vitality)lPanel.getObj();
			if (vitality == null) {
				break;
			}
			
			Vitality.doSeeCon(vitality, uiHandler);
		}
			break;
		case 17003: {
			GWindow gWindow = uiHandler.getGWindowByEventType(17002);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			// For 17003 the focused widget of window 17002 is cast to GLabel, while 17004/17006
			// cast the same focus to GLinePanel, so the focused widget must be of the matching
			// type or the cast throws ClassCastException.
			GLabel lLabel = (GLabel)gWindow.focusWidget;
			if (lLabel == null) {
				break;
			}
			Milestone milestone = (Milestone)lLabel.getObj();
			if (milestone == null) {
				break;
			}
			
			Milestone.doSeeChapter(milestone.chapterId, uiHandler);
		}
			break;
		case 17004:
		case 17006: {//查看里程碑部分/查看里程碑宝箱列表
			GWindow gWindow = uiHandler.getGWindowByEventType(17002);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			GLinePanel lPanel = (GLinePanel)gWindow.focusWidget;
			if (lPanel == null) {
				break;
			}
			Milestone milestone = (Milestone)lPanel.getObj();
			if (milestone == null) {
				break;
			}
			
			// The menu is chosen by comparing the text of the row's 17006 label with a fixed
			// string: a match opens the reward menu, while no label or other text opens the part
			// details.
			boolean is = true;
			GLabel lLabel1 = (GLabel)lPanel.getJavaChildByEvent(17006);
			if (lLabel1 != null && lLabel1.getText().equals("Ph\u1ea7n th\u01b0\u1edfng")) {
				is = false;
			}
			if (is) {
				Milestone.doSeePartDetailsMenu(milestone, uiHandler);
			} else {
				Milestone.doSeeRewardMenu(milestone, uiHandler);
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 商店事件处理
	 * @param uiHandler
	 * @param eventType
	 */
    public static void doShopEvent(UIHandler uiHandler, int eventType) {
        // Only handlers of type 201, the shop screen, are processed.
        if ((uiHandler == null) || (uiHandler.getType() != 201)) {
            return;
        }
        if (uiHandler.getSubType() == 6) {
        }
        switch (eventType) {
            case 902:
            case 903: {
                doMenuButton(uiHandler,eventType);
            }
            break;
            case 11183: {//道具合成
                GameWorld.doItemCombin_1(uiHandler, getShopItemByWindow(uiHandler));
            }
            break;
            case 11184: {
                GameWorld.doItemCombin_2(uiHandler, getShopItemByWindow(uiHandler));
            }
            break;
            case 11517: {//道具一键合成
                // The quantity comes from an input prompt; a result of 0 sends no one-key combine
                // request.
                int shopAmount = UseByOneKey.creatInputNumUI();
                if (shopAmount != 0) {
                	GameWorld.doItemCombinByOneKey_2(uiHandler,getShopItemByWindow(uiHandler), shopAmount);
                }
            }
            break;
            case 11187: {//兑换
                GameWorld.doIntegralBuy(uiHandler, getShopItemByWindow(uiHandler));
            }
            break;
            case 20108: {
                // Event 20108 redraws the shop with the flag passed as false.
                UIHandler.updateShopUI(uiHandler, false);
            }
            break;
            case 11195: {
                PetComposite.doPetCompositeSelectMenu(uiHandler, getPetCompositeByWindow(uiHandler));
            }
            break;
            default:
            break;
        }
    }
	
	/**
	 * 排行榜事件处理
	 * @param uiHandler
	 * @param eventType
	 */
    public static void doRankEvent(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if ((uiObject == null)) {
			return;
		}
		// infoData is passed on as it is, even when the model holds none.
		InfoData infoData = uiObject.getInfoData();

		switch (eventType) {
		case 20202: {
			InfoData.doRankSelectType(uiHandler, infoData, uiHandler.getGWidgetByEventType(20203));
		}
			break;
		case 20204: {
			InfoData.doRankSelectSubType(uiHandler, infoData, uiHandler.getGWidgetByEventType(20205));
		}
			break;
		
		case 20206: {//查看自己所在的排行
			InfoData.doSeeMyRank(infoData);
		}
			break;
		
		case 20210: {//查看排行玩家信息
			// The ranking window's focus index is read first, and that position picks the player
			// to show.
			int oldFocus = getRankWindowFocusIndex(uiHandler);
			InfoData.doSeeRankPlayer(uiHandler, infoData, oldFocus);
		}
			break;
		
		default:
			// Codes not listed here go to the shared menu-button handling.
			doMenuButton(uiHandler,eventType);
			break;
		}
	}
    /**
     * “成就”界面事件处理
     * @param uiHandler
     * @param eventType
     */
    public static void doSeeAchieveEvent(UIHandler uiHandler, int eventType) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if ((uiObject == null)) {
            return;
        }
        Achieve achieve = uiObject.getAchieve();
        switch (eventType) {
            case 20602: {//我的自己的成就
                // Check type 1 shows the player's own achievements and type 2 the other player's;
                // each switch resets paging before the redraw.
                achieve.setCheckType((byte) 1);
                uiObject.doResetPageData();
                UIHandler.updatedataToSeeAchieveUI(uiHandler);
                break;
            }
            case 20603: {//其它玩家成就
                // The comparison notice appears only on the first request for another player's
                // achievements, because the flag is cleared right after; event 20605 shows the
                // same notice every time.
                if (achieve.isOtherAchieveFirstRequest) {
                    UIHandler.alertMessage("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                    achieve.isOtherAchieveFirstRequest = false;
                }
                achieve.setCheckType((byte) 2);
                uiObject.doResetPageData();
                UIHandler.updatedataToSeeAchieveUI(uiHandler);
                break;
            }
            case 20605: {
                UIHandler.alertMessage("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                break;
            }
            case 20607: {//查看成就详细信息
            	 getSeeAchieveWindowFocusIndex(uiHandler);
                break;
            }
            default: {
                doMenuButton(uiHandler,eventType);
                break;
            }
        }
    }
    
    /**
	 * 天空竞技场事件处理
	 * @param uiHandler
	 */
public static void doSkyArenaEvent(UIHandler uiHandler,int event){
	if(uiHandler==null)return;
	UIObject uiObj=uiHandler.getUIObject();
	if(uiObj==null)return;
	// With no SkyArena model nothing happens; 11710 and 11711 request watch info in modes 2 and 1.
	SkyArena skyArena=uiObj.getSkyarena();
	if(skyArena==null)return;

	switch(event){
		case 11709:{
			SkyArena.doSkyArenaPK();
		}
		break;
		
		case 11710:{
			SkyArena.doSkyArenaWatchInfo((byte) 2);
		}
		break;
		case 11711:{
			SkyArena.doSkyArenaWatchInfo((byte) 1);
		}
		break;
		case 11713:{
			SkyArena.doSkyArenaExit();
		}
		break;
		default:{
			doMenuButton(uiHandler,event);
		}
	}
}

/**
	 * “团队BOSS”界面事件处理
	 * @param uiHandler
	 */
public static void doTeamBossEvent(UIHandler uiHandler,int event){
	if(uiHandler==null)return;
	UIObject uiObj=uiHandler.getUIObject();
	if(uiObj==null)return;
	// With no TeamBoss model nothing happens; 30201 and 30202 both start doFight_2 with the boss
	// taken from the window.
	TeamBoss teamBoss=uiObj.getTeamBoss();
	if(teamBoss==null)return;
	switch(event){
		
		
		case 20003:{
			TeamBoss.doTeamBossQuit();
		}
		break;
		
		case 20007:{
			TeamBoss.doFight_1(uiHandler, getBossByUIWindow(uiHandler));
		}
		break;
		
		case 30201:{
			TeamBoss.doFight_2(teamBoss, getBossByUIWindow(uiHandler));
		}
		break;
		
		case 30202:{
			TeamBoss.doFight_2(teamBoss, getBossByUIWindow(uiHandler));
		}
		break;
		
		case 30203:{
			TeamBoss.doQuitFight();
		}
		break;
		
		case 20002:{
			// Event 20002 shows the team boss integral text in an alert.
			UIHandler.alertMessage(teamBoss.getIntegralInfo());
		}
		break;
		
		default:{
			doMenuButton(uiHandler,event);
		}
	}
}

/**
     * 仓库查询物品
     *
     * @param uiHandler :仓库界面
     */
public static boolean doStorageRefresh(UIHandler uiHandler) {
if (uiHandler == null) {
return false;
}
Player player = GameWorld.myPlayer;
if ((player == null) || (player.bag == null)) {
	return false;
}
// The search type comes from the subtype: 4 gives 2, 6 gives 3, anything else gives 1; for
// example, subtype 4 sends byte 2 in message 12026.
int searchType = 1;
short subType= uiHandler.getSubType();
if(subType==4){
	searchType=2;
}
if(subType==6){
	searchType=3;
}
//通信
player.bag.clearStorageItem();
Message sendMsg = new Message(12026);
sendMsg.putByte((byte)searchType);
boolean confirm = MsgHandler.waitForRequest(sendMsg);
if (!confirm) {
	return false;
}
Message recMsg = MsgHandler.getReceiveMsg();
if (recMsg == null) {
	return false;
}
// The reply starts with an error byte: a nonzero byte is followed by a message string that is
// shown to the player, and the method returns false; a zero byte is followed by an item count byte
// and that many encoded items.
byte errorType = recMsg.getByte();
if (errorType != 0) {
	String warning = recMsg.getString();
	UIHandler.alertMessage(warning);

} else {
	// The VIP and high-VIP storages are cleared only for their own subtypes (4 and 6) before the
	// new items are loaded.
	if(subType==4){
		player.bag.clearVipStorageItem();
	}
	if(subType==6){
		player.bag.clearHightVipStorageItem();
	}
	
	byte num = recMsg.getByte();
	Vector itemList = new Vector();
	for (int i = 0; i < num; i++) {
		Item item = Item.fromBytes(recMsg);
		itemList.addElement(item);
	}
	// After the items are loaded, item suits are recomputed from all bag equipment and the storage
	// UI is redrawn; only this path returns true.
	player.bag.initBagItem(itemList);
	GameWorld.doGetItemSuit(player.getBagAllEquip());
	UIHandler.updateDataToStorageUI(uiHandler, false);
	return true;
}
return false;
}

/**
 * 仓库的刷新，分理类
 *
 * @param uIHandler
 */
public static void doStorageRefreshMenu(UIHandler uIHandler) {
if (uIHandler == null || GameWorld.myPlayer == null) {
	return;
}
Vector v = new Vector();
Vector refValue = new Vector();

Vector cmdVector = new Vector();

// Each label is paired with a code in refValue: text 4 with -1, bag sort with 38, storage sort
// with 11194; the choice returns with code 48 and is handled by doStorageRefreshMenuSelect.
Tool.addChoiceMenu(v, GameText.getText(4), refValue, -1);

Tool.addChoiceMenu(v, "S\u1eafp x\u1ebfp t\u00fai", refValue, 38);

Tool.addChoiceMenu(v, "S\u1eafp x\u1ebfp kho", refValue, 11194);


String[] sString = Tool.getStringArrayByVector(v);
UIHandler.createChoiceMenu(sString, refValue, 120, getUIActionInstance(), (short) 48, uIHandler);
}

/**
 * 仓库的刷新，处理选择后的动作
 *
 * @param uIHandler
 */
public static void doStorageRefreshMenuSelect(UIHandler uIHandler, int selectIndex) {
if (uIHandler == null) {
	return;
}
// selectIndex is the code stored in refValue, not the menu position, so -1 from the first entry
// falls to default and does nothing.
switch (selectIndex) {
	case 38://背包理类
	{
		// The bag sort runs the equipment text action for text 82.
		processEquipTextAction(uIHandler, GameText.getText(82));
	}
	break;
	case 11194:
	{
		// The storage sort runs a full server refresh, and its boolean result is ignored here.
		doStorageRefresh(uIHandler);//查询
	}
	break;
	
	default:
	break;
}
}
    /**
     * On a subtype 3 handler, or one with status flag 512, a failed safe-lock check replaces a
     * non-null message with a player-event reply of code 2 for pType. In every case the message is
     * queued, nextSyncTime is reset, the pending player event is removed, and the parent handler,
     * if any, receives layer action 50.
     */
    private void doTwiceSureSendMsg(Message sendMsg, UIHandler uiHandler, int pType) {
        if ((uiHandler != null) && ((uiHandler.getSubType() == 3) || (uiHandler.isStatusFlag(512)))) {
            if ((!SafeLock.doSafeLockVerify()) && (sendMsg != null)) {
                sendMsg = MsgHandler.createPlayerEvent(pType, (byte) 2);
            }
        }
        MsgHandler.addSyncMessage(sendMsg);
        MsgHandler.nextSyncTime = 0L;
        GameWorld.removePlayerEvent(pType);
        UIHandler uiHandler2 = (uiHandler == null) ? null : uiHandler.getParent();
        if (uiHandler2 != null) {
            uiHandler2.notifyLayerAction(50);
        }
    }
}
