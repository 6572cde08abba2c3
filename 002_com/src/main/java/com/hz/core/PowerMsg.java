/*
 * Builds, moves and draws one timed message of three kinds: a one-line notice scrolling right to
 * left across the top, a point message rising one pixel per frame, and a prompt that stays put.
 * Factory methods measure the text through the private constructor, place the box, keep it on
 * screen and set its life in frames. destroy is then called once per logic frame to advance it and
 * returns true when life runs out; paint draws it until then.
 */
package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.string.PowerString;

import javax.microedition.lcdui.Graphics;

/** One timed on-screen message of the world view. */
public class PowerMsg {

	public static final byte TYPE_NOTICE = 1;// 公告，顶部滚动
	public static final byte TYPE_POINT = 2;// 提示，向上飘动
	public static final byte TYPE_PROMPT = 3;// 提示，固定位置

	/** 公告每帧滚动的像素 */
	private static final int NOTICE_SPEED = 3;
	/** 飘动提示每帧上移的像素 */
	private static final int POINT_SPEED = 1;
	private static final int POINT_LIFE = MessageFrame.TIME_2;
	private static final int PROMPT_LIFE = MessageFrame.TIME_3;

	private static final int NOTICE_BG = 0xAA000000;
	private static final int POINT_BG = 0x88000000;
	private static final int PROMPT_BG = 0xAC000000;
	private static final int NOTICE_COLOR = 0xFFFF00;
	private static final int POINT_COLOR = 0xFFD07E;
	private static final int PROMPT_COLOR = 0xFFFFFF;
	private static final int PADDING = 2;

	private byte type;
	private PowerString[] lines;
	private int x;
	private int y;
	private int width;
	private int height;
	/** 剩余帧数，公告为滚动完成前不结束 */
	private int life;
	/** 公告当前横向偏移 */
	private int offsetX;

	private PowerMsg(byte type, String msg, int maxWidth) {
		this.type = type;
		if (type == TYPE_NOTICE) {
			// A notice is one line however long it is; it scrolls instead of wrapping.
			lines = new PowerString[] { PowerString.createPowerString(msg, Utilities.FONT) };
		} else {
			lines = PowerString.splitPowerString(msg, Utilities.FONT, maxWidth);
		}
		width = 0;
		height = 0;
		// width is the widest line and height the sum of line heights; null lines add nothing.
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				width = Math.max(width, lines[i].getWidth());
				height += lines[i].getHeight();
			}
		}
	}

	/** 创建顶部滚动公告 */
	public static PowerMsg createPowerMsgNotice(String msg) {
		PowerMsg pm = new PowerMsg(TYPE_NOTICE, msg, GameCanvas.SCREEN_WIDTH);
		pm.x = 0;
		pm.y = 0;
		// Starts just past the right edge; on a 240-pixel screen with 300-pixel text, life is (240
		// + 300) / 3 + 1 = 181 frames, and after 180 frames offsetX is -300, so the text's right
		// end has reached the left edge.
		pm.offsetX = GameCanvas.SCREEN_WIDTH;
		// Runs until the text has left the screen on the left.
		pm.life = (GameCanvas.SCREEN_WIDTH + pm.width) / NOTICE_SPEED + 1;
		return pm;
	}

	/** Point message whose top-left corner is at (x, y), pushed back inside the screen. */
	public static PowerMsg createPowerMsgPoint(String msg, short x, short y) {
		return createPowerMsgPoint(msg, (int) x, (int) y);
	}

	public static PowerMsg createPowerMsgPoint(String msg, int x, int y) {
		PowerMsg pm = new PowerMsg(TYPE_POINT, msg, MessageFrame.WIDTH_MAX);
		pm.x = x;
		pm.y = y;
		pm.clampToScreen();
		pm.life = POINT_LIFE;
		return pm;
	}

	/** Point message centred horizontally with its bottom on bottomY. */
	public static PowerMsg createPowerMsgPoint(String msg, int bottomY) {
		PowerMsg pm = new PowerMsg(TYPE_POINT, msg, MessageFrame.WIDTH_MAX);
		// PADDING is subtracted because the box is width + 2 * PADDING wide; y puts the box's
		// bottom, height + 2 * PADDING below y, on bottomY.
		pm.x = (GameCanvas.SCREEN_WIDTH - pm.width) / 2 - PADDING;
		pm.y = bottomY - pm.height - PADDING * 2;
		pm.clampToScreen();
		pm.life = POINT_LIFE;
		return pm;
	}

	public static PowerMsg createPowerMsgPrompt2(String msg, short x, short y) {
		PowerMsg pm = new PowerMsg(TYPE_PROMPT, msg, MessageFrame.WIDTH_MAX);
		pm.x = x;
		pm.y = y;
		pm.clampToScreen();
		pm.life = PROMPT_LIFE;
		return pm;
	}

	/**
	 * Right and bottom are clamped first, then left and top, so a box larger than the screen ends
	 * pinned at (0, 0).
	 */
	private void clampToScreen() {
		int w = width + PADDING * 2;
		int h = height + PADDING * 2;
		if (x + w > GameCanvas.SCREEN_WIDTH) {
			x = GameCanvas.SCREEN_WIDTH - w;
		}
		if (y + h > GameCanvas.SCREEN_HEIGHT) {
			y = GameCanvas.SCREEN_HEIGHT - h;
		}
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
	}

	/** One logic frame: moves the message and counts its life down. */
	public boolean destroy() {
		if (type == TYPE_NOTICE) {
			offsetX -= NOTICE_SPEED;
		} else if (type == TYPE_POINT) {
			// The message stops rising at the top edge, but its life still counts down.
			if (y > 0) {
				y -= POINT_SPEED;
			}
		}
		life--;
		return life <= 0;
	}

	public void paint(Graphics g) {
		// A message whose life has run out is not drawn even while it is still held.
		if (lines == null || life <= 0) {
			return;
		}
		switch (type) {
		case TYPE_NOTICE: {
			int h = height + PADDING * 2;
			GameView.fillAlphaRect(g, NOTICE_BG, 0, y, GameCanvas.SCREEN_WIDTH, h);
			// The clip keeps the scrolling text inside the band; it is then reset to the full
			// screen.
			g.setClip(0, y, GameCanvas.SCREEN_WIDTH, h);
			g.setColor(NOTICE_COLOR);
			if (lines[0] != null) {
				lines[0].draw(g, offsetX, y + PADDING, 0);
			}
			g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			break;
		}
		case TYPE_POINT:
			drawBox(g, POINT_BG, POINT_COLOR);
			break;
		case TYPE_PROMPT:
			drawBox(g, PROMPT_BG, PROMPT_COLOR);
			break;
		default:
			break;
		}
	}

	private void drawBox(Graphics g, int bg, int color) {
		GameView.fillAlphaRect(g, bg, x, y, width + PADDING * 2, height + PADDING * 2);
		g.setColor(color);
		int ty = y + PADDING;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				lines[i].draw(g, x + PADDING, ty, 0);
				ty += lines[i].getHeight();
			}
		}
	}
}
