package com.hz.common;

import com.hz.core.Define;
import com.hz.string.PowerString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Text and drawing helpers of the game. */
public class Utilities {
	/** The font every text of the game is measured and drawn with. */
	public static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final int FONT_HEIGHT = FONT.getHeight();

	/** The placeholder that manageString fills. */
	public static final String REPLACE_MARK = "%U";

	/** Colour of a value that went up in a comparison. */
	public static final int COLOR_BETTER = 0x00FF00;

	/** Colour of a value that went down in a comparison. */
	public static final int COLOR_WORSE = 0xFF0000;

	/** drawGameImage transforms: 0 as is, 1 mirrored left-right, 2 flipped upside down, 3 turned half round. */
	public static final int TRANS_NONE = 0;

	/** The same transforms in MIDP drawRegion numbering. */
	private static final int[] MIDP_TRANSFORM = { 0, 2, 1, 3 };

	private static final String NO_EFFECT = "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng";

	/** "before->after" where after is green when it went up and red when it went down. */
	public static String compareColorText(int before, int after) {
		StringBuffer sb = new StringBuffer();
		sb.append(before);
		sb.append("->");
		sb.append(colorByChange(String.valueOf(after), after - before));
		return sb.toString();
	}

	/** A range comparison such as "10~20->12~25". */
	public static String compareColorText(short beforeMin, short beforeMax, short afterMin, short afterMax, String split) {
		StringBuffer sb = new StringBuffer();
		sb.append(beforeMin).append(split).append(beforeMax);
		sb.append("->");
		String after = new StringBuffer().append(afterMin).append(split).append(afterMax).toString();
		sb.append(colorByChange(after, (afterMin + afterMax) - (beforeMin + beforeMax)));
		return sb.toString();
	}

	private static String colorByChange(String s, int change) {
		if (change > 0) {
			return PowerString.makeColorString(s, COLOR_BETTER);
		}
		if (change < 0) {
			return PowerString.makeColorString(s, COLOR_WORSE);
		}
		return s;
	}

	/** Compares two item powers. */
	public static String comparePower(short oldPower, short oldValue, short newPower, short newValue) {
		String before = (oldPower > 0) ? Define.getPowerDesc(oldPower, oldValue) : null;
		if (Tool.isNullText(before)) {
			before = NO_EFFECT;
		}
		String after = (newPower > 0) ? Define.getPowerDesc(newPower, newValue) : null;
		if (Tool.isNullText(after)) {
			after = NO_EFFECT;
		}
		if (!before.equals(after)) {
			if (newPower == oldPower && newValue < oldValue) {
				after = PowerString.makeColorString(after, COLOR_WORSE);
			} else if (newPower > 0) {
				after = PowerString.makeColorString(after, COLOR_BETTER);
			}
		}
		return new StringBuffer().append(before).append("->").append(after).toString();
	}

	/** Lays out rows given as Object[]{String text, Integer colour or null}. */
	public static String composeString(Vector rows, int charsPerLine, int columns) {
		StringBuffer sb = new StringBuffer();
		if (rows == null) {
			return "";
		}
		if (columns < 1) {
			columns = 1;
		}
		int cellChars = (charsPerLine > 0) ? charsPerLine / columns : 0;
		int inLine = 0;
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.elementAt(i);
			if (row == null || row.length == 0 || row[0] == null) {
				continue;
			}
			String text = row[0].toString();
			Integer color = (row.length > 1 && row[1] instanceof Integer) ? (Integer) row[1] : null;
			int len = text.length();
			boolean fitsCell = cellChars > 0 && len < cellChars;
			if (inLine > 0 && !fitsCell) {
				sb.append("\n");
				inLine = 0;
			}
			sb.append(color == null ? text : PowerString.makeColorString(text, color.intValue()));
			if (!fitsCell) {
				sb.append("\n");
				continue;
			}
			inLine++;
			if (inLine >= columns) {
				sb.append("\n");
				inLine = 0;
			} else {
				for (int pad = len; pad < cellChars; pad++) {
					sb.append(' ');
				}
			}
		}
		if (inLine > 0) {
			sb.append("\n");
		}
		return sb.toString();
	}

	public static void drawGameImage(Graphics g, Image img, int x, int y, int anchor) {
		if (g == null || img == null) {
			return;
		}
		g.drawImage(img, x, y, anchor == 0 ? (Graphics.TOP | Graphics.LEFT) : anchor);
	}

	public static void drawGameImage(Graphics g, Image img, int x, int y, int anchor, int transform) {
		if (g == null || img == null) {
			return;
		}
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		if (transform <= TRANS_NONE || transform >= MIDP_TRANSFORM.length) {
			g.drawImage(img, x, y, anchor);
			return;
		}
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), MIDP_TRANSFORM[transform], x, y, anchor);
	}

	/** The whole resource as bytes, or null when it is missing. */
	public static byte[] getFileByte(String name) {
		InputStream is = getResourceAsStream(name);
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(is);
		}
	}

	/** Widest entry in FONT pixels; 0 for none. */
	public static int getMenuWidth(String[] menu) {
		int width = 0;
		if (menu == null) {
			return 0;
		}
		for (int i = 0; i < menu.length; i++) {
			if (menu[i] != null) {
				int w = FONT.stringWidth(menu[i]);
				if (w > width) {
					width = w;
				}
			}
		}
		return width;
	}

	/** A resource of the game jar, or null when it is missing. */
	public static InputStream getResourceAsStream(String name) {
		if (name == null) {
			return null;
		}
		if (!name.startsWith("/")) {
			name = "/" + name;
		}
		return Utilities.class.getResourceAsStream(name);
	}

	/** A duration in minutes as text. */
	public static String getTimeStrByMin(int minutes, boolean all) {
		if (minutes <= 0) {
			return "0 ph\u00fat";
		}
		int days = minutes / (24 * 60);
		int hours = (minutes / 60) % 24;
		int mins = minutes % 60;
		StringBuffer sb = new StringBuffer();
		if (days > 0) {
			sb.append(days).append(" ng\u00e0y");
			if (!all) {
				return sb.toString();
			}
		}
		if (hours > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(hours).append(" gi\u1edd");
			if (!all) {
				return sb.toString();
			}
		}
		if (mins > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(mins).append(" ph\u00fat");
		}
		return sb.toString();
	}

	/** Fills the first "%U" with value. */
	public static String manageString(String src, String value) {
		return manageString(src, new String[] { value });
	}

	/** Fills the "%U" marks in order, one value each; marks beyond the values stay as they are. */
	public static String manageString(String src, String[] values) {
		if (src == null) {
			return "";
		}
		if (values == null || values.length == 0) {
			return src;
		}
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int used = 0;
		while (used < values.length) {
			int index = src.indexOf(REPLACE_MARK, from);
			if (index < 0) {
				break;
			}
			sb.append(src.substring(from, index));
			if (values[used] != null) {
				sb.append(values[used]);
			}
			used++;
			from = index + REPLACE_MARK.length();
		}
		sb.append(src.substring(from));
		return sb.toString();
	}

	/** Replaces key with value: every occurrence when all is true, otherwise the first one. */
	public static String manageString(String src, String key, String value, boolean all) {
		if (src == null || Tool.isNullText(key)) {
			return src;
		}
		if (value == null) {
			value = "";
		}
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int index;
		while ((index = src.indexOf(key, from)) >= 0) {
			sb.append(src.substring(from, index));
			sb.append(value);
			from = index + key.length();
			if (!all) {
				break;
			}
		}
		sb.append(src.substring(from));
		return sb.toString();
	}

	/** A PNG resource as an image, or null when it is missing or broken. */
	public static Image readPNGFile(String name) {
		byte[] data = getFileByte(name);
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** Cuts s into pieces no wider than width in font, preferring to cut after a space. */
	public static String[] splitString(String s, Font font, int width) {
		if (s == null) {
			return new String[0];
		}
		if (font == null) {
			font = FONT;
		}
		Vector pieces = new Vector();
		int len = s.length();
		int start = 0;
		while (start < len) {
			int w = 0;
			int end = start;
			int lastSpace = -1;
			while (end < len) {
				int cw = font.charWidth(s.charAt(end));
				if (w + cw > width && end > start) {
					break;
				}
				w += cw;
				if (s.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			int next = end;
			if (end < len && s.charAt(end) == ' ') {
				next++;
			} else if (end < len && lastSpace > start) {
				// Otherwise the piece ends after its last space, so words are not cut.
				end = next = lastSpace + 1;
			}
			pieces.addElement(s.substring(start, end));
			start = next;
		}
		return Tool.getStringArrayByVector(pieces);
	}
}
