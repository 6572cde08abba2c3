/*
 * Asks the server for the charge tiers and shows them on screen type 116. A PayDescribe is either
 * the header (reqLevel, chargeMoney, achievementInfo) or one tier row (achieveID through item).
 * doPayDesList refreshes a screen it is given, or else opens a new one.
 */
package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 充值说明 The charge description screen (type 116, UIAction.processPayDescribeLayer). */
public class PayDescribe {

	public static final int MSG_PAY_DESCRIBE_LIST = 27101;

	/** The screen type (UIAction routes it to processPayDescribe). */
	public static final int UI_PAY_DESCRIBE = 116;

	public static final byte STATUS_CAN_GET = 1;
	public static final byte STATUS_GOT = 2;

	public short reqLevel;
	public int chargeMoney;
	public Vector achievementInfo = new Vector();

	public int achieveID;
	public byte category;
	public int gainValue;
	public byte status;
	public Item item;

	/** Whether the tier's reward can be taken now. */
	public boolean isCanGet() {
		return status == STATUS_CAN_GET;
	}

	/** The charge description. */
	private static PayDescribe doPayDescribeMsg() {
		Message msg = MsgHandler.requestData(new Message(MSG_PAY_DESCRIBE_LIST));
		if (msg == null) {
			return null;
		}
		PayDescribe pds = new PayDescribe();
		pds.reqLevel = msg.getShort();
		pds.chargeMoney = msg.getInt();
		// The description is read only to keep the reader in step with the tier count that
		// follows.
		msg.getString(); // desc
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			PayDescribe tier = new PayDescribe();
			tier.achieveID = msg.getInt();
			tier.category = msg.getByte();
			tier.gainValue = msg.getInt();
			tier.status = msg.getByte();
			// The reward is read only when its flag is true, and it must be read before the next
			// tier's fields.
			tier.item = msg.getBoolean() ? Achieve.readRewardItem(msg) : null;
			// Tiers whose reward was already taken are read but not kept, so achievementInfo can
			// hold fewer than n rows.
			if (tier.status != STATUS_GOT) {
				pds.achievementInfo.addElement(tier);
			}
		}
		return pds;
	}

	/** Asks for the charge description and shows it. */
	public static void doPayDesList(UIHandler ui) {
		PayDescribe pds = doPayDescribeMsg();
		if (pds == null) {
			return;
		}
		// A screen that is already open is refreshed in place with arguments 0 and false.
		if (ui != null && ui.getUIObject() != null) {
			ui.getUIObject().setPaydescribe(pds);
			UIHandler.updateDataToPayDescribe(ui, 0, false);
			return;
		}
		// Otherwise any open type-116 screen is closed first, so only one of them exists.
		UIHandler.closeUIByType(UI_PAY_DESCRIBE);
		ui = UIHandler.createUIFromXML(UI_PAY_DESCRIBE);
		if (ui == null) {
			return;
		}
		UIObject.getUIObj(ui).setPaydescribe(pds);
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDataToPayDescribe(ui, 11603, true);
	}
}
