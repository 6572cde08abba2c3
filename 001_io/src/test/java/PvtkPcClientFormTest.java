import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;
import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

/** The client's Form handling (commands, touches) on the runtime stand-in, headless. */
public class PvtkPcClientFormTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void platform() throws Exception {
        MobilePlatform p = new MobilePlatform(320, 568);
        p.dataPath = Files.createTempDirectory("pvtk-form").toString() + "/";
        Mobile.setPlatform(p, () -> { });
    }

    private static Method clientMethod(String name, Class<?>... types) throws Exception {
        Method m = PvtkPcClient.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    @Test
    public void fireCommandPicksTheFormsOkAndBackCommands() throws Exception {
        Form f = new Form("Bán vật phẩm");
        Command ok = new Command("OK", Command.OK, 1);
        Command back = new Command("Trở về", Command.BACK, 2);
        Command all = new Command("Bán hết", Command.SCREEN, 2);
        f.addCommand(ok);
        f.addCommand(back);
        f.addCommand(all);
        f.setCommandListener((c, d) -> events.add(c.getLabel()));
        Mobile.getDisplay().setCurrent(f);
        Method fire = clientMethod("fireCommand", javax.microedition.lcdui.Displayable.class, boolean.class);
        fire.invoke(null, f, false);
        fire.invoke(null, f, true);
        assertEquals(List.of("OK", "Trở về"), events);
        // The soft keys of the runtime put the escape command on the right as well.
        MobilePlatform.keyPressed(-7);
        MobilePlatform.keyReleased(-7);
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(20);
        }
        assertEquals("Trở về", events.get(2));
    }

    @Test
    public void touchesReachTheItemUnderThePointer() throws Exception {
        Form f = new Form("Chọn");
        f.append(new StringItem("Tin", "Chọn một mục"));
        ChoiceGroup cg = new ChoiceGroup("Loại", ChoiceGroup.EXCLUSIVE, new String[] {"A", "B", "C"}, null);
        f.append(cg);
        TextField tf = new TextField("Tên", "", 12, TextField.ANY);
        f.append(tf);
        f.setItemStateListener(item -> events.add(item.getLabel()));
        Mobile.getDisplay().setCurrent(f);

        Method touch = clientMethod("handleFormTouch", JFrame.class, Form.class, int.class, int.class);
        // Screen y of a row: the content box is centred (top at least 20), each row 22 px high.
        int top = Math.max(20, (568 - intField(f, "clientHeight")) / 2) - intField(f, "scrollY");
        java.awt.Rectangle[] bounds = (java.awt.Rectangle[]) field(f, "itemBounds");
        touch.invoke(null, null, f, 100, top + bounds[1].y + 22 + 2 * 22 + 11);
        assertEquals(2, cg.getSelectedIndex());
        assertEquals(List.of("Loại"), events);
        assertEquals(1, intField(f, "focusedItem"));

        int fieldY = top + bounds[2].y + 30;
        touch.invoke(null, null, f, 100, fieldY);
        assertEquals(2, intField(f, "focusedItem"));
        // The runtime paints the focus highlight where the client mapped the touch.
        assertEquals(0xDDE6FF, waitForPixel(5, fieldY, 0xDDE6FF));
        // With the TextField focused, keypad digits go into it.
        MobilePlatform.keyPressed('7');
        MobilePlatform.keyReleased('7');
        for (int i = 0; i < 100 && tf.getString().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("7", tf.getString());
        Item focused = f.get(intField(f, "focusedItem"));
        assertSame(tf, focused);
    }

    private static int waitForPixel(int x, int y, int want) throws InterruptedException {
        int rgb = 0;
        for (int i = 0; i < 100 && rgb != want; i++) {
            Thread.sleep(20);
            rgb = Mobile.getPlatform().getLcdFrontbuffer().getCanvas().getRGB(x, y) & 0xFFFFFF;
        }
        return rgb;
    }

    private static Object field(Object o, String name) throws Exception {
        Field fl = Form.class.getDeclaredField(name);
        fl.setAccessible(true);
        return fl.get(o);
    }

    private static int intField(Object o, String name) throws Exception {
        return (Integer) field(o, name);
    }
}
