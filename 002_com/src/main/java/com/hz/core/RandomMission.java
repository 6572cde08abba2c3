/*
 * Client-side handlers for the local player's random mission: accepting it (optionally redrawing
 * it for a fee), giving it up and handing it in. Each handler sends a request keyed by the mission
 * id through MsgHandler.requestData. When a reply comes back, it updates the player's mission list
 * and refreshes the NPC mission markers. When there is no reply, local state is left untouched and
 * the handler returns false. getMyRandomMission finds the held mission by its random flag, and
 * accepting sets that flag so later lookups can find the new mission.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** 随机任务 A random mission (Mission.isRandomMission). */
public class RandomMission {

	public static final int MSG_RANDOM_MISSION_ACCEPT = 25201;
	public static final int MSG_RANDOM_MISSION_GIVE_UP = 25202;
	public static final int MSG_RANDOM_MISSION_SUBMIT = 25203;

	/** The random mission the local player holds, or null. */
	public static Mission getMyRandomMission(Player player) {
		if (player == null || player.missionList == null) {
			return null;
		}
		// The scan returns the first random mission in the array, so if the list ever held two,
		// the later one would be ignored.
		for (int i = 0; i < player.missionList.length; i++) {
			Mission m = player.missionList[i];
			if (m != null && m.isRandomMission()) {
				return m;
			}
		}
		return null;
	}

	/** Accepts a random mission; with reDraw the task is drawn again for a fee (after a confirmation). */
	public static boolean doRandomMissionAccept(Mission mission, boolean reDraw) {
		Player player = GameWorld.myPlayer;
		if (mission == null || player == null) {
			return false;
		}
		// Only a redraw asks for confirmation, and any answer other than 10 cancels before a
		// request is sent.
		if (reDraw && UIHandler.waitForTwiceSureUI(GameText.getText(15), "Đổi nhiệm vụ ngẫu nhiên khác (tốn phí)?", 3) != 10) {
			return false;
		}
		Message msg = new Message(MSG_RANDOM_MISSION_ACCEPT);
		// The request body is the mission id as a short followed by the redraw flag.
		msg.putShort(mission.getId());
		msg.putBoolean(reDraw);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		// If no mission can be read from the reply, the mission passed in is added again in its
		// place.
		Mission drawn = Mission.fromBytes(msg.getBytes());
		if (drawn == null) {
			drawn = mission;
		}
		// the flag is the client's own: the setting the server sends has 16 bits
		drawn.setting |= Mission.MISSION_IS_RANDOM;
		// Only one random mission is kept: a held one with a different id is deleted before the
		// drawn one is added.
		Mission held = getMyRandomMission(player);
		if (held != null && held.getId() != drawn.getId()) {
			player.deleteMission(held);
		}
		player.addMission(drawn);
		GameWorld.checkNPCRelaMissions(true);
		if (!Tool.isNullText(text)) {
			WorldMessage.addPromptMsg(text);
		}
		return true;
	}

	/** Gives up a random mission after a confirmation. */
	public static boolean doRandomMissionGiveUp(Mission mission) {
		Player player = GameWorld.myPlayer;
		if (mission == null || player == null) {
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(29), "Hủy nhiệm vụ ngẫu nhiên " + mission.name + "?", 3) != 10) {
			return false;
		}
		Message msg = new Message(MSG_RANDOM_MISSION_GIVE_UP);
		msg.putShort(mission.getId());
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		// The mission is removed locally only after the server has replied.
		player.deleteMission(mission);
		GameWorld.checkNPCRelaMissions(true, true);
		if (!Tool.isNullText(text)) {
			WorldMessage.addPromptMsg(text);
		}
		return true;
	}

	/** Hands in the random mission held. */
	public static boolean doRandomMissionSumbit() {
		Player player = GameWorld.myPlayer;
		Mission mission = getMyRandomMission(player);
		if (mission == null) {
			UIHandler.alertMessage("Không có nhiệm vụ ngẫu nhiên!");
			return false;
		}
		Message msg = new Message(MSG_RANDOM_MISSION_SUBMIT);
		msg.putShort(mission.getId());
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		// The reply is read in order: the mission id first, then the reward data that
		// processMissionReward reads from the same message.
		short missionId = msg.getShort();
		MsgHandler.processMissionReward(player, missionId, msg);
		player.submitMission(mission);
		GameWorld.checkNPCRelaMissions(true, true);
		return true;
	}
}
