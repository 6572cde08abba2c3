/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Alert (MIDP): a message screen shown for
 * the timeout in milliseconds (or until a key, for FOREVER), after which the Displayable given to
 * Display.setCurrent(alert, next) -- or the one shown before it -- returns. Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.util.List;

public class Alert extends Screen {
    public static final int FOREVER = -2;
    private static final int DEFAULT_TIMEOUT = 2000;

    private String text;
    private final AlertType type;
    private int timeout = DEFAULT_TIMEOUT;
    private Display display;
    private Displayable next;
    /** Counts the times the alert was shown, so an old timer does not end a later showing. */
    private int showing;

    public Alert(String title) {
        this(title, null, null, null);
    }

    public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
        this.text = alertText;
        this.type = alertType;
        setTitle(title);
    }

    public void setString(String s) {
        text = s;
        _invalidate();
    }

    public void setTimeout(int time) {
        if (time <= 0 && time != FOREVER) {
            throw new IllegalArgumentException("timeout " + time);
        }
        timeout = time;
    }

    /** Called by Display when the alert becomes current. */
    synchronized void start(Display d, Displayable after) {
        display = d;
        next = after;
        final int mine = ++showing;
        if (timeout != FOREVER) {
            final int wait = timeout;
            Thread t = new Thread(() -> {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
                dismiss(mine);
            }, "lcdui-alert");
            t.setDaemon(true);
            t.start();
        }
    }

    private void dismiss(int which) {
        Display d;
        Displayable after;
        synchronized (this) {
            if (which != showing || display == null || display.getCurrent() != this) {
                return;
            }
            d = display;
            after = next;
        }
        if (after != null) {
            d.setCurrent(after);
        }
    }

    /** Any key ends the alert. */
    public void _keyPressed(int keyCode) {
        int which;
        synchronized (this) {
            which = showing;
        }
        dismiss(which);
    }

    void screenKey(int keyCode) {
        _keyPressed(keyCode);
    }

    int titleColor() {
        return type != null ? type.color : super.titleColor();
    }

    void paintContent(Graphics g, int top, int height) {
        g.setColor(0x101018);
        g.setFont(Font.getDefaultFont());
        List<String> lines = Item.wrap(text, Font.getDefaultFont(), getWidth() - 24);
        int y = top + (height - lines.size() * Item.ROW) / 2;
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), getWidth() / 2, y + i * Item.ROW + Item.ROW / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
