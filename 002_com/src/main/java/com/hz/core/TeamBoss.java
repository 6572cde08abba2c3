package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 团队BOSS The team boss activity. */
public class TeamBoss {

	public static final int MSG_TEAM_BOSS_INFO = 26600;
	public static final int MSG_TEAM_BOSS_FIGHT = 26601;
	public static final int MSG_TEAM_BOSS_QUIT_FIGHT = 26602;
	public static final int MSG_TEAM_BOSS_QUIT = 26603;

	/** The screen type (UIAction routes it to processTeamBossLayer). */
	public static final int UI_TEAM_BOSS = 200;

	/** The team's points, its place and the bosses it beat. */
	public int integral;
	public int rank;
	public int killNum;
	public String rankText = "";
	/** The bosses of the activity (Boss.fromBytesByTeamBoss), the rows of window 20001. */
	public Vector vBoss = new Vector();

	/** The points text: points, place, bosses beaten and the ranking text the server gave. */
	public String getIntegralInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("Điểm tích lũy: ").append(integral).append("\n");
		sb.append("Xếp hạng: ").append(rank > 0 ? String.valueOf(rank) : "---").append("\n");
		sb.append("BOSS đã hạ: ").append(killNum);
		if (!Tool.isNullText(rankText)) {
			sb.append("\n").append(rankText);
		}
		return sb.toString();
	}

	/** Enters the activity (again: the screen is rebuilt with the new state). */
	public static void doEnterTeamBoss() {
		Message msg = MsgHandler.requestData(new Message(MSG_TEAM_BOSS_INFO));
		if (msg == null) {
			return;
		}
		TeamBoss teamBoss = new TeamBoss();
		teamBoss.integral = msg.getInt();
		teamBoss.rank = msg.getInt();
		teamBoss.killNum = msg.getInt();
		teamBoss.rankText = msg.getString();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			teamBoss.vBoss.addElement(Boss.fromBytesByTeamBoss(msg));
		}
		UIHandler.createTeamBossUI(teamBoss);
	}

	/** Shows the focused boss and asks whether to fight it; yes fights it (doFight_2). */
	public static void doFight_1(UIHandler ui, Boss boss) {
		if (boss == null) {
			UIHandler.alertMessage("Hãy chọn BOSS!");
			return;
		}
		if (boss.isOver()) {
			UIHandler.alertMessage("BOSS này đã bị hạ!");
			return;
		}
		String ask = Utilities.manageString("BOSS cấp %U, còn %U. Khiêu chiến?",
				new String[] { String.valueOf(boss.level), String.valueOf(boss.num) });
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
			return;
		}
		TeamBoss teamBoss = ui == null || ui.getUIObject() == null ? null : ui.getUIObject().getTeamBoss();
		doFight_2(teamBoss, boss);
	}

	/** Fights a boss: only a team leader (or a player alone) may; the fight starts when the server sends it. */
	public static void doFight_2(TeamBoss teamBoss, Boss boss) {
		if (teamBoss == null || boss == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		if (player.isMember() && player.getLeaderID() != player.getId()) {
			UIHandler.alertMessage("Chỉ đội trưởng mới có thể khiêu chiến!");
			return;
		}
		if (boss.isOver()) {
			UIHandler.alertMessage("BOSS này đã bị hạ!");
			return;
		}
		Message msg = new Message(MSG_TEAM_BOSS_FIGHT);
		msg.putByte(boss.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		doEnterTeamBoss();
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}

	/** Leaves the line of teams waiting to fight. */
	public static void doQuitFight() {
		Message msg = MsgHandler.requestData(new Message(MSG_TEAM_BOSS_QUIT_FIGHT));
		if (msg == null) {
			return;
		}
		UIHandler.alertMessage(msg.getString());
	}

	/** Leaves the team boss activity after a confirmation; the screen closes. */
	public static void doTeamBossQuit() {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Rời khỏi hoạt động BOSS đội?", 3) != 10) {
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_TEAM_BOSS_QUIT));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		UIHandler.closeUIByType(UI_TEAM_BOSS);
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
	}
}
