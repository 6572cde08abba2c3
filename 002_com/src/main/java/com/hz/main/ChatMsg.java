/* One chat message. */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class ChatMsg {
	/** Channels, in the order of GameText.SELECT_CHANNEL; 6 is a system line from the game itself. */
	public static final int CHANNEL_WORLD = 0;
	public static final int CHANNEL_PRIVATE = 3;
	public static final int CHANNEL_SYSTEM = 4;

	/** flag bit: the message carries a lucky-money packet. */
	public static final byte FLAG_LUCK_MONEY = 1;

	/** Lucky money: int packet id. Answer: byte status (<0: String error), String what was got. */
	public static final int MSG_CHAT_LUCK_MONEY = 13031;
	/** Another player's pet from a chat link: int owner id, short slot. Answer: the pet's details. */
	public static final int MSG_CHAT_PET_SEE = 13032;

	private static final int MAX_HISTORY = 50;
	private static final Vector history = new Vector();
	/** The player the private channel talks with: the other player of the last private line (null none). */
	public static Model privateWith = null;

	public int type;
	private int senderId;
	private String name;
	private String remark = "";
	private String text;
	public byte flag;
	public int countryID = -1;
	private int luckId = -1;
	private Item linkItem = null;
	private short linkMissionId = -1;
	private String linkMissionName = "";
	private String linkMissionDesc = "";

	private PowerString[] lines = null;
	private int linesWidth = -1;
	private int totalHeight = 0;

	public ChatMsg(int type, int senderId, String name, String text, byte flag) {
		this.type = type;
		this.senderId = senderId;
		this.name = name == null ? "" : name;
		this.text = text == null ? "" : text;
		this.flag = flag;
	}

	public static ChatMsg fromBytes(Message m) {
		int type = m.getByte();
		int sender = m.getInt();
		String name = m.getString();
		String remark = m.getString();
		String text = m.getString();
		byte flag = m.getByte();
		ChatMsg msg = new ChatMsg(type, sender, name, text, flag);
		msg.remark = remark == null ? "" : remark;
		msg.countryID = m.getInt();
		byte link = m.getByte();
		if (link == 1) {
			Item it = new Item();
			it.slotPos = m.getShort();
			it.id = m.getInt();
			it.name = m.getString();
			it.type = m.getByte();
			msg.linkItem = it;
		} else if (link == 2) {
			msg.linkMissionId = m.getShort();
			msg.linkMissionName = m.getString();
			msg.linkMissionDesc = m.getString();
		}
		if ((flag & FLAG_LUCK_MONEY) != 0) {
			msg.luckId = m.getInt();
		}
		return msg;
	}

	/** Keeps msg in the history. */
	public static void addChatMsg(ChatMsg msg, boolean showInWorld) {
		if (msg == null) {
			return;
		}
		synchronized (history) {
			if (history.size() >= MAX_HISTORY) {
				history.removeElementAt(0);
			}
			history.addElement(msg);
		}
		if (msg.getChannel() == CHANNEL_PRIVATE && GameWorld.myPlayer != null && msg.senderId != GameWorld.myPlayer.getId()) {
			privateWith = new Model(msg.senderId, msg.name);
		}
		if (showInWorld && !msg.isHidden()) {
			WorldMessage.addMsg(msg);
		}
	}

	/** The kept messages of channel (-1: all), oldest first. */
	public static Vector getChatMsgList(int channel) {
		Vector v = new Vector();
		synchronized (history) {
			for (int i = 0; i < history.size(); i++) {
				ChatMsg msg = (ChatMsg) history.elementAt(i);
				if (channel < 0 || msg.getChannel() == channel) {
					v.addElement(msg);
				}
			}
		}
		return v;
	}

	/** The channel of GameText.SELECT_CHANNEL the message belongs to. */
	public int getChannel() {
		if (type >= CHANNEL_WORLD && type <= CHANNEL_SYSTEM) {
			return type;
		}
		return CHANNEL_SYSTEM;
	}

	/** Whether the local player's settings hide this message's channel. */
	private boolean isHidden() {
		if (GameWorld.myPlayer == null) {
			return false;
		}
		int ch = getChannel();
		return ch < GameText.SELECT_CHANNEL2.length && GameWorld.myPlayer.isSettingBit(GameText.SELECT_CHANNEL2[ch]);
	}

	public int getSenderId() {
		return senderId;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getText() {
		return text;
	}

	/** "[channel] name: text", as it is drawn. */
	public String getShowText() {
		StringBuffer sb = new StringBuffer();
		int ch = getChannel();
		if (ch < GameText.SELECT_CHANNEL.length) {
			sb.append('[').append(GameText.SELECT_CHANNEL[ch]).append("] ");
		}
		if (!Tool.isNullText(name)) {
			sb.append(PowerString.makeColorString(name, 0x9ACAFF)).append(": ");
		}
		sb.append(text);
		return sb.toString();
	}

	/** The message cut into lines of at most width pixels; at most as many as fit in height. */
	public PowerString[] parse(short width, short height) {
		if (lines != null && linesWidth == width) {
			return lines;
		}
		PowerString[] all = PowerString.splitPowerString(getShowText(), Utilities.FONT, width);
		if (all == null) {
			return null;
		}
		int n = 0;
		int h = 0;
		while (n < all.length) {
			int lh = all[n] == null ? 0 : all[n].getHeight();
			if (n > 0 && h + lh > height) {
				break;
			}
			h += lh;
			n++;
		}
		PowerString[] shown = new PowerString[n];
		System.arraycopy(all, 0, shown, 0, n);
		lines = shown;
		linesWidth = width;
		totalHeight = h;
		return lines;
	}

	/** The height of the lines parse gave. */
	public int getTextTotalHeight() {
		return totalHeight;
	}

	/** Drops the cut lines; parse makes them again. */
	public void clean() {
		lines = null;
		linesWidth = -1;
		totalHeight = 0;
	}

	/** Whether the message carries a lucky-money packet. */
	public boolean isLuckMoney() {
		return (flag & FLAG_LUCK_MONEY) != 0 && luckId >= 0;
	}

	/** Opens the lucky-money packet the message carries. */
	public void doGetLuckMoney() {
		if (!isLuckMoney()) {
			UIHandler.alertMessage("Tin nh\u1eafn kh\u00f4ng c\u00f3 l\u00ec x\u00ec!");
			return;
		}
		Message m = new Message(MSG_CHAT_LUCK_MONEY);
		m.putInt(luckId);
		Message r = MsgHandler.requestData(m);
		if (r == null) {
			return;
		}
		UIHandler.alertMessage(r.getString());
	}

	/** Shows the linked item; a pet is asked from its owner (the sender). */
	public void doViewChatItem(Model sender) {
		if (linkItem == null) {
			UIHandler.alertMessage("Tin nh\u1eafn kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m!");
			return;
		}
		if (linkItem.type == 32) {
			doPetSee(linkItem, sender != null ? sender.getId() : senderId);
		} else {
			linkItem.doViewItem();
		}
	}

	/** Shows the linked mission's name and description. */
	public void doViewChatMission(Model sender) {
		if (linkMissionId < 0) {
			UIHandler.alertMessage("Tin nh\u1eafn kh\u00f4ng c\u00f3 nhi\u1ec7m v\u1ee5!");
			return;
		}
		UIHandler.alertMessage(linkMissionName, linkMissionDesc);
	}

	/** Shows the pet that item (a pet item) stands for, asked from its owner ownerId. */
	public static void doPetSee(Item item, int ownerId) {
		if (item == null) {
			return;
		}
		Message m = new Message(MSG_CHAT_PET_SEE);
		m.putInt(ownerId);
		m.putShort(item.slotPos);
		Message r = MsgHandler.request(m);
		if (r == null) {
			return;
		}
		MyPet pet = MyPet.itemChangePet(item, null);
		if (pet == null) {
			return;
		}
		MyPet.fromBytesDetail(r, pet);
		UIHandler.createPetInfoUI(pet, (UIHandler) null);
	}
}
