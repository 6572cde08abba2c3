package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.gui.GContainer;
import com.hz.ui.UIHandler;

/** Character creation (layout 300). */
public class CreatPlayer {

	/** 性别选择窗口 */
	public static final int WINDOW_SEX = 2;
	/** 种族选择窗口 */
	public static final int WINDOW_RACE = 3;
	/** 职业选择窗口 */
	public static final int WINDOW_JOB = 4;
	/** 造型选择窗口 */
	public static final int WINDOW_MODEL = 5;

	/** Binds the player to the screen and refreshes every part of it. */
	public static void updateDataToCreatePlayerUI(UIHandler ui, ListPlayer player) {
		if (ui == null || player == null)
			return;
		GContainer frame = ui.getFrameContainer();
		if (frame != null) {
			frame.setObj(player);
		}
		UIHandler.updateDataToCreatePlayerUI(ui, player);
	}

	/** Applies the choice made in one of the choice windows. */
	public static void doCreatePlayerAction(UIHandler ui, ListPlayer player, int windowType, int index) {
		if (player == null)
			return;
		if (index >= 0) {
			switch (windowType) {
			case WINDOW_SEX:
				player.setSex((byte) index);
				break;
			case WINDOW_RACE:
				player.setRace((byte) index);
				player.initJobByRace(0);
				break;
			case WINDOW_JOB:
				player.initJobByRace(index);
				break;
			case WINDOW_MODEL:
				player.setModel((byte) index);
				break;
			default:
				break;
			}
		}
		updateDataToCreatePlayerUI(ui, player);
	}
}
