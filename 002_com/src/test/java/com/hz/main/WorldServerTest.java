package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Mission;
import com.hz.core.RandomMission;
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

    /** A mission's battle is fought by the server; its result, exp, money, hp and mp come back to the player. */
    @Test
    public void battleResultReachesThePlayer() {
        enterWorld("giap");
        Player me = GameWorld.myPlayer;
        int exp = me.get(0);
        assertTrue(GameWorld.toBattle((short) 1));
        Hero h = hero();
        assertTrue(me.get(0) > exp);                            // the starting wolf is beaten
        assertEquals(h.hp, me.hp);
        assertEquals(h.mp, me.mp);
        assertEquals(h.money3, me.get(13));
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
        NPC.doMissionInfoView(me, me.getMissionById(mission.getId()), null, (byte) 9);
        UIHandler.getTopUI().handleKey0(-5);                    // its first row: "find the way"
        assertTrue(UIHandler.isEmpty());
        for (int i = 0; i < 1000 && me.isMoving(); i++) {
            GameWorld.logic();
        }
        World.Npc npc = server.getState().world.npc(server.getState().world.missions.get((int) mission.getId()).npcId);
        assertEquals(npc.gx, me.getGx());
        assertEquals(npc.gy + 1, me.getGy());

        assertTrue(GameWorld.toBattle((short) 1));
        int exp = me.get(0);
        int potions = count(me, 2001);
        assertTrue(Mission.doSubmitMissionMsg(me, giver, me.getMissionById(mission.getId()), null));
        assertEquals(exp + mission.exp, me.get(0));
        assertEquals(potions + 3, count(me, 2001));              // the wolf mission's 3 potions
        assertNull(me.getMissionById(mission.getId()));
        assertBagAsServer();
    }

    /**
     * A random mission is drawn from those open (the wolves at level 1); handing it in before its
     * fight is refused, after it the reward comes. The finished mission can then be done offline.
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
        Mission offered = (Mission) giver.missions.elementAt(0);
        assertTrue(RandomMission.doRandomMissionAccept(offered, false));
        assertEquals(offered.getId(), hero().randomMission);
        assertTrue(me.getMissionById(offered.getId()) != null);
        assertFalse(RandomMission.doRandomMissionSumbit());
        assertTrue(GameWorld.toBattle((short) 1));
        int potions = count(me, 2001);
        assertTrue(RandomMission.doRandomMissionSumbit());
        assertEquals(potions + 3, count(me, 2001));
        assertNull(RandomMission.getMyRandomMission(me));
        assertBagAsServer();

        answerYes();
        assertTrue(Mission.doOffLineActivate(new Mission(offered.getId())));
        assertEquals(offered.getId(), hero().offlineMission);
    }

    /** The pet the character brings into the world follows it and its info screen opens. */
    @Test(timeout = 20000)
    public void petComesWithTheCharacter() {
        enterWorld("nga");
        MyPet pet = GameWorld.getPlayerPet();
        assertEquals(1, pet.petItem.slotPos);                   // the pet item worn in the pet slot
        Vector pets = MyPet.doGetBagPetItem(GameWorld.myPlayer);
        assertEquals(1, pets.size());
        assertTrue(pets.elementAt(0) == pet);
        assertEquals(52, UIHandler.createPetInfoUI(pet, null).getType());
    }

    /** The world map lists the places; choosing the second one (fire on it) takes the player to that map. */
    @Test(timeout = 20000)
    public void worldMapChoiceTakesThePlayerThere() {
        enterWorld("quang");
        assertEquals(World.TOWN_MAP, GameWorld.getCurMapID());
        WorldMap.doEnterWorldMap();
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
