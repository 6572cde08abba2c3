package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/** 变身卡 The effect of a transform card (item power1 185) on the local player (Player.playerTurnMonster). */
public class PlayerTurnMonster {

	public static final int MSG_TURN_MONSTER_USE = 25101;
	public static final int MSG_TURN_MONSTER_CANCEL = 25102;

	/** The popup sub type of the transform info (its cancel button comes back here). */
	public static final byte POPUP_TURN_MONSTER = 71;
	public static final String MENU_CANCEL = "Hủy hiệu quả Thẻ Biến Thân";

	public String monsterName = "";
	public String effect = "";
	/** The end of the effect (local clock, ms). */
	public long endTime;

	/** String monsterName, short modelId, String effect, long leftMs. */
	public static PlayerTurnMonster fromBytes(Message msg) {
		PlayerTurnMonster t = new PlayerTurnMonster();
		t.monsterName = msg.getString();
		msg.getShort(); // model id
		t.effect = msg.getString();
		t.endTime = msg.getLong() + System.currentTimeMillis();
		return t;
	}

	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(Utilities.manageString("Biến thân: %U", monsterName)).append("\n");
		if (!Tool.isNullText(effect)) {
			sb.append(effect).append("\n");
		}
		long left = endTime - System.currentTimeMillis();
		if (left > 0) {
			sb.append("Còn lại: ").append(Utilities.getTimeStrByMin((int) ((left + 59999) / 60000), false));
		}
		return sb.toString();
	}

	/** The buffs with the transform effect, and a button that ends the effect. */
	public static void doSeeTurnMonsterInfo(String buffInfo) {
		Player player = GameWorld.myPlayer;
		if (player == null || player.playerTurnMonster == null) {
			UIHandler.alertMessage(buffInfo);
			return;
		}
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(buffInfo)) {
			sb.append(buffInfo).append("\n");
		}
		sb.append(player.playerTurnMonster.getInfo());
		UIHandler.createAreaMessageWin(sb.toString(), new String[] { MENU_CANCEL, GameText.getText(4) },
				player.playerTurnMonster, UIAction.getUIActionInstance(), POPUP_TURN_MONSTER, null);
	}

	/** Uses a transform card (after a confirmation); one card is used up. */
	public static void doUseTurnMonsterCard(Item item) {
		Player player = GameWorld.myPlayer;
		if (item == null || player == null) {
			return;
		}
		if (player.playerTurnMonster != null
				&& UIHandler.waitForTwiceSureUI(GameText.getText(15), "Đang biến thân, dùng thẻ mới sẽ thay hiệu quả cũ, tiếp tục?", 3) != 10) {
			return;
		}
		Message msg = new Message(MSG_TURN_MONSTER_USE);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		player.playerTurnMonster = fromBytes(msg);
		if (player.bag != null) {
			player.bag.removeBagItemByPos(item.slotPos, 1);
		}
		UIHandler.alertMessage(text);
	}

	/** Ends the transform effect (after a confirmation). */
	public static void doCancelTurnMonsterCard() {
		Player player = GameWorld.myPlayer;
		if (player == null || player.playerTurnMonster == null) {
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Hủy hiệu quả biến thân?", 3) != 10) {
			return;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_TURN_MONSTER_CANCEL));
		if (msg == null) {
			return;
		}
		player.playerTurnMonster = null;
		UIHandler.alertMessage(msg.getString());
	}
}
