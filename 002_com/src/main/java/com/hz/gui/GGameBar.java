/*
 * Draws a value bar as a three-colour box with a filled part proportional to value over maxValue.
 * It can add a centred text showing "value/maxValue" or a percentage. setValue and setBarType set
 * the state that paint reads, and getPreferredH raises the height to the font height whenever text
 * is shown.
 */
package com.hz.gui;

import com.hz.common.Utilities;

import javax.microedition.lcdui.Graphics;

/** A value bar (life, mana, growth). */
public class GGameBar extends GWidget {

	public static final int BAR_PLAIN = 0;
	/** Writes the percentage. */
	public static final int BAR_PERCENT = 2;

	int[] bgColor = { 0x42D7DC, 0x00364C, 0x003F50 };
	int[] fgColor = { 0xF4AA63, 0xF00202, 0xBB1D11 };
	int maxValue;
	int value;
	int barType = BAR_PLAIN;
	int textColor = 0xFFFFFF;
	int textBorderColor = -1;

	public GGameBar(int[] data) {
		super(data);
		setType(7);
	}

	public void setBgColor(int edge, int body, int shade) {
		bgColor = new int[] { edge, body, shade };
	}

	public void setFgColor(int edge, int body, int shade) {
		fgColor = new int[] { edge, body, shade };
	}

	/** The total comes first, then the current value. */
	public void setValue(int maxValue, int value) {
		this.maxValue = maxValue;
		this.value = value;
	}

	/** BAR_PLAIN, BAR_TEXT or BAR_PERCENT, the text colour and its outline colour (-1 = none). */
	public void setBarType(int barType, int textColor, int textBorderColor) {
		this.barType = barType;
		this.textColor = textColor;
		this.textBorderColor = textBorderColor;
	}

	protected int getPreferredH() {
		int h = super.getPreferredH();
		if (barType != BAR_PLAIN && Utilities.FONT_HEIGHT > h) {
			return Utilities.FONT_HEIGHT;
		}
		return h;
	}

	/** Width of the filled part for an inner width w, 0..w. */
	int getFillWidth(int w) {
		// A zero or negative total or value gives an empty bar, which also keeps maxValue out of
		// the division below.
		if (maxValue <= 0 || value <= 0) {
			return 0;
		}
		if (value >= maxValue) {
			return w;
		}
		// The product is taken as a long so large values cannot overflow, e.g. w=100, value=30,
		// maxValue=120 gives 3000/120 = 25 pixels.
		return (int) ((long) w * value / maxValue);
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
		if (w > 0 && h > 0) {
			g.setColor(bgColor[0]);
			g.drawRect(x, y, w - 1, h - 1);
			g.setColor(bgColor[1]);
			g.fillRect(x + 1, y + 1, w - 2, h - 2);
			g.setColor(bgColor[2]);
			g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);

			// The fill stays inside the one-pixel border, so it is measured against w - 2.
			int fw = getFillWidth(w - 2);
			if (fw > 0) {
				g.setColor(fgColor[1]);
				g.fillRect(x + 1, y + 1, fw, h - 2);
				g.setColor(fgColor[0]);
				g.drawLine(x + 1, y + 1, x + fw, y + 1);
				// The lower shade line is drawn only when the bar is tall enough to keep it apart
				// from the top edge line.
				if (h > 4) {
					g.setColor(fgColor[2]);
					g.drawLine(x + 1, y + h - 2, x + fw, y + h - 2);
				}
			}
			if (barType != BAR_PLAIN) {
				paintText(g, x + w / 2, y + (h - Utilities.FONT_HEIGHT) / 2);
			}
		}
		resetClip(g);
	}

	private void paintText(Graphics g, int cx, int top) {
		String s;
		if (barType == BAR_PERCENT) {
			// Integer division truncates, e.g. value 2 of 3 shows 66%.
			int percent = maxValue > 0 ? (int) ((long) value * 100 / maxValue) : 0;
			s = percent + "%";
		} else {
			s = value + "/" + maxValue;
		}
		g.setFont(Utilities.FONT);
		// The outline is four copies shifted by one pixel in each direction, drawn before the main
		// text covers their centre.
		if (textBorderColor != -1) {
			g.setColor(textBorderColor);
			g.drawString(s, cx - 1, top, Graphics.TOP | Graphics.HCENTER);
			g.drawString(s, cx + 1, top, Graphics.TOP | Graphics.HCENTER);
			g.drawString(s, cx, top - 1, Graphics.TOP | Graphics.HCENTER);
			g.drawString(s, cx, top + 1, Graphics.TOP | Graphics.HCENTER);
		}
		g.setColor(textColor);
		g.drawString(s, cx, top, Graphics.TOP | Graphics.HCENTER);
	}

	public GWidget getClone() {
		GGameBar newItem = new GGameBar(getVMDataCopy());
		setCloneData(newItem);
		// The clone shares the colour arrays, but the setters replace the arrays rather than
		// change them, so later colour changes affect only one bar.
		newItem.bgColor = bgColor;
		newItem.fgColor = fgColor;
		newItem.maxValue = maxValue;
		newItem.value = value;
		newItem.barType = barType;
		newItem.textColor = textColor;
		newItem.textBorderColor = textBorderColor;
		return newItem;
	}
}
