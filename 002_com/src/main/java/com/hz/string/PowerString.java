/*
 * Turns a marked-up string into a row of StringEntity pieces that share one font and can be
 * measured, wrapped and drawn. analyzeString cuts the text at '\n' and at tags: "/c" with six hex
 * digits opens a colored run closed by "/p" (runs may nest, and a leading "{}" means underline),
 * "/i" with five digits is an icon, and "/f" with two digits is a face icon. The make* methods
 * write these tags. createPowerString parses and then sets the size that draw and split use, and
 * split regroups the same entity objects into one PowerString per line.
 */
package com.hz.string;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PowerString {

	private final static char CHAR_COLOR_STRING = 'c';

	private final static char CHAR_ICON = 'i';

	private final static char CHAR_MISSION = 'm';

	private final static char CHAR_FACE_ICON = 'f';

	private final static char CHAR_BAG = 'b';

	private final static char CHAR_END = 'p';

	private final static char CHAR_SPLIT = '/';

	public static final String UNDERLINE_CHAR = "{}";

	public final static int LENGTH_ICON = 7;

	public final static int LENGTH_MISSION = 6;

	public final static int LENGTH_FACE_ICON = 4;

	public final static int LENGTH_BAG = 4;

	public final static int LENGTH_STRING = LENGTH_ICON + 1;

	private Font font;

	/**
	 * Pieces in display order. The array stays null until the first entity is added, and draw,
	 * split and getValue treat null as empty.
	 */
	private StringEntity entities[];

	private int width;

	private int height;

	private PowerString(Font f) {
		font = f;
	}

	// 增加转义字符串

	private void addEntity(StringEntity se) {
		// Null is ignored. Otherwise the array is copied into one a slot longer, so entities keep
		// the order in which they were added.
		if (se != null) {
			if (entities == null) {
				entities = new StringEntity[1];
				entities[0] = se;
			} else {
				StringEntity t[] = new StringEntity[entities.length + 1];
				System.arraycopy(entities, 0, t, 0, entities.length);
				t[t.length - 1] = se;
				entities = t;
			}
		}
	}

	private StringEntity addNormalStringEntity(String s, int index,
			boolean underLine, Font font) {
		StringEntity se = new StringEntity(StringEntity.TYPE_COLOR_STRING);
		se.initStringData(s, index, underLine, font);

		addEntity(se);
		return se;
	}

	/**
	 * 分析字符串
	 * 
	 * @param s
	 *            被分析的字符串
	 * @param color
	 *            默认的字符串颜色
	 * @param isUnderline
	 *            默认字符串下划线情况
	 * 
	 */
	private final void analyzeString(String s, int color, boolean isUnderline) {
		if (s == null || s.equals("")) {
			return;
		}
		int strLen = s.length();
		// tempIndex marks where the current plain run began. Before a tag or newline is consumed,
		// the run from tempIndex to index is flushed, so text and tags keep source order.
		int tempIndex = 0;
		for (int index = 0; index < strLen;) {
			char c = s.charAt(index);
			// 分段
			boolean start = false;

			// A newline becomes a zero-size TYPE_ENTER entity of length 1, which split treats as a
			// line break.
			if (c == '\n') {
				if (tempIndex < index) {
					addNormalStringEntity(s.substring(tempIndex, index), color,
							isUnderline, font);
				}

				StringEntity se = new StringEntity(StringEntity.TYPE_ENTER);
				se.setLength(1);
				addEntity(se);

				index += se.getLength();
				tempIndex = index;
				continue;
			}

			// A '/' that does not start a complete known tag leaves start false and stays ordinary
			// text.
			if (c == CHAR_SPLIT && (index + 1) < strLen) {
				switch (s.charAt(index + 1)) {
				case CHAR_COLOR_STRING: {
					// The tag needs six color digits plus at least one text character. For
					// "/cff0000Hi/p" the digits are "ff0000", the text is "Hi", and index then
					// moves past "/p" to 12.
					if ((index + 8) < strLen) {
						int tempIndex1 = findEndCharIndex(s, index + 2 + 6,
								strLen);
						if (tempIndex1 != -1) {
							if (tempIndex < index) {
								addNormalStringEntity(s.substring(tempIndex,
										index), color, isUnderline, font);
							}
							int newColor = Tool.parseInt16(s.substring(
									index + 2, index + 2 + 6), -1);

							String str = s.substring(index + 2 + 6, tempIndex1);
							int len = str.length();

							boolean newUnderLine;
							if (len >= UNDERLINE_CHAR.length()
									&& str.startsWith(UNDERLINE_CHAR)) {
								newUnderLine = true;
								str = str
										.substring(UNDERLINE_CHAR.length(), len);

							} else {
								newUnderLine = false;
							}
							// The inner text is parsed recursively with the new color and
							// underline, so nested tags and newlines inside it add their entities
							// straight to this PowerString.
							analyzeString(str, newColor, newUnderLine);
							index = tempIndex1 + 2;
							start = true;
						}
					}
					break;
				}
				case CHAR_ICON: {
					// For "/i01052", the parts "01", "05" and "2" go to Tool.parseInt as type,
					// frame and background digit. The entity's length of 7 then skips the tag.
					if ((index + LENGTH_ICON) <= strLen) {
						if (tempIndex < index) {
							addNormalStringEntity(s.substring(tempIndex, index),
									color, isUnderline, font);
						}
						StringEntity se = new StringEntity(
								StringEntity.TYPE_ICON);

						se.initIconData(Tool.parseInt(""
								+ s.charAt(index + 2) + s.charAt(index + 3), -1), Tool
								.parseInt("" + s.charAt(index + 4)
										+ s.charAt(index + 5), -1), Tool
								.parseInt("" + s.charAt(index + 6), -1));
						addEntity(se);

						index += se.getLength();
						start = true;
					}
					break;
				}
				case CHAR_FACE_ICON: {
					if ((index + LENGTH_FACE_ICON) <= strLen) {
						if (tempIndex < index) {
							addNormalStringEntity(s.substring(tempIndex, index),
									color, isUnderline, font);
						}
						StringEntity se = new StringEntity(
								StringEntity.TYPE_FACE_ICON);

						se.initFaceIconData(Tool.parseInt(""
								+ s.charAt(index + 2) + s.charAt(index + 3), -1));

						addEntity(se);

						index += se.getLength();
						start = true;
					}
					break;
				}

				}
			}
			if (!start) {
				index++;
				continue;
			}
			// 从下一个字符串开始
			tempIndex = index;
		}
		if (tempIndex < strLen) {
			addNormalStringEntity(s.substring(tempIndex, strLen), color,
					isUnderline, font);
		}
	}

	/**
	 * 创建一个字符串
	 * 
	 * @param s
	 *            被分析的字符串
	 * @param f
	 *            字体
	 */
	public static PowerString createPowerString(String s, Font f) {
		PowerString powerString = new PowerString(f);
		// Untagged text gets color -1, which keeps the current Graphics color. An exception while
		// parsing is swallowed, and the entities added before it are kept.
		try {
			powerString.analyzeString(s, -1, false);
		} catch (Exception e) {
		}
		powerString.initWidthAndHeight();
		return powerString;
	}

	/**
	 * Returns the position of the '/' of the "/p" that closes the run, or -1 if there is none
	 * before endIndex. Each "/c" raises a depth count and each "/p" at positive depth lowers it,
	 * so in "a/c0000ffb/pc/p" the second "/p" is returned.
	 */
	private final int findEndCharIndex(String s, int start, int endIndex) {
		int num = 0;
		for (int i = start; i < endIndex;) {
			char c = s.charAt(i);
			if (c == CHAR_SPLIT && (i + 1) < endIndex) {
				char c1 = s.charAt(i + 1);

				if (c1 == CHAR_COLOR_STRING) {
					num++;
					i += 2;
				} else if (c1 == CHAR_END) {
					if (num > 0) {
						num--;
						i += 2;
					} else {
						return i;
					}
				} else {
					i++;
				}
			} else {
				i++;
			}
		}
		return -1;
	}

	/**
	 * Width sums all entity widths and height takes the tallest. Text 30 wide and 14 high beside a
	 * 16 by 18 icon gives 46 by 18.
	 */
	private void initWidthAndHeight() {
		if (entities == null) {
			return;
		}
		int w = 0;
		int h = 0;
		for (int i = 0; i < entities.length; i++) {
			StringEntity stringEntity = entities[i];

			if (stringEntity == null) {
				continue;
			}

			w += stringEntity.getWidth();
			if (stringEntity.getHeight() > h) {
				h = stringEntity.getHeight();
			}
		}
		width = w;
		height = h;
	}

	/** 生成包裹的字符串 */
	public static String makeBagString(int bagIndex) {
		return makeIndexValue(CHAR_BAG, bagIndex, -1, -1);
	}

	/** 生成彩色的字符串 */
	public static String makeColorString(String s, int color) {
		return makeColorString(s, color, false);
	}

	/**
	 * 生成彩色的字符串
	 * 
	 * @param s
	 *            字符串
	 * @param color
	 *            颜色
	 * @param underLine
	 *            是否带下划线
	 */
	public static String makeColorString(String s, int color, boolean underLine) {
		// Builds the form analyzeString expects. For example, makeColorString("Hi", 0xff0000)
		// gives "/cff0000Hi/p".
		StringBuffer sb = new StringBuffer();
		sb.append(CHAR_SPLIT);
		sb.append(CHAR_COLOR_STRING);
		sb.append(toHexString(color));
		if (underLine) {
			sb.append(UNDERLINE_CHAR);
		}
		sb.append(s);
		sb.append(CHAR_SPLIT);
		sb.append(CHAR_END);
		return sb.toString();
	}

	public static String makeCountryString() {
		return "<c>";
	}

	/** 生成头像Icon字符串 */
	public static String makeFaceString(int index) {
		return makeIndexValue(CHAR_FACE_ICON, index, -1, -1);
	}

	/** 生成Icon字符串 */
	public static String makeIconString(int type, int iconIndex) {
		return makeIndexValue(CHAR_ICON, type, iconIndex, 0);
	}

	/**
	 * Writes '/', the tag letter and index padded to two digits, then iconIndex the same way and
	 * level as written, each only if not negative. Values of 100 or more make fields longer than
	 * the parser reads.
	 */
	private static final String makeIndexValue(char type, int index,
			int iconIndex, int level) {
		StringBuffer sb = new StringBuffer();

		sb.append(CHAR_SPLIT);
		sb.append(type);
		if (index < 10) {
			sb.append("0");
		}
		sb.append(index);

		if (iconIndex >= 0) {
			if (iconIndex < 10) {
				sb.append("0");
			}
			sb.append(iconIndex);
		}

		if (level >= 0) {
			sb.append(level);
		}

		return sb.toString();
	}

	/** 生成带类型Icon字符串 */
	public static String makeItemIconString(int type, int level, int iconIndex) {
		// The icon index fills the first field, type the second, and level plus one the background
		// digit. For example, (5, 2, 12) gives "/i12053", which StringEntity draws as a backed
		// item icon.
		return makeIndexValue(CHAR_ICON, iconIndex, type, level + 1);
	}

	/** 生成任务号字符串 */
	public static String makeMissionString(int index) {
		// Pads zeros after "/m" up to six characters. Index 5 goes from "/m05" to "/m0005", and
		// index 123 gives "/m0123".
		String s = makeIndexValue(CHAR_MISSION, index, -1, -1);
		int len = LENGTH_MISSION - s.length();
		if (len > 0 && s.length() > 2) {
			String s1 = s.substring(0, 2);
			String s2 = s.substring(2);
			String s3 = "";
			for (int i = 0; i < len; i++) {
				s3 += "0";
			}
			s = s1 + s3 + s2;
		}
		return s;
	}

	/** 分割PowerString */
	private final static PowerString[] spiltPowerString(
			PowerString powerString, int width) {
		if (powerString == null) {
			return new PowerString[0];
		}
		return powerString.split(width);
	}

	/**
	 * Wraps the entities into lines no wider than width while tracking the current line's width in
	 * w. Entities that fit are added as the same objects, a newline entity closes the line, and a
	 * text run that overflows is cut with Utilities.splitString.
	 */
	private PowerString[] split(int width) {
		if (entities == null) {
			return new PowerString[] { this };
		}

		int w = 0;

		Vector vector = new Vector();
		PowerString powerString = new PowerString(font);
		for (int i = 0; i < entities.length; i++) {
			StringEntity stringEntity = entities[i];

			if (stringEntity == null) {
				continue;
			}

			if (stringEntity.getType() == StringEntity.TYPE_ENTER) {
				vector.addElement(powerString);
				powerString = new PowerString(font);
				w = stringEntity.getWidth();
				continue;
			}
			if (w + stringEntity.getWidth() <= width) {
				w += stringEntity.getWidth();
				powerString.addEntity(stringEntity);
				continue;
			}

			// The first piece stays on this line only if its measured width fits in width - w;
			// otherwise the whole text moves down. The rest is split again at full width: every
			// piece but the last becomes its own line, and the last opens the next line.
			if (stringEntity.isStringEntity()) {
				String s = stringEntity.getStrValue();
				String results[] = Utilities.splitString(s, font, width - w);
				if (results != null && results.length > 0) {
					String s0 = results[0];
					String s1 = s;
					if (font.stringWidth(s0) <= width - w) {
						powerString.addNormalStringEntity(s0,
								stringEntity.index, stringEntity.isUnderLine(),
								font);
						s1 = Tool.appendString(results, 1, results.length);
					}

					vector.addElement(powerString);

					powerString = new PowerString(font);
					w = 0;
					results = Utilities.splitString(s1, font, width);
					if (results != null && results.length > 0) {
						for (int index = 0; index < results.length - 1; index++) {
							PowerString t = new PowerString(font);
							t.addNormalStringEntity(results[index],
									stringEntity.index,
									stringEntity.isUnderLine(), font);
							vector.addElement(t);
						}
						powerString = new PowerString(font);
						StringEntity t = powerString.addNormalStringEntity(
								results[results.length - 1], stringEntity.index,
								stringEntity.isUnderLine(), font);
						w += t.getWidth();
					}
				}
			} else {
				// A non-text entity that does not fit is never cut; it closes the current line and
				// starts the next one.
				vector.addElement(powerString);
				powerString = new PowerString(font);

				powerString.addEntity(stringEntity);
				w = stringEntity.getWidth();
			}
		}
		// The last line is kept only when it has width, so a trailing newline adds no empty line.
		if (w != 0) {
			vector.addElement(powerString);
		}

		if (vector.size() == 0) {
			return null;
		}

		PowerString results[] = new PowerString[vector.size()];
		for (int index = 0; index < results.length; index++) {
			results[index] = (PowerString) vector.elementAt(index);
			if (results[index] != null) {
				results[index].initWidthAndHeight();
			}
		}

		return results;
	}

	/** 分割PowerString */
	public static PowerString[] splitPowerString(String s, Font f, int width) {
		PowerString powerString = createPowerString(s, f);
		return spiltPowerString(powerString, width);
	}

	/**
	 * Pads the hex form to six digits, so 0xff gives "0000ff". Only 0 to 0xffffff give exactly the
	 * six digits read after "/c"; negative values give eight.
	 */
	private final static String toHexString(int i) {
		String s = "";
		try {
			s = Integer.toHexString(i);
			int len = s.length();
			if (len > 0 && len < 6) {
				for (int index = 0; index < 6 - len; index++) {
					s = new StringBuffer("0").append(s).toString();
				}
			}
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * The anchor is applied to the whole string's width and height. Entities are then drawn left
	 * to right, each vertically centered on the middle of the line, so a tall icon and shorter
	 * text share one center.
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		if (entities == null) {
			return;
		}

		if ((anchor & Graphics.HCENTER) != 0) {
			x = x - (width >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x = x - width;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			y = y - (height >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y = y - height;
		}

		int c = g.getColor();
		g.setFont(font);
		int centerYOff = height >> 1;

		for (int index = 0; index < entities.length; index++) {
			StringEntity stringEntity = entities[index];
			if (stringEntity == null) {
				continue;
			}
			stringEntity.draw(g, x, y + centerYOff,
					Graphics.LEFT | Graphics.VCENTER);
			// Text entities change the Graphics color, so the color is restored after each one.
			// The font ends as Utilities.FONT, not the caller's font.
			g.setColor(c);
			x += stringEntity.getWidth();
		}

		g.setColor(c);
		g.setFont(Utilities.FONT);
	}

	public Font getFont() {
		return font;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Only text runs contribute characters, so icons and tags are not reproduced.
	 */
	public String getValue() {
		if (entities == null) {
			return "";
		}
		String s = "";
		for (int i = 0; i < entities.length; i++) {
			StringEntity entity = entities[i];
			if (entity == null) {
				continue;
			}
			s += entity.getStrValue();
		}
		return s;
	}

	public int getWidth() {
		return width;
	}

}
