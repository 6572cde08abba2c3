package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 新押镖 The newer escort: the same escort (requests as Escort's) with its own screens. */
public class NewEscort extends Escort {

	public static final int MSG_NEW_ESCORT_ROB_LIST = 26551;

	public static final int UI_NEW_ESCORT = 111;
	public static final int UI_NEW_ESCORT_ROB = 112;

	/** Escort screen (111) events. */
	public static final int EVENT_NEW_START = 11102;
	public static final int EVENT_NEW_REFRESH_CART = 11103;
	public static final int EVENT_NEW_TEAM = 11104;
	public static final int EVENT_NEW_GIVE_UP = 11105;
	public static final int EVENT_NEW_MY_ESCORT = 11106;
	/** Rob list (112) events: look at the focused escort, rob it. */
	public static final int EVENT_NEW_ROB_INFO = 11210;
	public static final int EVENT_NEW_ROB = 11211;

	protected Escort newInstance() {
		return new NewEscort();
	}

	protected void closeScreen() {
		UIHandler.closeUIByType(UI_NEW_ESCORT);
	}

	/** A rob list row's text: owner, level, cart, time left. */
	public String getRobListText() {
		return Utilities.manageString("%U Lv%U - %U (%U)", new String[] { ownerName, String.valueOf(level), cartName,
				getLeftTimeText() });
	}

	/**
	 * One page of the escorts on the road (req int start, byte num; reply short total, byte n, n x
	 * escort as Escort.readEscort): {Vector of NewEscort, Integer total}, or null.
	 */
	public static Object[] doEscortRobListMsg(int start, int num) {
		Message msg = new Message(MSG_NEW_ESCORT_ROB_LIST);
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
			NewEscort e = new NewEscort();
			e.readEscort(msg);
			list.addElement(e);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** Events of the escort screen (111) for its escort data. */
	public static void doEventNewEscort(int event, NewEscort escort, UIHandler ui) {
		if (escort == null) {
			return;
		}
		if (ui == null) {
			ui = UIHandler.getUIByType(UI_NEW_ESCORT);
		}
		int focusIndex = 0;
		if (ui != null && ui.getGWindowByEventType(9001) != null) {
			focusIndex = ui.getGWindowByEventType(9001).focusIndex;
		}
		switch (event) {
		case EVENT_NEW_START:
			escort.doStart(focusIndex);
			break;
		case EVENT_NEW_REFRESH_CART:
			escort.doRefreshCart();
			break;
		case EVENT_NEW_TEAM:
			doEscortTeam();
			break;
		case EVENT_NEW_GIVE_UP:
			doGiveUp(GameCanvas.escort);
			break;
		case EVENT_NEW_MY_ESCORT:
			// the cart as it is now (robbed, pay left) is the one on the road; gone from it, it has arrived
			Object[] road = GameCanvas.escort == null ? null : doEscortRobListMsg(0, Byte.MAX_VALUE);
			Escort mine = null;
			int start = 0;
			while (road != null) {
				Vector carts = (Vector) road[0];
				for (int i = 0; i < carts.size(); i++) {
					if (((Escort) carts.elementAt(i)).id == GameCanvas.escort.id) {
						mine = (Escort) carts.elementAt(i);
					}
				}
				start += carts.size();
				if (mine != null || carts.isEmpty() || start >= ((Integer) road[1]).intValue()) {
					GameCanvas.escort = mine;
					break;
				}
				road = doEscortRobListMsg(start, Byte.MAX_VALUE);
			}
			if (GameCanvas.escort != null) {
				UIHandler.alertMessage(GameCanvas.escort.getInfoText());
			} else {
				UIHandler.alertMessage("Hiện không áp tiêu.");
			}
			break;
		default:
			break;
		}
	}

	/** Events of the rob list on the focused escort; a rob done reloads the list. */
	public static void doEventEscortRobList(int event, NewEscort escort) {
		if (escort == null) {
			UIHandler.alertMessage("Hãy chọn xe tiêu!");
			return;
		}
		switch (event) {
		case EVENT_NEW_ROB_INFO:
			UIHandler.alertMessage(escort.getInfoText());
			break;
		case EVENT_NEW_ROB:
			if (doRob(escort)) {
				UIHandler ui = UIHandler.getUIByType(UI_NEW_ESCORT_ROB);
				UIObject obj = ui == null ? null : ui.getUIObject();
				if (obj != null) {
					obj.doRequestPageUpdate();
				}
			}
			break;
		default:
			break;
		}
	}
}
