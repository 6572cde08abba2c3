package com.hz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

import com.hz.gui.GContainer;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.ZoomHandler;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

/**
 * The start: the MIDlet on the runtime stand-in creates its canvas, which paints the title and its
 * filling bar into the LCD and then opens the login menu; touches on the canvas reach its screens.
 */
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static boolean anyLit(BufferedImage frame, int rgb) {
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if ((frame.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startAppShowsTheCanvasAndPaintsTheTitle() throws Exception {
        MobilePlatform p = new MobilePlatform(240, 320);
        p.dataPath = tmp.getRoot().getPath() + File.separator;
        Mobile.setPlatform(p, () -> { });
        MobilePlatform.isLibretro = true;

        GameMIDlet midlet = new GameMIDlet();
        midlet.startApp();
        assertSame(GameCanvas.instance, Mobile.getDisplay().getCurrent());

        long end = System.currentTimeMillis() + 10000;
        while (!anyLit(p.getLcdFrontbuffer().getCanvas(), 0xE1D5B8) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the title's bar fills", anyLit(p.getLcdFrontbuffer().getCanvas(), 0xE1D5B8));

        // The title runs out by itself and the game loop opens the login menu (no stored account).
        while ((UIHandler.getTopUI() == null || UIHandler.getTopUI().getType() != 213) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(GameWorld.STAGE_LOGIN, GameWorld.stage);
        assertEquals(213, UIHandler.getTopUI().getType());

        end = System.currentTimeMillis() + 10000;
        // the X of a title-less menu leaves its first row to the touch
        final Vector heard = new Vector();
        UIHandler menu = UIHandler.createChoiceMenu(new String[] {"Một", "Hai"}, null, -1, new UIListener() {
            public void processLayerAction(UIHandler handler, int actionType) {
                heard.addElement(actionType + ":" + handler.getGWindowByEventType(2).focusIndex);
            }

            public void processLayerClose(UIHandler handler) {
            }
        }, (short) 0, null);
        tapTopRight(menu, heard, end);
        assertEquals("[0:0]", heard.toString());
        menu.close();
        // nor the text of a message window with buttons (type 15)
        UIHandler msg = UIHandler.createAreaMessageWin("\u0110i\u1EC3m: 0", new String[] {"\u0110\u00F3ng"}, null, null, (byte) 0, null);
        tapTopRight(msg, null, System.currentTimeMillis() + 1000);
        assertFalse(msg.isClosed());
        msg.close();
        // the X closes a screen at every tap, a second one on the same pixel too
        for (int i = 0; i < 2; i++) {
            UIHandler ui = UIHandler.createTouristUI();
            tapTopRight(ui, null, end);
            assertTrue("tap " + i, ui.isClosed());
        }
    }

    /** Taps the frame's top right corner, where the X is, and waits for an answer or the close. */
    private static void tapTopRight(UIHandler ui, Vector heard, long end) throws Exception {
        GContainer f = ui.getFrameContainer();
        // game pixels to the canvas's
        int x = (Math.min(f.getXX() + f.getW(), GameCanvas.SCREEN_WIDTH) - 22) * ZoomHandler.SOURCE_WIDTH / GameCanvas.SCREEN_WIDTH;
        int y = (f.getYY() + 12) * ZoomHandler.SOURCE_HEIGHT / GameCanvas.SCREEN_HEIGHT;
        MobilePlatform.pointerPressed(x, y);
        MobilePlatform.pointerReleased(x, y);
        while (!ui.isClosed() && (heard == null || heard.isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
