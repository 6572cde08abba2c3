/*
 * Builds and refreshes the UI for item screens: it fills a MessageFrame with a login-reward item's
 * description, relabels a fixed set of GLabel menu rows with the actions allowed for an item, asks
 * the server which bag items qualify for identification or upgrade and shows them in a choice
 * menu, and routes a buy-list action to doActorBuyEvent. The popup path collects labels and event
 * types into two parallel Vectors through Tool.addChoiceMenu, then copies them in order onto the
 * children of the window registered under event type 4. The three server-list methods each send
 * message 12041 with an item id and a boolean, block in MsgHandler.waitForRequest, then read a
 * status byte, a count byte and that many short slot positions. Choice menus are created with this
 * instance as their listener, so selections come back through its UIListener callbacks.
 */
package com.hz.ui;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.ActorLoginReward;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.PlayerBag;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import java.util.Vector;

/**
 * Implements UIListener so that the choice menus built by its instance methods report selections
 * back to it; the static helpers need no instance.
 */
public class UIAction implements UIListener {

    /**
     * Finds the window for event type 11303 and reads the ActorLoginReward attached to its focused
     * widget. It takes the first entry of itemList as the description source and pushes that text
     * into the MessageFrame that is top-drawn at index 0 of the frame container. If any lookup is
     * null, or rewItemSize is 0, nothing changes.
     */
    public static void updateLoginRewardDataToMsgFrame(UIHandler parent) {
        if (parent != null) {
            Item refItem = null;
            GWindow win = parent.getGWindowByEventType(11303);
            if (win != null) {
                GWidget focusGWidget = win.focusWidget;
                if (focusGWidget != null) {
                    ActorLoginReward loginRewData = (ActorLoginReward) focusGWidget.getObj();
                    // rewItemSize and itemList are checked separately: a positive rewItemSize with
                    // an empty itemList leaves refItem null, and no update happens.
                    if (loginRewData != null && loginRewData.rewItemSize > 0) {
                        boolean rightSide;
                        if (loginRewData.itemList.size() > 0) {
                            refItem = (Item) loginRewData.itemList.elementAt(0);
                        }
                        // rightSide is true when the focused child is in the first half of the
                        // window, using integer division. With 6 children, focusIndex 2 gives 2 <
                        // 3, so true, and focusIndex 3 gives false. With 5 children the limit is
                        // 2, so only indices 0 and 1 count as the first half.
                        rightSide = (win.focusIndex < (win.getChildNum() / 2)) ? true : false;
                        if (refItem != null && parent.getFrameContainer() != null) {
                            // The description is written only when the top-drawn object is a
                            // MessageFrame; any other object means the text is not shown.
                            Object obj = parent.getFrameContainer().getJavaTopDraw(0);
                            if (obj != null && obj instanceof MessageFrame) {
                                MessageFrame msgFrame = (MessageFrame) obj;
                                String info = refItem.getDesc(GameWorld.myPlayer, msgFrame.getAttribute(8));
                                msgFrame.doUpdate(info, focusGWidget, rightSide, 2);
                                // The draw count comes from the description text itself through
                                // getTimeByStr, so the display time follows the text that was just
                                // set.
                                msgFrame.setDrawCount(MessageFrame.getTimeByStr(info));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses menu entries by the caller's window title text (GameText 0, 116, 117 or 159, or the
     * literal "Phụ Ma") and, inside most titles, by type. Each Tool.addChoiceMenu call pairs a
     * label with an event type, using -1 for entries with no action. The result is then written
     * onto the labels of the event-type-4 window. item and text are dereferenced without checks,
     * so both must be non-null.
     */
    private static final void updatePlayerEquipPopMenu(UIHandler parent, Object playerObj, Item item, String text, int type) {
        if (parent == null || playerObj == null) {
            return;
        }
        // playerObj must be a Player, otherwise this cast throws ClassCastException.
        Player pl = (Player) playerObj;
        Vector vOption = new Vector(), vEventType = new Vector();
        byte iClass = item.getItemClass();
        boolean isCanUse = false;
        boolean isEquiped = item.isEquited();
        // An item that isNotOperate under title 0 skips this branch and goes on to the later text
        // comparisons instead.
        if (text.equals(GameText.getText(0)) && !item.isNotOperate()) {
            // When the item belongs to another player, the menu gets only the GameText 4 entry,
            // with event -1.
            if (pl != GameWorld.myPlayer) {
                Tool.addChoiceMenu(vOption, GameText.getText(4), vEventType, -1);
            } else {
                // Slot 17 gets its own menu. The label for 11302 depends on VIP level: above 0 it
                // shows "Chi tiết" instead of "Kích hoạt". 11303 is always added, and 11515 only
                // when myPlayer is VIP and getVipLevel2 is below 9.
                if (item.slotPos == 17) {
                    String active = "Kích hoạt";
                    if (pl.getVipLevel() > 0) {
                        active = "Chi tiết";
                    }
                    Tool.addChoiceMenu(vOption, active, vEventType, 11302);
                    Tool.addChoiceMenu(vOption, "chi tiết", vEventType, 11303);
                    if (GameWorld.isVip(GameWorld.myPlayer) && GameWorld.myPlayer.getVipLevel2() < 9) {
                        Tool.addChoiceMenu(vOption, "Tăng cấp VIP", vEventType, 11515);
                    }
                } else {
                    // Other slots branch on getItemClass. Classes 1 and 2 share the equipment
                    // options, class 3 has its own set, class 4 is handled as a consumable, and
                    // anything else gets the default entries.
                    switch (iClass) {
                        case 1:
                        case 2: {
                            String op = (isEquiped) ? "Tháo" : "Trang bị";
                            // The equipped state picks both the label and the event: 11103 when
                            // equipped, 11096 otherwise. Class 3 uses the same pair of events.
                            Tool.addChoiceMenu(vOption, op, vEventType, (isEquiped) ? 11103 : 11096);
                            boolean bEnchant = item.isCanAttach();
                            // When an option does not apply, the call passes a null label with
                            // event -1, which keeps both vectors growing in step; how the entry is
                            // stored is decided by Tool.addChoiceMenu.
                            Tool.addChoiceMenu(vOption, (bEnchant) ? "Khảm" : null, vEventType, (bEnchant) ? 11100 : -1);
                            boolean bUnLock = false;
                            // Unbound items get 11097. Bound items instead get 11190, but only
                            // when ascensionStar is above 0, so 11097 and 11190 never appear
                            // together.
                            bUnLock = (!item.isBinded()) ? true : false;
                            if (bUnLock) {
                                Tool.addChoiceMenu(vOption, (bUnLock) ? "Khóa" : null, vEventType, (bUnLock) ? 11097 : -1);
                            } else {
                                bEnchant = (item.ascensionStar > 0) ? true : false;
                                Tool.addChoiceMenu(vOption, (bEnchant) ? "Tăng sao" : null, vEventType, (bEnchant) ? 11190 : -1);
                            }
                            // The compare option 11098 needs two things: PlayerBag.getCompareEquip
                            // must find something in the player's bag for item.type, and the item
                            // must not be equipped.
                            bEnchant = (PlayerBag.getCompareEquip(pl.bag, item.type) != null) ? true : false;
                            bEnchant = (bEnchant && !isEquiped) ? true : false;
                            Tool.addChoiceMenu(vOption, (bEnchant) ? "So sánh" : null, vEventType, (bEnchant) ? 11098 : -1);
                            bEnchant = item.isIdentifyItem();
                            Tool.addChoiceMenu(vOption, (bEnchant) ? "Giám định" : null, vEventType, (bEnchant) ? 11099 : -1);
                            // The GameText 99 entry (11191) is offered only for unequipped items.
                            // 11518 depends only on quantity being above 1.
                            isCanUse = (isEquiped) ? false : true;
                            if (item.quantity > 1) {
                                Tool.addChoiceMenu(vOption, "Bán tùy ý", vEventType, 11518);
                            }
                            Tool.addChoiceMenu(vOption, (isCanUse) ? GameText.getText(99) : null, vEventType, (isCanUse) ? 11191 : -1);
                            break;
                        }

                        case 3: {
                            String op = (isEquiped) ? "Nghỉ" : "Chiến";
                            Tool.addChoiceMenu(vOption, op, vEventType, (isEquiped) ? 11103 : 11096);
                            Tool.addChoiceMenu(vOption, "Đạo cụ", vEventType, 11106);
                            isCanUse = (isEquiped) ? false : true;
                            Tool.addChoiceMenu(vOption, (isCanUse) ? "P.sinh" : null, vEventType, (isCanUse) ? 11102 : -1);
                            break;
                        }

                        case 4: {
                            // Use (11104) requires isCanUse(1) and not isPetCanUseItem. Quick use
                            // (11516) also requires isCanUseByOneKeyItem, VIP status and
                            // getVipLevel2 above 7, meaning 8 or more.
                            if (item.isCanUse(1) && !item.isPetCanUseItem()) {
                                Tool.addChoiceMenu(vOption, "Dùng", vEventType, 11104); // option use consumable
                                if (item.isCanUseByOneKeyItem() && GameWorld.myPlayer.getVipLevel2() > 7 && GameWorld.isVip(GameWorld.myPlayer)) {
                                    Tool.addChoiceMenu(vOption, "Dùng nhanh", vEventType, 11516); // option use auto consumable
                                }
                            } else {
                                Tool.addChoiceMenu(vOption, GameText.getText(4), vEventType, -1);
                            }
                            if (item.quantity > 1) {
                                Tool.addChoiceMenu(vOption, "Bán tùy ý", vEventType, 11518);
                            }
                            Tool.addChoiceMenu(vOption, GameText.getText(99), vEventType, 11191);
                            break;
                        }

                        default: {
                            Tool.addChoiceMenu(vOption, GameText.getText(4), vEventType, -1);
                            if (item.quantity > 1) {
                                Tool.addChoiceMenu(vOption, "Bán tùy ý", vEventType, 11518);
                            }
                            Tool.addChoiceMenu(vOption, GameText.getText(99), vEventType, 11191);
                            break;
                        }
                    }
                }
            }
        } else if (text.equals(GameText.getText(116))) {
            // Title 116 branches on a type given by the caller. For types 0, 4 and 6, the matching
            // storage range is checked before the bag range, so slotPos decides whether the entry
            // is take-out or store. Types 3 and 5 add only the inert GameText 4 entry, and any
            // other type adds nothing.
            switch (type) {
                case 0: {
                    if (pl.bag.isValidStoragePos(item.slotPos)) {
                        Tool.addChoiceMenu(vOption, "Lấy ra", vEventType, 11112);
                    } else if (pl.bag.isValidBagPos(item.slotPos)) {
                        Tool.addChoiceMenu(vOption, "Cất vào kho", vEventType, 11111);
                    }
                    Tool.addChoiceMenu(vOption, "Hủy", vEventType, 11102);
                    break;
                }

                // For type 1, an item in a bag slot gets 11113 and 11102. An item anywhere else
                // gets 11114 and 11115, and class 3 items also get 11338 ahead of those.
                case 1: {
                    if (pl.bag.isValidBagPos(item.slotPos)) {
                        Tool.addChoiceMenu(vOption, "Đặt vào quốc khố", vEventType, 11113);
                        Tool.addChoiceMenu(vOption, "Hủy", vEventType, 11102);
                    } else {
                        if (iClass == 3) {
                            Tool.addChoiceMenu(vOption, "C.Tiết", vEventType, 11338);
                        }
                        Tool.addChoiceMenu(vOption, "Đổi", vEventType, 11114);
                        Tool.addChoiceMenu(vOption, "Xóa", vEventType, 11115);
                    }
                    break;
                }

                // For type 2, an item in a bag slot gets only 11102, and an item anywhere else
                // gets only 11114.
                case 2: {
                    if (pl.bag.isValidBagPos(item.slotPos)) {
                        Tool.addChoiceMenu(vOption, "Hủy", vEventType, 11102);
                    } else {
                        Tool.addChoiceMenu(vOption, "Đổi", vEventType, 11114);
                    }
                    break;
                }

                case 3: {
                    Tool.addChoiceMenu(vOption, GameText.getText(4), vEventType, -1);
                    break;
                }

                // vip storage
                case 4: {
                    // For type 4, an item in the VIP storage range gets 11193, one in the bag
                    // range gets 11192, and one in neither gets no move entry. 11102 is added in
                    // every case.
                    int pos = item.slotPos;
                    if (pl.bag.isValidVipStoragePos(pos)) {
                        Tool.addChoiceMenu(vOption, "Lấy ra", vEventType, 11193);
                    } else {
                        if (pl.bag.isValidBagPos(pos)) {
                            Tool.addChoiceMenu(vOption, "Cất vào kho", vEventType, 11192);
                        }
                    }
                    Tool.addChoiceMenu(vOption, GameText.getText(2), vEventType, 11102);
                    break;
                }

                case 5: {
                    Tool.addChoiceMenu(vOption, GameText.getText(4), vEventType, -1);
                    break;
                }

                case 6: {
                    // Type 6 follows the same pattern against the isValidHightVipStoragePos range,
                    // using events 111100 and 11199.
                    int pos = item.slotPos;
                    if (pl.bag.isValidHightVipStoragePos(pos)) {
                        Tool.addChoiceMenu(vOption, "Lấy ra", vEventType, 111100);
                    } else {
                        if (pl.bag.isValidBagPos(pos)) {
                            Tool.addChoiceMenu(vOption, "Cất vào kho", vEventType, 11199);
                        }
                    }
                    Tool.addChoiceMenu(vOption, GameText.getText(2), vEventType, 11102);
                    break;
                }

                default: {
                    break;
                }
            }
        } else if (text.equals(GameText.getText(117)) && !pl.isShopMode()) {
            // ko cho đưa đồ sang shop khi đang mở cửa hàng
            if (type == 41) {
                // Type 41 gets 11108 and 11109. Type 34 gets 11107 only for items that are
                // operable, not integral and not enchanted.
                Tool.addChoiceMenu(vOption, "Hạ", vEventType, 11108);
                Tool.addChoiceMenu(vOption, "Chỉnh đơn giá", vEventType, 11109);
            } else if (type == 34) {
                if (!item.isNotOperate() && !item.isIntegral() && !item.isEnchant()) {
                    // When the parent's parent has status flag 262144 set, only items whose power1
                    // is 181 may be put up. Without that flag, any item that passes the earlier
                    // checks may.
                    if (parent.getParent() != null && parent.getParent().isStatusFlag(262144)) {
                        if (181 == item.power1) {
                            Tool.addChoiceMenu(vOption, "Đưa lên", vEventType, 11107);
                        }
                    } else {
                        Tool.addChoiceMenu(vOption, "Đưa lên", vEventType, 11107);
                    }
                }
            }
        } else if (text.equals(GameText.getText(159))) {
            // Under title 159, type 41 gets 11180. Type 34 gets 11181 only for class 1 or 2 items
            // that are not timed out, and only while the player is not in shop mode.
            if (type == 41) {
                Tool.addChoiceMenu(vOption, "Tháo", vEventType, 11180);
            } else if (type == 34) {
                if (!item.isNotOperate() && !item.isIntegral() && !item.isEnchant()) {
                    if (iClass == 1 || iClass == 2) {
                        // ko cho lên shop khi đang mở cửa hàng
                        if (!pl.isShopMode() && !item.isTimeItemTimeOut()) {
                            Tool.addChoiceMenu(vOption, "Đưa lên", vEventType, 11181);
                        }
                    }
                }
            }
        } else if (text.equals("Phụ Ma")) {
            // "Phụ Ma" is compared as a literal rather than through GameText. Type 41 gets 11197,
            // and type 34 gets 11196 for operable equip-class items.
            if (type == 41) {
                Tool.addChoiceMenu(vOption, "Nhận hấp thụ", vEventType, 11197);
            } else if (type == 34) {
                if (!item.isNotOperate() && !item.isIntegral() && !item.isEnchant()) {
                    if (item.isEquipClass()) {
                        Tool.addChoiceMenu(vOption, "Đặt hấp thụ", vEventType, 11196);
                    }
                }
            }
        }
        // The menu rows are the children of the window registered under event type 4; the cast
        // assumes that widget exists and is a GWindow. setFirstFocus runs when nothing is focused,
        // so the window keeps a focused row after relabelling.
        GWindow win = (GWindow) parent.getGWidgetByEventType(4);
        if (win.focusWidget == null) {
            win.setFirstFocus();
        }
        // event carries over between rows: if an entry's Integer is null, the row reuses the
        // previous event type, starting from 0.
        int event = 0;
        GLabel w;
        String s;
        Integer i;
        // Row j shows option j. With 3 options and 6 rows, rows 3 to 5 are hidden; a row is also
        // hidden where its option label is null. This loop only hides rows and never sets one
        // visible.
        for (int j = 0, limit = win.getChildNum(); j < limit; j++) {
            w = (GLabel) win.getJavaChild(j);
            s = null;
            // This guard covers rows beyond the option count. vEventType is indexed with the same
            // j, which relies on both vectors having been filled in step.
            if (Tool.isArrayIndexOutOfBounds(j, vOption)) {
                s = null;
            } else {
                s = (String) vOption.elementAt(j);
            }
            if (s == null) {
                w.setShow(false);
            } else {
                // update focus event type
                w.setText(s);
                i = (Integer) vEventType.elementAt(j);
                if (i != null) {
                    event = i;
                }
                w.setEventType(event);
            }
        }
    }

    /**
     * Sends 12041 with the item id and false, then waits for the reply. A negative status byte is
     * followed by a string, which is shown as an alert. Otherwise a count byte follows, then that
     * many short slot positions, each resolved against myPlayer's bag. The choice menu uses event
     * type 4 and stores pl on the UIObject it returns, apart from myPlayer, whose bag was
     * searched.
     */
    public void createCanIdentifyItemList(Player pl, UIHandler parent, Item idItem) {
        if (idItem == null) {
            return;
        }
        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        PlayerBag myBag = myPlayer.bag;
        if (myBag == null) {
            return;
        }
        Item item;
        Message sendMsg = new Message(12041);
        sendMsg.putInt(idItem.id);
        sendMsg.putBoolean(false);
        byte result = 1;
        String msg = null;
        Vector itemList;
        Message recvMsg;

        if (MsgHandler.waitForRequest(sendMsg)) {
            recvMsg = MsgHandler.getReceiveMsg();
            if (recvMsg == null) {
                return;
            }
            itemList = null;
            result = recvMsg.getByte();
            if (result < 0) {//error msg
                msg = recvMsg.getString();
                UIHandler.alertMessage(msg);
                return;
            } else {
                // the reply lists the bag slots of the matching items
                byte limit = recvMsg.getByte();
                // A count below 1 shows the "nothing to identify" alert and stops without reading
                // any slots.
                if (limit < 1) {
                    UIHandler.alertMessage("Trong túi không có vật phẩm được giám định!");
                    return;
                }
                itemList = new Vector();
                // Every short is read even when no bag item matches it, so the message stays
                // aligned; unmatched slots are only left out of the list.
                for (int i = 0; i < limit; i++) {
                    item = myBag.getBagItemBySlotPos(recvMsg.getShort());
                    if (item != null) {
                        itemList.addElement(item);
                    }
                }
            }
            // If none of the slots resolve, the list is empty and the same alert is shown as for a
            // zero count.
            if (itemList == null || itemList.size() <= 0) {
                UIHandler.alertMessage("Trong túi không có vật phẩm được giám định!");
                return;
            }
            // The leading null shifts the items so that the first item is at index 1. The same
            // list, null included, goes to getItemNameInfo and to createChoiceMenu.
            itemList.insertElementAt(null, 0);
            
            byte choiceEventType = 4;
            String[] items = GameWorld.getItemNameInfo(itemList, true);
            UIObject uiObj = UIObject.getUIObj(UIHandler.createChoiceMenu(items, itemList, -1, this, choiceEventType, parent));
            uiObj.setPlayer(pl);
        }
    }

    /**
     * Uses the same exchange as createCanIdentifyItemList, but sends true instead of false, shows
     * its own alert text and opens the choice menu with event type 60.
     */
    public void createCanIdentifyUpgradeItemList(Player pl, UIHandler parent, Item idItem) {
        if (idItem == null) {
            return;
        }
        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        PlayerBag myBag = myPlayer.bag;
        if (myBag == null) {
            return;
        }
        Item item;
        Message sendMsg = new Message(12041);
        sendMsg.putInt(idItem.id);
        sendMsg.putBoolean(true);
        byte result = 1;
        String msg = null;
        Vector itemList;
        Message recvMsg;

        if (MsgHandler.waitForRequest(sendMsg)) {
            recvMsg = MsgHandler.getReceiveMsg();
            if (recvMsg == null) {
                return;
            }
            itemList = null;
            result = recvMsg.getByte();
            if (result < 0) {//error msg
                msg = recvMsg.getString();
                UIHandler.alertMessage(msg);
                return;
            } else {
                byte limit = recvMsg.getByte();
                if (limit < 1) {
                    UIHandler.alertMessage("Trong túi không có trang bị tiến bậc để giám định!");
                    return;
                }
                itemList = new Vector();
                for (int i = 0; i < limit; i++) {
                    item = myBag.getBagItemBySlotPos(recvMsg.getShort());
                    if (item != null) {
                        itemList.addElement(item);
                    }
                }
            }
            if (itemList == null || itemList.size() <= 0) {
                UIHandler.alertMessage("Trong túi không có trang bị tiến bậc để giám định!");
                return;
            }
            itemList.insertElementAt(null, 0);
            byte choiceEventType = 60;
            String[] items = GameWorld.getItemNameInfo(itemList, true);
            UIObject uiObj = UIObject.getUIObj(UIHandler.createChoiceMenu(items, itemList, -1, this, choiceEventType, parent));
            uiObj.setPlayer(pl);
        }
    }

    /**
     * Sends the same request as createCanIdentifyUpgradeItemList, including the true flag and
     * event type 60; only the alert text differs, so a selection reaches the listener with the
     * same event type as that list.
     */
    public void createCanIntensifyUpgradeItemList(Player pl, UIHandler parent, Item idItem) {
        if (idItem == null) {
            return;
        }
        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        PlayerBag myBag = myPlayer.bag;
        if (myBag == null) {
            return;
        }
        Item item;
        Message sendMsg = new Message(12041);
        sendMsg.putInt(idItem.id);
        sendMsg.putBoolean(true);
        byte result = 1;
        String msg = null;
        Vector itemList;
        Message recvMsg;

        if (MsgHandler.waitForRequest(sendMsg)) {
            recvMsg = MsgHandler.getReceiveMsg();
            if (recvMsg == null) {
                return;
            }
            itemList = null;
            result = recvMsg.getByte();
            if (result < 0) {//error msg
                msg = recvMsg.getString();
                UIHandler.alertMessage(msg);
                return;
            } else {
                byte limit = recvMsg.getByte();
                if (limit < 1) {
                    UIHandler.alertMessage("Trong túi không có trang bị tiến bậc để tăng sao!");
                    return;
                }
                itemList = new Vector();
                for (int i = 0; i < limit; i++) {
                    item = myBag.getBagItemBySlotPos(recvMsg.getShort());
                    if (item != null) {
                        itemList.addElement(item);
                    }
                }
            }
            if (itemList == null || itemList.size() <= 0) {
                UIHandler.alertMessage("Trong túi không có trang bị tiến bậc để tăng sao!");
                return;
            }
            itemList.insertElementAt(null, 0);
            byte choiceEventType = 60;
            String[] items = GameWorld.getItemNameInfo(itemList, true);
            UIObject uiObj = UIObject.getUIObj(UIHandler.createChoiceMenu(items, itemList, -1, this, choiceEventType, parent));
            uiObj.setPlayer(pl);
        }
    }

    /**
     * Acts only when type is 0, the 20408 window exists and parent holds a UIObject; otherwise it
     * returns without calling doActorBuyEvent. The event comes from the action widget and is then
     * passed to doActorBuyEvent.
     */
    public void processActorBuyList(UIHandler parent, int type) {
        if (parent == null) {
            return;
        }
        GWindow win = parent.getGWindowByEventType(20408);
        if (win == null) {
            return;
        }
        // The UIObject is only checked for null here and is not otherwise used.
        UIObject uiObj = (UIObject) parent.getObj();
        if (uiObj == null || type != 0) {
            return;
        }

        GWidget gWidget = parent.getActionGWidget();
        if (gWidget == null) {
            return;
        }
        int event = gWidget.getEventType();
        // focus unchanged on tab 20414: handle it as event 20409
        if (win.oldFocusIndex == win.focusIndex) {
            if (gWidget.getEventType() == 20414) {
                event = 20409;
            }
        }
        doActorBuyEvent(parent, event);
    }

    
}
