/*
 * Runs the guess game as one class in four roles: the game (rows and the icon palette), a row (its
 * slots and hint), a slot (the chosen icon and color) and a palette entry. doGuessGameStart builds
 * the empty board from the server's sizes, keeps it in GameCanvas.guessGame and opens or refreshes
 * the screen. doShowResult sends the current row, stores the hint and moves on or ends the game.
 * The result box, once closed, leads to doShowResultInfo, and doGuessGameExit clears the shared
 * game and closes the screen.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 猜图游戏 The guess game: the server hides a row of icons (each an icon and a color). */
public class GuessGame {

	public static final int MSG_GUESS_START = 24001;
	public static final int MSG_GUESS_SUBMIT = 24002;
	public static final int MSG_GUESS_FINISH = 24003;

	/** The game screen (UIAction routes this type to processGuessGame). */
	public static final int UI_GUESS_GAME = 183;
	/** The message box sub types whose closing UIAction routes back here. */
	public static final byte TIPS_EXIT = 107;
	public static final byte TIPS_RESULT = 108;

	public static final byte STATE_PLAYING = 0;
	public static final byte STATE_WIN = 1;
	public static final byte STATE_LOSE = 2;

	/**
	 * On the game: one row object per guess; nowindex is the row being filled.
	 */
	public Vector vGuessView = new Vector();
	/**
	 * On the game: one entry per icon and color pair, built by doGuessGameStart.
	 */
	public Vector vIconList = new Vector();
	public int nowindex;
	public boolean isGameOver;
	/** A result box is shown; the slots cannot change meanwhile. */
	public boolean isshowwindow;
	public String rule = "";
	public String resultText = "";
	public byte state;

	/**
	 * On a row: its slot objects, whose iconindexsel and iconcolorindexsel hold the player's pick.
	 */
	public Vector vGuessGame = new Vector();
	/** The row's hint, -1 while the row is not answered. */
	public int rightNum = -1;
	public int nearNum = -1;

	/**
	 * On a slot, -1 means nothing is picked; isSelectNull is true while either part is still -1.
	 */
	public int iconindexsel = -1;
	public int iconcolorindexsel = -1;

	/**
	 * On a palette entry, the icon and color it offers.
	 */
	public int iconindex = -1;
	public int iconcolorindex = -1;

	public boolean isSelectNull() {
		return iconindexsel == -1 || iconcolorindexsel == -1;
	}

	public GuessGame getGuessFromViewByIndex(int index) {
		if (Tool.isArrayIndexOutOfBounds(index, vGuessView)) {
			return null;
		}
		return (GuessGame) vGuessView.elementAt(index);
	}

	/** A slot of a row. */
	public GuessGame getGuessFromVByIndex(int index) {
		if (Tool.isArrayIndexOutOfBounds(index, vGuessGame)) {
			return null;
		}
		return (GuessGame) vGuessGame.elementAt(index);
	}

	/**
	 * Gives null when the screen is missing or has no UI object, so callers skip the redraw.
	 */
	private static UIHandler getGameUI() {
		UIHandler ui = UIHandler.getUIByType(UI_GUESS_GAME);
		if (ui != null && ui.getUIObject() != null) {
			return ui;
		}
		return null;
	}

	/** Starts a game (reply: byte rows, byte slots, byte icons, byte colors, String rule) and opens its screen. */
	public static void doGuessGameStart() {
		Message msg = MsgHandler.requestData(new Message(MSG_GUESS_START));
		if (msg == null) {
			return;
		}
		GuessGame game = new GuessGame();
		int rows = msg.getByte();
		int slots = msg.getByte();
		int icons = msg.getByte();
		int colors = msg.getByte();
		game.rule = msg.getString();
		for (int r = 0; r < rows; r++) {
			GuessGame row = new GuessGame();
			for (int s = 0; s < slots; s++) {
				row.vGuessGame.addElement(new GuessGame());
			}
			game.vGuessView.addElement(row);
		}
		// Icons vary slowest: with 3 icons and 2 colors the 6 entries are (0,0), (0,1), (1,0),
		// (1,1), (2,0), (2,1).
		for (int i = 0; i < icons; i++) {
			for (int c = 0; c < colors; c++) {
				GuessGame icon = new GuessGame();
				icon.iconindex = i;
				icon.iconcolorindex = c;
				game.vIconList.addElement(icon);
			}
		}
		// Set before the screen opens, since doShowResultInfo and doGuessGameExit work on this
		// shared game.
		GameCanvas.guessGame = game;
		UIHandler ui = getGameUI();
		if (ui == null) {
			ui = UIHandler.createUIFromXML(UI_GUESS_GAME);
			if (ui == null) {
				return;
			}
			UIObject.getUIObj(ui).setGuessGame(game);
			ui.setDefaultListener();
			ui.show();
			UIHandler.addUI(ui);
			UIHandler.updateDatatoGuessGame(ui, true);
		} else {
			ui.getUIObject().setGuessGame(game);
			UIHandler.updateDatatoGuessGame(ui, true);
		}
		if (!Tool.isNullText(game.rule)) {
			UIHandler.alertMessage(game.rule);
		}
	}

	/** Submits the row being filled: byte row, byte n, n x (byte icon, byte color). */
	public void doShowResult(boolean showWindow) {
		if (isGameOver) {
			return;
		}
		GuessGame row = getGuessFromViewByIndex(nowindex);
		if (row == null) {
			return;
		}
		Message msg = new Message(MSG_GUESS_SUBMIT);
		msg.putByte((byte) nowindex);
		msg.putByte((byte) row.vGuessGame.size());
		for (int i = 0; i < row.vGuessGame.size(); i++) {
			GuessGame slot = row.getGuessFromVByIndex(i);
			// An unfilled slot sends -1 for its icon or color.
			msg.putByte((byte) slot.iconindexsel);
			msg.putByte((byte) slot.iconcolorindexsel);
		}
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		row.rightNum = msg.getByte();
		row.nearNum = msg.getByte();
		// Read after the two hint bytes, as the reply lays them out; reward items follow only on a
		// win.
		state = msg.getByte();
		resultText = msg.getString();
		if (state == STATE_WIN) {
			String items = MsgHandler.processAddItemMsg(msg, 2);
			if (!Tool.isNullText(items)) {
				resultText = resultText + "\n" + Utilities.manageString("Nhận được: %U", items);
			}
		}
		// The game ends on a win or loss from the server, or when no row is left. With 6 rows,
		// submitting row 5 while still playing gives 5 + 1 >= 6, so the game ends and the state
		// becomes a loss.
		if (state != STATE_PLAYING || nowindex + 1 >= vGuessView.size()) {
			isGameOver = true;
			if (state == STATE_PLAYING) {
				state = STATE_LOSE;
			}
		} else {
			nowindex++;
		}
		UIHandler ui = getGameUI();
		if (ui != null) {
			UIHandler.updateDatatoGuessGame(ui, false);
		}
		if (showWindow) {
			// Stays true until doShowResultInfo clears it when the box closes.
			isshowwindow = true;
			String text = Utilities.manageString("Đúng vị trí: %U", String.valueOf(row.rightNum)) + "\n"
					+ Utilities.manageString("Đúng hình, sai vị trí: %U", String.valueOf(row.nearNum));
			if (!Tool.isNullText(resultText)) {
				text = text + "\n" + resultText;
			}
			UIHandler.alertMessage(GameText.getText(14), text, 3, TIPS_RESULT, true);
		} else if (isGameOver) {
			doShowResultInfo();
		}
	}

	/** The result box closed. */
	public static void doShowResultInfo() {
		GuessGame game = GameCanvas.guessGame;
		if (game == null) {
			return;
		}
		game.isshowwindow = false;
		if (game.isGameOver) {
			String text = game.state == STATE_WIN ? "Chúc mừng, bạn đã đoán đúng!" : "Rất tiếc, bạn đã hết lượt đoán!";
			UIHandler.alertMessage(GameText.getText(14), text, 3, TIPS_EXIT, true);
		} else {
			UIHandler ui = getGameUI();
			if (ui != null) {
				UIHandler.updateDatatoGuessGame(ui, false);
			}
		}
	}

	/** Ends the game now (event 18310). */
	public void doGuessGameFinish(boolean isTimeOut, boolean isAsk) {
		if (!isGameOver) {
			// The question is asked only when isAsk is set and the time has not run out. Any
			// answer but 10 keeps the game running.
			if (isAsk && !isTimeOut
					&& UIHandler.waitForTwiceSureUI(GameText.getText(15), "Kết thúc trò chơi? Lượt chơi này sẽ không được thưởng.", 3) != 10) {
				return;
			}
			isGameOver = true;
			state = STATE_LOSE;
		}
		doGuessGameExit(true);
	}

	/** Leaves the game: the server is told when sendFinish, and the screen closes. */
	public static void doGuessGameExit(boolean sendFinish) {
		if (sendFinish) {
			Message msg = MsgHandler.requestData(new Message(MSG_GUESS_FINISH));
			if (msg != null) {
				String text = msg.getString();
				if (!Tool.isNullText(text)) {
					UIHandler.alertMessage(text);
				}
			}
		}
		// Cleared even when the finish request got no reply.
		GameCanvas.guessGame = null;
		UIHandler.closeUIByType(UI_GUESS_GAME);
	}
}
