/*
 * Tracks whether the local player moved between calls on map 953. Proximity battles are allowed
 * there only while the player is moving; every other map allows them.
 */
package com.hz.main;

import com.hz.actor.Player;

public final class MjScene {
	private MjScene() {
	}

	public static boolean usesMjSpriteQueue() {
			int mapId = GameWorld.getCurMapID();
			return mapId == 952 || mapId == 953;
	}

	private static Player previousPlayer;
	private static int previousX;
	private static int previousY;
	private static boolean moving;

	public static void observeProximityMovement() {
			Player player = GameWorld.myPlayer;
			if (GameWorld.getCurMapID() != 953 || player == null) {
				previousPlayer = null;
				moving = false;
				return;
			}
			int x = player.getPx();
			int y = player.getPy();
			// moving needs the same Player object at a different pixel position than on the
			// previous call. The first call after a reset always gives false.
			moving = previousPlayer == player && (previousX != x || previousY != y);
			previousPlayer = player;
			previousX = x;
			previousY = y;
	}

	public static boolean allowsProximityBattle() {
			return GameWorld.getCurMapID() != 953 || moving;
	}
}
