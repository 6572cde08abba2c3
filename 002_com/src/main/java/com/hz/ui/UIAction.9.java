/*
 * Handles input from a pop-up list window ("area message" layer) whose menu rows or subject object
 * were set up by the screen that opened it. It reads the window's data model, picks the focused
 * row's entry (`areaObj`) and the focused button's label (`btnLabel`), then branches first on
 * `widgetId` and then on the popup's subtype. `widgetId` 4 or 5 only refreshes the info text when
 * focus moves. `widgetId` 0 carries out the chosen action, usually by closing the popup and
 * handing a row code to a helper, `GameWorld`, or a feature class together with the parent UI.
 * Several branches compare `oldFocusIndex` with `focusIndex` so that a first press only previews
 * and a repeat press acts.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.Country;
import com.hz.core.Craftsman;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.Furnace;
import com.hz.core.GameUpGrade;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.LotteryDraw;
import com.hz.core.Milestone;
import com.hz.core.Mission;
import com.hz.core.PetComposite;
import com.hz.core.PetSeal;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.Vitality;
import com.hz.gui.GLabel;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.string.PowerString;
import java.util.Vector;

/**
 * Receives UI events as a `UIListener`; the handler below serves the pop-up list layers opened by
 * other screens.
 */
public class UIAction implements UIListener {
	/**
	 * Only `widgetId` 0, 4 and 5 do anything; other ids reach no case and return with the popup
	 * unchanged. A null `nowUI` is ignored.
	 */
	private final void processAreaMessageWinLayer(UIHandler nowUI,
			int widgetId) {
		if (nowUI == null){
			return;
		}
		// `nowObj` carries context set by the opener (country, player, item, shop item,
		// `intValue1`). `parentUI` is the screen that opened this popup, and most actions are
		// forwarded to it.
		UIObject nowObj = nowUI.getUIObject();
		UIHandler parentUI = nowUI.getParent();
		// The list window is looked up by event type 2; if the popup has none, there is nothing to
		// read and the event is dropped.
		GWindow areaWin = (GWindow) nowUI.getGWidgetByEventType(2);
		if (areaWin == null) {
			return;
		}
		
		// The model is either a `Vector` with one entry per row or a single object/array
		// describing the subject of every button. Without a model no branch can act, so the popup
		// is closed.
		Object areaWinObj = areaWin.getObj();
		if (areaWinObj == null){
			nowUI.close();
			return;
		}
		
		// 焦点操作对象
		Object areaObj = null; 
		// Only a `Vector` model yields a per-row entry. An index that
		// `Tool.isArrayIndexOutOfBounds` rejects leaves `areaObj` null, and each subtype then
		// treats it as "nothing selected".
		if (areaWinObj instanceof Vector){
			if (!Tool.isArrayIndexOutOfBounds(areaWin.focusIndex, (Vector) areaWinObj)){
				areaObj = ((Vector) areaWinObj).elementAt(areaWin.focusIndex);
			}
		}
		
		// The focused button's text decides many actions below by comparing it with `GameText`
		// entries or literal labels. With no focused button or no text, even the focus-change
		// refresh is skipped.
		GLabel menuBtn = (GLabel) areaWin.focusWidget;
		if (menuBtn == null) {
			return;
		}
        String btnLabel = menuBtn.getText();
        if (btnLabel == null) {
            return;
        }
        // The same subtype numbers are tested in both cases, so a subtype's preview text on focus
        // change and its confirm action must agree on the row type.
        short uiType = nowUI.getSubType();
        switch (widgetId) {
	        case 4:
	        // Focus change only rewrites the info text; it never closes the popup or starts an
	        // action. Only subtypes 13, 14, 27 and 63 have preview text here.
	        case 5: { // 焦点切换时刷新信息显示
	        	if (uiType == 13) {
	        		// Subtype 13 rows are cast directly to `Item`, so its `Vector` must hold only
	        		// `Item` entries; null (no row) simply shows nothing.
	        		Item item = (Item) areaObj;
	        		if (item != null) {
	        			StringBuffer buf = new StringBuffer();
	        			buf.append(item.getNameInfo()).append("\n").append(item.getDesc(null));
	        			String msg = buf.toString();
	            		// Pet items get an extra yellow hint line; the buffer is cleared and
	            		// rebuilt from the finished text so the hint lands after the description.
	            		if (item.isPetType()){
	            			buf.setLength(0);
	            			buf.append(msg).append("\n");
	            			buf.append(PowerString.makeColorString("(Nhấn lựa chọn xem chi tiết)", 0xFFFF00));
	            			msg = buf.toString();
	            		}
	            		buf = null;
	                	UIHandler.updateAreaMessageTextAreaInfo(nowUI, msg);
	        		}
	        	} else if (uiType == 14) {
	        		Mission mm = (Mission) areaObj;
	        		if (mm != null){
	        			UIHandler.updateAreaMessageTextAreaInfo(nowUI, mm.getDetails(false));
	        		}
	        	} else if (uiType == 27) {
	        		if (areaObj instanceof Item && parentUI != null && nowObj != null) {
	        			Item item = (Item) areaObj;
	        			// The combine info text differs when the parent screen has subtype 6.
	        			boolean isSubType6 = parentUI.getSubType() == 6;
	        			UIHandler.updateAreaMessageTextAreaInfo(nowUI,
	        					GameWorld.getItemCombinSelectItemInfo(item, isSubType6));
	        		}
	        	} else if (uiType == 63 && areaObj instanceof Enchant && parentUI != null) {
	        		Enchant itemInfo = (Enchant) areaObj;
	        		if (itemInfo == null) {
	        			nowUI.close();
	        		} else if (itemInfo.item != null && itemInfo.enchantshopitem != null) {
	        			String name = itemInfo.item.name;
	        			// Upgraded items get a yellow suffix on the name before it is coloured by
	        			// grade. The price comes from the shop item's money string, substituted
	        			// into the `%U` slot by `Utilities.manageString`.
	        			if (itemInfo.item.isUpgradeItem) {
	        				name = new StringBuffer().append(name)
	        						.append(PowerString.makeColorString("(Tiến bậc)", 0xFFFF00)).toString();
	        			}
	        			UIHandler.updateAreaMessageTextAreaInfo(nowUI, new StringBuffer ().
	        					append(Utilities.manageString("Giá bán: %U\nNhấp đúp để mua! Thao tác này không tốn điểm Phụ Ma", 
	        							((ShopItem)itemInfo.enchantshopitem).getMoneyString())). append ("\n").
	        							append (PowerString.makeColorString(name, Define.getGradeColor(itemInfo.item.grade))). append ("\n").
	        							append(itemInfo.item.getDesc(GameWorld.myPlayer)). toString()
	        							);
	        		}
	        	}
	        	break;
	        }
        	// Confirm. Most subtypes close the popup and then dispatch the selected row's
        	// `Integer` code with `parentUI`. Subtypes whose handler receives `nowUI` often leave
        	// closing to that handler.
        	case 0: { // 使用操作
	        	// Subtypes 21, 22 and 20 close first and then act only when the row holds an
	        	// `Integer` code; any other row just closes.
	        	if (uiType == 21){
	        		nowUI.close();
	        		if (areaObj instanceof Integer){
	        			doWarArmyEvent(parentUI, ((Integer) areaObj).intValue());
	        		}
	        	}
	        	else if (uiType == 22){
	        		nowUI.close();
	        		if (areaObj instanceof Integer && nowObj != null) {
	        			Country country = nowObj.getCountry();
	        			if (country != null) {
	        				// For the country action popup only codes 30105 and 30106 call
	        				// `Country.doWinActionDo`; any other code only closes.
	        				switch (((Integer) areaObj).intValue()) {
	        					case 30105:
	        					case 30106:
	        						Country.doWinActionDo(country);
	        						break;
	        				}
	        			}
	        		}
	        	}
	        	else if (uiType == 20){
	        		nowUI.close();
	        		if (areaObj instanceof Integer) {
	        			switch (((Integer) areaObj).intValue()) {
	        				case 30100:
	        					// Code 30100 reads the country id from `nowObj.intValue1`. Codes
	        					// 30101 and 30102 pass 1 and 2 respectively to `doWarDeclareAsk`.
	        					Country.doViewCountryInfo(nowObj.intValue1);
	        					break;
	        				case 30101:
	        					Country.doWarDeclareAsk(1);
	        					break;
	        				case 30102:
	        					Country.doWarDeclareAsk(2);
	        					break;
	        			}
	        		}
	        	}
	        	else if (uiType == 19){
	        		// Unlike 21, 22 and 20, subtype 19 dispatches before closing the popup.
	        		if (areaObj instanceof Integer){
	        			doCountryWarEvent(parentUI, ((Integer) areaObj).intValue());
	        		}
	        		nowUI.close();
	        	}
	        	else if (uiType == 15 || uiType == 16) {
	        		if (areaObj instanceof Integer){
	        			doMenuButton(parentUI,((Integer) areaObj).intValue());
	        		}
	        		nowUI.close();
	        	}
	        	// 消息对象信息显示
	        	else if (uiType == 13) {
	        		// A first confirm shows the same text as a focus change. When the press lands
	        		// on the row that already had focus, `ChatMsg.doPetSee` is also called with
	        		// the item and `nowObj.intValue1`, and the popup stays open.
	        		Item item = (Item) areaObj;
	        		if (item == null) {
	        			nowUI.close();
	        		} else {
	        			StringBuffer buf = new StringBuffer();
	        			buf.append(item.getNameInfo()).append("\n").append(item.getDesc(null));
	        			String msg = buf.toString();
	            		if (item.isPetType()){
	            			buf.setLength(0);
	            			buf.append(msg).append("\n");
	            			buf.append(PowerString.makeColorString("(Nhấn lựa chọn xem chi tiết)", 0xFFFF00));
	            			msg = buf.toString();
	            		}
	            		buf = null;
	                	UIHandler.updateAreaMessageTextAreaInfo(nowUI, msg);
	                	
	                	// Equal old and current focus indices are read as a repeat press on the
	                	// same row, for example row 2 confirmed while row 2 was already focused.
	                	if (areaWin.oldFocusIndex == areaWin.focusIndex){
	                		ChatMsg.doPetSee(item, nowObj.intValue1);
	                	}
	        		}
	        	}
	        	else if (uiType == 14) {
	        		Mission mm = (Mission) areaObj;
	        		if (mm == null){
	        			nowUI.close();
	        		} else {
	        			UIHandler.updateAreaMessageTextAreaInfo(nowUI, mm.getDetails(false));
	        		}
	        	}
	        	else if (uiType == 3) {
	        		// Subtype 3's model is an array of player then item. Only the label `GameText`
	        		// 79 opens the pet view; any other label just closes.
	        		if (areaWinObj instanceof Object[]) {
	        			nowUI.close();
	        			if (btnLabel.equals(GameText.getText(79))) {
	        				ListPlayer.doSeePlayerPet((Player)((Object[])areaWinObj)[0], 
	        						(Item)((Object[])areaWinObj)[1], nowUI);
	        			}
	        		}
	        	}
	        	else if (uiType == 56) {
	        		if (areaWinObj instanceof Object[]) {
	        			nowUI.close();
	        			if (btnLabel.equals(GameText.getText(79))) {
	        				Player p = (Player)((Object[])areaWinObj)[0];
	        				Item pet = (Item)((Object[])areaWinObj)[1];
	        				// Subtype 56 passes only the player and the parent to `PlayerRaiders`.
	        				PlayerRaiders.doSeePlayerRaidersPet(p, parentUI);
	        			}
	        		}
	        	}
	        	else if (uiType == 10) {
	        		if (areaObj instanceof Integer) {
	        			int index = ((Integer) areaObj).intValue();
	        			// The escort popup closes only when `doEscortEventMsg` reports true;
	        			// otherwise it stays for another choice.
	        			if (Escort.doEscortEventMsg(GameCanvas.getEscort(), index)) {
	        				nowUI.close();
	        			}
	        		}
	        	}
	        	else if (uiType == 7) {
	        		if (areaWinObj instanceof ActivityData) {
	        			ActivityData activ = (ActivityData)areaWinObj;
	        			nowUI.close();
	        			// The map jump runs only for the labels `GameText` 146 or 157; any other
	        			// label just closes.
	        			if (btnLabel.equals(GameText.getText(146))
	        					||  btnLabel.equals(GameText.getText(157))){
	        				activ.doJumpMap();
	        			}
	        		}
	        	}
	        	else if (uiType == 4) {
	        		if (areaWinObj instanceof Item || areaWinObj instanceof ShopItem) {
	        			nowUI.close();
	        			// The parent is read again after `close()`, so closing must not clear it.
	        			processShopItemMenu(nowUI.getParent(), areaWinObj, btnLabel);
	        		}
	        	}
	        	else if (uiType == 72) {
	        		// Identify-mode menu. `GameText` 4 closes. The two literal labels clear or set
	        		// status flag 524288 on the parent before starting identification. An item
	        		// that is not upgraded gets an alert for the upgrade mode, and the popup
	        		// closes in every path.
	        		Item item = (Item) areaWinObj;
	        		if (nowObj != null && item != null) {
	        			nowObj.getItem();
	        			Player player = nowObj.getPlayer();
	        			if (btnLabel.equals(GameText.getText(4))) {
	        				nowUI.close();
	        			} else if (btnLabel.equals("Giám định truyền thống")) {
	        				// The flag is stored on `parentUI` so that the later confirm popup
	        				// (subtype 17) can tell which mode was chosen; this path expects a
	        				// non-null parent.
	        				parentUI.setStatusFlag(false, 524288);
	        				GameWorld.doWorldIdentifyItemAction(parentUI, player, item, null, false);
	        				nowUI.close();
	        			} else if (btnLabel.equals("Giám định tiến bậc")) {
	        				if (!item.isUpgradeItem) {
	        					UIHandler.alertMessage("Rất tiếc, trang bị chưa tiến bậc, không thể giám định.");
	        				} else {
	        					parentUI.setStatusFlag(true, 524288);
	        					GameWorld.doWorldIdentifyItemAction(parentUI, player, item, null, false);
	        				}
	        				nowUI.close();
	        			}
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	// 鉴定界面确认
	        	else if (uiType == 17) {
	        		// `nowObj` supplies the equipped item (`itemCloth`), the player, and a type
	        		// byte in `intValue1`. Flag 524288 on the parent switches the compare grade
	        		// from 1 to 3 and requests an upgrade identification.
	        		Item item = (Item) areaWinObj;
	        		if (nowObj != null && item != null) {
	        			Item itemCloth = nowObj.getItem(); // 装备
	        			Player player = nowObj.getPlayer();
	        			byte type = (byte) nowObj.intValue1;
	        			int grade = 1;
	        			boolean isUpgrade = false;
	        			if (parentUI != null) {
	        				if (parentUI.isStatusFlag(524288)) {
	        					grade = 3;
	        					isUpgrade = true;
	        				}
	        			}
	        			if (btnLabel.equals(GameText.getText(4))) {
		        			nowUI.close();
		        		} else if (btnLabel.equals(GameText.getText(152))) {
		        			GameWorld.doWorldIdentifyItemAction(parentUI, player, item, nowUI, false);
		        		} else if (btnLabel.equals(GameText.getText(153))
		        				&& MsgHandler.waitForRequest(MsgHandler.createIdentifyAsk(
		        					type, item.slotPos, item.id, true, isUpgrade))) {
		        			StringBuffer buf = new StringBuffer();
		        			buf.append(PowerString.makeColorString("Kết quả giám định ", 0x00FF00)).append("\n");
		        			buf.append(Item.getEquipCompareDesc(itemCloth, item, (byte)grade));
		        			String msg = buf.toString();
		        			buf = null;
		        			// Type 1 writes `itemCloth` into the bag slot of `item` and tells the
		        			// parent with layer action 50. Any other type calls
		        			// `itemCloth.setItemPowerDataTo(item)` instead.
		        			if (type == 1) {
		        				player.bag.setItem(itemCloth, item.slotPos);
		        				if (parentUI != null) {
		        					parentUI.notifyLayerAction(50);
		        				}
		        			} else {
		        				itemCloth.setItemPowerDataTo(item);
		        			}
		        			// Refreshes the identify view with mode 2 and the comparison text just
		        			// built.
		        			UIHandler.updateIdentifyMessageUI(parentUI, item, player, nowUI,
		        					itemCloth, 2, msg);
		        		}
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	// 替换宝石确认
	        	else if (uiType == 50){
	        		// Gem replacement. `nowUI` holds the equipment; a row without a gem closes,
	        		// otherwise the popup is passed on with the selection.
	        		Item gemItem = (Item)areaObj;
	        		Item equip = (Item)nowUI.getObj(); // 装备
	        		if (gemItem == null){
	        			nowUI.close();
	        		} else {
	        			GameWorld.doWorldAttachChangeGemSelect(gemItem, equip, nowUI);
	        		}
	        	}
	        	// 镶嵌二次确认
	        	else if (uiType == 1) {
	        		// Gem attach confirm. `nowUI` holds the equipment. If no gem row is selected,
	        		// the literal replace label opens the gem-change menu first, and the popup
	        		// closes either way.
	        		Item gemItem = (Item)areaObj;
	        		Item equip = (Item)nowUI.getObj(); // 装备
	        		if (gemItem == null) {
        				if (btnLabel.equals("Thay bảo thạch")){
        					GameWorld.doWorldAttachChangeGemMenu(equip, parentUI);
        				}
	        			nowUI.close();
	        		} else if (!equip.isAttackBroken()
	        				|| UIHandler.waitForTwiceSureUI(GameText.getText(1), 
	        						equip.getAttackTwoSureInfo(), 6) != 20) {
	        			StringBuffer retInfo = new StringBuffer();
	        			// 进行镶嵌
	        			GameWorld.doWorldAttachItemAction(GameWorld.myPlayer, equip, gemItem, retInfo);
	        			// 更新镶嵌显示 
		    			UIHandler.updateAttachMessageUI(nowUI, 
		    					GameWorld.myPlayer, retInfo.toString(), false);
		    			// 更新装备显示
		    			UIHandler.updateDataToEquipPopUI(
		    					UIHandler.getUIByType(4), 
		    					GameWorld.myPlayer, equip, false);
		    			
		    			UIHandler.updateDataToPlayerEquipUI(
		    					UIHandler.getUIByType(2), 
		    					GameWorld.myPlayer, false);
	        		}
	        	}
	        	else if (uiType == 0) {
	        		// The model array holds the item first. `GameText` 125 makes it the parent's
	        		// current and order item and rebuilds the goods page. `GameText` 23 also reads
	        		// an `int[]` state in slot 1, which must have at least three elements because
	        		// index 2 is passed on its own.
	        		if (areaWinObj instanceof Object[]) {
	        			Object[] data = (Object[])areaWinObj;
	        			nowUI.close();
	        			if (btnLabel.equals(GameText.getText(125))) {
	        				if (parentUI != null) {
	        					UIObject pO = (UIObject) parentUI.getObj();
	        					if (pO != null) {
	        						pO.setItem((Item)data[0]);
	        						pO.setOrderItem((Item)data[0]);
	        						processGoodsInitPage(parentUI, GameText.getText(114));
	        					}
	        				}
	        			} else if (btnLabel.equals(GameText.getText(23))){
	        				Item ppetItem = (Item)data[0];
	        				int[] petState = (int[])data[1];
	        				ShopItem.getGoodsProvideInfo(nowUI.getParent(), ppetItem, petState[2], petState);
	        			}
	        		}
	        	}
	            else if (uiType == 23) {
	        		nowUI.close();
	        		if (areaObj instanceof Integer) {
	        			doWarUnionEvent(parentUI, ((Integer) areaObj).intValue());
	        		}
	        	}
	        	else if (uiType == 24) {
	        		nowUI.close();
	        		if (areaObj instanceof Integer) {
	        			int value = ((Integer) areaObj).intValue();
	        			// Negative codes are special entries: −10, −11 and −12 map to union events
	        			// 30110, 902 and 903. Any other value is a country id, so 7 opens country
	        			// 7's info.
	        			if (value == -10) {
	        				doWarUnionEvent(parentUI, 30110);
	        			} else if (value == -11) {
	        				doWarUnionEvent(parentUI, 902);
	        			} else if (value == -12) {
	        				doWarUnionEvent(parentUI, 903);
	        			} else {
	        				Country.doViewCountryInfo(value);
	        			}
	        		}
	        	}
	        	else if (uiType == 25) {
	        		nowUI.close();
	        		if (areaObj instanceof Integer){
	        			doMenuButton(parentUI,((Integer) areaObj).intValue());
	        		}
	        	}
	        	else if (uiType == 26) {
	        		nowUI.close();
	        		if (areaObj instanceof Integer){
	        			doShopEvent(parentUI, ((Integer) areaObj).intValue());
	        		}
	        	}
	        	else if (uiType == 28) {
	        		// Item-combine menu. The popup is handed to the combine call and not closed
	        		// here. Code 11185 uses the three-item combine; 11186, 11188 and 11189 use the
	        		// five-item combine with modes 0, 1 and 2. Any other code does nothing.
	        		if (!(areaObj instanceof Integer)) {
	        			nowUI.close();
	        		} else {
	        			switch (((Integer) areaObj).intValue()) {
	        				case 11185:
	        					GameWorld.doItemCombin_3(parentUI, nowUI);
	        					break;
	        				case 11186:
	        					GameWorld.doItemCombin_5(parentUI, nowUI, (byte) 0);
	        					break;
	        				case 11188:
	        					GameWorld.doItemCombin_5(parentUI, nowUI, (byte) 1);
	        					break;
	        				case 11189:
	        					GameWorld.doItemCombin_5(parentUI, nowUI, (byte) 2);
	        					break;
	        			}
	        		}
	        	}
	        	else if (uiType == 29) {
	        		nowUI.close();
	        		if (areaObj instanceof Integer){
	        			// The row code is narrowed to a byte for `doPartnerAdd`.
	        			GameWorld.doPartnerAdd((byte) ((Integer) areaObj).intValue());
	        		}
	        	}
	        	else if (uiType == 30 || uiType == 31){
	        		nowUI.close();
	        		if (areaObj instanceof Integer){
	        			doTeamBossEvent(parentUI, ((Integer) areaObj).intValue());
	        		}
	        	}
	        	// 国家boss
	        	else if (uiType == 53 || uiType == 54){
	        		nowUI.close();
	        		if (areaObj instanceof Integer){
	        			doCountryBossEvent(parentUI, ((Integer) areaObj).intValue());
	        		}
	        	}
	        	else if (uiType == 27) {
	        		// A repeat press on the focused row performs the combine with the shop item
	        		// from `nowObj` and closes. A first press only refreshes the info, as on focus
	        		// change.
	        		if (areaObj instanceof Item && parentUI != null && nowObj != null) {
	        			Item item = (Item) areaObj;
	        			if (areaWin.focusIndex == areaWin.oldFocusIndex) {
	        				GameWorld.doItemCombin_2_2(parentUI, nowObj.getShopItem(), item);
	        				nowUI.close();
	        			} else {
	        				boolean isSubType6 = parentUI.getSubType() == 6;
	        				UIHandler.updateAreaMessageTextAreaInfo(nowUI,
	        						GameWorld.getItemCombinSelectItemInfo(item, isSubType6));
	        			}
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	// 竞技场pk事件
	        	else if (uiType == 32) {
	        		if (areaObj instanceof Integer && parentUI != null){
	        			nowUI.close();
	        			doArenaEvent(parentUI,((Integer) areaObj).intValue());
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 33) {
	        		// Rows of this subtype are `int[]` entries, passed whole to the VIP handler.
	        		if (areaObj instanceof int[]) {
	        			ListPlayer.vipSelect(nowUI, (int[])areaObj);
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 79) { // 会员升级
	        		// On success the popup is left open for `vipLevelUpSelect`; a non-array row
	        		// closes it.
	        		if (areaObj instanceof int[]) {
	        			ListPlayer.vipLevelUpSelect(nowUI, (int[])areaObj);
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 34) {
	        		if (areaObj instanceof Integer) {
	        			ListPlayer.answerSelect((Integer)areaObj);
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 57) { // 宠物搬运工
	        		if (areaObj instanceof Integer) {
	        			processPetRaidersLayer(parentUI, ((Integer)areaObj));
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 58) { // 坐骑搬运工
	        		if (areaObj instanceof Integer) {
	        			processMountRaidersLayer(parentUI, ((Integer)areaObj));
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 35) {
	        		if (areaObj instanceof Integer && parentUI != null) {
	        			ListPlayer.doMasterListAccept(parentUI, ((Integer)areaObj).intValue());
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 36) { // 幸运抽奖
	        		if (areaObj instanceof Integer&& parentUI!=null) {
	        			// Subtype 36 hands the popup itself to `LotteryDraw` and leaves it open.
	        			// Subtype 37 below instead calls this class's own `doLotteryDraw` with the
	        			// parent and closes.
	        			LotteryDraw.doLotteryDraw(nowUI, (Integer)areaObj);
	        		}
	        		else
	        		{
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 37) { // 幸运抽奖
	        		if (areaObj instanceof Integer&& parentUI!=null) {
	        		
	        			doLotteryDraw(parentUI,((Integer)areaObj).intValue()) ;
	        			nowUI.close();
	        		}
	        		else
	        		{
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 41) {
	        		if (areaObj instanceof Integer&& parentUI!=null) {
	        		
	        			ActivityData.doSelectPollList(parentUI,(Integer)areaObj);
	        			nowUI.close();
	        		}
	        		else
	        		{
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 40) {
	        		if (areaObj instanceof Integer) {
	        			int qopt = ((Integer)areaObj).intValue();
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 42) { // 查看照片列表
	        		// The model is an array of model then photo. The labels `GameText` 52, 209 and
	        		// 210 delete, show or hide the photo; the popup closes after any label.
	        		if (areaWinObj instanceof Object[]&& parentUI!=null) {			       			
	        			Object[] objs = (Object[])areaWinObj;
	        			Model model = (Model)objs[0];
	        			Photo photo = (Photo)objs[1];
	        			if (btnLabel.equals(GameText.getText(52))) {
	        				// 删除照片
	        				Photo.doDeletePhotoSay(model, photo, parentUI);
	        			} else if (btnLabel.equals(GameText.getText(209))) {
	        				// 显示图片
	        				Photo.doPhotoSayShow(model, photo, parentUI);
	        			} else if (btnLabel.equals(GameText.getText(210))) {
	        				// 隐藏照片
	        				Photo.doPhotoSayHide(model, photo, parentUI);
	        			}
	        			nowUI.close();
	        		} 
	        		else
	        		{
	        			nowUI.close();
	        		}
	        	}
	        	
	        	else if (uiType == 43) {
	        		if (areaWinObj instanceof Object[]&& parentUI!=null) {			       			
	        			Object[] objs = (Object[])areaWinObj;
	        			Model model = (Model)objs[0];
	        			PlayerCard card = (PlayerCard)objs[1];
	        			// Both labels are literal strings. Viewing goes through the three-argument
	        			// `doMenuButton` with code 11036 and this popup. Regenerating opens the
	        			// card UI only when `doPlayerCardGenerate` returns true.
	        			if (btnLabel.equals("Xem thiệp đã có")) {
	        				doMenuButton(nowUI,11036,model);
	        			} 
	        			else if(btnLabel.equals("Tạo lại thiệp")){
	        				if(card.doPlayerCardGenerate())
	        					UIHandler.createPlayerCardUI(model,card);
	        			}
	        			nowUI.close();
	        		} 
	        		else
	        		{
	        			nowUI.close();
	        		}
	        	}
	        	
	        	else if (uiType == 44) {
	        		// From here on, `GameText` 4 means close. Any other label is forwarded
	        		// together with the popup, whose handler decides whether it closes.
	        		if (areaWinObj instanceof Object[] && parentUI != null
	        				&& !btnLabel.equals(GameText.getText(4))) {
	        			Object[] objs = (Object[])areaWinObj;
	        			Skill.doPlayerSkillDropSelect((Player)objs[0], (Skill)objs[1], nowUI, btnLabel);
	        		} else {
	        			nowUI.close();
	        		}
	        	} else if (uiType == 45){ // 宠物技能列表
	        		if (areaWinObj instanceof Object[] && !btnLabel.equals(GameText.getText(4))){
	        			Object[] objs = (Object[])areaWinObj;
	        			// This subtype's model array has five slots: item, pet, two `Vector`s,
	        			// then a second item.
	        			GameWorld.doSelectPetAddSkillMenu((Item)objs[0], btnLabel, nowUI, 
	        					(MyPet)objs[1], (Vector)objs[2], (Vector)objs[3], (Item)objs[4]);
	        		} else {
	        			nowUI.close();
	        		}
	        	} else if (uiType == 46){ // 宠物技能列表
	        		if (areaWinObj instanceof Object[] && !btnLabel.equals(GameText.getText(4))){
	        			Object[] objs = (Object[])areaWinObj;
	        			GameWorld.doSelectPetAddSkillMenu2(btnLabel, (MyPet)objs[0], (Item)objs[1]);
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	} else if (uiType == 47){ // 任务列表
	        		if (areaObj instanceof Integer && parentUI != null){
	        			doPlayerMissionListEvent(parentUI, ((Integer)areaObj).intValue(), null);
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	} else if (uiType == 48){ // 宠物洗点接口
	        		if (areaWinObj instanceof Object[] && !btnLabel.equals(GameText.getText(4))){
	        			Object[] objs = (Object[])areaWinObj;
	        			GameWorld.doPetUseResetItemMenuSelect((MyPet)objs[0], (Item)objs[1], btnLabel);
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 49){
	        		// Subtypes 49, 75 and 74 share the same model layout of item then player and
	        		// differ only in the star handler called.
	        		if (areaWinObj instanceof Object[] && parentUI != null && !btnLabel.equals(GameText.getText(4))){
	        			Object[] objs = (Object[])areaWinObj;
	        			GameWorld.doItemStarMenuSelect(nowUI, (Item)objs[0], btnLabel, (Player)objs[1]);
	        		} else {
	        			nowUI.close();
	        		}
	        	} else if (uiType == 75) {
	        		if (areaWinObj instanceof Object[] && parentUI != null && !btnLabel.equals(GameText.getText(4))){
	        			Object[] objs = (Object[])areaWinObj;
	        			GameWorld.doItemStar(nowUI, (Item)objs[0], btnLabel, (Player)objs[1]);
	        		} else {		
	        			nowUI.close();
	        		}
	        	} else if (uiType == 74){
	        		if (areaWinObj instanceof Object[] && parentUI != null && !btnLabel.equals(GameText.getText(4))){
	        			Object[] objs = (Object[])areaWinObj;
	        			GameWorld.doItemUpgradeStarMenuSelect(nowUI, (Item)objs[0], btnLabel, (Player)objs[1]);
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 78) {
	        		if (btnLabel.equals(GameText.getText(4))){
	        			nowUI.close();
	        		}
	        		else{
	        			LoginLotteryDraw.doPlayMenuSelect(nowUI, btnLabel);  
	        		}
	        	}
	        	
	        	else if (uiType == 51) {
	        		if (areaWinObj instanceof Achieve && parentUI != null
	        				&& !btnLabel.equals(GameText.getText(4))) {
	        			// A literal label opens the pay list. `GameText` 67 opens the achievement
	        			// items and closes. `GameText` 185 shows them with the flag `true` and
	        			// leaves the popup open.
	        			if(btnLabel.equals("Nạp thẻ ")){
	        				UIHandler.createPayInfoListUI();
	        				nowUI.close();
	        			}
	        			else if( btnLabel.equals(GameText.getText(67))){
	        				Achieve.doSeePayAchieveItemSelect(parentUI,(Achieve)areaWinObj);  
	        				nowUI.close();
	        			}
	        			else if( btnLabel.equals(GameText.getText(185)))
	        				((Achieve)areaWinObj).doSeePayAchieveItem(parentUI,true);  
	        		} else {
	        			nowUI.close();
	        		}
	        	}else if (uiType == 52) { // 升级界面跳转
	        		if (areaWinObj instanceof GameUpGrade && parentUI != null
	        				&& !btnLabel.equals(GameText.getText(4))) {
	        			GameUpGrade  temp=(GameUpGrade)areaWinObj;
	        			// Only `GameText` 157 acts, and it closes the parent screen, not this
	        			// popup, before jumping. Other labels leave both open.
	        			if (btnLabel.equals(GameText.getText(157))) 
	        			{
	        				parentUI.close();
	        				GameUpGrade.doGameUpgradeJumpMap(temp.id,temp.stonenum);
	        			}
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 55) { // 可合成宠物列表选择
	        		if (areaObj instanceof PetComposite && parentUI != null
	        				&& !btnLabel.equals(GameText.getText(4))) {
	        			PetComposite.doPetCompositeSelect( parentUI,(PetComposite)areaObj) ;  
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 59) {
	        		if (areaObj instanceof Craftsman && parentUI != null
	        				&& !btnLabel.equals(GameText.getText(4))) {
	        			Furnace.doOpenCraftsman( parentUI,(Craftsman)areaObj) ;  
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 60) {
	        		// Subtypes 60, 61 and 62 cast the row to `Integer` without a type test, so
	        		// their lists must hold only `Integer` codes. Subtype 62 also does not test
	        		// the parent.
	        		if (parentUI==null||btnLabel.equals(GameText.getText(4))){
	        	
	        			nowUI.close();
	        		}
	        		else{
	        			
	        			processLoginLotteryDrawLayer(parentUI,(Integer)areaObj);  
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 61) {
	        		if (parentUI==null||btnLabel.equals(GameText.getText(4))){
	        	
	        			nowUI.close();
	        		}
	        		else{
	        			doMenuButton(parentUI,((Integer)areaObj).intValue());   
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 62) {
	        		if (btnLabel.equals(GameText.getText(4))){	        	
	        			nowUI.close();
	        		}
	        		else{
	        			doMenuButton(parentUI,((Integer)areaObj).intValue());
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 63) { // 附魔商店确认
	        		if (areaObj instanceof Enchant && parentUI != null
	        				&& !btnLabel.equals(GameText.getText(4))) {
	        			Enchant   itemInfo=(Enchant)areaObj;
	        			if(itemInfo==null){
	        				nowUI.close();
	        			}
	        			else if(areaWin.oldFocusIndex!=areaWin.focusIndex)
	        			{
	        				if(itemInfo.item!=null  && itemInfo.enchantshopitem!=null){
	        				UIHandler.updateAreaMessageTextAreaInfo(nowUI, new StringBuffer ().
	        						append(Utilities.manageString("Giá bán: %U\nNhấp đúp để mua! Thao tác này không tốn điểm Phụ Ma", 
	        								((ShopItem)itemInfo.enchantshopitem).getMoneyString())). append ("\n").
	        								append (PowerString.makeColorString(itemInfo.item.name, Define.getGradeColor(itemInfo.item.grade))). append ("\n").
	        								append(itemInfo.item.getDesc(GameWorld.myPlayer)). toString()
	        								);	        				
	        				}
	        			}
	        			else if(!btnLabel.equals("Thông tin VP")){
	        				Enchant.doEnchantShopBuy(itemInfo, nowUI);
	        			}
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 64) {
	        		if (parentUI != null && !btnLabel.equals(GameText.getText(4))) {	        			
	        			// The row must be an `Integer` mission code; the mission list handler gets
	        			// no extra data.
	        			doPlayerMissionListEvent(parentUI, ((Integer)areaObj).intValue(), null);
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	} else if (uiType == 65) {
	        		// Only `GameText` 4 closes; any other label leaves the popup unchanged.
	        		if (btnLabel.equals(GameText.getText(4))){	        	
	        			nowUI.close();
	        		}
	        	} else if (uiType == 66) {
	        		if (parentUI != null && !btnLabel.equals(GameText.getText(4))) {
	        			Vitality.doSeeInfoSelect((Integer)areaObj, parentUI);
	        			
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 69) {
	        		
	        		if (areaObj instanceof Milestone &&parentUI != null && !btnLabel.equals(GameText.getText(4))) {	  
	         
	        			// Subtypes 69 and 70 both need a `Milestone` row: one opens part details,
	        			// the other claims the reward.
	        			Milestone.doSeePartDetailsMenuSelect((Milestone)areaObj,parentUI);
	        		
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        		
	        	}
	        	else if (uiType == 70) { // 领取奖励
	        		
	        		if (areaObj instanceof Milestone &&parentUI != null && !btnLabel.equals(GameText.getText(4))) {	  
	         
	        			Milestone.doGetReWard((Milestone)areaObj,parentUI);
	        			
	        			nowUI.close();
	        		} else {
	        			nowUI.close();
	        		}
	        		
	        	}	        
	        	else if (uiType == 71) { // 变身卡
	        		if (btnLabel.equals(GameText.getText(4))){	        	
	        			nowUI.close();
	        		} 
	        		else 
	        		{
	        			// Only the literal cancel label ends the transform-card effect; every
	        			// label other than `GameText` 4 closes afterwards.
	        			if(btnLabel.equals("Hủy hiệu quả Thẻ Biến Thân")){
	        				PlayerTurnMonster.doCancelTurnMonsterCard();
	        			}
	        			nowUI.close();
	        		}
	        	}
	        	else if (uiType == 73) {
	        		// The seal choice is handed to `MyPet` along with both UIs, and this popup is
	        		// left open for that handler.
	        		if (areaObj instanceof PetSeal  && parentUI != null && !btnLabel.equals(GameText.getText(4))) {	  
	        			PetSeal   tempseal=(PetSeal)areaObj;
	        			if(tempseal!=null)
	        				MyPet.doGetPetSealSelect(tempseal,nowUI,parentUI);
	        		} else {
	        			nowUI.close();
	        		}
	        		
	        	}      	
	        	// Subtypes not listed above fall through to here, so confirming in them does
	        	// nothing.
	        	break;
        	}
        }
	}
}
