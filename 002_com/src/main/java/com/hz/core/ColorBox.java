package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 彩盒 A login-accumulation box item. */
public class ColorBox {

	public static final int MSG_COLOR_BOX_INFO = 23901;

	/** The color box screen (UIAction routes this type to processColorBox). */
	public static final int UI_COLOR_BOX = 171;

	/** The box item (screen). */
	public Item item;
	public int thatDay;
	public int maxDay;
	public Vector vColorBox = new Vector();

	/** One day step. */
	public int day;
	public boolean isCanGet;
	public Vector vItemsData = new Vector();

	/** byte day, boolean isCanGet, byte n, n x reward item. */
	public static ColorBox fromBytes(Message msg) {
		ColorBox cb = new ColorBox();
		cb.day = msg.getByte();
		cb.isCanGet = msg.getBoolean();
		Item[] items = Achieve.readRewardItems(msg);
		for (int i = 0; i < items.length; i++) {
			cb.vItemsData.addElement(items[i]);
		}
		return cb;
	}

	/** Shows what a color box item gives: asks its day steps and opens the color box screen. */
	public static void doColorBoxLookUp(Item item, Player player) {
		if (item == null || player == null) {
			return;
		}
		Message msg = new Message(MSG_COLOR_BOX_INFO);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		ColorBox cb = new ColorBox();
		cb.item = item;
		cb.thatDay = msg.getByte();
		cb.maxDay = msg.getByte();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			ColorBox step = fromBytes(msg);
			if (!step.vItemsData.isEmpty()) {
				cb.vColorBox.addElement(step);
			}
		}
		UIHandler ui = UIHandler.createUIFromXML(UI_COLOR_BOX);
		if (ui == null) {
			return;
		}
		UIObject.getUIObj(ui).object = cb;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		UIHandler.updateDataToColorBoxUI(ui);
	}
}
