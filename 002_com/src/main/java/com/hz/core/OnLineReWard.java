/*
 * Tracks the online-time reward countdown. The server sends the remaining milliseconds, which are
 * stored in time as an absolute deadline (remaining plus the current clock). A single shared
 * instance, onLineReWardInit, and the isShowIcon flag are updated by pushes and by doGetReward.
 * After each change the UI of type 162 is pointed at the instance and redrawn, and the world icon
 * is refreshed. getTime and doShowPrompt compare the deadline with the current clock.
 */
package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/*网游在线领取*/
public class OnLineReWard {
	
	public static OnLineReWard onLineReWardInit;
	
	public static boolean isShowIcon  = false;
	
	public long time;
	public Item item;
	
	/**
	 * Zero parts are omitted and the parts are not separated. For example, 3,725,000 ms left gives
	 * hour 1, minute 125,000/60,000 = 2 and second 5. Once the deadline has passed, the result is
	 * "".
	 */
	public String getTime() {
		String timeString = "";
		long time = this.time -System.currentTimeMillis();
		if (time > 0) {
			int hour = (int) (time / 3600000L);
			if (hour > 0) {
				timeString += Utilities.manageString("%U giờ", hour + "");
			}
			int minute = (int) ((time - hour * 3600000L) / 60000L);
			if (minute > 0) {
				timeString += Utilities.manageString("%U phút", minute + "");
			}
			int second = (int) ((time - hour * 3600000L - minute * 60000L) / 1000L);
			if (second > 0) {
				timeString += Utilities.manageString("%U s", second + "");
			}
		}
		return timeString;
	}

	/**
	 * When the flag turns off, any open reward UI is closed before the world icon is refreshed.
	 */
	public static void doPushChange(Message msg){
		isShowIcon = msg.getBoolean();
		if(!isShowIcon){
			UIHandler uiHandler = UIHandler.getUIByType(162);
			if (uiHandler != null) {
				uiHandler.close();
			}
		}
		UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
	}

	//在线领取信息
	public static void doPushOnLineReWardInfo(Message msg){
		doPushOnLineReWardInfoNative(msg);
		//通知货币变化
		CurrencyRewardUI.syncWallet(msg);
	}

	public static void doPushOnLineReWardInfoNative(Message msg){
		
		if(msg != null){
				isShowIcon = msg.getBoolean();
			if(!isShowIcon){
				UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			}else{
				// The instance is reused so that UI objects already holding it see the new values.
				if(onLineReWardInit == null){
					onLineReWardInit = new OnLineReWard();
				}
				onLineReWardInit.time = msg.getLong() + System.currentTimeMillis();
				// When this flag is false, the previously parsed item is kept.
				boolean isT = msg.getBoolean();
				if(isT){
					try {
						onLineReWardInit.item  = new Item();
						// Quantity is read before the attribute block here.
						onLineReWardInit.item .quantity = (short)msg.getInt();
						Item.fromBytesAtts2(onLineReWardInit.item ,msg);
						onLineReWardInit.item .durability = onLineReWardInit.item .durMax;
					} catch (Exception e) {}
				}
				UIHandler uiHandler = UIHandler.getUIByType(162);
				if (uiHandler != null) {
					UIObject uiObject = uiHandler.getUIObject();
					if (uiObject != null) {
						uiObject.object = onLineReWardInit;
						UIHandler.updateDatatoOnLineRewardUI(uiHandler);
					}
				}
				UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			}
		}
	}
	
	
	public void doUpdateTime(){
		UIHandler uiHandler = UIHandler.getUIByType(162);
		if (uiHandler != null) {
			UIObject uiObject = uiHandler.getUIObject();
			if (uiObject != null) {
				uiObject.object = this;
				UIHandler.updateDatatoOnLineRewardUI(uiHandler);
			}
		}
		if(time -System.currentTimeMillis() <= 0){
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
		}
	}
	//是否时间以到，可以显示提示了
	public boolean doShowPrompt(){
		boolean isPrompt = false;
		// True only while the icon is enabled and the deadline has been reached.
		if(isShowIcon && time -System.currentTimeMillis() <= 0 ){
			isPrompt = true;
		}
		return isPrompt;		
	}
	
	/**
	 * A negative type carries an error text. Type 1 carries only a new countdown. Any other type
	 * grants items and then reports whether another reward follows.
	 */
	public void doGetReward(){
		Message msg = new Message(11109);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte type =msg.getByte();
				if(type < 0){
					CurrencyRewardUI.showClaimMessage(msg.getString());
				}else{
					String s = "";
					if(type == 1){
						time = msg.getLong() + System.currentTimeMillis();
						s = msg.getString();
					}else{
						try {
							s = "Nhận được: " + MsgHandler.processAddItemMsg(msg, 2);
						} catch (Exception e) {}
						// A positive value means another reward follows, with its own countdown
						// and optional item; otherwise the reward chain has ended, so the icon is
						// hidden and the UI is closed.
						if(msg.getInt() > 0){
							time = msg.getLong() + System.currentTimeMillis();
							boolean isT = msg.getBoolean();
							if(isT){
								try {
									// The existing Item is reused and overwritten when one is
									// already present.
									if(item == null){
										item = new Item();
									}
									item .quantity = (short)msg.getInt();
									Item.fromBytesAtts2(item ,msg);
									item .durability = item.durMax;
								} catch (Exception e) {}
							}
						}else{
							isShowIcon = false;
							UIHandler n = UIHandler.getUIByType(162);
							if (n != null) {
								n.close();
							}
						}
					}
					UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
					// For type 1, s is the time left.
					CurrencyRewardUI.showClaimMessage(s);
					UIHandler uiHandler = UIHandler.getUIByType(162);
					if (uiHandler != null) {
						UIObject uiObject = uiHandler.getUIObject();
						if (uiObject != null) {
							uiObject.object = this;
							UIHandler.updateDatatoOnLineRewardUI(uiHandler);
						}
					}
				}
			}
		}
	}
	
}
