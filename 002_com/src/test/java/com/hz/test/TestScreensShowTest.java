/*
 * Finds the top-level classes compiled into com/hz/test/ui, calls each public static no-argument
 * void method, and checks that the call leaves a screen on top of UIHandler's stack that paints
 * something other than black into an off-screen image. The stack is emptied before each call and
 * after the test, and GameWorld gets a player with a sprite before any call runs.
 */
package com.hz.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

/** The test screens of com/hz/test/ui build, open through UIHandler and paint. */
public class TestScreensShowTest {

    @After
    public void closeAll() {
        UIHandler.closeAllUI();
    }

    /** Something other than the black background was painted. */
    private static boolean painted(Image img) {
        int[] row = new int[img.getWidth()];
        for (int y = 0; y < img.getHeight(); y++) {
            img.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                // Masking off alpha means an opaque black pixel, 0xFF000000, still counts as
                // background.
                if ((row[x] & 0xFFFFFF) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every screen entry (a public static void method without arguments) of every class opens a screen that paints. */
    @Test
    public void everyTestScreenOpensAndPaints() throws Exception {
        Player me = new Player();                               // TestGameIcon shows the player's sprite
        me.setIcon1(1);
        me.refreshWorldSprite();
        GameWorld.myPlayer = me;
        // new File(URI) accepts only a file: URI, so the test classes must sit in a directory, not
        // inside a jar.
        File dir = new File(TestScreensShowTest.class.getResource("/com/hz/test/ui/").toURI());
        Vector shown = new Vector();
        String[] files = dir.list();
        for (int i = 0; i < files.length; i++) {
            // Names with $ are nested or anonymous classes; they are skipped along with files that
            // are not classes.
            if (!files[i].endsWith(".class") || files[i].indexOf('$') >= 0) {
                continue;
            }
            // Drops the six characters of ".class", so a name like Foo.class becomes Foo.
            Class c = Class.forName("com.hz.test.ui." + files[i].substring(0, files[i].length() - 6));
            Method[] methods = c.getDeclaredMethods();
            boolean screen = false;
            for (int j = 0; j < methods.length; j++) {
                Method m = methods[j];
                int mod = m.getModifiers();
                if (!Modifier.isPublic(mod) || !Modifier.isStatic(mod) || m.getParameterTypes().length > 0
                        || m.getReturnType() != void.class) {
                    continue;
                }
                // Emptying the stack first makes getTopUI the screen this entry opened, not one
                // left over from an earlier entry.
                UIHandler.closeAllUI();
                m.invoke(null);
                UIHandler ui = UIHandler.getTopUI();
                assertTrue(c.getSimpleName() + "." + m.getName() + " opens a screen", ui != null);
                Image img = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
                Graphics g = img.getGraphics();
                GameCanvas.g = g;                               // as the canvas sets it before painting
                g.setColor(0);
                // The black fill is the background that painted() compares against.
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                UIHandler.drawAll(g);
                assertTrue(c.getSimpleName() + "." + m.getName() + " paints", painted(img));
                screen = true;
            }
            assertTrue(c.getSimpleName() + " has a screen", screen);
            shown.addElement(c);
        }
        // Sixteen or more classes must be found, so a short listing of the folder fails the test.
        assertTrue(shown.toString(), shown.size() >= 16);
    }
}
