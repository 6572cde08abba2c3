package com.hz.core;

import com.hz.gui.GWidget;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** Mount guides: mounts the server recommends (item) with their guide text (strInfo). */
public class MountRaiders {

	public static final int MSG_MOUNT_RAIDERS_LIST = 34401;

	/** The kind menu (choice menu sub type 51); its focus index becomes mountIndex. */
	public static final short MENU_MOUNT_KIND = 51;
	/** Number of mount kinds ("Loại 1".."Loại n"). */
	public static final int MOUNT_KIND_NUM = 5;

	public Item item;
	public String strInfo = "";
	/** The kind filter, from 0. */
	public byte mountIndex;


	/** One page of mount guides for filter.mountIndex. */
	public static Object[] doMountRaidersListMsg(MountRaiders filter, int start, int num) {
		Message msg = new Message(MSG_MOUNT_RAIDERS_LIST);
		msg.putByte(filter == null ? 0 : filter.mountIndex);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			MountRaiders r = new MountRaiders();
			r.item = Item.fromBytes(msg);
			r.strInfo = msg.getString();
			list.addElement(r);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** The mount kind menu: "Loại 1".."Loại n". */
	public static void doMountRaidersSelectLevel(UIHandler handler, MountRaiders raiders, GWidget widget) {
		if (raiders == null) {
			return;
		}
		String[] labels = new String[MOUNT_KIND_NUM];
		for (int i = 0; i < MOUNT_KIND_NUM; i++) {
			labels[i] = "Loại " + (i + 1);
		}
		UIHandler.createChoiceMenu(labels, null, -1, UIAction.getUIActionInstance(), MENU_MOUNT_KIND, handler);
	}
}
