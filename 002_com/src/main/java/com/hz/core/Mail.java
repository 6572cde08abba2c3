/*
 * Holds one mail's fields plus the per-type new-mail counters, and runs the mailbox requests. A
 * list page from doMailListMsg gives header-only Mail objects. doMailDetailMsg fills in the body
 * and attachments, then opens the mission dialog (sub type 11), whose option ids come back through
 * doMenuButton. doMenuButton runs delete, return, take, pay or send, then closes the dialog (type
 * 46) and reloads the open list screen (type 44). Composing marks bag items through setAttachItem
 * or addAttachItem before doMailSendMsg. Replies that move money overwrite the player's three
 * money fields through readMoney.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** One mail, and also the mailbox state of the mail screens. */
public class Mail {

	public static final int MSG_MAIL_LIST = 5401;
	public static final int MSG_MAIL_DETAIL = 5402;
	public static final int MSG_MAIL_SEND = 5403;
	public static final int MSG_MAIL_GET_ATTACH = 5404;
	public static final int MSG_MAIL_DELETE = 5405;
	public static final int MSG_MAIL_PAY = 5406;
	public static final int MSG_MAIL_RETURN = 5407;
	public static final int MSG_MAIL_ALL_ATTACH = 5408;
	public static final int MSG_MAIL_SEND_GM = 5409;

	/**
	 * MAX_ATTACH sizes attachItem and caps how many detail attachments are kept; TYPE_BIT_NUM
	 * sizes newMailNum and is how many low mask bits getNewMailNum and removeNewMailNum scan.
	 */
	public static final int MAX_ATTACH = 4;
	public static final int TYPE_BIT_NUM = 8;

	/** 邮件状态：已读 */
	public static final byte STATUS_READ = 1;
	/** 邮件状态：有附件 */
	public static final byte STATUS_ATTACH = 2;
	/** 邮件状态：附件已取 */
	public static final byte STATUS_ATTACH_TAKEN = 4;
	/** 邮件状态：需付费 */
	public static final byte STATUS_NEED_PAY = 8;

	/** 邮件菜单：删除 */
	public static final int MENU_DELETE = 11082;
	/** 邮件菜单：回复 */
	public static final int MENU_REPLY = 11083;
	/** 邮件菜单：付费收取 */
	public static final int MENU_PAY = 11084;
	/** 邮件菜单：发送 */
	public static final int MENU_SEND = 11085;
	/** 邮件菜单：退回 */
	public static final int MENU_RETURN = 11086;
	/** 邮件菜单：收取附件 */
	public static final int MENU_GET_ATTACH = 11298;
	/** 邮件菜单：查看附件 */
	public static final int MENU_VIEW_ITEM = 910;

	/** The mission dialog sub type that routes a mail's options back to doMenuButton. */
	public static final byte UI_SUB_TYPE = 11;

	public int id;
	public byte status;
	public int fromId;
	public String fromName = "";
	private String toName = "";
	public String title = "";
	private String content = "";
	/** 收件人名字的类型(0 名字，3 玩家编号) */
	public byte sendType;

	public int money1;
	public int money3;
	public int reqMoney1;
	public int reqMoney3;
	/**
	 * Slots may be null between filled ones, because setAttachItem(null, i) empties a single slot;
	 * every loop over this array skips nulls.
	 */
	public Item[] attachItem = new Item[MAX_ATTACH];

	/** 各类型新邮件数量，按类型位序号 */
	public int[] newMailNum = new int[TYPE_BIT_NUM];

	public String getToName() {
		return toName;
	}

	public void setToName(String name) {
		// Null becomes "", so Tool.isNullText checks and putString always get a string.
		toName = name == null ? "" : name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String text) {
		content = text == null ? "" : text;
	}

	public boolean isStatus(int bit) {
		// Called with the STATUS_ constants (1, 2, 4, 8) as the bit argument.
		return Tool.isBit(bit, status);
	}

	public void setStatus(int bit, boolean on) {
		status = (byte) Tool.setBit(on, bit, status);
	}

	/** New mails of the given type bits together. */
	public int getNewMailNum(int typeMask) {
		// Bit i of typeMask selects newMailNum[i]; for example, mask 5 (bits 0 and 2) returns
		// newMailNum[0] + newMailNum[2]. Mask bits from 8 up are ignored.
		int num = 0;
		for (int i = 0; i < TYPE_BIT_NUM; i++) {
			if ((typeMask & (1 << i)) != 0) {
				num += newMailNum[i];
			}
		}
		return num;
	}

	/** One new mail of the given type bits has been read. */
	public void removeNewMailNum(int typeMask) {
		// Decrements only the lowest selected type whose count is above zero, then stops. With
		// mask 6 and counts {.., 0, 3}, index 2 drops to 2; if every selected count is zero,
		// nothing changes.
		for (int i = 0; i < TYPE_BIT_NUM; i++) {
			if ((typeMask & (1 << i)) != 0 && newMailNum[i] > 0) {
				newMailNum[i]--;
				return;
			}
		}
	}

	/** Index of the attachment slot holding this bag item (same bag slot), or -1. */
	public int isSameAttachItem(Item item) {
		if (item == null)
			return -1;
		for (int i = 0; i < MAX_ATTACH; i++) {
			// Matches by bag slot rather than by object, so a different Item instance for the same
			// slot is still found.
			if (attachItem[i] != null && attachItem[i].slotPos == item.slotPos) {
				return i;
			}
		}
		return -1;
	}

	/** Puts the item in slot index, or empties the slot for null. */
	public boolean setAttachItem(Item item, int index) {
		// A bad index returns false before any slot or select flag changes.
		if (index < 0 || index >= MAX_ATTACH)
			return false;
		if (item != null && !isCanAttach(item))
			return false;
		// The item leaving the slot loses its mail-select mark; without this a replaced bag item
		// would stay marked.
		if (attachItem[index] != null) {
			attachItem[index].setMailSelect(false);
		}
		attachItem[index] = item;
		if (item != null) {
			item.setMailSelect(true);
		}
		return true;
	}

	/** Puts the item in the first free slot. */
	public boolean addAttachItem(Item item) {
		if (item == null)
			return false;
		for (int i = 0; i < MAX_ATTACH; i++) {
			// Returns setAttachItem's result, so a refused item leaves the free slot empty and
			// gives false.
			if (attachItem[i] == null) {
				return setAttachItem(item, i);
			}
		}
		UIHandler.alertMessage(Utilities.manageString("Tối đa gửi kèm %U vật phẩm!", String.valueOf(MAX_ATTACH)));
		return false;
	}

	private static boolean isCanAttach(Item item) {
		// Bound items and quest-class items are refused with an alert.
		if (item.isStatusBit(Item.STATUS_BINDED) || item.type == Item.ITEM_CLASS_QUEST) {
			UIHandler.alertMessage("Vật phẩm này không thể gửi!");
			return false;
		}
		return true;
	}

	public int getAttachNum() {
		int num = 0;
		for (int i = 0; i < MAX_ATTACH; i++) {
			if (attachItem[i] != null) {
				num++;
			}
		}
		return num;
	}

	public boolean isHasAttach() {
		// Money alone counts as an attachment, even with no items.
		return getAttachNum() > 0 || money1 > 0 || money3 > 0;
	}

	/** Reads a list header: id, type, status, sender id, sender name, title, time. */
	public static Mail fromListBytes(Message msg) {
		Mail mail = new Mail();
		mail.id = msg.getInt();
		// Type and time are read and discarded only to keep the read position in step with the
		// reply layout.
		msg.getByte(); // type
		mail.status = msg.getByte();
		mail.fromId = msg.getInt();
		mail.fromName = msg.getString();
		mail.title = msg.getString();
		msg.getLong(); // time
		return mail;
	}

	/** One page of the mails whose type is in typeMask. */
	public static Object[] doMailListMsg(int typeMask, int startRec, int requestRecordNum) {
		Message msg = new Message(MSG_MAIL_LIST);
		msg.putInt(typeMask);
		msg.putInt(startRec);
		msg.putByte((byte) requestRecordNum);
		msg = MsgHandler.request(msg);
		if (msg == null)
			return null;
		// The short read first is handed back as the Integer beside the page Vector.
		short left = msg.getShort();
		int num = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < num; i++) {
			list.addElement(fromListBytes(msg));
		}
		return new Object[] { list, new Integer(left) };
	}

	/** Loads the body of a mail and shows it in the mail dialog with its options. */
	public static boolean doMailDetailMsg(Mail mail) {
		if (mail == null)
			return false;
		Message msg = new Message(MSG_MAIL_DETAIL);
		msg.putInt(mail.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		mail.content = msg.getString();
		mail.toName = msg.getString();
		mail.money1 = msg.getInt();
		mail.money3 = msg.getInt();
		mail.reqMoney1 = msg.getInt();
		mail.reqMoney3 = msg.getInt();
		// A fresh array drops attachments from an earlier load. Items past MAX_ATTACH are still
		// read, so the reply is consumed in order, but they are not kept.
		mail.attachItem = new Item[MAX_ATTACH];
		int num = msg.getByte();
		for (int i = 0; i < num; i++) {
			Item item = Item.fromMailBytes(msg);
			if (i < MAX_ATTACH) {
				mail.attachItem[i] = item;
			}
		}
		// Read before the status is set, so the method returns true only when the mail was unread
		// before this load.
		boolean wasNew = !mail.isStatus(STATUS_READ);
		mail.setStatus(STATUS_READ, true);
		showMailDetail(mail);
		return wasNew;
	}

	private String getDetailText() {
		StringBuffer buf = new StringBuffer();
		buf.append(Utilities.manageString("Người gửi: %U", fromName)).append("\n");
		buf.append(content);
		// Money lines appear only for positive amounts; money text type 11 labels money1 and type
		// 13 labels money3.
		if (money1 > 0 || money3 > 0) {
			buf.append("\n").append("Gửi kèm: ");
			if (money1 > 0) {
				buf.append(Model.getMoneyText(11)).append(money1).append(" ");
			}
			if (money3 > 0) {
				buf.append(Model.getMoneyText(13)).append(money3);
			}
		}
		if (reqMoney1 > 0 || reqMoney3 > 0) {
			buf.append("\n").append("Cần trả: ");
			if (reqMoney1 > 0) {
				buf.append(Model.getMoneyText(11)).append(reqMoney1).append(" ");
			}
			if (reqMoney3 > 0) {
				buf.append(Model.getMoneyText(13)).append(reqMoney3);
			}
		}
		for (int i = 0; i < MAX_ATTACH; i++) {
			if (attachItem[i] != null) {
				buf.append("\n").append(attachItem[i].name).append(" x").append(attachItem[i].quantity);
			}
		}
		return buf.toString();
	}

	/** Shows the mail in the mission dialog (sub type 11). */
	private static void showMailDetail(Mail mail) {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		// Take options appear only while attachments remain untaken. A mail that asks for payment
		// offers pay or return instead of a plain take.
		boolean canTake = !mail.isStatus(STATUS_ATTACH_TAKEN) && mail.isHasAttach();
		if (canTake) {
			if (mail.reqMoney1 > 0 || mail.reqMoney3 > 0) {
				menuList.addElement(new Object[] { "Trả tiền nhận" });
				eventList.addElement(new Integer(MENU_PAY));
				menuList.addElement(new Object[] { "Trả lại" });
				eventList.addElement(new Integer(MENU_RETURN));
			} else {
				menuList.addElement(new Object[] { "Nhận đính kèm" });
				eventList.addElement(new Integer(MENU_GET_ATTACH));
			}
		}
		// Reply is offered only for a sender id above zero.
		if (mail.fromId > 0) {
			menuList.addElement(new Object[] { "Trả lời" });
			eventList.addElement(new Integer(MENU_REPLY));
		}
		menuList.addElement(new Object[] { "Xóa thư" });
		eventList.addElement(new Integer(MENU_DELETE));
		menuList.addElement(new Object[] { GameText.getText(4) });
		// The close entry's id -1 reaches doMenuButton's default case, which only closes the
		// dialog.
		eventList.addElement(new Integer(-1));
		UIObject uiObj = new UIObject();
		uiObj.setMail(mail);
		// Only the first filled attachment slot is given to the dialog's object.
		for (int i = 0; i < MAX_ATTACH; i++) {
			if (mail.attachItem[i] != null) {
				uiObj.setItem(mail.attachItem[i]);
				break;
			}
		}
		UIHandler.createMissionUI(mail.title, mail.getDetailText(), menuList, eventList, null, UI_SUB_TYPE, uiObj);
	}

	public static void doMenuButton(UIHandler ui, Mail mail, int id) {
		doMenuButton(ui, mail, null, id);
	}

	/**
	 * The item argument is used only by MENU_VIEW_ITEM.
	 */
	public static void doMenuButton(UIHandler ui, Mail mail, Item item, int id) {
		if (mail == null)
			return;
		switch (id) {
		case MENU_VIEW_ITEM:
			if (item != null) {
				item.doMailViewItem(mail);
			}
			break;
		case MENU_REPLY:
			closeMissionDialog(ui);
			UIHandler.createMailSendUI(mail.fromName, (byte) 0);
			break;
		case MENU_DELETE:
			if (doMailSimpleMsg(MSG_MAIL_DELETE, mail)) {
				closeMissionDialog(ui);
				refreshMailList();
			}
			break;
		case MENU_GET_ATTACH:
			if (doMailTakeMsg(MSG_MAIL_GET_ATTACH, mail)) {
				closeMissionDialog(ui);
				refreshMailList();
			}
			break;
		case MENU_PAY:
			// Short-circuit order: safe-lock check, then money check, then the request, so nothing
			// is sent if either check fails.
			if (SafeLock.doSafeLockVerify() && Model.checkEnoughMoney(mail.reqMoney1, 0, mail.reqMoney3)
					&& doMailTakeMsg(MSG_MAIL_PAY, mail)) {
				closeMissionDialog(ui);
				refreshMailList();
			}
			break;
		case MENU_RETURN:
			if (doMailSimpleMsg(MSG_MAIL_RETURN, mail)) {
				closeMissionDialog(ui);
				refreshMailList();
			}
			break;
		case MENU_SEND:
			if (doMailSendMsg(mail)) {
				// After a successful send, bag item status type 1 is cleared and the compose
				// screen itself is closed; closeMissionDialog would skip it unless its type is 46.
				PlayerBag.clearBagAllItemStatus(GameWorld.myPlayer, 1);
				if (ui != null) {
					ui.close();
				}
			}
			break;
		default:
			closeMissionDialog(ui);
			break;
		}
	}

	/** The mission dialog closes after an action; the mail screens stay open. */
	private static void closeMissionDialog(UIHandler ui) {
		if (ui != null && ui.getType() == 46) {
			ui.close();
		}
	}

	/** Open mail lists (type 44) load their page again. */
	private static void refreshMailList() {
		// Only the screen that getUIByType returns for type 44 is reloaded.
		UIHandler list = UIHandler.getUIByType(44);
		if (list != null && list.getUIObject() != null) {
			list.getUIObject().doResetPageData();
		}
	}

	/** Delete or return: id in, result byte and text out. */
	private static boolean doMailSimpleMsg(int msgId, Mail mail) {
		Message msg = new Message(msgId);
		msg.putInt(mail.id);
		return MsgHandler.requestAction(msg);
	}

	/** Takes the attachments (paying first for MSG_MAIL_PAY). */
	private static boolean doMailTakeMsg(int msgId, Mail mail) {
		Message msg = new Message(msgId);
		msg.putInt(mail.id);
		String text = requestAttachments(msg);
		if (text == null)
			return false;
		// The local flag hides the take options if the mail is shown again without reloading it.
		mail.setStatus(STATUS_ATTACH_TAKEN, true);
		UIHandler.alertMessage(text);
		return true;
	}

	/** Sends a request that takes attachments. */
	private static String requestAttachments(Message msg) {
		// Reply layout: info text, three money ints, then the added items.
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return null;
		String info = msg.getString();
		readMoney(msg);
		String items = "";
		// If reading the item part throws, items stays "" and the info text is still returned.
		try {
			items = MsgHandler.processAddItemMsg(msg, 2);
		} catch (Exception e) {
		}
		// For example, info "OK" with items "A x2" gives "OK\nA x2"; with no items, just "OK".
		return info + (Tool.isNullText(items) ? "" : "\n" + items);
	}

	private static void readMoney(Message msg) {
		Player player = GameWorld.myPlayer;
		int m1 = msg.getInt();
		int m2 = msg.getInt();
		int m3 = msg.getInt();
		if (player != null) {
			// The values replace the player's money rather than being added to it.
			player.money1 = m1;
			player.money2 = m2;
			player.money3 = m3;
		}
	}

	/** Sends the mail being written. */
	public static boolean doMailSendMsg(Mail mail) {
		// Checks run before any request: a recipient is required, and the content may be empty
		// only when something is attached.
		if (Tool.isNullText(mail.toName)) {
			UIHandler.alertMessage("Hãy nhập người nhận!");
			return false;
		}
		if (Tool.isNullText(mail.content) && !mail.isHasAttach()) {
			UIHandler.alertMessage("Hãy nhập nội dung thư!");
			return false;
		}
		// Only the money being sent is checked against the player's funds; the reqMoney amounts
		// are sent but not checked here.
		if ((mail.money1 > 0 || mail.money3 > 0) && !Model.checkEnoughMoney(mail.money1, 0, mail.money3)) {
			return false;
		}
		Message msg = new Message(MSG_MAIL_SEND);
		msg.putString(mail.toName);
		msg.putByte(mail.sendType);
		msg.putString(mail.content);
		msg.putInt(mail.money1);
		msg.putInt(mail.money3);
		msg.putInt(mail.reqMoney1);
		msg.putInt(mail.reqMoney3);
		// The count byte equals the number of filled slots, followed by a slotPos and quantity
		// pair for each, in slot order with holes skipped.
		msg.putByte((byte) mail.getAttachNum());
		for (int i = 0; i < MAX_ATTACH; i++) {
			if (mail.attachItem[i] != null) {
				msg.putShort(mail.attachItem[i].slotPos);
				msg.putShort(mail.attachItem[i].quantity);
			}
		}
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		String info = msg.getString();
		readMoney(msg);
		Player player = GameWorld.myPlayer;
		if (player != null && player.bag != null) {
			for (int i = 0; i < MAX_ATTACH; i++) {
				if (mail.attachItem[i] != null) {
					// The full attached quantity is removed from the bag only after the server
					// accepts the send.
					player.bag.removeBagItemByPos(mail.attachItem[i].slotPos, mail.attachItem[i].quantity);
				}
			}
		}
		// The slots are replaced with an empty array without resetting the items' mail-select
		// flags; on MENU_SEND the caller clears bag status afterwards.
		mail.attachItem = new Item[MAX_ATTACH];
		UIHandler.alertMessage(info);
		return true;
	}

	/** Takes the attachments of every mail of the page that still has some. */
	public static boolean doAllAttach(Vector mails, int typeMask) {
		Vector ids = new Vector();
		if (mails != null) {
			for (int i = 0; i < mails.size(); i++) {
				Object obj = mails.elementAt(i);
				if (obj instanceof Mail) {
					Mail mail = (Mail) obj;
					// Kept: mails with attachments that are not yet taken and need no payment. The
					// Vector holds Mail objects; their ids are written below.
					if (mail.isStatus(STATUS_ATTACH) && !mail.isStatus(STATUS_ATTACH_TAKEN)
							&& !mail.isStatus(STATUS_NEED_PAY)) {
						ids.addElement(mail);
					}
				}
			}
		}
		if (ids.isEmpty()) {
			UIHandler.alertMessage("Không có thư đính kèm có thể nhận!");
			return false;
		}
		Message msg = new Message(MSG_MAIL_ALL_ATTACH);
		msg.putInt(typeMask);
		// Sent as a byte, after the type mask.
		msg.putByte((byte) ids.size());
		for (int i = 0; i < ids.size(); i++) {
			msg.putInt(((Mail) ids.elementAt(i)).id);
		}
		String text = requestAttachments(msg);
		if (text == null)
			return false;
		// Mails are marked taken only after the request returns text.
		for (int i = 0; i < ids.size(); i++) {
			((Mail) ids.elementAt(i)).setStatus(STATUS_ATTACH_TAKEN, true);
		}
		UIHandler.alertMessage(text);
		refreshMailList();
		return true;
	}

	/** Writes to customer service: the text comes from the mail content form. */
	public static boolean doMailSendGM() {
		String text = GameForm.waitForContentText("");
		// A null from the form ends the method without sending a request.
		if (text == null)
			return false;
		Message msg = new Message(MSG_MAIL_SEND_GM);
		msg.putString(text);
		return MsgHandler.requestAction(msg);
	}
}
