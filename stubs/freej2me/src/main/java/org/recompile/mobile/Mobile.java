/*
 * Stand-in for FreeJ2ME's org.recompile.mobile.Mobile: the runtime's global settings and the one
 * Display of this JVM, on a plain Java2D runtime; not the real FreeJ2ME.
 */
package org.recompile.mobile;

import javax.microedition.lcdui.Display;

import org.recompile.freej2me.Config;

public final class Mobile {

    /** Settings store; updateSettings copies its values into the statics below. */
    public static Config config;

    /** Sound on or off (kept as a setting; this runtime plays no audio). */
    public static boolean sound = true;
    /** Frames per second that Canvas painting is held to; 0 or less = no limit. */
    public static int limitFPS = 0;
    /** LCD size in pixels. */
    public static int lcdWidth = 240;
    public static int lcdHeight = 320;
    /** Messages below this level are not printed by log(). */
    public static int minLogLevel = 1;
    /** Darken every few pixel rows of each frame like a phone LCD; maskIndex picks the spacing. */
    public static boolean renderLCDMask = false;
    public static int maskIndex = 0;
    /** True: text uses the runtime's own plain font face; false: the system dialog font. */
    public static boolean useCustomTextFont = false;
    /** Added to every font's pixel size. */
    public static int fontSizeOffset = 0;

    public static final int LOG_WARNING = 3;
    public static final int LOG_ERROR = 4;

    private static MobilePlatform platform;
    private static Runnable exitHandler;

    private Mobile() {
    }

    /** The one Display of the JVM (the same one Display.getDisplay gives every MIDlet). */
    public static Display getDisplay() {
        return Display.getDisplay(null);
    }

    public static MobilePlatform getPlatform() {
        return platform;
    }

    /** Installs the platform; exitHandler runs when the MIDlet calls notifyDestroyed. */
    public static void setPlatform(MobilePlatform p, Runnable onExit) {
        platform = p;
        exitHandler = onExit;
    }

    public static Runnable getExitHandler() {
        return exitHandler;
    }

    public static void log(int level, String text) {
        if (level >= minLogLevel) {
            System.out.println(text);
        }
    }

    /** Copies the config's values into the statics and resizes the LCD to the configured size. */
    public static void updateSettings() {
        if (config == null) {
            return;
        }
        sound = "on".equals(config.getSetting("sound"));
        limitFPS = config.getInt("fps", limitFPS);
        renderLCDMask = "on".equals(config.getSetting("lcdmask"));
        maskIndex = config.getInt("maskindex", maskIndex);
        useCustomTextFont = "on".equals(config.getSetting("customfont"));
        fontSizeOffset = config.getInt("fontoffset", fontSizeOffset);
        int w = config.getInt("width", lcdWidth);
        int h = config.getInt("height", lcdHeight);
        if (platform != null && (w != platform.getWidth() || h != platform.getHeight())) {
            platform.resizeLCD(w, h);
        } else {
            lcdWidth = w;
            lcdHeight = h;
        }
    }
}
