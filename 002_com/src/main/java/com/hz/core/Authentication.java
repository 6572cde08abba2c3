/*
 * Collects identity card data for real-name verification and sends it to the server. A choice menu
 * offers three actions, and handlerLockMenuAction runs the one whose value was picked. The data
 * being filled in lives in the static current, which createIdentifyUI makes on demand and attaches
 * to the identity screen. Filling in and submitting therefore share one object until a successful
 * submit clears it and closes the screen.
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

/** Real-name authentication (实名认证). */
public class Authentication {

	/** 查询认证状态 */
	public static final int MSG_IDENTIFY_STATUS = 17401;
	/** 提交认证资料 */
	public static final int MSG_IDENTIFY_SUBMIT = 17402;

	public static final int UI_IDENTIFY = 174;

	/** 菜单：填写资料 */
	public static final int MENU_FILL = 1;
	/** 菜单：提交认证 */
	public static final int MENU_SUBMIT = 2;
	/** 菜单：查询状态 */
	public static final int MENU_STATUS = 3;

	/** 证件类型 */
	public static final String[] CARD_TYPE_NAMES = { "Chứng minh nhân dân", "Căn cước công dân", "Hộ chiếu" };

	/** 正在填写的资料 */
	public static Authentication current;

	public String cardNum = "";
	public String cardDate = "";
	/** 证件类型序号 */
	public byte selectindex;

	public String getCardTypeName() {
		// An index outside the name table falls back to the first name. For example, selectindex 5
		// or -1 gives CARD_TYPE_NAMES[0].
		if (selectindex < 0 || selectindex >= CARD_TYPE_NAMES.length)
			return CARD_TYPE_NAMES[0];
		return CARD_TYPE_NAMES[selectindex];
	}

	public static void createIdentifyChooiceMenu() {
		Vector names = new Vector();
		Vector values = new Vector();
		Tool.addChoiceMenu(names, "Điền thông tin", values, MENU_FILL);
		Tool.addChoiceMenu(names, "Gửi xác thực", values, MENU_SUBMIT);
		Tool.addChoiceMenu(names, "Tra cứu trạng thái", values, MENU_STATUS);
		// The closing row gets a null value, so it maps to no action in handlerLockMenuAction.
		names.addElement(GameText.getText(4));
		values.addElement(null);
		String[] menu = Tool.getStringArrayByVector(names);
		// The menu width is the width of its longest label plus 20.
		UIHandler.createChoiceMenu(menu, values, Utilities.getMenuWidth(menu) + 20, UIAction.getUIActionInstance(),
				(short) 58, null);
	}

	/** The choice made in the menu; the menu closes itself afterwards. */
	public static void handlerLockMenuAction(int action) {
		switch (action) {
		case MENU_FILL:
			createIdentifyUI();
			break;
		case MENU_SUBMIT:
			doSubmit();
			break;
		case MENU_STATUS:
			doQueryStatus();
			break;
		// A value that matches no menu constant does nothing.
		default:
			break;
		}
	}

	/** Opens the identity screen on the data being filled in. */
	public static void createIdentifyUI() {
		// An existing object is kept, so reopening the screen shows what was already typed.
		if (current == null) {
			current = new Authentication();
		}
		UIHandler ui = UIHandler.createUIFromXML(UI_IDENTIFY);
		UIObject uiObj = UIObject.getUIObj(ui);
		uiObj.object = current;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDataToIdentifyUI(ui);
	}

	/** Sends the data filled in. */
	public static boolean doSubmit() {
		// Both the number and the date must be filled in. A new object starts with both as "", so
		// it fails here until they are set.
		if (current == null || Tool.isNullText(current.cardNum) || Tool.isNullText(current.cardDate)) {
			UIHandler.alertMessage("Hãy điền số giấy tờ và ngày cấp trước!");
			return false;
		}
		Message msg = new Message(MSG_IDENTIFY_SUBMIT);
		msg.putByte(current.selectindex);
		msg.putString(current.cardNum);
		msg.putString(current.cardDate);
		if (MsgHandler.requestAction(msg)) {
			// The data is cleared only when the server accepts it. On failure, current keeps the
			// input for another try.
			current = null;
			UIHandler.closeUIByType(UI_IDENTIFY);
			return true;
		}
		return false;
	}

	public static boolean doQueryStatus() {
		// Returns true when any reply came back, whatever text it showed.
		return MsgHandler.requestShowingText(new Message(MSG_IDENTIFY_STATUS)) != null;
	}
}
