/*
 * Routes UI events from the country info, member, mission, status and country-war screens to
 * actions in Country, CountryWar, City, ListPlayer and UIHandler. Each static handler takes an
 * integer event id and a UIHandler. It pulls the UIObject and its Country or CountryWar from that
 * handler, and returns quietly when a required one is missing. A switch on the id then runs the
 * matching action, and most actions that return true are followed by a UIHandler update call that
 * redraws the open screen. Choice menus built here register the object from getUIActionInstance as
 * their listener, with a sub-type code (18, 19 or 20), so the picked option is delivered back to
 * this class. Ids that match no case are passed on to doMenuButton.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.ObjectData;
import com.hz.core.WarArmy;
import com.hz.core.WarCommand;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import java.util.Vector;

public class UIAction implements UIListener {

	/**
	 * Handles events from the country info screen. Both windows are looked up before the switch,
	 * so the building cases 7507 to 7509 read the focused building index from win1.focusIndex, and
	 * case 10508 reads the focused mission from win2.
	 */
	public static final void doCountryInfoEvent(int eid, UIHandler handler, Object obj) {
		if (handler == null) {
			return;
		}
		final UIObject uiobj = handler.getUIObject();
		if (uiobj == null) {
			return;
		}
		final Country country = uiobj.getCountry();
		if (country == null) {
			return;
		}
		// building list window
		final GWindow win1 = handler.getGWindowByEventType(7504);
		// mission list window
		final GWindow win2 = handler.getGWindowByEventType(10504);
		switch (eid) {
		case 7403:
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7404:
			Country.getCountryBuildingInfo(country);
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7405:
			UIHandler.updateCountryInfoUI(handler, country, true);
			uiobj.doLoadPageData();
			break;
		case 7406:
			Country.getCountryMainMenu(country, false);
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7407:
			Country.getCountryBuildingInfo(country);
			Country.getCountryInfo(country, (byte) 2);
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7431:
			country.doCountryApply();
			break;
		case 7430:
			Country.doEnterCountry(country, handler);
			break;
		case 7429:
			if (country.doCountryAfficheModify()) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7447:
			UIHandler.createCountryDonateUI(handler, country, (byte) 0);
			break;
		case 7507:
			// The UI is refreshed only when the removal call reports success. The same pattern of
			// acting first and redrawing only on true holds for upgrade, notice, recruit, tax and
			// enter-rate changes.
			if (country.doCountryBuildingRemove(win1.focusIndex)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7508:
			if (country.doCountryBuildingUpgrade(win1.focusIndex)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7509:
			UIHandler.alertMessage("Thông tin kiến trúc ", country.getBuildingInfo(win1.focusIndex, false), 6,
					(byte) -1, true);
			break;
		case 7703:
			// Opening a menu on oneself is skipped. Members of this country get menu flag 5 and
			// outsiders get flag 8. For example, a player whose country id equals country.id sees
			// flag 5.
			if (obj == null || ((ListPlayer) obj).getId() == GameWorld.getPlayerID()) {
				break;
			}
			int flag;
			if (GameWorld.myPlayer.getCountryId() == country.id) {
				flag = 5;
			} else {
				flag = 8;
			}
			ListPlayer.doShowPlayerMenu(handler, (ListPlayer) obj, flag);
			break;
		case 7704:
			ListPlayer.doShowPlayerMenu(handler, (ListPlayer) obj, 6);
			break;
		case 7714:
			// m1 holds the labels and m2 holds the matching Integer values, so both vectors must
			// stay index-aligned. A searchMemText of length 5, viewed from a foreign country,
			// yields values 0, 1, 2 and 4, followed by the GameText 4 entry with a null value.
			Vector m1 = new Vector();
			Vector m2 = new Vector();
			for (int i = 0; i < Define.searchMemText.length; i++) {
				// option 3 is only offered for the player's own country
				if (i == 3 && !country.isMyCountry(GameWorld.myPlayer)) {
					continue;
				}
				m1.addElement(Define.searchMemText[i]);
				m2.addElement(new Integer(i));
			}
			m1.addElement(GameText.getText(4));
			m2.addElement(null);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(m1), m2, -1, UIAction.getUIActionInstance(),
					(short) 19, handler);
			break;
		case 7715:
			// Value 0 comes first. Rank ids then follow in display order 1, 2, 3, 4, 10, 11 and 5
			// through 9, and the last entry carries -1. The value, not the position, identifies
			// the chosen rank.
			Vector n1 = new Vector();
			Vector n2 = new Vector();
			n1.addElement("Tất cả");
			n2.addElement(new Integer(0));
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 1), n2, 1);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 2), n2, 2);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 3), n2, 3);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 4), n2, 4);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 10), n2, 10);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 11), n2, 11);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 5), n2, 5);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 6), n2, 6);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 7), n2, 7);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 8), n2, 8);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 9), n2, 9);
			Tool.addChoiceMenu(n1, GameText.getText(4), n2, -1);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(n1), n2, -1, UIAction.getUIActionInstance(),
					(short) 20, handler);
			break;
		case 7718:
			// Cases 7718 to 7721 each store a status filter from 0 to 3 on the country and then
			// reset the UIObject's page data, so the list is rebuilt under that filter.
			country.searchMemberStatus = 0;
			uiobj.doResetPageData();
			break;
		case 7719:
			country.searchMemberStatus = 1;
			uiobj.doResetPageData();
			break;
		case 7720:
			country.searchMemberStatus = 2;
			uiobj.doResetPageData();
			break;
		case 7721:
			country.searchMemberStatus = 3;
			uiobj.doResetPageData();
			break;
		case 7722:
			Country.doCountryApplyAllDeal(handler, country, true);
			break;
		case 7723:
			Country.doCountryApplyAllDeal(handler, country, false);
			break;
		case 7903:
			boolean newStatus;
			// The requested state is the inverse of the current isOpenRecruit. The field itself is
			// not changed here; only doCountryRecruit acts on the new value.
			if (country.isOpenRecruit) {
				newStatus = false;
			} else {
				newStatus = true;
			}
			if (country.doCountryRecruit(newStatus)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7904:
			// The safe-lock check runs before the king check, so a player who fails verification
			// never reaches the permission message.
			if (!SafeLock.doSafeLockVerify()) {
				break;
			}
			if (!country.isKing(GameWorld.myPlayer)) {
				UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
				break;
			}
			final GWindow countryWin = handler.getGWindowByEventType(7402);
			if (countryWin != null) {
				// Moves focus to the widget of event 7405 inside window 7402 and then repeats what
				// case 7405 does: a full refresh followed by loading page data.
				countryWin.setFocus(handler.getGWidgetByEventType(7405));
				UIHandler.updateCountryInfoUI(handler, country, true);
				uiobj.doLoadPageData();
			}
			break;
		case 7905:
			if (country.doCountryTaxRateModify()) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7906:
			if (country.doCountryEnterRateModify()) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7910: // 官府指令信息
			final GWindow enterWin2 = handler.getGWindowByEventType(7907);
			// 当前是否为冷保状态
			final boolean isfree = ((Boolean) enterWin2
					.getJavaChild(enterWin2.focusIndex).getObj()).booleanValue();
			// The focused child of window 7907 carries a Boolean object. When it is true, the
			// command cannot be used yet and the handler stops.
			if (isfree) {
				UIHandler.alertMessage("Chỉ Lệnh Thư đang hồi phục, hãy đợi!");
				break;
			}
			// Command types 1, 3, 9 and 10 each go to a dedicated call. Every other type is
			// handled as a book use through doCountryBookUse.
			final byte type = country.getCommandType(enterWin2.focusIndex);
			if (type == 1) { // 改国名
				if (country.doCountryChangeName(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			} else if (type == 3) { // 天下义捐
				UIHandler.createCountryDonateUI(handler, country, (byte) 1);
			} else if (type == 9) { // 圣断
				if (country.doCountryKingCommand(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			} else if (type == 10) { // 宣战
				if (country.doCountryCreateWarCommand(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			} else {
				if (country.doCountryBookUse(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			}
			break;
		case 8012:
			boolean newOn;
			// Toggles in the same way as the recruit case: the inverse of onlineNotify is sent,
			// and the screen is redrawn only on success.
			if (country.onlineNotify) {
				newOn = false;
			} else {
				newOn = true;
			}
			if (country.doCountrySetOnlineNotify(newOn)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;

		case 10501: // 国务信息
			UIHandler.createCountryMemberMission(country, (byte) 0);
			break;

		case 10502: // 我的国务
			UIHandler.createCountryMemberMission(country, (byte) 1);
			break;

		case 10503: // 发布国务
			// Byte 1 with mission id -1 opens creation of a new mission. Case 10508 instead passes
			// byte 0 with the id of the focused mission.
			UIHandler.createCountryMission(country, handler, (byte) 1, -1);
			break;
		case 10508:
			if (win2 != null && win2.focusWidget != null) {
				// The focused widget's object is an int array, and its element 0 is passed as the
				// mission id.
				UIHandler.createCountryMission(country, handler, (byte) 0,
						((int[]) win2.focusWidget.getObj())[0]);
			}
			break;
		case 30035: // 通过国纳新
			Country.doCountryApplyDeal(handler, country, (ListPlayer) obj, true);
			break;
		case 30036: // 拒绝 国纳新
			Country.doCountryApplyDeal(handler, country, (ListPlayer) obj, false);
			break;
		default:
			// Unhandled ids reach doMenuButton only when obj is a ListPlayer. Otherwise they are
			// ignored.
			if (obj instanceof ListPlayer) {
				doMenuButton(handler, eid, (Model) obj);
			}
			break;
		}
	}

	/**
	 * 处理国会员信息事件
	 * 
	 * @param id
	 *            事件标识符
	 * @param handler
	 *            事件处理器
	 * @param item
	 *            备选项引用对象
	 * @param countryMem
	 *            国成员信息
	 */
	public static void doCountryMemberEvent(int id, UIHandler handler, Object item, Country countryMem) {
		if (handler == null) {
			return;
		}
		// The handler's sub-type selects the behaviour of event 7608. Sub-types 0 and 1 only show
		// the mission description. Sub-type 2 shows it for other players' missions and runs the
		// mission action when isMyMission is set. Any other sub-type does nothing.
		final short seq = handler.getSubType();
		switch (id) {
		case 7608: // 国会成员国务选择
			if (!(item instanceof ObjectData)) {
				break;
			}
			final ObjectData odata = (ObjectData) item;
			String des = odata.getCountryMissionDesc();
			if (seq == 0 || seq == 1) { // 会员国务信息和我的国务
				UIHandler.alertMessage(des);
			} else if (seq == 2) { // 发布国务
				if (!countryMem.isMyMission) {
					UIHandler.alertMessage(des);
				} else {
					Country.handleCountryMissionAction(odata.getCountryMission(), odata.getCountryAssignIds(), handler);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理国务信息事件
	 * 
	 * @param id
	 *            事件标识符
	 * @param handler
	 *            事件处理器
	 */
	public static final void doCountryMissionEvent(int id, UIHandler handler) {
		if (handler == null) {
			return;
		}
		// Every case below needs the country and the mission list window 9701, so the handler
		// returns early if any of them is absent.
		final UIObject uiobj = handler.getUIObject();
		if (uiobj == null) {
			return;
		}
		final Country country = uiobj.getCountry();
		if (country == null) {
			return;
		}
		final GWindow win = handler.getGWindowByEventType(9701);
		if (win == null) {
			return;
		}
		switch (id) {
		case 9709: // 发布国务设置
			Country.doCountryPublishMission(uiobj.intValue2, country);
			break;
		case 9715: // toggles the selection and adjusts the used points
			ObjectData obj = (ObjectData) win.focusWidget.getObj();
			if (obj != null) {
				// Status bit 1 marks an entry as selected. Selecting adds byte0 to usePoint and
				// deselecting subtracts it. For example, with usePoint 10 and byte0 3, selecting
				// gives 13 and deselecting brings it back to 10.
				boolean status = obj.isStatus(1);
				if (status) {
					country.usePoint -= obj.byte0;
				} else {
					country.usePoint += obj.byte0;
				}
				// The bit is flipped only after usePoint is adjusted, so the adjustment is based
				// on the state before the toggle.
				obj.setStatus(!status, 1);
				UIHandler.updateCountryMission(handler);
			}
			break;
		case 9714: // 任务简约信息
			ObjectData idata = (ObjectData) win.focusWidget.getObj();
			if (idata != null) {
				UIHandler.alertMessage(idata.getCountryMissionDesc());
			}
			break;
		case 9716: // 选择任务相关成员
			idata = (ObjectData) win.focusWidget.getObj();
			if (idata != null) {
				// Passes the mission id and getCountryRightNum of the focused entry to the member
				// assignment screen.
				UIHandler.createCountryAssignMember(country, handler, idata.getCountryMission().getId(),
						idata.getCountryRightNum());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理国状态事件
	 * 
	 * @param id
	 *            事件标识符
	 * @param handler
	 *            事件处理器
	 * @param sObj
	 *            国状态显示对象
	 */
	public static void doCountryStatusEvent(int id, UIHandler handler, Country sObj) {
		if (handler == null) {
			return;
		}
		// The sub-type decides how cases 7444 and 8010 behave. Case 7444 reloads page data only
		// for sub-type 0. Case 8010 declares war directly for sub-type 3 and otherwise opens the
		// declaration screen.
		final short seq = handler.getSubType();
		final UIObject obj = handler.getUIObject();
		if (obj == null) {
			return;
		}
		final Country country = obj.getCountry();
		if (country == null) {
			return;
		}
		// 被买卖中的国家，不进行任何操作
		if (country.sellPlayer != null) {
			return;
		}
		switch (id) {
		case 7429:
			if (country.doCountryAfficheModify()) {
				UIHandler.updateCountryStatusUI(handler, country, false);
			}
			break;
		case 7432:
			Country.doCountryActive(country.id, country);
			UIHandler.updateCountryStatusUI(handler, country, false);
			break;
		case 7443:
			// 更新国状态显示界面
			UIHandler.updateCountryStatusUI(handler, country, true);
			break;
		case 7444:
			if (seq == 0) {
				// 更新国状态显示界面
				UIHandler.updateCountryStatusUI(handler, country, true);
				obj.doLoadPageData();
			}
			break;
		case 7449:
			// This refresh requires the UIObject to have a City. Without one, the player gets a
			// message and nothing is redrawn.
			if (obj.getCity() == null) {
				UIHandler.alertMessage("Chưa tạo thành cho bản thân");
				break;
			}
			// 更新国状态显示界面
			UIHandler.updateCountryStatusUI(handler, country, true);
			break;
		case 8002: // building choice menu
			Vector m1 = new Vector();
			Vector m2 = new Vector();
			// Each building label is paired with its index as an Integer. The final GameText 4
			// entry has a null value, and the menu returns with sub-type 18.
			for (int i = 0; i < Define.buildingText.length; i++) {
				m1.addElement(Define.buildingText[i]);
				m2.addElement(new Integer(i));
			}
			m1.addElement(GameText.getText(4));
			m2.addElement(null);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(m1), m2, -1, UIAction.getUIActionInstance(),
					(short) 18, handler);
			break;
		case 8006: // 国家信息
			if (sObj != null) {
				Country.doViewCountryInfo(sObj.id);
			}
			break;
		case 11140:
		case 11141:
		case 11142:
			// The three city button ids share one path: the id itself is passed on, so
			// City.doCityMenuButton tells them apart.
			City.doCityMenuButton(id, obj.getCity(), handler);
			break;
		case 8010:
			if (seq == 3) {
				// 发起宣战
				country.doCommandCreateWarDeclare(sObj);
			} else {
				// 将要发布宣战状态
				UIHandler.createWarDeclare(handler, sObj);
			}
			break;

		case 8011: // 国家宣言信息
			if (!Tool.isNullText(country.idefinecationInfo)) {
				UIHandler.alertMessage(country.idefinecationInfo);
			}
			break;
		case 8013: // 国家信息搜寻
			GameForm.createCountrySearch().setUI(handler);
			break;
		case 8007: // 进入国家
			Country.doEnterCountry(sObj, handler);
			break;
		case 7446: // 国输入
			// Blocks until the name form returns a message. A null result leaves the country's
			// name unchanged and creates nothing.
			Message inputmsg = GameForm
					.waitForGameForm(GameForm.createCountryNameForm("Tạo quốc gia ", country.name));
			if (inputmsg != null) {
				country.name = inputmsg.getString();
				// After storing the name, the handler calls itself with event 7441 to create the
				// country. sObj is null there, and case 7441 does not read it.
				doCountryStatusEvent(7441, handler, null);
			}
			break;
		case 7441: // 生成国家
			int id1 = Country.doCreateCountry(country.name);
			// A negative id from doCreateCountry leaves the country's id and the UI untouched. A
			// non-negative id is stored and the country info is reloaded before the redraw.
			if (id1 >= 0) {
				country.id = id1;
				Country.getCountryInfo(country);
				UIHandler.updateCountryStatusUI(handler, country, false);
			}
			break;
		case 11016:
			Country.doEnterCountry(country, handler);
			break;
		case 11018:
			Country.doLeaveCountry(country);
			break;
		case 11214:
			UIHandler.createCountryInfo(country, handler, (byte) 0);
			break;
		case 11215: // 国兵营
			UIHandler.createCountryArmyUI();
			break;
		case 30111:
			// Events 30111 and 30112 differ only in the boolean passed to doWarDeclare: false for
			// the first and true for the second.
			Country.doWarDeclare(sObj, false);
			break;
		case 30112:
			Country.doWarDeclare(sObj, true);
			break;
		default:
			doMenuButton(handler, id);
			break;
		}
	}

	/**
	 * 处理国战军队列表事件
	 * 
	 * @param handler
	 *            事件处理器
	 * @param id
	 *            事件标识
	 */
	public static void doCountryWarArmyListEvent(UIHandler handler, int id) {
		// Acts only on handlers of type 131. Any other type returns immediately.
		if (handler == null || handler.getType() != 131) {
			return;
		}
		final short seq = handler.getSubType();
		final UIObject uiobj = handler.getUIObject();
		if (uiobj == null) {
			return;
		}
		final CountryWar countryWar = uiobj.getCountryWar();
		final int value1 = uiobj.intValue1;
		final int value2 = uiobj.intValue2;
		WarArmy warTeam = null;
		// warTeam is the army object on the focused widget of window 13104, and it stays null when
		// nothing is focused. Case 30051 checks for null itself. The remove, option, delete and
		// popup cases pass warTeam on as it is.
		final GWindow warGW = handler.getGWindowByEventType(13104);
		if (warGW != null && warGW.focusWidget != null) {
			warTeam = (WarArmy) warGW.focusWidget.getObj();
		}
		switch (id) {
		case 13111:
		case 13112:
			// 更新国战军队列表
			UIHandler.updateCountryWarArmyListUI(handler, true);
			break;
		case 30050: // 增加我方军队
			CountryWar.doAddArmy(handler, countryWar, value1);
			break;
		case 30062: // 移除
			CountryWar.doRemoveArmy(handler, warTeam);
			break;
		case 30063: // 军队选项
			// Sub-type 0 inserts the army using uiobj.intValue2. Sub-type 1 opens the build screen
			// for the war. Other sub-types do nothing.
			if (seq == 0) {
				CountryWar.doInsertArmy(handler, value2, warTeam);
			} else if (seq == 1) {
				UIHandler.createCountryWarOpeBuild(countryWar, warTeam, handler);
			}
			break;
		case 30064:
			CountryWar.doDeleteArmy(handler, warTeam);
			break;
		case 30051:
			if (warTeam != null) {
				warTeam.refreshSprite();
				UIHandler.createEscortTeamUI(warTeam.getModelArray(), (byte) 1);
			}
			break;
		case 30058:
			UIHandler.createWarBuildSelectMenu(handler);
			break;
		case 30068:
			UIHandler.createWarArmyPopupMenu(handler, warTeam);
			break;
		default:
			doMenuButton(handler, id);
			break;
		}
	}

	/**
	 * 处理国战指令列表事件
	 * 
	 * @param handler
	 *            事件处理器
	 * @param id
	 *            事件标识
	 */
	public static void doCountryWarCommandEvent(UIHandler handler, int id) {
		// Acts only on handlers of type 135. The command comes from the focused widget of window
		// 13501, and it may be null.
		if (handler == null || handler.getType() != 135) {
			return;
		}
		WarCommand warCommand = null;
		final GWindow warGW = handler.getGWindowByEventType(13501);
		if (warGW != null && warGW.focusWidget != null) {
			warCommand = (WarCommand) warGW.focusWidget.getObj();
		}
		switch (id) {
		case 30066:
			CountryWar.doUseCommand(warCommand);
			break;
		case 30067:
			if (warCommand == null) {
				break;
			}
			// Shows the command's getInfo text under the title GameText 15.
			final String title = GameText.getText(15);
			final String des = warCommand.getInfo();
			UIHandler.alertMessage(title, des, 20, true);
			break;
		default:
			break;
		}
	}
}
