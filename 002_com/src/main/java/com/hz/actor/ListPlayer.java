package com.hz.actor;

import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.core.Item;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

import java.util.Random;
import java.util.Vector;

/** A player as an entry of a list. */
public class ListPlayer extends Player {
	/** Requests this class sends; each method sending one documents its layout. */
	public static final int MSG_SEE_PLAYER = 16201;
	public static final int MSG_RELATION_ADD = 16202;
	public static final int MSG_RELATION_DEL = 16203;
	public static final int MSG_TEAM_INVITE = 16204;
	public static final int MSG_TEAM_JOIN = 16205;
	public static final int MSG_TEAM_DISBAND = 16206;
	public static final int MSG_TEAM_LEAVE = 16207;
	public static final int MSG_TEAM_KICK = 16208;
	public static final int MSG_TEAM_LEADER = 16209;
	public static final int MSG_ACTOR_SELL_LIST = 16210;
	public static final int MSG_ACTOR_SELL_BUY = 16211;
	public static final int MSG_ACTOR_SELL_MY = 16212;
	public static final int MSG_MASTER_LIST = 16220;
	public static final int MSG_MASTER_ADD = 16221;
	public static final int MSG_MASTER_DEL = 16222;
	public static final int MSG_MASTER_INFO = 16223;
	public static final int MSG_MASTER_ACCEPT = 16224;
	public static final int MSG_FRIEND_REMARK = 16225;
	public static final int MSG_MONSTER_BOOK_LIST = 16226;
	public static final int MSG_MONSTER_BOOK_DETAIL = 16227;
	public static final int MSG_SELL_ACTOR_INFO = 16228;
	public static final int MSG_VIP_OPTIONS = 16230;
	public static final int MSG_VIP_BUY = 16231;
	public static final int MSG_VIP_ITEMS = 16232;
	public static final int MSG_SUPER_NOTICE = 16233;
	public static final int MSG_ANSWER = 16234;
	public static final int MSG_TEAM_LIST = 16235;
	public static final int MSG_RELATION_LIST = 16236;

	/** Races and the jobs each race can take (job ids for Define.getJobString). */
	public static final int RACE_NUM = 3;
	public static final byte[][] RACE_JOBS = new byte[][] { { 1, 2 }, { 3, 4 }, { 5, 6 } };
	public static final int MODEL_NUM = 3;

	/** Filter menu sub types handled in UIAction's choice menu code. */
	private static final short MENU_ACTOR_JOB = 38;
	private static final short MENU_ACTOR_SEX = 39;
	private static final short MENU_ACTOR_SORT = 40;

	private static final String[] SORT_TEXT = new String[] { "Mới nhất", "Giá thấp", "Giá cao",
			"Cấp cao" };

	private static final Random RANDOM = new Random();

	/** 0 all offers, 1 filtered by the indexes below. */
	public byte actorSearchType;
	public byte actorBuyJobIndex;
	public byte actorBuySexIndex;
	public byte actorBuySortIndex;
	public byte actorMasterJobIndex;
	public byte actorMasterStatusIndex;

	/** Owner of a character on sale. */
	public int ownerId;
	/** Trade offer id. */
	public long sellId;
	/** Deletion deadline (absolute ms) while status bit 4 is set. */
	public long times;
	/** End of the offline mission (absolute ms) while tab status 512 is set. */
	public long leaveTime;
	/** Offers of the trade list last loaded, in page order. */
	public Vector sellList;
	/** Masters of the master list last loaded, in page order. */
	public Vector masterList;
	/** A master's apprentice count (master list entries). */
	public byte apprenticeCount;

	public ListPlayer() {
		super();
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public void setRace(byte race) {
		if (race < 0 || race >= RACE_NUM) {
			race = 0;
		}
		this.race = race;
	}

	public void setModel(byte model) {
		this.model = model;
	}

	/** Picks the job: an index into the race's job list, or a job id of the race itself. */
	public void initJobByRace(int index) {
		byte[] jobs = RACE_JOBS[race < 0 || race >= RACE_NUM ? 0 : race];
		if (index >= 0 && index < jobs.length) {
			job = jobs[index];
			return;
		}
		for (int i = 0; i < jobs.length; i++) {
			if (jobs[i] == index) {
				job = jobs[i];
				return;
			}
		}
		job = jobs[0];
	}

	/** A new character with random sex, race, job and look, for the creation screen. */
	public static ListPlayer getRandomCreatePlayer() {
		ListPlayer p = new ListPlayer();
		p.setSex((byte) ((RANDOM.nextInt() >>> 1) % 2));
		p.setRace((byte) ((RANDOM.nextInt() >>> 1) % RACE_NUM));
		p.initJobByRace((RANDOM.nextInt() >>> 1) % RACE_JOBS[p.race].length);
		p.setModel((byte) ((RANDOM.nextInt() >>> 1) % MODEL_NUM));
		p.name = "";
		p.level = 1;
		return p;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	/** Milliseconds left on the offline mission; 0 when it is over. */
	public long getLongLeaveTime() {
		long left = leaveTime - System.currentTimeMillis();
		return left > 0 ? left : 0;
	}

	public int getOwnerId() {
		return ownerId;
	}

	/** A duration in ms as days, hours and minutes, such as "2 ngày 3 giờ 5 phút". */
	public static String getTime(long ms) {
		if (ms <= 0) {
			return "0 phút";
		}
		long min = ms / 60000L;
		long day = min / (60 * 24);
		long hour = (min / 60) % 24;
		min = min % 60;
		StringBuffer sb = new StringBuffer();
		if (day > 0) {
			sb.append(day).append(" ngày ");
		}
		if (hour > 0) {
			sb.append(hour).append(" giờ ");
		}
		sb.append(min).append(" phút");
		return sb.toString();
	}

	/** The relation screen's tabs as kinds of list: friends 2, recent contacts 19, blacklist 3. */
	private static final int[] RELATION_INTO_TYPES = { 2, 0, 0, 19, 3 };

	/**
	 * The kind of list a screen shows (its sub type; on the relation screen its focused tab), used
	 * to pick relation tags; -1 without one.
	 */
	public static int getUIIntoType(UIHandler handler) {
		if (handler == null) {
			return -1;
		}
		GWindow tabs = handler.getType() == 60 ? handler.getGWindowByEventType(240) : null;
		if (tabs != null && tabs.focusIndex >= 0 && tabs.focusIndex < RELATION_INTO_TYPES.length) {
			return RELATION_INTO_TYPES[tabs.focusIndex];
		}
		return handler.getSubType();
	}

	/** Loads another player's details into target. */
	public static boolean doSeePlayerMsg(Model model, ListPlayer target) {
		if (model == null || target == null) {
			return false;
		}
		Message msg = new Message(MSG_SEE_PLAYER);
		msg.putInt(model.getId());
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		target.id = msg.getInt();
		target.name = msg.getString();
		target.level = msg.getShort();
		target.sex = msg.getByte();
		target.race = msg.getByte();
		target.job = msg.getByte();
		target.icon1 = msg.getInt();
		target.icon2 = msg.getInt();
		target.icon3 = msg.getInt();
		target.vipLevel = msg.getByte();
		target.vipLevel2 = msg.getByte();
		target.countryName = msg.getString();
		target.title = msg.getString();
		target.partnerName = msg.getString();
		target.combatPoint = msg.getInt();
		target.hp = msg.getInt();
		target.hpMax = msg.getInt();
		target.mp = msg.getInt();
		target.mpMax = msg.getInt();
		target.str = msg.getShort();
		target.con = msg.getShort();
		target.agi = msg.getShort();
		target.ilt = msg.getShort();
		target.wis = msg.getShort();
		target.bag = new com.hz.core.PlayerBag();
		target.bag.fromBytes(msg);
		target.helpCountry = msg.getString();
		target.lovePlayer = msg.getString();
		target.setPlayerSprite(target.createSprite(false));
		return true;
	}

	public static void doShowPlayerMenu(UIHandler handler, Model model, int flag) {
		doShowPlayerMenu(handler, model, flag, null);
	}

	/**
	 * Opens the menu of actions on another player (view, friend, blacklist, mail, team, duel, a
	 * proposal while unmarried, stall); the chosen action goes to UIAction.doMenuButton with that
	 * player.
	 */
	public static void doShowPlayerMenu(final UIHandler handler, final Model model, int flag,
			String text) {
		if (model == null) {
			return;
		}
		Player me = GameWorld.myPlayer;
		if (me != null && model.getId() == me.getId()) {
			return;
		}
		Vector labels = new Vector();
		final Vector ids = new Vector();
		if (!Tool.isNullText(text)) {
			addMenu(labels, ids, PowerString.makeColorString(model.getName(), 0xc45712), -1);
		}
		addMenu(labels, ids, "Xem", 11010);
		ChatMsg chat = text != null && handler != null && handler.getUIObject() != null ? handler.getUIObject().getChatMsg() : null;
		if (chat != null && chat.isLuckMoney()) {
			addMenu(labels, ids, "Nhận lì xì", 11041);
		}
		if (flag != 13 && flag != 18) {
			if (flag == 2 || flag == 3 || flag == 19) {
				addMenu(labels, ids, "Xóa", 11011);
			} else {
				addMenu(labels, ids, "Kết bạn", 11001);
				addMenu(labels, ids, "Chặn", 11002);
			}
		}
		addMenu(labels, ids, "Gửi thư", 11006);
		if (me != null && model.getType() == TYPE_PLAYER) {
			if (!me.isMember() || me.isPlayerTeam()) {
				addMenu(labels, ids, "Mời vào đội", 11008);
			}
			if (!me.isMember()) {
				addMenu(labels, ids, "Vào đội", 11009);
			}
			if (me.isPlayerTeam() && model instanceof Player
					&& ((Player) model).getLeaderID() == me.getId()) {
				addMenu(labels, ids, "Mời rời đội", 11014);
				addMenu(labels, ids, "Giao đội trưởng", 11015);
			}
			addMenu(labels, ids, "Quyết đấu", 11003);
			if (Tool.isNullText(me.partnerName)) {
				addMenu(labels, ids, "Cầu hôn", 11376);
			}
			if (model.isShopMode()) {
				addMenu(labels, ids, "Xem sạp", 11007);
			}
		}
		if (flag == 6) {
			addMenu(labels, ids, "Duyệt", 30035);
			addMenu(labels, ids, "Từ chối", 30036);
		}
		if (flag == 5 && me != null && me.countryRank == Country.RANK_KING) {
			addMenu(labels, ids, "Phong chức", 11161);
			addMenu(labels, ids, "Nhường ngôi", 11162);
			addMenu(labels, ids, "Trục xuất", 11018);
		}
		String[] names = new String[labels.size()];
		labels.copyInto(names);
		UIHandler.createChoiceMenu(names, ids, -1, new UIListener() {
			public void processLayerAction(UIHandler menu, int actionType) {
				if (actionType == 1) {
					menu.close();
					return;
				}
				if (actionType != 0) {
					return;
				}
				GWindow win = menu.getGWindowByEventType(2);
				if (win == null || win.focusIndex < 0 || win.focusIndex >= ids.size()) {
					return;
				}
				int id = ((Integer) ids.elementAt(win.focusIndex)).intValue();
				if (id < 0) {
					return;
				}
				menu.close();
				UIAction.doMenuButton(handler, id, model);
			}

			public void processLayerClose(UIHandler menu) {
				menu.close();
			}
		}, (short) flag, handler);
	}

	private static void addMenu(Vector labels, Vector ids, String label, int id) {
		labels.addElement(label);
		ids.addElement(new Integer(id));
	}

	public static boolean doRelationAddMsg(byte list, byte mode, Object who) {
		if (who == null) {
			return false;
		}
		Message msg = new Message(MSG_RELATION_ADD);
		msg.putByte(list);
		msg.putByte(mode);
		if (who instanceof Integer) {
			msg.putInt(((Integer) who).intValue());
		} else {
			msg.putString(who.toString());
		}
		return doSimpleRequest(msg);
	}

	/** Removes a player from a relation list. */
	public static boolean doRelationDelMsg(byte tag, int playerId) {
		Message msg = new Message(MSG_RELATION_DEL);
		msg.putByte(tag);
		msg.putInt(playerId);
		return doSimpleRequest(msg);
	}

	/** One page of a relation list, for the relation screen's page loader. */
	public static Object[] doRelationListMsg(byte tag, int start, int count) {
		Message msg = new Message(MSG_RELATION_LIST);
		msg.putByte(tag);
		msg.putShort((short) start);
		msg.putShort((short) count);
		Message r = MsgHandler.request(msg);
		if (r == null) {
			return null;
		}
		int total = r.getShort();
		int n = r.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			Model m = new Model(r.getInt(), r.getString());
			m.setLevel(r.getShort());
			if (r.getBoolean()) {
				m.setStatusBit(1);
			}
			m.setRemark(r.getString());
			list.addElement(m);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** Sends msg; a reply of result byte (negative: error text) then a text, shown if not empty. */
	private static boolean doSimpleRequest(Message msg) {
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return false;
		}
		String text = r.getString();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
		return true;
	}

	/** Invites target into my team. Request MSG_TEAM_INVITE: int id. Reply as doRelationAddMsg. */
	public static boolean doInviteTeamMsg(Player me, Model target) {
		if (me == null || target == null) {
			return false;
		}
		Message msg = new Message(MSG_TEAM_INVITE);
		msg.putInt(target.getId());
		return doSimpleRequest(msg);
	}

	public static boolean doJoinTeamMsg(Player me, Model target) {
		if (me == null || target == null) {
			return false;
		}
		Message msg = new Message(MSG_TEAM_JOIN);
		msg.putInt(target.getId());
		return doTeamRequest(me, msg);
	}

	/** Disbands my team (leader only). Request MSG_TEAM_DISBAND: empty. Reply as join. */
	public static boolean doDelTeamMsg(Player me) {
		if (me == null || !me.isPlayerTeam()) {
			return false;
		}
		return doTeamRequest(me, new Message(MSG_TEAM_DISBAND));
	}

	/** Leaves the team. Request MSG_TEAM_LEAVE: empty. Reply as join. */
	public static boolean doLeaveTeamMsg(Player me) {
		if (me == null || !me.isMember()) {
			return false;
		}
		return doTeamRequest(me, new Message(MSG_TEAM_LEAVE));
	}

	/** Puts a member out of my team. Request MSG_TEAM_KICK: int id. Reply as join. */
	public static boolean doKickTeamerMsg(Player me, Model member) {
		if (me == null || member == null || !me.isPlayerTeam()) {
			return false;
		}
		Message msg = new Message(MSG_TEAM_KICK);
		msg.putInt(member.getId());
		return doTeamRequest(me, msg);
	}

	/** Hands the lead to a member. Request MSG_TEAM_LEADER: int id. Reply as join. */
	public static boolean doChangeLeaderMsg(Player me, Model member) {
		if (me == null || member == null || !me.isPlayerTeam()) {
			return false;
		}
		Message msg = new Message(MSG_TEAM_LEADER);
		msg.putInt(member.getId());
		return doTeamRequest(me, msg);
	}

	/** The members of the team of the copy (dungeon) being played. */
	public static Vector doTeamListMsg(Player me) {
		if (me == null) {
			return null;
		}
		Message r = MsgHandler.requestData(new Message(MSG_TEAM_LIST));
		if (r == null) {
			return null;
		}
		me.leaderID = r.getInt();
		int n = r.getByte();
		Vector members = new Vector();
		for (int i = 0; i < n; i++) {
			Player p = fromBytesOtherPlayer(r);
			if (p != null) {
				members.addElement(p);
			}
		}
		return members;
	}

	/** Reply of the team requests: result byte (negative: error text), my leader id, a text. */
	private static boolean doTeamRequest(Player me, Message msg) {
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return false;
		}
		readTeamAnswer(me, r);
		return true;
	}

	/** A team answer after its result: my leader id and a text. */
	public static void readTeamAnswer(Player me, Message r) {
		me.leaderID = r.getInt();
		String text = r.getString();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** One page of the characters on sale, for the trade screen's page loader. */
	public static Object[] doActorSellListMsg(ListPlayer filter, int start, int count) {
		if (filter == null) {
			return null;
		}
		Message msg = new Message(MSG_ACTOR_SELL_LIST);
		msg.putByte(filter.actorSearchType);
		msg.putByte(filter.actorBuyJobIndex);
		msg.putByte(filter.actorBuySexIndex);
		msg.putByte(filter.actorBuySortIndex);
		msg.putShort((short) start);
		msg.putShort((short) count);
		Message r = MsgHandler.request(msg);
		if (r == null) {
			return null;
		}
		int total = r.getShort();
		int n = r.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytesSell(r));
		}
		filter.sellList = list;
		return new Object[] { list, new Integer(total) };
	}

	private static ListPlayer fromBytesSell(Message r) {
		ListPlayer p = new ListPlayer();
		p.sellId = r.getLong();
		p.ownerId = r.getInt();
		p.id = r.getInt();
		p.name = r.getString();
		p.level = r.getShort();
		p.sex = r.getByte();
		p.race = r.getByte();
		p.job = r.getByte();
		p.icon1 = r.getInt();
		p.money1 = r.getInt();
		p.money2 = r.getInt();
		p.money3 = r.getInt();
		p.setPlayerSprite(p.createSprite(false));
		return p;
	}

	/** The offer at index of the list last loaded; null outside it. */
	private ListPlayer getSell(int index) {
		if (sellList == null || index < 0 || index >= sellList.size()) {
			return null;
		}
		return (ListPlayer) sellList.elementAt(index);
	}

	/** Shows the offer at index of the trade list. */
	public static void doSeeActorSell(UIHandler handler, ListPlayer filter, int index) {
		if (filter == null) {
			return;
		}
		ListPlayer offer = filter.getSell(index);
		if (offer == null) {
			return;
		}
		ListPlayer detail = new ListPlayer();
		if (!doSeePlayerMsg(offer, detail)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(detail.getName()).append(" ")
				.append(levelText(detail.getLevel())).append("\n");
		sb.append(getPriceText(offer));
		UIHandler.alertMessage(GameText.getText(14), sb.toString());
	}

	private static String levelText(int level) {
		return com.hz.common.Utilities.manageString(GameText.getText(177), String.valueOf(level));
	}

	private static String getPriceText(Model offer) {
		StringBuffer sb = new StringBuffer();
		if (offer.money1 > 0) {
			sb.append(getMoneyText(MONEY1)).append(" ").append(offer.money1).append("\n");
		}
		if (offer.money2 > 0) {
			sb.append(getMoneyText(MONEY2)).append(" ").append(offer.money2).append("\n");
		}
		if (offer.money3 > 0) {
			sb.append(getMoneyText(MONEY3)).append(" ").append(offer.money3).append("\n");
		}
		return sb.toString();
	}

	/** The job filter's choices: "all", then every job of every race. */
	public static String[] getJobFilterLabels() {
		int total = 1;
		for (int i = 0; i < RACE_NUM; i++) {
			total += RACE_JOBS[i].length;
		}
		String[] labels = new String[total];
		labels[0] = "Tất cả";
		int k = 1;
		for (int i = 0; i < RACE_NUM; i++) {
			for (int j = 0; j < RACE_JOBS[i].length; j++) {
				labels[k++] = com.hz.core.Define.getJobString(RACE_JOBS[i][j]);
			}
		}
		return labels;
	}

	/** Opens a filter's choice menu (sub type menu) over handler; nothing without a filter. */
	private static void openFilterMenu(ListPlayer filter, String[] labels, short menu, UIHandler handler) {
		if (filter == null) {
			return;
		}
		UIHandler.createChoiceMenu(labels, null, -1, UIAction.getUIActionInstance(), menu, handler);
	}

	public static void doActorSelectJob(UIHandler handler, ListPlayer filter, GWidget widget) {
		openFilterMenu(filter, getJobFilterLabels(), MENU_ACTOR_JOB, handler);
	}

	public static void doActorSelectSex(UIHandler handler, ListPlayer filter, GWidget widget) {
		openFilterMenu(filter, new String[] { "Tất cả", "Nam", "Nữ" }, MENU_ACTOR_SEX, handler);
	}

	public static void doActorSelectSort(UIHandler handler, ListPlayer filter, GWidget widget) {
		openFilterMenu(filter, SORT_TEXT, MENU_ACTOR_SORT, handler);
	}

	/** Switches between all offers and the filtered search; returns true so the list reloads. */
	public boolean doActorSearchType(UIHandler handler) {
		actorSearchType = (byte) (actorSearchType == 0 ? 1 : 0);
		return true;
	}

	/** Buys the character offered at index. */
	public boolean doActorSellBuy(int index) {
		ListPlayer offer = getSell(index);
		if (offer == null) {
			return false;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Mua nhân vật "
				+ offer.getName() + "?\n" + getPriceText(offer), 3) != 10) {
			return false;
		}
		if (!checkEnoughMoney(offer.money1, offer.money2, offer.money3)) {
			return false;
		}
		Message msg = new Message(MSG_ACTOR_SELL_BUY);
		msg.putLong(offer.sellId);
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return false;
		}
		setPlayerMoney(r.getInt(), r.getInt(), r.getInt(), null);
		return true;
	}

	/** Actions on my own offers: 11190 withdraws the offer, 11191 shows it. */
	public static void doActorSellMyMenuAction(UIHandler handler, Player player, int eventType) {
		if (player == null) {
			return;
		}
		if (eventType == 11191) {
			StringBuffer sb = new StringBuffer();
			sb.append(player.getName()).append(" ").append(levelText(player.getLevel()))
					.append("\n").append(getPriceText(player));
			UIHandler.alertMessage(GameText.getText(14), sb.toString());
			return;
		}
		if (eventType != 11190) {
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Thu hồi nhân vật "
				+ player.getName() + "?", 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_ACTOR_SELL_MY);
		msg.putByte((byte) 0);
		msg.putInt(player.getId());
		if (doSimpleRequest(msg) && handler != null) {
			UIObject obj = handler.getUIObject();
			if (obj != null) {
				obj.removePageObj(player);
				obj.doRequestPageUpdate();
			}
		}
	}

	/** Popup (area message) and choice menu sub types opened here, as UIAction reads them. */
	private static final byte POPUP_ITEMS = 13;
	private static final byte POPUP_VIP = 33;
	private static final byte POPUP_ANSWER = 34;
	private static final byte POPUP_MASTER_ACCEPT = 35;
	private static final byte POPUP_VIP_LEVEL_UP = 79;
	private static final short MENU_MASTER_JOB = 44;
	private static final short MENU_MASTER_STATUS = 45;

	private static final String[] MASTER_STATUS_TEXT = new String[] { "Tất cả", "Trực tuyến",
			"Ngoại tuyến" };

	/** The question shown by the answer popup (34), sent back with the answer. */
	private static int answerQuestionId = -1;

	private static String getPriceText(int m1, int m2, int m3) {
		StringBuffer sb = new StringBuffer();
		if (m1 > 0) {
			sb.append(getMoneyText(MONEY1)).append(" ").append(m1).append(" ");
		}
		if (m2 > 0) {
			sb.append(getMoneyText(MONEY2)).append(" ").append(m2).append(" ");
		}
		if (m3 > 0) {
			sb.append(getMoneyText(MONEY3)).append(" ").append(m3);
		}
		return sb.toString().trim();
	}

	public static void doOpenVIP(Item vipItem, UIHandler parent) {
		doOpenVIP(vipItem, parent, false);
	}

	/** Shows what the server offers for VIP. */
	public static void doOpenVIP(Item vipItem, UIHandler parent, boolean isLevelUp) {
		Player me = GameWorld.myPlayer;
		if (me == null) {
			return;
		}
		if (isLevelUp && !GameWorld.isVip(me)) {
			UIHandler.alertMessage("Hãy mở VIP trước khi tăng cấp VIP!");
			return;
		}
		Message msg = new Message(MSG_VIP_OPTIONS);
		msg.putByte((byte) (isLevelUp ? 1 : 0));
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return;
		}
		String text = r.getString();
		int n = r.getByte();
		Vector labels = new Vector();
		Vector rows = new Vector();
		for (int i = 0; i < n; i++) {
			int[] offer = new int[5];
			offer[0] = isLevelUp ? 1 : 0;
			offer[1] = r.getInt();
			String label = r.getString();
			offer[2] = r.getInt();
			offer[3] = r.getInt();
			offer[4] = r.getInt();
			labels.addElement(label + " (" + getPriceText(offer[2], offer[3], offer[4]) + ")");
			rows.addElement(offer);
		}
		labels.addElement(GameText.getText(4));
		rows.addElement(null);
		StringBuffer sb = new StringBuffer();
		if (vipItem != null) {
			sb.append(vipItem.getNameInfo()).append("\n");
			if (vipItem.isVipSignItem()) {
				sb.append(vipItem.getVipSignItemInfo(true)).append("\n");
			}
		}
		if (me.getVipLevel() > 0) {
			sb.append("VIP ").append(me.getVipLevel2() > 0 ? me.getVipLevel2() : me.getVipLevel());
			sb.append(GameWorld.isVipOverDue(me) ? " (Hết hạn)" : "").append("\n");
		}
		sb.append(text);
		UIHandler.createAreaMessageWin(sb.toString(), Tool.getStringArrayByVector(labels), rows,
				UIAction.getUIActionInstance(), isLevelUp ? POPUP_VIP_LEVEL_UP : POPUP_VIP, parent);
	}

	public static void doOpenVIPLevelUp(Item vipItem, UIHandler parent) {
		doOpenVIP(vipItem, parent, true);
	}

	/** An offer of popup 33 is bought (UIAction closes the popup). */
	public static void vipSelect(UIHandler handler, int[] offer) {
		doVipBuy(offer);
	}

	/** An offer of popup 79 is bought; the popup closes once the level went up. */
	public static void vipLevelUpSelect(UIHandler handler, int[] offer) {
		if (doVipBuy(offer) && handler != null) {
			handler.close();
		}
	}

	/** Buys a VIP offer after the safety lock and a confirmation. */
	private static boolean doVipBuy(int[] offer) {
		Player me = GameWorld.myPlayer;
		if (me == null || offer == null || offer.length < 5) {
			return false;
		}
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		String ask = (offer[0] == 1 ? "Tăng cấp VIP" : "Mở VIP") + ", cần " + getPriceText(offer[2], offer[3], offer[4])
				+ "?";
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return false;
		}
		if (!checkEnoughMoney(offer[2], offer[3], offer[4])) {
			return false;
		}
		Message msg = new Message(MSG_VIP_BUY);
		msg.putByte((byte) offer[0]);
		msg.putInt(offer[1]);
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return false;
		}
		me.vipLevel = r.getByte();
		me.setVipLevel2(r.getByte());
		StringBuffer sb = new StringBuffer();
		setPlayerMoney(r.getInt(), r.getInt(), r.getInt(), sb);
		if (r.getBoolean()) {
			Item card = Item.fromBytes(r);
			if (card != null && me.bag != null) {
				me.bag.setItem(card, 17);
			}
		}
		String text = r.getString();
		UIHandler.updateWorldIconPoint();
		UIHandler equipUI = UIHandler.getUIByType(2);
		if (equipUI != null) {
			UIHandler.updateDataToPlayerEquipUI(equipUI, me, false);
		}
		UIHandler.alertMessage(text + (sb.length() > 0 ? "\n" + sb.toString() : ""));
		return true;
	}

	/** The VIP description screen (type 118): the VIP items the server lists. */
	public static void getVipInfo() {
		Message r = MsgHandler.requestData(new Message(MSG_VIP_ITEMS));
		if (r == null) {
			return;
		}
		int n = r.getByte();
		Vector items = new Vector();
		for (int i = 0; i < n; i++) {
			items.addElement(Item.fromBytes(r));
		}
		UIHandler.createOpenVipUI(items);
	}

	/** A purchase refused for lack of the operator's membership. */
	public static void doSuperQQNotice() {
		Message r = MsgHandler.requestData(new Message(MSG_SUPER_NOTICE));
		if (r == null) {
			return;
		}
		String text = r.getString();
		String url = r.getString();
		if (Tool.isNullText(url)) {
			UIHandler.alertMessage(text);
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), text, 3) == 10) {
			Tool.platformRequest(url);
		}
	}

	/** Shows a question the server asks (pushed, or the next one after an answer). */
	public static void doAnswerQuestion(Message msg) {
		answerQuestionId = msg.getInt();
		String question = msg.getString();
		int n = msg.getByte();
		String[] labels = new String[n];
		Vector rows = new Vector();
		for (int i = 0; i < n; i++) {
			labels[i] = msg.getString();
			rows.addElement(new Integer(i));
		}
		UIHandler.createAreaMessageWin(question, labels, rows, UIAction.getUIActionInstance(), POPUP_ANSWER,
				null);
	}

	/** Sends the chosen answer. */
	public static void answerSelect(Integer answer) {
		if (answer == null || answerQuestionId < 0) {
			return;
		}
		Message msg = new Message(MSG_ANSWER);
		msg.putInt(answerQuestionId);
		msg.putByte((byte) answer.intValue());
		answerQuestionId = -1;
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return;
		}
		String text = r.getString();
		boolean hasNext = r.getBoolean();
		if (hasNext) {
			doAnswerQuestion(r);
		}
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** One page of the master list (screen 208) for its page loader. */
	public static Object[] doMasterListMsg(ListPlayer filter, int start, int count) {
		if (filter == null) {
			return null;
		}
		Message msg = new Message(MSG_MASTER_LIST);
		msg.putByte(filter.actorMasterJobIndex);
		msg.putByte(filter.actorMasterStatusIndex);
		msg.putShort((short) start);
		msg.putShort((short) count);
		Message r = MsgHandler.request(msg);
		if (r == null) {
			return null;
		}
		int total = r.getShort();
		int n = r.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			ListPlayer p = new ListPlayer();
			p.id = r.getInt();
			p.name = r.getString();
			p.level = r.getShort();
			p.sex = r.getByte();
			p.race = r.getByte();
			p.job = r.getByte();
			p.icon1 = r.getInt();
			if (r.getBoolean()) {
				p.setStatusBit(1);
			}
			p.apprenticeCount = r.getByte();
			p.setType(TYPE_PLAYER);
			p.setPlayerSprite(p.createSprite(false));
			list.addElement(p);
		}
		filter.masterList = list;
		return new Object[] { list, new Integer(total) };
	}

	/** A master's details (doSeePlayerMsg); the player may then ask to become an apprentice. */
	public static void doSeeMasterInfo(UIHandler handler, ListPlayer filter, int index) {
		if (filter == null || filter.masterList == null || index < 0 || index >= filter.masterList.size()) {
			return;
		}
		ListPlayer master = (ListPlayer) filter.masterList.elementAt(index);
		ListPlayer detail = new ListPlayer();
		if (!doSeePlayerMsg(master, detail)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(detail.getName()).append(" ").append(levelText(detail.getLevel())).append("\n");
		sb.append(com.hz.core.Define.getJobString(detail.getJob())).append("\n");
		sb.append("Đồ đệ: ").append(master.apprenticeCount).append("\n");
		sb.append(master.isStatusBit(1) ? "Trực tuyến" : "Ngoại tuyến").append("\n");
		sb.append("Bái người này làm sư phụ?");
		if (UIHandler.waitForTwiceSureUI(GameText.getText(14), sb.toString(), 3) == 10) {
			doRelationAddMaster(master);
		}
	}

	public static void doMasterSelectJob(UIHandler handler, ListPlayer filter, GWidget widget) {
		openFilterMenu(filter, getJobFilterLabels(), MENU_MASTER_JOB, handler);
	}

	public static void doMasterSelectStatus(UIHandler handler, ListPlayer filter, GWidget widget) {
		openFilterMenu(filter, MASTER_STATUS_TEXT, MENU_MASTER_STATUS, handler);
	}

	/** My place on the master list (button 11304). */
	public static void doMasterListAcceptInfo(UIHandler handler) {
		Message r = MsgHandler.requestData(new Message(MSG_MASTER_INFO));
		if (r == null) {
			return;
		}
		String text = r.getString();
		boolean listed = r.getBoolean();
		Vector rows = new Vector();
		rows.addElement(new Integer(listed ? 0 : 1));
		rows.addElement(new Integer(-1));
		UIHandler.createAreaMessageWin(text, new String[] { listed ? "Ngừng nhận đồ đệ" : "Đăng ký nhận đồ đệ",
				GameText.getText(4) }, rows, UIAction.getUIActionInstance(), POPUP_MASTER_ACCEPT, handler);
	}

	/** Starts (1) or stops (0) taking apprentices; negative rows do nothing. */
	public static void doMasterListAccept(UIHandler handler, int accept) {
		if (accept < 0) {
			return;
		}
		Message msg = new Message(MSG_MASTER_ACCEPT);
		msg.putByte((byte) accept);
		if (doSimpleRequest(msg) && handler != null) {
			UIObject obj = handler.getUIObject();
			if (obj != null) {
				obj.doRequestPageUpdate();
			}
		}
	}

	/** Asks target to be my master. Request MSG_MASTER_ADD: int id. Reply as doRelationAddMsg. */
	public static boolean doRelationAddMaster(Model target) {
		if (target == null) {
			return false;
		}
		Player me = GameWorld.myPlayer;
		if (me != null && target.getId() == me.getId()) {
			return false;
		}
		Message msg = new Message(MSG_MASTER_ADD);
		msg.putInt(target.getId());
		return doSimpleRequest(msg);
	}

	/** Ends the master relation with target, after a confirmation. */
	public static boolean doRelationDelMaster(Model target) {
		if (target == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Giải trừ quan hệ sư đồ với "
				+ target.getName() + "?", 3) != 10) {
			return false;
		}
		Message msg = new Message(MSG_MASTER_DEL);
		msg.putInt(target.getId());
		if (!doSimpleRequest(msg)) {
			return false;
		}
		Player me = GameWorld.myPlayer;
		if (me != null) {
			me.masterFlag = 0;
		}
		return true;
	}

	/** Sets the remark shown for a friend (a short text form). */
	public static void doChangeFriendRemards(Model friend) {
		if (friend == null) {
			return;
		}
		Message input = GameForm.waitForGameForm(GameForm
				.createSpecialCodeForm("Ghi chú"));
		if (input == null) {
			return;
		}
		String remark = input.getString();
		Message msg = new Message(MSG_FRIEND_REMARK);
		msg.putInt(friend.getId());
		msg.putString(remark == null ? "" : remark);
		if (!doSimpleRequest(msg)) {
			return;
		}
		friend.setRemark(remark);
		UIHandler relation = UIHandler.getUIByType(60);
		if (relation != null) {
			relation.notifyLayerAction(120);
		}
	}

	/** One page of the monster book (screen 82) for its page loader. */
	public static Object[] doMonsterBookListMsg(int mode, int start, int count) {
		Message msg = new Message(MSG_MONSTER_BOOK_LIST);
		msg.putByte((byte) mode);
		msg.putShort((short) start);
		msg.putShort((short) count);
		Message r = MsgHandler.request(msg);
		if (r == null) {
			return null;
		}
		int total = r.getShort();
		int n = r.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			ListPlayer p = new ListPlayer();
			p.setType(TYPE_MONSTER);
			p.id = r.getInt();
			p.name = r.getString();
			p.level = r.getShort();
			p.icon1 = r.getInt();
			p.killCount = r.getInt();
			list.addElement(p);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** Loads a monster's entry once (its info text: where it lives, what it drops). */
	public static void doMonsterBookDetailMsg(ListPlayer monster) {
		if (monster == null || monster.isTabStatus(32)) {
			return;
		}
		Message msg = new Message(MSG_MONSTER_BOOK_DETAIL);
		msg.putInt(monster.getId());
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return;
		}
		monster.info = r.getString();
		monster.hp = r.getInt();
		monster.hpMax = monster.hp;
		monster.mp = r.getInt();
		monster.mpMax = monster.mp;
		monster.setTabStatus(true, 32);
	}

	/** Details of a character on sale (or of another player's pet). */
	public static void doSeeSellActorInfo(Model model, byte category, MyPet pet) {
		if (model == null) {
			return;
		}
		if (category == 1 || category == 2) {
			ListPlayer detail = new ListPlayer();
			if (doSeePlayerMsg(model, detail)) {
				UIHandler.createSeePlayerUI(detail, 0);
			}
			return;
		}
		if (category == 5 && (pet == null || pet.petItem == null)) {
			return;
		}
		Message msg = new Message(MSG_SELL_ACTOR_INFO);
		msg.putByte(category);
		msg.putInt(model.getId());
		msg.putLong(model instanceof ListPlayer ? ((ListPlayer) model).sellId : 0L);
		msg.putShort(category == 5 ? pet.petItem.slotPos : (short) -1);
		Message r = MsgHandler.requestData(msg);
		if (r == null) {
			return;
		}
		if (category == 5) {
			MyPet.fromBytesDetail(r, pet);
			pet.refreshWorldSprite();
			pet.setTabStatus(true, 32);
			UIHandler.createPetInfoUI(pet, UIHandler.getTopUI());
			return;
		}
		String text = r.getString();
		int n = r.getByte();
		Vector items = new Vector();
		String[] labels = new String[n + 1];
		for (int i = 0; i < n; i++) {
			Item it = Item.fromBytes(r);
			items.addElement(it);
			labels[i] = it == null ? "" : it.getNameInfo();
		}
		labels[n] = GameText.getText(4);
		items.addElement(null);
		if (n <= 0) {
			UIHandler.alertMessage(Tool.isNullText(text) ? "Không có vật phẩm." : text);
			return;
		}
		UIHandler popup = UIHandler.createAreaMessageWin(text, labels, items, UIAction.getUIActionInstance(),
				POPUP_ITEMS, UIHandler.getTopUI());
		UIObject obj = popup.getUIObject();
		if (obj != null) {
			obj.intValue1 = model instanceof ListPlayer && ((ListPlayer) model).ownerId > 0 ? ((ListPlayer) model)
					.getOwnerId() : model.getId();
		}
	}

	public static void doSeePlayerPet(Player owner, Item petItem, UIHandler handler) {
		if (owner == null || petItem == null || !petItem.isPetType()) {
			return;
		}
		MyPet pet = MyPet.itemChangePet(petItem, owner);
		if (pet == null) {
			pet = MyPet.createItemPet(petItem, owner);
			pet.petItem = petItem;
		}
		if (owner == GameWorld.myPlayer) {
			if (MyPet.doPetSeeMsg(pet)) {
				UIHandler.createPetInfoUI(pet, handler);
			}
			return;
		}
		doSeeSellActorInfo(owner, (byte) 5, pet);
	}
}
