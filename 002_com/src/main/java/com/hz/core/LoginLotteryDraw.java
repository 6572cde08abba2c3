package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 登录抽奖 The login lottery. */
public class LoginLotteryDraw {

	public static final int MSG_LOGIN_LOTTERY_STATUS = 23401;
	public static final int MSG_LOGIN_LOTTERY_ENTER = 23402;
	public static final int MSG_LOGIN_LOTTERY_PLAY = 23403;

	/** The lottery screen (UIAction routes this type to processLoginLotteryDraw). */
	public static final int UI_LOGIN_LOTTERY_DRAW = 160;
	/** The popup sub type of a draw result (its buttons come back to doPlayMenuSelect). */
	public static final byte POPUP_PLAY = 78;

	public static final String MENU_PLAY_AGAIN = "Quay tiếp";
	public static final String MENU_ENTER_GAME = "Vào game";

	/** The focused prize slot of the board. */
	public static int index;
	/** The board was opened once this session (after the game notice). */
	public static boolean isHasOpen;

	public boolean isItem;
	public Item item;
	public String desc2 = "";

	public String desc = "";
	public int times;
	public Vector vDraw = new Vector();
	/** The slot the last draw stopped on, -1 before any draw. */
	public int resultIndex = -1;

	/** The lottery screen while it is open. */
	private static UIHandler lotteryUI;

	/** A prize: boolean isItem, then a reward item (Achieve.readRewardItem) or String desc2. */
	public static LoginLotteryDraw fromBytes(Message msg) {
		LoginLotteryDraw d = new LoginLotteryDraw();
		d.isItem = msg.getBoolean();
		if (d.isItem) {
			d.item = Achieve.readRewardItem(msg);
			d.desc2 = d.item.name;
		} else {
			d.desc2 = msg.getString();
		}
		return d;
	}

	public LoginLotteryDraw getDrawByIndex(int i) {
		if (Tool.isArrayIndexOutOfBounds(i, vDraw)) {
			return null;
		}
		return (LoginLotteryDraw) vDraw.elementAt(i);
	}

	/** Called when the game notice closes. */
	public static boolean closeGameNotice() {
		if (isHasOpen) {
			return false;
		}
		Message msg = new Message(MSG_LOGIN_LOTTERY_STATUS);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return false;
		}
		return msg.getByte() >= 0 && msg.getBoolean();
	}

	/** Asks for the board and opens (or refreshes) the lottery screen. */
	public static void doEnter() {
		Message msg = MsgHandler.requestData(new Message(MSG_LOGIN_LOTTERY_ENTER));
		if (msg == null) {
			return;
		}
		LoginLotteryDraw board = new LoginLotteryDraw();
		board.desc = msg.getString();
		board.times = msg.getByte();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			board.vDraw.addElement(fromBytes(msg));
		}
		index = 0;
		isHasOpen = true;
		GameCanvas.loginLotteryDraw = board;
		UIHandler ui = getLotteryUI();
		if (ui != null) {
			ui.getUIObject().setLoginLotterDraw(board);
			UIHandler.updateDataToLoginLotteryDrawUI(ui);
		} else {
			ui = UIHandler.createUIFromXML(UI_LOGIN_LOTTERY_DRAW);
			if (ui == null) {
				return;
			}
			UIObject.getUIObj(ui).setLoginLotterDraw(board);
			ui.setDefaultListener();
			ui.show();
			UIHandler.addUI(ui);
			lotteryUI = ui;
			UIHandler.updateDataToLoginLotteryDrawUI(ui);
		}
	}

	private static UIHandler getLotteryUI() {
		if (lotteryUI != null && !lotteryUI.isClosed() && lotteryUI.getUIObject() != null) {
			return lotteryUI;
		}
		return null;
	}

	/** Draws once (type 0 a normal draw). */
	public static void doPlay(byte type) {
		LoginLotteryDraw board = GameCanvas.loginLotteryDraw;
		if (board == null) {
			return;
		}
		if (board.times <= 0) {
			UIHandler.alertMessage("Đã hết lượt quay!");
			return;
		}
		Message msg = new Message(MSG_LOGIN_LOTTERY_PLAY);
		msg.putByte(type);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		board.resultIndex = msg.getByte();
		board.times = msg.getByte();
		String items = MsgHandler.processAddItemMsg(msg, 2);
		if (board.resultIndex >= 0) {
			index = board.resultIndex;
		}
		UIHandler ui = getLotteryUI();
		if (ui != null) {
			UIHandler.updateDataToLoginLotteryDrawUI(ui);
		}
		StringBuffer sb = new StringBuffer(Achieve.getRewardText(text, items));
		sb.append("\n").append(Utilities.manageString("Còn %U lượt quay", String.valueOf(board.times)));
		Vector buttons = new Vector();
		if (board.times > 0) {
			buttons.addElement(MENU_PLAY_AGAIN);
		}
		buttons.addElement(MENU_ENTER_GAME);
		buttons.addElement(GameText.getText(4));
		UIHandler.createAreaMessageWin(sb.toString(), Tool.getStringArrayByVector(buttons), board,
				UIAction.getUIActionInstance(), POPUP_PLAY, ui);
	}

	/** A button of the draw result popup (other than close). */
	public static void doPlayMenuSelect(UIHandler nowUI, String btnLabel) {
		if (nowUI != null) {
			nowUI.close();
		}
		if (MENU_PLAY_AGAIN.equals(btnLabel)) {
			doPlay((byte) 0);
		} else if (MENU_ENTER_GAME.equals(btnLabel)) {
			UIHandler ui = getLotteryUI();
			if (ui != null) {
				ui.close();
			}
			GameCanvas.loginLotteryDraw = null;
			GameWorld.changeStage(20);
		}
	}
}
