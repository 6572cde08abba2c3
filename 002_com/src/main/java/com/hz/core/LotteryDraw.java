package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 幸运抽奖 The lucky draw: players buy tickets for a prize (item); at the draw time one ticket wins. */
public class LotteryDraw {

	public static final int MSG_LOTTERY_INFO = 26801;
	public static final int MSG_LOTTERY_LIST = 26802;
	public static final int MSG_LOTTERY_BUY = 26803;

	/** openStatus: open for tickets. */
	public static final byte OPEN = 0;
	/** openStatus: not open yet. */
	public static final byte NOT_OPEN = -3;

	/** The popup sub type of buying tickets (rows Integer ticket counts). */
	public static final byte POPUP_BUY = 36;

	public byte openStatus;
	public String timeText = "";
	/** Price of a ticket in silver (money3). */
	public int price;
	public int myTickets;
	public int totalTickets;
	/** The prize (of a past round, for a history row). */
	public Item item;
	/** The page loaded last and whether it is of the past rounds. */
	public Vector pageList = new Vector();
	public boolean pageHistory;

	public int round;
	public String name = "";
	public int tickets;
	public String time = "";
	public boolean isHistory;

	/**
	 * The round now: byte openStatus, String timeText, int price, int myTickets, int totalTickets,
	 * boolean hasItem, [reward item]. Null on error (shown).
	 */
	public static LotteryDraw doLotteryDrawInfoMsg() {
		Message msg = MsgHandler.requestData(new Message(MSG_LOTTERY_INFO));
		if (msg == null) {
			return null;
		}
		LotteryDraw ld = new LotteryDraw();
		ld.readInfo(msg);
		return ld;
	}

	private void readInfo(Message msg) {
		openStatus = msg.getByte();
		timeText = msg.getString();
		price = msg.getInt();
		myTickets = msg.getInt();
		totalTickets = msg.getInt();
		item = msg.getBoolean() ? Achieve.readRewardItem(msg) : null;
	}

	/**
	 * One page of the players in the round now (history false: int playerId, String name, int
	 * tickets) or of the past rounds (history true: int round, int playerId, String name, String
	 * time, boolean hasItem, [reward item]); req boolean history, int start, byte num; reply short
	 * total, byte n, n rows. Returns {Vector of LotteryDraw, Integer total}; the page stays in ld.
	 */
	public static Object[] doLotteryDrawListMsg(LotteryDraw ld, boolean history, int start, int num) {
		Message msg = new Message(MSG_LOTTERY_LIST);
		msg.putBoolean(history);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			LotteryDraw row = new LotteryDraw();
			row.isHistory = history;
			if (history) {
				row.round = msg.getInt();
				msg.getInt(); // player id
				row.name = msg.getString();
				row.time = msg.getString();
				row.item = msg.getBoolean() ? Achieve.readRewardItem(msg) : null;
			} else {
				msg.getInt(); // player id
				row.name = msg.getString();
				row.tickets = msg.getInt();
			}
			list.addElement(row);
		}
		if (ld != null) {
			ld.pageList = list;
			ld.pageHistory = history;
		}
		return new Object[] { list, new Integer(total) };
	}

	/** A row's text. */
	public String toString() {
		if (isHistory) {
			return Utilities.manageString("Kỳ %U: %U", new String[] { String.valueOf(round), name });
		}
		return Utilities.manageString("%U: %U vé", new String[] { name, String.valueOf(tickets) });
	}

	private LotteryDraw getRow(boolean history, int index) {
		if (pageHistory != history || Tool.isArrayIndexOutOfBounds(index, pageList)) {
			return null;
		}
		return (LotteryDraw) pageList.elementAt(index);
	}

	private static String getItemText(Item it) {
		if (it == null) {
			return "---";
		}
		return it.quantity > 1 ? it.name + " x" + it.quantity : it.name;
	}

	/** The holder's text: prize, time, price and tickets. */
	public String getInfoText() {
		StringBuffer sb = new StringBuffer();
		sb.append("Giải thưởng: ").append(getItemText(item)).append("\n");
		if (!Tool.isNullText(timeText)) {
			sb.append("Thời gian: ").append(timeText).append("\n");
		}
		sb.append("Giá vé: ").append(price).append(" Bạc\n");
		sb.append("Vé của tôi: ").append(myTickets).append("/").append(totalTickets);
		return sb.toString();
	}

	/** The buying popup (sub type 36: buy 1, buy 10, close); with refresh the round is asked again first. */
	public void doLotteryDrawView(UIHandler ui, boolean refresh) {
		if (refresh) {
			Message msg = MsgHandler.requestData(new Message(MSG_LOTTERY_INFO));
			if (msg == null) {
				return;
			}
			readInfo(msg);
		}
		if (openStatus != OPEN) {
			UIHandler.alertMessage(openStatus == NOT_OPEN ? "Chưa tới giờ" : "Kỳ này đã quay xong.");
			return;
		}
		Vector rows = new Vector();
		rows.addElement(new Integer(1));
		rows.addElement(new Integer(10));
		rows.addElement("");
		String[] buttons = new String[] { "Mua 1 vé", "Mua 10 vé", GameText.getText(4) };
		UIHandler.createAreaMessageWin(getInfoText(), buttons, rows, UIAction.getUIActionInstance(), POPUP_BUY, ui);
	}

	/** Buys num tickets from the buying popup (which stays open, its text updated). */
	public static void doLotteryDraw(UIHandler nowUI, Integer num) {
		if (nowUI == null || num == null) {
			return;
		}
		UIHandler parent = nowUI.getParent();
		UIObject obj = parent == null ? null : parent.getUIObject();
		LotteryDraw ld = obj == null ? null : obj.getLotteryDraw();
		if (ld == null) {
			return;
		}
		int n = num.intValue();
		int cost = ld.price * n;
		String ask = Utilities.manageString("Mua %U vé, tốn %U Bạc?", new String[] { String.valueOf(n), String.valueOf(cost) });
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		if (!com.hz.actor.Model.checkEnoughMoney(0, 0, cost)) {
			return;
		}
		Message msg = new Message(MSG_LOTTERY_BUY);
		msg.putByte((byte) n);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		int money3 = msg.getInt();
		Player player = GameWorld.myPlayer;
		if (player != null) {
			player.money3 = money3;
		}
		ld.myTickets = msg.getInt();
		ld.totalTickets = msg.getInt();
		UIHandler.updateAreaMessageTextAreaInfo(nowUI, text + "\n" + ld.getInfoText());
		if (obj.getMultipleKey() != 20903) {
			obj.doRequestPageUpdate();
		}
	}

	/** A player in the round now (row index of the players list). */
	public static void doSeeLotteryDrawNowPlayerInfo(UIHandler ui, LotteryDraw ld, int index) {
		if (ld == null) {
			return;
		}
		LotteryDraw row = ld.getRow(false, index);
		if (row == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(row.name).append("\n");
		sb.append("Số vé: ").append(row.tickets);
		if (ld.totalTickets > 0) {
			sb.append("\nTỉ lệ: ").append(row.tickets * 100 / ld.totalTickets).append("%");
		}
		UIHandler.alertMessage(sb.toString());
	}

	/** A past round (row index of the history list): its winner, time and prize. */
	public static void doSeeLotteryDrawHistoryPlayerInfo(UIHandler ui, LotteryDraw ld, int index) {
		if (ld == null) {
			return;
		}
		LotteryDraw row = ld.getRow(true, index);
		if (row == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("Kỳ ").append(row.round).append("\n");
		sb.append("Người trúng: ").append(row.name).append("\n");
		if (!Tool.isNullText(row.time)) {
			sb.append(row.time).append("\n");
		}
		sb.append("Giải thưởng: ").append(getItemText(row.item));
		UIHandler.alertMessage(sb.toString());
	}

	/**
	 * The prize text of a past round (history row index), or of the round now when the list shown
	 * is not the history.
	 */
	public String doSeeHistoryReward(LotteryDraw ld, int index) {
		LotteryDraw holder = ld == null ? this : ld;
		LotteryDraw row = holder.getRow(true, index);
		Item prize = row != null ? row.item : holder.item;
		if (prize == null) {
			return "Không có phần thưởng.";
		}
		StringBuffer sb = new StringBuffer(getItemText(prize));
		String desc = prize.getDesc(null);
		if (!Tool.isNullText(desc)) {
			sb.append("\n").append(desc);
		}
		return sb.toString();
	}
}
