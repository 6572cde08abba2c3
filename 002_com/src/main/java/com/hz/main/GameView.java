package com.hz.main;

import com.hz.image.ImageSet;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** The game's shared image sets and the drawing helpers built on them. */
public class GameView {
	/** Item icons, one frame per bag icon number. */
	public static final int SET_ITEM_ICON = 1;
	/** Chat face icons. */
	public static final int SET_FACE = 2;
	/** Icon backgrounds, one frame per item grade. */
	public static final int SET_BACK_ICON = 3;
	/** Frame 0 is drawn over the top of a panel, frame 1 under its bottom. */
	public static final int SET_VIEW = 4;

	/** Ids of the sets kept in the /ui/ packs are below this. */
	public static final int UI_PACK_ID_LIMIT = 300;

	/** Icon background by item grade. */
	public static Image[] backIcons;

	public static ImageSet faceImage;

	public static Image topViewImg;

	public static Image bottomViewImg;

	/** Dropped when the player card screen closes. */
	public static ImageSet playerCardImageSet;

	/** id -> ImageSet, or NO_SET for an id that could not be loaded. */
	private static final Hashtable imageSets = new Hashtable();

	private static final Object NO_SET = new Object();

	/** Characters drawImageNumber can draw after the digits, in frame order. */
	private static final String NUMBER_SIGNS = "+-/%";

	static {
		faceImage = getImageSet(SET_FACE);
		ImageSet back = getImageSet(SET_BACK_ICON);
		if (back != null) {
			backIcons = new Image[back.getFrameCount()];
			for (int i = 0; i < backIcons.length; i++) {
				backIcons[i] = back.getFrameImage(i);
			}
		}
		ImageSet view = getImageSet(SET_VIEW);
		if (view != null) {
			topViewImg = view.getFrameImage(0);
			bottomViewImg = view.getFrameImage(1);
		}
	}

	/** The image set with this id, loaded once; null when there is none. */
	public static ImageSet getImageSet(int id) {
		Integer key = new Integer(id);
		Object o = imageSets.get(key);
		if (o == null) {
			ImageSet set;
			if (id >= 0 && id < UI_PACK_ID_LIMIT) {
				set = ImageSet.createImageSet(ResourceHandler.getUIDataInPack(id));
			} else {
				set = ImageSet.createImageSet("/common/", (short) id);
			}
			o = (set == null) ? NO_SET : set;
			imageSets.put(key, o);
		}
		return (o instanceof ImageSet) ? (ImageSet) o : null;
	}

	/** Icon background for an item grade; grades past the last use the last one. */
	public static Image getBackIcon(byte grade) {
		if (backIcons == null || backIcons.length == 0) {
			return null;
		}
		int i = grade;
		if (i < 0) {
			i = 0;
		} else if (i >= backIcons.length) {
			i = backIcons.length - 1;
		}
		return backIcons[i];
	}

	public static void clearPlayerCardImageSet() {
		playerCardImageSet = null;
	}

	public static void drawImageNumber(Graphics g, ImageSet set, int startFrame, String num, int x, int y, int space, int anchor) {
		if (g == null || set == null || num == null || num.length() == 0) {
			return;
		}
		int len = num.length();
		int[] frames = new int[len];
		int width = 0;
		int height = 0;
		int n = 0;
		for (int i = 0; i < len; i++) {
			char c = num.charAt(i);
			int f;
			if (c >= '0' && c <= '9') {
				f = startFrame + (c - '0');
			} else {
				int sign = NUMBER_SIGNS.indexOf(c);
				if (sign < 0) {
					continue;
				}
				f = startFrame + 10 + sign;
			}
			if (f >= set.getFrameCount()) {
				continue;
			}
			frames[n++] = f;
			width += set.getFrameWidth(f);
			if (set.getFrameHeight(f) > height) {
				height = set.getFrameHeight(f);
			}
		}
		if (n == 0) {
			return;
		}
		width += space * (n - 1);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		for (int i = 0; i < n; i++) {
			set.drawFrame(g, frames[i], x, y + height - set.getFrameHeight(frames[i]), Sprite.TRANS_NONE,
					Graphics.TOP | Graphics.LEFT);
			x += set.getFrameWidth(frames[i]) + space;
		}
	}

	/** Fills a box (colorTable entry 0) and frames it: entries 1.. are lines from the outside in, -1 none. */
	public static void drawFrameBox(Graphics g, int x, int y, int w, int h, int[] colorTable, int[] shadeTable,
			int[] fragmentTable, ImageSet cornerSet, int frameIndex, int bottomFrameIndex) {
		if (g == null || w <= 0 || h <= 0) {
			return;
		}
		int lines = 0;
		if (colorTable != null && colorTable.length > 0) {
			lines = colorTable.length - 1;
			if (colorTable[0] != -1) {
				g.setColor(colorTable[0]);
				g.fillRect(x, y, w, h);
			}
			for (int i = 0; i < lines && i * 2 < w && i * 2 < h; i++) {
				if (colorTable[i + 1] != -1) {
					g.setColor(colorTable[i + 1]);
					g.drawRect(x + i, y + i, w - 1 - i * 2, h - 1 - i * 2);
				}
			}
		}
		int ix = x + lines;
		int iy = y + lines;
		int iw = w - lines * 2;
		int ih = h - lines * 2;
		if (iw > 0 && ih > 0) {
			if (shadeTable != null && shadeTable.length > 0) {
				int bands = shadeTable.length;
				for (int i = 0; i < bands; i++) {
					int top = iy + ih * i / bands;
					int bottom = iy + ih * (i + 1) / bands;
					if (bottom > top && shadeTable[i] != -1) {
						g.setColor(shadeTable[i]);
						g.fillRect(ix, top, iw, bottom - top);
					}
				}
			}
			if (fragmentTable != null && lines > 0 && colorTable[1] != -1) {
				g.setColor(colorTable[1]);
				for (int i = 0; i < fragmentTable.length; i++) {
					int ly = y + fragmentTable[i];
					if (ly > iy && ly < iy + ih) {
						g.drawLine(ix, ly, ix + iw - 1, ly);
					}
				}
			}
		}
		if (cornerSet != null) {
			if (frameIndex >= 0) {
				cornerSet.drawFrame(g, frameIndex, x, y, Sprite.TRANS_NONE, Graphics.TOP | Graphics.LEFT);
				cornerSet.drawFrame(g, frameIndex, x + w, y, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
			}
			if (bottomFrameIndex >= 0) {
				cornerSet.drawFrame(g, bottomFrameIndex, x, y + h, Sprite.TRANS_MIRROR_ROT180, Graphics.BOTTOM | Graphics.LEFT);
				cornerSet.drawFrame(g, bottomFrameIndex, x + w, y + h, Sprite.TRANS_ROT180, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
	}

	/** Fills a rectangle in an ARGB colour, blending it when it is translucent. */
	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h) {
		PvFix.fillAlphaRect(g, argb, x, y, w, h);
	}

	/** Fills a rectangle with rounded corners in the current colour. */
	public static void fillArcRect(Graphics g, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int arc = Math.min(8, Math.min(w, h));
		g.fillRoundRect(x, y, w, h, arc, arc);
	}

	/** Fills the pointer triangle of a speech box. */
	public static void fillTriangle(Graphics g, int color, int tipX, int tipY, int width, int height, int baseCenter, byte dir) {
		g.setColor(color);
		int half = width / 2;
		switch (dir) {
		case 0:
			g.fillTriangle(tipX, tipY, tipX + height, baseCenter - half, tipX + height, baseCenter + half);
			break;
		case 1:
			g.fillTriangle(tipX, tipY, tipX - height, baseCenter - half, tipX - height, baseCenter + half);
			break;
		case 3:
			g.fillTriangle(tipX, tipY, baseCenter - half, tipY + height, baseCenter + half, tipY + height);
			break;
		case 2:
		default:
			g.fillTriangle(tipX, tipY, baseCenter - half, tipY - height, baseCenter + half, tipY - height);
			break;
		}
	}
}
