/*
 * Routes UI events from a UIHandler to handlers for each game layer. Each process method takes the
 * handler and an event code. It returns early when the handler, its UIObject or the GWindow it
 * needs is missing, then branches on either the code itself or the event type of the widget the
 * user acted on. Code 0 means "a widget was activated": the method reads getActionGWidget() and
 * dispatches on that widget's event type, while other codes trigger direct actions such as closing
 * or refreshing. The public static processX/processXLayer pairs split this work: the first accepts
 * only code 0 and fetches the widget, and the second switches on the widget's event type, passing
 * unclaimed types to doMenuButton. State is shared through the handler's UIObject and through the
 * focused widget of the layer's window, whose getObj() carries the selected record.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.MarryWish;
import com.hz.core.Mission;
import com.hz.core.MountGuide;
import com.hz.core.MountRaiders;
import com.hz.core.NewArena;
import com.hz.core.NewArenaRank;
import com.hz.core.NewArenaReward;
import com.hz.core.NewEscort;
import com.hz.core.PlayerBag;
import com.hz.core.SpriteGuide;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.SafeLock;
import com.hz.string.PowerString;

/**
 * Most handlers treat missing state as a silent no-op, returning without effect, so an event
 * arriving for a half-built or closed layer does nothing.
 */
public class UIAction implements UIListener{

    /**
     * Handles the mail-compose layer. Codes 1 and 14 reset bag item status and close the layer,
     * 117 attaches the item waiting on the UIObject, and 0 forwards the action widget's event type
     * to doMailSendMenu together with the mail being composed.
     */
    private void processMailSendLayer(UIHandler player, int eventType) {
        if (player == null) {
            return;
        }
        UIObject uiObject = player.getUIObject();
        if (uiObject == null) {
            return;
        }
        Mail mailSend = uiObject.getMail();
        if (mailSend == null) {
            return;
        }
        if (eventType == 1 || eventType == 14) {
            // The bag reset runs before close(), while the handler and its mail are still in
            // place.
            PlayerBag.clearBagAllItemStatus(GameWorld.myPlayer, 1);
            player.close();
        } else {
            if (eventType == 117) {
                Item item = uiObject.getItem();
                if (item == null) {
                    return;
                }
                // The pending item is cleared before any attach attempt, so it is consumed exactly
                // once even when the attach below fails.
                uiObject.setItem(null);
                // A non-negative index means the item already sits in an attachment slot, so that
                // slot is overwritten and the UI refreshed, which avoids attaching the same item
                // twice.
                int index = mailSend.isSameAttachItem(item);
                if (index >= 0) {
                    mailSend.setAttachItem(item, index);
                    UIHandler.updateDataToMailSendUI(player);
                    return;
                }
                boolean result = false;
                // An action widget of event type 15 appends the item with addAttachItem. Otherwise
                // the item goes into the slot focused in the window of event type 1. Either way,
                // the UI is refreshed only when the attach reports success.
                if (player.getActionGWidget().getEventType() == 15) {
                    result = mailSend.addAttachItem(item);
                } else {
                    index = (player.getGWindowByEventType(1)).getFocusIndex();
                    result = mailSend.setAttachItem(item, index);
                }
                if (result) {
                    UIHandler.updateDataToMailSendUI(player);
                }
                return;
            }
            if (eventType == 0) {
                GWidget actionGWidget = player.getActionGWidget();
                if (actionGWidget == null) {
                    return;
                }
                doMailSendMenu(actionGWidget.getEventType(), mailSend, player);
            }
        }
    }

    /**
     * Codes 31 and 32 start a server login with flag 0 or 1 and stop. Any other code except 0 and
     * 51 does nothing.
     */
    private final void processMainMenu(UIHandler player, int eventType) {
        if (player == null) {
            return;
        }
        if (eventType == 31) {
            GameWorld.doLoginServer((byte) 0);
            return;
        }
        if (eventType == 32) {
            GameWorld.doLoginServer((byte) 1);
            return;
        }
        // Rewriting 51 to 0 makes it take the same widget dispatch as a plain activation.
        if (eventType == 51) {
            eventType = 0;
        }
        if (eventType == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            switch (actionGWidget.getEventType()) {
            case 11239:
                GameWorld.doRegisterFormControl(player);
                return;
            case 11240:
                UIHandler.createTouristUI();
                return;
            case 11238:
                // The login form is prefilled from GameWorld's cached username and password and
                // attached to this same handler through setUI.
                GameForm.createLoginForm(GameWorld.tempUsername, GameWorld.tempPassword).setUI(player);
            }
        }
    }

    /**
     * Only menuID 0 acts. The selected MarryWish is read from the focused widget of window 22301
     * before the widget is examined, so the window must already have a focus.
     */
    private void processMarryWishLayer(UIHandler player, int menuID) {
        if (player == null) {
            return;
        }
        UIObject uiObject = (UIObject)player.getObj();
        if (uiObject == null) {
            return;
        }
        GWindow gwindow = player.getGWindowByEventType(22301);
        if (gwindow == null || gwindow.focusWidget == null) {
            return;
        }
        MarryWish mw = (MarryWish)gwindow.focusWidget.getObj();
        if (menuID == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            int eventType = actionGWidget.getEventType();
            // doUpAndDownPageEvent returns true when it consumed the event as a page turn; nothing
            // else runs in that case.
            if (uiObject.doUpAndDownPageEvent(eventType)) {
                return;
            }
            MarryWish.doEventMarrayWishList(eventType, mw);
        }
    }

    /**
     * Code 112 removes the focused entry from the page data, 107 asks for a page update, and 0
     * dispatches the clicked widget. All three rely on window 6101 having a focused widget.
     */
    private void processMercenaryListLayer(UIHandler player, int eventType) {
        if (player == null) {
            return;
        }
        UIObject uiObject = (UIObject)player.getUIObject();
        if (uiObject == null) {
            return;
        }
        GWindow gwindow = player.getGWindowByEventType(6101);
        if (gwindow == null || gwindow.focusWidget == null) {
            return;
        }
        Object soldier = gwindow.focusWidget.getObj();
        if (eventType == 112) {
            uiObject.removePageObj(soldier);
            return;
        }
        if (eventType == 107) {
            uiObject.doRequestPageUpdate();
            return;
        }
        if (eventType == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            int tempEventType = actionGWidget.getEventType();
            if (uiObject.doUpAndDownPageEvent(tempEventType)) {
                return;
            }
            // Widgets inside a window of event type 240 only refresh the list. Outside it, only
            // GLabel widgets reach doMerPetMenuButton, so clicks on other widget kinds are
            // dropped.
            GWindow parentWindow = actionGWidget.getParentWindow();
            if (parentWindow != null && parentWindow.getEventType() == 240) {
                UIHandler.updateDataToMercenaryListUI(player);
                return;
            }
            if (actionGWidget instanceof GLabel) {
                doMerPetMenuButton(soldier, player, tempEventType);
            }
        }
    }

    /**
     * Runs only for codes 0 and 6. Context (NPC, mail, sprite guide) is taken from the UIObject
     * and stays null without one. The handler's sub type then decides how the focused widget's
     * object is read: an Object[] for 1, a Mission for 2, and an Integer menu index for the other
     * listed sub types.
     */
    private void processMissionLayer(UIHandler player, int eventType) {
        if (eventType == 0 || eventType == 6) {
            SpriteGuide sg;
            Object obj = player.getObj();
            UIObject uiObject = (UIObject)obj;
            NPC npc = null;
            Mail useableMail = null;
            sg = null;
            if (uiObject != null) {
                npc = uiObject.getNpc();
                useableMail = uiObject.getMail();
                uiObject.getItem();
                sg = uiObject.getSpriteguide();
            }
            GWindow gwindow = player.getGWindowByEventType(6);
            if (gwindow == null) {
                return;
            }
            Object pProcess = null;
            GWidget actionGWidget = player.getActionGWidget();
            // A widget of event type 9 carries an Item. It is stored on the UIObject and viewed,
            // which ends handling before the sub-type switch.
            if (actionGWidget != null && actionGWidget.getEventType() == 9 && uiObject != null) {
                Item item = (Item)actionGWidget.getObj();
                uiObject.setItem(item);
                item.doViewItem();
                return;
            }
            pProcess = gwindow.focusWidget.getObj();
            // cacheItem is read after that branch, so it is whatever item the UIObject last held,
            // possibly one stored by an earlier item view.
            Item cacheItem = uiObject != null ? uiObject.getItem() : null;
            short limit = player.getSubType();
            // Sub types 1 and 2 close the handler before acting, and 11 and 15 leave it open. The
            // grouped cases close it only when Mission.doMenuButton returns true. Sub types not
            // listed fall out of the switch and do nothing.
            switch (limit) {
            case 1:
                player.close();
                if (pProcess != null) {
                    NPC.handlerMissionNPCAction(npc, (Object[])pProcess);
                    break;
                }
                break;
            case 2:
                player.close();
                NPC.doMissionInfoView(GameWorld.myPlayer, (Mission)pProcess, npc, (byte) 3);
                break;
            case 11:
                Mail.doMenuButton(player, useableMail, cacheItem, ((Integer)pProcess).intValue());
                break;
            case 15:
                SpriteGuide.doMenuButton(player, sg, (Integer)pProcess);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
                // sub type 4 needs the safe lock to be verified first
                if (limit != 4 || SafeLock.doSafeLockVerify()) {
                    if (!Mission.doMenuButton(player, npc, cacheItem, (Integer)pProcess, null)) break;
                    player.close();
                }

                // A false verify for sub type 4, or a true result from Mission.doMenuButton, ends
                // here. Either way no code follows the switch.
                return;
            }
        }
    }

    /**
     * eventType starts at -1, so any menuID other than 0 matches no case and the method does
     * nothing beyond reading the selection.
     */
    private void processMonsterListLayer(UIHandler player, int menuID) {
        Object obj = player.getObj();
        UIObject uiObject = (UIObject)obj;
        if (uiObject == null) {
            return;
        }
        GWindow gwindow = player.getGWindowByEventType(8201);
        if (gwindow == null || gwindow.focusWidget == null) {
            return;
        }
        ListPlayer listPlayer = (ListPlayer)gwindow.focusWidget.getObj();
        int eventType = -1;
        if (menuID == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            eventType = actionGWidget.getEventType();
            if (uiObject.doUpAndDownPageEvent(eventType)) {
                return;
            }
        }
        switch (eventType) {
        case 8205:
            // toggles the list mode between 1 and 2
            int n = uiObject.intValue1 == 1 ? 2 : 1;
            uiObject.intValue1 = n;
            uiObject.doResetPageData();
            break;
        case 8202:
            // Sends the detail request for the focused entry first, then refreshes the monster
            // list UI.
            ListPlayer.doMonsterBookDetailMsg(listPlayer);
            UIHandler.updateDataToMonsterListUI(player);
        }
    }

    /**
     * Acts only on code 0 with an action widget, and passes that widget's event type on to
     * processMountGuideLayer.
     */
    public static void processMountGuide(UIHandler uIHandle, int eventType) {
        if (uIHandle == null || uIHandle.getUIObject() == null) {
            return;
        }
        if (eventType != 0) {
            return;
        }
        GWidget gWidget = uIHandle.getActionGWidget();
        if (gWidget != null) {
            processMountGuideLayer(uIHandle, gWidget.getEventType());
        }
    }

    /**
     * uiObject.object is cast to MountGuide. Every other event type goes to doMenuButton and is
     * followed by a refresh of the guide UI.
     */
    public static void processMountGuideLayer(UIHandler uIHandle, int eventType) {
        Item item;
        if (uIHandle == null) {
            return;
        }
        UIObject uiObject = uIHandle.getUIObject();
        if (uiObject == null) {
            return;
        }
        MountGuide mountGuide = (MountGuide)uiObject.object;
        if (mountGuide == null) {
            return;
        }
        GWindow gwindow = uIHandle.getGWindowByEventType(16401);
        if (gwindow == null) {
            return;
        }
        switch (eventType) {
        case 16402:
            // The focused Item's id is sent together with the guide's itemslotPos and itemid.
            if (gwindow.focusWidget != null && (item = (Item)gwindow.focusWidget.getObj()) != null) {
                MountGuide.doMountGuideSelect(mountGuide.itemslotPos, mountGuide.itemid, item.id);
            }
            // close() runs even when no item is focused, so confirming with nothing selected just
            // closes the layer.
            uIHandle.close();
            break;
        default:
            doMenuButton(uIHandle, eventType);
            UIHandler.updateDatatoMountGuideUI(uIHandle);
            break;
        }
    }

    /**
     * Needs window 12401 and a UIObject before forwarding. Only code 0 with an action widget
     * passes the widget's event type on.
     */
    public static void processMountRaiders(UIHandler uIHandle, int eventType) {
        if (uIHandle == null) {
            return;
        }
        GWindow gWindow = uIHandle.getGWindowByEventType(12401);
        if (gWindow == null) {
            return;
        }
        UIObject uiObject = (UIObject) uIHandle.getObj();
        if (uiObject == null) {
            return;
        }
        uiObject.getMountraiders();
        if (eventType != 0) {
            return;
        }
        GWidget gwidget = uIHandle.getActionGWidget();
        if (gwidget == null) {
            return;
        }
        processMountRaidersLayer(uIHandle, gwidget.getEventType());
    }

    /**
     * 12406 shows the description of the item in the raider entry selected in the window. 12407
     * passes the handler's raider data and the 12407 widget to level selection. Unclaimed types go
     * to doMenuButton.
     */
    public static void processMountRaidersLayer(UIHandler player, int eventType) {
        if (player == null) {
            return;
        }
        UIObject uiobject = player.getUIObject();
        if (uiobject == null) {
            return;
        }
        MountRaiders raiders = uiobject.getMountraiders();
        switch (eventType) {
        case 12406:
            MountRaiders rs = getMountRaidersByWindow(player);
            if (rs != null && rs.item != null) {
                UIHandler.alertMessage(rs.item.getDesc(null));
            }
            break;
        case 12407:
            MountRaiders.doMountRaidersSelectLevel(player, raiders, player.getGWidgetByEventType(12407));
            break;
        case 12402:
            // The refresh runs before the selection is read, so the alerted strInfo belongs to the
            // entry selected after refreshing.
            UIHandler.updateDataToMountRaidersUI(player);
            MountRaiders r = getMountRaidersByWindow(player);
            if (r != null) {
                UIHandler.alertMessage(r.strInfo);
            }
            break;
        default:
            doMenuButton(player, eventType);
        }
    }

    /**
     * Code 116 refreshes the near-player UI at once and skips the rest. Other codes need a
     * UIObject and window 7302.
     */
    private void processNearPlayerLayer(UIHandler player, int menuID) {
        Model soldier = null;
        if (menuID == 116) {
            UIHandler.updateDataToNearPlayerUI(player);
            return;
        } else if (player == null) {
            return;
        }
        UIObject uiObject = (UIObject)player.getObj();
        if (uiObject == null) {
            return;
        }
        GWindow gwindow = player.getGWindowByEventType(7302);
        if (gwindow == null) {
            return;
        }
        // The selected Model is the child at the window's focusIndex. It is read for every code
        // that gets this far, not only for activations.
        soldier = (Model) gwindow.getJavaChild(gwindow.focusIndex).getObj();
        if (menuID == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            int tempSubType = actionGWidget.getEventType();
            if (uiObject.doUpAndDownPageEvent(tempSubType)) {
                return;
            }
            // Labels of event type 7301 are told apart by their text. GameText entry 19 sends
            // doMenuButton code 11012 and entry 17 sends 11013, both for the local player, and any
            // other text opens the near-choice UI. This only works while the label shows exactly
            // that text.
            if (tempSubType == 7301) {
                String text = ((GLabel) actionGWidget).getText();
                if (text.equals(GameText.getText(19))) {
                    doMenuButton(player, 11012, GameWorld.myPlayer);
                } else if (text.equals(GameText.getText(17))) {
                    doMenuButton(player, 11013, GameWorld.myPlayer);
                } else {
                    addUIByNearChoiceSelect(player);
                }
                return;
            }
            // A widget with no parent window counts as parent type 0 and is ignored. Parent 240
            // refreshes, 7302 acts on the selected model, and 30008 forwards the widget's event
            // type to doMenuButton with that model.
            GWindow parentWindow = actionGWidget.getParentWindow();
            int parentSubType = parentWindow != null ? parentWindow.getEventType() : 0;
            if (parentSubType == 240) {
                UIHandler.updateDataToNearPlayerUI(player);
            } else if (parentSubType == 7302) {
                if (tempSubType == 7304) {
                    // A fresh ListPlayer is filled by doSeePlayerMsg, and the see-player UI opens
                    // only if that call returns true.
                    ListPlayer tempListPlayer = new ListPlayer();
                    if (ListPlayer.doSeePlayerMsg(soldier, tempListPlayer)) {
                        UIHandler.createSeePlayerUI(tempListPlayer, 0);
                    }
                } else {
                    UIHandler.updateDataToNearPlayerSprite(soldier, player);
                    ListPlayer.doShowPlayerMenu(player, soldier, 0);
                }
            } else if (parentSubType == 30008) {
                doMenuButton(player, tempSubType, soldier);
            }
        }
    }

    /**
     * Requires window 17307 and a UIObject. Only code 0 with an action widget is forwarded, as
     * that widget's event type.
     */
    public static void processNewArena(UIHandler uIHandle, int eventType) {
        if (uIHandle == null || uIHandle.getUIObject() == null) {
            return;
        }
        GWindow gWindow = uIHandle.getGWindowByEventType(17307);
        if (gWindow == null) {
            return;
        }
        if (eventType != 0) {
            return;
        }
        GWidget gWidget = uIHandle.getActionGWidget();
        if (gWidget != null) {
            processNewArenaLayer(uIHandle, gWidget.getEventType());
        }
    }

    /**
     * Some event types share an action: 17302 and 17319 both clear the interval, and 17317 and
     * 17320 both add surplus. Unclaimed types go to doMenuButton.
     */
    public static void processNewArenaLayer(UIHandler uIHandle, int eventType) {
        if (uIHandle == null) {
            return;
        }
        UIObject uiObject = uIHandle.getUIObject();
        if (uiObject == null || GameWorld.myPlayer == null) {
            return;
        }
        NewArena newArena = uiObject.getNewArena();
        GWindow gWindow = uIHandle.getGWindowByEventType(17307);
        if (gWindow == null) {
            return;
        }
        switch (eventType) {
        case 17302:
            NewArena.doClearInterval(uIHandle);
            break;
        case 17305:
            NewArena.doSaveAdjust();
            break;
        case 17306:
            NewArenaRank.doGetRankSearchType();
            break;
        case 17314:
            if (newArena != null) {
                // The cost is the UIObject arena's firstCost, but the challenged entry is the one
                // selected in window 17307 via getNewArenaByWindow. While isInCool() is true, a
                // fixed alert is shown instead.
                short rep = newArena.firstCost;
                if (!newArena.isInCool()) {
                    NewArena.doChallenge(getNewArenaByWindow(uIHandle), rep);
                } else {
                    UIHandler.alertMessage("Trong CD, kh\u00f4ng th\u1ec3 thao t\u00e1c khi\u00eau chi\u1ebfn!");
                }
            }
            break;
        case 17315:
            NewArena.doRefresh(uIHandle);
            break;
        case 17316:
            NewArena.doExit();
            break;
        case 17317:
            NewArena.doAddSurplus(uIHandle);
            break;
        case 17319:
            NewArena.doClearInterval(uIHandle);
            break;
        case 17320:
            NewArena.doAddSurplus(uIHandle);
            break;
        case 17323:
            NewArena.doSeeState();
            break;
        case 17322:
            // Builds a three-line alert from the UIObject arena's fightValue, rank and score.
            UIHandler.alertMessage("L\u1ef1c Chi\u1ebfn: " + newArena.fightValue + "\n" + "H\u1ea1ng: " + newArena.rank + "\n" + "\u0110i\u1ec3m" + ":" + newArena.score);
            break;
        default:
            doMenuButton(uIHandle, eventType);
        }
    }

    /**
     * Requires window 17502 and a UIObject, and forwards only code 0 with an action widget.
     */
    public static void processNewArenaRank(UIHandler uIHandle, int eventType) {
        if (uIHandle == null || uIHandle.getUIObject() == null) {
            return;
        }
        GWindow gWindow = uIHandle.getGWindowByEventType(17502);
        if (gWindow == null) {
            return;
        }
        if (eventType != 0) {
            return;
        }
        GWidget gWidget = uIHandle.getActionGWidget();
        if (gWidget != null) {
            processNewArenaRankLayer(uIHandle, gWidget.getEventType());
        }
    }

    /**
     * 17510 hands the rank data and the type-selection widget with that same event type to
     * doNewArenaSelectType. 17508 goes to NewArenaReward's score check.
     */
    public static void processNewArenaRankLayer(UIHandler uIHandle, int eventType) {
        if (uIHandle == null) {
            return;
        }
        UIObject uiObject = uIHandle.getUIObject();
        if (uiObject == null || GameWorld.myPlayer == null) {
            return;
        }
        NewArenaRank newArenaRank = uiObject.getNewArenaRank();
        GWindow gWindow = uIHandle.getGWindowByEventType(17502);
        if (gWindow == null) {
            return;
        }
        switch (eventType) {
        case 17507:
            NewArenaRank.doSeeMyRank();
            break;
        case 17508:
            NewArenaReward.checkScoreReward(uIHandle);
            break;
        case 17510:
            NewArenaRank.doNewArenaSelectType(uIHandle, newArenaRank, uIHandle.getGWidgetByEventType(17510));
            break;
        default:
            doMenuButton(uIHandle, eventType);
        }
    }

    /**
     * Requires window 17602 and a UIObject, and forwards only code 0 with an action widget.
     */
    public static void processNewArenaReward(UIHandler uIHandle, int eventType) {
        if (uIHandle == null || uIHandle.getUIObject() == null) {
            return;
        }
        GWindow gWindow = uIHandle.getGWindowByEventType(17602);
        if (gWindow == null) {
            return;
        }
        if (eventType != 0) {
            return;
        }
        GWidget gWidget = uIHandle.getActionGWidget();
        if (gWidget != null) {
            processNewArenaRewardLayer(uIHandle, gWidget.getEventType());
        }
    }

    /**
     * The reward read from uiObject.object is replaced, for 17606, by the entry selected in window
     * 17602, and the focused widget is passed along with it.
     */
    public static void processNewArenaRewardLayer(UIHandler uIHandle, int eventType) {
        Item item;
        if (uIHandle == null) {
            return;
        }
        UIObject uiObject = uIHandle.getUIObject();
        if (uiObject == null || GameWorld.myPlayer == null) {
            return;
        }
        NewArenaReward newArenaReward = (NewArenaReward) uiObject.object;
        GWindow gWindow = uIHandle.getGWindowByEventType(17602);
        if (gWindow == null) {
            return;
        }
        switch (eventType) {
        case 17606:
            newArenaReward = getNewArenaRewardByWindow(uIHandle);
            if (newArenaReward != null) {
                newArenaReward.doGetScoreReward(uIHandle, gWindow.focusWidget);
            }
            break;
        case 17607:
            // The focused widget is assumed to be a GLinePanel. Its child label with event type
            // 17607 supplies the Item, shown as the name coloured by grade and then the
            // description.
            GLinePanel linePanel = (GLinePanel) gWindow.focusWidget;
            if (linePanel != null) {
                GLabel label = (GLabel) linePanel.getJavaChildByEvent(17607);
                if (label != null && (item = (Item)label.getObj()) != null) {
                    UIHandler.alertMessage(PowerString.makeColorString(item.name, Define.getGradeColor(item.grade)) + "\n" + item.getDesc(null));
                }
            }
            break;
        default:
            doMenuButton(uIHandle, eventType);
        }
    }

    /**
     * Requires the UIObject's escort data and window 9001. On code 0, the action widget's event
     * type and that data are passed to doEventNewEscort with a null third argument.
     */
    private void processNewEscortLayer(UIHandler player, int eventType) {
        NewEscort tempEscortData = null;
        if (player == null) {
            return;
        }
        UIObject uiObject = (UIObject)player.getObj();
        if (uiObject == null) {
            return;
        }
        tempEscortData = (NewEscort) uiObject.getEscort();
        if (tempEscortData == null) {
            return;
        }
        GWindow gwindow = player.getGWindowByEventType(9001);
        if (gwindow == null) {
            return;
        }
        if (eventType == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            NewEscort.doEventNewEscort(actionGWidget.getEventType(), tempEscortData, null);
        }
    }

    /**
     * The selected NewEscort comes from the focused widget of window 11201. Page turns are
     * consumed first, and other event types go to doEventEscortRobList with that selection.
     */
    private void processNewEscortRobLayer(UIHandler player, int eventType) {
        if (player == null) {
            return;
        }
        UIObject uiObject = (UIObject)player.getObj();
        if (uiObject == null) {
            return;
        }
        GWindow gwindow = player.getGWindowByEventType(11201);
        if (gwindow == null || gwindow.focusWidget == null) {
            return;
        }
        NewEscort newEscort = (NewEscort)gwindow.focusWidget.getObj();
        if (eventType == 0) {
            GWidget actionGWidget = player.getActionGWidget();
            if (actionGWidget == null) {
                return;
            }
            int tempEventType = actionGWidget.getEventType();
            if (uiObject.doUpAndDownPageEvent(tempEventType)) {
                return;
            }
            NewEscort.doEventEscortRobList(tempEventType, newEscort);
        }
    }

    /**
     * Same entry filter as the other public pairs: a UIObject and code 0 are required, and the
     * action widget's event type goes to processOnLineReWardLayer.
     */
    public static void processOnLineReWard(UIHandler uIHandle, int eventType) {
        if (uIHandle == null || uIHandle.getUIObject() == null) {
            return;
        }
        if (eventType != 0) {
            return;
        }
        GWidget gWidget = uIHandle.getActionGWidget();
        if (gWidget != null) {
            processOnLineReWardLayer(uIHandle, gWidget.getEventType());
        }
    }

}
