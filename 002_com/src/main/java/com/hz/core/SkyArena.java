/*
 * Client side of the sky arena. It loads the player's season, points, rank, wins, losses and
 * sign-up status into one shared GameCanvas.skyarena object and shows them on screen type
 * UI_SKY_ARENA. Signing up, watching and leaving each send a request and then refresh that shared
 * state or clear it. The watch menu passes the fight ids as its object, and processLayerAction
 * reads the chosen id back to open the battle view.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 天空竞技场 The sky city arena: the player signs up and the server matches fights. */
public class SkyArena implements UIListener {

	public static final int MSG_SKY_ARENA_ENTER = 26401;
	public static final int MSG_SKY_ARENA_PK = 26402;
	public static final int MSG_SKY_ARENA_WATCH_INFO = 26403;
	public static final int MSG_SKY_ARENA_EXIT = 26404;

	/** The screen type (UIAction routes it to processSkyArenaLayer). */
	public static final int UI_SKY_ARENA = 117;

	/**
	 * Any other status value, such as the 0 of a fresh object, reads as not signed up.
	 */
	public static final byte STATUS_WAIT = 1;
	public static final byte STATUS_FIGHT = 2;

	/** doSkyArenaWatchInfo: the fights going on. */
	public static final byte WATCH_FIGHTS = 1;

	private static final short MENU_WATCH = 1;

	/**
	 * These fields are filled by doEnterSkyArena in the order the reply carries them.
	 */
	public String season = "";
	public int point;
	public int rank;
	public int winNum;
	public int loseNum;
	public byte status;

	public String getStatusText() {
		if (status == STATUS_WAIT) {
			return "Đang chờ ghép trận";
		} else if (status == STATUS_FIGHT) {
			return "Đang thi đấu";
		}
		return "Chưa báo danh";
	}

	/** The screen's text. */
	public String getInfoText() {
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(season)) {
			sb.append(season).append("\n");
		}
		sb.append("Điểm: ").append(point).append("  Hạng: ").append(rank).append("\n");
		sb.append("Thắng: ").append(winNum).append("  Thua: ").append(loseNum).append("\n");
		sb.append(getStatusText());
		return sb.toString();
	}

	/**
	 * The screen is returned only while it is open and has a UIObject, so callers can call
	 * getUIObject on it without a null check.
	 */
	private static UIHandler getSkyArenaUI() {
		UIHandler ui = UIHandler.getUIByType(UI_SKY_ARENA);
		if (ui != null && !ui.isClosed() && ui.getUIObject() != null) {
			return ui;
		}
		return null;
	}

	public static void doEnterSkyArena(UIHandler parent, boolean open) {
		Message msg = MsgHandler.requestData(new Message(MSG_SKY_ARENA_ENTER));
		if (msg == null) {
			return;
		}
		// The existing shared object is reused, so anything that already holds it sees the new
		// values.
		SkyArena sa = GameCanvas.skyarena;
		if (sa == null) {
			sa = new SkyArena();
		}
		// Reply layout: season string, then point, rank, win and loss ints, then the status byte.
		sa.season = msg.getString();
		sa.point = msg.getInt();
		sa.rank = msg.getInt();
		sa.winNum = msg.getInt();
		sa.loseNum = msg.getInt();
		sa.status = msg.getByte();
		GameCanvas.skyarena = sa;
		UIHandler ui = getSkyArenaUI();
		if (ui == null) {
			// With open false and no screen showing, only the shared data is refreshed;
			// doSkyArenaPK relies on this.
			if (!open) {
				return;
			}
			ui = UIHandler.createUIFromXML(UI_SKY_ARENA);
			if (ui == null) {
				return;
			}
			ui.setParent(parent);
			UIObject.getUIObj(ui).setSkyarena(sa);
			ui.setDefaultListener();
			ui.show();
			UIHandler.addUI(ui);
		} else {
			ui.getUIObject().setSkyarena(sa);
		}
		UIHandler.updateDataToSkyArenaUI(ui);
	}

	/** Signs up for a fight, or leaves the waiting line when already in it. */
	public static void doSkyArenaPK() {
		SkyArena sa = GameCanvas.skyarena;
		if (sa == null) {
			return;
		}
		// The local status blocks a new sign-up while a fight is on, so no request is sent.
		if (sa.status == STATUS_FIGHT) {
			UIHandler.alertMessage("Đang trong trận đấu!");
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_SKY_ARENA_PK));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		// This status is overwritten almost at once by the one doEnterSkyArena reads next.
		sa.status = msg.getByte();
		// a fight may have been fought at once: the screen asks for the points again
		doEnterSkyArena(null, false);
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** type WATCH_FIGHTS: the fights going on, in a menu (choosing one watches it); WATCH_RANK: the ranking. */
	public static void doSkyArenaWatchInfo(byte type) {
		Message msg = new Message(MSG_SKY_ARENA_WATCH_INFO);
		msg.putByte(type);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		// The reply holds n pairs, each a player id int followed by a row text.
		int n = msg.getByte();
		Vector ids = new Vector();
		Vector texts = new Vector();
		for (int i = 0; i < n; i++) {
			ids.addElement(new Integer(msg.getInt()));
			texts.addElement(msg.getString());
		}
		if (type == WATCH_FIGHTS) {
			if (n <= 0) {
				UIHandler.alertMessage("Hiện không có trận đấu nào.");
				return;
			}
			String[] labels = Tool.getStringArrayByVector(texts);
			// The ids vector is the menu's object, and its order matches the labels. A fresh
			// SkyArena only acts as the listener here, so its fields are unused.
			UIHandler.createChoiceMenu(labels, ids, Utilities.getMenuWidth(labels) + 20, new SkyArena(), MENU_WATCH,
					getSkyArenaUI());
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < n; i++) {
				if (i > 0) {
					sb.append("\n");
				}
				sb.append(texts.elementAt(i));
			}
			UIHandler.alertMessage("Xếp hạng", n > 0 ? sb.toString() : "---");
		}
	}

	/** Leaves the sky arena after a confirmation; the screen closes. */
	public static void doSkyArenaExit() {
		SkyArena sa = GameCanvas.skyarena;
		if (sa != null && sa.status == STATUS_FIGHT) {
			UIHandler.alertMessage("Đang trong trận đấu!");
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Rời khỏi đấu trường?", 3) != 10) {
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_SKY_ARENA_EXIT));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		// The shared state is dropped before the screen closes, so a later doSkyArenaPK does
		// nothing until the player enters again.
		GameCanvas.skyarena = null;
		UIHandler.closeUIByType(UI_SKY_ARENA);
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** The watch menu: a row chosen watches that player's fight. */
	public void processLayerAction(UIHandler handler, int actionType) {
		if (handler == null) {
			return;
		}
		if (actionType == UIHandler.ACTION_BACK) {
			handler.close();
			return;
		}
		// Only a widget action on the watch menu goes on. Other actions on this listener are
		// ignored.
		if (actionType != UIHandler.ACTION_WIDGET || handler.getSubType() != MENU_WATCH) {
			return;
		}
		GWindow win = handler.getGWindowByEventType(2);
		if (win == null || !(win.getObj() instanceof Vector)) {
			return;
		}
		Vector ids = (Vector) win.getObj();
		// A focus index outside the id list means no row is chosen, and nothing happens.
		if (Tool.isArrayIndexOutOfBounds(win.focusIndex, ids)) {
			return;
		}
		int playerId = ((Integer) ids.elementAt(win.focusIndex)).intValue();
		// The menu closes before the battle view of the chosen player's fight opens.
		handler.close();
		GameWorld.doBattleSeeInter(playerId);
	}

	public void processLayerClose(UIHandler handler) {
		if (handler != null) {
			handler.close();
		}
	}
}
