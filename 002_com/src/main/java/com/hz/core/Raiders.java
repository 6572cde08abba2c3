package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.MyPet;
import com.hz.gui.GWidget;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** Pet guides: pets the server recommends, each with its guide text (pet.petraidersinfo). */
public class Raiders {

	public static final int MSG_PET_RAIDERS_LIST = 34301;

	/** The job menu (choice menu sub type 50); its focus index becomes petJobIndex. */
	public static final short MENU_PET_JOB = 50;

	public MyPet pet;
	/** The job filter: 0 all, else the job (Define.getJobString). */
	public byte petJobIndex;


	/** One page of pet guides for filter.petJobIndex. */
	public static Object[] doPetRaidersListMsg(Raiders filter, int start, int num) {
		Message msg = new Message(MSG_PET_RAIDERS_LIST);
		msg.putByte(filter == null ? 0 : filter.petJobIndex);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = com.hz.main.MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			MyPet pet = new MyPet(null);
			pet.setId(msg.getInt());
			pet.setName(msg.getString());
			pet.setLevel(msg.getShort());
			pet.setJob(msg.getByte());
			pet.grade = msg.getByte();
			pet.setIcon1(msg.getInt());
			pet.petraidersinfo = msg.getString();
			Raiders r = new Raiders();
			r.pet = pet;
			list.addElement(r);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** The job filter menu: all, then every job (ListPlayer.RACE_JOBS order, which is job 1..6). */
	public static void doPetRaidersSelectJob(UIHandler handler, Raiders raiders, GWidget widget) {
		if (raiders == null) {
			return;
		}
		UIHandler.createChoiceMenu(ListPlayer.getJobFilterLabels(), null, -1, UIAction.getUIActionInstance(),
				MENU_PET_JOB, handler);
	}
}
