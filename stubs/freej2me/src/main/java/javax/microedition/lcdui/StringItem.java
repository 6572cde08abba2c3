/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.StringItem (MIDP): a label and a text, wrapped
 * to the Form's width. Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.util.List;

public class StringItem extends Item {
    private String text;

    public StringItem(String label, String text) {
        super(label);
        this.text = text;
    }

    int bodyHeight(int width) {
        return wrap(text, Font.getDefaultFont(), width).size() * ROW;
    }

    void paintBody(Graphics g, int x, int y, int width, boolean focused) {
        List<String> lines = wrap(text, Font.getDefaultFont(), width);
        g.setColor(0x101018);
        g.setFont(Font.getDefaultFont());
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), x, y + i * ROW + ROW / 2, Graphics.LEFT | Graphics.VCENTER);
        }
    }
}
