/*
 * Draws a scroll track and thumb along one edge of a container. On each paint it reads the
 * container's bounds, inner size, content size and scroll position. Its own vmData supplies only
 * the offsets. Nothing is drawn when there is no owner or the owner does not need a scroll bar.
 * Colours come from the widget's colour table where it has the index, otherwise from the built-in
 * row that barType picks.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** Scroll position marker of a container (the owner, given by GContainer.addScrollBar, or the parent). */
public class GScrollBar extends GWidget {

	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_BOTTOM = 3;

	public static final int DEFAULT_WIDTH = 5;
	static final int MIN_THUMB = 6;

	/**
	 * Each row holds the track colour, the thumb fill and the thumb outline, used as indices 0, 1
	 * and 2 in paint.
	 */
	static final int[][] TYPE_COLORS = {
		{ 0x3B4B5C, 0xE8D195, 0x8B6A2E },
		{ 0x6D4C2E, 0xFFD77F, 0xAD4619 },
	};

	GContainer owner;
	int barType;
	int align = ALIGN_RIGHT;
	/**
	 * The bar's thickness; the preferred width and height both equal it.
	 */
	int barWidth = DEFAULT_WIDTH;

	public GScrollBar(int[] data) {
		super(data);
		setType(6);
	}

	/** A bar of style type (0 or 1) at align, moved by offsetX/offsetY. */
	public static GScrollBar getScrollBar(int type, int align, int offsetX, int offsetY) {
		GScrollBar bar = new GScrollBar(new int[VM_LENGTH]);
		bar.barType = type;
		bar.setAlign(align);
		bar.setOffsetXY(offsetX, offsetY);
		return bar;
	}

	/** As the four-argument form, with the bar's thickness (0 = DEFAULT_WIDTH). */
	public static GScrollBar getScrollBar(byte type, int align, int offsetX, int offsetY, int width) {
		GScrollBar bar = getScrollBar((int) type, align, offsetX, offsetY);
		if (width > 0) {
			bar.barWidth = width;
		}
		return bar;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	protected int getPreferredW() {
		return barWidth;
	}

	protected int getPreferredH() {
		return barWidth;
	}

	GContainer getOwner() {
		if (owner != null) {
			return owner;
		}
		return parent;
	}

	/** Scroll position of the owner in pixels. */
	public int getScrollPos() {
		GContainer o = getOwner();
		return o != null ? o.getScrollPos() : 0;
	}

	private int getColor(int index) {
		if (colorTable != null && index < colorTable.length) {
			return colorTable[index];
		}
		// A barType outside the table falls back to row 0.
		int type = barType >= 0 && barType < TYPE_COLORS.length ? barType : 0;
		return TYPE_COLORS[type][index];
	}

	public void paint() {
		GContainer o = getOwner();
		if (o == null || !o.needScrollBar) {
			return;
		}
		Graphics g = getGraphics();
		int[] d = o.vmData;
		// A horizontal bar lies on the owner's bottom edge, and ALIGN_LEFT/ALIGN_RIGHT only choose
		// the side of a vertical bar.
		boolean horizontal = align == ALIGN_BOTTOM || o.isHorizontalScroll();
		int x;
		int y;
		int len;
		if (horizontal) {
			x = d[VM_ABS_X] + vmData[VM_OFFSET_X];
			y = d[VM_ABS_Y] + d[VM_H] - barWidth + vmData[VM_OFFSET_Y];
			// The offset is taken off both ends of the track, so a 200-pixel owner with offsetX 5
			// gives a 190-pixel track.
			len = d[VM_W] - vmData[VM_OFFSET_X] * 2;
		} else {
			if (align == ALIGN_LEFT) {
				x = d[VM_ABS_X] + vmData[VM_OFFSET_X];
			} else {
				x = d[VM_ABS_X] + d[VM_W] - barWidth + vmData[VM_OFFSET_X];
			}
			y = d[VM_ABS_Y] + vmData[VM_OFFSET_Y];
			len = d[VM_H] - vmData[VM_OFFSET_Y] * 2;
		}
		if (len <= 0) {
			return;
		}
		int inner = horizontal ? o.getInnerW() : o.getInnerH();
		int content = horizontal ? o.contentW : o.contentH;
		int range = o.getScrollRange();
		// The thumb takes the visible share of the track, computed in long to avoid overflow. With
		// len 100, inner 80 and content 320, the thumb is 25. It is clamped to MIN_THUMB..len, and
		// a zero content fills the track.
		int thumb = content > 0 ? (int) ((long) len * inner / content) : len;
		if (thumb < MIN_THUMB) {
			thumb = MIN_THUMB;
		}
		if (thumb > len) {
			thumb = len;
		}
		// The thumb travels len - thumb over the scroll range: position 120 of 240 with len 100
		// and thumb 25 gives 37.
		int pos = range > 0 ? (int) ((long) (len - thumb) * o.getScrollPos() / range) : 0;
		// The full-screen clip lets the bar draw over the owner's edges whatever clip is left
		// over.
		resetClip(g);
		g.setColor(getColor(0));
		if (horizontal) {
			g.fillRect(x, y, len, barWidth);
			g.setColor(getColor(1));
			g.fillRect(x + pos, y, thumb, barWidth);
			g.setColor(getColor(2));
			// Drawing the outline one pixel narrower and shorter keeps it within the filled thumb.
			g.drawRect(x + pos, y, thumb - 1, barWidth - 1);
		} else {
			g.fillRect(x, y, barWidth, len);
			g.setColor(getColor(1));
			g.fillRect(x, y + pos, barWidth, thumb);
			g.setColor(getColor(2));
			g.drawRect(x, y + pos, barWidth - 1, thumb - 1);
		}
	}

	/**
	 * owner is not copied, so the clone takes its owner from its parent.
	 */
	public GWidget getClone() {
		GScrollBar newItem = new GScrollBar(getVMDataCopy());
		setCloneData(newItem);
		newItem.barType = barType;
		newItem.align = align;
		newItem.barWidth = barWidth;
		return newItem;
	}
}
