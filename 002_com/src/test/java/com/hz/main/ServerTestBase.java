package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GWidget;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.GameServer;
import pvtk.server.Hero;
import pvtk.server.Session;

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
        assertEquals(2, areas.size());                          // the second asks a code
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
        p.initJobByRace(0);                                     // Kiếm sĩ, job 1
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

    /** Fights battle battleID (or the map monster of that id) to its end. */
    static void fight(int battleID) {
        assertTrue(GameWorld.toBattle((short) battleID));
        fightToEnd();
    }

    /** Fights the battle begun on auto-fight, frame by frame as the game does, to its end. */
    static void fightToEnd() {
        GameWorld.TAG_IS_AUTO_FIGHT_FLAG = true;
        for (int i = 0; i < 3000 && Battle.curBattle != null; i++) {
            GameWorld.logic();
        }
        GameWorld.TAG_IS_AUTO_FIGHT_FLAG = false;
        assertEquals(null, Battle.curBattle);
    }

    static int count(Player me, int itemId) {
        int[] range = me.bag.getStartEndPos(PlayerBag.POS_BAG);
        int n = 0;
        for (int pos = range[0]; pos <= range[1]; pos++) {
            Item it = me.bag.getItem(pos);
            n += it != null && it.id == itemId ? it.quantity : 0;
        }
        return n;
    }

    void otherCharacter(String name) {
        synchronized (server.getState()) {
            server.getState().createHero(server.getState().createAccount(name.toLowerCase(), "x", false), 0, name,
                    (byte) 0, (byte) 0, (byte) 1, (byte) 0);
        }
    }

    /**
     * Another character in the world on a connection of its own; what the server sends it can be
     * read from the returned socket.
     */
    Socket online(String name) throws Exception {
        otherCharacter(name);
        Socket socket = new Socket("127.0.0.1", server.getPort());
        socket.setSoTimeout(5000);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (server.getState()) {
                for (Session s : server.getState().sessions) {
                    if (s.socket.getPort() == socket.getLocalPort()) {
                        s.hero = server.getState().heroByName(name);
                        s.inWorld = true;
                        return socket;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(name + " is not online");
    }

    /** The other player on socket sends request id about player playerId. */
    static void send(Socket socket, int id, int playerId) throws Exception {
        Message m = new Message(id);
        m.putInt(playerId);
        m.write(new DataOutputStream(socket.getOutputStream()));
    }

    /** The server's record of the player's character. */
    Hero hero() {
        return server.getState().heroes.get(GameWorld.myPlayer.getId());
    }

    /** The player's bag and equipment hold what the server's do, slot by slot. */
    void assertBagAsServer() {
        Hero h = hero();
        for (int pos = 0; pos <= h.bagEnd; pos++) {
            Item mine = GameWorld.myPlayer.bag.getItem(pos);
            pvtk.server.Item theirs = h.bag[pos];
            assertEquals("slot " + pos, theirs == null ? -1 : theirs.def.id, mine == null ? -1 : mine.id);
            assertEquals("slot " + pos, theirs == null ? 0 : theirs.quantity, mine == null ? 0 : mine.quantity);
        }
    }

    /** The player: types each entry into the next form the game shows (null: as it is shown) and presses its OK. */
    static void typeIntoForms(final String... entries) {
        GameMIDlet.display = Display.getDisplay(null);
        new Thread() {
            public void run() {
                GameForm last = null;
                for (String entry : entries) {
                    GameForm form = GameForm.currentForm;
                    while (form == null || form == last) {
                        Thread.yield();
                        form = GameForm.currentForm;
                    }
                    if (entry != null) {
                        ((TextField) form.get(0)).setString(entry);
                    }
                    form.commandAction(GameForm.cmdOK, form);
                    last = form;
                }
            }
        }.start();
    }

    /** The player: fills the fields of the next form the game shows and presses its OK. */
    static void fillForm(final String... fields) {
        GameMIDlet.display = Display.getDisplay(null);
        new Thread() {
            public void run() {
                GameForm form = GameForm.currentForm;
                while (form == null || form.get(fields.length - 1) == null) {
                    Thread.yield();
                    form = GameForm.currentForm;
                }
                for (int i = 0; i < fields.length; i++) {
                    ((TextField) form.get(i)).setString(fields[i]);
                }
                form.commandAction(GameForm.cmdOK, form);
            }
        }.start();
    }

    /** Buys n of an item from a shop as its screen does and closes the shop; gives the shop's goods. */
    static Vector buy(int shopId, int itemId, int n) {
        ShopItem.openItemShop((short) shopId);
        UIHandler shop = UIHandler.getTopUI();
        Vector goods = shop.getUIObject().tempObjList;
        ShopItem si = null;
        for (int i = 0; i < goods.size(); i++) {
            si = ((ShopItem) goods.elementAt(i)).id == itemId ? (ShopItem) goods.elementAt(i) : si;
        }
        assertTrue(ShopItem.doItemShopBuyMsg(GameWorld.myPlayer, si, n, shop));
        shop.close();
        return goods;
    }

    /** The player: answers the next yes/no question the game asks with yes, once the asking thread waits for it. */
    static void answerYes() {
        final Thread asking = Thread.currentThread();
        new Thread() {
            public void run() {
                UIHandler top = UIHandler.getTopUI();
                while (top == null || top.getType() != UIHandler.TYPE_TWICE_SURE || top.getListener() == null || top.isClosed()
                        || asking.getState() != Thread.State.TIMED_WAITING) {
                    Thread.yield();
                    top = UIHandler.getTopUI();
                }
                top.handleKey0(-5);
            }
        }.start();
    }

    /** The player: chooses the entry of the world's grid menu that runs menu id. */
    static void gridMenu(int id) {
        UIHandler.createWorldGridMenu().getGWidgetByEventType(id).activate();
    }

    /** Presses the n-th button (from 0) of the popup on top. */
    static void press(int n) {
        UIHandler top = UIHandler.getTopUI();
        for (int i = 0; i < n; i++) {
            top.handleKey0(-2);
        }
        top.handleKey0(-5);
    }

    /** A button (of eventType) of a screen activated, as its window reports it. */
    static void press(UIHandler ui, int eventType) {
        press(ui, ui.getGWidgetByEventType(eventType));
    }

    static void press(UIHandler ui, GWidget button) {
        ui.setActionGWidget(button);
        ui.notifyLayerAction(0);
    }
}
