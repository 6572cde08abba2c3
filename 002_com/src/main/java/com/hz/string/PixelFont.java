/*
 * Loads fixed-size bitmap fonts from resources and hands out one cached instance per size. getFont
 * reads "/common/<size>.t", a short glyph count followed by records that pair a char with its
 * row-major bitmap. Characters in the ' '..'~' range are stored at half width. PixelString asks
 * for each glyph with getChar and reads the row stride to unpack bits. clear drops the cache
 * together with PixelString's shared pixel buffer.
 */
package com.hz.string;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class PixelFont {
  /**
   * Characters from ' ' to '~' count as half-width, both in the file layout and in the drawn
   * advance.
   */
  public static final int END_OFFSET_EN = '~';
  public static final int START_OFFSET_EN = ' ';
  public static final int FONT_SIZE_20 = 20;
  public static final int FONT_SIZE_16 = 16;
  public static final int FONT_SIZE_14 = 14;
  public static final int FONT_SIZE_12 = 12;
  private int fontWidth = 12;
  private int fontHeight = 12;
  /**
   * 每行多少个byte
   */
  private int bytePerRow_char;
  /**
   * Maps an Integer size to its loaded PixelFont and is shared by every caller; it is created
   * lazily and set back to null by clear.
   */
  private static Hashtable fontHash;
  private int bytePerRow_en;
  private Hashtable reference = null;

  private PixelFont(int width, int height) {
    reference = new Hashtable();
    fontWidth = width;
    fontHeight = height;

    // Rounds the width up to whole bytes: width 12 gives 2 bytes per row, so charLength is 12 * 2
    // = 24 bytes.
    bytePerRow_char = (fontWidth / 8) +
        (((fontWidth % 8) == 0) ? 0 : 1);

    int temp = fontWidth / 2;
    // Half of width 12 is 6 pixels, which still takes 1 byte per row, so enLength is 12 bytes.
    bytePerRow_en = (temp / 8) + (((temp % 8) == 0) ? 0 : 1);
  }

  /**
   * 清空缓冲区
   */
  public static void clear() {
    if (fontHash != null) {
      fontHash.clear();
      fontHash = null;
      // Also releases PixelString's shared buffer, which the next draw reallocates.
      PixelString.RGBArray = null;
    }
  }

  /**
   * @return 默认的字库
   */
  public static PixelFont getFont() {
    return PixelFont.getFont(FONT_SIZE_12);
  }

  /**
   * @param size 字库的尺寸
   * @return 字库
   */
  public static PixelFont getFont(int size) {
    if (fontHash == null) {
      fontHash = new Hashtable();
    }
    Integer key = new Integer(size);
    PixelFont result = (PixelFont) fontHash.get(key);
    if (result == null) {
      // Size 16 opens "16.t" and builds a 16 x 16 font.
      String fileName = new StringBuffer().append(size).append(".t").toString();
      result = getPixelFont(fileName, size, size);
      // A failed load is not cached, so a later call tries the file again.
      if (result != null) {
        fontHash.put(key, result);
      }
    }
    return result;
  }

  /**
   * 读取字库文件
   *
   * @param fileName
   */
  private final static PixelFont getPixelFont(String fileName, int fontWidth, int fontHeight) {
    InputStream is = Utilities.getResourceAsStream(new StringBuffer().append("/common/").append(fileName).toString());
    if (is == null) {
      return null;
    }
    DataInputStream dis = new DataInputStream(is);
    char tempChar = 0;
    PixelFont result = new PixelFont(fontWidth, fontHeight);
    int lByte_Char = result.charLength();
    int lByte_En = result.enLength();

    try {
      int totalCount = dis.readShort();
      for (int i = 0; i < totalCount; i++) {
        tempChar = dis.readChar();
        Integer key = new Integer(tempChar);
        // The record length depends only on isEnChar of the code just read, so the file must store
        // half-width glyphs with enLength bytes.
        byte[] data = isEnChar(tempChar) ? new byte[lByte_En] : new byte[lByte_Char];
        dis.readFully(data);
        result.reference.put(key, data);
      }
    } catch (Exception ex) {
      // Any read error, including a truncated file, discards the whole font.
      return null;
    } finally {
      Tool.safeCloseInputStream(is);
      Tool.safeCloseInputStream(dis);
    }
    return result;
  }

  public static boolean isEnChar(char c) {
    return (c >= START_OFFSET_EN) && (c <= END_OFFSET_EN);
  }

  public int charLength() {
    return fontHeight * bytePerRow_char;
  }

  public int enLength() {
    return fontHeight * bytePerRow_en;
  }

  public int getBytePerRow() {
    return bytePerRow_char;
  }

  public int getBytePerRowEn() {
    return bytePerRow_en;
  }

  public byte[] getChar(char param) {
    if (reference == null) {
      return null;
    }
    // Returns null for a character that the font file does not contain.
    return (byte[]) reference.get(new Integer(param));
  }

  public int getFontWidth() {
    return fontWidth;
  }

  public int getHeight() {
    return fontHeight;
  }
}
