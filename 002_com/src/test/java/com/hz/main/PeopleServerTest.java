package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Player;
import com.hz.ui.UIAction;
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

    /**
     * The hire list from the world menu: a mercenary is seen, hired after a yes for its silver,
     * sent to fight, rested and dismissed.
     */
    @Test(timeout = 20000)
    public void mercenaryIsHired() {
        enterWorld("yen");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, UIHandler.createWorldGridMenu().getGWidgetByEventType(11213).getEventType(), null);
        UIHandler list = UIHandler.getTopUI();
        Vector offered = list.getUIObject().getCurObjList();
        assertEquals(2, offered.size());
        Mercenary m = (Mercenary) offered.elementAt(0);
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11133));
        assertEquals(62, UIHandler.getTopUI().getType());
        int silver = me.get(13);
        answerYes();
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11136));
        Hero h = hero();
        assertEquals(silver - m.money3, h.money3);
        assertEquals(h.money3, me.get(13));
        assertEquals(1, Mercenary.doMercenaryMyListMsg(me).size());
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11131));
        assertEquals(m, me.getMercenaryById(m.groupId));
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11132));
        assertEquals(null, me.getMercenaryById(m.groupId));
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11134));
        assertTrue(h.mercenaries.isEmpty());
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
