/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Screen (MIDP): the high-level screens (Form,
 * TextBox). Painted plainly: a title band, the content, and the soft key bar (BAR_H high) at
 * the bottom whose left third fires the first command, right third the last, middle = select.
 * Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

public abstract class Screen extends Displayable {

    /** Soft keys fire commands; other keys go to the screen's own navigation. */
    public void _keyPressed(int keyCode) {
        if (keyCode == -6) {
            doLeftCommand();
        } else if (keyCode == -7) {
            doRightCommand();
        } else {
            screenKey(keyCode);
        }
    }

    /** Held arrow and clear keys keep acting. */
    public void _keyRepeated(int keyCode) {
        if (keyCode == -1 || keyCode == -2 || keyCode == -8) {
            screenKey(keyCode);
        }
    }

    /** Only the soft key bar takes touches on a screen. */
    public void _pointerPressed(int x, int y) {
        int h = getHeight();
        int w = getWidth();
        if (y < h - BAR_H) {
            return;
        }
        if (x < w / 3) {
            doLeftCommand();
        } else if (x >= w - w / 3) {
            doRightCommand();
        } else {
            screenKey(-5);
        }
    }

    /** A key other than the soft keys (device codes, '0'..'9', '*', '#'). */
    abstract void screenKey(int keyCode);

    /** Paints the content between the title band and the soft key bar. */
    abstract void paintContent(Graphics g, int top, int height);

    void paintScreen(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xF4F4F8);
        g.fillRect(0, 0, w, h);
        g.setClip(0, BAR_H, w, h - 2 * BAR_H);
        paintContent(g, BAR_H, h - 2 * BAR_H);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);
        g.setColor(0x2C3452); // title band
        g.fillRect(0, 0, w, BAR_H);
        String title = getTitle();
        if (title != null) {
            g.setColor(0xFFFFFF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(title, w / 2, BAR_H / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        paintCommandBar(g, h - BAR_H);
    }
}
