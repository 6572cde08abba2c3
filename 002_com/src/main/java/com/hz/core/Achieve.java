package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/** 成就 One achievement (a row of the achievement lists), and also the state of the achievement screens. */
public class Achieve {

	public static final int MSG_ACHIEVE_MANAGE = 23101;
	public static final int MSG_ACHIEVE_LIST = 23102;
	public static final int MSG_ACHIEVE_GAIN_REWARD = 23103;
	public static final int MSG_ACHIEVE_TITLE_LIST = 23104;
	public static final int MSG_ACHIEVE_USE_TITLE = 23105;
	public static final int MSG_ACHIEVE_SEE = 23106;
	public static final int MSG_PAY_ACHIEVE_LIST = 23107;

	public static final byte STATUS_CAN_GAIN = 1;
	public static final byte STATUS_DONE = 2;

	/** 成就列表界面事件：查看详细 */
	public static final int EVENT_LIST_DETAIL = 9202;
	/** 成就列表界面事件：查看奖励 */
	public static final int EVENT_LIST_REWARD = 9203;
	/** 成就列表界面事件：领取奖励 */
	public static final int EVENT_LIST_GAIN = 9204;

	/** The choice menu sub type of the title list (UIAction sends the choice to doAchieveUseTitleMsg). */
	public static final short MENU_TITLE = 21;
	/** The popup sub type of a pay achievement (UIAction routes its buttons back here). */
	public static final byte POPUP_PAY_ACHIEVE = 51;

	public int id;
	public byte category;
	private String name = "";
	private String simpleDesc = "";
	public String desc = "";
	public short point;
	public byte status;
	public int progress;
	public int target;
	public String finishTime = "";
	public String titleName = "";
	public Item[] rewardItems;

	private String nowTitle = "";
	public int totalPoint;
	public int[] bigTypes = new int[0];
	public String[] bigTypeNames = new String[0];
	public short[] bigTypeDone = new short[0];
	public short[] bigTypeTotal = new short[0];
	private int bigType;
	private byte checkType = 1;
	/** The comparison notice is shown only on the first look at another player's list. */
	public boolean isOtherAchieveFirstRequest = true;
	/** Whose achievements the see screen shows (0: the local player). */
	public int targetId;
	public String targetName = "";
	/** Money the player has charged, for the pay achievements. */
	public static int payChargeMoney;

	public String getName() {
		return name;
	}

	public String getSimpleDesc() {
		return simpleDesc;
	}

	public String getNowTitle() {
		return nowTitle;
	}

	public void setNowTitle(String title) {
		nowTitle = title == null ? "" : title;
	}

	public void setBigType(Integer type) {
		if (type != null) {
			bigType = type.intValue();
		}
	}

	public byte getCheckType() {
		return checkType;
	}

	public void setCheckType(byte type) {
		checkType = type;
	}

	public boolean isCanGain() {
		return status == STATUS_CAN_GAIN;
	}

	/** Name of the category bigType, "" when the manage data has no such category. */
	public String getBigTypeName() {
		for (int i = 0; i < bigTypes.length; i++) {
			if (bigTypes[i] == bigType) {
				return bigTypeNames[i];
			}
		}
		return "";
	}

	public String getStatusText() {
		if (status == STATUS_CAN_GAIN) {
			return "Có thể nhận";
		} else if (status == STATUS_DONE) {
			return "Đã đạt";
		}
		return "Chưa đạt";
	}

	/** The text of a reward's state as the reward lists keep it (Vitality, ChargeActivity, ActorLoginReward). */
	public static String getRewardStatusText(byte status) {
		if (status == STATUS_CAN_GAIN) {
			return "Có thể nhận";
		} else if (status == STATUS_DONE) {
			return "Đã nhận";
		}
		return "Chưa đạt";
	}

	public String getProgressText() {
		return progress + "/" + target;
	}

	/** Full text of one achievement: name, description, progress, points, title and reward. */
	public String getDetailInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(PowerString.makeColorString(name, 0xFFFF00)).append("\n");
		sb.append(Tool.isNullText(desc) ? simpleDesc : desc).append("\n");
		sb.append("Tiến độ: ").append(getProgressText()).append("  ").append(getStatusText()).append("\n");
		if (point > 0) {
			sb.append("Điểm thành tựu: ").append(point).append("\n");
		}
		if (!Tool.isNullText(titleName)) {
			sb.append("Danh hiệu: ").append(titleName).append("\n");
		}
		if (!Tool.isNullText(finishTime)) {
			sb.append("Hoàn thành: ").append(finishTime).append("\n");
		}
		if (hasRewardItem()) {
			sb.append("Phần thưởng:\n").append(Item.getRewardItemListDesc(rewardItems));
		}
		return sb.toString();
	}

	public boolean hasRewardItem() {
		return rewardItems != null && rewardItems.length > 0;
	}

	/** One reward item as the reward lists send it: int quantity, then the item's definition part. */
	public static Item readRewardItem(Message msg) {
		Item item = new Item();
		item.quantity = (short) msg.getInt();
		try {
			Item.fromBytesAtts2(item, msg);
		} catch (Exception e) {
		}
		item.durability = item.durMax;
		return item;
	}

	public static String getRewardText(String text, String items) {
		StringBuffer sb = new StringBuffer(text);
		if (!Tool.isNullText(items)) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(Utilities.manageString("Nhận được: %U", items));
		}
		return sb.toString();
	}

	/** byte n, then n reward items (readRewardItem). */
	public static Item[] readRewardItems(Message msg) {
		int n = msg.getByte();
		if (n < 0) {
			n = 0;
		}
		Item[] items = new Item[n];
		for (int i = 0; i < n; i++) {
			items[i] = readRewardItem(msg);
		}
		return items;
	}

	/** One achievement row. */
	public static Achieve fromBytes(Message msg) {
		Achieve a = new Achieve();
		a.id = msg.getInt();
		a.category = msg.getByte();
		a.name = msg.getString();
		a.simpleDesc = msg.getString();
		a.desc = msg.getString();
		a.point = msg.getShort();
		a.status = msg.getByte();
		a.progress = msg.getInt();
		a.target = msg.getInt();
		a.finishTime = msg.getString();
		a.titleName = msg.getString();
		a.rewardItems = readRewardItems(msg);
		return a;
	}

	/** 成就管理信息: the current title, total points and the categories with their counts. */
	public static boolean doAchieveManageMsg(Achieve achieve) {
		if (achieve == null) {
			return false;
		}
		Message msg = MsgHandler.requestData(new Message(MSG_ACHIEVE_MANAGE));
		if (msg == null) {
			return false;
		}
		achieve.setNowTitle(msg.getString());
		achieve.totalPoint = msg.getInt();
		int n = msg.getByte();
		if (n < 0) {
			n = 0;
		}
		achieve.bigTypes = new int[n];
		achieve.bigTypeNames = new String[n];
		achieve.bigTypeDone = new short[n];
		achieve.bigTypeTotal = new short[n];
		for (int i = 0; i < n; i++) {
			achieve.bigTypes[i] = msg.getInt();
			achieve.bigTypeNames[i] = msg.getString();
			achieve.bigTypeDone[i] = msg.getShort();
			achieve.bigTypeTotal[i] = msg.getShort();
		}
		return true;
	}

	/** One page of the local player's achievements of the category achieve.bigType. */
	public static Object[] doAchieveListMsg(Achieve achieve, int start, int num) {
		Message msg = new Message(MSG_ACHIEVE_LIST);
		msg.putInt(achieve == null ? 0 : achieve.bigType);
		msg.putInt(start);
		msg.putByte((byte) num);
		return readPage(MsgHandler.requestData(msg));
	}

	/** One page of the achievements on the see screen. */
	public static Object[] doSeeAchieveListMsg(Achieve achieve, int start, int num) {
		if (achieve == null) {
			return null;
		}
		Message msg = new Message(MSG_ACHIEVE_SEE);
		msg.putInt(achieve.targetId);
		msg.putByte(achieve.checkType);
		msg.putInt(start);
		msg.putByte((byte) num);
		return readPage(MsgHandler.requestData(msg));
	}

	private static Object[] readPage(Message msg) {
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return new Object[] { list, new Integer(total) };
	}

	/** The pay (charge) achievements; payChargeMoney gets the money charged so far. */
	public static Vector doPayAchieveListMsg() {
		Message msg = MsgHandler.requestData(new Message(MSG_PAY_ACHIEVE_LIST));
		if (msg == null) {
			return null;
		}
		payChargeMoney = msg.getInt();
		int n = msg.getByte();
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return list;
	}

	/** 领取成就奖励. */
	public static boolean doAchieveGainRewardMsg(int achieveId, int category) {
		Message msg = new Message(MSG_ACHIEVE_GAIN_REWARD);
		msg.putInt(achieveId);
		msg.putByte((byte) category);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		Player player = GameWorld.myPlayer;
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		if (player != null) {
			player.money1 = money1;
			player.money2 = money2;
			player.money3 = money3;
		}
		String items = MsgHandler.processAddItemMsg(msg, 2);
		UIHandler.alertMessage(getRewardText(text, items));
		return true;
	}

	/** Events of the achievement list screen on the focused achievement. */
	public static void doEventAchieveList(int eventType, Achieve focus, UIHandler uiHandler) {
		if (focus == null || uiHandler == null) {
			return;
		}
		switch (eventType) {
		case EVENT_LIST_DETAIL:
			UIHandler.alertMessage(focus.getName(), focus.getDetailInfo(), 20, true);
			break;
		case EVENT_LIST_REWARD:
			if (focus.hasRewardItem()) {
				UIHandler.alertMessage(focus.getName(), Item.getRewardItemListDesc(focus.rewardItems), 20, true);
			} else {
				UIHandler.alertMessage("Thành tựu này không có phần thưởng vật phẩm.");
			}
			break;
		case EVENT_LIST_GAIN:
			if (!focus.isCanGain()) {
				UIHandler.alertMessage(focus.status == STATUS_DONE ? "Đã nhận thưởng rồi!" : "Chưa đạt thành tựu này!");
				break;
			}
			if (doAchieveGainRewardMsg(focus.id, focus.category)) {
				focus.status = STATUS_DONE;
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					// the manage screen is asked again when the list closes
					uiObj.intValue2 = 1;
					uiObj.doRequestPageUpdate();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the title list (choice menu sub type 21, rows Object[]{Integer titleId, String name},
	 * first row -1 = no title); the choice comes back to doAchieveUseTitleMsg and the manage
	 * screen is told with layer action 114.
	 */
	public void doAchieveChangeTitle(UIHandler uiHandler) {
		Message msg = MsgHandler.requestData(new Message(MSG_ACHIEVE_TITLE_LIST));
		if (msg == null) {
			return;
		}
		int n = msg.getByte();
		Vector labels = new Vector();
		Vector choices = new Vector();
		labels.addElement("Không dùng danh hiệu");
		choices.addElement(new Object[] { new Integer(-1), "" });
		for (int i = 0; i < n; i++) {
			short titleId = msg.getShort();
			String title = msg.getString();
			labels.addElement(title);
			choices.addElement(new Object[] { new Integer(titleId), title });
		}
		String[] menu = Tool.getStringArrayByVector(labels);
		UIHandler.createChoiceMenu(menu, choices, Utilities.getMenuWidth(menu) + 20, UIAction.getUIActionInstance(),
				MENU_TITLE, uiHandler);
	}

	/** Uses the title chosen in the title menu (data[0] Integer title id, -1 none). */
	public static boolean doAchieveUseTitleMsg(Object[] data) {
		if (data == null || data.length < 1 || !(data[0] instanceof Integer)) {
			return false;
		}
		Message msg = new Message(MSG_ACHIEVE_USE_TITLE);
		msg.putShort(((Integer) data[0]).shortValue());
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		String text = msg.getString();
		Player player = GameWorld.myPlayer;
		String title = msg.getString();
		short power1 = msg.getShort();
		short value1 = msg.getShort();
		short power2 = msg.getShort();
		short value2 = msg.getShort();
		if (player != null) {
			player.title = title;
			player.titlePower1 = power1;
			player.titlePowerValue1 = value1;
			player.titlePower2 = power2;
			player.titlePowerValue2 = value2;
		}
		if (!Tool.isNullText(text)) {
			UIHandler.alertMessage(text);
		}
		return true;
	}

	/** A pay achievement of the pay achievement screen. */
	public void doSeePayAchieveItem(UIHandler uiHandler, boolean showReward) {
		if (!showReward) {
			Vector buttons = new Vector();
			buttons.addElement("Nạp thẻ ");
			if (hasRewardItem()) {
				buttons.addElement(GameText.getText(67));
			}
			buttons.addElement(GameText.getText(185));
			buttons.addElement(GameText.getText(4));
			StringBuffer sb = new StringBuffer(getDetailInfo());
			sb.append("\nĐã nạp: ").append(payChargeMoney);
			UIHandler.createAreaMessageWin(sb.toString(), Tool.getStringArrayByVector(buttons), this,
					UIAction.getUIActionInstance(), POPUP_PAY_ACHIEVE, uiHandler);
			return;
		}
		if (isCanGain()) {
			String ask = Utilities.manageString("Nhận thưởng thành tựu %U?", name);
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), ask, 3) != 10) {
				return;
			}
			if (doAchieveGainRewardMsg(id, category)) {
				status = STATUS_DONE;
				UIObject uiObj = uiHandler == null ? null : uiHandler.getUIObject();
				if (uiObj != null) {
					uiObj.doRequestPageUpdate();
				}
			}
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(getStatusText()).append("  ").append(getProgressText()).append("\n");
			if (hasRewardItem()) {
				sb.append(Item.getRewardItemListDesc(rewardItems));
			}
			UIHandler.alertMessage(name, sb.toString(), 20, true);
		}
	}

	/**
	 * Lists the reward items of a pay achievement in a popup (sub type 13: focusing an item shows
	 * its description).
	 */
	public static void doSeePayAchieveItemSelect(UIHandler parent, Achieve achieve) {
		if (achieve == null || !achieve.hasRewardItem()) {
			UIHandler.alertMessage("Không có vật phẩm.");
			return;
		}
		Vector rows = new Vector();
		Vector names = new Vector();
		for (int i = 0; i < achieve.rewardItems.length; i++) {
			Item item = achieve.rewardItems[i];
			if (item != null) {
				rows.addElement(item);
				names.addElement(item.quantity > 1 ? item.name + " x" + item.quantity : item.name);
			}
		}
		Item first = (Item) rows.elementAt(0);
		String text = first.getNameInfo() + "\n" + first.getDesc(null);
		UIHandler.createAreaMessageWin(text, Tool.getStringArrayByVector(names), rows,
				UIAction.getUIActionInstance(), (byte) 13, parent);
	}
}
