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

/** 里程碑 The milestones: chapters of parts (goals) to reach. */
public class Milestone {

	public static final int MSG_MILESTONE_ENTER = 26901;
	public static final int MSG_MILESTONE_CHAPTER = 26902;
	public static final int MSG_MILESTONE_PART_DETAIL = 26903;
	public static final int MSG_MILESTONE_GET_REWARD = 26904;

	public static final byte STATUS_CAN_GET = 1;
	public static final byte STATUS_GOT = 2;

	/** The popup sub types (UIAction routes them to doSeePartDetailsMenuSelect / doGetReWard). */
	public static final byte POPUP_PART_DETAILS = 69;
	public static final byte POPUP_REWARD = 70;

	public Vector vChapter = new Vector();
	public Vector vPart = new Vector();

	public int chapterId;
	public String name = "";
	public byte status;

	public int partId;
	public String desc = "";
	public int progress;
	public int target;
	public boolean isBox;
	public Item[] rewardItems = new Item[0];

	/**
	 * The milestones: int nowChapter, byte n, n x chapter (int chapterId, String name, byte status
	 * 0 locked / 1 going / 2 done), then the parts of nowChapter (readParts). Null on error.
	 */
	public static Milestone doMilestoneEnter() {
		Message msg = MsgHandler.requestData(new Message(MSG_MILESTONE_ENTER));
		if (msg == null) {
			return null;
		}
		Milestone m = new Milestone();
		m.chapterId = msg.getInt();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Milestone c = new Milestone();
			c.chapterId = msg.getInt();
			c.name = msg.getString();
			c.status = msg.getByte();
			m.vChapter.addElement(c);
		}
		m.readParts(msg);
		return m;
	}

	private void readParts(Message msg) {
		chapterId = msg.getInt();
		int n = msg.getByte();
		Vector parts = new Vector();
		for (int i = 0; i < n; i++) {
			Milestone p = new Milestone();
			p.chapterId = chapterId;
			p.partId = msg.getInt();
			p.name = msg.getString();
			p.desc = msg.getString();
			p.progress = msg.getInt();
			p.target = msg.getInt();
			p.status = msg.getByte();
			p.isBox = msg.getBoolean();
			p.rewardItems = Achieve.readRewardItems(msg);
			parts.addElement(p);
		}
		vPart = parts;
	}

	public String getStatusText() {
		if (status == STATUS_CAN_GET) {
			return isBox ? "Có thể nhận" : "Đã đạt";
		} else if (status == STATUS_GOT) {
			return isBox ? "Đã nhận" : "Đã đạt";
		}
		return "Chưa đạt";
	}

	public String getPartText() {
		if (isBox) {
			return Utilities.manageString("%U - %U", new String[] { name, getStatusText() });
		}
		return Utilities.manageString("%U (%U/%U)", new String[] { name, String.valueOf(progress), String.valueOf(target) });
	}

	private static Milestone getHolder(UIHandler ui) {
		UIObject obj = ui == null ? null : ui.getUIObject();
		return obj == null ? null : obj.getMilestone();
	}

	/** Shows the parts of a chapter: they are asked and the tab is redrawn. */
	public static void doSeeChapter(int chapterId, UIHandler ui) {
		Milestone holder = getHolder(ui);
		if (holder == null) {
			return;
		}
		Message msg = new Message(MSG_MILESTONE_CHAPTER);
		msg.putInt(chapterId);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		holder.readParts(msg);
		UIHandler.updatePlayerMissionListUI(ui, false);
	}

	/** A part's popup (sub type 69): its text; "details" asks for its steps. */
	public static void doSeePartDetailsMenu(Milestone part, UIHandler ui) {
		if (part == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(part.name).append("\n");
		sb.append(part.desc).append("\n");
		sb.append("Tiến độ: ").append(part.progress).append("/").append(part.target).append("  ").append(part.getStatusText());
		Vector rows = new Vector();
		rows.addElement(part);
		rows.addElement(part);
		String[] buttons = new String[] { GameText.getText(79), GameText.getText(4) };
		UIHandler.createAreaMessageWin(sb.toString(), buttons, rows, UIAction.getUIActionInstance(), POPUP_PART_DETAILS, ui);
	}

	/** The steps of a part (req int chapterId, int partId; reply byte n, n x String). */
	public static void doSeePartDetailsMenuSelect(Milestone part, UIHandler ui) {
		if (part == null) {
			return;
		}
		Message msg = new Message(MSG_MILESTONE_PART_DETAIL);
		msg.putInt(part.chapterId);
		msg.putInt(part.partId);
		msg = MsgHandler.requestData(msg);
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
		UIHandler.alertMessage(part.name, n > 0 ? sb.toString() : part.desc);
	}

	/** A reward box's popup (sub type 70): its items; "take" when it can be taken. */
	public static void doSeeRewardMenu(Milestone part, UIHandler ui) {
		if (part == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(part.name).append("  ").append(part.getStatusText()).append("\n");
		sb.append(part.rewardItems.length > 0 ? Item.getRewardItemListDesc(part.rewardItems) : "---");
		Vector rows = new Vector();
		Vector buttons = new Vector();
		if (part.status == STATUS_CAN_GET) {
			rows.addElement(part);
			buttons.addElement("Nhận thưởng");
		}
		rows.addElement(part);
		buttons.addElement(GameText.getText(4));
		UIHandler.createAreaMessageWin(sb.toString(), Tool.getStringArrayByVector(buttons), rows,
				UIAction.getUIActionInstance(), POPUP_REWARD, ui);
	}

	/** Takes a reward box (req int chapterId, int partId; reply String text, items added). */
	public static void doGetReWard(Milestone part, UIHandler ui) {
		if (part == null) {
			return;
		}
		if (part.status != STATUS_CAN_GET) {
			UIHandler.alertMessage(part.status == STATUS_GOT ? "Đã nhận thưởng rồi!" : "Chưa đạt mốc này!");
			return;
		}
		Message msg = new Message(MSG_MILESTONE_GET_REWARD);
		msg.putInt(part.chapterId);
		msg.putInt(part.partId);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		String items = MsgHandler.processAddItemMsg(msg, 2);
		part.status = STATUS_GOT;
		if (ui != null) {
			UIHandler.updatePlayerMissionListUI(ui, false);
		}
		UIHandler.alertMessage(Achieve.getRewardText(text, items));
	}
}
