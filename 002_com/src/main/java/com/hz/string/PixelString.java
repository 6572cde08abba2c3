/*
 * Renders strings with a PixelFont bitmap font on a MIDP Graphics. The constructor resolves each
 * character to its glyph bytes and pixel advance and sums them into the string width. draw unpacks
 * every glyph, one bit per pixel, into a shared ARGB buffer laid out one string-width per row,
 * then blits it with a single drawRGB call at the anchored position. splite wraps text into lines
 * that fit a pixel width. The border variants call draw several times at offsets: edge copies
 * first, then the fill on top.
 */
package com.hz.string;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PixelString {

  private PixelFont font;
  private byte[][] datas;
  /**
   * Each advance is kept per character, so a glyph missing from the font leaves a blank gap of the
   * right width.
   */
  private int[] advances;
  private int width;
  /**
   * Shared by all instances and reused between draws. It only grows, and PixelFont.clear releases
   * it.
   */
  public static int[] RGBArray;
  /**
   * Meant as a per-row color list for draw: row i uses entry i, and it has one entry for each row
   * of a 12-pixel font.
   */
  public static final int[] latticeColorTable = new int[] {
      0xFFFFEBB5, 0xFFFFEBB5, 0xFFFFEBB5,
      0xFFE7BE84, 0xFFE7BE84, 0xFFE7BE84,
      0xFFD68E31, 0xFFD68E31, 0xFFD68E31,
      0xFFD68E31, 0xFFD68E31, 0xFFD68E31,
  };

  /**
   * @param string
   * @param font
   */
  public PixelString(String string, PixelFont font) {
    this.font = font;
    if (string != null) {
      // For "A中" with a 12-pixel font, the advances are 6 and 12, so width is 18.
      datas = new byte[string.length()][];
      advances = new int[string.length()];
      for (int i = 0; i < string.length(); i++) {
        char curChar = string.charAt(i);
        datas[i] = font.getChar(curChar);
        int tempWidth = font.getFontWidth();
        tempWidth = PixelFont.isEnChar(curChar) ? (tempWidth / 2) : tempWidth;
        advances[i] = tempWidth;
        width += tempWidth;
      }
    }
  }

  private final int drawLattle(Graphics g, byte[] data, int x, int y, int anchor, int[] colorArray, boolean small) {
    if (data == null) {
      return 0;
    }
    int width = font.getFontWidth();
    int height = font.getHeight();
    int bytePerRow;

    if (small) {
      width >>= 1;
      bytePerRow = font.getBytePerRowEn();
    } else {
      bytePerRow = font.getBytePerRow();
    }
    int realX, realY;

    if ((anchor & Graphics.BOTTOM) != 0) {
      realY = y - height;
    } else if ((anchor & Graphics.VCENTER) != 0) {
      realY = y - (height >> 1);
    } else {
      realY = y;
    }

    if ((anchor & Graphics.RIGHT) != 0) {
      realX = x - width;
    } else if ((anchor & Graphics.HCENTER) != 0) {
      realX = x - (width >> 1);
    } else {
      realX = x;
    }

    int length = 0;

    for (int curRow = 0; curRow < height; curRow++) {
      if (colorArray != null && curRow < colorArray.length) {
        g.setColor(colorArray[curRow]);
      }
      y = realY + curRow;

      for (int column = 0; column < width; column++) {
        int id = curRow * bytePerRow + (column >> 3);
        if (id >= data.length) {
          return width;
        }
        if ((data[id] & (1 << (7 - (column & 7)))) != 0) {
          length++;
        } else if (length > 0) {
          int t = column - length;
          g.drawLine(realX + t, y, realX + column - 1, y);
          length = 0;
        }
      }
      if (length > 0) {
        int t = width - length;
        g.drawLine(realX + t, y, realX + width - 1, y);
        length = 0;
      }
    }
    return width;
  }

  /**
   * Copies one glyph into RGBArray starting at column x; each row starts this.width entries apart.
   * Bits are read most significant first, so column c uses bit 7 - (c & 7) of byte row *
   * bytePerRow + c / 8. The result is the glyph's advance.
   */
  private final int drawRGBLattle(Graphics g, byte[] data, int x, int y,
                                  int[] colorArray, boolean small, int color) {
    int width = font.getFontWidth();
    int height = font.getHeight();
    int bytePerRow;
    if (small) {
      width >>= 1;
      bytePerRow = font.getBytePerRowEn();
    } else {
      bytePerRow = font.getBytePerRow();
    }
    int realColor = color;
    // realColor is not reset for each row, so rows past the end of colorArray keep its last entry
    // rather than returning to color.
    for (int row = 0; row < height; row++) {
      if (colorArray != null && row < colorArray.length) {
        realColor = colorArray[row];
      }

      int offset = x + this.width * row;
      for (int column = 0; column < width; column++) {
        int id = row * bytePerRow + (column >> 3);
        // Stops early when the glyph data is shorter than the expected rows, and still returns the
        // full advance.
        if (id >= data.length) {
          return width;
        }
        if ((data[id] & (1 << (7 - (column & 7)))) != 0) {
          RGBArray[offset] = realColor;
        } else {
          // Unset bits are written as fully transparent, so a glyph also erases whatever an
          // earlier glyph left in its cells.
          RGBArray[offset] = 0x00000000;
        }
        offset++;
      }
    }
    return width;
  }

  /**
   * Greedily wraps text so that no line is wider than sWidth pixels, with half-width characters
   * counting fontWidth / 2. Returns null for a null string.
   */
  public static PixelString[] splite(String string, int sWidth, PixelFont font) {
    if (string != null) {
      Vector r = new Vector();
      StringBuffer buf = new StringBuffer();
      char curChar;
      int length = 0;
      for (int i = 0; i < string.length(); i++) {
        curChar = string.charAt(i);
        int h = font.getFontWidth();
        if (PixelFont.isEnChar(curChar)) {
          h /= 2;
        }

        // With sWidth 30 and size 12, "AB中文" adds 6, 6 and 12 to reach 24; 文 would make 36, so the
        // first line is "AB中". A first character wider than sWidth yields an empty line before it.
        if (length + h > sWidth) {
          r.addElement(new PixelString(buf.toString(), font));
          buf.delete(0, buf.length());
          // the overflowing character starts the next line
          buf.append(curChar);
          length = h;
        } else {
          buf.append(curChar);
          length += h;
        }
      }
      if (buf.length() > 0) {
        r.addElement(new PixelString(buf.toString(), font));
      }
      PixelString[] result = new PixelString[r.size()];
      for (int i = 0; i < result.length; i++) {
        result[i] = (PixelString) r.elementAt(i);
      }
      return result;
    } else {
      return null;
    }
  }

  /**
   * 绘制字符
   *
   * @param g
   * @param x
   * @param y
   * @param anchor
   * @param color  颜色
   */
  public void draw(Graphics g, int x, int y, int anchor, int color) {
    draw(g, x, y, anchor, color, null);
  }

  public void draw(Graphics g, int x, int y, int anchor, int color, int[] latticeColor) {
    if (datas == null) {
      return;
    }
    // The alpha is forced to opaque because drawRGB below processes alpha, and a zero alpha byte
    // would make the text invisible.
    color |= 0xFF000000;

    int height = font.getHeight();
    int realX, realY;

    if ((anchor & Graphics.RIGHT) != 0) {
      realX = x - width;
    } else if ((anchor & Graphics.HCENTER) != 0) {
      realX = x - (width >> 1);
    } else {
      realX = x;
    }

    if ((anchor & Graphics.BOTTOM) != 0) {
      realY = y - height;
    } else if ((anchor & Graphics.VCENTER) != 0) {
      realY = y - (height >> 1);
    } else {
      realY = y;
    }

    int maxRGB = width * height * datas.length;
    if (RGBArray == null || RGBArray.length < maxRGB) {
      RGBArray = new int[maxRGB];
    }

    int dx = 0;
    // Only the width * height region is used, one string-width per row, so only that region is
    // cleared.
    for (int i = 0; i < width * height; i++) {
      RGBArray[i] = 0x00000000;
    }

    for (int i = 0; i < datas.length; i++) {
      if (datas[i] == null) {
        dx += advances[i];
        continue;
      }
      // A glyph counts as half-width when its data is shorter than a full glyph, matching how
      // getPixelFont sized it.
      boolean small = (datas[i].length < font.charLength());
      dx += drawRGBLattle(g, datas[i], dx, realY, latticeColor, small, color);
    }
    // The whole string is sent to the screen in one blit, with transparent cells letting the
    // background show through.
    g.drawRGB(RGBArray, 0, width, realX, realY, width, height, true);
  }


  /**
   * 绘制彩色描边效果
   *
   * @param g
   * @param edgeColor
   * @param color     实心色
   * @param x
   * @param y
   * @param anchor
   * @param latticeColor
   */
  public void drawBorderString(Graphics g, int edgeColor, int color, int x, int y, int anchor, int[] latticeColor) {
    if (datas != null) {
      // The fill lands at x + 1, y + 1. The four edge copies around it are drawn first so that the
      // fill covers their centers.
      x++;
      y++;
      draw(g, x - 1, y, anchor, edgeColor);
      draw(g, x + 1, y, anchor, edgeColor);
      draw(g, x, y + 1, anchor, edgeColor);
      draw(g, x, y - 1, anchor, edgeColor);
      draw(g, x, y, anchor, color, latticeColor);
    }
  }

  /**
   * 只有右下方向的描边
   *
   * @param g
   * @param edgeColor
   * @param color
   * @param x
   * @param y
   * @param anchor
   * @param latticeColor
   */
  public void drawSimpleBorderString(Graphics g, int edgeColor, int color, int x, int y, int anchor, int[] latticeColor) {
    if (datas != null) {
      // Draws one shadow one pixel down and right of the fill, which lands at x + 1, y + 1.
      x++;
      y++;
      draw(g, x + 1, y + 1, anchor, edgeColor);
      draw(g, x, y, anchor, color, latticeColor);
    }
  }

  public PixelFont getFont() {
    return font;
  }

  public int getHeight() {
    return font.getHeight();
  }

  public int getWidth() {
    return width;
  }
}
