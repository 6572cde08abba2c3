package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 熔炉 One furnace (window 12811 of the furnace screen, type 128). */
public class Furnace {

	public static final int MSG_FURNACE_INFO = 23801;
	public static final int MSG_FURNACE_HIRE = 23802;
	public static final int MSG_FURNACE_OPERATE = 23803;
	public static final int MSG_FURNACE_ITEM_LIST = 23804;

	/** The furnace screen (UIAction routes this type to processFurnace). */
	public static final int UI_FURNACE = 128;
	/** The furnace product list (UIAction routes this type to processFurnaceItemList). */
	public static final int UI_FURNACE_ITEM_LIST = 129;
	/** The popup sub type of a craftsman (its hire button comes back to doOpenCraftsman). */
	public static final byte POPUP_CRAFTSMAN = 59;

	public static final byte STATUS_WORKING = 1;
	public static final byte STATUS_DONE = 2;

	public byte id;
	public byte status;
	public String craftsmanName = "";
	/** The end of the work (local clock, ms). */
	public long endTime;
	public Item item;

	public Vector vFurnace = new Vector();
	public Vector vCraftsman = new Vector();

	/** Time left of a working furnace, as text ("" when done). */
	public String getLeftTime() {
		long left = endTime - System.currentTimeMillis();
		if (left <= 0) {
			return "";
		}
		return Utilities.getTimeStrByMin((int) ((left + 59999) / 60000), false);
	}

	public String getStatusText() {
		if (status == STATUS_WORKING) {
			return endTime > System.currentTimeMillis() ? "Đang luyện " + getLeftTime() : "Hoàn thành";
		} else if (status == STATUS_DONE) {
			return "Hoàn thành";
		}
		return "Trống";
	}

	/** byte id, byte status, String craftsmanName, long leftMs, boolean hasItem, [reward item]. */
	public static Furnace fromBytes(Message msg) {
		Furnace f = new Furnace();
		f.id = msg.getByte();
		f.status = msg.getByte();
		f.craftsmanName = msg.getString();
		f.endTime = msg.getLong() + System.currentTimeMillis();
		if (msg.getBoolean()) {
			f.item = Achieve.readRewardItem(msg);
		}
		return f;
	}

	/** The furnace screen's data. */
	public static Furnace doFurnaceInfoMsg() {
		Message msg = MsgHandler.requestData(new Message(MSG_FURNACE_INFO));
		if (msg == null) {
			return null;
		}
		Furnace f = new Furnace();
		if (msg.getBoolean()) {
			f.item = Achieve.readRewardItem(msg);
		}
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			f.vFurnace.addElement(fromBytes(msg));
		}
		n = msg.getByte();
		for (int i = 0; i < n; i++) {
			f.vCraftsman.addElement(Craftsman.fromBytes(msg));
		}
		return f;
	}

	public static void doOpenFurnace() {
		Furnace f = doFurnaceInfoMsg();
		if (f == null) {
			return;
		}
		UIHandler ui = UIHandler.getUIByType(UI_FURNACE);
		if (ui == null) {
			ui = UIHandler.createUIFromXML(UI_FURNACE);
			if (ui == null) {
				return;
			}
			UIObject.getUIObj(ui).setFurnace(f);
			ui.setDefaultListener();
			ui.show();
			UIHandler.addUI(ui);
		} else {
			UIObject.getUIObj(ui).setFurnace(f);
		}
		UIHandler.updateDataToFurnaceUI(ui);
	}

	/** A craftsman's detail, with a hire button when he is free (popup sub type 59). */
	public static void doOpenCraftsmanMenu(UIHandler handler, Craftsman craftsman) {
		if (craftsman == null) {
			return;
		}
		Vector rows = new Vector();
		Vector buttons = new Vector();
		if (!craftsman.isHired()) {
			rows.addElement(craftsman);
			buttons.addElement("Thuê");
		}
		rows.addElement(null);
		buttons.addElement(GameText.getText(4));
		UIHandler.createAreaMessageWin(craftsman.getInfo(), Tool.getStringArrayByVector(buttons), rows,
				UIAction.getUIActionInstance(), POPUP_CRAFTSMAN, handler);
	}

	/** Hires a craftsman for silver (after a confirmation). */
	public static void doOpenCraftsman(UIHandler handler, Craftsman craftsman) {
		Player player = GameWorld.myPlayer;
		if (craftsman == null || player == null) {
			return;
		}
		String ask = Utilities.manageString("Thuê %U với giá ", craftsman.name) + craftsman.money3 + " Bạc?";
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_FURNACE_HIRE);
		msg.putInt(craftsman.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		player.money3 = msg.getInt();
		UIHandler.alertMessage(text);
		doOpenFurnace();
	}

	/** Works a furnace: an idle one starts, a finished one gives its product (items added). */
	public static void doOperateFurnace(UIHandler handler, Furnace furnace) {
		if (furnace == null) {
			return;
		}
		if (furnace.status == STATUS_WORKING && furnace.endTime > System.currentTimeMillis()) {
			UIHandler.alertMessage(Utilities.manageString("Lò đang luyện, còn %U", furnace.getLeftTime()));
			return;
		}
		Message msg = new Message(MSG_FURNACE_OPERATE);
		msg.putByte(furnace.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		String items = MsgHandler.processAddItemMsg(msg, 2);
		if (!Tool.isNullText(items)) {
			text = text + "\n" + Utilities.manageString("Nhận được: %U", items);
		}
		UIHandler.alertMessage(text);
		doOpenFurnace();
	}

	/**
	 * The products the furnaces make (byte n, n x (byte m, m x reward item): the product first,
	 * then its materials), shown on the furnace item list screen as rows of Item[].
	 */
	public static void doSeeFurnaceItemLists() {
		Message msg = MsgHandler.requestData(new Message(MSG_FURNACE_ITEM_LIST));
		if (msg == null) {
			return;
		}
		Vector rows = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			rows.addElement(Achieve.readRewardItems(msg));
		}
		UIHandler ui = UIHandler.createUIFromXML(UI_FURNACE_ITEM_LIST);
		if (ui == null) {
			return;
		}
		UIObject.getUIObj(ui).object = rows;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDataToFurnaceItemListUI(ui);
	}
}
