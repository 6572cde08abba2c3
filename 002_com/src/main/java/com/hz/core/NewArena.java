package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 斗神封将 The ranked arena: the player challenges the players the server offers (vChallenger, rows of NewArena). */
public class NewArena {

	public static final int MSG_NEW_ARENA_ENTER = 26201;
	public static final int MSG_NEW_ARENA_REFRESH = 26202;
	public static final int MSG_NEW_ARENA_CHALLENGE = 26203;
	public static final int MSG_NEW_ARENA_CLEAR_CD = 26204;
	public static final int MSG_NEW_ARENA_ADD_SURPLUS = 26205;
	public static final int MSG_NEW_ARENA_SAVE_ADJUST = 26206;
	public static final int MSG_NEW_ARENA_STATE = 26207;
	public static final int MSG_NEW_ARENA_ACTIVE = 26208;

	/** The screen type (UIAction routes it to processNewArena). */
	public static final int UI_NEW_ARENA = 173;

	public int id;
	public String name = "";
	public short level;
	public int rank;
	public int score;
	public int fightValue;

	public byte surplus;
	public byte maxSurplus;
	/** System time the cool down ends at (0: none). */
	public long coolEndTime;
	public short firstCost;
	public short clearCost;
	public short addCost;
	public Vector vChallenger = new Vector();

	/**
	 * The state block: int rank, int score, int fightValue, byte surplus, byte maxSurplus, int
	 * coolSeconds, short firstCost, short clearCost, short addCost, byte n, n x challenger (int id,
	 * String name, short level, int rank, int fightValue).
	 */
	private void readState(Message msg) {
		rank = msg.getInt();
		score = msg.getInt();
		fightValue = msg.getInt();
		surplus = msg.getByte();
		maxSurplus = msg.getByte();
		int cool = msg.getInt();
		coolEndTime = cool > 0 ? System.currentTimeMillis() + cool * 1000L : 0;
		firstCost = msg.getShort();
		clearCost = msg.getShort();
		addCost = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			NewArena c = new NewArena();
			c.id = msg.getInt();
			c.name = msg.getString();
			c.level = msg.getShort();
			c.rank = msg.getInt();
			c.fightValue = msg.getInt();
			list.addElement(c);
		}
		vChallenger = list;
		Player player = GameWorld.myPlayer;
		if (player != null) {
			id = player.getId();
			name = player.getName();
		}
	}

	/** True while the cool down after a challenge runs. */
	public boolean isInCool() {
		return coolEndTime > System.currentTimeMillis();
	}

	/** Seconds of cool down left. */
	public int getCoolSeconds() {
		if (!isInCool()) {
			return 0;
		}
		return (int) ((coolEndTime - System.currentTimeMillis() + 999) / 1000);
	}

	/** The holder's text on the screen: rank, score, challenges left, cool down. */
	public String getInfoText() {
		StringBuffer sb = new StringBuffer();
		sb.append("Hạng: ").append(rank).append("  Điểm: ").append(score).append("\n");
		sb.append("Lực chiến: ").append(fightValue).append("\n");
		sb.append("Lượt còn: ").append(surplus).append("/").append(maxSurplus);
		if (isInCool()) {
			int s = getCoolSeconds();
			sb.append("  CD: ").append(s / 60).append(":");
			if (s % 60 < 10) {
				sb.append('0');
			}
			sb.append(s % 60);
		}
		return sb.toString();
	}

	/** A challenger row's text. */
	public String getChallengerText() {
		return Utilities.manageString("%U. %U Lv%U (%U)", new String[] { String.valueOf(rank), name,
				String.valueOf(level), String.valueOf(fightValue) });
	}

	private static UIHandler getNewArenaUI() {
		UIHandler ui = UIHandler.getUIByType(UI_NEW_ARENA);
		if (ui != null && !ui.isClosed() && ui.getUIObject() != null) {
			return ui;
		}
		return null;
	}

	/** Puts the holder into the open screen, or opens the screen with it. */
	private static void showUI(NewArena arena) {
		UIHandler ui = getNewArenaUI();
		if (ui == null) {
			ui = UIHandler.createUIFromXML(UI_NEW_ARENA);
			if (ui == null) {
				return;
			}
			UIObject.getUIObj(ui).setNewArena(arena);
			ui.setDefaultListener();
			ui.show();
			UIHandler.addUI(ui);
		} else {
			ui.getUIObject().setNewArena(arena);
		}
		UIHandler.updateDataToNewArenaUI(ui);
	}

	/** The holder of the open screen, null when it is not open. */
	private static NewArena getShown() {
		UIHandler ui = getNewArenaUI();
		return ui == null ? null : ui.getUIObject().getNewArena();
	}

	/** Asks for the arena state and shows it. */
	public static void doEnter(boolean refresh) {
		if (refresh && getNewArenaUI() == null) {
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_NEW_ARENA_ENTER));
		if (msg == null) {
			return;
		}
		NewArena arena = new NewArena();
		arena.readState(msg);
		showUI(arena);
	}

	/** The arena's activity notice; the player may enter from it. */
	public static void doActive() {
		Message msg = MsgHandler.requestData(new Message(MSG_NEW_ARENA_ACTIVE));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		boolean canEnter = msg.getBoolean();
		if (!canEnter) {
			UIHandler.alertMessage(text);
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), text, "Vào", GameText.getText(4), 3) == 10) {
			doEnter(false);
		}
	}

	/** Asks for other challengers. */
	public static void doRefresh(UIHandler ui) {
		Message msg = MsgHandler.requestData(new Message(MSG_NEW_ARENA_REFRESH));
		if (msg == null) {
			return;
		}
		NewArena arena = getShown();
		if (arena == null) {
			arena = new NewArena();
		}
		arena.readState(msg);
		showUI(arena);
	}

	/** Challenges a challenger. */
	public static void doChallenge(NewArena target, short cost) {
		if (target == null) {
			UIHandler.alertMessage("Hãy chọn đối thủ!");
			return;
		}
		NewArena arena = getShown();
		if (arena != null && arena.surplus <= 0) {
			if (cost <= 0) {
				UIHandler.alertMessage("Đã hết lượt khiêu chiến!");
				return;
			}
			String ask = Utilities.manageString("Hết lượt miễn phí, tốn %U KNB để khiêu chiến %U?",
					new String[] { String.valueOf(cost), target.name });
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
				return;
			}
			if (!com.hz.actor.Model.checkEnoughMoney(cost, 0, 0)) {
				return;
			}
		}
		Message msg = new Message(MSG_NEW_ARENA_CHALLENGE);
		msg.putInt(target.id);
		msg.putInt(target.rank);
		msg.putShort(arena != null && arena.surplus <= 0 ? cost : (short) 0);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		if (arena == null) {
			arena = new NewArena();
		}
		arena.readState(msg);
		showUI(arena);
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** Pays clearCost KNB to end the cool down, after a confirmation. */
	public static void doClearInterval(UIHandler ui) {
		NewArena arena = getShown();
		if (arena == null) {
			return;
		}
		if (!arena.isInCool()) {
			UIHandler.alertMessage("Hiện không trong thời gian chờ.");
			return;
		}
		String ask = Utilities.manageString("Tốn %U KNB để xóa thời gian chờ?", String.valueOf(arena.clearCost));
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		if (!com.hz.actor.Model.checkEnoughMoney(arena.clearCost, 0, 0)) {
			return;
		}
		payAndRead(arena, new Message(MSG_NEW_ARENA_CLEAR_CD));
	}

	/** Pays addCost KNB for one more challenge, after a confirmation. */
	public static void doAddSurplus(UIHandler ui) {
		NewArena arena = getShown();
		if (arena == null) {
			return;
		}
		String ask = Utilities.manageString("Tốn %U KNB để thêm 1 lượt khiêu chiến?", String.valueOf(arena.addCost));
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		if (!com.hz.actor.Model.checkEnoughMoney(arena.addCost, 0, 0)) {
			return;
		}
		payAndRead(arena, new Message(MSG_NEW_ARENA_ADD_SURPLUS));
	}

	/** Reply: result, String text, int money1 (new), state block. */
	private static void payAndRead(NewArena arena, Message msg) {
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		int money1 = msg.getInt();
		Player player = GameWorld.myPlayer;
		if (player != null) {
			player.money1 = money1;
		}
		arena.readState(msg);
		showUI(arena);
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** Keeps the player's fighting line-up (pets, mercenaries, formation) as the arena defence. */
	public static void doSaveAdjust() {
		Message msg = MsgHandler.requestData(new Message(MSG_NEW_ARENA_SAVE_ADJUST));
		if (msg == null) {
			return;
		}
		UIHandler.alertMessage(msg.getString());
	}

	/** The player's latest arena fights. */
	public static void doSeeState() {
		Message msg = MsgHandler.requestData(new Message(MSG_NEW_ARENA_STATE));
		if (msg == null) {
			return;
		}
		int n = msg.getByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append("\n");
			}
			sb.append(msg.getString());
		}
		UIHandler.alertMessage("Chiến báo", n > 0 ? sb.toString() : "Chưa có trận đấu nào.");
	}

	/** Closes the arena screen. */
	public static void doExit() {
		UIHandler.closeUIByType(UI_NEW_ARENA);
	}
}
