package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.ui.UIHandler;

import pvtk.server.Hero;
import pvtk.server.World;

/** In the world, against the server stand-in: walking, the mail list, equipment, chat. */
public class WorldServerTest extends ServerTestBase {

    /** A direction key walks the player one tile, and the move reaches the server. */
    @Test
    public void keyWalksThePlayerAndTheServerFollows() throws Exception {
        enterWorld("binh");
        int[] keys = {-4, -3, -2, -1};
        int gx = GameWorld.myPlayer.getGx();
        int gy = GameWorld.myPlayer.getGy();
        for (int i = 0; i < keys.length && !GameWorld.myPlayer.isMoving(); i++) {
            GameWorld.keyPressed(keys[i]);
        }
        assertTrue("some direction is open", GameWorld.myPlayer.isMoving());
        for (int i = 0; i < 200 && GameWorld.myPlayer.isMoving(); i++) {
            GameWorld.logic();
        }
        int nx = GameWorld.myPlayer.getGx();
        int ny = GameWorld.myPlayer.getGy();
        assertEquals(1, Math.abs(nx - gx) + Math.abs(ny - gy));

        MsgHandler.nextSyncTime = 0;
        MsgHandler.sendSyncMessages();
        Hero hero = server.getState().heroes.get(GameWorld.myPlayer.getId());
        long end = System.currentTimeMillis() + 3000;
        while ((hero.gx != nx || hero.gy != ny) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(nx, hero.gx);
        assertEquals(ny, hero.gy);
    }

    @Test
    public void mailListGivesTheWelcomeMail() {
        enterWorld("chi");
        Object[] page = Mail.doMailListMsg(0xFF, 0, 10);
        Vector mails = (Vector) page[0];
        assertEquals(1, mails.size());
        assertEquals(0, ((Integer) page[1]).intValue());
        assertTrue(((Mail) mails.elementAt(0)).title.length() > 0);
    }

    /** Equipping the starting sword from the bag makes it the weapon and raises attack; taking it off puts it back. */
    @Test(timeout = 20000)
    public void equipAndUnequipTheStartingWeapon() {
        enterWorld("dao");
        Player me = GameWorld.myPlayer;
        Item sword = me.bag.getItem(30);
        assertTrue(sword.isCanEquip());
        int atk = me.get(33);

        assertTrue(GameWorld.doEquipAction(me, sword));
        Item weapon = me.getWeapon();
        assertEquals(sword.id, weapon.id);
        assertNull(me.bag.getItem(30));
        assertEquals(atk - 1 + weapon.atkMin, me.get(33));      // bare hands count as attack 1

        assertTrue(GameWorld.doUnEquipAction(me, weapon));
        assertNull(me.getWeapon());
        assertEquals(atk, me.get(33));
        int[] range = me.bag.getStartEndPos(PlayerBag.POS_BAG);
        boolean back = false;
        for (int pos = range[0]; pos <= range[1]; pos++) {
            Item it = me.bag.getItem(pos);
            back |= it != null && it.id == sword.id;
        }
        assertTrue(back);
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

    /** A mission's battle is fought by the server; its result, exp, money, hp and mp come back to the player. */
    @Test
    public void battleResultReachesThePlayer() {
        enterWorld("giap");
        Player me = GameWorld.myPlayer;
        int exp = me.get(0);
        assertTrue(GameWorld.toBattle((short) 1));
        Hero h = server.getState().heroes.get(me.getId());
        assertTrue(me.get(0) > exp);                            // the starting wolf is beaten
        assertEquals(h.hp, me.hp);
        assertEquals(h.mp, me.mp);
        assertEquals(h.money3, me.get(13));
    }

    private static int count(Player me, int itemId) {
        int[] range = me.bag.getStartEndPos(PlayerBag.POS_BAG);
        int n = 0;
        for (int pos = range[0]; pos <= range[1]; pos++) {
            Item it = me.bag.getItem(pos);
            n += it != null && it.id == itemId ? it.quantity : 0;
        }
        return n;
    }

    /** The NPC shop opens with its goods; buying a potion and selling two change the bag and silver as the server does. */
    @Test(timeout = 20000)
    public void shopBuyAndSellFollowTheServer() {
        enterWorld("hoa");
        Player me = GameWorld.myPlayer;
        ShopItem.openItemShop((short) World.SHOP_ID);
        UIHandler shop = UIHandler.getTopUI();
        assertEquals(42, shop.getType());
        ShopItem potion = null;
        Vector goods = shop.getUIObject().tempObjList;
        for (int i = 0; i < goods.size(); i++) {
            ShopItem si = (ShopItem) goods.elementAt(i);
            potion = si.money3 == 10 ? si : potion;            // the hp potion, 10 silver
        }
        int had = count(me, potion.id);
        int silver = me.get(13);
        assertTrue(ShopItem.doItemShopBuyMsg(me, potion, 1, shop));
        assertEquals(had + 1, count(me, potion.id));
        assertEquals(silver - 10, me.get(13));

        Item stack = null;
        for (int pos = 30; stack == null; pos++) {
            Item it = me.bag.getItem(pos);
            stack = it != null && it.id == potion.id ? it : null;
        }
        assertTrue(ShopItem.doItemshopSellMsg(me, stack, 2));
        assertEquals(had - 1, count(me, potion.id));
        MsgHandler.dispatchPushMessages();                      // the next frame applies the pushed silver
        Hero h = server.getState().heroes.get(me.getId());
        assertEquals(h.money3, me.get(13));
    }

    /** A mission of an NPC on the map: accepted, its battle won, handed in for its exp and item reward. */
    @Test(timeout = 20000)
    public void missionAcceptFightAndHandIn() {
        enterWorld("khanh");
        Player me = GameWorld.myPlayer;
        NPC giver = null;
        NPC[] npcs = GameWorld.getNPCList();
        for (int i = 0; i < npcs.length && giver == null; i++) {
            giver = npcs[i].missions.isEmpty() ? null : npcs[i];
        }
        Mission mission = (Mission) giver.missions.elementAt(0);
        assertTrue(Mission.doAcceptMissionMsg(me, giver, mission));
        assertTrue(me.getMissionById(mission.getId()) != null);

        assertTrue(GameWorld.toBattle((short) 1));
        int exp = me.get(0);
        int potions = count(me, 2001);
        assertTrue(Mission.doSubmitMissionMsg(me, giver, me.getMissionById(mission.getId()), null));
        assertEquals(exp + mission.exp, me.get(0));
        assertEquals(potions + 3, count(me, 2001));              // the wolf mission's 3 potions
        assertEquals(null, me.getMissionById(mission.getId()));
    }

    /** The storage opens with what the server keeps there; a potion stack goes in and comes back out. */
    @Test(timeout = 20000)
    public void storageTakesAnItemAndGivesItBack() {
        enterWorld("lan");
        Player me = GameWorld.myPlayer;
        assertTrue(GameWorld.doStorageListAction(me));
        int[] store = me.bag.getStartEndPos(PlayerBag.POS_STORAGE);
        assertEquals(3001, me.bag.getItem(store[0]).id);          // the ore the stand-in keeps there
        int potions = count(me, 2001);
        Item stack = me.bag.getItem(31);
        assertEquals(2001, stack.id);

        assertTrue(GameWorld.doStorageOpeAction(me, stack, 1));
        assertEquals(0, count(me, 2001));
        Item stored = me.bag.getItem(store[0] + 1);
        assertEquals(potions, stored.quantity);
        assertEquals(2001, server.getState().heroes.get(me.getId()).bag[store[0] + 1].def.id);

        assertTrue(GameWorld.doStorageOpeAction(me, stored, 0));
        assertEquals(potions, count(me, 2001));
        assertNull(me.bag.getItem(store[0] + 1));
    }

    /** A mail written to another character, with silver and a potion stack, leaves the sender and reaches the recipient. */
    @Test(timeout = 20000)
    public void mailWithSilverAndAnItemReachesTheRecipient() {
        synchronized (server.getState()) {
            server.getState().createHero(server.getState().createAccount("nhan", "x", false), 0, "Nhan",
                    (byte) 0, (byte) 0, (byte) 1, (byte) 0);
        }
        enterWorld("minh");
        Player me = GameWorld.myPlayer;
        int silver = me.get(13);
        Mail mail = UIHandler.createMailSendUI("Nhan", (byte) 0).getUIObject().getMail();
        mail.setContent("Quà");
        mail.money3 = 50;
        assertTrue(mail.addAttachItem(me.bag.getItem(31)));
        assertTrue(Mail.doMailSendMsg(mail));
        assertEquals(silver - 50, me.get(13));
        assertNull(me.bag.getItem(31));

        pvtk.server.Mail got = null;
        for (pvtk.server.Mail m : server.getState().heroByName("Nhan").mails) {
            got = "Quà".equals(m.content) ? m : got;
        }
        assertEquals(50, got.money3);
        assertEquals(2001, got.items.get(0).def.id);
    }
}
