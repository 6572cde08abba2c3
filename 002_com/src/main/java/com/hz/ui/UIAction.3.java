/*
 * Routes UI event ids from game screens to the matching game logic: country war, war status,
 * lottery draw, mail list, mail composing, the master list, item menus and character deletion.
 * Each static handler takes its context from the sending UIHandler's UIObject or from static game
 * state. It returns early when any piece is missing, then switches on the event id. Ids a handler
 * does not recognise are often passed on to doMenuButton, whose shorter overloads all reduce to
 * the three-argument form with a null last argument. Several handlers wait on a server or form
 * round trip before refreshing the sending UI.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Item;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.WarArmy;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;

/**
 * Declared as a UIListener, but every handler shown is static and keeps no instance state, so
 * callers use them without an instance.
 */
public class UIAction implements UIListener {
    
    public static void doCountryWarEvent(UIHandler sender, int id) {
        if (sender == null) {
            return;
        }
        final UIObject obj = sender.getUIObject();
        if (obj == null) {
            return;
        }
        CountryWar countryWar = obj.getCountryWar();
        if (countryWar == null) {
            return;
        }
        // The build position is read once, from the window with event type 13001, before the
        // switch. The touch-build and add-army cases therefore share the same value.
        final int buildPos = CountryWar.getWindowBuildPos(sender.getGWindowByEventType(13001));
        switch (id) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        // Ids 1 to 12, plus 13009 and 13010, all go to the same touch-build handler with the build
        // position read above.
        case 13009:
        case 13010:
            CountryWar.doUIOpeTouchBuild(sender, countryWar, buildPos);
            return;
        case 30050:
            CountryWar.doAddArmy(sender, countryWar, buildPos);
            return;
        case 30069: {
            UIHandler.createCountryWarArmyListUI(countryWar, (byte) 0,
                    buildPos, -1);
            // Unlike the other cases, this one breaks instead of returning, so id 30069 also goes
            // on to doMenuButton below.
            break;
        }
        case 30055:
            UIHandler.createMyTeamUI(countryWar);
            return;
        case 30056:
            UIHandler.createWarPowerMenu(sender);
            return;
        case 30057:
            CountryWar.doQuitCountryWar(countryWar);
            return;
        }
        // Reached only by ids that have no returning case, 30069 included.
        doMenuButton(sender, id);
    }
    
    /**
     * Ignores the sender and always acts on the static GameCanvas.countryWar. Its army-list calls
     * pass mode byte 1, where doCountryWarEvent passes byte 0, and 30060 also passes 13112 as the
     * last argument. Unknown ids do nothing.
     */
    public static void doCountryWarOtherEvent(UIHandler sender, int id) {
        switch (id) {
        case 30053:
            UIHandler.createCountryWarArmyListUI(GameCanvas.countryWar, (byte) 1, -1, -1);
            break;
        case 30060:
            UIHandler.createCountryWarArmyListUI(GameCanvas.countryWar, (byte) 1, -1, 
                    13112);
            break;
        case 30054:
            UIHandler.createWarTopUI((byte) 1);
            break;
        case 30061:
            UIHandler.createCountryWarCommandListUI(GameCanvas.countryWar);
            break;
        case 30059:
            UIHandler.createCountryWarStatusUI(GameCanvas.countryWar);
            break;
        case 30052:
            UIHandler.createMyTeamUI(GameCanvas.countryWar);
            break;
        case 30070:
            // Viewing the country info needs the local player's country id, so nothing happens
            // before a player exists.
            if (GameWorld.myPlayer == null) {
                return;
            }
            Country.doViewWarCountryInfo(GameWorld.myPlayer.getCountryId());
            break;
        }
    }
    
    public static void doCountryWarStatusEvent(UIHandler sender, int id) {
        if (sender == null) {
            return;
        }
        final UIObject obj = sender.getUIObject();
        if (obj == null) {
            return;
        }
        CountryWar countryWar = obj.getCountryWar();
        if (countryWar == null) {
            return;
        }
        // Cases 14307 and 14316 request fresh data first and only then refresh the status UI, so
        // the redraw sees the loaded list. Case 14306 only redraws.
        switch(id) {
        case 14307: {
            CountryWar.doGetViewArmyList(countryWar);
            UIHandler.updateCountryWarStatusUI(sender);
            break;
        }
        case 14316:
            CountryWar.doGetReportList(countryWar);
            UIHandler.updateCountryWarStatusUI(sender);
            break;
        case 14306:
            UIHandler.updateCountryWarStatusUI(sender);
            break;
        case 14315: {
            // view the battle of the focused army's leader
            GWindow win = sender.getGWindowByEventType(14304);
            // Stays null when the list window is missing or has no focused row, and then nothing
            // happens. The cast assumes the focused row holds a WarArmy.
            WarArmy warArmy = null;
            if (win != null && win.focusWidget != null) {
                warArmy = (WarArmy) win.focusWidget.getObj();
            }
            if (warArmy != null) {
                GameWorld.doBattleSeeInter(warArmy.getLeaderID());
            }
        }
        }
    }
    
    /**
     * Applies one choice from the character-creation screen to the ListPlayer, narrowing a to a
     * byte for sex, race and model. A race change also resets the job through initJobByRace(0).
     * The creation UI is refreshed in every case, unknown ids included.
     */
    private final static void doCreatePlayerAction(UIHandler sender, ListPlayer player, int id, int a) {
        switch (id) {
        case 2:
            player.setSex((byte) a);
            break;
        case 3:
            player.setRace((byte) a);
            player.initJobByRace(0);
            break;
        case 4:
            player.initJobByRace(a);
            break;
        case 5:
            player.setModel((byte) a);
            break;
        default:
            break;
        }
        UIHandler.updateDataToCreatePlayerUI(sender, player);
    }
    
    public static final void doDelPlayerMsg(UIHandler sender, ListPlayer player) {
        // Nothing is sent unless the safe-lock check passes. Nothing changes locally if the
        // request fails or no reply arrives.
        if (SafeLock.doSafeLockVerify()) {
            byte[] data = MsgHandler.createDelPlayerMsg(player.getId());
            if (MsgHandler.waitForRequest(data)) {
                Message message = MsgHandler.getReceiveMsg();
                if (message != null) {
                    // Status bit 4 and the deadline are set only after a reply is read, and the
                    // player list entry is then redrawn.
                    player.setStatusBit(4);
                    // server sends the remaining delay in minutes
                    player.setTimes(System.currentTimeMillis() + message.getShort() * 60000);
                    UIHandler.updatePlayerListInfo(sender, player);
                }
            }
        }
    }
    
    /**
     * A null item and any id other than the three stall and pet actions are ignored.
     */
    public static void doItemMenuButton(UIHandler sender, int id, Item item) {
        if (item == null) {
            return;
        }
        switch (id) {
        case 11117:
            GameWorld.doStallBuy(item, sender);
            break;
        case 11118:
            GameWorld.doStallPetDetail(item, sender);
            break;
        case 11119:
            GameWorld.doGoodPetDetail(item, sender);
            break;
        }
    }
    
    public static void doLotteryDraw(UIHandler sender, int id) {
        UIObject obj;
        if (sender == null) {
            return ;
        }
        // Only screens of type 209 are handled; any other sender returns at once.
        if (sender.getType() != 209) {
            return ;
        }
        obj = sender.getUIObject();
        if (obj == null) {
            return;
        }
        LotteryDraw lotteryDraw = obj.getLotteryDraw();
        if (lotteryDraw == null) {
            return ;
        }
        sender.getSubType();
        switch(id) {
        case 902:
        case 903:
            doMenuButton(sender, id);
            break;
        case 11307:
            // -3: the draw is not open yet
            if (lotteryDraw.openStatus == -3) {
                UIHandler.alertMessage(" Ch\u01b0a t\u1edbi gi\u1edd ");
            } else {
                lotteryDraw.doLotteryDrawView(sender, false);
            }
            break;
        case 20902:
        case 20903:
            UIHandler.updateDataToLotteryDrawUI(sender, true);
            // The UI is refreshed before getMultipleData is called with the same id and true.
            obj.getMultipleData(id, true);
            break;
        case 20905:
            if (lotteryDraw.item != null) {
                lotteryDraw.item.doViewItem();
            }
            break;
        case 20908:
            LotteryDraw.doSeeLotteryDrawNowPlayerInfo(sender, lotteryDraw,
                    getLotteryDrawWindowFocusIndex(sender));
            break;
        case 20910:
            // The history reward is looked up for the focused row, and the returned text is shown
            // as an alert.
            UIHandler.alertMessage(lotteryDraw.doSeeHistoryReward(lotteryDraw, getLotteryDrawWindowFocusIndex(sender)));
            break;
        case 21002:
            LotteryDraw.doSeeLotteryDrawHistoryPlayerInfo(sender, lotteryDraw,
                    getLotteryDrawHistoryWindowFocusIndex(sender));
            break;
        }
    }
    
    public static void doMailListLayer(UIHandler sender, int id) {
        if (sender == null) {
            return;
        }
        final UIObject obj = sender.getUIObject();
        if (obj == null) {
            return;
        }
        Mail mail = obj.getMail();
        // The mail list is found by event type 2; without it no id is handled, not even the ones
        // passed to doMenuButton.
        GWindow gwin = sender.getGWindowByEventType(2);
        if (gwin == null) {
            return;
        }
        Object o = gwin.focusWidget.getObj();
        switch(id) {
        case 10:
            // The new-mail counter goes down by obj.intValue1 only when the detail request
            // succeeds and the list's Mail exists. The cast assumes the focused widget holds a
            // Mail.
            if (Mail.doMailDetailMsg((Mail) o) && mail != null) {
                mail.removeNewMailNum(obj.intValue1);
            }
            break;
        case 16:
            Mail.doMailSendGM();
            break;
        default :
            doMenuButton(sender, id);
        }
    }
    
    /**
     * Returns true when the id was handled and the compose screen changed or a follow-up screen
     * opened. Returns false for a null mail, an unknown id, a failed safe-lock check or a
     * cancelled form, which yields a null message.
     */
    public static boolean doMailSendMenu(int id, Mail mail, UIHandler sender) {
        if (mail == null) {
            return false;
        }
        boolean back = false;
        switch (id) {
        case 4:
            UIHandler.createRelationListUI((byte) 1, sender);
            back = true;
            break;
        case 6:
            mail.setToName("");
            // Clearing the recipient needs no server trip, so the screen is redrawn at once.
            UIHandler.updateDataToMailSendUI(sender);
            back = true;
            break;
        case 7:
        case 8: {
            if (SafeLock.doSafeLockVerify()) {
            // Money changes go through the safe lock; the form is seeded with the current values.
            Message message = GameForm.waitForGameForm(GameForm.createSendMailMoney(mail.money1, mail.money3));
            if (message == null) {
                break;
            }
            // The reply ints are read in the order they were sent: money1 first, then money3. The
            // same holds for reqMoney1 and reqMoney3 below.
            mail.money1 = message.getInt();
            mail.money3 = message.getInt();
            UIHandler.updateDataToMailSendUI(sender);
            back = true;
            }
            break;
        }
        case 2:
        case 3: {
            if (SafeLock.doSafeLockVerify()) {
            Message message = GameForm.waitForGameForm(GameForm.createSendMailReqMoney(mail.reqMoney1, mail.reqMoney3));
            if (message == null) {
                break;
            }
            mail.reqMoney1 = message.getInt();
            mail.reqMoney3 = message.getInt();
            UIHandler.updateDataToMailSendUI(sender);
            back = true;
            }
            break;
        }
        case 11:
        case 15: {
            // Counts as handled only if the bag UI was actually created for the mail's
            // attachments.
            if (UIHandler.createBagOperateUI((byte) 0, sender, mail.attachItem) != null) {
                back = true;
            }
            break;
        }
        case 14: {
            Item item = (Item) sender.getGWindowByEventType(1).focusWidget.getObj();
            // A negative index means the focused item is not attached, so nothing is removed, but
            // the id is still reported as handled.
            int index = mail.isSameAttachItem(item);
            if (index >= 0) {
                mail.setAttachItem(null, index);
                UIHandler.updateDataToMailSendUI(sender);
            }
            back = true;
            break;
        }
        case 9: {
                // Content and recipient edits are not gated by the safe lock, unlike the money
                // edits.
                Message message = GameForm.waitForGameForm(GameForm.createSendMailContent(mail.getContent()));
                if (message == null) {
                    break;
                }
                mail.setContent(message.getString());
                UIHandler.updateDataToMailSendUI(sender);
                back = true;
                break;
            }
        case 10: {
            // Delegates to Mail's own menu handler with the fixed id 11085 and always reports the
            // id as handled.
            Mail.doMenuButton(sender, mail, 11085);
            back = true;
            break;
        }
        case 5: {
            Message message = GameForm.waitForGameForm(GameForm.createSendMailName(mail.getToName(), mail.sendType));
            if (message != null) {
                mail.setToName(message.getString());
                // The reply holds the new name followed by the send type, which is narrowed to a
                // byte.
                mail.sendType = (byte) message.getInt();
                UIHandler.updateDataToMailSendUI(sender);
                back = true;
            }
            break;
        }
        }
        return back;
    }
    
    public static void doMasterList(UIHandler sender, int id) {
        if (sender == null) {
            return;
        }
        UIObject obj = sender.getUIObject();
        if (obj == null) {
            return;
        }
        // May be null; it is passed unchecked to the ListPlayer helpers.
        ListPlayer listPlayer = obj.getListPlayer();
        switch (id) {
        case 20805:
            ListPlayer.doSeeMasterInfo(sender, listPlayer,
                  getMasterWindowFocusIndex(sender));
            break;
        case 11304:
            ListPlayer.doMasterListAcceptInfo(sender);
            break;
        case 20802:
            // The job and status selectors each pass the widget whose event type equals the id.
            ListPlayer.doMasterSelectJob(sender, listPlayer, sender.getGWidgetByEventType(20802));
            break;
        case 20804:
            ListPlayer.doMasterSelectStatus(sender, listPlayer, sender.getGWidgetByEventType(20804));
            break;
        default:
            doMenuButton(sender, id);
            return;
        }
    }

    
    /**
     * Forwards to the three-argument form with both the sender and the last argument null.
     */
    public static final void doMenuButton(int id) {
        doMenuButton(null, id, null);
    }
    
    /**
     * Keeps the sender and passes null as the last argument.
     */
    public static final void doMenuButton(UIHandler sender, int id) {
        doMenuButton(sender, id, null);
    }

}
