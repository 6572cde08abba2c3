package com.hz.core;

import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * 斗神封将排行 The rank lists of the ranked arena (screen type 175, UIAction.processNewArenaRank, window
 * 17502 of rows carrying a NewArenaRank).
 */
public class NewArenaRank {

	public static final int MSG_NEW_ARENA_RANK_TYPES = 26301;
	public static final int MSG_NEW_ARENA_RANK_LIST = 26302;
	public static final int MSG_NEW_ARENA_MY_RANK = 26303;

	/** The screen type (UIAction routes it to processNewArenaRank). */
	public static final int UI_NEW_ARENA_RANK = 175;
	/** The choice menu sub type of the list kinds (UIAction sets intValue1 and searchIndex). */
	public static final short MENU_SEARCH_TYPE = 57;

	public int[] searchTypes = new int[0];
	public String[] searchTypeNames = new String[0];
	public int searchIndex;

	public int rank;
	public String name = "";
	public short level;
	public int score;

	/** The name of the list kind shown. */
	public String getSearchTypeName() {
		if (searchIndex >= 0 && searchIndex < searchTypeNames.length) {
			return searchTypeNames[searchIndex];
		}
		return "";
	}

	/** The type id of the list kind shown, -1 without kinds. */
	public int getSearchType() {
		if (searchIndex >= 0 && searchIndex < searchTypes.length) {
			return searchTypes[searchIndex];
		}
		return -1;
	}

	/** A row's text. */
	public String getRankText() {
		return Utilities.manageString("%U. %U Lv%U  %U", new String[] { String.valueOf(rank), name,
				String.valueOf(level), String.valueOf(score) });
	}

	/** Asks for the kinds of rank list and opens the rank screen on the first one. */
	public static void doGetRankSearchType() {
		Message msg = MsgHandler.requestData(new Message(MSG_NEW_ARENA_RANK_TYPES));
		if (msg == null) {
			return;
		}
		NewArenaRank holder = new NewArenaRank();
		int n = msg.getByte();
		if (n < 0) {
			n = 0;
		}
		holder.searchTypes = new int[n];
		holder.searchTypeNames = new String[n];
		for (int i = 0; i < n; i++) {
			holder.searchTypes[i] = msg.getByte();
			holder.searchTypeNames[i] = msg.getString();
		}
		if (n == 0) {
			UIHandler.alertMessage("Chưa có bảng xếp hạng.");
			return;
		}
		UIHandler.closeUIByType(UI_NEW_ARENA_RANK);
		UIHandler ui = UIHandler.createUIFromXML(UI_NEW_ARENA_RANK);
		if (ui == null) {
			return;
		}
		UIObject obj = UIObject.getUIObj(ui);
		obj.setNewArenaRank(holder);
		obj.intValue1 = holder.getSearchType();
		obj.setPageDisplayNum(6);
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		obj.doResetPageData();
	}

	/** One page of the rank list of the given type: {Vector of NewArenaRank, Integer total}, or null. */
	public static Object[] doRankListMsg(NewArenaRank holder, int type, int start, int num) {
		Message msg = new Message(MSG_NEW_ARENA_RANK_LIST);
		msg.putByte((byte) type);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			NewArenaRank r = new NewArenaRank();
			r.rank = msg.getInt();
			msg.getInt(); // id
			r.name = msg.getString();
			r.level = msg.getShort();
			r.score = msg.getInt();
			msg.getInt(); // fight value
			list.addElement(r);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** The local player's place in the list kind shown. */
	public static void doSeeMyRank() {
		UIHandler ui = UIHandler.getUIByType(UI_NEW_ARENA_RANK);
		UIObject obj = ui == null ? null : ui.getUIObject();
		Message msg = new Message(MSG_NEW_ARENA_MY_RANK);
		msg.putByte((byte) (obj == null ? 0 : obj.intValue1));
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		UIHandler.alertMessage(msg.getString());
	}

	/** The menu of list kinds (choice menu sub type 57, rows Integer type ids). */
	public static void doNewArenaSelectType(UIHandler ui, NewArenaRank holder, GWidget widget) {
		if (ui == null || holder == null || holder.searchTypes.length == 0) {
			return;
		}
		Vector choices = new Vector();
		for (int i = 0; i < holder.searchTypes.length; i++) {
			choices.addElement(new Integer(holder.searchTypes[i]));
		}
		UIHandler.createChoiceMenu(holder.searchTypeNames, choices, Utilities.getMenuWidth(holder.searchTypeNames) + 20,
				UIAction.getUIActionInstance(), MENU_SEARCH_TYPE, ui);
	}
}
