/*
 * Evolves a pet in two steps. doPetEvolveInfo sends the pet's bag slot, reads back the cost and
 * the description, and opens screen 165 holding a PetEvolve with them. doGetPetEvolveSure asks for
 * confirmation and runs the safe lock and a local KNB check. It then sends the slot, stores the
 * new balance and the evolved item, and closes the screen.
 */
package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/** 宠物进化 Evolving a pet. */
public class PetEvolve {

	public static final int MSG_PET_EVOLVE_INFO = 24751;
	public static final int MSG_PET_EVOLVE = 24752;

	/** The evolve screen (UIAction routes this type to processPetEvolve). */
	public static final int UI_PET_EVOLVE = 165;

	public short petsoltpos;
	public int costmoney;
	public String desc = "";
	public MyPet pet;

	/** Asks what a pet evolves into and for how much, and opens the evolve screen. */
	public static void doPetEvolveInfo(MyPet pet) {
		if (pet == null || pet.petItem == null) {
			return;
		}
		Message msg = new Message(MSG_PET_EVOLVE_INFO);
		msg.putShort(pet.petItem.slotPos);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		PetEvolve pe = new PetEvolve();
		pe.pet = pet;
		pe.petsoltpos = pet.petItem.slotPos;
		pe.costmoney = msg.getInt();
		pe.desc = msg.getString();
		UIHandler ui = UIHandler.createUIFromXML(UI_PET_EVOLVE);
		if (ui == null) {
			return;
		}
		// A new screen is made on each call, and the PetEvolve is attached before
		// updateDataToPetEvolveUI fills it.
		UIObject.getUIObj(ui).object = pe;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDataToPetEvolveUI(ui);
	}

	/** Evolves the pet at a bag slot for costmoney KNB, after a confirmation. */
	public static void doGetPetEvolveSure(UIHandler uiHandler, short petsoltpos, int costmoney) {
		Player player = GameWorld.myPlayer;
		if (player == null || player.bag == null) {
			return;
		}
		String ask = Utilities.manageString("Tiến hóa Pet cần %U KNB, tiếp tục?", String.valueOf(costmoney));
		// Only answer 10 continues; any other answer returns without a request.
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return;
		}
		// With costmoney 50 and money1 30, the alert shows and nothing is sent.
		if (player.money1 < costmoney) {
			UIHandler.alertMessage("Không đủ KNB!");
			return;
		}
		Message msg = new Message(MSG_PET_EVOLVE);
		msg.putShort(petsoltpos);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		// The reply gives the new balance, which replaces money1 rather than being subtracted from
		// it.
		player.money1 = msg.getInt();
		Item petItem = Item.fromBytes(msg);
		if (petItem != null && petItem.slotPos >= 0) {
			player.bag.setItem(petItem, petItem.slotPos);
		}
		// The screen closes only after a reply arrives; on a null reply it stays open.
		if (uiHandler != null) {
			uiHandler.close();
		}
		UIHandler.alertMessage(text);
	}
}
