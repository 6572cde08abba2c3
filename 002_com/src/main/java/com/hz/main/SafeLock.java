/*
 * The safety lock: with it on, actions that spend or give away (trades, sales, mail money, deleting
 * characters...) first ask for the lock's password once per connection.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class SafeLock {
	/** No body. Answer: byte level (0 = no lock), boolean already opened on this connection. */
	public static final int MSG_SAFE_LOCK_STATE = 11030;
	/** String password. Answer: byte status (<0: String error). */
	public static final int MSG_SAFE_LOCK_VERIFY = 11031;
	/** byte level (0 off, 1 on), String password. Answer: byte status (<0: String error), String text. */
	public static final int MSG_SAFE_LOCK_SET = 11032;

	public static final int LOCK_OFF = 0;
	public static final int LOCK_ON = 1;

	/** The choice menu's type; UIAction passes the chosen level to handlerLockMenuAction. */
	private static final short MENU_TYPE = 37;

	private static int lockLevel = -1;
	private static boolean opened = false;
	private static Object stateConnection = null;

	private SafeLock() {
	}

	/** Forgets the lock's state at a log-out: the next login's is asked again. */
	static void reset() {
		lockLevel = -1;
		opened = false;
	}

	/** Asks the server for the lock's state when this connection has not told it yet. */
	private static boolean loadState() {
		if (lockLevel >= 0 && stateConnection == MsgHandler.httpConn) {
			return true;
		}
		Message r = MsgHandler.request(new Message(MSG_SAFE_LOCK_STATE));
		if (r == null) {
			return false;
		}
		lockLevel = r.getByte();
		opened = r.getBoolean();
		stateConnection = MsgHandler.httpConn;
		return true;
	}

	/** Asks for the password and has the server check it; true when it is right. */
	private static boolean askPassword(String title) {
		String pw = GameWorld.askPassword(title);
		if (pw == null) {
			return false;
		}
		Message m = new Message(MSG_SAFE_LOCK_VERIFY);
		m.putString(pw);
		Message r = MsgHandler.requestData(m);
		if (r == null) {
			return false;
		}
		return true;
	}

	/** True when the action may go on. */
	public static boolean doSafeLockVerify() {
		if (!MsgHandler.isConnected()) {
			return true;
		}
		if (!loadState()) {
			return false;
		}
		if (lockLevel == LOCK_OFF || opened) {
			return true;
		}
		if (!askPassword("M\u1edf kh\u00f3a an to\u00e0n")) {
			return false;
		}
		opened = true;
		return true;
	}

	/** The menu to turn the lock on or off. */
	public static void createSafeLockChooiceMenu() {
		if (!loadState()) {
			return;
		}
		Vector menuList = new Vector();
		Vector funVec = new Vector();
		Tool.addChoiceMenu(menuList, GameText.getText(4), funVec, -1);
		if (lockLevel == LOCK_OFF) {
			Tool.addChoiceMenu(menuList, "B\u1eadt kh\u00f3a an to\u00e0n", funVec, LOCK_ON);
		} else {
			Tool.addChoiceMenu(menuList, "T\u1eaft kh\u00f3a an to\u00e0n", funVec, LOCK_OFF);
		}
		String[] menuArr = Tool.getStringArrayByVector(menuList);
		UIHandler.createChoiceMenu(menuArr, funVec, Utilities.getMenuWidth(menuArr) + 20, UIAction.getUIActionInstance(), MENU_TYPE, null);
	}

	/** The menu's choice: LOCK_ON sets a new password, LOCK_OFF needs the current one; -1 does nothing. */
	public static void handlerLockMenuAction(int level) {
		if (level != LOCK_ON && level != LOCK_OFF) {
			return;
		}
		String title = level == LOCK_ON ? "M\u1eadt kh\u1ea9u kh\u00f3a m\u1edbi" : "M\u1eadt kh\u1ea9u kh\u00f3a hi\u1ec7n t\u1ea1i";
		String pw = GameWorld.askPassword(title);
		if (pw == null) {
			return;
		}
		Message m = new Message(MSG_SAFE_LOCK_SET);
		m.putByte((byte) level);
		m.putString(pw);
		Message r = MsgHandler.requestData(m);
		if (r == null) {
			return;
		}
		lockLevel = level;
		opened = level == LOCK_OFF;
		stateConnection = MsgHandler.httpConn;
		String text = r.getString();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}
}
