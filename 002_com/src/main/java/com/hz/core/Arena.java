package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 竞技场 The arena the player is in (GameCanvas.arena while inside). */
public class Arena {

	public static final int MSG_ARENA_NEAR_LIST = 26101;
	public static final int MSG_ARENA_PK = 26102;
	public static final int MSG_ARENA_WATCH = 26103;
	public static final int MSG_ARENA_EXIT = 26104;

	/** The arena screen type (UIAction routes it to processArenaLayer). */
	public static final int UI_ARENA = 205;

	/** Player.arenaStutas: idle, can be challenged. */
	public static final byte STATUS_NONE = 0;
	/** Player.arenaStutas: in a fight, can be watched. */
	public static final byte STATUS_PK = 1;

	/** The popup sub type of the arena menu (rows are Integer event codes for doArenaEvent). */
	public static final byte POPUP_POINT_MENU = 32;

	/** Arena points of the local player. */
	public int point;
	/** Wins and losses in this arena. */
	public int winNum;
	public int loseNum;
	/** The players near, as the last list reply gave them. */
	public Vector nearList = new Vector();

	public boolean doArenaNearListMsg() {
		Message msg = MsgHandler.requestData(new Message(MSG_ARENA_NEAR_LIST));
		if (msg == null) {
			return false;
		}
		point = msg.getInt();
		winNum = msg.getInt();
		loseNum = msg.getInt();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			Player p = new Player();
			p.setId(msg.getInt());
			p.setName(msg.getString());
			p.setLevel(msg.getShort());
			p.arenaStutas = msg.getByte();
			p.arenaPoint = msg.getInt();
			list.addElement(p);
		}
		nearList = list;
		return true;
	}

	/** The near players whose status is the given one. */
	public Vector getNearList(int status) {
		Vector list = new Vector();
		for (int i = 0; i < nearList.size(); i++) {
			Player p = (Player) nearList.elementAt(i);
			if (p.arenaStutas == status) {
				list.addElement(p);
			}
		}
		return list;
	}

	/** Enters the arena (its first answer is the near list). */
	public static void doEnterArena() {
		Arena arena = GameCanvas.arena != null ? GameCanvas.arena : new Arena();
		if (!arena.doArenaNearListMsg()) {
			return;
		}
		GameCanvas.arena = arena;
		UIHandler.createArenaUI(arena);
	}

	/** The arena the player is in: GameCanvas.arena, else the one the arena screen holds. */
	private static Arena getArena() {
		if (GameCanvas.arena != null) {
			return GameCanvas.arena;
		}
		UIHandler ui = UIHandler.getUIByType(UI_ARENA);
		UIObject obj = ui == null ? null : ui.getUIObject();
		return obj == null ? null : obj.getArena();
	}

	/** One page of the near players of a status (the arena screen's list, UIObject paging). */
	public static Object[] doArenaPlayerListMsg(Arena arena, int status, int start, int num) {
		if (arena == null) {
			return null;
		}
		if (arena.nearList.isEmpty() && !arena.doArenaNearListMsg()) {
			return null;
		}
		Vector all = arena.getNearList(status);
		Vector page = new Vector();
		for (int i = start; i < all.size() && i < start + num; i++) {
			page.addElement(all.elementAt(i));
		}
		return new Object[] { page, new Integer(all.size()) };
	}

	/**
	 * Asks the server for the players near again and reloads the arena screen's list (the players
	 * of the status its UIObject's intValue1 names).
	 */
	public static void doUpdateArenaNearActorList() {
		Arena arena = getArena();
		if (arena == null) {
			return;
		}
		if (!arena.doArenaNearListMsg()) {
			return;
		}
		UIHandler ui = UIHandler.getUIByType(UI_ARENA);
		UIObject obj = ui == null ? null : ui.getUIObject();
		if (obj == null) {
			return;
		}
		obj.setArena(arena);
		obj.doRequestPageUpdate();
	}

	/** Challenges a player (target and its id) or, with no target (id -1), lets the server pick an idle opponent; the arena then follows the fight. */
	public static void doArenaPK(Player target, int targetId) {
		if (getArena() == null) {
			return;
		}
		if (target != null && target.getId() == GameWorld.getPlayerID()) {
			UIHandler.alertMessage("Không thể khiêu chiến chính mình!");
			return;
		}
		Message msg = new Message(MSG_ARENA_PK);
		msg.putInt(targetId);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
		doUpdateArenaNearActorList();
	}

	/** Watches a fight going on in the arena. */
	public static void doArenaWatch() {
		Arena arena = getArena();
		if (arena == null) {
			return;
		}
		Vector fighting = arena.getNearList(STATUS_PK);
		if (fighting.size() > 0) {
			GameWorld.doBattleSeeInter(((Player) fighting.elementAt(0)).getId());
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_ARENA_WATCH));
		if (msg == null) {
			return;
		}
		int playerId = msg.getInt();
		if (playerId > 0) {
			GameWorld.doBattleSeeInter(playerId);
		} else {
			UIHandler.alertMessage("Hiện không có trận đấu nào.");
		}
	}

	/** The arena menu: its rows come back to UIAction.doArenaEvent as event codes. */
	public static void doPointMenu(Arena arena) {
		if (arena == null) {
			return;
		}
		UIHandler parent = UIHandler.getUIByType(UI_ARENA);
		Vector codes = new Vector();
		Vector labels = new Vector();
		codes.addElement(new Integer(20515));
		labels.addElement(GameText.getText(122));
		codes.addElement(new Integer(20516));
		labels.addElement("Ghép trận");
		codes.addElement(new Integer(20517));
		labels.addElement("Xem trận");
		codes.addElement(new Integer(20518));
		labels.addElement("Đổi danh sách");
		codes.addElement(new Integer(20503));
		labels.addElement("Rời đấu trường");
		// not an event code: the popup only closes
		codes.addElement("");
		labels.addElement(GameText.getText(4));
		StringBuffer sb = new StringBuffer();
		sb.append("Điểm: ").append(arena.point).append("\n");
		sb.append("Thắng: ").append(arena.winNum).append("  Thua: ").append(arena.loseNum);
		UIHandler.createAreaMessageWin(sb.toString(), Tool.getStringArrayByVector(labels), codes,
				UIAction.getUIActionInstance(), POPUP_POINT_MENU, parent);
	}

	/** Leaves the arena: the server takes the player out, the screen closes. */
	public static void doArenaExit() {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Rời khỏi đấu trường?", 3) != 10) {
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_ARENA_EXIT));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		GameCanvas.arena = null;
		UIHandler.closeUIByType(UI_ARENA);
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}
}
