package com.hz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import com.hz.GameMIDlet;
import com.hz.core.Authentication;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.common.Utilities;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;

/** The screen stack and how keys and touches reach a screen's listener. */
public class ScreenInputTest {

    /** Records what the screens report: "action:<type>:<event type of the action widget>", "close". */
    static class Recorder implements UIListener {
        final Vector events = new Vector();

        public void processLayerAction(UIHandler handler, int actionType) {
            GWidget w = handler.getActionGWidget();
            events.addElement("action:" + actionType + ":" + (w == null ? -1 : w.getEventType()));
        }

        public void processLayerClose(UIHandler handler) {
            events.addElement("close");
        }
    }

    @After
    public void closeAll() {
        UIHandler.closeAllUI();
    }

    private static UIHandler open(int type, int subType, Recorder listener) {
        GLinePanel frame = UIHandler.newFrame(120, 100);
        GWindow win = UIHandler.newWindow(2, 110, 90);
        for (int i = 1; i <= 3; i++) {
            win.add(UIHandler.newButton("b" + i, 10 + i, 100));
        }
        win.setFirstFocus();
        frame.add(win);
        UIHandler.finishFrame(frame);
        UIHandler ui = new UIHandler(type, frame);
        ui.setSubType((short) subType);
        ui.setListener(listener);
        UIHandler.addUI(ui);
        return ui;
    }

    @Test
    public void screenStackOpensAndClosesByType() {
        UIHandler a = open(40, 0, null);
        UIHandler b = open(50, 1, null);
        UIHandler c = open(50, 2, null);
        assertSame(c, UIHandler.getTopUI());
        UIHandler.closeUIByType(50, 2);
        assertSame(b, UIHandler.getTopUI());
        UIHandler.addUI(a);                     // reopening brings it to the top
        assertSame(a, UIHandler.getTopUI());
        UIHandler.closeUIByType(40);
        assertSame(b, UIHandler.getTopUI());
        UIHandler.closeUIByType(50);
        assertNull(UIHandler.getTopUI());
        assertTrue(UIHandler.isEmpty());
    }

    /**
     * Up and down move the focus through the window, wrapping at the ends; fire reports the focused
     * widget; the right soft key is "back": the listener hears it, and a screen it leaves open is closed.
     */
    @Test
    public void keysMoveFocusFireAndGoBack() {
        Recorder r = new Recorder();
        UIHandler below = open(40, 0, null);
        UIHandler ui = open(41, 0, r);
        ui.handleKey0(GWidget.KEY_DOWN);        // b1 -> b2
        ui.handleKey0(GWidget.KEY_UP);          // b2 -> b1
        ui.handleKey0(GWidget.KEY_UP);          // b1 -> b3 (wraps)
        ui.handleKey0(GWidget.KEY_FIRE);
        assertEquals("[action:0:13]", r.events.toString());
        assertEquals(2, ui.getGWindowByEventType(2).focusIndex);
        ui.handleKey0(-7);
        assertTrue(r.events.toString(), r.events.toString().matches("\\[action:0:13, action:1:-?\\d+, close]"));
        assertTrue(ui.isClosed());
        assertSame(below, UIHandler.getTopUI());

        // the world menu: each entry fits its cell; the keys move in the grid and fire runs the entry
        UIHandler menu = UIHandler.createWorldGridMenu();
        menu.setListener(r);
        GWindow grid = menu.getGWindowByEventType(21201);
        for (int i = 1; i < grid.getChildNum(); i++) {
            GLabel a = (GLabel) grid.getJavaChild(i - 1);
            GWidget b = grid.getJavaChild(i);
            assertTrue(a.getText(), b.getY() != a.getY() || a.getX() + Utilities.FONT.stringWidth(a.getText()) + 3 <= b.getX());
        }
        menu.handleKey0(GWidget.KEY_DOWN);
        menu.handleKey0(GWidget.KEY_FIRE);
        assertTrue(r.events.toString().endsWith("close, action:0:" + grid.getJavaChild(grid.focusIndex).getEventType() + "]"));

        // a list, then a bar of one button: fire picks the row; Right, then fire, the button
        GLinePanel frame = UIHandler.newFrame(120, 120);
        GWindow list = UIHandler.newWindow(2, 110, 60);
        list.add(UIHandler.newButton("r1", 21, 100));
        list.setFirstFocus();
        frame.add(list);
        frame.add(UIHandler.newButtonBar(3, new String[] {"ok"}, new int[] {22}, 110));
        UIHandler.finishFrame(frame);
        UIHandler bar = new UIHandler(42, frame);
        bar.setListener(r);
        UIHandler.addUI(bar);
        bar.handleKey0(GWidget.KEY_FIRE);
        bar.handleKey0(GWidget.KEY_RIGHT);
        bar.handleKey0(GWidget.KEY_FIRE);
        assertTrue(r.events.toString(), r.events.toString().endsWith("action:0:21, action:0:22]"));
    }

    /** A touch on the second entry of a choice menu reaches its listener with the menu's sub type and that entry. */
    @Test
    public void choiceMenuAnswerByTouchReachesItsListener() {
        final Object[] answer = new Object[2];
        UIListener listener = new Recorder() {
            public void processLayerAction(UIHandler handler, int actionType) {
                // read as UIAction.processChoiceMenuByVectorList reads it
                GWindow win = handler.getGWindowByEventType(2);
                answer[0] = Short.valueOf(handler.getSubType());
                answer[1] = ((Vector) win.getObj()).elementAt(win.focusIndex);
            }
        };
        Vector choices = new Vector();
        choices.addElement("first");
        choices.addElement("second");
        UIHandler menu = UIHandler.createChoiceMenu(new String[] {"Một", "Hai"}, choices, -1, listener, (short) 47, null);
        GWidget second = (GWidget) menu.getGWindowByEventType(2).children.elementAt(1);
        int x = second.getAbsX() + second.getW() / 2;
        int y = second.getAbsY() + second.getH() / 2;
        assertTrue(UIHandler.pointerPressed(x, y));
        assertTrue(UIHandler.pointerReleased(x, y));
        assertEquals(Short.valueOf((short) 47), answer[0]);
        assertEquals("second", answer[1]);
    }

    /**
     * The identity screen's date row opens the form on the date field: what is typed there is the date.
     * Fire picks the focused row (the card type menu), not the "Đóng" of the bar after the list.
     */
    @Test(timeout = 20000)
    public void identityDateRowTypesTheDate() {
        GameMIDlet.display = Display.getDisplay(null);
        Authentication.createIdentifyUI();
        UIHandler identity = UIHandler.getTopUI();
        identity.handleKey0(GWidget.KEY_FIRE);
        assertEquals(59, UIHandler.getTopUI().getSubType());
        UIHandler.getTopUI().close();
        assertSame(identity, UIHandler.getTopUI());
        GWidget row = UIHandler.getTopUI().getGWidgetByEventType(17404);
        final Thread asking = Thread.currentThread();
        new Thread() {                                          // types into the focused field, then OK
            public void run() {
                while (GameForm.currentForm == null || asking.getState() != Thread.State.TIMED_WAITING) {
                    Thread.yield();
                }
                GameForm form = GameForm.currentForm;
                try {
                    java.lang.reflect.Field focus = Form.class.getDeclaredField("focusedItem");
                    focus.setAccessible(true);
                    ((TextField) form.get(focus.getInt(form))).setString("2020");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                form.commandAction(GameForm.cmdOK, form);
            }
        }.start();
        UIHandler.pointerPressed(row.getAbsX() + 4, row.getAbsY() + 4);
        UIHandler.pointerReleased(row.getAbsX() + 4, row.getAbsY() + 4);
        assertEquals("2020", Authentication.current.cardDate);
        assertEquals("", Authentication.current.cardNum);
    }

    /** The merchant search of a dynamic shop: a keyword typed without Vietnamese marks keeps the goods whose names match. */
    @Test(timeout = 20000)
    public void merchantSearchKeywordFiltersTheGoods() {
        GameMIDlet.display = Display.getDisplay(null);
        GameWorld.shopID = 9104;
        Vector goods = new Vector();
        String[] names = {"Kiếm gỗ", "Áo vải", "Kiếm sắt"};
        for (int i = 0; i < names.length; i++) {
            ShopItem si = new ShopItem();
            si.name = names[i];
            si.type = 13;
            si.money3 = 10;
            goods.addElement(si);
        }
        UIHandler shop = UIHandler.createShopItemUI(goods, null, 0);
        GWidget find = shop.getFrameContainer().getJavaChildByEvent(29101);
        Thread player = new Thread() {                          // types the keyword and presses OK
            public void run() {
                while (GameForm.currentForm == null) {
                    Thread.yield();
                }
                GameForm form = GameForm.currentForm;
                ((TextField) form.get(0)).setString("KIEM");
                form.commandAction(GameForm.cmdOK, form);
            }
        };
        player.start();
        int x = find.getAbsX() + find.getW() / 2;
        int y = find.getAbsY() + find.getH() / 2;
        UIHandler.pointerPressed(x, y);
        UIHandler.pointerReleased(x, y);

        Vector shown = new Vector();
        GWindow list = shop.getGWindowByEventType(4212);
        for (int i = 0; i < list.getChildNum(); i++) {
            GWidget row = list.getJavaChild(i);
            if (row.isShow() && row.getObj() instanceof Item) {
                shown.addElement(((Item) row.getObj()).name);
            }
        }
        assertEquals("[Kiếm gỗ, Kiếm sắt]", shown.toString());
    }
}
