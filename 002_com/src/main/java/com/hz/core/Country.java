package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A country: its info (king, treasury, resources, rates, notice, declaration), its buildings, its
 * affairs (country missions and the points they cost), the king's commands, its members and soldiers,
 * its union, and the lists the country screens page through.
 */
public class Country {

	// country info and status
	public static final int MSG_COUNTRY_INFO = 33101;
	public static final int MSG_COUNTRY_BUILDING = 33102;
	public static final int MSG_COUNTRY_MAIN_MENU = 33103;
	public static final int MSG_COUNTRY_LIST = 33104;
	public static final int MSG_COUNTRY_CREATE = 33105;
	public static final int MSG_COUNTRY_ENTER = 33106;
	public static final int MSG_COUNTRY_LEAVE = 33107;
	public static final int MSG_COUNTRY_ACTIVE = 33108;
	// members
	public static final int MSG_MEMBER_LIST = 33201;
	public static final int MSG_APPLY = 33202;
	public static final int MSG_APPLY_DEAL = 33203;
	public static final int MSG_APPLY_ALL_DEAL = 33204;
	public static final int MSG_DEL_MEMBER = 33205;
	public static final int MSG_ADJUST_JOB = 33206;
	public static final int MSG_BECOME_KING = 33207;
	// management
	public static final int MSG_SET_AFFICHE = 33301;
	public static final int MSG_SET_RECRUIT = 33302;
	public static final int MSG_SET_TAX_RATE = 33303;
	public static final int MSG_SET_ENTER_RATE = 33304;
	public static final int MSG_SET_ONLINE_NOTIFY = 33305;
	public static final int MSG_BUILDING_REMOVE = 33306;
	public static final int MSG_BUILDING_UPGRADE = 33307;
	public static final int MSG_COMMAND_USE = 33308;
	public static final int MSG_DONATE = 33309;
	public static final int MSG_STORAGE_PUT = 33310;
	public static final int MSG_STORAGE_GET = 33311;
	public static final int MSG_STORAGE_DEL = 33312;
	public static final int MSG_STORAGE_PET = 33313;
	public static final int MSG_STORAGE_LIST = 33314;
	// affairs
	public static final int MSG_MISSION_LIST = 33401;
	public static final int MSG_MISSION_PUBLISH = 33402;
	public static final int MSG_MISSION_ASSIGN = 33403;
	public static final int MSG_MISSION_MEMBER_LIST = 33404;
	public static final int MSG_MISSION_ACCEPT = 33405;
	// army, union and war
	public static final int MSG_BUILD_LIST = 33501;
	public static final int MSG_BUILD_UPGRADE = 33502;
	public static final int MSG_SOLDIER_LIST = 33503;
	public static final int MSG_SOLDIER_APPLY = 33504;
	public static final int MSG_SOLDIER_DEAL = 33505;
	public static final int MSG_SOLDIER_DELETE = 33506;
	public static final int MSG_UNION_MY = 33511;
	public static final int MSG_UNION_LIST = 33512;
	public static final int MSG_UNION_CREATE = 33513;
	public static final int MSG_UNION_QUIT = 33514;
	public static final int MSG_UNION_APPLY = 33515;
	public static final int MSG_UNION_DEAL = 33516;
	public static final int MSG_UNION_DEL = 33517;
	public static final int MSG_UNION_CHANGE = 33518;
	public static final int MSG_UNION_HELP = 33519;
	public static final int MSG_WAR_TOP_LIST = 33521;
	public static final int MSG_WAR_DECLARE = 33522;
	public static final int MSG_WAR_DECLARE_ANSWER = 33523;
	public static final int MSG_WIN_ACTION = 33524;

	/** Load bits. */
	public static final int LOAD_INFO = 1;
	public static final int LOAD_BUILDING = 2;
	public static final int LOAD_MAIN_MENU = 4;
	public static final int LOAD_COMMAND = 8;
	public static final int LOAD_BUILD_LIST = 16;
	public static final int LOAD_UNION = 32;
	/** The affairs changed (published or assigned): the main menu is loaded again on close. */
	public static final int LOAD_MISSION_CHANGED = 2048;

	/** The highest tax, in percent. */
	private static final int TAX_RATE_MAX = 50;

	/** Country ranks (Define.getRankString): 1 is the king. */
	public static final byte RANK_KING = 1;
	/** Ranks the king can give, in menu order (as the rank filter of the member list). */
	public static final byte[] RANK_ORDER = new byte[] { 2, 3, 4, 10, 11, 5, 6, 7, 8, 9 };

	/** Command types with their own action (getCommandType). */
	public static final byte COMMAND_DONATE = 3;
	public static final byte COMMAND_WAR_DECLARE = 10;

	/** Donation kinds: the first element of a donation option int[] {kind, amount}. */
	public static final int DONATE_MONEY1 = 1;
	public static final int DONATE_MONEY3 = 3;
	public static final int DONATE_IRON = 11;
	public static final int DONATE_WOOD = 12;
	public static final int DONATE_STONE = 13;
	/** People's donation (screen sub type 0) and the donation command (sub type 1) options. */
	public static final int[][] PEOPLE_DONATE_OPTIONS = new int[][] { { DONATE_MONEY3, 1000 }, { DONATE_MONEY3, 10000 },
			{ DONATE_MONEY3, 100000 }, { DONATE_MONEY1, 10 }, { DONATE_MONEY1, 100 } };
	public static final int[][] RESOURCE_DONATE_OPTIONS = new int[][] { { DONATE_IRON, 100 }, { DONATE_WOOD, 100 },
			{ DONATE_STONE, 100 }, { DONATE_MONEY3, 10000 }, { DONATE_MONEY1, 10 } };

	/** Name filter of the country list (country search); cleared when the status screen closes. */
	public static String SEARCH_COUNTRY_NAME = "";

	public int id;
	public String name = "";
	public int kingId;
	public String kingName = "";
	public short level;
	public int memberNum;
	public int memberMax;
	/** Treasury. */
	public int money1;
	public int money3;
	public int iron;
	public int wood;
	public int stone;
	public int prosperity;
	public int armyValue;
	public int land;
	/** Tax in percent, entering fee in money3. */
	public byte taxRate;
	public int enterRate;
	/** Notice. */
	public String affiche = "";
	/** Declaration. */
	public String idefinecationInfo = "";
	public boolean isOpenRecruit;
	public boolean onlineNotify;
	/** Command books (Chỉ Lệnh Thư). */
	public short bookNum;
	/** The country at war with this one (0 none). */
	public int fightID;
	public String fightName = "";
	public int unionId;
	public String unionName = "";
	/** Set while the country is being sold: the seller; every status action is then refused. */
	public Model sellPlayer;

	// buildings (info screen, window 7504)
	public byte[] buildingType = new byte[0];
	public byte[] buildingLevel = new byte[0];
	public byte[] buildingStatus = new byte[0];
	public String[] buildingDesc = new String[0];

	// king's commands (window 7907)
	public byte[] commandType = new byte[0];
	public String[] commandNames = new String[0];
	public String[] commandDesc = new String[0];
	/** Seconds left until the command can be used again; 0 ready. */
	public int[] commandCoolTime = new int[0];

	// affairs (window 10504): rows int[] {missionId, costPoint, assignedNum, maxNum} with names
	public Vector missionMenuList = new Vector();
	public Vector missionMenuName = new Vector();
	public int usePoint;
	public int maxPoint;
	/** Affairs screens: the missions shown (ObjectData); isMyMission when they are the player's. */
	public Vector missionList = new Vector();
	public boolean isMyMission;
	/** Publish screen: ids of the missions that were selected when the list was loaded. */
	private Vector publicIdList = new Vector();
	/** Members picked on the assignment screen: Integer id -> ListPlayer. */
	public Hashtable assignModelList = new Hashtable();

	// lists shown by the screens (the page shown now)
	public Vector memberList = new Vector();
	public Vector countryList = new Vector();
	/** War buildings of the army screen (WarBuild). */
	public Vector buildList = new Vector();
	/** Union members (Country) of the union screen. */
	public Vector unionList = new Vector();
	/** The country storage's items (Item), each at its storage slot. */
	public Vector storageList = new Vector();

	/** Member list filters: status (Define.searchMemText index) and rank (0 all). */
	public byte searchMemberStatus;
	public byte searchRankID;
	/** Status screen filter: countries owning this building (Define.buildingText index; -1 all). */
	public byte searchBuildingID = -1;
	/** Soldier list: 1 soldiers, 2 applicants, 3 my army; rank filter (0 all). */
	public byte soldierType = 1;
	public byte soldierRank;

	private int loadStatus;


	public Country(int id) {
		this.id = id;
	}

	public boolean isLoad(int bit) {
		return Tool.isBit(bit, loadStatus);
	}

	public void setLoadStatus(boolean on, int bit) {
		loadStatus = Tool.setBit(on, bit, loadStatus);
	}

	public boolean isMyCountry(Player player) {
		return player != null && id > 0 && player.getCountryId() == id;
	}

	public boolean isKing(Player player) {
		return isMyCountry(player) && (player.getId() == kingId || player.countryRank == RANK_KING);
	}

	/** Whether my player is this country's king; when not, that is said. */
	private boolean checkMeKing() {
		if (!isKing(GameWorld.myPlayer)) {
			UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
			return false;
		}
		return true;
	}

	public boolean isAssignMem(ListPlayer player) {
		return player != null && assignModelList.containsKey(new Integer(player.getId()));
	}

	public void clearLoadAssign() {
		assignModelList.clear();
	}

	/** Whether the missions selected on the publish screen are still those selected when it was loaded. */
	public boolean isSameIdPublicList() {
		Vector now = getSelectedMissionIds();
		if (now.size() != publicIdList.size()) {
			return false;
		}
		for (int i = 0; i < now.size(); i++) {
			if (!publicIdList.contains(now.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	private Vector getSelectedMissionIds() {
		Vector ids = new Vector();
		for (int i = 0; i < missionList.size(); i++) {
			ObjectData data = (ObjectData) missionList.elementAt(i);
			if (data.isStatus(ObjectData.STATUS_IS_SELECT) && data.getCountryMission() != null) {
				ids.addElement(new Integer(data.getCountryMission().getId()));
			}
		}
		return ids;
	}

	public int getBuildingNum() {
		return buildingType.length;
	}

	public String getBuildingName(int index) {
		if (index < 0 || index >= buildingType.length) {
			return "";
		}
		int type = buildingType[index];
		String[] names = Define.buildingText;
		String n = type >= 0 && type < names.length ? names[type] : String.valueOf(type);
		return n + " " + Utilities.manageString(GameText.getText(177), String.valueOf(buildingLevel[index]));
	}

	/** Text of building index; withName puts its name and level first. */
	public String getBuildingInfo(int index, boolean withName) {
		if (index < 0 || index >= buildingType.length) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		if (withName) {
			buf.append(getBuildingName(index)).append("\n");
		}
		buf.append(buildingDesc[index]);
		if (buildingStatus[index] == 1) {
			buf.append("\n").append("(Đang nâng cấp)");
		}
		return buf.toString();
	}

	public byte getCommandType(int index) {
		if (index < 0 || index >= commandType.length) {
			return -1;
		}
		return commandType[index];
	}

	public int getCommandNum() {
		return commandType.length;
	}

	public boolean isCommandCooling(int index) {
		return index >= 0 && index < commandCoolTime.length && commandCoolTime[index] > 0;
	}

	/** Name and state of command index, for the command rows. */
	public String getCommandText(int index) {
		if (index < 0 || index >= commandType.length) {
			return "";
		}
		if (commandCoolTime[index] > 0) {
			return commandNames[index] + " (" + (commandCoolTime[index] / 60 + 1) + " phút)";
		}
		return commandNames[index];
	}

	/** The main lines of the info tab. */
	public String getInfoText() {
		StringBuffer buf = new StringBuffer();
		buf.append(name).append(" ").append(Utilities.manageString(GameText.getText(177), String.valueOf(level))).append("\n");
		buf.append("Quốc vương: ").append(kingName).append("\n");
		buf.append("Thành viên: ").append(memberNum).append("/").append(memberMax).append("\n");
		buf.append("Phồn vinh: ").append(prosperity).append("  Quân lực: ").append(armyValue).append("\n");
		buf.append("Đất: ").append(land).append("\n");
		buf.append("Ngân khố: ").append(Model.getMoneyText(Model.MONEY1)).append(money1).append(" ")
				.append(Model.getMoneyText(Model.MONEY3)).append(money3).append("\n");
		buf.append("Sắt: ").append(iron).append("  Gỗ: ").append(wood).append("  Đá: ").append(stone).append("\n");
		buf.append("Thuế: ").append(taxRate).append("%  Phí vào: ").append(enterRate).append("\n");
		if (unionId > 0) {
			buf.append("Liên minh: ").append(unionName).append("\n");
		}
		if (fightID > 0) {
			buf.append("Đang giao chiến: ").append(fightName).append("\n");
		}
		if (!Tool.isNullText(affiche)) {
			buf.append(affiche);
		}
		return buf.toString();
	}

	/** One line of a country list row. */
	public String getListText() {
		return name + "  " + Utilities.manageString(GameText.getText(177), String.valueOf(level)) + "  " + kingName
				+ "  " + memberNum;
	}

	/** Text of a donation option int[] {kind, amount}. */
	public static String getDonateText(int[] option) {
		if (option == null || option.length < 2) {
			return "";
		}
		String kind;
		switch (option[0]) {
		case DONATE_MONEY1:
			kind = Model.getMoneyText(Model.MONEY1);
			break;
		case DONATE_MONEY3:
			kind = Model.getMoneyText(Model.MONEY3);
			break;
		case DONATE_IRON:
			kind = "Sắt";
			break;
		case DONATE_WOOD:
			kind = "Gỗ";
			break;
		default:
			kind = "Đá";
			break;
		}
		return kind + " x" + option[1];
	}

	/**
	 * Country info: int id, String name, int kingId, String kingName, short level, int memberNum,
	 * int memberMax, int money1, int money3, int iron, int wood, int stone, int prosperity, int
	 * armyValue, int land, byte taxRate, int enterRate, String affiche, String declaration,
	 * boolean recruit, boolean onlineNotify, byte myRank, short bookNum, int fightID, String
	 * fightName, int unionId, String unionName, boolean selling [int sellerId, String sellerName].
	 */
	public void fromInfoBytes(Message msg) {
		id = msg.getInt();
		name = msg.getString();
		kingId = msg.getInt();
		kingName = msg.getString();
		level = msg.getShort();
		memberNum = msg.getInt();
		memberMax = msg.getInt();
		money1 = msg.getInt();
		money3 = msg.getInt();
		iron = msg.getInt();
		wood = msg.getInt();
		stone = msg.getInt();
		prosperity = msg.getInt();
		armyValue = msg.getInt();
		land = msg.getInt();
		taxRate = msg.getByte();
		enterRate = msg.getInt();
		affiche = msg.getString();
		idefinecationInfo = msg.getString();
		isOpenRecruit = msg.getBoolean();
		onlineNotify = msg.getBoolean();
		msg.getByte(); // my rank
		bookNum = msg.getShort();
		fightID = msg.getInt();
		fightName = msg.getString();
		unionId = msg.getInt();
		unionName = msg.getString();
		if (msg.getBoolean()) {
			sellPlayer = new Model(msg.getInt(), msg.getString());
		} else {
			sellPlayer = null;
		}
		setLoadStatus(true, LOAD_INFO);
	}

	public static Country fromListBytes(Message msg) {
		Country c = new Country(msg.getInt());
		c.name = msg.getString();
		c.kingName = msg.getString();
		c.level = msg.getShort();
		c.memberNum = msg.getInt();
		c.prosperity = msg.getInt();
		c.fightID = msg.getInt();
		c.fightName = msg.getString();
		c.unionId = msg.getInt();
		c.unionName = msg.getString();
		return c;
	}

	/**
	 * A member row: int id, String name, short level, byte job, byte rank, boolean online, String
	 * info (contribution, applying time...).
	 */
	public static ListPlayer fromMemberBytes(Message msg) {
		ListPlayer p = new ListPlayer();
		p.setId(msg.getInt());
		p.setName(msg.getString());
		p.setLevel(msg.getShort());
		p.setJob(msg.getByte());
		p.countryRank = msg.getByte();
		boolean online = msg.getBoolean();
		String info = msg.getString();
		p.info = (online ? "Online" : "Offline") + "  " + Define.getRankString(p.countryRank)
				+ (Tool.isNullText(info) ? "" : "  " + info);
		return p;
	}

	/**
	 * Sends a page request whose reply is short total, byte n, n x row (memberRows: members,
	 * fromMemberBytes; else countries, fromListBytes).
	 */
	private static Object[] requestPage(Message msg, boolean memberRows) {
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			if (memberRows) {
				list.addElement(fromMemberBytes(msg));
			} else {
				list.addElement(fromListBytes(msg));
			}
		}
		return new Object[] { list, new Integer(total) };
	}

	/** Request MSG_COUNTRY_INFO: int id, byte part (0 the info, 2 the info and the king's commands). */
	public static boolean getCountryInfo(Country country, byte part) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_COUNTRY_INFO);
		msg.putInt(country.id);
		msg.putByte(part);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		country.fromInfoBytes(msg);
		if (part == 2) {
			int n = msg.getByte();
			country.commandType = new byte[n];
			country.commandNames = new String[n];
			country.commandDesc = new String[n];
			country.commandCoolTime = new int[n];
			for (int i = 0; i < n; i++) {
				country.commandType[i] = msg.getByte();
				country.commandNames[i] = msg.getString();
				country.commandDesc[i] = msg.getString();
				country.commandCoolTime[i] = msg.getInt();
			}
			country.setLoadStatus(true, LOAD_COMMAND);
		}
		return true;
	}

	public static boolean getCountryInfo(Country country) {
		return getCountryInfo(country, (byte) 0);
	}

	/** Request MSG_COUNTRY_BUILDING: int id. */
	public static boolean getCountryBuildingInfo(Country country) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_COUNTRY_BUILDING);
		msg.putInt(country.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		int n = msg.getByte();
		country.buildingType = new byte[n];
		country.buildingLevel = new byte[n];
		country.buildingStatus = new byte[n];
		country.buildingDesc = new String[n];
		for (int i = 0; i < n; i++) {
			country.buildingType[i] = msg.getByte();
			country.buildingLevel[i] = msg.getByte();
			country.buildingStatus[i] = msg.getByte();
			country.buildingDesc[i] = msg.getString();
		}
		country.setLoadStatus(true, LOAD_BUILDING);
		return true;
	}

	/** The affairs tab: points and the missions of the country. */
	public static boolean getCountryMainMenu(Country country, boolean reload) {
		if (country == null) {
			return false;
		}
		if (!reload && country.isLoad(LOAD_MAIN_MENU)) {
			return true;
		}
		Message msg = new Message(MSG_COUNTRY_MAIN_MENU);
		msg.putInt(country.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		country.usePoint = msg.getShort();
		country.maxPoint = msg.getShort();
		country.missionMenuList.removeAllElements();
		country.missionMenuName.removeAllElements();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			int missionId = msg.getShort();
			country.missionMenuName.addElement(msg.getString());
			int cost = msg.getByte();
			int assigned = msg.getShort();
			int max = msg.getShort();
			country.missionMenuList.addElement(new int[] { missionId, cost, assigned, max });
		}
		country.setLoadStatus(true, LOAD_MAIN_MENU);
		return true;
	}

	/** Loads a country and opens its info screen. */
	public static void doViewCountryInfo(int countryId) {
		viewCountryInfo(countryId, (byte) 0);
	}

	/** The country info seen from the country war (sub type 1). */
	public static void doViewWarCountryInfo(int countryId) {
		viewCountryInfo(countryId, (byte) 1);
	}

	/** Loads a country and opens its info screen with the sub type given. */
	private static void viewCountryInfo(int countryId, byte subType) {
		if (countryId <= 0) {
			UIHandler.alertMessage("Chưa gia nhập quốc gia!");
			return;
		}
		Country c = new Country(countryId);
		if (getCountryInfo(c)) {
			UIHandler.createCountryInfo(c, null, subType);
		}
	}

	/** The status screen of a country (its info, the country list, the cities). */
	public static void doViewCountryStatus(int countryId) {
		Country c = new Country(countryId > 0 ? countryId : -1);
		if (countryId > 0 && !getCountryInfo(c)) {
			return;
		}
		UIHandler.createCountryStatusUI(c, (byte) 0);
	}

	/**
	 * One page of countries for the status screen, filtered by SEARCH_COUNTRY_NAME and the building
	 * searchBuildingID; the page is kept in country.countryList.
	 */
	public static Object[] doCountryListMsg(Country country, int start, int num) {
		Message msg = new Message(MSG_COUNTRY_LIST);
		msg.putString(SEARCH_COUNTRY_NAME == null ? "" : SEARCH_COUNTRY_NAME);
		msg.putByte(country == null ? -1 : country.searchBuildingID);
		msg.putInt(start);
		msg.putByte((byte) num);
		Object[] page = requestPage(msg, false);
		if (page != null && country != null) {
			country.countryList = (Vector) page[0];
		}
		return page;
	}

	/** Creates a country with this name. */
	public static int doCreateCountry(String name) {
		if (Tool.isNullText(name)) {
			UIHandler.alertMessage("Hãy nhập tên quốc gia!");
			return -1;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return -1;
		}
		Message msg = new Message(MSG_COUNTRY_CREATE);
		msg.putString(name);
		msg = MsgHandler.requestShowingText(msg);
		if (msg == null) {
			return -1;
		}
		int newId = msg.getInt();
		Player me = GameWorld.myPlayer;
		if (me != null) {
			me.countryId = newId;
			me.countryName = name;
			me.countryRank = RANK_KING;
		}
		return newId;
	}

	/** Goes to the country's capital. */
	public static boolean doEnterCountry(Country country, UIHandler handler) {
		if (country == null || country.id <= 0) {
			return false;
		}
		Message msg = new Message(MSG_COUNTRY_ENTER);
		msg.putInt(country.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		short mapId = msg.getShort();
		byte gx = msg.getByte();
		byte gy = msg.getByte();
		if (!GameWorld.doJumpMap(mapId, gx, gy)) {
			return false;
		}
		// Entering a country at war with mine (or my own while it is at war) joins the war and shows its map.
		Player me = GameWorld.myPlayer;
		if (me != null && me.getCountryId() > 0 && country.fightID > 0
				&& (country.fightID == me.getCountryId() || country.id == me.getCountryId())) {
			CountryWar cw = new CountryWar();
			if (cw.doGetWarStatus()) {
				GameCanvas.countryWar = cw;
				UIHandler.createCountryWarUI(cw);
			}
		}
		return true;
	}

	/** Leaves the country (a king must hand over the crown first). */
	public static boolean doLeaveCountry(Country country) {
		if (country == null || !country.isMyCountry(GameWorld.myPlayer)) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Rời khỏi %U?", country.name),
				3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_COUNTRY_LEAVE);
		msg.putInt(country.id);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		setMyCountry(GameWorld.myPlayer, 0, "", false);
		return true;
	}

	/** The status tab's activity of a country. */
	public static boolean doCountryActive(int countryId, Country country) {
		Message msg = new Message(MSG_COUNTRY_ACTIVE);
		msg.putInt(countryId);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		if (country != null) {
			getCountryInfo(country);
		}
		return true;
	}

	/** One page of members; the page is kept in country.memberList. */
	public static Object[] doCountryMemberListMsg(Country country, byte status, byte rank, int start, int num) {
		if (country == null) {
			return null;
		}
		Message msg = new Message(MSG_MEMBER_LIST);
		msg.putInt(country.id);
		msg.putByte(status < 0 ? 0 : status);
		msg.putByte(rank < 0 ? 0 : rank);
		msg.putInt(start);
		msg.putByte((byte) num);
		Object[] page = requestPage(msg, true);
		if (page != null) {
			country.memberList = (Vector) page[0];
		}
		return page;
	}

	/** Applies to join this country. */
	public boolean doCountryApply() {
		Player me = GameWorld.myPlayer;
		if (me != null && me.getCountryId() > 0) {
			UIHandler.alertMessage("Mi đã có quốc gia!");
			return false;
		}
		Message msg = new Message(MSG_APPLY);
		msg.putInt(id);
		msg = MsgHandler.requestShowingText(msg);
		if (msg == null) {
			return false;
		}
		if (msg.getBoolean() && me != null) {
			setMyCountry(me, id, name, false);
		}
		return true;
	}

	/**
	 * Pushed when the king takes me in or crowns me (my country's info, as MSG_COUNTRY_INFO answers)
	 * or expels me (byte result, String text, as MSG_COUNTRY_LEAVE answers): my country changes.
	 */
	public static void doPushMyCountry(Message msg) {
		Player me = GameWorld.myPlayer;
		if (me == null || msg.getByte() < 0) {
			return;
		}
		Country c = new Country(0);
		if (msg.getId() == MSG_COUNTRY_INFO) {
			c.fromInfoBytes(msg);
		} else {
			UIHandler.alertMessage(msg.getString());
		}
		setMyCountry(me, c.id, c.name, c.kingId == me.getId());
	}

	/** I am a member (or the king) of country id now (or of none: 0), and an open status screen shows it. */
	private static void setMyCountry(Player me, int id, String name, boolean king) {
		me.countryId = id;
		me.countryName = name;
		me.countryRank = king ? RANK_KING : 0;
		updateMyCountryStatusUI();
	}

	/** An open status screen (79) shows my country as it is now. */
	private static void updateMyCountryStatusUI() {
		UIHandler ui = UIHandler.getUIByType(79);
		Country c = ui == null || ui.getUIObject() == null ? null : ui.getUIObject().getCountry();
		if (c != null) {
			c.id = GameWorld.myPlayer.getCountryId() > 0 ? GameWorld.myPlayer.getCountryId() : -1;
			c.name = GameWorld.myPlayer.countryName;
			if (c.id < 0 || getCountryInfo(c)) {
				UIHandler.updateCountryStatusUI(ui, c, false);
			}
		}
	}

	/** Accepts or refuses one applicant. */
	public static boolean doCountryApplyDeal(UIHandler handler, Country country, ListPlayer player, boolean accept) {
		if (country == null || player == null) {
			return false;
		}
		Message msg = new Message(MSG_APPLY_DEAL);
		msg.putInt(country.id);
		msg.putInt(player.getId());
		msg.putBoolean(accept);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		reloadPage(handler);
		return true;
	}

	/** Accepts or refuses every applicant. */
	public static boolean doCountryApplyAllDeal(UIHandler handler, Country country, boolean accept) {
		if (country == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), accept ? "Đồng ý tất cả đơn xin?" : "Từ chối tất cả đơn xin?",
				3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_APPLY_ALL_DEAL);
		msg.putInt(country.id);
		msg.putBoolean(accept);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		reloadPage(handler);
		return true;
	}

	private static void reloadPage(UIHandler handler) {
		if (handler != null && handler.getUIObject() != null) {
			handler.getUIObject().doRequestPageUpdate();
		}
	}

	/** Expels a member of my country. */
	public static boolean doCountryDelMem(UIHandler handler, Model member) {
		if (member == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Trục xuất %U khỏi quốc gia?", member.getName()), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_DEL_MEMBER);
		msg.putInt(member.getId());
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		reloadPage(handler);
		return true;
	}

	/** Opens the rank menu (choice menu sub type 23) for a member. */
	public static void doCountryAdjustJob(UIHandler handler, Model member) {
		if (member == null) {
			return;
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		for (int i = 0; i < RANK_ORDER.length; i++) {
			Tool.addChoiceMenu(labels, Define.getRankString(RANK_ORDER[i]), values, RANK_ORDER[i]);
		}
		labels.addElement(GameText.getText(4));
		values.addElement(null);
		UIHandler menu = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), values, -1,
				UIAction.getUIActionInstance(), (short) 23, handler);
		if (menu != null && menu.getUIObject() != null) {
			menu.getUIObject().setModel(member);
		}
	}

	public static boolean doCountryAdjustJob(UIHandler handler, Model member, int rank) {
		if (member == null) {
			return false;
		}
		Message msg = new Message(MSG_ADJUST_JOB);
		msg.putInt(member.getId());
		msg.putByte((byte) rank);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		if (member instanceof Player) {
			((Player) member).countryRank = (byte) rank;
		}
		reloadPage(handler);
		return true;
	}

	/** Hands the crown to a member. */
	public static boolean doCountryBecomeKing(UIHandler handler, Model member) {
		if (member == null || !SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Nhường ngôi vua cho %U?", member.getName()), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_BECOME_KING);
		msg.putInt(member.getId());
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		Player me = GameWorld.myPlayer;
		if (me != null) {
			setMyCountry(me, me.getCountryId(), me.countryName, false);
		}
		reloadPage(handler);
		return true;
	}

	/** Edits the notice. Request MSG_SET_AFFICHE: int id, String text. Reply: byte result, String text. */
	public boolean doCountryAfficheModify() {
		if (!checkMeKing()) {
			return false;
		}
		Message input = GameForm.waitForGameForm(GameForm.createSendMailContent(affiche));
		if (input == null) {
			return false;
		}
		String text = input.getString();
		Message msg = new Message(MSG_SET_AFFICHE);
		msg.putInt(id);
		msg.putString(text);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		affiche = text;
		return true;
	}

	/** Opens or closes recruiting. Request MSG_SET_RECRUIT: int id, boolean open. Reply: byte result, String text. */
	public boolean doCountryRecruit(boolean open) {
		Message msg = new Message(MSG_SET_RECRUIT);
		msg.putInt(id);
		msg.putBoolean(open);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		isOpenRecruit = open;
		return true;
	}

	/** Sets the tax (percent). Request MSG_SET_TAX_RATE: int id, byte rate. Reply: byte result, String text. */
	public boolean doCountryTaxRateModify() {
		if (!checkMeKing()) {
			return false;
		}
		Message input = GameForm.waitForGameForm(GameForm.createNumberForm(0, "Thuế", "Thuế % (0-" + TAX_RATE_MAX + ")", taxRate,
				TAX_RATE_MAX, 2));
		if (input == null) {
			return false;
		}
		int rate = input.getInt();
		if (rate < 0 || rate > TAX_RATE_MAX) {
			return false;
		}
		Message msg = new Message(MSG_SET_TAX_RATE);
		msg.putInt(id);
		msg.putByte((byte) rate);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		taxRate = (byte) rate;
		return true;
	}

	/** Sets the entering fee. Request MSG_SET_ENTER_RATE: int id, int fee. Reply: byte result, String text. */
	public boolean doCountryEnterRateModify() {
		if (!checkMeKing()) {
			return false;
		}
		Message input = GameForm.waitForGameForm(GameForm.createGoodsProvideForm(99999, 0, 5));
		if (input == null) {
			return false;
		}
		int fee = input.getInt();
		Message msg = new Message(MSG_SET_ENTER_RATE);
		msg.putInt(id);
		msg.putInt(fee);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		enterRate = fee;
		return true;
	}

	/** Members online are told when a member logs in. */
	public boolean doCountrySetOnlineNotify(boolean on) {
		Message msg = new Message(MSG_SET_ONLINE_NOTIFY);
		msg.putInt(id);
		msg.putBoolean(on);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		onlineNotify = on;
		return true;
	}

	/** Pulls down building index. */
	public boolean doCountryBuildingRemove(int index) {
		if (index < 0 || index >= buildingType.length) {
			return false;
		}
		if (!checkMeKing()) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Dỡ bỏ %U?", getBuildingName(index)), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_BUILDING_REMOVE);
		msg.putInt(id);
		msg.putByte(buildingType[index]);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		getCountryBuildingInfo(this);
		return true;
	}

	/** Upgrades building index with the treasury. */
	public boolean doCountryBuildingUpgrade(int index) {
		if (index < 0 || index >= buildingType.length) {
			return false;
		}
		if (!checkMeKing()) {
			return false;
		}
		Message msg = new Message(MSG_BUILDING_UPGRADE);
		msg.putInt(id);
		msg.putByte(buildingType[index]);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		getCountryBuildingInfo(this);
		getCountryInfo(this, (byte) 2);
		return true;
	}

	/** Uses a king's command. */
	private boolean doCommandMsg(byte type, String arg) {
		Message msg = new Message(MSG_COMMAND_USE);
		msg.putInt(id);
		msg.putByte(type);
		msg.putString(arg == null ? "" : arg);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		getCountryInfo(this, (byte) 2);
		return true;
	}

	private boolean checkCommand(byte type) {
		if (!checkMeKing()) {
			return false;
		}
		for (int i = 0; i < commandType.length; i++) {
			if (commandType[i] == type) {
				if (commandCoolTime[i] > 0) {
					UIHandler.alertMessage("Chỉ Lệnh Thư đang hồi phục, hãy đợi!");
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/** Renames the country with a command. */
	public boolean doCountryChangeName(byte type) {
		if (!checkCommand(type)) {
			return false;
		}
		Message input = GameForm.waitForGameForm(GameForm.createCountryNameForm("Đổi tên quốc gia", name));
		if (input == null) {
			return false;
		}
		String newName = input.getString();
		if (Tool.isNullText(newName)) {
			return false;
		}
		if (!doCommandMsg(type, newName)) {
			return false;
		}
		name = newName;
		Player me = GameWorld.myPlayer;
		if (me != null && me.getCountryId() == id) {
			me.countryName = newName;
		}
		return true;
	}

	/** The king's decree (a country wide effect chosen by the server). */
	public boolean doCountryKingCommand(byte type) {
		if (!checkCommand(type)) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), commandDescOf(type), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		return doCommandMsg(type, "");
	}

	public boolean doCountryCreateWarCommand(byte type) {
		if (!checkCommand(type)) {
			return false;
		}
		UIHandler.createCountryStatusUI(this, (byte) 3);
		return true;
	}

	/** Any other command: a confirmation, then the command is used. */
	public boolean doCountryBookUse(byte type) {
		if (!checkCommand(type)) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), commandDescOf(type), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		return doCommandMsg(type, "");
	}

	private String commandDescOf(byte type) {
		for (int i = 0; i < commandType.length; i++) {
			if (commandType[i] == type) {
				return commandNames[i] + "\n" + commandDesc[i];
			}
		}
		return "";
	}

	/** Declares war on target with the declaration command (status screen sub type 3). */
	public boolean doCommandCreateWarDeclare(Country target) {
		if (target == null || target.id == id) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Tuyên chiến với %U?", target.name), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		return doCommandMsg(COMMAND_WAR_DECLARE, String.valueOf(target.id));
	}

	/** Donates one option int[] {kind, amount}. */
	private static boolean doDonateMsg(Country country, int[] option, byte donateType) {
		if (country == null || option == null || option.length < 2) {
			return false;
		}
		if (option[0] == DONATE_MONEY1 || option[0] == DONATE_MONEY3) {
			int m1 = option[0] == DONATE_MONEY1 ? option[1] : 0;
			int m3 = option[0] == DONATE_MONEY3 ? option[1] : 0;
			if (!Model.checkEnoughMoney(m1, 0, m3)) {
				return false;
			}
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Quyên góp %U?", getDonateText(option)), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_DONATE);
		msg.putInt(country.id);
		msg.putByte(donateType);
		msg.putByte((byte) option[0]);
		msg.putInt(option[1]);
		msg = MsgHandler.requestShowingText(msg);
		if (msg == null) {
			return false;
		}
		int m1 = msg.getInt();
		int m2 = msg.getInt();
		int m3 = msg.getInt();
		Player me = GameWorld.myPlayer;
		if (me != null) {
			me.money1 = m1;
			me.money2 = m2;
			me.money3 = m3;
		}
		country.money1 = msg.getInt();
		country.money3 = msg.getInt();
		country.iron = msg.getInt();
		country.wood = msg.getInt();
		country.stone = msg.getInt();
		return true;
	}

	public static boolean doCountryPeopleDonateAction(Country country, int[] option) {
		return doDonateMsg(country, option, (byte) 0);
	}

	public static boolean doCountryResourseAction(Country country, int[] option) {
		if (country == null || !country.checkCommand(COMMAND_DONATE)) {
			return false;
		}
		if (!doDonateMsg(country, option, (byte) 1)) {
			return false;
		}
		getCountryInfo(country, (byte) 2);
		return true;
	}

	public static boolean doCountryStoragePut(Country country, Player player, Item item) {
		if (country == null || player == null || item == null) {
			return false;
		}
		if (item.isStatusBit(Item.STATUS_BINDED) || item.type == Item.ITEM_CLASS_QUEST) {
			UIHandler.alertMessage("Vật phẩm này không thể cất vào kho!");
			return false;
		}
		Message msg = new Message(MSG_STORAGE_PUT);
		msg.putInt(country.id);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg.putShort(item.quantity);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		if (player.bag != null) {
			player.bag.removeBagItemByPos(item.slotPos, item.quantity);
		}
		return doCountryStorageListMsg(country);
	}

	/** Takes an item out of the country storage. */
	public static boolean doCountryStoreGet(Country country, Item item) {
		if (country == null || item == null) {
			return false;
		}
		Message msg = new Message(MSG_STORAGE_GET);
		msg.putInt(country.id);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		String items = "";
		try {
			items = MsgHandler.processAddItemMsg(msg, 2);
		} catch (Exception e) {
		}
		UIHandler.alertMessage(text + (Tool.isNullText(items) ? "" : "\n" + items));
		return doCountryStorageListMsg(country);
	}

	/** Destroys an item of the country storage (king only). */
	public static boolean doCountryStoreDel(Country country, Item item) {
		if (country == null || item == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Hủy %U?", item.name), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_STORAGE_DEL);
		msg.putInt(country.id);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return MsgHandler.requestAction(msg) && doCountryStorageListMsg(country);
	}

	/** Loads the country storage (int id; answer: result, byte n, the items) into storageList. */
	public static boolean doCountryStorageListMsg(Country country) {
		Message msg = new Message(MSG_STORAGE_LIST);
		msg.putInt(country.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		country.storageList.removeAllElements();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			country.storageList.addElement(Item.fromBytes(msg));
		}
		return true;
	}

	/** Opens the storage screen of kind 1: the country storage's items beside my bag. */
	public static boolean doCountryStorageListAction(Country country) {
		if (!doCountryStorageListMsg(country)) {
			return false;
		}
		UIHandler.closeUIByType(95);
		return UIHandler.createStorageUI(GameWorld.myPlayer, (byte) 1, country) != null;
	}

	public static boolean doSeeCountryStoragePet(Item item) {
		if (item == null || !item.isPetType()) {
			return false;
		}
		Message msg = new Message(MSG_STORAGE_PET);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		MyPet pet = new MyPet(null);
		MyPet.fromBytesDetail(msg, pet);
		pet.refreshWorldSprite();
		UIHandler.createPetInfoUI(pet, UIHandler.getTopUI());
		return true;
	}

	// affairs (country missions)

	/** The missions of an affairs screen; kept in country.missionList. */
	public static Vector doCountryMissionListMsg(Country country, byte listType) {
		if (country == null) {
			return null;
		}
		Message msg = new Message(MSG_MISSION_LIST);
		msg.putInt(country.id);
		msg.putByte(listType);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		country.usePoint = msg.getShort();
		country.maxPoint = msg.getShort();
		int n = msg.getShort();
		Vector list = new Vector();
		Vector ids = new Vector();
		for (int i = 0; i < n; i++) {
			ObjectData data;
			switch (listType) {
			case 0:
				data = ObjectData.fromCountryAllMissionBytes(msg);
				break;
			case 1:
				data = ObjectData.fromCountryAppointListBytes(msg);
				break;
			case 2:
				data = ObjectData.fromCountryNotValidListBytes(msg);
				data.byte0 = data.byteValue;
				if (data.isStatus(ObjectData.STATUS_IS_SELECT) && data.getCountryMission() != null) {
					ids.addElement(new Integer(data.getCountryMission().getId()));
				}
				break;
			default:
				data = ObjectData.fromCountryValidListBytes(msg);
				break;
			}
			Mission m = data.getCountryMission();
			data.name = m == null ? "" : m.getNameInfo();
			list.addElement(data);
		}
		if (listType == 2) {
			country.publicIdList = ids;
		}
		country.missionList = list;
		country.isMyMission = listType == 1 || listType == 3;
		return list;
	}

	public static boolean doCountryPublishMission(int missionId, Country country) {
		if (country == null) {
			return false;
		}
		Vector ids = country.getSelectedMissionIds();
		Message msg = new Message(MSG_MISSION_PUBLISH);
		msg.putInt(country.id);
		msg.putInt(missionId);
		msg.putByte((byte) ids.size());
		for (int i = 0; i < ids.size(); i++) {
			msg.putShort((short) ((Integer) ids.elementAt(i)).intValue());
		}
		msg = MsgHandler.requestShowingText(msg);
		if (msg == null) {
			return false;
		}
		country.usePoint = msg.getShort();
		country.publicIdList = ids;
		country.setLoadStatus(true, LOAD_MISSION_CHANGED);
		return true;
	}

	/** Assigns the members picked (assignModelList) to a mission. */
	public static boolean doCountryAssignMission(int missionId, Country country) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_MISSION_ASSIGN);
		msg.putInt(country.id);
		msg.putShort((short) missionId);
		msg.putByte((byte) country.assignModelList.size());
		for (Enumeration e = country.assignModelList.keys(); e.hasMoreElements();) {
			msg.putInt(((Integer) e.nextElement()).intValue());
		}
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		country.setLoadStatus(true, LOAD_MISSION_CHANGED);
		return true;
	}

	/** One page of my country's members for the assignment screen (window 9805), online members first. */
	public static Object[] doCountryAssignMemberListMsg(Country country, int missionId, int start, int num) {
		if (country == null) {
			return null;
		}
		Message msg = new Message(MSG_MISSION_MEMBER_LIST);
		msg.putInt(country.id);
		msg.putShort((short) missionId);
		msg.putInt(start);
		msg.putByte((byte) num);
		return requestPage(msg, true);
	}

	/** A mission of my own on the affairs screen. */
	public static boolean handleCountryMissionAction(Mission mission, Vector assignIds, UIHandler handler) {
		if (mission == null) {
			return false;
		}
		Player me = GameWorld.myPlayer;
		if (me == null) {
			return false;
		}
		if (assignIds != null && !assignIds.isEmpty() && !assignIds.contains(new Integer(me.getId()))) {
			UIHandler.alertMessage("Nhiệm vụ này không giao cho mi!");
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Nhận nhiệm vụ %U?", mission.getNameInfo()), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_MISSION_ACCEPT);
		msg.putShort(mission.getId());
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		me.addMission(mission);
		if (handler != null) {
			handler.close();
		}
		return true;
	}

	// army: war buildings and soldiers

	/** The war buildings of the country, kept in country.buildList. */
	public static boolean doGetBuildList(Country country) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_BUILD_LIST);
		msg.putInt(country.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			WarBuild wb = WarBuild.formBytesToList(msg, true);
			wb.setArmyNum(msg.getByte(), msg.getByte());
			if (msg.getBoolean()) {
				wb.nextWarBuild = WarBuild.formBytesToList(msg, false);
			}
			list.addElement(wb);
		}
		country.buildList = list;
		country.setLoadStatus(true, LOAD_BUILD_LIST);
		return true;
	}

	public static boolean doBuildUpdateLevel(Country country, WarBuild build, UIHandler handler) {
		if (country == null || build == null) {
			return false;
		}
		if (!build.isCanUpdate()) {
			UIHandler.alertMessage("Kiến trúc đã đạt cấp tối đa!");
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), build.getArmyBuildInfo(true), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_BUILD_UPGRADE);
		msg.putInt(country.id);
		msg.putByte(build.buildPos);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		build.exeDeductUpdateLevel(country);
		build.doUpdateLevel();
		getCountryInfo(country);
		doGetBuildList(country);
		if (handler != null) {
			UIHandler.updateCountryArmyBuildUI(handler, country, false);
		}
		return true;
	}

	/** One page of soldiers for the army screen (window 13801). */
	public static Object[] doSoldierListMsg(Country country, int start, int num) {
		if (country == null) {
			return null;
		}
		Message msg = new Message(MSG_SOLDIER_LIST);
		msg.putInt(country.id);
		msg.putByte(country.soldierType);
		msg.putByte(country.soldierRank);
		msg.putInt(start);
		msg.putByte((byte) num);
		return requestPage(msg, true);
	}

	/** Applies to serve in my country's army. Request MSG_SOLDIER_APPLY: (empty). Reply: byte result, String text. */
	public static boolean doSoldierApply() {
		Player me = GameWorld.myPlayer;
		if (me == null || me.getCountryId() <= 0) {
			UIHandler.alertMessage("Chưa gia nhập quốc gia!");
			return false;
		}
		return MsgHandler.requestAction(new Message(MSG_SOLDIER_APPLY));
	}

	/** Accepts or refuses soldier applicants: one (player) or all (player null). */
	public static boolean doSoldierDealApply(Country country, Model player, boolean accept, UIHandler handler) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_SOLDIER_DEAL);
		msg.putInt(country.id);
		msg.putInt(player == null ? 0 : player.getId());
		msg.putBoolean(accept);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		reloadPage(handler);
		return true;
	}

	public static boolean doSoldierDealApply(Country country, boolean accept, UIHandler handler) {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), accept ? "Đồng ý tất cả đơn xin?" : "Từ chối tất cả đơn xin?",
				3) != UIHandler.ANSWER_YES) {
			return false;
		}
		return doSoldierDealApply(country, null, accept, handler);
	}

	/** Dismisses a soldier. Request MSG_SOLDIER_DELETE: int playerId. Reply: byte result, String text. */
	public static boolean doSoldierDelete(Model player, UIHandler handler) {
		if (player == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Cho %U giải ngũ?", player.getName()),
				3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_SOLDIER_DELETE);
		msg.putInt(player.getId());
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		reloadPage(handler);
		return true;
	}

	/** My country's union, its members kept in country.unionList. */
	public static boolean doGetMyUnion(Country country) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_UNION_MY);
		msg.putInt(country.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		country.unionId = msg.getInt();
		country.unionName = msg.getString();
		msg.getInt(); // union leader id
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			list.addElement(fromListBytes(msg));
		}
		country.unionList = list;
		country.setLoadStatus(true, LOAD_UNION);
		return true;
	}

	/** One page of a union tab. */
	public static Object[] doUnionListMsg(Country country, int key, int start, int num) {
		if (country == null) {
			return null;
		}
		Message msg = new Message(MSG_UNION_LIST);
		msg.putInt(country.id);
		msg.putShort((short) key);
		msg.putInt(start);
		msg.putByte((byte) num);
		return requestPage(msg, false);
	}

	private static void refreshUnion(Country country, UIHandler handler) {
		doGetMyUnion(country);
		if (handler != null) {
			UIHandler.updateWarUnionUI(handler, country, false);
		}
	}

	/** Founds a union led by my country, named by the king. */
	public static boolean doCreateUnion(Country country, UIHandler handler) {
		if (country == null) {
			return false;
		}
		if (!country.checkMeKing()) {
			return false;
		}
		if (country.unionId > 0) {
			UIHandler.alertMessage("Quốc gia đã có liên minh!");
			return false;
		}
		Message input = GameForm.waitForGameForm(GameForm.createCountryNameForm("Tên liên minh", ""));
		if (input == null) {
			return false;
		}
		String unionName = input.getString();
		if (Tool.isNullText(unionName)) {
			return false;
		}
		Message msg = new Message(MSG_UNION_CREATE);
		msg.putInt(country.id);
		msg.putString(unionName);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		refreshUnion(country, handler);
		return true;
	}

	/** Leaves (or, for the leader, dissolves) the union. Request MSG_UNION_QUIT: int id. Reply: byte result, String text. */
	public static boolean doQuitUnion(Country country, UIHandler handler) {
		if (country == null || country.unionId <= 0) {
			UIHandler.alertMessage("Quốc gia chưa có liên minh!");
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Rời liên minh %U?", country.unionName),
				3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_UNION_QUIT);
		msg.putInt(country.id);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		refreshUnion(country, handler);
		return true;
	}

	/** Applies to join the union led by target. */
	public static boolean doAddUnion(Country target, Country country) {
		if (target == null || country == null) {
			return false;
		}
		if (country.unionId > 0) {
			UIHandler.alertMessage("Quốc gia đã có liên minh!");
			return false;
		}
		Message msg = new Message(MSG_UNION_APPLY);
		msg.putInt(country.id);
		msg.putInt(target.id);
		return MsgHandler.requestAction(msg);
	}

	public static boolean doDealApplyUnion(Country country, Country applicant, boolean accept, UIHandler handler) {
		if (country == null || applicant == null) {
			return false;
		}
		Message msg = new Message(MSG_UNION_DEAL);
		msg.putInt(country.id);
		msg.putInt(applicant.id);
		msg.putBoolean(accept);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		reloadPage(handler);
		refreshUnion(country, handler);
		return true;
	}

	/** Expels a member country from my union. Request MSG_UNION_DEL: int id, int memberId. Reply: byte result, String text. */
	public static boolean doUnionDelMember(Country country, Country member, UIHandler handler) {
		return doUnionMemberAction(MSG_UNION_DEL, "Trục xuất %U khỏi liên minh?", country, member, handler);
	}

	/** Makes a member country the union's leader. Request MSG_UNION_CHANGE: int id, int memberId. Reply: byte result, String text. */
	public static boolean doUnionChange(Country country, Country member, UIHandler handler) {
		return doUnionMemberAction(MSG_UNION_CHANGE, "Nhường minh chủ cho %U?", country, member, handler);
	}

	/** Asks to confirm question (%U: the member's name), then sends msgId: int id, int memberId. */
	private static boolean doUnionMemberAction(int msgId, String question, Country country, Country member, UIHandler handler) {
		if (country == null || member == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString(question, member.name), 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(msgId);
		msg.putInt(country.id);
		msg.putInt(member.id);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		refreshUnion(country, handler);
		return true;
	}

	public static boolean doUnionApplyHelp(Country member) {
		if (member == null) {
			return false;
		}
		if (member.fightID <= 0) {
			UIHandler.alertMessage("Quốc gia này không có chiến sự!");
			return false;
		}
		Message msg = new Message(MSG_UNION_HELP);
		msg.putInt(member.id);
		return MsgHandler.requestAction(msg);
	}

	/** One page of a war ranking tab. */
	public static Object[] doWarTopListMsg(int key, int start, int num) {
		Message msg = new Message(MSG_WAR_TOP_LIST);
		msg.putShort((short) key);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			if (key == 14004) {
				Country c = fromListBytes(msg);
				c.armyValue = msg.getInt();
				list.addElement(c);
			} else {
				ListPlayer p = new ListPlayer();
				p.setId(msg.getInt());
				p.setName(msg.getString());
				p.setLevel(msg.getShort());
				p.setJob(msg.getByte());
				p.countryName = msg.getString();
				p.info = String.valueOf(msg.getInt());
				list.addElement(p);
			}
		}
		return new Object[] { list, new Integer(total) };
	}

	/** Declares war on target (from the declaration menu). */
	public static boolean doWarDeclare(Country target, boolean useBook) {
		if (target == null) {
			return false;
		}
		Player me = GameWorld.myPlayer;
		if (me == null || me.getCountryId() <= 0) {
			UIHandler.alertMessage("Chưa gia nhập quốc gia!");
			return false;
		}
		if (target.id == me.getCountryId()) {
			return false;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		Message msg = new Message(MSG_WAR_DECLARE);
		msg.putInt(target.id);
		msg.putBoolean(useBook);
		return MsgHandler.requestAction(msg);
	}

	/** Answers a war declared on my country: 1 accept, 2 refuse. */
	public static boolean doWarDeclareAsk(int answer) {
		Message msg = new Message(MSG_WAR_DECLARE_ANSWER);
		msg.putByte((byte) answer);
		return MsgHandler.requestAction(msg);
	}

	/** A war declared on my country (pushed MSG_WAR_DECLARE: int attackerId, String text). */
	public static void doWarDeclareAskUI(Message msg) {
		int attackerId = msg.getInt();
		Vector values = new Vector();
		values.addElement(new Integer(30101));
		values.addElement(new Integer(30102));
		values.addElement(new Integer(30100));
		UIHandler ui = UIHandler.createAreaMessageWin(msg.getString(), new String[] { "Ứng chiến", "Đầu hàng", "Xem" }, values,
				UIAction.getUIActionInstance(), (byte) 20, null);
		ui.getUIObject().intValue1 = attackerId;
	}

	/** A war won (pushed MSG_WIN_ACTION: int loserId, String loserName, String text). */
	public static void doWinActionUI(Message msg) {
		Country loser = new Country(msg.getInt());
		loser.name = msg.getString();
		Vector values = new Vector();
		values.addElement(new Integer(30106));
		values.addElement(null);
		UIHandler ui = UIHandler.createAreaMessageWin(msg.getString(), new String[] { "Thu cống", GameText.getText(4) }, values,
				UIAction.getUIActionInstance(), (byte) 22, null);
		ui.getUIObject().setCountry(loser);
	}

	/** The winner's action on a defeated country (the popup after a won war). */
	public static boolean doWinActionDo(Country country) {
		if (country == null) {
			return false;
		}
		Message msg = new Message(MSG_WIN_ACTION);
		msg.putInt(country.id);
		return MsgHandler.requestAction(msg);
	}
}
