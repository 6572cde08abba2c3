/*
 * The client's one connection to the game server: a request (Message) is answered with a frame of the
 * same id, a negated id is an error answer (one String); frames no request waits for are server pushes.
 */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class MsgHandler implements Runnable {
	// request ids (each answered with a frame of the same id); 10xxx: connection, account and character list
	public static final int MSG_FIRST_GAME_SERVER = 10001;
	public static final int MSG_PLAYER_LIST = 10002;
	public static final int MSG_ADD_PLAYER = 10003;
	public static final int MSG_DEL_PLAYER = 10004;
	public static final int MSG_CANCEL_DEL_PLAYER = 10005;
	public static final int MSG_WORLD_DATA_REFLASH = 10010;
	public static final int MSG_CHANGE_SETTING = 10011;
	// 11xxx: player, skills and missions
	public static final int MSG_ATTR_ADD = 11010;
	public static final int MSG_DROP_SKILL = 11011;
	public static final int MSG_TASK_ACCEPT = 11020;
	public static final int MSG_TASK_DELIVER = 11021;
	public static final int MSG_TASK_ABANDON = 11022;
	public static final int MSG_AUTO_MOVE = 11023;
	public static final int MSG_TASK_OFFLINE_ACTIVATE = 11024;
	public static final int MSG_TASK_OFFLINE_LIST = 11025;
	// 12xxx: items, shops and trade hall
	public static final int MSG_ITEM_INFO = 12010;
	public static final int MSG_IDENTIFY_ASK = 12011;
	public static final int MSG_ITEM_SHOP_LIST = 12012;
	public static final int MSG_ITEM_SHOP_BUY = 12013;
	public static final int MSG_ITEM_SHOP_SELL = 12014;
	public static final int MSG_PLAYER_SHOP_ITEM_LIST = 12015;
	public static final int MSG_PLAYER_ENCHANT_SHOP_ITEM_LIST = 12016;
	public static final int MSG_PLAYER_SHOP_START = 12017;
	public static final int MSG_PLAYER_ENCHANT_SHOP_START = 12018;
	public static final int MSG_PLAYER_SHOP_BUY = 12019;
	public static final int MSG_GOODS_SELL_LIST = 12060;
	public static final int MSG_GOODS_SELL_FIND = 12061;
	public static final int MSG_GOODS_SELL_SUBMIT = 12062;
	public static final int MSG_GOODS_SELL_RETRIEVE = 12063;
	public static final int MSG_GOODS_SELL_BUY = 12064;
	public static final int MSG_GOODS_PURCHASE_TYPE_LIST = 12065;
	public static final int MSG_GOODS_PURCHASE_LIST = 12066;
	public static final int MSG_GOODS_PURCHASE_MY_LIST = 12067;
	public static final int MSG_GOODS_PURCHASE_SUBMIT = 12068;
	public static final int MSG_GOODS_PURCHASE_CANCEL = 12069;
	public static final int MSG_GOODS_PURCHASE_GET = 12070;
	public static final int MSG_GOODS_PROVIDE = 12071;
	public static final int MSG_GOODS_AUTO_PROVIDE = 12072;
	// 13xxx: other players, mail, marriage, country
	public static final int MSG_PLAYER_EVENT = 13010;
	public static final int MSG_PK_ASK = 13011;
	public static final int MSG_COUNTRY_INVITE = 13012;
	public static final int MSG_PARTNER_ASK = 13013;
	public static final int MSG_MAIL_SEE_ITEM = 13020;
	public static final int MSG_MARRY_WISH_LIST = 13557;
	// 14xxx: mercenaries
	public static final int MSG_MERCENARY_LIST = 14001;
	public static final int MSG_MERCENARY_BUY = 14002;
	public static final int MSG_MERCENARY_DEL = 14003;
	public static final int MSG_MERCENARY_INFO = 14004;
	public static final int MSG_MERCENARY_MY_INFO = 14005;
	public static final int MSG_MERCENARY_MY_LIST = 14006;
	public static final int MSG_MERCENARY_SET_STATUS = 14007;
	// 15xxx: pets
	public static final int MSG_PET_INFO = 15501;
	public static final int MSG_PET_SEE = 15502;
	public static final int MSG_PET_CHANGE_NAME = 15503;
	// pushes the server sends without a request (handled on the game thread)
	public static final int PUSH_CHAT = 19001;
	public static final int PUSH_NOTICE = 19002;
	public static final int PUSH_PROMPT = 19003;
	public static final int PUSH_ALERT = 19004;
	public static final int PUSH_KICK = 19005;

	/** How long waitForRequest waits for an answer. */
	public static final long REQUEST_TIMEOUT = 15000;
	/** How often the sync queue is sent when nothing asks for it sooner. */
	public static final long SYNC_INTERVAL = 1000;

	public static String loadingText = "";
	/** The time at or after which the game loop next sends the sync queue; 0 sends it at once. */
	public static long nextSyncTime = 0L;
	/** The open connection to the game server, null while none is open. */
	public static Connection httpConn = null;

	private static String connectedUrl = null;
	private static DataInputStream dis = null;
	private static DataOutputStream dos = null;
	private static Thread readerThread = null;
	private static volatile boolean connected = false;

	private static final Object lock = new Object();
	private static int waitingId = 0;
	private static Message waitingReply = null;
	private static Message receiveMsg = null;
	private static boolean waiting = false;

	private static final Vector syncQueue = new Vector();
	private static final Vector syncSentIds = new Vector();
	private static final Vector pushQueue = new Vector();

	/** Ids of requests whose answers MsgHandler reads itself before waitForRequest returns. */
	private static int lastTaskDeliverMission = -1;

	private final DataInputStream readerIn;

	private MsgHandler(DataInputStream in) {
		this.readerIn = in;
	}

	/** The configured server address, "host:port". */
	public static String getServerAddress() {
		String address = null;
		try {
			address = System.getProperty("pvtk.server");
		} catch (Throwable t) {
			address = null;
		}
		if (Tool.isNullText(address) && GameMIDlet.instance != null) {
			address = GameMIDlet.instance.getAppProperty("Server-Address");
		}
		if (address != null) {
			address = address.trim();
		}
		return address;
	}

	/** The socket url: the server list's line url when given, otherwise the configured address. */
	private static String toSocketUrl(String sockUrl) {
		String url = sockUrl;
		if (Tool.isNullText(url)) {
			url = getServerAddress();
		}
		if (Tool.isNullText(url)) {
			return null;
		}
		if (!url.startsWith("socket://")) {
			url = "socket://" + url;
		}
		return url;
	}

	/** Opens the connection to a game line. */
	public static boolean openConnect(String httpUrl, String sockUrl) {
		String url = toSocketUrl(sockUrl);
		if (url == null) {
			return false;
		}
		if (connected && url.equals(connectedUrl)) {
			return true;
		}
		closeConnect();
		StreamConnection sc = null;
		DataInputStream in = null;
		try {
			sc = (StreamConnection) Connector.open(url);
			in = sc.openDataInputStream();
			DataOutputStream out = sc.openDataOutputStream();
			synchronized (lock) {
				httpConn = sc;
				dis = in;
				dos = out;
				connectedUrl = url;
				connected = true;
			}
			syncQueue.removeAllElements();
			syncSentIds.removeAllElements();
			pushQueue.removeAllElements();
			nextSyncTime = 0L;
			readerThread = new Thread(new MsgHandler(in));
			readerThread.start();
			return true;
		} catch (Throwable e) {
			closeConnect();
			Tool.safeCloseInputStream(in);
			try {
				if (sc != null) sc.close();
			} catch (Throwable t) {
			}
			return false;
		}
	}

	/** Opens the connection to the configured server when none is open. */
	public static boolean openConnect() {
		if (connected) {
			return true;
		}
		return openConnect(null, null);
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void closeConnect() {
		Connection c;
		DataInputStream in;
		DataOutputStream out;
		synchronized (lock) {
			c = httpConn;
			in = dis;
			out = dos;
			httpConn = null;
			dis = null;
			dos = null;
			connectedUrl = null;
			connected = false;
			lock.notifyAll();
		}
		try {
			if (out != null) out.close();
		} catch (Throwable e) {
		}
		try {
			if (in != null) in.close();
		} catch (Throwable e) {
		}
		try {
			if (c != null) c.close();
		} catch (Throwable e) {
		}
	}

	/** The reader thread: every frame goes to the waiting request, the sync replies or the pushes. */
	public void run() {
		try {
			while (true) {
				Message m = Message.read(readerIn);
				if (m == null) {
					break;
				}
				int id = m.getId();
				boolean taken = false;
				synchronized (lock) {
					if (waiting && (id == waitingId || id == -waitingId)) {
						waitingReply = m;
						lock.notifyAll();
						taken = true;
					}
				}
				if (!taken) {
					synchronized (pushQueue) {
						pushQueue.addElement(m);
					}
				}
			}
		} catch (Throwable e) {
		}
		synchronized (lock) {
			if (dis == readerIn) {
				connected = false;
				lock.notifyAll();
			}
		}
	}

	private static void send(Message m) throws IOException {
		DataOutputStream out;
		synchronized (lock) {
			out = dos;
		}
		if (out == null) {
			throw new IOException("not connected");
		}
		synchronized (out) {
			m.write(out);
			out.flush();
		}
	}

	/** Sends m and blocks until the answer with the same id arrives. */
	public static boolean waitForRequest(Message m) {
		if (m == null) {
			return false;
		}
		receiveMsg = null;
		if (!connected && !openConnect()) {
			UIHandler.errorMessage("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7!");
			return false;
		}
		Message reply = null;
		synchronized (lock) {
			waitingId = m.getId();
			waitingReply = null;
			waiting = true;
		}
		try {
			send(m);
			long end = System.currentTimeMillis() + REQUEST_TIMEOUT;
			while (true) {
				synchronized (lock) {
					if (waitingReply != null || !connected) {
						reply = waitingReply;
						break;
					}
					lock.wait(50);
				}
				if (System.currentTimeMillis() >= end) {
					break;
				}
				if (GameCanvas.instance != null) {
					GameCanvas.instance.waitFrame();
				}
			}
		} catch (Throwable e) {
			reply = null;
		} finally {
			synchronized (lock) {
				waiting = false;
				waitingReply = null;
			}
			loadingText = "";
		}
		if (reply == null) {
			if (!connected) {
				closeConnect();
				UIHandler.errorMessage("M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7!");
			} else {
				UIHandler.errorMessage("M\u00e1y ch\u1ee7 kh\u00f4ng tr\u1ea3 l\u1eddi, h\u00e3y th\u1eed l\u1ea1i!");
			}
			return false;
		}
		if (reply.getId() == -m.getId() && m.getId() != 0) {
			String err = reply.getString();
			UIHandler.errorMessage(Tool.isNullText(err) ? "L\u1ed7i!" : err);
			return false;
		}
		receiveMsg = reply;
		return processOwnReply(reply);
	}

	/**
	 * Sends a request given as one encoded frame (int id, int body length, body), as
	 * createDelPlayerMsg builds it.
	 */
	public static boolean waitForRequest(byte[] frame) {
		if (frame == null || frame.length < 8) {
			return false;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
			return waitForRequest(Message.read(in));
		} catch (IOException e) {
			return false;
		}
	}

	/** Whether a request is waiting for its answer now. */
	public static boolean isWaiting() {
		return waiting;
	}

	public static Message getReceiveMsg() {
		return receiveMsg;
	}

	/** Sends m and waits: the answer, or null when waitForRequest failed. */
	public static Message request(Message m) {
		if (!waitForRequest(m)) {
			return null;
		}
		return getReceiveMsg();
	}

	/** Sends a request whose answer is byte result then data (String error when &lt;0). */
	public static Message requestData(Message m) {
		Message reply = request(m);
		if (reply == null) {
			return null;
		}
		if (reply.getByte() < 0) {
			showReplyText(reply);
			return null;
		}
		return reply;
	}

	/** Sends a request whose answer is byte result, String text, then data when ok. */
	public static Message requestShowingText(Message m) {
		Message reply = request(m);
		if (reply == null) {
			return null;
		}
		byte result = reply.getByte();
		showReplyText(reply);
		return result < 0 ? null : reply;
	}

	/** Sends a request whose answer is byte result, String text: the text is shown; true when the result is ok. */
	public static boolean requestAction(Message m) {
		return requestShowingText(m) != null;
	}

	/** Shows the String the answer holds next, when it is not empty. */
	public static void showReplyText(Message reply) {
		String text = reply.getString();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** Answers whose callers read nothing are applied here, before waitForRequest returns. */
	private static boolean processOwnReply(Message reply) {
		switch (reply.getId()) {
		case MSG_FIRST_GAME_SERVER:
			return processFirstGameServerMsg(reply);
		case MSG_PLAYER_LIST:
			return processPlayerListMsg(reply);
		case MSG_ADD_PLAYER:
			return processAddPlayerMsg(reply);
		case MSG_WORLD_DATA_REFLASH:
			processWorldDataReflashMsg(reply);
			return true;
		case MSG_TASK_DELIVER:
			if (GameWorld.myPlayer != null) {
				processMissionReward(GameWorld.myPlayer, (short) lastTaskDeliverMission, reply);
			}
			return true;
		default:
			return true;
		}
	}

	/** Queues m to be sent by the game loop without waiting for its answer. */
	public static void addSyncMessage(Message m) {
		if (m == null) {
			return;
		}
		synchronized (syncQueue) {
			syncQueue.addElement(m);
		}
	}

	/** Sends the sync queue once nextSyncTime has come; called by the game loop. */
	public static void sendSyncMessages() {
		long now = System.currentTimeMillis();
		if (now < nextSyncTime) {
			return;
		}
		nextSyncTime = now + SYNC_INTERVAL;
		if (!connected) {
			synchronized (syncQueue) {
				syncQueue.removeAllElements();
			}
			return;
		}
		while (true) {
			Message m;
			synchronized (syncQueue) {
				if (syncQueue.isEmpty()) {
					return;
				}
				m = (Message) syncQueue.elementAt(0);
				syncQueue.removeElementAt(0);
			}
			try {
				send(m);
				synchronized (syncSentIds) {
					syncSentIds.addElement(new Integer(m.getId()));
				}
			} catch (IOException e) {
				closeConnect();
				return;
			}
		}
	}

	/** Takes one sent sync id off the list when a frame answers it; true if it was one. */
	private static boolean takeSyncId(int id) {
		synchronized (syncSentIds) {
			for (int i = 0; i < syncSentIds.size(); i++) {
				int sent = ((Integer) syncSentIds.elementAt(i)).intValue();
				if (sent == id || sent == -id) {
					syncSentIds.removeElementAt(i);
					return true;
				}
			}
		}
		return false;
	}

	/** Handles what the reader queued: answers to sync messages and server pushes. */
	public static void dispatchPushMessages() {
		while (true) {
			Message m;
			synchronized (pushQueue) {
				if (pushQueue.isEmpty()) {
					return;
				}
				m = (Message) pushQueue.elementAt(0);
				pushQueue.removeElementAt(0);
			}
			try {
				if (takeSyncId(m.getId())) {
					processSyncReply(m);
				} else {
					processPushMsg(m);
				}
			} catch (Throwable t) {
				PvFix.error(t);
			}
		}
	}

	private static void processSyncReply(Message m) {
		int id = m.getId();
		if (id < 0) {
			String err = m.getString();
			if (!Tool.isNullText(err)) {
				WorldMessage.addPromptMsg(err);
			}
			return;
		}
		switch (id) {
		case MSG_CHANGE_SETTING:
			GameStore.saveSetting();
			break;
		case MSG_WORLD_DATA_REFLASH:
			processWorldDataReflashMsg(m);
			break;
		case MSG_PK_ASK:
		case MSG_PARTNER_ASK:
		case MSG_COUNTRY_INVITE:
		case MSG_PLAYER_EVENT: {
			String text = m.getString();
			if (!Tool.isNullText(text)) {
				WorldMessage.addPromptMsg(text);
			}
			break;
		}
		default:
			GameWorld.processServerMsg(m);
			break;
		}
	}

	/** A frame the server sent on its own. */
	private static void processPushMsg(Message m) {
		switch (m.getId()) {
		case PUSH_CHAT: {
			ChatMsg msg = ChatMsg.fromBytes(m);
			ChatMsg.addChatMsg(msg, true);
			// an open chat room lists the new message at once
			UIHandler.updateDataToChatMsgUI(UIHandler.getUIByType(64), -1);
			break;
		}
		case PUSH_NOTICE:
			WorldMessage.addNoticeMsg(m.getString());
			break;
		case PUSH_PROMPT:
			WorldMessage.addPromptMsg(m.getString());
			break;
		case PUSH_ALERT:
			UIHandler.alertMessage(m.getString());
			break;
		case PUSH_KICK: {
			String text = m.getString();
			closeConnect();
			UIHandler.closeAllUI();
			GameWorld.changeStage(5);
			if (!Tool.isNullText(text)) {
				UIHandler.alertMessage(text);
			}
			break;
		}
		default:
			GameWorld.processServerMsg(m);
			break;
		}
	}

	private static Message messageWithInt(int id, int value) {
		Message m = new Message(id);
		m.putInt(value);
		return m;
	}

	private static Message messageWithShort(int id, short value) {
		Message m = new Message(id);
		m.putShort(value);
		return m;
	}

	private static Message messageWithLong(int id, long value) {
		Message m = new Message(id);
		m.putLong(value);
		return m;
	}

	/** First request on a new line: client version and device. */
	public static Message createFirstGameServerMsg() {
		Message m = new Message(MSG_FIRST_GAME_SERVER);
		String version = GameMIDlet.instance != null ? GameMIDlet.instance.getAppProperty("MIDlet-Version") : null;
		m.putString(version == null ? "" : version);
		m.putString(com.belteria.common.Tool.getDeviceId());
		m.putString(com.belteria.common.Tool.getPhoneStatus());
		return m;
	}

	private static boolean processFirstGameServerMsg(Message m) {
		String notice = m.getString();
		GameCanvas.gameNotice = notice == null ? "" : notice;
		return true;
	}

	/** Answer: byte slot count. */
	public static Message createPLayerListMsg() {
		return new Message(MSG_PLAYER_LIST);
	}

	private static boolean processPlayerListMsg(Message m) {
		int count = m.getByte();
		if (count < 0) {
			count = 0;
		}
		ListPlayer[] list = new ListPlayer[count];
		for (int i = 0; i < count; i++) {
			if (m.getBoolean()) {
				list[i] = readListPlayer(m);
			}
		}
		GameCanvas.setCharList(list);
		return true;
	}

	private static ListPlayer readListPlayer(Message m) {
		ListPlayer p = new ListPlayer();
		p.id = m.getInt();
		p.name = m.getString();
		p.setSex(m.getByte());
		p.setRace(m.getByte());
		p.setJob(m.getByte());
		p.setModel(m.getByte());
		p.level = m.getShort();
		if (m.getBoolean()) {
			p.setStatusBit(4);
			p.setTimes(System.currentTimeMillis() + m.getShort() * 60000L);
		}
		if (m.getBoolean()) {
			p.setTabStatus(true, 512);
			p.leaveTime = System.currentTimeMillis() + m.getLong();
		}
		return p;
	}

	/** New character in the slot GameCanvas.gAction. */
	public static Message createAddPlayerMsg(ListPlayer player) {
		Message m = new Message(MSG_ADD_PLAYER);
		m.putByte((byte) GameCanvas.getCharSlot(GameCanvas.gAction));
		m.putString(player.getName());
		m.putByte((byte) player.getSex());
		m.putByte((byte) player.getRace());
		m.putByte((byte) player.getJob());
		m.putByte((byte) player.getModel());
		return m;
	}

	private static boolean processAddPlayerMsg(Message m) {
		ListPlayer p = readListPlayer(m);
		GameCanvas.setCharListPlayer(GameCanvas.gAction, p);
		return true;
	}

	/** Delete a character: int id, as one encoded frame. Answer: short minutes until deletion. */
	public static byte[] createDelPlayerMsg(int playerId) {
		Message m = new Message(MSG_DEL_PLAYER);
		m.putInt(playerId);
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		try {
			m.write(new DataOutputStream(bos));
		} catch (IOException e) {
			return null;
		}
		return bos.toByteArray();
	}

	/** int id. Answer: empty. */
	public static Message createCancelDelPlayerMsg(int playerId) {
		return messageWithInt(MSG_CANCEL_DEL_PLAYER, playerId);
	}

	/** Asks for the world around the player again. */
	public static Message createWorldDataReflashMsg() {
		return new Message(MSG_WORLD_DATA_REFLASH);
	}

	private static void processWorldDataReflashMsg(Message m) {
		String prompt = m.getString();
		if (!Tool.isNullText(prompt)) {
			WorldMessage.addPromptMsg(prompt);
		}
		GameWorld.processServerMsg(m);
	}

	/** int setting. Answer: empty. */
	public static Message createChangeSettingMessgae(int setting) {
		return messageWithInt(MSG_CHANGE_SETTING, setting);
	}

	/** int uid of the event, byte answer (1 accept, 2 refuse). Sync answer: String prompt. */
	public static Message createPlayerEvent(int uid, byte answer) {
		Message m = new Message(MSG_PLAYER_EVENT);
		m.putInt(uid);
		m.putByte(answer);
		return m;
	}

	/** int target player id. Sync answer: String prompt. */
	public static Message createPKAskMsg(int playerId) {
		return messageWithInt(MSG_PK_ASK, playerId);
	}

	/** A marriage proposal to player playerId (who answers push 30104). */
	public static Message createPartnerAskMsg(int playerId) {
		return messageWithInt(MSG_PARTNER_ASK, playerId);
	}

	/** int target player id. Sync answer: String prompt. */
	public static Message createCountryInvite(int playerId) {
		return messageWithInt(MSG_COUNTRY_INVITE, playerId);
	}

	/** byte count, then per entry short attribute key and short change. Answer: empty. */
	public static Message createAttrAddMessage(Vector changes) {
		Message m = new Message(MSG_ATTR_ADD);
		int n = changes == null ? 0 : changes.size();
		m.putByte((byte) n);
		for (int i = 0; i < n; i++) {
			short[] pair = (short[]) changes.elementAt(i);
			m.putShort(pair[0]);
			m.putShort(pair[1]);
		}
		return m;
	}

	/** int skill id, byte money type. Answer: int skill id, int sp, byte money type, int money. */
	public static Message createDropSkill(int skillId, byte moneyType) {
		Message m = new Message(MSG_DROP_SKILL);
		m.putInt(skillId);
		m.putByte(moneyType);
		return m;
	}

	/** Reads a skill list: byte count, then count skills (Skill.fromBytes). */
	public static Vector processDataPlayerSkillMsg(Message m, boolean isMyPlayer) {
		Vector skills = new Vector();
		int count = m.getByte();
		for (int i = 0; i < count; i++) {
			Skill s = Skill.fromBytes(m);
			if (s != null) {
				skills.addElement(s);
			}
		}
		if (isMyPlayer && GameWorld.myPlayer != null) {
			GameWorld.myPlayer.skillList = skills;
		}
		return skills;
	}

	/** short npc id, short mission id. */
	public static Message createTastAcceptMsg(short npcId, short missionId) {
		Message m = new Message(MSG_TASK_ACCEPT);
		m.putShort(npcId);
		m.putShort(missionId);
		return m;
	}

	/** short npc id, short mission id, int chosen reward item id (-1 none). Answer: the reward. */
	public static Message createTaskDeliverMsg(short npcId, short missionId, int equipId) {
		Message m = new Message(MSG_TASK_DELIVER);
		m.putShort(npcId);
		m.putShort(missionId);
		m.putInt(equipId);
		lastTaskDeliverMission = missionId;
		return m;
	}

	/** short mission id. Answer: empty. */
	public static Message createTaskAbandonMsg(short missionId) {
		return messageWithShort(MSG_TASK_ABANDON, missionId);
	}

	/** int mission id. Answer: byte (negative: error then String), then the player's move data. */
	public static Message createAutoMoveMsg(int missionId) {
		return messageWithInt(MSG_AUTO_MOVE, missionId);
	}

	/** short mission id. Answer: empty. */
	public static Message createTaskOffLineActivateMsg(short missionId) {
		return messageWithShort(MSG_TASK_OFFLINE_ACTIVATE, missionId);
	}

	/** Answer: byte count, then per mission short id, String name, String desc, short minutes. */
	public static Message createTaskOffLineListMsg() {
		return new Message(MSG_TASK_OFFLINE_LIST);
	}

	public static void processMissionReward(Player player, short missionId, Message m) {
		int add1 = m.getInt();
		int add2 = m.getInt();
		int add3 = m.getInt();
		String text = m.getString();
		StringBuffer sb = new StringBuffer();
		if (player != null) {
			player.money1 += add1;
			player.money2 += add2;
			player.money3 += add3;
			// the answer carries no exp: the handed-in mission (still held here) gives its own
			com.hz.core.Mission mis = player.getMissionById(missionId);
			if (mis != null && mis.exp > 0) {
				player.addValue(0, mis.exp);
			}
		}
		if (!Tool.isNullText(text)) {
			sb.append(text);
		}
		if (add1 > 0) {
			sb.append(sb.length() > 0 ? " " : "").append("KNB+").append(add1);
		}
		if (add2 > 0) {
			sb.append(sb.length() > 0 ? " " : "").append("L\u00e1+").append(add2);
		}
		if (add3 > 0) {
			sb.append(sb.length() > 0 ? " " : "").append("B\u1ea1c+").append(add3);
		}
		String items = processAddItemMsg(m, 2);
		if (!Tool.isNullText(items)) {
			sb.append(sb.length() > 0 ? " " : "").append(items);
		}
		if (sb.length() > 0) {
			WorldMessage.addPromptMsg(sb.toString());
		}
	}

	/** Items gained: byte count, then count items (Item.fromBytes: instance part, then definition part). */
	public static String processAddItemMsg(Message m, int mode) {
		int count = m.getByte();
		StringBuffer sb = new StringBuffer();
		Player player = GameWorld.myPlayer;
		for (int i = 0; i < count; i++) {
			Item item = Item.fromBytes(m);
			if (item == null) {
				continue;
			}
			if (mode == 2 && player != null && player.bag != null) {
				if (item.slotPos >= 0) {
					player.bag.addItem(item, item.slotPos);
				} else {
					player.bag.addItem(item);
				}
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(item.name);
			if (item.quantity > 1) {
				sb.append(" x").append(item.quantity);
			}
		}
		return sb.toString();
	}

	/** int item id. Answer: the item's definition part, then the suit data (processGetSuitInfoMsg). */
	public static Message createItemInfoMsg(int itemId) {
		return messageWithInt(MSG_ITEM_INFO, itemId);
	}

	/** int mail id, byte slot. Answer: the full item, then the suit data. */
	public static Message createMailSeeItem(int mailId, byte slot) {
		Message m = new Message(MSG_MAIL_SEE_ITEM);
		m.putInt(mailId);
		m.putByte(slot);
		return m;
	}

	/** Suit data: byte suit count. */
	public static void processGetSuitInfoMsg(Message m) {
		int n = m.getByte();
		for (int i = 0; i < n; i++) {
			int setId = m.getByte() & 0xFF;
			int entries = m.getByte();
			if (entries < 0) {
				entries = 0;
			}
			short[] data = new short[entries * 5];
			for (int j = 0; j < data.length; j++) {
				data[j] = m.getShort();
			}
			GameWorld.putSuit(setId, data);
		}
	}

	/** byte type, short slot, int item id, boolean ask, boolean upgrade. Answer: empty. */
	public static Message createIdentifyAsk(byte type, short slot, int itemId, boolean ask, boolean upgrade) {
		Message m = new Message(MSG_IDENTIFY_ASK);
		m.putByte(type);
		m.putShort(slot);
		m.putInt(itemId);
		m.putBoolean(ask);
		m.putBoolean(upgrade);
		return m;
	}

	/** short shop id. Answer: unsigned byte count, then the shop's items (ShopItem parsers). */
	public static Message createItemShopListMsg(short shopId) {
		Message m = new Message(MSG_ITEM_SHOP_LIST);
		m.putShort(shopId);
		MerchantSearch.appendQuery(m, shopId);
		return m;
	}

	/** short shop id, int item id, short shop index (item slot), int count. Answer: byte result ... */
	public static Message createItemShopBuy(short shopId, ShopItem item, int count) {
		Message m = new Message(MSG_ITEM_SHOP_BUY);
		m.putShort(shopId);
		m.putInt(item.id);
		m.putShort(item.slotPos);
		m.putInt(count);
		return m;
	}

	/** short shop id, int item id, short bag slot, byte count. Answer: empty. */
	public static Message createItemShopSell(short shopId, int itemId, short slot, byte count) {
		Message m = new Message(MSG_ITEM_SHOP_SELL);
		m.putShort(shopId);
		m.putInt(itemId);
		m.putShort(slot);
		m.putByte(count);
		return m;
	}

	/** int stall owner id. Answer: the stall's items. */
	public static Message createPlayerShopItemListMsg(int playerId) {
		return messageWithInt(MSG_PLAYER_SHOP_ITEM_LIST, playerId);
	}

	/** int stall owner id. Answer: the enchant stall's entries. */
	public static Message createPlayerEnchantShopItemListMsg(int playerId) {
		return messageWithInt(MSG_PLAYER_ENCHANT_SHOP_ITEM_LIST, playerId);
	}

	/**
	 * String stall name, byte count, then per item short bag slot, short quantity, int money1,
	 * int money2, int money3. Answer: empty.
	 */
	public static Message createPlayerShopStartMsg(String shopName, Vector list) {
		Message m = new Message(MSG_PLAYER_SHOP_START);
		m.putString(shopName == null ? "" : shopName);
		int n = list == null ? 0 : list.size();
		m.putByte((byte) n);
		for (int i = 0; i < n; i++) {
			Item it = (Item) list.elementAt(i);
			m.putShort(it.slotPos);
			m.putShort(it.quantity);
			if (it instanceof ShopItem) {
				ShopItem si = (ShopItem) it;
				m.putInt(si.money1);
				m.putInt(si.money2);
				m.putInt(si.money3);
			} else {
				m.putInt(0);
				m.putInt(0);
				m.putInt(0);
			}
		}
		return m;
	}

	/**
	 * String stall name, byte count, then per entry int item id, byte enchant type, int enchant
	 * need, int money1, int money2, int money3. Answer: empty.
	 */
	public static Message createPlayerEnchantShopStartMsg(String shopName, Vector list) {
		Message m = new Message(MSG_PLAYER_ENCHANT_SHOP_START);
		m.putString(shopName == null ? "" : shopName);
		int n = list == null ? 0 : list.size();
		m.putByte((byte) n);
		for (int i = 0; i < n; i++) {
			Item it = (Item) list.elementAt(i);
			m.putInt(it.id);
			if (it instanceof ShopItem) {
				ShopItem si = (ShopItem) it;
				m.putByte(si.enchantType);
				m.putInt(si.enchantNeed);
				m.putInt(si.money1);
				m.putInt(si.money2);
				m.putInt(si.money3);
			} else {
				m.putByte((byte) 0);
				m.putInt(0);
				m.putInt(0);
				m.putInt(0);
				m.putInt(0);
			}
		}
		return m;
	}

	/** int stall owner id, short item slot in the stall, int item id, short quantity. Answer: empty. */
	public static Message createPlayerShopBuyMsg(int sellerId, Item item) {
		Message m = new Message(MSG_PLAYER_SHOP_BUY);
		m.putInt(sellerId);
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putShort(item.quantity);
		return m;
	}

	/** Answer: byte count, then the player's listings. */
	public static Message createGoodsSellList() {
		return new Message(MSG_GOODS_SELL_LIST);
	}

	/**
	 * int type0, byte type1, byte type2, byte type3, byte current item flag, String name, short
	 * start, int page size. Answer: int total, short count, then the listings.
	 */
	public static Message createGoodsSellFind(int t0, byte t1, byte t2, byte t3, byte cur, String name, short start, int pageNum) {
		Message m = new Message(MSG_GOODS_SELL_FIND);
		m.putInt(t0);
		m.putByte(t1);
		m.putByte(t2);
		m.putByte(t3);
		m.putByte(cur);
		m.putString(name == null ? "" : name);
		m.putShort(start);
		m.putInt(pageNum);
		return m;
	}

	/** short bag slot, int item id, byte count, int money1, int money3. Answer: empty. */
	public static Message createGoodsSellSubmit(Item item, byte count, int money1, int money3) {
		Message m = new Message(MSG_GOODS_SELL_SUBMIT);
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putByte(count);
		m.putInt(money1);
		m.putInt(money3);
		return m;
	}

	/** long listing id. Answer: empty. */
	public static Message createGoodsSellRetrieve(long goodId) {
		return messageWithLong(MSG_GOODS_SELL_RETRIEVE, goodId);
	}

	/** long listing id. Answer: empty. */
	public static Message createGoodsSellBuy(long goodId) {
		return messageWithLong(MSG_GOODS_SELL_BUY, goodId);
	}

	/** int type. Answer: the purchasable item types. */
	public static Message createGoodsPurchaseTypeList(int type) {
		return messageWithInt(MSG_GOODS_PURCHASE_TYPE_LIST, type);
	}

	/** byte type, int category id, byte sort, byte order, short page, int page size. */
	public static Message createGoodsPurchaseList(byte type, int cateId, byte sort, byte order, short page, int pageNum) {
		Message m = new Message(MSG_GOODS_PURCHASE_LIST);
		m.putByte(type);
		m.putInt(cateId);
		m.putByte(sort);
		m.putByte(order);
		m.putShort(page);
		m.putInt(pageNum);
		return m;
	}

	/** Answer: byte count, then the player's orders. */
	public static Message createGoodsPurchaseMyList() {
		return new Message(MSG_GOODS_PURCHASE_MY_LIST);
	}

	/** int item id, short count, int money1, int money2 (per unit). Answer: empty. */
	public static Message createGoodsPurchaseSubmit(int itemId, short count, int money1, int money2) {
		Message m = new Message(MSG_GOODS_PURCHASE_SUBMIT);
		m.putInt(itemId);
		m.putShort(count);
		m.putInt(money1);
		m.putInt(money2);
		return m;
	}

	/** long order id. Answer: empty. */
	public static Message createGoodsPurchaseCancel(long goodId) {
		return messageWithLong(MSG_GOODS_PURCHASE_CANCEL, goodId);
	}

	/** long order id. Answer: empty. */
	public static Message createGoodsPurchaseGet(long goodId) {
		return messageWithLong(MSG_GOODS_PURCHASE_GET, goodId);
	}

	/** long order id, int quantity supplied. Answer: empty. */
	public static Message createGoodsProvideMsg(long goodId, int quantity) {
		Message m = new Message(MSG_GOODS_PROVIDE);
		m.putLong(goodId);
		m.putInt(quantity);
		return m;
	}

	/**
	 * short bag slot, int item id, int quantity, then the confirmed prices (int money1, int money2,
	 * int count; zeros the first time). Answer: byte code, short count, int knb, int la.
	 */
	public static Message createGoodsAutoProvide(Item item, int num, int[] priceBuf) {
		Message m = new Message(MSG_GOODS_AUTO_PROVIDE);
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putInt(num);
		for (int i = 0; i < 3; i++) {
			m.putInt(priceBuf != null && i < priceBuf.length ? priceBuf[i] : 0);
		}
		return m;
	}

	/** int first record, int record count. Answer: short remaining, byte count, (int id, String name)*. */
	public static Message createMarryWishList(int start, int num) {
		Message m = new Message(MSG_MARRY_WISH_LIST);
		m.putInt(start);
		m.putInt(num);
		return m;
	}

	/** short shop id, byte group, short page. Answer: short total, byte count, the entries. */
	public static Message createMercenaryListMsg(short shopId, byte group, short page) {
		Message m = new Message(MSG_MERCENARY_LIST);
		m.putShort(shopId);
		m.putByte(group);
		m.putShort(page);
		return m;
	}

	/** short shop id, short group id, boolean full data wanted. */
	public static Message createMercenaryBuyMsg(short shopId, Mercenary model, boolean full) {
		Message m = new Message(MSG_MERCENARY_BUY);
		m.putShort(shopId);
		m.putShort(model.groupId);
		m.putBoolean(full);
		return m;
	}

	/** short group id. Answer: empty. */
	public static Message createMercenaryDelMsg(short groupId) {
		return messageWithShort(MSG_MERCENARY_DEL, groupId);
	}

	/** short group id (a unit in the world). Answer: unit data, pet data. */
	public static Message createMercenaryInfoMsg(short groupId) {
		return messageWithShort(MSG_MERCENARY_INFO, groupId);
	}

	/** int owner group, short group id. Answer: short group id, int expiry, unit data, pet data. */
	public static Message createMercenaryMyInfoMsg(int gid, short groupId) {
		Message m = new Message(MSG_MERCENARY_MY_INFO);
		m.putInt(gid);
		m.putShort(groupId);
		return m;
	}

	/** Answer: byte count, then the player's units. */
	public static Message createMercenaryMyListMsg() {
		return new Message(MSG_MERCENARY_MY_LIST);
	}

	/** short group id, boolean full data wanted, byte status. Answer: optional data. */
	public static Message createMercenarySetStatusMsg(short groupId, boolean full, byte status) {
		Message m = new Message(MSG_MERCENARY_SET_STATUS);
		m.putShort(groupId);
		m.putBoolean(full);
		m.putByte(status);
		return m;
	}

	/** short bag slot of the pet, then the silver data. */
	public static Message createPetInfoMsg(int slot, Object[] silverData) {
		Message m = new Message(MSG_PET_INFO);
		m.putShort((short) slot);
		int n = silverData == null ? 0 : silverData.length;
		m.putByte((byte) n);
		for (int i = 0; i < n; i++) {
			Object o = silverData[i];
			m.putInt(o instanceof Integer ? ((Integer) o).intValue() : 0);
		}
		return m;
	}

	/** short bag slot of another player's pet being viewed. Answer: the pet's details. */
	public static Message createPetSeeMsg(short slot) {
		return messageWithShort(MSG_PET_SEE, slot);
	}

	/** short bag slot, String name. Answer: three money totals. */
	public static Message createPetChangeName(short slot, String name) {
		Message m = new Message(MSG_PET_CHANGE_NAME);
		m.putShort(slot);
		m.putString(name);
		return m;
	}
}
