package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** Player guides: players the server recommends as examples of their job (pid, pjob, pname). */
public class PlayerRaiders {

	public static final int MSG_PLAYER_RAIDERS_LIST = 34501;
	public static final int MSG_PLAYER_RAIDERS_APPLY = 34502;
	public static final int MSG_PLAYER_RAIDERS_PET = 34503;

	/** The job menu (choice menu sub type 52); its focus index becomes pjobindex. */
	public static final short MENU_PLAYER_JOB = 52;

	public int pid;
	public byte pjob;
	public String pname = "";
	/** The job filter: 0 all, else the job. */
	public byte pjobindex;
	/** My own entry, on the filter object. */
	public PlayerRaiders playerraiders;


	/** A row: int playerId, byte job, String name, short level. */
	private static PlayerRaiders fromBytes(Message msg) {
		PlayerRaiders r = new PlayerRaiders();
		r.pid = msg.getInt();
		r.pjob = msg.getByte();
		r.pname = msg.getString();
		msg.getShort(); // level
		return r;
	}

	/** One page of player guides for filter.pjobindex; also sets filter.playerraiders to my own entry. */
	public static Object[] doPlayerRaidersListMsg(PlayerRaiders filter, int start, int num) {
		Message msg = new Message(MSG_PLAYER_RAIDERS_LIST);
		msg.putByte(filter == null ? 0 : filter.pjobindex);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		PlayerRaiders mine = msg.getBoolean() ? fromBytes(msg) : null;
		if (filter != null) {
			filter.playerraiders = mine;
		}
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return new Object[] { list, new Integer(total) };
	}

	/** The job filter menu: all, then every job (job 1..6 in ListPlayer.RACE_JOBS order). */
	public static void doPlayerraidersSelectJob(UIHandler handler, PlayerRaiders raiders, GWidget widget) {
		if (raiders == null) {
			return;
		}
		UIHandler.createChoiceMenu(ListPlayer.getJobFilterLabels(), null, -1, UIAction.getUIActionInstance(),
				MENU_PLAYER_JOB, handler);
	}

	/** Asks to be listed as a guide of my job. */
	public static boolean doApplyPlayerRaiders() {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Đăng ký làm công lược người chơi?", 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		return MsgHandler.requestAction(new Message(MSG_PLAYER_RAIDERS_APPLY));
	}

	/** Looks at a listed player (the see-player screen). */
	public static boolean doSeePlayerInfo(int pjob, int pid) {
		if (pid <= 0) {
			return false;
		}
		ListPlayer target = new ListPlayer();
		if (!ListPlayer.doSeePlayerMsg(new Model(pid, ""), target)) {
			return false;
		}
		UIHandler.createSeePlayerUI(target, ListPlayer.getUIIntoType(UIHandler.getTopUI()));
		if (pjob > 0 && target.getJob() != pjob) {
			UIHandler.alertMessage("Người chơi này đã đổi nghề.");
		}
		return true;
	}

	public static boolean doSeePlayerRaidersPet(Player player, UIHandler parent) {
		if (player == null) {
			return false;
		}
		Message msg = new Message(MSG_PLAYER_RAIDERS_PET);
		msg.putInt(player.getId());
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		MyPet pet = new MyPet(null);
		MyPet.fromBytesDetail(msg, pet);
		pet.refreshWorldSprite();
		UIHandler.createPetInfoUI(pet, parent);
		return true;
	}
}
