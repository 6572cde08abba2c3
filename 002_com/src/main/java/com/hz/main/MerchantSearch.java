/*
 * Adds keyword and category filtering to the shops whose id falls in 9101..9108, plus a refresh
 * control for shop 9107. decorateShop runs once per shop window. It inserts the filter buttons
 * into the frame, shifts and trims the item list, and wraps the window's listener so that the
 * added event types are handled here and every other event passes to the prior listener. The
 * chosen keyword and category live in two static fields shared by all calls. shopRows reads them
 * each time the list is rebuilt, and openShop, the window's close handler and a successful reroll
 * reset them.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * Keyword and category filter controls for the dynamic shops (ids 9101-9108).
 *
 * <p>Two compact buttons are inserted between the tab row and the item list:
 * one holds the keyword, the other narrows equipment categories. The pet egg
 * shop (9107) additionally gets a refresh button. Filtering only changes the
 * rows handed to the list; buy/sell and selection continue through the
 * original list container.</p>
 */
public final class MerchantSearch {
    /**
     * These are the event types for the added buttons. The wrapping listener dispatches on them,
     * and decorateShop treats an existing EVT_FIND child as a sign that the frame is already
     * decorated.
     */
    private static final int EVT_FIND = 29101;
    private static final int EVT_TYPE = 29102;
    private static final int EVT_REROLL = 29103;

    /**
     * These are the menu entries for shop 9104. The index of a picked entry becomes typeFilter,
     * and matchesType maps that index to item types. The final entry clears the filter rather than
     * naming a category, so this array has one element more than WEAPON_SHORT.
     */
    private static final String[] WEAPON_LABELS = {
            "T\u1ea5t c\u1ea3", "Ki\u1ebfm", "\u0110ao", "S\u00fang",
            "Tr\u01b0\u1ee3ng", "Cung / N\u1ecf", "V\u0169 kh\u00ed n\u1eb7ng",
            "Th\u01b0\u01a1ng", "Ph\u00e1p Kh\u00ed", "X\u00f3a l\u1ecdc"
    };
    /**
     * These are the button captions, indexed by typeFilter, where index 0 is the unfiltered state.
     */
    private static final String[] WEAPON_SHORT = {
            "T\u1ea5t c\u1ea3", "Ki\u1ebfm", "\u0110ao", "S\u00fang",
            "Tr\u01b0\u1ee3ng", "Cung", "N\u1eb7ng", "Th\u01b0\u01a1ng", "P.Kh\u00ed"
    };
    /**
     * These are the menu entries for shop 9105, laid out like WEAPON_LABELS: eleven captions from
     * index 0 to 10, then a trailing clear entry.
     */
    private static final String[] GEAR_LABELS = {
            "T\u1ea5t c\u1ea3", "M\u0169", "\u00c1o / Gi\u00e1p", "Qu\u1ea7n", "Gi\u00e0y",
            "\u0110ai", "Th\u1eddi Trang", "Nh\u1eabn", "D\u00e2y chuy\u1ec1n",
            "H\u1ed9 Ph\u00f9", "C\u00e1nh", "X\u00f3a l\u1ecdc"
    };
    private static final String[] GEAR_SHORT = {
            "T\u1ea5t c\u1ea3", "M\u0169", "\u00c1o", "Qu\u1ea7n", "Gi\u00e0y",
            "\u0110ai", "T.Trang", "Nh\u1eabn", "D.Chuy\u1ec1n", "H\u1ed9 Ph\u00f9", "C\u00e1nh"
    };

    /**
     * The filter state is shared by every shop window; volatile makes a write in one thread
     * visible to reads in others.
     */
    private static volatile String keyword = "";
    /**
     * A value of 0 means no category; values from 1 up index the label arrays and the cases in
     * matchesType.
     */
    private static volatile int typeFilter = 0;

    private MerchantSearch() {
    }

    /**
     * Only these eight ids get filter controls and have their rows filtered in shopRows.
     */
    private static boolean isDynamicShop(int shopId) { return shopId >= 9101 && shopId <= 9108; }
    /**
     * Only these two shops show a category button, and shopRows ignores typeFilter for every other
     * shop.
     */
    private static boolean hasTypeFilter(int shopId) { return shopId == 9104 || shopId == 9105; }

    /**
     * Clears any filter left over from a previous shop and always returns false.
     */
    public static boolean openShop(short shopId) { keyword = ""; typeFilter = 0; return false; }
    public static boolean openPetMarket(NPC npc, Object[] args) { return false; }
    public static void attach(UIHandler handler) {}

    public static void decorateShop(final UIHandler ui) {
        if (ui == null) return;
        final short shopId = GameWorld.shopID;
        if (!isDynamicShop(shopId)) return;
        try {
            final GContainer frame = ui.getFrameContainer();
            // Because an existing EVT_FIND child ends the call here, repeated calls neither stack
            // buttons nor wrap the listener twice.
            if (frame == null || frame.getJavaChildByEvent(EVT_FIND) != null) return;

            // The tab window and item list are found by event type, with 20704 used when no 4212
            // window exists; without both, or without a GLabel as the first tab child, nothing is
            // changed.
            GWindow tabs = ui.getGWindowByEventType(240);
            GWindow list = ui.getGWindowByEventType(4212);
            if (list == null) list = ui.getGWindowByEventType(20704);
            if (tabs == null || tabs.getChildNum() <= 0 || list == null) return;
            // The first tab child is kept as the template that installEggRefresh clones for its
            // button.
            GWidget titleWidget = tabs.getJavaChild(0);
            if (!(titleWidget instanceof GLabel)) return;
            final GLabel label = (GLabel) titleWidget;

            // x and y are relative to the frame because the new buttons are added to it, while
            // searchTop returns an absolute y.
            int x = list.getXX() - frame.getXX();
            int y = searchTop(ui, list) - frame.getYY();
            int searchW = list.getW();
            int h = 22;

            // Push the list down to make room for the search row.
            int topPadding = 4;
            // listY is how far the list moves down, so that its top sits below the 22-pixel button
            // row plus 4 pixels. Example: list at 150 and frame at 100 with no taller widgets
            // gives searchTop 152, y 52, and listY = 52+100+22+4-150 = 28.
            int listY = y + frame.getYY() + h + topPadding - list.getYY();
            // A list 40 pixels wide or narrower is replaced as the reference width, so the row
            // spans the frame with 6-pixel margins.
            if (searchW <= 40) { x = 6; searchW = frame.getW() - 12; }
            // The list keeps its bottom edge by giving up the height it moved down, but it never
            // goes below 48 pixels.
            int listH = Math.max(48, list.getH() - listY);
            list.setBounds(list.getX(), list.getY() + listY, list.getW(), listH);
            final boolean egg = shopId == 9107;
            // Egg rows are laid out again before the visibility pass below, so that pass measures
            // their new positions.
            if (egg) layoutEggRows(list);

            // Hide rows that no longer fit and shrink the page size accordingly.
            int childCount = list.getChildNum();
            // A row is hidden when its bottom passes the new height by more than 2 pixels.
            // Example: listH 200 with 41-pixel rows spaced 44 apart keeps rows 0..3, since row 3
            // ends at 173 and row 4 ends at 217. Lists with two or fewer children are skipped.
            if (childCount > 2) {
                int visible = 0;
                for (int i = 0; i < childCount; i++) {
                    GWidget child = list.getJavaChild(i);
                    if (child == null) continue;
                    if (child.getY() + child.getH() <= listH + 2) visible++; else child.setShow(false);
                }
                // The page size changes only when some rows fit and others do not; it is cut to
                // the visible count and the page data is rebuilt.
                if (visible > 0 && visible < childCount) {
                    UIObject uiObject = ui.getUIObject();
                    if (uiObject != null) { uiObject.setPageDisplayNum(visible); uiObject.doResetPageData(); UIHandler.updateDataToShopItemUI(ui); }
                }
            }

            int gap = 5;
            boolean hasType = hasTypeFilter(shopId);
            // The category button takes a third of the width, clamped to 72..104, and the keyword
            // button takes the rest, capped at 112; the pair is then centered. Example: searchW
            // 300 gives typeW 100, total min(112,195) = 112, and x moves right by (300-217)/2 =
            // 41.
            int typeW = hasType ? Math.min(104, Math.max(72, searchW / 3)) : 0;
            int total = searchW - (hasType ? typeW + gap : 0);
            total = Math.min(112, total);
            x += (searchW - (total + (hasType ? typeW + gap : 0))) / 2;
            final GLabel find = makeSearchBox(EVT_FIND, x, y, total, h, findBtnLabel());
            frame.add(find);
            final GLabel type = hasType
                    ? makeSearchBox(EVT_TYPE, x + total + gap, y, typeW, h, typeBtnLabel(shopId))
                    : null;
            if (type != null) frame.add(type);
            if (egg) {
                hideBulkBuyButtons(ui);
                installEggRefresh(ui, frame, label);
            }
            frame.setAbs();

            // The prior listener is captured so that every event other than the three added ones
            // keeps its existing handling.
            final UIListener original = ui.getListener();
            ui.setListener(new UIListener() {
                public void processLayerAction(UIHandler h, int id) {
                    GWidget w = h != null ? h.getActionGWidget() : null;
                    int eventType = w != null ? w.getEventType() : 0;
                    if (eventType == EVT_FIND) { openKeywordDialog(ui, find); return; }
                    if (eventType == EVT_TYPE) { openTypeChoice(ui, shopId, find, type); return; }
                    if (eventType == EVT_REROLL) { doRerollEggs(ui); return; }
                    // For the egg shop, player value 11 is read before and after the original
                    // handler runs. A drop, such as 500 to 400, closes and reopens shop 9107,
                    // while -1, when there is no player, skips the check.
                    int before = egg && GameWorld.myPlayer != null ? GameWorld.myPlayer.get(11) : -1;
                    if (original != null) original.processLayerAction(h, id);
                    if (egg) {
                        // Reopen the egg shop after a purchase so the list is rebuilt.
                        int after = GameWorld.myPlayer != null ? GameWorld.myPlayer.get(11) : -1;
                        if (before >= 0 && after >= 0 && after < before) {
                            ui.close();
                            com.hz.core.ShopItem.openItemShop((short) 9107);
                            return;
                        }
                        // When no reopen happens, the bulk buttons are hidden again after each
                        // egg-shop action that is passed through.
                        hideBulkBuyButtons(ui);
                    }
                }
                // Closing the window resets both filters so that the next shop starts unfiltered,
                // and then the close is forwarded.
                public void processLayerClose(UIHandler h) {
                    keyword = ""; typeFilter = 0;
                    if (original != null) original.processLayerClose(h);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Starts 2 pixels above the list top and moves below the bottom of any shown widget with one
     * of the four event types, then adds 4 pixels of spacing; the result is an absolute y.
     */
    private static int searchTop(UIHandler ui, GWindow list) {
        int y = list.getYY() - 2;
        int[] ids = {4209, 4206, 4207, 4225};
        for (int i = 0; i < ids.length; i++) {
            GWidget w = ui.getGWidgetByEventType(ids[i]);
            if (w != null && w.isShow()) {
                int bottom = w.getYY() + w.getH();
                if (bottom > y) y = bottom;
            }
        }
        return y + 4;
    }
    /**
     * Each call creates a fresh focusable GLabel with its own back and focus color tables, so the
     * buttons share no state.
     */
    private static GLabel makeSearchBox(int eventType, int x, int y, int w, int h, String text) {
        GLabel b = new GLabel(new int[21]);
        b.setEventType(eventType);
        b.setGWidgetSetting(32, true);
        b.setEnableFocus(1);
        b.setBack(new int[]{0, 0x00e1d5b8, 0x00514334}, null, 0);
        b.setFocusColorTable(new int[]{0, 0x00ffdc8a, 0x00514334});
        b.setData(text, 0x00eee8d8, 0x00ffffff, 3);
        b.setBounds(x, y, w, h);
        return b;
    }

    /**
     * Cloning the template keeps its remaining settings; event type, bounds, colors and text are
     * then replaced, and focus is cleared.
     */
    private static GLabel makeFlatBox(GLabel template, int eventType, int x, int y, int w, int h, int back, int border, int labelColor, String text) {
        GLabel b = (GLabel) template.getClone();
        b.setEventType(eventType);
        b.setBounds(x, y, w, h);
        b.setFocus(false);
        b.setBackground(null, -1, -1, 0);
        b.setBack(new int[]{back}, null, 0);
        b.setBorderColor(border);
        b.setLabelColor(labelColor);
        b.setText(text);
        return b;
    }


    /**
     * Lays out each container row in one column of 41-pixel rows, 3 pixels apart, with 4-pixel
     * side margins. lock sits 101 pixels from the right, so the 4224 and 4217 widgets keep fixed
     * spots while 4218 stretches between the icon and them. Example: list width 208 gives W 200,
     * lock 99, and a 4218 width of 42.
     */
    private static void layoutEggRows(GWindow list) {
        int W = list.getW() - 8; int H = 41, gap = 3;
        list.setGridLayout(0, 1);
        for (int i = 0; i < list.getChildNum(); i++) {
            GWidget w = list.getJavaChild(i);
            if (!(w instanceof GContainer)) continue;
            GContainer row = (GContainer) w;
            row.setBounds(4, i * (H + gap), W, H);
            place(row, 4219, 4, 2, 37, 37);
            int lock = W - 101;
            place(row, 4218, 49, 10, lock - 57, 22);
            place(row, 4224, lock, 10, 22, 22);
            place(row, 4217, lock + 26, 10, 68, 22);
        }
    }

    /**
     * A row without the given event type keeps that part of its layout.
     */
    private static void place(GContainer row, int evt, int x, int y, int w, int h) { GWidget c = row.getJavaChildByEvent(evt); if (c != null) c.setBounds(x, y, w, h); }

    /**
     * Reuses the area of button 903. It shrinks to 67 pixels and sits just left of the new refresh
     * button, which takes up to 82 by 26 pixels at the right end of 903's old area, centered
     * vertically. Button 904 grows 19 pixels to the left and ends 3 pixels before 903. Nothing
     * changes unless 903 is a container with a nonzero size and 904 exists.
     */
    private static void installEggRefresh(UIHandler ui, GContainer frame, GLabel template) {
        GWidget refresh = ui.getGWidgetByEventType(903);
        if (!(refresh instanceof GContainer)) return;
        GContainer old = (GContainer) refresh;
        GWidget buy30 = ui.getGWidgetByEventType(904);
        if (buy30 == null || old.getW() <= 0 || old.getH() <= 0) return;
        int w = Math.min(old.getW(), 82);
        int h = Math.min(old.getH(), 26);
        int x = old.getXX() - frame.getXX() + old.getW() - w;
        int y = old.getYY() - frame.getYY() + (old.getH() - h) / 2;
        int nextW = 67, nextX = old.getX() + (old.getW() - w) - nextW;
        old.setBounds(nextX, old.getY(), nextW, old.getH());
        setPageCaption(old, "Sau", 2, 36);
        GWidget prev = ui.getGWidgetByEventType(902);
        if (prev instanceof GContainer) setPageCaption((GContainer) prev, "Tr\u01b0\u1edbc", 34, 48);
        int buyX = buy30.getX() - 19;
        buy30.setBounds(buyX, buy30.getY(), nextX - buyX - 3, buy30.getH());
        GLabel r = makeFlatBox(template, EVT_REROLL, x, y, w, h, 0x001e6582, 0x00dfd5b5,
                0x00ffd966, "L\u00e0m m\u1edbi");
        frame.add(r);
    }

    /**
     * The caption is replaced rather than edited: the first child is hidden and a new label is
     * added at the given x and width, spanning the button's height.
     */
    private static void setPageCaption(GContainer button, String text, int x, int w) {
        if (button.getChildNum() > 0) { GWidget old = button.getJavaChild(0); if (old != null) old.setShow(false); }
        GLabel l = new GLabel(new int[21]); l.setData(text, 0x00eee8d8, 0x00ffffff, 3); l.setBounds(x, 0, w, button.getH()); button.add(l);
    }
    /**
     * Proceeds only when the confirm dialog returns 10. It then sends message 12004 carrying 9109
     * and reads the reply. A first byte of 0 resets the filters and reopens shop 9107; any other
     * value shows the reply's string if that string is not empty.
     */
    private static void doRerollEggs(UIHandler ui) {
        try {
            int ret = UIHandler.waitForTwiceSureUI("L\u00e0m m\u1edbi Tr\u1ee9ng Pet",
                    "X\u00e1c nh\u1eadn l\u00e0m m\u1edbi 10 Tr\u1ee9ng Pet?\n(L\u1ea7n \u0111\u1ea7u h\u00f4m nay mi\u1ec5n ph\u00ed, c\u00e1c l\u1ea7n sau ti\u00eau 100 KNB)", 3);
            if (ret != 10) return;
            Message req = new Message(12004);
            req.putShort((short) 9109);
            if (!MsgHandler.waitForRequest(req)) return;
            Message res = MsgHandler.getReceiveMsg();
            if (res == null) return;
            if (res.getByte() == 0) {
                keyword = ""; typeFilter = 0; if (ui != null) ui.close(); com.hz.core.ShopItem.openItemShop((short) 9107);
            } else {
                String msg = res.getString();
                if (msg != null && msg.length() > 0) UIHandler.alertMessage(msg);
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Does nothing while another form is open. After waitForGameForm returns, a null submission
     * leaves the keyword unchanged, an empty one clears it, and the rows are rebuilt only when
     * something was submitted.
     */
    private static void openKeywordDialog(UIHandler ui, GLabel button) {
        if (GameForm.currentForm != null) return;
        KeywordForm form = new KeywordForm(keyword);
        form.setListener();
        GameForm.waitForGameForm(form);
        if (form.submitted == null) return;
        keyword = form.submitted;
        button.setText(findBtnLabel());
        UIHandler.updateDataToShopItemUI(ui);
    }

    /**
     * logic consumes actionCmd once per call and sets submitted, trimmed, only on OK, so Back
     * leaves it null.
     */
    static final class KeywordForm extends GameForm {
        private final TextField field;
        private String submitted;

        KeywordForm(String current) {
            super(0, "T\u00ecm trong shop");
            cmdOK = new Command("T\u00ecm", Command.OK, 1);
            cmdBack = new Command("Tr\u1edf v\u1ec1", Command.BACK, 2);
            // Holds at most 24 characters and is prefilled with the current keyword.
            field = new TextField("Nh\u1eadp t\u00ean (\u0111\u1ec3 tr\u1ed1ng \u0111\u1ec3 xem t\u1ea5t c\u1ea3)", current, 24, TextField.ANY);
            append(field);
        }

        public void logic() {
            Command cmd = actionCmd;
            actionCmd = null;
            if (cmd == cmdOK) { submitted = field.getString().trim(); backToGame(); }
            else if (cmd == cmdBack) backToGame();
        }
    }

    /**
     * Shows the category menu and maps the picked entry back to its index by label text. The last
     * entry clears both filters and relabels the keyword button, and any other entry sets
     * typeFilter. In both cases the menu closes and the shop rows are rebuilt.
     */
    private static void openTypeChoice(final UIHandler shopUI, final int shopId, final GLabel find, final GLabel type) {
        final String[] labels = shopId == 9104 ? WEAPON_LABELS : GEAR_LABELS;
        try {
            UIHandler.createChoiceMenu(labels, null, -1, new UIListener() {
                public void processLayerAction(UIHandler h, int id) {
                    try {
                        GWidget w = h != null ? h.getActionGWidget() : null;
                        if (w instanceof GLabel) {
                            String v = ((GLabel) w).getText();
                            int idx = indexOf(labels, v);
                            if (idx >= 0) {
                                // The last entry clears both keyword and category.
                                if (idx == labels.length - 1) { keyword = ""; typeFilter = 0; if (find != null) find.setText(findBtnLabel()); }
                                else typeFilter = idx;
                                if (type != null) type.setText(typeBtnLabel(shopId));
                                h.close();
                                UIHandler.updateDataToShopItemUI(shopUI);
                                return;
                            }
                        }
                        // Action id 1 without a matching label closes the menu, and other ids
                        // leave it open.
                        if (id == 1 && h != null) h.close();
                    } catch (Throwable ignored) {
                        if (h != null) h.close();
                    }
                }

                public void processLayerClose(UIHandler h) {}
            }, (short) 0, shopUI);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Performs a linear search with equals and returns -1 when nothing matches or either argument
     * is null.
     */
    private static int indexOf(String[] ss, String v) {
        if (ss == null || v == null) return -1;
        for (int i = 0; i < ss.length; i++) if (ss[i].equals(v)) return i;
        return -1;
    }

    /**
     * Keywords longer than 12 characters show their first 12 plus two dots, so a 15-character
     * keyword loses its last 3.
     */
    private static String findBtnLabel() {
        if (keyword == null || keyword.length() == 0) return "T\u1eeb kh\u00f3a";
        return keyword.length() > 12 ? keyword.substring(0, 12) + ".." : keyword;
    }

    /**
     * An out-of-range typeFilter falls back to the same caption text as index 0.
     */
    private static String typeBtnLabel(int shopId) {
        String[] labels = shopId == 9104 ? WEAPON_SHORT : GEAR_SHORT;
        return typeFilter >= 0 && typeFilter < labels.length
                ? labels[typeFilter] + "  \u25bc" : "T\u1ea5t c\u1ea3  \u25bc";
    }
    /**
     * Hides any label among the four event types whose text contains 99 or 30.
     */
    private static void hideBulkBuyButtons(UIHandler ui) {
        if (ui == null) return;
        try {
            int[] ids = {4208, 4209, 4210, 4211};
            for (int i = 0; i < ids.length; i++) {
                GWidget w = ui.getGWidgetByEventType(ids[i]);
                if (w instanceof GLabel) {
                    String s = ((GLabel) w).getText();
                    if (s != null && (s.indexOf("99") >= 0 || s.indexOf("30") >= 0)) w.setShow(false);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /** Filters the shop rows by the current keyword and category. */
    public static Vector shopRows(Vector rows, UIHandler ui) {
        // Returns the input Vector itself when there is nothing to filter, and otherwise a new
        // Vector.
        if (rows == null || rows.isEmpty()) return rows;
        short shopId = GameWorld.shopID;
        if (!isDynamicShop(shopId)) return rows;
        if (shopId == 9107) hideBulkBuyButtons(ui);
        String q = normalize(keyword);
        int type = hasTypeFilter(shopId) ? typeFilter : 0;
        // Shop 9107 is always copied, so its entries with both maxBuy and allCount at zero are
        // dropped even when no filter is set; non-Item elements are dropped in every copy.
        if (q.length() == 0 && type == 0 && shopId != 9107) return rows;
        Vector out = new Vector();
        int n = rows.size();
        for (int i = 0; i < n; i++) {
            Object o = rows.elementAt(i);
            if (!(o instanceof Item)) continue;
            if (shopId == 9107 && o instanceof ShopItem) {
                ShopItem pet = (ShopItem) o;
                if (pet.maxBuy == 0 && pet.allCount == 0) continue;
            }
            Item item = (Item) o;
            // item.type is masked to 0..255 before it is matched.
            if (type != 0 && !matchesType(shopId, type, item.type & 0xFF)) continue;
            // Both sides are folded by normalize, so case and accents do not matter; for example,
            // a name containing 'Đ' matches a query containing 'd'.
            if (q.length() > 0 && normalize(item.name).indexOf(q) < 0) continue;
            out.addElement(o);
        }
        return out;
    }

    /**
     * Maps a category index to item type codes for each equipment shop. A filter of 0 or less, an
     * unlisted index or any other shop accepts every item.
     */
    private static boolean matchesType(int shopId, int filter, int itemType) {
        if (filter <= 0) return true;
        if (shopId == 9104) {
            switch (filter) {
                case 1: return itemType == 13 || itemType == 14;
                case 2: return itemType == 15 || itemType == 16;
                case 3: return itemType == 19;
                case 4: return itemType >= 21 && itemType <= 23;
                case 5: return itemType == 18;
                case 6: return itemType == 17 || itemType == 20 || itemType == 24;
                case 7: return itemType == 34;
                case 8: return itemType == 35 || itemType == 36;
            }
        } else if (shopId == 9105) {
            switch (filter) {
                case 1: return itemType == 0 || itemType == 1;
                case 2: return itemType == 2 || itemType == 3;
                case 3: return itemType == 4;
                case 4: return itemType == 5;
                case 5: return itemType == 6;
                case 6: return itemType == 7;
                case 7: return itemType == 8;
                case 8: return itemType == 9;
                case 9: return itemType == 10;
                case 10: return itemType == 12;
            }
        }
        return true;
    }

    /**
     * Lowercases each char, folds accented vowels and đ to plain letters, then trims; null or
     * empty input gives the empty string.
     */
    private static String normalize(String s) {
        if (s == null || s.length() == 0) return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = Character.toLowerCase(s.charAt(i));
            sb.append(foldVietnamese(c));
        }
        return sb.toString().trim();
    }

    /**
     * Only lowercase forms are listed, so callers must lowercase first, as normalize does; any
     * other char is returned unchanged.
     */
    private static char foldVietnamese(char c) {
        if (c == '\u0111') return 'd';
        if ("\u00e0\u00e1\u1ea1\u1ea3\u00e3\u00e2\u1ea7\u1ea5\u1ead\u1ea9\u1eab\u0103\u1eb1\u1eaf\u1eb7\u1eb3\u1eb5"
                .indexOf(c) >= 0) return 'a';
        if ("\u00e8\u00e9\u1eb9\u1ebb\u1ebd\u00ea\u1ec1\u1ebf\u1ec7\u1ec3\u1ec5"
                .indexOf(c) >= 0) return 'e';
        if ("\u00ec\u00ed\u1ecb\u1ec9\u0129".indexOf(c) >= 0) return 'i';
        if ("\u00f2\u00f3\u1ecd\u1ecf\u00f5\u00f4\u1ed3\u1ed1\u1ed9\u1ed5\u1ed7\u01a1\u1edd\u1edb\u1ee3\u1edf\u1ee1"
                .indexOf(c) >= 0) return 'o';
        if ("\u00f9\u00fa\u1ee5\u1ee7\u0169\u01b0\u1eeb\u1ee9\u1ef1\u1eed\u1eef"
                .indexOf(c) >= 0) return 'u';
        if ("\u1ef3\u00fd\u1ef5\u1ef7\u1ef9".indexOf(c) >= 0) return 'y';
        return c;
    }

    public static void refreshTrade(UIHandler ui) {
    }

    public static void appendQuery(Message msg, short shopId) {
    }

    public static Object[] scope(Object[] data, UIHandler ui) { return data; }
    public static Vector postedRows(Vector rows, UIHandler ui) { return rows; }

}
