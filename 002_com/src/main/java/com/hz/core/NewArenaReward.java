/*
 * Fetches the arena score-reward tiers from the server and lets the player claim one tier. The
 * same class serves as both the list holder and each entry. checkScoreReward builds a holder whose
 * allList contains one instance per tier and passes it to the UI; getNewArenaReward later picks an
 * entry by position, and that entry's doGetScoreReward sends its rwId to claim it. Message fields
 * are read in sequence, so every read must follow the server's field order exactly.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class NewArenaReward {

	/**
	 * Values that rwState takes. Only STATUS_HAS_GET is ever set locally, after a claim
	 * succeeds.
	 */
	public static final byte	STATUS_CANNOT_GET	= 1;
	public static final byte	STATUS_HAS_GET		= 2;
	public static final byte	STATUS_CAN_GET		= 3;
	/**
	 * Filled only on the holder instance built by checkScoreReward; each element is a tier entry.
	 */
	public Vector				allList;
	public int					rwId;
	public int					rwTotalScore;
	public Item					item;

	/**
	 * Null unless the tier rewards at least one item; otherwise the three money fields carry the
	 * reward.
	 */
	public Vector				rwItemList;

	public short				rwMoney1;
	public short				rwMoney2;
	public short				rwMoney3;

	public byte					rwState;

	/**
	 * A negative status byte means an error string follows; otherwise a tier count byte follows,
	 * then for each tier: id, score, state, a has-reward flag and, if that flag is set, a type
	 * byte.
	 */
	public static void checkScoreReward(UIHandler uiHander) {
		Message msg = new Message(12529);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte byteStatus = msg.getByte();
				if (byteStatus >= 0) {
					NewArenaReward info = new NewArenaReward();
					info.allList = new Vector();
					int totalList = msg.getByte();
					for (int i = 0; i < totalList; i++) {
						NewArenaReward hostInfo = new NewArenaReward();
						hostInfo.rwId = msg.getInt();
						hostInfo.rwTotalScore = msg.getInt();
						hostInfo.rwState = msg.getByte();
						boolean isItem = msg.getBoolean();
						if (isItem) {
							// Any parse error is swallowed, and the tier is still added with
							// whatever fields were read before the error.
							try {
								int bTypeReward = msg.getByte();
								if (bTypeReward > 0) {
									int addItemNum = msg.getByte();
									if (addItemNum > 0) {
										// item rewards carry no money block
										hostInfo.rwItemList = new Vector();
										for (int k = 0; k < addItemNum; k++) {
											Item item2 = new Item();
											Item.fromBytesAtts2(item2, msg);
											// Quantity comes after the attribute block, the
											// reverse of the order used by OnLineReWard.
											item2.quantity = msg.getByte();
											// Durability is set to its maximum so the preview
											// shows a full item.
											item2.durability = item2.durMax;
											hostInfo.rwItemList.addElement(item2);
										}
									} else {
										hostInfo.rwMoney1 = msg.getShort();
										hostInfo.rwMoney2 = msg.getShort();
										hostInfo.rwMoney3 = msg.getShort();
									}
								}
							} catch (Exception exp) {}
						}
						info.allList.addElement(hostInfo);
					}

					UIHandler.createNewArenaRewardUI(info);
				} else {
					UIHandler.alertMessage(msg.getString());
				}
			}
		}

	}

	/**
	 * Claims this tier by sending rwId. The response mirrors the tier layout: status, reward type,
	 * item count, then either item data or three ints. The passed widget must be a GLinePanel.
	 */
	public void doGetScoreReward(UIHandler uiHandler, GWidget gui) {
		if (uiHandler != null && gui != null) {
			Message msg = new Message(12528);
			msg.putInt(rwId);
			String s = "";
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					Player head = GameWorld.myPlayer;
					if (head != null) {
						byte byteStatus = msg.getByte();
						if (byteStatus < 0) {
							UIHandler.alertMessage(msg.getString());
						} else {
							// Read only to move the cursor forward to the item count.
							byte bTypeReward = msg.getByte();
							byte addItemNum = msg.getByte();
							if (addItemNum > 0) {
								try {
									s = MsgHandler.processAddItemMsg(msg, 2);
									UIHandler.alertMessage("Nhận được: " + s);
									rwState = STATUS_HAS_GET;
								} catch (Exception exp) {}
							} else {
								int getMoney1 = msg.getInt();
								int getMoney2 = msg.getInt();
								int getMoney3 = msg.getInt();
								UIHandler.alertMessage(Utilities.manageString("Chúc mừng nhận: Vàng %U, Lá %U, Đồng %U",
										new String[] { PowerString.makeColorString(rwMoney1 + "", 0x00FF00),
												PowerString.makeColorString(rwMoney2 + "", 0x00FF00),
												PowerString.makeColorString(rwMoney3 + "", 0x00FF00) }));
								// The three ints replace the player's balances outright rather
								// than being added to them.
								head.money1 = getMoney1;
								head.money2 = getMoney2;
								head.money3 = getMoney3;
								rwState = STATUS_HAS_GET;
							}
							// After any successful claim, labels 17605 and 17606 are hidden and
							// 17612 is shown.
							GLabel label = (GLabel) ((GLinePanel) gui).getJavaChildByEvent(17605);
							if (label != null) {
								label.setShow(false);
							}
							label = (GLabel) ((GLinePanel) gui).getJavaChildByEvent(17612);
							if (label != null) {
								label.setShow(true);
							}
							label = (GLabel) ((GLinePanel) gui).getJavaChildByEvent(17606);
							if (label != null) {
								label.setShow(false);
							}

						}
					}
				}
			}

		}

	}

	/**
	 * Returns null when allList is null or empty, or when Tool.isArrayIndexOutOfBounds rejects
	 * posIn.
	 */
	public NewArenaReward getNewArenaReward(int posIn) {
		NewArenaReward newArenaReward;
		if (allList != null) {
			if (allList.size() < 1)
				return null;
			if (Tool.isArrayIndexOutOfBounds(posIn, allList)) {
				return null;
			}
			newArenaReward = (NewArenaReward) allList.elementAt(posIn);
		} else {
			newArenaReward = null;
		}
		return newArenaReward;
	}

}
