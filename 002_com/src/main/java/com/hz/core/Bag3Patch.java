/*
 * Extends a player's item store with a third bag block at indices 376 to 405, used alongside the
 * main bag range 30 to bagEnd, and gives the item window a matching third tab. The inventory
 * helpers (counting, validity, free-slot and stack search, clearing, removal) treat both ranges as
 * one bag. Each of them first grows the store array to 406 entries through ensureCapacity. The UI
 * helpers look up the tab window (event type 32) and the item panel (event type 34), add or
 * reposition the third tab, and fill the panel icons from the selected range.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIHandler;

public final class Bag3Patch {
	/**
	 * BAG3_START to BAG3_END inclusive is 30 slots, matching the 30 icons filled per tab.
	 * STORE_CAPACITY is BAG3_END + 1, so index 405 is addressable.
	 */
	public static final int BAG3_START = 376;

	public static final int BAG3_END = 405;

	public static final int STORE_CAPACITY = 406;

	private static final String THIRD_TAB = "T\u00fai 3";

	private Bag3Patch() {
	}

	/**
	 * Jumps only when pos has passed the main bag end but has not reached the third block. For
	 * example, with bagEnd 89, pos 90 becomes 376, while pos 50 stays 50.
	 */
	public static int nextInventorySlot(PlayerBag bag, int pos) {
		if ((pos > bag.bagEnd) && (pos < BAG3_START)) {
			return BAG3_START;
		}
		return pos;
	}

	/**
	 * The array only ever grows, and one already at 406 or more is left alone. Existing entries
	 * keep their indices and the added slots start as null.
	 */
	public static void ensureCapacity(PlayerBag bag) {
		if ((bag == null) || (bag.store == null) || (bag.store.length >= STORE_CAPACITY)) {
			return;
		}
		Item[] next = new Item[STORE_CAPACITY];
		System.arraycopy(bag.store, 0, next, 0, bag.store.length);
		bag.store = next;
	}

	public static void installItemTabs(UIHandler ui) {
		if (ui == null) {
			return;
		}
		ensureBag3Tab(ui.getGWindowByEventType(32));
	}

	public static void installItemTabs(UIHandler ui, int uiState) {
		// Tabs are installed only when uiState is 2; any other state does nothing.
		if (uiState == 2) {
			installItemTabs(ui);
		}
	}

	/**
	 * The first two children must be labels, the existing tabs, or nothing happens. A label at
	 * index 2 or later with the third-tab text is reused, so repeated calls do not add duplicates.
	 */
	public static void ensureBag3Tab(GWindow window) {
		if ((window == null) || (window.getChildNum() < 2)) {
			return;
		}
		GWidget tab1 = window.getJavaChild(0);
		GWidget tab2 = window.getJavaChild(1);
		if (!(tab1 instanceof GLabel) || !(tab2 instanceof GLabel)) {
			return;
		}
		GLabel bag3 = null;
		for (int i = 2; i < window.getChildNum(); i++) {
			GWidget child = window.getJavaChild(i);
			if ((child instanceof GLabel) && THIRD_TAB.equals(((GLabel) child).getText())) {
				bag3 = (GLabel) child;
				break;
			}
		}
		if (bag3 == null) {
			bag3 = (GLabel) tab2.getClone();
			bag3.setText(THIRD_TAB);
			window.add(bag3);
		}
		// The step is the horizontal spacing between the first two tabs, at least 1. If tab2 has
		// no width, the width falls back to step - 2. Example: tab1 at x 0 and tab2 at x 40 with
		// width 36 give step 40, width 36 and x = 40 + max(40, 38) = 80. A narrower window is
		// widened to 116.
		int step = Math.max(1, tab2.getX() - tab1.getX());
		int width = (tab2.getW() > 0) ? tab2.getW() : Math.max(1, step - 2);
		int x = tab2.getX() + Math.max(step, width + 2);
		bag3.setBounds(x, tab2.getY(), width, tab2.getH());
		bag3.setShow(true);
		if (window.getW() < x + width) {
			window.setW(x + width);
		}
	}

	public static void updateBag3(UIHandler ui, Player player) {
		if ((ui == null) || (player == null) || (player.bag == null)) {
			return;
		}
		ensureCapacity(player.bag);
		GWindow window = (GWindow) ui.getGWidgetByEventType(32);
		if (window == null) {
			return;
		}
		ensureBag3Tab(window);
		// A negative focus means nothing is selected. A focused child past index 1 that is not the
		// third tab leaves the panel untouched.
		int focus = window.focusIndex;
		if (focus < 0) {
			return;
		}
		GWidget activeTab = window.getJavaChild(focus);
		boolean bag3Tab = (activeTab instanceof GLabel) && THIRD_TAB.equals(((GLabel) activeTab).getText());
		if ((focus > 1) && !bag3Tab) {
			return;
		}
		window.setFocus(focus);
		GWindow panel = (GWindow) ui.getGWidgetByEventType(34);
		if (panel == null) {
			return;
		}
		// Tab 0 shows slots 30 to 59, tab 1 shows 60 to 89, and the third tab shows 376 to 405.
		// Icons after the 30th get a null item.
		int startPos = bag3Tab ? 376 : ((focus * 30) + 30);
		int count = panel.getChildNum();
		boolean lock = ui.isStatusFlag(8192);
		for (int i = 0; i < count; i++) {
			GWidget child = panel.getJavaChild(i);
			if (child instanceof GIcon) {
				Item item = (i < 30) ? player.bag.getItem(startPos + i) : null;
				UIHandler.updateItemToGIcon(item, (GIcon) child, lock);
			}
		}
		UIHandler.updateDataToPlayerMoney(ui, player);
	}

	/**
	 * Counts empty slots in 30 to bagEnd and in 376 to 405, clamped to the array length. Slots 0
	 * to 29 are not counted.
	 */
	public static short countFreePos(PlayerBag bag) {
		if ((bag == null) || (bag.store == null)) {
			return 0;
		}
		ensureCapacity(bag);
		int free = 0;
		int mainEnd = Math.min(bag.bagEnd, bag.store.length - 1);
		for (int i = 30; i <= mainEnd; i++) {
			if (bag.store[i] == null) {
				free++;
			}
		}
		int bag3End = Math.min(BAG3_END, bag.store.length - 1);
		for (int i = BAG3_START; i <= bag3End; i++) {
			if (bag.store[i] == null) {
				free++;
			}
		}
		return (short) free;
	}

	public static boolean isValidBagPos(PlayerBag bag, short pos) {
		if ((bag == null) || (bag.store == null)) {
			return false;
		}
		ensureCapacity(bag);
		return ((pos >= 30) && (pos <= bag.bagEnd)) || ((pos >= BAG3_START) && (pos <= BAG3_END) && (pos < bag.store.length));
	}

	/**
	 * Type 2 searches the main bag first, then the third block. Other types use the range from
	 * getStartEndPos as given.
	 */
	public static int nextFreePos(PlayerBag bag, int type) {
		if ((bag == null) || (bag.store == null)) {
			return -1;
		}
		ensureCapacity(bag);
		if (type == 2) {
			int pos = bag.findFreePos(30, bag.bagEnd);
			if ((pos >= 30) && (pos <= bag.bagEnd)) {
				return pos;
			}
			return bag.findFreePos(BAG3_START, Math.min(BAG3_END, bag.store.length - 1));
		}
		int[] range = bag.getStartEndPos(type);
		return bag.findFreePos(range[0], range[1]);
	}

	/**
	 * Returns the first stack that has the same id, is not shop-locked, and can take stackNum more
	 * without passing its own stackNum limit. For type 2 the main bag is scanned before the third
	 * block. With no such stack, allowEmpty falls back to an empty-slot search; otherwise the
	 * result is -1.
	 */
	public static int nextFreePos(PlayerBag bag, int type, Item item, int stackNum, boolean allowEmpty) {
		if ((bag == null) || (bag.store == null) || (item == null)) {
			return -1;
		}
		ensureCapacity(bag);
		if (type == 2) {
			if (item.isStackable()) {
				int mainEnd = Math.min(bag.bagEnd, bag.store.length - 1);
				for (int i = 30; i <= mainEnd; i++) {
					Item current = bag.store[i];
					if ((current != null) && !current.isShopLocked() && (current.id == item.id) && ((current.quantity + stackNum) <= current.stackNum)) {
						return i;
					}
				}
				int bag3End = Math.min(BAG3_END, bag.store.length - 1);
				for (int i = BAG3_START; i <= bag3End; i++) {
					Item current = bag.store[i];
					if ((current != null) && !current.isShopLocked() && (current.id == item.id) && ((current.quantity + stackNum) <= current.stackNum)) {
						return i;
					}
				}
			}
			return allowEmpty ? nextFreePos(bag, type) : -1;
		}
		int[] range = bag.getStartEndPos(type);
		int start = range[0];
		int end = range[1];
		if (item.isStackable()) {
			for (int i = start; i <= end; i++) {
				if (!bag.isValidPos(i)) {
					continue;
				}
				Item current = bag.store[i];
				if ((current != null) && !current.isShopLocked() && (current.id == item.id) && ((current.quantity + stackNum) <= current.stackNum)) {
					return i;
				}
			}
		}
		return allowEmpty ? nextFreePos(bag, type) : -1;
	}

	/**
	 * Clears 0 to bagEnd, including slots below 30, and then the third block. Slots between bagEnd
	 * and 376 are kept.
	 */
	public static void clearEquipAndBagItem(PlayerBag bag) {
		if ((bag == null) || (bag.store == null)) {
			return;
		}
		ensureCapacity(bag);
		int mainEnd = Math.min(bag.bagEnd, bag.store.length - 1);
		for (int i = 0; i <= mainEnd; i++) {
			bag.store[i] = null;
		}
		int bag3End = Math.min(BAG3_END, bag.store.length - 1);
		for (int i = BAG3_START; i <= bag3End; i++) {
			bag.store[i] = null;
		}
	}

	/**
	 * Sums quantities rather than counting slots.
	 */
	public static int getItemNumByID(PlayerBag bag, int id) {
		if ((bag == null) || (bag.store == null)) {
			return 0;
		}
		ensureCapacity(bag);
		int count = 0;
		int mainEnd = Math.min(bag.bagEnd, bag.store.length - 1);
		for (int i = 30; i <= mainEnd; i++) {
			Item item = bag.store[i];
			if ((item != null) && (item.id == id)) {
				count += item.quantity;
			}
		}
		int bag3End = Math.min(BAG3_END, bag.store.length - 1);
		for (int i = BAG3_START; i <= bag3End; i++) {
			Item item = bag.store[i];
			if ((item != null) && (item.id == id)) {
				count += item.quantity;
			}
		}
		return count;
	}

	/**
	 * Returns 1 on success and -1 when num is not positive or the total held is short. The total
	 * is checked before any change, so a shortage removes nothing. Removal runs from the third
	 * block downward, then the main bag downward. Example: to remove 7 with 3 in slot 405 and 5 in
	 * slot 380, slot 405 is emptied (4 left) and slot 380 is cut to 1.
	 */
	public static int removeBagItemByNum(PlayerBag bag, int id, int num) {
		if ((bag == null) || (bag.store == null) || (num <= 0)) {
			return -1;
		}
		// The check and the removal run under the bag's monitor, so other code that synchronizes
		// on the same bag object cannot interleave with them.
		synchronized (bag) {
			ensureCapacity(bag);
			if (getItemNumByID(bag, id) < num) {
				return -1;
			}

			int remaining = num;
			int bag3End = Math.min(BAG3_END, bag.store.length - 1);
			for (int i = bag3End; (i >= BAG3_START) && (remaining > 0); i--) {
				Item item = bag.store[i];
				if ((item == null) || (item.id != id)) {
					continue;
				}
				if (item.quantity > remaining) {
					item.quantity -= remaining;
					return 1;
				}
				remaining -= item.quantity;
				bag.store[i] = null;
			}

			int mainEnd = Math.min(bag.bagEnd, bag.store.length - 1);
			for (int i = mainEnd; (i >= 30) && (remaining > 0); i--) {
				Item item = bag.store[i];
				if ((item == null) || (item.id != id)) {
					continue;
				}
				if (item.quantity > remaining) {
					item.quantity -= remaining;
					return 1;
				}
				remaining -= item.quantity;
				bag.store[i] = null;
			}

			return (remaining > 0) ? -1 : 1;
		}
	}
}
