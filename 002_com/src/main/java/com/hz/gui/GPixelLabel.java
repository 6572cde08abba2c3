/*
 * Shows label text with a bitmap pixel font when one exists for the requested font, and otherwise
 * falls back to GLabel's system font drawing. setFont picks the pixel font, and resetSize rebuilds
 * pixelString from the current label. Painting, width and height each check pixelString and use
 * the base label code when it is null. Clones share the font, color tables and pixelString by
 * reference.
 */
package com.hz.gui;

import com.hz.string.PixelFont;
import com.hz.string.PixelString;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 位图字符文本控件
 * 
 * @see GLabel
 */
public class GPixelLabel extends GLabel {

	PixelFont pixelFont;
	int[] pixelColorTable;
	int[] focusPixelColorTable;

    PixelString pixelString;

	public GPixelLabel(int[] data) {
		super(data);
		setType(5);
	}

	public GPixelLabel(int[] data, int font) {
		this(data);
		setFont(font);
	}

	public GWidget getClone() {
		GPixelLabel newItem = new GPixelLabel(getVMDataCopy());
		super.setCloneData(newItem);
		super.getLabelData(newItem);
		getPixelLabelData(newItem);
		return newItem;
	}

	protected void getPixelLabelData(GPixelLabel newItem) {
		newItem.pixelFont = pixelFont;
		newItem.pixelColorTable = pixelColorTable;
		newItem.focusPixelColorTable = focusPixelColorTable;
		newItem.pixelString = pixelString;
	}

	protected void paintLabel(Graphics g, int x, int y, int anchor) {
        if (pixelString == null) {
        	// The system-font fallback moves the text down by a quarter of the font height minus
        	// 2. For example, height 16 gives a 2-pixel shift, while heights below 12 give 0 or
        	// less and no shift.
        	int offset = getBaseFontHeight() / 4 - 2;
        	if (offset > 0) {
        		y += offset;
        	}
            super.paintLabel(g, x, y, anchor);
            return;
        }
		int labelColor = this.labelColor;
		int bdColor = this.borderColor;
		int[] colortable = pixelColorTable;
		// Focus always swaps the label and border colors, but keeps the normal pixel table unless
		// a focus table was set.
		if (isFocus()) {
			labelColor = selectLabelColor;
			bdColor = selectBorderColor;
			if (focusPixelColorTable != null) {
				colortable = focusPixelColorTable;
			}
		}
		// A border color of -1 means plain text; setting 128 picks the simpler border drawing.
		if (bdColor != -1) {
			if(isSetting(128)){
				pixelString.drawSimpleBorderString(g, bdColor, labelColor, x, y, anchor, colortable);
				return;
			}
			pixelString.drawBorderString(g, bdColor, labelColor, x, y, anchor, colortable);
		} else {
			pixelString.draw(g, x, y, anchor, labelColor, colortable);
		}
	}

	protected void resetSize() {
		// This runs before the base sizing because getStringWidth and getBaseFontHeight read
		// pixelString. A null pixelFont clears it so those methods fall back.
		pixelString = pixelFont != null ? new PixelString(label, pixelFont) : null;
		super.resetSize();
	}
	
	public int getBaseFontHeight() {
		if (pixelString == null) {
			return super.getBaseFontHeight();
		}
		return pixelString.getHeight();
	}
	
	protected int getStringWidth() {
		if (pixelString == null) {
			return super.getStringWidth();
		}
		return pixelString.getWidth();
	}

	public void setFocusPixelColorTable(int[] focusPixelColorTable) {
		this.focusPixelColorTable = focusPixelColorTable;
		if (this.focusPixelColorTable != null) {
			for (int i = 0; i < this.focusPixelColorTable.length; i++) {
				// Forces a fully opaque alpha in place on the caller's array, for example
				// 0x00FF0000 becomes 0xFFFF0000.
				this.focusPixelColorTable[i] |= 0xff000000;
			}
		}
	}
	
	public void setFont(int f){
		pixelFont = PixelFont.getFont(f);
		// When no pixel font matches f, the same f is passed as the system font's size argument.
		if(pixelFont == null) super.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, f));
	}
	
	public void setPixelColorTable(int[] pixelColorTable){
		this.pixelColorTable = pixelColorTable;
		if (this.pixelColorTable != null) {
			for (int i = 0; i < this.pixelColorTable.length; i++) {
				this.pixelColorTable[i] |= 0xff000000;
			}
		}
	}
}
