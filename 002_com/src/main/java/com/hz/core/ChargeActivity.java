package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 鸿运当头 (charge activity) The rewards of a charge activity. */
public class ChargeActivity {

	public static final int MSG_CHARGE_ACTIVITY_LIST = 27201;
	public static final int MSG_CHARGE_ACTIVITY_GET = 27202;

	/** The screen type (UIAction routes it to processChangeActivity). */
	public static final int UI_CHARGE_ACTIVITY = 167;

	public static final byte STATUS_GOT = 2;

	public String desc = "";
	public String time = "";
	public int chargeMoney;
	public Vector vList = new Vector();

	public int needMoney;
	public byte status;
	public Item item;

	/** The holder's text: the activity, its time and the money charged. */
	public String getInfoText() {
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(desc)) {
			sb.append(desc).append("\n");
		}
		if (!Tool.isNullText(time)) {
			sb.append(time).append("\n");
		}
		sb.append("Đã nạp: ").append(chargeMoney);
		return sb.toString();
	}

	public String getStatusText() {
		return Achieve.getRewardStatusText(status);
	}

	/** A tier's text. */
	public String getRowText() {
		String name = item == null ? "---" : (item.quantity > 1 ? item.name + " x" + item.quantity : item.name);
		return Utilities.manageString("%U: %U (%U)", new String[] { String.valueOf(needMoney), name, getStatusText() });
	}

	/**
	 * Asks for the activity (String desc, String time, int chargeMoney, byte n, n x tier (int
	 * needMoney, byte status, reward item)) and opens its screen.
	 */
	public static void doGetChargeActivityLists() {
		Message msg = MsgHandler.requestData(new Message(MSG_CHARGE_ACTIVITY_LIST));
		if (msg == null) {
			return;
		}
		ChargeActivity holder = new ChargeActivity();
		holder.desc = msg.getString();
		holder.time = msg.getString();
		holder.chargeMoney = msg.getInt();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			ChargeActivity tier = new ChargeActivity();
			tier.needMoney = msg.getInt();
			tier.status = msg.getByte();
			tier.item = Achieve.readRewardItem(msg);
			holder.vList.addElement(tier);
		}
		UIHandler.closeUIByType(UI_CHARGE_ACTIVITY);
		UIHandler ui = UIHandler.createUIFromXML(UI_CHARGE_ACTIVITY);
		if (ui == null) {
			return;
		}
		UIObject.getUIObj(ui).object = holder;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDataToChargeActivityUI(ui);
	}

	/** Takes the reward of the tier at index (its item itemId): req int itemId, byte index. */
	public void doGetChargeActivityItem(UIHandler ui, int itemId, byte index) {
		Message msg = new Message(MSG_CHARGE_ACTIVITY_GET);
		msg.putInt(itemId);
		msg.putByte(index);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		String items = MsgHandler.processAddItemMsg(msg, 2);
		if (!Tool.isArrayIndexOutOfBounds(index, vList)) {
			((ChargeActivity) vList.elementAt(index)).status = STATUS_GOT;
		}
		if (ui != null) {
			UIHandler.updateDataToChargeActivityUI(ui);
		}
		UIHandler.alertMessage(Achieve.getRewardText(text, items));
	}
}
