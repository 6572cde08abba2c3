/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.TextBox (MIDP): a screen editing one text of at
 * most maxSize characters. Painted as a box of wrapped text; digits, '*', '#' and clear edit it,
 * fire fires the first command. Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.util.List;

public class TextBox extends Screen {
    private final TextBuffer text;

    public TextBox(String title, String text, int maxSize, int constraints) {
        this.text = new TextBuffer(text, maxSize, constraints);
        setTitle(title);
    }

    public String getString() {
        return text.get();
    }

    public void setString(String s) {
        text.set(s);
        _invalidate();
    }

    public int getConstraints() {
        return text.constraints;
    }

    void screenKey(int keyCode) {
        if (keyCode == -5) {
            doLeftCommand();
        } else if (text.key(keyCode)) {
            _invalidate();
        }
    }

    void paintContent(Graphics g, int top, int height) {
        int x = 8;
        int w = getWidth() - 16;
        g.setColor(0xFFFFFF);
        g.fillRect(x, top + 8, w, height - 16);
        g.setColor(0x2A5BD7);
        g.drawRect(x, top + 8, w - 1, height - 17);
        g.setColor(0x101018);
        g.setFont(Font.getDefaultFont());
        List<String> lines = Item.wrap(text.shown() + "|", Font.getDefaultFont(), w - 12);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), x + 6, top + 14 + i * Item.ROW, Graphics.LEFT | Graphics.TOP);
        }
    }
}
