/*
 * Turns a menu-button id into one game action: opening a screen, queuing a server message, or
 * changing a global flag in GameCanvas or GameWorld. doMenuButton first takes the UIObject behind
 * the calling handler, and that object's ChatMsg, so chat cases can act on the message the menu
 * was opened from. The Model argument is the target of player-specific actions such as friend
 * requests, duels, mail or team changes. After a relation or team change succeeds, the matching
 * screen is refreshed through notifyLayerAction: 120 for the relation list and 116 for team views.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.core.ActivityData;
import com.hz.core.Authentication;
import com.hz.core.ChargeActivity;
import com.hz.core.ChatUp;
import com.hz.core.City;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.CountryBoss;
import com.hz.core.Enchant;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.Marry;
import com.hz.core.NewArena;
import com.hz.core.PayDescribe;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.SkyArena;
import com.hz.core.SpriteGuide;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMap;
import com.hz.main.WorldPanel;

public class UIAction implements UIListener {
	/**
	 * iValue picks the action. uiHandler may be null or may hold something other than a UIObject,
	 * and then uiObject and msg stay null, so the chat-message cases do nothing. scource is the
	 * model the menu was opened for and may be null; most of the cases that use it check it first.
	 */
	public static final void doMenuButton(UIHandler uiHandler,int iValue,Model scource){
		UIObject uiObject=null;
		// The instanceof test guards the cast and is also false when getObj returns null, so no
		// separate null check is needed.
		if(uiHandler!=null && uiHandler.getObj() instanceof UIObject){
			uiObject=(UIObject)uiHandler.getObj();
		}
		// msg stays null unless a UIObject was found, which the 11041, 11250, 11251 and 11286
		// branches depend on.
		ChatMsg msg=null;
		if(uiObject!=null){
			msg=uiObject.getChatMsg();
		}
		switch (iValue) {
		// Clears both the stored advertisement and its show flag, then redraws the world panel
		// icons so the panel reflects the dismissal.
		case 53:
			GameCanvas.advertisementgame=null;
			GameCanvas.isshowgamead=false;
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 51:
			// The URL is opened only when an advertisement is stored; it is then cleared exactly
			// as in case 53, so each advertisement is opened at most once.
			if(GameCanvas.advertisementgame!=null){
				Tool.platformRequest(GameCanvas.advertisementgame.adUrl);
				GameCanvas.advertisementgame=null;
				GameCanvas.isshowgamead=false;
				UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			}
			break;
		case 184:
			// Case 184 here and case 11367 further down both load the same cost-reward lists.
			CostReward.getCostRewardLists();
			break;
		case 902://返回上一页
		case 903://进入下一页
			// Both paging ids go to the same UIObject method, which receives the id itself and so
			// can tell previous (902) from next (903).
			if(uiObject!=null){
				uiObject.doUpAndDownPageEvent(iValue);
			}
			break;
		case 935://玩家信息
		case 11209:// 角色
			UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, -1);
			break;
		case 11208://玩家信息（属性）
			UIHandler.createWorldEquipUI(GameWorld.myPlayer,0);
			break;
		case 936://信箱
		case 11204:
			UIHandler.createMailUI((byte)0);
			break;
		case 937:// 修理装备
			// The buffer starts with a fixed header and is handed to isDestroyEquip before being
			// shown whole, so whatever that call adds appears after the header.
			StringBuffer breakEquip = new StringBuffer();
			breakEquip.append("Hãy vào tiệm trang bị sửa trang bị!\nCác trang bị hỏng");
			GameWorld.myPlayer.bag
			.isDestroyEquip(false, breakEquip);
			UIHandler.alertMessage(breakEquip.toString());
			break;
		case 938:// 附近的玩家
			// Opens the nearby-player list in mode 1; the 11210/11225 branch opens the same list
			// in mode 0.
			UIHandler.createNearPlayerUI(1);
			break;

		case 941:
		case 11249://左边
			UIHandler.createPlayerEventUI();
			break;

		case 942:// 聊天记录
			// Always opens chat history on channel 5, whereas case 11205 picks 5 or -1 depending
			// on the player's tab status.
			UIHandler.createChatMsgUI(5);
			break;
		case 944://一键升到5级
			GameWorld.doWorldTouristFiveLevel();
			break;
		case 945://主角快速补充
			GameWorld.doQuickAddHP(GameWorld.myPlayer);
			break;
		case 946://宠物信息
			UIHandler.createPetInfoUI(GameWorld.getPlayerPet(),null);
			break;
		case 947://宠物快速补充
			GameWorld.doQuickAddHP(GameWorld.getPlayerPet());
			break;




		case 11000:// 私聊
			GameForm.createPrivateChatForm(scource,false);
			break;
		case 11001:// 添加好友
			if(scource!=null){
				// The first byte selects the relation list: 0 here for friends, 1 in case 11002
				// for the blacklist. The relation screen (UI type 60) is refreshed with action 120
				// only when the request returns true and that screen is open.
				if(ListPlayer.doRelationAddMsg((byte)0,(byte)1, new Integer(scource.getId()))){
					UIHandler handler = UIHandler.getUIByType(60);
					if(handler!=null){
						handler.notifyLayerAction(120);
					}
				}
			}
			break;
		case 11002:// 添加黑名单
			if(scource!=null){
				if(ListPlayer.doRelationAddMsg((byte)1, (byte)1, new Integer(scource.getId()))){
					UIHandler handler = UIHandler.getUIByType(60);
					if(handler!=null){
						handler.notifyLayerAction(120);
					}
				}
			}
			break;
		case 11003:// 决斗
			if(scource!=null){
				// The duel request is queued with addSyncMessage and the notice is shown at once,
				// without waiting for the other player's answer.
				MsgHandler.addSyncMessage(
						MsgHandler.createPKAskMsg(scource.getId()));
				UIHandler.alertMessage("Đã gửi yêu cầu quyết đấu cho đối phương, hãy đợi!");

			}
			break;
		case 11004:// 邀请加入国家
			if(scource!=null){
				// The country invite is queued only after the safe-lock check passes; otherwise
				// nothing is sent.
				if(SafeLock.doSafeLockVerify()){
					// 验证安全锁
					MsgHandler.addSyncMessage(
							MsgHandler.createCountryInvite(scource.getId()));
				}
			}
			break;
		case 11005:// 城市信息
			UIHandler.createCityInfoUI(City.doViewCityInfo(scource.getId()));
			break;
		case 11006:// 发送邮件
			if(scource!=null){
				UIHandler.createMailSendUI(scource.getName(),(byte)2);
			}
			break;
		case 11007:
			ShopItem.doPlayerShopListMsg(scource);
			break;
		case 11008:// 邀请入队
			ListPlayer.doInviteTeamMsg(
					GameWorld.myPlayer,scource);
			break;
		case 11009:// 加入队伍
			ListPlayer.doJoinTeamMsg(
					GameWorld.myPlayer,scource);
			break;
		case 11010:// 查看
			if(scource!=null){
				// Type 3 models are loaded into a fresh ListPlayer, and the view opens only if
				// that load succeeds. Type 5 models must also be Mercenary instances before they
				// are cast and their info is requested.
				if(scource.getType()==3){
					ListPlayer player=new ListPlayer();
					if(ListPlayer.doSeePlayerMsg(scource, player))
						UIHandler.createSeePlayerUI(player, 
								ListPlayer.getUIIntoType(uiHandler));
				}else if(scource!=null && scource.getType()==5 
						&& scource instanceof Mercenary){
					if(Mercenary.doMercenaryInfoMsg((Mercenary)scource, 
							scource.getId(),false)){
						UIHandler.createMercenaryInfoUI((Mercenary)scource, 
								(short)3, null);
					}
				}
			}
			break;
		case 11011:// 删除好友
			if(scource!=null){
				// uiHandler is replaced by the relation screen whatever handler raised the event,
				// and the delete tag comes from that screen's entry type. For example, entry type
				// 19 gives tag 7, entry type 3 gives tag 1, and any unlisted type keeps tag 0.
				uiHandler = UIHandler.getUIByType(60);
				byte tag=0;
				int rlType=ListPlayer.getUIIntoType(uiHandler);
				if(rlType==2)
					tag=0;//好友
				else if(rlType==3)
					tag=1;//黑名单
				else if(rlType==19)
					tag=7;//最近联系
				if(ListPlayer.doRelationDelMsg(tag,scource.getId())){
					if(uiHandler!=null){
						uiHandler.notifyLayerAction(120);
					}
				}
			}
			break;
		case 11012:// 解散队伍
			// Team actions refresh the handler that raised the event, not a looked-up one, and
			// only when the team message reports success.
			if(ListPlayer.doDelTeamMsg(GameWorld.myPlayer)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11013:// 退出队伍
			if(ListPlayer.doLeaveTeamMsg(GameWorld.myPlayer)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11014:// 剔除队伍
			if(ListPlayer.doKickTeamerMsg(GameWorld.myPlayer, scource)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11015:// 转让队伍
			if(ListPlayer.doChangeLeaderMsg(GameWorld.myPlayer, scource)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11018:// 开除国家
			Country.doCountryDelMem(uiHandler,scource);
			break;
		case 11036://名片
			UIHandler.createPlayerCardUI(scource, PlayerCard.doGetPlayerCard(scource));
			break;
		case 11038:
			UIHandler.createPhotoListUI(scource);
			break;
		case 11041:
			if(msg!=null){
				msg.doGetLuckMoney();
			}
			break;
		case 11161:// 职位调整
			Country.doCountryAdjustJob(uiHandler,scource);
			break;
		case 11162:// 设置国王
			Country.doCountryBecomeKing(uiHandler,scource);
			break;
		case 11182:
				GameWorld.doItemIntegral_2(uiHandler);
			break;
		case 11198:// 强化
			Enchant.doItemEnChant(uiHandler,(byte)2);
			break;
		case 11200:
			UIHandler.createWorldGridMenu();
			break;
		case 11201:// 装备
			UIHandler.createWorldItemListUI(GameWorld.myPlayer,
					(byte)0, null,null,null);
			break;
		case 11202:
			UIHandler.createSystemSetUI();
			break;
		case 11203:// 我的佣兵
			UIHandler.createMercenaryListUI(GameWorld.myPlayer,
					(byte)2);
			break;
		case 11205:// 聊天
			// The chat list opens on channel 5 when isTabStatus(32768) is true and on -1
			// otherwise.
			UIHandler.createChatMsgUI(GameWorld.myPlayer.isTabStatus(
					32768)?5:-1);
			break;
		case 11206:
			GameForm.createChatForm(-1, true);
			break;
		case 11207:// 玩家信息（任务）
			UIHandler.createPlayerMissionListUI(
					(byte)0, 12);
			break;
		case 11210://附近
		case 11225:
			GameWorld.myPlayer.isPlayerTeam();
			UIHandler.createNearPlayerUI(0);
			break;
		case 11211:// 详细国家
			Country.doViewCountryStatus(GameWorld.myPlayer.getCountryId());
			break;
		case 11212:// 所在城市
			UIHandler.createCityInfoUI(City.doViewCityInfo(GameWorld.myPlayer.getId()));
			break;
		case 11213://佣兵
			UIHandler.createMercenaryListUI(GameWorld.myPlayer,
					(byte)1);
			break;
		case 11214:// 国战
			Country.doViewCountryInfo(GameWorld.myPlayer.getCountryId());
			break;
		case 11216:
			UIHandler.createPlayerMissionListUI(
					(byte)0, 13);
			break;
		case 11217://活动
			UIHandler.createActivityListUI((byte)1);
			break;
		case 11218://怪物图鉴
			UIHandler.createMonsterListUI();
			break;
		case 11219://好友
			UIHandler.createRelationListUI((byte)0, uiHandler);
			break;
		case 11220:// 我的成就
			UIHandler.createAchieveManageUI();
			break;
		case 11221:// 我的相册
			UIHandler.createPhotoAlbumsListUI();
			break;
		case 11222://照片
			UIHandler.createPhotoListUI(GameWorld.myPlayer);
			break;
		case 11223:// 玩家信息（元素）
			UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, 34);
			break;
		case 11224:// 称号
			UIHandler.createWorldEquipUI(GameWorld.myPlayer,1);
			break;
		case 11226:// 副本队伍信息
			UIHandler.createKeyTeamUI();
			break;
		case 11227:// 游戏公告
			UIHandler.alertMessage("Thông báo game",GameCanvas.gameNotice);
			break;
		case 11228:// 切换账号
			// maxVIP is reset to -1 before the logout message is sent with mode 1; the plain exit
			// in case 11231 uses mode 3 and leaves maxVIP unchanged.
			Model.maxVIP=-1;
			GameWorld.doLogOutMsg((byte)1,true);
			break;
		case 11229://设置
			UIHandler.createSettingUI(GameWorld.myPlayer);
			break;
		case 11230://重生
			GameWorld.doJumpRebornMap();
			break;
		case 11231://退出
			GameWorld.doLogOutMsg((byte)3,true);
			break;
		case 11232:// 刷新
			// The icons are redrawn first, and the refresh request then goes through
			// waitForRequest rather than the addSyncMessage queue used by the other cases.
			UIHandler.updateWorldIconPoint();
			MsgHandler.waitForRequest(
					MsgHandler.createWorldDataReflashMsg());
			break;
		case 11234:// 摆摊
			GameWorld.doStallStart(uiHandler);
			break;
		case 11235:// 收摊
			GameWorld.doStallEnd(uiHandler);
			break;
		case 11236:// 交易记录
			GameWorld.doStallRecord();
			break;
		case 11237:// 装备元素
			UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, 31);
			break;
		case 11241://我的当前聊天
			if(uiHandler!=null){
				// The chat window is found by event type 5, and its object must be an Integer
				// channel value, because it is cast before createChatForm is called.
				GWindow g=uiHandler.getGWindowByEventType(5);
				if(g!=null && g.getObj()!=null){
					GameForm.createChatForm((Integer)g.getObj(),false);
				}
			}
			break;
		case 11242://聊天频道
			UIHandler.createChatMsgChannelUI();
			break;
		case 11244:
			PayDescribe.doPayDesList(null);
			break;
		case 11245://拍照
			Photo.enterCamera((byte)0);
			break;
		case 11246:
			if(scource!=null){
				UIHandler.createMailSendUI(scource.getClientUid(false),
						(byte)3);
			}
			break;
		case 11247:
			GameWorld.doQuitGame();
			break;
		case 11248://飞行点
			GameWorld.doRelationFlyAction(scource);
			break;
		case 11250://查看物品
			if(msg!=null){
				msg.doViewChatItem(scource);
			}
			break;
		case 11251:
			if(msg!=null){
				msg.doViewChatMission(scource);
			}
			break;
		case 11252://拜师傅
			ListPlayer.doRelationAddMaster(scource);
			break;
		case 11253://解除关系
			if(ListPlayer.doRelationDelMaster(scource)){
				// Same refresh pattern as adding a relation: the relation screen is looked up
				// again and refreshed with action 120 only after a successful removal.
				uiHandler = UIHandler.getUIByType(60);
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(120);
				}
			}
			break;
		case 11254://更改角色名
			GameWorld.doModifyActorName();
			break;
		case 11255://更改玩家名
			GameWorld.doModifyPlayerName();
			break;
		case 11256://系统设置
			UIHandler.createSettingUI(GameWorld.myPlayer);
			break;
		case 11258://绑定手机
			GameWorld.doBindTelephone(true);
			break;
		case 11259://防沉迷
			GameWorld.doPlayerManage();
			break;
		case 11260:
			UIHandler.createSettingUI(GameWorld.myPlayer);
			break;
		case 11261://联系客服
			UIHandler.alertMessage("Liên hệ CS:  Có thể vào game –Hệ thống - Liên hệ CS. Liên lạc thư với CS, CS thông qua thư trả lời các vấn đề của bạn.\nEmail: hotro@mail.example\nHotline: 1900 0000");
			break;
		case 11262://检查版本
			if(true){
				GameWorld.doVesionCheck();
			}else{
				UIHandler.alertMessage("Chức năng này chưa mở!");
			}
			break;
		case 11264:
			GameWorld.doResetPassword();
			break;
		case 11265://忘记密码
			GameWorld.doFindPassword();
			break;
		case 11266://取消绑定
			GameWorld.doCancelBind();
			break;
		case 11270://更改密码
			GameWorld.doChangePassword();
			break;
		case 11280://观战
			if(scource!=null){
				GameWorld.doBattleSeeInter(scource.getId());
			}
			break;
		case 11281://世界地图
			WorldMap.doEnterWorldMap();
			break;
		case 11282://国战排行
			UIHandler.createWarTopUI((byte)0);
			break;
		case 11283:// 国战地图
			UIHandler.createCountryStatusUI(new Country(-1), 
					(byte)1);
			break;
		case 11284: // 玩家BUFF
			// The buff text is built before the branch. It is shown as a plain alert when there is
			// no player or no playerTurnMonster, and otherwise it is passed on to
			// PlayerTurnMonster.
			String msgStr=GameWorld.doViewMyPlayerBuffInfo();
			if(GameWorld.myPlayer==null || GameWorld.myPlayer.playerTurnMonster==null){
				UIHandler.alertMessage(msgStr);
			}else{
				PlayerTurnMonster.doSeeTurnMonsterInfo(msgStr);
			}
			break;
		case 11286://国家信息
			// The country id comes from the chat message the menu was opened on, so nothing
			// happens without one.
			if(msg!=null)
				Country.doViewCountryInfo(msg.countryID);
			break;
		case 11287://排行
			UIHandler.createRankListUI();
			break;
		case 11288://安全锁
			SafeLock.createSafeLockChooiceMenu();
			break;
		case 11289://寄售
			// The consignment action is delegated to doActorBuyEvent together with the menu id.
			doActorBuyEvent(uiHandler, iValue);
			break;
		case 11290://成就
		case 11291://成就详情
			// One screen serves both ids; the second argument is true only for 11291.
			UIHandler.createSeeAchieveUI(scource,iValue==11291);
			break;
		case 11292:// 角色
			// The sell-info cases differ only in the category byte: 1, 2, 4, 6, 7 and 8 here, and
			// 9 in case 11315.
			ListPlayer.doSeeSellActorInfo(scource,(byte)1,null);
			break;
		case 11293:// 装备
			ListPlayer.doSeeSellActorInfo(scource,(byte)2,null);
			break;
		case 11294:// 元素
			ListPlayer.doSeeSellActorInfo(scource,(byte)4,null);
			break;
		case 11295:
			ListPlayer.doSeeSellActorInfo(scource,(byte)6,null);
			break;
		case 11296:// 稀有道具
			ListPlayer.doSeeSellActorInfo(scource,(byte)7,null);
			break;
		case 11297:// 特殊道具
			ListPlayer.doSeeSellActorInfo(scource,(byte)8,null);
			break;
		case 11299:// 玩家名片 //发送邮件
			if(scource!=null){
				// A temporary type-3 Model carries the listing's owner id only so getClientUid can
				// produce the mail recipient. Case 11246 instead uses scource's own client uid.
				Model model=new Model((byte)3);
				model.setId(((ListPlayer)scource).getOwnerId());
				UIHandler.createMailSendUI(model.getClientUid(false),(byte)3);
			}
			break;
		case 11301://绑定手机
			GameWorld.doBindTelephone(false);
			break;
		case 11302:// VIP摆摊
			ListPlayer.doOpenVIP(null,null);
			break;
		case 11305:// 我的门派
			UIHandler.createMasterListUI();
			break;
		case 11306://抽奖
			UIHandler.createLotteryDrawUI((byte)0,20902);
			break;
		case 11309://报名活动
			ActivityData.doMixServerActivityActorJoin();
			break;
		case 11310://取消活动
			ActivityData.doMixServerActivityActorCancel();
			break;
		case 11311://报名活动
			ActivityData.doMixServerActivityCountryJoin();
			break;
		case 11312://取消活动
			ActivityData.doMixServerActivityCountryCancel();
			break;
		case 11314://护送与抢劫
            UIHandler.createNewEscortRobListUI();
			break;
		case 11315://宠物
			ListPlayer.doSeeSellActorInfo(scource,(byte)9,null);
			break;
		case 11317://此功能未开放
			UIHandler.alertMessage("Chức năng này chưa mở!");
			break;
		case 11318://智能向导
			SpriteGuide.doSpriteGuide((byte)2, null,null);
			break;
		case 11319://关闭挂机
			// Clearing this static flag turns off auto-fight, and the icons are redrawn so the
			// world panel matches the new state.
			GameWorld.TAG_IS_AUTO_FIGHT_FLAG=false;
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 11321://时装店
			GameWorld.doBrowseShop((short)4,null);
			break;
		case 11322://竞技场(天空城)
			SkyArena.doEnterSkyArena(null,true);
			break;
		case 11324://国家BOSS
			CountryBoss.processCountryBoss(true,null);
			break;
		case 11326://国家BOSS活动
			CountryBoss.doCountryBossActivity();
			break;
		case 11330://宠物洗练
			UIHandler.createPetRaidersUI();
			break;
		case 11331://坐骑洗练
			UIHandler.createMountRaidersUI();
			break;
		case 11332://玩家洗练
			UIHandler.createPlayerRaidersUI();
			break;
		case 11333://我要洗练
			PlayerRaiders.doApplyPlayerRaiders();
			break;
		case 11334://悬赏领取
			GameWorld.doGetWardItem();
			break;
		case 11335://随机奖励领取
			GameWorld.doGetRandomNpcAward();
			break;
		case 11336://设置好友备注
			// Only a non-null target can have its friend remark changed.
			if(scource!=null)
				ListPlayer.doChangeFriendRemards(scource);
			break;
		case 11337://实名认证
			GameWorld.doBindIDCard();
			break;
		case 11339://交易平台
			GameWorld.doTradePlatSSOLink();
			break;
		case 11340://邀请好友领取
			GameWorld.doGetInvite();
			break;
		case 11341://皮肤购买
			GameWorld.doBrowseShop((short)10007,null);
			break;
		case 11344://抽奖
			LoginLotteryDraw.doEnter();
			break;
		case 11346:// ChatUp
			ChatUp.doChatUp(scource.getId());
			break;
		case 11348://在线奖励
			UIHandler.createOnLineRewardUI();
			break;
		case 11350://婚宴邀请函
			Marry.doMarryInvitationCard((byte)1);
			break;
		case 11351://宴会邀请函
			Marry.doMarryInvitationCard((byte)2);
			break;
		case 11352://远征组队
			UIHandler.createCopyUI();
			break;
		case 11353://鸿运当头活动
			ChargeActivity.doGetChargeActivityLists();
			break;
		case 11355://查看战阵
			Skill.doWorldSeeFormation();
			break;
		case 11360: //斗神封将
			NewArena.doEnter(false);
			break;
		case 11362: //实名认证
			Authentication.createIdentifyChooiceMenu();
			break;
		case 11363:
			NewArena.doActive();
		case 11367:
			CostReward.getCostRewardLists();
			break;
		case 30104:
			// War-army events are delegated to doWarArmyEvent together with the handler and menu
			// id.
			doWarArmyEvent(uiHandler, iValue);
			break;
		}
	}
}
