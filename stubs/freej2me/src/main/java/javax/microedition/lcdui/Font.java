/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Font (MIDP): a java.awt.Font with MIDP face,
 * style and size; not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.recompile.mobile.Mobile;

/**
 * Unlike MIDP's Font, this stub has no getFace, getStyle, getSize, isBold, isItalic, isPlain,
 * isUnderlined or charsWidth, and no getFont(int) for FONT_STATIC_TEXT or FONT_INPUT_TEXT.
 */
public final class Font {
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    private static final Map<String, Font> CACHE = new HashMap<>();
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    final java.awt.Font awtFont;
    private final FontMetrics metrics;

    private Font(int face, int style, int size) {
        int px = (size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 16 : 14) + Mobile.fontSizeOffset;
        String family = face == FACE_MONOSPACE ? java.awt.Font.MONOSPACED
                : Mobile.useCustomTextFont ? java.awt.Font.SANS_SERIF : java.awt.Font.DIALOG;
        int awtStyle = ((style & STYLE_BOLD) != 0 ? java.awt.Font.BOLD : 0)
                | ((style & STYLE_ITALIC) != 0 ? java.awt.Font.ITALIC : 0);
        java.awt.Font f = new java.awt.Font(family, awtStyle, Math.max(6, px));
        if ((style & STYLE_UNDERLINED) != 0) {
            Map<TextAttribute, Object> attrs = new HashMap<>();
            attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            f = f.deriveFont(attrs);
        }
        awtFont = f;
        synchronized (MEASURE) {
            metrics = MEASURE.getFontMetrics(f);
        }
    }

    public static Font getFont(int face, int style, int size) {
        if ((face != FACE_SYSTEM && face != FACE_MONOSPACE && face != FACE_PROPORTIONAL)
                || (style & ~7) != 0
                || (size != SIZE_SMALL && size != SIZE_MEDIUM && size != SIZE_LARGE)) {
            throw new IllegalArgumentException("font " + face + "/" + style + "/" + size);
        }
        // The key holds the settings the pixel size and face depend on, so a change of them gives
        // new fonts.
        String key = face + "/" + style + "/" + size + "/" + Mobile.fontSizeOffset + "/" + Mobile.useCustomTextFont;
        synchronized (CACHE) {
            Font f = CACHE.get(key);
            if (f == null) {
                f = new Font(face, style, size);
                CACHE.put(key, f);
            }
            return f;
        }
    }

    public static Font getDefaultFont() {
        return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int getBaselinePosition() {
        return metrics.getAscent();
    }

    public int charWidth(char ch) {
        return metrics.charWidth(ch);
    }

    public int stringWidth(String str) {
        return metrics.stringWidth(str);
    }

    public int substringWidth(String str, int offset, int len) {
        return metrics.stringWidth(str.substring(offset, offset + len));
    }
}
