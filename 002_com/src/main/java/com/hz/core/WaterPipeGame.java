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

/** 水管游戏 The water-pipe game: a square board of rownum x rownum cells (5 or 7) with a water source and a drain. */
public class WaterPipeGame {

	public static final int MSG_WATER_PIPE_START = 24101;
	public static final int MSG_WATER_PIPE_PASS = 24102;
	public static final int MSG_WATER_PIPE_EXIT = 24103;

	/** The game screen (UIAction routes this type to processwaterPipeGame). */
	public static final int UI_WATER_PIPE_GAME = 185;

	public static final int OPEN_UP = 1;
	public static final int OPEN_RIGHT = 2;
	public static final int OPEN_DOWN = 4;
	public static final int OPEN_LEFT = 8;

	public static final byte KIND_PIPE = 0;
	public static final byte KIND_SOURCE = 1;
	public static final byte KIND_DRAIN = 2;
	public static final byte KIND_ROCK = 3;

	public int rownum;
	public WaterPipeGame[] waterArray = new WaterPipeGame[0];
	public Vector vWaterPipeGame = new Vector();
	public int nowpassnum;
	public boolean isGameOver;

	public byte kind;
	public int pipeType;
	/** Water reaches this cell from the source. */
	public boolean isWater;

	/** The cell at a board index, null when empty or outside the board. */
	public WaterPipeGame getVWaterPipeGameByArrayIndex(int index) {
		if (waterArray == null || index < 0 || index >= waterArray.length) {
			return null;
		}
		return waterArray[index];
	}

	/** Lays a pipe on a board cell. */
	public void setVWaterPipeGameByArrayIndex(int index, WaterPipeGame pipe) {
		if (isGameOver || waterArray == null || index < 0 || index >= waterArray.length || waterArray[index] != null) {
			return;
		}
		waterArray[index] = pipe;
		if (doRunWater()) {
			doWaterPipeGamePass();
		} else if (vWaterPipeGame.size() <= 1) {
			// the pipe laid now is still at the head of the queue (UIAction removes it next)
			isGameOver = true;
			UIHandler.alertMessage(GameText.getText(14), "Hết ống nước, trò chơi kết thúc!", 3, (byte) 0, true);
		}
	}

	private static int opposite(int open) {
		switch (open) {
		case OPEN_UP:
			return OPEN_DOWN;
		case OPEN_DOWN:
			return OPEN_UP;
		case OPEN_LEFT:
			return OPEN_RIGHT;
		default:
			return OPEN_LEFT;
		}
	}

	private int neighbour(int index, int open) {
		int row = index / rownum;
		int col = index % rownum;
		switch (open) {
		case OPEN_UP:
			row--;
			break;
		case OPEN_DOWN:
			row++;
			break;
		case OPEN_LEFT:
			col--;
			break;
		default:
			col++;
			break;
		}
		if (row < 0 || col < 0 || row >= rownum || col >= rownum) {
			return -1;
		}
		return row * rownum + col;
	}

	/** Lets the water flow from the source through joined openings and marks the wet cells. */
	public boolean doRunWater() {
		int source = -1;
		for (int i = 0; i < waterArray.length; i++) {
			if (waterArray[i] != null) {
				waterArray[i].isWater = false;
				if (waterArray[i].kind == KIND_SOURCE) {
					source = i;
				}
			}
		}
		if (source < 0) {
			return false;
		}
		boolean reached = false;
		Vector todo = new Vector();
		waterArray[source].isWater = true;
		todo.addElement(new Integer(source));
		while (!todo.isEmpty()) {
			int cur = ((Integer) todo.elementAt(0)).intValue();
			todo.removeElementAt(0);
			WaterPipeGame cell = waterArray[cur];
			for (int open = OPEN_UP; open <= OPEN_LEFT; open <<= 1) {
				if ((cell.pipeType & open) == 0) {
					continue;
				}
				int next = neighbour(cur, open);
				if (next < 0) {
					continue;
				}
				WaterPipeGame n = waterArray[next];
				if (n == null || n.isWater || n.kind == KIND_ROCK || (n.pipeType & opposite(open)) == 0) {
					continue;
				}
				n.isWater = true;
				if (n.kind == KIND_DRAIN) {
					reached = true;
				}
				todo.addElement(new Integer(next));
			}
		}
		return reached;
	}

	/**
	 * A level: byte passNum, byte rownum, byte n, n x (short index, byte kind, byte pipeType)
	 * fixed cells, byte m, m x byte pipeType (the queue).
	 */
	private void readLevel(Message msg) {
		nowpassnum = msg.getByte();
		rownum = msg.getByte();
		waterArray = new WaterPipeGame[rownum * rownum];
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			int index = msg.getShort();
			WaterPipeGame cell = new WaterPipeGame();
			cell.kind = msg.getByte();
			cell.pipeType = msg.getByte();
			if (index >= 0 && index < waterArray.length) {
				waterArray[index] = cell;
			}
		}
		vWaterPipeGame.removeAllElements();
		n = msg.getByte();
		for (int i = 0; i < n; i++) {
			WaterPipeGame pipe = new WaterPipeGame();
			pipe.kind = KIND_PIPE;
			pipe.pipeType = msg.getByte();
			vWaterPipeGame.addElement(pipe);
		}
		isGameOver = false;
		doRunWater();
	}

	/** Starts the game at its first level and opens its screen. */
	public static void doWaterPipeGameStart() {
		Message msg = MsgHandler.requestData(new Message(MSG_WATER_PIPE_START));
		if (msg == null) {
			return;
		}
		WaterPipeGame game = new WaterPipeGame();
		game.readLevel(msg);
		GameCanvas.waterPipeGame = game;
		UIHandler ui = UIHandler.getUIByType(UI_WATER_PIPE_GAME);
		if (ui == null) {
			ui = UIHandler.createUIFromXML(UI_WATER_PIPE_GAME);
			if (ui == null) {
				return;
			}
			ui.setDefaultListener();
			ui.show();
			UIHandler.addUI(ui);
		}
		UIObject.getUIObj(ui).setWaterPipeGame(game);
		UIHandler.updateDatatoWaterPipeGameUI(ui, true);
	}

	/** The level is passed. */
	private void doWaterPipeGamePass() {
		Message msg = new Message(MSG_WATER_PIPE_PASS);
		msg.putByte((byte) nowpassnum);
		msg.putShort((short) waterArray.length);
		for (int i = 0; i < waterArray.length; i++) {
			WaterPipeGame cell = waterArray[i];
			msg.putByte(cell == null ? 0 : cell.kind);
			msg.putByte((byte) (cell == null ? 0 : cell.pipeType));
		}
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		String items = MsgHandler.processAddItemMsg(msg, 2);
		if (!Tool.isNullText(items)) {
			text = text + "\n" + Utilities.manageString("Nhận được: %U", items);
		}
		if (msg.getBoolean()) {
			readLevel(msg);
			// the queue's head is removed by the caller after this pipe was laid
			vWaterPipeGame.insertElementAt(new WaterPipeGame(), 0);
		} else {
			isGameOver = true;
		}
		UIHandler.alertMessage(GameText.getText(14), text, 3, (byte) 0, true);
	}

	/** Leaves the game; the server is told when send (an unfinished level is lost). */
	public void doWaterPipeGameExit(boolean send) {
		if (send && !isGameOver
				&& UIHandler.waitForTwiceSureUI(GameText.getText(15), "Thoát trò chơi ống nước?", 3) != 10) {
			return;
		}
		if (send) {
			Message msg = MsgHandler.requestData(new Message(MSG_WATER_PIPE_EXIT));
			if (msg != null) {
				String text = msg.getString();
				if (!Tool.isNullText(text)) {
					UIHandler.alertMessage(text);
				}
			}
		}
		isGameOver = true;
		GameCanvas.waterPipeGame = null;
		UIHandler.closeUIByType(UI_WATER_PIPE_GAME);
	}
}
