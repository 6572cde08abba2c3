/*
 * Routes UI layer actions to per-layer handlers and implements the equipment and bag, shop menu,
 * rank, lottery, team and tips-dialog responses. The UIListener entry point processLayerAction
 * picks a handler method by the layer's type code. Most of those handlers read the widget that
 * fired the action and forward its event type to a do... method, while processPlayerEquipLayer,
 * processShopItemMenu and processTipsInfoChangeState carry their own logic. Actions arrive as
 * small integer codes: 0 means a widget was activated, and in several layers 1 means close. Shared
 * state lives in GameWorld static fields such as shopList, tempList and myPlayer, which these
 * methods read, replace or clear.
 */
package com.hz.ui;

import com.hz.actor.Player;
import com.hz.core.AutoSellItem;
import com.hz.core.Enchant;
import com.hz.core.GuessGame;
import com.hz.core.GuideManager;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.SellStackForm;
import com.hz.net.Message;
import java.util.Vector;

/**
 * Dispatches UI layer actions to their handlers and processes shop, equipment,
 * lottery, rank and tips behaviour.
 */
public class UIAction implements UIListener {


    /**
     * Chooses the handler by handler.getType(), not by actionType; the action code is passed
     * through unchanged. Some type codes share one handler: 68 and 207 both go to the goods layer,
     * 215 and 217 to login, and 18 and 300 to player creation. Any type without a case falls to
     * default and is ignored, so a new layer type needs its own case here before its actions have
     * any effect.
     */
    public void processLayerAction(UIHandler handler, int actionType) {
        switch (handler.getType()) {
            case 2:
                processPlayerEquipLayer(handler, actionType);
                break;
            case 4:
                processEquipPopLayer(handler, actionType);
                break;
            case 7:
                processTipsInfoChangeState(handler, actionType);
                break;
            case 13:
                processTitleChoiceMenu(handler, actionType);
                break;
            case 14:
                processTwiceSureLayer(handler, actionType);
                break;
            case 15:
                processAreaMessageWinLayer(handler, actionType);
                break;
            case 16:
                processChoiceMenuByVectorList(handler, actionType);
                break;
            case 18:
                processCreatePlayerAction(handler, actionType);
                break;
            case 21:
                processKeyTwiceSureLayer(handler, actionType);
                break;
            case 35:
                processWorldItemLayer(handler, actionType);
                break;
            case 36:
                processSkillShopLayer(handler, actionType);
                break;
            case 37:
                // The mission list and bag operate handlers take a third argument, and it is
                // always null on this path.
                processPlayerMissionListLayer(handler, actionType, null);
                break;
            case 41:
                processKeyShopLayer(handler, actionType);
                break;
            case 42:
                processShopItemLayer(handler, actionType);
                break;
            case 43:
                processMailLayer(handler, actionType);
                break;
            case 44:
                processMailListLayer(handler, actionType);
                break;
            case 46:
                processMissionLayer(handler, actionType);
                break;
            case 54:
                processMailSendLayer(handler, actionType);
                break;
            case 55:
                processMailReceLayer(handler, actionType);
                break;
            case 60:
                processRelationListLayer(handler, actionType);
                break;
            case 61:
                processMercenaryListLayer(handler, actionType);
                break;
            case 63:
                processCityInfoLayer(handler, actionType);
                break;
            case 64:
                processChatMsgLayer(handler, actionType);
                break;
            case 66:
                processChatMsgChannelLayer(handler, actionType);
                break;
            case 68:
            case 207:
                processGoodsLayer(handler, actionType);
                break;
            case 72:
                processSeePlayerLayer(handler, actionType);
                break;
            case 73:
                processNearPlayerLayer(handler, actionType);
                break;
            case 74:
                processCountryInfoLayer(handler, actionType);
                break;
            case 76:
                processCountryMemberLayer(handler, actionType);
                break;
            case 79:
                processCountryStatusLayer(handler, actionType);
                break;
            case 81:
                processActivityListLayer(handler, actionType);
                break;
            case 82:
                processMonsterListLayer(handler, actionType);
                break;
            case 83:
                processPhotoCommentListLayer(handler, actionType);
                break;
            case 84:
                processPhotoAlbumsListLayer(handler, actionType);
                break;
            case 85:
                processPhotoViewLayer(handler, actionType);
                break;
            case 86:
                processPhotoListLayer(handler, actionType);
                break;
            case 87:
                processSystemSetLayer(handler, actionType);
                break;
            case 88:
                processSettingLayer(handler, actionType);
                break;
            case 89:
                processEscortRobLayer(handler, actionType);
                break;
            case 90:
                processEscortLayer(handler, actionType);
                break;
            case 91:
                processAchieveManageLayer(handler, actionType);
                break;
            case 92:
                processAchieveListLayer(handler, actionType);
                break;
            case 93:
                processEscortTeamLayer(handler, actionType);
                break;
            case 94:
                processPlayerCardLayer(handler, actionType);
                break;
            case 95:
                processStorageLayer(handler, actionType);
                break;
            case 96:
                processBagOperateLayer(handler, actionType, null);
                break;
            case 97:
                processCountryMissionLayer(handler, actionType);
                break;
            case 98:
                processCountryAssignMemLayer(handler, actionType);
                break;
            case 102:
                processPayInfoListLayer(handler, actionType);
                break;
            case 103:
                processCountryDonateLayer(handler, actionType);
                break;
            case 104:
                processPlayerEventLayer(handler, actionType);
                break;
            case 107:
                processTouristLayer(handler, actionType);
                break;
            case 111:
                processNewEscortLayer(handler, actionType);
                break;
            case 112:
                processNewEscortRobLayer(handler, actionType);
                break;
            case 113:
                processActorLoginRewardListLayer(handler, actionType);
                break;
            case 114:
                processServiceMailReceLayer(handler, actionType);
                break;
            case 115:
                processPayAchieve(handler, actionType);
                break;
            case 116:
                processPayDescribe(handler, actionType);
                break;
            case 117:
                processSkyArenaLayer(handler, actionType);
                break;
            case 118:
                processOpenVip(handler, actionType);
                break;
            case 119:
                processCopy(handler, actionType);
                break;
            case 120:
                processCountryBossLayer(handler, actionType);
                break;
            case 121:
                processPetCompostieData(handler, actionType);
                break;
            case 122:
                processAdvertisement(handler, actionType);
                break;
            case 123:
                processPetRaiders(handler, actionType);
                break;
            case 124:
                processMountRaiders(handler, actionType);
                break;
            case 125:
                processPlayerRaiders(handler, actionType);
                break;
            case 126:
                processPlayerRaidersComment(handler, actionType);
                break;
            case 128:
                processFurnace(handler, actionType);
                break;
            case 129:
                processFurnaceItemList(handler, actionType);
                break;
            case 130:
                processCountryWarLayer(handler, actionType);
                break;
            case 131:
                processCountryWarArmyListLayer(handler, actionType);
                break;
            case 132:
                processCountryWarBuild(handler, actionType);
                break;
            case 133:
                processMyTeamLayer(handler, actionType);
                break;
            case 135:
                processCountryWarCommandLayer(handler, actionType);
                break;
            case 136:
                processWarArmyLayer(handler, actionType);
                break;
            case 140:
                processWarTopLayer(handler, actionType);
                break;
            case 141:
                processWarUnionLayer(handler, actionType);
                break;
            case 143:
                processCountryWarStatusLayer(handler, actionType);
                break;
            case 160:
                processLoginLotteryDraw(handler, actionType);
                break;
            case 161:
                processChatUp(handler, actionType);
                break;
            case 162:
                processOnLineReWard(handler, actionType);
                break;
            case 163:
                processPetGuide(handler, actionType);
                break;
            case 164:
                processMountGuide(handler, actionType);
                break;
            case 165:
                processPetEvolve(handler, actionType);
                break;
            case 166:
                processAutoSell(handler, actionType);
                break;
            case 167:
                processChangeActivity(handler, actionType);
                break;
            case 168:
                processEnchant(handler, actionType);
                break;
            case 171:
                processColorBox(handler, actionType);
                break;
            case 173:
                processNewArena(handler, actionType);
                break;
            case 174:
                processIdentify(handler, actionType);
                break;
            case 175:
                processNewArenaRank(handler, actionType);
                break;
            case 176:
                processNewArenaReward(handler, actionType);
                break;
            case 183:
                processGuessGame(handler, actionType);
                break;
            case 184:
                processCostReward(handler, actionType);
                break;
            case 185:
                processwaterPipeGame(handler, actionType);
                break;
            case 223:
                processMarryWishLayer(handler, actionType);
                break;
            case 200:
                processTeamBossLayer(handler, actionType);
                break;
            case 201:
                processShopLayer(handler, actionType);
                break;
            case 202:
                processRankListLayer(handler, actionType);
                break;
            case 203:
                processActorSellMyList(handler, actionType);
                break;
            case 204:
                processActorBuyList(handler, actionType);
                break;
            case 205:
                processArenaLayer(handler, actionType);
                break;
            case 206:
                processSeeAchieveListLayer(handler, actionType);
                break;
            case 208:
                processMasterListLayer(handler, actionType);
                break;
            case 209:
                processLotteryDrawLayer(handler, actionType);
                break;
            case 211:
                processWorldPanelLayer(handler, actionType);
                break;
            case 212:
                processWorldGridLayer(handler, actionType);
                break;
            case 213:
                processMainMenu(handler, actionType);
                break;
            case 214:
                processServerListLayer(handler, actionType);
                break;
            case 215:
            case 217:
                processLoginUIAction(handler, actionType);
                break;
            case 216:
                processPlayerListAction(handler, actionType);
                break;
            case 300:
                processCreatePlayerAction(handler, actionType);
                break;
            default:
                break;
        }
    }


    // 处理层事件关闭
    public void processLayerClose(UIHandler handler) {
        // Closing is delegated entirely to the handler with no per-layer cleanup, unlike
        // processPlayerCardLayer and processPlayerEquipLayer, which clear their own state before
        // calling close.
        handler.close();
    }


    /**
     * Only action 0 is handled: the widget that fired is looked up and its event type is passed to
     * doLotteryDraw. A null widget, or any other action code, does nothing.
     */
    public void processLotteryDrawLayer(UIHandler handler, int actionType) {
        if (null != handler) {
            switch (actionType) {
                case 0:
                    GWidget widget = handler.getActionGWidget();
                    if (null != widget) {
                        doLotteryDraw(handler, widget.getEventType());
                    }

            }
        }
    }

    /**
     * Acts only when the window with event type 20809 exists and the handler carries a UI object;
     * if either is missing the action is dropped silently. Action 0 forwards the firing widget's
     * event type to doMasterList.
     */
    public void processMasterListLayer(UIHandler handler, int actionType) {
        if (null != handler && null != handler.getGWindowByEventType(20809) && null != (UIObject) handler.getObj()) {
            switch (actionType) {
                case 0:
                    GWidget actionGWidget = handler.getActionGWidget();
                    if (null != actionGWidget) {
                        doMasterList(handler, actionGWidget.getEventType());
                    }

                    break;
            }
        }
    }

    /**
     * Action 0 forwards the firing widget's event type to doMyTeamEvent; every other action and a
     * null widget are ignored.
     */
    public void processMyTeamLayer(UIHandler handler, int actionType) {
        if (null != handler) {
            GWidget widget = null;
            switch (actionType) {
                case 0:
                    widget = handler.getActionGWidget();
                    if (null != widget) {
                        doMyTeamEvent(handler, widget.getEventType());
                    }
                    break;

            }
        }
    }


    /**
     * Action 0 forwards the widget's event type to processPayDescribeLayer, which handles the pay
     * description layer itself; other actions are ignored.
     */
    public void processPayDescribe(UIHandler handler, int actionType) {
        if (null != handler) {
            switch (actionType) {
                case 0:
                    GWidget actionGWidget = handler.getActionGWidget();
                    if (null != actionGWidget) {
                        processPayDescribeLayer(handler, actionGWidget.getEventType());
                    }
                    break;
            }
        }
    }


    /**
     * Unlike most handlers here this one does not check handler for null, so callers must pass a
     * live handler.
     */
    public void processPlayerCardLayer(UIHandler handler, int actionType) {

        // Action 1 closes the card layer. The shared player card image set is cleared first so its
        // images do not outlive the layer, and the return keeps the close path from reaching the
        // widget branch.
        if (actionType == 1) {
            GameView.clearPlayerCardImageSet();
            handler.close();
            return;
        }
        if (actionType == 0) {
            GWidget actionGWidget = handler.getActionGWidget();
            if (null != actionGWidget) {
                doPlayerCard(handler, actionGWidget.getEventType());
            }
        }
    }


    /**
     * The player comes from the frame container's object, so nothing happens when that object is
     * null. The switch covers close, refresh and sale actions; action 0 has no case there and is
     * handled after the switch, where the activated widget is examined.
     */
    public void processPlayerEquipLayer(UIHandler handler, int actionType) {
        Player me = ((Player) handler.getFrameContainer().getObj());
        if (me != null) {
            // The guide is cleared on every action, including plain refreshes, before the action
            // itself is handled.
            GuideManager.clearGuide(handler);
            switch (actionType) {
                case 1:
                case 14: {

                    // Closing (action 1 or 14) resets the status of every item in bags 0 and 3 and
                    // drops the temporary and enchant lists. GameWorld.shopList is kept only while
                    // the player is in shop mode, so a later screen outside shop mode starts
                    // without the old list.
                    PlayerBag.clearBagAllItemStatus(me, 0);
                    PlayerBag.clearBagAllItemStatus(me, 3);
                    if (!me.isShopMode()) {
                        GameWorld.shopList = null;
                    }
                    GameWorld.tempList = null;
                    GameWorld.tempEnChantList = null;
                    handler.close();
                    break;
                }
                case 50: {

                    // Actions 50, 150 and 107 all just rebuild the equipment UI from the player's
                    // current data, with false as the last argument.
                    UIHandler.updateDataToPlayerEquipUI(handler, me, false);
                    break;
                }

                case 150: {

                    UIHandler.updateDataToPlayerEquipUI(handler, me, false);
                    break;
                }

                case 17: {
                    // Reads the reply of input form 18. The three ints must be read in this order:
                    // m, c, then the slider quantity; a null reply skips the sale.
                    Message inputmsg = GameForm.getInputMsg(18);

                    if (inputmsg != null) {

                        int m = inputmsg.getInt();
                        int c = inputmsg.getInt();

                        int sliderResult = inputmsg.getInt();



                        // A sale is submitted only when m or c is nonzero and the quantity is
                        // positive. For example, m=0, c=500 and slider=3 sends (byte) 3 with 0 and
                        // 500 for the selected item, while m=0, c=0 sends nothing. The quantity is
                        // narrowed to byte, so only values up to 127 pass through unchanged.
                        if ((m != 0 || c != 0) && sliderResult > 0) {
                            boolean result = ShopItem.doGoodsSellSubmitMsg(me, ((UIObject) handler.getObj()).getItem(), (byte) sliderResult, m, c);

                            if (result) {
                                // After a successful sale the sell list is fetched again. A type
                                // 41 layer gets it as its page list and is refreshed with action
                                // 108; any other layer stores it in GameWorld.shopList and redraws
                                // the equipment UI.
                                Vector v = ShopItem.doGoodsSellListMsg();
                                switch (handler.getType()) {
                                    case 41: {

                                        ((UIObject) handler.getObj()).setPageObjList(v);

                                        handler.notifyLayerAction(108);
                                        break;
                                    }
                                    default: {
                                        GameWorld.shopList = v;

                                        UIHandler.updateDataToPlayerEquipUI(handler, me, false);
                                    }
                                }

                            }
                        }
                    }

                    break;
                }

                case 107: {

                    UIHandler.updateDataToPlayerEquipUI(handler, me, false);
                    break;
                }


            }

            // Action 0 means a widget was activated; it passes through the switch above untouched
            // and is handled here.
            if (actionType == 0) {

                GWidget widget = handler.getActionGWidget();

                if (widget != null) {

                    // The widget's object is cast to Item; widgets without an object give null,
                    // which the branches below check before use.
                    Item item = (Item) widget.getObj();

                    // Event 11316 toggles status flag 8192 on the handler and redraws. The same
                    // toggle appears further down when 11316 is the parent window's tag, but there
                    // the layer is refreshed with action 108 instead.
                    if (widget.getEventType() == 11316) {
                        if (handler.isStatusFlag(8192)) {
                            handler.setStatusFlag(false, 8192);
                        } else {
                            handler.setStatusFlag(true, 8192);
                        }

                        UIHandler.updateDataToPlayerEquipUI(handler, me, false);
                    } else if (widget.getEventType() == 38
                            || widget.getEventType() == 43
                    ) {
                        // Events 38 and 43 come from labels, and the label text is passed on as
                        // the chosen equipment option.
                        processEquipTextAction(handler, ((GLabel) widget).getText());
                    } else if (widget.getEventType() == 11356) {
                        Enchant.doChangeShopTypeMenu(handler, widget);
                    } else {
                        // For other widgets, the option text comes from the focused label of the
                        // window with event type 240. If that window is absent, no option is known
                        // and nothing happens.
                        String strOpt = null;
                        GWindow window = null;

                        window = handler.getGWindowByEventType(240);
                        if (null != window) {
                            GLabel label = (GLabel) (window.focusWidget);
                            strOpt = label.getText();
                        }

                        if (null != strOpt) {
                            GWindow thiz = widget.getParentWindow();
                            if (thiz != null) {
                                // The parent window's event type decides the response. Tag 32
                                // clears the message area on goods layers (68 or 207). Tag 30
                                // opens the equipment popup for an item, or selects equipment when
                                // there is none. Tags 34 and 41 show the message on a type 68
                                // layer and otherwise open the popup. Tag 11316 toggles flag 8192.
                                int tag = thiz.getEventType();
                                if (tag == 32) {
                                    if (handler.getType() == 68
                                            || handler.getType() == 207) {
                                        processEquipMessageClear(handler);
                                    }
                                } else if (tag == 30) {
                                    if (item != null) {

                                        createPlayerEquipPopMenu(handler, item, tag, strOpt);
                                    } else {

                                        // The widget carries no item, so the click is treated as
                                        // selecting equipment rather than opening a popup menu.
                                        processEquipUISelectEquip(handler, widget);
                                    }
                                } else if (tag == 34 || tag == 41) {

                                    if (handler.getType() == 68) {

                                        processEquipMessageShow(handler, thiz, item);

                                    } else {
                                        if (null != item) {
                                            createPlayerEquipPopMenu(handler, item, tag, strOpt);
                                        }
                                    }
                                } else if (tag == 11316) {

                                    GLabel ownIdLabel = (GLabel) handler.getGWidgetByEventType(11316);
                                    if (handler.isStatusFlag(8192)) {
                                        handler.setStatusFlag(false, 8192);
                                    } else {
                                        handler.setStatusFlag(true, 8192);
                                    }
                                    handler.notifyLayerAction(108);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 排行榜界面处理
     */
    public void processRankListLayer(UIHandler handler, int actionType) {
        // Acts only when widget 20209 exists and the handler has a UI object; action 0 then
        // forwards the firing widget's event type to doRankEvent.
        if (null != handler &&
                null != (GWindow) handler.getGWidgetByEventType(20209) && null != (UIObject) handler.getObj()) {
            switch (actionType) {
                case 0:
                    GWidget actionGWidget = handler.getActionGWidget();
                    if (null != actionGWidget) {
                        doRankEvent(handler, actionGWidget.getEventType());
                    }

                    break;
            }
        }
    }

    /**
     * Requires a UI object on the handler; action 0 then forwards the widget's event type to
     * doSeeAchieveEvent.
     */
    public void processSeeAchieveListLayer(UIHandler handler, int actionType) {
        if (null != handler && null != (UIObject) handler.getObj()) {
            switch (actionType) {
                case 0:
                    GWidget actionGWidget = handler.getActionGWidget();
                    if (null != actionGWidget) {
                        doSeeAchieveEvent(handler, actionGWidget.getEventType());
                    }
                    break;
            }
        }
    }

    /**
     * Matches choiceValue, the text of the chosen menu entry, against strings from GameText, so
     * menu labels and these comparisons must use the same text ids. obj may be a ShopItem or an
     * Item, and the variable for the other type stays null. Refreshing the purchase list needs no
     * player or object; every other choice needs GameWorld.myPlayer and a non-null obj.
     */
    public void processShopItemMenu(UIHandler handler, Object obj, String choiceValue) {
        if (null != handler && null != choiceValue && null != (UIObject) handler.getObj()) {
            int handlerType = handler.getType();
            short subType = handler.getSubType();

            if (choiceValue.equals(GameText.getText(122))
                    || choiceValue.equals(GameText.getText(167))) {
                // Texts 122 and 167 reload the player's own purchase list and redraw the goods UI;
                // a null reply leaves the current display as it is.
                GameWorld.shopList = ShopItem.doGoodsPurchaseMyListMsg();
                if (null != GameWorld.shopList) {
                    UIHandler.updateDataToGoodsUI(handler, false);
                }
            } else {
                Player me = GameWorld.myPlayer;
                if (null != me) {
                    if (null == obj) {
                        // A null object is reported to the user and no request is sent.
                        UIHandler.warnMessage("Không có vật phẩm lựa chọn");
                    } else {
                        ShopItem shopItem = null;
                        if (obj instanceof ShopItem) {
                            shopItem = (ShopItem) obj;
                        }

                        Item item = null;

                        if (obj instanceof Item) {
                            item = (Item) obj;
                        }

                        // Texts 59 and 60 buy 99 and 30 of the shop item respectively; a
                        // successful buy refreshes the layer with action 108.
                        if (choiceValue.equals(GameText.getText(59))) {
                            if (ShopItem.doItemShopBuyMsg(me, shopItem, 99, handler)) {
                                handler.notifyLayerAction(108);
                            }
                        } else if (choiceValue.equals(GameText.getText(60))) {
                            if (ShopItem.doItemShopBuyMsg(me, shopItem, 30, handler)) {
                                handler.notifyLayerAction(108);
                            }
                        } else if (choiceValue.equals(GameText.getText(61))
                                || choiceValue.equals(GameText.getText(62))
                                || choiceValue.equals("Chọn trang bị")) {
                            // On shop layers (42 or 41), the sub type picks the purchase path: 0
                            // buys one from the shop, 1 buys from a stall, 3 requests enchant
                            // lists, and other sub types do nothing. On goods layers (68 or 207),
                            // a successful buy marks the shop item with status bit 512 and
                            // refreshes with action 113.
                            if (handlerType == 42 ||
                                    handlerType == 41) {
                                if (subType == 0) {
                                    if (ShopItem.doItemShopBuyMsg(me, shopItem, 1, handler)) {
                                        handler.notifyLayerAction(108);
                                    }
                                } else if (subType == 1) {

                                    GameWorld.doStallBuy(shopItem, handler);
                                } else if (subType == 3) {
                                    Enchant.doEnchantGetLists(shopItem, true, handler);
                                }
                            } else if (handlerType == 68
                                    || handlerType == 207) {
                                if (ShopItem.doGoodsSellBuyMsg(shopItem)) {
                                    shopItem.setStatusBit(true, 512);
                                    handler.notifyLayerAction(113);
                                }
                            }
                        } else if (choiceValue.equals("Bán thông minh")) {
                            // This choice only requests the auto-sell item lists and does not
                            // refresh the layer.
                            AutoSellItem.doGetItemLists();
                        } else if (choiceValue.equals(GameText.getText(38))) {
                            // Text 38 offers the item's whole quantity for sale, while texts 36
                            // and 63 offer a single unit. Both refresh with action 108 only when
                            // chooseAndSell reports success.
                            if (SellStackForm.chooseAndSell(me, item, item.quantity)) {
                                handler.notifyLayerAction(108);
                            }
                        } else if (choiceValue.equals(GameText.getText(36))
                                || choiceValue.equals(GameText.getText(63))) {
                            if (SellStackForm.chooseAndSell(me, item, 1)) {
                                handler.notifyLayerAction(108);
                            }
                        } else if (choiceValue.equals(GameText.getText(114))) {
                            // Text 114 sends the goods provide message with 0 as its last
                            // argument; text 121 opens the goods purchase form bound to this
                            // handler.
                            ShopItem.doGoodsProvideMsg(handler, shopItem, 0);
                        } else if (choiceValue.equals(GameText.getText(121))) {
                            GameForm.createGoodsPurchaseForm().setUI(handler);
                        } else if (choiceValue.equals(GameText.getText(79))) {
                            // Text 79 routes to the item menu button: event 11119 with the Item on
                            // goods layers, and event 11118 with the ShopItem on a type 42 layer.
                            // Other layer types ignore it.
                            if (handlerType == 68 || handlerType == 207) {
                                doItemMenuButton(handler, 11119, item);
                            } else if (handlerType == 42) {
                                doItemMenuButton(handler, 11118, shopItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Action 151 redraws the shop UI, and action 0 forwards the firing widget's event type to
     * doShopEvent; other actions are ignored.
     */
    public void processShopLayer(UIHandler handler, int actionType) {
        if (null != handler) {
            switch (actionType) {
                case 151: {
                    UIHandler.updateShopUI(handler, false);
                    break;
                }
                case 0: {
                    GWidget widget = handler.getActionGWidget();

                    if (null != widget) {
                        doShopEvent(handler, widget.getEventType());
                    }

                }
            }
        }
    }

    /**
     * Action 0 forwards the widget's event type to doSkyArenaEvent; other actions and a null
     * widget are ignored.
     */
    public void processSkyArenaLayer(UIHandler handler, int actionType) {
        if (null != handler) {
            switch (actionType) {
                case 0:
                    GWidget actionGWidget = handler.getActionGWidget();
                    if (null != actionGWidget) {
                        doSkyArenaEvent(handler, actionGWidget.getEventType());
                    }

                    break;
            }
        }
    }

    /**
     * Action 0 forwards the widget's event type to doTeamBossEvent; other actions and a null
     * widget are ignored.
     */
    public void processTeamBossLayer(UIHandler handler, int actionType) {
        if (null != handler) {
            switch (actionType) {
                case 0:
                    GWidget actionGWidget = handler.getActionGWidget();
                    if (null != actionGWidget) {
                        doTeamBossEvent(handler, actionGWidget.getEventType());
                    }

                    break;
            }
        }
    }


    /**
     * Only action 1 (close) is handled. After closing, a parent handler is told with action 51;
     * without a parent, the dialog's sub type selects the follow-up. Negative sub types do
     * nothing, 0 and 105 only close, and any sub type without its own case is passed to
     * GameWorld.changeStage, so there the sub type serves as a stage value.
     */
    public void processTipsInfoChangeState(UIHandler handler, int actionType) {

        switch (actionType) {
            case 1:
            {
                // The dialog is always closed before the parent is notified or any follow-up runs.
                handler.close();

                UIHandler parent = handler.getParent();
                if (parent != null) {
                    parent.notifyLayerAction(51);
                } else {
                    short subtype = handler.getSubType();

                    if (subtype >= 0) {
                        switch (subtype) {
                            case 107:

                                // Sub type 107 leaves the guess game, passing false.
                                GuessGame.doGuessGameExit(false);
                                break;
                            case 108: //猜拳结果显示

                                GuessGame.doShowResultInfo();
                                break;
                            case 104:

                                // The lottery is entered only when closeGameNotice returns true,
                                // and isHasOpen is set before doEnter is called.
                                if (LoginLotteryDraw.closeGameNotice()) {
                                    LoginLotteryDraw.isHasOpen = true;
                                    LoginLotteryDraw.doEnter();
                                }
                                break;
                            case 102: //修改角色名
                                GameWorld.doModifyPlayerName();
                                break;
                            case 101: //修改领主名
                                GameWorld.doModifyActorName();
                                break;
                            case 0:
                            case 105:
                                break;
                            case 103: //外链
                                // Sub type 103 quits the game and opens GameWorld.quitUrl.
                                GameCanvas.quitGameAndGoUrl(GameWorld.quitUrl);
                                break;
                            default:
                                // For example, sub type 5 has no case above, so it calls
                                // GameWorld.changeStage(5).
                                GameWorld.changeStage(subtype);

                                break;
                        }
                    }

                }
            }
        }

    }


}
