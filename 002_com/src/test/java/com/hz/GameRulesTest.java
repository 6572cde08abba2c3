package com.hz;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;
import com.hz.ui.XmlParse;

/** The game's layout and attribute rules that its screens and requests rest on. */
public class GameRulesTest {

    /**
     * A layout stream as createUIFromXML reads it: an empty widget library, then a window with a
     * label whose bounds use checkInt's encoded offsets (font lines, screen fractions).
     */
    @Test
    public void layoutBoundsExpandEncodedOffsets() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);                       // widget library: none
        out.writeByte(53);                      // GWindow
        out.writeByte(1);                       // one attribute: event type 7
        out.writeByte(GWidget.VM_EVENT);
        out.writeInt(7);
        out.writeByte(0);                       // no methods
        out.writeByte(1);                       // one child
        out.writeByte(4);                       // GLabel, event type 8
        out.writeByte(1);
        out.writeByte(GWidget.VM_EVENT);
        out.writeInt(8);
        out.writeByte(1);                       // one method: setBounds
        out.writeByte(XmlParse.ATTR_SET_BOUNDS);
        out.writeInt(11200005);                 // 5 + one font line + half the screen width
        out.writeInt(-11003);                   // -3 + the whole screen height: the sign stays on the base
        out.writeInt(40);                       // plain
        out.writeInt(1000);                     // a fraction 0/1 counts for nothing: 0
        out.writeByte(0);

        UIHandler ui = new UIHandler(900);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(0, XmlParse.parseGWidgetLib(ui, in).size());
        GWidget root = XmlParse.parseUI(ui, in);
        assertEquals(-1, in.read());
        GWidget label = ui.getGWidgetByEventType(8);
        assertEquals(root, label.getParent());
        assertEquals(5 + Utilities.FONT_HEIGHT + GameCanvas.SCREEN_WIDTH / 2, label.getX());
        assertEquals(-3 + GameCanvas.SCREEN_HEIGHT, label.getY());
        assertEquals(40, label.getW());
        assertEquals(0, label.getH());
    }

    /** Strength: base, plus flat powers of worn items, then their percent; broken items count for nothing. */
    @Test
    public void wornEquipmentRaisesAttributesUnlessBroken() {
        Player p = new Player();
        p.str = 10;
        p.bag = new PlayerBag();
        Item weapon = new Item();
        weapon.power1 = 1;                      // strength +5
        weapon.powerValue1 = 5;
        weapon.durability = 10;
        p.bag.setItem(weapon, Player.SLOT_WEAPON);
        Item ring = new Item();
        ring.power2 = 2;                        // strength +50%
        ring.powerValue2 = 50;
        ring.durability = 10;
        p.bag.setItem(ring, 0);
        assertEquals(22, p.get(6));
        weapon.durability = 0;
        assertEquals(15, p.get(6));
    }
}
