package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.gui.GContainer;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/** State of the item guides (pet guide item, power1 179; mount guide item, power1 180). */
public class GuideManager {

	/** 宠物引导进行中 */
	public static boolean isPetGuide = false;
	/** 坐骑引导进行中 */
	public static boolean isMountGuide = false;

	/** Ends the pet and mount guides and clears every guide frame drawn on the given screen. */
	public static void clearGuide(UIHandler ui) {
		isPetGuide = false;
		isMountGuide = false;
		if (ui == null)
			return;
		GContainer frame = ui.getFrameContainer();
		if (frame != null) {
			MessageFrame.clearUIMsgFrame(frame);
		}
	}

	/** Opens the choice screen of a guide item (layout) holding the guide (PetGuide, MountGuide). */
	static UIHandler openGuideUI(int layout, Object guide) {
		UIHandler ui = UIHandler.createUIFromXML(layout);
		UIObject uiObj = UIObject.getUIObj(ui);
		uiObj.object = guide;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		return ui;
	}

	/** Uses the guide item on the chosen pet or mount (msgId: short itemslotPos, int itemid, int targetId); the reply gives the pet's new level or the mount's new star. */
	static boolean doGuideSelect(int msgId, short itemslotPos, int itemid, int targetId) {
		Message msg = new Message(msgId);
		msg.putShort(itemslotPos);
		msg.putInt(itemid);
		msg.putInt(targetId);
		msg = MsgHandler.requestShowingText(msg);
		if (msg == null)
			return false;
		Player me = GameWorld.myPlayer;
		if (me != null && me.bag != null) {
			me.bag.removeBagItemByPos(itemslotPos, 1);
			Item target = me.bag.getItem(msg.getShort());
			if (target != null && msgId == PetGuide.MSG_PET_GUIDE_SELECT) {
				target.reqLv = (byte) msg.getShort();      // a pet item's level (MyPet.createItemPet)
				if (me.getPet() instanceof MyPet && ((MyPet) me.getPet()).petItem == target) {
					me.getPet().setLevel(target.reqLv);
				}
			} else if (target != null) {
				target.star = msg.getByte();
			}
		}
		return true;
	}
}
