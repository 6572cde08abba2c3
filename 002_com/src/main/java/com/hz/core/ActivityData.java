package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 活动 One activity of the activity list (name, time, detail text). */
public class ActivityData {

	public static final int MSG_ACTIVITY_LIST = 23201;
	public static final int MSG_ACTIVITY_POLL = 23202;
	public static final int MSG_MIX_SERVER_ACTIVITY = 23203;

	/** The popup sub type whose choice comes back to doSelectPollList. */
	public static final byte POPUP_POLL = 41;

	public static final byte MIX_ACTOR_JOIN = 1;
	public static final byte MIX_ACTOR_CANCEL = 2;
	public static final byte MIX_COUNTRY_JOIN = 3;
	public static final byte MIX_COUNTRY_CANCEL = 4;

	public int id;
	public String name = "";
	public String time = "";
	public String detailInfo = "";
	public short mapId;
	public byte gx;
	public byte gy;
	public short shopId;
	public int[] pollIDList = new int[0];
	public String[] pollNameList = new String[0];

	/** The activity whose poll is open (the poll popup only gives back the option id). */
	private static ActivityData pollActivity;

	public boolean isHasMap() {
		return mapId > 0;
	}

	public boolean isHasShop() {
		return shopId > 0;
	}

	/**
	 * int id, String name, String time, String detailInfo, short mapId, byte gx, byte gy, short
	 * shopId, byte n, n x (int pollId, String pollName).
	 */
	public static ActivityData fromBytes(Message msg) {
		ActivityData a = new ActivityData();
		a.id = msg.getInt();
		a.name = msg.getString();
		a.time = msg.getString();
		a.detailInfo = msg.getString();
		a.mapId = msg.getShort();
		a.gx = msg.getByte();
		a.gy = msg.getByte();
		a.shopId = msg.getShort();
		int n = msg.getByte();
		if (n < 0) {
			n = 0;
		}
		a.pollIDList = new int[n];
		a.pollNameList = new String[n];
		for (int i = 0; i < n; i++) {
			a.pollIDList[i] = msg.getInt();
			a.pollNameList[i] = msg.getString();
		}
		return a;
	}

	/** The activities running now, a Vector of ActivityData (empty on error). */
	public static Vector doBrowseActivityList() {
		Vector list = new Vector();
		Message msg = MsgHandler.requestData(new Message(MSG_ACTIVITY_LIST));
		if (msg == null) {
			return list;
		}
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return list;
	}

	/** Goes where the activity takes place: its map, or else its shop. */
	public void doJumpMap() {
		if (isHasMap()) {
			GameWorld.doJumpMap(mapId, gx, gy);
		} else if (isHasShop()) {
			GameWorld.doBrowseShop(shopId, null);
		}
	}

	public static void doPollList(ActivityData activity, UIHandler uiHandler) {
		if (activity == null || activity.pollIDList.length == 0) {
			return;
		}
		pollActivity = activity;
		Vector buttons = new Vector();
		Vector ids = new Vector();
		for (int i = 0; i < activity.pollIDList.length; i++) {
			buttons.addElement(activity.pollNameList[i]);
			ids.addElement(new Integer(activity.pollIDList[i]));
		}
		buttons.addElement(GameText.getText(4));
		ids.addElement(null);
		UIHandler.createAreaMessageWin(activity.detailInfo, Tool.getStringArrayByVector(buttons), ids,
				UIAction.getUIActionInstance(), POPUP_POLL, uiHandler);
	}

	/** Votes for the chosen option of the open poll. */
	public static void doSelectPollList(UIHandler parent, Integer pollId) {
		if (pollActivity == null || pollId == null) {
			return;
		}
		Message msg = new Message(MSG_ACTIVITY_POLL);
		msg.putInt(pollActivity.id);
		msg.putInt(pollId.intValue());
		msg = MsgHandler.requestData(msg);
		if (msg != null) {
			UIHandler.alertMessage(msg.getString());
		}
	}

	private static void doMixServerActivity(byte type) {
		Message msg = new Message(MSG_MIX_SERVER_ACTIVITY);
		msg.putByte(type);
		msg = MsgHandler.requestData(msg);
		if (msg != null) {
			UIHandler.alertMessage(msg.getString());
		}
	}

	/** 跨服活动报名(个人) */
	public static void doMixServerActivityActorJoin() {
		doMixServerActivity(MIX_ACTOR_JOIN);
	}

	/** 跨服活动取消报名(个人) */
	public static void doMixServerActivityActorCancel() {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Hủy báo danh hoạt động?", 3) == 10) {
			doMixServerActivity(MIX_ACTOR_CANCEL);
		}
	}

	/** 跨服活动报名(国家) */
	public static void doMixServerActivityCountryJoin() {
		doMixServerActivity(MIX_COUNTRY_JOIN);
	}

	/** 跨服活动取消报名(国家) */
	public static void doMixServerActivityCountryCancel() {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Hủy báo danh hoạt động quốc gia?", 3) == 10) {
			doMixServerActivity(MIX_COUNTRY_CANCEL);
		}
	}
}
