package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 升级指引 / 副本 One entry of the level-up guide (kind 1) or of the copies (kind 2): where to go at which level. */
public class GameUpGrade {

	public static final int MSG_UPGRADE_LIST = 23701;
	public static final int MSG_UPGRADE_JUMP = 23702;

	public static final byte STATUS_OPEN = 0;
	public static final byte STATUS_DONE = 1;

	public int id;
	public String name = "";
	public short level;
	public short mapid;
	public byte status;
	public int stonenum;
	public String desc = "";

	public String getStatusText() {
		if (status == STATUS_OPEN) {
			return "Có thể đến";
		} else if (status == STATUS_DONE) {
			return "Đã xong";
		}
		return "Chưa mở";
	}

	/** int id, String name, short level, short mapid, byte status, int stonenum, String desc. */
	public static GameUpGrade fromBytes(Message msg) {
		GameUpGrade g = new GameUpGrade();
		g.id = msg.getInt();
		g.name = msg.getString();
		g.level = msg.getShort();
		g.mapid = msg.getShort();
		g.status = msg.getByte();
		g.stonenum = msg.getInt();
		g.desc = msg.getString();
		return g;
	}

	/** The entries of a kind (1 level-up guide, 2 copies): a Vector of GameUpGrade, empty on error. */
	public static Vector doGameUpgradeGetData(byte kind) {
		Vector list = new Vector();
		Message msg = new Message(MSG_UPGRADE_LIST);
		msg.putByte(kind);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return list;
		}
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return list;
	}

	/** Jumps to an entry's map. */
	public static boolean doGameUpgradeJumpMap(int id, int stonenum) {
		if (stonenum > 0) {
			String ask = Utilities.manageString("Dịch chuyển cần %U Đá Truyền Tống, tiếp tục?", String.valueOf(stonenum));
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
				return false;
			}
		}
		Message msg = new Message(MSG_UPGRADE_JUMP);
		msg.putInt(id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		short mapId = msg.getShort();
		byte gx = msg.getByte();
		byte gy = msg.getByte();
		// the transfer stones used: byte n, n x (short slotPos, short num)
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			short slot = msg.getShort();
			short num = msg.getShort();
			if (GameWorld.myPlayer != null && GameWorld.myPlayer.bag != null) {
				GameWorld.myPlayer.bag.removeBagItemByPos(slot, num);
			}
		}
		return GameWorld.doJumpMap(mapId, gx, gy);
	}
}
