/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Form (MIDP plus the FreeJ2ME members the
 * desktop client reads: the public listener and the private focusedItem, itemBounds, scrollY and
 * clientHeight).
 */
package javax.microedition.lcdui;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MIDP's Form, this stub has no Form(String, Item[]) constructor, no append(String) or
 * append(Image), and no insert, set, delete or deleteAll, so its items can only be added and never
 * removed or replaced.
 */
public class Form extends Screen {
    private static final int MARGIN = 8;
    private static final int GAP = 6;

    public ItemStateListener listener;

    private final List<Item> items = new ArrayList<>();
    private int focusedItem = -1;
    private Rectangle[] itemBounds = new Rectangle[0];
    private int scrollY;
    private int clientHeight;
    private int contentHeight;

    public Form(String title) {
        setTitle(title);
    }

    public int append(Item item) {
        int index;
        synchronized (items) {
            claim(item);
            items.add(item);
            index = items.size() - 1;
            if (focusedItem < 0) {
                focusedItem = 0;
            }
        }
        itemChanged();
        return index;
    }

    public Item get(int itemNum) {
        synchronized (items) {
            return items.get(itemNum);
        }
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public void setItemStateListener(ItemStateListener l) {
        listener = l;
    }

    private void claim(Item item) {
        if (item == null) {
            throw new NullPointerException("item");
        }
        if (item.owner != null) {
            throw new IllegalStateException("item already on a Form");
        }
        item.owner = this;
    }

    /** Display.setCurrentItem: the focus goes to the item (one of this form's). */
    void focus(Item item) {
        synchronized (items) {
            focusedItem = items.indexOf(item);
        }
        itemChanged();
    }

    /** An item changed (or the items did): lay out again and repaint. */
    void itemChanged() {
        layout();
        _invalidate();
    }

    private void notifyStateChanged(Item it) {
        ItemStateListener l = listener;
        if (l != null) {
            l.itemStateChanged(it);
        }
    }

    private void layout() {
        synchronized (items) {
            int w = getWidth() - 2 * MARGIN;
            Rectangle[] b = new Rectangle[items.size()];
            int y = 0;
            for (int i = 0; i < b.length; i++) {
                int h = items.get(i).height(w);
                b[i] = new Rectangle(MARGIN, y, w, h);
                y += h + GAP;
            }
            contentHeight = b.length == 0 ? 0 : y - GAP;
            clientHeight = Math.min(contentHeight, getHeight() - 2 * BAR_H);
            itemBounds = b;
            scrollY = Math.max(0, Math.min(scrollY, contentHeight - clientHeight));
        }
    }

    private int contentTop() {
        return Math.max(20, (getHeight() - clientHeight) / 2);
    }

    void screenKey(int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            synchronized (items) {
                layout();
                moveFocus(keyCode == -1 ? -1 : 1);
            }
            _invalidate();
            return;
        }
        Item focused;
        synchronized (items) {
            focused = focusedItem >= 0 && focusedItem < items.size() ? items.get(focusedItem) : null;
        }
        if (keyCode == -5) {
            // Fire acts on a choice only; on text it does nothing, so a stray touch never confirms.
            if (focused instanceof ChoiceGroup && ((ChoiceGroup) focused).size() > 0) {
                ((ChoiceGroup) focused).selectHighlighted();
                notifyStateChanged(focused);
            }
        } else if (focused instanceof TextField && ((TextField) focused).key(keyCode)) {
            focused.changed();
            notifyStateChanged(focused);
        }
    }

    /** Moves the focus one step; a ChoiceGroup's own rows come first. Keeps the focus in view. */
    private void moveFocus(int dir) {
        Item focused = focusedItem >= 0 && focusedItem < items.size() ? items.get(focusedItem) : null;
        if (focused instanceof ChoiceGroup && ((ChoiceGroup) focused).moveHighlight(dir)) {
            scrollIntoView();
            return;
        }
        int next = focusedItem + dir;
        if (next >= 0 && next < items.size()) {
            focusedItem = next;
            Item it = items.get(next);
            if (it instanceof ChoiceGroup) {
                ((ChoiceGroup) it).highlightFrom(dir);
            }
            scrollIntoView();
        } else {
            // At either end the content itself scrolls, so text past the last item can be read.
            scrollY = Math.max(0, Math.min(scrollY + dir * Item.ROW, contentHeight - clientHeight));
        }
    }

    private void scrollIntoView() {
        if (focusedItem < 0 || focusedItem >= itemBounds.length) {
            return;
        }
        Rectangle r = itemBounds[focusedItem];
        int top = r.y;
        int bottom = r.y + r.height;
        Item it = items.get(focusedItem);
        if (it instanceof ChoiceGroup) {
            top = r.y + ((ChoiceGroup) it).highlightedRowTop();
            bottom = top + Item.ROW;
        }
        if (top < scrollY) {
            scrollY = top;
        } else if (bottom > scrollY + clientHeight) {
            scrollY = bottom - clientHeight;
        }
    }

    void paintContent(Graphics g, int areaTop, int areaHeight) {
        synchronized (items) {
            layout();
            int top = contentTop();
            g.setClip(0, top, getWidth(), clientHeight);
            for (int i = 0; i < items.size() && i < itemBounds.length; i++) {
                Rectangle r = itemBounds[i];
                int y = top + r.y - scrollY;
                if (y + r.height < top || y > top + clientHeight) {
                    continue;
                }
                boolean focused = i == focusedItem;
                if (focused) {
                    g.setColor(0xDDE6FF);
                    g.fillRect(r.x - 4, y - 2, r.width + 8, r.height + 4);
                }
                items.get(i).paint(g, r.x, y, r.width, focused);
            }
        }
    }
}
