package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.map.GameMap;
import com.hz.net.Message;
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

    /** Another player touched on the map: its menu's "see" shows its info from the server. */
    @Test(timeout = 20000)
    public void otherPlayerTouchedOnTheMapIsSeen() throws Exception {
        online("Nhan");
        enterWorld("vinh");
        Model p = (Model) GameWorld.getOtherPlayerList().elementAt(0);
        GameWorld.pointerReleased(GameMap.offsetLeftX + p.getGx() * Model.GRID + 1, GameMap.offsetTopY + p.getGy() * Model.GRID + 1);
        Vector ids = (Vector) UIHandler.getTopUI().getGWindowByEventType(2).getObj();
        press(ids.indexOf(new Integer(11010)));                 // "see"
        UIHandler ui = UIHandler.getUIByType(72);
        ListPlayer seen = (ListPlayer) ui.getObj();
        assertEquals("Nhan", seen.getName());
        assertEquals("", seen.lovePlayer);                      // the answer's last field
        assertEquals(10, seen.combatPoint);
        assertEquals(5, seen.str);
        assertFalse(ListPlayer.doSeePlayerMsg(new ListPlayer(), new ListPlayer()));     // nobody with id 0
    }

    /**
     * Joining another player's team makes them the leader on both sides; leaving clears it; when
     * another joins mine, I am told that I lead (my menu on that player puts it out) and I put the
     * member out from my team tab; put out of another's team, I know it.
     */
    @Test(timeout = 20000)
    public void joinAndLeaveATeam() throws Exception {
        ListPlayer nhan = someone("Nhan");
        enterWorld("xuyen");
        Player me = GameWorld.myPlayer;
        assertTrue(ListPlayer.doJoinTeamMsg(me, nhan));
        assertTrue(me.isMember());
        assertEquals(nhan.getId(), me.getLeaderID());
        assertTrue(ListPlayer.doLeaveTeamMsg(me));
        assertFalse(me.isMember());

        Socket mai = online("Mai");
        send(mai, ListPlayer.MSG_TEAM_JOIN, me.getId());   // Mai joins my team
        while (!me.isPlayerTeam()) {                            // I am told that I lead
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
        Model onMap = (Model) GameWorld.getOtherPlayerList().elementAt(0);
        ListPlayer.doShowPlayerMenu(null, onMap, 0);
        Vector ids = (Vector) UIHandler.getTopUI().getGWindowByEventType(2).getObj();
        assertTrue(ids.contains(new Integer(11014)) && !ids.contains(new Integer(11009)));
        UIHandler ui = UIHandler.createNearPlayerUI(0);         // my team tab
        Model row = (Model) ui.getGWindowByEventType(7302).focusWidget.getObj();
        assertEquals("Mai", row.getName());
        assertTrue(ListPlayer.doKickTeamerMsg(me, row));
        assertEquals(0, server.getState().heroByName("Mai").leaderId);

        assertTrue(ListPlayer.doJoinTeamMsg(me, row));          // Mai puts me out of her team
        send(mai, ListPlayer.MSG_TEAM_KICK, me.getId());
        while (me.isMember()) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
    }

    /** A player who refuses teams in the settings is not invited; the one who asked is told. */
    @Test(timeout = 20000)
    public void teamInviteRefusedBySetting() throws Exception {
        Socket nhan = online("Nhan");
        enterWorld("khoa");
        send(nhan, MsgHandler.MSG_CHANGE_SETTING, Player.SETTING_REFUSE_TEAM);     // Nhan's settings
        DataInputStream in = new DataInputStream(nhan.getInputStream());
        int answered = 0;
        while (answered != MsgHandler.MSG_CHANGE_SETTING) {
            answered = Message.read(in).getId();
        }
        assertFalse(ListPlayer.doInviteTeamMsg(GameWorld.myPlayer, (Model) GameWorld.getOtherPlayerList().elementAt(0)));
        assertEquals("Nhan từ chối tổ đội.", tipsText());
    }

    /** The text of the message box on top. */
    private static String tipsText() throws Exception {
        UIHandler top = UIHandler.getTopUI();
        assertEquals(UIHandler.TYPE_TIPS, top.getType());
        java.lang.reflect.Field text = GTextArea.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(top.getGWidgetByEventType(1));
    }

    /**
     * The hire list from the world menu: a mercenary is seen (its job and way of fighting, no pet
     * attributes), hired after a yes for its silver, sent to fight at the player's side in battle,
     * rested and dismissed.
     */
    @Test(timeout = 20000)
    public void mercenaryIsHired() {
        enterWorld("yen");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, UIHandler.createWorldGridMenu().getGWidgetByEventType(11213).getEventType(), null);
        UIHandler list = UIHandler.getTopUI();
        Vector offered = list.getUIObject().getCurObjList();
        assertEquals(2, offered.size());
        Mercenary m = (Mercenary) offered.elementAt(1);
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11133));
        UIHandler info = UIHandler.getTopUI();
        assertEquals(62, info.getType());
        assertEquals("Cung th\u1EE7", ((GLabel) info.getGWidgetByEventType(15)).getText());
        assertEquals("T\u1EA7m xa", ((GLabel) info.getGWidgetByEventType(70)).getText());
        assertEquals(null, info.getGWidgetByEventType(24));
        int silver = me.get(13);
        answerYes();
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11136));
        Hero h = hero();
        assertEquals(silver - m.money3, h.money3);
        assertEquals(h.money3, me.get(13));
        assertEquals(1, Mercenary.doMercenaryMyListMsg(me).size());
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11131));
        assertEquals(m, me.getMercenaryById(m.groupId));
        assertTrue(GameWorld.toBattle((short) 1));
        Battle b = Battle.curBattle;
        assertEquals(m.getName(), b.getModel(1).getName());
        assertEquals(0, b.getSide(b.getModel(1)));
        b.doRound(Battle.CMD_ATTACK, null);
        assertTrue(b.getLogText(), ("\n" + b.getLogText()).indexOf("\n" + m.getName()) >= 0);
        fightToEnd();
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11132));
        assertEquals(null, me.getMercenaryById(m.groupId));
        assertTrue(UIAction.doMerPetMenuButton(m, list, 11134));
        assertEquals(0, Mercenary.doMercenaryMyListMsg(me).size());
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
