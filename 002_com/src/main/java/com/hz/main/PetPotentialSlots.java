/*
 * Replaces skills in a pet's skill list while keeping each new skill at the position of the skill
 * it replaces. fromSkills and toSkills are read as parallel vectors. Each old skill claims the
 * first unclaimed slot with the same id. The old skills are then removed with removeSkillSure, and
 * the new ones are inserted at the recorded indices.
 */
package com.hz.main;

import com.hz.actor.MyPet;
import com.hz.core.Skill;

import java.util.Vector;

public final class PetPotentialSlots {
	private PetPotentialSlots() {
	}

	public static void apply(MyPet pet, Vector fromSkills, Vector toSkills) {
		Vector fromList = pet.skillList;
		Skill[] slots = new Skill[fromList.size()];
		for (int i = 0; i < fromSkills.size(); i++) {
			Skill from = (Skill) fromSkills.elementAt(i);
			Skill to = (Skill) toSkills.elementAt(i);
			// A pair with a null on either side keeps no slot, but its old skill is still passed
			// to removeSkillSure below.
			if (from == null || to == null) {
				continue;
			}

			for (int j = 0; j < slots.length; j++) {
				Skill candidate = (Skill) fromList.elementAt(j);
				if (candidate != null && candidate.id == from.id && slots[j] == null) {
					slots[j] = to;
					break;
				}
			}
		}

		for (int i = 0; i < fromSkills.size(); i++) {
			pet.removeSkillSure((Skill) fromSkills.elementAt(i));
		}
		// Insertion runs in ascending index order, so earlier slots are refilled before later
		// indices are reached.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				fromList.insertElementAt(slots[i], i);
			}
		}
	}

}
