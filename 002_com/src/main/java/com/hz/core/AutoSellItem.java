/*
 * Asks the server which bag slots to sell, and resolves them to the local player's bag items. The
 * items are shown on the auto-sell screen, which holds this object as its data. doSellItem then
 * sells them all in one request. After the sale it takes the player's new money3 from the reply,
 * removes the sold items from the bag and refreshes the screens that show them.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 智能出售 The smart sale. */
public class AutoSellItem {

	public static final int MSG_AUTO_SELL_LIST = 23501;
	public static final int MSG_AUTO_SELL = 23502;

	/** The auto-sell screen (UIAction routes this type to processAutoSell). */
	public static final int UI_AUTO_SELL = 166;

	public Vector vItemLists = new Vector();
	public int allpices;

	/** Asks which bag items to sell (reply: byte n, n x short slotPos) and opens the auto-sell screen with them. */
	public static void doGetItemLists() {
		Player player = GameWorld.myPlayer;
		if (player == null || player.bag == null) {
			return;
		}
		Message msg = new Message(MSG_AUTO_SELL_LIST);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		AutoSellItem sell = new AutoSellItem();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			// Slot positions with no item in the bag are skipped. An item named twice is added
			// only once.
			Item item = player.bag.getBagItemBySlotPos(msg.getShort());
			if (item != null && !sell.vItemLists.contains(item)) {
				sell.vItemLists.addElement(item);
			}
		}
		// When nothing resolves, only an alert is shown and no screen opens.
		if (sell.vItemLists.isEmpty()) {
			UIHandler.alertMessage("Không có vật phẩm cần bán.");
			return;
		}
		UIHandler ui = UIHandler.createUIFromXML(UI_AUTO_SELL);
		if (ui == null) {
			return;
		}
		UIObject.getUIObj(ui).object = sell;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDatatoAutoSellUI(ui);
	}

	/** Sells every listed item (byte n, n x (short slotPos, int itemId)). */
	public void doSellItem() {
		Player player = GameWorld.myPlayer;
		if (player == null || vItemLists == null || vItemLists.isEmpty()) {
			return;
		}
		Message msg = new Message(MSG_AUTO_SELL);
		msg.putByte((byte) vItemLists.size());
		for (int i = 0; i < vItemLists.size(); i++) {
			Item item = (Item) vItemLists.elementAt(i);
			msg.putShort(item.slotPos);
			msg.putInt(item.id);
		}
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		// The reply carries the player's new money3, which replaces the local value.
		player.money3 = msg.getInt();
		for (int i = 0; i < vItemLists.size(); i++) {
			Item item = (Item) vItemLists.elementAt(i);
			// An item is removed only if its slot still holds the same item object. An item moved
			// or replaced since the list was built stays in the bag.
			if (player.bag.getItem(item.slotPos) == item) {
				player.bag.removeItem(item.slotPos);
			}
		}
		// The list and total are cleared, so a second call returns early and sends nothing.
		vItemLists.removeAllElements();
		allpices = 0;
		// Screen type 2 is refreshed only when it is open. The type 42 screen is passed as found.
		UIHandler equipUI = UIHandler.getUIByType(2);
		if (equipUI != null) {
			UIHandler.updateDataToPlayerEquipUI(equipUI, player, false);
		}
		UIHandler.updateDataToShopItemUI(UIHandler.getUIByType(42));
		UIHandler.alertMessage(text);
	}
}
