package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Mission;
import com.hz.core.RandomMission;
import com.hz.gui.GWindow;
import com.hz.map.GameMap;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.Hero;
import pvtk.server.World;

/** In the world, against the server stand-in: walking, battle, a mission and its guide, the world map, the pet. */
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
        Hero h = hero();
        long end = System.currentTimeMillis() + 3000;
        while ((h.gx != nx || h.gy != ny) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(nx, h.gx);
        assertEquals(ny, h.gy);
    }

    /**
     * Battles fought round by round: the wolf of the map won on auto-fight (skill and attacks) for
     * the exp, money, hp and drop the server settles; run away from after a potion; the bear, which
     * lets no one run, beats a player with little hp, who cannot fight again before reviving.
     */
    @Test(timeout = 20000)
    public void battlesWonEscapedAndLost() {
        enterWorld("giap");
        Player me = GameWorld.myPlayer;
        int exp = me.get(0);
        int potions = count(me, 2001);
        String wolf = monsters();
        fight(101);
        assertEquals("", monsters());                            // beaten, it leaves the map
        assertTrue(GameWorld.doJumpMap((short) 1, (byte) (me.getGx() + 3), (byte) me.getGy()));
        assertEquals(wolf, monsters());                          // back where it stood, wherever one enters
        Hero h = hero();
        assertTrue(me.get(0) > exp);
        assertEquals(h.exp, me.get(0));
        assertEquals(h.hp, me.hp);
        assertEquals(h.mp, me.mp);
        assertEquals(h.money3, me.get(13));
        assertEquals(potions + 1, count(me, 2001));              // the wolf's drop

        assertTrue(GameWorld.toBattle((short) 1));
        Battle b = Battle.curBattle;
        Player foe = (Player) b.getModel(Battle.SIDE_SIZE);     // my defence, against the wolf's level, cuts its hits
        int def = me.get(39);
        assertEquals(((foe.get(33) + foe.get(34)) / 2 + foe.get(36) + foe.get(37)) * (100 - def * 100 / (def + foe.getLevel() * 20 + 100)) / 100,
                b.calc(1, foe, me, null));
        b.doRound(Battle.CMD_USE, me.bag.getItem(31));
        assertEquals(potions, count(me, 2001));
        String log = b.getLogText();
        for (int w = 30; w < 200; w++) {                        // a wrapped line has no empty row before it
            PowerString[] rows = PowerString.splitPowerString(log, com.hz.common.Utilities.FONT, w);
            for (int i = 0; i < rows.length; i++) {
                assertTrue(w + ": " + log, rows[i].getWidth() > 0);
            }
        }
        int hp = me.hp;
        int wolfHp = foe.hp;
        for (int i = 0; i < 30 && Battle.curBattle != null; i++) {
            me.hp = hp;                                         // the wolf's hits while running kill no one
            foe.hp = wolfHp;                                    // nor the pet's hits the wolf
            b.doRound(Battle.CMD_ESCAPE, null);
        }
        assertEquals(Battle.RESULT_ESCAPE, b.result);
        assertEquals(h.hp, me.hp);

        synchronized (server.getState()) {
            h.hp = 5;
        }
        assertTrue(GameWorld.toBattle((short) 2));
        b = Battle.curBattle;
        b.doRound(Battle.CMD_ESCAPE, null);
        assertEquals(Battle.RESULT_LOSE, b.result);
        assertEquals(0, me.hp);
        assertEquals(0, h.hp);
        assertFalse(GameWorld.toBattle((short) 1));
        answerYes();                                            // revived in the town
        assertTrue(GameWorld.doJumpRebornMap());
        assertTrue(me.hp > 0);
        assertEquals(h.hp, me.hp);
    }

    /** The tiles of the map's monsters. */
    private static String monsters() {
        StringBuffer sb = new StringBuffer();
        try {
            java.lang.reflect.Field f = GameWorld.class.getDeclaredField("monsterList");
            f.setAccessible(true);
            Vector list = (Vector) f.get(null);
            for (int i = 0; i < list.size(); i++) {
                sb.append(((Model) list.elementAt(i)).getGx()).append(',').append(((Model) list.elementAt(i)).getGy()).append(' ');
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * A mission of an NPC on the map: accepted, "find the way" on it closes the screens and walks
     * the player beside the NPC, its battle won, handed in for its exp and item reward. A mission
     * on another map is refused without a walk.
     */
    @Test(timeout = 20000)
    public void missionAcceptWalkFightAndHandIn() {
        enterWorld("khanh");
        Player me = GameWorld.myPlayer;
        assertFalse(Mission.doMissionAutoPathMsg(2));           // the bears are on the other map
        assertFalse(me.isMoving());
        NPC giver = null;
        NPC[] npcs = GameWorld.getNPCList();
        for (int i = 0; i < npcs.length && giver == null; i++) {
            giver = npcs[i].missions.isEmpty() ? null : npcs[i];
        }
        Mission mission = (Mission) giver.missions.elementAt(0);
        assertTrue(Mission.doAcceptMissionMsg(me, giver, mission));
        assertFalse(mission.isComplete(me));                      // its wolf is still to be beaten
        assertTrue(Mission.doDeleteMissionMsg(me, mission));      // given up, then taken again
        assertNull(me.getMissionById(mission.getId()));
        assertTrue(Mission.doAcceptMissionMsg(me, giver, mission));
        assertTrue(GameWorld.isHaveGuide());                     // the new player's first mission runs the guide
        UIHandler list = UIHandler.createPlayerMissionListUI((byte) 0, 12);
        assertEquals(mission, list.getGWindowByEventType(1).focusWidget.getObj());
        list.close();
        GameWorld.pointerReleased(GameMap.offsetLeftX + giver.getGx() * Model.GRID + 12, GameMap.offsetTopY + giver.getGy() * Model.GRID + 12);
        for (int i = 0; i < 1000 && me.isMoving(); i++) {        // a touch on the far giver walks next to it
            GameWorld.logic();
        }
        assertEquals(giver.getGy() + 1, me.getGy());
        NPC.doMissionInfoView(me, me.getMissionById(mission.getId()), null, (byte) 9);
        UIHandler.getTopUI().handleKey0(-5);                    // its first row: "find the way"
        assertTrue(UIHandler.isEmpty());
        for (int i = 0; i < 1000 && me.isMoving(); i++) {
            GameWorld.logic();
        }
        World.Npc npc = server.getState().world.npc(server.getState().world.missions.get((int) mission.getId()).npcId);
        assertEquals(npc.gx, me.getGx());
        assertEquals(npc.gy + 1, me.getGy());
        // a touch on the NPC's body, over the tile above its feet, talks to it
        GameWorld.pointerReleased(GameMap.offsetLeftX + npc.gx * Model.GRID + 12, GameMap.offsetTopY + (npc.gy - 1) * Model.GRID + 12);
        assertFalse(UIHandler.isEmpty());
        UIHandler.closeAllUI();

        fight(1);
        assertTrue(mission.isComplete(me));
        int potions = count(me, 2001);
        assertTrue(Mission.doSubmitMissionMsg(me, giver, me.getMissionById(mission.getId()), null));
        Hero h = hero();                                         // its exp levels the player up as the server does
        assertEquals(2, me.getLevel());
        assertEquals(h.exp, me.get(0));
        assertEquals(h.expMax(), me.get(1));
        assertEquals(h.cp, me.get(4));
        assertEquals(potions + 3, count(me, 2001));              // the wolf mission's 3 potions
        assertNull(me.getMissionById(mission.getId()));
        assertFalse(giver.getShowMissions(me).contains(mission)); // no "!" over the giver for it again
        assertBagAsServer();

        assertTrue(GameWorld.isHaveGuide());                     // its guide step ends back in the world,
        assertEquals(giver.getId(), GameWorld.guideNPCID);       // then the giver is talked to
        UIHandler.closeAllUI();
        GameWorld.logic();
        assertFalse(GameWorld.isHaveGuide());
        assertFalse(UIHandler.isEmpty());
    }

    /**
     * The bear mission taken at the guard, lost to the bear, revived in the town: back on the field,
     * the bear beaten, the guard's dialog offers the hand-in as its first row and takes the mission.
     */
    @Test(timeout = 20000)
    public void missionHeldOverAMapLoadIsHandedInAtItsGiver() {
        enterWorld("son");
        Player me = GameWorld.myPlayer;
        hero().level = 2;
        assertTrue(GameWorld.doJumpMap((short) 2, (byte) 0, (byte) 0));
        NPC guard = GameWorld.getNPCList()[0];
        assertTrue(Mission.doAcceptMissionMsg(me, guard, (Mission) guard.missions.elementAt(0)));
        synchronized (server.getState()) {
            hero().hp = 5;
        }
        fight(2);
        answerYes();
        assertTrue(GameWorld.doJumpRebornMap());
        assertTrue(GameWorld.doJumpMap((short) 2, (byte) 0, (byte) 0));
        fight(2);
        NPC.doNPCTalk(GameWorld.getNPCList()[0]);
        UIHandler.getTopUI().handleKey0(-5);                    // its row "Săn gấu[Xong]"
        UIHandler.getTopUI().handleKey0(-5);                    // then "Trả nhiệm vụ"
        assertNull(me.getMissionById((short) 2));
    }

    /**
     * While the wolves mission is held, a random mission of the character's level is drawn from the
     * mission list's entry, given up and, after a wolf is beaten, another drawn. The wolves mission
     * still counts that wolf and is handed in; the drawn one does not: handing it in before its own
     * fight is refused, after it the reward comes. The wolves mission can then be done offline.
     */
    @Test(timeout = 20000)
    public void randomMissionThenOffline() {
        enterWorld("quang");
        Player me = GameWorld.myPlayer;
        NPC giver = null;
        NPC[] npcs = GameWorld.getNPCList();
        for (int i = 0; i < npcs.length && giver == null; i++) {
            giver = npcs[i].missions.isEmpty() ? null : npcs[i];
        }
        Mission wolves = (Mission) giver.missions.elementAt(0);
        assertTrue(Mission.doAcceptMissionMsg(me, giver, wolves));
        Mission drawn = null;
        for (int i = 0; i < 2; i++) {
            if (drawn != null) {
                answerYes();
                assertTrue(RandomMission.doRandomMissionGiveUp(drawn));
                assertNull(me.getMissionById(drawn.getId()));
                fight(1);
            }
            UIAction.doPlayerMissionListEvent(UIHandler.createPlayerMissionListUI((byte) 0, 12), 9, null);
            GWindow rows = UIHandler.getTopUI().getGWindowByEventType(6);
            rows.setFocus(rows.getChildNum() - 1);                   // its last row: "Nhiệm vụ ngẫu nhiên"
            answerYes();
            UIHandler.getTopUI().handleKey0(-5);
            UIHandler.closeAllUI();
            drawn = RandomMission.getMyRandomMission(me);
            assertEquals(1, drawn.level);
        }
        assertTrue(Mission.doSubmitMissionMsg(me, giver, me.getMissionById(wolves.getId()), null));
        assertFalse(RandomMission.doRandomMissionSumbit());
        fight(1);
        assertTrue(RandomMission.doRandomMissionSumbit());
        assertNull(RandomMission.getMyRandomMission(me));
        assertEquals(hero().money3, me.get(13));
        assertBagAsServer();

        answerYes();
        assertTrue(Mission.doOffLineActivate(new Mission(wolves.getId())));
        assertEquals(wolves.getId(), hero().offlineMission);
    }

    /**
     * The pet the character brings into the world follows it; its info screen shows the server's
     * details; it rests and fights again from that screen; its rename button renames it for 50 Lá;
     * a spare pet destroyed from the bag leaves it following.
     */
    @Test(timeout = 20000)
    public void petComesWithTheCharacter() {
        enterWorld("nga");
        MyPet pet = GameWorld.getPlayerPet();
        assertEquals(1, pet.petItem.slotPos);                   // the pet item worn in the pet slot
        Vector pets = MyPet.doGetBagPetItem(GameWorld.myPlayer);
        assertEquals(1, pets.size());
        assertTrue(pets.elementAt(0) == pet);
        hero().pet.hp = 100;                                    // hurt: the world menu's pet refill (947) fills it
        gridMenu(947);
        assertEquals(pet.get(29), pet.hp);
        assertEquals(hero().pet.hp, pet.hp);
        UIHandler ui = UIHandler.createPetInfoUI(pet, null);
        assertEquals(52, ui.getType());
        assertEquals(hero().pet.hp, pet.hp);
        assertEquals(hero().pet.name, pet.getName());
        assertTrue(UIAction.doMerPetMenuButton(pet, ui, 11132));
        assertNull(GameWorld.myPlayer.getPet());
        assertTrue(UIAction.doMerPetMenuButton(pet, ui, 11131));
        assertTrue(GameWorld.myPlayer.getPet() == pet);
        assertBagAsServer();
        hero().money2 = 60;
        GameWorld.myPlayer.money2 = 60;
        answerYes();
        typeIntoForms("Mèo mun");
        ui.getGWidgetByEventType(11130).activate();
        assertEquals("Mèo mun", pet.getName());
        assertEquals(10, GameWorld.myPlayer.money2);
        assertTrue(UIAction.doMerPetMenuButton(pet, ui, 11132));
        assertTrue(GameWorld.doEquipAction(GameWorld.myPlayer, pet.petItem));      // worn again from the bag's popup
        UIAction.createPlayerEquipPopMenu(UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0),
                GameWorld.myPlayer.bag.getItem(1), 30, "");             // its equipment slot shows its info
        assertEquals(hero().pet.id, GameWorld.getPlayerPet().getId());
        assertEquals("Mèo mun", GameWorld.getPlayerPet().getName());
        buy(World.SHOP_ID, pvtk.server.Item.PET_ITEM, 1);
        answerYes();
        assertTrue(GameWorld.doDelEquipAction(GameWorld.myPlayer, ItemServerTest.first(GameWorld.myPlayer, pvtk.server.Item.PET_ITEM)));
        assertEquals(hero().pet.id, GameWorld.getPlayerPet().getId());
        assertBagAsServer();
    }

    /** The grid menu's quick refill drinks potions for the HP lost; its level 5 is for tourists only. */
    @Test(timeout = 20000)
    public void quickRefillFromTheGridMenu() {
        enterWorld("vu");
        hero().hp = 10;
        gridMenu(945);
        assertTrue(GameWorld.myPlayer.hp > 10);
        assertEquals(hero().hp, GameWorld.myPlayer.hp);
        assertBagAsServer();
        gridMenu(944);
        assertEquals(1, GameWorld.myPlayer.getLevel());
    }

    /** A tourist raised to level 5 starts that level's bar as the server does: a wolf then leaves it at 5. */
    @Test(timeout = 20000)
    public void touristAtLevelFiveGainsOnTheServersBar() {
        GameWorld.doTourist((byte) 0, (byte) 1);
        GameWorld.createMyPlayer(GameCanvas.getCharListPlayer(0).getId());
        GameWorld.changeStage(GameWorld.STAGE_ENTER);
        fight(1);
        gridMenu(944);
        fight(1);
        assertEquals(hero().level, GameWorld.myPlayer.getLevel());
        assertEquals(hero().exp, GameWorld.myPlayer.get(0));
    }

    /** The world map (grid menu) lists the places; choosing the second one (fire on it) takes the player to that map. */
    @Test(timeout = 20000)
    public void worldMapChoiceTakesThePlayerThere() {
        enterWorld("quang");
        assertEquals(World.TOWN_MAP, GameWorld.getCurMapID());
        gridMenu(11281);
        UIHandler menu = UIHandler.getTopUI();
        assertEquals(UIHandler.TYPE_CHOICE_MENU, menu.getType());
        menu.handleKey0(-2);
        menu.handleKey0(-5);
        assertTrue(menu.isClosed());
        Hero h = hero();
        assertTrue(h.mapId != World.TOWN_MAP);
        assertEquals(h.mapId, GameWorld.getCurMapID());
        assertEquals(h.gx, GameWorld.myPlayer.getGx());
    }
}
