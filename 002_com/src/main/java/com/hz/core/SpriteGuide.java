package com.hz.core;

import com.hz.gui.GContainer;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** The smart guide (智能向导). */
public class SpriteGuide {

	/** 请求向导页 */
	public static final int MSG_SPRITE_GUIDE = 15601;
	/** 选择向导选项 */
	public static final int MSG_SPRITE_GUIDE_SELECT = 15602;

	/** 向导来源：完成引导任务 */
	public static final byte TYPE_MISSION = 1;

	/** 选择结果：显示文字 */
	public static final byte RESULT_MESSAGE = 0;
	/** 选择结果：新的向导页 */
	public static final byte RESULT_PAGE = 1;
	/** 选择结果：自动寻路到任务 */
	public static final byte RESULT_AUTO_PATH = 2;
	/** 选择结果：打开商店 */
	public static final byte RESULT_SHOP = 3;

	/** The mission dialog sub type that routes choices back to doMenuButton. */
	public static final byte UI_SUB_TYPE = 15;

	public byte type;
	public String title;
	public String text;
	/** 选项文字，每项为 Object[]{String} */
	public Vector menuList;
	/** 选项值(Integer)，与 menuList 一一对应 */
	public Vector eventList;

	/** Reads one guide page: title, text, option count, then per option its label and value. */
	private static SpriteGuide fromPageBytes(Message msg, byte type) {
		SpriteGuide sg = new SpriteGuide();
		sg.type = type;
		sg.title = msg.getString();
		sg.text = msg.getString();
		sg.menuList = new Vector();
		sg.eventList = new Vector();
		int num = msg.getByte();
		for (int i = 0; i < num; i++) {
			sg.menuList.addElement(new Object[] { msg.getString() });
			sg.eventList.addElement(new Integer(msg.getInt()));
		}
		return sg;
	}

	/** Asks the server for the guide page of the given source and shows it. */
	public static boolean doSpriteGuide(byte type, Item item, UIHandler parent) {
		if (GameWorld.myPlayer == null)
			return false;
		if (parent != null) {
			clearSriteGuide(parent);
		}
		Message msg = new Message(MSG_SPRITE_GUIDE);
		msg.putByte(type);
		msg.putInt(item == null ? 0 : item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		showPage(fromPageBytes(msg, type));
		return true;
	}

	private static void showPage(SpriteGuide sg) {
		UIObject uiObj = new UIObject();
		uiObj.setSpriteguide(sg);
		UIHandler.createMissionUI(sg.title, sg.text, sg.menuList, sg.eventList, null, UI_SUB_TYPE, uiObj);
	}

	/** A guided mission was finished: the guide shows the next step. */
	public static void doMission() {
		doSpriteGuide(TYPE_MISSION, null, null);
	}

	/** Handles the option picked in the guide dialog. */
	public static boolean doMenuButton(UIHandler handler, SpriteGuide sg, Integer option) {
		if (handler != null) {
			handler.close();
		}
		if (sg == null || option == null || option.intValue() < 0)
			return false;
		Message msg = new Message(MSG_SPRITE_GUIDE_SELECT);
		msg.putByte(sg.type);
		msg.putInt(option.intValue());
		msg = MsgHandler.request(msg);
		if (msg == null)
			return false;
		byte result = msg.getByte();
		switch (result) {
		case RESULT_MESSAGE:
			UIHandler.alertMessage(msg.getString());
			return true;
		case RESULT_PAGE:
			showPage(fromPageBytes(msg, sg.type));
			return true;
		case RESULT_AUTO_PATH:
			return Mission.doMissionAutoPathMsg(msg.getShort());
		case RESULT_SHOP:
			GameWorld.doBrowseShop(msg.getShort(), null);
			return true;
		default:
			// Negative results carry the error text.
			UIHandler.alertMessage(msg.getString());
			return false;
		}
	}

	/** Removes the guide frames (arrows and hints) drawn on a screen. */
	public static void clearSriteGuide(UIHandler ui) {
		if (ui == null)
			return;
		GContainer frame = ui.getFrameContainer();
		if (frame != null) {
			MessageFrame.clearUIMsgFrame(frame);
		}
	}
}
