package com.hz.actor;

import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;

import java.util.Vector;

/** A player character: the local player (GameWorld.myPlayer) and the other players on the map. */
public class Player extends Model {
	/** Setting bits (setting field). */
	public static final int SETTING_REFUSE_TEAM = 0x01;
	public static final int SETTING_REFUSE_TRADE = 0x02;
	public static final int SETTING_REFUSE_PK = 0x04;
	public static final int SETTING_SHOW_OWN_MENU = 268435456;

	/** Equip slots holding weapons. */
	public static final int SLOT_WEAPON = 8;
	public static final int SLOT_WEAPON2 = 10;

	/** For each attribute id: {attribute id, flat power id, percent power id}. */
	private static final short[][] ATTR_POWER = new short[][] {
			{ 31, 15, 16 }, { 33, 17, 18 }, { 34, 17, 18 }, { 36, 19, 20 }, { 37, 21, 22 },
			{ 38, 23, 25 }, { 39, 27, 28 }, { 40, 29, 30 }, { 41, 31, 32 }, { 42, 33, 34 },
			{ 43, 54, 24 }, { 44, 56, 26 }, { 45, 35, 36 }, { 46, 37, 0 }, { 48, 38, 0 },
			{ 49, 39, 0 }, { 51, 40, 0 }, { 52, 41, 0 }, { 53, 42, 0 }, { 54, 43, 0 },
			{ 55, 44, 0 }, { 56, 45, 0 }, { 57, 46, 0 }, { 58, 47, 0 }, { 59, 48, 0 },
			{ 60, 49, 0 }, { 61, 50, 0 }, { 200, 200, 0 }, { 201, 201, 0 }, { 202, 202, 0 },
			{ 203, 203, 0 }, { 204, 204, 0 }, { 205, 205, 0 }, { 250, 250, 0 } };

	public PlayerBag bag;
	public Model[] merList;
	public Mission[] missionList;
	/** One bit per mission id: finished missions. */
	public byte[] missionStatus;
	public Vector skillList;
	public Vector formationList;
	/** The formation in use; its powers apply to the player and the pet. */
	public Skill formationSkill;
	public short[] autoSkillID;
	public short autoSkillID_Initiative;
	public PlayerTurnMonster playerTurnMonster;

	public byte arenaStutas;
	public int arenaPoint;
	public int skyarenaPoint;
	public int combatPoint;
	public int exp2;
	public int expMax2;
	public short level2;
	public int honor;
	public int killCount;
	public int pkWinCount;
	public int pkCount;
	public int enchantValue;

	public String partnerName;
	public String lovePlayer;
	public String helpCountry;
	public String title;
	public short titlePower1;
	public short titlePowerValue1;
	public short titlePower2;
	public short titlePowerValue2;
	/** Power bought with a world item, shown as a world icon. */
	public short power;
	public short powerValue;
	/** Head icon chosen for the pet. */
	public short PetHeadIcon;

	public int countryId;
	public String countryName;
	public byte countryRank;
	public int leaderID;
	/** 0 none, 1 has apprentices (master), 2 has a master (apprentice). */
	public byte masterFlag;
	public boolean tourist;
	public int setting;
	/** Battle statuses (buffers) as bits. */
	public int battleStatus;

	private int oldHpMax;
	private int oldMpMax;

	public Player() {
		super(TYPE_PLAYER);
		skillList = new Vector();
	}

	/** Computed attribute by id (see Model.get for the ids). */
	public int get(int type) {
		switch (type) {
		case 6:
			return getBaseValue(str, 1, 2);
		case 7:
			return getBaseValue(con, 3, 4);
		case 8:
			return getBaseValue(agi, 5, 6);
		case 9:
			return getBaseValue(ilt, 7, 8);
		case 10:
			return getBaseValue(wis, 9, 10);
		case 15:
			return bag == null ? 0 : bag.getStorageItemNum();
		case 18:
			return killCount;
		case 19:
			return pkWinCount;
		case 29:
			return getPowerValue(get(7) * 65 / 10 + get(6) * 3 + 100 + (getLevel() - 1) * 20
					+ hpMax, 11, 12, 1, 9999999);
		case 30:
			return getPowerValue(get(9) * 5 + get(10) * 2 + 40 + (getLevel() - 1) * 5 + mpMax, 13,
					14, 1, 9999999);
		case 31:
			return getAttr(31, speed + get(8) / 5);
		case 32: {
			Item weapon = getWeapon();
			return weapon == null ? 0 : weapon.atkType;
		}
		case 33:
		case 73: {
			Item weapon = getWeapon();
			int base = atkMin + (weapon == null ? 1 : weapon.atkMin);
			return Tool.sumValue(getAttr(33, base), 0, 1, 99999999);
		}
		case 34:
		case 74: {
			Item weapon = getWeapon();
			int base = atkMax + (weapon == null ? 2 : weapon.atkMax);
			return Tool.sumValue(getAttr(34, base), 0, get(33), 99999999);
		}
		case 35:
		case 77: {
			Item weapon = getWeapon();
			int times = weapon == null ? atk_time : weapon.atk_time;
			return Tool.sumValue(times + 1, getSkillPowerValue(1, 130)
					+ getBagEquipPowerValue(130), 1, 99);
		}
		case 36:
			return getAttr(36, atk_str + get(6) * 2);
		case 37:
			return getAttr(37, atk_agi + get(8) * 2);
		case 38:
			return getAttr(38, atk_magic + get(9) * 2);
		case 39:
			return getAttr(39, def_str + get(7) + getEquipSum(Item.EQP_DEF_STR));
		case 40:
			return getAttr(40, def_agi + get(8) + getEquipSum(Item.EQP_DEF_AGI));
		case 41:
			return getAttr(41, def_magic + get(10) + getEquipSum(Item.EQP_DEF_MAGIC));
		case 42:
			return getAttr(42, dodge + get(8) / 2);
		case 43:
			return getAttr(43, hitrate + 80 + getEquipSum(Item.EQP_HITRATE));
		case 44:
			return getAttr(44, hitMagic + 20 + get(10) / 4);
		case 45:
			return getAttr(45, critical + get(8) / 10);
		case 48:
			return getAttr(48, wil);
		case 49:
			return getAttr(49, tough);
		case 51:
			return getAttr(51, block);
		case 52:
			return getAttr(52, brkArmor);
		case 53:
			return getAttr(53, insight);
		case 54:
			return getAttr(54, def_field);
		case 55:
			return getAttr(55, back);
		case 56:
			return getAttr(56, magic_back);
		case 57:
			return getAttr(57, life_absorption);
		case 58:
			return getAttr(58, mana_absorption);
		case 59:
			return getAttr(59, magic_penetration);
		case 46:
		case 60:
		case 61:
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 250:
			return getAttr(type, 0);
		case 68:
			return honor;
		case 106:
			return getLevel();
		case 118:
			return level2;
		default:
			return super.get(type);
		}
	}

	/** Value before the last data update, for ids 29 and 30; other ids give the current value. */
	public int getOld(int type) {
		switch (type) {
		case 29:
			return oldHpMax;
		case 30:
			return oldMpMax;
		default:
			return get(type);
		}
	}

	/** Remembers hp and mp maxima so getOld can show the change after an update. */
	public void saveOldValue() {
		oldHpMax = get(29);
		oldMpMax = get(30);
	}

	private int getBaseValue(int base, int flatId, int pctId) {
		return getPowerValue(base, flatId, pctId, 0, Short.MAX_VALUE);
	}

	/** base plus the flat power, then the positive percent power applied on top, clamped to [min, max]. */
	private int getPowerValue(int base, int flatId, int pctId, int min, int max) {
		int value = base;
		int pct = 0;
		if (flatId > 0) {
			value += getSkillPowerValue(1, flatId) + getBagEquipPowerValue(flatId);
			if (formationSkill != null) {
				value += formationSkill.getPowerValue(flatId);
			}
		}
		if (pctId > 0) {
			pct = getSkillPowerValue(1, pctId) + getBagEquipPowerValue(pctId);
			if (formationSkill != null) {
				pct += formationSkill.getPowerValue(pctId);
			}
		}
		if (pct > 0) {
			value += value * pct / 100;
		}
		return Tool.sumValue(value, 0, min, max);
	}

	private int getAttr(int attrId, int base) {
		for (int i = 0; i < ATTR_POWER.length; i++) {
			if (ATTR_POWER[i][0] == attrId) {
				return getPowerValue(base, ATTR_POWER[i][1], ATTR_POWER[i][2], 0, 99999999);
			}
		}
		return base;
	}

	/** Sum of one equipment stat (Item.EQP_*) over the worn items that are not broken. */
	private int getEquipSum(int key) {
		if (bag == null) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < PlayerBag.EQUIP_NUM; i++) {
			Item item = bag.getItem(i);
			if (item != null && item.durability > 0) {
				sum += item.get(key);
			}
		}
		return sum;
	}

	public Item getWeapon() {
		if (bag == null) {
			return null;
		}
		return bag.getItem(SLOT_WEAPON);
	}

	public void addValue(int type, int value) {
		switch (type) {
		case 0:
			exp = Tool.sumValue(exp, value, 0, Integer.MAX_VALUE);
			// a full bar levels up: 100 exp a level, 5 free points, hp and mp filled
			while (expMax > 0 && exp >= expMax) {
				exp -= expMax;
				level++;
				expMax = level * 100;
				cp += 5;
				hp = get(29);
				mp = get(30);
				com.hz.main.WorldMessage.addPromptMsg(name + " l\u00EAn c\u1EA5p " + level + "!");
			}
			break;
		case 2:
			hp = Tool.sumValue(hp, value, 0, get(29));
			break;
		case 3:
			mp = Tool.sumValue(mp, value, 0, get(30));
			break;
		case 4:
			cp = (short) Tool.sumValue(cp, value, 0, Short.MAX_VALUE);
			break;
		case 5:
			sp = Tool.sumValue(sp, value, 0, Integer.MAX_VALUE);
			break;
		case 6:
			str = (short) Tool.sumValue(str, value, 0, Short.MAX_VALUE);
			break;
		case 7:
			con = (short) Tool.sumValue(con, value, 0, Short.MAX_VALUE);
			break;
		case 8:
			agi = (short) Tool.sumValue(agi, value, 0, Short.MAX_VALUE);
			break;
		case 9:
			ilt = (short) Tool.sumValue(ilt, value, 0, Short.MAX_VALUE);
			break;
		case 10:
			wis = (short) Tool.sumValue(wis, value, 0, Short.MAX_VALUE);
			break;
		case 11:
			money1 = Tool.sumValue(money1, value, 0, Integer.MAX_VALUE);
			break;
		case 12:
			money2 = Tool.sumValue(money2, value, 0, Integer.MAX_VALUE);
			break;
		case 13:
			money3 = Tool.sumValue(money3, value, 0, Integer.MAX_VALUE);
			break;
		case 68:
			honor = Tool.sumValue(honor, value, 0, Integer.MAX_VALUE);
			break;
		}
	}

	/** Base point text: the base alone, or "base(+bonus)" when equipment or skills add to it. */
	public static String getAttDesc(short base, int total) {
		if (total == base) {
			return String.valueOf(base);
		}
		int diff = total - base;
		String add = diff > 0 ? "+" + diff : String.valueOf(diff);
		return new StringBuffer().append(base).append(PowerString.makeColorString("(" + add + ")",
				diff > 0 ? 0x00ff00 : 0xff0000)).toString();
	}

	/** Sum of power `power` over the skills of the given kind. */
	public int getSkillPowerValue(int kind, int power) {
		if (skillList == null) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = (Skill) skillList.elementAt(i);
			if (skill == null) {
				continue;
			}
			if (kind == 1 && !skill.isPassive()) {
				continue;
			}
			sum += skill.getPowerValue(power);
		}
		return sum;
	}

	/** Sum of power `power` over the worn equipment (slots 0..29). */
	public int getBagEquipPowerValue(int power) {
		if (bag == null) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < PlayerBag.EQUIP_NUM; i++) {
			Item item = bag.getItem(i);
			if (item != null) {
				sum += item.getPowerValue(power);
			}
		}
		return sum;
	}

	/** Weapon durability maximum with the weapon skill bonus (power 143, percent) added; slot 10 uses power 144. */
	public int addWeaponSkillDamageOrDur(short value, short slotPos) {
		int power = slotPos == SLOT_WEAPON2 ? 144 : 143;
		int pct = getSkillPowerValue(1, power) + getBagEquipPowerValue(power);
		if (pct <= 0) {
			return value;
		}
		return value + value * pct / 100;
	}

	/** Worn equipment, slot order, without empty slots. */
	public Vector getBagAllEquip() {
		Vector vec = new Vector();
		if (bag == null) {
			return vec;
		}
		for (int i = 0; i < PlayerBag.EQUIP_NUM; i++) {
			Item item = bag.getItem(i);
			if (item != null) {
				vec.addElement(item);
			}
		}
		return vec;
	}

	public Skill getSkillByID(int skillId) {
		if (skillList == null) {
			return null;
		}
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = (Skill) skillList.elementAt(i);
			if (skill != null && skill.id == skillId) {
				return skill;
			}
		}
		return null;
	}

	public void removeSkill(Skill skill) {
		removeSkillSure(skill);
	}

	/** Removes the skill, and drops it from the auto skills and the initiative skill. */
	public void removeSkillSure(Skill skill) {
		if (skill == null || skillList == null) {
			return;
		}
		skillList.removeElement(skill);
		if (autoSkillID != null) {
			int n = 0;
			for (int i = 0; i < autoSkillID.length; i++) {
				if (autoSkillID[i] != skill.id) {
					n++;
				}
			}
			if (n != autoSkillID.length) {
				short[] ids = new short[n];
				n = 0;
				for (int i = 0; i < autoSkillID.length; i++) {
					if (autoSkillID[i] != skill.id) {
						ids[n++] = autoSkillID[i];
					}
				}
				autoSkillID = ids;
			}
		}
		if (autoSkillID_Initiative == skill.id) {
			autoSkillID_Initiative = 0;
		}
	}

	/** Position of the skill among the auto skills, or -1. */
	public int isAutoSkill(int skillId) {
		if (autoSkillID == null) {
			return -1;
		}
		for (int i = 0; i < autoSkillID.length; i++) {
			if (autoSkillID[i] == skillId) {
				return i;
			}
		}
		return -1;
	}

	/** The skills of one kind (Skill.type) from a list; an empty Vector when there are none. */
	public static Vector getSkillListByType(Vector list, byte kind) {
		Vector vec = new Vector();
		if (list == null) {
			return vec;
		}
		for (int i = 0; i < list.size(); i++) {
			Skill skill = (Skill) list.elementAt(i);
			if (skill != null && skill.type == kind) {
				vec.addElement(skill);
			}
		}
		return vec;
	}

	public boolean isBattleStatus(int status) {
		return (battleStatus & status) != 0;
	}

	/** Sets a battle status bit; returns false when it cannot be applied. */
	public boolean setBattleStatus(int status) {
		battleStatus |= status;
		return true;
	}

	/** True while a status that forbids revival (buffer 30) is on. */
	public boolean isHaveCanNotReliveBuffer() {
		return isBattleStatus(Define.getBufferBitValue(30));
	}

	/** The battle statuses now on, one per line with their descriptions; "" when none. */
	public String getBuffInfo() {
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= 30; i++) {
			if (isBattleStatus(Define.getBufferBitValue(i))) {
				sb.append(Define.getBufferString(i)).append(": ")
						.append(Define.getBufferInfoString(i)).append("\n");
			}
		}
		return sb.toString();
	}

	public Model[] getMerList() {
		return merList;
	}

	/** Puts the mercenary into the team, replacing one with the same group id. */
	public void addMercenary(Mercenary mer) {
		if (mer == null) {
			return;
		}
		if (merList == null) {
			merList = new Model[] { mer };
			return;
		}
		for (int i = 0; i < merList.length; i++) {
			if (merList[i] instanceof Mercenary
					&& ((Mercenary) merList[i]).groupId == mer.groupId) {
				merList[i] = mer;
				return;
			}
		}
		Model[] list = new Model[merList.length + 1];
		System.arraycopy(merList, 0, list, 0, merList.length);
		list[merList.length] = mer;
		merList = list;
	}

	/** Removes the mercenary (or the one with its group id) from the team. */
	public void removeMercenary(Model mer) {
		if (mer == null || merList == null) {
			return;
		}
		short gid = mer instanceof Mercenary ? ((Mercenary) mer).groupId : -1;
		int n = 0;
		for (int i = 0; i < merList.length; i++) {
			if (!isSameMer(merList[i], mer, gid)) {
				n++;
			}
		}
		if (n == merList.length) {
			return;
		}
		if (n == 0) {
			merList = null;
			return;
		}
		Model[] list = new Model[n];
		n = 0;
		for (int i = 0; i < merList.length; i++) {
			if (!isSameMer(merList[i], mer, gid)) {
				list[n++] = merList[i];
			}
		}
		merList = list;
	}

	private static boolean isSameMer(Model a, Model b, short gid) {
		if (a == b) {
			return true;
		}
		return gid >= 0 && a instanceof Mercenary && ((Mercenary) a).groupId == gid;
	}

	public Model getMercenaryById(short groupId) {
		if (merList == null) {
			return null;
		}
		for (int i = 0; i < merList.length; i++) {
			if (merList[i] instanceof Mercenary && ((Mercenary) merList[i]).groupId == groupId) {
				return merList[i];
			}
		}
		return null;
	}

	public Mission getMissionById(short missionId) {
		if (missionList == null) {
			return null;
		}
		for (int i = 0; i < missionList.length; i++) {
			if (missionList[i] != null && missionList[i].getId() == missionId) {
				return missionList[i];
			}
		}
		return null;
	}

	/** Adds the mission, replacing a held one with the same id. */
	public void addMission(Mission mission) {
		if (mission == null) {
			return;
		}
		if (missionList == null) {
			missionList = new Mission[] { mission };
			return;
		}
		for (int i = 0; i < missionList.length; i++) {
			if (missionList[i] != null && missionList[i].getId() == mission.getId()) {
				missionList[i] = mission;
				return;
			}
		}
		Mission[] list = new Mission[missionList.length + 1];
		System.arraycopy(missionList, 0, list, 0, missionList.length);
		list[missionList.length] = mission;
		missionList = list;
	}

	public void deleteMission(Mission mission) {
		if (mission == null || missionList == null) {
			return;
		}
		int n = 0;
		for (int i = 0; i < missionList.length; i++) {
			if (missionList[i] != null && missionList[i].getId() != mission.getId()) {
				n++;
			}
		}
		Mission[] list = new Mission[n];
		n = 0;
		for (int i = 0; i < missionList.length; i++) {
			if (missionList[i] != null && missionList[i].getId() != mission.getId()) {
				list[n++] = missionList[i];
			}
		}
		missionList = list;
	}

	/** A submitted mission leaves the list and its finished bit is set. */
	public void submitMission(Mission mission) {
		if (mission == null) {
			return;
		}
		deleteMission(mission);
		Mission.finishMission(this, mission.getId());
	}

	public int getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return Tool.isNullText(countryName) ? "Không" : countryName;
	}

	public String getCountryRankStr() {
		if (countryId <= 0) {
			return "Không";
		}
		return Define.getRankString(countryRank);
	}

	public int getEnchantValue() {
		return enchantValue;
	}

	public int getLeaderID() {
		return leaderID;
	}

	/** True while the player is in a team. */
	public boolean isMember() {
		return leaderID > 0;
	}

	/** True when the player leads a team. */
	public boolean isPlayerTeam() {
		return leaderID > 0 && leaderID == id;
	}

	public int getLevel2() {
		return level2;
	}

	public String getMasterFlag() {
		switch (masterFlag) {
		case 1:
			return "Sư phụ";
		case 2:
			return "Đồ đệ";
		default:
			return "Không";
		}
	}

	/** PK win rate in percent, as text. */
	public String getPKWin() {
		if (pkCount <= 0) {
			return "0%";
		}
		return pkWinCount * 100 / pkCount + "%";
	}

	public String getTitle() {
		return title;
	}

	public boolean isTourist() {
		return tourist;
	}

	public int getSetting() {
		return setting;
	}

	public void setSetting(int setting) {
		this.setting = setting;
	}

	public boolean isSettingBit(int bit) {
		return (setting & bit) != 0;
	}

	public void setSettingBit(int bit) {
		setting |= bit;
	}

	public void clearSettingBit(int bit) {
		setting &= ~bit;
	}

	/** Hair bought in the shop: the item's icon becomes the hair part (icon2). */
	public void updateHair(ShopItem item) {
		if (item != null) {
			icon2 = item.icon;
		}
	}

	/** Face bought in the shop: the item's icon becomes the face part (icon3). */
	public void updateFace(ShopItem item) {
		if (item != null) {
			icon3 = item.icon;
		}
	}

	/** Rebuilds the sprites of the player, the pet and the team mercenaries. */
	public void refreshPlayerAllSprite() {
		refreshWorldSprite();
		if (pet != null) {
			pet.refreshWorldSprite();
		}
		if (merList != null) {
			for (int i = 0; i < merList.length; i++) {
				if (merList[i] != null) {
					merList[i].refreshWorldSprite();
				}
			}
		}
	}

	/** A copy with the same points, equipment and skills, used to compare before and after. */
	public Player clonePlayer() {
		Player p = new Player();
		copyTo(p);
		return p;
	}

	protected void copyTo(Player p) {
		p.id = id;
		p.name = name;
		p.type = type;
		p.level = level;
		p.level2 = level2;
		p.job = job;
		p.sex = sex;
		p.race = race;
		p.model = model;
		p.icon1 = icon1;
		p.icon2 = icon2;
		p.icon3 = icon3;
		p.hp = hp;
		p.mp = mp;
		p.hpMax = hpMax;
		p.mpMax = mpMax;
		p.exp = exp;
		p.expMax = expMax;
		p.sp = sp;
		p.cp = cp;
		p.str = str;
		p.con = con;
		p.agi = agi;
		p.ilt = ilt;
		p.wis = wis;
		p.money1 = money1;
		p.money2 = money2;
		p.money3 = money3;
		p.speed = speed;
		p.atkMin = atkMin;
		p.atkMax = atkMax;
		p.atk_time = atk_time;
		p.dodge = dodge;
		p.atk_str = atk_str;
		p.atk_agi = atk_agi;
		p.atk_magic = atk_magic;
		p.def_str = def_str;
		p.def_agi = def_agi;
		p.def_magic = def_magic;
		p.hitrate = hitrate;
		p.hitMagic = hitMagic;
		p.critical = critical;
		p.wil = wil;
		p.tough = tough;
		p.block = block;
		p.brkArmor = brkArmor;
		p.insight = insight;
		p.def_field = def_field;
		p.back = back;
		p.magic_back = magic_back;
		p.life_absorption = life_absorption;
		p.mana_absorption = mana_absorption;
		p.magic_penetration = magic_penetration;
		p.vipLevel = vipLevel;
		p.vipLevel2 = vipLevel2;
		p.bag = bag;
		p.skillList = skillList;
		p.formationList = formationList;
		p.formationSkill = formationSkill;
		p.autoSkillID = autoSkillID;
		p.autoSkillID_Initiative = autoSkillID_Initiative;
		p.oldHpMax = oldHpMax;
		p.oldMpMax = oldMpMax;
	}

	/** Reads the local player's full data (then skills, equipment and bag). */
	public void fromBytesMyPlayerData(Message msg) {
		saveOldValue();
		id = msg.getInt();
		name = msg.getString();
		level = msg.getShort();
		level2 = msg.getShort();
		sex = msg.getByte();
		race = msg.getByte();
		job = msg.getByte();
		model = msg.getByte();
		icon1 = msg.getInt();
		icon2 = msg.getInt();
		icon3 = msg.getInt();
		msg.getShort(); // map id
		int gx = msg.getShort();
		int gy = msg.getShort();
		setPosition(gx, gy);
		hp = msg.getInt();
		mp = msg.getInt();
		hpMax = msg.getInt();
		mpMax = msg.getInt();
		exp = msg.getInt();
		expMax = msg.getInt();
		exp2 = msg.getInt();
		expMax2 = msg.getInt();
		cp = msg.getShort();
		sp = msg.getInt();
		str = msg.getShort();
		con = msg.getShort();
		agi = msg.getShort();
		ilt = msg.getShort();
		wis = msg.getShort();
		money1 = msg.getInt();
		money2 = msg.getInt();
		money3 = msg.getInt();
		vipLevel = msg.getByte();
		vipLevel2 = msg.getByte();
		setting = msg.getInt();
		tourist = msg.getBoolean();
		countryId = msg.getInt();
		countryName = msg.getString();
		countryRank = msg.getByte();
		leaderID = msg.getInt();
		masterFlag = msg.getByte();
		partnerName = msg.getString();
		title = msg.getString();
		honor = msg.getInt();
		arenaPoint = msg.getInt();
		skyarenaPoint = msg.getInt();
		combatPoint = msg.getInt();
		enchantValue = msg.getInt();
		killCount = msg.getInt();
		pkWinCount = msg.getInt();
		pkCount = msg.getInt();
		missionStatus = msg.getBytes();
		skillList = MsgHandler.processDataPlayerSkillMsg(msg, true);
		if (skillList == null) {
			skillList = new Vector();
		}
		int len = msg.getByte();
		autoSkillID = new short[len < 0 ? 0 : len];
		for (int i = 0; i < autoSkillID.length; i++) {
			autoSkillID[i] = msg.getShort();
		}
		autoSkillID_Initiative = msg.getShort();
		if (bag == null) {
			bag = new PlayerBag();
		}
		bag.fromBytes(msg);
		// the worn pet (slot 1) follows the player: MyPet.itemChangePet expects it to exist
		Item petItem = bag.getItem(1);
		if (petItem != null && petItem.type == 32 && !(getPet() instanceof MyPet)) {
			MyPet pet = MyPet.createItemPet(petItem, this);
			pet.petItem = petItem;
			setPet(pet);
		}
		setPlayerSprite(createSprite(true));
	}

	/** Reads another player as the map sends it. */
	public static Player fromBytesOtherPlayer(Message msg) {
		Player p = new Player();
		if (!p.fromBytesBase(msg)) {
			return null;
		}
		p.type = TYPE_PLAYER;
		p.sex = msg.getByte();
		p.race = msg.getByte();
		p.job = msg.getByte();
		p.vipLevel = msg.getByte();
		p.countryId = msg.getInt();
		p.leaderID = msg.getInt();
		p.shopMode = msg.getBoolean();
		if (p.shopMode) {
			p.shopName = msg.getString();
			p.shopType = msg.getByte();
		}
		p.setPlayerSprite(p.createSprite(true));
		return p;
	}

	/** The auto-path reply after its status byte: the target tile on the current map (short gx, short gy). */
	public void fromBytesByAutoMove(Message msg) {
		int gx = msg.getShort();
		int gy = msg.getShort();
		if (gx >= 0 && gy >= 0) {
			moveTo(gx, gy);
		}
	}

}
