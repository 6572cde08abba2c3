import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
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

    /** A game form: its OK command is a field of the form class it extends. */
    public static class GameLikeForm extends Form {
        public static Command cmdOK = new Command("OK", Command.OK, 1);

        GameLikeForm(String title) {
            super(title);
        }
    }

    /**
     * The keys fire the Form's OK (the one its class names, before a screen command) and back
     * commands; a touch on a choice selects it and tells the listener.
     */
    @Test
    public void commandsAndTouchesReachTheForm() throws Exception {
        Form f = new GameLikeForm("Bán vật phẩm") { };
        f.addCommand(new Command("Bán hết", Command.SCREEN, 2));
        f.addCommand(GameLikeForm.cmdOK);
        f.addCommand(new Command("Trở về", Command.BACK, 2));
        f.setCommandListener((c, d) -> events.add(c.getLabel()));
        f.append(new StringItem("Tin", "Chọn một mục"));
        ChoiceGroup cg = new ChoiceGroup("Loại", ChoiceGroup.EXCLUSIVE, new String[] {"A", "B", "C"}, null);
        f.append(cg);
        f.setItemStateListener(item -> events.add(item.getLabel()));
        Mobile.getDisplay().setCurrent(f);
        Method fire = clientMethod("fireCommand", javax.microedition.lcdui.Displayable.class, boolean.class);
        fire.invoke(null, f, false);
        fire.invoke(null, f, true);

        Method touch = clientMethod("handleFormTouch", JFrame.class, Form.class, int.class, int.class);
        // Screen y of a row: the content box is centred (top at least 20), each row 22 px high.
        int top = Math.max(20, (568 - intField(f, "clientHeight")) / 2) - intField(f, "scrollY");
        java.awt.Rectangle[] bounds = (java.awt.Rectangle[]) field(f, "itemBounds");
        touch.invoke(null, null, f, 100, top + bounds[1].y + 22 + 2 * 22 + 11);
        assertEquals(2, cg.getSelectedIndex());
        assertEquals(List.of("OK", "Trở về", "Loại"), events);
        assertEquals(1, intField(f, "focusedItem"));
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
