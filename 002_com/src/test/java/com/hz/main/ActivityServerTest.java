package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Boss;
import com.hz.core.GuessGame;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.Milestone;
import com.hz.core.OnLineReWard;
import com.hz.core.TeamBoss;
import com.hz.core.WaterPipeGame;
import com.hz.gui.GWindow;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.Item;

/** Rewards, activities and games against the server stand-in. */
public class ActivityServerTest extends ServerTestBase {

    /** The guess game: a row filled with the right icons and colours wins at once and pays its enchant scroll. */
    @Test(timeout = 20000)
    public void guessGameRightRowWins() {
        enterWorld("phuc");
        GuessGame.doGuessGameStart();
        GuessGame game = GameCanvas.guessGame;
        int[][] answer = hero().guessAnswer;
        GuessGame row = (GuessGame) game.vGuessView.elementAt(0);
        for (int i = 0; i < answer.length; i++) {
            GuessGame slot = (GuessGame) row.vGuessGame.elementAt(i);
            slot.iconindexsel = answer[i][0];
            slot.iconcolorindexsel = answer[i][1];
        }
        game.doShowResult(false);
        assertEquals(answer.length, row.rightNum);
        assertTrue(game.isGameOver);
        assertEquals(1, count(GameWorld.myPlayer, Item.ENCHANT_SCROLL));
        assertBagAsServer();
    }

    /** The water pipes: pipes joining the source to the drain pass the level; the next level and its potions come. */
    @Test(timeout = 20000)
    public void waterPipesJoiningTheDrainPassTheLevel() {
        enterWorld("quy");
        WaterPipeGame.doWaterPipeGameStart();
        WaterPipeGame game = GameCanvas.waterPipeGame;
        int potions = count(GameWorld.myPlayer, Item.HP_POTION);
        // source at 0 opens right, drain at 24 opens left: down column 1, along the bottom row
        int[][] path = {{1, 12}, {6, 5}, {11, 5}, {16, 5}, {21, 3}, {22, 10}, {23, 10}};
        for (int i = 0; i < path.length; i++) {
            assertEquals(1, game.nowpassnum);
            WaterPipeGame pipe = new WaterPipeGame();
            pipe.pipeType = path[i][1];
            game.setVWaterPipeGameByArrayIndex(path[i][0], pipe);
        }
        assertEquals(2, game.nowpassnum);
        assertEquals(potions + 2, count(GameWorld.myPlayer, Item.HP_POTION));
        assertBagAsServer();
    }

    /** "Hoạt động" of the grid menu lists the server's activities; a chosen one shows its details. */
    @Test(timeout = 20000)
    public void activitiesFromTheMenuShowTheirDetails() {
        enterWorld("quang");
        UIAction.doMenuButton(null, 11217, null);
        UIHandler list = UIHandler.getTopUI();
        GWindow rows = list.getGWindowByEventType(8102);
        ActivityData first = (ActivityData) rows.getJavaChild(0).getObj();
        list.notifyLayerAction(0);
        assertEquals(UIHandler.TYPE_AREA_MESSAGE, UIHandler.getTopUI().getType());
        assertEquals(first, UIHandler.getTopUI().getGWindowByEventType(2).getObj());
    }

    /** The online reward: after its minute online the first step's potions come and the next step's wait starts; the hour's step is money. */
    @Test(timeout = 20000)
    public void onlineRewardGivesTheStepDue() {
        enterWorld("rang");
        hero().onlineSince -= 61000;                            // a minute online
        int potions = count(GameWorld.myPlayer, Item.HP_POTION);
        OnLineReWard reward = new OnLineReWard();
        reward.doGetReward();
        assertEquals(potions + 2, count(GameWorld.myPlayer, Item.HP_POTION));
        assertTrue(reward.time > System.currentTimeMillis() + 3 * 60000);    // the next step in about 4 minutes
        reward.doGetReward();                                   // too early: the time left is told
        LoginServerTest.shown();
        assertEquals(potions + 2, count(GameWorld.myPlayer, Item.HP_POTION));
        hero().onlineStep = 2;
        hero().onlineSince -= 15 * 60000;
        reward.doGetReward();                                   // the ore; next, the hour's money
        assertEquals(Item.CURRENCY, reward.item.id);
        assertEquals(3, reward.item.name.split(" / ").length);
        assertBagAsServer();
    }

    /**
     * The game notice shown on entering opens the login lottery when it closes; its one draw of the
     * day gives the prize, and the lottery from the grid menu has none left.
     */
    @Test(timeout = 20000)
    public void loginLotteryOpensWhenTheNoticeCloses() {
        enterWorld("tai");
        UIHandler notice = UIHandler.getTopUI();
        assertEquals(104, notice.getSubType());
        notice.handleKey0(-5);                                  // OK
        UIHandler lottery = UIHandler.getTopUI();
        assertEquals(LoginLotteryDraw.UI_LOGIN_LOTTERY_DRAW, lottery.getType());
        UIAction.processLoginLotteryDrawLayer(lottery, 11345);
        assertBagAsServer();
        gridMenu(11344);
        assertEquals(0, GameCanvas.loginLotteryDraw.times);
    }

    /** The login rewards from the grid menu: the first day's potions are taken once; the second day is not reached. */
    @Test(timeout = 20000)
    public void loginRewardOfTheDayReachedIsTakenOnce() {
        enterWorld("loc");
        int potions = count(GameWorld.myPlayer, Item.HP_POTION);
        UIAction.doMenuButton(null, 113, null);
        UIHandler ui = UIHandler.getUIByType(113);
        UIAction.doActorLoginRewardListEvent(ui, 11313);
        UIAction.doActorLoginRewardListEvent(ui, 11313);
        assertEquals(potions + 3, count(GameWorld.myPlayer, Item.HP_POTION));
        assertEquals(ActorLoginReward.STATUS_GOT, UIAction.getActorLoginRewarByWindow(ui).status);
        ui.getGWindowByEventType(11303).setFocus(1);
        UIAction.doActorLoginRewardListEvent(ui, 11313);
        assertEquals(0, count(GameWorld.myPlayer, Item.ORE));
        assertBagAsServer();
    }

    /** An achievement reached (a friend made) gives its reward once; a second claim is refused. */
    @Test(timeout = 20000)
    public void achievementRewardIsClaimedOnce() {
        otherCharacter("Nhan");
        enterWorld("sang");
        typeIntoForms("Nhan");
        assertTrue(GameWorld.doAddFriend(null));
        int potions = count(GameWorld.myPlayer, Item.HP_POTION);
        assertTrue(Achieve.doAchieveGainRewardMsg(5, 3));
        assertEquals(potions + 3, count(GameWorld.myPlayer, Item.HP_POTION));
        assertTrue(!Achieve.doAchieveGainRewardMsg(5, 3));
        assertBagAsServer();
    }

    /** A milestone part (level 2, after two fights) shows as ready in its chapter and gives its potions. */
    @Test(timeout = 20000)
    public void milestonePartReachedGivesItsReward() {
        enterWorld("tai");
        fight(1);
        fight(1);
        Milestone m = Milestone.doMilestoneEnter();
        Milestone part = (Milestone) m.vPart.elementAt(0);
        assertEquals(Milestone.STATUS_CAN_GET, part.status);
        int potions = count(GameWorld.myPlayer, Item.HP_POTION);
        Milestone.doGetReWard(part, null);
        assertEquals(Milestone.STATUS_GOT, part.status);
        assertEquals(potions + 3, count(GameWorld.myPlayer, Item.HP_POTION));
        assertBagAsServer();
    }

    /** The team boss: a player alone fights the first boss after a yes; the screen then shows the server's points. */
    @Test(timeout = 20000)
    public void teamBossFightIsScored() {
        enterWorld("uy");
        TeamBoss.doEnterTeamBoss();
        UIHandler ui = UIHandler.getTopUI();
        Boss boss = (Boss) ui.getUIObject().getTeamBoss().vBoss.elementAt(0);
        answerYes();
        TeamBoss.doFight_1(ui, boss);
        TeamBoss after = UIHandler.getUIByType(200).getUIObject().getTeamBoss();
        assertEquals(hero().teamBossPoint, after.integral);
        assertEquals((hero().teamBossBeaten & 1) != 0, ((Boss) after.vBoss.elementAt(0)).isOver());
    }
}
