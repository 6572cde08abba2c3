/*
 * Handles UI actions for many game layers: country screens, character creation, enchanting,
 * equipment, escort, furnace and goods pages. Each process method takes a UIHandler and an action
 * code, checks the handler, its UIObject and a window found by event type, then reads the
 * activated widget's event type. It then calls a domain helper (Country, CreatPlayer, Enchant,
 * Escort, Furnace, ShopItem, GameWorld) or doMenuButton. Action 0 usually means a widget was
 * activated, and action 1 usually closes the layer. Shared state is GameWorld.myPlayer and the
 * UIObject fields intValue1, intValue2, object and its paging settings.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Country;
import com.hz.core.Craftsman;
import com.hz.core.CreatPlayer;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.Furnace;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.ObjectData;
import com.hz.core.ShopItem;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;

import java.util.Enumeration;
import java.util.Vector;

public class UIAction implements UIListener {
    // 国家赠送界面事件
    private void processCountryDonateLayer(UIHandler handler, int action) {
        // Only actions 1 and 0 do anything. Action 1 sends 118 to the parent layer, if there is
        // one, and then closes this layer. Action 0 passes on the event type of the widget that
        // was activated.
        if (handler != null)
            if (action == 1) {
                UIHandler parent = handler.getParent();
                if (parent != null)
                    parent.notifyLayerAction(118);
                handler.close();
            } else if (action == 0) {
                // A null action widget means nothing was activated, so the event is dropped.
                GWidget actionWidget = handler.getActionGWidget();
                if (actionWidget != null)
                    doCountryDonateEvent(handler, actionWidget.getEventType());
            }
    }

    private void processCountryMemberLayer(UIHandler handler, int action) {
        if (handler != null) {
            UIObject uiObject = handler.getUIObject();
            if (uiObject != null) {
                Country country = uiObject.getCountry();
                // Action 110 refreshes the task view from the country held in the UIObject. Every
                // other action goes through the member window 7602 and does nothing if that window
                // is absent.
                if (action == 110)
                    UIHandler.updateCountryInfoTaskUI(handler,
                            handler.getUIObject().getCountry());
                else {
                    GWindow window = handler
                            .getGWindowByEventType(7602);
                    // Only action 0 from the widget with event type 7608 acts. It passes the
                    // object under the member window's focused widget together with the country.
                    if ((window != null) && (action == 0)) {
                        GWidget actionWidget = handler.getActionGWidget();
                        if ((actionWidget != null)
                                && (actionWidget.getEventType() == 7608))
                            doCountryMemberEvent(7608, handler,
                                    window.focusWidget.getObj(), country);
                    }
                }
            }
        }
    }

    // 国家使命Layer
    private void processCountryMissionLayer(UIHandler handler, int action) {
        if (handler != null) {
            // The country comes from the handler's UIObject. With no country, or no window 9701,
            // every action is ignored.
            Country country = handler.getUIObject().getCountry();
            if (country != null) {
                GWindow window = handler
                        .getGWindowByEventType(9701);
                if (window != null) {
                    if (action == 1) {
                        // On close, if the public list no longer matches its earlier ids, a
                        // confirmation dialog of kind 3 is shown. Only the answer 10 sends event
                        // 9709 before the layer closes; any other answer still closes it.
                        if ((!country.isSameIdPublicList()) &&
                                (UIHandler.waitForTwiceSureUI("Báo",
                                        "Nhiệm vụ mi chọn và trước thao tác không giống, có thông báo nhiệm vụ không?",
                                        3) == 10))
                            doCountryMissionEvent(9709, handler);
                        // If load flag 2048 is set, it is cleared and the country main menu is
                        // rebuilt, and the parent is told with 118. Otherwise the points chosen in
                        // the UI, held in intValue1, are written back to country.usePoint.
                        if (country.isLoad(2048)) {
                            country.setLoadStatus(false, 2048);
                            Country.getCountryMainMenu(country, true);
                            if (handler.getParent() != null)
                                handler.getParent().notifyLayerAction(118);
                        } else {
                            country.usePoint = handler
                                    .getUIObject().intValue1;
                        }
                        // Closing happens after either branch, so the country state is updated
                        // before the layer goes away.
                        handler.close();
                    } else if (action == 50) {
                        // Action 50 copies the country's assignModelList into the focused
                        // ObjectData. The mission view is refreshed even when nothing is focused.
                        ObjectData data = (ObjectData) window
                                .focusWidget.getObj();
                        if (data != null)
                            data
                                    .setCountryAssignInfo(country.assignModelList);
                        UIHandler.updateCountryMission(handler);
                    } else if (action == 0) {
                        GWidget actionWidget = handler.getActionGWidget();
                        if (actionWidget != null)
                            doCountryMissionEvent(actionWidget.getEventType(), handler);
                    }
                }
            }
        }
    }

    // 国家战争状态Layer
    private void processCountryWarStatusLayer(UIHandler handler, int action) {
        if (handler != null) {
            // Only action 0 is handled. Any other action, or a missing action widget, returns
            // quietly.
            if (action != 0)
                return;
            GWidget actionWidget = handler.getActionGWidget();
            if (actionWidget == null)
                return;
            doCountryWarStatusEvent(handler, actionWidget.getEventType());
        }
    }

    private final void processCreatePlayerAction(UIHandler handler,
            int action) {
        // Action 1 closes the top UI without looking at the handler. Every other action needs the
        // ListPlayer stored on the frame container and does nothing without it.
        if (action == 1) {
            UIHandler.closeTopUI();
        } else {
            ListPlayer player = (ListPlayer) handler
                    .getFrameContainer().getObj();
            if (player != null)
                if (action == 51) {
                    // Action 51 opens the name form filled with the current name and bound to this
                    // handler.
                    GameForm.createPlayerNameForm(player.getName())
                            .setUI(handler);
                } else if ((action != 30) && (action != 29)) {
                    if (action == 0) {
                        GWidget actionWidget = handler.getActionGWidget();
                        if (actionWidget != null) {
                            // Widget event type 6 opens the name form only after SafeLock
                            // verification succeeds. Any other widget hands CreatPlayer its parent
                            // window's event type and focus index.
                            if (actionWidget.getEventType() == 6) {
                                if (SafeLock.doSafeLockVerify())
                                    GameForm
                                            .createPlayerNameForm(
                                                    player.getName())
                                            .setUI(handler);
                            } else {
                                GWindow window = actionWidget
                                        .getParentWindow();
                                if (window != null) {
                                    CreatPlayer.doCreatePlayerAction(
                                            handler, player,
                                            window.getEventType(),
                                            window.focusIndex);
                                }
                            }
                        }
                    }

                } else {
                    // Input slot 3 holds the typed name. If it is null, the player is left
                    // unchanged.
                    Message inputMsg = GameForm.getInputMsg(3);
                    if (inputMsg != null) {
                        player.setName(inputMsg.getString());
                        // Both 29 and 30 store the name. Only 30 then verifies the safe lock,
                        // sends the add-player request and waits for it. Because &&
                        // short-circuits, the request is sent only after verification passes, and
                        // the game is entered only if the request succeeds. The character entered
                        // is the list entry at GameCanvas.gAction.
                        if ((action == 30)
                                && (SafeLock.doSafeLockVerify())
                                && (MsgHandler.waitForRequest(MsgHandler
                                        .createAddPlayerMsg(player))))
                            doPlayerListEnterGame(GameCanvas
                                    .getCharListPlayer(GameCanvas.gAction));
                    }
                }
        }
    }

    // 附魔界面事件
    public static void processEnchant(UIHandler handler, int action) {
        // This entry point needs a handler, a UIObject, window 20102 and action 0. It then
        // dispatches on the activated widget's event type.
        if ((handler == null)
                || (handler.getUIObject() == null)
                || (handler.getGWindowByEventType(20102) == null)
                || (action != 0))
            return;
        GWidget actionWidget = handler.getActionGWidget();
        if (actionWidget == null)
            return;
        processEnchantLayer(handler, actionWidget.getEventType());
    }

    // 附魔界面事件
    public static void processEnchantLayer(UIHandler handler, int eventType) {
        // Callers can also invoke this directly with an event type. It still requires
        // GameWorld.myPlayer, an Enchant in the UIObject and window 20102.
        if (handler == null)
            return;
        UIObject uiObject = handler.getUIObject();
        if ((uiObject == null) || (GameWorld.myPlayer == null))
            return;
        Enchant enchant = uiObject.getEnchant();
        if (enchant == null)
            return;
        GWindow window = handler.getGWindowByEventType(20102);
        if (window == null)
            return;
        switch (eventType) {
        // Event 20108 redraws the enchant data. Event 20105 applies enchant.item to the focused
        // item, and only if both exist. Every other event falls through to doMenuButton.
        case 20108:
            UIHandler.updateDatatoEnchantUI(handler);
            break;
        case 20105:
            if ((window.focusWidget != null)
                    && (window.focusWidget.getObj() != null)) {
                Item item = (Item) window.focusWidget.getObj();
                if ((item != null) && (enchant.item != null))
                    Enchant.doEnchantItemUse(enchant.item, item,
                            handler);
            }
            break;
        default:
            doMenuButton(handler, eventType);
        }
    }

    // 装备信息提示
    private final static void processEquipMessageAction(
            UIHandler handler, GWindow window,
            Item item, boolean clear) {
        // Acts only when the frame container's top draw at index 0 is a MessageFrame. With clear
        // set it empties the frame. Otherwise it needs a window that has a focused widget.
        boolean flag = false;
        if (handler != null) {
            Object topDraw = handler.getFrameContainer()
                    .getJavaTopDraw(0);
            if ((topDraw != null) && ((topDraw instanceof MessageFrame))) {
                MessageFrame frame = (MessageFrame) topDraw;
                if (clear) {
                    frame.doClear();
                } else if (window != null) {
                    GWidget focusWidget = window.focusWidget;
                    if (focusWidget != null) {
                        Item shownItem = item;
                        if ((item instanceof ShopItem))
                            shownItem = (ShopItem) item;
                        String desc = null;
                        // The flag passed to doUpdate is true for every window except event type
                        // 34.
                        if (window.getEventType() != 34)
                            flag = true;
                        // A null item gives a null description, but the frame is still updated and
                        // its draw count is still set.
                        if (shownItem == null)
                            desc = null;
                        else
                            desc = shownItem.getDesc(GameWorld.myPlayer,
                                    frame.getAttribute(8), true);
                        frame.doUpdate(desc, focusWidget, flag, 2);
                        // How long the message stays up is derived from the description text by
                        // getTimeByStr.
                        frame.setDrawCount(MessageFrame
                                .getTimeByStr(desc));
                    }
                }
            }
        }
    }

    /**
     * Clears the equipment tooltip, so the window and item are not needed.
     */
    public static void processEquipMessageClear(UIHandler handler) {
        processEquipMessageAction(handler, null, null, true);
    }

    /**
     * Shows the tooltip for the item anchored at the window's focused widget.
     */
    private final static void processEquipMessageShow(UIHandler handler,
            GWindow window, Item item) {
        processEquipMessageAction(handler, window, item,
                false);
    }

    private final static void processEquipTextAction(UIHandler handler,
            String text) {
        // Maps a chosen menu text to an action by comparing it with GameText entries and one
        // literal string. The first match wins. Nothing happens without a Player on the frame
        // container or with text that Tool.isNullText rejects.
        Player player = (Player) handler.getFrameContainer()
                .getObj();
        if ((player != null) && (!Tool.isNullText(text))) {
            if (text.equals(GameText.getText(82))) {
                GameWorld.doRefurseBag(handler);
            } else if (text.equals(GameText.getText(160))) {
                GameWorld.doItemIntegral_1(handler);
            } else if (text.equals("Hấp thụ trang bị")) {
                Enchant.doItemEnChant(handler, (byte) 1);
            } else if (text.equals(GameText.getText(98))) {
                doMenuButton(11236);
            } else if (text.equals(GameText.getText(83))) {
                doMenuButton(handler, 11234);
            } else if (text.equals(GameText.getText(84))) {
                doMenuButton(handler, 11235);
            } else if (text.equals(GameText.getText(113))) {
                // Hand-selling needs a focused item in window 34. Without one, an alert is shown
                // and the method returns before the message frame is cleared. The item's quantity
                // seeds the sell form.
                GWindow window = handler.getGWindowByEventType(34);
                if ((window == null)
                        || (window.focusWidget.getObj() == null)) {
                    UIHandler.alertMessage("Chưa chọn vật phẩm treo bán!");
                    return;
                }
                Item item = (Item) window.focusWidget.getObj();
                GameForm.createGoodsHandSellForm(item.quantity).setUI(
                        handler).setItem(item);
            } else if (text.equals(GameText.getText(118))) {
                // Retrieving a listed item uses the focus in window 41. The equipment UI is
                // refreshed only when the retrieve message reports success.
                GWindow window = handler.getGWindowByEventType(41);
                if ((window == null)
                        || (window.focusWidget.getObj() == null)) {
                    UIHandler.alertMessage("Chưa chọn vật phẩm hủy treo bán!");
                    return;
                }
                if (ShopItem
                        .doGoodsSellRetrieveMsg((ShopItem) window
                                .focusWidget.getObj()))
                    UIHandler.updateDataToPlayerEquipUI(handler,
                            player, false);
            } else if (text.equals(GameText.getText(114))) {
                // Goods provide info also uses the focus of window 34, with the same
                // alert-and-return when nothing is selected.
                GWindow window = handler.getGWindowByEventType(34);
                if ((window == null)
                        || (window.focusWidget.getObj() == null)) {
                    UIHandler.alertMessage("Chưa chọn vật phẩm tương ứng!");
                    return;
                }
                ShopItem.getGoodsProvideInfo(handler,
                        (Item) window.focusWidget.getObj());
            }
            // Runs after every branch that does not return early, including text that matched
            // nothing.
            processEquipMessageClear(handler);
        }
    }

    // 装备选择
    private void processEquipUISelectEquip(UIHandler handler,
            GWidget widget) {
        // Only the local player's equipment can be changed, so viewing another player returns
        // here. A null handler skips this check.
        if (handler != null) {
            Player player = (Player) handler.getFrameContainer()
                    .getObj();
            if ((player != null) && (player != GameWorld.myPlayer))
                return;
        }
        // The widget's event type doubles as the equipment position and is narrowed to a byte.
        byte pos = (byte) widget.getEventType();
        Vector equipList = GameWorld.getCanEquipListByPos(pos);
        if ((equipList == null) || (equipList.size() == 0))
            return;
        // A leading null entry is added before the names are built. This keeps the menu rows and
        // list indices aligned, one extra row at the top.
        equipList.insertElementAt(null, 0);
        String[] names = GameWorld.getItemNameInfo(equipList, true);
        // The menu is never narrower than half the screen. For example, names needing 80 px on a
        // screen whose SCREEN_HALF_WIDTH is 120 give a width of 120.
        int menuWidth = Utilities.getMenuWidth(names);
        if (menuWidth < GameCanvas.SCREEN_HALF_WIDTH)
            menuWidth = GameCanvas.SCREEN_HALF_WIDTH;
        // The position is stored in the choice menu's UIObject.intValue1, with this object as
        // listener and type 3, so the selection callback knows which slot to equip.
        UIObject.getUIObj(
                UIHandler.createChoiceMenu(names, equipList, menuWidth, this,
                        (short) 3, handler)).intValue1 = pos;
    }

    // 押镖事件
    private void processEscortLayer(UIHandler handler, int action) {
        if (handler == null)
            return;
        // The UIObject is read through getObj, and nothing happens without an Escort in it or
        // without window 9001.
        UIObject uiObject = (UIObject) handler.getObj();
        if (uiObject == null)
            return;
        Escort escort = uiObject.getEscort();
        if (escort != null) {
            GWindow window = handler.getGWindowByEventType(9001);
            if (window == null)
                return;
            // The focus index is captured before dispatch and tells Escort which list entry the
            // event applies to.
            int focusIndex = window.focusIndex;
            if (action == 0) {
                GWidget actionWidget = handler.getActionGWidget();
                if (actionWidget != null)
                    Escort.doEventEscort(actionWidget.getEventType(),
                            escort, focusIndex);
            }
        }
    }

    // 劫镖事件
    private void processEscortRobLayer(UIHandler handler, int action) {
        if (handler == null)
            return;
        UIObject uiObject = (UIObject) handler.getObj();
        if (uiObject == null)
            return;
        // The escort under window 8901's focus may be null and is passed on as it is.
        GWindow window = handler.getGWindowByEventType(8901);
        if ((window == null) || (window.focusWidget == null))
            return;
        Escort escort = (Escort) window.focusWidget.getObj();
        if (action == 0) {
            GWidget actionWidget = handler.getActionGWidget();
            if (actionWidget != null) {
                int eventType = actionWidget.getEventType();
                // Page up and down events are consumed by the UIObject first. Only other events
                // reach the rob-list handler.
                if (uiObject.doUpAndDownPageEvent(eventType))
                    return;
                Escort.doEventEscortRobList(eventType, escort);
            }
        }
    }

    // 押镖护镖队伍事件
    private void processEscortTeamLayer(UIHandler handler, int action) {
        if (handler == null)
            return;
        GWindow window = handler.getGWindowByEventType(9301);
        if ((window == null) || (window.focusWidget == null))
            return;
        // The event needs the Model under window 9301's focus and passes it to the three-argument
        // doMenuButton.
        Model model = (Model) window.focusWidget.getObj();
        if (model == null)
            return;
        if (action == 0) {
            GWidget actionWidget = handler.getActionGWidget();
            if (actionWidget != null)
                doMenuButton(handler, actionWidget.getEventType(),
                        model);
        }
    }

    // 熔炉事件
    public static void processFurnace(UIHandler handler, int action) {
        // Same gate as the enchant entry, but with window 12812.
        if ((handler == null)
                || (handler.getUIObject() == null)
                || (handler.getGWindowByEventType(12812) == null)
                || (action != 0))
            return;
        GWidget actionWidget = handler.getActionGWidget();
        if (actionWidget == null)
            return;
        processFurnaceLayer(handler, actionWidget.getEventType());
    }

    public static void processFurnaceItemList(UIHandler handler, int action) {
        // No window check here, because processFurnaceItemListLayer looks up window 12901 itself.
        if ((handler == null)
                || (handler.getUIObject() == null) || (action != 0))
            return;
        GWidget actionWidget = handler.getActionGWidget();
        if (actionWidget == null)
            return;
        processFurnaceItemListLayer(handler, actionWidget.getEventType());
    }

    public static void processFurnaceItemListLayer(UIHandler handler,
            int eventType) {
        if ((handler == null) || (handler.getUIObject() == null))
            return;
        GWindow window = handler.getGWindowByEventType(12901);
        if (window == null)
            return;
        switch (eventType) {
        // Events 12904 to 12907 belong to children of the focused line panel. The child with that
        // event type supplies the item, whose reward text and description are shown joined by a
        // newline.
        case 12904:
        case 12905:
        case 12906:
        case 12907:
            GLinePanel panel = (GLinePanel) window.focusWidget;
            if (panel == null)
                return;
            GWidget child = panel.getJavaChildByEvent(eventType);
            if (child != null) {
                Item item = (Item) child.getObj();
                if (item != null)
                    UIHandler.alertMessage(item.getRewardDesc() + "\n"
                            + item.getDesc(null));
            }
            break;
        default:
            doMenuButton(handler, eventType);
        }
    }

    public static void processFurnaceLayer(UIHandler handler, int eventType) {
        if (handler == null)
            return;
        UIObject uiObject = handler.getUIObject();
        if (uiObject == null)
            return;
        Furnace furnace = uiObject.getFurnace();
        if (furnace == null)
            return;
        // These locals are declared outside the switch so the cases can share them.
        Craftsman craftsman;
        GWindow window;
        switch (eventType) {
        // Event 12814 opens the craftsman menu for the craftsman that getCraftsmanByWindow finds.
        // Event 12807 acts on the furnace focused in window 12811, not on the UIObject's furnace.
        // Event 12809 shows the UIObject furnace's item.
        case 12814:
            craftsman = getCraftsmanByWindow(handler);
            if (craftsman != null)
                Furnace.doOpenCraftsmanMenu(handler, craftsman);
            break;
        case 12807:
            window = handler.getGWindowByEventType(12811);
            if ((window == null) || (window.focusWidget == null))
                break;
            Furnace.doOperateFurnace(handler,
                    (Furnace) window.focusWidget.getObj());
            break;
        case 12808:
            Furnace.doSeeFurnaceItemLists();
            break;
        case 12809:
            if (furnace.item != null)
                UIHandler.alertMessage(furnace.item.getRewardDesc() + "\n"
                        + furnace.item.getDesc(null));
            break;
        default:
            doMenuButton(handler, eventType);
        }
    }

    // 商品页面初始化
    public static void processGoodsInitPage(UIHandler handler,
            String text) {
        // Builds the goods page from an XML template: template 71 when the text is entry 115,
        // otherwise 69. It copies the template's widgets into the handler, then sets up paging for
        // the chosen tab.
        if ((handler == null) || (text == null))
            return;
        UIObject uiObject = (UIObject) handler.getObj();
        if (uiObject == null)
            return;
        // Status flag 1024 is read once here. It decides both the label change on template 69 and
        // which window sets the page size.
        boolean statusFlag = handler.isStatusFlag(1024);
        UIHandler template;
        if (text.equals(GameText.getText(115)))
            template = UIHandler.createUIFromXML(71);
        else
            template = UIHandler.createUIFromXML(69);
        if ((statusFlag) && (template.getType() == 69)) {
            GLabel label = (GLabel) template
                    .getGWidgetByEventType(6815);
            if (label != null)
                label.setText(GameText.getText(168));
        }
        // The widgets are copied one key at a time. Key 240 is never copied.
        Enumeration keys = template.getVMGWidgets().keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            if (key.intValue() != 240)
                handler.addEventGWidget((GWidget) template
                        .getVMGWidgets().get(key));
        }
        // The page window defaults to 4212. With flag 1024 and text 62 it becomes 20704. That
        // window's child count becomes the number of items per page.
        GWindow window = handler.getGWindowByEventType(4212);
        if (statusFlag)
            if (text.equals(GameText.getText(62))) {
                window = handler.getGWindowByEventType(20704);
            }

        if (window == null)
            return;
        uiObject.setPageDisplayNum(window.getChildNum());
        if (text.equals(GameText.getText(62))) {
            // Text 62 stores the find data in uiObject.object and marks intValue2 as 62. Both
            // paging flags are set to false.
            uiObject.object = ShopItem.getGoodsFindDataByUI(
                    handler, handler.isStatusFlag(1024));
            uiObject.intValue2 = 62;
            uiObject.setPageClientData(false);
            uiObject.setPageRequestUpdate(false);
        } else {
            GWindow typeWindow;
            if (text.equals(GameText.getText(114))) {
                typeWindow = handler.getGWindowByEventType(6818);
                if (typeWindow == null)
                    return;
                // Text 114 takes the category byte from the focus of window 6818 into intValue1.
                // Label 20703 is relabelled only when it has no object attached.
                uiObject.intValue1 = ((Byte) typeWindow.focusWidget.getObj())
                        .byteValue();
                uiObject.intValue2 = 114;
                GLabel label = (GLabel) handler
                        .getGWidgetByEventType(20703);
                if ((label != null) && (label.getObj() == null))
                    label.setText(Define.getPurchaseTypeText(uiObject.intValue1));
                uiObject.setPageClientData(false);
                uiObject.setPageRequestUpdate(false);
            } else if (text.equals(GameText.getText(115))) {
                typeWindow = handler.getGWindowByEventType(6818);
                if (typeWindow == null)
                    return;
                // For text 115, a type stored on label 20702 overrides the focused category. For
                // example, with focused category 3 and a label object of 5, the list request uses
                // 5 and the label shows the text for 5. The page list is element 0 of the returned
                // array, and paging is marked as client data.
                byte focusType = ((Byte) typeWindow.focusWidget.getObj()).byteValue();
                GLabel typeLabel = (GLabel) handler
                        .getGWidgetByEventType(20702);
                byte type = focusType;
                if (typeLabel != null)
                    if (typeLabel.getObj() != null) {
                        type = ((Byte) typeLabel.getObj()).byteValue();
                        typeLabel.setText(Define
                                .getPurchaseTypeText(((Byte) typeLabel
                                        .getObj()).byteValue()));
                    } else {
                        typeLabel.setText(Define.getPurchaseTypeText(focusType));
                    }
                uiObject.setPageObjList((Vector) ShopItem
                        .doGoodsPurchaseTypeListMsg(type)[0]);
                uiObject.setPageClientData(true);
                uiObject.setPageRequestUpdate(false);
            }
        }
        // The page is reset only after all paging settings are in place. Then the goods widgets
        // are swapped using GameText 120 for text 115 and 119 for everything else, including texts
        // that matched no branch.
        uiObject.doResetPageData();
        if (text.equals(GameText.getText(115)))
            UIHandler.delAndAddGWidgetToGoods(handler,
                    GameText.getText(120));
        else
            UIHandler.delAndAddGWidgetToGoods(handler,
                    GameText.getText(119));
    }
}
