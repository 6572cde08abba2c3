/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.TextField (MIDP): an editable text of at most
 * maxSize characters with input constraints. On a Form it is a one-line box; keys typed while it
 * has the focus edit it (digits, '*', '#', clear). Text longer than maxSize is cut to fit.
 * Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

public class TextField extends Item {
    public static final int ANY = 0;
    public static final int NUMERIC = 2;
    public static final int PASSWORD = 0x10000;
    public static final int UNEDITABLE = 0x20000;
    public static final int CONSTRAINT_MASK = 0xFFFF;

    static final int BOX_H = 26;

    private final TextBuffer text;

    public TextField(String label, String text, int maxSize, int constraints) {
        super(label);
        this.text = new TextBuffer(text, maxSize, constraints);
    }

    public String getString() {
        return text.get();
    }

    public void setString(String s) {
        text.set(s);
        changed();
    }

    public int getMaxSize() {
        return text.maxSize;
    }

    public int getConstraints() {
        return text.constraints;
    }

    /** A key while this field has the focus on its Form; true if the text changed. */
    boolean key(int keyCode) {
        return text.key(keyCode);
    }

    int bodyHeight(int width) {
        return BOX_H;
    }

    void paintBody(Graphics g, int x, int y, int width, boolean focused) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y + 1, width, BOX_H - 3);
        g.setColor(focused ? 0x2A5BD7 : 0x8088A0);
        g.drawRect(x, y + 1, width - 1, BOX_H - 3);
        g.setColor(0x101018);
        g.setFont(Font.getDefaultFont());
        String shown = text.shown();
        // Shows the end of a text wider than the box.
        int start = 0;
        while (start < shown.length() && Font.getDefaultFont().substringWidth(shown, start, shown.length() - start) > width - 8) {
            start++;
        }
        g.drawString(shown.substring(start) + (focused ? "|" : ""), x + 4, y + BOX_H / 2, Graphics.LEFT | Graphics.VCENTER);
    }
}
