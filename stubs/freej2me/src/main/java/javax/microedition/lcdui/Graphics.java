/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Graphics (MIDP): draws on a java.awt.Graphics2D
 * of a BufferedImage, with MIDP anchors, translation, clipping and the drawRegion transforms; a
 * plain Java2D runtime, not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final Graphics2D g2;
    private final int surfaceWidth;
    private final int surfaceHeight;
    private int tx;
    private int ty;
    /** The clip in surface coordinates (translation already applied). */
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;
    private int color;
    private Font font;

    Graphics(BufferedImage surface) {
        g2 = surface.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        surfaceWidth = surface.getWidth();
        surfaceHeight = surface.getHeight();
        clipW = surfaceWidth;
        clipH = surfaceHeight;
        g2.setClip(0, 0, clipW, clipH);
        setColor(0);
        setFont(Font.getDefaultFont());
    }

    void dispose() {
        g2.dispose();
    }

    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        g2.setColor(new Color(color));
    }

    public int getColor() {
        return color;
    }

    public void setFont(Font f) {
        font = f != null ? f : Font.getDefaultFont();
        g2.setFont(font.awtFont);
    }

    public Font getFont() {
        return font;
    }

    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    public int getTranslateX() {
        return tx;
    }

    public int getTranslateY() {
        return ty;
    }

    public void setClip(int x, int y, int width, int height) {
        clipX = tx + x;
        clipY = ty + y;
        clipW = Math.max(0, width);
        clipH = Math.max(0, height);
        g2.setClip(clipX, clipY, clipW, clipH);
    }

    public void clipRect(int x, int y, int width, int height) {
        int x1 = Math.max(clipX, tx + x);
        int y1 = Math.max(clipY, ty + y);
        int x2 = Math.min(clipX + clipW, tx + x + width);
        int y2 = Math.min(clipY + clipH, ty + y + height);
        clipX = x1;
        clipY = y1;
        clipW = Math.max(0, x2 - x1);
        clipH = Math.max(0, y2 - y1);
        g2.setClip(clipX, clipY, clipW, clipH);
    }

    public int getClipX() {
        return clipX - tx;
    }

    public int getClipY() {
        return clipY - ty;
    }

    public int getClipWidth() {
        return clipW;
    }

    public int getClipHeight() {
        return clipH;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g2.drawLine(tx + x1, ty + y1, tx + x2, ty + y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            g2.fillRect(tx + x, ty + y, width, height);
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        if (width >= 0 && height >= 0) {
            g2.drawRect(tx + x, ty + y, width, height);
        }
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (width > 0 && height > 0) {
            g2.fillRoundRect(tx + x, ty + y, width, height, arcWidth, arcHeight);
        }
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (width >= 0 && height >= 0) {
            g2.drawRoundRect(tx + x, ty + y, width, height, arcWidth, arcHeight);
        }
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (width > 0 && height > 0) {
            g2.fillArc(tx + x, ty + y, width, height, startAngle, arcAngle);
        }
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (width >= 0 && height >= 0) {
            g2.drawArc(tx + x, ty + y, width, height, startAngle, arcAngle);
        }
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        g2.fillPolygon(new Polygon(new int[] {tx + x1, tx + x2, tx + x3}, new int[] {ty + y1, ty + y2, ty + y3}, 3));
    }

    /**
     * This stub takes any anchor for text, VCENTER included, and centres the font height on y;
     * MIDP's Graphics.drawString throws IllegalArgumentException for VCENTER and other invalid
     * anchors.
     */
    public void drawString(String str, int x, int y, int anchor) {
        if (str == null) {
            throw new NullPointerException("str");
        }
        if (anchor == 0) {
            anchor = TOP | LEFT;
        }
        int left = anchorX(x, font.stringWidth(str), anchor);
        int top = anchorY(y, font.getHeight(), font.getBaselinePosition(), anchor);
        g2.drawString(str, tx + left, ty + top + font.getBaselinePosition());
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (anchor == 0) {
            anchor = TOP | LEFT;
        }
        int left = anchorX(x, img.getWidth(), anchor);
        // A BASELINE anchor gets a baseline of 0 here, so it acts as TOP; MIDP's
        // Graphics.drawImage throws IllegalArgumentException for BASELINE.
        int top = anchorY(y, img.getHeight(), 0, anchor);
        g2.drawImage(img.image, tx + left, ty + top, null);
    }

    /**
     * Draws the region (xSrc, ySrc, width, height) of src turned by transform (the
     * Sprite.TRANS_* values), anchored at (xDest, yDest) by the transformed size.
     */
    public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
            int xDest, int yDest, int anchor) {
        // This stub does not check whether src is the image this Graphics draws on; MIDP's
        // drawRegion throws IllegalArgumentException in that case.
        if (src == null) {
            throw new NullPointerException("src");
        }
        if (xSrc < 0 || ySrc < 0 || width < 0 || height < 0
                || xSrc + width > src.getWidth() || ySrc + height > src.getHeight()) {
            throw new IllegalArgumentException("region outside the image");
        }
        if (width == 0 || height == 0) {
            return;
        }
        if (anchor == 0) {
            anchor = TOP | LEFT;
        }
        BufferedImage region = src.image.getSubimage(xSrc, ySrc, width, height);
        boolean swap = transform >= 4;
        int left = anchorX(xDest, swap ? height : width, anchor);
        int top = anchorY(yDest, swap ? width : height, 0, anchor);
        AffineTransform at = transformOf(transform, width, height);
        at.preConcatenate(AffineTransform.getTranslateInstance(tx + left, ty + top));
        g2.drawImage(region, at, null);
    }

    /** Maps a width x height region onto its transformed box with the top-left corner at 0,0. */
    static AffineTransform transformOf(int transform, int w, int h) {
        // new AffineTransform(m00, m10, m01, m11, m02, m12): u = m00*x + m01*y + m02,
        // v = m10*x + m11*y + m12.
        switch (transform) {
            case 0: return new AffineTransform(1, 0, 0, 1, 0, 0);      // NONE
            case 1: return new AffineTransform(1, 0, 0, -1, 0, h);     // MIRROR_ROT180: flip vertically
            case 2: return new AffineTransform(-1, 0, 0, 1, w, 0);     // MIRROR: flip horizontally
            case 3: return new AffineTransform(-1, 0, 0, -1, w, h);    // ROT180
            case 4: return new AffineTransform(0, 1, 1, 0, 0, 0);      // MIRROR_ROT270: transpose
            case 5: return new AffineTransform(0, 1, -1, 0, h, 0);     // ROT90 clockwise
            case 6: return new AffineTransform(0, -1, 1, 0, 0, w);     // ROT270
            case 7: return new AffineTransform(0, -1, -1, 0, h, w);    // MIRROR_ROT90
            default: throw new IllegalArgumentException("transform " + transform);
        }
    }

    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
            boolean processAlpha) {
        if (width <= 0 || height <= 0) {
            return;
        }
        BufferedImage tmp = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] px = ((DataBufferInt) tmp.getRaster().getDataBuffer()).getData();
        for (int row = 0; row < height; row++) {
            System.arraycopy(rgbData, offset + row * scanlength, px, row * width, width);
        }
        if (!processAlpha) {
            for (int i = 0; i < px.length; i++) {
                px[i] |= 0xFF000000;
            }
        }
        g2.drawImage(tmp, tx + x, ty + y, null);
    }

    private static int anchorX(int x, int width, int anchor) {
        if ((anchor & HCENTER) != 0) {
            return x - width / 2;
        }
        if ((anchor & RIGHT) != 0) {
            return x - width;
        }
        return x;
    }

    private static int anchorY(int y, int height, int baseline, int anchor) {
        if ((anchor & VCENTER) != 0) {
            return y - height / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            return y - height;
        }
        if ((anchor & BASELINE) != 0) {
            return y - baseline;
        }
        return y;
    }
}
