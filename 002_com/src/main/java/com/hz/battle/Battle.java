package com.hz.battle;

import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameWorld;
import com.hz.main.MjSpawnVisibility;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Random;

/**
 * A fight between two sides of up to five models each (slots 0..4 and 5..9). The server runs
 * the rounds; the client reads the line-up, the round log and the result, shows them and applies
 * the outcome to the local player. calc holds the formulas the attribute screen explains.
 */
public class Battle {
	public static final int MAX_POS = 10;
	public static final int SIDE_SIZE = 5;

	/** Results: the local player's side lost, won or ran away. */
	public static final byte RESULT_LOSE = 1;
	public static final byte RESULT_WIN = 2;
	public static final byte RESULT_ESCAPE = 3;

	private final Model[] models = new Model[MAX_POS];
	private final Random random = new Random();
	public byte result;

	public static int sideOf(int pos) {
		return pos < SIDE_SIZE ? 0 : 1;
	}

	public Model getModel(int pos) {
		if (pos < 0 || pos >= MAX_POS) {
			return null;
		}
		return models[pos];
	}

	public void setModel(int pos, Model m) {
		if (pos >= 0 && pos < MAX_POS) {
			models[pos] = m;
		}
	}

	/** Side (0 or 1) of a model in this battle; -1 when it is not in it. */
	public int getSide(Model m) {
		for (int i = 0; i < MAX_POS; i++) {
			if (models[i] == m) {
				return sideOf(i);
			}
		}
		return -1;
	}

	/** A slot that holds a living model. */
	public boolean isValidPos(byte pos) {
		Model m = getModel(pos);
		return m != null && m.get(2) > 0;
	}

	public int nextRandom(int bound) {
		return (random.nextInt() >>> 1) % bound;
	}

	/**
	 * Starts showing a battle from the server's reply: battle id (int); model count (byte) and per
	 * model its slot (byte), kind (byte: 3 player as Player.fromBytesOtherPlayer reads it, else a
	 * monster as Monster.fromBytes reads it), hp and mp (ints); then the round log (String), the
	 * result (byte, RESULT_*), exp gained (int), the three money totals (ints) and the local
	 * player's hp and mp after the fight (ints).
	 */
	public static Battle startBattle(Message msg) {
		Battle b = new Battle();
		msg.getInt(); // battle id
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			byte pos = msg.getByte();
			byte kind = msg.getByte();
			Model m;
			if (kind == Model.TYPE_PLAYER) {
				m = Player.fromBytesOtherPlayer(msg);
			} else {
				m = Monster.fromBytes(msg);
			}
			int hp = msg.getInt();
			int mp = msg.getInt();
			if (m != null) {
				m.hp = hp;
				m.mp = mp;
				b.setModel(pos, m);
			}
		}
		String log = msg.getString();
		b.result = msg.getByte();
		int exp = msg.getInt();
		int m1 = msg.getInt();
		int m2 = msg.getInt();
		int m3 = msg.getInt();
		int hp = msg.getInt();
		int mp = msg.getInt();
		Player me = GameWorld.myPlayer;
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(log)) {
			sb.append(log).append("\n");
		}
		if (me != null) {
			me.addValue(0, exp);
			me.hp = hp;
			me.mp = mp;
			Model.setPlayerMoney(m1, m2, m3, sb);
		}
		if (exp > 0) {
			sb.append("EXP +").append(exp).append("\n");
		}
		if (b.result == RESULT_WIN && me != null && me.missionList != null) {
			for (int pos = SIDE_SIZE; pos < MAX_POS; pos++) {
				Model m = b.getModel(pos);
				for (int i = 0; m instanceof Monster && i < me.missionList.length; i++) {
					me.missionList[i].updateKillMission(m.getId(), 1, sb);
				}
			}
			GameWorld.checkNPCRelaMissions(true);
		}
		MjSpawnVisibility.battleResult(b.result);
		UIHandler.alertMessage(getResultText(b.result), sb.toString());
		return b;
	}

	public static String getResultText(byte result) {
		switch (result) {
		case RESULT_WIN:
			return "Thắng";
		case RESULT_LOSE:
			return "Thua";
		case RESULT_ESCAPE:
			return "Bỏ chạy";
		default:
			return "Chiến đấu";
		}
	}

	/**
	 * Battle formulas of atk against def (skill is the skill used, may be null):
	 * 3 magic hit chance, 8/9/10 percent of cutting/thrust/magic damage def's defence removes,
	 * 14 critical chance, 21 block chance, 22 insight (crit resistance) chance, 23 counter chance,
	 * 24 magic counter chance, 1 physical damage, 2 magic damage. Chances are percents.
	 */
	public int calc(int type, Player atk, Player def, Object skill) {
		if (atk == null || def == null) {
			return 0;
		}
		int lv = Math.max(1, def.getLevel());
		switch (type) {
		case 1: {
			int base = (atk.get(33) + atk.get(34)) / 2 + atk.get(36) + atk.get(37);
			return Math.max(1, base * (100 - reduce(atk.get(39), lv)) / 100);
		}
		case 2: {
			int base = atk.get(38) * 2;
			return Math.max(1, base * (100 - reduce(atk.get(41), lv)) / 100);
		}
		case 3:
			return Tool.sumValue(atk.get(44) * 100 / (atk.get(44) + lv * 5), 0, 0, 100);
		case 8:
			return reduce(atk.get(39), lv);
		case 9:
			return reduce(atk.get(40), lv);
		case 10:
			return reduce(atk.get(41), lv);
		case 14:
			return chance(atk.get(45), lv);
		case 21:
			return chance(atk.get(51), lv);
		case 22:
			return chance(atk.get(53), lv);
		case 23:
			return chance(atk.get(55), lv);
		case 24:
			return chance(atk.get(56), lv);
		default:
			return 0;
		}
	}

	/** Percent of damage a defence removes against a foe of level lv, at most 75. */
	private static int reduce(int defence, int lv) {
		if (defence <= 0) {
			return 0;
		}
		return Tool.sumValue(defence * 100 / (defence + lv * 20 + 100), 0, 0, 75);
	}

	/** Percent chance from a rating against a foe of level lv, at most 50. */
	private static int chance(int rating, int lv) {
		if (rating <= 0) {
			return 0;
		}
		return Tool.sumValue(rating * 100 / (rating + lv * 10 + 50), 0, 0, 50);
	}
}
