/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.ChoiceGroup (MIDP): a list of choices on a Form,
 * one row of ROW pixels each under the label row. type is EXCLUSIVE, MULTIPLE or POPUP;
 * highlightedIndex is the row the keys point at while the group has the focus. Not the real
 * FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGroup extends Item implements Choice {
    private int type;
    private int highlightedIndex;
    private final List<String> strings = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();

    public ChoiceGroup(String label, int choiceType) {
        super(label);
        if (choiceType != EXCLUSIVE && choiceType != MULTIPLE && choiceType != POPUP) {
            throw new IllegalArgumentException("choice type " + choiceType);
        }
        type = choiceType;
    }

    public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements) {
        this(label, choiceType);
        for (int i = 0; i < stringElements.length; i++) {
            append(stringElements[i], imageElements != null ? imageElements[i] : null);
        }
    }

    public synchronized int size() {
        return strings.size();
    }

    public synchronized String getString(int elementNum) {
        return strings.get(elementNum);
    }

    /** Appends a choice (images are not shown); the first choice of a single-choice group is selected. */
    public int append(String stringPart, Image imagePart) {
        if (stringPart == null) {
            throw new NullPointerException("stringPart");
        }
        int index;
        synchronized (this) {
            strings.add(stringPart);
            selected.add(type != MULTIPLE && strings.size() == 1);
            index = strings.size() - 1;
        }
        changed();
        return index;
    }

    public synchronized boolean isSelected(int elementNum) {
        return selected.get(elementNum);
    }

    /** The selected choice of an EXCLUSIVE or POPUP group; -1 for MULTIPLE or none. */
    public synchronized int getSelectedIndex() {
        return type == MULTIPLE ? -1 : selected.indexOf(Boolean.TRUE);
    }

    /** MULTIPLE sets one flag; the other types select elementNum alone (false is ignored there). */
    public void setSelectedIndex(int elementNum, boolean sel) {
        synchronized (this) {
            if (elementNum < 0 || elementNum >= strings.size()) {
                throw new IndexOutOfBoundsException("element " + elementNum);
            }
            if (type == MULTIPLE) {
                selected.set(elementNum, sel);
            } else if (sel) {
                for (int i = 0; i < selected.size(); i++) {
                    selected.set(i, i == elementNum);
                }
            }
        }
        changed();
    }

    /** Up (-1) or down (+1) inside the group; false at its end, so the Form moves the focus on. */
    synchronized boolean moveHighlight(int dir) {
        int next = highlightedIndex + dir;
        if (next < 0 || next >= strings.size()) {
            return false;
        }
        highlightedIndex = next;
        return true;
    }

    /** Entering the group going down starts at its first row, going up at its last. */
    synchronized void highlightFrom(int dir) {
        highlightedIndex = dir > 0 ? 0 : Math.max(0, strings.size() - 1);
    }

    /** Selects (or for MULTIPLE toggles) the highlighted choice. */
    void selectHighlighted() {
        int h;
        boolean now;
        synchronized (this) {
            h = Math.min(highlightedIndex, strings.size() - 1);
            now = type != MULTIPLE || !selected.get(h);
        }
        setSelectedIndex(h, now);
    }

    /** Top of the highlighted row inside the item. */
    synchronized int highlightedRowTop() {
        return labelHeight() + highlightedIndex * ROW;
    }

    synchronized int bodyHeight(int width) {
        return strings.size() * ROW;
    }

    synchronized void paintBody(Graphics g, int x, int y, int width, boolean focused) {
        g.setFont(Font.getDefaultFont());
        for (int i = 0; i < strings.size(); i++) {
            int top = y + i * ROW;
            if (focused && i == highlightedIndex) {
                g.setColor(0xB8CCFF);
                g.fillRect(x, top, width, ROW);
            }
            g.setColor(0x2A2A40);
            int mid = top + ROW / 2;
            if (type == MULTIPLE) {
                g.drawRect(x + 4, mid - 6, 12, 12);
                if (selected.get(i)) {
                    g.fillRect(x + 7, mid - 3, 7, 7);
                }
            } else {
                g.drawArc(x + 4, mid - 6, 12, 12, 0, 360);
                if (selected.get(i)) {
                    g.fillArc(x + 7, mid - 3, 7, 7, 0, 360);
                }
            }
            g.setColor(0x101018);
            g.drawString(strings.get(i), x + 24, mid, Graphics.LEFT | Graphics.VCENTER);
        }
    }
}
