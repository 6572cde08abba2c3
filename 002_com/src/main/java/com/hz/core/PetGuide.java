package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** Using a pet guide item (power1 179). */
public class PetGuide {

	/** 请求可使用的宠物列表 */
	public static final int MSG_PET_GUIDE_LIST = 16301;
	/** 选择宠物使用道具 */
	public static final int MSG_PET_GUIDE_SELECT = 16302;

	public static final int UI_PET_GUIDE = 163;

	/** 道具所在背包位置 */
	public short itemslotPos;
	/** 道具ID */
	public int itemid;
	/** 可选宠物列表(MyPet) */
	public Vector petList;

	/** Asks for the pets the item can be used on and opens the choice screen. */
	public static boolean doPetGuideList(Item item) {
		if (item == null)
			return false;
		GuideManager.isPetGuide = false;
		Message msg = new Message(MSG_PET_GUIDE_LIST);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		PetGuide guide = new PetGuide();
		guide.itemslotPos = item.slotPos;
		guide.itemid = item.id;
		guide.petList = new Vector();
		int num = msg.getByte();
		for (int i = 0; i < num; i++) {
			MyPet pet = MyPet.fromBytesInfo(msg, GameWorld.myPlayer);
			if (pet != null) {
				pet.setPlayerSprite(pet.createSprite(false));
				guide.petList.addElement(pet);
			}
		}
		if (guide.petList.isEmpty()) {
			UIHandler.alertMessage("Không có trân thú có thể dùng!");
			return false;
		}
		UIHandler.updateDatatoPetGuideUI(GuideManager.openGuideUI(UI_PET_GUIDE, guide));
		return true;
	}

	/** Uses the item on the chosen pet. */
	public static boolean doPetGuideSelect(short itemslotPos, int itemid, int petId) {
		return GuideManager.doGuideSelect(MSG_PET_GUIDE_SELECT, itemslotPos, itemid, petId);
	}
}
