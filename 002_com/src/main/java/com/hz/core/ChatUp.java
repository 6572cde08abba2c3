/*
 * Sends a greeting to a player and reads back the list of players chatting us up, each with their
 * words. A non-empty list opens a screen whose data is that Vector, and updateDataToChatUpUI fills
 * one row per window child from it. An empty list shows only the server's text.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWindow;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** Chat up (搭讪): greeting a player from the player menu. */
public class ChatUp {

	/** 搭讪并取回搭讪列表 */
	public static final int MSG_CHAT_UP = 16105;

	public static final int UI_CHAT_UP = 161;

	public Player player;
	/** 搭讪的话 */
	public String words;

	/**
	 * Greets the player with the given id (0 greets nobody and only fetches the list) and shows
	 * who is chatting us up.
	 */
	public static boolean doChatUp(int playerId) {
		Message msg = new Message(MSG_CHAT_UP);
		msg.putInt(playerId);
		// A null reply makes the method return false; nothing is shown.
		msg = MsgHandler.requestData(msg);
		if (msg == null)
			return false;
		String info = msg.getString();
		Vector list = new Vector();
		int num = msg.getByte();
		for (int i = 0; i < num; i++) {
			ChatUp chatUp = new ChatUp();
			chatUp.player = new Player();
			chatUp.player.setId(msg.getInt());
			chatUp.player.setName(msg.getString());
			// Level and job each come as one byte in this reply.
			chatUp.player.setLevel(msg.getByte());
			chatUp.player.setJob(msg.getByte());
			chatUp.words = msg.getString();
			list.addElement(chatUp);
		}
		// An empty list still counts as success; the reply text is shown instead of a screen.
		if (list.isEmpty()) {
			UIHandler.alertMessage(info);
			return true;
		}
		UIHandler ui = UIHandler.createUIFromXML(UI_CHAT_UP);
		UIObject uiObj = UIObject.getUIObj(ui);
		uiObj.object = list;
		ui.setDefaultListener();
		ui.show();
		UIHandler.addUI(ui);
		updateDataToChatUpUI(ui, list);
		return true;
	}

	/** Fills the rows of window 16101. */
	public static void updateDataToChatUpUI(UIHandler ui, Vector list) {
		if (ui == null)
			return;
		GWindow wnd = ui.getGWindowByEventType(16101);
		if (wnd == null)
			return;
		// The loop runs over the window's rows, not the list. Rows past the end of the list get a
		// null object and empty texts. For example, 5 rows and 2 entries leave rows 2 to 4 blank.
		for (int i = 0; i < wnd.getChildNum(); i++) {
			ChatUp chatUp = null;
			if (list != null && i < list.size()) {
				chatUp = (ChatUp) list.elementAt(i);
			}
			GContainer row = (GContainer) wnd.getJavaChild(i);
			row.setObj(chatUp);
			GLabel name = (GLabel) row.getJavaChildByEvent(16102);
			if (name != null) {
				name.setText(chatUp == null ? "" : chatUp.player.getName());
			}
			GLabel words = (GLabel) row.getJavaChildByEvent(16103);
			if (words != null) {
				words.setText(chatUp == null ? "" : chatUp.words);
			}
		}
		// Focus is set only when none is held, so a refresh keeps the user's current row.
		if (wnd.focusWidget == null) {
			wnd.setFirstFocus();
		}
	}
}
