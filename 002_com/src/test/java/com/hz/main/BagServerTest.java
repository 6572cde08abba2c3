package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.AutoSellItem;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.gui.GWindow;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.Hero;
import pvtk.server.World;

/** Working on bag items against the server stand-in: identify, stars, gems, enchant, combine, auto-sell, selling a stack. */
public class BagServerTest extends ServerTestBase {

    /** The identify roll shows in its popup; "keep" makes it the sword's powers, as on the server. */
    @Test(timeout = 20000)
    public void identifyRollIsKeptFromItsPopup() {
        enterWorld("duc");
        MsgHandler.dispatchPushMessages();                      // a new character's quiz question, left
        UIHandler.closeAllUI();
        Player me = GameWorld.myPlayer;
        buy(World.FORGE_SHOP_ID, pvtk.server.Item.IDENTIFY_SCROLL, 1);
        assertTrue(GameWorld.doWorldIdentifyItemAction(null, me, me.bag.getItem(30), null, false));
        MsgHandler.dispatchPushMessages();
        assertEquals(0, count(me, pvtk.server.Item.IDENTIFY_SCROLL));      // the roll used the scroll
        assertEquals(17, UIHandler.getTopUI().getSubType());
        press(2);                                               // close, roll again, keep
        pvtk.server.Item sword = hero().bag[30];
        Item mine = me.bag.getItem(30);
        assertEquals(sword.power[0], mine.power1);
        assertEquals(sword.powerValue[0], mine.powerValue1);
        assertEquals(sword.power[3], mine.bindPower2);
        assertEquals(sword.powerValue[3], mine.bindPowerValue2);
    }

    /** A star raised from its confirmation takes the ore and silver and leaves the sword one star up. */
    @Test(timeout = 20000)
    public void starIsRaisedWithOreAndSilver() {
        enterWorld("hieu");
        Player me = GameWorld.myPlayer;
        buy(World.FORGE_SHOP_ID, pvtk.server.Item.ORE, 2);
        int silver = me.get(13);
        UIHandler bag = UIHandler.createWorldEquipUI(me, 0);
        GameWorld.doItemStarSelectMenu(bag, me.bag.getItem(30), (byte) 1, false, true);
        press(0);                                               // the star menu: "raise a star"
        press(0);                                               // its confirmation: the first star is sure
        assertEquals(1, me.bag.getItem(30).star);
        assertEquals(0, count(me, pvtk.server.Item.ORE));
        MsgHandler.dispatchPushMessages();
        assertEquals(silver - 20, me.get(13));
        assertBagAsServer();
    }

    /** A gem chosen in the gem popup goes into the sword: the sword has its power, the gem leaves the bag. */
    @Test(timeout = 20000)
    public void gemIsSetFromTheGemPopup() {
        enterWorld("khoa");
        Player me = GameWorld.myPlayer;
        buy(World.FORGE_SHOP_ID, pvtk.server.Item.RED_GEM, 1);
        GameWorld.doWorldAttachItemMenu(me, me.bag.getItem(30), null);
        press(0);
        Item sword = me.bag.getItem(30);
        assertEquals(1, sword.attachDone);
        assertEquals(11, sword.attachPower);
        assertEquals(0, count(me, pvtk.server.Item.RED_GEM));
        assertBagAsServer();
    }

    /**
     * An enchant scroll used on the sword, after a yes: the sword gets the scroll's power, the
     * scroll is used and leaves the equipment screen.
     */
    @Test(timeout = 20000)
    public void enchantScrollGoesOnTheSword() {
        enterWorld("lam");
        Player me = GameWorld.myPlayer;
        buy(World.FORGE_SHOP_ID, pvtk.server.Item.ENCHANT_SCROLL, 1);
        Item scroll = null;
        for (int pos = 31; scroll == null; pos++) {
            Item it = me.bag.getItem(pos);
            scroll = it != null && it.id == pvtk.server.Item.ENCHANT_SCROLL ? it : null;
        }
        UIHandler.createWorldEquipUI(me, 0);
        GWindow grid = UIHandler.getUIByType(2).getGWindowByEventType(34);
        answerYes();
        Enchant.doEnchantItemUse(scroll, me.bag.getItem(30), null);
        assertEquals(17, me.bag.getItem(30).enchantPower1);
        assertEquals(8, me.bag.getItem(30).enchantPowerValue1);
        for (int i = 0; i < grid.getChildNum(); i++) {
            assertTrue(grid.getJavaChild(i).getObj() != scroll);
        }
        assertBagAsServer();
    }

    /** Combining the smith's iron sword from five ore, from his talk: the ore and silver go, the sword comes, as on the server. */
    @Test(timeout = 20000)
    public void combineMakesTheIronSwordFromOre() {
        enterWorld("manh");
        Player me = GameWorld.myPlayer;
        buy(World.FORGE_SHOP_ID, pvtk.server.Item.ORE, 5);
        NPC smith = null;
        for (int i = 0; i < GameWorld.getNPCList().length; i++) {
            smith = GameWorld.getNPCList()[i].shopId == World.FORGE_SHOP_ID ? GameWorld.getNPCList()[i] : smith;
        }
        NPC.doNPCTalk(smith);
        UIHandler.getTopUI().getGWindowByEventType(6).setFocus(1);      // "Hợp thành", after the shop
        UIHandler.getTopUI().handleKey0(-5);
        ShopItem recipe = (ShopItem) UIHandler.getUIByType(201).getUIObject().tempObjList.elementAt(0);
        assertEquals(30, recipe.money3);                                // the server's recipe: 30 silver and 5 ore
        assertEquals(pvtk.server.Item.ORE, ((Item) recipe.extraList.elementAt(0)).id);
        assertEquals(5, ((Item) recipe.extraList.elementAt(0)).quantity);
        answerYes();
        UIAction.doShopEvent(UIHandler.getUIByType(201), 11183);       // the first recipe: the iron sword
        assertEquals(0, count(me, pvtk.server.Item.ORE));
        assertEquals(1, count(me, pvtk.server.Item.IRON_SWORD));
        MsgHandler.dispatchPushMessages();
        assertEquals(hero().money3, me.get(13));
        assertBagAsServer();
    }

    /** Auto-sell, on the shop's sell tab, lists the ore the server suggests; selling empties those slots and pays as the server does. */
    @Test(timeout = 20000)
    public void autoSellSellsTheSuggestedGoods() {
        enterWorld("nam");
        Player me = GameWorld.myPlayer;
        buy(World.FORGE_SHOP_ID, pvtk.server.Item.ORE, 3);
        ShopItem.openItemShop((short) World.SHOP_ID);
        UIHandler shop = UIHandler.getTopUI();
        shop.getGWindowByEventType(240).setFocus(1);            // the sell tab's smart sell
        UIHandler.updateDataToShopItemUI(shop);
        shop.setActionGWidget(shop.getGWidgetByEventType(4211));
        shop.notifyLayerAction(0);
        AutoSellItem sell = (AutoSellItem) UIHandler.getTopUI().getUIObject().object;
        assertEquals(1, sell.vItemLists.size());
        int silver = me.get(13) + sell.allpices;                // the total shown
        sell.doSellItem();
        assertEquals(silver, me.get(13));
        assertEquals(0, count(me, pvtk.server.Item.ORE));
        assertEquals(3, shop.getGWindowByEventType(4212).getChildNum());    // the sell tab lists the rest
        assertEquals(hero().money3, me.get(13));
        assertBagAsServer();
    }

    /** Selling part of a stack: the amount typed in the form is sold, the rest stays; "Bán hết" then sells the rest as offered. */
    @Test(timeout = 20000)
    public void sellingAStackAsksHowMany() {
        enterWorld("oai");
        Player me = GameWorld.myPlayer;
        ShopItem.openItemShop((short) World.SHOP_ID);
        typeIntoForms("3", null);
        assertTrue(SellStackForm.chooseAndSell(me, me.bag.getItem(31), 1));
        assertEquals(2, count(me, 2001));
        assertTrue(SellStackForm.chooseAndSell(me, me.bag.getItem(31), 2));
        assertEquals(0, count(me, 2001));
        Hero h = hero();
        MsgHandler.dispatchPushMessages();
        assertEquals(h.money3, me.get(13));
        assertBagAsServer();
    }
}
