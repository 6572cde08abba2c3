package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.gui.GTextArea;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/** Logging in against the server stand-in: areas and lines, characters, the remembered login, refusals. */
public class LoginServerTest extends ServerTestBase {

    @Test
    public void loginListsLinesAndCharacters() {
        ServerInfo line = login("an", "secret", (byte) 1);
        assertEquals(214, UIHandler.getTopUI().getType());    // the area / line list is shown

        ListPlayer made = createCharacter(line, "Kiem");
        assertEquals(GameWorld.STAGE_PLAYER_LIST, GameWorld.stage);
        assertFalse(GameCanvas.gameNotice.length() == 0);

        GameCanvas.setCharList(null);
        UIAction.doPlayerListUIMsg();                          // the list read again from the server
        ListPlayer listed = GameCanvas.getCharListPlayer(0);
        assertEquals(made.getId(), listed.getId());
        assertEquals("Kiem", listed.getName());
        assertNull(GameCanvas.getCharListPlayer(1));
        assertEquals(216, UIHandler.getTopUI().getType());    // the character list is shown
    }

    /** The account and the line last played are kept: the next start logs in straight to that line. */
    @Test
    public void lastLoginIsRememberedAtTheNextStart() {
        ServerInfo.lastLoginAreaId = -1;                        // a first start: nothing played yet
        ServerInfo.lastLoginLineId = -1;
        enterWorld("giang");
        short lineId = ServerInfo.getLastServerInfo().id;
        MsgHandler.closeConnect();
        GameWorld.tempUsername = "";
        ServerInfo.lastLoginLineId = -1;
        ServerInfo.gameAreaList = null;
        GameCanvas.setCharList(null);

        GameStore.loadSystem();
        assertEquals("giang", GameWorld.tempUsername);
        assertEquals(lineId, ServerInfo.lastLoginLineId);
        GameWorld.doLoginServer((byte) 2);
        assertEquals(GameWorld.STAGE_PLAYER_LIST, GameWorld.stage);
        assertEquals("giang", GameCanvas.getCharListPlayer(0).getName());
    }

    /** Deleting waits out the server's delay, shown on the list; deleting again cancels it. */
    @Test
    public void deleteMarksTheCharacterWithTheTimeLeftAndCanBeCancelled() {
        createCharacter(login("em", "secret", (byte) 1), "Em");
        UIHandler list = UIHandler.getTopUI();
        assertEquals(216, list.getType());
        ListPlayer p = GameCanvas.getCharListPlayer(0);

        UIAction.doPlayerListDelete(list, p);
        assertTrue(p.isStatusBit(4));
        String info = ((GTextArea) list.getGWidgetByEventType(5)).getText();
        assertTrue(info, info.endsWith(" 1 phút"));             // the stand-in deletes after a minute

        UIAction.doPlayerListDelete(list, p);
        assertFalse(p.isStatusBit(4));
        UIAction.doPlayerListUIMsg();
        assertFalse(GameCanvas.getCharListPlayer(0).isStatusBit(4));
    }

    /** A tourist gets an account and one character from the server and lands on its line's list. */
    @Test
    public void touristPlaysWithoutAnAccount() {
        GameWorld.doTourist((byte) 0, (byte) 1);
        assertEquals(GameWorld.STAGE_PLAYER_LIST, GameWorld.stage);
        assertEquals(GameWorld.tempUsername, GameCanvas.getCharListPlayer(0).getName());
        assertTrue(GameWorld.checkTourist());                    // no second character
    }

    /**
     * Refusals: a wrong password (a failed status in the reply) leaves no area list; a request
     * the server answers with an error frame (negated id) fails; both are shown to the player.
     */
    @Test
    public void serverRefusalsFailAndAreShown() {
        login("dung", "secret", (byte) 1);
        MsgHandler.closeConnect();
        ServerInfo.gameAreaList = null;
        UIHandler.closeAllUI();
        assertNull(login("dung", "wrong", (byte) 0));
        assertFalse(UIHandler.isEmpty());

        UIHandler.closeAllUI();
        assertFalse(MsgHandler.waitForRequest(new Message(1)));
        assertNull(MsgHandler.getReceiveMsg());
        assertFalse(UIHandler.isEmpty());
    }
}
