package com.hz.actor;

import com.hz.common.Tool;
import com.hz.core.Mission;
import com.hz.core.ShopItem;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** A non-player character on the map. */
public class NPC extends Model {
	/** Row kinds of the talk dialog. */
	public static final int ROW_MISSION = 0;
	public static final int ROW_SHOP = 1;
	public static final int ROW_OFFLINE = 2;
	public static final int ROW_COMBIN = 3;

	/** Menu ids of the mission info view, as Mission.doMenuButton handles them. */
	public static final int MENU_ACCEPT = 11023;
	public static final int MENU_AUTO_PATH = 11024;
	public static final int MENU_GIVE_UP = 11025;
	public static final int MENU_SUBMIT = 11026;
	public static final int MENU_OFFLINE = 11094;
	public static final int MENU_RANDOM = 11030;

	/** Kind of NPC: 0 plain, 1 event spawn (the MJ map), 2 mission giver, 3 merchant, 4 smith (combines its shop's goods). */
	public byte npcType;
	/** City and country missions match this against Mission.npcId. */
	public byte missionGroupID;
	/** Tile the NPC was placed on by the map. */
	public int sourceGx;
	public int sourceGy;
	/** What the NPC says when the dialog opens. */
	public String talkDetail;
	/** Shop opened from the dialog; 0 for none. */
	public short shopId;
	/** Whether the NPC offers offline missions. */
	public boolean hasOffline;
	/** Missions this NPC gives or takes. */
	public Vector missions = new Vector();

	private boolean visible = true;
	private boolean enable = true;
	private boolean initVisible = true;
	private boolean initEnable = true;

	public NPC() {
		super(TYPE_NPC);
	}

	/**
	 * Reads one NPC: id (int), name, npcType (byte), icon1 (int), tile gx, gy (shorts), missionGroupID
	 * (byte), talkDetail, visible, enable (booleans), shopId (short), hasOffline (boolean), mission
	 * count (byte) and each mission as a byte block (Message.getBytes) in the Mission.fromBytes layout.
	 */
	public static NPC fromBytes(Message msg) {
		NPC npc = new NPC();
		npc.id = msg.getInt();
		npc.name = msg.getString();
		npc.npcType = msg.getByte();
		npc.icon1 = msg.getInt();
		npc.sourceGx = msg.getShort();
		npc.sourceGy = msg.getShort();
		npc.setPosition(npc.sourceGx, npc.sourceGy);
		npc.missionGroupID = msg.getByte();
		npc.talkDetail = msg.getString();
		npc.initVisible = msg.getBoolean();
		npc.initEnable = msg.getBoolean();
		npc.visible = npc.initVisible;
		npc.enable = npc.initEnable;
		npc.shopId = msg.getShort();
		npc.hasOffline = msg.getBoolean();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Mission mis = Mission.fromBytes(msg.getBytes());
			if (mis != null) {
				npc.missions.addElement(mis);
			}
		}
		return npc;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isInitVisible() {
		return initVisible;
	}

	public void setInitVisible(boolean initVisible) {
		this.initVisible = initVisible;
	}

	public boolean isInitEnable() {
		return initEnable;
	}

	public void setInitEnable(boolean initEnable) {
		this.initEnable = initEnable;
	}

	/** The mission with this id among the NPC's missions; null when it has none. */
	public Mission getMissonById(short missionId) {
		for (int i = 0; i < missions.size(); i++) {
			Mission mis = (Mission) missions.elementAt(i);
			if (mis.getId() == missionId) {
				return mis;
			}
		}
		return null;
	}

	/** The NPC's missions that the player can see here; a held one as the player's own copy, which kills count on. */
	public Vector getShowMissions(Player player) {
		Vector vec = new Vector();
		if (player == null) {
			return vec;
		}
		int mapId = GameWorld.getCurMapID();
		for (int i = 0; i < missions.size(); i++) {
			Mission held = player.getMissionById(((Mission) missions.elementAt(i)).getId());
			Mission mis = held != null ? held : (Mission) missions.elementAt(i);
			if (!mis.isVisibleAndSubmit(this, mapId)) {
				continue;
			}
			if (mis.getMissionStatus(player) != 3 || mis.isShowNotAcceptMission(player)) {
				vec.addElement(mis);
			}
		}
		return vec;
	}

	/** Opens the NPC's talk dialog. */
	public static void doNPCTalk(NPC npc) {
		if (npc == null || !npc.isEnable()) {
			return;
		}
		Player player = GameWorld.myPlayer;
		Vector rows = new Vector();
		Vector objs = new Vector();
		Vector show = npc.getShowMissions(player);
		for (int i = 0; i < show.size(); i++) {
			Mission mis = (Mission) show.elementAt(i);
			rows.addElement(new Object[] { mis.getNameInfo() });
			objs.addElement(new Object[] { new Integer(ROW_MISSION), mis });
		}
		if (npc.shopId > 0) {
			rows.addElement(new Object[] { "Cửa hàng" });
			objs.addElement(new Object[] { new Integer(ROW_SHOP), new Integer(npc.shopId) });
		}
		if (npc.npcType == 4 && npc.shopId > 0) {
			rows.addElement(new Object[] { "Hợp thành" });
			objs.addElement(new Object[] { new Integer(ROW_COMBIN), new Integer(npc.shopId) });
		}
		if (npc.hasOffline) {
			rows.addElement(new Object[] { "Nhiệm vụ offline" });
			objs.addElement(new Object[] { new Integer(ROW_OFFLINE), null });
		}
		String talk = Tool.isNullText(npc.talkDetail) ? "..." : npc.talkDetail;
		if (rows.size() == 0) {
			UIHandler.alertMessage(npc.getName(), talk);
			return;
		}
		UIObject uiObj = new UIObject();
		uiObj.setNpc(npc);
		uiObj.setPlayer(player);
		UIHandler.createMissionUI(npc.getName(), talk, rows, objs, null, (byte) 1, uiObj);
	}

	/** Acts on a talk dialog row: a mission opens its info view, the shop opens, offline lists. */
	public static void handlerMissionNPCAction(NPC npc, Object[] row) {
		if (row == null || row.length < 2 || !(row[0] instanceof Integer)) {
			return;
		}
		switch (((Integer) row[0]).intValue()) {
		case ROW_MISSION:
			doMissionInfoView(GameWorld.myPlayer, (Mission) row[1], npc, (byte) 3);
			break;
		case ROW_SHOP:
			GameWorld.doBrowseShop((short) ((Integer) row[1]).intValue(), null);
			break;
		case ROW_OFFLINE:
			Mission.doOffLineList(npc);
			break;
		case ROW_COMBIN:
			ShopItem.openCombinShop((short) ((Integer) row[1]).intValue(), false);
			break;
		}
	}

	/** A mission chosen to continue a chain: its info view opens as from the dialog. */
	public static void handleChoiceMissionAction(Mission mission, NPC npc) {
		doMissionInfoView(GameWorld.myPlayer, mission, npc, (byte) 3);
	}

	public static void doMissionInfoView(Player player, Mission mission, NPC npc, byte mode) {
		doMissionInfoView(player, mission, npc, mode, null);
	}

	/**
	 * Shows a mission with the actions its state allows, as a mission UI of sub type mode whose rows
	 * carry Integer menu ids for Mission.doMenuButton: submit when complete, path and give up while in
	 * progress, accept when it can be taken.
	 */
	public static void doMissionInfoView(Player player, Mission mission, NPC npc, byte mode,
			UIHandler parent) {
		if (player == null || mission == null) {
			return;
		}
		byte status = mission.getMissionStatus(player);
		String text;
		Vector rows = new Vector();
		Vector objs = new Vector();
		switch (status) {
		case 0:
			text = mission.getSubmitDetails();
			if (npc != null || mode == 12) {
				addMenu(rows, objs, "Trả nhiệm vụ", MENU_SUBMIT);
			} else {
				addMenu(rows, objs, "Tìm đường", MENU_AUTO_PATH);
			}
			break;
		case 1:
			text = mission.getDetails(true);
			addMenu(rows, objs, "Tìm đường", MENU_AUTO_PATH);
			if (!mission.couldNotDel()) {
				addMenu(rows, objs, "Hủy nhiệm vụ", MENU_GIVE_UP);
			}
			break;
		case 2:
			text = mission.getDetails(false);
			if (mission.honor > 0 && mode == 3 && npc != null && npc.hasOffline
					&& npc.getMissonById(mission.getId()) == null) {
				text = mission.getOffsetLineDesc();
				addMenu(rows, objs, "Nhận", MENU_OFFLINE);
			} else if (npc != null || mission.isDirectSubmit()) {
				addMenu(rows, objs, "Nhận nhiệm vụ", MENU_ACCEPT);
			} else {
				addMenu(rows, objs, "Tìm đường", MENU_AUTO_PATH);
			}
			break;
		default:
			text = mission.getDetails(false);
			break;
		}
		if (mode == 9) {
			addMenu(rows, objs, "Nhiệm vụ ngẫu nhiên", MENU_RANDOM);
		}
		if (mode == 14 && status != 1 && status != 3 && !objs.contains(new Integer(MENU_AUTO_PATH))) {
			rows.insertElementAt(new Object[] { "Tìm đường" }, 0);
			objs.insertElementAt(new Integer(MENU_AUTO_PATH), 0);
		}
		UIObject uiObj = new UIObject();
		uiObj.setNpc(npc);
		uiObj.setPlayer(player);
		uiObj.setMission(mission);
		UIHandler ui = UIHandler.createMissionUI(mission.name, text, rows, objs, null, mode, uiObj);
		if (ui != null && parent != null) {
			ui.setParent(parent);
		}
	}

	private static void addMenu(Vector rows, Vector objs, String label, int menuId) {
		rows.addElement(new Object[] { label });
		objs.addElement(new Integer(menuId));
	}
}
