package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.MarryWish;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;


/** Player stalls and marriage between two characters, against the server stand-in. */
public class TradeMarriageServerTest extends ServerTestBase {

    /** Logs the client in as an existing character and enters the world with it. */
    static void play(String user, String password) {
        assertTrue(UIAction.doPlayerListMsg(null, login(user, password, (byte) 0), true));
        GameWorld.createMyPlayer(GameCanvas.getCharListPlayer(0).getId());
        GameWorld.changeStage(GameWorld.STAGE_ENTER);
        assertEquals(GameWorld.STAGE_WORLD, GameWorld.stage);
    }

    /**
     * Three potions put up for 15 silver each through the price form open the stall from the
     * equipment screen; another
     * character opens it from the player menu and buys two: the goods and the silver change hands;
     * the seller, back in the world, has the rest and the takings.
     */
    @Test(timeout = 30000)
    public void stallSellsToAnotherCharacter() {
        enterWorld("ban");
        Player seller = GameWorld.myPlayer;
        Item potions = seller.bag.getItem(31);
        UIAction.doMenuButton(null, 11208, null);
        UIHandler equip = UIHandler.getUIByType(2);             // its GameText-83 "Bày bán"
        fillForm("0", "15", "3");
        assertTrue(GameWorld.doStallUpItem(potions, null));
        press(equip, ((GContainer) equip.getFrameContainer().children.lastElement()).getJavaChild(0));
        assertTrue(seller.isShopMode());
        int owner = seller.getId();

        MsgHandler.closeConnect();
        enterWorld("mua");
        Player me = GameWorld.myPlayer;
        int mine = count(me, 2001);
        ListPlayer stall = new ListPlayer();
        stall.setId(owner);
        UIAction.doMenuButton(null, 11007, stall);              // the player menu's "see the stall"
        UIHandler shop = UIHandler.getTopUI();
        ShopItem si = (ShopItem) shop.getUIObject().tempObjList.elementAt(0);
        assertEquals(3, si.quantity);
        assertEquals(15, si.money3);
        typeIntoForms("2");
        answerYes();
        assertTrue(GameWorld.doStallBuy(si, shop));
        assertEquals(mine + 2, count(me, 2001));
        MsgHandler.dispatchPushMessages();
        assertEquals(hero().money3, me.get(13));
        assertBagAsServer();

        MsgHandler.closeConnect();
        play("ban", "secret");                                  // the seller comes back
        assertEquals(3, count(GameWorld.myPlayer, 2001));
        assertEquals(hero().money3, GameWorld.myPlayer.get(13));
    }

    /** The seller playing while a buyer takes the whole stack: the slot leaves the seller's bag at once, the takings come. */
    @Test(timeout = 30000)
    public void stallSoldOutLeavesTheSellersBag() throws Exception {
        Socket buyer = online("Khach");
        enterWorld("sap");
        Player seller = GameWorld.myPlayer;
        fillForm("0", "15", "5");
        assertTrue(GameWorld.doStallUpItem(seller.bag.getItem(31), null));
        assertTrue(GameWorld.doStallStart(null));
        buyPotions(buyer, seller, 5);
        while (seller.bag.getItem(31) != null) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
        assertEquals(hero().money3, seller.get(13));
        assertBagAsServer();
    }

    /** The buyer on its own connection takes count of the seller's stalled potions (slot 31). */
    static void buyPotions(Socket buyer, Player seller, int count) throws Exception {
        Message buy = new Message(MsgHandler.MSG_PLAYER_SHOP_BUY);
        buy.putInt(seller.getId());
        buy.putShort((short) 31);
        buy.putInt(2001);
        buy.putShort((short) count);
        buy.write(new DataOutputStream(buyer.getOutputStream()));
    }

    /**
     * Three of five potions in the open stall, the market's orders looked at, a buyer takes two:
     * the bag's stall row still shows the potions, with the one left.
     */
    @Test(timeout = 30000)
    public void openStallRowShowsWhatIsLeft() throws Exception {
        Socket buyer = online("Khach");
        enterWorld("hang");
        Player seller = GameWorld.myPlayer;
        UIAction.doMenuButton(null, 11208, null);
        UIHandler equip = UIHandler.getUIByType(2);
        fillForm("0", "15", "3");
        assertTrue(GameWorld.doStallUpItem(seller.bag.getItem(31), equip));
        assertTrue(GameWorld.doStallStart(equip));
        UIAction.doMenuButton(null, 11375, null);
        UIHandler market = UIHandler.getUIByType(68);
        market.getGWindowByEventType(240).setFocus(2);          // "Thu mua": my orders
        press(market, market.getGWindowByEventType(240).focusWidget);
        buyPotions(buyer, seller, 2);
        while (seller.bag.getItem(31).quantity == 5) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
        Item row = (Item) equip.getGWindowByEventType(41).getJavaChild(0).getObj();
        assertEquals(2001, row.id);
        assertEquals(1, row.quantity);
    }

    /** Potions bought while the five stand in the stall make a stack of their own, on both sides. */
    @Test(timeout = 30000)
    public void potionsBoughtBesideTheStallStack() {
        enterWorld("kho");
        fillForm("0", "15", "5");
        assertTrue(GameWorld.doStallUpItem(GameWorld.myPlayer.bag.getItem(31), null));
        assertTrue(GameWorld.doStallStart(null));
        buy(pvtk.server.World.SHOP_ID, 2001, 5);
        assertBagAsServer();
    }

    /**
     * An order for a kind posted from the market's orders tab ("Đăng thu mua") is supplied by
     * another character from the orders listed ("Cung ứng"): the sword and the silver change hands.
     */
    @Test(timeout = 30000)
    public void marketOrderIsPostedAndSupplied() {
        enterWorld("dat");
        UIAction.doMenuButton(null, 11375, null);
        UIHandler market = UIHandler.getUIByType(68);
        market.getGWindowByEventType(240).setFocus(2);          // "Thu mua": the kinds of every class
        press(market, market.getGWindowByEventType(240).focusWidget);
        assertEquals(pvtk.server.Item.WOOD_SWORD, ((Item) market.getGWindowByEventType(4212).focusWidget.getObj()).id);
        int silver = GameWorld.myPlayer.get(13);
        press(market, 6828);
        GameForm form = GameForm.currentForm;                   // the order form: 20 silver, 1 of them
        ((TextField) form.get(1)).setString("20");
        form.commandAction(GameForm.cmdOK, form);
        form.logic();
        assertEquals(silver - 20, GameWorld.myPlayer.get(13));

        MsgHandler.closeConnect();
        enterWorld("bo");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, 11375, null);
        market = UIHandler.getUIByType(68);
        market.getGWindowByEventType(240).setFocus(2);
        press(market, market.getGWindowByEventType(240).focusWidget);
        press(market, 11121);                                   // "Loại đăng": every class
        press(0);
        press(market, 20708);                                   // "Cung ứng" the order listed
        MsgHandler.dispatchPushMessages();
        assertEquals(0, count(me, pvtk.server.Item.WOOD_SWORD));
        assertEquals(hero().money3, me.get(13));
        assertBagAsServer();
    }

    /** An order posted on the market, the market closed: the stall opened from the bag holds the potions alone. */
    @Test(timeout = 30000)
    public void stallAfterMarketOrderHoldsItsOwnGoods() {
        enterWorld("don");
        GameMIDlet.display = Display.getDisplay(null);
        UIAction.doMenuButton(null, 11375, null);
        UIHandler market = UIHandler.getUIByType(68);
        market.getGWindowByEventType(240).setFocus(2);
        press(market, market.getGWindowByEventType(240).focusWidget);
        press(market, 6828);
        GameForm form = GameForm.currentForm;
        ((TextField) form.get(1)).setString("20");
        form.commandAction(GameForm.cmdOK, form);
        form.logic();
        press(market, market.getGWindowByEventType(240).focusWidget);   // the tab again: my order listed
        market.handleKey0(-7);                                  // back: the market closes
        UIAction.doMenuButton(null, 11208, null);
        UIHandler equip = UIHandler.getUIByType(2);
        fillForm("0", "15", "3");
        assertTrue(GameWorld.doStallUpItem(GameWorld.myPlayer.bag.getItem(31), equip));
        press(equip, ((GContainer) equip.getFrameContainer().children.lastElement()).getJavaChild(0));
        assertTrue(GameWorld.myPlayer.isShopMode());
        assertEquals(2001, ((Item) equip.getGWindowByEventType(41).getJavaChild(0).getObj()).id);
        assertEquals(1, GameWorld.shopList.size());
    }

    /** Potions put up on the market's GameText-113 tab (its bag panel 44) are found by another character's search. */
    @Test(timeout = 30000)
    public void marketGoodsPutUpAreFoundByAnother() {
        enterWorld("chu");
        GameMIDlet.display = Display.getDisplay(null);
        UIAction.doMenuButton(null, 11375, null);
        UIHandler market = UIHandler.getUIByType(68);
        GWindow tabs = market.getGWindowByEventType(240);
        tabs.setFocus(2);                                       // "Thu mua" straight from the buy tab: the orders
        press(market, tabs.focusWidget);
        assertTrue(market.getFrameContainer().children.contains(market.getGWidgetByEventType(6827)));
        tabs.setFocus(0);
        press(market, tabs.focusWidget);
        press(market, 6803);                                    // the empty search's buy button
        press(market, 4208);
        market.getGWindowByEventType(240).setFocus(1);
        UIHandler.updateDataToGoodsUI(market, true);
        market.getGWindowByEventType(34).setFocus(1);           // the potions
        press(market, market.getGWindowByEventType(34).focusWidget);
        assertTrue(market.getFrameContainer().getJavaTopDraw(0) instanceof com.hz.core.MessageFrame);   // their tip
        press(market, ((GContainer) ((GContainer) market.getGWidgetByEventType(44)).children.lastElement()).getJavaChild(0));
        GameForm form = GameForm.currentForm;                   // the price form: 20 silver, 2 of them
        ((TextField) form.get(1)).setString("20");
        ((TextField) form.get(2)).setString("2");
        form.commandAction(GameForm.cmdOK, form);
        form.logic();
        market.getGWindowByEventType(240).setFocus(0);          // back on the buy tab, its search panel
        UIHandler.updateDataToGoodsUI(market, true);
        assertTrue(market.getFrameContainer().children.contains(market.getGWidgetByEventType(6812)));
        MsgHandler.closeConnect();
        enterWorld("mai");
        UIAction.doMenuButton(null, 11375, null);
        market = UIHandler.getUIByType(68);
        press(market, 6803);
        Item found = (Item) market.getGWindowByEventType(4212).getJavaChild(0).getObj();
        assertEquals(2001, found.id);
        assertEquals(2, found.quantity);
    }

    /**
     * A proposal reaches the other character's client, who accepts it in its popup: both are
     * married and she has her partner's name.
     */
    @Test(timeout = 30000)
    public void proposalAcceptedInThePopupMarriesBoth() throws Exception {
        Socket an = online("An");
        enterWorld("hoa");
        send(an, MsgHandler.MSG_PARTNER_ASK, GameWorld.myPlayer.getId());
        while (UIHandler.getTopUI() == null || UIHandler.getTopUI().getSubType() != 29) {
            MsgHandler.dispatchPushMessages();                  // the proposal reaches her client
            Thread.sleep(10);
        }
        press(0);                                               // "accept"
        assertEquals("An", GameWorld.myPlayer.partnerName);
    }

    /** The proposer, from the player menu and online when she accepts, is told; her info names her partner. */
    @Test(timeout = 30000)
    public void proposerIsToldWhenAccepted() throws Exception {
        Socket hoa = online("Hoa");
        enterWorld("an");
        ListPlayer target = new ListPlayer();
        target.setId(server.getState().heroByName("Hoa").id);
        UIAction.doMenuButton(null, 11376, target);             // the player menu's "propose"
        MsgHandler.nextSyncTime = 0;
        MsgHandler.sendSyncMessages();
        DataInputStream in = new DataInputStream(hoa.getInputStream());
        while (Message.read(in).getId() != GameWorld.PUSH_PARTNER_ASK) {
        }
        Message accept = new Message(GameWorld.REQ_PARTNER_ADD);
        accept.putByte((byte) 1);
        accept.write(new DataOutputStream(hoa.getOutputStream()));
        while (!"Hoa".equals(GameWorld.myPlayer.partnerName)) {
            MsgHandler.dispatchPushMessages();
            Thread.sleep(10);
        }
        ListPlayer seen = new ListPlayer();
        assertTrue(ListPlayer.doSeePlayerMsg(target, seen));
        assertEquals("an", seen.partnerName);

        answerYes();
        gridMenu(11350);                                        // wedding cards for 200 silver
        assertEquals(300, GameWorld.myPlayer.get(13));
        gridMenu(223);                                          // the wish list names the couple
        GWindow wishes = UIHandler.getUIByType(223).getGWindowByEventType(22301);
        assertEquals("an & Hoa", ((MarryWish) wishes.getJavaChild(0).getObj()).name);
        ((GContainer) wishes.getJavaChild(0)).getJavaChildByEvent(22304).activate();
        assertEquals(UIHandler.TYPE_TIPS, UIHandler.getTopUI().getType());
    }
}
