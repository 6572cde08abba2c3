package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.util.Vector;

/** 角色登录奖励 The reward of one login day (the rows of the login reward list, window 11303). */
public class ActorLoginReward {

	public static final int MSG_LOGIN_REWARD_LIST = 23301;
	public static final int MSG_LOGIN_REWARD_GET = 23302;

	public static final byte STATUS_CAN_GET = 1;
	public static final byte STATUS_GOT = 2;

	public byte day;
	public byte status;
	public String desc = "";
	public Vector itemList = new Vector();
	public int rewItemSize;

	public String getStatusText() {
		return Achieve.getRewardStatusText(status);
	}

	public String getDayText() {
		return Utilities.manageString("Ngày %U", String.valueOf(day));
	}

	/** The reward items, one per line with their descriptions. */
	public String getItemInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(getDayText()).append("  ").append(getStatusText()).append("\n");
		if (!Tool.isNullText(desc)) {
			sb.append(desc).append("\n");
		}
		Item[] items = new Item[itemList.size()];
		itemList.copyInto(items);
		sb.append(Item.getRewardItemListDesc(items));
		return sb.toString();
	}

	/**
	 * Asks for the login rewards (int days logged in, byte n, n x (byte day, byte status, String
	 * desc, reward items)) and shows them on the list screen (113).
	 */
	public static void doActorLoginRewardList() {
		Message msg = MsgHandler.requestData(new Message(MSG_LOGIN_REWARD_LIST));
		if (msg == null) {
			return;
		}
		int days = msg.getInt();
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			ActorLoginReward r = new ActorLoginReward();
			r.day = msg.getByte();
			r.status = msg.getByte();
			r.desc = msg.getString();
			Item[] items = Achieve.readRewardItems(msg);
			for (int j = 0; j < items.length; j++) {
				r.itemList.addElement(items[j]);
			}
			r.rewItemSize = items.length;
			list.addElement(r);
		}
		UIHandler.createActorLoginRewardListUI(list, days);
	}

	/** The menu of a login reward: get it (when it can be got) or view its items. */
	public static void doActorLoginRewardMenu(final ActorLoginReward reward, final UIHandler uiHandler) {
		if (reward == null) {
			return;
		}
		final Vector ids = new Vector();
		Vector labels = new Vector();
		if (reward.status == STATUS_CAN_GET) {
			labels.addElement("Nhận thưởng");
			ids.addElement(new Integer(1));
		}
		labels.addElement(GameText.getText(67));
		ids.addElement(new Integer(2));
		String[] menu = Tool.getStringArrayByVector(labels);
		UIHandler.createChoiceMenu(menu, ids, -1, new UIListener() {
			public void processLayerAction(UIHandler menuUI, int actionType) {
				if (actionType == 1) {
					menuUI.close();
					return;
				}
				if (actionType != 0) {
					return;
				}
				GWindow win = menuUI.getGWindowByEventType(2);
				if (win == null || Tool.isArrayIndexOutOfBounds(win.focusIndex, ids)) {
					return;
				}
				int id = ((Integer) ids.elementAt(win.focusIndex)).intValue();
				menuUI.close();
				if (id == 1) {
					doActorLoginRewardGet(uiHandler, reward);
				} else {
					UIHandler.alertMessage(reward.getDayText(), reward.getItemInfo(), 20, true);
				}
			}

			public void processLayerClose(UIHandler menuUI) {
				menuUI.close();
			}
		}, (short) 0, uiHandler);
	}

	/** Gets the reward of a day; the items go into the bag. */
	public static void doActorLoginRewardGet(UIHandler uiHandler, ActorLoginReward reward) {
		if (reward == null) {
			return;
		}
		if (reward.status == STATUS_GOT) {
			UIHandler.alertMessage("Đã nhận phần thưởng này rồi!");
			return;
		}
		if (reward.status != STATUS_CAN_GET) {
			UIHandler.alertMessage(Utilities.manageString("Đăng nhập đủ %U ngày mới có thể nhận!", String.valueOf(reward.day)));
			return;
		}
		Message msg = new Message(MSG_LOGIN_REWARD_GET);
		msg.putByte(reward.day);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		String items = MsgHandler.processAddItemMsg(msg, 2);
		reward.status = STATUS_GOT;
		UIHandler.updateDataToActorLoginRewardListUI(UIHandler.getUIByType(113));
		UIHandler.alertMessage(Achieve.getRewardText(text, items));
	}
}
