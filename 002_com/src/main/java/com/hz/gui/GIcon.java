/*
 * Draws one frame of an image set, anchored inside the bordered inner area, over the frame box,
 * bevel lines and background image that paintOwnLook paints. A number above 0 can also be drawn at
 * the bottom-right corner. setIconData resets the size, which is the frame's width and height plus
 * the borders; setNumberData and setNumber only change what the next paint draws. The number is
 * built right to left from digit frames, or drawn as shadowed font text when no digit set is
 * given.
 */
package com.hz.gui;

import com.hz.common.Utilities;
import com.hz.image.ImageSet;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of an image set (an item, a skill, an arrow) over a frame box, with an optional number
 * drawn in digit frames at the bottom-right corner (a stack count, an order number).
 */
public class GIcon extends GWidget {

	ImageSet iconSet;
	/**
	 * -1 means no icon: the preferred size is just the borders, and paint skips the frame.
	 */
	int iconFrame = -1;
	int iconTrans;
	int iconAnchor = Graphics.HCENTER | Graphics.VCENTER;

	ImageSet numberSet;
	int numberStartFrame;
	int numberSpace;
	int numberOffsetX;
	int numberOffsetY;
	/** Shown when above 0. */
	int number;

	public GIcon(int[] data) {
		super(data);
		setType(1);
	}

	/** Frame of the set, its transform (0 = none, as Sprite TRANS_*) and the anchor in the icon. */
	public void setIconData(ImageSet set, int frame, int trans, int anchor) {
		iconSet = set;
		iconFrame = frame;
		iconTrans = trans;
		iconAnchor = anchor;
		resetSize();
	}

	public void setNumberData(ImageSet set, int startFrame, int space, int offsetX, int offsetY) {
		numberSet = set;
		numberStartFrame = startFrame;
		numberSpace = space;
		numberOffsetX = offsetX;
		numberOffsetY = offsetY;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	protected int getPreferredW() {
		int w = vmData[VM_BORDER_LEFT] + vmData[VM_BORDER_RIGHT];
		if (iconSet != null && iconFrame >= 0) {
			w += iconSet.getFrameWidth(iconFrame);
		}
		return w;
	}

	protected int getPreferredH() {
		int h = vmData[VM_BORDER_TOP] + vmData[VM_BORDER_BOTTOM];
		if (iconSet != null && iconFrame >= 0) {
			h += iconSet.getFrameHeight(iconFrame);
		}
		return h;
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
		paintOwnLook(g, x, y, w, h, false);
		int ix = x + vmData[VM_BORDER_LEFT];
		int iy = y + vmData[VM_BORDER_TOP];
		int iw = w - vmData[VM_BORDER_LEFT] - vmData[VM_BORDER_RIGHT];
		int ih = h - vmData[VM_BORDER_TOP] - vmData[VM_BORDER_BOTTOM];
		if (iconSet != null && iconFrame >= 0) {
			// The same anchor picks both the point in the inner box and the frame's reference
			// point. For example, HCENTER|VCENTER in a 40x40 inner box at (10,10) puts the frame's
			// centre at (30,30).
			iconSet.drawFrame(g, iconFrame, anchorX(ix, iw, iconAnchor), anchorY(iy, ih, iconAnchor), iconTrans,
					iconAnchor);
		}
		if (number > 0) {
			// x + w - 1 and y + h - 1 are the last pixels inside the bounds, and the offsets move
			// the number's bottom-right corner from there.
			paintNumber(g, x + w - 1 + numberOffsetX, y + h - 1 + numberOffsetY);
		}
		resetClip(g);
	}

	private void paintNumber(Graphics g, int right, int bottom) {
		String s = String.valueOf(number);
		// With no digit set, the number is drawn in the shared font: black one pixel down-right as
		// a shadow, then white on top.
		if (numberSet == null) {
			g.setFont(Utilities.FONT);
			g.setColor(0);
			g.drawString(s, right + 1, bottom + 1, Graphics.RIGHT | Graphics.BOTTOM);
			g.setColor(0xFFFFFF);
			g.drawString(s, right, bottom, Graphics.RIGHT | Graphics.BOTTOM);
			return;
		}
		// Digits go from last to first, each right-aligned at dx, with frame = startFrame + digit
		// value. With 8-pixel digits and space 1, "12" puts the '2' ending at right and the '1'
		// ending at right - 9.
		int dx = right;
		for (int i = s.length() - 1; i >= 0; i--) {
			int frame = numberStartFrame + (s.charAt(i) - '0');
			numberSet.drawFrame(g, frame, dx, bottom, 0, Graphics.RIGHT | Graphics.BOTTOM);
			dx -= numberSet.getFrameWidth(frame) + numberSpace;
		}
	}

	/**
	 * The image sets are shared by reference and only the settings are copied.
	 */
	public GWidget getClone() {
		GIcon newItem = new GIcon(getVMDataCopy());
		setCloneData(newItem);
		newItem.iconSet = iconSet;
		newItem.iconFrame = iconFrame;
		newItem.iconTrans = iconTrans;
		newItem.iconAnchor = iconAnchor;
		newItem.numberSet = numberSet;
		newItem.numberStartFrame = numberStartFrame;
		newItem.numberSpace = numberSpace;
		newItem.numberOffsetX = numberOffsetX;
		newItem.numberOffsetY = numberOffsetY;
		newItem.number = number;
		return newItem;
	}
}
