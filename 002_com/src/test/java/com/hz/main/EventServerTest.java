package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.Player;
import com.hz.core.Arena;
import com.hz.core.ChargeActivity;
import com.hz.core.Item;
import com.hz.core.Escort;
import com.hz.core.NewArena;
import com.hz.core.SkyArena;
import com.hz.core.Vitality;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.Hero;

/** Arenas, vitality and charge rewards and the escort, against the server stand-in. */
public class EventServerTest extends ServerTestBase {

    /**
     * The ranked arena from the grid menu: a challenge of the focused row uses one of the day's
     * free ones, fights that rival and starts the cool-down, during which another challenge is not sent.
     */
    @Test(timeout = 20000)
    public void rankedArenaChallengeAndCoolDown() {
        enterWorld("dung");
        UIAction.doMenuButton(null, 11360, null);
        UIHandler ui = UIHandler.getUIByType(NewArena.UI_NEW_ARENA);
        assertEquals(5, ui.getUIObject().getNewArena().surplus);
        int point = ui.getUIObject().getNewArena().score;
        UIAction.processNewArenaLayer(ui, 17314);               // challenge the focused row
        NewArena shown = ui.getUIObject().getNewArena();
        assertEquals(4, shown.surplus);
        assertTrue(point != shown.score);
        assertEquals(hero().arenaPoint, shown.score);
        assertTrue(shown.isInCool());
        UIAction.processNewArenaLayer(ui, 17314);
        assertEquals(4, ui.getUIObject().getNewArena().surplus);
        // the ranks' score rewards: the first tier gives an item, shown by name
        UIAction.processNewArenaLayer(ui, 17306);
        UIAction.processNewArenaRankLayer(UIHandler.getTopUI(), 17508);
        GWindow tiers = UIHandler.getTopUI().getGWindowByEventType(17602);
        GLabel item = (GLabel) ((GContainer) tiers.getJavaChild(0)).getJavaChildByEvent(17607);
        assertTrue(item.getText(), item.getText().indexOf(((Item) item.getObj()).name) >= 0);
        // the arena's notice (menu 11363) enters the arena when asked, and opens no rebate list
        MsgHandler.dispatchPushMessages();                      // the server switches the rebate on
        UIHandler.closeUIByType(NewArena.UI_NEW_ARENA);
        answerYes();
        UIAction.doMenuButton(null, 11363, null);
        assertEquals(NewArena.UI_NEW_ARENA, UIHandler.getTopUI().getType());
        assertNull(UIHandler.getUIByType(184));
    }

    /**
     * The sky arena from the grid menu: signing up with someone waiting fights at once and the
     * screen shows the new points; signing up alone waits in line, and again leaves the line. The
     * arena's match moves its points and record as well.
     */
    @Test(timeout = 20000)
    public void skyArenaSignUpFightsOrWaits() throws Exception {
        online("Lan");
        server.getState().heroByName("Lan").skyWaiting = true;
        enterWorld("giau");
        UIAction.doMenuButton(null, 11322, null);
        UIHandler ui = UIHandler.getUIByType(SkyArena.UI_SKY_ARENA);
        UIAction.doSkyArenaEvent(ui, 11709);                    // sign up: Lan is waiting
        assertEquals(1, GameCanvas.skyarena.winNum + GameCanvas.skyarena.loseNum);
        assertEquals(0, GameCanvas.skyarena.status);
        assertEquals(hero().skyPoint, GameCanvas.skyarena.point);   // the screen shows the result
        UIAction.doSkyArenaEvent(ui, 11709);
        assertEquals(SkyArena.STATUS_WAIT, GameCanvas.skyarena.status);
        UIAction.doSkyArenaEvent(ui, 11709);
        assertEquals(0, GameCanvas.skyarena.status);
        UIAction.doMenuButton(null, 11373, null);               // the arena: a match shows its points and record at once
        UIAction.doArenaEvent(UIHandler.getUIByType(Arena.UI_ARENA), 20516);
        assertEquals(1, GameCanvas.arena.winNum + GameCanvas.arena.loseNum);
        assertEquals(hero().arenaPoint, GameCanvas.arena.point);
    }

    /**
     * Vitality, on its tab of the mission list: a day's login and a fight reach the first tier,
     * whose potions are taken once; the next tier, not reached, gives nothing.
     */
    @Test(timeout = 20000)
    public void vitalityTierReachedGivesItsRewardOnce() {
        enterWorld("hanh");
        Player me = GameWorld.myPlayer;
        fight(1);
        UIHandler ui = UIHandler.createPlayerMissionListUI((byte) 0, 16);
        Vitality v = ui.getUIObject().getVitality();
        assertEquals(30, v.point);
        // every tab and the vitality's buttons lie inside the frame
        GContainer frame = ui.getFrameContainer();
        GWidget[] parts = {ui.getGWidgetByEventType(19), ui.getGWidgetByEventType(16908)};
        for (int i = 0; i < parts.length; i++) {
            assertTrue(parts[i].getAbsX() + parts[i].getW() <= frame.getXX() + frame.getW());
            assertTrue(parts[i].getAbsY() + parts[i].getH() <= Math.min(frame.getYY() + frame.getH(), GameCanvas.SCREEN_HEIGHT));
        }
        GWindow tiers = ui.getGWindowByEventType(16902);
        int potions = count(me, 2001);
        for (int i = 0; i < 3; i++) {                           // take the first twice, then the second
            tiers.setFocus(i / 2);
            ui.setActionGWidget(((GContainer) tiers.focusWidget).getJavaChildByEvent(16909));
            ui.notifyLayerAction(0);
        }
        assertEquals(Vitality.STATUS_GOT, ((Vitality) v.vReward.elementAt(0)).status);
        assertEquals(0, ((Vitality) v.vReward.elementAt(1)).status);
        assertEquals(potions + 5, count(me, 2001));
        assertBagAsServer();
    }

    /** The charge activity from the grid menu shows nothing charged and no tier; a claim gets nothing. */
    @Test(timeout = 20000)
    public void chargeActivityWithoutPaymentGivesNothing() {
        enterWorld("khai");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, 11353, null);
        UIHandler ui = UIHandler.getUIByType(ChargeActivity.UI_CHARGE_ACTIVITY);
        ChargeActivity holder = (ChargeActivity) ui.getUIObject().object;
        assertEquals(0, holder.chargeMoney);
        assertEquals(0, holder.vList.size());
        int potions = count(me, 2001);
        holder.doGetChargeActivityItem(ui, 2001, (byte) 0);
        assertEquals(potions, count(me, 2001));
        assertBagAsServer();
    }

    /**
     * The escort screen from the grid menu: "change cart" pays 20 silver for the cart offered,
     * "go" after a yes starts it with that cart and closes the screen; once it has arrived the
     * next one can start.
     */
    @Test(timeout = 20000)
    public void escortCartChangedThenStarted() {
        enterWorld("lien");
        Player me = GameWorld.myPlayer;
        int silver = me.get(13);
        UIAction.doMenuButton(null, 11372, null);
        UIHandler ui = UIHandler.getUIByType(111);
        press(ui, 11103);                                       // change cart
        Vector carts = ui.getUIObject().getEscort().vCart;
        assertEquals(1, carts.size());
        assertEquals(silver - 20, me.get(13));
        Escort cart = (Escort) carts.elementAt(0);
        answerYes();
        press(ui, 11102);                                       // go
        assertTrue(ui.isClosed());
        Hero h = hero();
        assertEquals(cart.cartName, GameCanvas.escort.cartName);
        assertEquals(h.id, GameCanvas.escort.ownerId);
        assertEquals(h.money3, me.get(13));

        MsgHandler.dispatchPushMessages();                      // bandits stopped the cart: paid off
        press(0);
        assertEquals(0, GameCanvas.escort.eventId);
        MsgHandler.dispatchPushMessages();                      // the next frame applies the pushed silver
        assertEquals(h.money3, me.get(13));

        MsgHandler.closeConnect();                              // another player robs it from the rob list
        enterWorld("cuop");
        UIAction.doMenuButton(null, 11314, null);
        UIHandler rob = UIHandler.getUIByType(112);
        GWindow rows = rob.getGWindowByEventType(11201);
        for (int i = 0; i < 40 && ((Escort) rows.focusWidget.getObj()).robbedNum == 0; i++) {
            assertEquals(h.id, ((Escort) rows.focusWidget.getObj()).ownerId);
            answerYes();
            press(rob, 11211);
        }
        MsgHandler.closeConnect();
        TradeMarriageServerTest.play("lien", "secret");         // "my cart" shows it robbed
        UIAction.doMenuButton(null, 11372, null);
        press(UIHandler.getUIByType(111), 11106);
        assertEquals(1, GameCanvas.escort.robbedNum);

        GameCanvas.escort.endTime -= 3 * 60000L;                // three minutes on, the cart has arrived
        h.escort = new Hero.Escort(h.id, h.escort.quality, System.currentTimeMillis() - 1);
        UIAction.doMenuButton(null, 11372, null);
        ui = UIHandler.getUIByType(111);
        press(ui, 11103);
        answerYes();
        press(ui, 11102);                                       // the next escort starts
        assertTrue(ui.isClosed());
        assertTrue(GameCanvas.escort.getLeftSeconds() > 0);
    }
}
