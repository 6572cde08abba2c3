/*
 * Draws quest guidance on map 953: a shadow under each objective NPC, a gold ring on those
 * matching the current target stage, and arrows along a shortest tile route from the player to
 * that target. status stores the stage reported from outside. draw resolves the applying stage
 * through MjApproach.guideStage. It calls findRoute again only when the stage, map, NPC array,
 * player cell or visible-NPC mask differs from the values cached on the last call. objective sorts
 * NPCs into stage numbers and is shared by the drawing pass and the routing pass.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.map.GameMap;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;

public final class MjQuestGuide {
	private MjQuestGuide() {}

	/**
	 * Holds the last stage passed to status: a value in 1..5, or 0.
	 */
	private static volatile int stage;
	/**
	 * The routed fields hold the inputs of the cached route, so draw can skip findRoute when none
	 * of them changed.
	 */
	private static int routedStage;
	private static GameMap routedMap;
	private static NPC[] routedNpcs;
	private static int routedX;
	private static int routedY;
	private static int routedVisible;
	/**
	 * Cell indices (y * mapColumns + x) from the player's cell to an arrival cell; the array is
	 * empty when there is no route.
	 */
	private static int[] route = new int[0];

	public static void status(int type, int value) {
		// Only the low byte of type is compared, so 254 and 510 both count; a value outside 1..5
		// resets the stage to 0.
		if ((type & 0xff) == 254) {
			stage = value >= 1 && value <= 5 ? value : 0;
		}
	}

	/* Turns the minimap on for the MJ map when it is not explicitly set. */
	public static byte minimap(byte explicit) {
		return explicit == 0 && MjSpawnVisibility.isMjMap() ? 1 : explicit;
	}

	/**
	 * Ids 101-108 give 1, 109-114 give 2, 115-116 give 3 and 117-119 give 4. The listed ids from
	 * 144 up get fixed stages, and any other id gives 0. The result then passes through
	 * guideObjective, which turns 119 into 5 and 144 or 145 into 6.
	 */
	private static int objective(NPC npc) {
		if (npc == null || npc.npcType != 1) {
			return 0;
		}
		int index = npc.getId() & 0xff;
		int legacy;
		if (index >= 101 && index <= 119) {
			legacy = index <= 108 ? 1 : index <= 114 ? 2 : index <= 116 ? 3 : 4;
		} else {
			switch (index) {
			case 144:
			case 145:
			case 151:
				legacy = 1;
				break;
			case 146:
			case 152:
				legacy = 3;
				break;
			case 147:
			case 153:
				legacy = 2;
				break;
			case 148:
			case 154:
				legacy = 4;
				break;
			case 155:
				legacy = 5;
				break;
			default:
				legacy = 0;
				break;
			}
		}
		return MjApproach.guideObjective(legacy, npc);
	}

	public static void draw(GameMap map, Graphics g) {
		if (map.getMapID() != 953) {
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		NPC[] npcs = GameWorld.getNPCList();
		if (myPlayer == null || npcs == null) {
			return;
		}

		int targetStage = MjApproach.guideStage(stage);
		int visible = 0;
		int oldColor = g.getColor();
		for (NPC npc : npcs) {
			int objective = objective(npc);
			if (objective == 0 || !npc.isVisible()) {
				continue;
			}
			int index = npc.getId() & 0xff;
			// Bitmask of visible objective NPCs: ids 101-119 use bits 0-18 and ids from 144 up use
			// bit 19 onward, so 145 sets bit 20. A change in this mask forces a new route.
			visible |= 1 << (index <= 119 ? index - 101 : 19 + index - 144);
			int cx = npc.getPx() + GameMap.offsetLeftX;
			int cy = npc.getPy() + GameMap.offsetTopY;
			g.setColor(0x302828);
			g.fillArc(cx - 9, cy - 3, 18, 6, 0, 360);
			if (objective == targetStage) {
				g.setColor(0xe8b94a);
				g.drawArc(cx - 10, cy - 4, 20, 8, 0, 360);
			}
		}

		int startX = myPlayer.getGx();
		int startY = myPlayer.getGy();
		if (targetStage != routedStage || map != routedMap || npcs != routedNpcs
				|| startX != routedX || startY != routedY || visible != routedVisible) {
			// With target stage 0 no search runs and the route is empty.
			route = targetStage == 0 ? new int[0] : findRoute(map, npcs, targetStage, startX, startY);
			routedStage = targetStage;
			routedMap = map;
			routedNpcs = npcs;
			routedX = startX;
			routedY = startY;
			routedVisible = visible;
		}

		g.setColor(0xffd16a);
		// Each arrow is drawn at a route cell and points toward the next cell. The tip lies 5 px
		// along the step, and the two barbs go 3 px back and 4 px to each side. For a step to the
		// right (dx 1, dy 0), lines run from (x+5, y) to (x-3, y-4) and to (x-3, y+4).
		for (int i = 0; i + 1 < route.length; i++) {
			int dx = route[i + 1] % map.mapColumns - route[i] % map.mapColumns;
			int dy = route[i + 1] / map.mapColumns - route[i] / map.mapColumns;
			// Tiles are 24 px; the map's scroll offsets move each cell into screen coordinates.
			int x = route[i] % map.mapColumns * 24 + GameMap.offsetLeftX;
			int y = route[i] / map.mapColumns * 24 + GameMap.offsetTopY;
			g.drawLine(x + dx * 5, y + dy * 5, x - dx * 3 + dy * 4, y - dy * 3 - dx * 4);
			g.drawLine(x + dx * 5, y + dy * 5, x - dx * 3 - dy * 4, y - dy * 3 + dx * 4);
		}
		g.setColor(oldColor);
	}

	/**
	 * Breadth-first search over the 4-connected tile grid, so the returned path has the fewest
	 * steps. It returns an empty array when the start is off the map or no arrival cell can be
	 * reached.
	 */
	public static int[] findRoute(GameMap map, NPC[] npcs, int targetStage, int startX, int startY) {
		int w = map.mapColumns;
		int h = map.mapRows;
		if (startX < 0 || startY < 0 || startX >= w || startY >= h) {
			return new int[0];
		}
		boolean[] blocked = new boolean[w * h];
		boolean[] arrival = new boolean[blocked.length];
		for (NPC npc : npcs) {
			int objective = objective(npc);
			if (objective == 0 || !npc.isVisible()) {
				continue;
			}
			int centerX = npc.sourceGx;
			int centerY = npc.sourceGy;
			// Only the 5x5 square around each NPC is examined. NPCs of other stages block a square
			// of Chebyshev radius 1 (ids 101-119) or 2 (other ids). Target NPCs mark the cells at
			// Manhattan distance exactly 2 as arrival cells.
			for (int y = Math.max(0, centerY - 2); y <= Math.min(h - 1, centerY + 2); y++) {
				for (int x = Math.max(0, centerX - 2); x <= Math.min(w - 1, centerX + 2); x++) {
					int index = y * w + x;
					if (objective != targetStage) {
						int npcIndex = npc.getId() & 0xff;
						int radius = npcIndex >= 101 && npcIndex <= 119 ? 1 : 2;
						if (Math.max(Math.abs(x - centerX), Math.abs(y - centerY)) <= radius) {
							blocked[index] = true;
						}
					} else if (Math.abs(x - centerX) + Math.abs(y - centerY) == 2) {
						arrival[index] = true;
					}
				}
			}
		}

		int[] parent = new int[blocked.length];
		Arrays.fill(parent, -1);
		// parent marks cells as visited, so each cell is queued at most once and w*h slots are
		// enough.
		int[] queue = new int[parent.length];
		int start = startY * w + startX;
		// The start is its own parent, so the path walk stops there and the start counts as
		// visited.
		parent[start] = start;
		queue[0] = start;
		int first = 0;
		int last = 1;
		while (first < last) {
			int current = queue[first++];
			// A cell that another NPC blocks is never accepted as an arrival. The start itself can
			// qualify, which gives a one-cell path.
			if (arrival[current] && !blocked[current]) {
				// First counts the cells along the parent links, then fills the array backward so
				// that path[0] is the start.
				int length = 1;
				for (int index = current; index != start; index = parent[index]) {
					length++;
				}
				int[] path = new int[length];
				for (int index = length - 1; index >= 0; index--) {
					path[index] = current;
					current = parent[current];
				}
				return path;
			}

			int x = current % w;
			int y = current / w;
			for (int direction = 0; direction < DX.length; direction++) {
				int nx = x + DX[direction];
				int ny = y + DY[direction];
				// Neighbours must lie inside the map and pass isCanPass; the start cell is checked
				// for neither.
				if (nx < 0 || ny < 0 || nx >= w || ny >= h || !map.isCanPass(nx, ny)) {
					continue;
				}
				int next = ny * w + nx;
				if (blocked[next] || parent[next] >= 0) {
					continue;
				}
				parent[next] = current;
				queue[last++] = next;
			}
		}
		return new int[0];
	}

	private static final int[] DX = {1, -1, 0, 0};
	private static final int[] DY = {0, 0, 1, -1};
}
