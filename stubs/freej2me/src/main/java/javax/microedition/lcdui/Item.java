/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Item (MIDP): an element of a Form with a label.
 * Laid out plainly in rows of ROW pixels: a label row (when the label is not empty), then the body.
 * Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.util.ArrayList;
import java.util.List;

public abstract class Item {
    /** Height of one text row of a Form. */
    static final int ROW = 22;

    private String label;
    /** The Form holding this item, or null. */
    Form owner;

    Item(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** Tells the owning Form to lay out and repaint again. */
    void changed() {
        Form f = owner;
        if (f != null) {
            f.itemChanged();
        }
    }

    int labelHeight() {
        return label != null && !label.isEmpty() ? ROW : 0;
    }

    int height(int width) {
        return labelHeight() + bodyHeight(width);
    }

    void paint(Graphics g, int x, int y, int width, boolean focused) {
        if (labelHeight() > 0) {
            g.setColor(0x30303A);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString(label, x, y + ROW / 2, Graphics.LEFT | Graphics.VCENTER);
        }
        paintBody(g, x, y + labelHeight(), width, focused);
    }

    abstract int bodyHeight(int width);

    abstract void paintBody(Graphics g, int x, int y, int width, boolean focused);

    /** Splits text into lines no wider than width in font f (at '\n' and between words). */
    static List<String> wrap(String text, Font f, int width) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return lines;
        }
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String tryLine = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && f.stringWidth(tryLine) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(tryLine);
                }
                // A word wider than the line is cut by characters.
                while (line.length() > 1 && f.stringWidth(line.toString()) > width) {
                    int cut = line.length() - 1;
                    while (cut > 1 && f.substringWidth(line.toString(), 0, cut) > width) {
                        cut--;
                    }
                    lines.add(line.substring(0, cut));
                    line.delete(0, cut);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
