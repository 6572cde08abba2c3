/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.game.Sprite (MIDP): only the transform
 * constants that Graphics.drawRegion and Image.createImage take; not the real FreeJ2ME.
 */
package javax.microedition.lcdui.game;

public final class Sprite {
    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR_ROT90 = 7;

    private Sprite() {
    }
}
