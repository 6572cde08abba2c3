/*
 * Holds the game's fixed name tables and the lookups that turn numbers from the server into
 * display text or categories. Most name lookups go through text, which returns an empty string for
 * an index outside its table instead of throwing. Power texts are found by id in POWER_DESC and
 * filled with a signed value through Utilities.manageString. Buffers are numbered from 1, and each
 * is tied both to a status bit and to a type. Map ids and item ids are classified by fixed
 * inclusive ranges.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Utilities;

/** Fixed tables of the game and lookups on them. */
public class Define {

	/** Filters of the nearby player list; entry 0 is "all". */
	public static final String[] NEARSTR = { "T\u1ea5t c\u1ea3", "C\u00f9ng qu\u1ed1c gia", "Qu\u1ed1c gia kh\u00e1c",
			"Ch\u01b0a v\u00e0o \u0111\u1ed9i" };

	/** Filters of the country member search; entry 3 is offered for the player's own country only. */
	public static final String[] searchMemText = { "T\u1ea5t c\u1ea3", "\u0110ang online", "Quan vi\u00ean",
			"Ch\u1edd duy\u1ec7t", "T\u00e2n binh" };

	/** City buildings, by building index. */
	public static final String[] buildingText = { "Ph\u1ee7 th\u00e0nh ch\u1ee7", "Doanh tr\u1ea1i",
			"T\u01b0\u1eddng th\u00e0nh", "Th\u00e1p canh", "Kho l\u01b0\u01a1ng" };

	/**
	 * The bounds check comes from text, so an unknown filter index shows as an empty label.
	 */
	public static String getNearStr(int index) {
		return text(NEARSTR, index);
	}

	/** Country ranks by rank number; 0 is a plain citizen. */
	private static final String[] RANK = { "D\u00e2n th\u01b0\u1eddng", "Qu\u1ed1c v\u01b0\u01a1ng",
			"Th\u1eeba t\u01b0\u1edbng", "\u0110\u1ea1i t\u01b0\u1edbng", "Ng\u1ef1 s\u1eed", "T\u01b0\u1edbng qu\u00e2n",
			"Th\u1ecb lang", "Th\u00e0nh ch\u1ee7", "Quan vi\u00ean", "V\u1ec7 binh", "Th\u00e1i \u00fay",
			"Th\u01b0\u1ee3ng th\u01b0" };

	/**
	 * rank is a byte, so a negative rank falls outside RANK and shows as an empty string.
	 */
	public static String getRankString(byte rank) {
		return text(RANK, rank);
	}

	/**
	 * This table has no slot for job 0, so getJobString shifts the job number down by one.
	 */
	private static final String[] JOB = { "Ki\u1ebfm s\u0129", "Cung th\u1ee7", "Ph\u00e1p s\u01b0",
			"\u0110\u1ea1o s\u0129", "Th\u00edch kh\u00e1ch", "K\u1ef5 s\u0129" };

	/**
	 * Indexed directly by the race number, starting from 0.
	 */
	private static final String[] RACE = { "Nh\u00e2n t\u1ed9c", "Y\u00eau t\u1ed9c", "Ti\u00ean t\u1ed9c" };

	/** Attack types: 0 slash, 1 pierce, 2 magic. */
	private static final String[] ATK_TYPE = { "Ch\u00e9m", "\u0110\u00e2m", "Ma ph\u00e1p" };

	/**
	 * Indexed by the monster type from 0; unknown types print nothing.
	 */
	private static final String[] MONSTER_TYPE = { "Th\u01b0\u1eddng", "Tinh anh", "Th\u1ee7 l\u0129nh",
			"Boss" };

	/**
	 * Indexed by the mercenary's fighting style number from 0.
	 */
	private static final String[] MERCENARY_FIGHT = { "C\u1eadn chi\u1ebfn", "T\u1ea7m xa", "Ph\u00e1p thu\u1eadt",
			"H\u1ed7 tr\u1ee3" };

	/**
	 * Job numbers start at 1: job 1 reads entry 0, and job 0 becomes index -1, which text turns
	 * into an empty string.
	 */
	public static String getJobString(byte job) {
		return text(JOB, job - 1);
	}

	public static String getRaceString(byte race) {
		return text(RACE, race);
	}

	public static String getAtkTypeString(byte atkType) {
		return text(ATK_TYPE, atkType);
	}

	public static String getMonsterTypeString(byte type) {
		return text(MONSTER_TYPE, type);
	}

	public static String getMercenaryFightString(byte type) {
		return text(MERCENARY_FIGHT, type);
	}

	/**
	 * GRADE, PET_GRADE and GRADE_COLOR are read with the same grade index. isPet only changes
	 * which name table is used; the colour table is shared.
	 */
	private static final String[] GRADE = { "Th\u01b0\u1eddng", "T\u1ed1t", "Hi\u1ebfm", "S\u1eed thi",
			"Truy\u1ec1n thuy\u1ebft", "Th\u1ea7n tho\u1ea1i", "Ch\u00ed t\u00f4n" };

	private static final String[] PET_GRADE = { "Ph\u1ed5 th\u00f4ng", "\u01afu t\u00fa", "Tinh anh",
			"Hi\u1ebfm c\u00f3", "Th\u1ea7n th\u00fa", "Th\u00e1nh th\u00fa", "Ch\u00ed t\u00f4n" };

	/** Text colour of each grade. */
	private static final int[] GRADE_COLOR = { 0xFFFFFF, 0x00FF00, 0x3399FF, 0xCC66FF, 0xFF9900, 0xFF3333,
			0xFFD700 };

	/** Item type names by type number (Item.type). */
	private static final String[] ITEM_TYPE = { "M\u0169", "\u00c1o gi\u00e1p", "G\u0103ng tay", "Gi\u00e0y",
			"Th\u1eaft l\u01b0ng", "H\u1ed9 uy\u1ec3n", "V\u00f2ng c\u1ed5", "Nh\u1eabn", "Ng\u1ecdc b\u1ed9i",
			"\u00c1o cho\u00e0ng", "Khi\u00ean", "B\u00f9a h\u1ed9 m\u1ec7nh", "Th\u1eddi trang", "Ki\u1ebfm",
			"Song ki\u1ebfm", "\u0110ao", "Th\u01b0\u01a1ng", "B\u00faa", "Cung", "N\u1ecf", "Tr\u01b0\u1ee3ng",
			"Qu\u1ea1t", "Phi ti\u00eau", "M\u00f3ng vu\u1ed1t", "Chi\u1ebfn k\u1ef3", "Trang b\u1ecb th\u00fa c\u01b0\u1ee1i",
			"D\u01b0\u1ee3c ph\u1ea9m", "Quy\u1ec3n tr\u1ee5c", "Nguy\u00ean li\u1ec7u", "Trang b\u1ecb tr\u00e2n th\u00fa",
			"V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5", "B\u1ea3o r\u01b0\u01a1ng", "Tr\u00e2n th\u00fa", "\u0110\u00e1 kh\u1ea3m",
			"V\u0169 kh\u00ed song th\u1ee7", "Ph\u00e1p kh\u00ed", "Th\u1ea7n binh" };

	/** Skill and weapon reach by area number. */
	private static final String[] SKILL_AREA = { "\u0110\u01a1n th\u1ec3", "H\u00e0ng ngang", "H\u00e0ng d\u1ecdc",
			"Ch\u1eef th\u1eadp", "To\u00e0n th\u1ec3" };

	/** Goods market categories; the same index in GOODS_TYPE is the item class searched. */
	private static final String[] PURCHASE_TYPE = { "T\u1ea5t c\u1ea3", "V\u0169 kh\u00ed", "Ph\u00f2ng c\u1ee5",
			"Tr\u00e2n th\u00fa", "D\u01b0\u1ee3c ph\u1ea9m", "Th\u00fa c\u01b0\u1ee1i", "Nhi\u1ec7m v\u1ee5" };

	/** Item class (Item.getItemClass) searched for each goods category; -1 means every class. */
	private static final int[] GOODS_TYPE = { -1, 1, 2, 3, 4, 5, 6 };

	/** Shop item ids of hair styles and of faces, which change the look when bought. */
	public static final int HAIR_ITEM_START = 30000;
	/**
	 * Both ranges are inclusive at each end: 30000 and 30999 are hair items, and 31000 is the
	 * first face item.
	 */
	public static final int HAIR_ITEM_END = 30999;
	public static final int FACE_ITEM_START = 31000;
	public static final int FACE_ITEM_END = 31999;

	/**
	 * isPet picks the pet name table, and the grade index is bounds-checked by text in both cases.
	 */
	public static String getGradeString(byte grade, boolean isPet) {
		return text(isPet ? PET_GRADE : GRADE, grade);
	}

	/** Colour of a grade; white for an unknown grade. */
	public static int getGradeColor(byte grade) {
		// Unknown or negative grades fall back to the first colour instead of throwing.
		if (grade < 0 || grade >= GRADE_COLOR.length) {
			return GRADE_COLOR[0];
		}
		return GRADE_COLOR[grade];
	}

	/**
	 * type is used directly as the index, so the table order must follow the item type numbers.
	 */
	public static String getItemTypeString(byte type) {
		return text(ITEM_TYPE, type);
	}

	/**
	 * Area numbers out of range give an empty string.
	 */
	public static String getSkillAreaString(byte area) {
		return text(SKILL_AREA, area);
	}

	/**
	 * Unlike the other lookups, this one takes an int; it shares text's bounds check.
	 */
	public static String getPurchaseTypeText(int type) {
		return text(PURCHASE_TYPE, type);
	}

	/** The item class searched for goods category index; -1 (every class) for an unknown index. */
	public static int getGoodsType(byte category) {
		// A bad index gets the same -1 as the first category, so the search covers every class.
		if (category < 0 || category >= GOODS_TYPE.length) {
			return -1;
		}
		return GOODS_TYPE[category];
	}

	/**
	 * Inclusive range check: 30999 is still a hair item and 31000 is not.
	 */
	public static boolean isHairItem(int id) {
		return id >= HAIR_ITEM_START && id <= HAIR_ITEM_END;
	}

	/**
	 * Same inclusive check, on the face range.
	 */
	public static boolean isFaceItem(int id) {
		return id >= FACE_ITEM_START && id <= FACE_ITEM_END;
	}

	/** World power: restores value HP. */
	public static final int POWER_RESTORE_HP = 101;
	/** World power: restores value MP. */
	public static final int POWER_RESTORE_MP = 102;
	/** World power: restores value HP and MP. */
	public static final int POWER_RESTORE_HPMP = 103;

	/** Descriptions of the item and skill powers: {power id, text}. */
	private static final Object[][] POWER_DESC = {
			{ new Integer(1), "S\u1ee9c m\u1ea1nh %U" }, { new Integer(2), "S\u1ee9c m\u1ea1nh %U%" },
			{ new Integer(3), "Th\u1ec3 ch\u1ea5t %U" }, { new Integer(4), "Th\u1ec3 ch\u1ea5t %U%" },
			{ new Integer(5), "Nhanh nh\u1eb9n %U" }, { new Integer(6), "Nhanh nh\u1eb9n %U%" },
			{ new Integer(7), "Tinh th\u1ea7n %U" }, { new Integer(8), "Tinh th\u1ea7n %U%" },
			{ new Integer(9), "Tr\u00ed tu\u1ec7 %U" }, { new Integer(10), "Tr\u00ed tu\u1ec7 %U%" },
			{ new Integer(11), "HP t\u1ed1i \u0111a %U" }, { new Integer(12), "HP t\u1ed1i \u0111a %U%" },
			{ new Integer(13), "MP t\u1ed1i \u0111a %U" }, { new Integer(14), "MP t\u1ed1i \u0111a %U%" },
			{ new Integer(15), "T\u1ed1c \u0111\u1ed9 %U" }, { new Integer(16), "T\u1ed1c \u0111\u1ed9 %U%" },
			{ new Integer(17), "S\u00e1t th\u01b0\u01a1ng %U" }, { new Integer(18), "S\u00e1t th\u01b0\u01a1ng %U%" },
			{ new Integer(19), "L\u1ef1c ch\u00e9m %U" }, { new Integer(20), "L\u1ef1c ch\u00e9m %U%" },
			{ new Integer(21), "L\u1ef1c \u0111\u00e2m %U" }, { new Integer(22), "L\u1ef1c \u0111\u00e2m %U%" },
			{ new Integer(23), "Ma c\u00f4ng %U" }, { new Integer(25), "Ma c\u00f4ng %U%" },
			{ new Integer(24), "Chu\u1ea9n x\u00e1c %U%" }, { new Integer(26), "Chu\u1ea9n x\u00e1c ma ph\u00e1p %U%" },
			{ new Integer(27), "H\u1ed9 gi\u00e1p ch\u00e9m %U" }, { new Integer(28), "H\u1ed9 gi\u00e1p ch\u00e9m %U%" },
			{ new Integer(29), "H\u1ed9 gi\u00e1p \u0111\u00e2m %U" }, { new Integer(30), "H\u1ed9 gi\u00e1p \u0111\u00e2m %U%" },
			{ new Integer(31), "H\u1ed9 gi\u00e1p ma ph\u00e1p %U" }, { new Integer(32), "H\u1ed9 gi\u00e1p ma ph\u00e1p %U%" },
			{ new Integer(33), "N\u00e9 tr\u00e1nh %U" }, { new Integer(34), "N\u00e9 tr\u00e1nh %U%" },
			{ new Integer(35), "Ch\u00ed m\u1ea1ng %U" }, { new Integer(36), "Ch\u00ed m\u1ea1ng %U%" },
			{ new Integer(37), "Chu\u1ea9n x\u00e1c t\u1ea5t nhi\u00ean %U%" }, { new Integer(38), "\u00dd ch\u00ed %U" },
			{ new Integer(39), "Ki\u00ean c\u01b0\u1eddng %U" }, { new Integer(40), "\u0110\u1ee1 \u0111\u00f2n %U" },
			{ new Integer(41), "Ph\u00e1 gi\u00e1p %U" }, { new Integer(42), "Th\u1ea5u ph\u00e1p %U" },
			{ new Integer(43), "H\u1ed9 thu\u1eabn %U" }, { new Integer(44), "Ph\u1ea3n k\u00edch %U%" },
			{ new Integer(45), "Ph\u1ea3n k\u00edch ma ph\u00e1p %U%" }, { new Integer(46), "H\u00fat HP %U%" },
			{ new Integer(47), "H\u00fat MP %U%" }, { new Integer(48), "Xuy\u00ean ma ph\u00e1p %U" },
			{ new Integer(49), "T\u1ef1 h\u1ed3i HP %U" }, { new Integer(50), "T\u1ef1 h\u1ed3i MP %U" },
			{ new Integer(54), "Chu\u1ea9n x\u00e1c %U" }, { new Integer(56), "Chu\u1ea9n x\u00e1c ma ph\u00e1p %U" },
			{ new Integer(89), "Thu\u1ed9c t\u00ednh tr\u00e2n th\u00fa %U%" },
			{ new Integer(POWER_RESTORE_HP), "H\u1ed3i HP %U" }, { new Integer(POWER_RESTORE_MP), "H\u1ed3i MP %U" },
			{ new Integer(POWER_RESTORE_HPMP), "H\u1ed3i HP v\u00e0 MP %U" },
			{ new Integer(120), "T\u0103ng EXP %U%" }, { new Integer(121), "Hi\u1ec7u \u1ee9ng \u1ea9n %U" },
			{ new Integer(167), "T\u0103ng r\u01a1i \u0111\u1ed3 %U%" },
			{ new Integer(200), "B\u1ecf qua ph\u1ea3n k\u00edch %U" }, { new Integer(201), "B\u1ecf qua h\u1ed3i ma ph\u00e1p %U" },
			{ new Integer(202), "B\u1ecf qua \u0111\u1ee1 %U" }, { new Integer(203), "B\u1ecf qua \u0111\u1ed9ng s\u00e1t %U" },
			{ new Integer(204), "B\u1ecf qua kh\u00e1ng tr\u1ea1ng th\u00e1i %U" },
			{ new Integer(205), "B\u1ecf qua mi\u1ec5n s\u00e1t th\u01b0\u01a1ng %U" },
			{ new Integer(250), "L\u1ef1c chi\u1ebfn %U" } };

	/**
	 * The search is linear and by power id, so POWER_DESC entries need not be in id order (23 is
	 * followed by 25, then 24). The first matching row wins, and null means there is no template.
	 */
	private static String getPowerTemplate(int power) {
		for (int i = 0; i < POWER_DESC.length; i++) {
			if (((Integer) POWER_DESC[i][0]).intValue() == power) {
				return (String) POWER_DESC[i][1];
			}
		}
		return null;
	}

	/**
	 * Puts a plus sign on zero and positive values: 0 gives "+0", 50 gives "+50", and -3 stays
	 * "-3".
	 */
	private static String signed(int value) {
		return (value >= 0) ? new StringBuffer().append('+').append(value).toString() : String.valueOf(value);
	}

	/** The text of power with value, such as "HP tối đa +50" or "Chí mạng +5%"; "" for power 0 or less. */
	public static String getPowerDesc(int power, int value) {
		// A power id of 0 or below means no power, so nothing is shown.
		if (power <= 0) {
			return "";
		}
		String template = getPowerTemplate(power);
		// An id with no template still gets a generic text built from the id, with the same %U
		// slot.
		if (template == null) {
			template = new StringBuffer().append("Thu\u1ed9c t\u00ednh ").append(power).append(" %U").toString();
		}
		// manageString fills the template's %U with the signed value.
		return Utilities.manageString(template, signed(value));
	}

	/** The text of a power with its star bonus valueAdd. */
	public static String getPowerDesc(int power, int value, int valueAdd, boolean binded) {
		// power and value mean the same as in the two-argument form; valueAdd is the extra amount,
		// and binded says whether that amount already applies.
		if (power <= 0) {
			return "";
		}
		// With no bonus the result is exactly the plain text, with no parenthesis.
		if (valueAdd == 0) {
			return getPowerDesc(power, value);
		}
		StringBuffer sb = new StringBuffer();
		// When binded, the bonus is added into the shown value; otherwise the base value is shown.
		// Example: value 50 and valueAdd 10 with binded give the power text with +60, then "
		// (+10)". Without binded they give +50, then " (+10" followed by the suffix and ")".
		sb.append(getPowerDesc(power, binded ? value + valueAdd : value));
		sb.append(" (").append(signed(valueAdd));
		// The suffix is written only when the bonus does not yet apply.
		if (!binded) {
			sb.append(" khi kh\u00f3a");
		}
		sb.append(')');
		return sb.toString();
	}

	/** Applies a power used on the map. */
	public static void processWorldPower(Player player, int power, int value) {
		// A null player or a value of 0 or less does nothing.
		if (player == null || value <= 0) {
			return;
		}
		switch (power) {
		case POWER_RESTORE_HP:
			player.addValue(2, value);
			break;
		case POWER_RESTORE_MP:
			player.addValue(3, value);
			break;
		// The combined power makes both calls that the two single powers make, each with the full
		// value.
		case POWER_RESTORE_HPMP:
			player.addValue(2, value);
			player.addValue(3, value);
			break;
		// Any other power has no effect on the map.
		default:
			break;
		}
	}

	/** Buffer type of harmful states; they are listed without colour. */
	public static final int BUFFER_TYPE_HARM = 30;
	/** Buffer type of states that, when born with, are always active in battle. */
	public static final int BUFFER_TYPE_BORN_ACTIVE = 25;
	/** Buffer type of immunities: when born with, the state cannot be put on in battle. */
	public static final int BUFFER_TYPE_IMMUNE = 26;

	/** Buffers 1..30: {name, description, type}. Buffer n is the status bit 1 << (n - 1). */
	private static final Object[][] BUFFER = {
			{ "Cho\u00e1ng", "Kh\u00f4ng th\u1ec3 h\u00e0nh \u0111\u1ed9ng", new Integer(BUFFER_TYPE_HARM) },
			{ "Tr\u00fang \u0111\u1ed9c", "M\u1ea5t HP m\u1ed7i hi\u1ec7p", new Integer(BUFFER_TYPE_HARM) },
			{ "C\u00e2m l\u1eb7ng", "Kh\u00f4ng th\u1ec3 d\u00f9ng k\u0129 n\u0103ng", new Integer(BUFFER_TYPE_HARM) },
			{ "H\u1ed7n lo\u1ea1n", "T\u1ea5n c\u00f4ng m\u1ee5c ti\u00eau ng\u1eabu nhi\u00ean", new Integer(BUFFER_TYPE_HARM) },
			{ "Ng\u1ee7 say", "Kh\u00f4ng th\u1ec3 h\u00e0nh \u0111\u1ed9ng cho \u0111\u1ebfn khi b\u1ecb \u0111\u00e1nh", new Integer(BUFFER_TYPE_HARM) },
			{ "\u0110\u00f3ng b\u0103ng", "Kh\u00f4ng th\u1ec3 h\u00e0nh \u0111\u1ed9ng, t\u0103ng ph\u00f2ng ng\u1ef1", new Integer(BUFFER_TYPE_HARM) },
			{ "Suy y\u1ebfu", "Gi\u1ea3m s\u00e1t th\u01b0\u01a1ng g\u00e2y ra", new Integer(BUFFER_TYPE_HARM) },
			{ "Ph\u00e1 gi\u00e1p", "Gi\u1ea3m ph\u00f2ng ng\u1ef1", new Integer(BUFFER_TYPE_HARM) },
			{ "Ch\u1eadm ch\u1ea1p", "Gi\u1ea3m t\u1ed1c \u0111\u1ed9", new Integer(BUFFER_TYPE_HARM) },
			{ "M\u00f9 l\u00f2a", "Gi\u1ea3m chu\u1ea9n x\u00e1c", new Integer(BUFFER_TYPE_HARM) },
			{ "H\u1ed9 thu\u1eabn", "H\u1ea5p th\u1ee5 s\u00e1t th\u01b0\u01a1ng", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Cu\u1ed3ng b\u1ea1o", "T\u0103ng s\u00e1t th\u01b0\u01a1ng g\u00e2y ra", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Ki\u00ean c\u1ed1", "T\u0103ng ph\u00f2ng ng\u1ef1", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Th\u1ea7n t\u1ed1c", "T\u0103ng t\u1ed1c \u0111\u1ed9", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "H\u1ed3i sinh l\u1ef1c", "H\u1ed3i HP m\u1ed7i hi\u1ec7p", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Gai ph\u1ea3n", "Ph\u1ea3n l\u1ea1i m\u1ed9t ph\u1ea7n s\u00e1t th\u01b0\u01a1ng", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Th\u00e2n ph\u00e1p", "T\u0103ng n\u00e9 tr\u00e1nh", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "T\u1eadp trung", "T\u0103ng ch\u00ed m\u1ea1ng", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "\u1ea8n th\u00e2n", "Kh\u00f3 b\u1ecb nh\u1eafm t\u1edbi", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Ph\u00e1p thu\u1eabn", "Gi\u1ea3m s\u00e1t th\u01b0\u01a1ng ma ph\u00e1p", new Integer(BUFFER_TYPE_BORN_ACTIVE) },
			{ "Mi\u1ec5n cho\u00e1ng", "Kh\u00f4ng b\u1ecb cho\u00e1ng", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n \u0111\u1ed9c", "Kh\u00f4ng b\u1ecb tr\u00fang \u0111\u1ed9c", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n c\u00e2m l\u1eb7ng", "Kh\u00f4ng b\u1ecb c\u00e2m l\u1eb7ng", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n h\u1ed7n lo\u1ea1n", "Kh\u00f4ng b\u1ecb h\u1ed7n lo\u1ea1n", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n ng\u1ee7", "Kh\u00f4ng b\u1ecb ng\u1ee7 say", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n \u0111\u00f3ng b\u0103ng", "Kh\u00f4ng b\u1ecb \u0111\u00f3ng b\u0103ng", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n suy y\u1ebfu", "Kh\u00f4ng b\u1ecb suy y\u1ebfu", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n ph\u00e1 gi\u00e1p", "Kh\u00f4ng b\u1ecb ph\u00e1 gi\u00e1p", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "Mi\u1ec5n ch\u1eadm", "Kh\u00f4ng b\u1ecb ch\u1eadm ch\u1ea1p", new Integer(BUFFER_TYPE_IMMUNE) },
			{ "B\u1ea5t kh\u1ea3 h\u1ed3i sinh", "Ng\u00e3 xu\u1ed1ng s\u1ebd kh\u00f4ng th\u1ec3 h\u1ed3i sinh", new Integer(BUFFER_TYPE_HARM) } };

	/** The status bit of buffer n (1..30); 0 outside that range. */
	public static int getBufferBitValue(int index) {
		// Buffer 1 maps to bit 1, buffer 5 to 16 and buffer 30 to 1 << 29. 0 and numbers past the
		// table give 0, which sets no bit.
		if (index < 1 || index > BUFFER.length) {
			return 0;
		}
		return 1 << (index - 1);
	}

	public static String getBufferString(int index) {
		// Numbers start at 1, so buffer n reads row n - 1; an out-of-range number gives an empty
		// string.
		if (index < 1 || index > BUFFER.length) {
			return "";
		}
		return (String) BUFFER[index - 1][0];
	}

	public static String getBufferInfoString(int index) {
		if (index < 1 || index > BUFFER.length) {
			return "";
		}
		return (String) BUFFER[index - 1][1];
	}

	/** The type of buffer n (1..30); 0 outside that range. */
	public static int getBufferType(int index) {
		// 0 is returned for unknown buffers; no row uses that value, so callers can tell it from
		// the three real types.
		if (index < 1 || index > BUFFER.length) {
			return 0;
		}
		return ((Integer) BUFFER[index - 1][2]).intValue();
	}

	/** The type of a buffer given by number, or, with isBitValue, by its status bit (the lowest set bit counts). */
	public static int getBufferType(int value, boolean isBitValue) {
		// Without isBitValue, value is the buffer number itself.
		if (!isBitValue) {
			return getBufferType(value);
		}
		// 0 has no set bit, and returning early keeps the loop below from running forever.
		if (value == 0) {
			return 0;
		}
		// Shifts right until the lowest set bit reaches bit 0, counting the shifts: value 12
		// (binary 1100) shifts twice, giving index 3. Because the shift is unsigned, a value whose
		// only set bit is bit 31 ends at index 32, which the range check turns into 0.
		int index = 1;
		while ((value & 1) == 0) {
			value >>>= 1;
			index++;
		}
		return getBufferType(index);
	}

	/** Map id ranges: common maps, city maps, country maps, and copies of a map (mirrors). */
	public static final int COMMON_MAP_END = 4999;
	/**
	 * The ranges are inclusive. Ids 7000 to 9999 fall in none of them, and ids of 0 or below are
	 * never common maps.
	 */
	public static final int CITY_MAP_START = 5000;
	public static final int CITY_MAP_END = 5999;
	public static final int COUNTRY_MAP_START = 6000;
	public static final int COUNTRY_MAP_END = 6999;
	public static final int MIRROR_MAP_START = 10000;

	/**
	 * Excludes 0 and negative ids.
	 */
	public static boolean isCommonMap(int mapID) {
		return mapID > 0 && mapID <= COMMON_MAP_END;
	}

	public static boolean isAllocateCityMap(int mapID) {
		return mapID >= CITY_MAP_START && mapID <= CITY_MAP_END;
	}

	public static boolean isAllocateCountryMap(int mapID) {
		return mapID >= COUNTRY_MAP_START && mapID <= COUNTRY_MAP_END;
	}

	/** A copy of a map made for one player or team; its original is GameWorld.orgMapID. */
	public static boolean isAllocateMirrorMap(int mapID) {
		// There is no upper bound: every id from 10000 up counts as a copy.
		return mapID >= MIRROR_MAP_START;
	}

	/** Player event kinds (ObjectData.byte0) whose confirmation needs the safety lock: 6 trade, 7 give. */
	private static final byte[] LOCK_VERIFY_EVENT = { 6, 7 };

	/**
	 * Linear scan of a short table; any event kind not listed needs no lock check.
	 */
	public static boolean isNeedLockVerify(byte eventType) {
		for (int i = 0; i < LOCK_VERIFY_EVENT.length; i++) {
			if (LOCK_VERIFY_EVENT[i] == eventType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared bounds check for the name tables: a bad index gives an empty string instead of an
	 * exception.
	 */
	private static String text(String[] table, int index) {
		if (index < 0 || index >= table.length) {
			return "";
		}
		return table[index];
	}
}
