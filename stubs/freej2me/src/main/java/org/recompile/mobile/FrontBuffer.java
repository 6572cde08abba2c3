/*
 * Stand-in for the front-buffer image of FreeJ2ME's MobilePlatform: the finished LCD frame that the
 * desktop window shows. Plain Java2D, not the real FreeJ2ME.
 */
package org.recompile.mobile;

import java.awt.image.BufferedImage;

public final class FrontBuffer {
    private volatile BufferedImage canvas;

    FrontBuffer(int width, int height) {
        canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    /** The last finished frame. */
    public BufferedImage getCanvas() {
        return canvas;
    }

    void setCanvas(BufferedImage image) {
        canvas = image;
    }
}
