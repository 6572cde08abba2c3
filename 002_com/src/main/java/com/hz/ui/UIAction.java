/*
 * Routes UI event codes from game screens to the game actions behind them, covering the equipment
 * popup, character trading, arena, bag operations, character deletion cancel, and country member,
 * boss and donation screens. Each handler reads the state it needs from the screen's UIHandler,
 * usually through its UIObject, then dispatches on the event code with a switch. Codes it does not
 * handle go to doMenuButton or are ignored. Some handlers end by refreshing the same screen, so
 * results show only after the action reports success. All state lives in the handlers, the
 * UIObject and static game classes; this class keeps none of its own.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Arena;
import com.hz.core.ColorBox;
import com.hz.core.Country;
import com.hz.core.CountryBoss;
import com.hz.core.Define;
import com.hz.core.GuideManager;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import java.util.Vector;

public class UIAction
    implements UIListener
{

    public static final byte STORAGETYPE1   = 1;

    public static final byte STORAGETYPE2   = 2;

    public static final byte STORAGETYPE3   = 3;

    private static UIAction instance        = null;

    /**
     * Built when the class is first loaded, so GameText must be able to serve entry 4 by the time
     * anything touches UIAction; the first entry is a fixed label.
     */
    public static String     menuStr[]      = {
            "Chia s\u1EBB blog (K\u00E8m h\u00ECnh) ",
            GameText.getText(4) };

    /**
     * The private constructor means no other class can create a UIAction; the handlers are all
     * reached as static methods.
     */
    private UIAction() {

    }

    /**
     * Builds two parallel vectors with one entry per Define.NEARSTR element: choices holds the
     * Integer index and des holds the label, so index i in the menu maps back to i. Index 0 gets a
     * fixed label instead of Define.getNearStr(0). For a NEARSTR of length 3, choices are 0, 1, 2
     * and the labels are the fixed text, getNearStr(1) and getNearStr(2). This instance is passed
     * as the listener, with menu type 15.
     */
    private void addUIByNearChoiceSelect(UIHandler parent) {
        UIAction interface1 = this;
        int i = 0;
        java.util.Vector choices = new Vector();
        java.util.Vector des = new Vector();
        for (; i < Define.NEARSTR.length; i++) {
            choices.addElement(new Integer(i));
            if (i == 0) {
                des.addElement("T\u1EA5t c\u1EA3");
            } else {
                des.addElement(Define.getNearStr(i));
            }
        }

        UIHandler.createChoiceMenu(Tool.getStringArrayByVector(des), choices, -1, interface1, (short) 15, parent);
    }

    /**
     * Opens the right view for an equipped item, in one of three ways: pet info for a pet-equip
     * item on the local player, a color box lookup, or an XML popup with optional guide hints. The
     * frame container's object must be a Player, because it is cast unchecked. info must be
     * non-null whenever the item is a color box or the hint branch runs, since equals is called on
     * it.
     */
    public static void createPlayerEquipPopMenu(UIHandler parent, Item item, int reason, String info) {
        Object obj = parent.getFrameContainer().getObj();
        if (item != null && obj != null) {
            Player ply = (Player) obj;
            // The pet branch applies only when the viewed player is GameWorld.myPlayer; other
            // players' pet items fall through to the general popup.
            if (item.isPetType() && item.isPetEquip() && ply == GameWorld.myPlayer) {
                MyPet pet = (MyPet) GameWorld.myPlayer.getPet();
                if (pet != null) {
                    // Stores the item on the pet before createPetInfoUI runs, so the info screen
                    // can read it.
                    pet.petItem = item;
                }
                UIHandler.createPetInfoUI(pet, parent);
            } else if (item.isColorBox() && info.equals(GameText.getText(0))) {
                ColorBox.doColorBoxLookUp(item, ply);
            } else {
                // The order matters: the parent is set and the popup filled before the default
                // listener is attached and the popup is added. The equip data is pushed only once
                // the popup is in the UI stack.
                UIHandler poped = UIHandler.createUIFromXML(4);
                poped.setParent(parent);
                updatePlayerEquipPopMenu(poped, obj, item, info, reason);
                poped.setDefaultListener();
                UIHandler.addUI(poped);
                UIHandler.updateDataToEquipPopUI(poped, obj, item, false);
                // Login setting bit 8192 works once: it is cleared here before guide 9 starts, so
                // later popups skip this step.
                if (GameWorld.isLoginSetting(8192)) {
                    GameWorld.setLoginSetting(false, 8192);
                    GameWorld.setGuide(9);
                }
                GWindow gwin = (GWindow) poped.getGWidgetByEventType(4);

                if (null != gwin) {
                    // The hint runs only when the parent carries status flag 16384 and the info
                    // matches GameText entry 0. Each child with event type 11096 gets a guide
                    // frame placed at its horizontal center and 5 pixels below its top.
                    if (parent.isStatusFlag(16384)) {
                        if (info.equals(GameText.getText(0))) {
                            for (int i = 0; i < gwin.getChildNum(); i++) {
                                GWidget gw = gwin.getJavaChild(i);
                                if (gw != null && gw.getEventType() == 11096) {
                                    String _info = new StringBuffer("Nh\u1EA5n v\u00E0o \u0111\u00E2y").append(
                                            GameText.getText(0)).toString();
                                    MessageFrame msgframe = new MessageFrame(1);
                                    msgframe.doUpdateGuide(_info, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
                                    poped.getFrameContainer().addTopDraw(msgframe);
                                    // Copies flag 16384 onto the new popup, so a check of that
                                    // flag on this popup as a parent will pass.
                                    poped.setStatusFlag(true, 16384);
                                }
                            }
                        }
                    }

                    // The second hint needs an active pet guide with power1 179 or an active mount
                    // guide with power1 180. It targets children with event type 11104, and unlike
                    // the first hint it sets no flag.
                    if ((GuideManager.isPetGuide && 179 == item.power1) || (GuideManager.isMountGuide && 180 == item.power1)) {

                        for (int i = 0; i < gwin.getChildNum(); i++) {
                            GWidget gw = gwin.getJavaChild(i);
                            if (gw != null && gw.getEventType() == 11104) {
                                String _info = new StringBuffer("Nh\u1EA5n v\u00E0o \u0111\u00E2y")
                                        .append(GameText.getText(8)).toString();
                                MessageFrame msgframe = new MessageFrame(1);
                                msgframe.doUpdateGuide(_info, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
                                poped.getFrameContainer().addTopDraw(msgframe);

                            }
                        }
                    }
                }
                // The parent's sprite guide is cleared only on the popup path; the pet and color
                // box paths leave it as it is.
                SpriteGuide.clearSriteGuide(parent);
            }
        }
    }

    /**
     * Dispatches events on the character trading screen to the ListPlayer held by the screen's
     * UIObject. Only 20413 and 11289 can set changePlayers. When either returns true, the page
     * data is reloaded and the list redrawn after the switch.
     */
    public static void doActorBuyEvent(UIHandler parent, int eventCode) {
        if (parent != null) {
            UIObject obj = parent.getUIObject();
            if (obj != null) {
                ListPlayer listPlayer = obj.getListPlayer();
                boolean changePlayers = false;
                switch (eventCode) {
                    case 20401:
                        // The focus index of the trading window decides which listed character is
                        // shown.
                        ListPlayer.doSeeActorSell(parent, listPlayer, getActorSellBuyWindowFocusIndex(parent));
                        break;
                    case 20402:
                        ListPlayer.doActorSelectJob(parent, listPlayer,
                                parent.getGWidgetByEventType(20402));
                        break;
                    case 20404:
                        ListPlayer.doActorSelectSex(parent, listPlayer,
                                parent.getGWidgetByEventType(20404));
                        break;
                    case 20406:
                        ListPlayer.doActorSelectSort(parent, listPlayer,
                                parent.getGWidgetByEventType(20406));
                        break;
                    case 20409:
                        // Same as 20401, but the list is also redrawn, because the selection may
                        // have changed what it shows.
                        ListPlayer.doSeeActorSell(parent, listPlayer, getActorSellBuyWindowFocusIndex(parent));
                        UIHandler.updateActorBuyListUI(parent, false);
                        break;
                    case 20413:
                        changePlayers = listPlayer.doActorSearchType(parent);
                        break;
                    case 20414:
                        UIHandler.updateActorBuyListUI(parent, false);
                        break;
                    case 11289:
                        changePlayers = listPlayer
                                .doActorSellBuy(getActorSellBuyWindowFocusIndex(parent));
                        // The success alert comes before the list refresh at the end of the
                        // method, so the user sees it even while the list reloads.
                        if (changePlayers) {
                            UIHandler
                                    .alertMessage("\u0110\u00E3 th\u00E0nh c\u00F4ng mua nh\u00E2n v\u1EADt, /c00ff00sau khi v\u1EC1 danh s\u00E1ch nh\u00E2n v\u1EADt c\u00F3 th\u1EC3 d\u00F9ng nh\u00E2n v\u1EADt m\u1EDBi./p");
                        }
                        break;
                    default:
                        doMenuButton(parent, eventCode);
                        break;
                }
                if (changePlayers) {
                    if (parent != null) {
                        obj.getPageData();
                        UIHandler.updateActorBuyListUI(parent, false);
                    }
                }
            }
        }
    }

    public static void doActorLoginRewardListEvent(UIHandler parent, int eventCode) {

    }

    /**
     * Handles arena screen events, but only when the UIObject holds an Arena; otherwise every
     * code, including the default, is ignored.
     */
    public static void doArenaEvent(UIHandler parent, int eventCode) {
        if (parent != null) {
            UIObject obj = parent.getUIObject();
            if (obj != null) {
                Arena arena = obj.getArena();
                if (arena != null) {
                    switch (eventCode) {
                        case 20515:
                            Arena.doUpdateArenaNearActorList();
                            break;

                        case 20513:
                            // What the selected player is doing picks the action: an idle player
                            // (STATUS_NONE) is challenged by id, and one in a fight (STATUS_PK) is
                            // watched. Any other status, or no selection, does nothing.
                            Player pp = getArenaBossByWindow(parent);
                            if (pp != null) {
                                if (pp.arenaStutas == Arena.STATUS_NONE) {
                                    Arena.doArenaPK(pp, pp.getId());
                                } else if (pp.arenaStutas == Arena.STATUS_PK) {
                                    GameWorld.doBattleSeeInter(pp.getId());
                                }
                            }
                            break;

                        case 20506:
                            pp = getArenaBossByWindow(parent);
                            // The player menu, mode 18, opens only for a player who is not idle.
                            if (pp != null && pp.arenaStutas != Arena.STATUS_NONE) {
                                ListPlayer.doShowPlayerMenu(parent, pp, 18);
                            }
                            break;

                        case 20502:
                            Arena.doPointMenu(arena);
                            break;

                        case 20518:
                            // toggles the shown list between idle and fighting players
                            if (obj.intValue1 == Arena.STATUS_NONE) {
                                obj.intValue1 = Arena.STATUS_PK;
                            } else if (obj.intValue1 == Arena.STATUS_PK) {
                                obj.intValue1 = Arena.STATUS_NONE;
                            }
                            obj.doResetPageData();
                            break;
                        case 20503:
                            Arena.doArenaExit();
                            break;
                        case 20516:
                            // Passes no player and id -1, unlike the targeted challenge in 20513.
                            Arena.doArenaPK(null, -1);
                            break;
                        case 20517:
                            Arena.doArenaWatch();
                            break;
                        default:
                            doMenuButton(parent, eventCode);
                            break;
                    }

                }
            }
        }
    }

    /**
     * Handles bag item actions and always returns false, even after a successful attach, so
     * callers cannot use the result to tell success apart. It acts only when the parent screen is
     * of type 96, and a null item shows an alert first.
     */
    public static boolean doBagOperateMenu(int eventCode, Item item, UIHandler parent) {
        if (item == null) {
            UIHandler.alertMessage("B\u1EA1n ch\u01B0a ch\u1ECDn v\u1EADt ph\u1EA9m thao t\u00E1c!");
        } else {
            if (parent.getType() == 96) {
                switch (eventCode) {
                    case 11150:
                        short quantity = item.quantity;
                        int sendQuantity = quantity;
                        // A stack with more than one item asks for an amount through a blocking
                        // form. A null reply means the form was dismissed, and the method returns
                        // without attaching. With a single item, its quantity is used as is.
                        if (quantity > 1) {
                            Message msg = GameForm.waitForGameForm(GameForm
                                    .createMailAttachItem(quantity));
                            if (msg == null) {
                                return false;
                            }
                            sendQuantity = msg.getInt();
                        }
                        {
                            // The attached copy is a clone with its variable data copied over, and
                            // only the clone's quantity changes. For example, with a stack of 5
                            // and an entered 3, the clone carries 3 and the bag item keeps 5. The
                            // entered int is narrowed to short.
                            Item clone = item.clone();
                            item.setVarItemDataTo(clone);
                            clone.quantity = (short) sendQuantity;
                            // The clone goes to the grandparent screen's UIObject before layer
                            // action 117 is raised there, so that handler can read it; then this
                            // popup closes.
                            parent.getParent().getUIObject().setItem(clone);
                            parent.getParent().notifyLayerAction(117);
                            parent.close();
                            break;
                        }
                    case 11151:
                        ShopItem.getGoodsProvideInfo(parent, item);
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Status bit 4 is cleared and the list entry redrawn only when the blocking cancel request
     * succeeds; on failure the entry is left as it was.
     */
    public static final void doCancelDelPlayerMsg(UIHandler parent, ListPlayer listPlayer) {
        if (MsgHandler.waitForRequest(MsgHandler.createCancelDelPlayerMsg(listPlayer.getId()))) {
            listPlayer.clearStatusBit(4);
            UIHandler.updatePlayerListInfo(parent, listPlayer);
        }
    }

    /**
     * Handles the country member assignment screen, only when the UIObject holds a Country.
     */
    public static final void doCountryAssignMemberEvent(int eventCode, UIHandler parent) {
        if (parent != null) {
            UIObject uiObject = parent.getUIObject();
            if (uiObject != null) {
                Country country = uiObject.getCountry();
                if (country != null) {
                    switch (eventCode) {
                        case 9803:
                            UIHandler.alertMessage("Ch\u1EE9c n\u0103ng \u0111ang nghi\u00EAn c\u1EE9u!");
                            break;
                        case 9807: {
                            // Toggles the focused player in assignModelList, keyed by Integer id.
                            // A player already listed is removed, otherwise added, and either way
                            // a page update is requested so the marking redraws.
                            GWindow gw = parent.getGWindowByEventType(9805);
                            if (gw != null) {
                                ListPlayer ply = (ListPlayer) gw.focusWidget.getObj();
                                if (ply != null) {
                                    if (country.isAssignMem(ply)) {
                                        country.assignModelList.remove(new Integer(ply.getId()));
                                        uiObject.doRequestPageUpdate();
                                    } else {
                                        country.assignModelList.put(new Integer(ply.getId()), ply);
                                        uiObject.doRequestPageUpdate();
                                    }
                                }
                            }
                            break;
                        }

                        case 9802: {
                            // Passes the UIObject's intValue1 together with the country.
                            Country.doCountryAssignMission(uiObject.intValue1, country);
                            break;
                        }
                        case 9804: {
                            UIHandler.alertMessage("Ch\u1EE9c n\u0103ng \u0111ang nghi\u00EAn c\u1EE9u!");
                            break;
                        }
                        default:
                            break;
                    }

                }
            }
        }
    }


    /**
     * Handles country boss screen events, only when the UIObject holds a CountryBoss. The fight
     * codes take their target from the boss selected in the window.
     */
    public static void doCountryBossEvent(UIHandler parent, int eventCode) {

        if (parent != null) {
            UIObject uiObject = parent.getUIObject();
            if (uiObject != null) {
                CountryBoss countryBoss = uiObject.getCountryBoss();
                if (countryBoss != null) {
                    switch (eventCode) {
                        case 12003:
                            CountryBoss.doCountryBossQuit();
                            break;
                        case 30203:
                            CountryBoss.doQuitFight();
                            break;
                        case 12002:
                            // The battle log and resource text come from the CountryBoss and are
                            // shown as plain alerts.
                            UIHandler.alertMessage(countryBoss.getBattleLog());
                            break;
                        case 12014:
                            UIHandler.alertMessage(countryBoss.getBattleResource());
                            break;
                        case 12013:
                            CountryBoss.doFightAsk(parent, getCountryBossByUIWindow(parent));
                            break;
                        case 30201:
                            // Codes 30201 and 30202 make the same call with the same arguments.
                            CountryBoss.doFight(countryBoss, getCountryBossByUIWindow(parent));
                            break;
                        case 30202:
                            CountryBoss.doFight(countryBoss, getCountryBossByUIWindow(parent));
                            break;
                        default:
                            doMenuButton(parent, eventCode);
                            break;
                    }

                }
            }
        }
    }

    /**
     * Handles the country donation screen. The five codes from 10301 to 10305 all redraw the
     * screen with true; 10306 makes the donation. The Country is passed on without a null check.
     */
    public static void doCountryDonateEvent(UIHandler parent, int eventCode) {
        if (parent != null) {
            short subType = parent.getSubType();
            UIObject uiObject = parent.getUIObject();
            if (uiObject != null) {
                Country country = uiObject.getCountry();
                switch (eventCode) {
                    case 10301:
                    case 10302:
                    case 10303:
                    case 10304:
                    case 10305:
                        UIHandler.updateCountryDonateUI(parent, true);
                        break;
                    case 10306:
                        GWindow gwin = parent.getGWindowByEventType(10307);
                        if (gwin != null && gwin.focusWidget != null) {
                            Object obj = gwin.focusWidget.getObj();

                            // The focused entry must hold an int array, which is handed whole to
                            // the donation call; any other object type does nothing.
                            if (obj != null && obj instanceof int[]) {
                                int[] vars = (int[]) obj;
                                boolean des = false;
                                // the sub type selects which kind of donation is made
                                if (subType == 0) {
                                    des = Country.doCountryPeopleDonateAction(country, vars);
                                    if (des) {
                                        // The screen redraws with false only when the donation
                                        // reports success. A sub type other than 0 or 1 makes no
                                        // donation at all.
                                        UIHandler.updateCountryDonateUI(parent, false);
                                    }
                                } else if (subType == 1) {
                                    des = Country.doCountryResourseAction(country, vars);
                                    if (des) {
                                        UIHandler.updateCountryDonateUI(parent, false);
                                    }
                                }

                            }

                        }
                        break;
                    default:
                        break;


                }
            }
        }
    }

}
