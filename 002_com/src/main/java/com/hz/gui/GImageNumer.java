/*
 * Draws a string of digits and a few symbols as frames of one image set, mapping each character
 * through getFrame to an index counted from startFrame. getNumWidth and getNumHeight measure the
 * drawable characters, and that measurement is the preferred size. paint turns the anchor into the
 * string's top-left corner inside the bordered inner area, or spreads the characters evenly across
 * it. setData and setNumerString both reset the size.
 */
package com.hz.gui;

import com.hz.image.ImageSet;

import javax.microedition.lcdui.Graphics;

/** A number string drawn with digit frames of an image set. */
public class GImageNumer extends GWidget {

	/**
	 * Characters after the ten digits: the i-th maps to frame startFrame + 10 + i, so '/' is
	 * startFrame + 10 and '.' is startFrame + 15.
	 */
	static final String EXTRA_CHARS = "/+-%:.";

	ImageSet numSet;
	/**
	 * When set, each character gets an equal share of the inner width instead of its frame width
	 * plus space.
	 */
	boolean spread;
	int startFrame;
	int space;
	int offsetY;
	int anchor = Graphics.LEFT | Graphics.TOP;
	String numString = "";

	public GImageNumer(int[] data) {
		super(data);
		setType(3);
	}

	public void setData(ImageSet set, boolean spread, int startFrame, int space, int offsetY, int anchor) {
		numSet = set;
		this.spread = spread;
		this.startFrame = startFrame;
		this.space = space;
		this.offsetY = offsetY;
		this.anchor = anchor;
		resetSize();
	}

	public void setData(ImageSet set, int startFrame, int anchor) {
		setData(set, false, startFrame, 0, 0, anchor);
	}

	public void setNumerString(String numString) {
		this.numString = numString == null ? "" : numString;
		resetSize();
	}

	/** Frame for a character, or -1 when it has none. */
	int getFrame(char c) {
		if (c >= '0' && c <= '9') {
			return startFrame + (c - '0');
		}
		int i = EXTRA_CHARS.indexOf(c);
		// Characters without a frame return -1, and measuring and drawing both skip them.
		return i >= 0 ? startFrame + 10 + i : -1;
	}

	/** Width of the whole string in pixels. */
	public int getNumWidth() {
		if (numSet == null) {
			return 0;
		}
		int w = 0;
		int count = 0;
		for (int i = 0; i < numString.length(); i++) {
			int frame = getFrame(numString.charAt(i));
			if (frame >= 0) {
				w += numSet.getFrameWidth(frame);
				count++;
			}
		}
		// Gaps are counted only between drawable characters: three 7-pixel frames with space 2
		// make 21 + 4 = 25.
		if (count > 1) {
			w += space * (count - 1);
		}
		return w;
	}

	public int getNumHeight() {
		if (numSet == null) {
			return 0;
		}
		// The height is the tallest drawable frame, or 0 when the string has none.
		int h = 0;
		for (int i = 0; i < numString.length(); i++) {
			int frame = getFrame(numString.charAt(i));
			if (frame >= 0 && numSet.getFrameHeight(frame) > h) {
				h = numSet.getFrameHeight(frame);
			}
		}
		return h;
	}

	protected int getPreferredW() {
		return getNumWidth() + vmData[VM_BORDER_LEFT] + vmData[VM_BORDER_RIGHT];
	}

	protected int getPreferredH() {
		return getNumHeight() + vmData[VM_BORDER_TOP] + vmData[VM_BORDER_BOTTOM];
	}

	public void paint() {
		Graphics g = getGraphics();
		if (!setWidgetClip(g)) {
			return;
		}
		int x = getPaintX();
		int y = getPaintY();
		int w = vmData[VM_W];
		int h = vmData[VM_H];
		paintBack(g, x, y, w, h, false);
		paintLines(g, x, y, w, h);
		if (numSet != null && numString.length() > 0) {
			int ix = x + vmData[VM_BORDER_LEFT];
			int iy = y + vmData[VM_BORDER_TOP];
			int iw = w - vmData[VM_BORDER_LEFT] - vmData[VM_BORDER_RIGHT];
			int ih = h - vmData[VM_BORDER_TOP] - vmData[VM_BORDER_BOTTOM];
			int numW = getNumWidth();
			int numH = getNumHeight();
			// top-left corner of the string
			int sx = anchorX(ix, iw, anchor);
			if ((anchor & Graphics.HCENTER) != 0) {
				sx -= numW / 2;
			} else if ((anchor & Graphics.RIGHT) != 0) {
				sx -= numW;
			}
			int sy = anchorY(iy, ih, anchor);
			if ((anchor & Graphics.VCENTER) != 0) {
				sy -= numH / 2;
			} else if ((anchor & Graphics.BOTTOM) != 0) {
				sy -= numH;
			}
			sy += offsetY;
			int count = numString.length();
			int step = 0;
			// Spread mode ignores the horizontal anchor and starts at the inner left edge. The
			// step divides by the full string length, skipped characters included: iw 60 with
			// "123" gives 20.
			if (spread && count > 0) {
				sx = ix;
				step = iw / count;
			}
			for (int i = 0; i < count; i++) {
				int frame = getFrame(numString.charAt(i));
				if (frame < 0) {
					continue;
				}
				numSet.drawFrame(g, frame, sx, sy, 0, Graphics.LEFT | Graphics.TOP);
				sx += spread ? step : numSet.getFrameWidth(frame) + space;
			}
		}
		resetClip(g);
	}

	public GWidget getClone() {
		GImageNumer newItem = new GImageNumer(getVMDataCopy());
		setCloneData(newItem);
		newItem.numSet = numSet;
		newItem.spread = spread;
		newItem.startFrame = startFrame;
		newItem.space = space;
		newItem.offsetY = offsetY;
		newItem.anchor = anchor;
		newItem.numString = numString;
		return newItem;
	}
}
