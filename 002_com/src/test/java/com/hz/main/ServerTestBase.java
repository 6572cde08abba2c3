package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

import com.hz.actor.ListPlayer;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.GameServer;

/**
 * Starts the server stand-in on a loopback port for each test and points the game at it; logs in,
 * creates a character and enters the world through the game's own classes.
 */
public abstract class ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0).start();
        System.setProperty("pvtk.server", "127.0.0.1:" + server.getPort());
        // The remembered login is saved in a record store under the platform's data folder.
        MobilePlatform p = new MobilePlatform(240, 320);
        p.dataPath = tmp.getRoot().getPath() + File.separator;
        Mobile.setPlatform(p, null);
        WorldMessage.getInstance();                             // the world's message lines, made at the start
    }

    @After
    public void stopServer() {
        MsgHandler.closeConnect();
        UIHandler.closeAllUI();
        server.stop();
        System.clearProperty("pvtk.server");
    }

    /** Logs in as the login screen does (type 1 registers first) and gives the first line. */
    static ServerInfo login(String user, String password, byte type) {
        GameWorld.tempUsername = user;
        GameWorld.tempPassword = password;
        GameWorld.doLoginServer(type);
        Vector areas = ServerInfo.gameAreaList;
        if (areas == null) {
            return null;
        }
        assertEquals(1, areas.size());
        Vector lines = ((ServerInfo) areas.elementAt(0)).getLineList();
        assertTrue(lines.size() > 0);
        return (ServerInfo) lines.elementAt(0);
    }

    /** Opens the line and creates a character in the first slot, as the creation screen sends it. */
    static ListPlayer createCharacter(ServerInfo line, String name) {
        assertTrue(UIAction.doPlayerListMsg(null, line, true));
        ListPlayer p = new ListPlayer();
        p.setName(name);
        p.setSex((byte) 1);
        p.setRace((byte) 0);
        p.initJobByRace(1);
        p.setModel((byte) 0);
        GameCanvas.gAction = 0;
        assertTrue(MsgHandler.waitForRequest(MsgHandler.createAddPlayerMsg(p)));
        ListPlayer made = GameCanvas.getCharListPlayer(0);
        assertEquals(name, made.getName());
        assertEquals(p.getJob(), made.getJob());
        return made;
    }

    static void enterWorld(String user) {
        ListPlayer c = createCharacter(login(user, "secret", (byte) 1), user);
        GameWorld.createMyPlayer(c.getId());
        GameWorld.changeStage(GameWorld.STAGE_ENTER);
        assertEquals(GameWorld.STAGE_WORLD, GameWorld.stage);
        assertEquals(user, GameWorld.myPlayer.getName());
    }
}
