package com.hz.core;

import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** A learnt skill or formation. */
public class Skill {
	public static final byte TYPE_PASSIVE = 1;
	public static final byte TYPE_FORMATION = 4;

	/** Request: learn a skill from a skill book (layout at doUseLearnSkillItem). */
	public static final int MSG_LEARN_SKILL_ITEM = 16101;
	/** Request: learn a pet skill from a seal skill book. */
	public static final int MSG_LEARN_SEAL_SKILL_ITEM = 16102;
	/** Request: learn a formation from a formation book. */
	public static final int MSG_LEARN_FORMATION_ITEM = 16103;
	/** Request: the player's formations. */
	public static final int MSG_FORMATION_LIST = 16104;

	private static final String DROP_LABEL = "Quên";
	private static final String INFO_LABEL = "Chi tiết";

	public short id;
	public String name;
	public byte level;
	public byte maxLevel;
	public byte type;
	/** Target area, named by Define.getSkillAreaString. */
	public byte area;
	public int useMP;
	public int useHP;
	public boolean isLearnByBook;
	public boolean isDefault;
	public String desc;
	public short[] powers;
	public short[] powerValues;

	/**
	 * Reads one skill: id (short), name, level (byte), maxLevel (byte), type (byte), area (byte),
	 * useMP (int), useHP (int), isLearnByBook, isDefault (booleans), desc, power count (byte),
	 * then count pairs of power id and value (shorts).
	 */
	public static Skill fromBytes(Message msg) {
		Skill skill = new Skill();
		skill.id = msg.getShort();
		skill.name = msg.getString();
		skill.level = msg.getByte();
		skill.maxLevel = msg.getByte();
		skill.type = msg.getByte();
		skill.area = msg.getByte();
		skill.useMP = msg.getInt();
		skill.useHP = msg.getInt();
		skill.isLearnByBook = msg.getBoolean();
		skill.isDefault = msg.getBoolean();
		skill.desc = msg.getString();
		int len = msg.getByte();
		if (len < 0) {
			len = 0;
		}
		skill.powers = new short[len];
		skill.powerValues = new short[len];
		for (int i = 0; i < len; i++) {
			skill.powers[i] = msg.getShort();
			skill.powerValues[i] = msg.getShort();
		}
		return skill;
	}

	/** Sum of the values of power p on this skill; 0 when it has none. */
	public int getPowerValue(int p) {
		if (powers == null) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < powers.length; i++) {
			if (powers[i] == p) {
				sum += powerValues[i];
			}
		}
		return sum;
	}

	public boolean isPassive() {
		return type == TYPE_PASSIVE;
	}

	/** True when the user keeps more hp than the skill costs. */
	public boolean isEnoughHP(Monster user) {
		if (useHP <= 0) {
			return true;
		}
		return user != null && user.get(2) > useHP;
	}

	/** Level text such as "Cấp 3/10". */
	public String getRealLevelInfo() {
		String lv = Utilities.manageString(GameText.getText(177), String.valueOf(level));
		if (maxLevel > 0) {
			return lv + "/" + maxLevel;
		}
		return lv;
	}

	/** Description text: the name and level when withName, the costs, the target area, the text and the powers. */
	public String getDesc(boolean withName, int width) {
		StringBuffer sb = new StringBuffer();
		if (withName) {
			sb.append(PowerString.makeColorString(name + " (" + getRealLevelInfo() + ")", 0xffff00));
			sb.append("\n");
		}
		if (useMP > 0) {
			sb.append("MP: ").append(useMP).append("\n");
		}
		if (useHP > 0) {
			sb.append("HP: ").append(useHP).append("\n");
		}
		if (type != TYPE_PASSIVE && type != TYPE_FORMATION) {
			sb.append(Define.getSkillAreaString(area)).append("\n");
		}
		if (!Tool.isNullText(desc)) {
			sb.append(desc).append("\n");
		}
		if (powers != null) {
			for (int i = 0; i < powers.length; i++) {
				if (powers[i] > 0 && powerValues[i] != 0) {
					sb.append(Define.getPowerDesc(powers[i], powerValues[i])).append("\n");
				}
			}
		}
		return sb.toString();
	}

	/** Button on a skill row of the player info screen. */
	public static void doMenuButton(UIHandler handler, Player player, Skill skill, int eventType) {
		if (handler == null || player == null || skill == null) {
			return;
		}
		String[] labels;
		if (player == GameWorld.myPlayer || player == GameWorld.myPlayer.getPet()) {
			labels = new String[] { INFO_LABEL, DROP_LABEL, GameText.getText(4) };
		} else {
			labels = new String[] { INFO_LABEL, GameText.getText(4) };
		}
		UIHandler.createAreaMessageWin(skill.getDesc(true, 0), labels,
				new Object[] { player, skill }, UIAction.getUIActionInstance(), (byte) 44, handler);
	}

	/** Answer of the skill menu: the info label shows the full text. */
	public static void doPlayerSkillDropSelect(Player player, Skill skill, UIHandler ui, String label) {
		if (player == null || skill == null || ui == null) {
			return;
		}
		UIHandler parent = ui.getParent();
		ui.close();
		if (INFO_LABEL.equals(label)) {
			UIHandler.alertMessage(skill.name, skill.getDesc(false, 0));
			return;
		}
		if (!DROP_LABEL.equals(label)) {
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Quên kĩ năng %U?", skill.name), 3) != 10) {
			return;
		}
		PlayerInfoUIAction.doDropSkill(player, skill);
		if (parent != null) {
			parent.notifyLayerAction(109);
		}
	}

	/** Learns a skill from a book in the bag, for the player or (isPet) for the pet. */
	public static boolean doUseLearnSkillItem(UIHandler ui, Item item, boolean isPet, MyPet pet,
			Item petItem) {
		return doLearn(MSG_LEARN_SKILL_ITEM, ui, item, isPet, pet, petItem);
	}

	/** As doUseLearnSkillItem, with a seal skill book (MSG_LEARN_SEAL_SKILL_ITEM). */
	public static boolean doUsePetSealItemLearnSkill(UIHandler ui, Item item, boolean isPet,
			MyPet pet, Item petItem) {
		return doLearn(MSG_LEARN_SEAL_SKILL_ITEM, ui, item, isPet, pet, petItem);
	}

	private static boolean doLearn(int msgId, UIHandler ui, Item item, boolean isPet, MyPet pet,
			Item petItem) {
		Player player = GameWorld.myPlayer;
		if (item == null || player == null) {
			return false;
		}
		if (isPet && pet == null) {
			return false;
		}
		Message msg = new Message(msgId);
		msg.putShort(item.slotPos);
		msg.putBoolean(isPet);
		msg.putShort(petItem == null ? (short) -1 : petItem.slotPos);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		Skill skill = fromBytes(msg);
		Player target = isPet ? (Player) pet : player;
		Skill old = target.getSkillByID(skill.id);
		if (old != null) {
			target.skillList.removeElement(old);
		}
		if (target.skillList == null) {
			target.skillList = new Vector();
		}
		target.skillList.addElement(skill);
		if (player.bag != null) {
			player.bag.removeBagItemByPos(item.slotPos, 1);
		}
		if (ui != null) {
			ui.close();
		}
		UIHandler.alertMessage(Utilities.manageString("Học được %U", skill.name));
		return true;
	}

	public static boolean doUseFormationBookItem(Item item, UIHandler ui) {
		Player player = GameWorld.myPlayer;
		if (item == null || player == null) {
			return false;
		}
		Message msg = new Message(MSG_LEARN_FORMATION_ITEM);
		msg.putShort(item.slotPos);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		Skill skill = fromBytes(msg);
		if (player.formationList == null) {
			player.formationList = new Vector();
		}
		for (int i = player.formationList.size() - 1; i >= 0; i--) {
			if (((Skill) player.formationList.elementAt(i)).id == skill.id) {
				player.formationList.removeElementAt(i);
			}
		}
		player.formationList.addElement(skill);
		if (skill.isDefault) {
			player.formationSkill = skill;
		}
		if (player.bag != null) {
			player.bag.removeBagItemByPos(item.slotPos, 1);
		}
		UIHandler.alertMessage(Utilities.manageString("Học được %U", skill.name));
		return true;
	}

	/** Loads and shows the player's formations. */
	public static void doWorldSeeFormation() {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		Message msg = MsgHandler.request(new Message(MSG_FORMATION_LIST));
		if (msg == null) {
			return;
		}
		Vector list = new Vector();
		int len = msg.getByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			Skill skill = fromBytes(msg);
			list.addElement(skill);
			if (skill.isDefault) {
				player.formationSkill = skill;
			}
			sb.append(skill.getDesc(true, 0)).append("\n");
		}
		player.formationList = list;
		if (len <= 0) {
			UIHandler.alertMessage("Chưa học trận pháp nào!");
		} else {
			UIHandler.alertMessage("Trận pháp", sb.toString());
		}
	}
}
