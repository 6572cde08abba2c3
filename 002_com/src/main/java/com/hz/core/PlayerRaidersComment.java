/*
 * Holds either one comment row (publishname, conent) or, as a screen object built by create, the
 * guide being commented on and the GM's remark. doCommentListMsg sends the guide's pid with the
 * page start and size, then reads a total, the GM comment and the rows; doCommentPlayer sends
 * typed text for the same pid and then asks the screen to reload its page. Both return early when
 * target is null, so create must be given the guide first.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** Comments on a player guide. */
public class PlayerRaidersComment {

	public static final int MSG_COMMENT_LIST = 34601;
	public static final int MSG_COMMENT_ADD = 34602;

	public String publishname = "";
	public String conent = "";
	/** The GM's comment on the guide (screen object only). */
	public String gmcomment = "";
	/** The guide commented on (screen object only). */
	public PlayerRaiders target;

	public static PlayerRaidersComment create(PlayerRaiders target) {
		PlayerRaidersComment c = new PlayerRaidersComment();
		c.target = target;
		return c;
	}

	/** One page of comments on c's guide; sets c.gmcomment. */
	public static Object[] doCommentListMsg(PlayerRaidersComment c, int start, int num) {
		if (c == null || c.target == null) {
			return null;
		}
		Message msg = new Message(MSG_COMMENT_LIST);
		msg.putInt(c.target.pid);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		c.gmcomment = msg.getString();
		// An empty GM comment becomes placeholder text, so the screen always has a line to show.
		if (Tool.isNullText(c.gmcomment)) {
			c.gmcomment = "GM chưa bình luận.";
		}
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			PlayerRaidersComment row = new PlayerRaidersComment();
			row.publishname = msg.getString();
			row.conent = msg.getString();
			list.addElement(row);
		}
		// Same {Vector of rows, Integer total} shape as the guide list pages.
		return new Object[] { list, new Integer(total) };
	}

	/** Writes a comment on the guide. */
	public boolean doCommentPlayer(UIHandler handler) {
		if (target == null) {
			return false;
		}
		String text = GameForm.waitForContentText("");
		if (text == null) {
			return false;
		}
		Message msg = new Message(MSG_COMMENT_ADD);
		msg.putInt(target.pid);
		msg.putString(text);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		// The page reloads only after the server accepts the comment, so the new row shows up in
		// the list.
		if (handler != null && handler.getUIObject() != null) {
			handler.getUIObject().doRequestPageUpdate();
		}
		return true;
	}
}
