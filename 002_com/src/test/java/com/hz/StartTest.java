package com.hz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

/**
 * The start: the MIDlet on the runtime stand-in creates its canvas, which paints the title into the
 * LCD and then opens the login menu.
 */
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static boolean anyLit(BufferedImage frame) {
        for (int y = 0; y < frame.getHeight(); y += 2) {
            for (int x = 0; x < frame.getWidth(); x += 2) {
                if ((frame.getRGB(x, y) & 0xFFFFFF) != 0) {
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
        while (!anyLit(p.getLcdFrontbuffer().getCanvas()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("the title is painted", anyLit(p.getLcdFrontbuffer().getCanvas()));

        // The title runs out by itself and the game loop opens the login menu (no stored account).
        while ((UIHandler.getTopUI() == null || UIHandler.getTopUI().getType() != 213) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(GameWorld.STAGE_LOGIN, GameWorld.stage);
        assertEquals(213, UIHandler.getTopUI().getType());
    }
}
