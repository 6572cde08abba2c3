/*
 * Builds and fills the wedding-blessing list screen and sends a blessing to a chosen player.
 * createWishListUI loads layout 223 and uses the child count of window 22301 as the page size.
 * doMarryWishListMsg fetches one page of id and name records. updateDataToMarryWishListUI writes a
 * page into the child containers of window 22301. An event of type 22304 passes a MarryWish to
 * doWishbMsg, which sends request 13556 with that player's id.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWindow;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class MarryWish {
	public int id;//玩家ID
	public String name;//玩家名字
	
	/**
	 * 创建结婚祝福列表界面
	 */
	public static void createWishListUI(){
		UIHandler ui = UIHandler.createUIFromXML(223);
		UIObject uiObj = UIObject.getUIObj(ui);
		ui.setDefaultListener();
		ui.show();
		// The page data is requested and the UI is registered with addUI only when window 22301 is
		// present.
		GWindow wnd = ui.getGWindowByEventType(22301);
		if(wnd != null){
			uiObj.setPageDisplayNum(wnd.getChildNum());
			uiObj.getPageData();
			UIHandler.addUI(ui);
		}
	}
	
	/**
	 * 结婚祝福列表响应事件
	 * @param eventType
	 * @param wish
	 */
	public static void doEventMarrayWishList(int eventType,MarryWish wish){
		switch (eventType) {
			case 22304:{
				MarryWish.doWishbMsg(wish);
			}
			break;
		}
	}
	
	/**
	 * Returns null when the request fails or no reply arrives. Otherwise it returns a two-element
	 * array: a Vector of MarryWish at index 0 and an Integer holding the remaining-record short at
	 * index 1. For example, a reply with short 5 and byte 2 gives two wishes and Integer 5.
	 */
	public static Object[] doMarryWishListMsg(int startRec,int requestRecordNum){
		Object[] rtn = null;
		Message msg = MsgHandler.createMarryWishList(startRec, requestRecordNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null){
				short recordNum = msg.getShort();//剩余记录量
				byte num = msg.getByte();//本次返回的记录数
				Vector vector  = new Vector();
				// num is a signed byte, so a negative count yields an empty Vector.
				for(int i = 0; i < num; i++){
					MarryWish wish = new MarryWish();
					wish.id = msg.getInt();
					wish.name = msg.getString();
					vector.addElement(wish);
				}
				rtn = new Object[2];
				rtn[0] = vector;
				rtn[1] = new Integer(recordNum);
			}
		}
		return rtn;
	}
	
	/**
	 * 发送我要祝福消息
	 * @param wish
	 * @return boolean
	 */
	public static boolean doWishbMsg(MarryWish wish) {
		boolean rtn = false;
		// Every UI is closed before the request is sent, whatever its outcome. The method returns
		// true only when a reply arrived, and it shows the reply's text either way.
		UIHandler.closeAllUI();
		Message msg = new Message(13556);
		msg.putInt(wish.id);
		if(MsgHandler.waitForRequest(msg)){
			msg = MsgHandler.getReceiveMsg();
			if(msg != null){
				UIHandler.alertMessage(msg.getString());
				rtn = true;
			}
		}
		return rtn;
	}
	
	
	/**
	 * 更新结婚祝福列表数据到ui
	 * @param ui
	 * @param vector
	 */
	public static void updateDataToMarryWishListUI(UIHandler ui,Vector vector){		
		try {
			if(ui == null) return;
			GWindow wnd = ui.getGWindowByEventType(22301);
			if (wnd == null) {
				return;
			}
			if(wnd.focusWidget == null)
				wnd.setFirstFocus();
			// The loop walks the window's slots, not the Vector. Slots beyond the data get a null
			// wish, an empty name and a hidden button, so entries from a previous page are
			// cleared. For example, 4 slots with 2 wishes clear slots 2 and 3.
			for (int i = 0; i < wnd.getChildNum(); i++) {
				MarryWish wish = null;
				if(!Tool.isArrayIndexOutOfBounds(i, vector)){
					wish = (MarryWish)vector.elementAt(i);
				}
				// Each child is cast to GContainer; any exception ends the loop through the catch
				// below and leaves the later slots unchanged.
				GContainer container = (GContainer)wnd.getJavaChild(i);
				container.setObj(wish);
				GLabel label = (GLabel)container.getJavaChildByEvent(22303);
				if(label != null){
					String name = "";
					if(wish != null){
						name = wish.name;
					}
					label.setText(name);
				}
				
				GLabel btnLabel = (GLabel)container.getJavaChildByEvent(22304);
				if(btnLabel != null){
					btnLabel.setShow(wish!= null? true:false);
				}
			}
		} catch (Exception e) {
			//忽略界面更新过程中的异常
		}
	}
	
}
