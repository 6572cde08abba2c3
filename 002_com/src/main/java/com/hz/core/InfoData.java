package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** A rank list entry (and the rank screen's state, layout 202), or a game help topic. */
public class InfoData {

	/** 排行榜分页 */
	public static final int MSG_RANK_LIST = 20201;
	/** 查看自己的排名 */
	public static final int MSG_RANK_MINE = 20202;
	/** 帮助主题列表 */
	public static final int MSG_HELP_LIST = 20211;
	/** 帮助主题内容 */
	public static final int MSG_HELP_VIEW = 20212;

	/** 排行类型(选择菜单 35) */
	public static final String[] RANK_TYPE_NAMES = { "Cấp", "Tài phú", "Vinh dự", "Trân thú", "Quốc gia" };
	/** 排行范围(选择菜单 36) */
	public static final String[] RANK_SUB_TYPE_NAMES = { "Toàn server", "Bản quốc" };

	public int id;
	public String name = "";
	public String info = "";
	public int rank;

	/** 排行类型序号 */
	public byte typeIndex;
	/** 排行范围序号 */
	public byte subTypeIndex;
	/** 当前页的排行行(InfoData) */
	public Vector rankList = new Vector();

	/** A new rank type starts again from its first range. */
	public void setTypeIndex(byte index) {
		typeIndex = index;
		subTypeIndex = 0;
		rankList.removeAllElements();
	}

	/** Loads one page of the chosen rank. */
	public Object[] doRankListMsg(int start, int num) {
		Message msg = new Message(MSG_RANK_LIST);
		msg.putByte(typeIndex);
		msg.putByte(subTypeIndex);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null)
			return null;
		short left = msg.getShort();
		int size = msg.getByte();
		rankList = new Vector();
		for (int i = 0; i < size; i++) {
			InfoData row = new InfoData();
			row.rank = msg.getInt();
			row.id = msg.getInt();
			row.name = msg.getString();
			row.info = msg.getString();
			rankList.addElement(row);
		}
		return new Object[] { rankList, new Integer(left) };
	}

	private static Vector getChoiceValues(int size) {
		Vector values = new Vector();
		for (int i = 0; i < size; i++) {
			values.addElement(new Integer(i));
		}
		return values;
	}

	/** Opens the rank type menu (choice sub type 35) under the type button. */
	public static void doRankSelectType(UIHandler handler, InfoData data, GWidget widget) {
		if (handler == null || data == null)
			return;
		UIHandler.createChoiceMenu(RANK_TYPE_NAMES, getChoiceValues(RANK_TYPE_NAMES.length),
				Utilities.getMenuWidth(RANK_TYPE_NAMES) + 20, UIAction.getUIActionInstance(), (short) 35, handler);
	}

	/** Opens the rank range menu (choice sub type 36) under the range button. */
	public static void doRankSelectSubType(UIHandler handler, InfoData data, GWidget widget) {
		if (handler == null || data == null)
			return;
		UIHandler.createChoiceMenu(RANK_SUB_TYPE_NAMES, getChoiceValues(RANK_SUB_TYPE_NAMES.length),
				Utilities.getMenuWidth(RANK_SUB_TYPE_NAMES) + 20, UIAction.getUIActionInstance(), (short) 36, handler);
	}

	/** Shows the player's own place in the chosen rank. */
	public static boolean doSeeMyRank(InfoData data) {
		if (data == null)
			return false;
		Message msg = new Message(MSG_RANK_MINE);
		msg.putByte(data.typeIndex);
		msg.putByte(data.subTypeIndex);
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		int rank = msg.getInt();
		String value = msg.getString();
		if (rank <= 0) {
			UIHandler.alertMessage("Mi chưa vào bảng xếp hạng!");
		} else {
			UIHandler.alertMessage(Utilities.manageString("Hạng của mi: %U\n%U", new String[] {
					String.valueOf(rank), value }));
		}
		return true;
	}

	/** Opens the info of the player in row index of the page shown. */
	public static boolean doSeeRankPlayer(UIHandler handler, InfoData data, int index) {
		if (data == null || Tool.isArrayIndexOutOfBounds(index, data.rankList))
			return false;
		InfoData row = (InfoData) data.rankList.elementAt(index);
		if (row == null)
			return false;
		Player model = new Player();
		model.setId(row.id);
		model.setName(row.name);
		ListPlayer player = new ListPlayer();
		if (ListPlayer.doSeePlayerMsg(model, player)) {
			UIHandler.createSeePlayerUI(player, ListPlayer.getUIIntoType(handler));
			return true;
		}
		return false;
	}

	/** Topics of one help category, as {Vector of InfoData, Integer category, null}. */
	public static Object[] doBrowseGameHelpList(int type) {
		Vector list = new Vector();
		if (type >= 0) {
			Message msg = new Message(MSG_HELP_LIST);
			msg.putInt(type);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					int num = msg.getShort();
					for (int i = 0; i < num; i++) {
						InfoData data = new InfoData();
						data.id = msg.getInt();
						data.name = msg.getString();
						list.addElement(data);
					}
				}
			}
		}
		return new Object[] { list, new Integer(type), null };
	}

	/** Loads the topic text once and shows it. */
	public Object[] doViewGameHelp() {
		if (Tool.isNullText(info)) {
			Message msg = new Message(MSG_HELP_VIEW);
			msg.putInt(id);
			msg = MsgHandler.request(msg);
			if (msg == null)
				return null;
			info = msg.getString();
		}
		UIHandler.alertMessage(Tool.isNullText(name) ? GameText.getText(15) : name, info, 6, true);
		return null;
	}
}
