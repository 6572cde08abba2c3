/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Image (MIDP): wraps a TYPE_INT_ARGB
 * BufferedImage; resources are read through the running MIDlet's class loader. Plain Java2D, not
 * the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.recompile.mobile.MobilePlatform;

public class Image {
    final BufferedImage image;
    private final boolean mutable;

    private Image(BufferedImage image, boolean mutable) {
        this.image = image;
        this.mutable = mutable;
    }

    /** A mutable image, white all over as MIDP says. */
    public static Image createImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("size " + width + "x" + height);
        }
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return new Image(bi, true);
    }

    /** Reads an image resource of the game jar (e.g. "/common/x.png"). */
    public static Image createImage(String name) throws IOException {
        InputStream in = MobilePlatform.getResourceAsStream(name);
        if (in == null) {
            in = Image.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
        }
        if (in == null) {
            throw new IOException("No resource " + name);
        }
        try {
            return createImage(in);
        } finally {
            in.close();
        }
    }

    public static Image createImage(InputStream stream) throws IOException {
        if (stream == null) {
            throw new NullPointerException("stream");
        }
        BufferedImage read = ImageIO.read(stream);
        if (read == null) {
            throw new IOException("Unknown image data");
        }
        return new Image(toArgb(read), false);
    }

    public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
        try {
            BufferedImage read = ImageIO.read(new ByteArrayInputStream(imageData, imageOffset, imageLength));
            if (read == null) {
                throw new IllegalArgumentException("Unknown image data");
            }
            return new Image(toArgb(read), false);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** An immutable copy of a region of image, turned by transform (Sprite.TRANS_*). */
    public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
        boolean swap = transform >= 4;
        BufferedImage bi = new BufferedImage(swap ? height : width, swap ? width : height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = new Graphics(bi);
        g.drawRegion(image, x, y, width, height, transform, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.dispose();
        return new Image(bi, false);
    }

    public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("size " + width + "x" + height);
        }
        if (rgb.length < width * height) {
            throw new ArrayIndexOutOfBoundsException("rgb holds " + rgb.length + " of " + width * height);
        }
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] px = new int[width * height];
        for (int i = 0; i < px.length; i++) {
            px[i] = processAlpha ? rgb[i] : rgb[i] | 0xFF000000;
        }
        bi.setRGB(0, 0, width, height, px, 0, width);
        return new Image(bi, false);
    }

    private static BufferedImage toArgb(BufferedImage src) {
        if (src.getType() == BufferedImage.TYPE_INT_ARGB) {
            return src;
        }
        BufferedImage bi = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return bi;
    }

    public Graphics getGraphics() {
        if (!mutable) {
            throw new IllegalStateException("immutable image");
        }
        return new Graphics(image);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /**
     * Unlike MIDP, which throws IllegalArgumentException when the absolute value of scanlength is
     * less than width, this stub does not check scanlength against width.
     */
    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || x + width > getWidth() || y + height > getHeight()) {
            throw new IllegalArgumentException("area outside the image");
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        image.getRGB(x, y, width, height, rgbData, offset, scanlength);
    }
}
