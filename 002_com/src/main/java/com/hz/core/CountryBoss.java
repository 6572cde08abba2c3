package com.hz.core;

import com.hz.actor.Model;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** The country boss activity. */
public class CountryBoss {

	public static final int MSG_BOSS_INFO = 33701;
	public static final int MSG_BOSS_ACTIVITY = 33702;
	public static final int MSG_BOSS_QUIT = 33703;
	public static final int MSG_BOSS_FIGHT = 33704;
	public static final int MSG_BOSS_QUIT_FIGHT = 33705;

	/** The screen type. */
	public static final int UI_COUNTRY_BOSS = 120;

	public String info = "";
	/** Seconds left in the activity when read, and when it was read. */
	public int leftTime;
	public long readTime;
	/** Whether I am waiting in line to fight. */
	public boolean isWaiting;
	/** The bosses (Boss), uiPos = their index. */
	public Vector bossList = new Vector();
	public String battleLog = "";
	public String battleResource = "";

	public String getBattleLog() {
		return Tool.isNullText(battleLog) ? "Chưa có chiến báo." : battleLog;
	}

	public String getBattleResource() {
		return Tool.isNullText(battleResource) ? "Chưa thu được tài nguyên." : battleResource;
	}

	public int getLeftTime() {
		int left = (int) (leftTime - (System.currentTimeMillis() - readTime) / 1000);
		return left > 0 ? left : 0;
	}

	/** The activity's text: its info, time left and whether I wait in line. */
	public String getInfoText() {
		StringBuffer buf = new StringBuffer();
		if (!Tool.isNullText(info)) {
			buf.append(info).append("\n");
		}
		int left = getLeftTime();
		buf.append("Còn lại: ").append(left / 60).append(" phút").append("\n");
		if (isWaiting) {
			buf.append("Đang xếp hàng khiêu chiến");
		}
		return buf.toString();
	}

	/** The activity's state. */
	private void fromBytes(Message msg) {
		info = msg.getString();
		leftTime = msg.getInt();
		readTime = System.currentTimeMillis();
		isWaiting = msg.getBoolean();
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Boss b = Boss.fromBytesByCountryBoss(msg);
			if (msg.getBoolean()) {
				b.model = new Model(msg.getInt(), msg.getString());
			}
			b.uiPos = (byte) i;
			list.addElement(b);
		}
		bossList = list;
		battleLog = msg.getString();
		battleResource = msg.getString();
	}

	/** Reads the activity and shows it: open true opens the screen, else an open screen is refreshed. */
	public static CountryBoss processCountryBoss(boolean open, Message msg) {
		if (msg == null) {
			msg = MsgHandler.requestData(new Message(MSG_BOSS_INFO));
			if (msg == null) {
				return null;
			}
		}
		UIHandler ui = UIHandler.getUIByType(UI_COUNTRY_BOSS);
		CountryBoss cb = null;
		if (ui != null && ui.getUIObject() != null) {
			cb = ui.getUIObject().getCountryBoss();
		}
		if (cb == null) {
			cb = new CountryBoss();
		}
		cb.fromBytes(msg);
		if (ui != null) {
			UIHandler.updateCountryBossUI(ui);
		} else if (open) {
			UIHandler.createCountryBossUI(cb);
		}
		return cb;
	}

	/** The activity's description; when it is going on the player may join it. */
	public static void doCountryBossActivity() {
		Message msg = MsgHandler.requestData(new Message(MSG_BOSS_ACTIVITY));
		if (msg == null) {
			return;
		}
		String text = msg.getString();
		boolean open = msg.getBoolean();
		if (!open) {
			UIHandler.alertMessage(text);
			return;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), text, 3) == UIHandler.ANSWER_YES) {
			processCountryBoss(true, null);
		}
	}

	/** Leaves the activity: request MSG_BOSS_QUIT (empty), ACTION reply; the screen closes. */
	public static void doCountryBossQuit() {
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Rời khỏi hoạt động BOSS quốc gia?", 3) != UIHandler.ANSWER_YES) {
			return;
		}
		if (MsgHandler.requestAction(new Message(MSG_BOSS_QUIT))) {
			UIHandler.closeUIByType(UI_COUNTRY_BOSS);
		}
	}

	/** Leaves the line of players waiting to fight: request MSG_BOSS_QUIT_FIGHT (empty), ACTION reply. */
	public static void doQuitFight() {
		if (MsgHandler.requestAction(new Message(MSG_BOSS_QUIT_FIGHT))) {
			processCountryBoss(false, null);
		}
	}

	/**
	 * The focused boss and what the player may do (area message sub type 53, answered through
	 * UIAction.doCountryBossEvent): fight its guard or the free boss (30201 / 30202), leave the
	 * line when waiting (30203).
	 */
	public static void doFightAsk(UIHandler parent, Boss boss) {
		if (boss == null) {
			UIHandler.alertMessage("Hãy chọn BOSS!");
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append(Utilities.manageString("BOSS cấp %U, còn %U", new String[] { String.valueOf(boss.level),
				String.valueOf(boss.num) }));
		if (boss.isHasModel()) {
			buf.append("\n").append("Đang trấn giữ: ").append(boss.model.getName());
		}
		String res = boss.getSourceInfo();
		if (!Tool.isNullText(res)) {
			buf.append("\n").append(res.trim());
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		if (!boss.isOver()) {
			if (boss.isHasModel()) {
				Tool.addChoiceMenu(labels, "Khiêu chiến", values, 30201);
			} else {
				Tool.addChoiceMenu(labels, "Đánh BOSS", values, 30202);
			}
		}
		CountryBoss cb = parent == null || parent.getUIObject() == null ? null : parent.getUIObject().getCountryBoss();
		if (cb != null && cb.isWaiting) {
			Tool.addChoiceMenu(labels, "Rời hàng chờ", values, 30203);
		}
		labels.addElement(GameText.getText(4));
		values.addElement(null);
		UIHandler.createAreaMessageWin(buf.toString(), Tool.getStringArrayByVector(labels), values,
				UIAction.getUIActionInstance(), (byte) 53, parent);
	}

	/** Fights a boss (or its guard). */
	public static boolean doFight(CountryBoss cb, Boss boss) {
		if (cb == null || boss == null) {
			return false;
		}
		if (boss.isOver()) {
			UIHandler.alertMessage("BOSS này đã bị hạ!");
			return false;
		}
		Message msg = new Message(MSG_BOSS_FIGHT);
		msg.putByte(boss.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		byte mode = msg.getByte();
		if (mode == 1) {
			UIHandler.closeAllUI();
			Battle.startBattle(msg);
			return true;
		}
		cb.isWaiting = true;
		UIHandler.alertMessage(msg.getString());
		UIHandler ui = UIHandler.getUIByType(UI_COUNTRY_BOSS);
		if (ui != null) {
			UIHandler.updateCountryBossUI(ui);
		}
		return true;
	}
}
