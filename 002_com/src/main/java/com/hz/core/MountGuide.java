/*
 * Lists the mounts that a mount guide item can be used on and lets the player pick one. The item's
 * bag slot and id are sent to the server, which replies with a count byte followed by that many
 * items. These are stored with the slot and id in a MountGuide holder, which GuideManager opens as
 * screen 164. The player's pick goes back through GuideManager's shared select call.
 */
package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** Using a mount guide item (power1 180). */
public class MountGuide {

	/** 请求可使用的坐骑列表 */
	public static final int MSG_MOUNT_GUIDE_LIST = 16401;
	/** 选择坐骑使用道具 */
	public static final int MSG_MOUNT_GUIDE_SELECT = 16402;

	public static final int UI_MOUNT_GUIDE = 164;

	/** 道具所在背包位置 */
	public short itemslotPos;
	/** 道具ID */
	public int itemid;
	/** 可选坐骑列表(Item) */
	public Vector itemList;

	/** Asks for the mounts the item can be used on and opens the choice screen. */
	public static boolean doGetMountGuideItemList(Item item) {
		if (item == null)
			return false;
		// The flag is cleared before the request, so it stays false even when the request fails.
		GuideManager.isMountGuide = false;
		Message msg = new Message(MSG_MOUNT_GUIDE_LIST);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		MountGuide guide = new MountGuide();
		guide.itemslotPos = item.slotPos;
		guide.itemid = item.id;
		guide.itemList = new Vector();
		int num = msg.getByte();
		for (int i = 0; i < num; i++) {
			guide.itemList.addElement(Item.fromBytes(msg));
		}
		// An empty reply opens no screen; the player gets an alert and false is returned.
		if (guide.itemList.isEmpty()) {
			UIHandler.alertMessage("Không có tọa kỵ có thể dùng!");
			return false;
		}
		UIHandler.updateDatatoMountGuideUI(GuideManager.openGuideUI(UI_MOUNT_GUIDE, guide));
		return true;
	}

	/**
	 * Sends the item's slot and id with the chosen mount under the select message, 16402.
	 */
	public static boolean doMountGuideSelect(short itemslotPos, int itemid, int mountItemId) {
		return GuideManager.doGuideSelect(MSG_MOUNT_GUIDE_SELECT, itemslotPos, itemid, mountItemId);
	}
}
