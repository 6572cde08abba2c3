package com.hz.battle;

import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.core.Skill;

import java.util.Vector;

/** How a monster (or a mercenary fighting as one) acts in battle: which skills it casts and whom it targets. */
public class MonsterAI {
	/** Target rules for selectValueTarget. */
	public static final int TARGET_LOWEST_HP = 1;
	public static final int TARGET_FIRST_ALIVE = 2;
	public static final int TARGET_HIGHEST_LEVEL = 3;

	/** Slot the AI wants to hit; -1 lets the battle choose. */
	public byte targetPos = -1;
	public Skill autoSkill;
	public Skill[] battleSkills;
	public byte[] battleRates;
	public String info;

	/** Reads the AI after the skills it may use. */
	public static MonsterAI fromBytes(com.hz.net.Message msg, Vector skills) {
		MonsterAI ai = new MonsterAI();
		ai.targetPos = msg.getByte();
		msg.getByte(); // target rule
		ai.autoSkill = findSkill(skills, msg.getShort());
		int n = msg.getByte();
		if (n < 0) {
			n = 0;
		}
		ai.battleSkills = new Skill[n];
		ai.battleRates = new byte[n];
		for (int i = 0; i < n; i++) {
			ai.battleSkills[i] = findSkill(skills, msg.getShort());
			ai.battleRates[i] = msg.getByte();
		}
		ai.info = msg.getString();
		return ai;
	}

	private static Skill findSkill(Vector skills, int skillId) {
		if (skills == null || skillId <= 0) {
			return null;
		}
		for (int i = 0; i < skills.size(); i++) {
			Skill s = (Skill) skills.elementAt(i);
			if (s != null && s.id == skillId) {
				return s;
			}
		}
		return null;
	}

	/** The skill cast when the battle starts. */
	public Skill getAutoSkill(Battle battle, Monster monster) {
		return autoSkill;
	}

	/** The first battle skill whose chance comes up this round; null for a plain attack. */
	public Skill getBattleSkill(Battle battle, Monster monster) {
		if (battleSkills == null) {
			return null;
		}
		for (int i = 0; i < battleSkills.length; i++) {
			if (battleSkills[i] != null && battle.nextRandom(100) < battleRates[i]) {
				return battleSkills[i];
			}
		}
		return null;
	}

	public String getInfo() {
		return info == null ? "" : info;
	}

	/** Picks a target slot on the side opposite the monster by rule (TARGET_*). */
	public static byte selectValueTarget(Battle battle, Monster monster, int rule, boolean alive) {
		if (battle == null || monster == null) {
			return -1;
		}
		int side = battle.getSide(monster);
		byte best = -1;
		for (byte pos = 0; pos < Battle.MAX_POS; pos++) {
			Model m = battle.getModel(pos);
			if (m == null || Battle.sideOf(pos) == side) {
				continue;
			}
			if (alive && m.get(2) <= 0) {
				continue;
			}
			if (best < 0) {
				best = pos;
				if (rule == TARGET_FIRST_ALIVE) {
					return best;
				}
				continue;
			}
			Model b = battle.getModel(best);
			if (rule == TARGET_LOWEST_HP && m.get(2) < b.get(2)) {
				best = pos;
			} else if (rule == TARGET_HIGHEST_LEVEL && m.getLevel() > b.getLevel()) {
				best = pos;
			}
		}
		return best;
	}
}
