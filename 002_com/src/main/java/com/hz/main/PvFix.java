/*
 * Wraps parts of GameCanvas and UIHandler: a title screen that moves on by itself, touch and key
 * handling for back buttons and default widget choice, and a painter that survives exceptions and
 * draws a fallback X button. key and paint share needsFallbackBackButton, backBtnX and backBtnY,
 * so the tap area and the drawn X use the same rectangle in game pixels; paint then scales it to
 * canvas pixels. error stores the last error text, which paint shows in red. fillAlphaRect draws
 * translucent fills with a cached row of pixels.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Graphics;

public class PvFix {
    private static long titleStart;
    private static String lastError;
    private static int paintErrors;
    private static int[] alphaRow;
    /**
     * Pointer-release value already acted on, so a single release triggers the back action at most
     * once; MIN_VALUE means none.
     */
    private static int lastTouchHandled = Integer.MIN_VALUE;
    /**
     * Size of the fallback button in game pixels.
     */
    private static final int BACK_W = 36;
    private static final int BACK_H = 24;

    /* The title moves on after any input or after two seconds. */
    public static int title(GameCanvas canvas, int flag, int keyCode) {
        // Flag 1 starts the timer, flag 2 polls it and other flags go to doTitleMovie0. A poll
        // returns 5 after a key, a press, a release or more than 2000 ms, and 0 otherwise. The
        // press flag is cleared so that press is not reused.
        if (flag == 1) {
            titleStart = System.currentTimeMillis();
        }
        if (flag == 2) {
            if (keyCode != 0
                    || GameCanvas.pointPressedFlag != Integer.MIN_VALUE
                    || GameCanvas.pointReleasedFlag != Integer.MIN_VALUE
                    || System.currentTimeMillis() - titleStart > 2000) {
                GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
                return 5;
            }
            return 0;
        }
        return canvas.doTitleMovie0(flag, keyCode);
    }

    /* True when the top UI has no visible back button (event 998) of its own. */
    private static boolean needsFallbackBackButton(UIHandler topUI) {
        if (topUI == null || topUI.isClosed() || topUI.getFrameContainer() == null) {
            return false;
        }
        // UIs of frame system type 1 never get the fallback.
        if (topUI.getFrameSystemType() == 1) {
            return false;
        }
        GWidget backBtn = topUI.getGWidgetByEventType(998);
        return backBtn == null || !backBtn.isShow();
    }

    /* Place the fallback X in the top-right corner of the frame. */
    private static int backBtnX(UIHandler topUI) {
        GContainer frame = topUI.getFrameContainer();
        // For example, a frame at x 100 with width 200 on a 240-wide screen has its right edge
        // clamped from 300 to 240, which gives x 200.
        int right = frame != null ? frame.getXX() + frame.getW() : GameCanvas.SCREEN_WIDTH;
        if (right > GameCanvas.SCREEN_WIDTH) right = GameCanvas.SCREEN_WIDTH;
        return Math.max(2, right - BACK_W - 4);
    }

    /* Top edge of the fallback X, just below the top of the frame. */
    private static int backBtnY(UIHandler topUI) {
        GContainer frame = topUI.getFrameContainer();
        int top = frame != null ? frame.getYY() : 4;
        // top is clamped to at least 2, so the button never sits higher than y 4.
        if (top < 2) top = 2;
        return top + 2;
    }

    /* A tap on the back button or the fallback X is sent as the left soft key. */
    public static void key(UIHandler topUI, int keyCode) {
        int released = GameCanvas.pointReleasedFlag;
        // A release equal to lastTouchHandled was already acted on and is skipped.
        if (released != Integer.MIN_VALUE
                && released != lastTouchHandled
                && topUI != null
                && !topUI.isClosed()) {
            int px = GameCanvas.getXFromPointer(released);
            int py = GameCanvas.getYFromPointer(released);
            if (px >= 0 && py >= 0) {
                GWidget backBtn = topUI.getGWidgetByEventType(998);
                // The hit area is the widget's bounds grown by 4 px on each side.
                if (backBtn != null && backBtn.isShow()
                        && Tool.rectIn(backBtn.getXX() - 4, backBtn.getYY() - 4, backBtn.getW() + 8, backBtn.getH() + 8, px, py)) {
                    lastTouchHandled = released;
                    // Pointer state is cleared before the key is sent, so the tap is not handled a
                    // second time as a touch.
                    GameCanvas.cleanPointerKey();
                    topUI.handleKey0(-7);
                    return;
                }
                if (needsFallbackBackButton(topUI)
                        && Tool.rectIn(backBtnX(topUI) - 4, backBtnY(topUI) - 4, BACK_W + 8, BACK_H + 8, px, py)) {
                    lastTouchHandled = released;
                    GameCanvas.cleanPointerKey();
                    topUI.handleKey0(-7);
                    return;
                }
            }
        }
        // Once the pointer flag is cleared, the handled release is forgotten, so a later release
        // with the same value counts again.
        if (released == Integer.MIN_VALUE) {
            lastTouchHandled = Integer.MIN_VALUE;
        }
        /* With no action widget, key 5 or the middle soft key selects the focused widget or the first button. */
        if ((keyCode == 53 || keyCode == -6)
                && topUI.getActionGWidget() == null) {
            GWidget focused = focused(topUI.getFrameContainer());
            if (focused == null) {
                focused = firstButton(topUI.getFrameContainer());
            }
            if (focused != null) {
                topUI.setActionGWidget(focused);
            }
        }
        topUI.handleKey0(keyCode);
    }

    /**
     * Depth-first: a visible GWindow's focusWidget is returned first; otherwise visible child
     * containers are searched in order. Children that are not containers are never inspected.
     */
    private static GWidget focused(GContainer c) {
        if (c == null) {
            return null;
        }
        if (c instanceof GWindow && ((GWindow) c).focusWidget != null && ((GWindow) c).focusWidget.isShow()) {
            return ((GWindow) c).focusWidget;
        }
        for (int i = 0; c.children != null && i < c.children.size(); i++) {
            Object child = c.children.elementAt(i);
            if (child instanceof GContainer && ((GContainer) child).isShow()) {
                GWidget widget = focused((GContainer) child);
                if (widget != null) {
                    return widget;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first visible non-container widget with an event type above 0, searching
     * containers depth first. As a side effect it gives that widget focus in its parent window
     * when the parent is a GWindow.
     */
    private static GWidget firstButton(GContainer c) {
        for (int i = 0; c != null && c.children != null && i < c.children.size(); i++) {
            GWidget widget = (GWidget) c.children.elementAt(i);
            if (widget != null && widget.isShow()) {
                if (widget instanceof GContainer) {
                    GWidget nested = firstButton((GContainer) widget);
                    if (nested != null) {
                        return nested;
                    }
                } else if (widget.getEventType() > 0) {
                    if (c instanceof GWindow) {
                        ((GWindow) c).setFocus(widget);
                    }
                    return widget;
                }
            }
        }
        return null;
    }

    /* Catch paint exceptions so one bad frame does not stop the canvas. */
    public static void paint(GameCanvas canvas, Graphics g) {
        resetClip();
        try {
            canvas.paint0(g);
        } catch (Throwable t) {
            // Only the first three stack traces are printed. After a failure, the clip is reset
            // and ZoomHandler.paint is still called.
            if (paintErrors++ < 3) {
                t.printStackTrace();
            }
            try {
                resetClip();
                ZoomHandler.paint(g);
            } catch (Throwable ignored) {
            }
        }

        /* Paint the fallback X, scaled from game pixels to the canvas. */
        try {
            UIHandler topUI = UIHandler.getTopUI();
            if (needsFallbackBackButton(topUI)) {
                int x = backBtnX(topUI);
                int y = backBtnY(topUI);
                int screenW = canvas.getWidth();
                int screenH = canvas.getHeight();
                int logicalW = Math.max(1, GameCanvas.SCREEN_WIDTH);
                int logicalH = Math.max(1, GameCanvas.SCREEN_HEIGHT);
                // Scales from logical to canvas pixels. For example, x 200 on a 240-wide logical
                // screen drawn on a 480-wide canvas becomes 400, and the width 36 becomes 72. The
                // logical sizes are kept at least 1 so the division cannot be by zero.
                x = x * screenW / logicalW;
                y = y * screenH / logicalH;
                int w = BACK_W * screenW / logicalW;
                int h = BACK_H * screenH / logicalH;
                // The clip is widened to the whole canvas so a clip left over from the game paint
                // cannot cut off the button.
                g.setClip(0, 0, screenW, screenH);
                g.setColor(0x1E3A6E);
                g.fillRoundRect(x, y, w, h, 6, 6);
                g.setColor(0xF5C85B);
                g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
                g.setColor(0xFFFFFF);
                g.drawString("X", x + w / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
            }
        } catch (Throwable ignored) {
        }

        // lastError stays on screen until error replaces it.
        if (lastError != null) {
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            g.setColor(0xFF0000);
            g.drawString(lastError, 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /* Reset the clip of the zoom buffer to the whole game screen. */
    private static void resetClip() {
        Graphics g = ZoomHandler.getGraphics();
        if (g != null) {
            g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        }
    }

    /**
     * Stores the text for paint and returns the same string to the caller.
     */
    public static String error(Throwable t) {
        t.printStackTrace();
        lastError = t.toString();
        return lastError;
    }

    /* Draws translucent colours row by row with drawRGB; other colours use fillRect. */
    public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h) {
        int alpha = argb >>> 24;
        // Fully transparent colours, opaque colours, and zero or negative sizes go straight to
        // fillRect; setColor uses only the low 24 bits of argb.
        if (alpha == 0 || alpha == 0xFF || w <= 0 || h <= 0) {
            g.setColor(argb);
            g.fillRect(x, y, w, h);
            return;
        }

        // The row is rebuilt when it is missing, too short or holding another colour, and it never
        // shrinks. A cached row 100 wide in the same colour is reused for w 40, and only its first
        // 40 entries are drawn.
        if (alphaRow == null || alphaRow.length < w || alphaRow[0] != argb) {
            alphaRow = new int[Math.max(w, alphaRow == null ? 0 : alphaRow.length)];
            for (int i = 0; i < alphaRow.length; i++) {
                alphaRow[i] = argb;
            }
        }
        for (int row = 0; row < h; row++) {
            // Each row is drawn as a one-pixel-high image with processAlpha set, so the alpha
            // channel blends over what is already drawn.
            g.drawRGB(alphaRow, 0, w, x, y + row, w, 1, true);
        }
    }
}
