/*
 * Routes clicks and layer events from several game windows (chat-up list, charge activity, bag
 * operations, chat messages, chat channels, upgrade copies, cost rewards, auto-sell, color boxes,
 * country members) to game actions. Most features have a pair of methods: the entry method acts
 * only on event 0, reads the event type of the widget that fired, and passes it as the code to the
 * matching layer method, which switches on it. Layer methods find their list window by a fixed
 * event type, take the selected row from its focusWidget or focusIndex, and read the feature's
 * payload from the handler's UIObject. The current player always comes from the static
 * GameWorld.myPlayer, and codes with no case of their own usually fall through to doMenuButton.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.AutoSellItem;
import com.hz.core.ChargeActivity;
import com.hz.core.ChatUp;
import com.hz.core.ColorBox;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.GameUpGrade;
import com.hz.core.Item;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.string.PowerString;
import java.util.Vector;

/**
 * Static handlers are called directly with a UIHandler, while the chat message, chat channel and
 * country member handlers are instance methods; no fields are kept, so all state lives in the
 * handlers, windows and GameWorld.
 */
public class UIAction implements UIListener {

    /**
     * Event 0 is the only event handled; the code passed on is the fired widget's own event type,
     * so a click on a widget with event type 16105 reaches case 16105 in the layer method.
     */
    public static void processChatUp(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null && event == 0) {
            GWidget widget = handler.getActionGWidget();
            if (widget != null) {
                processChatUpLayer(handler, widget.getEventType());
            }
        }
    }

    /**
     * Nothing happens unless the window with event type 16101 is present, including the default
     * call to doMenuButton.
     */
    public static void processChatUpLayer(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null) {
            GWindow window = handler.getGWindowByEventType(16101);
            if (window != null) {
                switch (event) {
                    case 16105:
                        if (window.focusWidget != null) {
                            // The focused row's attached object is cast to ChatUp; a null object
                            // or a ChatUp without a player skips opening the chat.
                            ChatUp chatUp = (ChatUp) window.focusWidget.getObj();
                            if (chatUp != null && chatUp.player != null) {
                                GameForm.createPrivateChatForm(chatUp.player, false);
                            }
                        }
                        break;
                    default:
                        doMenuButton(handler, event);
                }
            }
        }
    }

    /**
     * Same pattern as processChatUp, but the 16701 window must also exist before the code is
     * forwarded.
     */
    public static void processChangeActivity(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null && handler.getGWindowByEventType(16701) != null && event == 0) {
            GWidget widget = handler.getActionGWidget();
            if (widget != null) {
                processChangeActivityLayer(handler, widget.getEventType());
            }
        }
    }

    /**
     * Two ChargeActivity objects are involved: the UIObject payload performs the claim request,
     * while each list row carries its own entry giving the item and status of that row.
     */
    public static void processChangeActivityLayer(UIHandler handler, int event) {
        if (handler != null) {
            UIObject obj = handler.getUIObject();
            Player player = GameWorld.myPlayer;
            if (obj != null && player != null) {
                ChargeActivity activity = (ChargeActivity) obj.object;
                if (activity != null) {
                    GWindow window = handler.getGWindowByEventType(16701);
                    if (window != null) {
                        switch (event) {
                            case 16704:
                                if (window.focusWidget != null) {
                                    ChargeActivity active = (ChargeActivity) window.focusWidget.getObj();
                                    // Only rows with status 1 are claimed and other statuses are
                                    // ignored silently; focusIndex is narrowed to a byte, so an
                                    // index of 128 would be sent as -128.
                                    if (active != null && active.item != null && active.status == 1) {
                                        activity.doGetChargeActivityItem(handler, active.item.id, (byte) window.focusIndex);
                                    }
                                }
                                break;
                            // Codes 16702 and 16703 both show the same item detail: the name
                            // colored by item grade, a newline, then the description.
                            case 16702:
                            case 16703:
                                if (window.focusWidget != null) {
                                    ChargeActivity active = (ChargeActivity) window.focusWidget.getObj();
                                    if (active != null && active.item != null) {
                                        Item item = active.item;
                                        StringBuffer str = new StringBuffer();
                                        str.append(PowerString.makeColorString(item.name, Define.getGradeColor(item.grade)));
                                        str.append("\n");
                                        // getDesc is called with null here, whereas the auto-sell
                                        // detail view passes the current player.
                                        str.append(item.getDesc(null));
                                        UIHandler.alertMessage(str.toString());
                                    }
                                }
                                break;
                            case 16708:
                                // The menu action for 11244 runs before this handler closes, so it
                                // is issued while the activity window is still open.
                                doMenuButton(11244);
                                handler.close();
                                break;
                            default:
                                doMenuButton(handler, event);
                        }
                    }

                }

            }
        }
    }

    /**
     * Event 1 closes the layer and makes form current again, event 50 refreshes the bag view, and
     * event 0 with an action widget runs a bag command on the focused item; any other event does
     * nothing.
     */
    public static void processBagOperateLayer(UIHandler handler, int event, GameForm form) {
        if (handler != null) {
            // The sub type is read up front but only checked in the click path, where 2 means the
            // chosen item goes back into form instead of a bag menu.
            short userData = handler.getSubType();

            if (event == 1) {
                handler.close();
                if (form != null) {
                    form.setCurrentForm();
                }
            } else if (event == 50) {
                UIHandler.updateDataToBagOperateUI(handler, true);
            } else {
                // The item list is the widget with event type 34, found by event type and cast to
                // GWindow.
                GWindow window = (GWindow) handler.getGWidgetByEventType(34);

                if (window != null && event == 0) {
                    GWidget btn = handler.getActionGWidget();
                    if (btn != null) {
                        // The focused row's object is taken as the selected Item and is passed on
                        // as it is, even when null.
                        Item item = (Item) window.focusWidget.getObj();
                        int eventType = btn.getEventType();

                        switch (eventType) {
                            case 11150:
                            case 11151:
                                // With sub type 2 and no form, neither branch runs and the click
                                // has no effect.
                                if (userData == 2) {
                                    if (form != null) {
                                        // The layer is closed before doInsertItem, so the insert
                                        // runs after the bag view is gone.
                                        handler.close();
                                        form.doInsertItem(item);
                                    }
                                } else {
                                    doBagOperateMenu(eventType, item, handler);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires the window with event type 5; only event 0 is handled, dispatching on the fired
     * widget's event type, and other codes are ignored.
     */
    private void processChatMsgLayer(UIHandler handler, int event) {
        if (handler != null) {
            GWindow window = handler.getGWindowByEventType(5);
            if (window != null) {
                UIObject obj = handler.getUIObject();
                if (event == 0) {
                    GWidget widget = handler.getActionGWidget();
                    if (widget != null) {
                        switch (widget.getEventType()) {
                            // Codes 2 and 3 use the one-argument doMenuButton, while code 4 passes
                            // the handler as well.
                            case 2:
                                doMenuButton(11219);
                                break;
                            case 3:
                                doMenuButton(11242);
                                break;
                            case 4:
                                doMenuButton(handler, 11241);
                                break;
                            case 8:
                                // A message row: the message is stored on the UIObject so later
                                // menu actions can find it, then a player menu in mode 1 opens for
                                // the sender.
                                ChatMsg chatMsg = (ChatMsg) widget.getObj();
                                if (chatMsg != null) {
                                    if (obj != null) {
                                        obj.setChatMsg(chatMsg);
                                    }
                                    // A Model is built only from the sender id and name, with the
                                    // remark added after.
                                    Model model = new Model(chatMsg.getSenderId(), chatMsg.getName());
                                    model.setRemark(chatMsg.getRemark());
                                    ListPlayer.doShowPlayerMenu(handler, model, 1, chatMsg.getText());
                                }
                                break;
                            case 9:
                                // -1 is passed as the argument for a plain refresh of the message
                                // list.
                                UIHandler.updateDataToChatMsgUI(handler, -1);
                                break;
                            case 905:
                                // The page moves before the list is rebuilt, so the refresh shows
                                // the new page; 906 does the same to the right.
                                window.doLRLeft(true);
                                UIHandler.updateDataToChatMsgUI(handler, -1);
                                break;
                            case 906:
                                window.doLRRight(true);
                                UIHandler.updateDataToChatMsgUI(handler, -1);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Channel toggles change only the player's local setting bits; the whole setting value is sent
     * to the server once, when the layer gets event 1, just before it closes.
     */
    private void processChatMsgChannelLayer(UIHandler handler, int event) {
        if (handler != null) {
            Player player = GameWorld.myPlayer;

            if (player != null) {
                if (event == 0) {
                    GWidget btn = handler.getActionGWidget();
                    if (btn != null && btn.getEventType() == 4) {
                        GWindow window = handler.getGWindowByEventType(1);
                        if (window != null) {
                            // A type-4 widget is taken to be a GLabel, and its focus flag is
                            // flipped so it shows the new on or off state.
                            GLabel label = (GLabel) btn;
                            label.setFocus(!label.isFocus());
                            int index = window.focusIndex;
                            // The focused row index picks the bit number from SELECT_CHANNEL2, so
                            // focusIndex 2 toggles bit SELECT_CHANNEL2[2]; the index must be
                            // within that array.
                            int choice = GameText.SELECT_CHANNEL2[index];
                            // Toggles the bit: a set bit is cleared and a clear bit is set, then
                            // the channel view is redrawn from the player.
                            if (player.isSettingBit(choice)) {
                                player.clearSettingBit(choice);
                            } else {
                                player.setSettingBit(choice);
                            }
                            UIHandler.updateDataToChatMsgChannelUI(handler, player);
                        }
                    }
                } else if (event == 1) {
                    // One sync message carries the full setting, so several toggles made in one
                    // visit cost a single message.
                    MsgHandler.addSyncMessage(MsgHandler.createChangeSettingMessgae(player.getSetting()));
                    handler.close();
                }
            }
        }
    }

    /**
     * Same entry pattern, gated on the window with event type 11901.
     */
    public static void processCopy(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null && handler.getGWindowByEventType(11901) != null && event == 0) {
            GWidget widget = handler.getActionGWidget();
            if (widget != null) {
                processCopyLayer(handler, widget.getEventType());
            }
        }
    }

    /**
     * Codes 11912, 11902 and 11903 act on the upgrade entry selected in the window; any other code
     * is ignored.
     */
    public static void processCopyLayer(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null) {
            Player player = GameWorld.myPlayer;
            if (player != null) {
                switch (event) {
                    case 11912:
                        GameUpGrade upgrade = getGameUpGradeByWindow(handler);
                        if (upgrade != null) {
                            // A jump needs a positive mapid and status 0; the entry's id and
                            // stonenum are passed to the jump.
                            if (upgrade.mapid > 0 && upgrade.status == 0) {
                                GameUpGrade.doGameUpgradeJumpMap(upgrade.id, upgrade.stonenum);
                            }
                        }
                        break;
                    case 11902:
                        upgrade = getGameUpGradeByWindow(handler);
                        // The info panel is updated with the selected entry even when the lookup
                        // returned null.
                        UIHandler.updateDataToGameUpGradeUIInfo(handler, upgrade);
                        break;
                    case 11903:
                        upgrade = getGameUpGradeByWindow(handler);
                        if (upgrade != null) {
                            // The button list has one or two entries: text 157 only when mapid is
                            // above zero, then text 4 always, so an entry with mapid 0 gets just
                            // one button.
                            Vector<String> v = new Vector<String>();
                            if (upgrade.mapid > 0) {
                                v.addElement(GameText.getText(157));
                            }
                            v.addElement(GameText.getText(4));
                            // The entry is passed as context along with this class's instance as
                            // listener, byte tag 52, and the current handler.
                            UIHandler.createAreaMessageWin(upgrade.desc, Tool.getStringArrayByVector(v), upgrade, getUIActionInstance(), (byte) 52, handler);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Same entry pattern, without a window check at this level.
     */
    public static void processCostReward(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null && event == 0) {
            GWidget widget = handler.getActionGWidget();
            if (widget != null) {
                processCostRewardLayer(handler, widget.getEventType());
            }
        }
    }

    /**
     * The UIObject's CostReward holds the reward list and performs the claim, and the window with
     * event type 18404 supplies the selection.
     */
    public static void processCostRewardLayer(UIHandler handler, int event) {
        if (handler != null) {
            UIObject obj = handler.getUIObject();
            Player player = GameWorld.myPlayer;
            if (obj != null && player != null) {
                CostReward costReward = obj.getCostReward();
                GWindow window = handler.getGWindowByEventType(18404);
                if (window != null) {
                    switch (event) {
                        case 18410:
                            if (window.focusWidget != null) {
                                // The row is looked up in the payload's list by focusIndex, not
                                // read from the focused widget.
                                CostReward activeCostReward = costReward.getVCostRewardByIndex(window.focusIndex);
                                if (activeCostReward != null) {
                                    // A status 0 row whose reward type is flagged in the payload
                                    // only shows a fixed message; nothing is claimed.
                                    if (activeCostReward.status == 0 && costReward.getFromTypeArrayIsCanGet((byte) activeCostReward.rewardtypeid)) {
                                        UIHandler.alertMessage("\u0110\u00e3 nh\u1eadn th\u01b0\u1edfng n\u00e0y r\u1ed3i, kh\u00f4ng th\u1ec3 nh\u1eadn l\u1ea1i.");
                                    }
                                    // Only status 1 rows are claimed, and the reward lists are
                                    // reloaded only when doGetReward returns true.
                                    if (activeCostReward.status == 1) {
                                        if (costReward.doGetReward(activeCostReward)) {
                                            CostReward.getCostRewardLists();
                                        }
                                    }
                                }
                            }
                            break;
                        case 18406:
                            // The local costReward is replaced by the row found from the window,
                            // so the branch below reads that row.
                            costReward = getCostRewardByWindow(handler);
                            if (costReward != null) {
                                // A positive rewardtype means an item reward, shown as a detail
                                // popup when rewarItem is set; zero or below means a currency
                                // amount.
                                if (costReward.rewardtype > 0) {
                                    if (costReward.rewarItem != null) {
                                        Item item = costReward.rewarItem;
                                        StringBuffer str = new StringBuffer();
                                        str.append(PowerString.makeColorString(item.name, Define.getGradeColor(item.grade)));
                                        str.append("\n");
                                        str.append(item.getDesc(null));
                                        UIHandler.alertMessage(str.toString());
                                    }
                                } else {
                                    String name = "";
                                    // -1, -2 and -3 each map to a fixed label that is joined to
                                    // count with no separator, so -1 with count 500 gives
                                    // "KNB500"; any other value leaves the label empty and shows
                                    // only the count.
                                    if (costReward.rewardtype == -1) {
                                        name = "KNB";
                                    }
                                    if (costReward.rewardtype == -2) {
                                        name = "L\u00e1";
                                    }
                                    if (costReward.rewardtype == -3) {
                                        name = "B\u1ea1c";
                                    }
                                    UIHandler.alertMessage(name + costReward.count);
                                }
                            }
                            break;
                        default:
                            doMenuButton(handler, event);
                    }
                }
            }
        }
    }

    /**
     * Same entry pattern, gated on the window with event type 16601.
     */
    public static void processAutoSell(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null && handler.getGWindowByEventType(16601) != null && event == 0) {
            GWidget widget = handler.getActionGWidget();
            if (widget != null) {
                processAutoSellLayer(handler, widget.getEventType());
            }
        }
    }

    /**
     * The AutoSellItem payload holds the pending list vItemLists and its running total allpices;
     * the window selects entries within it.
     */
    public static void processAutoSellLayer(UIHandler handler, int event) {
        if (handler != null) {
            UIObject obj = handler.getUIObject();
            Player player = GameWorld.myPlayer;
            if (obj != null && player != null) {
                AutoSellItem item = (AutoSellItem) obj.object;
                if (item != null) {
                    GWindow window = handler.getGWindowByEventType(16601);
                    if (window != null) {
                        switch (event) {
                            case 16604:
                                if (item.vItemLists != null) {
                                    // The focus index is range-checked against vItemLists before
                                    // elementAt, so a stale index skips the removal.
                                    if (window.focusWidget != null && !Tool.isArrayIndexOutOfBounds(window.focusIndex, item.vItemLists)) {
                                        Item itemselect = (Item) item.vItemLists.elementAt(window.focusIndex);
                                        if (itemselect != null) {
                                            // The removed item's price comes off the total, for
                                            // example 1000 minus 250 leaves 750; a null entry is
                                            // still removed without changing the total.
                                            item.allpices = item.allpices - itemselect.price;
                                        }
                                        item.vItemLists.removeElementAt(window.focusIndex);
                                        // Removing the last entry closes the layer, and this break
                                        // leaves the switch so the refresh below is skipped.
                                        if (item.vItemLists.size() < 1) {
                                            handler.close();
                                            break;
                                        }
                                    }
                                }
                                // Also reached when the list is null or the focus is invalid, in
                                // which case the view is only redrawn.
                                UIHandler.updateDatatoAutoSellUI(handler);
                                break;
                            case 16603:
                                if (window.focusWidget != null) {
                                    Item active = (Item) window.focusWidget.getObj();
                                    if (active != null) {
                                        // The detail text is built with the current player, unlike
                                        // the other item popups here.
                                        UIHandler.alertMessage(active.getDesc(player));
                                    }
                                }
                                break;
                            case 16606:
                                // The sale is started before the layer closes; the payload keeps
                                // whatever list remains.
                                item.doSellItem();
                                handler.close();
                                break;
                            default:
                                doMenuButton(handler, event);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same entry pattern, gated on the window with event type 17103.
     */
    public static void processColorBox(UIHandler handler, int event) {
        if (handler != null && handler.getUIObject() != null && handler.getGWindowByEventType(17103) != null && event == 0) {
            GWidget widget = handler.getActionGWidget();
            if (widget != null) {
                processColorBoxLayer(handler, widget.getEventType());
            }
        }
    }

    /**
     * The ColorBox payload holds the item used or sold and the day counters; rows in the window
     * carry their own ColorBox entries.
     */
    public static void processColorBoxLayer(UIHandler handler, int event) {
        if (handler != null) {
            UIObject obj = handler.getUIObject();
            Player player = GameWorld.myPlayer;
            if (obj != null && player != null) {
                ColorBox cb = (ColorBox) obj.object;
                GWindow window = handler.getGWindowByEventType(17103);
                if (window != null) {
                    // The handler of UI type 2 is fetched once, may be null, and is refreshed only
                    // after a successful use or sale.
                    UIHandler players = UIHandler.getUIByType(2);
                    switch (event) {
                        case 17104:
                        case 17105:
                            if (window.focusWidget != null) {
                                GLinePanel lineP = (GLinePanel) window.focusWidget;
                                if (lineP != null) {
                                    ColorBox cobox = (ColorBox) lineP.getObj();
                                    if (cobox != null && cobox.vItemsData != null) {
                                        // Only the first item of the row's box is shown, with its
                                        // quantity after the name, for example "name X 3".
                                        Item item = (Item) cobox.vItemsData.elementAt(0);
                                        if (item != null) {
                                            StringBuffer str = new StringBuffer();
                                            str.append(PowerString.makeColorString(item.name + " X " + item.quantity, Define.getGradeColor(item.grade)));
                                            str.append("\n");
                                            str.append(item.getDesc(null));
                                            UIHandler.alertMessage(str.toString());
                                        }
                                    }
                                }

                                GLinePanel panel;
                                GIcon icon = null;
                                // Every row's 17105 icon is focused only when its index equals
                                // focusIndex, so with three rows and focusIndex 1 only the middle
                                // icon is highlighted.
                                for (int i = 0; i < window.getChildNum(); i++) {
                                    panel = (GLinePanel) window.getJavaChild(i);
                                    if (panel != null) {
                                        icon = (GIcon) panel.getJavaChildByEvent(17105);
                                        if (icon != null) {
                                            icon.setFocus(i == window.focusIndex);
                                        }
                                    }
                                }
                            }
                            break;
                        case 17109:
                            // When thatDay is below maxDay a confirmation is shown first;
                            // otherwise the item is used straight away.
                            if (cb != null && cb.item != null) {
                                boolean isNext = false;
                                String isUseAllColorStr = "";
                                String isusecolorstr = "";
                                if (cb.thatDay < cb.maxDay) {
                                    ColorBox _cb;
                                    StringBuffer str = new StringBuffer();
                                    if (cb.vColorBox != null) {
                                        // The first item of the last box gives the colored name in
                                        // the prompt, and the buffer is emptied so it can be
                                        // reused below.
                                        _cb = (ColorBox) cb.vColorBox.lastElement();
                                        if (_cb != null && _cb.vItemsData != null) {
                                            Item _item = (Item) _cb.vItemsData.firstElement();
                                            if (_item != null) {
                                                str.append(PowerString.makeColorString(_item.name, Define.getGradeColor(_item.grade)));
                                                isUseAllColorStr = str.toString();
                                                str.delete(0, str.toString().length());
                                            }
                                        }
                                        // The first box with isCanGet gives the second colored
                                        // name and sets isNext; this break leaves only the for
                                        // loop.
                                        for (int i = 0; i < cb.vColorBox.size(); i++) {
                                            _cb = (ColorBox) cb.vColorBox.elementAt(i);
                                            if (_cb != null && _cb.isCanGet) {
                                                Item _item = (Item) _cb.vItemsData.firstElement();
                                                if (_item != null) {
                                                    str.append(PowerString.makeColorString(_item.name, Define.getGradeColor(_item.grade)));
                                                    isusecolorstr = str.toString();
                                                }
                                                isNext = true;
                                                break;
                                            }
                                        }
                                    }

                                    // The fixed text is the default, replaced by a confirmation
                                    // filled with thatDay and that name only when a claimable box
                                    // was found.
                                    String message = "S\u1ed1 ng\u00e0y hi\u1ec7n t\u1ea1i kh\u00f4ng h\u1ee3p y\u00eau c\u1ea7u nh\u1eadn th\u01b0\u1edfng.";
                                    if (isNext) {
                                        message = Utilities.manageString("X\u00e1c nh\u1eadn m\u1edf th\u01b0\u1edfng t\u00edch l\u0169y %U ng\u00e0y, %U kh\u00f4ng?\n ", new String[]{String.valueOf(cb.thatDay), isusecolorstr});
                                    }
                                    String title = GameText.getText(15);
                                    // The placeholders are filled in order with the message,
                                    // maxDay and the last box's item name.
                                    String text = Utilities.manageString("T\u00edch l\u0169y \u0111\u0103ng nh\u1eadp %U /cFF0000 %U ng\u00e0y/p nh\u1eadn \u201c%U\u201d!", new String[]{message, String.valueOf(cb.maxDay), isUseAllColorStr});

                                    // The dialog result is waited for; only 10 goes on to use the
                                    // item, and any other value breaks out of the switch with
                                    // nothing used.
                                    int action = UIHandler.waitForTwiceSureUI(title, text, 3);
                                    if (action != 10) {
                                        break;
                                    }
                                }

                                // The layer closes and the equipment view refreshes only when the
                                // use succeeds; on failure the window stays open.
                                if (GameWorld.doWorldUseItemAction(player, cb.item, true)) {
                                    if (players != null) {
                                        UIHandler.updateDataToPlayerEquipUI(players, player, false);
                                    }
                                    handler.close();
                                }
                            }
                            break;
                        case 17110:
                            // On a successful VIP sale the type-2 handler gets layer action 50 and
                            // this layer closes.
                            if (cb != null && cb.item != null && GameWorld.doVIPSellEquipAction(player, cb.item)) {
                                if (players != null) {
                                    players.notifyLayerAction(50);
                                }
                                handler.close();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Event 1 makes the parent refresh with action 50, clears the pending assignment on the
     * Country, then closes.
     */
    private void processCountryAssignMemLayer(UIHandler handler, int event) {
        if (handler != null) {
            UIObject obj = handler.getUIObject();
            if (obj != null) {
                Country country = obj.getCountry();
                if (country != null) {
                    if (event == 1) {
                        UIHandler parent = handler.getParent();
                        if (parent != null) {
                            parent.notifyLayerAction(50);
                        }
                        country.clearLoadAssign();
                        handler.close();
                    }
                    GWindow window = handler.getGWindowByEventType(9805);
                    if (window != null) {
                        // The member is read from the focused row of the window with event type
                        // 9805.
                        ListPlayer member = (ListPlayer) window.focusWidget.getObj();
                        if (event == 0) {
                            GWidget widget = handler.getActionGWidget();
                            if (widget != null) {
                                int eventType = widget.getEventType();
                                // page turning is handled first, other events go to the member actions
                                if (!obj.doUpAndDownPageEvent(eventType)) {
                                    doCountryAssignMemberEvent(eventType, handler);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
