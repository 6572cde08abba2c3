/*
 * Decides whether a proximity battle may start on map 953, and which guide stage and objective
 * apply there, by reading the player's quest missions. allows first needs MjScene to report
 * movement; on map 953 it then passes the mode to matchesQuest. matchesQuest turns a battle mode
 * into a submit-condition target id through target and checks that id with hasTarget. guideStage
 * takes a stage number from the first of missions 2828, 2825 and 2829 that the player holds, and
 * otherwise falls back to the pointer stage.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Condition;
import com.hz.core.Mission;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class MjApproach {
	 private MjApproach() {}

	 /**
	  * Off map 953 the result rests only on allowsProximityBattle; on that map the mode must also
	  * match the player's quests.
	  */
	 public static boolean allows(int mode) {
			if (!MjScene.allowsProximityBattle()) {
				return false;
			}
			if (GameWorld.getCurMapID() != 953) {
				return true;
			}
			return matchesQuest(GameWorld.myPlayer, mode);
	 }

	 static boolean matchesQuest(com.hz.actor.Player player, int mode) {
			if (player == null) {
				return false;
			}
		 if (mode == 14119) {
				/* Only allowed while quest 2829 is active. */
				return player.getMissionById((short) 2829) != null;
			}
			Mission chest = player.getMissionById((short) 2825);
			Mission promotion = player.getMissionById((short) 2828);
			// If the player holds neither mission 2825 nor 2828, every mode except 14119 is
			// allowed.
			if (chest == null && promotion == null) {
				return true;
			}
		 if (mode == 14115 || mode == 14116) {
				return Mission.isMissionFinish(player, 2822);
			}
			// Modes outside target's ranges give 0, which hasTarget always rejects. For example,
			// mode 14103 maps to 2415 and passes if either mission lists that target, fulfilled or
			// not.
			int missionId = target(mode);
			return hasTarget(chest, missionId, false) || hasTarget(promotion, missionId, false);
	 }

	 public static int guideStage(int pointerStage) {
			Player player = GameWorld.myPlayer;
			return player == null ? pointerStage : guideStage(player, pointerStage);
	 }

	 /**
	  * Missions are checked in a fixed priority: 2828 before 2825, and 2825 before 2829. Holding
	  * only 2826, 2827 or 2831 gives 0. pointerStage comes back unchanged only when none of these
	  * six missions is held.
	  */
	 static int guideStage(Player player, int pointerStage) {
			Mission mission = player.getMissionById((short) 2828);
			if (mission != null) {
				if (remaining(mission, 2418)) {
					return 4;
				}
				if (remaining(mission, 2414)) {
					return 2;
				}
				if (remaining(mission, 2416)) {
					return 6;
				}
				return 0;
			}
			mission = player.getMissionById((short) 2825);
			if (mission != null) {
				return remaining(mission, 2415) ? 1 : 0;
			}
			mission = player.getMissionById((short) 2829);
			if (mission != null) {
				return remaining(mission, 2421) ? 5 : 0;
			}
			if (player.getMissionById((short) 2826) != null
					|| player.getMissionById((short) 2827) != null
					|| player.getMissionById((short) 2831) != null) {
				return 0;
			}
			return pointerStage;
	 }

	 /* Some NPCs override the objective they would otherwise map to. */
	 public static int guideObjective(int objective, NPC npc) {
			// Only npcType 1 NPCs are remapped, by the low byte of their id, so ids that differ
			// only above that byte map the same way.
			if (npc == null || npc.npcType != 1) {
				return objective;
			}
			switch (npc.getId() & 0xff) {
			case 144:
			case 145:
				return 6;
			case 119:
				return 5;
			default:
				return objective;
			}
	 }

	 /**
	  * A result of 0 means the mode has no target.
	  */
	 private static int target(int mode) {
			if (mode >= 14101 && mode <= 14108) {
				return 2415;
			}
			if (mode >= 14109 && mode <= 14114) {
				return 2414;
			}
			if (mode == 14117 || mode == 14118) {
				return 2418;
			}
			if (mode == 14144 || mode == 14145) {
				return 2416;
			}
			return 0;
	 }

	 /* Only a condition that is not yet fulfilled matches. */
	 private static boolean remaining(Mission mission, int targetId) {
			return hasTarget(mission, targetId, true);
	 }

	 /**
	  * With needRemaining false, a matching target id is enough. With true, the progress byte must
	  * also be below the required byte. Only conditions of type 2, with not equal to 0 and
	  * non-null data, are examined.
	  */
	 private static boolean hasTarget(Mission mission, int targetId, boolean needRemaining) {
			if (mission == null || targetId == 0 || mission.submitCondition == null) {
				return false;
			}
			for (Condition condition : mission.submitCondition) {
				if (condition == null || condition.not != 0 || condition.getType() != 2 || condition.data == null) {
					continue;
				}
				// Data too short to hold these fields throws an IOException, and the loop then
				// moves on to the next condition.
				try {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(condition.data));
					if (in.readUnsignedShort() != targetId) {
						continue;
					}
					if (!needRemaining) {
						return true;
					}
					// The UTF string is read only to step past it to the two count bytes.
					in.readUTF();
					int required = in.readUnsignedByte();
					// For example, required 3 with progress 1 counts as remaining; progress 3 does
					// not, and the search continues with the next condition.
					if (in.readUnsignedByte() < required) {
						return true;
					}
				} catch (IOException ignored) {
				}
			}
			return false;
	 }
}
