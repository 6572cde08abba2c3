package com.hz.gui;

import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameView;
import com.hz.string.PowerString;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of text (PowerString markup allowed) placed in its bounds by an anchor, over a frame box,
 * bevel lines and/or a background image.
 */
public class GLabel extends GWidget {

	public static final int SETTING_SIMPLE_BORDER = 128;
	public static final int SETTING_ICON_ATTRIBUTE = 4096;
	public static final int SETTING_ICON_VIP = 16384;

	/** GameView image set ids of the icons drawn before the text. */
	public static final int ICON_SET_ATTRIBUTE = 11;
	public static final int ICON_SET_VIP = 12;

	/** Frames a scrolling text rests at its start. */
	static final int CYCLE_WAIT = 20;
	static final int ICON_GAP = 2;

	protected String label = "";
	protected int labelColor;
	protected int selectLabelColor;
	protected int borderColor = -1;
	protected int selectBorderColor = -1;
	boolean selectBorderSet;
	protected int anchor = Graphics.LEFT | Graphics.TOP;
	protected Font font;
	protected PowerString powerString;

	boolean isLeftRightBgColorDisable;
	boolean needExecuteCycle;
	int cycleOffset;
	int cycleWait = CYCLE_WAIT;

	int iconIndex = -1;

	public GLabel(int[] data) {
		super(data);
		setType(4);
	}

	/**
	 * Text, its colour, its colour while focused (-1 = the same) and the anchor that places it in
	 * the label (Graphics anchor bits, e.g. 3 = centred, 6 = left and vertically centred).
	 */
	public void setData(String text, int labelColor, int selectLabelColor, int anchor) {
		this.labelColor = labelColor;
		this.selectLabelColor = selectLabelColor == -1 ? labelColor : selectLabelColor;
		this.anchor = anchor;
		setText(text);
	}

	public void setText(String text) {
		label = text == null ? "" : text;
		cycleOffset = 0;
		cycleWait = CYCLE_WAIT;
		resetSize();
	}

	public String getText() {
		return label;
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public int getLabelColor() {
		return labelColor;
	}

	/** Colour of the outline around the text (-1 = none); also used while focused unless set apart. */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		if (!selectBorderSet) {
			selectBorderColor = borderColor;
		}
	}

	public void setSelectBorderColor(int selectBorderColor) {
		this.selectBorderColor = selectBorderColor;
		selectBorderSet = true;
	}

	public void setFont(Font font) {
		this.font = font;
		resetSize();
	}

	public Font getFont() {
		return font != null ? font : Utilities.FONT;
	}

	public void setLeftRightBgColorDisable(boolean isLeftRightBgColorDisable) {
		this.isLeftRightBgColorDisable = isLeftRightBgColorDisable;
	}

	/** Lets a text wider than the label scroll through it. */
	public void setNeedExecuteCycle(boolean needExecuteCycle) {
		this.needExecuteCycle = needExecuteCycle;
		cycleOffset = 0;
		cycleWait = CYCLE_WAIT;
	}

	/** Shows icon index of the icon set that settingBit picks (4096 or 16384) before the text. */
	public void setIconValue(byte index, int settingBit) {
		iconIndex = index;
		setSetting(SETTING_ICON_ATTRIBUTE | SETTING_ICON_VIP, false);
		setSetting(settingBit, true);
		resetSize();
	}

	public void setSetting(int bit, boolean on) {
		super.setSetting(bit, on);
		if ((bit & (SETTING_ICON_ATTRIBUTE | SETTING_ICON_VIP)) != 0) {
			resetSize();
		}
	}

	/** Icon set of the icon before the text, or null when none is shown. */
	protected ImageSet getIconSet() {
		if (iconIndex < 0) {
			return null;
		}
		if (isSetting(SETTING_ICON_ATTRIBUTE)) {
			return GameView.getImageSet(ICON_SET_ATTRIBUTE);
		}
		if (isSetting(SETTING_ICON_VIP)) {
			return GameView.getImageSet(ICON_SET_VIP);
		}
		return null;
	}

	protected void resetSize() {
		powerString = PowerString.createPowerString(label, getFont());
		super.resetSize();
	}

	public int getBaseFontHeight() {
		if (powerString != null && powerString.getHeight() > 0) {
			return powerString.getHeight();
		}
		return getFont().getHeight();
	}

	protected int getStringWidth() {
		return powerString != null ? powerString.getWidth() : 0;
	}

	protected int getPreferredW() {
		int w = getStringWidth();
		ImageSet icons = getIconSet();
		if (icons != null) {
			w += icons.getFrameWidth(iconIndex) + ICON_GAP;
		}
		w += vmData[VM_BORDER_LEFT] + vmData[VM_BORDER_RIGHT];
		if (bgSet != null && bgFrame >= 0 && bgSet.getFrameWidth(bgFrame) > w) {
			w = bgSet.getFrameWidth(bgFrame);
		}
		return w;
	}

	protected int getPreferredH() {
		int h = getBaseFontHeight();
		ImageSet icons = getIconSet();
		if (icons != null && icons.getFrameHeight(iconIndex) > h) {
			h = icons.getFrameHeight(iconIndex);
		}
		h += vmData[VM_BORDER_TOP] + vmData[VM_BORDER_BOTTOM];
		if (bgSet != null && bgFrame >= 0 && bgSet.getFrameHeight(bgFrame) > h) {
			h = bgSet.getFrameHeight(bgFrame);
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
		paintOwnLook(g, x, y, w, h, isLeftRightBgColorDisable);

		int ix = x + vmData[VM_BORDER_LEFT];
		int iy = y + vmData[VM_BORDER_TOP];
		int iw = w - vmData[VM_BORDER_LEFT] - vmData[VM_BORDER_RIGHT];
		int ih = h - vmData[VM_BORDER_TOP] - vmData[VM_BORDER_BOTTOM];
		ImageSet icons = getIconSet();
		if (icons != null) {
			icons.drawFrame(g, iconIndex, ix, iy + ih / 2, 0, Graphics.LEFT | Graphics.VCENTER);
			int iconW = icons.getFrameWidth(iconIndex) + ICON_GAP;
			ix += iconW;
			iw -= iconW;
		}
		int textW = getStringWidth();
		if (needExecuteCycle && textW > iw && iw > 0) {
			// the text runs through the inner area, then comes back in from the right
			int[] clip = { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
			g.clipRect(ix, iy, iw, ih);
			int textAnchor = Graphics.LEFT | (anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM));
			paintLabel(g, ix - cycleOffset, anchorY(iy, ih, anchor), textAnchor);
			g.setClip(clip[0], clip[1], clip[2], clip[3]);
			stepCycle(textW, iw);
		} else {
			paintLabel(g, anchorX(ix, iw, anchor), anchorY(iy, ih, anchor), anchor);
		}
		resetClip(g);
	}

	private void stepCycle(int textW, int innerW) {
		if (cycleWait > 0) {
			cycleWait--;
			return;
		}
		cycleOffset++;
		if (cycleOffset > textW) {
			cycleOffset = -innerW;
		} else if (cycleOffset == 0) {
			cycleWait = CYCLE_WAIT;
		}
	}

	/** Draws the text at the anchor point, with its outline when a border colour is set. */
	protected void paintLabel(Graphics g, int x, int y, int anchor) {
		if (powerString == null || label.length() == 0) {
			return;
		}
		int color = labelColor;
		int bdColor = borderColor;
		if (isFocus()) {
			color = selectLabelColor;
			bdColor = selectBorderColor;
		}
		if (bdColor != -1) {
			// the outline is drawn from the plain text around the text's top-left corner
			String plain = powerString.getValue();
			int tw = powerString.getWidth();
			int th = powerString.getHeight();
			int lx = x;
			int ly = y;
			if ((anchor & Graphics.HCENTER) != 0) {
				lx -= tw / 2;
			} else if ((anchor & Graphics.RIGHT) != 0) {
				lx -= tw;
			}
			if ((anchor & Graphics.VCENTER) != 0) {
				ly -= th / 2;
			} else if ((anchor & Graphics.BOTTOM) != 0) {
				ly -= th;
			}
			g.setFont(getFont());
			g.setColor(bdColor);
			if (isSetting(SETTING_SIMPLE_BORDER)) {
				g.drawString(plain, lx + 1, ly + 1, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawString(plain, lx - 1, ly, Graphics.LEFT | Graphics.TOP);
				g.drawString(plain, lx + 1, ly, Graphics.LEFT | Graphics.TOP);
				g.drawString(plain, lx, ly - 1, Graphics.LEFT | Graphics.TOP);
				g.drawString(plain, lx, ly + 1, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setColor(color);
		powerString.draw(g, x, y, anchor);
	}

	public GWidget getClone() {
		GLabel newItem = new GLabel(getVMDataCopy());
		setCloneData(newItem);
		getLabelData(newItem);
		return newItem;
	}

	/** Copies the text and its look to a new label. */
	protected void getLabelData(GLabel newItem) {
		newItem.label = label;
		newItem.labelColor = labelColor;
		newItem.selectLabelColor = selectLabelColor;
		newItem.borderColor = borderColor;
		newItem.selectBorderColor = selectBorderColor;
		newItem.selectBorderSet = selectBorderSet;
		newItem.anchor = anchor;
		newItem.font = font;
		newItem.powerString = powerString;
		newItem.isLeftRightBgColorDisable = isLeftRightBgColorDisable;
		newItem.needExecuteCycle = needExecuteCycle;
		newItem.iconIndex = iconIndex;
	}
}
