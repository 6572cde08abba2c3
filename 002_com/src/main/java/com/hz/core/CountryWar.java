/*
 * Keeps the client's picture of one country war and sends the player's war actions to the server.
 * doGetWarStatus fills the fields from one status reply, read strictly in field order, and the
 * list readers fetch other replies on demand. The four army actions (add, remove, insert, delete)
 * all go through doArmyAction, which on success re-reads the whole status and refreshes the war
 * screen (UI type 130) and the army list page (UI type 131). The current war is the shared
 * GameCanvas.countryWar: the permission checks read it and doQuitCountryWar clears it. Building
 * places run from 0 to BUILD_NUM - 1, with the attacker's six first and the defender's six after.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** A country war in progress (GameCanvas.countryWar). */
public class CountryWar {

	/**
	 * Message type codes: each request is built as new Message(code), and the method that sends it
	 * reads the reply fields back in a fixed order.
	 */
	public static final int MSG_WAR_STATUS = 33601;
	public static final int MSG_ARMY_LIST = 33602;
	public static final int MSG_ARMY_ADD = 33603;
	public static final int MSG_ARMY_REMOVE = 33604;
	public static final int MSG_ARMY_INSERT = 33605;
	public static final int MSG_ARMY_DELETE = 33606;
	public static final int MSG_COMMAND_USE = 33607;
	public static final int MSG_WAR_QUIT = 33608;
	public static final int MSG_VIEW_ARMY_LIST = 33609;
	public static final int MSG_REPORT_LIST = 33610;

	/**
	 * Places 0..5 belong to the attacker and 6..11 to the defender, and pos % SIDE_BUILD_NUM gives
	 * the building kind, so place 8 is the defender's kind 2.
	 */
	public static final int SIDE_BUILD_NUM = 6;
	public static final int BUILD_NUM = SIDE_BUILD_NUM * 2;
	/**
	 * Indexed by building kind 0..5 and shared by both sides; getBuildName picks the entry with
	 * pos % SIDE_BUILD_NUM.
	 */
	public static final String[] BUILD_NAMES = new String[] { "Đại doanh", "Cổng thành", "Tháp tên", "Kho lương",
			"Doanh trại", "Tiền đồn" };

	/** Side of the local player: attacker or defender. */
	public static final byte SIDE_ATTACK = 0;
	public static final byte SIDE_DEFEND = 1;

	public String attackCountryName = "";
	public String defendCountryName = "";
	/**
	 * Set by each status read and compared with getBuildSide(pos) to tell own places from enemy
	 * ones.
	 */
	public byte mySide;
	/** Seconds left when the status was read, and the time it was read. */
	public int leftTime;
	/**
	 * readTime is taken right after leftTime is read, so getLeftTime can count down locally
	 * without asking the server again.
	 */
	public long readTime;
	public String statusInfo = "";
	/** Buildings by place (null when unknown). */
	public WarBuild[] builds = new WarBuild[BUILD_NUM];
	/** Ids of the players who may command the armies. */
	public Vector operatorIds = new Vector();
	/** My team, null when I am in none. */
	public WarArmy myArmy;
	/** War commands (WarCommand). */
	public Vector commandList = new Vector();
	/** Armies fighting now (WarArmy), the reports (String). */
	public Vector viewArmyList = new Vector();
	public Vector reportList = new Vector();

	/** Name of a building place; withSide puts the side (attack / defence) first. */
	public static String getBuildName(byte pos, boolean withSide) {
		// An out-of-range place gives "?" instead of throwing. Example: pos 7 gives kind 7 % 6 =
		// 1, and with withSide it gets the defender prefix because 7 >= 6.
		if (pos < 0 || pos >= BUILD_NUM) {
			return "?";
		}
		String n = BUILD_NAMES[pos % SIDE_BUILD_NUM];
		if (!withSide) {
			return n;
		}
		return (pos < SIDE_BUILD_NUM ? "Công " : "Thủ ") + n;
	}

	/** Side a place belongs to. */
	public static byte getBuildSide(int pos) {
		// There is no range check here: every pos at or above SIDE_BUILD_NUM, including ones past
		// BUILD_NUM, counts as defender, and every negative pos counts as attacker.
		return pos < SIDE_BUILD_NUM ? SIDE_ATTACK : SIDE_DEFEND;
	}

	public boolean isEnemyBuildPos(byte pos) {
		// doAddArmy uses this to refuse stationing on enemy places, and doUIOpeTouchBuild uses it
		// to hide the stationing menu entry.
		return getBuildSide(pos) != mySide;
	}

	/** Whether the player may command the armies of the war now going on. */
	public static boolean isOpeArmy(Player player) {
		CountryWar cw = GameCanvas.countryWar;
		if (cw == null || player == null) {
			return false;
		}
		// Vector.contains compares with equals, so a new Integer holding the id matches the stored
		// ones.
		return cw.operatorIds.contains(new Integer(player.getId()));
	}

	/** The building place a war map window points at. */
	public static int getWindowBuildPos(GWindow win) {
		// -1 means no place; doAddArmy and doInsertArmy reject it through their range checks.
		if (win == null || win.focusWidget == null) {
			return -1;
		}
		// The focused widget's object decides first: a WarBuild gives its own place, an Integer is
		// taken as the place, and anything else falls back to the focus index.
		Object obj = win.focusWidget.getObj();
		if (obj instanceof WarBuild) {
			return ((WarBuild) obj).buildPos;
		}
		if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		}
		return win.focusIndex;
	}

	public WarArmy getMyArmy() {
		return myArmy;
	}

	public WarBuild getBuild(int pos) {
		if (pos < 0 || pos >= BUILD_NUM) {
			return null;
		}
		// Returns null both for places the last status reply did not list and for out-of-range
		// positions.
		return builds[pos];
	}

	/** Seconds left now. */
	public int getLeftTime() {
		// Example: leftTime 300 read 125900 ms ago gives passed 125 (integer division drops the
		// 900 ms) and 175 seconds left. Once the time runs out, the result stays at 0.
		long passed = (System.currentTimeMillis() - readTime) / 1000;
		int left = (int) (leftTime - passed);
		return left > 0 ? left : 0;
	}

	/** The situation: the two countries, the time left, the buildings of both sides. */
	public String getStatusText() {
		StringBuffer buf = new StringBuffer();
		buf.append("Công: ").append(attackCountryName).append("\n");
		buf.append("Thủ: ").append(defendCountryName).append("\n");
		int left = getLeftTime();
		// Prints minutes and zero-padded seconds: 65 seconds prints 1:05 and 600 prints 10:00.
		buf.append("Còn lại: ").append(left / 60).append(":").append(left % 60 < 10 ? "0" : "").append(left % 60).append("\n");
		if (!Tool.isNullText(statusInfo)) {
			buf.append(statusInfo).append("\n");
		}
		// Only places with data are listed, attacker places first, each prefixed with its side.
		for (int i = 0; i < BUILD_NUM; i++) {
			WarBuild wb = builds[i];
			if (wb != null) {
				buf.append(getBuildName((byte) i, true)).append(": ").append(wb.getHPInfo()).append(" (")
						.append(wb.getArmyNumInfo()).append(")\n");
			}
		}
		return buf.toString();
	}

	/**
	 * My team: byte n (0 none), n x member (int id, String name, short level, byte job, int icon1,
	 * int icon2, int icon3, int hp, int hpMax), byte buildPos.
	 */
	private static WarArmy readMyArmy(Message msg) {
		// The count is a signed byte, so 0 and negative values both mean no team, and buildPos is
		// then not read.
		int n = msg.getByte();
		if (n <= 0) {
			return null;
		}
		WarArmy army = new WarArmy();
		army.modelList = new Vector();
		for (int i = 0; i < n; i++) {
			Player p = new Player();
			p.setId(msg.getInt());
			p.setName(msg.getString());
			p.setLevel(msg.getShort());
			p.setJob(msg.getByte());
			p.setIcon1(msg.getInt());
			p.setIcon2(msg.getInt());
			p.setIcon3(msg.getInt());
			p.hp = msg.getInt();
			p.hpMax = msg.getInt();
			army.modelList.addElement(p);
		}
		// buildPos comes after all members, so the member loop must consume every member field
		// first.
		army.buildPos = msg.getByte();
		// The member count is taken from the header byte, not from modelList.
		army.armyPlayerNum = (byte) n;
		army.leader = army.getLeader();
		return army;
	}

	/** Reads the war's status. */
	public boolean doGetWarStatus() {
		// When the reply is null, every field keeps its previous value and false is returned.
		Message msg = MsgHandler.requestData(new Message(MSG_WAR_STATUS));
		if (msg == null) {
			return false;
		}
		// The skipped ids are still read so that the following strings line up with the reply.
		msg.getInt(); // war id
		msg.getInt(); // attack country id
		attackCountryName = msg.getString();
		msg.getInt(); // defend country id
		defendCountryName = msg.getString();
		mySide = msg.getByte();
		leftTime = msg.getInt();
		readTime = System.currentTimeMillis();
		statusInfo = msg.getString();
		// A fresh array is built so that places missing from this reply become null instead of
		// keeping old data.
		builds = new WarBuild[BUILD_NUM];
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			byte pos = msg.getByte();
			short hp = msg.getShort();
			short hpMax = msg.getShort();
			WarBuild wb = new WarBuild(pos, hp, hpMax);
			wb.buildLevel = msg.getByte();
			// Java evaluates arguments left to right, so the first of the two bytes goes to the
			// first parameter.
			wb.setArmyNum(msg.getByte(), msg.getByte());
			// Entries with a place outside 0..BUILD_NUM - 1 are still read in full, which keeps
			// the stream aligned, but they are dropped.
			if (pos >= 0 && pos < BUILD_NUM) {
				builds[pos] = wb;
			}
		}
		operatorIds = new Vector();
		int m = msg.getByte();
		for (int i = 0; i < m; i++) {
			operatorIds.addElement(new Integer(msg.getInt()));
		}
		// This read comes after the operator ids and before the command count, matching the order
		// of the reply.
		myArmy = readMyArmy(msg);
		commandList = new Vector();
		int k = msg.getByte();
		for (int i = 0; i < k; i++) {
			commandList.addElement(WarCommand.fromBytes(msg));
		}
		return true;
	}

	/** One page of armies for the army list (131): tab 13111 ours, 13112 the enemy's. */
	public static Object[] doArmyListMsg(CountryWar cw, int buildPos, int tab, int start, int num) {
		// Returns { Vector of WarArmy, Integer total }, or null when no war is given or the
		// request fails. total counts the armies over all pages, while n counts only this page.
		if (cw == null) {
			return null;
		}
		Message msg = new Message(MSG_ARMY_LIST);
		// Only tab 13112 asks for the enemy side (1); any other tab value sends 0.
		msg.putByte((byte) (tab == 13112 ? 1 : 0));
		msg.putByte((byte) buildPos);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			WarArmy army = WarArmy.fromBytes(msg);
			// Each army in this reply carries a status byte after its own data, which the view
			// list reply does not have.
			army.armyStatus = msg.getByte();
			army.armyPlayerNum = (byte) army.getArmyPlayerNum();
			army.leader = army.getLeader();
			list.addElement(army);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** Sends an army action; ACTION reply (byte result, String text). */
	private static boolean doArmyAction(UIHandler handler, Message msg) {
		// Nothing is refreshed when the request fails or is refused.
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		CountryWar cw = GameCanvas.countryWar;
		if (cw != null) {
			// Re-reads the whole status so that the buildings and my team show the change, then
			// redraws the war screen.
			cw.doGetWarStatus();
			UIHandler.updateCountryWarUI(UIHandler.getUIByType(130));
		}
		// Only an army list screen (type 131) re-requests its current page.
		if (handler != null && handler.getType() == 131 && handler.getUIObject() != null) {
			handler.getUIObject().doRequestPageUpdate();
		}
		return true;
	}

	/** Sends my team to a building place. */
	public static boolean doAddArmy(UIHandler handler, CountryWar cw, int buildPos) {
		if (cw == null) {
			return false;
		}
		// Catches the -1 from getWindowBuildPos as well as any other out-of-range place.
		if (buildPos < 0 || buildPos >= BUILD_NUM) {
			UIHandler.alertMessage("Hãy chọn kiến trúc!");
			return false;
		}
		// This check runs on the client before any message is sent.
		if (cw.isEnemyBuildPos((byte) buildPos)) {
			UIHandler.alertMessage("Không thể đóng quân ở kiến trúc địch!");
			return false;
		}
		Message msg = new Message(MSG_ARMY_ADD);
		msg.putByte((byte) buildPos);
		return doArmyAction(handler, msg);
	}

	/**
	 * A null army gives false without any alert. Otherwise my player must be among the operatorIds
	 * of GameCanvas.countryWar.
	 */
	private static boolean checkOpe(WarArmy army) {
		if (army == null) {
			return false;
		}
		if (!isOpeArmy(GameWorld.myPlayer)) {
			UIHandler.alertMessage("Mi không có quyền chỉ huy quân đội!");
			return false;
		}
		return true;
	}

	/** Takes an army away from its building (it waits, unplaced). */
	public static boolean doRemoveArmy(UIHandler handler, WarArmy army) {
		if (!checkOpe(army)) {
			return false;
		}
		Message msg = new Message(MSG_ARMY_REMOVE);
		msg.putInt(army.getArmyID());
		if (!doArmyAction(handler, msg)) {
			return false;
		}
		// The passed army object is marked only after the server has accepted the removal.
		army.setStatus(WarArmy.STATUS_IS_REMOVE, true);
		return true;
	}

	/** Places an army at a building place. */
	public static boolean doInsertArmy(UIHandler handler, int buildPos, WarArmy army) {
		if (!checkOpe(army)) {
			return false;
		}
		if (buildPos < 0 || buildPos >= BUILD_NUM) {
			UIHandler.alertMessage("Hãy chọn kiến trúc!");
			return false;
		}
		Message msg = new Message(MSG_ARMY_INSERT);
		msg.putInt(army.getArmyID());
		msg.putByte((byte) buildPos);
		if (!doArmyAction(handler, msg)) {
			return false;
		}
		// Keeps the passed army object in step with the server: it gets the new place and the
		// removed flag is cleared.
		army.buildPos = (byte) buildPos;
		army.setStatus(WarArmy.STATUS_IS_REMOVE, false);
		return true;
	}

	public static boolean doDeleteArmy(UIHandler handler, WarArmy army) {
		if (!checkOpe(army)) {
			return false;
		}
		// Any answer other than ANSWER_YES cancels the deletion before anything is sent.
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Giải tán quân đội của %U?", army.getLeaderName()), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_ARMY_DELETE);
		msg.putInt(army.getArmyID());
		if (!doArmyAction(handler, msg)) {
			return false;
		}
		army.setStatus(WarArmy.STATUS_IS_DEL, true);
		return true;
	}

	public static void doUIOpeTouchBuild(UIHandler handler, CountryWar cw, int buildPos) {
		if (cw == null || buildPos < 0 || buildPos >= BUILD_NUM) {
			return;
		}
		WarBuild wb = cw.getBuild(buildPos);
		// When the place has no data, the text is just its name.
		String text = getBuildName((byte) buildPos, true) + "\n" + (wb == null ? "" : wb.getInfo());
		Vector labels = new Vector();
		Vector values = new Vector();
		// Labels and values are added in pairs, so a chosen index maps to its action code. The
		// stationing entry appears only on own-side places, and the last entry carries a null
		// value.
		Tool.addChoiceMenu(labels, "Quân đội", values, 30069);
		if (!cw.isEnemyBuildPos((byte) buildPos)) {
			Tool.addChoiceMenu(labels, "Đóng quân", values, 30050);
		}
		Tool.addChoiceMenu(labels, "Chiến sự", values, 30056);
		labels.addElement(GameText.getText(4));
		values.addElement(null);
		UIHandler.createAreaMessageWin(text, Tool.getStringArrayByVector(labels), values, UIAction.getUIActionInstance(),
				(byte) 19, handler);
	}

	public static boolean doUseCommand(WarCommand command) {
		if (command == null) {
			return false;
		}
		if (!isOpeArmy(GameWorld.myPlayer)) {
			UIHandler.alertMessage("Mi không có quyền chỉ huy quân đội!");
			return false;
		}
		// The confirmation shows the command's own info, and declining sends nothing.
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), command.getInfo(), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_COMMAND_USE);
		msg.putByte(command.id);
		msg = MsgHandler.requestShowingText(msg);
		if (msg == null) {
			return false;
		}
		// The int in the reply is stored as the command's cool time.
		command.coolTime = msg.getInt();
		return true;
	}

	public static boolean doQuitCountryWar(CountryWar cw) {
		if (cw == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Rời khỏi quốc chiến?", 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_WAR_QUIT));
		if (msg == null) {
			return false;
		}
		// The reply gives the map id and the grid position to jump to after leaving.
		short mapId = msg.getShort();
		byte gx = msg.getByte();
		byte gy = msg.getByte();
		// The shared war is cleared only if it is still this object, so a war set in the meantime
		// is kept.
		if (GameCanvas.countryWar == cw) {
			GameCanvas.countryWar = null;
		}
		// The result is that of the jump, and the war has already been cleared even when the jump
		// fails.
		return GameWorld.doJumpMap(mapId, gx, gy);
	}

	/** The armies fighting now, kept in viewArmyList. */
	public static boolean doGetViewArmyList(CountryWar cw) {
		if (cw == null) {
			return false;
		}
		Message msg = MsgHandler.request(new Message(MSG_VIEW_ARMY_LIST));
		if (msg == null) {
			return false;
		}
		// The list is built in full before it is assigned, so a failed request leaves the old list
		// in place.
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			WarArmy army = WarArmy.fromBytes(msg);
			army.armyPlayerNum = (byte) army.getArmyPlayerNum();
			army.leader = army.getLeader();
			list.addElement(army);
		}
		cw.viewArmyList = list;
		return true;
	}

	/** The war reports, kept in reportList. */
	public static boolean doGetReportList(CountryWar cw) {
		if (cw == null) {
			return false;
		}
		Message msg = MsgHandler.request(new Message(MSG_REPORT_LIST));
		if (msg == null) {
			return false;
		}
		// Same pattern as the army view list: when the request fails, the old reports stay.
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			list.addElement(msg.getString());
		}
		cw.reportList = list;
		return true;
	}
}
