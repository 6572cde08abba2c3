package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 充值方式 One way of charging (the rows of the charge list, type 102, window 10201). */
public class PayInfo {

	public static final int MSG_PAY_INFO_LIST = 25001;

	public String name = "";
	public String desc = "";
	public String url = "";

	/** int id, String name, String desc, String url. */
	public static PayInfo fromBytes(Message msg) {
		PayInfo p = new PayInfo();
		msg.getInt(); // id
		p.name = msg.getString();
		p.desc = msg.getString();
		p.url = msg.getString();
		return p;
	}

	/** The ways of charging the server offers, a Vector of PayInfo (null on error). */
	public static Vector doPayInfoListMsg() {
		Message msg = new Message(MSG_PAY_INFO_LIST);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return list;
	}

	/** Charges this way: after a confirmation the platform's charge page opens. */
	public void doMenuAction() {
		if (Tool.isNullText(url)) {
			UIHandler.alertMessage(name, desc);
			return;
		}
		String text = Tool.isNullText(desc) ? name : name + "\n" + desc;
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), text, 3) != 10) {
			return;
		}
		if (!Tool.platformRequest(url)) {
			UIHandler.alertMessage("Không mở được trang nạp thẻ.");
		}
	}
}
