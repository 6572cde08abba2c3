/*
 * One class holds the daily vitality in three roles, each using only its own fields. The holder
 * keeps the points, the rule and the reward and condition lists. A reward tier keeps its index,
 * needed points, status and items. A condition keeps its name, text, progress and the points it
 * adds. doEnter builds a holder and its children from one server reply. The screen's UIObject
 * keeps the holder, getHolder fetches it back, and claiming a reward or refreshing updates it and
 * then redraws the tab.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 活跃度 The daily vitality: doing the day's things (conditions) gives points. */
public class Vitality {

	public static final int MSG_VITALITY_INFO = 27001;
	public static final int MSG_VITALITY_GET_REWARD = 27002;

	/**
	 * Any other status means the tier has not been reached yet, as the alert in doGetReward shows.
	 */
	public static final byte STATUS_CAN_GET = 1;
	public static final byte STATUS_GOT = 2;

	/** The popup sub type of the menu (UIAction sends the row to doSeeInfoSelect). */
	public static final byte POPUP_INFO = 66;
	/**
	 * Menu row values: 0 is the close row and falls through to the default case in
	 * doSeeInfoSelect.
	 */
	public static final int INFO_RULE = 1;
	public static final int INFO_REFRESH = 2;

	public int point;
	public int maxPoint;
	public String rule = "";
	public Vector vReward = new Vector();
	public Vector vCondition = new Vector();

	public byte index;
	public short needPoint;
	public byte status;
	/**
	 * This starts as an empty array, so its length is safe to read even on a holder or condition.
	 */
	public Item[] rewardItems = new Item[0];
	/** The tier's first reward item (its icon). */
	public Item item;

	public String name = "";
	public String desc = "";
	public byte done;
	public byte total;
	public short addPoint;

	/** The day's vitality. */
	public static Vitality doEnter() {
		Message msg = MsgHandler.requestData(new Message(MSG_VITALITY_INFO));
		if (msg == null) {
			return null;
		}
		Vitality v = new Vitality();
		v.point = msg.getInt();
		v.maxPoint = msg.getInt();
		v.rule = msg.getString();
		// The reply holds the tier count as a byte, then each tier, then the condition count as a
		// byte, then each condition.
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Vitality tier = new Vitality();
			tier.index = msg.getByte();
			tier.needPoint = msg.getShort();
			tier.status = msg.getByte();
			tier.rewardItems = Achieve.readRewardItems(msg);
			// item is null when a tier has no reward items.
			tier.item = tier.rewardItems.length > 0 ? tier.rewardItems[0] : null;
			v.vReward.addElement(tier);
		}
		int k = msg.getByte();
		for (int i = 0; i < k; i++) {
			Vitality con = new Vitality();
			// The condition id is read only to move past it, so that the fields after it line up.
			msg.getInt(); // id
			con.name = msg.getString();
			con.desc = msg.getString();
			con.done = msg.getByte();
			con.total = msg.getByte();
			con.addPoint = msg.getShort();
			v.vCondition.addElement(con);
		}
		return v;
	}

	/** The holder's text. */
	public String getInfoText() {
		return Utilities.manageString("Năng động hôm nay: %U/%U", new String[] { String.valueOf(point), String.valueOf(maxPoint) });
	}

	public String getStatusText() {
		return Achieve.getRewardStatusText(status);
	}

	/** A reward tier's text. */
	public String getRewardText() {
		return Utilities.manageString("%U điểm - %U", new String[] { String.valueOf(needPoint), getStatusText() });
	}

	public String getConditionText() {
		return Utilities.manageString("%U (%U/%U) +%U", new String[] { name, String.valueOf(done), String.valueOf(total),
				String.valueOf(addPoint) });
	}

	private static Vitality getHolder(UIHandler ui) {
		UIObject obj = ui == null ? null : ui.getUIObject();
		return obj == null ? null : obj.getVitality();
	}

	public static void doSeeReward(Vitality tier, UIHandler ui) {
		if (tier == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(tier.getRewardText()).append("\n");
		if (tier.rewardItems.length > 0) {
			sb.append(Item.getRewardItemListDesc(tier.rewardItems));
		} else {
			sb.append("---");
		}
		UIHandler.alertMessage("Phần thưởng", sb.toString());
	}

	/** Takes a reached tier's reward (rowIndex: its row); the tab is redrawn. */
	public static void doGetReward(Vitality tier, UIHandler ui, int rowIndex) {
		if (tier == null) {
			return;
		}
		// A tier that cannot be claimed is refused locally, with no request sent.
		if (tier.status != STATUS_CAN_GET) {
			UIHandler.alertMessage(tier.status == STATUS_GOT ? "Đã nhận thưởng rồi!" : "Chưa đủ điểm năng động!");
			return;
		}
		Message msg = new Message(MSG_VITALITY_GET_REWARD);
		msg.putByte(tier.index);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		// The added items are read after the text, from the same reply.
		String items = MsgHandler.processAddItemMsg(msg, 2);
		tier.status = STATUS_GOT;
		Vitality holder = getHolder(ui);
		// The tier passed in may be a different object from the one the holder keeps at rowIndex.
		// That stored row is marked too, so the redraw shows it as claimed.
		if (holder != null && !Tool.isArrayIndexOutOfBounds(rowIndex, holder.vReward)
				&& holder.vReward.elementAt(rowIndex) != tier) {
			((Vitality) holder.vReward.elementAt(rowIndex)).status = STATUS_GOT;
		}
		if (ui != null) {
			UIHandler.updatePlayerMissionListUI(ui, false);
		}
		UIHandler.alertMessage(Achieve.getRewardText(text, items));
	}

	/** The menu: the rule, refresh, close (popup sub type 66). */
	public static void doSeeInfoMenu(UIHandler ui) {
		Vitality holder = getHolder(ui);
		Vector rows = new Vector();
		rows.addElement(new Integer(INFO_RULE));
		rows.addElement(new Integer(INFO_REFRESH));
		rows.addElement(new Integer(0));
		// The three buttons match the three row values above, in the same order.
		String[] buttons = new String[] { "Quy tắc", GameText.getText(122), GameText.getText(4) };
		UIHandler.createAreaMessageWin(holder == null ? "" : holder.getInfoText(), buttons, rows,
				UIAction.getUIActionInstance(), POPUP_INFO, ui);
	}

	/** A menu row chosen: the rule, or the vitality asked again and the tab redrawn. */
	public static void doSeeInfoSelect(Integer choice, UIHandler parent) {
		if (choice == null || parent == null) {
			return;
		}
		switch (choice.intValue()) {
		case INFO_RULE: {
			Vitality holder = getHolder(parent);
			UIHandler.alertMessage("Quy tắc", holder == null || Tool.isNullText(holder.rule) ? "---" : holder.rule);
		}
			break;
		case INFO_REFRESH: {
			// A failed refresh keeps the old holder and leaves the tab as it was.
			Vitality v = doEnter();
			UIObject obj = parent.getUIObject();
			if (v != null && obj != null) {
				obj.setVitality(v);
				UIHandler.updatePlayerMissionListUI(parent, false);
			}
		}
			break;
		default:
			break;
		}
	}

	/** A condition's details. */
	public static void doSeeCon(Vitality con, UIHandler ui) {
		if (con == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// With a null desc, StringBuffer appends the text "null".
		sb.append(con.desc).append("\n");
		sb.append("Tiến độ: ").append(con.done).append("/").append(con.total).append("\n");
		sb.append("Điểm năng động: +").append(con.addPoint);
		UIHandler.alertMessage(con.name, sb.toString());
	}
}
