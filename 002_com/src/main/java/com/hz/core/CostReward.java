/*
 * Holds one spend-rebate reward entry and, in a separate instance, the whole list that the server
 * sends. getCostRewardLists requests the list over a blocking message exchange and decodes totals,
 * period, entries and a byte array of types. It then either refreshes the open UI of type 184 or
 * creates a new one. doGetReward runs on the list instance: it warns when several entries share
 * the selected entry's rewardtypeid, checks the safe lock, sends the claim and applies currency
 * rewards to the player.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * 消费返利奖励实体类
 */
public class CostReward {
    public int id;
    public byte needmoneytype;
    public int needmoney;
    public int rewardtype;
    public int count;
    public Item rewarItem;
    public int rewardtypeid;
    public int totalmoney1;
    public int totalmoney2;
    public int totalmoney3;
    public String starttime;
    public String endtime;
	public byte[] typearray;

	public static final byte COSTREWARD_STATUS_0 = 0;
	public static final byte COSTREWARD_STATUS_1 = 1;
	public static final byte COSTREWARD_STATUS_2 = 2;

	/**
	 * Static gate: while false, getCostRewardLists returns before any request is sent.
	 */
	public static boolean isCostRewardOPen;
	
    public byte status;

	/**
	 * Filled only on the list instance built by getCostRewardLists; entries decoded inside it
	 * leave this null.
	 */
	public Vector vCostReward;

	/**
	 * 获得消费返利列表
	 */
	public static void getCostRewardLists() {
		if (!isCostRewardOPen) {
			return;
		}

		// 184: cost reward UI type, 11150: cost reward list request
		UIHandler handler = UIHandler.getUIByType(184);
		Message msg = new Message(11150);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		
		byte result = msg.getByte();
		if (result < 0) {
			if(handler != null) {
				handler.close();
			}
			UIHandler.alertMessage(msg.getString());
			return;
		}

		CostReward entity = new CostReward();
		entity.vCostReward = new Vector();
		entity.totalmoney1 = msg.getInt();
		entity.totalmoney2 = msg.getInt();
		entity.totalmoney3 = msg.getInt();
		entity.starttime = msg.getString();
		entity.endtime = msg.getString();

		// Entry count is a single signed byte, and each entry's fields must be read in exactly
		// this order to keep the stream aligned.
		byte len = msg.getByte();
		CostReward temp;
		Item newItem;
		for (int i = 0; i < len; i++) {
			temp = new CostReward();

			temp.id = msg.getInt();
			temp.needmoneytype = msg.getByte();
			temp.needmoney = msg.getInt();
			temp.rewardtype = msg.getInt();

			// Item attributes are present in the stream only when rewardtype is positive;
			// rewarItem is assigned before decoding, and durability is then set to its maximum.
			if (temp.rewardtype > 0) {
				try {
					newItem = new Item();
					temp.rewarItem = newItem;
					Item.fromBytesAtts2(newItem, msg);
					newItem.durability = newItem.durMax;
				} catch (Exception e) {
				}
			}

			temp.count = msg.getInt();
			temp.rewardtypeid = msg.getInt();
			temp.status = msg.getByte();

			// Quantity is set here because count is read after the item block; it is narrowed to
			// short.
			if (temp.rewardtype > 0 && temp.rewarItem != null) {
				temp.rewarItem.quantity = (short) temp.count;
			}

			entity.vCostReward.addElement(temp);
		}
		
		len = msg.getByte();
		entity.typearray = new byte[len];
		for(int i=0; i<len; ++i)
		{
			entity.typearray[i] = msg.getByte();
		}

		if (handler != null) {
			UIObject obj = handler.getUIObject();
			if (obj != null) {
				obj.setCostReward(entity);
				UIHandler.updateDataToCostReward(handler);
			}
		} else {
			// 创建UI
			UIHandler.createCostRewardUI(entity);
		}
	}
	
	
	/**
	 * 领取消费返利
	 */
	public boolean doGetReward(CostReward selEntity) {
		String temp = "";
		int sameCount = 0;
		CostReward tempEntity;
		// Collects 1-based positions of entries sharing the selected rewardtypeid. For example,
		// matches at indexes 0 and 2 give "1、3" with sameCount 2, which triggers the confirmation
		// dialog. The selected entry counts itself if it is in the list.
		for (int i = 0; i < vCostReward.size(); ++i) {
			tempEntity = (CostReward) vCostReward.elementAt(i);
			if (tempEntity == null) {
				continue;
			}

			// 是否是相同的
			if (selEntity.rewardtypeid == tempEntity.rewardtypeid) {
				++sameCount;
				if (Tool.isNullText(temp)) {
					temp = i + 1 + "";
				} else {
					temp += ("、" + (i + 1));
				}
			}
		}
		
		if (sameCount >= 2) {
			String str = Utilities.manageString(
					"Th\u01b0\u1edfng m\u00e3 code %U kh\u00f4ng th\u1ec3 nh\u1eadn c\u00f9ng l\u00fac trong H\u0110, ch\u1ec9 \u0111\u01b0\u1ee3c nh\u1eadn 1, nh\u1eadn th\u01b0\u1edfng?",
					temp);
			int result = UIHandler.waitForTwiceSureUI(
					GameText.getText(15),
					str, 3);
			// 10: confirmed
			if (result != 10) {
				return false;
			}
		}
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return false;
		}

		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		
		// 11151: get cost reward request
		Message msg = new Message(11151);
		msg.putInt(selEntity.id);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		
		byte result = msg.getByte();
		if (result < 0) {
			UIHandler.alertMessage(msg.getString());
			return false;
		}
		
		String itemStr = "";
		// A positive type means an item reward described by the remaining message. The values -1,
		// -2 and -3 add count to money1, money2 and money3. Other values still consume count but
		// leave itemStr empty.
		int resultType = msg.getInt();
		if(resultType > 0){
			String itemMsg = MsgHandler.processAddItemMsg(msg, 2);
			itemStr += itemMsg;
		}else{
			int count = msg.getInt();
			if(-1 == resultType){
				itemStr += "KNB" + count;
				player.money1 += count;
			}else if(-2 == resultType){
				itemStr += "L\u00e1" + count;
				player.money2 += count;
			}else if(-3 == resultType){
				itemStr += "B\u1ea1c" + count;
				player.money3 += count;
			}
		}

		String str = Utilities.manageString("Nh\u1eadn \u0111\u01b0\u1ee3c: \n%U", itemStr);
		UIHandler.alertMessage(str);

		return true;
	}

	
	/**
	 * True only when id occurs in typearray; a null or empty array yields false.
	 */
	public boolean getFromTypeArrayIsCanGet(byte id)
	{
		boolean result = false;
		if (typearray != null) {
			if (typearray.length > 0) {
				for (int i = 0; i < typearray.length; i++) {
					if (typearray[i] == id) {
						return true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据索引获得实体对象
	 */
	public CostReward getVCostRewardByIndex(int index) {
		// Returns null for a missing or empty list, or an index rejected by the bounds check,
		// instead of throwing.
		if (vCostReward == null || vCostReward.size() < 1) {
			return null;
		}

		if (Tool.isArrayIndexOutOfBounds(index, vCostReward)) {
			return null;
		}

		return (CostReward) vCostReward.elementAt(index);
	}
	
}
