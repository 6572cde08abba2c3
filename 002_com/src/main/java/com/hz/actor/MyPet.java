/*
 * Models a pet as a Player subclass tied to an owner Player, built either from a bag item or from
 * one of three server message layouts. Derived stats in get() combine the pet's own skill bonuses,
 * the owner's equipment and skill bonuses and the owner's formation skill, then add a flat amount
 * and bound the result. The static do* methods send a request with MsgHandler.waitForRequest, read
 * the reply with MsgHandler.getReceiveMsg and must read fields in exactly the order the server
 * writes them. Tab status 32 marks a pet whose details were already fetched, so later info
 * requests return early.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PetSeal;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class MyPet extends Player {
	public byte color;
	public byte grade;
	public byte grow;
	public byte compre;
	public String talentSkill1;
	public String talentSkill2;
	public short pettype;
	/**
	 * Growth level, kept between 0 and 120 by addValue and reported by get(83).
	 */
	public byte growLevel;
	/**
	 * Absolute expiry time in milliseconds: fromBytesDetail stores the current time plus the
	 * remaining lifetime sent by the server, and getPetAge and isAlive compare it with the clock.
	 */
	public long ageTime;
	public short petHitrate;
	public byte atkType;
	public byte petAtkTime;
	/**
	 * Bag item this pet was built from; its slotPos identifies the pet in see, seal and rename
	 * requests.
	 */
	public Item petItem;
	/**
	 * Owner whose equipment, skills and formation feed into the pet's stats; null for pets built
	 * by doSeeRaidersPet, which then get no owner bonuses and no position.
	 */
	public Player owner;
	public int petneedid;
	public byte petmaxage;
	public String petraidersinfo;
	/**
	 * Bit set of innate statuses, tested with Define.getBufferBitValue(i) for i from 1 to 30.
	 */
	public int bornStatus;
	public byte skillLevel1;
	public byte skillLevel2;
	public Vector sealMenuList;
	/**
	 * Rename cost: index 0 goes to Model.getMoneyText as the currency and index 1 is the amount;
	 * an amount of 0 or less makes renaming free and skips the confirmation.
	 */
	public static int[] PET_CHANGE_NAME_MONEY = new int[] { 12,
			50 };
	public static final int MAX_GROW_POINT = 10;

	public MyPet(Player p) {
		// Type code 4 is the same code fromBytesOtherPlayer gives the lightweight Model it builds;
		// fromBytesDetails later replaces it with a value from the message.
		this.setType((byte) 4);
		owner = p;

	}

	public static MyPet clone(Player p) {
		return new MyPet(p);
	}

	public static MyPet createItemPet(Item item, Player owner) {
		// Builds only what is needed to show the item: name, required level as level, icon and
		// grade, plus a sprite.
		MyPet pet = new MyPet(owner);

		pet.setName(item.name);

		pet.setLevel(item.reqLv);
		pet.setIcon1(item.icon);
		pet.grade = item.grade;

		pet.setPlayerSprite(pet.createSprite(false));

		return pet;
	}

	public static MyPet itemChangePet(Item item, Player owner) {
		if (item == null) {
			return null;
		}

		MyPet pet = null;
		// A slot-1 item of the local player is that player's active pet, so the existing pet
		// object is reused rather than a fresh one built from the item; every other case builds a
		// new pet.
		if (item.slotPos == 1) {
			if (owner == GameWorld.myPlayer) {
				pet = (MyPet) owner.getPet();
			} else {
				pet = MyPet.createItemPet(item, owner);
			}
		} else {
			pet = MyPet.createItemPet(item, owner);
		}
		pet.petItem = item;

		return pet;
	}

	public void addValue(int type, int value) {
		// Code 83 (growth level) is held on the pet itself; every other code goes to Player.
		switch (type) {
		case 83:
			this.growLevel = (byte) Tool.sumValue(this.growLevel, value, 0,
					120);
			break;

		default:
			super.addValue(type, value);
		}
	}

	public byte getAttakAnimePos() {
		// Attack types 0 and 2 select animation position 1; all other types select 0.
		if (this.atkType == 0
				|| this.atkType == 2) {
			return 1;
		}
		return 0;
	}

	public int get(int type) {
		int value = -1;
		switch (type) {
		// Codes 6 to 10 are the five base attributes; each uses its own pair of absolute and
		// percent skill ids (1/2 up to 9/10) plus an owner attribute id from 92 to 96.
		case 6:
			value = this.getBaseValue(this.str, 1,
					2, (byte) 1, 0, Short.MAX_VALUE,
					92);
			break;
		case 7:
			value = this
					.getBaseValue(this.con, 3,
							4, (byte) 1, 0, Short.MAX_VALUE,
							93);
			break;
		case 8:
			value = this
					.getBaseValue(this.agi, 5,
							6, (byte) 1, 0, Short.MAX_VALUE,
							94);
			break;
		case 9:
			value = this
					.getBaseValue(this.ilt, 7,
							8, (byte) 1, 0, Short.MAX_VALUE,
							95);
			break;
		case 10:
			value = this
					.getBaseValue(this.wis, 9,
							10, (byte) 1, 0, Short.MAX_VALUE,
							96);
			break;
		case 29:
			// Max HP base is con*6.5 + str*3 + 100 + (get(106)-1)*20; for example con 20, str 10
			// and get(106)=5 give 130+30+100+80 = 340 before bonuses, and hpMax is passed as the
			// add value, so it is added after the percent bonus instead of being scaled by it.
			value = getPowerValue(
					get(7) * 65 / 10 + get(6) * 3 + 100
							+ (get(106) - 1) * 20,
					this.hpMax, 11, 12,
					(byte) 1, 1, 9999999, 90);
			break;
		case 30:
			value = getPowerValue(
					get(9) * 5 + get(10) * 2 + 40
							+ (get(106) - 1) * 5,
					this.mpMax, 13, 14,
					(byte) 1, 1, 9999999, 91);
			break;
		case 32:
			value = this.atkType;
			break;
		case 35:
		case 77:
			// Attack time adds one to petAtkTime, combines it with atk_time within 1..99, then
			// adds the skill bonus of id 130.
			value = Tool.sumValue(this.petAtkTime + 1, atk_time, 1, 99)
					+ getSkillPowerValue(1, 130);
			break;

		case 43:
			// Owner attribute id 0 fails the skillid_a > 0 test in getPowerValue, so hit rates
			// take no owner equipment or skill bonus, though formation bonuses still apply; magic
			// hit has a floor of 20, physical hit a floor of 0.
			value = this.getPowerValue(petHitrate, hitrate,
					54, 24,
					(byte) 1, 0, Short.MAX_VALUE, 0);
			break;
		case 44:
			value = this.getPowerValue(petHitrate, hitMagic,
					56, 26,
					(byte) 1, 20, Short.MAX_VALUE, 0);
			break;
		case 73: {
			// Skill ids 0 select no pet or formation bonus; only owner attribute 89 scales the
			// attack, which is capped at 1000000 and then bounded again to 0..99999999.
			value = this.getPowerValue(atkMin, 0, 0, 0, (byte) 1, 0, 1000000,
					89);
			value = Tool.sumValue(value, 0, 0, 99999999);
		}
			break;
		case 74: {
			value = this.getPowerValue(atkMax, 0, 0, 0, (byte) 1, 0, 1000000,
					89);
			value = Tool.sumValue(value, 0, 0, 99999999);
		}
			break;
		case 75:
			value = 0;

			break;
		case 76:
			value = 0;

			break;
		case 78:
			value = 0;

			break;
		case 83:
			value = this.growLevel;

			break;

		case 82:
			value = this.grade;

			break;
		case 81:
			value = this.color;

			break;

		default:
			// Super.get is passed the owner's formation skill, so Player-level stats of the pet
			// follow the owner's formation.
			if (owner != null) {
				this.formationSkill = owner.formationSkill;
			}
			value = super.get(type);

		}
		return value;
	}

	public void getBaseAttributeDesc(String head, int value, StringBuffer sb) {
		// Zero and negative attributes are left out of the description.
		if (value > 0) {
			sb.append(head + value + "\n");
		}

	}

	public String getDescribe() {
		StringBuffer sb = new StringBuffer();
		sb.append("Phẩm chất: "
				+ PowerString.makeColorString(Define.getGradeString(this.grade,
						true), Define.getGradeColor(this.grade)) + "\n");
		sb.append("Loại tấn công: " + Define.getAtkTypeString(this.atkType)
				+ "\n");
		sb.append("Tên: " + this.name + "\n");
		sb.append("Loại: " + Define.getJobString(this.job) + "\n");

		getBaseAttributeDesc("Sức Mạnh: ", this.str, sb);
		getBaseAttributeDesc("Thể Lực: ", this.con, sb);
		getBaseAttributeDesc("Nhanh Nhẹn: ", this.agi, sb);
		getBaseAttributeDesc("Trí Lực: ", this.ilt, sb);
		getBaseAttributeDesc("Cảm Trí: ", this.wis, sb);

		sb.append("Trưởng Thành: "
				+ GameWorld.dogetResetItemInfo(this.grow) + "\n");
		sb
				.append("Lĩnh Ngộ: " + GameWorld.dogetResetItemInfo(this.compre)
						+ "\n");

		sb.append("Kĩ năng thiên phú: " + this.talentSkill1 + ","
				+ this.talentSkill2 + "\n");
		// Shows at most three innate statuses with their info text; the heading is added only when
		// at least one status is set.
		String str = getPetBornStatusInfo(true, 3, true);
		if (!Tool.isNullText(str)) {
			str = "Trạng thái bẩm sinh  : \n" + str;
		}
		sb.append(str);

		return sb.toString();
	}

	public int getPetAge() {
		int age = 0;
		// Whole days left before ageTime; integer division truncates, so 3.5 days left reads as 3,
		// and an expired pet reads as 0.
		age = (int) ((this.ageTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
		if (age < 0) {
			age = 0;

		}
		return age;
	}

	public String getPetBornStatusInfo(boolean isAll, int maxLength,
			boolean showInfo) {
		String splitChar = "\n";
		// List mode joins entries with ", ", otherwise each entry goes on its own line.
		if (isAll) {
			splitChar = ", ";
		}

		StringBuffer sb = new StringBuffer();
		int index = 0;
		if (this.bornStatus > 0) {
			for (int i = 1; i <= 30; i++) {
				if (isBornStatus(Define.getBufferBitValue(i))) {
					// The cut-off applies only in list mode with a positive maxLength: with
					// maxLength 3 and five set bits the output is "A, B, C...", with no separator
					// before the dots.
					if (isAll && maxLength > 0 && index >= maxLength) {
						sb.append("...");
						break;
					}
					String infoStr = "";
					if (showInfo) {
						infoStr = ": " + Define.getBufferInfoString(i);
					}
					// Statuses of buffer type 30 are always plain text; other types are coloured
					// green only when info text is shown.
					if (Define.getBufferType(i) == 30) {
						if (index > 0) {
							sb.append(splitChar);
						}
						sb.append(Define.getBufferString(i) + infoStr);
					} else {
						if (showInfo) {
							if (index > 0) {
								sb.append(splitChar);
							}
							sb.append(PowerString.makeColorString(Define
									.getBufferString(i), (int) 0x00ff00)
									+ infoStr);
						} else {
							if (index > 0) {
								sb.append(splitChar);
							}
							sb.append(Define.getBufferString(i) + infoStr);

						}
					}
					index++;

				}
			}
		}
		return sb.toString();
	}

	public String getPetCompositeDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append("Tên: " + this.name + "\n");
		sb.append("Loại: " + Define.getJobString(this.job) + "\n");
		sb.append("Kĩ năng thiên phú: " + this.talentSkill1 + ","
				+ this.talentSkill2 + "\n");
		// A maxLength of 0 disables the cut-off, so every set status is listed, by name only.
		String str = getPetBornStatusInfo(true, 0, false);
		if (!Tool.isNullText(str)) {
			str = "Trạng thái bẩm sinh : " + str;
		}
		sb.append(str);

		return sb.toString();
	}

	/**
	 * 基础值，包括技能对基础值的影响
	 * 
	 * @param baseVal
	 *            基础值
	 * @param skillId1
	 *            绝对值id
	 * @param skillId2
	 *            百分比id
	 * @param spMin
	 *            最低值
	 * @param maxVal
	 *            最大值
	 * @param skillid_a
	 *            属性技能
	 */
	private int getBaseValue(int baseVal, int skillId1, int skillId2,
			byte spValue, int spMin, int maxVal, int skillid_a) {

		// Example: base 50 plus an absolute bonus of 10 gives 60; a total percent bonus of 20 adds
		// 60*20/100 = 12, giving 72 before the bounds; a percent total of 0 or less leaves the
		// value unscaled, and the division truncates toward zero.
		int value = baseVal + this.getSkillPowerValue(spValue, skillId1);
		int pointValEx = getSkillPowerValue(spValue, skillId2);
		// Unlike getPowerValue, owner equipment and skill bonuses for skillid_a are added whenever
		// an owner exists, whatever the id.
		if (this.owner != null) {
			pointValEx += this.owner.getBagEquipPowerValue(skillid_a)
					+ this.owner.getSkillPowerValue(1, skillid_a);

		}

		// 阵型
		if (this.owner != null && this.owner.formationSkill != null) {
			value += this.owner.formationSkill.getPowerValue(skillId1);
			pointValEx += this.owner.formationSkill.getPowerValue(skillId2);

		}

		if (pointValEx > 0) {
			int tempVal = value * pointValEx / 100;
			value += tempVal;
		}
		return Tool.sumValue(value, 0, spMin, maxVal);
	}

	public static String getPetChangeNameMoneyText() {
		StringBuffer sb = new StringBuffer();
		int goldCount = PET_CHANGE_NAME_MONEY[1];
		// An empty result tells doPetChangeNameMsg that renaming is free.
		if (goldCount <= 0) {
			return "";
		}
		String vip = Utilities.manageString("Sửa tên trân thú cần %U", PowerString
				.makeColorString((Model.getMoneyText(PET_CHANGE_NAME_MONEY[0]) + goldCount),
						(int) 0xff0000));

		sb.append(vip + "\n");

		return sb.toString();
	}

	/**
	 * 属性值
	 * 
	 * @param baseVal
	 *            基础值
	 * @param addVal
	 *            附加值
	 * @param skillId1
	 *            绝对值id
	 * @param skillId2
	 *            百分比id
	 * @param spMin
	 *            最低值
	 * @param maxVal
	 *            最大值
	 * @param skillid_a
	 *            属性技能
	 */
	private int getPowerValue(int baseVal, int addVal, int skillId1,
			int skillId2, byte spValue, int spMin, int maxVal, int skillid_a) {

		// Same scaling as getBaseValue, but addVal is combined only after the percent step, and
		// owner bonuses need a positive skillid_a.
		int value = baseVal + this.getSkillPowerValue(spValue, skillId1);
		int pointValEx = getSkillPowerValue(spValue, skillId2);
		if (this.owner != null && skillid_a > 0) {
			pointValEx += this.owner.getBagEquipPowerValue(skillid_a)
					+ this.owner.getSkillPowerValue(1, skillid_a);

		}

		// 阵型
		if (this.owner != null && this.owner.formationSkill != null) {
			value += this.owner.formationSkill.getPowerValue(skillId1);
			pointValEx += this.owner.formationSkill.getPowerValue(skillId2);

		}

		if (pointValEx > 0) {
			int tempVal = value * pointValEx / 100;
			value += tempVal;
		}
		return Tool.sumValue(value, addVal, spMin, maxVal) ;
	}

	public boolean isBornStatus(int value) {
		if ((this.bornStatus & value) != 0) {
			return true;
		}
		return false;
	}

	public boolean isAlive() {
		boolean life = true;
		// A VIP pet dies with its owner's overdue VIP status even if its age has not run out;
		// otherwise it lives until ageTime passes.
		if (this.vipLevel > 0 && this.owner != null
				&& GameWorld.isVipOverDue(owner)) {
			life = false;
		} else {
			life = this.ageTime > System.currentTimeMillis();
		}

		return life;
	}

	public boolean isHaveCanNotReliveBuffer() {
		if (this
				.isBornStatus(Define.getBufferBitValue(30))) {
			return true;
		}
		return super.isHaveCanNotReliveBuffer();
	}

	public boolean isBattleStatus(int stauts) {
		// Status 1 is never answered from innate bits; innate statuses of buffer type 25, and bit
		// 30, count as always active in battle.
		if (stauts != 1 && isBornStatus(stauts)) {
			if (Define.getBufferType(stauts, true) == 25) {
				return true;
			}
			if (stauts == Define.getBufferBitValue(30)) {
				return true;
			}

		}
		return super.isBattleStatus(stauts);
	}

	public boolean setBattleStatus(int status) {
		// born statuses of buffer type 26 cannot be applied in battle
		if (status != 1 && isBornStatus(status)
				&& Define.getBufferType(status, true) == 26) {
			return false;
		}
		return super.setBattleStatus(status);
	}

	public static Model fromBytesOtherPlayer(Message msg, Model pet) {
		// A negative first byte means the other player has no pet and no further fields are read;
		// pet supplies only the grid position and must not be null.
		byte flag = msg.getByte();
		if (flag < 0) {
			return null;
		}
		Model model = new Model((byte) 4);

		model.id = flag;

		model.name = msg.getString();
		model.icon1 = msg.getInt();

		model.setPosition(pet.getGx(), pet.getGy());

		return model;

	}

	public static int fromBytesDetail(Message msg, MyPet pet) {
		if (pet == null) {
			return -1;
		}
		// Returns -1 when pet is null, the negative flag when the server reports an error (pet
		// left unchanged), and 0 after reading every field.
		byte flag = msg.getByte();
		if (flag < 0) {
			return flag;
		}
		pet.id = flag;

		pet.name = msg.getString();
		pet.level = msg.getByte();
		pet.icon1 = msg.getInt();
		pet.hp = msg.getInt();
		pet.mp = msg.getInt();
		pet.exp = msg.getInt();
		pet.expMax = msg.getInt();
		pet.sp = msg.getInt();
		pet.str = msg.getShort();
		pet.con = msg.getShort();
		pet.agi = msg.getShort();
		pet.ilt = msg.getShort();
		pet.wis = msg.getShort();
		pet.grow = msg.getByte();
		pet.compre = msg.getByte();
		pet.cp = msg.getByte();
		pet.growLevel = msg.getByte();
		// The server sends remaining lifetime, converted here to an absolute expiry time.
		pet.ageTime = System.currentTimeMillis() + msg.getLong();
		pet.petHitrate = msg.getShort();
		pet.atkType = msg.getByte();
		pet.atkMin = msg.getShort();
		pet.atkMax = msg.getShort();
		pet.petAtkTime = msg.getByte();
		pet.job = msg.getByte();
		pet.grade = msg.getByte();
		// One length byte, then that many auto-skill ids as shorts.
		int len = msg.getByte();
		pet.autoSkillID = new short[len];
		for (int i = 0; i < len; i++) {
			pet.autoSkillID[i] = msg.getShort();
		}

		pet.autoSkillID_Initiative = msg.getShort();

		pet.skillList = MsgHandler.processDataPlayerSkillMsg(msg, false);
		pet.vipLevel = msg.getByte();
		pet.bornStatus = msg.getInt();
		pet.PetHeadIcon = msg.getShort();
		// A pet with an owner is placed at the owner's pixel position.
		if (pet.owner != null) {
			pet.setPos(pet.owner.getPx(), pet.owner.getPy());

		}
		return 0;
	}

	public static MyPet fromBytesInfo(Message msg, Player player) {
		MyPet pet = new MyPet(player);

		// Uses the shorter layout read by fromBytesDetails, which returns 0 for any non-null pet.
		if (MyPet.fromBytesDetails(msg, pet) < 0) {
			pet = null;
		}

		return pet;

	}

	public static MyPet fromBytesMyPlayer(Message msg, Player player) {
		MyPet pet = new MyPet(player);

		if (MyPet.fromBytesDetail(msg, pet) < 0) {
			pet = null;
		}

		return pet;

	}

	/**
	 * Layout for pets not owned by the local player: an int id, a type sent as a short, talent
	 * skill names and icon, but no HP, experience, attack or lifetime fields.
	 */
	public static int fromBytesDetails(Message msg, MyPet pet) {
		if (pet == null) {
			return -1;
		}
		pet.id = msg.getInt();
		pet.setType((byte) msg.getShort());
		pet.name = msg.getString();
		pet.job = msg.getByte();
		pet.grade = msg.getByte();
		pet.atkType = msg.getByte();
		pet.str = msg.getShort();
		pet.con = msg.getShort();
		pet.agi = msg.getShort();
		pet.ilt = msg.getShort();
		pet.wis = msg.getShort();
		pet.grow = msg.getByte();
		pet.compre = msg.getByte();
		pet.talentSkill1 = msg.getString();
		pet.talentSkill2 = msg.getString();
		pet.setIcon1(msg.getInt());
		pet.bornStatus = msg.getInt();
		return 0;

	}

	public static Vector doGetBagPetItem(Player player) {
		Vector entries = null;
		// Returns null rather than an empty list when there is no player or bag.
		if (player == null || player.bag == null) {
			return entries;
		}

		entries = new Vector();
		Item item = null;
		// Scans slots 0 through bagEnd inclusive and turns each item of type 32 into a pet.
		for (int i = 0; i <= player.bag.bagEnd; i++) {
			item = player.bag.getItem(i);
			if (item != null && item.type == 32) {
				entries.addElement(MyPet.itemChangePet(item, player));

			}
		}

		return entries;
	}

	public static boolean doPetInfoMsg(MyPet pet, int petSlotPos,
			Object[] silverData) {
		if (pet == null || silverData == null) {
			return false;
		}
		// Tab status 32 means details were already loaded, so no request is sent.
		if (pet.isTabStatus(32)) {
			return true;
		}

		Message msg = MsgHandler.createPetInfoMsg(petSlotPos, silverData);

		if (msg == null) {
			return false;
		}

		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		MyPet.fromBytesDetail(msg, pet);

		pet.refreshWorldSprite();
		// Sets the loaded flag only after the reply has been read, so a failed request is retried
		// next time.
		pet.setTabStatus(true, 32);

		return true;
	}

	public static boolean doPetSeeMsg(MyPet pet) {
		if (pet == null || pet.petItem == null) {
			return false;
		}
		// The local player's active pet already has full details and is never requested.
		if (pet == GameWorld.myPlayer.getPet()
				|| pet.isTabStatus(32)) {
			return true;

		}

		if (!MsgHandler.waitForRequest(MsgHandler
				.createPetSeeMsg(pet.petItem.slotPos))) {
			return false;
		}

		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		MyPet.fromBytesDetail(msg, pet);

		pet.refreshWorldSprite();
		pet.setTabStatus(true, 32);

		return true;
	}

	public static void doGetPetSealSelect(PetSeal selectData, UIHandler uihandler, UIHandler widgetParent) {
		if (selectData == null || uihandler == null || widgetParent == null) {
			return;
		}
		if (selectData.pet == null || selectData.pet.petItem == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player == null || player.bag == null) {
			return;
		}
		// Nothing is shown or sent unless the safe-lock check passes.
		if (!SafeLock.doSafeLockVerify()) {
			return;
		}
		String str = "";
		// Money types 11, 12 and 13 pick the currency label; any other type leaves it empty.
		switch (selectData.moneytype) {
		case 11:
			str = "KNB";
			break;
		case 12:
			str = "Lá";
			break;
		case 13:
			str = "Bạc";
			break;
		}
		str= Utilities.manageString("Phong ấn %U?\nTốn %U\nT.Công %U%\n/cff0000(Nhắc: Phong ấn dù thành công hay không Pet đều biến mất)/p",new String[]{
				selectData.pet.petItem.getNameInfo(),str+selectData.moneyvalue, selectData.rate+""});
		
		int resultFlag = UIHandler
				.waitForTwiceSureUI(
						GameText.getText(15),
						str,
						3);

		// Result 10 is the confirmation; anything else cancels before the window closes.
		if (resultFlag != 10) {
			return;
		}
		uihandler.close();
		// Each money type is checked against its own slot of checkEnoughMoney, so a type outside
		// 11..13 is not checked.
		switch (selectData.moneytype) {
		case 11:
			if (!Model.checkEnoughMoney(selectData.moneyvalue, 0, 0)) {
				return;
			}
			break;
		case 12:
			if (!Model.checkEnoughMoney(0, selectData.moneyvalue, 0)) {
				return;
			}
			break;
		case 13:
			if (!Model.checkEnoughMoney(0, 0, selectData.moneyvalue)) {
				return;
			}
			break;
		}

		Message msg = new Message(15517);
		msg.putShort(selectData.pet.petItem.slotPos);
		msg.putInt(selectData.type); // 选择的那个ID
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		// A negative status byte is followed by an error text; otherwise the result byte (2 means
		// failure), a flag for received items, the item data and three money values come in that
		// order.
		if (msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}

		byte result = msg.getByte();
		boolean haveMsg = msg.getBoolean();
		String endStr = "Thành công!";
		if (result == 2) {
			endStr = "Thất bại!";

		}
		UIObject uiobj = widgetParent.getUIObject();
		// The pet is taken off the page and out of the bag only when the parent has a UI object,
		// whatever the seal result.
		if (uiobj != null) {
			uiobj.removePageObj(selectData.pet);
			uiobj.doRequestPageUpdate();
			player.bag.removeItem(selectData.pet.petItem.slotPos);
		}
		// The item data must be read here, before the money values that follow it in the reply.
		if (haveMsg) {
			endStr += "\n"
					+ Utilities.manageString("Phong ấn nhận %U",
							MsgHandler.processAddItemMsg(msg, 2)
									+ "\n");
		}

		// The server's money totals replace the local ones.
		player.money1 = msg.getInt();
		player.money2 = msg.getInt();
		player.money3 = msg.getInt();
		UIHandler.alertMessage(endStr);

	}

	public static boolean doGetPetSealDetails(MyPet pet, UIHandler uihandler) {
		if (pet == null) {
			return false;
		}
		if (pet != null && pet.petItem != null) {
			// 提示不能锁定的时候修改
			if (pet.petItem.isShopLocked()) {
				UIHandler.alertMessage("Trân thú bày bán không thể sửa tên!");
				return false;
			}
			Message msg = new Message(15516);
			msg.putShort(pet.petItem.slotPos);

			if (!MsgHandler.waitForRequest(msg)) {
				return false;
			}

			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			}

			if (msg.getByte() < 0) {
				UIHandler.alertMessage(msg.getString());
				return false;
			}

			// First block: reward texts, coloured by the grade of the pet's item.
			byte len = msg.getByte();
			StringBuffer strbuf = new StringBuffer("");
			for (int i = 0; i < len; i++) {
				String str = msg.getString() + "\n";
				int color = Define.getGradeColor(pet.petItem.grade);
				str = PowerString.makeColorString(str, color);
				strbuf.append(str);
			}
			String tempStr = pet.petItem.getNameInfo()
					+ "("
					+ Utilities.manageString(GameText.getText(177), pet.level
							+ "") + ")";

			StringBuffer sb = new StringBuffer();
			sb.append(Utilities.manageString(
					"%U\nPhong ấn có thể nhận Sách KN tương ứng phẩm chất Sủng:\n%U", new String[] {
							tempStr, strbuf.toString() }));

			Vector list = new Vector();
			Vector list2 = new Vector();
			// The first menu entry is paired with -1; each following entry is paired with its
			// PetSeal option, which carries the pet on to doGetPetSealSelect.
			Tool.addChoiceMenu(list, GameText.getText(4), list2, -1);

			len = msg.getByte();
			PetSeal panel = null;
			for (int i = 0; i < len; i++) {
				panel = new PetSeal();
				panel.type = msg.getInt();
				panel.moneyvalue = msg.getInt();
				panel.moneytype = msg.getByte();
				panel.rate = msg.getInt();
				panel.name = msg.getString();
				panel.pet = pet;
				list.addElement(panel.name);
				list2.addElement(panel);

			}
			UIHandler.createAreaMessageWin(sb.toString(), Tool
					.getStringArrayByVector(list), list2, UIAction
					.getUIActionInstance(), (byte) 73,
					uihandler);
			return true;
		}
		return false;

	}

	public static MyPet doSeeRaidersPet(int petId) {
		Message msg = new Message(15514);

		msg.putInt(petId);

		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		if (msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		// No owner is given, so the pet takes no owner bonuses and no position.
		MyPet pet = new MyPet(null);

		MyPet.fromBytesDetail(msg, pet);

		return pet;
	}

	public static boolean doPetChangeNameMsg(MyPet pet,
			UIHandler uiHandler) {
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (pet == null || pet == null) {
			return false;
		}

		if (pet == null || pet.petItem == null) {
			return false;
		}
		// 提示不能锁定的时候修改
		if (pet.petItem.isShopLocked()) {
			UIHandler.alertMessage("Trân thú bày bán không thể sửa tên!");
			return false;
		}

		// A non-empty cost text means renaming costs money: the player confirms (20 declines) and
		// the money check follows.
		String vipStr = getPetChangeNameMoneyText();

		if (!Tool.isNullText(vipStr)) {
			int ret = UIHandler.waitForTwiceSureUI("Sửa tên trân thú ", vipStr
					+ "Tiếp tục không? ", 3);
			if (ret == 20) {
				return false;
			}
			int[] costMoney = GameWorld
					.getMoneyArrayValue(PET_CHANGE_NAME_MONEY);

			if (!Model.checkEnoughMoney(costMoney[0], costMoney[1], costMoney[2])) {
				return false;
			}
		}

		// The form's reply carries the new name; an empty name aborts before anything is sent.
		Message msg = GameForm.waitForGameForm(GameForm
				.createPetChangeNameForm(pet.getName()));
		if (msg == null) {
			return false;
		}

		String name = msg.getString();
		if (Tool.isNullText(name)) {
			return false;
		}

		msg = MsgHandler.createPetChangeName(pet.petItem.slotPos, name);

		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}

		// The reply begins with the three money totals; the name is changed locally on the pet and
		// its item only after a reply arrives.
		Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
		pet.setName(name);
		pet.petItem.name = name;
		return true;
	}
}
