/*
 * ShopItem is an Item that also carries prices in three currencies and several point currencies,
 * purchase limits and server ids; its static methods drive the system shop, the trade market
 * (listings and buy orders), player stalls and combine shops. Most actions follow one pattern:
 * build a request through MsgHandler, block on waitForRequest, read the reply from getReceiveMsg
 * in a fixed field order through the fromBytes* parsers, then change local state and show an
 * alert. They share GameWorld.myPlayer, GameWorld.shopID, GameWorld.shopList and isEnterAutoSell.
 * Many write actions first pass SafeLock.doSafeLockVerify and sometimes a confirmation dialog,
 * where a result of 20 abandons the action. The instance methods turn prices, limits and recipe
 * materials into display text.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MerchantSearch;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ShopItem extends Item {
	/**
	 * Both start at -1, which getDesc treats as "not shown"; only values of 0 or more print a
	 * limit or stock line.
	 */
	public short maxBuy = -1, allCount = -1;
	public int money1;
	public int money2;
	public int money3;
	public long goodId;
	public long uid;
	public int honor;
	/**
	 * For the player's own buy orders the parser adds this count into quantity, and
	 * doGoodsPurchaseGetMsg subtracts it again once those units are collected.
	 */
	public short goodPurchaseCount;
	public byte hotTypeOrNewItem;
	/**
	 * Recipe materials filled by getCombinList; each entry's quantity is the amount needed per
	 * crafted unit, which getCombinDesc multiplies by the craft count.
	 */
	public Vector extraList;
	public byte enchantType;
	public int enchantNeed;
	/**
	 * Set to true only by fromBytesShopItem, and it switches getTimeStr to formatting ownTime as
	 * minutes.
	 */
	boolean isSystemShopItem;

	public byte combintype;
	public int combinItemID;
	/**
	 * Set to true when openItemShop opens a shop; nothing in this class resets it.
	 */
	public static boolean isEnterAutoSell = false;
	public int arenaPoint;
	/**
	 * openCombinShop fills this from price for points shops, and getPrice, getMoneyIconIndex and
	 * getMoneyType fall back to it after the three currencies.
	 */
	public int integral;
	public int skyarenaPoint; // 封神点钱币

	/**
	 * Adds one colored line for each positive amount; when at least one exists it appends the
	 * confirmation prompt to sb with the lines in place of %U and returns true. For (0, 50, 0) it
	 * writes a single "Lá50" line and returns true; for (0, 0, 0) sb is left untouched and it
	 * returns false.
	 */
	public static boolean checkTwiceMoney(int money_1, int money_2,int money_3, StringBuffer sb) {
		boolean isTwiceSure = false;
		String moneyStr = "";
		if (money_1 > 0) {
			moneyStr += PowerString.makeColorString("KNB" + money_1, 0xffff00) + "\n";
		}
		if (money_2 > 0) {
			moneyStr += PowerString.makeColorString("Lá" + money_2, 0x9ACAFF)+ "\n";
		}
		if (money_3 > 0) {
			moneyStr += PowerString.makeColorString("Bạc" + money_3, 0xC45712) + "\n";
		}
		if (!Tool.isNullText(moneyStr)) {
			isTwiceSure = true;
			sb.append(Utilities.manageString("Mua vật phẩm này cần \n%U đồng ý mua không? ",moneyStr));
		}
		return isTwiceSure;
	}

	/**
	 * Dispatches a menu button for an item, mostly to the message methods below, and returns true
	 * whatever the chosen action did, so callers cannot tell success from failure.
	 */
	public static boolean doGoodMenuButton(UIHandler handler, Item it, int buttonID) {
		UIObject uiOb = handler.getUIObject();
		switch (buttonID) {
		case 902:
		case 903: {
			UIAction.doMenuButton(handler, buttonID, null);
			break;
		}
		case 11092: {
			if (it != null) {
				GameForm.createGoodsHandSellForm(it.quantity).setUI(handler).setItem(it);
			}
			break;
		}
		case 11093: {
			ShopItem si = (ShopItem) it;
			// A listing withdrawn from the market is also dropped from the current page, then
			// layer action 108 refreshes the view.
			if (doGoodsSellRetrieveMsg(si)) {
				uiOb.removePageObj(it);
				handler.notifyLayerAction(108);
			}
			break;
		}
		case 11120:
			// After a successful market buy the item gets status bit 512, the same bit
			// doGoodsProvideMsg sets on a fully consumed stack, and layer action 113 is sent.
			if (doGoodsSellBuyMsg((ShopItem) it)) {
				it.setStatusBit(true, 512);
				handler.notifyLayerAction(113);
				UIHandler.alertMessage("Chúc mừng mi", "Mua vật phẩm Sở G.Dịch thành công");
			}
			break;
		case 11121: {
			if (it != null) {
				GameForm.createGoodsPurchaseForm().setUI(handler);
			}
			break;
		}
		case 11122: {
			ShopItem si = (ShopItem) it;
			if (doGoodsPurchaseGetMsg(si)) {
				UIHandler.updateDataToGoodsPurchase(handler, true);
			}
			break;
		}
		case 11123: {
			ShopItem si = (ShopItem) it;
			if (doGoodsPurchaseCancelMsg(si)) {
				UIHandler.updateDataToGoodsPurchase(handler, true);
			}
			break;
		}
		case 11105: { // 进入宠物界面
			GameWorld.doGoodPetDetail(it, handler);
			break;
		}
		case 11124: {
			ShopItem si = (ShopItem) it;
			doGoodsProvideMsg(handler, si, 0);
			break;
		}
		}
		return true;
	}

	/**
	 * Reads three ints from input form 20 in the order money1, money3, count; at least one price
	 * and the count must be positive, and findData must be the Item the order is for.
	 */
	public static boolean doGoodPublishOrder(Object findData, UIHandler handler) {
		boolean ret = false;
		Message pubMem = GameForm.getInputMsg(20);
		if (pubMem == null) {
			return ret;
		}
		int money1 = pubMem.getInt();
		int money3 = pubMem.getInt();
		int num = pubMem.getInt();

		if (money1 <= 0 && money3 <= 0) {
			return ret;
		}
		if (num <= 0) {
			return ret;
		}

		Item it;
		if (findData != null && findData instanceof Item) {
			it = (Item) findData;
			// The second input value goes into the parameter doGoodsPurchaseSubmitMsg calls
			// money2, which it deducts from value 13.
			ret = ShopItem.doGoodsPurchaseSubmitMsg(it, money1, money3, num);
			if (ret) {
				UIHandler.updateDataToPlayerMoney(handler, GameWorld.myPlayer, true);
				UIHandler.alertMessage("Gửi đơn đặt hàng thành công!");
			}

		}
		return ret;
	}

	/**
	 * Returns -1 when it is null, the request fails, there is no reply, or on success no player or
	 * bag exists; otherwise it returns the reply's code. The reply is read as byte code, short
	 * count, then two ints, and priceBuf needs at least three slots.
	 */
	public static int doGoodsAutoProvideMsg(Item it, int num, int[] priceBuf) {
		byte giveCode = -1;
		if (it == null) {
			return giveCode;
		}
		Message msg = MsgHandler.createGoodsAutoProvide(it, num, priceBuf);
		if (!MsgHandler.waitForRequest(msg)) {
			return giveCode;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if (recMsg == null) {
			return giveCode;
		}
		giveCode = recMsg.getByte();
		short provideCount = recMsg.getShort();
		int addValueKnb = recMsg.getInt(); // 增加本币的数量，没有为0
		int addValueLa = recMsg.getInt(); // 增加绑定币的数量，没有为0
		if (giveCode == 0) {
			// 供货成功
			Player player = GameWorld.myPlayer;
			if (player == null) {
				return -1;
			}
			PlayerBag bag = player.bag;
			if (bag == null) {
				return -1;
			}
			// The bag loses the count the server reports, which may differ from the num that was
			// asked for.
			int quantity = provideCount;
			bag.removeBagItemByPos(it.slotPos, quantity);
			player.addValue(11, addValueKnb);
			player.addValue(13, addValueLa);
			String s = "";
			if (addValueKnb > 0) {
				s += Model.getMoneyText(11) + addValueKnb + " ";
			}
			if (addValueLa > 0) {
				s += Model.getMoneyText(13) + addValueLa + " ";
			}
			String msgStr = Utilities.manageString("Tự động cung ứng vật phẩm %U cái, nhận được %U", new String[] {
					provideCount + "", s });
			UIHandler.alertMessage(msgStr);
		} else if (giveCode == 1 || giveCode == 2) {
			priceBuf[0] = addValueKnb;
			priceBuf[1] = addValueLa;
			priceBuf[2] = provideCount;
		}
		return giveCode;
	}

	/**
	 * A positive handnum is used as the count; otherwise a stack larger than one asks a form for
	 * it, a cancelled form aborts, and any count still not positive becomes 1.
	 */
	public static boolean doGoodsProvideMsg(UIHandler handler, ShopItem si, int handnum) {
		boolean ret = false;
		if (!SafeLock.doSafeLockVerify()) {
			return ret;
		}
		if (si == null) {
			return ret;
		}
		int quantity = handnum;
		if (quantity <= 0 && si.quantity > 1) {
			Message hMsg = GameForm.waitForGameForm(GameForm.createGoodsProvideForm(si.quantity, 26, 4));
			if (hMsg == null) {
				return ret;
			}
			quantity = hMsg.getInt();
		}
		if (quantity <= 0) {
			quantity = 1;
		}

		Message msg = MsgHandler.createGoodsProvideMsg(si.goodId, quantity);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		// After the server accepts, a count covering the whole stack flags the item with bit 512
		// instead of shrinking it: a stack of 5 with 2 provided keeps 3, with 5 provided it is
		// flagged.
		if (si.quantity <= quantity) {
			si.setStatusBit(true, 512);
		} else {
			si.quantity -= quantity;
		}

		if (handler != null) {
			handler.notifyLayerAction(113);
		}
		return true;
	}

	/**
	 * Cancels a buy order by goodId and, once the server accepts, removes it from
	 * GameWorld.shopList; Vector.removeElement does nothing if the item is not in the list.
	 */
	public static boolean doGoodsPurchaseCancelMsg(ShopItem si) {
		boolean ret = false;
		if (!SafeLock.doSafeLockVerify()) {
			return ret;
		}
		if (si == null) {
			return ret;
		}
		Message msg = MsgHandler.createGoodsPurchaseCancel(si.goodId);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		GameWorld.shopList.removeElement(si);
		return true;
	}

	/**
	 * Collects the units already bought for an order. Because the parser stored quantity as
	 * remaining plus bought, a read of 6 and 4 gives quantity 10 and count 4; collecting leaves
	 * quantity 6 and count 0, while bought >= quantity removes the whole order.
	 */
	public static boolean doGoodsPurchaseGetMsg(ShopItem si) {
		boolean ret = false;
		if (!SafeLock.doSafeLockVerify()) {
			return ret;
		}
		if (si == null) {
			return ret;
		}
		Message msg = MsgHandler.createGoodsPurchaseGet(si.goodId);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		if (si.goodPurchaseCount >= si.quantity) {
			GameWorld.shopList.removeElement(si);
		} else {
			si.quantity -= si.goodPurchaseCount;
			si.goodPurchaseCount = 0;
		}
		return true;
	}

	/**
	 * Category id is 0 when no category item is given; the reply is an int total, a short count
	 * and that many order records. Returns {Vector of items, Integer total} or null when the
	 * request or reply fails.
	 */
	public static Object[] doGoodsPurchaseListMsg(int t0, Item cateItem, int pageIndex, int pageNum) {
		Object[] retObj = null;
		int cateID = 0;
		if (cateItem != null) {
			cateID = cateItem.id;
		}

		Message msg = MsgHandler.createGoodsPurchaseList((byte) t0, cateID, (byte) 1,
				(byte) 1, (short) pageIndex, pageNum);
		if(!MsgHandler.waitForRequest(msg)) {
			return retObj;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return retObj;
		}
		Vector dataList =  new Vector();
		int totalNum = recMsg.getInt();
		int itemLen = recMsg.getShort();
		for (int i = 0; i < itemLen; i++) {
			Item it = fromBytesGoodsPurchaseItem(recMsg, false);
			dataList.addElement(it);
		}
		GameWorld.doGetItemSuit(dataList);
		retObj = new Object[2];
		retObj[0] = dataList;
		retObj[1] = new Integer(totalNum);
		return retObj;
	}

	/**
	 * Lists the player's own orders, parsed with isMyGoods true so each quantity includes the
	 * bought count.
	 */
	public static Vector doGoodsPurchaseMyListMsg() {
		Vector dataList = null;
		Message msg = MsgHandler.createGoodsPurchaseMyList();
		if (!MsgHandler.waitForRequest(msg)) {
			return dataList;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return dataList;
		}
		dataList = new Vector();
		// The count is a signed byte, so only 0 to 127 records are read; getShopItemList masks its
		// count to reach 255.
		short itemLen = recMsg.getByte();
		for (int i = 0; i < itemLen; i++) {
			Item it = fromBytesGoodsPurchaseItem(recMsg, true);
			dataList.addElement(it);
		}
		GameWorld.doGetItemSuit(dataList);
		return dataList;
	}

	/**
	 * Checks only that prices and count make sense, not that the player can pay; after the server
	 * accepts, price times count is deducted locally, so money1 10 with num 3 subtracts 30 from
	 * value 11.
	 */
	public static boolean doGoodsPurchaseSubmitMsg(Item cateItem, int money1, int money2, int num) {
		boolean ret = false;
		if (cateItem == null) {
			return ret;
		}
		if (money1 <= 0 && money2 <= 0) {
			return ret;
		}
		if (num <= 0) {
			return ret;
		}
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return ret;
		}

		Message msg = MsgHandler.createGoodsPurchaseSubmit(cateItem.id, (short) num, money1, money2);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		player.addValue(11, -(money1 * num));
		player.addValue(13, -(money2 * num));
		return true;
	}

	public static Object[] doGoodsPurchaseTypeListMsg(int type) {
		Object[] retObj = null;

		Vector dataList = null;
		Message msg = MsgHandler.createGoodsPurchaseTypeList(type);
		boolean isReturn = MsgHandler.waitForRequest(msg);
		if (!isReturn) {
			return retObj;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return retObj;
		}
		dataList = new Vector();
		short itemLen = 0;
		// Parse errors are swallowed: the list keeps what was read, yet retObj[1] holds the
		// declared count, so a declared 5 that fails on the third entry returns 2 items with count
		// 5.
		try {
			itemLen = recMsg.getShort();
			for (int i = 0; i < itemLen; i++) {
				ShopItem si = new ShopItem();
				fromBytesAtts2(si, recMsg);
				dataList.addElement(si);
			}
		} catch (Exception e) {
		}
		retObj = new Object[2];
		retObj[0] = dataList;
		retObj[1] = new Integer(itemLen);
		return retObj;
	}

	/**
	 * Buys a market listing: goodId must be positive, Model.checkEnoughMoney must pass, and any
	 * positive price asks for confirmation first. Success depends only on waitForRequest; no reply
	 * body is read.
	 */
	public static boolean doGoodsSellBuyMsg(ShopItem si) {
		boolean ret = false;
		if (!SafeLock.doSafeLockVerify()) {
			return ret;
		}
		if (si == null) {
			return ret;
		}
		long goodId = si.goodId;
		if (goodId <= 0) {
			return ret;
		}
		int moneyKnb = si.money1;
		int moneyLa = si.money2;
		int moneyBag = si.money3;
		if (!Model.checkEnoughMoney(moneyKnb, moneyLa, moneyBag)) {
			return ret;
		}
		StringBuffer tempBuf = new StringBuffer();
		boolean needsure = checkTwiceMoney(moneyKnb, moneyLa,moneyBag, tempBuf);
		if (needsure) {
			String tips = tempBuf.toString();
			int btId = UIHandler.waitForTwiceSureUI("Mua Sở G.Dịch", tips, 3);
			if (btId == 20) {
				return ret;
			}
		}
		Message msg = MsgHandler.createGoodsSellBuy(goodId);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		return true;
	}

	/**
	 * findData must hold exactly six entries: five Bytes and a String (or null), as
	 * getGoodsFindDataByUI builds them; other types throw ClassCastException on the casts.
	 */
	public static Object[] doGoodsSellFindMsg(Object[] findData, int startIndex, int pageNum) {
		Object[] retObj = null;

		if (findData == null) {
			return retObj;
		}
		int len = findData.length;
		if (len != 6) {
			return retObj;
		}
		// Entry 0 is the category from the UI and is mapped through Define.getGoodsType before
		// being sent.
		int t0 = Define.getGoodsType(((Byte) findData[0]).byteValue());
		byte t1 = ((Byte) findData[1]).byteValue();
		byte t2 = ((Byte) findData[2]).byteValue();
		byte t3 = ((Byte) findData[3]).byteValue();
		byte cruItem = ((Byte) findData[4]).byteValue();
		String s = (String) findData[5];

		int totolSize = 0;

		Vector dataList = null;
		Message msg = MsgHandler.createGoodsSellFind(t0, t1, t2, t3,
				cruItem, s, (short) startIndex, pageNum);
		if(!MsgHandler.waitForRequest(msg)) {
			return retObj;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return retObj;
		}
		// Reply order is int total matches, short record count, then records in fromBytesGoodsItem
		// layout; the result is {Vector, Integer total}.
		totolSize = recMsg.getInt();
		dataList = new Vector();
		short itemLen = recMsg.getShort();
		for (int i = 0; i < itemLen; i++) {
			Item it = fromBytesGoodsItem(recMsg);
			dataList.addElement(it);
		}
		GameWorld.doGetItemSuit(dataList);
		retObj = new Object[2];
		retObj[0] = dataList;
		retObj[1] = new Integer(totolSize);
	
		return retObj;
	}

	
	/**
	 * Lists the player's own market listings; like the order list, the count is a signed byte.
	 */
	public static Vector doGoodsSellListMsg() {
		Vector dataList = null;
		Message msg = MsgHandler.createGoodsSellList();
		if (!MsgHandler.waitForRequest(msg)) {
			return dataList;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return dataList;
		}
		dataList = new Vector();
		short itemLen = recMsg.getByte();
		for (int i = 0; i < itemLen; i++) {
			Item it = fromBytesGoodsItem(recMsg);
			dataList.addElement(it);
		}
		GameWorld.doGetItemSuit(dataList);
		return dataList;
	}

	public static boolean doGoodsSellRetrieveMsg(ShopItem si) {
		boolean ret = false;
		if (!SafeLock.doSafeLockVerify()) {
			return ret;
		}
		if (si == null) {
			return ret;
		}
		long goodId = si.goodId;
		if (goodId <= 0) {
			return ret;
		}

		Message msg = MsgHandler.createGoodsSellRetrieve(goodId);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		// The listing is dropped from the shared list only when that list exists; the server call
		// has already succeeded at this point.
		if (GameWorld.shopList != null) {
			GameWorld.shopList.removeElement(si);
		}
		UIHandler.alertMessage("Hủy treo bán thành công!");
		return true;
	}

	/**
	 * num is a byte; after the server accepts, that many units leave the item's bag slot.
	 */
	public static boolean doGoodsSellSubmitMsg(Player player, Item it, byte num, int money1, int money3) {
		boolean ret = false;
		if (player == null) {
			return ret;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return ret;
		}

		if (it == null) {
			return ret;
		}
		Message msg = MsgHandler.createGoodsSellSubmit(it, num, money1, money3);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		bag.removeBagItemByPos(it.slotPos, num);
		UIHandler.alertMessage("Treo bán thành công!");
		return true;
	}

	/**
	 * Buys remainNum units from the current system shop (GameWorld.shopID). Totals are unit price
	 * times remainNum, and the reply's first byte picks the outcome; only codes 2 and a matching 0
	 * return true.
	 */
	public static final boolean doItemShopBuyMsg(Player player, ShopItem shopData, int remainNum, UIHandler handler) {
		boolean isOk = false;
		if (!SafeLock.doSafeLockVerify()) {
			return isOk;
		}
		if (player == null) {
			return isOk;
		}
		if (shopData == null) {
			return isOk;
		}
		if (!(shopData instanceof ShopItem)) {
			return isOk;
		}
		short shopID = GameWorld.shopID;
		int money1 = remainNum * shopData.money1;
		int money2 = remainNum * shopData.money2;
		int moneyBag = remainNum * shopData.money3;
		StringBuffer tempBuf = new StringBuffer();
		// Confirmation shows for several units priced in money1, or totals of at least 40 money1
		// or 100 money2: one unit at money1 30 skips it, two at 30 (total 60) asks.
		if ((remainNum > 1 && money1 > 0) || money1 >= 40 || money2 >= 100) {
			tempBuf = new StringBuffer();
			if (money1 > 0) {
				tempBuf.append("KNB" + money1);
			}
			if (money2 > 0) {
				tempBuf.append(" Lá" + money2);
			}
			if (moneyBag > 0) {
				tempBuf.append(" Bạc" + moneyBag);
			}

			String titlePage = GameText.getText(15);
			String s = Utilities.manageString("Mua/cFFFF00%U/p cái, cần tiêu hao /cff0000%U/p , đồng ý không?",
					new String[] { shopData.name + " " + remainNum, tempBuf.toString() });
			if (UIHandler.waitForTwiceSureUI(titlePage, s, 3) == 20) {
				return isOk;
			}
		}

		// The money check comes after the dialog, so a player may confirm and still be stopped
		// here.
		if (!Model.checkEnoughMoney(money1, money2, moneyBag)) {
			return isOk;
		}

		PlayerBag bag = player.bag;
		if (bag == null) {
			return isOk;
		}
		// 向服务器请求购买
		Message msg = MsgHandler.createItemShopBuy(shopID, shopData, remainNum);
		boolean isReturn = MsgHandler.waitForRequest(msg);
		if (!isReturn) {
			return isOk;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return isOk;
		}
		// 判断操作是否成功
		byte success = recMsg.getByte();
		if (success < 0) {
			// The string is read first for every negative code so the reply is consumed in order,
			// even though -14 replaces it.
			String serverTips = recMsg.getString();
			if (success == -14) {
				serverTips = Utilities.manageString("Bạn không phải %U, không thể mua vật phẩm %U. Có mở đặc quyền %U?",
						new String[] { "VIP", "VIP", "VIP" });
				if (player.bag == null) {
					return isOk;
				}
				// For -14 the item in bag position 17 supplies the expiry; without it the method
				// returns silently.
				Item bagItem = player.bag.getItem(17);
				if (bagItem == null) {
					return isOk;
				}
				long endTime = bagItem.expireTime - System.currentTimeMillis();
				// A positive VIP level with an expired item gets the renewal wording instead of
				// the "not VIP" wording.
				if (player.getVipLevel() > 0 && endTime <= 0) {
					serverTips = Utilities
							.manageString(
									"Đặc quyền %U của bạn đã quá hạn, duy trì xong có thể tiếp tục hưởng quyền %U! Có duy trì %U không?",
									new String[] { "VIP", "VIP", "VIP" });
				}
				// The dialog appears only when the expiry has passed; confirming closes every UI
				// and opens the VIP screen, and the purchase itself still returns false.
				if (endTime <= 0) {
					String titlePage = GameText.getText(15);
					if (UIHandler.waitForTwiceSureUI(titlePage, serverTips, 3) == 20) {
						return isOk;
					} else {
						UIHandler.closeAllUI();
						// 进入VIP界面
						ListPlayer.doOpenVIP(bagItem, null);
					}
				}
				return isOk;
			} else if (success == -19) {
				ListPlayer.doSuperQQNotice();
				return isOk;
			}
			UIHandler.errorMessage(serverTips);
			return isOk;
		}
		// Code 1 makes no purchase: the shop list is fetched again so the open page shows the new
		// prices, and the method returns false.
		if (success == 1) {
			if (handler != null) {
				if (handler.getUIObject() != null) {
					handler.getUIObject().tempObjList = getShopItemList(GameWorld.shopID); // 更新物品列表
				}
				handler.notifyLayerAction(108);
			}
			String strMsg =  "Người quản lý đã điều chỉnh thuế suất khiến giá tiền thay đổi, mời bạn xem!" ;
					
			UIHandler.alertMessage(strMsg);
			return isOk;
		} 
		// Code 2 adds nothing to the bag locally; hair and face items update the player's look,
		// then money and limits come from the reply.
		if( success == 2){
			if (Define.isHairItem(shopData.id)) {
				player.updateHair(shopData);// 更新发型部件
				player.refreshWorldSprite();
			} else if (Define.isFaceItem(shopData.id)) {
				player.updateFace(shopData); // 更新脸型部件
				player.refreshWorldSprite();
			}
			StringBuffer sb = new StringBuffer();
			// Java evaluates arguments left to right, so the three ints are taken in reply order.
			Model.setPlayerMoney(recMsg.getInt(), recMsg.getInt(),recMsg.getInt(), sb);
			shopData.maxBuy = recMsg.getShort();
			shopData.allCount = recMsg.getShort();

			String strMsg = new StringBuffer().append("Mua thành công").append(shopData.getNameInfo()).append("\n").append(
					sb.toString()).toString();
			UIHandler.alertMessage(strMsg);
			return true;
		}
		if (success != 0) {
			return isOk;
		}
		// Code 0 layout: int item id, short, byte count, three ints of new money, two shorts of
		// limits; all of it is read before the check below, so maxBuy and allCount change even
		// when the record does not match.
		int goodID = recMsg.getInt();
		short petGoodID = recMsg.getShort();
		byte num = recMsg.getByte();

		StringBuffer sb = new StringBuffer();
		money1 = recMsg.getInt();
		money2 = recMsg.getInt();
		moneyBag = recMsg.getInt();
		shopData.maxBuy = recMsg.getShort();
		shopData.allCount = recMsg.getShort();
		// A record whose item id or count differs from the request adds nothing and returns false.
		if (goodID != shopData.id || num != remainNum) {
			return isOk;
		}
		// The bought copy keeps the shop item's status and takes its expiry from ownTime before
		// remainNum units go into the bag.
		Item newItem = shopData.clone();
		newItem.status = shopData.status;
		newItem.setExpireTime(newItem.ownTime);
		bag.addItem(newItem, (short) remainNum);
		
		Model.setPlayerMoney(money1, money2,moneyBag, sb);
		
		String strMsg =  new StringBuffer().append("Mua thành công").append(shopData.getNameInfo()).append(GameText
								.getText(64)).append(remainNum)
								.append("\n").append(sb.toString()).toString();
						
		UIHandler.alertMessage(strMsg);
		return true;

	}

	/**
	 * Sells units from a bag slot to the current system shop; items of grade 3 or higher ask
	 * first, and num is sent as a byte, then removed from the slot once the server accepts.
	 */
	public static final boolean doItemshopSellMsg(Player player, Item it, int num) {
		boolean ret = false;
		if (!SafeLock.doSafeLockVerify()) {
			return ret;
		}
		if (it == null) {
			return ret;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return ret;
		}
		if (it.grade >= 3) {
			String titlePage = GameText.getText(15);
			String s = Utilities.manageString("Đồng ý bán %U không?", it.getNameInfo());
			if (UIHandler.waitForTwiceSureUI(titlePage, s, 3) == 20) {
				return ret;
			}
		}

		Message msg = MsgHandler.createItemShopSell(GameWorld.shopID, it.id,
				it.slotPos, (byte) num);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		bag.removeBagItemByPos(it.slotPos, num);
		String strMsg = new StringBuffer().append("Bán thành công").append(it.getNameInfo()).append(GameText.getText(
				64)).append(num).toString();		
		UIHandler.alertMessage(strMsg);
		return true;
	}

	/**
	 * Buys from another player's stall: a clone of the item, unlocked and with quantity set to
	 * buyNum, is sent with the seller's id and added to the bag once the server accepts.
	 */
	public static boolean doPlayerShopBuyMsg(Model sellMM, Item it, int buyNum) {
		boolean ret = false;
		if (sellMM == null) {
			return ret;
		}
		if (it == null) {
			return ret;
		}
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return ret;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return ret;
		}

		Item shopItem = it.clone();
		it.setVarItemDataTo(shopItem);
		shopItem.setShopLocked(false);
		shopItem.quantity = (short) buyNum;

		Message msg = MsgHandler.createPlayerShopBuyMsg(sellMM.getId(), shopItem);
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		bag.addItem(shopItem);
		return true;
	}

	/**
	 * Shop type 0 requests a normal stall and 1 an enchant stall; any other type sends nothing and
	 * returns false.
	 */
	public static boolean doPlayerShopListMsg(Model player) {
		boolean ret = false;
		if (player == null) {
			return ret;
		}
		byte shopType = player.getShoptype();
		Message msg = null;
		if (shopType == 0) {
			msg = MsgHandler.createPlayerShopItemListMsg(player.getId());
		} else if (1 == shopType) { //在售卖附魔
			msg = MsgHandler.createPlayerEnchantShopItemListMsg(player.getId());
		}
		if (msg == null) {
			return ret;
		}
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}

		Message recMsg = MsgHandler.getReceiveMsg();
		if (recMsg == null) {
			return ret;
		}

		// Reply order: seller name string (not used here), byte count, then records; a count of 0
		// or less returns false without an alert.
		String mmName = recMsg.getString();
		byte len = recMsg.getByte();
		if (len <= 0) {
			return ret;
		}
		Vector dataList = new Vector();
		for (int i = 0; i < len; i++) {
			ShopItem item = fromBytesPlayerShopItem(recMsg);
			item.setShopLocked(false);
			dataList.addElement(item);
		}
		if (dataList == null || dataList.size() <= 0) {
			String msgStr = "Không có vật phẩm bày bán ";
			UIHandler.alertMessage(msgStr);
			return ret;
		}
		GameWorld.doGetItemSuit(dataList);
		// Normal stalls open the item UI in mode 1 and enchant stalls in mode 3.
		if (player.getShoptype() == 0) { //普通摆摊
			UIHandler.createShopItemUI(dataList, player, 1);
		} else if (1 == player.getShoptype()) { //附魔摆摊
			UIHandler.createShopItemUI(dataList, player, 3);
		} else {
			return ret;
		}

		return true;

	}

	/**
	 * Starts a stall from the items in GameWorld.shopList, which must be non-empty. Once the
	 * server accepts, the player enters shop mode with this name, every bag item in a listed
	 * item's slot is locked, and the shop type becomes 1 for enchant or 0 otherwise.
	 */
	public static boolean doPlayerShopStartMsg(String shopName, Player player, boolean enchant) {
		boolean ret = false;
		Vector shopList = GameWorld.shopList;
		if (shopList == null) {
			return ret;
		}

		if (shopList.size() <= 0) {
			return ret;
		}
		if (player == null) {
			return ret;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return ret;
		}

		Message msg;
		if (enchant) {
			msg = MsgHandler.createPlayerEnchantShopStartMsg(shopName, shopList);
		} else {
			msg = MsgHandler.createPlayerShopStartMsg(shopName, shopList);
		}
		if (msg == null) {
			return ret;
		}
		if (!MsgHandler.waitForRequest(msg)) {
			return ret;
		}
		player.setShopMode(true); // 设置为摆摊状态
		player.shopName = shopName;

		for (int i = 0; i < shopList.size(); i++) {
			Item item = (Item) shopList.elementAt(i);
			if (item != null) {
				Item bagItem = bag.getItem(item.slotPos);
				if (bagItem != null) { // 设置摆摊状态
					bagItem.setShopLocked(true);
				}
			}
		}
		if (enchant) {
			player.setShoptype((byte) 1);
			UIHandler.alertMessage("Bày sạp phụ ma thành công! Người khác có thể dùng sạp của bạn để phụ ma.");
		} else {
			player.setShoptype((byte) 0);
			UIHandler.alertMessage(GameText.getText(83), "Bày bán đã bắt đầu, người khác có thể mua vật phẩm của mi!");
		}
		UIHandler.updateWorldIconPoint();
		return true;
	}

	/**
	 * Reply layout: long uid, int honor, then both attribute blocks; slotPos -1 marks no bag slot.
	 * Unlike the other parsers, any read error returns null instead of a partly filled item.
	 */
	public static ShopItem fromBytesCountryStoreItem(Message recMsg) {
		ShopItem s = null;
		try {
			ShopItem shopData = new ShopItem();
			shopData.uid = recMsg.getLong(); // uid
			shopData.honor = recMsg.getInt(); // honor
			// 读取物品信息字节流
			fromBytesAtts1(shopData, recMsg);
			fromBytesAtts2(shopData, recMsg);
			shopData.slotPos = -1; // 没有位置
			s = shopData;
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Market listing layout: both attribute blocks, long goodId, byte quantity, int money1, int
	 * money3, long expireTime; a read error returns the item filled up to that point.
	 */
	public static ShopItem fromBytesGoodsItem(Message recMsg) {
		ShopItem shopData = new ShopItem();
		try {
			// 读取物品信息字节流
			fromBytesAtts1(shopData, recMsg);
			fromBytesAtts2(shopData, recMsg);
			shopData.goodId = recMsg.getLong(); // goodId
			shopData.quantity = recMsg.getByte(); // quantity
			shopData.money1 = recMsg.getInt(); // money1
			shopData.money3 = recMsg.getInt(); // money3
			shopData.expireTime = recMsg.getLong(); // expireTime
		} catch (Exception e) {
		}
		return shopData;
	}

	/**
	 * Buy order layout: attribute block 2, long goodId, short quantity, an extra short bought
	 * count only for the player's own orders, int money1, int money3, and a short stored as
	 * expireTime.
	 */
	public static ShopItem fromBytesGoodsPurchaseItem(Message recMsg, boolean isMyGoods) {
		ShopItem si = new ShopItem();
		try {
			fromBytesAtts2(si, recMsg); // attrs_2
			si.goodId = recMsg.getLong(); // goodId
			si.quantity = recMsg.getShort();
			if (isMyGoods) {
				si.goodPurchaseCount = recMsg.getShort();
				si.quantity += si.goodPurchaseCount;
			}
			si.money1 = recMsg.getInt();
			si.money3 = recMsg.getInt();
			si.expireTime = recMsg.getShort();
		} catch (Exception e) {
		}
		return si;
	}

	
	/**
	 * Stall item layout: both attribute blocks, byte quantity, int money1, int money3; read errors
	 * are swallowed.
	 */
	public static ShopItem fromBytesPlayerShopItem(Message recMsg) {
		ShopItem shopData = new ShopItem();
		try {
			fromBytesAtts1(shopData, recMsg); // 读取物品数据第1步

			fromBytesAtts2(shopData, recMsg); // 读取物品数据第2步
			shopData.quantity = recMsg.getByte(); // quantity

			shopData.money1 = recMsg.getInt(); // money1
			shopData.money3 = recMsg.getInt(); // money3
		} catch (Exception e) {
		}
		return shopData;
	}

	/**
	 * System shop layout: attribute block 2, three int prices, status byte, short maxBuy, short
	 * allCount, one byte; durability is then set to the maximum.
	 */
	public static ShopItem fromBytesShopItem(Message recMsg, short shopID) {
		ShopItem shopData = new ShopItem();
		shopData.isSystemShopItem = true;
		try {
			// 读取物品信息字节流
			fromBytesAtts2(shopData, recMsg);
			shopData.money1 = recMsg.getInt(); // money1
			shopData.money2 = recMsg.getInt(); // money2
			shopData.money3 = recMsg.getInt(); // money3
			shopData.status = recMsg.getByte();
			shopData.maxBuy = recMsg.getShort(); // maxBuy
			shopData.allCount = recMsg.getShort(); // allCount
			shopData.hotTypeOrNewItem = recMsg.getByte();
			shopData.durability = shopData.durMax;
		} catch (Exception e) {
		}
		return shopData;
	}

	/**
	 * Gathers search filters from widgets into the six-entry array doGoodsSellFindMsg expects; a
	 * missing or empty required widget leaves it null. Every path returns through
	 * MerchantSearch.scope.
	 */
	public static Object[] getGoodsFindDataByUI(UIHandler handler, boolean isCateWidget) {
		Object[] findData = null;
		if (handler == null) {
			return MerchantSearch.scope(findData, handler);
		}
		GWidget gw;
		Object cateObj = new Byte((byte) 0);
		// With the category widget flag, 15005 gives a first category and 20701 then overrides it
		// and must be present. Without it, the category comes from the focused widget of window
		// 6801 unless the acting widget is 6803, which keeps Byte 0.
		if (isCateWidget) {
			gw = handler.getGWidgetByEventType(15005);
			if (gw != null) {
				cateObj = gw.getObj();
			}
		} else {
			if (handler.getActionGWidget().getEventType() != 6803) {
				GWindow gwin = handler.getGWindowByEventType(6801);
				if (gwin == null) {
					return MerchantSearch.scope(findData, handler);
				}
				GWidget cateGW = gwin.focusWidget;
				if (cateGW == null || cateGW.getObj() == null) {
					return MerchantSearch.scope(findData, handler);
				}
				cateObj = cateGW.getObj();
			}
		}
		if (isCateWidget) {
			gw = handler.getGWidgetByEventType(20701);
			if (gw == null || gw.getObj() == null) {
				return MerchantSearch.scope(findData, handler);
			}
			cateObj = gw.getObj();
		}
		// 装备部件
		gw = handler.getGWidgetByEventType(6804);
		if (gw == null || gw.getObj() == null) {
			return MerchantSearch.scope(findData, handler);
		}
		Object positionObj = gw.getObj();
		// 品质
		gw = handler.getGWidgetByEventType(6806);
		if (gw == null || gw.getObj() == null) {
			return MerchantSearch.scope(findData, handler);
		}
		Object qualityObj = gw.getObj();
		// 物品名，或者物品id
		gw = handler.getGWidgetByEventType(6802);
		if (gw == null) {
			return MerchantSearch.scope(findData, handler);
		}
		// The name widget must exist, but its object may be null; that null becomes entry 5.
		Object nameObj = gw.getObj();
		findData = new Object[6];
		findData[0] = cateObj;
		findData[1] = positionObj;
		findData[2] = qualityObj;
		// Entries 3 and 4 are always Byte 1.
		findData[3] = new Byte((byte) 1);
		findData[4] = new Byte((byte) 1);
		findData[5] = nameObj;
		return MerchantSearch.scope(findData, handler);
	}

	/**
	 * A stack larger than one asks a form for the count (a cancel stops here), then a fresh
	 * three-slot priceBuf receives any quote.
	 */
	public static void getGoodsProvideInfo(UIHandler handler, Item it) {
		if (!SafeLock.doSafeLockVerify()) {
			return;
		}
		int quantity = it.quantity;
		if (quantity > 1) {
			Message hMsg = GameForm.waitForGameForm(GameForm.createGoodsProvideForm(it.quantity, 19, 2));
			if (hMsg == null) {
				return;
			}
			quantity = hMsg.getInt();
		}
		int[] priceBuf = new int[3];

		getGoodsProvideInfo(handler, it, quantity, priceBuf);
	}

	public static void getGoodsProvideInfo(UIHandler handler, Item it, int quantity, int[] priceBuf) {
		if (it == null || priceBuf == null) {
			return;
		}
		// Only handler types 68, 207 and 96 may provide goods; any other type returns without a
		// request.
		if (handler.getType() == 68 || handler.getType() == 207
				|| handler.getType() == 96) {
		} else {
			return;
		}
		int giveCode = doGoodsAutoProvideMsg(it, quantity, priceBuf);
		// Both success (0) and every failure (-1) take this branch, and it only refreshes the
		// view: the equipment UI for types 68 and 207, the bag for 96.
		if (giveCode <= 0) { // 失败
			if (handler.getType() == 68 || handler.getType() == 207) {
				UIHandler.updateDataToPlayerEquipUI(handler, GameWorld.myPlayer, false);
			} else if (handler.getType() == 96) {
				UIHandler.updateDataToMyPlayerBag(handler, GameWorld.myPlayer);
			}
			return;
		}

		// For priceBuf {300, 0, 5} the text names the item with count 5 and the price 300 of
		// currency 11 and 0 of currency 13; codes 1 and 2 add different notes about price swings.
		String fillStr = Utilities.manageString("Bán: %U  Giá:  %U", new String[] {
				it.name + GameText.getText(64) + priceBuf[2] + "\n",
				"" + priceBuf[0] + Model.getMoneyText(11) + "," + priceBuf[1] + Model.getMoneyText(13) + "\n" });
		if (giveCode == 1) {
			fillStr += "Giá vật phẩm có thể có dao động 10%, giá giao dịch có thể cao hơn hoặc thập hoăn giá bên trên.";
		} else if (giveCode == 2) {
			fillStr += "Giá vật phẩm dao động quá 10%, hãy xác nhận lại giá giao dịch.";
		}
		String[] titleItems = new String[] { GameText.getText(23), GameText.getText(125),
				GameText.getText(4) };
		Object[] params = new Object[] { it, priceBuf };
		// The item and priceBuf are passed to UIAction as params, so that action sees the same
		// quote shown here.
		UIHandler.createAreaMessageWin(fillStr, titleItems, params, UIAction.getUIActionInstance(), (byte) 0, handler);

	}

	/**
	 * The count byte is masked to 0 to 255; a count of 0 gives null, like a failed request.
	 */
	private static Vector getShopItemList(short shopID) {
		Vector dataList = null;
		Message msg = MsgHandler.createItemShopListMsg(shopID);
		boolean isReturn = MsgHandler.waitForRequest(msg);
		if (!isReturn) {
			return dataList;
		}
		Message recMsg = MsgHandler.getReceiveMsg();
		if(recMsg == null) {
			return dataList;
		}
		int len = recMsg.getByte() & 0xff;
		if (len <= 0) {
			return dataList;
		}

		dataList = new Vector();
		for (int i = 0; i < len; i++) {
			ShopItem si = fromBytesShopItem(recMsg, shopID);
			dataList.addElement(si);
		}

		return dataList;
	}

	public static final void openItemShop(short shopID) {
		Vector dataList = getShopItemList(shopID);
		if (dataList == null) {
			return;
		}
		// shopID is stored only after a successful fetch, and doItemShopBuyMsg reads it for every
		// later purchase.
		GameWorld.shopID = shopID;

		GameWorld.doGetItemSuit(dataList);
		UIHandler.createShopItemUI(dataList, null, 0);
		isEnterAutoSell = true;
	}

	/**
	 * The recipes the server combines for a shop's goods: each a shop row (the item made, its
	 * cost) with its materials in extraList (the count needed as quantity).
	 */
	private static Vector getCombinList(short shopID) {
		// Reply layout: byte recipe count, then per recipe a system shop row, a byte material
		// count and materials as attribute block 2 plus a short quantity; a material parse error
		// discards the whole list.
		Message msg = new Message(GameWorld.REQ_COMBIN_LIST);
		msg.putShort(shopID);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		Vector dataList = new Vector();
		// The loops stop once the list reaches the count read, so a negative count gives an empty
		// list.
		for (int n = msg.getByte(); dataList.size() < n;) {
			ShopItem si = fromBytesShopItem(msg, shopID);
			si.extraList = new Vector();
			for (int k = msg.getByte(); si.extraList.size() < k;) {
				Item material = new Item();
				try {
					fromBytesAtts2(material, msg);
				} catch (Exception e) {
					return null;
				}
				material.quantity = msg.getShort();
				si.extraList.addElement(material);
			}
			dataList.addElement(si);
		}
		return dataList;
	}

	/** The goods of a shop as combine recipes, or bought with points (integral), on screen 201. */
	public static final void openCombinShop(short shopID, boolean integral) {
		Vector dataList = integral ? getShopItemList(shopID) : getCombinList(shopID);
		if (dataList == null) {
			return;
		}
		// The shop id changes only when the list was fetched, so a failed open keeps the previous
		// shop.
		GameWorld.shopID = shopID;
		for (int i = 0; integral && i < dataList.size(); i++) {
			ShopItem si = (ShopItem) dataList.elementAt(i);
			si.integral = si.price; // the points shop's goods cost their price in points
		}
		UIHandler.createItemCombinUI(dataList, integral);
	}

	/**
	 * Adds each value unchanged to values 11, 12 and 13, so a reduction needs negative amounts.
	 */
	public static void reduceMoney(Player player, int money1, int money2, int money3) {
		if (player == null) {
			return;
		}
		player.addValue(11, money1);
		player.addValue(12, money2);
		player.addValue(13, money3);

	}

	public ShopItem() {
		isSystemShopItem = false;
	}

	public String getCombinDesc(Player player, boolean isCurItemBag) {
		return getCombinDesc(player, isCurItemBag, false);
	}

	/**
	 * isStrengthenAdvance is ignored; this overload always passes false and a craft count of 1.
	 */
	public String getCombinDesc(Player player, boolean isCurItemBag, boolean isStrengthenAdvance) {
		int num = 1;
		return getCombinDesc(player, isCurItemBag, false, num);
	}

	/**
	 * Lists the total cost for combinItemNum crafts, then each material's need (quantity times the
	 * count) against the bag total by id; a shortfall shows the owned number in red. With quantity
	 * 3, count 2 and 5 owned, it shows "x 6" and a red "(Hiện có 5)".
	 */
	public String getCombinDesc(Player player, boolean isCurItemBag, boolean isUpQuality, int combinItemNum) {
		if (player == null || player.bag == null) {
			return "";
		}
		String s = "Vật liệu yêu cầu: \n";
		String moneyStr = getMoneyStringByQuantity(combinItemNum);
		if (!Tool.isNullText(moneyStr)) {
			s += moneyStr + "\n";
		}
		if (extraList != null && !extraList.isEmpty()) {
			for (int i = 0; i < extraList.size(); i++) {
				Item info = (Item) extraList.elementAt(i);
				if (info == null) {
					continue;
				}
				int totalNum = player.bag.getItemNumByID(info.id);

				s += PowerString.makeColorString(info.name + " x " + (info.quantity * combinItemNum), Define.getGradeColor(info.grade));
				if (info.quantity * combinItemNum > totalNum) {
					s += PowerString.makeColorString(
							" " + Utilities.manageString("(Hiện có %U)", totalNum + ""), 0xFF0000);
				} else {
					s += " " + Utilities.manageString("(Hiện có %U)", totalNum + "");
				}
				s += "\n";
			}
		}
		// For a bag item being upgraded, the result's name follows, with different wording and an
		// extra note when isUpQuality is set.
		if (isCurItemBag) {
			String upTips = "Cường hóa trang bị sau khi hợp thành: ";
			if (isUpQuality) {
				upTips = "Sau khi tiến bậc cường hóa trang bị:";
			}
			s += "\n" + upTips + "\n" + getNameInfo();
			if (isUpQuality) {
				s += "\nLần đầu tiến bậc sẽ nhận thuộc tính tiến bậc, sau đó có 50% tỷ lệ nhận thuộc tính tiến bậc mới";
			}
		}
		return s;
	}

	public String getDesc(Player player, int buyNum) {
		return getDesc(player, buyNum, false);
	}

	@Override
	public String getDesc(Player player, int buyNum, boolean showLevel) {
		String s = "";
		if (money1 > 0) {
			s += PowerString.makeColorString(" " + Model.getMoneyText(11) + money1, 0xffff00);
		}
		if (money2 > 0) {
			s += PowerString.makeColorString(" " + Model.getMoneyText(12) + money2, 0x9ACAFF);
		}
		if (money3 > 0) {
			s += PowerString.makeColorString(" " + Model.getMoneyText(13) + money3, 0xC45712);
		}

		if (!Tool.isNullText(s)) {
			s = Utilities.manageString("Ô: %U", s + "\n");
		}
		if (maxBuy >= 0) {
			s += Utilities.manageString("Giới hạn mua:  %U", PowerString.makeColorString(maxBuy + "",
					maxBuy == 0 ? 0xFF0000 : 0x00FF00))
					+ "  ";
		}
		if (allCount >= 0) {
			s += Utilities.manageString("Trong kho: %U cái", PowerString.makeColorString(allCount + "",
					allCount == 0 ? 0xFF0000 : 0x00FF00))
					+ "\n";
		}
		s += super.getDesc(player, buyNum, showLevel);
		return s;

	}

	/**
	 * Gives only the base Item description, without prices or limits.
	 */
	public String getItemDesc(Player player, int buyNum) {
		return super.getDesc(player, buyNum, false);
	}

	/**
	 * Picks the first positive price in the order money1, money2, money3, integral, arenaPoint,
	 * skyarenaPoint as index 0 to 5; with none positive it returns 2, the same as money3.
	 */
	public int getMoneyIconIndex() {
		int idx = 2; // 默认显示绑定卡
		if (money1 > 0) {
			idx = 0;
		} else if (money2 > 0) {
			idx = 1;
		} else if (money3 > 0) {
			idx = 2;
		} else if (integral > 0) {
			idx = 3;
		} else if (arenaPoint > 0) {
			idx = 4;
		} else if (skyarenaPoint > 0) {
			idx = 5;
		}
		return idx;
	}

	public String getMoneyString() {
		StringBuffer moneyStr = new StringBuffer();
		if (money1 > 0) {
			moneyStr.append(PowerString.makeColorString("KNB" + money1, 0xffff00));
		}
		if (money2 > 0) {
			moneyStr.append(PowerString.makeColorString("Lá" + money2, 0x9ACAFF));
		}
		if (money3 > 0) {
			moneyStr.append(PowerString.makeColorString("Bạc" + money3, 0xC45712));
		}
		return moneyStr.toString();
	}

	public String getMoneyStringByQuantity(int quantity) {
		StringBuffer moneyStr = new StringBuffer();
		if (money1 > 0) {
			moneyStr.append(PowerString.makeColorString("KNB" + (money1 * quantity), 0xffff00));
		}
		if (money2 > 0) {
			moneyStr.append(PowerString.makeColorString("Lá" + (money2 * quantity), 0x9ACAFF));
		}
		if (money3 > 0) {
			moneyStr.append(PowerString.makeColorString("Bạc" + (money3 * quantity), 0xC45712));
		}
		return moneyStr.toString();
	}

	/**
	 * Returns 11, 12 or 13 for money1 to money3 (the codes setMoney uses), 68 for integral,
	 * otherwise 2; arena points are not considered here.
	 */
	public int getMoneyType() {
		int money_type = 2;
		if (money1 > 0) {
			money_type = 11;
		} else if (money2 > 0) {
			money_type = 12;
		} else if (money3 > 0) {
			money_type = 13;
		} else if (integral > 0) {
			money_type = 68;
		}
		return money_type;
	}

	protected String getPowerDesc(int powType, short powValue) {
		return Define.getPowerDesc(powType, powValue);
	}

	/**
	 * Uses the same order as getMoneyIconIndex, returning the first positive amount or 0 when none
	 * is set.
	 */
	public int getPrice() {
		int money = 0;
		if (money1 > 0) {
			money = money1;
		} else if (money2 > 0) {
			money = money2;
		} else if (money3 > 0) {
			money = money3;
		} else if (integral > 0) {
			money = integral;
		} else if (arenaPoint > 0) {
			money = arenaPoint;
		} else if (skyarenaPoint > 0) {
			money = skyarenaPoint; // 封神点钱币
		}
		return money;
	}

	protected String getTimeStr() {
		if (isSystemShopItem) {
			return Utilities.getTimeStrByMin(ownTime, true);
		}

		return super.getTimeStr();
	}

	/**
	 * True when the combine result id equals this item's own id.
	 */
	public boolean isCombin_AtoA() {
		if (combinItemID == id) {
			return true;
		}
		return false;
	}

	/**
	 * Type codes other than 11, 12 and 13 leave every price unchanged.
	 */
	public void setMoney(byte moneyType, int money) {
		switch (moneyType) {
		case 11:
			money1 = money;
			break;
		case 12:
			money2 = money;
			break;
		case 13:
			money3 = money;
			break;
		}
	}

}
