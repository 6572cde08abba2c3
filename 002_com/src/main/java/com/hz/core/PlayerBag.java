package com.hz.core;

import com.hz.actor.Player;
import com.hz.net.Message;

import java.util.Vector;

/** A player's items, all in one array indexed by position. */
public class PlayerBag {
	public static final int EQUIP_NUM = 30;
	public static final int BAG_START = 30;
	public static final int BAG_MAX_END = 89;
	public static final int STORAGE_START = 90;
	public static final int STORAGE_END = 149;
	public static final int VIP_STORAGE_START = 150;
	public static final int VIP_STORAGE_END = 275;
	public static final int HIGHT_VIP_STORAGE_START = 276;
	public static final int HIGHT_VIP_STORAGE_END = 375;

	/** Position ranges for getStartEndPos. */
	public static final int POS_EQUIP = 1;
	public static final int POS_BAG = 2;
	public static final int POS_STORAGE = 3;
	public static final int POS_VIP_STORAGE = 4;
	public static final int POS_HIGHT_VIP_STORAGE = 6;

	public Item[] store;
	/** Last usable bag position; the bag grows from 59 (one page) up to BAG_MAX_END. */
	public int bagEnd = 59;

	public PlayerBag() {
		store = new Item[Bag3Patch.STORE_CAPACITY];
	}

	/**
	 * Reads the bag: bagEnd (short), the item count (short), then each item as Item.fromBytes
	 * reads it, which carries its slotPos. Worn items, bag and storage all come this way.
	 */
	public void fromBytes(Message msg) {
		Bag3Patch.ensureCapacity(this);
		bagEnd = msg.getShort();
		if (bagEnd < BAG_START - 1 || bagEnd > BAG_MAX_END) {
			bagEnd = BAG_MAX_END;
		}
		for (int i = 0; i < store.length; i++) {
			store[i] = null;
		}
		int count = msg.getShort();
		for (int i = 0; i < count; i++) {
			Item item = Item.fromBytes(msg);
			if (item != null && item.slotPos >= 0 && item.slotPos < store.length) {
				store[item.slotPos] = item;
			}
		}
	}

	public Item getItem(int pos) {
		if (pos < 0 || store == null || pos >= store.length) {
			return null;
		}
		return store[pos];
	}

	public Item getItem(short pos) {
		return getItem((int) pos);
	}

	/** The item at a bag position (main bag or third bag); null for any other position. */
	public Item getBagItemBySlotPos(short pos) {
		if (!isValidBagPos(pos)) {
			return null;
		}
		return getItem(pos);
	}

	/** Puts the item at pos (null empties it) and records the position on the item. */
	public void setItem(Item item, int pos) {
		Bag3Patch.ensureCapacity(this);
		if (pos < 0 || pos >= store.length) {
			return;
		}
		store[pos] = item;
		if (item != null) {
			item.slotPos = (short) pos;
		}
	}

	public void removeItem(int pos) {
		setItem(null, pos);
	}

	/** Loads items at their own slot positions. */
	public void initBagItem(Vector itemList) {
		if (itemList == null) {
			return;
		}
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item != null) {
				setItem(item, item.slotPos);
			}
		}
	}

	/** Takes num from the stack at pos; the slot empties when nothing remains. */
	public int removeBagItemByPos(short pos, int num) {
		Item item = getItem(pos);
		if (item == null) {
			return 0;
		}
		if (num <= 0 || num >= item.quantity) {
			removeItem(pos);
			return 0;
		}
		item.quantity = (short) (item.quantity - num);
		return item.quantity;
	}

	public void addItem(Item item) {
		if (item != null) {
			addItem(item, item.quantity);
		}
	}

	public int addItem(Item item, short num) {
		if (item == null) {
			return -1;
		}
		if (num <= 0) {
			num = 1;
		}
		int pos = Bag3Patch.nextFreePos(this, POS_BAG, item, num, false);
		if (pos >= 0) {
			Item stack = store[pos];
			stack.quantity = (short) (stack.quantity + num);
			return pos;
		}
		pos = Bag3Patch.nextFreePos(this, POS_BAG);
		if (pos < 0) {
			return -1;
		}
		item.quantity = num;
		setItem(item, pos);
		return pos;
	}

	/** First empty position in [start, end], or -1. */
	public int findFreePos(int start, int end) {
		Bag3Patch.ensureCapacity(this);
		if (start < 0) {
			start = 0;
		}
		if (end >= store.length) {
			end = store.length - 1;
		}
		for (int i = start; i <= end; i++) {
			if (store[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** {first, last} position of a range (POS_*); an unknown type gives the bag. */
	public int[] getStartEndPos(int type) {
		switch (type) {
		case POS_EQUIP:
			return new int[] { 0, EQUIP_NUM - 1 };
		case POS_STORAGE:
			return new int[] { STORAGE_START, STORAGE_END };
		case POS_VIP_STORAGE:
			return new int[] { VIP_STORAGE_START, VIP_STORAGE_END };
		case POS_HIGHT_VIP_STORAGE:
			return new int[] { HIGHT_VIP_STORAGE_START, HIGHT_VIP_STORAGE_END };
		default:
			return new int[] { BAG_START, bagEnd };
		}
	}

	/** Any position that holds items: equipment, bag, the storages and the third bag. */
	public boolean isValidPos(int pos) {
		if (pos < 0 || pos >= store.length) {
			return false;
		}
		if (pos >= BAG_START && pos <= BAG_MAX_END) {
			return pos <= bagEnd;
		}
		return true;
	}

	public boolean isValidBagPos(int pos) {
		return Bag3Patch.isValidBagPos(this, (short) pos);
	}

	public boolean isValidStoragePos(int pos) {
		return pos >= STORAGE_START && pos <= STORAGE_END;
	}

	public boolean isValidVipStoragePos(int pos) {
		return pos >= VIP_STORAGE_START && pos <= VIP_STORAGE_END;
	}

	public boolean isValidHightVipStoragePos(int pos) {
		return pos >= HIGHT_VIP_STORAGE_START && pos <= HIGHT_VIP_STORAGE_END;
	}

	private void clearRange(int start, int end) {
		for (int i = start; i <= end && i < store.length; i++) {
			store[i] = null;
		}
	}

	public void clearStorageItem() {
		clearRange(STORAGE_START, STORAGE_END);
	}

	public void clearVipStorageItem() {
		clearRange(VIP_STORAGE_START, VIP_STORAGE_END);
	}

	public void clearHightVipStorageItem() {
		clearRange(HIGHT_VIP_STORAGE_START, HIGHT_VIP_STORAGE_END);
	}

	/** Items held in the normal storage. */
	public int getStorageItemNum() {
		int n = 0;
		for (int i = STORAGE_START; i <= STORAGE_END; i++) {
			if (store[i] != null) {
				n++;
			}
		}
		return n;
	}

	public int getItemNumByID(int itemId) {
		return Bag3Patch.getItemNumByID(this, itemId);
	}

	/** True when a worn item is broken (no durability left). */
	public boolean isDestroyEquip(boolean onlyCheck, StringBuffer sb) {
		boolean found = false;
		for (int i = 0; i < EQUIP_NUM; i++) {
			Item item = store[i];
			if (item != null && item.durability <= 0) {
				found = true;
				if (sb != null) {
					sb.append("\n").append(item.getNameInfo());
				}
				if (onlyCheck) {
					break;
				}
			}
		}
		return found;
	}

	/** Worn items that belong to item set setID. */
	public int getEquipItemSetNum(int setID) {
		int n = 0;
		for (int i = 0; i < EQUIP_NUM; i++) {
			Item item = store[i];
			if (item != null && item.getItemSetID() == setID) {
				n++;
			}
		}
		return n;
	}

	/** True when the free bag slots cannot take the reward items plus the extra item. */
	public boolean isBagFull(Item[] items, Item extra) {
		int need = 0;
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null
						&& Bag3Patch.nextFreePos(this, POS_BAG, items[i], items[i].quantity, false) < 0) {
					need++;
				}
			}
		}
		if (extra != null && Bag3Patch.nextFreePos(this, POS_BAG, extra, extra.quantity, false) < 0) {
			need++;
		}
		return Bag3Patch.countFreePos(this) < need;
	}

	/** Worn slots for an item type. */
	public static byte[] getEquipPosByType(byte type) {
		if (type == 24) {
			return new byte[] { 10 };
		}
		if ((type >= 13 && type <= 23) || (type >= 34 && type <= 36)) {
			return new byte[] { 8 };
		}
		if (type == 32) {
			return new byte[] { 1 };
		}
		switch (type) {
		case 0:
			return new byte[] { 0 };
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return new byte[] { (byte) (type + 1) };
		case 7:
			return new byte[] { 9, 11 };
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			return new byte[] { (byte) (type + 4) };
		default:
			if (type >= 37 && type <= 48) {
				return new byte[] { (byte) (type - 37 + 18) };
			}
			return null;
		}
	}

	/** The worn item that an item of this type would replace, for comparing; null if none. */
	public static Item getCompareEquip(PlayerBag bag, byte type) {
		if (bag == null) {
			return null;
		}
		byte[] pos = getEquipPosByType(type);
		if (pos == null) {
			return null;
		}
		for (int i = 0; i < pos.length; i++) {
			Item item = bag.getItem(pos[i]);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/** Clears one kind of marking from every item the player holds. */
	public static void clearBagAllItemStatus(Player player, int kind) {
		if (player == null || player.bag == null || player.bag.store == null) {
			return;
		}
		int bit;
		switch (kind) {
		case 0:
			bit = Item.STATUS_SELLING;
			break;
		case 1:
			bit = Item.STATUS_MAIL_SELECT;
			break;
		case 2:
			bit = Item.STATUS_DEL;
			break;
		case 3:
			bit = Item.STATUS_ENCHANT;
			break;
		case 4:
			bit = Item.STATUS_INTEGRAL;
			break;
		default:
			return;
		}
		Item[] items = player.bag.store;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				items[i].status = (short) (items[i].status & ~bit);
			}
		}
	}
}
