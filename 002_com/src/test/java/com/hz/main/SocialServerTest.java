package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Mail;
import com.hz.net.Message;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/** Mail, chat, friends, the rank list and duels against the server stand-in. */
public class SocialServerTest extends ServerTestBase {

    /**
     * Another player's duel call reaches the player as an event: accepted in the event list, the
     * duel's battle begins with the caller's stats and is fought to its end, and the caller hears
     * the outcome.
     */
    @Test(timeout = 20000)
    public void duelCallAcceptedIsFought() throws Exception {
        Socket lan = online("Lan");
        enterWorld("duc");
        send(lan, MsgHandler.MSG_PK_ASK, GameWorld.myPlayer.getId());
        while (GameWorld.getPlayerEventList().isEmpty()) {
            Thread.sleep(20);
            MsgHandler.dispatchPushMessages();
        }
        UIHandler.createPlayerEventUI();
        press(0);                                               // the call, then "accept"
        press(0);
        MsgHandler.sendSyncMessages();
        while (Battle.curBattle == null) {
            Thread.sleep(20);
            MsgHandler.dispatchPushMessages();
        }
        Model caller = Battle.curBattle.getModel(5);
        assertEquals("Lan", caller.getName());
        assertEquals(server.getState().heroByName("Lan").hpMax(), caller.get(29));    // the caller's own stats
        fightToEnd();
        assertTrue(GameWorld.myPlayer.hp > 0);
        DataInputStream in = new DataInputStream(lan.getInputStream());
        Message told = Message.read(in);
        while (told.getId() != 19003 || !told.getString().endsWith("trận quyết đấu.")) {
            told = Message.read(in);
        }
    }

    /** A line typed in the chat form goes to the server and comes back as a world chat message. */
    @Test
    public void chatLineComesBackOnTheWorldChannel() throws Exception {
        enterWorld("em");
        GameMIDlet.display = Display.getDisplay(null);         // as the start sets it up
        GameForm form = GameForm.createChatForm(ChatMsg.CHANNEL_WORLD, false);
        ((TextField) form.get(0)).setString("xin chào");
        form.commandAction(form.cmdSend, form);
        GameForm.runCurrentForm();
        MsgHandler.sendSyncMessages();

        long end = System.currentTimeMillis() + 3000;
        Vector got = ChatMsg.getChatMsgList(ChatMsg.CHANNEL_WORLD);
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            MsgHandler.dispatchPushMessages();
            got = ChatMsg.getChatMsgList(ChatMsg.CHANNEL_WORLD);
        }
        assertEquals(1, got.size());
        ChatMsg msg = (ChatMsg) got.elementAt(0);
        assertEquals("em", msg.getName());
        assertEquals("xin chào", msg.getText());
    }

    /**
     * The mail list gives the welcome mail; a mail written to another character, with silver and
     * a potion stack, leaves the sender and reaches the recipient.
     */
    @Test(timeout = 20000)
    public void mailIsListedAndSentWithSilverAndAnItem() {
        otherCharacter("Nhan");
        enterWorld("minh");
        Object[] page = Mail.doMailListMsg(0xFF, 0, 10);
        Vector mails = (Vector) page[0];
        assertEquals(1, mails.size());
        assertEquals(0, ((Integer) page[1]).intValue());
        assertTrue(((Mail) mails.elementAt(0)).title.length() > 0);
        Player me = GameWorld.myPlayer;
        int silver = me.get(13);
        Mail mail = UIHandler.createMailSendUI("Nhan", (byte) 0).getUIObject().getMail();
        mail.setContent("Quà");
        mail.money3 = 50;
        assertTrue(mail.addAttachItem(me.bag.getItem(31)));
        assertTrue(Mail.doMailSendMsg(mail));
        assertEquals(silver - 50, me.get(13));
        assertNull(me.bag.getItem(31));
        assertBagAsServer();

        pvtk.server.Mail got = null;
        for (pvtk.server.Mail m : server.getState().heroByName("Nhan").mails) {
            got = "Quà".equals(m.content) ? m : got;
        }
        assertEquals(50, got.money3);
        assertEquals(2001, got.items.get(0).def.id);
    }

    /** A friend added on the friend screen by the name typed shows there at once; its row's menu deletes it. */
    @Test(timeout = 20000)
    public void friendAddedByNameIsListedAndDeleted() {
        otherCharacter("Nhan");
        enterWorld("oanh");
        UIHandler ui = UIHandler.createRelationListUI((byte) 0, null);
        typeIntoForms("Nhan");
        assertTrue(GameWorld.doAddFriend(ui));
        Vector friends = ui.getUIObject().getCurObjList();
        assertEquals(1, friends.size());
        Model nhan = (Model) friends.elementAt(0);
        assertEquals("Nhan", nhan.getName());
        ListPlayer.doShowPlayerMenu(ui, nhan, ListPlayer.getUIIntoType(ui));
        Vector ids = (Vector) UIHandler.getTopUI().getGWindowByEventType(2).getObj();
        press(ids.indexOf(new Integer(11011)));                 // "delete"
        assertEquals(0, ((Vector) ListPlayer.doRelationListMsg((byte) 0, 0, 10)[0]).size());
    }

    /**
     * The rank list (grid menu) opens on its first page with the server's ranked characters; its
     * country kind lists the server's countries.
     */
    @Test(timeout = 20000)
    public void rankListShowsTheRankedCharactersAndCountries() {
        otherCharacter("Nhan");
        enterWorld("tam");
        gridMenu(11287);
        UIHandler ranks = UIHandler.getUIByType(202);
        String shown = shownRows(ranks);
        assertTrue(shown, shown.indexOf("Nhan") >= 0 && shown.indexOf("tam") >= 0);
        UIAction.doRankEvent(ranks, 20202);
        press(4);                                               // "Quốc gia"
        shown = shownRows(ranks);
        assertTrue(shown, shown.indexOf(server.getState().countries.get(1).name) >= 0);
    }

    /** The texts of the rank rows shown. */
    private static String shownRows(UIHandler ranks) {
        GWindow rows = ranks.getGWindowByEventType(20209);
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < rows.getChildNum(); i++) {
            GWidget row = rows.getJavaChild(i);
            shown.append(row.isShow() && row instanceof GLabel ? ((GLabel) row).getText() + "|" : "");
        }
        return shown.toString();
    }

    /** After another player's private line, a line written in the chat room's private tab reaches that player on the private channel. */
    @Test(timeout = 20000)
    public void lineWrittenInThePrivateTabReachesTheLastPrivatePartner() throws Exception {
        Socket lan = online("Lan");
        enterWorld("vy");
        Message line = new Message(GameForm.MSG_CHAT_SEND);
        line.putInt(ChatMsg.CHANNEL_PRIVATE);
        line.putInt(GameWorld.myPlayer.getId());
        line.putString("chào");
        line.putByte((byte) 0);
        line.write(new DataOutputStream(lan.getOutputStream()));
        while (ChatMsg.getChatMsgList(ChatMsg.CHANNEL_PRIVATE).isEmpty()) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
        GameMIDlet.display = Display.getDisplay(null);
        UIHandler.createChatMsgUI(ChatMsg.CHANNEL_PRIVATE).getGWidgetByEventType(4).activate();    // "Viết"
        GameForm form = GameForm.currentForm;
        assertEquals("Chat: Lan", form.getTitle());
        ((TextField) form.get(0)).setString("chào Lan");
        form.commandAction(form.cmdSend, form);
        GameForm.runCurrentForm();
        MsgHandler.sendSyncMessages();
        DataInputStream in = new DataInputStream(lan.getInputStream());
        ChatMsg heard = null;
        while (heard == null || heard.getSenderId() != GameWorld.myPlayer.getId()) {
            Message got = Message.read(in);
            heard = got.getId() == MsgHandler.PUSH_CHAT ? ChatMsg.fromBytes(got) : null;
        }
        assertEquals("chào Lan", heard.getText());
        assertEquals(ChatMsg.CHANNEL_PRIVATE, heard.getChannel());
    }
}
