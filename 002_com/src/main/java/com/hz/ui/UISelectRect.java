/*
 * Draws a pulsing selection frame on the shared GameCanvas graphics. Callers set the rectangle
 * with setPos and setSize, or with setBounds from a widget's vm data, then call draw each frame.
 * Each call advances a counter that grows the frame outward by up to two pixels before it snaps
 * back.
 */
package com.hz.ui;

import com.hz.gui.GWidget;
import com.hz.gui.IGTopDraw;
import com.hz.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class UISelectRect implements IGTopDraw {
    int curCounter;
    int h;
    boolean isShow;
    byte type = 0;
    int w;
    int x;
    int y;
    public static final byte TYPE_DEFAULT = 0;
    public static final byte TYPE_SUIT = 1;

    public UISelectRect(byte s_type) {
        this.isShow = true;
        this.curCounter = 0;
        this.type = s_type;
    }

    /**
     * Draws three nested outlines one pixel apart: the innermost and outermost in color_low, the
     * middle one in color_high.
     */
    public static void drawCursor(Graphics g, int x, int y, int wid, int hei, int color_low, int color_high) {
        g.setColor(color_low);
        g.drawRect(x, y, wid, hei);
        g.drawRect(x - 2, y - 2, wid + 4, hei + 4);
        g.setColor(color_high);
        g.drawRect(x - 1, y - 1, wid + 2, hei + 2);
    }

    public void draw() {
        Graphics g = GameCanvas.g;
        if (this.w > 0 && this.h > 0 && isShow()) {
            switch (this.type) {
                case TYPE_DEFAULT /*0*/:
                    // Only TYPE_DEFAULT draws. After the increment the counter runs 1 to 14, so
                    // counter/5 is 0 for 1-4, 1 for 5-9 and 2 for 10-14, then it resets. At 2 the
                    // frame starts at x-1 with width w+2.
                    this.curCounter++;
                    int counter = this.curCounter / 5;
                    if (this.curCounter == 14) {
                        this.curCounter = 0;
                    }
                    drawCursor(g, (this.x + 1) - counter, (this.y + 1) - counter, (this.w + (counter << 1)) - 2, (this.h + (counter << 1)) - 2, 16716288, 14810623);
                    return;
                default:
                    return;
            }
        }
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setBounds(GWidget widget) {
        if (widget != null) {
            int[] data = widget.getVmData();
            setPos(data[17] + data[6], data[18] + data[7]);
            setSize(data[4], data[5]);
        }
    }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setSize(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
