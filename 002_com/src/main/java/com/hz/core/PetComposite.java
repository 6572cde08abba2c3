package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 宠物合成 Composing a pet from other pets. */
public class PetComposite {

	public static final int MSG_PET_COMPOSITE_DATA = 26701;
	public static final int MSG_PET_COMPOSITE_SURE = 26702;

	/** The popup sub type of the pet list to compose with (UIAction sends the row to doPetCompositeSelect). */
	public static final byte POPUP_SELECT = 55;

	public short pettype;
	public byte petgrade;
	public int petid;
	public int petneedmoney1;
	public int petneedmoney2;
	public int petneedmoney3;
	public byte needNum;
	public String desc = "";
	public Vector vcompositeList;

	public short petslotpos;
	public boolean ischoice;

	/** What a pet composes into: req short petSlot. */
	public static PetComposite doPetCompositeDataMsg(MyPet pet) {
		if (pet == null || pet.petItem == null) {
			return null;
		}
		Message msg = new Message(MSG_PET_COMPOSITE_DATA);
		msg.putShort(pet.petItem.slotPos);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		PetComposite pc = new PetComposite();
		pc.petslotpos = pet.petItem.slotPos;
		pc.pettype = msg.getShort();
		pc.petgrade = msg.getByte();
		pc.petid = msg.getInt();
		pc.petneedmoney1 = msg.getInt();
		pc.petneedmoney2 = msg.getInt();
		pc.petneedmoney3 = msg.getInt();
		pc.needNum = msg.getByte();
		pc.desc = msg.getString();
		int n = msg.getByte();
		pc.vcompositeList = new Vector();
		for (int i = 0; i < n; i++) {
			PetComposite row = new PetComposite();
			row.petslotpos = msg.getShort();
			pc.vcompositeList.addElement(row);
		}
		return pc;
	}

	/** The number of rows chosen. */
	public int getChoiceNum() {
		int num = 0;
		for (int i = 0; vcompositeList != null && i < vcompositeList.size(); i++) {
			if (((PetComposite) vcompositeList.elementAt(i)).ischoice) {
				num++;
			}
		}
		return num;
	}

	/** After a row's choice flipped: at most needNum pets may be chosen, so a choice beyond that is taken back. */
	public void updateVcompositeList(PetComposite row) {
		if (row == null || vcompositeList == null) {
			return;
		}
		if (row.ischoice && needNum > 0 && getChoiceNum() > needNum) {
			row.ischoice = false;
			UIHandler.alertMessage(Utilities.manageString("Chỉ cần chọn %U pet!", String.valueOf(needNum)));
		}
	}

	/** The bag slots of the pets chosen. */
	public short[] getSelectslotposArray() {
		short[] slots = new short[getChoiceNum()];
		int k = 0;
		for (int i = 0; vcompositeList != null && i < vcompositeList.size(); i++) {
			PetComposite row = (PetComposite) vcompositeList.elementAt(i);
			if (row.ischoice) {
				slots[k++] = row.petslotpos;
			}
		}
		return slots;
	}

	/** The item ids of the pets chosen (in the order of getSelectslotposArray), -1 for an empty slot. */
	public int[] getEnSureSelectInfo() {
		short[] slots = getSelectslotposArray();
		int[] ids = new int[slots.length];
		Player player = GameWorld.myPlayer;
		for (int i = 0; i < slots.length; i++) {
			Item item = player == null || player.bag == null ? null : player.bag.getItem(slots[i]);
			ids[i] = item == null ? -1 : item.id;
		}
		return ids;
	}

	/**
	 * Composes: req short pettype, byte petgrade, int petid, byte n, n x (short slot, int itemId),
	 * int money1, int money2, int money3 ; reply String text, int money1, int money2, int money3
	 * (new balances), byte n, n x short slot (material pets taken), the new pet (Item.fromBytes, put
	 * at its slot). Asks first; true when composed.
	 */
	public static boolean doPetCompositeEnSure(short pettype, byte petgrade, short[] slots, int[] itemIds, int money1,
			int money2, int money3, int petid) {
		Player player = GameWorld.myPlayer;
		if (player == null || player.bag == null) {
			return false;
		}
		if (slots == null || slots.length == 0) {
			UIHandler.alertMessage("Hãy chọn pet nguyên liệu!");
			return false;
		}
		StringBuffer price = new StringBuffer();
		if (money1 > 0) {
			price.append(money1).append(" KNB ");
		}
		if (money2 > 0) {
			price.append(money2).append(" Lá ");
		}
		if (money3 > 0) {
			price.append(money3).append(" Bạc");
		}
		String ask = Utilities.manageString("Hợp thành dùng %U pet, tốn %U. Pet nguyên liệu sẽ mất, tiếp tục?",
				new String[] { String.valueOf(slots.length), price.length() > 0 ? price.toString() : "0" });
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return false;
		}
		if (!com.hz.actor.Model.checkEnoughMoney(money1, money2, money3)) {
			return false;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		Message msg = new Message(MSG_PET_COMPOSITE_SURE);
		msg.putShort(pettype);
		msg.putByte(petgrade);
		msg.putInt(petid);
		msg.putByte((byte) slots.length);
		for (int i = 0; i < slots.length; i++) {
			msg.putShort(slots[i]);
			msg.putInt(itemIds == null || i >= itemIds.length ? -1 : itemIds[i]);
		}
		msg.putInt(money1);
		msg.putInt(money2);
		msg.putInt(money3);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		player.money1 = msg.getInt();
		player.money2 = msg.getInt();
		player.money3 = msg.getInt();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			player.bag.removeItem(msg.getShort());
		}
		Item pet = Item.fromBytes(msg);
		if (pet != null && pet.slotPos >= 0) {
			player.bag.setItem(pet, pet.slotPos);
		}
		// the composed pet (on its open screen, else the worn one) asks its new details and its screen shows them
		UIHandler shown = UIHandler.getUIByType(52);
		MyPet composed = shown != null && shown.getObj() instanceof MyPet ? (MyPet) shown.getObj() : (MyPet) player.getPet();
		if (pet != null && composed != null && composed.petItem != null && composed.petItem.slotPos == pet.slotPos) {
			composed.petItem = pet;
			composed.setTabStatus(false, 32);
			MyPet.doPetInfoMsg(composed, pet.slotPos, new Object[0]);
			if (shown != null) {
				shown.notifyLayerAction(50);
			}
		}
		UIHandler.alertMessage(text);
		return true;
	}

	/** Composes at once from the pet menu: the first needNum usable pets are taken as material. */
	public static void doPetCompositeImmediately(UIHandler ui, MyPet pet) {
		PetComposite pc = doPetCompositeDataMsg(pet);
		if (pc == null) {
			return;
		}
		int need = pc.needNum > 0 ? pc.needNum : 1;
		for (int i = 0; i < pc.vcompositeList.size() && i < need; i++) {
			((PetComposite) pc.vcompositeList.elementAt(i)).ischoice = true;
		}
		if (pc.getChoiceNum() < need) {
			UIHandler.alertMessage(Utilities.manageString("Cần %U pet nguyên liệu!", String.valueOf(need)));
			return;
		}
		if (doPetCompositeEnSure(pc.pettype, pc.petgrade, pc.getSelectslotposArray(), pc.getEnSureSelectInfo(),
				pc.petneedmoney1, pc.petneedmoney2, pc.petneedmoney3, pc.petid)) {
			// the pet menu (ui) belonged to a pet item that the composite replaced
			if (ui != null) {
				ui.close();
			}
		}
	}

	/**
	 * The pets in the bag to compose with, in a popup (sub type 55, rows are PetComposite with the
	 * pet's bag slot); focus is the row the shop showed (its description heads the popup), or null.
	 */
	public static void doPetCompositeSelectMenu(UIHandler ui, PetComposite focus) {
		Player player = GameWorld.myPlayer;
		if (player == null || player.bag == null) {
			return;
		}
		Vector rows = new Vector();
		Vector labels = new Vector();
		int end = Math.min(player.bag.bagEnd, player.bag.store.length - 1);
		for (int pos = PlayerBag.BAG_START; pos <= end; pos++) {
			Item item = player.bag.getItem(pos);
			if (item != null && item.isPetType()) {
				PetComposite row = new PetComposite();
				row.petslotpos = (short) pos;
				rows.addElement(row);
				labels.addElement(item.name);
			}
		}
		if (rows.isEmpty()) {
			UIHandler.alertMessage("Trong túi không có pet!");
			return;
		}
		rows.addElement("");
		labels.addElement(GameText.getText(4));
		String text = focus != null && !Tool.isNullText(focus.desc) ? focus.desc : "Chọn pet để hợp thành:";
		UIHandler.createAreaMessageWin(text, Tool.getStringArrayByVector(labels), rows, UIAction.getUIActionInstance(),
				POPUP_SELECT, ui);
	}

	/** A pet chosen in the popup: its composite screen opens. */
	public static void doPetCompositeSelect(UIHandler parent, PetComposite row) {
		Player player = GameWorld.myPlayer;
		if (row == null || player == null || player.bag == null) {
			return;
		}
		Item item = player.bag.getItem(row.petslotpos);
		if (item == null) {
			return;
		}
		MyPet pet = new MyPet(player);
		pet.petItem = item;
		UIHandler.createPetCompositeDataUI(pet);
	}
}
