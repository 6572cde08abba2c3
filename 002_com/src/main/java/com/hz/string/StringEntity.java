/*
 * One drawable piece of a PowerString: a text run, an icon or face icon from a GameView image set,
 * or a newline marker. Type, source length and underline flag are packed into value, and width and
 * height into sizeValue. The init* methods fill these and draw reads them back. index and obj mean
 * color and String for text, and frame and ImageSet for icons.
 */
package com.hz.string;

import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameView;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StringEntity {

	public static final byte TYPE_NONE = 0;

	public static final byte TYPE_COLOR_STRING = 1;

	public static final byte TYPE_ICON = 3;

	public static final byte TYPE_FACE_ICON = 4;

	public static final byte TYPE_BAG = 5;

	public static final byte TYPE_MISSION = 6;

	public static final byte TYPE_ENTER = 7;

	/**
	 * Bits 0-7 hold the type, bits 8-23 the number of source characters the tag or run took, and
	 * bit 24 the underline flag.
	 */
	private int value;

	/**
	 * Bits 0-14 hold the width and bits 15-29 the height. Both setters OR the value in unmasked,
	 * so each must stay below 32768.
	 */
	private int sizeValue;

	protected int index;

	protected Object obj;

	protected byte itemNum = 0;

	protected byte backColorIconIndex = -1;

	protected StringEntity(byte type) {
		setType(type);
	}

	protected void draw(Graphics g, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x = x - (getWidth() >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x = x - getWidth();
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			y = y - (getHeight() >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y = y - getHeight();
		}
		switch (getType()) {
		// Uses index as the color unless it is -1. The underline sits two pixels above the bottom,
		// inset one pixel at each end.
		case TYPE_COLOR_STRING: {
			if (index != -1) {
				g.setColor(index);
			}

			if (obj != null) {
				g.drawString((String) obj, x, y, Graphics.LEFT | Graphics.TOP);
			}

			if (isUnderLine()) {
				y = y + getHeight() - 2;
				g.drawLine(x + 1, y, x + getWidth() - 2, y);
			}

			break;
		}
		case TYPE_FACE_ICON:
		// A backed icon draws its background, then the frame centered on it, then itemNum at the
		// bottom right when above 0. An icon without a background draws only the frame at top
		// left. Other types, newline included, draw nothing.
		case TYPE_ICON: {
			ImageSet set = (ImageSet) obj;
			if (set != null && index >= 0) {

				if (backColorIconIndex >= 0) {
					Image backImage = GameView.getBackIcon(backColorIconIndex);
					Utilities.drawGameImage(g, backImage, x, y,
							Graphics.LEFT | Graphics.TOP);

					set.drawHVFrame(g, index, x + (getWidth() >> 1), y
							+ (getHeight() >> 1));

					if (itemNum > 0) {
						GameView.drawImageNumber(g, GameView
								.getImageSet(1002),
								0, itemNum + "", x
										+ getWidth() - 1, y + getHeight() - 1,
								0, Graphics.BOTTOM | Graphics.RIGHT);
					}
				} else {
					set.drawTopLeftFrame(g, index, x, y);
				}
			}
			break;
		}
		case TYPE_NONE: {

			break;
		}
		}
	}

	protected int getHeight() {
		return (sizeValue >> 15) & 0x7FFF;
	}

	protected int getLength() {
		return (value >> 8) & 0xFFFF;
	}

	protected String getStrValue() {
		String s = "";

		if (isStringEntity()) {
			s = (String) obj;
		}
		return s;
	}

	protected int getType() {
		return value & 0xFF;
	}

	protected int getWidth() {
		return sizeValue & 0x7FFF;
	}

	/**
	 * Bag and mission entities get only an index and a length, so their size stays 0.
	 */
	protected void initBagData(int index) {
		this.index = index;
		setLength(PowerString.LENGTH_BAG);
	}

	protected void initFaceIconData(int index) {
		this.obj = GameView.faceImage;
		this.index = index;
		if (GameView.faceImage != null) {
			setWidth(GameView.faceImage.getFrameWidth(index));
			setHeight(GameView.faceImage.getFrameHeight(index));
		}
		setLength(PowerString.LENGTH_FACE_ICON);
	}

	/**
	 * The background digit minus one selects the background. If the result is 0 or more, type
	 * becomes the item count and image set 1 is used. For "/i12053" this gives background 2, count
	 * 12 and frame 5, sized from the first back icon plus one pixel of width.
	 */
	protected void initIconData(int type, int typeIndex, int backIndex) {
		backColorIconIndex = (byte) (backIndex - 1);
		if (backColorIconIndex >= 0) {
			itemNum = (byte) type;
			type = 1;
		}

		ImageSet imageSet = GameView.getImageSet(type);

		obj = imageSet;
		index = typeIndex;
		setLength(PowerString.LENGTH_ICON);
		if (imageSet != null) {
			if (backColorIconIndex >= 0
					&& GameView.backIcons != null
					&& GameView.backIcons.length > 0
					&& GameView.backIcons[0] != null) {
				Image image = GameView.backIcons[0];
				setWidth(image.getWidth() + 1);
				setHeight(image.getHeight());
			} else {
				setWidth(imageSet.getFrameWidth(index));
				setHeight(imageSet.getFrameHeight(index));
			}
		}
	}

	protected void initMissionData(int index) {
		this.index = index;
		setLength(PowerString.LENGTH_MISSION);
	}

	protected void initStringData(String s, int index, boolean isUnderLine,
			Font f) {
		this.obj = s;
		this.index = index;

		setUnderLine(isUnderLine);
		setWidth(f.stringWidth(s));
		setHeight(f.getHeight());
		setLength(s.length());
	}

	protected boolean isStringEntity() {
		if (obj != null && obj instanceof String) {
			return true;
		}
		return false;
	}

	protected boolean isUnderLine() {
		if (((value >> 24) & 0x01) == 1) {
			return true;
		}
		return false;
	}

	protected void setHeight(int height) {
		sizeValue &= 0xC0007FFF;
		sizeValue |= (height << 15);
	}

	protected void setLength(int len) {
		value &= 0xFF0000FF;
		value |= (len << 8);
	}

	protected void setType(byte type) {
		value &= ~(0xFF);
		value |= (type & 0xFF);
	}

	protected void setUnderLine(boolean isUnderLine) {
		value &= 0xFEFFFFFF;
		if (isUnderLine) {
			value |= (0x01 << 24);
		}
	}

	protected void setWidth(int width) {
		sizeValue &= ~0x7FFF;
		sizeValue |= width;
	}
}
