package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.ColorBox;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PetComposite;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.ui.UIHandler;

import pvtk.server.Hero;
import pvtk.server.World;

/** Bag and items against the server stand-in: equipment, the NPC shop, storage. */
public class ItemServerTest extends ServerTestBase {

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
        assertBagAsServer();
        assertEquals(atk - 1 + weapon.atkMin, me.get(33));      // bare hands count as attack 1

        assertTrue(GameWorld.doUnEquipAction(me, weapon));
        assertNull(me.getWeapon());
        assertEquals(atk, me.get(33));
        assertEquals(1, count(me, sword.id));
    }

    /** The NPC shop opens with its goods; buying a potion and selling two change the bag and silver as the server does. */
    @Test(timeout = 20000)
    public void shopBuyAndSellFollowTheServer() {
        enterWorld("hoa");
        Player me = GameWorld.myPlayer;
        ShopItem.openItemShop((short) World.SHOP_ID);
        UIHandler shop = UIHandler.getTopUI();
        assertEquals(42, shop.getType());
        assertTrue(shop.getFrameContainer().getJavaChildByEvent(29101) != null);    // the merchant search
        assertTrue(shop.getFrameContainer().getJavaChildByEvent(29101).getY() < shop.getGWindowByEventType(4212).getY());
        for (int i = 0; i < 6; i++) {
            shop.handleKey0(-2);                                // down the goods, past the fifth
        }
        assertEquals(6, shop.getGWindowByEventType(4212).focusIndex);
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
        assertBagAsServer();
        assertTrue(!ShopItem.doItemShopBuyMsg(me, (ShopItem) goods.lastElement(), 1, shop));  // VIP only: the notice
        assertTrue(UIHandler.getTopUI().getGWidgetByEventType(1) instanceof GTextArea);
        assertEquals(silver - 10, me.get(13));

        Item stack = null;
        for (int pos = 30; stack == null; pos++) {
            Item it = me.bag.getItem(pos);
            stack = it != null && it.id == potion.id ? it : null;
        }
        assertTrue(ShopItem.doItemshopSellMsg(me, stack, 2));
        assertEquals(had - 1, count(me, potion.id));
        MsgHandler.dispatchPushMessages();                      // the next frame applies the pushed silver
        Hero h = hero();
        assertEquals(h.money3, me.get(13));
        assertTrue(((GLabel) shop.getGWidgetByEventType(9505)).getText().endsWith(" " + h.money3));
        assertBagAsServer();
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
        assertEquals(2001, stored.id);

        assertTrue(GameWorld.doStorageOpeAction(me, stored, 0));
        assertEquals(potions, count(me, 2001));
        assertNull(me.bag.getItem(store[0] + 1));
        assertBagAsServer();
    }

    /**
     * A potion (an HP restore) used after a fight heals the player as the server does and leaves
     * the stack one smaller; a charm's power shows on the world panel.
     */
    @Test(timeout = 20000)
    public void potionHealsAfterAFight() {
        enterWorld("xuan");
        Player me = GameWorld.myPlayer;
        fight(1);
        int hp = me.hp;
        assertTrue(hp < me.get(29));
        Item potion = me.bag.getItem(31);
        assertEquals(2001, potion.id);
        assertEquals(Define.POWER_RESTORE_HP, potion.power1);
        int potions = count(me, 2001);
        assertTrue(GameWorld.doWorldUseItemAction(me, potion, true));
        assertEquals(Math.min(me.get(29), hp + 50), me.hp);
        assertEquals(hero().hp, me.hp);
        assertEquals(potions - 1, count(me, 2001));
        assertEquals(potions - 1, potion.quantity);             // the item the info screen holds
        assertBagAsServer();

        buy(World.SHOP_ID, pvtk.server.Item.SPEED_CHARM, 1);
        int[] bag = me.bag.getStartEndPos(PlayerBag.POS_BAG);
        for (int pos = bag[0]; pos <= bag[1]; pos++) {
            Item it = me.bag.getItem(pos);
            if (it != null && it.id == pvtk.server.Item.SPEED_CHARM) {
                assertTrue(GameWorld.doWorldUseItemAction(me, it, true));
            }
        }
        WorldPanel.createWorldPanelUI();
        GLabel state = (GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(11284);
        WorldPanel.closeWorldPanelUI();
        assertTrue(state.isShow());
        assertEquals(Define.getPowerDesc(15, 10), state.getText());
    }

    static Item first(Player me, int itemId) {
        for (int pos = 30; ; pos++) {
            if (me.bag.getItem(pos) != null && me.bag.getItem(pos).id == itemId) {
                return me.bag.getItem(pos);
            }
        }
    }

    /**
     * The merchant's colour box shows its day steps, the first one reached after a login day, and
     * opening it gives that step's potions; the transform card from the points shop turns the
     * player into the map's monster until it is cancelled.
     */
    @Test(timeout = 20000)
    public void colourBoxAndTransformCard() {
        enterWorld("tam");
        Player me = GameWorld.myPlayer;
        buy(World.SHOP_ID, pvtk.server.Item.COLOR_BOX, 1);
        ColorBox.doColorBoxLookUp(first(me, pvtk.server.Item.COLOR_BOX), me);
        ColorBox box = (ColorBox) UIHandler.getTopUI().getUIObject().object;
        assertEquals(1, box.thatDay);
        assertTrue(((ColorBox) box.vColorBox.elementAt(0)).isCanGet);
        assertTrue(!((ColorBox) box.vColorBox.elementAt(1)).isCanGet);
        int potions = count(me, 2001);
        assertTrue(GameWorld.doWorldUseItemAction(me, box.item, true));
        assertEquals(potions + 5, count(me, 2001));
        assertBagAsServer();

        hero().integral = 40;                                   // points, as an exchange gives them
        GameWorld.doItemIntegral_2(null);
        UIHandler shop = UIHandler.getTopUI();
        answerYes();
        assertTrue(GameWorld.doIntegralBuy(shop, (ShopItem) shop.getUIObject().tempObjList.elementAt(2)));
        UIHandler.closeAllUI();
        GameWorld.doWorldUseItemAction(me, first(me, pvtk.server.Item.TURN_CARD), true);    // as the bag's usable list uses it
        assertEquals(hero().turnMonster, me.playerTurnMonster.monsterName);
        assertEquals(0, count(me, pvtk.server.Item.TURN_CARD));
        answerYes();
        PlayerTurnMonster.doCancelTurnMonsterCard();
        assertNull(me.playerTurnMonster);
    }

    /**
     * The sword and a bought armour put up and exchanged give points (half their prices); the
     * points shop's add-skill book, used on the pet, teaches it a skill. The pet screen's composite
     * asks for a material pet the bag does not hold; a bought one chosen there is composed into the
     * pet, whose details follow.
     */
    @Test(timeout = 20000)
    public void pointsBuyAPetSkill() {
        enterWorld("thu");
        Player me = GameWorld.myPlayer;
        buy(World.SHOP_ID, 1002, 1);
        GameWorld.doItemIntegralOnUI(null, me.bag.getItem(30), true);
        GameWorld.doItemIntegralOnUI(null, first(me, 1002), true);
        answerYes();
        GameWorld.doItemIntegral_1(null);
        assertEquals(50, me.get(68));
        assertEquals(0, count(me, 1001));
        gridMenu(11182);                                        // the points shop (201), its first good focused
        UIHandler shop = UIHandler.getUIByType(201);
        answerYes();
        shop.getGWidgetByEventType(11187).activate();
        assertEquals(0, me.get(68));
        UIHandler.closeAllUI();                                  // the shop and the notices

        MyPet pet = GameWorld.getPlayerPet();
        assertTrue(!GameWorld.doWorldUseItemAction(me, first(me, pvtk.server.Item.PET_ADD_SKILL), true, null, pet));
        press(0);                                               // add a new skill
        press(0);                                               // agree
        assertEquals(1, pet.skillList.size());
        assertEquals(0, count(me, pvtk.server.Item.PET_ADD_SKILL));
        assertBagAsServer();

        UIHandler info = UIHandler.createPetInfoUI(pet, null);
        info.getGWidgetByEventType(11328).activate();
        PetComposite pc = UIHandler.getUIByType(121).getUIObject().getPetcomposite();
        assertEquals(1, pc.needNum);
        assertEquals(0, pc.vcompositeList.size());
        UIHandler.getUIByType(121).close();
        buy(World.SHOP_ID, pvtk.server.Item.PET_ITEM, 1);
        info.getGWidgetByEventType(11328).activate();
        UIHandler composite = UIHandler.getUIByType(121);
        composite.getGWindowByEventType(12101).focusWidget.activate();    // the material chosen
        answerYes();
        composite.getGWidgetByEventType(12106).activate();
        assertTrue(composite.isClosed());
        assertEquals(hero().pet.str, pet.str);
        assertEquals(7, pet.str);
        assertBagAsServer();
    }
}
