/*
 * Keeps the on-screen message queues in one shared instance: a short chat feed in a box near the
 * bottom, plus point, prompt and notice messages painted above the UI. Static add methods append
 * to the queues, and logic() removes the head of each PowerMsg queue once it reports destroy().
 * The paint methods draw only the head of each queue, so messages appear one at a time in arrival
 * order. Chat messages carry a parallel list of timestamps and expire after LAST_TIME inside draw.
 * getInstance() must run before any other static method, because they all dereference instance.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.PowerMsg;
import com.hz.gui.GWidget;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WorldMessage {
	/**
	 * chatMessages and messageTime are parallel lists: index i in one matches index i in the
	 * other, so every add or remove changes both.
	 */
	Vector chatMessages;
	int startDrawBottomY;
	Vector messageTime;
	Vector promptMsssage = new Vector();
	Vector noticeMsssage;
	Vector pointMsssage;
	private static final byte MAX_CHAT_SHOW_NUM = 3;
	private static final int WORLD_MESSAGE_MAX_NUM = 10;
	private static WorldMessage instance = null;
	/**
	 * Milliseconds a chat message stays visible, measured from its entry in messageTime.
	 */
	private static final long LAST_TIME = 3000;
	private static final int TEXT_COLOR = 0xFEF8B6;
	private static final int BG_COLOR_WORLD = 0xAB123456;
	private static final int BG_COLOR_BATTLE = 0x4E4360;
	private static final short DEFAULT_CHAT_W = (short) GameCanvas.SCREEN_WIDTH;
	private static final short DEFAULT_CHAT_H = (short) (Utilities.FONT_HEIGHT * 4);
	private static final short DEFAULT_CHAT_Y = (short) (GameCanvas.SCREEN_HEIGHT - DEFAULT_CHAT_H);
	private static final short DEFAULT_CHAT_X = 0;
	/**
	 * Current chat box bounds; they start at the defaults and are replaced by
	 * setChatLocationParam, which keeps the box inside the screen.
	 */
	private static short CHAT_LOCATION_W = DEFAULT_CHAT_W;
	private static short CHAT_LOCATION_H = DEFAULT_CHAT_H;
	private static short CHAT_LOCATION_X = 0;
	private static short CHAT_LOCATION_Y = DEFAULT_CHAT_Y;
	/**
	 * Point and prompt anchors are copied from layout widgets in initWorldShowLocation and stay
	 * 0,0 until then.
	 */
	private static short POINT_LOCATION_X = 0;
	private static short POINT_LOCATION_Y = 0;
	private static short PROMPT_LOCATION_X = 0;
	private static short PROMPT_LOCATION_Y = 0;

	private WorldMessage(final int bottomY) {
		noticeMsssage = new Vector();
		pointMsssage = new Vector();
		chatMessages = new Vector();
		messageTime = new Vector();
		this.startDrawBottomY = bottomY;
	}

	/**
	 * The message is dropped while either arena is active or while the player has setting bit 8192
	 * set.
	 */
	public static void addMsg(final ChatMsg msg) {
		if (msg == null || GameCanvas.skyarena != null || GameCanvas.arena != null) {
			return;
		}
		if (GameWorld.myPlayer != null && GameWorld.myPlayer.isSettingBit(8192)) {
			return;
		}
		// At 10 queued messages the whole backlog is cleared rather than only the oldest entry, so
		// the queue never holds more than 10.
		if (instance.chatMessages.size() >= WORLD_MESSAGE_MAX_NUM) {
			instance.chatMessages.removeAllElements();
			instance.messageTime.removeAllElements();
		}
		instance.chatMessages.addElement(msg);
		// The timestamp goes in at the same index as the message, and draw uses it to expire that
		// message.
		instance.messageTime.addElement(new Long(System.currentTimeMillis()));
	}

	public static void addNoticeMsg(final String msg) {
		if (!Tool.isNullText(msg)) {
			instance.noticeMsssage.addElement(PowerMsg.createPowerMsgNotice(msg));
			// Besides the on-screen notice, the same text is passed to ChatMsg.addChatMsg as a
			// type 6 message with sender -1.
			ChatMsg.addChatMsg(new ChatMsg(6, -1, "", msg, (byte) 0), false);
		}
	}

	public static void addPointMsg(final String msg, final int bottomY) {
		if (!Tool.isNullText(msg)) {
			// The stored point anchor is used while it lies on screen; otherwise placement falls
			// back to the caller's bottomY.
			if (POINT_LOCATION_X >= 0 && POINT_LOCATION_X <= GameCanvas.SCREEN_WIDTH && POINT_LOCATION_Y >= 0 && POINT_LOCATION_Y <= GameCanvas.SCREEN_HEIGHT) {
				instance.pointMsssage.addElement(PowerMsg.createPowerMsgPoint(msg, POINT_LOCATION_X, POINT_LOCATION_Y));
			} else {
				instance.pointMsssage.addElement(PowerMsg.createPowerMsgPoint(msg, bottomY));
			}
		}
	}

	public static void addPointMsg(final String msg, final int x, final int y) {
		if (!Tool.isNullText(msg)) {
			instance.pointMsssage.addElement(PowerMsg.createPowerMsgPoint(msg, x, y));
		}
	}

	public static void addPromptMsg(final String msg) {
		if (!Tool.isNullText(msg)) {
			PowerMsg powerMsgPrompt2 = PowerMsg.createPowerMsgPrompt2(msg, PROMPT_LOCATION_X, PROMPT_LOCATION_Y);
			instance.promptMsssage.addElement(powerMsgPrompt2);
		}
	}

	/**
	 * System messages use sender id -1 and an empty name; the one-argument overload passes type 6.
	 */
	public static void addSystemChat(final int msgType, final String str) {
		addMsg(new ChatMsg(msgType, -1, "", str, (byte) 0));
	}

	public static void addSystemChat(final String str) {
		addSystemChat(6, str);
	}

	public static void delPromptMsg() {
		instance.promptMsssage.removeAllElements();
	}

	/**
	 * Walks the chat queue from the head and discards expired entries until it finds a live one,
	 * then draws only that one. temp stops the expiry check once a live message has been found.
	 */
	private final void draw(final Graphics g, final boolean isBattle) {
		boolean temp = true;
		int size = chatMessages.size();
		for (int i = 0, drawY = 0; i < size; i++) {
			if (temp) {
				long currentTimeMillis = System.currentTimeMillis();
				long messageTimeLast = ((Long) messageTime.elementAt(i)).longValue();
				if (currentTimeMillis - messageTimeLast >= LAST_TIME) { // 清除时间比较超时的聊天消息

					ChatMsg msg = (ChatMsg) chatMessages.elementAt(i);
					if (msg != null) {
						msg.clean();
					}
					chatMessages.removeElementAt(i); // 从聊天消息队列中删除这条超时消息
					messageTime.removeElementAt(i); // 删除这天消息的时间
					boolean isRemove = true; // 处理完这个超时的消息，是否从队列中删除这个时间
					// Restamping the next message here gives it a full LAST_TIME on screen after
					// the previous one leaves. For example, with messages stamped at 0 and 100 ms,
					// the first expires at 3000 and the second is restamped to about 3000, so it
					// stays until about 6000 instead of 3100.
					if (isRemove && messageTime.size() > 0) {
						messageTime.removeElementAt(0);
						messageTime.insertElementAt(new Long(System.currentTimeMillis()), 0); // 队列中的第一个消息时间移除，并将现在的时间添加到队列中，规则时间是按队列的顺序显示出来的，第一个时间和前面一个消息时间对比，超过了多少秒，前面一条消息就会时间到了删除
					}

					// Lowering i and size re-examines the element that shifted into this index.
					size--;
					i--;
					continue;
				}
				temp = false;
			}
			int height = drawMsg(g, i, drawY, isBattle);
			drawY += height + 1;
			// only the first remaining message is drawn
			if (i + 1 >= 1) {
				break;
			}
		}
	}

	/**
	 * Returns the height in pixels used, or 0 when the message is null or parse returns null.
	 * Parsing fits the text to the chat box width and height.
	 */
	private final int drawMsg(final Graphics g, final int i, final int drawY, final boolean isBattle) {
		int drawTotalHeight = 0;
		ChatMsg msg = (ChatMsg) chatMessages.elementAt(i);
		if (msg == null) {
			return 0;
		}
		PowerString[] powerStr = msg.parse(CHAT_LOCATION_W, CHAT_LOCATION_H);
		if (powerStr == null) {
			return 0;
		}
		drawTotalHeight = msg.getTextTotalHeight();
		int startDrawX = CHAT_LOCATION_X;
		int startDrawY = CHAT_LOCATION_Y;
		// When the box lies in the lower half, the text is aligned to the bottom of the box. With
		// Y 200, H 64, drawY 0 and a text height of 20, drawing starts at 244. If the text is
		// taller than the box, the start is clamped to Y so the top line stays visible.
		if (startDrawY > GameCanvas.SCREEN_HALF_HEIGHT) {
			startDrawY = CHAT_LOCATION_Y + CHAT_LOCATION_H - drawY - drawTotalHeight;
			if (startDrawY < CHAT_LOCATION_Y) {
				startDrawY = CHAT_LOCATION_Y;
			}
		}
		// The clip keeps background and text inside the chat box; it is reset to the full screen
		// before returning, so later painting is not cut off.
		g.setClip(startDrawX, startDrawY, CHAT_LOCATION_W, CHAT_LOCATION_H);
		{
			int drawWidth = CHAT_LOCATION_W;
			// The background spans the full box width but only the height of the text.
			GameView.fillAlphaRect(g, BG_COLOR_WORLD, startDrawX, startDrawY, drawWidth, drawTotalHeight);
		}
		int drawIntStartX = startDrawX;
		int drawIntStartY = startDrawY;
		g.setColor(TEXT_COLOR);
		int length = powerStr.length;
		for (int j = 0; j < length; j++) {
			PowerString tempStr = (PowerString) powerStr[j];
			if (tempStr != null) {
				tempStr.draw(g, drawIntStartX, drawIntStartY, 0);
				// Lines stack downward by each line's own height; null lines are skipped without
				// moving down.
				drawIntStartY += tempStr.getHeight();
			}
		}
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		return drawTotalHeight;
	}

	/**
	 * Created lazily; the constructor is private, so this is the only place instance is set.
	 */
	public static WorldMessage getInstance() {
		if (instance == null) {
			instance = new WorldMessage(GameCanvas.SCREEN_HEIGHT - 10);
		}
		return instance;
	}

	/**
	 * With isResetDefault true, it reads the point (event type 950) and prompt (951) widgets,
	 * hides them, stores their positions and returns without changing the chat box. Otherwise it
	 * takes the chat box from widget 948, hiding it and using only its position and size. With no
	 * handler or no such widget, the default bottom strip is used.
	 */
	public static void initWorldShowLocation(final UIHandler uiHandler, boolean isResetDefault) {
		boolean isChatLocated = false;
		if (uiHandler != null) {
			if (isResetDefault) {
				GWidget pointWidget = (GWidget) uiHandler.getGWidgetByEventType(950);
				if (pointWidget != null) {
					pointWidget.setShow(false);
					setPointLocationParam(pointWidget.getXX(), pointWidget.getYY());
				}
				GWidget promptWidget = (GWidget) uiHandler.getGWidgetByEventType(951);
				if (promptWidget != null) {
					promptWidget.setShow(false);
					setPromptLocationParam(promptWidget.getXX(), promptWidget.getYY());
				}
				return;
			} else {
				GWidget chatWidget = (GWidget) uiHandler.getGWidgetByEventType(948);
				if (chatWidget != null) {
					chatWidget.setShow(false);
					setChatLocationParam(chatWidget.getXX(), chatWidget.getYY(), chatWidget.getW(), chatWidget.getH());
					isChatLocated = true;
				}
			}

		}
		if (!isChatLocated) {
			setChatLocationParam(DEFAULT_CHAT_X, DEFAULT_CHAT_Y, DEFAULT_CHAT_W, DEFAULT_CHAT_H);
		}
	}

	public static boolean isPromptEmtry() {
		return instance.promptMsssage.size() <= 0;
	}

	/**
	 * Each call removes at most one message per queue, and only when that queue's head reports
	 * destroy(); an unfinished head holds back the messages behind it.
	 */
	public static void logic() {
		if (instance.promptMsssage.size() > 0 && ((PowerMsg) instance.promptMsssage.elementAt(0)).destroy()) {
			instance.promptMsssage.removeElementAt(0);
		}
		if (instance.noticeMsssage.size() > 0 && ((PowerMsg) instance.noticeMsssage.elementAt(0)).destroy()) {
			instance.noticeMsssage.removeElementAt(0);
		}
		if (instance.pointMsssage.size() > 0 && ((PowerMsg) instance.pointMsssage.elementAt(0)).destroy()) {
			instance.pointMsssage.removeElementAt(0);
		}
	}

	public static void paintBottomUIMsg(final Graphics g) {
		// The chat feed is skipped while advertisementgame is set; expiry also pauses then,
		// because it happens only inside draw.
		if (GameCanvas.advertisementgame == null) {
			instance.draw(g, false);
		}
	}

	/**
	 * Only the head of each queue is painted, in point, prompt, notice order, so a notice is drawn
	 * over the other two.
	 */
	public static void paintUpUIMsg(final Graphics g) {
		if (instance.pointMsssage.size() > 0) {
			((PowerMsg) instance.pointMsssage.elementAt(0)).paint(g);
		}
		if (instance.promptMsssage.size() > 0) {
			((PowerMsg) instance.promptMsssage.elementAt(0)).paint(g);
		}
		if (instance.noticeMsssage.size() > 0) {
			((PowerMsg) instance.noticeMsssage.elementAt(0)).paint(g);
		}
	}

	/**
	 * Sizes of zero or less fall back to the defaults, then the origin is moved so the box fits on
	 * screen. Values are cut to short first. On a screen 320 high, Y 300 with H 64 becomes 256,
	 * and a negative Y becomes 0.
	 */
	private static void setChatLocationParam(final int vx, final int vy, final int width, final int height) {
		CHAT_LOCATION_X = (short) vx;
		CHAT_LOCATION_Y = (short) vy;
		CHAT_LOCATION_W = (short) width;
		CHAT_LOCATION_H = (short) height;
		if (CHAT_LOCATION_H <= 0) {
			CHAT_LOCATION_H = DEFAULT_CHAT_H;
		}
		if (CHAT_LOCATION_W <= 0) {
			CHAT_LOCATION_W = DEFAULT_CHAT_W;
		}
		if (CHAT_LOCATION_Y < 0) {
			CHAT_LOCATION_Y = 0;
		} else if (CHAT_LOCATION_Y + CHAT_LOCATION_H > GameCanvas.SCREEN_HEIGHT) {
			CHAT_LOCATION_Y = (short) (GameCanvas.SCREEN_HEIGHT - CHAT_LOCATION_H);
		}
		if (CHAT_LOCATION_X < 0) {
			CHAT_LOCATION_X = 0;
		} else if (CHAT_LOCATION_X + CHAT_LOCATION_W > GameCanvas.SCREEN_WIDTH) {
			CHAT_LOCATION_X = (short) (GameCanvas.SCREEN_WIDTH - CHAT_LOCATION_W);
		}
	}

	private static void setPointLocationParam(final int vx, final int vy) {
		POINT_LOCATION_X = (short) vx;
		POINT_LOCATION_Y = (short) vy;
	}

	private static void setPromptLocationParam(final int vx, final int vy) {
		PROMPT_LOCATION_X = (short) vx;
		PROMPT_LOCATION_Y = (short) vy;
	}

}
