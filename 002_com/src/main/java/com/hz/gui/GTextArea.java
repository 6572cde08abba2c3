package com.hz.gui;

import com.hz.common.Utilities;
import com.hz.string.PowerString;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text (PowerString markup allowed) wrapped to the inner width and drawn line by line. */
public class GTextArea extends GContainer {

	String text = "";
	int textColor;
	int anchor = Graphics.LEFT | Graphics.TOP;
	boolean isPageMode;
	int lineSpace;
	int lineColor = -1;
	Font font;

	PowerString[] lines;
	/** Width the lines were split for; -1 = split again. */
	int splitWidth = -1;

	public int curPage;
	public int totalPage = 1;

	public GTextArea(int[] data) {
		super(data);
		setType(52);
	}

	public void setData(String text, int textColor) {
		this.textColor = textColor;
		setText(text);
	}

	/**
	 * Text, colour, anchor of each line inside the inner width (e.g. 20 = top left, 17 = top
	 * centre) and page mode (keys turn whole pages).
	 */
	public void setData(String text, int textColor, int anchor, boolean isPageMode) {
		this.textColor = textColor;
		this.anchor = anchor;
		this.isPageMode = isPageMode;
		setText(text);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		splitWidth = -1;
		childrenOffsetY = 0;
		splitLines();
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/** Extra pixels between lines. */
	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
		splitWidth = -1;
		splitLines();
	}

	Font getFont() {
		return font != null ? font : Utilities.FONT;
	}

	int getLineHeight() {
		return getFont().getHeight() + lineSpace;
	}

	/** Width the text wraps at: the inner width, or the max width when no size is known yet. */
	private int getWrapWidth() {
		int w = vmData[VM_W];
		if (w <= 0 && vmData[VM_MAX_W] > 0) {
			w = vmData[VM_MAX_W];
		}
		return w - vmData[VM_BORDER_LEFT] - vmData[VM_BORDER_RIGHT];
	}

	/** Splits the text for the current width and measures it. */
	private void splitLines() {
		int width = getWrapWidth();
		if (width <= 0) {
			lines = null;
			contentH = 0;
			contentW = 0;
			return;
		}
		if (width != splitWidth || lines == null) {
			lines = PowerString.splitPowerString(text, getFont(), width);
			splitWidth = width;
		}
		int lineH = getLineHeight();
		int count = lines != null ? lines.length : 0;
		contentH = count * lineH;
		contentW = width;
		refreshScrollBar();
		updatePages();
	}

	private void updatePages() {
		int inner = getInnerH();
		if (inner <= 0) {
			totalPage = 1;
			curPage = 0;
			return;
		}
		totalPage = (contentH + inner - 1) / inner;
		if (totalPage < 1) {
			totalPage = 1;
		}
		curPage = -childrenOffsetY / inner;
		if (-childrenOffsetY + inner >= contentH) {
			curPage = totalPage - 1;
		}
	}

	protected void resetSize() {
		// an unfixed text area is as wide as allowed and as high as its lines
		if (!sizeFixed) {
			int w = fitW(getPreferredW());
			if (w != vmData[VM_W]) {
				vmData[VM_W] = w;
				splitWidth = -1;
			}
		}
		splitLines();
		super.resetSize();
	}

	protected int getPreferredW() {
		if (vmData[VM_MAX_W] > 0) {
			return vmData[VM_MAX_W];
		}
		return Math.max(vmData[VM_W], vmData[VM_MIN_W]);
	}

	protected void sizeChanged() {
		splitWidth = -1;
		splitLines();
		super.sizeChanged();
	}

	/** The text is its own content: children (if any) keep their places. */
	protected void arrange() {
		splitLines();
	}

	protected void measure() {
		splitLines();
	}

	/** A text area always scrolls text that does not fit. */
	protected boolean canScroll() {
		return true;
	}

	public void refreshScrollBar() {
		super.refreshScrollBar();
		updatePages();
	}

	public void setChildrenOffset(int x, int y) {
		super.setChildrenOffset(x, y);
		updatePages();
	}

	public void paint() {
		super.paint();
		Graphics g = getGraphics();
		if (lines == null || !setWidgetClip(g)) {
			return;
		}
		int ix = vmData[VM_ABS_X] + vmData[VM_OFFSET_X] + vmData[VM_BORDER_LEFT];
		int iy = vmData[VM_ABS_Y] + vmData[VM_OFFSET_Y] + vmData[VM_BORDER_TOP];
		int iw = getInnerW();
		int ih = getInnerH();
		g.clipRect(ix, iy, iw, ih);
		int lineH = getLineHeight();
		int y = iy + childrenOffsetY;
		for (int i = 0; i < lines.length; i++, y += lineH) {
			if (y + lineH <= iy || y >= iy + ih) {
				continue;
			}
			if (lineColor != -1) {
				g.setColor(lineColor);
				g.drawLine(ix, y + lineH - 1, ix + iw - 1, y + lineH - 1);
			}
			if (lines[i] != null) {
				g.setColor(textColor);
				int lx = ix;
				if ((anchor & Graphics.HCENTER) != 0) {
					lx = ix + (iw - lines[i].getWidth()) / 2;
				} else if ((anchor & Graphics.RIGHT) != 0) {
					lx = ix + iw - lines[i].getWidth();
				}
				lines[i].draw(g, lx, y + lineSpace / 2, Graphics.LEFT | Graphics.TOP);
			}
		}
		resetClip(g);
	}

	/** Up/down scroll by a line, or by a page in page mode; false when it cannot move that way. */
	public boolean keyPressed(int keyCode) {
		if (!isShow) {
			return false;
		}
		int dir = getDirection(keyCode);
		if ((dir == KEY_UP || dir == KEY_DOWN) && needScrollBar) {
			int step = isPageMode ? getInnerH() : getLineHeight();
			int old = childrenOffsetY;
			setChildrenOffset(0, childrenOffsetY + (dir == KEY_UP ? step : -step));
			return childrenOffsetY != old;
		}
		return super.keyPressed(keyCode);
	}

	public GWidget getClone() {
		GTextArea newItem = new GTextArea(getVMDataCopy());
		setCloneData(newItem);
		setGContainerData(newItem);
		newItem.textColor = textColor;
		newItem.anchor = anchor;
		newItem.isPageMode = isPageMode;
		newItem.lineSpace = lineSpace;
		newItem.lineColor = lineColor;
		newItem.font = font;
		newItem.setText(text);
		return newItem;
	}
}
