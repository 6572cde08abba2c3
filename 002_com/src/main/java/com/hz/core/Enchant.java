package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 附魔 (Phụ Ma) Enchanting equipment. */
public class Enchant {

	public static final int MSG_ENCHANT_USE = 23601;
	public static final int MSG_ENCHANT_SHOP_BUY = 23602;
	public static final int MSG_ENCHANT_ABSORB = 23603;

	/** The enchant screen (UIAction routes this type to processEnchant). */
	public static final int UI_ENCHANT = 168;
	/** The popup sub type of the enchant shop (buy onto an equipment). */
	public static final byte POPUP_ENCHANT_SHOP = 63;
	/** The choice menu sub type of the enchant shop type (UIAction sends it to doChangeShopType). */
	public static final short MENU_SHOP_TYPE = 56;

	public static final String[] SHOP_TYPE_NAMES = { "Tất cả", "Vũ khí", "Phòng cụ", "Trang sức" };

	/** The enchant item (screen), or the equipment (shop popup row). */
	public Item item;
	/** The shop item bought (shop popup row). */
	public Object enchantshopitem;
	/** The equipment the enchant item can go on (screen). */
	public Vector vEquipList = new Vector();

	/** The player's equipment that can be enchanted: the equipped items first, then those in the bag. */
	public static Vector getCanEnchantEquipList(Player player) {
		Vector list = new Vector();
		if (player == null || player.bag == null) {
			return list;
		}
		for (int i = 0; i < player.bag.store.length; i++) {
			Item it = player.bag.getItem(i);
			if (it != null && it.isEquipClass() && !it.isTimeItemTimeOut()
					&& (it.slotPos < PlayerBag.BAG_START || player.bag.isValidBagPos(it.slotPos))) {
				list.addElement(it);
			}
		}
		return list;
	}

	/** Starts using an enchant item. */
	public static void doEnchantGetLists(Item enchantItem, boolean isShop, UIHandler parent) {
		Player player = GameWorld.myPlayer;
		if (enchantItem == null || player == null) {
			return;
		}
		Vector equips = getCanEnchantEquipList(player);
		if (equips.isEmpty()) {
			UIHandler.alertMessage("Không có trang bị có thể Phụ Ma!");
			return;
		}
		if (isShop) {
			Vector rows = new Vector();
			Vector names = new Vector();
			Enchant info = new Enchant();
			info.item = enchantItem;
			info.enchantshopitem = enchantItem;
			rows.addElement(info);
			names.addElement("Thông tin VP");
			for (int i = 0; i < equips.size(); i++) {
				Enchant row = new Enchant();
				row.item = (Item) equips.elementAt(i);
				row.enchantshopitem = enchantItem;
				rows.addElement(row);
				names.addElement(row.item.name);
			}
			rows.addElement(null);
			names.addElement(GameText.getText(4));
			String text = Utilities.manageString("Giá bán: %U\nNhấp đúp để mua! Thao tác này không tốn điểm Phụ Ma",
					((ShopItem) enchantItem).getMoneyString()) + "\n" + enchantItem.getDesc(player);
			UIHandler.createAreaMessageWin(text, Tool.getStringArrayByVector(names), rows,
					UIAction.getUIActionInstance(), POPUP_ENCHANT_SHOP, parent);
			return;
		}
		Enchant enchant = new Enchant();
		enchant.item = enchantItem;
		enchant.vEquipList = equips;
		UIHandler ui = UIHandler.createUIFromXML(UI_ENCHANT);
		if (ui == null) {
			return;
		}
		UIObject.getUIObj(ui).setEnchant(enchant);
		ui.setParent(parent);
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDatatoEnchantUI(ui);
	}

	/** Puts the updated equipment from a reply (Item.fromBytes) into the bag. */
	private static Item readUpdatedEquip(Message msg, Player player) {
		Item equip = Item.fromBytes(msg);
		if (equip != null && equip.slotPos >= 0 && player.bag != null) {
			player.bag.setItem(equip, equip.slotPos);
		}
		return equip;
	}

	/** Uses the enchant item on the equipment (after a confirmation). */
	public static void doEnchantItemUse(Item enchantItem, Item equip, UIHandler handler) {
		Player player = GameWorld.myPlayer;
		if (player == null || enchantItem == null || equip == null) {
			return;
		}
		String ask = Utilities.manageString("Dùng %U Phụ Ma cho ", enchantItem.name) + equip.name + "?";
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_ENCHANT_USE);
		msg.putShort(enchantItem.slotPos);
		msg.putInt(enchantItem.id);
		msg.putShort(equip.slotPos);
		msg.putInt(equip.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		readUpdatedEquip(msg, player);
		player.bag.removeBagItemByPos(enchantItem.slotPos, 1);
		UIHandler.updateDataToPlayerEquipUI(UIHandler.getUIByType(2), player, false);
		UIHandler.alertMessage(text);
		if (handler != null) {
			if (player.bag.getItem(enchantItem.slotPos) == null) {
				handler.close();
			} else {
				UIObject uiObj = handler.getUIObject();
				if (uiObj != null && uiObj.getEnchant() != null) {
					uiObj.getEnchant().vEquipList = getCanEnchantEquipList(player);
				}
				UIHandler.updateDatatoEnchantUI(handler);
			}
		}
	}

	/** Buys the shop item of a popup row onto the row's equipment. */
	public static void doEnchantShopBuy(Enchant enchant, UIHandler nowUI) {
		Player player = GameWorld.myPlayer;
		if (player == null || enchant == null || enchant.item == null
				|| !(enchant.enchantshopitem instanceof ShopItem)) {
			return;
		}
		ShopItem shopItem = (ShopItem) enchant.enchantshopitem;
		Message msg = new Message(MSG_ENCHANT_SHOP_BUY);
		msg.putShort(GameWorld.shopID);
		msg.putInt(shopItem.id);
		msg.putShort(shopItem.slotPos);
		msg.putShort(enchant.item.slotPos);
		msg.putInt(enchant.item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		player.money1 = msg.getInt();
		player.money2 = msg.getInt();
		player.money3 = msg.getInt();
		readUpdatedEquip(msg, player);
		if (nowUI != null) {
			nowUI.close();
		}
		UIHandler.alertMessage(text);
	}

	/** On the bag's "Phụ Ma" tab: marks an equipment for absorbing (put true) or takes it back. */
	public static void doItemEnChantOnUI(UIHandler uiHandler, Item item, boolean put) {
		Player player = GameWorld.myPlayer;
		if (item == null || player == null) {
			return;
		}
		if (put && (item.isNotOperate() || item.isIntegral() || !item.isEquipClass())) {
			UIHandler.alertMessage("Vật phẩm này không thể hấp thụ!");
			return;
		}
		item.setStatusBit(put, Item.STATUS_ENCHANT);
		if (uiHandler != null) {
			UIHandler.updateDataToPlayerEquipUI(uiHandler, player, false);
		}
	}

	/** Sends the equipment marked for absorbing. */
	public static void doItemEnChant(UIHandler uiHandler, byte type) {
		Player player = GameWorld.myPlayer;
		if (player == null || player.bag == null) {
			return;
		}
		Vector marked = new Vector();
		for (int i = 0; i < player.bag.store.length; i++) {
			Item it = player.bag.getItem(i);
			if (it != null && it.isEnchant() && player.bag.isValidBagPos(it.slotPos)) {
				marked.addElement(it);
			}
		}
		if (marked.isEmpty()) {
			UIHandler.alertMessage("Chưa đặt trang bị hấp thụ!");
			return;
		}
		String ask = Utilities.manageString(type == 1 ? "Hấp thụ %U trang bị đã đặt?" : "Dùng %U trang bị đã đặt để cường hóa?",
				String.valueOf(marked.size()));
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_ENCHANT_ABSORB);
		msg.putByte(type);
		msg.putByte((byte) marked.size());
		for (int i = 0; i < marked.size(); i++) {
			Item it = (Item) marked.elementAt(i);
			msg.putShort(it.slotPos);
			msg.putInt(it.id);
		}
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		player.enchantValue = msg.getInt();
		for (int i = 0; i < marked.size(); i++) {
			Item it = (Item) marked.elementAt(i);
			it.setStatusBit(false, Item.STATUS_ENCHANT);
			if (player.bag.getItem(it.slotPos) == it) {
				player.bag.removeItem(it.slotPos);
			}
		}
		if (uiHandler != null) {
			UIHandler.updateDataToPlayerEquipUI(uiHandler, player, false);
		}
		UIHandler.alertMessage(text);
	}

	/** The choice of enchant shop type (choice menu sub type 56, back to doChangeShopType). */
	public static void doChangeShopTypeMenu(UIHandler handler, GWidget widget) {
		UIHandler.createChoiceMenu(SHOP_TYPE_NAMES, null, Utilities.getMenuWidth(SHOP_TYPE_NAMES) + 20,
				UIAction.getUIActionInstance(), MENU_SHOP_TYPE, handler);
	}

	/**
	 * Shows the chosen enchant shop type on the bag's "Phụ Ma" tab (its type button 11356 gets the
	 * name) and redraws the bag.
	 */
	public static void doChangeShopType(UIHandler handler, int type) {
		if (type < 0 || type >= SHOP_TYPE_NAMES.length) {
			return;
		}
		if (handler == null) {
			return;
		}
		GWidget w = handler.getGWidgetByEventType(11356);
		if (w instanceof GLabel) {
			((GLabel) w).setText(SHOP_TYPE_NAMES[type]);
		}
		UIHandler.updateDataToPlayerEquipUI(handler, GameWorld.myPlayer, false);
	}
}
