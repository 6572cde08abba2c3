/*
 * Keeps spawn NPCs on map 953 hidden for a respawn delay after they vanish or lose a battle. hide
 * records which NPC a battle starts with. battleResult sets a 60-second deadline for that NPC when
 * the result is 2. tick keeps the NPC hidden and disabled until its deadline passes, then restores
 * it. Deadlines are indexed by the low byte of the NPC id and are cleared whenever the player id
 * changes.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.core.Item;

public final class MjSpawnVisibility {
	private MjSpawnVisibility() {}

	/**
	 * Wall-clock times in milliseconds; 0 means no deadline.
	 */
	private static final long[] DEADLINES = new long[256];
	private static int character;
	/**
	 * Low id byte of the NPC in the current battle, or -1 for none.
	 */
	private static int fighting = -1;

	public static boolean isMjMap() {
		return GameWorld.getCurMapID() == 953;
	}

	private static boolean isSpawn(NPC npc) {
		if (npc == null || npc.npcType != 1) {
			return false;
		}
		int id = npc.getId() & 0xff;
		return (id >= 101 && id <= 119)
				|| id == 144
				|| id == 145;
	}

	/**
	 * Keyed on the player id, with 0 standing for no player.
	 */
	private static void selectCharacter() {
		int id = GameWorld.myPlayer == null ? 0 : GameWorld.myPlayer.getId();
		if (character == id) {
			return;
		}
		character = id;
		for (int i = 0; i < DEADLINES.length; i++) {
			DEADLINES[i] = 0;
		}
		fighting = -1;
	}

	public static synchronized boolean hide(NPC npc, boolean startBattle) {
		if (!isMjMap() || !isSpawn(npc)) {
			return false;
		}
		if (startBattle) {
			selectCharacter();
			fighting = npc.getId() & 0xff;
		}
		return true;
	}

	public static synchronized void battleResult(byte result) {
		// A result of 0 is ignored and leaves fighting set. Any other result clears fighting, but
		// only result 2 sets a deadline.
		if (result == 0 || !isMjMap()) {
			return;
		}
		selectCharacter();
		if (fighting < 0) {
			return;
		}
		if (result == 2) {
			DEADLINES[fighting] = System.currentTimeMillis() + 60000;
		}
		fighting = -1;
	}

	public static synchronized boolean tick(NPC npc, short respawnSeconds) {
		if (!isMjMap() || !isSpawn(npc)) {
			return false;
		}
		selectCharacter();
		int id = npc.getId() & 0xff;
		long now = System.currentTimeMillis();
		// An NPC that is hidden and was not initially visible gets a deadline of respawnSeconds,
		// at least 1 second. With respawnSeconds 0, the deadline is now + 1000 ms.
		if (DEADLINES[id] == 0 && !npc.isVisible() && !npc.isInitVisible()) {
			DEADLINES[id] = now + Math.max(1, respawnSeconds) * 1000L;
		}
		// A true return means the NPC is being held hidden.
		if (DEADLINES[id] > now) {
			if (npc.isVisible()) {
				npc.setVisible(false);
			}
			if (npc.isEnable()) {
				npc.setEnable(false);
			}
			return true;
		}
		// Once the deadline has passed, both the initial and the current flags are set, leaving
		// the NPC visible and enabled.
		DEADLINES[id] = 0;
		if (!npc.isInitVisible()) {
			npc.setInitVisible(true);
		}
		if (!npc.isInitEnable()) {
			npc.setInitEnable(true);
		}
		if (!npc.isVisible()) {
			npc.setVisible(true);
		}
		if (!npc.isEnable()) {
			npc.setEnable(true);
		}
		return false;
	}

	/* Gives item 783 its bag icon, grade and name. */
	public static void ticketIcon(Item item) {
		if (item.id == 783) {
			item.bagIcon = 29;
			item.grade = 4;
			item.name = "V\u00E9 k\u1EF7 ni\u1EC7m fan MJ";
		}
	}
}
