package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 押镖 An escort (a cart taken along a road for a reward; other players may rob it). */
public class Escort {

	public static final int MSG_ESCORT_START = 26501;
	public static final int MSG_ESCORT_EVENT_CHOICE = 26502;
	public static final int MSG_ESCORT_ROB = 26503;
	public static final int MSG_ESCORT_REFRESH_CART = 26504;
	public static final int MSG_ESCORT_TEAM = 26505;
	public static final int MSG_ESCORT_GIVE_UP = 26506;

	/** Escort screen events (window 9001 holds the carts). */
	public static final int EVENT_START = 9002;
	public static final int EVENT_REFRESH_CART = 9003;
	public static final int EVENT_TEAM = 9004;
	public static final int EVENT_GIVE_UP = 9005;
	public static final int EVENT_CART_INFO = 9006;
	/** Rob list events (window 8901 holds the escorts). */
	public static final int EVENT_ROB = 8902;
	public static final int EVENT_ROB_INFO = 8903;

	public int id;
	public int ownerId;
	public String ownerName = "";
	public short level;
	public String cartName = "";
	public String rewardText = "";
	/** System time the escort ends at. */
	public long endTime;
	public byte robbedNum;
	public byte robMax;
	/** The carts that may be chosen (the escort screen's rows), and the one chosen. */
	public Vector vCart = new Vector();
	/** The event waiting for an answer: its id and text (options are the popup's rows). */
	public int eventId;

	protected void readEscort(Message msg) {
		id = msg.getInt();
		ownerId = msg.getInt();
		ownerName = msg.getString();
		level = msg.getShort();
		msg.getByte(); // quality
		cartName = msg.getString();
		robbedNum = msg.getByte();
		robMax = msg.getByte();
		int left = msg.getInt();
		endTime = System.currentTimeMillis() + left * 1000L;
		rewardText = msg.getString();
	}

	public int getLeftSeconds() {
		long left = endTime - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) ((left + 999) / 1000);
	}

	public String getLeftTimeText() {
		int s = getLeftSeconds();
		StringBuffer sb = new StringBuffer();
		sb.append(s / 60).append(":");
		if (s % 60 < 10) {
			sb.append('0');
		}
		sb.append(s % 60);
		return sb.toString();
	}

	/** The details of an escort. */
	public String getInfoText() {
		StringBuffer sb = new StringBuffer();
		sb.append(cartName).append("\n");
		sb.append("Chủ: ").append(ownerName).append(" Lv").append(level).append("\n");
		sb.append("Bị cướp: ").append(robbedNum).append("/").append(robMax).append("\n");
		sb.append("Còn: ").append(getLeftTimeText()).append("\n");
		if (!Tool.isNullText(rewardText)) {
			sb.append(rewardText);
		}
		return sb.toString();
	}

	/** Whether the escort belongs to the local player. */
	public boolean isMine() {
		return ownerId == GameWorld.getPlayerID();
	}

	public static boolean doEscortEventMsg(Escort escort, int index) {
		if (escort == null) {
			return true;
		}
		Message msg = new Message(MSG_ESCORT_EVENT_CHOICE);
		msg.putInt(escort.eventId);
		msg.putByte((byte) index);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		boolean finished = msg.getBoolean();
		escort.eventId = 0;
		if (finished && GameCanvas.escort == escort) {
			GameCanvas.escort = null;
		}
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
		return true;
	}

	/**
	 * An event on the road of my escort, pushed by the server (MSG_ESCORT_EVENT_CHOICE): int
	 * eventId, String text, byte n, the n options; the popup's rows are their indexes.
	 */
	public static void doEscortEventPush(Message msg) {
		int id = msg.getInt();
		String text = msg.getString();
		String[] labels = new String[msg.getByte()];
		Vector rows = new Vector();
		for (int i = 0; i < labels.length; i++) {
			labels[i] = msg.getString();
			rows.addElement(new Integer(i));
		}
		if (GameCanvas.escort != null) {
			GameCanvas.escort.eventId = id;
			UIHandler.createAreaMessageWin(text, labels, rows, UIAction.getUIActionInstance(), (byte) 10, null);
		}
	}

	/** Events of the escort screen; focusIndex is the cart focused in window 9001. */
	public static void doEventEscort(int event, Escort escort, int focusIndex) {
		if (escort == null) {
			return;
		}
		switch (event) {
		case EVENT_START:
			escort.doStart(focusIndex);
			break;
		case EVENT_REFRESH_CART:
			escort.doRefreshCart();
			break;
		case EVENT_TEAM:
			doEscortTeam();
			break;
		case EVENT_GIVE_UP:
			doGiveUp(GameCanvas.escort);
			break;
		case EVENT_CART_INFO:
			if (!Tool.isArrayIndexOutOfBounds(focusIndex, escort.vCart)) {
				UIHandler.alertMessage(((Escort) escort.vCart.elementAt(focusIndex)).getInfoText());
			}
			break;
		default:
			break;
		}
	}

	public static void doEventEscortRobList(int event, Escort escort) {
		if (escort == null) {
			UIHandler.alertMessage("Hãy chọn xe tiêu!");
			return;
		}
		switch (event) {
		case EVENT_ROB:
			doRob(escort);
			break;
		case EVENT_ROB_INFO:
			UIHandler.alertMessage(escort.getInfoText());
			break;
		default:
			break;
		}
	}

	/** Starts escorting the cart at index (the reply is the escort, kept in GameCanvas.escort). */
	protected void doStart(int index) {
		if (GameCanvas.escort != null && GameCanvas.escort.getLeftSeconds() > 0) {
			UIHandler.alertMessage("Đang áp tiêu!");
			return;
		}
		if (Tool.isArrayIndexOutOfBounds(index, vCart)) {
			UIHandler.alertMessage("Hãy chọn xe tiêu!");
			return;
		}
		Escort cart = (Escort) vCart.elementAt(index);
		String ask = Utilities.manageString("Bắt đầu áp tiêu với %U?", cart.cartName);
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_ESCORT_START);
		msg.putByte((byte) index);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		Escort running = newInstance();
		running.readEscort(msg);
		GameCanvas.escort = running;
		closeScreen();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** A new escort of the same kind as this one. */
	protected Escort newInstance() {
		return new Escort();
	}

	/** Closes the screen that listed the carts. */
	protected void closeScreen() {
		UIHandler.closeUIByType(90);
	}

	/** Pays for a better cart: reply String text, int money3 (new), byte n, n x cart (the cart list again). */
	protected void doRefreshCart() {
		Message msg = MsgHandler.requestData(new Message(MSG_ESCORT_REFRESH_CART));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		int money3 = msg.getInt();
		Player player = GameWorld.myPlayer;
		if (player != null) {
			player.money3 = money3;
		}
		int n = msg.getByte();
		Vector carts = new Vector();
		for (int i = 0; i < n; i++) {
			Escort c = newInstance();
			c.readEscort(msg);
			carts.addElement(c);
		}
		vCart = carts;
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** The team guarding the escort: byte n, n x (int id, String name, short level). */
	protected static void doEscortTeam() {
		Message msg = MsgHandler.requestData(new Message(MSG_ESCORT_TEAM));
		if (msg == null) {
			return;
		}
		int n = msg.getByte();
		if (n <= 0) {
			UIHandler.alertMessage("Chưa có đội hộ tiêu.");
			return;
		}
		Model[] models = new Model[n];
		for (int i = 0; i < n; i++) {
			Player p = new Player();
			p.setId(msg.getInt());
			p.setName(msg.getString());
			p.setLevel(msg.getShort());
			models[i] = p;
		}
		UIHandler.createEscortTeamUI(models, (byte) 1);
	}

	/** Gives the running escort up (the deposit is lost), after a confirmation. */
	protected static void doGiveUp(Escort escort) {
		if (escort == null) {
			UIHandler.alertMessage("Hiện không áp tiêu.");
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Bỏ áp tiêu? Tiền cọc sẽ mất.", 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_ESCORT_GIVE_UP);
		msg.putInt(escort.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		GameCanvas.escort = null;
		UIHandler.alertMessage(msg.getString());
	}

	/** Robs an escort (the fight starts when the server sends it). */
	protected static boolean doRob(Escort escort) {
		if (escort.isMine()) {
			UIHandler.alertMessage("Không thể cướp xe của mình!");
			return false;
		}
		if (escort.robMax > 0 && escort.robbedNum >= escort.robMax) {
			UIHandler.alertMessage("Xe này đã bị cướp đủ số lần!");
			return false;
		}
		String ask = Utilities.manageString("Cướp xe tiêu của %U?", escort.ownerName);
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return false;
		}
		Message msg = new Message(MSG_ESCORT_ROB);
		msg.putInt(escort.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
		return true;
	}
}
