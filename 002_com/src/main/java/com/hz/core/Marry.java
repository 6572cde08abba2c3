/*
 * Buys a wedding invitation placement of the given type through two server requests. Request 13551
 * asks for the cost: a negative flag ends with the reply's text shown; otherwise the cost text
 * goes to a confirmation dialog. Any dialog result other than 20 leads to safe-lock verification
 * and a local balance check, then request 13552 performs the purchase.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

public class Marry {
	//投放类型为普通
	public static final byte WEDDING_CARD_TYPE_ORDINARY = 1;
	//投放类型为奢侈
	public static final byte WEDDING_CARD_TYPE_LUXURY =2;
	/**
	 * 请柬投放
	 * @param type 投放类型，1：普通 2：奢侈
	 */
	public static void doMarryInvitationCard(final byte type){
		final Player player = GameWorld.myPlayer;
		if(player != null){
			Message msg = new Message(13551);
			msg.putByte(type);
			if(MsgHandler.waitForRequest(msg)){
				msg = MsgHandler.getReceiveMsg();
				if(msg != null){
					byte isEnough = msg.getByte();
					if(isEnough < 0)
						UIHandler.alertMessage(msg.getString());
					else{
						int moneyType = msg.getInt();
						int money = msg.getInt();
						String msgStr = msg.getString();
						int temp = UIHandler.waitForTwiceSureUI(GameText.getText(15), msgStr, 3);
						if(temp != 20){
							if(SafeLock.doSafeLockVerify()){
								// moneyType 11, 12 or 13 selects which of the three
								// Model.checkEnoughMoney arguments carries the cost; a failed
								// check returns before 13552 is sent, and other codes skip the
								// check.
								switch (moneyType) {
								case 11:
									if(!Model.checkEnoughMoney(money, 0, 0)){
										return;
									}
									break;
								case 12:
									if(!Model.checkEnoughMoney(0, money, 0)){
										return;
									}
									break;
								case 13:
									if(!Model.checkEnoughMoney(0, 0, money)){
										return;
									}
									break;
								default:
									break;
								}
								msg = new Message(13552);
								msg.putByte(type);
								if(MsgHandler.waitForRequest(msg)){
									msg = MsgHandler.getReceiveMsg();
									if(msg != null){
										byte result = msg.getByte();
										UIHandler.alertMessage(msg.getString());
										// A non-negative result carries the player's three
										// balances in order, which replace the local money1 to
										// money3 values.
										if(result >= 0){
											player.money1 = msg.getInt();
											player.money2 = msg.getInt();
											player.money3 = msg.getInt();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
