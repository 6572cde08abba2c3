/*
 * Holds one army in the country war: its members, the building position it sits at, a separately
 * assigned leader and player count, and a status bitmask. fromBytes decodes the member list from a
 * server message, and the getters derive an ID, a count, a leader or a display string from that
 * list. getMenuAndEvent fills parallel menu and event vectors for a cursor position, choosing
 * options by whether the local player may operate armies. getLeader and getArmyPlayerNum read
 * modelList, while getLeaderID and getArmyInfo2 read the separate leader and armyPlayerNum fields,
 * so the two can disagree.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.net.Message;

import java.util.Vector;

public class WarArmy {

	public byte buildPos;
	/**
	 * Not set by fromBytes; only getArmyInfo2 reads it, while getArmyInfo1 counts the non-null
	 * entries of modelList instead.
	 */
	public byte armyPlayerNum;
	public Vector modelList;

	/**
	 * Separate from getLeader(), which returns element 0 of modelList; this field stays null
	 * unless it is assigned elsewhere.
	 */
	public Model leader;

	/**
	 * Bitmask of the STATUS_ flags, read and written only through isStatus and setStatus.
	 */
	public byte armyStatus;

	public final static byte STATUS_IS_DEL = 0x01;
	public final static byte STATUS_IS_REMOVE = 0x02;

	/**
	 * Reads a fixed order that must match the sender: a member count byte and a building position
	 * byte, then for each member the id, name, level, job, three icon ints, hp and hpMax; a zero
	 * or negative count leaves the list empty, and leader and armyPlayerNum stay unset.
	 */
	public static WarArmy fromBytes(Message msg) {
		WarArmy army = new WarArmy();
		army.modelList = new Vector();
		byte playerNum = msg.getByte();
		army.buildPos = msg.getByte();
		Player player;
		for (int i = 0; i < playerNum; i++) {
			player = new Player();
			player.setId(msg.getInt());
			player.setName(msg.getString());
			player.setLevel(msg.getByte());
			player.setJob(msg.getByte());
			player.setIcon1(msg.getInt());
			player.setIcon2(msg.getInt());
			player.setIcon3(msg.getInt());
			player.hp = msg.getInt();
			player.hpMax = msg.getInt();
			army.modelList.addElement(player);
		}
		return army;
	}

	/**
	 * Returns the id of the first non-null member, so [null, member with id 7] gives 7, and an
	 * empty or all-null list gives -1.
	 */
	public int getArmyID() {
		int id = -1;
		if (modelList == null || modelList.isEmpty())
			return id;
		Model model;
		for (int i = 0; i < modelList.size(); i++) {
			model = (Model) modelList.elementAt(i);
			if (model != null) {
				id = model.getId();
				break;
			}
		}
		return id;
	}

	/**
	 * Counts non-null entries rather than using size(), so [A, null, B] gives 2.
	 */
	public int getArmyPlayerNum() {
		int num = 0;
		if (modelList == null || modelList.isEmpty())
			return num;
		Model model;
		for (int i = 0; i < modelList.size(); i++) {
			model = (Model) modelList.elementAt(i);
			if (model != null) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 普通军团信息1
	 * 
	 * @return
	 */
	public String getArmyInfo1() {
		String s = Utilities.manageString("[%U người]%U", new String[] { String.valueOf(getArmyPlayerNum()),
				getLeaderName() });
		// A negative position means no building, so the building-name prefix is skipped.
		if (buildPos >= 0) {
			s = "【" + CountryWar.getBuildName(buildPos, true) + "】" + s;
		}
		return s;
	}

	/**
	 * 营地信息
	 * 
	 * @return
	 */
	public String getArmyInfo2() {
		StringBuffer buf = new StringBuffer();
		// Unlike getArmyInfo1, the building name is always prefixed, whatever the sign of
		// buildPos.
		buf.append("【" + CountryWar.getBuildName(buildPos, true) + "】");
		buf.append(" ");
		buf.append(Utilities.manageString("[%U người]%U", new String[] { String.valueOf(armyPlayerNum),
				leader != null ? leader.getName() : "Chưa biết" }));
		return buf.toString();
	}

	public int getLeaderID() {
		if (leader == null)
			return -1;
		return leader.getId();
	}

	public Model getLeader() {
		if (modelList == null || modelList.isEmpty()) {
			return null;
		}
		// Returns element 0 even when it is null, so getLeaderName then falls back to its
		// placeholder text.
		return (Model) modelList.elementAt(0);
	}

	public String getLeaderName() {
		Model l = getLeader();
		return l == null ? "(Chưa biết)" : l.getName();
	}

	public boolean isStatus(int iStatus) {
		return Tool.isBit(iStatus, armyStatus);
	}

	public void setStatus(int iStatus, boolean isAdd) {
		// The cast keeps only the low 8 bits, which holds both flags 0x01 and 0x02.
		armyStatus = (byte) Tool.setBit(isAdd, iStatus, armyStatus);
	}

	public Model getModel(int idx) {
		// An out-of-range index yields null instead of an exception; getModelId and getModelInfo
		// turn that into -1 and "null".
		if (Tool.isArrayIndexOutOfBounds(idx, modelList))
			return null;
		return (Model) modelList.elementAt(idx);
	}

	public int getModelId(int idx) {
		Model model = getModel(idx);
		return model == null ? -1 : model.getId();
	}

	public Model[] getModelArray() {
		// Expects modelList to be non-null; null entries are copied through unchanged.
		Model[] pl = new Model[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			pl[i] = (Model) modelList.elementAt(i);
		}
		return pl;
	}

	public String getModelInfo(int idx) {
		Model model = getModel(idx);
		return model == null ? "null"
				: model.getName() + " "
						+ Utilities.manageString(GameText.getText(177), String.valueOf(model.getLevel()))
						+ Define.getJobString(model.getJob());
	}

	/**
	 * 添加菜单和事件
	 * 
	 * @param army
	 * @param menuList
	 * @param eventList
	 * @param cursorPos
	 * @param isFilter
	 */
	public static void getMenuAndEvent(WarArmy army, Vector menuList, Vector eventList, int cursorPos, boolean isFilter) {
		if (army == null)
			return;

		// Operators get management entries; everyone else gets only entry 79.
		boolean isOA = CountryWar.isOpeArmy(GameWorld.myPlayer);

		// Positions 13111 and 13112 differ only in the first entry (text 154 with event 30062, or
		// text 155 with 30063); any other position adds nothing. Non-operators get a null
		// placeholder with event -1, so entry 79 stays at the same index.
		if (cursorPos == 13111) {
			if (isOA) {
				Tool.addChoiceMenu(menuList, GameText.getText(154), eventList, 30062);
				Tool.addChoiceMenu(menuList, GameText.getText(156), eventList, 30064);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			} else {
				Tool.addChoiceMenu(menuList, null, eventList, -1);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			}
		} else if (cursorPos == 13112) {
			if (isOA) {
				Tool.addChoiceMenu(menuList, GameText.getText(155), eventList, 30063);
				Tool.addChoiceMenu(menuList, GameText.getText(156), eventList, 30064);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			} else {
				Tool.addChoiceMenu(menuList, null, eventList, -1);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			}
		}

		// Walks backwards so that removals do not shift the indices still to be visited, and
		// removes the matching event so both vectors stay aligned; without isFilter the null
		// placeholders remain.
		if (menuList != null && isFilter) {
			for (int v = menuList.size() - 1; v >= 0; v--) {
				if (menuList.elementAt(v) == null) {
					menuList.removeElementAt(v);
					eventList.removeElementAt(v);
				}
			}
		}
	}

	/**
	 * 更新精灵
	 */
	public void refreshSprite() {
		if (modelList == null || modelList.isEmpty()) {
			return;
		}
		Model model;
		for (int i = 0; i < modelList.size(); i++) {
			model = (Model) modelList.elementAt(i);
			// Creates a sprite only for members that lack one, so repeated calls do not rebuild
			// existing sprites.
			if (model != null && model.getPlayerSprite() == null) {
				model.setPlayerSprite(model.createSprite(false));
			}
		}
	}

	public boolean isMyArmy() {
		Model model;
		if (modelList == null || modelList.isEmpty()) {
			return false;
		}
		for (int i = 0; i < modelList.size(); i++) {
			model = (Model) modelList.elementAt(i);
			// True as soon as any member's id matches the local player's id.
			if (model != null && model.getId() == GameWorld.getPlayerID()) {
				return true;
			}
		}
		return false;
	}
}
