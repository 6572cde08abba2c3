package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Player;
import com.hz.ui.UIHandler;

import pvtk.server.Hero;

/** Other players, the team and mercenaries against the server stand-in. */
public class PeopleServerTest extends ServerTestBase {

    ListPlayer someone(String name) {
        otherCharacter(name);
        ListPlayer p = new ListPlayer();
        p.setId(server.getState().heroByName(name).id);
        return p;
    }

    /** Another player's info: name, level and worn equipment come from the server. */
    @Test(timeout = 20000)
    public void otherPlayersInfoIsShown() {
        ListPlayer nhan = someone("Nhan");
        enterWorld("vinh");
        ListPlayer seen = new ListPlayer();
        assertTrue(ListPlayer.doSeePlayerMsg(nhan, seen));
        assertEquals("Nhan", seen.getName());
        assertEquals(1, seen.level);
        assertFalse(ListPlayer.doSeePlayerMsg(new ListPlayer(), new ListPlayer()));     // nobody with id 0
    }

    /** Joining another player's team makes them the leader on both sides; leaving clears it. */
    @Test(timeout = 20000)
    public void joinAndLeaveATeam() {
        ListPlayer nhan = someone("Nhan");
        enterWorld("xuyen");
        Player me = GameWorld.myPlayer;
        assertTrue(ListPlayer.doJoinTeamMsg(me, nhan));
        assertTrue(me.isMember());
        assertEquals(nhan.getId(), me.getLeaderID());
        assertEquals(nhan.getId(), hero().leaderId);
        assertTrue(ListPlayer.doLeaveTeamMsg(me));
        assertFalse(me.isMember());
        assertEquals(0, hero().leaderId);
    }

    /** A mercenary hired from the list, after a yes, costs its silver and is in the player's own list. */
    @Test(timeout = 20000)
    public void mercenaryIsHired() {
        enterWorld("yen");
        Player me = GameWorld.myPlayer;
        Vector offered = (Vector) Mercenary.doMercenaryListMsg(0, 0)[0];
        Mercenary m = (Mercenary) offered.elementAt(0);
        int silver = me.get(13);
        int price = m.money3;
        answerYes();
        assertTrue(Mercenary.doMercenaryBuyMsg(m, null));
        Hero h = hero();
        assertEquals(silver - price, h.money3);
        assertEquals(h.money3, me.get(13));
        assertEquals(1, Mercenary.doMercenaryMyListMsg(me).size());
    }

    /** Settings: a changed bit, confirmed when the screen is left, is stored by the server and kept by the player. */
    @Test(timeout = 20000)
    public void settingChangeIsSentWhenLeaving() {
        enterWorld("yeu");
        Player me = GameWorld.myPlayer;
        int setting = me.getSetting() ^ 1;
        UIHandler ui = UIHandler.createSettingUI(me);
        ui.getUIObject().intValue1 = setting;                   // a row flipped on the screen
        answerYes();
        ui.handleKey0(-7);
        assertTrue(ui.isClosed());
        assertEquals(setting, me.getSetting());
        assertEquals(setting, hero().setting);
    }
}
