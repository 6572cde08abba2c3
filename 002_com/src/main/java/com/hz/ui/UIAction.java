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
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Arena;
import com.hz.core.Authentication;
import com.hz.core.AutoSellItem;
import com.hz.core.Boss;
import com.hz.core.ChargeActivity;
import com.hz.core.ChatUp;
import com.hz.core.City;
import com.hz.core.ColorBox;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.CountryBoss;
import com.hz.core.CountryWar;
import com.hz.core.Craftsman;
import com.hz.core.CreatPlayer;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.Furnace;
import com.hz.core.GameUpGrade;
import com.hz.core.GuessGame;
import com.hz.core.GuideManager;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Marry;
import com.hz.core.MarryWish;
import com.hz.core.MessageFrame;
import com.hz.core.Milestone;
import com.hz.core.Mission;
import com.hz.core.MountGuide;
import com.hz.core.MountRaiders;
import com.hz.core.NewArena;
import com.hz.core.NewArenaRank;
import com.hz.core.NewArenaReward;
import com.hz.core.NewEscort;
import com.hz.core.ObjectData;
import com.hz.core.OnLineReWard;
import com.hz.core.PayDescribe;
import com.hz.core.PayInfo;
import com.hz.core.PetComposite;
import com.hz.core.PetEvolve;
import com.hz.core.PetGuide;
import com.hz.core.PetSeal;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.SkyArena;
import com.hz.core.SpriteGuide;
import com.hz.core.TeamBoss;
import com.hz.core.UseByOneKey;
import com.hz.core.Vitality;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.core.WarCommand;
import com.hz.core.WaterPipeGame;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.SellStackForm;
import com.hz.main.ServerInfo;
import com.hz.main.WorldMap;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.string.PowerString;
import java.util.Enumeration;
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
        switch (eventCode) {
        case 11304:
            ActorLoginReward.doActorLoginRewardMenu(getActorLoginRewarByWindow(parent), parent);
            break;
        case 11313:
            ActorLoginReward.doActorLoginRewardGet(parent, getActorLoginRewarByWindow(parent));
            break;
        default:
            doMenuButton(parent, eventCode);
            break;
        }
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
                        // form. A null reply means the form was dismissed; then, as with a count
                        // below 1, the method returns without attaching. With a single item, its
                        // quantity is used as is.
                        if (quantity > 1) {
                            Message msg = GameForm.waitForGameForm(GameForm
                                    .createMailAttachItem(quantity));
                            if (msg == null) {
                                return false;
                            }
                            sendQuantity = msg.getInt();
                            if (sendQuantity < 1) {
                                return false;
                            }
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

/*
 * Routes UI events from the country info, member, mission, status and country-war screens to
 * actions in Country, CountryWar, City, ListPlayer and UIHandler. Each static handler takes an
 * integer event id and a UIHandler. It pulls the UIObject and its Country or CountryWar from that
 * handler, and returns quietly when a required one is missing. A switch on the id then runs the
 * matching action, and most actions that return true are followed by a UIHandler update call that
 * redraws the open screen. Choice menus built here register the object from getUIActionInstance as
 * their listener, with a sub-type code (18, 19 or 20), so the picked option is delivered back to
 * this class. Ids that match no case are passed on to doMenuButton.
 */
	/**
	 * Handles events from the country info screen. Both windows are looked up before the switch,
	 * so the building cases 7507 to 7509 read the focused building index from win1.focusIndex, and
	 * case 10508 reads the focused mission from win2.
	 */
	public static final void doCountryInfoEvent(int eid, UIHandler handler, Object obj) {
		if (handler == null) {
			return;
		}
		final UIObject uiobj = handler.getUIObject();
		if (uiobj == null) {
			return;
		}
		final Country country = uiobj.getCountry();
		if (country == null) {
			return;
		}
		// building list window
		final GWindow win1 = handler.getGWindowByEventType(7504);
		// mission list window
		final GWindow win2 = handler.getGWindowByEventType(10504);
		switch (eid) {
		case 7403:
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7404:
			Country.getCountryBuildingInfo(country);
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7405:
			UIHandler.updateCountryInfoUI(handler, country, true);
			uiobj.doLoadPageData();
			break;
		case 7406:
			Country.getCountryMainMenu(country, false);
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7407:
			Country.getCountryBuildingInfo(country);
			Country.getCountryInfo(country, (byte) 2);
			UIHandler.updateCountryInfoUI(handler, country, true);
			break;
		case 7431:
			country.doCountryApply();
			break;
		case 7430:
			Country.doEnterCountry(country, handler);
			break;
		case 7429:
			if (country.doCountryAfficheModify()) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7447:
			UIHandler.createCountryDonateUI(handler, country, (byte) 0);
			break;
		case 7448:
			Country.doCountryStorageListAction(country);
			break;
		case 7507:
			// The UI is refreshed only when the removal call reports success. The same pattern of
			// acting first and redrawing only on true holds for upgrade, notice, recruit, tax and
			// enter-rate changes.
			if (country.doCountryBuildingRemove(win1.focusIndex)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7508:
			if (country.doCountryBuildingUpgrade(win1.focusIndex)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7509:
			UIHandler.alertMessage("Thông tin kiến trúc ", country.getBuildingInfo(win1.focusIndex, false), 6,
					(byte) -1, true);
			break;
		case 7703:
			// Opening a menu on oneself is skipped. Members of this country get menu flag 5 and
			// outsiders get flag 8. For example, a player whose country id equals country.id sees
			// flag 5.
			if (obj == null || ((ListPlayer) obj).getId() == GameWorld.getPlayerID()) {
				break;
			}
			int flag;
			if (GameWorld.myPlayer.getCountryId() == country.id) {
				flag = 5;
			} else {
				flag = 8;
			}
			ListPlayer.doShowPlayerMenu(handler, (ListPlayer) obj, flag);
			break;
		case 7704:
			ListPlayer.doShowPlayerMenu(handler, (ListPlayer) obj, 6);
			break;
		case 7714:
			// m1 holds the labels and m2 holds the matching Integer values, so both vectors must
			// stay index-aligned. A searchMemText of length 5, viewed from a foreign country,
			// yields values 0, 1, 2 and 4, followed by the GameText 4 entry with a null value.
			Vector m1 = new Vector();
			Vector m2 = new Vector();
			for (int i = 0; i < Define.searchMemText.length; i++) {
				// option 3 is only offered for the player's own country
				if (i == 3 && !country.isMyCountry(GameWorld.myPlayer)) {
					continue;
				}
				m1.addElement(Define.searchMemText[i]);
				m2.addElement(new Integer(i));
			}
			m1.addElement(GameText.getText(4));
			m2.addElement(null);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(m1), m2, -1, UIAction.getUIActionInstance(),
					(short) 19, handler);
			break;
		case 7715:
			// Value 0 comes first. Rank ids then follow in display order 1, 2, 3, 4, 10, 11 and 5
			// through 9, and the last entry carries -1. The value, not the position, identifies
			// the chosen rank.
			Vector n1 = new Vector();
			Vector n2 = new Vector();
			n1.addElement("Tất cả");
			n2.addElement(new Integer(0));
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 1), n2, 1);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 2), n2, 2);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 3), n2, 3);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 4), n2, 4);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 10), n2, 10);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 11), n2, 11);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 5), n2, 5);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 6), n2, 6);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 7), n2, 7);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 8), n2, 8);
			Tool.addChoiceMenu(n1, Define.getRankString((byte) 9), n2, 9);
			Tool.addChoiceMenu(n1, GameText.getText(4), n2, -1);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(n1), n2, -1, UIAction.getUIActionInstance(),
					(short) 20, handler);
			break;
		case 7718:
			// Cases 7718 to 7721 each store a status filter from 0 to 3 on the country and then
			// reset the UIObject's page data, so the list is rebuilt under that filter.
			country.searchMemberStatus = 0;
			uiobj.doResetPageData();
			break;
		case 7719:
			country.searchMemberStatus = 1;
			uiobj.doResetPageData();
			break;
		case 7720:
			country.searchMemberStatus = 2;
			uiobj.doResetPageData();
			break;
		case 7721:
			country.searchMemberStatus = 3;
			uiobj.doResetPageData();
			break;
		case 7722:
			Country.doCountryApplyAllDeal(handler, country, true);
			break;
		case 7723:
			Country.doCountryApplyAllDeal(handler, country, false);
			break;
		case 7903:
			boolean newStatus;
			// The requested state is the inverse of the current isOpenRecruit. The field itself is
			// not changed here; only doCountryRecruit acts on the new value.
			if (country.isOpenRecruit) {
				newStatus = false;
			} else {
				newStatus = true;
			}
			if (country.doCountryRecruit(newStatus)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7904:
			// The safe-lock check runs before the king check, so a player who fails verification
			// never reaches the permission message.
			if (!SafeLock.doSafeLockVerify()) {
				break;
			}
			if (!country.isKing(GameWorld.myPlayer)) {
				UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
				break;
			}
			final GWindow countryWin = handler.getGWindowByEventType(7402);
			if (countryWin != null) {
				// Moves focus to the widget of event 7405 inside window 7402 and then repeats what
				// case 7405 does: a full refresh followed by loading page data.
				countryWin.setFocus(handler.getGWidgetByEventType(7405));
				UIHandler.updateCountryInfoUI(handler, country, true);
				uiobj.doLoadPageData();
			}
			break;
		case 7905:
			if (country.doCountryTaxRateModify()) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7906:
			if (country.doCountryEnterRateModify()) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;
		case 7910: // 官府指令信息
			final GWindow enterWin2 = handler.getGWindowByEventType(7907);
			// 当前是否为冷保状态
			final boolean isfree = ((Boolean) enterWin2
					.getJavaChild(enterWin2.focusIndex).getObj()).booleanValue();
			// The focused child of window 7907 carries a Boolean object. When it is true, the
			// command cannot be used yet and the handler stops.
			if (isfree) {
				UIHandler.alertMessage("Chỉ Lệnh Thư đang hồi phục, hãy đợi!");
				break;
			}
			// Command types 1, 3, 9 and 10 each go to a dedicated call. Every other type is
			// handled as a book use through doCountryBookUse.
			final byte type = country.getCommandType(enterWin2.focusIndex);
			if (type == 1) { // 改国名
				if (country.doCountryChangeName(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			} else if (type == 3) { // 天下义捐
				UIHandler.createCountryDonateUI(handler, country, (byte) 1);
			} else if (type == 9) { // 圣断
				if (country.doCountryKingCommand(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			} else if (type == 10) { // 宣战
				if (country.doCountryCreateWarCommand(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			} else {
				if (country.doCountryBookUse(type)) {
					UIHandler.updateCountryInfoUI(handler, country, true);
				}
			}
			break;
		case 8012:
			boolean newOn;
			// Toggles in the same way as the recruit case: the inverse of onlineNotify is sent,
			// and the screen is redrawn only on success.
			if (country.onlineNotify) {
				newOn = false;
			} else {
				newOn = true;
			}
			if (country.doCountrySetOnlineNotify(newOn)) {
				UIHandler.updateCountryInfoUI(handler, country, false);
			}
			break;

		case 10501: // 国务信息
			UIHandler.createCountryMemberMission(country, (byte) 0);
			break;

		case 10502: // 我的国务
			UIHandler.createCountryMemberMission(country, (byte) 1);
			break;

		case 10503: // 发布国务
			// Byte 1 with mission id -1 opens creation of a new mission. Case 10508 instead passes
			// byte 0 with the id of the focused mission.
			UIHandler.createCountryMission(country, handler, (byte) 1, -1);
			break;
		case 10508:
			if (win2 != null && win2.focusWidget != null) {
				// The focused widget's object is an int array, and its element 0 is passed as the
				// mission id.
				UIHandler.createCountryMission(country, handler, (byte) 0,
						((int[]) win2.focusWidget.getObj())[0]);
			}
			break;
		case 30035: // 通过国纳新
			Country.doCountryApplyDeal(handler, country, (ListPlayer) obj, true);
			break;
		case 30036: // 拒绝 国纳新
			Country.doCountryApplyDeal(handler, country, (ListPlayer) obj, false);
			break;
		default:
			// Unhandled ids reach doMenuButton only when obj is a ListPlayer. Otherwise they are
			// ignored.
			if (obj instanceof ListPlayer) {
				doMenuButton(handler, eid, (Model) obj);
			}
			break;
		}
	}

	/**
	 * 处理国会员信息事件
	 * 
	 * @param id
	 *            事件标识符
	 * @param handler
	 *            事件处理器
	 * @param item
	 *            备选项引用对象
	 * @param countryMem
	 *            国成员信息
	 */
	public static void doCountryMemberEvent(int id, UIHandler handler, Object item, Country countryMem) {
		if (handler == null) {
			return;
		}
		// The handler's sub-type selects the behaviour of event 7608. Sub-types 0 and 1 only show
		// the mission description. Sub-type 2 shows it for other players' missions and runs the
		// mission action when isMyMission is set. Any other sub-type does nothing.
		final short seq = handler.getSubType();
		switch (id) {
		case 7608: // 国会成员国务选择
			if (!(item instanceof ObjectData)) {
				break;
			}
			final ObjectData odata = (ObjectData) item;
			String des = odata.getCountryMissionDesc();
			if (seq == 0 || seq == 1) { // 会员国务信息和我的国务
				UIHandler.alertMessage(des);
			} else if (seq == 2) { // 发布国务
				if (!countryMem.isMyMission) {
					UIHandler.alertMessage(des);
				} else {
					Country.handleCountryMissionAction(odata.getCountryMission(), odata.getCountryAssignIds(), handler);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理国务信息事件
	 * 
	 * @param id
	 *            事件标识符
	 * @param handler
	 *            事件处理器
	 */
	public static final void doCountryMissionEvent(int id, UIHandler handler) {
		if (handler == null) {
			return;
		}
		// Every case below needs the country and the mission list window 9701, so the handler
		// returns early if any of them is absent.
		final UIObject uiobj = handler.getUIObject();
		if (uiobj == null) {
			return;
		}
		final Country country = uiobj.getCountry();
		if (country == null) {
			return;
		}
		final GWindow win = handler.getGWindowByEventType(9701);
		if (win == null) {
			return;
		}
		switch (id) {
		case 9709: // 发布国务设置
			Country.doCountryPublishMission(uiobj.intValue2, country);
			break;
		case 9715: // toggles the selection and adjusts the used points
			ObjectData obj = (ObjectData) win.focusWidget.getObj();
			if (obj != null) {
				// Status bit 1 marks an entry as selected. Selecting adds byte0 to usePoint and
				// deselecting subtracts it. For example, with usePoint 10 and byte0 3, selecting
				// gives 13 and deselecting brings it back to 10.
				boolean status = obj.isStatus(1);
				if (status) {
					country.usePoint -= obj.byte0;
				} else {
					country.usePoint += obj.byte0;
				}
				// The bit is flipped only after usePoint is adjusted, so the adjustment is based
				// on the state before the toggle.
				obj.setStatus(!status, 1);
				UIHandler.updateCountryMission(handler);
			}
			break;
		case 9714: // 任务简约信息
			ObjectData idata = (ObjectData) win.focusWidget.getObj();
			if (idata != null) {
				UIHandler.alertMessage(idata.getCountryMissionDesc());
			}
			break;
		case 9716: // 选择任务相关成员
			idata = (ObjectData) win.focusWidget.getObj();
			if (idata != null) {
				// Passes the mission id and getCountryRightNum of the focused entry to the member
				// assignment screen.
				UIHandler.createCountryAssignMember(country, handler, idata.getCountryMission().getId(),
						idata.getCountryRightNum());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理国状态事件
	 * 
	 * @param id
	 *            事件标识符
	 * @param handler
	 *            事件处理器
	 * @param sObj
	 *            国状态显示对象
	 */
	public static void doCountryStatusEvent(int id, UIHandler handler, Country sObj) {
		if (handler == null) {
			return;
		}
		// The sub-type decides how cases 7444 and 8010 behave. Case 7444 reloads page data only
		// for sub-type 0. Case 8010 declares war directly for sub-type 3 and otherwise opens the
		// declaration screen.
		final short seq = handler.getSubType();
		final UIObject obj = handler.getUIObject();
		if (obj == null) {
			return;
		}
		final Country country = obj.getCountry();
		if (country == null) {
			return;
		}
		// 被买卖中的国家，不进行任何操作
		if (country.sellPlayer != null) {
			return;
		}
		switch (id) {
		case 7429:
			if (country.doCountryAfficheModify()) {
				UIHandler.updateCountryStatusUI(handler, country, false);
			}
			break;
		case 7432:
			Country.doCountryActive(country.id, country);
			UIHandler.updateCountryStatusUI(handler, country, false);
			break;
		case 7443:
			// 更新国状态显示界面
			UIHandler.updateCountryStatusUI(handler, country, true);
			break;
		case 7444:
			if (seq == 0) {
				// 更新国状态显示界面
				UIHandler.updateCountryStatusUI(handler, country, true);
				obj.doLoadPageData();
			}
			break;
		case 7449:
			// This refresh requires the UIObject to have a City. Without one, the player gets a
			// message and nothing is redrawn.
			if (obj.getCity() == null) {
				UIHandler.alertMessage("Chưa tạo thành cho bản thân");
				break;
			}
			// 更新国状态显示界面
			UIHandler.updateCountryStatusUI(handler, country, true);
			break;
		case 8002: // building choice menu
			Vector m1 = new Vector();
			Vector m2 = new Vector();
			// Each building label is paired with its index as an Integer. The final GameText 4
			// entry carries -1 (no filter), and the menu returns with sub-type 18.
			for (int i = 0; i < Define.buildingText.length; i++) {
				m1.addElement(Define.buildingText[i]);
				m2.addElement(new Integer(i));
			}
			m1.addElement(GameText.getText(4));
			m2.addElement(new Integer(-1));
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(m1), m2, -1, UIAction.getUIActionInstance(),
					(short) 18, handler);
			break;
		case 8006: // 国家信息
			if (sObj != null) {
				Country.doViewCountryInfo(sObj.id);
			}
			break;
		case 11140:
		case 11141:
		case 11142:
			// The three city button ids share one path: the id itself is passed on, so
			// City.doCityMenuButton tells them apart.
			City.doCityMenuButton(id, obj.getCity(), handler);
			break;
		case 8010:
			if (seq == 3) {
				// 发起宣战
				country.doCommandCreateWarDeclare(sObj);
			} else {
				// 将要发布宣战状态
				UIHandler.createWarDeclare(handler, sObj);
			}
			break;

		case 8011: // 国家宣言信息
			if (!Tool.isNullText(country.idefinecationInfo)) {
				UIHandler.alertMessage(country.idefinecationInfo);
			}
			break;
		case 8013: // 国家信息搜寻
			GameForm.createCountrySearch().setUI(handler);
			break;
		case 8007: // 进入国家
			Country.doEnterCountry(sObj, handler);
			break;
		case 7446: // 国输入
			// Blocks until the name form returns a message. A null result leaves the country's
			// name unchanged and creates nothing.
			Message inputmsg = GameForm
					.waitForGameForm(GameForm.createCountryNameForm("Tạo quốc gia ", country.name));
			if (inputmsg != null) {
				country.name = inputmsg.getString();
				// After storing the name, the handler calls itself with event 7441 to create the
				// country. sObj is null there, and case 7441 does not read it.
				doCountryStatusEvent(7441, handler, null);
			}
			break;
		case 7441: // 生成国家
			int id1 = Country.doCreateCountry(country.name);
			// A negative id from doCreateCountry leaves the country's id and the UI untouched. A
			// non-negative id is stored and the country info is reloaded before the redraw.
			if (id1 >= 0) {
				country.id = id1;
				Country.getCountryInfo(country);
				UIHandler.updateCountryStatusUI(handler, country, false);
			}
			break;
		case 11016:
			Country.doEnterCountry(country, handler);
			break;
		case 11018:
			Country.doLeaveCountry(country);
			break;
		case 11214:
			UIHandler.createCountryInfo(country, handler, (byte) 0);
			break;
		case 11215: // 国兵营
			UIHandler.createCountryArmyUI();
			break;
		case 30111:
			// Events 30111 and 30112 differ only in the boolean passed to doWarDeclare: false for
			// the first and true for the second.
			Country.doWarDeclare(sObj, false);
			break;
		case 30112:
			Country.doWarDeclare(sObj, true);
			break;
		default:
			doMenuButton(handler, id);
			break;
		}
	}

	/**
	 * 处理国战军队列表事件
	 * 
	 * @param handler
	 *            事件处理器
	 * @param id
	 *            事件标识
	 */
	public static void doCountryWarArmyListEvent(UIHandler handler, int id) {
		// Acts only on handlers of type 131. Any other type returns immediately.
		if (handler == null || handler.getType() != 131) {
			return;
		}
		final short seq = handler.getSubType();
		final UIObject uiobj = handler.getUIObject();
		if (uiobj == null) {
			return;
		}
		final CountryWar countryWar = uiobj.getCountryWar();
		final int value1 = uiobj.intValue1;
		final int value2 = uiobj.intValue2;
		WarArmy warTeam = null;
		// warTeam is the army object on the focused widget of window 13104, and it stays null when
		// nothing is focused. Case 30051 checks for null itself. The remove, option, delete and
		// popup cases pass warTeam on as it is.
		final GWindow warGW = handler.getGWindowByEventType(13104);
		if (warGW != null && warGW.focusWidget != null) {
			warTeam = (WarArmy) warGW.focusWidget.getObj();
		}
		switch (id) {
		case 13111:
		case 13112:
			// 更新国战军队列表
			UIHandler.updateCountryWarArmyListUI(handler, true);
			break;
		case 30050: // 增加我方军队
			CountryWar.doAddArmy(handler, countryWar, value1);
			break;
		case 30062: // 移除
			CountryWar.doRemoveArmy(handler, warTeam);
			break;
		case 30063: // 军队选项
			// Sub-type 0 inserts the army using uiobj.intValue2. Sub-type 1 opens the build screen
			// for the war. Other sub-types do nothing.
			if (seq == 0) {
				CountryWar.doInsertArmy(handler, value2, warTeam);
			} else if (seq == 1) {
				UIHandler.createCountryWarOpeBuild(countryWar, warTeam, handler);
			}
			break;
		case 30064:
			CountryWar.doDeleteArmy(handler, warTeam);
			break;
		case 30051:
			if (warTeam != null) {
				warTeam.refreshSprite();
				UIHandler.createEscortTeamUI(warTeam.getModelArray(), (byte) 1);
			}
			break;
		case 30058:
			UIHandler.createWarBuildSelectMenu(handler);
			break;
		case 30068:
			UIHandler.createWarArmyPopupMenu(handler, warTeam);
			break;
		default:
			doMenuButton(handler, id);
			break;
		}
	}

	/**
	 * 处理国战指令列表事件
	 * 
	 * @param handler
	 *            事件处理器
	 * @param id
	 *            事件标识
	 */
	public static void doCountryWarCommandEvent(UIHandler handler, int id) {
		// Acts only on handlers of type 135. The command comes from the focused widget of window
		// 13501, and it may be null.
		if (handler == null || handler.getType() != 135) {
			return;
		}
		WarCommand warCommand = null;
		final GWindow warGW = handler.getGWindowByEventType(13501);
		if (warGW != null && warGW.focusWidget != null) {
			warCommand = (WarCommand) warGW.focusWidget.getObj();
		}
		switch (id) {
		case 30066:
			CountryWar.doUseCommand(warCommand);
			break;
		case 30067:
			if (warCommand == null) {
				break;
			}
			// Shows the command's getInfo text under the title GameText 15.
			final String title = GameText.getText(15);
			final String des = warCommand.getInfo();
			UIHandler.alertMessage(title, des, 20, true);
			break;
		default:
			break;
		}
	}

/*
 * Routes UI event ids from game screens to the matching game logic: country war, war status,
 * lottery draw, mail list, mail composing, the master list, item menus and character deletion.
 * Each static handler takes its context from the sending UIHandler's UIObject or from static game
 * state. It returns early when any piece is missing, then switches on the event id. Ids a handler
 * does not recognise are often passed on to doMenuButton, whose shorter overloads all reduce to
 * the three-argument form with a null last argument. Several handlers wait on a server or form
 * round trip before refreshing the sending UI.
 */
/**
 * Declared as a UIListener, but every handler shown is static and keeps no instance state, so
 * callers use them without an instance.
 */
    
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

/*
 * Turns a menu-button id into one game action: opening a screen, queuing a server message, or
 * changing a global flag in GameCanvas or GameWorld. doMenuButton first takes the UIObject behind
 * the calling handler, and that object's ChatMsg, so chat cases can act on the message the menu
 * was opened from. The Model argument is the target of player-specific actions such as friend
 * requests, duels, mail or team changes. After a relation or team change succeeds, the matching
 * screen is refreshed through notifyLayerAction: 120 for the relation list and 116 for team views.
 */
	/**
	 * iValue picks the action. uiHandler may be null or may hold something other than a UIObject,
	 * and then uiObject and msg stay null, so the chat-message cases do nothing. scource is the
	 * model the menu was opened for and may be null; most of the cases that use it check it first.
	 */
	public static final void doMenuButton(UIHandler uiHandler,int iValue,Model scource){
		UIObject uiObject=null;
		// The instanceof test guards the cast and is also false when getObj returns null, so no
		// separate null check is needed.
		if(uiHandler!=null && uiHandler.getObj() instanceof UIObject){
			uiObject=(UIObject)uiHandler.getObj();
		}
		// msg stays null unless a UIObject was found, which the 11041, 11250, 11251 and 11286
		// branches depend on.
		ChatMsg msg=null;
		if(uiObject!=null){
			msg=uiObject.getChatMsg();
		}
		switch (iValue) {
		// Clears both the stored advertisement and its show flag, then redraws the world panel
		// icons so the panel reflects the dismissal.
		case 53:
			GameCanvas.advertisementgame=null;
			GameCanvas.isshowgamead=false;
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 51:
			// The URL is opened only when an advertisement is stored; it is then cleared exactly
			// as in case 53, so each advertisement is opened at most once.
			if(GameCanvas.advertisementgame!=null){
				Tool.platformRequest(GameCanvas.advertisementgame.adUrl);
				GameCanvas.advertisementgame=null;
				GameCanvas.isshowgamead=false;
				UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			}
			break;
		case 113:
			ActorLoginReward.doActorLoginRewardList();
			break;
		case 204:
			UIHandler.createActorBuyListUI();
			break;
		case 184:
			// Case 184 here and case 11367 further down both load the same cost-reward lists.
			CostReward.getCostRewardLists();
			break;
		case 902://返回上一页
		case 903://进入下一页
			// Both paging ids go to the same UIObject method, which receives the id itself and so
			// can tell previous (902) from next (903).
			if(uiObject!=null){
				uiObject.doUpAndDownPageEvent(iValue);
			}
			break;
		case 935://玩家信息
		case 11209:// 角色
			UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, -1);
			break;
		case 11208://玩家信息（属性）
			UIHandler.createWorldEquipUI(GameWorld.myPlayer,0);
			break;
		case 936://信箱
		case 11204:
			UIHandler.createMailUI((byte)0);
			break;
		case 937:// 修理装备
			// The buffer starts with a fixed header and is handed to isDestroyEquip before being
			// shown whole, so whatever that call adds appears after the header.
			StringBuffer breakEquip = new StringBuffer();
			breakEquip.append("Hãy vào tiệm trang bị sửa trang bị!\nCác trang bị hỏng");
			GameWorld.myPlayer.bag
			.isDestroyEquip(false, breakEquip);
			UIHandler.alertMessage(breakEquip.toString());
			break;
		case 938:// 附近的玩家
			// Opens the nearby-player list in mode 1; the 11210/11225 branch opens the same list
			// in mode 0.
			UIHandler.createNearPlayerUI(1);
			break;

		case 941:
		case 11249://左边
			UIHandler.createPlayerEventUI();
			break;

		case 942:// 聊天记录
			// Always opens chat history on channel 5, whereas case 11205 picks 5 or -1 depending
			// on the player's tab status.
			UIHandler.createChatMsgUI(5);
			break;
		case 944://一键升到5级
			GameWorld.doWorldTouristFiveLevel();
			break;
		case 945://主角快速补充
			GameWorld.doQuickAddHP(GameWorld.myPlayer);
			break;
		case 946://宠物信息
			UIHandler.createPetInfoUI(GameWorld.getPlayerPet(),null);
			break;
		case 947://宠物快速补充
			GameWorld.doQuickAddHP(GameWorld.getPlayerPet());
			break;




		case 11000:// 私聊
			GameForm.createPrivateChatForm(scource,false);
			break;
		case 11001:// 添加好友
			if(scource!=null){
				// The first byte selects the relation list: 0 here for friends, 1 in case 11002
				// for the blacklist. The relation screen (UI type 60) is refreshed with action 120
				// only when the request returns true and that screen is open.
				if(ListPlayer.doRelationAddMsg((byte)0,(byte)1, new Integer(scource.getId()))){
					UIHandler handler = UIHandler.getUIByType(60);
					if(handler!=null){
						handler.notifyLayerAction(120);
					}
				}
			}
			break;
		case 11002:// 添加黑名单
			if(scource!=null){
				if(ListPlayer.doRelationAddMsg((byte)1, (byte)1, new Integer(scource.getId()))){
					UIHandler handler = UIHandler.getUIByType(60);
					if(handler!=null){
						handler.notifyLayerAction(120);
					}
				}
			}
			break;
		case 11003:// 决斗
			if(scource!=null){
				// The duel request is queued with addSyncMessage and the notice is shown at once,
				// without waiting for the other player's answer.
				MsgHandler.addSyncMessage(
						MsgHandler.createPKAskMsg(scource.getId()));
				UIHandler.alertMessage("Đã gửi yêu cầu quyết đấu cho đối phương, hãy đợi!");

			}
			break;
		case 11004:// 邀请加入国家
			if(scource!=null){
				// The country invite is queued only after the safe-lock check passes; otherwise
				// nothing is sent.
				if(SafeLock.doSafeLockVerify()){
					// 验证安全锁
					MsgHandler.addSyncMessage(
							MsgHandler.createCountryInvite(scource.getId()));
				}
			}
			break;
		case 11005:// 城市信息
			UIHandler.createCityInfoUI(City.doViewCityInfo(scource.getId()));
			break;
		case 11006:// 发送邮件
			if(scource!=null){
				UIHandler.createMailSendUI(scource.getName(),(byte)2);
			}
			break;
		case 11007:
			ShopItem.doPlayerShopListMsg(scource);
			break;
		case 11008:// 邀请入队
			ListPlayer.doInviteTeamMsg(
					GameWorld.myPlayer,scource);
			break;
		case 11009:// 加入队伍
			ListPlayer.doJoinTeamMsg(
					GameWorld.myPlayer,scource);
			break;
		case 11010:// 查看
			if(scource!=null){
				// Type 3 models are loaded into a fresh ListPlayer, and the view opens only if
				// that load succeeds. Type 5 models must also be Mercenary instances before they
				// are cast and their info is requested.
				if(scource.getType()==3){
					ListPlayer player=new ListPlayer();
					if(ListPlayer.doSeePlayerMsg(scource, player))
						UIHandler.createSeePlayerUI(player, 
								ListPlayer.getUIIntoType(uiHandler));
				}else if(scource!=null && scource.getType()==5 
						&& scource instanceof Mercenary){
					if(Mercenary.doMercenaryInfoMsg((Mercenary)scource, 
							scource.getId(),false)){
						UIHandler.createMercenaryInfoUI((Mercenary)scource, 
								(short)3, null);
					}
				}
			}
			break;
		case 11011:// 删除好友
			if(scource!=null){
				// uiHandler is replaced by the relation screen whatever handler raised the event,
				// and the delete tag comes from that screen's entry type. For example, entry type
				// 19 gives tag 7, entry type 3 gives tag 1, and any unlisted type keeps tag 0.
				uiHandler = UIHandler.getUIByType(60);
				byte tag=0;
				int rlType=ListPlayer.getUIIntoType(uiHandler);
				if(rlType==2)
					tag=0;//好友
				else if(rlType==3)
					tag=1;//黑名单
				else if(rlType==19)
					tag=7;//最近联系
				if(ListPlayer.doRelationDelMsg(tag,scource.getId())){
					if(uiHandler!=null){
						uiHandler.notifyLayerAction(120);
					}
				}
			}
			break;
		case 11012:// 解散队伍
			// Team actions refresh the handler that raised the event, not a looked-up one, and
			// only when the team message reports success.
			if(ListPlayer.doDelTeamMsg(GameWorld.myPlayer)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11013:// 退出队伍
			if(ListPlayer.doLeaveTeamMsg(GameWorld.myPlayer)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11014:// 剔除队伍
			if(ListPlayer.doKickTeamerMsg(GameWorld.myPlayer, scource)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11015:// 转让队伍
			if(ListPlayer.doChangeLeaderMsg(GameWorld.myPlayer, scource)){
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(116);
				}
			}
			break;
		case 11018:// 开除国家
			Country.doCountryDelMem(uiHandler,scource);
			break;
		case 11036://名片
			UIHandler.createPlayerCardUI(scource, PlayerCard.doGetPlayerCard(scource));
			break;
		case 11038:
			UIHandler.createPhotoListUI(scource);
			break;
		case 11041:
			if(msg!=null){
				msg.doGetLuckMoney();
			}
			break;
		case 11161:// 职位调整
			Country.doCountryAdjustJob(uiHandler,scource);
			break;
		case 11162:// 设置国王
			Country.doCountryBecomeKing(uiHandler,scource);
			break;
		case 11182:
				GameWorld.doItemIntegral_2(uiHandler);
			break;
		case 11198:// 强化
			Enchant.doItemEnChant(uiHandler,(byte)2);
			break;
		case 11200:
			UIHandler.createWorldGridMenu();
			break;
		case 11201:// 装备
			UIHandler.createWorldItemListUI(GameWorld.myPlayer,
					(byte)0, null,null,null);
			break;
		case 11202:
			UIHandler.createSystemSetUI();
			break;
		case 11203:// 我的佣兵
			UIHandler.createMercenaryListUI(GameWorld.myPlayer,
					(byte)2);
			break;
		case 11205:// 聊天
			// The chat list opens on channel 5 when isTabStatus(32768) is true and on -1
			// otherwise.
			UIHandler.createChatMsgUI(GameWorld.myPlayer.isTabStatus(
					32768)?5:-1);
			break;
		case 11206:
			GameForm.createChatForm(-1, true);
			break;
		case 11207:// 玩家信息（任务）
			UIHandler.createPlayerMissionListUI(
					(byte)0, 12);
			break;
		case 11210://附近
		case 11225:
			GameWorld.myPlayer.isPlayerTeam();
			UIHandler.createNearPlayerUI(0);
			break;
		case 11211:// 详细国家
			Country.doViewCountryStatus(GameWorld.myPlayer.getCountryId());
			break;
		case 11212:// 所在城市
			UIHandler.createCityInfoUI(City.doViewCityInfo(GameWorld.myPlayer.getId()));
			break;
		case 11213://佣兵
			UIHandler.createMercenaryListUI(GameWorld.myPlayer,
					(byte)1);
			break;
		case 11214:// 国战
			Country.doViewCountryInfo(GameWorld.myPlayer.getCountryId());
			break;
		case 11216:
			UIHandler.createPlayerMissionListUI(
					(byte)0, 13);
			break;
		case 11217://活动
			UIHandler.createActivityListUI((byte)1);
			break;
		case 11218://怪物图鉴
			UIHandler.createMonsterListUI();
			break;
		case 11219://好友
			UIHandler.createRelationListUI((byte)0, uiHandler);
			break;
		case 11220:// 我的成就
			UIHandler.createAchieveManageUI();
			break;
		case 11221:// 我的相册
			UIHandler.createPhotoAlbumsListUI();
			break;
		case 11222://照片
			UIHandler.createPhotoListUI(GameWorld.myPlayer);
			break;
		case 11223:// 玩家信息（元素）
			UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, 34);
			break;
		case 11224:// 称号
			UIHandler.createWorldEquipUI(GameWorld.myPlayer,1);
			break;
		case 11226:// 副本队伍信息
			UIHandler.createKeyTeamUI();
			break;
		case 11227:// 游戏公告
			UIHandler.alertMessage("Thông báo game",GameCanvas.gameNotice);
			break;
		case 11228:// 切换账号
			// maxVIP is reset to -1 before the logout message is sent with mode 1; the plain exit
			// in case 11231 uses mode 3 and leaves maxVIP unchanged.
			Model.maxVIP=-1;
			GameWorld.doLogOutMsg((byte)1,true);
			break;
		case 11229://设置
			UIHandler.createSettingUI(GameWorld.myPlayer);
			break;
		case 11230://重生
			GameWorld.doJumpRebornMap();
			break;
		case 11231://退出
			GameWorld.doLogOutMsg((byte)3,true);
			break;
		case 11232:// 刷新
			// The icons are redrawn first, and the refresh request then goes through
			// waitForRequest rather than the addSyncMessage queue used by the other cases.
			UIHandler.updateWorldIconPoint();
			MsgHandler.waitForRequest(
					MsgHandler.createWorldDataReflashMsg());
			break;
		case 11234:// 摆摊
			GameWorld.doStallStart(uiHandler);
			break;
		case 11235:// 收摊
			GameWorld.doStallEnd(uiHandler);
			break;
		case 11236:// 交易记录
			GameWorld.doStallRecord();
			break;
		case 11237:// 装备元素
			UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, 31);
			break;
		case 11241://我的当前聊天
			if(uiHandler!=null){
				// The chat window is found by event type 5, and its object must be an Integer
				// channel value, because it is cast before createChatForm is called.
				GWindow g=uiHandler.getGWindowByEventType(5);
				if(g!=null && g.getObj()!=null){
					GameForm.createChatForm((Integer)g.getObj(),false);
				}
			}
			break;
		case 11242://聊天频道
			UIHandler.createChatMsgChannelUI();
			break;
		case 11244:
			PayDescribe.doPayDesList(null);
			break;
		case 11245://拍照
			Photo.enterCamera((byte)0);
			break;
		case 11246:
			if(scource!=null){
				UIHandler.createMailSendUI(scource.getClientUid(false),
						(byte)3);
			}
			break;
		case 11247:
			GameWorld.doQuitGame();
			break;
		case 11248://飞行点
			GameWorld.doRelationFlyAction(scource);
			break;
		case 11250://查看物品
			if(msg!=null){
				msg.doViewChatItem(scource);
			}
			break;
		case 11251:
			if(msg!=null){
				msg.doViewChatMission(scource);
			}
			break;
		case 11252://拜师傅
			ListPlayer.doRelationAddMaster(scource);
			break;
		case 11253://解除关系
			if(ListPlayer.doRelationDelMaster(scource)){
				// Same refresh pattern as adding a relation: the relation screen is looked up
				// again and refreshed with action 120 only after a successful removal.
				uiHandler = UIHandler.getUIByType(60);
				if(uiHandler!=null){
					uiHandler.notifyLayerAction(120);
				}
			}
			break;
		case 11254://更改角色名
			GameWorld.doModifyActorName();
			break;
		case 11255://更改玩家名
			GameWorld.doModifyPlayerName();
			break;
		case 11256://系统设置
			UIHandler.createSettingUI(GameWorld.myPlayer);
			break;
		case 11258://绑定手机
			GameWorld.doBindTelephone(true);
			break;
		case 11259://防沉迷
			GameWorld.doPlayerManage();
			break;
		case 11260:
			UIHandler.createSettingUI(GameWorld.myPlayer);
			break;
		case 11261://联系客服
			UIHandler.alertMessage("Liên hệ CS:  Có thể vào game –Hệ thống - Liên hệ CS. Liên lạc thư với CS, CS thông qua thư trả lời các vấn đề của bạn.\nEmail: hotro@mail.example\nHotline: 1900 0000");
			break;
		case 11262://检查版本
			if(true){
				GameWorld.doVesionCheck();
			}else{
				UIHandler.alertMessage("Chức năng này chưa mở!");
			}
			break;
		case 11264:
			GameWorld.doResetPassword();
			break;
		case 11265://忘记密码
			GameWorld.doFindPassword();
			break;
		case 11266://取消绑定
			GameWorld.doCancelBind();
			break;
		case 11270://更改密码
			GameWorld.doChangePassword();
			break;
		case 11280://观战
			if(scource!=null){
				GameWorld.doBattleSeeInter(scource.getId());
			}
			break;
		case 11281://世界地图
			WorldMap.doEnterWorldMap();
			break;
		case 11282://国战排行
			UIHandler.createWarTopUI((byte)0);
			break;
		case 11283:// 国战地图
			UIHandler.createCountryStatusUI(new Country(-1), 
					(byte)1);
			break;
		case 11284: // 玩家BUFF
			// The buff text is built before the branch. It is shown as a plain alert when there is
			// no player or no playerTurnMonster, and otherwise it is passed on to
			// PlayerTurnMonster.
			String msgStr=GameWorld.doViewMyPlayerBuffInfo();
			if(GameWorld.myPlayer==null || GameWorld.myPlayer.playerTurnMonster==null){
				UIHandler.alertMessage(msgStr);
			}else{
				PlayerTurnMonster.doSeeTurnMonsterInfo(msgStr);
			}
			break;
		case 11286://国家信息
			// The country id comes from the chat message the menu was opened on, so nothing
			// happens without one.
			if(msg!=null)
				Country.doViewCountryInfo(msg.countryID);
			break;
		case 11287://排行
			UIHandler.createRankListUI();
			break;
		case 11288://安全锁
			SafeLock.createSafeLockChooiceMenu();
			break;
		case 11289://寄售
			// The consignment action is delegated to doActorBuyEvent together with the menu id.
			doActorBuyEvent(uiHandler, iValue);
			break;
		case 11290://成就
		case 11291://成就详情
			// One screen serves both ids; the second argument is true only for 11291.
			UIHandler.createSeeAchieveUI(scource,iValue==11291);
			break;
		case 11292:// 角色
			// The sell-info cases differ only in the category byte: 1, 2, 4, 6, 7 and 8 here, and
			// 9 in case 11315.
			ListPlayer.doSeeSellActorInfo(scource,(byte)1,null);
			break;
		case 11293:// 装备
			ListPlayer.doSeeSellActorInfo(scource,(byte)2,null);
			break;
		case 11294:// 元素
			ListPlayer.doSeeSellActorInfo(scource,(byte)4,null);
			break;
		case 11295:
			ListPlayer.doSeeSellActorInfo(scource,(byte)6,null);
			break;
		case 11296:// 稀有道具
			ListPlayer.doSeeSellActorInfo(scource,(byte)7,null);
			break;
		case 11297:// 特殊道具
			ListPlayer.doSeeSellActorInfo(scource,(byte)8,null);
			break;
		case 11299:// 玩家名片 //发送邮件
			if(scource!=null){
				// A temporary type-3 Model carries the listing's owner id only so getClientUid can
				// produce the mail recipient. Case 11246 instead uses scource's own client uid.
				Model model=new Model((byte)3);
				model.setId(((ListPlayer)scource).getOwnerId());
				UIHandler.createMailSendUI(model.getClientUid(false),(byte)3);
			}
			break;
		case 11301://绑定手机
			GameWorld.doBindTelephone(false);
			break;
		case 11302:// VIP摆摊
			ListPlayer.doOpenVIP(null,null);
			break;
		case 11305:// 我的门派
			UIHandler.createMasterListUI();
			break;
		case 11306://抽奖
			UIHandler.createLotteryDrawUI((byte)0,20902);
			break;
		case 11309://报名活动
			ActivityData.doMixServerActivityActorJoin();
			break;
		case 11310://取消活动
			ActivityData.doMixServerActivityActorCancel();
			break;
		case 11311://报名活动
			ActivityData.doMixServerActivityCountryJoin();
			break;
		case 11312://取消活动
			ActivityData.doMixServerActivityCountryCancel();
			break;
		case 11314://护送与抢劫
            UIHandler.createNewEscortRobListUI();
			break;
		case 11315://宠物
			ListPlayer.doSeeSellActorInfo(scource,(byte)9,null);
			break;
		case 11317://此功能未开放
			UIHandler.alertMessage("Chức năng này chưa mở!");
			break;
		case 11318://智能向导
			SpriteGuide.doSpriteGuide((byte)2, null,null);
			break;
		case 11319://关闭挂机
			// Clearing this static flag turns off auto-fight, and the icons are redrawn so the
			// world panel matches the new state.
			GameWorld.TAG_IS_AUTO_FIGHT_FLAG=false;
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 11321://时装店
			GameWorld.doBrowseShop((short)4,null);
			break;
		case 11322://竞技场(天空城)
			SkyArena.doEnterSkyArena(null,true);
			break;
		case 11324://国家BOSS
			CountryBoss.processCountryBoss(true,null);
			break;
		case 11326://国家BOSS活动
			CountryBoss.doCountryBossActivity();
			break;
		case 11330://宠物洗练
			UIHandler.createPetRaidersUI();
			break;
		case 11331://坐骑洗练
			UIHandler.createMountRaidersUI();
			break;
		case 11332://玩家洗练
			UIHandler.createPlayerRaidersUI();
			break;
		case 11333://我要洗练
			PlayerRaiders.doApplyPlayerRaiders();
			break;
		case 11334://悬赏领取
			GameWorld.doGetWardItem();
			break;
		case 11335://随机奖励领取
			GameWorld.doGetRandomNpcAward();
			break;
		case 11336://设置好友备注
			// Only a non-null target can have its friend remark changed.
			if(scource!=null)
				ListPlayer.doChangeFriendRemards(scource);
			break;
		case 11337://实名认证
			GameWorld.doBindIDCard();
			break;
		case 11339://交易平台
			GameWorld.doTradePlatSSOLink();
			break;
		case 11340://邀请好友领取
			GameWorld.doGetInvite();
			break;
		case 11341://皮肤购买
			GameWorld.doBrowseShop((short)10007,null);
			break;
		case 11344://抽奖
			LoginLotteryDraw.doEnter();
			break;
		case 11346:// ChatUp
			ChatUp.doChatUp(scource.getId());
			break;
		case 11348://在线奖励
			UIHandler.createOnLineRewardUI();
			break;
		case 11350://婚宴邀请函
			Marry.doMarryInvitationCard((byte)1);
			break;
		case 11351://宴会邀请函
			Marry.doMarryInvitationCard((byte)2);
			break;
		case 223:// the wedding wish list (its screen type, as 184 is)
			MarryWish.createWishListUI();
			break;
		case 11352://远征组队
			UIHandler.createCopyUI();
			break;
		case 11353://鸿运当头活动
			ChargeActivity.doGetChargeActivityLists();
			break;
		case 11355://查看战阵
			Skill.doWorldSeeFormation();
			break;
		case 11360: //斗神封将
			NewArena.doEnter(false);
			break;
		case 11362: //实名认证
			Authentication.createIdentifyChooiceMenu();
			break;
		case 11363:
			NewArena.doActive();
			break;
		case 11367:
			CostReward.getCostRewardLists();
			break;
		case 11368://猜图游戏
			GuessGame.doGuessGameStart();
			break;
		case 11369://水管游戏
			WaterPipeGame.doWaterPipeGameStart();
			break;
		case 11370://炼丹炉
			Furnace.doOpenFurnace();
			break;
		case 11372://押镖
			UIHandler.createNewEscortUI();
			break;
		case 11373://竞技场
			Arena.doEnterArena();
			break;
		case 11374://团队BOSS
			TeamBoss.doEnterTeamBoss();
			break;
		case 11375://交易行
			UIHandler.createGoodsUI();
			break;
		case 11376://求婚
			if(scource!=null){
				MsgHandler.addSyncMessage(MsgHandler.createPartnerAskMsg(scource.getId()));
			}
			break;
		case 30035:
		case 30036:
			doCountryInfoEvent(iValue, uiHandler, scource);
			break;
		case 30104:
			// War-army events are delegated to doWarArmyEvent together with the handler and menu
			// id.
			doWarArmyEvent(uiHandler, iValue);
			break;
		}
	}

/**
 * Routes menu and list events from UI handlers to game actions, and also acts as the UIListener
 * for the blog-share choice menu.
 */
	/**
	 * Handles one menu event for a mercenary or pet, returning true only when the chosen action
	 * reports success. If the object is neither type, both references stay null and
	 * mercenary/pet-guarded events do nothing.
	 */
	public static boolean doMerPetMenuButton(Object obj, UIHandler uiHandler, int event)
	{
		if(obj == null)
			return false;
		Mercenary mer = null;
		MyPet pet = null;
		if(obj instanceof Mercenary)
			mer = (Mercenary)obj;
		else if(obj instanceof MyPet)
			pet = (MyPet)obj;
		// actionOK makes the layer refresh with 107; updateMenu also re-flags the model and sends
		// 112, and is set only by the buy and delete events.
		boolean actionOK = false;
		boolean updateMenu = false;
		if(event == 998)
		{
			if(uiHandler != null)
			{
				uiHandler.notifyLayerAction(1);
			}
		} else
		if(event == 11329)
		{
			UIHandler.alertMessage(pet.petraidersinfo);
		} else
		if(event == 11327)
		{
			PetComposite.doPetCompositeImmediately(uiHandler, pet);
		}  else
		if(event == 11328)
		{
			UIHandler.createPetCompositeDataUI(pet);
		} else
		if(event == 11131)
		{
			if(mer != null)
			{
				// The same event codes serve both kinds: a mercenary gets a status change (2 here,
				// 1 for 11132), a pet equips or unequips its petItem on the local player.
				actionOK = Mercenary.doMercenarySetStatus(mer, (byte)2);
			} else
			if(pet != null)
			{
				actionOK = GameWorld.doEquipAction(GameWorld.myPlayer, pet.petItem, 1, pet, uiHandler);
			}
		} else
		if(event == 11132)
		{
			if(mer != null)
			{
				actionOK = Mercenary.doMercenarySetStatus(mer, (byte)1);
			} else
			if(pet != null)
			{
				actionOK = GameWorld.doUnEquipAction(GameWorld.myPlayer, pet.petItem, pet, uiHandler);
			}
		} else
		if(event == 11133)
		{
			if(mer != null)
			{
				int playerID = GameWorld.getPlayerID();
				// Sub-type 0 marks the handler as showing the player's own mercenary; it also
				// decides which info UI layout is built.
				boolean isSelf = uiHandler.getSubType() == 0;
				if(Mercenary.doMercenaryInfoMsg(mer, playerID, isSelf))
				{
					UIHandler.createMercenaryInfoUI(mer, uiHandler.getSubType(), uiHandler);
					// Returning early here skips the refresh notifications at the end, since a new
					// UI has already been opened.
					return true;
				}
			} else
			if(pet != null)
			{
				Player player = null;
				UIObject pk = uiHandler.getUIObject();
				if(pk != null)
					player = pk.getPlayer();
				// A pet shown in another player's view is looked up through that player's sale
				// info; the local player's own pet, or one with no owner, uses the pet info
				// request instead.
				if(player != null && player != GameWorld.myPlayer)
				{
					ListPlayer.doSeeSellActorInfo(player, (byte)5, pet);
					return true;
				} else
				{
					if(MyPet.doPetSeeMsg(pet))
					{
						UIHandler.createPetInfoUI(pet, uiHandler);
						return true;
					}
				}
			}
		} else
		if(event == 11136)
		{
			if(mer != null)
			{
				actionOK = Mercenary.doMercenaryBuyMsg(mer, uiHandler);
				updateMenu = actionOK;
			}
		} else
		if(event == 11134)
		{
			if(mer != null)
			{
				actionOK = Mercenary.doMercenaryDelMsg(mer);
			} else
			if(pet != null)
				actionOK = GameWorld.doDelEquipAction(GameWorld.myPlayer, pet.petItem);
			updateMenu = actionOK;
		} else
		if(event == 11135)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)1, pet.petItem, pet, uiHandler);
		} else
		if(event == 11137)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)2, pet.petItem, pet, uiHandler);
		} else
		if(event == 11138)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)3, pet.petItem, pet, uiHandler);
		} else
		if(event == 11139)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)4, pet.petItem, pet, uiHandler);
		} else
		if(event == 11130)
		{
			if(pet != null)
				actionOK = MyPet.doPetChangeNameMsg(pet, uiHandler);
		} else
		if(event == 11365)
		{
			if(pet != null)
				actionOK = MyPet.doGetPetSealDetails(pet, uiHandler);
		} else
		if(event == 11371)
		{
			if(pet != null)
				PetEvolve.doPetEvolveInfo(pet);
		} else
		if(event == 11263)
		{
			if(pet != null)
			{
				// The VIP line is prepended only when the pet's VIP level is above 0; a level of 2
				// or more also adds the level number. For example, level 3 builds "VIP" plus the
				// level-3 suffix, while level 1 gives plain "VIP".
				String vipStr = "";
				if(pet.getVipLevel() > 0)
				{
					String numStr = "";
					if(pet.getVipLevel() > 1)
						numStr = Utilities.manageString(GameText.getText(177), new StringBuffer(String.valueOf(pet.getVipLevel())).toString());
					vipStr = Utilities.manageString("Cần %U mới có thể để trân thú xuất chiến.\n", new StringBuffer(String.valueOf("VIP")).append(numStr).toString());
				} else
				{
					vipStr = "";
				}
				UIHandler.alertMessage("Chi tiết trân thú", Utilities.manageString("%U trânt thú exp trưởng thành hiện tại là %U điểm.\nCấp trưởng thành trân thú hiện tại là %U.\nCấp trưởng thành tăng sẽ tự động tăng thuộc tính trân thú.\nTrưởng thành ảnh hưởng tới exp trưởng thành của trân thú, mỗi lần thăng cấp có thể ngẫu nhiên nhận 1~3 điểm exp；Lĩnh Ngộ ảnh hưởng tới tỉ lệ lĩnh ngộ kĩ năng thiên phú của trân thú, kĩ năng thiên phú không thể thông qua Sở Kĩ Năng để học.", new String[] {
				vipStr
				, new StringBuffer(String.valueOf(pet.cp)).toString()
				, new StringBuffer(String.valueOf(pet.growLevel)).toString()
				}));
			}
		}
		// The menu is refreshed before the generic action notification, so both 112 and 107 are
		// sent on a successful buy or delete.
		if(updateMenu)
		{
			((Model)obj).setTabStatus(true, 64);
			if(uiHandler != null)
				uiHandler.notifyLayerAction(112);
		}
		if(actionOK && uiHandler != null)
		{
			uiHandler.notifyLayerAction(107);
		}
		return actionOK;
	}
	/**
	 * Saves the screenshot string on the handler's UIObject so doMicroBlogShareSelect can read it
	 * after the user picks an entry. The menu is built with event type 47 and is sized 20 pixels
	 * wider than its widest label.
	 */
	public static void doMicroBlogShareMenu(UIHandler uiHandler, String imgBase64Str)
	{
		if(uiHandler != null)
		{
			UIObject pk = uiHandler.getUIObject();
			if(pk != null)
			{
				pk.strValue = imgBase64Str;
				Vector<Integer> menu = new Vector<Integer>();
				Vector<Integer> value = new Vector<Integer>();
				// The loop count of 2 matches the length of menuStr, so each label gets the index
				// 0 or 1.
				for(int i = 0; i<2; i++)
				{
					menu.addElement(new Integer(i));
					value.addElement(new Integer(-1));
				}
				int width = Utilities.getMenuWidth(menuStr);
				UIHandler.createChoiceMenu(menuStr, menu, width + 20, getUIActionInstance(), (short)47, uiHandler);
			}
		}
	}
	/**
	 * Only choice 0 calls the share tool, using the string saved by doMicroBlogShareMenu; any
	 * other choice does nothing.
	 */
	public static void doMicroBlogShareSelect(UIHandler uiHandler, int choice)
	{
		if(uiHandler != null)
		{
			UIObject pk = uiHandler.getUIObject();
			if(pk != null)
			{
				switch (choice)
				{
				case 0:
					com.belteria.common.Tool.microBlogShare(choice, pk.strValue);
					break;
				}
				
			}
		}
	}
	
	public static void doMyTeamEvent(UIHandler uiHandler, int event)
	{
		if(uiHandler != null)
		{
			UIObject pk = uiHandler.getUIObject();
			if(pk != null)
			{
				 switch(event)
				 {
				 // Leaving the country war needs the safe-lock check to pass first; if it fails,
				 // nothing happens.
				 case 30057:
					 if(SafeLock.doSafeLockVerify())
						 CountryWar.doQuitCountryWar(pk.getCountryWar());
					 break;
				 default:
					 // Any other event is sent to the generic menu handler, using the model of the
					 // focused widget in the window opened for event type 13301.
					 GWindow wnd = 	uiHandler.getGWindowByEventType(13301);
					 if(wnd != null)
					 {
						 Model model = (Model)wnd.focusWidget.getObj();
						 doMenuButton(uiHandler, event, model);
					 }
					break;
				}
				
			}
		}
	}
	
	public static void doPhotoAlbumsListEvent(UIHandler uiHandler,int event,Model model)
	{
		if(uiHandler!=null)
		{
			switch(event)
			{
			case 8402:
				ListPlayer.doShowPlayerMenu(uiHandler, model, 13);
				break;
			case 8403:
				break;
			case 8404:
				break;
			case 8405:
				// Event 8405 is forwarded as menu event 11038 for the same model.
				doMenuButton(uiHandler, 11038, model);
				break;
			case 8406:
				Photo.doSearchAlbumsListMenu(uiHandler.getUIObject(), uiHandler);
				break;
			// These three events share one handler, which tells them apart by the event value.
			case 8407:
			case 8408:
			case 8409:
				Photo.doChangePhotoAlbumList(uiHandler, event);
				break;
			}
		}
	}

	public static void doPlayerCard(UIHandler uiHandler,int event)
	{
		if(uiHandler!=null)
		{
			switch(event)
			{
			// Event 11308 draws the whole UI into the map's back buffer and captures it, then
			// offers it through the share menu.
			case 11308:
				String image = "";
				// When either back-buffer object is missing, the share menu still opens, but with
				// an empty image string.
				if(GameWorld.gameMap.m_bbGraphics != null && GameWorld.gameMap.m_bbImage != null)
				{
					try
					{
						GameCanvas.g = GameWorld.gameMap.m_bbGraphics;
						UIHandler.drawAll(GameCanvas.g);
						GameWorld.gameMap.setTag((byte)2, true);
					} catch(Exception e)
					{}
					image = com.belteria.common.Tool.dotakeScreenShot(GameWorld.gameMap.m_bbImage, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
				}
				// The message frames are cleared before the share menu is opened on this handler.
				MessageFrame.clearUIMsgFrame(uiHandler.getFrameContainer());
				doMicroBlogShareMenu(uiHandler, image);
				break;
			default:
				doMenuButton(uiHandler, event);
				break;
			}
		}
	}
	
	/**
	 * Opens the character-creation UI (layout 300) filled with random starting data; the action id
	 * is kept in GameCanvas.gAction for later use.
	 */
	public static final void doPlayerListCreate(int actionId)
	{
		// Tourist accounts stop here, and no UI is created.
		if(GameWorld.checkTourist())
			return;
		GameCanvas.gAction = actionId;
		UIHandler uiHandler = UIHandler.createUIFromXML(300);
		uiHandler.setDefaultListener();
		uiHandler.show();
		UIHandler.addUI(uiHandler);
		CreatPlayer.updateDataToCreatePlayerUI(uiHandler, ListPlayer.getRandomCreatePlayer());
	}
	
	public static final void doPlayerListDelete(UIHandler uiHandler, ListPlayer pk)
	{
		if(pk == null)
        {
            UIHandler.alertMessage(GameText.getText(14), "Vị trí này không có nhân vật để thao tác!", true);
            return;
        }
		// Status bit 4 is the same flag that blocks entering the game, so here it switches the
		// action to cancelling the delete instead of deleting.
		if(pk.isStatusBit(4))
            doCancelDelPlayerMsg(uiHandler, pk);
        else
            doDelPlayerMsg(uiHandler, pk);
	}
	
	public static final void doPlayerListEnterGame(ListPlayer pk)
	{
		if(pk == null)
        {
            UIHandler.alertMessage(GameText.getText(14), "Vị trí này không có nhân vật có thể đăng nhập!", true);
            return;
        }
        if(pk.isStatusBit(4))
        {
            UIHandler.alertMessage(GameText.getText(14), "Nhân vật tạm xóa, cần khôi phục xóa trước!", true);
            return;
        }
        // The confirmation is shown only when tab status 512 is set and time remains; a reply of
        // 20 cancels the login.
        if(pk.isTabStatus(512))
        {
            long remainTime = pk.getLongLeaveTime();
            // Entering the game cancels the running offline task, so ask first
            if(remainTime > 0 && UIHandler.waitForTwiceSureUI("Đang làm nhiệm vụ offline ", "Đang tiếp tục nhiệm vụ offline, đăng nhập sẽ hủy nhiệm vụ offline, tiếp tục không?", 6) == 20)
                return;
        }
        // Creating the local player before the stage change means stage 11 starts with that player
        // already set.
        GameWorld.createMyPlayer(pk.getId());
        GameWorld.changeStage(11);
		}


	/**
	 * Connects to a server in a fixed order: null check, maintenance state 4, special-code gate,
	 * socket open, then the first server message. It returns true only when that message succeeds.
	 */
	public static final boolean doPlayerListMsg(UIHandler uiHandler, ServerInfo serverInfo, boolean selectPlayer)
	{
		if(serverInfo == null)
        {
            UIHandler.alertMessage("Server trống!");
            return false;
        }
        if(serverInfo.state == 4)
        {
            UIHandler.alertMessage("Server đang bảo trì!");
            return false;
        }
        ServerInfo areaServer = serverInfo.getAreaServer();
        // Area servers that need a code get a form bound to this handler and server, and the call
        // returns false; the connection is not opened here.
        if(areaServer != null && areaServer.isNeedSpecialCode)
        {
        	if(uiHandler != null)
        	{
        		GameForm form = GameForm.createSpecialCodeForm("Mã kiểm tra");
        		if(form != null)
        		{
        			form.setUI(uiHandler);
        			form.setObj(areaServer);
        		}
        		
        	}
        	return false;
        }
        String showUrl = serverInfo.httpUrl;
        if (!MsgHandler.openConnect(showUrl, serverInfo.sockUrl))
        {
        	UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
        	return false;
        }
        MsgHandler.loadingText = ("Kiểm tra phiên bản...");
        // waitForRequest blocks until the reply arrives; the loading text is set first so it shows
        // during the wait.
        if (MsgHandler.waitForRequest(MsgHandler.createFirstGameServerMsg())) {
        	// The player list result is not checked, so true is returned even if that second
        	// request fails; the last-login server is still saved.
        	if(selectPlayer)
        		doPlayerListUIMsg();
        	ServerInfo.setLastLogin(serverInfo);
        	return true;
        }
		return false;
	}
	
	public static final void doPlayerListUIMsg()
	{
		MsgHandler.loadingText = ("Tải nhân vật...");
		// The stage moves to 6 only when the player-list request succeeds; on failure the current
		// stage stays.
		if(MsgHandler.waitForRequest(MsgHandler.createPLayerListMsg())) {
			GameWorld.changeStage(6);
		}
	}
	

/*
 * Routes UI events from several game screens (mission list, shop, rankings, achievements, sky
 * arena, team boss, storage) to the core-module methods that carry them out, keyed by an integer
 * event code. Each static handler first checks the UIHandler, and for most screens its UIObject
 * model, and returns silently when either is absent; then it switches on the event code. In the
 * rank, achievement, arena and boss handlers, codes they do not match fall through to
 * doMenuButton. Selected objects come from lookup helpers such as getMissionByWindow, or from the
 * focused row of a child window found by its event code. Storage refresh does a request/response
 * exchange with the server and rebuilds the player's storage items from the reply.
 */
/**
 * Also acts as the listener for the popup dialogs and choice menus built here: the instance from
 * getUIActionInstance is passed in with a return code such as 7, 52 or 48, so the player's choice
 * comes back to this class.
 */
	/**
	 * 玩家任务事件处理
	 * 
	 * @param uiHandler
	 * @param eventType
	 * @param gameForm
	 */
	public static void doPlayerMissionListEvent(UIHandler uiHandler, int eventType, GameForm gameForm) {
        // Only handlers of type 37, the mission list screen, are processed; any other handler type
        // ignores the event.
        if (uiHandler == null || uiHandler.getType() != 37) {
            return ;
        }
        UIObject containerObj = uiHandler.getUIObject();
        if (containerObj == null) {
            return ;
        }
        // The subtype decides how event 6 behaves: subtype 1 closes the window and passes the
        // chosen mission to gameForm, any other subtype only refreshes the detail panel with the
        // selection flag set.
        short uiSubType = uiHandler.getSubType();
		switch (eventType) {
		case 1:
			// Event 1 refreshes the detail panel for the current mission with the selection flag
			// off.
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
			break;
		case 6:
			if (uiSubType == 1) {
				if (gameForm != null) {
					// With subtype 1 and a null gameForm nothing happens at all, and the window
					// stays open.
					uiHandler.close();
					gameForm.doInsertMission(getMissionByWindow(uiHandler));
				}
			} else {
				UIHandler.updateDataToPlayerMissionInfo(uiHandler, true);
			}
			break;
		case 9: {
			Mission mission = getMissionByWindow(uiHandler);

			// Event 9 opens the mission info view in mode 9, then redraws the detail panel so it
			// matches the view.
			NPC.doMissionInfoView(GameWorld.myPlayer, mission, null, (byte) 9, uiHandler);
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
		}
			break;
		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19: {
			// The activity list is fetched only once per UIObject: status bit 1 marks it as
			// loaded, so later switches to tab 13 reuse containerObj.object instead of asking
			// again.
			if ((eventType == 13) && !containerObj.isStatusBit(1)) {
				containerObj.object = ActivityData.doBrowseActivityList();
				containerObj.setStatusBit(true, 1);
			}

			// Unlike activities, upgrade data (kind 1 for event 17, kind 2 for event 18), vitality
			// (16) and milestone (19) data are fetched again each time their tab is chosen.
			if (eventType == 17) {
				containerObj.setGameupgrade(GameUpGrade.doGameUpgradeGetData((byte) 1));
			}
			if (eventType == 18) {
				containerObj.setGameupgrade(GameUpGrade.doGameUpgradeGetData((byte) 2));
			}
			if (eventType == 16) {
				containerObj.setVitality(Vitality.doEnter());
			}
			if (eventType == 19) {
				containerObj.setMilestone(Milestone.doMilestoneEnter());
			}

			// After any data load the list is rebuilt, and only tab 12 refreshes the detail panel
			// with the selection flag on; for example, event 16 passes false.
			UIHandler.updatePlayerMissionListUI(uiHandler, true);
			boolean selFlag = true;
			if (eventType != 12) {
				selFlag = false;
			}
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, selFlag);
		}
			break;
		case 8103: {
			ActivityData activity = getActivityByWindow(uiHandler);
			if (activity == null) {
				break;
			}
			// An activity with poll entries opens the poll list in place of the detail dialog.
			if (activity.pollIDList.length > 0) {
				ActivityData.doPollList(activity, uiHandler);
				break;
			}
			// The dialog offers at most one of the map option (text 146) or the shop option (text
			// 157), with map taking precedence, and always ends with text 4; the choice returns to
			// this listener with code 7.
			Vector selVector = new Vector();
			if (activity.isHasMap()) {
				selVector.addElement(GameText.getText(146));
			} else if (activity.isHasShop()) {
				selVector.addElement(GameText.getText(157));
			}
			selVector.addElement(GameText.getText(4));
			String[] choice = Tool.getStringArrayByVector(selVector);

			UIHandler.createAreaMessageWin(activity.detailInfo, choice, activity, getUIActionInstance(),
					(byte) 7, uiHandler);
		}
			break;
		case 11902: {
			GameUpGrade gameUpGrade = getGameUpGradeByWindow(uiHandler);

			UIHandler.updateDataToGameUpGradeUIInfo(uiHandler, gameUpGrade);
		}
			break;
		case 11903: {
			GameUpGrade gameUpGrade = getGameUpGradeByWindow(uiHandler);
			if (gameUpGrade != null) {
				Vector selVector = new Vector();
				// The map/shop entry is offered only when the upgrade has a map id above 0; the
				// choice returns with code 52.
				if (gameUpGrade.mapid > 0) {
					selVector.addElement(GameText.getText(157));
				}
				selVector.addElement(GameText.getText(4));
				String[] choice = Tool.getStringArrayByVector(selVector);

				UIHandler.createAreaMessageWin(gameUpGrade.desc, choice, gameUpGrade, getUIActionInstance(),
						(byte) 52, uiHandler);
			}
		}
			break;
		case 11912: {
			GameUpGrade gameUpGrade = getGameUpGradeByWindow(uiHandler);
			// A jump is requested only for an upgrade that has a map and a status of 0; otherwise
			// the event does nothing.
			if (gameUpGrade != null && gameUpGrade.mapid > 0 && gameUpGrade.status == 0) {
				GameUpGrade.doGameUpgradeJumpMap(gameUpGrade.id, gameUpGrade.stonenum);
			}
		}
			break;
		case 11023:// 完成并领取
		case 11026:{// 领取
			Mission mission = getMissionByWindow(uiHandler);
			// The follow-up steps run only when doMenuButton reports success: layer action 110 is
			// sent, and for complete-and-claim (11023) the mission view and panel are refreshed
			// again.
			if(Mission.doMenuButton(uiHandler, null, null,eventType, mission)){
				uiHandler.notifyLayerAction(110);
				if (eventType == 11023) {
					NPC.doMissionInfoView(GameWorld.myPlayer, getMissionByWindow(uiHandler), null, (byte) 9, uiHandler);
					UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
				}
			}
		}
			break;
		case 11029: {// 寻路
			// Pathfinding reuses the mission info view in mode 14 instead of mode 9.
			NPC.doMissionInfoView(GameWorld.myPlayer, getMissionByWindow(uiHandler), null, (byte) 14, uiHandler);
			UIHandler.updateDataToPlayerMissionInfo(uiHandler, false);
		}
			break;
		case 11304: {
			ActorLoginReward actorLoginReward = getActorLoginRewarByWindow(uiHandler);
			ActorLoginReward.doActorLoginRewardMenu(actorLoginReward, uiHandler);
		}
			break;
		case 11313: {
			ActorLoginReward actorLoginReward = getActorLoginRewarByWindow(uiHandler);
			ActorLoginReward.doActorLoginRewardGet(uiHandler, actorLoginReward);
		}
			break;
		case 11305: {
			updateLoginRewardDataToMsgFrame(uiHandler);
		}
			break;
		case 16904://查看
		case 16909: {//获得
			// Both actions work on the focused row of child window 16902, whose attached object is
			// the Vitality entry; with no focus, no row or no object, the event is dropped.
			GWindow gWindow = uiHandler.getGWindowByEventType(16902);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			GLinePanel lPanel = (GLinePanel)gWindow.focusWidget;
			if (lPanel == null) {
				break;
			}
			Vitality vitality = (Vitality)lPanel.getObj();
			if (vitality == null) {
				break;
			}
			
			if (eventType == 16904) {
				// 只让焦点行的图标处于选中状态
				for (int i = 0; i < gWindow.getChildNum(); i++) {
					GLinePanel linePanel = (GLinePanel)gWindow.getJavaChild(i);
					if (linePanel == null) {
						continue;
					}
					GIcon icon = (GIcon)linePanel.getJavaChildByEvent(16904);
					if (icon != null) {
						icon.setFocus(i == gWindow.focusIndex);
					}
				}
				Vitality.doSeeReward(vitality, uiHandler);
			} else if (eventType == 16909) {
				// The focused row index is passed along so the reward claim refers to that row.
				Vitality.doGetReward(vitality, uiHandler, gWindow.focusIndex);
			}
		}
			break;

		case 16908: {
			Vitality.doSeeInfoMenu(uiHandler);
		}
			break;
		case 16911: {
			// Same lookup as for 16904, but on child window 16910.
			GWindow gWindow = uiHandler.getGWindowByEventType(16910);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			GLinePanel lPanel = (GLinePanel)gWindow.focusWidget;
			if (lPanel == null) {
				break;
			}
			Vitality vitality = (Vitality)lPanel.getObj();
			if (vitality == null) {
				break;
			}
			
			Vitality.doSeeCon(vitality, uiHandler);
		}
			break;
		case 17003: {
			GWindow gWindow = uiHandler.getGWindowByEventType(17002);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			// For 17003 the focused widget of window 17002 is cast to GLabel, while 17004/17006
			// cast the same focus to GLinePanel, so the focused widget must be of the matching
			// type or the cast throws ClassCastException.
			GLabel lLabel = (GLabel)gWindow.focusWidget;
			if (lLabel == null) {
				break;
			}
			Milestone milestone = (Milestone)lLabel.getObj();
			if (milestone == null) {
				break;
			}
			
			Milestone.doSeeChapter(milestone.chapterId, uiHandler);
		}
			break;
		case 17004:
		case 17006: {//查看里程碑部分/查看里程碑宝箱列表
			GWindow gWindow = uiHandler.getGWindowByEventType(17002);
			if (gWindow == null || gWindow.focusWidget == null) {
				break;
			}
			GLinePanel lPanel = (GLinePanel)gWindow.focusWidget;
			if (lPanel == null) {
				break;
			}
			Milestone milestone = (Milestone)lPanel.getObj();
			if (milestone == null) {
				break;
			}
			
			// The menu is chosen by comparing the text of the row's 17006 label with a fixed
			// string: a match opens the reward menu, while no label or other text opens the part
			// details.
			boolean is = true;
			GLabel lLabel1 = (GLabel)lPanel.getJavaChildByEvent(17006);
			if (lLabel1 != null && lLabel1.getText().equals("Ph\u1ea7n th\u01b0\u1edfng")) {
				is = false;
			}
			if (is) {
				Milestone.doSeePartDetailsMenu(milestone, uiHandler);
			} else {
				Milestone.doSeeRewardMenu(milestone, uiHandler);
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 商店事件处理
	 * @param uiHandler
	 * @param eventType
	 */
    public static void doShopEvent(UIHandler uiHandler, int eventType) {
        // Only handlers of type 201, the shop screen, are processed.
        if ((uiHandler == null) || (uiHandler.getType() != 201)) {
            return;
        }
        if (uiHandler.getSubType() == 6) {
        }
        switch (eventType) {
            case 902:
            case 903: {
                doMenuButton(uiHandler,eventType);
            }
            break;
            case 11183: {//道具合成
                GameWorld.doItemCombin_1(uiHandler, getShopItemByWindow(uiHandler));
            }
            break;
            case 11184: {
                GameWorld.doItemCombin_2(uiHandler, getShopItemByWindow(uiHandler));
            }
            break;
            case 11517: {//道具一键合成
                // The quantity comes from an input prompt; a result of 0 sends no one-key combine
                // request.
                int shopAmount = UseByOneKey.creatInputNumUI();
                if (shopAmount != 0) {
                	GameWorld.doItemCombinByOneKey_2(uiHandler,getShopItemByWindow(uiHandler), shopAmount);
                }
            }
            break;
            case 11187: {//兑换
                GameWorld.doIntegralBuy(uiHandler, getShopItemByWindow(uiHandler));
            }
            break;
            case 20108: {
                // Event 20108 redraws the shop with the flag passed as false.
                UIHandler.updateShopUI(uiHandler, false);
            }
            break;
            case 11195: {
                PetComposite.doPetCompositeSelectMenu(uiHandler, getPetCompositeByWindow(uiHandler));
            }
            break;
            default:
            break;
        }
    }
	
	/**
	 * 排行榜事件处理
	 * @param uiHandler
	 * @param eventType
	 */
    public static void doRankEvent(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if ((uiObject == null)) {
			return;
		}
		// infoData is passed on as it is, even when the model holds none.
		InfoData infoData = uiObject.getInfoData();

		switch (eventType) {
		case 20202: {
			InfoData.doRankSelectType(uiHandler, infoData, uiHandler.getGWidgetByEventType(20203));
		}
			break;
		case 20204: {
			InfoData.doRankSelectSubType(uiHandler, infoData, uiHandler.getGWidgetByEventType(20205));
		}
			break;
		
		case 20206: {//查看自己所在的排行
			InfoData.doSeeMyRank(infoData);
		}
			break;
		
		case 20210: {//查看排行玩家信息
			// The ranking window's focus index is read first, and that position picks the player
			// to show.
			int oldFocus = getRankWindowFocusIndex(uiHandler);
			InfoData.doSeeRankPlayer(uiHandler, infoData, oldFocus);
		}
			break;
		
		default:
			// Codes not listed here go to the shared menu-button handling.
			doMenuButton(uiHandler,eventType);
			break;
		}
	}
    /**
     * “成就”界面事件处理
     * @param uiHandler
     * @param eventType
     */
    public static void doSeeAchieveEvent(UIHandler uiHandler, int eventType) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if ((uiObject == null)) {
            return;
        }
        Achieve achieve = uiObject.getAchieve();
        switch (eventType) {
            case 20602: {//我的自己的成就
                // Check type 1 shows the player's own achievements and type 2 the other player's;
                // each switch resets paging before the redraw.
                achieve.setCheckType((byte) 1);
                uiObject.doResetPageData();
                UIHandler.updatedataToSeeAchieveUI(uiHandler);
                break;
            }
            case 20603: {//其它玩家成就
                // The comparison notice appears only on the first request for another player's
                // achievements, because the flag is cleared right after; event 20605 shows the
                // same notice every time.
                if (achieve.isOtherAchieveFirstRequest) {
                    UIHandler.alertMessage("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                    achieve.isOtherAchieveFirstRequest = false;
                }
                achieve.setCheckType((byte) 2);
                uiObject.doResetPageData();
                UIHandler.updatedataToSeeAchieveUI(uiHandler);
                break;
            }
            case 20605: {
                UIHandler.alertMessage("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                break;
            }
            case 20607: {//查看成就详细信息
            	 getSeeAchieveWindowFocusIndex(uiHandler);
                break;
            }
            default: {
                doMenuButton(uiHandler,eventType);
                break;
            }
        }
    }
    
    /**
	 * 天空竞技场事件处理
	 * @param uiHandler
	 */
public static void doSkyArenaEvent(UIHandler uiHandler,int event){
	if(uiHandler==null)return;
	UIObject uiObj=uiHandler.getUIObject();
	if(uiObj==null)return;
	// With no SkyArena model nothing happens; 11710 and 11711 request watch info in modes 2 and 1.
	SkyArena skyArena=uiObj.getSkyarena();
	if(skyArena==null)return;

	switch(event){
		case 11709:{
			SkyArena.doSkyArenaPK();
		}
		break;
		
		case 11710:{
			SkyArena.doSkyArenaWatchInfo((byte) 2);
		}
		break;
		case 11711:{
			SkyArena.doSkyArenaWatchInfo((byte) 1);
		}
		break;
		case 11713:{
			SkyArena.doSkyArenaExit();
		}
		break;
		default:{
			doMenuButton(uiHandler,event);
		}
	}
}

/**
	 * “团队BOSS”界面事件处理
	 * @param uiHandler
	 */
public static void doTeamBossEvent(UIHandler uiHandler,int event){
	if(uiHandler==null)return;
	UIObject uiObj=uiHandler.getUIObject();
	if(uiObj==null)return;
	// With no TeamBoss model nothing happens; 30201 and 30202 both start doFight_2 with the boss
	// taken from the window.
	TeamBoss teamBoss=uiObj.getTeamBoss();
	if(teamBoss==null)return;
	switch(event){
		
		
		case 20003:{
			TeamBoss.doTeamBossQuit();
		}
		break;
		
		case 20007:{
			TeamBoss.doFight_1(uiHandler, getBossByUIWindow(uiHandler));
		}
		break;
		
		case 30201:{
			TeamBoss.doFight_2(teamBoss, getBossByUIWindow(uiHandler));
		}
		break;
		
		case 30202:{
			TeamBoss.doFight_2(teamBoss, getBossByUIWindow(uiHandler));
		}
		break;
		
		case 30203:{
			TeamBoss.doQuitFight();
		}
		break;
		
		case 20002:{
			// Event 20002 shows the team boss integral text in an alert.
			UIHandler.alertMessage(teamBoss.getIntegralInfo());
		}
		break;
		
		default:{
			doMenuButton(uiHandler,event);
		}
	}
}

/**
     * 仓库查询物品
     *
     * @param uiHandler :仓库界面
     */
public static boolean doStorageRefresh(UIHandler uiHandler) {
if (uiHandler == null) {
return false;
}
Player player = GameWorld.myPlayer;
if ((player == null) || (player.bag == null)) {
	return false;
}
// The search type comes from the subtype: 4 gives 2, 6 gives 3, anything else gives 1; for
// example, subtype 4 sends byte 2 in message 12026.
int searchType = 1;
short subType= uiHandler.getSubType();
if(subType==4){
	searchType=2;
}
if(subType==6){
	searchType=3;
}
//通信
player.bag.clearStorageItem();
Message sendMsg = new Message(12026);
sendMsg.putByte((byte)searchType);
boolean confirm = MsgHandler.waitForRequest(sendMsg);
if (!confirm) {
	return false;
}
Message recMsg = MsgHandler.getReceiveMsg();
if (recMsg == null) {
	return false;
}
// The reply starts with an error byte: a nonzero byte is followed by a message string that is
// shown to the player, and the method returns false; a zero byte is followed by an item count byte
// and that many encoded items.
byte errorType = recMsg.getByte();
if (errorType != 0) {
	String warning = recMsg.getString();
	UIHandler.alertMessage(warning);

} else {
	// The VIP and high-VIP storages are cleared only for their own subtypes (4 and 6) before the
	// new items are loaded.
	if(subType==4){
		player.bag.clearVipStorageItem();
	}
	if(subType==6){
		player.bag.clearHightVipStorageItem();
	}
	
	byte num = recMsg.getByte();
	Vector itemList = new Vector();
	for (int i = 0; i < num; i++) {
		Item item = Item.fromBytes(recMsg);
		itemList.addElement(item);
	}
	// After the items are loaded, item suits are recomputed from all bag equipment and the storage
	// UI is redrawn; only this path returns true.
	player.bag.initBagItem(itemList);
	GameWorld.doGetItemSuit(player.getBagAllEquip());
	UIHandler.updateDataToStorageUI(uiHandler, false);
	return true;
}
return false;
}

/**
 * 仓库的刷新，分理类
 *
 * @param uIHandler
 */
public static void doStorageRefreshMenu(UIHandler uIHandler) {
if (uIHandler == null || GameWorld.myPlayer == null) {
	return;
}
Vector v = new Vector();
Vector refValue = new Vector();

Vector cmdVector = new Vector();

// Each label is paired with a code in refValue: text 4 with -1, bag sort with 38, storage sort
// with 11194; the choice returns with code 48 and is handled by doStorageRefreshMenuSelect.
Tool.addChoiceMenu(v, GameText.getText(4), refValue, -1);

Tool.addChoiceMenu(v, "S\u1eafp x\u1ebfp t\u00fai", refValue, 38);

Tool.addChoiceMenu(v, "S\u1eafp x\u1ebfp kho", refValue, 11194);


String[] sString = Tool.getStringArrayByVector(v);
UIHandler.createChoiceMenu(sString, refValue, 120, getUIActionInstance(), (short) 48, uIHandler);
}

/**
 * 仓库的刷新，处理选择后的动作
 *
 * @param uIHandler
 */
public static void doStorageRefreshMenuSelect(UIHandler uIHandler, int selectIndex) {
if (uIHandler == null) {
	return;
}
// selectIndex is the code stored in refValue, not the menu position, so -1 from the first entry
// falls to default and does nothing.
switch (selectIndex) {
	case 38://背包理类
	{
		// The bag sort runs the equipment text action for text 82.
		processEquipTextAction(uIHandler, GameText.getText(82));
	}
	break;
	case 11194:
	{
		// The storage sort runs a full server refresh, and its boolean result is ignored here.
		doStorageRefresh(uIHandler);//查询
	}
	break;
	
	default:
	break;
}
}
    /**
     * On a subtype 3 handler, or one with status flag 512, a failed safe-lock check replaces a
     * non-null message with a player-event reply of code 2 for pType. In every case the message is
     * queued, nextSyncTime is reset, the pending player event is removed, and the parent handler,
     * if any, receives layer action 50.
     */
    private void doTwiceSureSendMsg(Message sendMsg, UIHandler uiHandler, int pType) {
        if ((uiHandler != null) && ((uiHandler.getSubType() == 3) || (uiHandler.isStatusFlag(512)))) {
            if ((!SafeLock.doSafeLockVerify()) && (sendMsg != null)) {
                sendMsg = MsgHandler.createPlayerEvent(pType, (byte) 2);
            }
        }
        MsgHandler.addSyncMessage(sendMsg);
        MsgHandler.nextSyncTime = 0L;
        GameWorld.removePlayerEvent(pType);
        UIHandler uiHandler2 = (uiHandler == null) ? null : uiHandler.getParent();
        if (uiHandler2 != null) {
            uiHandler2.notifyLayerAction(50);
        }
    }

/*
 * Routes button and menu events from the war-army, war-ranking and union screens to Country,
 * ListPlayer and UIHandler actions, and finds the domain object behind the focused row of a given
 * window. Each event method first takes the Country from the handler's UIObject and does nothing
 * at all when the handler, the UIObject or the Country is missing. Most cases redraw the screen
 * through UIHandler before or after asking the UIObject or Country for fresh data. The lookup
 * methods all ask the handler for the window with a fixed event type and read the object stored on
 * its focused widget, so they return null whenever that window is not open or nothing in it has
 * focus.
 */
/**
 * Holds no per-instance state; the only field is the shared instance created by
 * getUIActionInstance.
 */
	
	
	/**
	 * Acts only for a handler of type 136 that has a UIObject with a Country; every other call
	 * returns without effect.
	 */
	public static void doWarArmyEvent(UIHandler uiHandler, int eventType){
		if(uiHandler != null && uiHandler.getType() == 136){
			UIObject uiObject = uiHandler.getUIObject();
			if(uiObject != null){
				Country country = uiObject.getCountry();		
				if(country != null){
					// Event types with no case of their own fall through to the default, which
					// hands them to doMenuButton together with the focused soldier model.
					switch(eventType){
					case 13623:{
						UIHandler.updateCountryArmyUI(uiHandler, country, true);
					}
					break;
					// Unlike 13623, this case also reloads the page data after the redraw.
					case 13624:{
						UIHandler.updateCountryArmyUI(uiHandler, country, true);
						uiObject.doLoadPageData();
					}
					break;
					case 13625:{
						// Fetches the build list before the redraw, so the redraw draws the new
						// list.
						Country.doGetBuildList(country);
						UIHandler.updateCountryArmyUI(uiHandler, country, true);
					}
					break;
					// Builds the union screen, then gives focus back to the window with event type
					// 13630 at its oldFocusIndex.
					case 13626:{
						UIHandler.createWarUnionUI();
						GWindow window = uiHandler.getGWindowByEventType(13630);
						if(window != null){
							window.setFocus(window.oldFocusIndex);
						}										
					}
					break;
					case 13628:{
						Country.doSoldierApply();
					}break;
					case 13629:{
						UIHandler.createCountryStatusUI(country, (byte)1);
					}
					break;
					case 13803:{
						UIHandler.createSoldierRankSelect(uiHandler);
					}
					break;
					
					// Without a soldier model this overload gets only the accept flag; 30035 and
					// 30036 pass the focused model as well.
					case 13805:{
						Country.doSoldierDealApply(country, true, uiHandler);
					}break;
					case 13806:{
						Country.doSoldierDealApply(country, false, uiHandler);
					}break;
					
					// Cases 13807 and 13808 open the same player menu for the focused soldier and
					// differ only in the menu kind passed, 10 or 11.
					case 13807:{
						ListPlayer.doShowPlayerMenu(uiHandler, getModelBySoldierWindow(uiHandler), 10);
					}
					break;
					case 13808:{
						ListPlayer.doShowPlayerMenu(uiHandler, getModelBySoldierWindow(uiHandler), 11);
					}
					break;
					
					// Cases 13810 to 13812 set soldierType to 1, 2 or 3 and then reset the page
					// data, so the list is rebuilt for the new type rather than refreshed in
					// place.
					case 13810:{
						country.soldierType = 1;
						uiObject.doResetPageData();
					}break;
					case 13811:{
						country.soldierType = 2;
						uiObject.doResetPageData();
					}break;
					case 13812:{
						country.soldierType = 3;
						uiObject.doResetPageData();
					}break;
					
					// Shows a message only when a build is focused. The call passes false to
					// getArmyBuildInfo, and the title comes from game text 15.
					case 13904:{
						WarBuild warBuild = getWarBuildByListWindow(uiHandler);
						if(warBuild != null){
							UIHandler.alertMessage(GameText.getText(15), warBuild.getArmyBuildInfo(false), 6, true);
						}
					}break;
					case 13905:{
						UIHandler.createArmyBuildUpdateUI(uiHandler, getWarBuildByListWindow(uiHandler));
					}break;
					
					// The model may be null when nothing is focused in window 13801; it is passed
					// on unchecked.
					case 30035:{
						Country.doSoldierDealApply(country, getModelBySoldierWindow(uiHandler), true, uiHandler);
					}break;
					case 30036:{
						Country.doSoldierDealApply(country, getModelBySoldierWindow(uiHandler), false, uiHandler);
					}break;
					// The build is looked up and passed on even when it is null;
					// doBuildUpdateLevel receives it as found.
					case 30103:{
						WarBuild warBuild = getWarBuildByListWindow(uiHandler);
						Country.doBuildUpdateLevel(country, warBuild, uiHandler);
					}break;
					case 30104:{
						Country.doSoldierDelete(getModelBySoldierWindow(uiHandler), uiHandler);
					}break;
					// Calls the three-argument doMenuButton with the model from window 13801,
					// which may be null.
					default:{
						doMenuButton(uiHandler, eventType, getModelBySoldierWindow(uiHandler));
					}
					}
				}
			}
		}
	}
	
	
	/**
	 * Unlike doWarArmyEvent, this method does not check the handler type. It still needs a
	 * UIObject with a Country.
	 */
	public static void doWarTopEvent(UIHandler uiHandler, int eventType){
		if(uiHandler != null){
			UIObject uiObject = uiHandler.getUIObject();
			if(uiObject != null){
				Country country = uiObject.getCountry();		
				if(country != null){
					switch(eventType){
					// Both 902 and 903 go to the two-argument doMenuButton, with no object
					// attached.
					case 902:
					case 903:{
						doMenuButton(uiHandler, eventType);
					}break;
					// The redraw runs first, then the UIObject is asked for the data of the chosen
					// tab, using the event type as the key.
					case 14002:
					case 14003:
					case 14004:{
						UIHandler.updateWarTopUI(uiHandler, country, true);
						uiObject.getMultipleData(eventType);
					}break;
					// Reads which tab holds focus in window 14001 to choose how to cast the
					// focused object. Tabs 14002 and 14003 hold ListPlayer rows and tab 14004
					// holds Country rows, so a mismatch would throw ClassCastException.
					case 14008:{
						GWindow window = uiHandler.getGWindowByEventType(14001);
						if(window != null && window.focusWidget != null){
							// Any other focused tab type leaves the event with no effect.
							int type = window.focusWidget.getEventType();
							if(type == 14002 || type == 14003){
								ListPlayer listPlayer = (ListPlayer)getWarTopObjectByWindow(uiHandler);
								ListPlayer.doShowPlayerMenu(uiHandler, listPlayer, 12);
							}else if(type == 14004){
								Country selectCountry = (Country)getWarTopObjectByWindow(uiHandler);
								UIHandler.createWarTopCountryMenu(uiHandler, selectCountry);
							}
						}
					}break;
					// Opens country info only when a country is focused; the null check skips the
					// call otherwise.
					case 14090:{
						Country selectCountry = (Country)getWarTopObjectByWindow(uiHandler);
						if(selectCountry != null){
							Country.doViewCountryInfo(selectCountry.id);
						}
					}break;
					// All other event types are ignored here.
					default:{
						
					}
					}
				}
			}
		}		
	}
	
	/**
	 * Needs the same non-null handler, UIObject and Country as doWarTopEvent; the handler type is
	 * not checked.
	 */
	public static void doWarUnionEvent(UIHandler uiHandler, int eventType){
		if(uiHandler != null){
			UIObject uiObject = uiHandler.getUIObject();
			if(uiObject != null){
				Country country = uiObject.getCountry();		
				if(country != null){
					switch(eventType){
					case 902:
					case 903:{
						doMenuButton(uiHandler, eventType);
					}break;
					// Loads this country's own union first, then redraws with it.
					case 14102:{
						Country.doGetMyUnion(country);
						UIHandler.updateWarUnionUI(uiHandler, country, true);
					}break;
					// Same order as the war-ranking tabs, but getMultipleData is called with the
					// extra true flag.
					case 14103:
					case 14104:
					case 14105:{
						UIHandler.updateWarUnionUI(uiHandler, country, true);
						uiObject.getMultipleData(eventType, true);
					}break;
					case 14204:{
						Country.doQuitUnion(country, uiHandler);
					}break;
					case 14209:{
						Country.doCreateUnion(country, uiHandler);
					}break;
					case 14210:{
						UIHandler.createUnionWarListMenu(getUnionWarListByUI(uiHandler), uiHandler);
					}break;
					case 14215:{
						UIHandler.createUnionMyUnionMenu(getMyUnionCountryByUI(uiHandler), uiHandler, country);
					}break;
					// Cases 14218 and 14219 pass the focused union member to doDealApplyUnion with
					// true or false; the member may be null.
					case 14218:{
						Country.doDealApplyUnion(country, getMyUnionCountryByUI(uiHandler), true, uiHandler);
					}break;
					case 14219:{
						Country.doDealApplyUnion(country, getMyUnionCountryByUI(uiHandler), false, uiHandler);
					}break;
					// Views the focused member by its id, while case 14290 views the country
					// stored in its fightID.
					case 14220:{
						Country viewCountry = getMyUnionCountryByUI(uiHandler);
						if(viewCountry != null){
							Country.doViewCountryInfo(viewCountry.id);
						}
					}break;
					case 14223:{
						UIHandler.createUnionListCountry(getUnionListByUI(uiHandler));
					}break;
					case 14224:{
						// Adds to the union only when a row in window 14206 is focused; otherwise
						// the case does nothing.
						Country addCountry = getUnionListByUI(uiHandler);
						if(addCountry != null){
							Country.doAddUnion(addCountry, country);
						}						
					}break;
					case 14290:{
						Country fightCountry = getMyUnionCountryByUI(uiHandler);
						if(fightCountry != null){
							Country.doViewCountryInfo(fightCountry.fightID);
						}
					}break;
					// Cases 30107, 30108 and 30110 pass the focused member from window 14202
					// without a null check.
					case 30107:{
						Country.doUnionDelMember(country, getMyUnionCountryByUI(uiHandler), uiHandler);
					}break;
					case 30108:{
						Country.doUnionChange(country, getMyUnionCountryByUI(uiHandler), uiHandler);
					}break;
					case 30110:{
						Country.doUnionApplyHelp(getMyUnionCountryByUI(uiHandler));
					}break;
					default:{
						
					}
					}
				}
			}
		}		
	}
	
	/**
	 * Reads the focused object in window 8102. Like most lookups here, it casts without checking
	 * the type, so a widget holding some other object would throw ClassCastException.
	 */
	public static ActivityData getActivityByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(8102);
		if(window != null && window.focusWidget != null){
			return (ActivityData)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	public static ActorLoginReward getActorLoginRewarByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(11303);
		if(window != null && window.focusWidget != null){
			return (ActorLoginReward)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	/**
	 * Returns 0 both when window 20408 is closed and when its first row is focused, so callers
	 * cannot tell the two apart. The other focus-index getters work the same way.
	 */
	public static int getActorSellBuyWindowFocusIndex(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20408);
		if(window == null){
			return 0;
		}else{
			return window.focusIndex;
		}
	}
	
	/**
	 * Also copes with a null handler; the lookups without this check would throw
	 * NullPointerException on one.
	 */
	public static Player getArenaBossByWindow(UIHandler uiHandler){
		if(uiHandler != null){
			GWindow window = uiHandler.getGWindowByEventType(20501);
			if(window != null && window.focusWidget != null){
				return (Player)window.focusWidget.getObj();
			}
		}
		
		return null;
	}
	
	public static Boss getBossByUIWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20001);
		if(window != null && window.focusWidget != null){
			return (Boss)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	/**
	 * Checks the type with instanceof, so a focused object that is not a CostReward gives null
	 * instead of an exception.
	 */
	public static CostReward getCostRewardByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(18404);
		if(window != null && window.focusWidget != null){
			Object object = window.focusWidget.getObj();
			if(object instanceof CostReward){
				return (CostReward)object;
			}
		}
		
		return null;
	}
	
	public static Boss getCountryBossByUIWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(12001);
		if(window != null && window.focusWidget != null){
			return (Boss)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	public static Craftsman getCraftsmanByWindow(UIHandler uiHandler){
		if(uiHandler != null){
			GWindow window = uiHandler.getGWindowByEventType(12812);
			if(window != null && window.focusWidget != null){
				return (Craftsman)window.focusWidget.getObj();
			}
		}
		
		return null;
	}
	
	public static GameUpGrade getGameUpGradeByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(11901);
		if(window != null && window.focusWidget != null){
			return (GameUpGrade)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	/**
	 * Maps type to the window it reads: 2 gives 18303, 3 gives 18304, and any other value, such as
	 * 1 or 0, gives 18302.
	 */
	public static GuessGame getGuessGameByWindow(UIHandler uiHandler, int type){
		int eventType = 18302;
		if(2 == type){
			eventType = 18303;
		}else if(3 == type){
			eventType = 18304;
		}
		
		GWindow window = uiHandler.getGWindowByEventType(eventType);
		if(window != null && window.focusWidget != null){
			Object object = window.focusWidget.getObj();
			if(object instanceof GuessGame){
				return (GuessGame)object;
			}
		}
		
		return null;
	}
	
	public static int getLotteryDrawHistoryWindowFocusIndex(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(21005);
		if(window == null){
			return 0;
		}else{
			return window.focusIndex;
		}
	}
	
	public static int getLotteryDrawWindowFocusIndex(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20911);
		if(window == null){
			return 0;
		}else{
			return window.focusIndex;
		}
	}
	
	public static int getMasterWindowFocusIndex(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20809);
		if(window == null){
			return 0;
		}else{
			return window.focusIndex;
		}
	}
	
	public static Mission getMissionByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(1);
		if(window != null && window.focusWidget != null){
			return (Mission)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	/**
	 * Private, and shared by every soldier case in doWarArmyEvent; reads window 13801.
	 */
	private static Model getModelBySoldierWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(13801);
		if(window != null && window.focusWidget != null){
			return (Model)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	public static MountRaiders getMountRaidersByWindow(UIHandler uiHandler){
		if(uiHandler != null){
			GWindow window = uiHandler.getGWindowByEventType(12401);
			if(window != null && window.focusWidget != null){
				return (MountRaiders)window.focusWidget.getObj();
			}
		}
		
		return null;
	}
	
	public static Country getMyUnionCountryByUI(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(14202);
		if(window != null && window.focusWidget != null){
			return (Country)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	public static NewArena getNewArenaByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(17307);
		if(window != null && window.focusWidget != null){
			Object object = window.focusWidget.getObj();
			if(object instanceof NewArena){
				return (NewArena)object;
			}
		}
		
		return null;
	}
	
	public static NewArenaReward getNewArenaRewardByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(17602);
		if(window != null && window.focusWidget != null){
			Object object = window.focusWidget.getObj();
			if(object instanceof NewArenaReward){
				return (NewArenaReward)object;
			}
		}
		
		return null;
	}
	
	public static Achieve getPayAchieveUIWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(11501);
		if(window != null && window.focusWidget != null){
			return (Achieve)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	public static PayDescribe getPayDescribeUIWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(11616);
		if(window != null && window.focusWidget != null){
			return (PayDescribe)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	/**
	 * Window 20102 is also read by getShopItemByWindow. The instanceof check lets each method
	 * return null when the focused object is the other kind.
	 */
	public static PetComposite getPetCompositeByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20102);
		if(window != null && window.focusWidget != null){
			Object object = window.focusWidget.getObj();
			if(object instanceof PetComposite){
				return (PetComposite)object;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads window 12101 rather than 20102 and casts without a type check.
	 */
	public static PetComposite getPetCompositeDataUIWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(12101);
		if(window != null && window.focusWidget != null){
			return (PetComposite)window.focusWidget.getObj();
		}else{
			return null;
		}
	}
	
	public static PlayerRaiders getPlayerRaidersByWindow(UIHandler uiHandler){
		if(uiHandler != null){
			GWindow window = uiHandler.getGWindowByEventType(12501);
			if(window != null && window.focusWidget != null){
				return (PlayerRaiders)window.focusWidget.getObj();
			}
		}
		
		return null;
	}
	
	public static PlayerRaidersComment getPlayerRaidersCommentByWindow(UIHandler uiHandler){
		if(uiHandler != null){
			GWindow window = uiHandler.getGWindowByEventType(12601);
			if(window != null && window.focusWidget != null){
				return (PlayerRaidersComment)window.focusWidget.getObj();
			}
		}
		
		return null;
	}
	
	public static Raiders getRaidersByWindow(UIHandler uiHandler){
		if(uiHandler != null){
			GWindow window = uiHandler.getGWindowByEventType(12301);
			if(window != null && window.focusWidget != null){
				return (Raiders)window.focusWidget.getObj();
			}
		}
		
		return null;
	}
	
	public static int getRankWindowFocusIndex(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20209);
		if(window == null){
			return 0;
		}else{
			return window.focusIndex;
		}
	}
	
	// Shows the name and description of the achievement selected in the window.
	public static void getSeeAchieveWindowFocusIndex(UIHandler uiHandler){
		// Nothing is shown when the window, its focused widget or the widget's object is missing.
		GWindow window = uiHandler.getGWindowByEventType(20606);
		if(window != null){
			GWidget focusWidget = window.focusWidget;
			if(focusWidget != null){
				Achieve achieve = (Achieve)focusWidget.getObj();
				if(achieve != null){
					UIHandler.alertMessage(achieve.getName(), achieve.getSimpleDesc(), 20, true);
				}
			}
		}
	}

	/**
	 * Shares window 20102 with getPetCompositeByWindow and returns an object only when the focused
	 * one is a ShopItem.
	 */
	public static ShopItem getShopItemByWindow(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(20102);
		if(window != null && window.focusWidget != null){
			Object object = window.focusWidget.getObj();
			if(object instanceof ShopItem){
				return (ShopItem)object;
			}
		}
		
		return null;
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UIAction getUIActionInstance(){
		if(instance == null){
			instance = new UIAction();
		}
		
		return instance;
	}
	
	/**
	 * Reads window 14206, the source of the targets for cases 14223 and 14224 in doWarUnionEvent.
	 */
	public static Country getUnionListByUI(UIHandler uiHandler){
		GWindow window = uiHandler.getGWindowByEventType(14206);
		if(window != null && window.focusWidget != null){
			return (Country)window.focusWidget.getObj();
		}else{
			return null;
		}
	}

/*
 * Routes input from several game UI layers (achievements, activity and help lists, login rewards,
 * advertisements) to game actions. Each handler reads the UIObject that its UIHandler holds, finds
 * a window by its event type id, and takes the object attached to that window's focused widget. It
 * then branches on the key, where 0 means the handler's action widget fired, and on that widget's
 * event type. The static getters follow the same lookup and return the focused widget's object, or
 * null when the window or its focus is missing.
 */
    /**
     * Returns the focused widget's object in window 14205, cast to Country. A focus object of
     * another type raises ClassCastException instead of returning null.
     */
    public static Country getUnionWarListByUI(UIHandler uiHandler) {
        GWindow win = uiHandler.getGWindowByEventType(14205);
        if (win != null && win.focusWidget != null) {
            return (Country) win.focusWidget.getObj();
        }
        return null;
    }

    /**
     * Same lookup as the Country getter, but on window 13901 and cast to WarBuild.
     */
    private static WarBuild getWarBuildByListWindow(UIHandler uiHandler) {
        GWindow win = uiHandler.getGWindowByEventType(13901);
        if (win != null && win.focusWidget != null) {
            Object temp = win.focusWidget.getObj();
            return (WarBuild) temp;
        }
        return null;
    }


    /**
     * Returns the focused object of window 14007 uncast, so the caller decides its type.
     */
    public static Object getWarTopObjectByWindow(UIHandler uiHandler) {
        GWindow win = uiHandler.getGWindowByEventType(14007);
        if (win != null && win.focusWidget != null) {
            return win.focusWidget.getObj();
        }
        return null;
    }

    /**
     * A layerType of 5 selects window 18502 and 7 selects 18503. Any other value leaves win null,
     * so the result is null.
     */
    public static WaterPipeGame getWaterPipeGameByWindow(UIHandler uiHandler, int layerType) {
        GWindow win = null;
        if (layerType == 5) {
            win = uiHandler.getGWindowByEventType(18502);
        } else if (layerType == 7) {
            win = uiHandler.getGWindowByEventType(18503);
        }
        if (win != null && win.focusWidget != null) {
            Object temp = win.focusWidget.getObj();
            // The instanceof check makes a focus object of another type yield null rather than an
            // exception.
            if (temp instanceof WaterPipeGame) {
                return (WaterPipeGame) temp;
            }
        }
        return null;
    }

    /**
     * Key 1 closes the layer and key 0 handles the action widget. No other key does anything after
     * the null checks.
     */
    private void processAchieveListLayer(UIHandler uiHandler, int key) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObj = (UIObject) uiHandler.getObj();
        if (uiObj == null) {
            return;
        }
        Achieve achieve = uiObj.getAchieve();
        if (achieve == null) {
            return;
        }
        GWindow win = uiHandler.getGWindowByEventType(9201);
        if (win == null) {
            return;
        }
        // Read before the key branch so the default event case can act on the achievement
        // currently focused in window 9201.
        Achieve nowFocusAchieve = (Achieve) win.focusWidget.getObj();
        if (key == 1) {
            // When intValue2 is 1, the manage message is sent and the parent manage UI is
            // refreshed before this layer closes, so the parent shows the new data.
            if (uiObj.intValue2 == 1) {
                Achieve.doAchieveManageMsg(achieve);
                UIHandler.updateDataToAchieveManageUI(uiHandler.getParent());
            }
            uiHandler.close();
        } else if (key == 0) {
            GWidget widget = uiHandler.getActionGWidget();
            if (widget == null) {
                return;
            }
            int eventType = widget.getEventType();
            //翻页事件
            if (uiObj.doUpAndDownPageEvent(eventType)) {
                return;
            }
            switch (eventType) {
                // These three event types only rebuild the list UI, with null data and the flag
                // true.
                case 9207:
                case 9208:
                case 9209:
                    UIHandler.updateDataToAchieveListUI(uiHandler, null, true);
                    return;
                default:
                    Achieve.doEventAchieveList(eventType, nowFocusAchieve, uiHandler);
            }
        }
    }

    private void processAchieveManageLayer(UIHandler uiHandler, int key) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObj = (UIObject) uiHandler.getObj();
        if (uiObj == null) {
            return;
        }
        Achieve achieve = uiObj.getAchieve();
        if (achieve == null) {
            return;
        }
        GWindow win = uiHandler.getGWindowByEventType(9103);
        if (win == null) {
            return;
        }
        // Key 114 copies the player's current title into the achievement and redraws the manage
        // UI.
        if (key == 114) {
            achieve.setNowTitle(GameWorld.myPlayer.getTitle());
            UIHandler.updateDataToAchieveManageUI(uiHandler);
            return;
        }
        // Starting at -1 means any key other than 0 and 114 reaches the default case and does
        // nothing.
        int eventType = -1;
        if (key == 0) {
            GWidget button = uiHandler.getActionGWidget();
            if (button == null) {
                return;
            }
            eventType = button.getEventType();
        }
        switch (eventType) {
            case 9101:
            case 9102:
                achieve.doAchieveChangeTitle(uiHandler);
                break;
            case 9107:
                // The focused widget carries an Integer category. It is stored before the list UI
                // is built, so the list opens on that category.
                achieve.setBigType((Integer) win.focusWidget.getObj());
                UIHandler.createAchieveListUI(achieve, uiHandler);
                break;
            default:
                break;
        }
    }

    private void processActivityListLayer(UIHandler uiHandler, int key) {
        UIObject uiObj = (UIObject) uiHandler.getObj();
        if (uiObj == null) {
            return;
        }
        // Subtype 0 opens an activity's detail message and subtype 1 browses the game help.
        short subType = uiHandler.getSubType();
        GWindow win = null;
        GWidget focus = null;
        Object tempObj = null;
        win = uiHandler.getGWindowByEventType(8102);
        if (win == null) {
            return;
        }
        focus = win.focusWidget;
        if (focus == null) {
            return;
        }
        tempObj = focus.getObj();
        if (tempObj == null) {
            return;
        }

        if (key == 0) {
            if (subType == 0) {
                ActivityData ac = (ActivityData) tempObj;
                Vector buttonVector = new Vector();
                // Text 146 is added as a first button only when the activity has a map, so the
                // window has one or two buttons. Text 4 is always the last.
                if (ac.isHasMap() == true) {
                    buttonVector.addElement(GameText.getText(146));
                }
                buttonVector.addElement(GameText.getText(4));
                // This UIAction is passed in as the listener for the message window, which is
                // tagged with type 7.
                UIHandler.createAreaMessageWin(ac.detailInfo, Tool.getStringArrayByVector(buttonVector), tempObj, this, (byte) 7, uiHandler);
            } else if (subType == 1) {

                Object[] objs = null;
                if (tempObj instanceof Integer) {
                    int type = ((Integer) tempObj).intValue();
                    if (type == -1) {
                        uiHandler.close();
                    }
                    // An Integer focus object is a help category id, and the browse call returns
                    // the list data for it.
                    objs = InfoData.doBrowseGameHelpList(type);
                } else if (tempObj instanceof InfoData) {
                    InfoData helpInfoData = (InfoData) tempObj;
                    objs = helpInfoData.doViewGameHelp();
                    if (objs == null) {
                        return;
                    }
                }
                // The result array holds the Vector of entries at index 0, an Integer stored into
                // intValue1 at index 1, and an object kept on the UIObject at index 2.
                Vector vec = (Vector) objs[0];
                uiObj.intValue1 = ((Integer) objs[1]).intValue();
                uiObj.object = objs[2];
                UIHandler.updateDataToActivityListUI(uiHandler, vec);
            }
        }
        return;

    }

    /**
     * Only key 0 is handled. The action widget's event type is forwarded to
     * doActorLoginRewardListEvent.
     */
    private void processActorLoginRewardListLayer(UIHandler uiHandler, int key) {
        if (uiHandler == null) {
            return;
        }
        if (key == 0) {
            GWidget widget = uiHandler.getActionGWidget();
            if (widget == null) {
                return;
            }
            int eventType = widget.getEventType();
            doActorLoginRewardListEvent(uiHandler, eventType);
        }
    }

    /**
     * For key 0, passes the action widget's event type, not the raw key, to
     * processAdvertisementLayer.
     */
    public static void processAdvertisement(UIHandler uiHandler, int key) {
        if (uiHandler != null && key == 0) {
            GWidget widget = uiHandler.getActionGWidget();
            if (widget == null) {
                return;
            }
            int eventType = widget.getEventType();
            processAdvertisementLayer(uiHandler, eventType);
        }
    }

    /**
     * Here key is a widget event type. For example, 12206 logs in with mode 0, 5 logs in with mode
     * 2, and any unlisted type falls through to doMenuButton.
     */
    public static void processAdvertisementLayer(UIHandler uiHandler, int key) {
        if (uiHandler != null) {
            switch (key) {
                case 5:
                    GameWorld.doLoginServer((byte) 2);
                    break;
                case 998:
                    GameWorld.doQuitGame();
                    break;
                case 12203:
                    // open the current advertisement's link
                    if (GameCanvas.advertisement != null && GameCanvas.advertisement.adcurrentad != null) {
                        Tool.platformRequest(GameCanvas.advertisement.adcurrentad.adUrl);
                    }
                    break;
                case 12206:
                    GameWorld.doLoginServer((byte) 0);
                    break;
                case 12207:
                    GameWorld.changeStage(5);
                    break;
                default:
                    doMenuButton(key);
                    break;
            }
        }
    }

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
/**
 * Receives UI events as a `UIListener`; the handler below serves the pop-up list layers opened by
 * other screens.
 */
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
/**
 * Static handlers are called directly with a UIHandler, while the chat message, chat channel and
 * country member handlers are instance methods; no fields are kept, so all state lives in the
 * handlers, windows and GameWorld.
 */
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

/*
 * Handles UI actions for many game layers: country screens, character creation, enchanting,
 * equipment, escort, furnace and goods pages. Each process method takes a UIHandler and an action
 * code, checks the handler, its UIObject and a window found by event type, then reads the
 * activated widget's event type. It then calls a domain helper (Country, CreatPlayer, Enchant,
 * Escort, Furnace, ShopItem, GameWorld) or doMenuButton. Action 0 usually means a widget was
 * activated, and action 1 usually closes the layer. Shared state is GameWorld.myPlayer and the
 * UIObject fields intValue1, intValue2, object and its paging settings.
 */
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

/*
 * Routes input events for several screens: goods trading, the guess game, identity verification,
 * the login lottery draw, login and mail. Each entry point checks the handler and its UIObject.
 * For action 0 it reads the widget that fired through getActionGWidget and switches on that
 * widget's event type. The chosen branch calls a core action, redraws the screen through a
 * UIHandler.updateDataTo* method, or falls back to doMenuButton. Menu and tab choices are read
 * from the label focused in a window found by event type. State shared across screens lives in
 * static fields such as GameWorld.shopList, GameCanvas.guessGame, LoginLotteryDraw.index and
 * GameWorld.isSave.
 */
  /**
   * Action 113 only requests a page update. Every other action needs a focused label in window
   * 240, and that label's text selects the tab. Action 0 dispatches on the widget that fired, 19
   * goes to the shop item layer, 17 goes to the equip layer and 16 runs a name search. Any other
   * action does nothing.
   */
  private void processGoodsLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      // Read once and used only to allow paging on the tab whose label equals GameText 62.
      final boolean isGoodsBuy = ui.isStatusFlag(1024);
      final UIObject uio = (UIObject) ui.getObj();
      if (uio != null) {
        if (action == 113) {
          uio.doRequestPageUpdate();
        } else {
          final GWindow win = ui.getGWindowByEventType(240);
          if (win != null) {
            final GWidget wg = win.focusWidget;
            if (wg != null) {
              // The cast assumes window 240's focused widget is a GLabel; any other widget type
              // throws ClassCastException.
              final String name = ((GLabel) wg).getText();
              if (name != null) {
                if (action == 0) {
                  final GWidget sub = ui.getActionGWidget();
                  if (sub != null) {
                    // Cases ending in return finish here. 902 and 903 end in break, as do event
                    // types not listed, so they go on to the parent-window and panel checks below.
                    switch (sub.getEventType()) {
                      case 902:
                      case 903:
                        // For example, with flag 1024 set and the focused tab reading GameText 62,
                        // event 902 pages the list. Without the flag nothing pages, but the checks
                        // below still run.
                        if (isGoodsBuy && name.equals(GameText.getText(62))) {
                          uio.doUpAndDownPageEvent(sub.getEventType());
                        }
                        break;
                      case 20707:
                      case 20708:
                      case 4222:
                        this.processShopItemLayer(ui, action);
                        return;
                      case 6803:
                        UIAction.processGoodsInitPage(ui, name);
                        return;
                      case 6802:
                      case 20706:
                        KeyUIAction.gotoGoodSelectName(ui);
                        return;
                      case 6805:
                        KeyUIAction.gotoGoodNewSelectGrade(ui, sub);
                        return;
                      case 6807:
                        KeyUIAction.gotoGoodNewSelectLevel(ui, sub);
                        return;
                      case 15005:
                        KeyUIAction.gotoGoodNewSelectType(ui, sub);
                        return;
                    }
                    // The parent window's event type picks the next step when the widget is not
                    // one of the types handled above.
                    final GWindow win_sub = sub.getParentWindow();
                    if (win_sub != null) {
                      final int eventType = win_sub.getEventType();
                      if (eventType == 240) {
                        // The list starts as an empty Vector. A tab other than texts 113 and 115,
                        // text 62 included, therefore sets shopList to an empty list and redraws.
                        // A null result from a list call leaves shopList unchanged and skips the
                        // redraw.
                        Vector list = new Vector();
                        // The focused label in the tab window must have non-null text, or equals
                        // throws.
                        final String name_sub = ((GLabel) win_sub.focusWidget).getText();
                        if (name_sub.equals(GameText.getText(113))) {
                          list = ShopItem.doGoodsSellListMsg();
                        } else if (name_sub.equals(GameText.getText(115))) {
                          list = ShopItem.doGoodsPurchaseMyListMsg();
                        } else if (name_sub.equals(GameText.getText(62))) {
                          // Records which tab was chosen in intValue2.
                          uio.intValue2 = 62;
                        }
                        if (list != null) {
                          GameWorld.shopList = list;
                          UIHandler.updateDataToGoodsUI(ui, true);
                        }
                        return;
                      } else if (eventType == 6801) {
                        UIAction.processGoodsInitPage(ui, name);
                        return;
                      } else if (eventType == 6818) {
                        // Clears the current item before the page is rebuilt for window 6818.
                        uio.setItem(null);
                        UIAction.processGoodsInitPage(ui, name);
                        return;
                      } else if (eventType == 6825) {
                        UIHandler.updateDataToGoodsPurchase(ui, false);
                        return;
                      } else if (eventType == 6826) {
                        UIAction.processGoodsPurchaseMenu(ui);
                        return;
                      }
                    }
                    // No parent window matched, so the panels in the frame container decide. If
                    // panel 6812 or 6827 is present, the shop item layer runs. Otherwise panel 44
                    // sends the event to the equip layer. With none of them present, nothing
                    // happens.
                    final GLinePanel panel = (GLinePanel) ui.getGWidgetByEventType(6812);
                    final GLinePanel panel1 = (GLinePanel) ui.getGWidgetByEventType(6827);
                    if (!ui.getFrameContainer().children.contains(panel)
                        && !ui.getFrameContainer().children.contains(panel1)) {
                      final GLinePanel panel2 = (GLinePanel) ui.getGWidgetByEventType(44);
                      if (ui.getFrameContainer().children.contains(panel2)) {
                        this.processPlayerEquipLayer(ui, action);
                      }
                    } else {
                      this.processShopItemLayer(ui, action);
                    }
                  }
                } else if (action == 19) {
                  this.processShopItemLayer(ui, action);
                } else if (action == 17) {
                  this.processPlayerEquipLayer(ui, action);
                } else if (action == 16) {
                  UIAction.processGoodsSearchName(ui);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * The label focused in menu window 6826 names the command, and the ShopItem comes from the entry
   * focused in list window 6825. The goods UI is redrawn only when the get or cancel call returns
   * true.
   */
  public static void processGoodsPurchaseMenu(final UIHandler ui) {
    final GWindow win = ui.getGWindowByEventType(6826);
    if (win != null) {
      final GLabel text = (GLabel) win.focusWidget;
      if (text != null) {
        final String name = text.getText();
        if (name != null) {
          final GWindow win_item = ui.getGWindowByEventType(6825);
          if (win_item != null) {
            // Assumes window 6825 has a focused widget; if it has none, this line throws.
            final ShopItem shopItem = (ShopItem) win_item.focusWidget.getObj();
            if (shopItem == null) {
              // Shows an alert when the focused entry carries no ShopItem, and sends nothing.
              UIHandler.alertMessage("Không có vật phẩm lựa chọn");
            } else if (name.equals(GameText.getText(123))) {
              if (ShopItem.doGoodsPurchaseGetMsg(shopItem)) {
                UIHandler.updateDataToGoodsUI(ui, false);
              }
            } else if (name.equals(GameText.getText(124))) {
              if (ShopItem.doGoodsPurchaseCancelMsg(shopItem)) {
                UIHandler.updateDataToGoodsUI(ui, false);
              }
            }
          }
        }
      }
    }
  }

  /**
   * A null input message leaves the screen unchanged. Otherwise the text is stored on whichever of
   * search widgets 6802 and 20706 exists, and the screen is refreshed by UI type: 68 and 207
   * rebuild the buy list with flag 1024, 150 and 151 run their search updates. Other types keep
   * the text but are not redrawn.
   */
  public static void processGoodsSearchName(final UIHandler ui) {
    final Message inputMsg = GameForm.getInputMsg(17);
    if (inputMsg != null) {
      final String text = inputMsg.getString();
      final GWidget widget = ui.getGWidgetByEventType(6802);
      if (widget != null) {
        widget.setObj(text);
      }
      final GWidget widget_search = ui.getGWidgetByEventType(20706);
      if (widget_search != null) {
        widget_search.setObj(text);
      }
      if ((ui.getType() == 68) || (ui.getType() == 207)) {
        UIHandler.updateDataToGoodsBuy(ui, false, ui.isStatusFlag(1024));
      } else if (ui.getType() == 150) {
        UIHandler.updateDataToKeyGoodSearchUI(ui);
      } else if (ui.getType() == 151) {
        UIHandler.updateDataToKeyGoodNewSearchUI(ui);
      }
    }
  }

  /**
   * Only action 0 is handled; the firing widget's event type becomes the action for the layer
   * method.
   */
  public static void processGuessGame(final UIHandler ui, final int action) {
    if ((ui != null) && (ui.getUIObject() != null)) {
      if (action == 0) {
        final GWidget wg = ui.getActionGWidget();
        if (wg != null) {
          UIAction.processGuessGameLayer(ui, wg.getEventType());
        }
      }
    }
  }

  /**
   * Does nothing unless window 18302 is open and a player exists. The game edited is the
   * UIObject's copy, and it is also written back to GameCanvas.guessGame.
   */
  public static void processGuessGameLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if ((uio != null) && (GameWorld.myPlayer != null)) {
        final GuessGame guessGame = uio.getGuessGame();
        if (ui.getGWindowByEventType(18302) != null) {
          switch (action) {
            case 18305:
              // Event 18305 is deliberately ignored.
              break;
            case 18310:
              guessGame.doGuessGameFinish(false, true);
              break;
            case 18306:
            case 18307:
              // Slot edits are allowed only while the shared game exists, is not over and is not
              // showing its own window.
              if ((GameCanvas.guessGame != null)
                  && !GameCanvas.guessGame.isGameOver
                  && !GameCanvas.guessGame.isshowwindow) {
                if (action == 18306) {
                  final GWindow win = ui.getGWindowByEventType(18303);
                  if (win != null) {
                    // The current level is the view at nowindex, and the slot is the level's child
                    // at the index focused in window 18303. Setting both indices to -1 puts the
                    // slot back in the empty state that the 18308 check looks for.
                    final GuessGame game_level = guessGame.getGuessFromViewByIndex(
                        guessGame.nowindex);
                    if (game_level != null) {
                      final GuessGame game_window = game_level.getGuessFromVByIndex(
                          win.focusIndex);
                      if (game_window != null) {
                        game_window.iconindexsel = -1;
                        game_window.iconcolorindexsel = -1;
                        // Both the global and the UIObject are pointed at the same game before the
                        // redraw, so drawing and later events see the same selection.
                        GameCanvas.guessGame = guessGame;
                        uio.setGuessGame(guessGame);
                        UIHandler.updateDatatoGuessGame(ui, false);
                      }
                    }
                  }
                } else if (action == 18307) {
                  if (ui.getGWindowByEventType(18304) != null) {
                    // The icon to place comes from getGuessGameByWindow with argument 3; if that
                    // returns null, nothing changes.
                    final GuessGame game_item = UIAction.getGuessGameByWindow(ui, 3);
                    if (game_item != null) {
                      final GuessGame game_level = guessGame.getGuessFromViewByIndex(
                          guessGame.nowindex);
                      if ((game_level != null) && (game_level.vGuessGame.size() > 0)) {
                        // fill the first empty slot with the chosen icon
                        for (int i = 0; i < game_level.vGuessGame.size(); i++) {
                          final GuessGame game_window = (GuessGame) game_level.vGuessGame.
                              elementAt(i);
                          // The break stops after the first empty slot, so each press fills one
                          // slot. If no slot is empty, nothing changes and the screen is not
                          // redrawn.
                          if ((game_window != null) && game_window.isSelectNull()) {
                            game_window.iconindexsel = game_item.iconindex;
                            game_window.iconcolorindexsel = game_item.iconcolorindex;
                            GameCanvas.guessGame = guessGame;
                            uio.setGuessGame(guessGame);
                            UIHandler.updateDatatoGuessGame(ui, false);
                            break;
                          }
                        }
                      }
                    }
                  }
                }
              }
              break;
            case 18308:
              // The flag stays true unless some slot, among as many as window 18303 has children,
              // still has an icon or color index of -1. For example, with four children and slot 2
              // at color -1, the flag becomes false and an alert is shown. With window 18303
              // absent, the result is shown at once.
              boolean flag = true;
              final GWindow win = ui.getGWindowByEventType(18303);
              if (win != null) {
                final GuessGame game_level = guessGame.getGuessFromViewByIndex(guessGame.nowindex);
                for (int j = 0; j < win.getChildNum(); j++) {
                  final GuessGame game_window = game_level.getGuessFromVByIndex(j);
                  if ((game_window != null)
                      && ((game_window.iconindexsel == -1) || (game_window.iconcolorindexsel == -1))) {
                    flag = false;
                    break;
                  }
                }
              }
              if (flag) {
                // The result is shown on the shared GameCanvas.guessGame, not on the local
                // reference.
                GameCanvas.guessGame.doShowResult(true);
              } else {
                UIHandler.alertMessage("Chưa chọn đủ icon!");
              }
              break;
            default:
              // Unlisted event types fall through to the general menu handler.
              UIAction.doMenuButton(ui, action);
              break;
          }
        }
      }
    }
  }

  /**
   * Action 36 redraws the identify screen; action 0 forwards the firing widget's event type to the
   * layer method.
   */
  public static void processIdentify(final UIHandler ui, final int action) {
    if (ui != null) {
      if (action == 36) {
        UIHandler.updateDataToIdentifyUI(ui);
      } else if ((ui.getUIObject() != null) && (action == 0)) {
        final GWidget wg = ui.getActionGWidget();
        if (wg != null) {
          UIAction.processIdentifyLayer(ui, wg.getEventType());
        }
      }
    }
  }

  public static void processIdentifyLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if (uio != null) {
        // uio.object must hold an Authentication or null; any other type throws
        // ClassCastException.
        final Authentication auth = (Authentication) uio.object;
        switch (action) {
          case 17403:
          case 17404:
            if (auth != null) {
              // The form's reply is read as card number, then card date, in that order. A null
              // reply leaves both fields and the screen unchanged.
              final Message msg = GameForm.waitForGameForm(GameForm.createIdentifyForm(auth));
              if (msg != null) {
                auth.cardNum = msg.getString();
                auth.cardDate = msg.getString();
                UIHandler.updateDataToIdentifyUI(ui);
              }
            }
            break;
          case 3304:
            Photo.enterCamera((byte) 1);
            break;
          case 17407:
            KeyUIAction.gotoIdentifySelectType(ui, ui.getGWidgetByEventType(17407));
            break;
          default:
            // The identify screen calls the three-argument doMenuButton with null handler and null
            // third argument.
            UIAction.doMenuButton(null, action, null);
            break;
        }
      }
    }
  }

  private void processKeyShopLayer(final UIHandler ui, final int action) {
  }

  private final void processKeyTwiceSureLayer(final UIHandler ui, final int action) {
  }

  /**
   * Events are forwarded only while window 16001 is open and only for action 0.
   */
  public static void processLoginLotteryDraw(final UIHandler ui, final int action) {
    if ((ui != null) && (ui.getUIObject() != null)) {
      if (ui.getGWindowByEventType(16001) != null) {
        if (action == 0) {
          final GWidget wg = ui.getActionGWidget();
          if (wg != null) {
            UIAction.processLoginLotteryDrawLayer(ui, wg.getEventType());
          }
        }
      }
    }
  }

  /**
   * Requires the UIObject to hold a lottery draw and window 16001 to be open.
   */
  public static void processLoginLotteryDrawLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if ((uio != null) && (uio.getLoginLotterDraw() != null)) {
        final GWindow win = ui.getGWindowByEventType(16001);
        if (win != null) {
          switch (action) {
            // Clears the shared lottery draw before switching to stage 20.
            case 998:
              GameCanvas.loginLotteryDraw = null;
              GameWorld.changeStage(20);
              break;
            case 11345:
              LoginLotteryDraw.doPlay((byte) 0);
              break;
            case 16002:
            case 16003:
            case 16004:
            case 16005:
            case 16006:
            case 16007:
            case 16008:
            case 16009:
            case 16010:
            case 16011:
            case 16012:
            case 16013:
            case 16014:
            case 16015:
            case 16016:
            // Sixteen icon slots share this branch. The icon found is the widget whose event type
            // equals the action, and its object decides the alert. An item prize shows the colored
            // item name, a newline and the item description; any other prize shows desc2.
            case 16017: {
              final GIcon icon = (GIcon) ui.getGWidgetByEventType(action);
              if (icon != null) {
                final Object obj = icon.getObj();
                if ((obj != null) && (obj instanceof LoginLotteryDraw)) {
                  final LoginLotteryDraw draw = (LoginLotteryDraw) icon.getObj();
                  if (draw.isItem) {
                    // If isItem is set but item is null, the alert is shown with an empty string.
                    String desc = "";
                    if (draw.item != null) {
                      desc = PowerString.makeColorString(
                          draw.item.name,
                          Define.getGradeColor(draw.item.grade)) + "\n" + draw.item.getDesc(null);
                    }
                    UIHandler.alertMessage(desc);
                  } else {
                    UIHandler.alertMessage(draw.desc2);
                  }
                }
              }
              // The focused slot index is saved in the static LoginLotteryDraw.index, even when no
              // icon matched the event.
              if (win.focusWidget != null) {
                LoginLotteryDraw.index = win.focusIndex;
              }
              break;
            }
            default:
              UIAction.doMenuButton(ui, action);
              break;
          }
        }
      }
    }
  }

  /**
   * Action 1 runs menu command 11247, action 31 redraws the login screen, and action 0 dispatches
   * on the firing widget.
   */
  private final void processLoginUIAction(final UIHandler ui, final int action) {
    if (action == 1) {
      UIAction.doMenuButton(11247);
    } else if (action == 31) {
      UIHandler.updateDataToLoginUI(ui);
    } else {
      final GWidget actionWidget = ui.getActionGWidget();
      if ((actionWidget != null) && (action == 0)) {
        final int eventType = actionWidget.getEventType();
        switch (eventType) {
          case 1:
          case 3:
            // Events 1 and 3 open the login form prefilled from the stored temporary credentials
            // and bind it to this handler.
            GameForm.createLoginForm(GameWorld.tempUsername, GameWorld.tempPassword).setUI(ui);
            break;
          case 2:
            // Flips the save setting, then redraws so the screen shows the new value.
            GameWorld.isSave = !GameWorld.isSave;
            UIHandler.updateDataToLoginUI(ui);
            break;
          case 5:
            // Events 5 and 7 both log in, with byte argument 2 and 0 respectively.
            GameWorld.doLoginServer((byte) 2);
            break;
          case 7:
            GameWorld.doLoginServer((byte) 0);
            break;
          default:
            UIAction.doMenuButton(ui, eventType);
            break;
        }
      }
    }
  }

  /**
   * Only runs when the UIObject holds a Mail. Action 50 redraws, which is how a closing mail list
   * refreshes this screen. Buttons 11271 to 11278 open the send screen, mail the GM, or open a
   * list with a numeric value and a title.
   */
  private void processMailLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if ((uio != null) && (uio.getMail() != null)) {
        if (action == 50) {
          UIHandler.updateDataToMailUI(ui);
        } else if (action == 0) {
          final GWidget wg = ui.getActionGWidget();
          if (wg != null) {
            final int type = wg.getEventType();
            if (type == 11271) {
              UIHandler.createMailSendUI(null, (byte) -1);
            } else if (type == 11272) {
              Mail.doMailSendGM();
            } else if (type == 11273) {
              UIHandler.createMailListUI((byte) 0, 32, "Thư người chơi", ui);
            } else if (type == 11274) {
              UIHandler.createMailListUI((byte) 0, 8, "Thưởng nhiệm vụ", ui);
            } else if (type == 11275) {
              UIHandler.createMailListUI((byte) 0, 4, "Thư nạp thẻ", ui);
            } else if (type == 11276) {
              UIHandler.createMailListUI((byte) 0, 18, "CS/Thư hệ thống", ui);
            } else if (type == 11277) {
              UIHandler.createMailListUI((byte) 0, 1, "Thư đã gửi", ui);
            } else if (type == 11278) {
              UIHandler.createMailListUI((byte) 0, 192, "Thư trả về/ xác nhận", ui);
            }
          }
        }
      }
    }
  }

  /**
   * Action 1 sends action 50 to the parent before closing, so the parent mail screen redraws.
   * Action 111 requests a page update. Other actions need list window 2.
   */
  private void processMailListLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if (uio != null) {
        final Mail mail = uio.getMail();
        if (action == 1) {
          final UIHandler parent = ui.getParent();
          if (parent != null) {
            parent.notifyLayerAction(50);
          }
          ui.close();
        } else if (action == 111) {
          uio.doRequestPageUpdate();
        } else {
          final GWindow gwin = ui.getGWindowByEventType(2);
          if (gwin != null) {
            // Assumes window 2 has a focused widget; its object is the mail used for event 10.
            final Object obj = gwin.focusWidget.getObj();
            if (action == 0) {
              final GWidget wg = ui.getActionGWidget();
              if (wg != null) {
                final int type = wg.getEventType();
                // Paging is tried first. Events 10, 15 and 16 are handled only when
                // doUpAndDownPageEvent returns false.
                if (!uio.doUpAndDownPageEvent(type)) {
                  if (type == 10) {
                    // removeNewMailNum is called with the list's intValue1 only when the detail
                    // request returns true and a Mail is present.
                    if (Mail.doMailDetailMsg((Mail) obj)) {
                      if (mail != null) {
                        mail.removeNewMailNum(uio.intValue1);
                      }
                    }
                  } else if (type == 15) {
                    // Passes the current page's objects and intValue1 to doAllAttach.
                    Mail.doAllAttach(uio.getCurObjList(), uio.intValue1);
                  } else if (type == 16) {
                    Mail.doMailSendGM();
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Requires a Mail on the UIObject and handles only action 0, passing the mail and a command code
   * to Mail.doMenuButton.
   */
  private void processMailReceLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if (uio != null) {
        final Mail mail = uio.getMail();
        if (mail != null) {
          if (action == 0) {
            final GWidget wg = ui.getActionGWidget();
            if (wg != null) {
              switch (wg.getEventType()) {
                case 5502:
                  Mail.doMenuButton(ui, mail, 11083);
                  break;
                case 5508: {
                  // Event 5508 fires inside a line panel that carries an Item. A missing panel or
                  // object returns at once, which skips the window 5511 check below.
                  final GLinePanel linePanel = (GLinePanel) wg.getParent();
                  if ((linePanel != null) && (linePanel.getObj() != null)) {
                    Mail.doMenuButton(ui, mail, (Item) linePanel.getObj(), 910);
                    break;
                  }
                  return;
                }
                case 11082:
                  Mail.doMenuButton(ui, mail, 11082);
                  break;
                case 11298:
                  Mail.doMenuButton(ui, mail, 11298);
                  break;
              }
              // This check runs after the switch for every event, listed or not. When the widget
              // sits in window 5511, the focused label's object is used as the command. It must be
              // an Integer, and a null object throws at intValue.
              final GContainer parent = wg.getParent();
              if ((parent != null) && (parent instanceof GWindow)) {
                if (parent.getEventType() == 5511) {
                  final GLabel label = (GLabel) ((GWindow) parent).focusWidget;
                  if (label != null) {
                    Mail.doMenuButton(ui, mail, ((Integer) label.getObj()).intValue());
                  }
                }
              }
            }
          }
        }
      }
    }
  }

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
/**
 * Most handlers treat missing state as a silent no-op, returning without effect, so an event
 * arriving for a half-built or closed layer does nothing.
 */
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
            UIHandler.updateNewEscortUI(player);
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

/*
 * Routes button events from several game screens (online reward, VIP purchase, pay achievements,
 * pay description, pay info list and pet composite) to the model objects those screens hold. The
 * entry points processOpenVip, processPayAchieve and processPetCompostieData act only on type 0.
 * They take the widget that fired through getActionGWidget and pass its event type to the matching
 * Layer method, which switches on that code. The layer methods read their data either from the
 * handler's UIObject or from the object attached to the focused widget of a window found by event
 * type. Some handlers send codes they don't match to doMenuButton.
 */
/**
 * Every shown handler takes its UIHandler as a parameter and keeps no per-instance fields, so all
 * state lives in the handler's UIObject and widgets.
 */
	/**
	 * 处理在线奖励界面的按钮
	 * @param ui
	 * @param eventType
	 */
	public static void processOnLineReWardLayer(UIHandler ui, int eventType){
		// The cast assumes the UIObject payload is an OnLineReWard; a null payload is tolerated
		// and simply turns 16201 and 16205 into no-ops.
		if(ui == null)return;
		UIObject uio = ui.getUIObject();
		if(uio == null)return;
		OnLineReWard ol = (OnLineReWard) uio.object;
		switch(eventType){
		case 16201:
			if(ol != null){
				// The alert text is the item name coloured by its grade, a newline, then the
				// item's description built with a null argument.
				if(ol.item != null)	UIHandler.alertMessage( PowerString.makeColorString(ol.item.name, Define.getGradeColor(ol.item.grade)) + "\n" + ol.item.getDesc(null) );
			}
			break;
		case 16205:
			if(ol != null){
				ol.doGetReward();
			}
			break;
		default:
			// Every code other than 16201 and 16205 is handed to the shared doMenuButton handler.
			doMenuButton(ui, eventType);
			break;
		}
	}
	/////VIP相关操作
	/**
	 * VIP界面按钮的返回处理
	 */
	public static void processOpenVip( UIHandler ui, int type )
	{
		// Only type 0 is handled; the firing widget's event type then selects the branch in
		// processOpenVipLayer.
		if( ui == null || type != 0 ) return;
		GWidget gw = ui.getActionGWidget();
		if( gw == null ) return;
		processOpenVipLayer( ui, gw.getEventType() );
	}
	/**
	 * 处理VIP购买的选择界面
	 * @param ui
	 * @param id
	 */
	public static void processOpenVipLayer( UIHandler ui, int id )
	{
		if( ui == null ) return;
		GWindow gw = ui.getGWindowByEventType( 11801 );
		GTextArea ta = (GTextArea)ui.getGWidgetByEventType( 11815 );
		GPixelLabel vipinfo = (GPixelLabel)ui.getGWidgetByEventType( 11816 );
		Item vipItem = null;
		// The selected VIP item is the object of the focused widget in window 11801; it stays null
		// when that window is absent, which makes case 11802 do nothing.
		if( gw != null ) vipItem = (Item)gw.focusWidget.getObj();
		
		switch( id )
		{
		case 11802:
			//查看VIP说明
			if( vipItem != null )
			{
				// VIP sign items show their own info text (called with true); all other items fall
				// back to the generic description.
				if( vipItem.isVipSignItem() ) UIHandler.alertMessage( vipItem.getVipSignItemInfo( true ) );
				else UIHandler.alertMessage( vipItem.getDesc( null ) );
			}
		break;
		case 11805:
			UIHandler.alertMessage( "" +
					"1. Mở Đặc quyền VIP Thế Giới, tất cả N.Vật thuộc tài khoản N.Chơi đều có /c00ff00ĐQ VIP1/p.\n" + 
					"2. ĐQ /c00ff00VIP2 trở lên/p cần tài khoản mở /c00ff00VIP 1 T.Giới mới tăng cấp thành VIP2/p.\n" + 
					"3. /c00ff00Từ VIP2 trở lên/p chỉ nhân vật đang tăng cấp hiện tại mới có đặc quyền, các nhân vật khác không được hưởng.\n" + 
					"4. /c00ff00Từ VIP2 trở lên/p muốn gia hạn tiếp cần đặc quyền /c00ff00còn 24h hoặc hết hạn/p\n" + 
					"5. /c00ff00Từ VIP2 trở lên/p hết hạn /c00ff00d4 ngày sau bắt đầu trừ EXP/p;/c00ff00Mỗi ngày -1000 EXP/p, không đủ EXP sẽ hạ cấp VIP, hãy lưu ý.\n" + 
					""
					)	;
			break;
		case 11808:
			// Cases 11808 to 11811 and 11816 each replace the whole text area content with a fixed
			// tier description, so each press overwrites the text of the last one.
			ta.setText(
					"Đặc quyền VIP2 (chỉ nhân vật này):\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP1/p.\n" + 
					"2. Trên cơ bản VIP1 /c00ff00thêm số lần Vấn Đáp VIP/p.\n" + 
					"3. Có /c00ff00Quà Login Ngày VIP2/p.\n" + 
					"4. Trên cơ bản VIP1 /c00ff00thêm số lần Dung Luyện VIP/p.\n" + 
					"5. Có /c00ff00Shop VIP/p.\n" + 
					"6. Thêm giới hạn bạn bè, DS ẩn.\n" + 
					
					"Đặc quyền VIP3 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP2/p.\n" + 
					"2. Trên cơ bản VIP2/c00ff00thêm số lần Vấn Đáp VIP/p.\n" + 
					"3. Có /c00ff00Quà Login Ngày VIP3/p.\n" + 
					"4. Trên cơ bản VIP2/c00ff00thêm số lần Dung Luyện VIP/p.\n" + 
					""
					);
			break;
		case 11809:
			ta.setText(
					"Đặc quyền VIP4 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP3/p.\n" + 
					"2. Có /c00ff00thành tích VIP4/p.\n" + 
					"Đặc quyền VIP5 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền  /c00ff00VIP4/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP5/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP5/p.\n" + 
					"4. Có /c00ff00Shop VIP/p.\n" + 
					"5. Thêm giới hạn bạn bè, DS ẩn.\n" + 
					"6. Mở khóa/c00ff00vipKho VIP cao (20 ô)/p。\n" + 
					"Đặc quyền VIP6 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền  /c00ff00VIP5/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP6/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP6/p.\n" + 
					"4. /c00ff00Giao dịch miễn thuế/p.\n" + 
					"5./c00ff00Chat không tốn loa nhỏ/p.\n" + 
					"6. Rút ngắn CD chat /c00ff00kênh TG/p.\n" + 
					"7. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					""
					);
			break;
		case 11810:
			ta.setText(
					"Đặc quyền VIP7 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP6/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP7/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP7/p.\n" + 
					"4. /c00ff00Cộng số ô kho (12 ô)/p.\n" + 
					"5. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					"Đặc quyền VIP8 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP7/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP8/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP8/p.\n" + 
					"4. Có /c00ff00Dùng hàng loạt, hợp thành (bao gồm hợp đá, vé EXP, Phù Ma), tính năng bán/p.\n" + 
					"5. Có /c00ff00Shop VIP/p.\n" + 
					"6. /c00ff00Ưu đãi đạo cụ Shop VIP/p.\n" + 
					"7.Thêm giới hạn bạn bè, DS ẩn.\n" + 
					"8. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					""
					);
			break;
		case 11811:
			ta.setText(
					"Đặc quyền VIP9 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP8/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP9/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP9/p.\n" + 
					"4. /c00ff00Đổi màu chữ kênh chat/p.\n" + 
					"5. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					""
					);
			break;
		case 11816:
			ta.setText(
					"Tất cả nhân vật của tài khoản đều có quyền VIP:\n" + 
					"1. Có /c00ff00Tinh Linh VIP/p, tăng thuộc tính Tinh Linh Thủ Hộ.\n" + 
					"2. Có hiện /c00ff00Biểu Tượng VIP tôn quý/p.\n" + 
					"3. Có quyền mua trong /c00ff00Shop VIP/p.\n" + 
					"4. Có quyền dùng /c00ff00đạo cụ và trang bị VIP/p.\n" + 
					"5. Có /c00ff00thành tích VIP/p.\n" + 
					"6. Tiến hành /c00ff00Vấn Đáp VIP/p nhận quà.\n" + 
					"7. Có /c00ff00kho cá nhân VIP/p.\n" + 
					"8. Login mỗi ngày /c00ff00nhận quà VIP/p.\n" + 
					"9. Dùng Shop Dung Luyện, thêm lần dung luyện.\n" + 
					"10.Mỗi ngày Sôi Nổi +100。\n" + 
					"" + 
					""
					);
			break;
		}
	}
	
	/**
	 * 针对Pay成就的条上按钮事件处理
	 * @param ui
	 * @param type
	 */
	public static void processPayAchieve( UIHandler ui, int type )
	{
		// Same pattern as processOpenVip: only type 0, and the firing widget's event type picks
		// the branch.
		if( ui == null || type != 0 ) return;
		GWidget gw = ui.getActionGWidget();
		if( gw == null ) return;
		processPayAchieveLayer( ui, gw.getEventType() );
	}
	
	public static void processPayAchieveLayer( UIHandler ui, int eventType )
	{
		// A null UIObject aborts the method even though the achievement cases read their Achieve
		// from getPayAchieveUIWindow instead.
		if( ui == null || ui.getUIObject() == null ) return;
		Achieve ac;
		switch( eventType )
		{
		case 11502:
			ac = getPayAchieveUIWindow( ui );
			// 11502 views the achievement item with false, while 11506 and 11513 share the true
			// variant.
			if( ac != null )ac.doSeePayAchieveItem( ui, false );
		break;
		case 11506:
		case 11513:
			ac = getPayAchieveUIWindow( ui );
			if( ac != null )ac.doSeePayAchieveItem( ui, true );
		break;
		case 902:
		case 903:
			// Only 902 and 903 reach doMenuButton here; any other unmatched code is silently
			// ignored.
			doMenuButton( ui, eventType );
		break;
		}
	}
	/**
	 * 处理充值说明界面
	 * @param ui
	 * @param eventType
	 */
	public static void processPayDescribeLayer( UIHandler ui, int eventType )
	{
		if( ui == null )return;
		UIObject uio = ui.getUIObject();
		if( uio == null )return;
		Player player = GameWorld.myPlayer;
		PayDescribe pds = uio.getPaydescribe();
		Vector payVec = pds.achievementInfo;
		PayDescribe pd1 = null;
		// pd1 is the head of the pending achievementInfo list, that is the next tier to claim, or
		// null when the list is empty.
		if( !payVec.isEmpty() ) pd1 = (PayDescribe)payVec.elementAt( 0 );
		switch( eventType )
		{
		case 11603:
		case 11611:
		case 11612:
			UIHandler.updateDataToPayDescribe( ui, eventType, true );
		break;
		case 11608:
			// The level check runs first. With reqLevel 30 and the player at level 29, the level
			// is formatted into %U, the alert is shown, and no claim is tried.
			if( player.getLevel() < pds.reqLevel )
			{
				UIHandler.alertMessage( Utilities.manageString( "Nhận thưởng cần đạt Lv %U", String.valueOf( pds.reqLevel ) ) );
				break;
			}
			// A claim needs a positive gainValue that is no greater than chargeMoney. For example,
			// chargeMoney 500 against gainValue 300 sends the claim, while against 600 it falls
			// through to the recharge prompt.
			if( pd1 != null && pds.chargeMoney >= pd1.gainValue && !payVec.isEmpty() && pd1.gainValue > 0 )
			{
				if( Achieve.doAchieveGainRewardMsg( pd1.achieveID, pd1.category ) )
				{
					// After a successful claim the head entry is removed, so the next press
					// examines the following tier. The view is then refreshed with event 0 and
					// false.
					pds.achievementInfo.removeElement( pd1 );
					UIHandler.updateDataToPayDescribe( ui, 0, false );
				}
			}
			else
			{
				// A return value of 10 from the two-button confirmation counts as acceptance.
				// Acceptance closes every UI before the pay list is opened.
				if( UIHandler.waitForTwiceSureUI( GameText.getText( 15 ), "Hiện mi vẫn không thể nhận thành tựu nạp thẻ, có tiến hành nạp không?", "Có", "Không", 3 ) == 10 )
				{
					//关闭所有窗口
					UIHandler.closeAllUI();
					//打开充值界面
					UIHandler.createPayInfoListUI();
				}
			}
		break;
		case 11610:
			//打开充值界面
			UIHandler.createPayInfoListUI();
			// The pay list is created before this handler's own window is closed.
			ui.close();
		break;
		case 11320:
			UIHandler.createPayAchieveUI();
			ui.close();
		break;
		case 11617:
			// 11617 works on the describe bound to the focused row. A claimable entry sends the
			// claim and rebuilds the list through doPayDesList; any other entry only shows its
			// reward item, if it has one.
			PayDescribe pds1 = getPayDescribeUIWindow( ui );
			if( pds1 != null )
			{
				if( pds1.isCanGet() )
				{
					if( Achieve.doAchieveGainRewardMsg( pds1.achieveID, pds1.category ) )
					{
						PayDescribe.doPayDesList( ui );
					}
				}
				else if( pds1.item != null ) 
					UIHandler.alertMessage( PowerString.makeColorString( pds1.item.name, Define.getGradeColor( pds1.item.grade ) ) + "\n" + pds1.item.getDesc( null ) );
			}
		break;
		}
	}
	
	/**
	 * 充值详细界面的事件
	 * @param ui
	 * @param eventType
	 */
	private void processPayInfoListLayer( UIHandler ui, int eventType )
	{
		if( ui == null )return;
		GWindow gw = ui.getGWindowByEventType( 10201 );
		if( gw == null || gw.focusWidget == null )return;
		PayInfo pi = (PayInfo)gw.focusWidget.getObj();
		GWidget gwt = ui.getActionGWidget();
		if( gwt == null )return;
		// Only the 10202 button acts, running doMenuAction on the PayInfo attached to the focused
		// row of window 10201.
		if( gwt.getEventType() == 10202 )
		{
			if( pi != null ) pi.doMenuAction();
		}
	}
	
	/**
	 * 宠物合成界面的按钮事件处理
	 * @param ui
	 * @param type
	 */
	public static void processPetCompostieData( UIHandler ui, int type )
	{
		// Only type 0 is handled; the firing widget's event type is forwarded to
		// processPetCompostieDataLayer.
		if( ui == null || type != 0 ) return;
		GWidget gw = ui.getActionGWidget();
		if( gw == null ) return;
		processPetCompostieDataLayer( ui, gw.getEventType() );
	}
	
	public static void processPetCompostieDataLayer( UIHandler ui, int eventType )
	{
		if( ui == null )return;
		Player player = GameWorld.myPlayer;
		if( player == null )return;
		PlayerBag bag = player.bag;
		// Every branch needs the player, the player's bag, window 12101 and a PetComposite in the
		// UIObject; if any is missing the event is dropped.
		if( bag == null || ui.getGWindowByEventType( 12101 ) == null )return;
		UIObject uio = ui.getUIObject();
		if( uio == null )return;
		PetComposite pc = uio.getPetcomposite();
		if( pc == null )return;
		PetComposite pcw;
		switch( eventType )
		{
		case 12103:
			pcw = getPetCompositeDataUIWindow( ui );
			if( pcw != null )
			{
				//切换选中状态
				if( pcw.ischoice ) pcw.ischoice = false;
				else pcw.ischoice = true;
				// After the row's ischoice flag is flipped, the composite recomputes its list from
				// that row. The list is stored back into the UIObject as the page list and the
				// view is redrawn. Without a vcompositeList the flag still flips but nothing is
				// refreshed.
				if( pc.vcompositeList != null )
				{
					pc.updateVcompositeList( pcw );
					uio.setPageObjList( pc.vcompositeList );
					uio.setPetcomposite( pc );
					UIHandler.updateDataToPetCompositeDataUI( ui );
				}
			}
		break;
		case 12105:
			pcw = getPetCompositeDataUIWindow( ui );
			if( pcw != null )
			{
				Item item = bag.getItem( pcw.petslotpos );
				if( item != null )
				{
					// The preview wraps the bag item at petslotpos in a temporary MyPet owned by
					// the player. The info UI opens in mode 4 only when doPetSeeMsg returns true.
					MyPet pet = new MyPet( player );
					pet.petItem = item;
					if( MyPet.doPetSeeMsg( pet ) ) UIHandler.createPetInfoUI( pet, ui, (byte)4 );
				}
			}
		break;
		case 12106:
			// The request sends the pet type and grade, the selected slot array, the confirmation
			// info, three money amounts and the pet id. The window closes only when the call
			// returns true.
			if( PetComposite.doPetCompositeEnSure( pc.pettype, pc.petgrade, pc.getSelectslotposArray(), pc.getEnSureSelectInfo(),
					pc.petneedmoney1, pc.petneedmoney2, pc.petneedmoney3, pc.petid ) )
			{
				ui.close();
			}
		break;
		default:
			// Codes this switch does not match go to doMenuButton.
			doMenuButton( ui, eventType );
		break;
		}
	}

/*
 * Routes widget events from the game's windows to pet, photo, player-list, mission and raiders
 * actions. Each public processX entry point checks the UIHandler and its UIObject, and sometimes a
 * required window. When actionType is 0 it reads the event type of the widget that fired and
 * passes it to the matching processXLayer, which switches on that value. Event types with no case
 * of their own fall through to the shared doMenuButton. The private layer handlers find their data
 * object through the window's focusWidget, so the window's focus state decides what an action
 * applies to; GameCanvas and GameWorld hold the global state the actions change.
 */
	
	/**
	 * Only actionType 0 does anything here. After that, the event type of the widget that fired,
	 * not actionType, chooses the branch in processPetEvolveLayer.
	 */
	public static void processPetEvolve(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getUIObject()==null)
			return;
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPetEvolveLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	/**
	 * The UIObject's object must be a PetEvolve; any other type throws ClassCastException at the
	 * cast. Nothing runs unless the window with event type 16501 is present.
	 */
	public static void processPetEvolveLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		PetEvolve pe=(PetEvolve)uiObject.object;
		if(pe==null){
			return;
		}
		GWindow win = uiHandler.getGWindowByEventType(16501);
		if (win == null) {
			return;
		}
		switch(eventType){
		case 16502:
			// The confirmation uses the slot position and cost stored on the PetEvolve that opened
			// this window, not values read from widgets.
			PetEvolve.doGetPetEvolveSure(uiHandler, pe.petsoltpos, pe.costmoney);
			break;
		default:
			// Every other event goes to the shared menu handler, so common menu buttons behave the
			// same here as in other windows.
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
	
	public static void processPetGuide(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getUIObject()==null)
			return;
		// The window check runs here, before the widget is read, and the layer method repeats it
		// because it can also be called directly.
		if(uiHandler.getGWindowByEventType(16301) == null ){
			return;
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPetGuideLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPetGuideLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		PetGuide pet=(PetGuide)uiObject.object;
		if(pet==null){
			return;
		}
		GWindow win = uiHandler.getGWindowByEventType(16301);
		if (win == null) {
			return;
		}
		switch(eventType){
		case 16302:
			// If no widget has focus, or the focused widget carries no MyPet, no selection is
			// sent, but the window still closes below in every case.
			if(win.focusWidget != null){
				MyPet petobj=(MyPet)win.focusWidget.getObj();
				if(petobj != null){
					PetGuide.doPetGuideSelect(pet.itemslotPos, pet.itemid, petobj.getId());
				}
			}
			uiHandler.close();
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			// The guide UI is refreshed after every menu action so that it shows any change the
			// action made.
			UIHandler.updateDatatoPetGuideUI(uiHandler);
			break;
		}
	}
	
	public static void processPetRaiders(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getGWindowByEventType(12301) == null ){
			return;
		}
		// The object is read through getObj() and cast, so a value that is not a UIObject throws
		// ClassCastException instead of returning early.
		UIObject uiObject =  (UIObject)uiHandler.getObj();
		if(uiObject == null){
			return;
		}
		uiObject.getRaiders();
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPetRaidersLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPetRaidersLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		// raiders may be null; only case 12307 uses it, and it passes the value on as is.
		Raiders raiders = uiObject.getRaiders();
		switch(eventType){
		case 12302://显示宠物攻略信息
			// The UI is refreshed before the selected entry is read from the window, so the alert
			// shows the current selection.
			UIHandler.updateDataToPetRaidersUI(uiHandler);
			Raiders ridpet = UIAction.getRaidersByWindow(uiHandler);
			if(ridpet!=null&&ridpet.pet!=null){
				UIHandler.alertMessage(ridpet.pet.petraidersinfo);
			}
			break;
		case 12306://查看宠物信息
			Raiders rid = UIAction.getRaidersByWindow(uiHandler);
			if(rid!=null&&rid.pet!=null){
				// The pet is fetched by id. The raiders text is copied onto it and its sprite
				// refreshed before the info UI opens with mode byte 5.
				MyPet pet=MyPet.doSeeRaidersPet(rid.pet.getId());
				if(pet!=null){
					pet.petraidersinfo=rid.pet.petraidersinfo;
					pet.refreshWorldSprite();
					UIHandler.createPetInfoUI(pet, uiHandler, (byte)5);
				}
			}
			break;
		case 12307://变更工作
			Raiders.doPetRaidersSelectJob(uiHandler, raiders, uiHandler.getGWidgetByEventType(12307));
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
	
	private void processPhotoAlbumsListLayer(UIHandler uiHandler, int eventType){
		UIObject uiObject;
		Model model;
		GWindow win;
		if (uiHandler != null) {
			uiObject = (UIObject) uiHandler.getObj();
			if (uiObject != null) {
				win = uiHandler.getGWindowByEventType(8403);
				// Without a focused widget in window 8403 nothing happens. The focused Model is
				// captured first and is the item the action applies to.
				if(win!=null&&win.focusWidget != null){
					model = (Model)win.focusWidget.getObj();
					if(eventType == 0){
						GWidget widget = uiHandler.getActionGWidget();
						if(widget != null ){
							eventType = widget.getEventType();
							// doUpAndDownPageEvent handles paging; the album-list action runs only
							// when it returns false, meaning the event was not a page event.
							if (!uiObject.doUpAndDownPageEvent(eventType)) {
								UIAction.doPhotoAlbumsListEvent(uiHandler, eventType, model);
							}
						}
					}
				}
			}
		}
	}
	
	private void processPhotoCommentListLayer(UIHandler uiHandler, int eventType){
		UIObject uiObject;
		GWindow win;
		Model model;
		if (uiHandler != null) {
			uiObject = uiHandler.getUIObject();
			if(uiObject != null){
				// 115 requests a page update and forwards the same event to the parent handler so
				// it can react as well.
				if(eventType == 115){
					uiObject.doRequestPageUpdate();
					if(uiHandler.getParent() != null){
						uiHandler.getParent().notifyLayerAction(eventType);
					}
				}else{
					win = uiHandler.getGWindowByEventType(8303);
					if(win!=null&&win.focusWidget != null){
						model = (Model)win.focusWidget.getObj();
						if(eventType == 0){
							GWidget widget = uiHandler.getActionGWidget();
							if(widget != null ){
									eventType = widget.getEventType();
									if (!uiObject.doUpAndDownPageEvent(eventType)) {
										// 8302 alerts with the focused comment's author and text,
										// and 11300 starts a reply through doMenuPhotoSay; both
										// need a focused Model. Other events go to
										// Photo.doMenuButton with the UIObject's own photo and
										// model, not the focused one.
										if (eventType == 8302 || eventType == 11300) {
											if (model != null) {
												if (eventType == 8302) {
													UIHandler.alertMessage(Utilities.manageString("Bình luận của %U ", model.getName()), model.getInfo());
												} else {
													Photo.doMenuPhotoSay(model, uiObject.getPhoto(), uiHandler);
												}
											}
										}else {
											Photo.doMenuButton(uiHandler, eventType, uiObject.getPhoto(), uiObject.getModel());
										}
										
									}
							}
						}
					}
				}
			}
		}
	}
	
	private void processPhotoListLayer(UIHandler uiHandler, int eventType){
		if (uiHandler != null) {
			Model model;
			UIObject uiObject = uiHandler.getUIObject();
			if(uiObject != null ){
				model = uiObject.getModel();
				if(model != null){
					// 115 and 50 both rebuild the list and differ only in the flag passed to
					// updateDataToPhotoListUI.
					if(eventType == 115){
						UIHandler.updateDataToPhotoListUI(uiHandler, false);
					}else if(eventType == 50){
						UIHandler.updateDataToPhotoListUI(uiHandler, true);
					}else{
						GWindow win = uiHandler.getGWindowByEventType(8602);
						if(win!=null){
							GWidget gWide = win.focusWidget;
							if(gWide!= null){
								Photo photo = (Photo)gWide.getObj();
								if (photo != null) {
									if (eventType == 0) {
										GWidget ge = uiHandler.getActionGWidget();
										if (ge != null) {
											// Activating the focused thumbnail views that photo,
											// and the list is refreshed only when doViewPhoto
											// returns true.
											if(ge == gWide){
												if(Photo.doViewPhoto(photo)){
													UIHandler.updateDataToPhotoListUI(uiHandler, false);
												}
											}else{
												//动作组件不是焦点组件
												eventType = ge.getEventType();
												if(eventType == 8608){
													//焦点移到下一张，末尾时回到第一张
													if (win.focusIndex < win.getChildNum() - 1) {
														win.focusIndex++;
													}else {
														win.focusIndex = 0;
													}
													win.setFocus(win.focusIndex);
													if(Photo.doViewPhoto((Photo)win.focusWidget.getObj())){
														UIHandler.updateDataToPhotoListUI(uiHandler, false);
													}
												}else{
													Photo.doMenuButton(uiHandler, eventType, uiObject.getPhoto(), model);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void processPhotoViewLayer(UIHandler uiHandler, int eventType){
		UIObject uiObject = (UIObject) uiHandler.getObj();
		if(uiObject != null){
			Photo photo = uiObject.getPhoto();
			Model model = uiObject.getModel();
			GWindow win = uiHandler.getGWindowByEventType(8502);
			if(win!=null){
				if(eventType == 0){
						GWidget widget=uiHandler.getActionGWidget();
					if(widget!=null) {
						eventType = widget.getEventType();
							switch(eventType){
							case 11308://分享
								try{
									// Drawing is sent to the map's back-buffer graphics, every UI
									// is drawn there and tag 2 is set on the map. The back-buffer
									// image is then captured at screen size into the string passed
									// to the share menu. Any exception during this drops the share
									// silently.
									GameCanvas.g = GameWorld.gameMap.m_bbGraphics;
									UIHandler.drawAll(GameCanvas.g);
									GameWorld.gameMap.setTag((byte)2, true);
									String screendata = com.belteria.common.Tool.dotakeScreenShot(
											GameWorld.gameMap.m_bbImage,
											GameCanvas.SCREEN_WIDTH,
											GameCanvas.SCREEN_HEIGHT);
									doMicroBlogShareMenu(uiHandler,screendata);
								}catch(Exception e){
									//截图失败时忽略
								}
								break;
							// The view closes first and then the menu action runs with the
							// UIObject's model. In the default case the view closes only when
							// Photo.doMenuButton returns true.
							case 11222:
								uiHandler.close();
								doMenuButton(uiHandler, eventType,model);
								break;
							default:
								if(Photo.doMenuButton(uiHandler, eventType, photo, model)){
									uiHandler.close();
								}
								break;
							}
					}
				}
			}
		}
	}
	
	/**
	 * 902 moves the list one page back and 903 one page forward. The UI is rebuilt only when
	 * GameCanvas reports that the page changed, so at the first or last page nothing is redrawn.
	 * Other values do nothing.
	 */
	public static void processPlayerChangePageAction(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		boolean change=false;
		switch(actionType){
		case 902://上一页
			if(GameCanvas.prevPlayerListPage()){
				change=true;
			}
			break;
		case 903://下一页
			if(GameCanvas.nextPlayerListPage()){
				change=true;
			}
			break;
		}
		if(change){
			UIHandler.updateDataToPlayerListUI(uiHandler);
		}
	}
	
	private void processPlayerEventLayer(UIHandler uiHandler,int eventType){
		GWindow win;
		GWidget widget;
		int actionType;
		ObjectData od;
		
		if(uiHandler!=null){
			// 1 updates the world icon point and closes; 50 refreshes the list. Any other value
			// reads the focused ObjectData in window 10401.
			if(eventType==1){
				UIHandler.updateWorldIconPoint();
				uiHandler.close();
			}else if(eventType==50){
				UIHandler.updateDataToPlayerEventUI(uiHandler);
			}else{
				win=uiHandler.getGWindowByEventType(10401);
				if(win!=null&&win.focusWidget!=null){
					od=(ObjectData)win.focusWidget.getObj();
					if(od!=null){
						// actionType starts at -1, so a non-zero eventType other than 1 or 50
						// never matches 10402 and does nothing.
						actionType=-1;
						if(eventType==0){
							widget=uiHandler.getActionGWidget();
							if(widget==null)
								return;
							actionType=widget.getEventType();
						}
						switch(actionType){
						case 10402:
							// byte0 chooses the response. 100 and 102 send a fixed menu action,
							// remove the event by int0 and refresh the list; 101 calls
							// doModifyTourist; any other value opens a confirmation.
							if(od.byte0==100){
								UIAction.doMenuButton(11204);
								GameWorld.removePlayerEvent(od.int0);
								UIHandler.updateDataToPlayerEventUI(uiHandler);
							}else if(od.byte0==101){
								GameWorld.doModifyTourist(true, true);
							}else if(od.byte0==102){
								UIAction.doMenuButton(11216);
								GameWorld.removePlayerEvent(od.int0);
								UIHandler.updateDataToPlayerEventUI(uiHandler);
							}else{
								// UIs of type 21 and 14 are closed before the confirmation opens.
								// The confirmation gets subtype 2, changed to 5 when byte0 is 6
								// and to 6 when byte0 is 7, and this handler as parent. Flag 512
								// is set when Define.isNeedLockVerify accepts byte0.
								UIHandler.closeUIByType(21,2);
								UIHandler.closeUIByType(14,2);
								UIHandler ui=UIHandler.createTwiceSureUI(od.str0, od.str1, od.str2, od.str3, od.long0, new Integer(od.int0));
								ui.setSubType((short)2);
								ui.setParent(uiHandler);
								if(od.byte0 == 6){
									ui.setSubType((short)5);
								}else if(od.byte0 == 7){
									ui.setSubType((short)6);
								}
								if(Define.isNeedLockVerify(od.byte0)){
									ui.setStatusFlag(true, 512);
								}
							}
							break;
						}
					}
				}
			}
		}
	}
	
	
	private final void processPlayerListAction(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		GWindow win=uiHandler.getGWindowByEventType(1);
		if(win==null)
			return;
		// The focused slot's ListPlayer is read before the action is decided and may be null for
		// an empty slot. Widget event 3 enters the game, 4 deletes, and other widgets are routed
		// by their parent window's event type.
		ListPlayer player=GameCanvas.getCharListPlayer(win.focusIndex);
		if(actionType==1){
			GameWorld.changeStage(5);
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null){
				int a=widget.getEventType();
				if(a==3){//进入
					UIAction.doPlayerListEnterGame(player);
				}else if(a==4){//删除
					UIAction.doPlayerListDelete(uiHandler, player);
				}else{
					GWindow parentWin=widget.getParentWindow();
					if(parentWin!=null){
						switch(parentWin.getEventType()){
						// In window 1, a filled slot shows its info and an empty slot opens
						// character creation. Example: focusIndex 2 with no character calls
						// doPlayerListCreate(2).
						case 1:
							if(player!=null){
								UIHandler.updatePlayerListInfo(uiHandler, player);
							}else{
								doPlayerListCreate(win.focusIndex);
							}
							break;
						// In window 2, focus 0 pages back (902) and focus 1 pages forward (903);
						// any other focus is ignored.
						case 2:
							if(parentWin.focusIndex==0)
								processPlayerChangePageAction(uiHandler, 902);
							else if(parentWin.focusIndex==1)
								processPlayerChangePageAction(uiHandler, 903);
							break;
						}
					}
				}
			}
		}
	}
	
	
	public static void processPlayerMissionListLayer(UIHandler uiHandler,int actionType,GameForm gameForm){
		if(uiHandler==null)
			return;
		// 1 closes the list and, when a form is given, makes it current again. 110 refreshes with
		// the flag true. 0 forwards the widget's event together with gameForm.
		if(actionType==1){//返回
			uiHandler.close();
			if(gameForm!=null)
				gameForm.setCurrentForm();
		}else if(actionType==110){
			UIHandler.updateDataToPlayerMissionListUI(uiHandler, true);
		}else if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null){
				doPlayerMissionListEvent(uiHandler, widget.getEventType(), gameForm);
			}
		}
	}
	
	
	public static void processPlayerRaiders(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		UIObject uiObject =  (UIObject)uiHandler.getObj();
		if(uiObject == null){
			return;
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPlayerRaidersLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPlayerRaidersLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		PlayerRaiders playerRaiders = uiObject.getPlayerraiders();
		switch(eventType){
		case 12402://显示坐骑攻略信息
			// 12402 refreshes the UI and alerts with the selected MountRaiders text. 12509 and
			// 12510 act on the entry selected in the window, while 12523 and 12524 act on the
			// nested playerraiders record of the current object.
			UIHandler.updateDataToMountRaidersUI(uiHandler);
			MountRaiders raid = getMountRaidersByWindow(uiHandler);
			if(raid!=null){
				UIHandler.alertMessage(raid.strInfo);
			}
			break;
		case 12510://查看玩家信息
			PlayerRaiders ra=getPlayerRaidersByWindow(uiHandler);
			if(ra!=null){
				PlayerRaiders.doSeePlayerInfo(ra.pjob, ra.pid);
			}
			break;
		case 12509://点评
			PlayerRaiders rs=getPlayerRaidersByWindow(uiHandler);
			if(rs!=null){
				UIHandler.createPlayerRaidersCommentUI(rs, uiHandler);
			}
			break;
		case 12524://查看玩家信息
			if(playerRaiders!=null&&playerRaiders.playerraiders!=null){
				PlayerRaiders.doSeePlayerInfo(playerRaiders.playerraiders.pjob, playerRaiders.playerraiders.pid);
			}
			break;
		case 12523://点评
			if(playerRaiders!=null&&playerRaiders.playerraiders!=null){
				UIHandler.createPlayerRaidersCommentUI(playerRaiders.playerraiders, uiHandler);
			}
			break;
		case 12525://变更工作
			PlayerRaiders.doPlayerraidersSelectJob(uiHandler, playerRaiders, uiHandler.getGWidgetByEventType(12525));
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}
	
	
	public static void processPlayerRaidersComment(UIHandler uiHandler,int actionType){
		if(uiHandler==null)
			return;
		if(uiHandler.getUIObject() == null){
			return;
		}
		if(actionType==0){
			GWidget widget=uiHandler.getActionGWidget();
			if(widget!=null) {
				processPlayerRaidersCommentLayer(uiHandler, widget.getEventType());
			}
		}
	}
	
	
	public static void processPlayerRaidersCommentLayer(UIHandler uiHandler,int eventType){
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject==null){
			return;
		}
		// 12602 shows the selected comment as publishname, then a colon, then conent. 12605 and
		// 12604 use the UIObject's comment object and do nothing when it is null.
		PlayerRaidersComment playerraidersComment = uiObject.getPlayerraidersComment();
		switch(eventType){
		case 12602://点评内容
			PlayerRaidersComment rcomment = getPlayerRaidersCommentByWindow(uiHandler);
			if(rcomment!=null){
				UIHandler.alertMessage(rcomment.publishname+" : "+rcomment.conent);
			}
			break;
		case 12605://点评
			if(playerraidersComment!=null){
				playerraidersComment.doCommentPlayer(uiHandler);
			}
			break;
		case 12604://GM点评
			if(playerraidersComment!=null){
				UIHandler.alertMessage(playerraidersComment.gmcomment);
			}
			break;
		default:
			UIAction.doMenuButton(uiHandler,eventType);
			break;
		}
	}

/*
 * Handles UI events for several screens: relation list, viewing another player, server selection,
 * received service mail and settings. Each handler takes a UIHandler and a ui_type code. It reads
 * the focused widgets of windows looked up by event type. It then refreshes the screen through a
 * static UIHandler update method, shows an alert, sends a request, or passes the work to
 * GameWorld, ListPlayer, Mail or doMenuButton. When ui_type is 0, the action widget's event type
 * picks the branch; other codes trigger whole-screen actions. The class keeps no fields, so all
 * shared state lives in the UIHandler, its UIObject and the focused widgets.
 */
    /**
     * Handles the relation list screen. Code 141 only fetches page data. Every other code needs
     * the list window 240, whose focused label gives the current group name, and the player window
     * 6001, whose focused widget object is the selected Model and may be null. isSelfRelation is
     * true when the group name equals game text 145.
     */
    private void processRelationListLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	short subType = uiHandler.getSubType();
	UIObject uiObject = (UIObject) uiHandler.getObj();
	if (uiObject == null) {
	    return;
	}
	if (ui_type == 141) {
	    uiObject.getPageData();
	} else {
	    GWindow listGWindow = uiHandler.getGWindowByEventType(240);
	    if (listGWindow == null) {
		return;
	    }
	    // The focused widget of window 240 is assumed to be a GLabel; any other widget type makes
	    // this cast throw.
	    GLabel lblGWidget = (GLabel) listGWindow.focusWidget;
	    String presentName = lblGWidget.getText();
	    if (presentName == null) {
		return;
	    }
	    GWindow playerGWindow = uiHandler
		    .getGWindowByEventType(6001);
	    if (playerGWindow == null) {
		return;
	    }
	    Model model = (Model) playerGWindow.focusWidget
		    .getObj();
	    boolean isSelfRelation = presentName
		    .equals(GameText.getText(145));
	    // Code 120 sets tab status bit 64 on the selected model and asks for a page update, but
	    // never for the group matching text 145.
	    if (ui_type == 120) {
		if (model != null && !isSelfRelation) {
		    model.setTabStatus(true, 64);
		    uiObject.doRequestPageUpdate();
		}
	    } else if (ui_type == 0) {
		GWidget g = uiHandler.getActionGWidget();
		if (g == null) {
		    return;
		}
		int eventType = g.getEventType();
		int parentEventType = 0;
		if (g.getParentWindow() != null) {
		    parentEventType = g.getParentWindow()
			    .getEventType();
		}
		// Paging is tried first; the other event types are checked only when doUpAndDownPageEvent
		// returns false, so 905 and 906 scroll the list window before refreshing.
		if (!uiObject.doUpAndDownPageEvent(eventType)) {
		    if (eventType == 905) {
			listGWindow.doLRLeft(true);
			UIHandler
				.updateDataToRelationListUI(uiHandler);
		    } else if (eventType == 906) {
			listGWindow.doLRRight(true);
			UIHandler
				.updateDataToRelationListUI(uiHandler);
		    } else {
			// Any widget whose parent is the list window 240 only refreshes the list.
			if (parentEventType == 240) {
			    UIHandler
				    .updateDataToRelationListUI(uiHandler);
			} else {
			    if (eventType == 6008) {
				// Event 6008 shows a help alert for just these two group names; any other name
				// does nothing.
				if (presentName.equals("BạnThân"))
			        {
				    UIHandler.alertMessage(GameText.getText(15), "1. Hai bên là bạn bè mới trở thành bạn thân, cùng online tăng thân mật (1 phút +1 thân mật)\n2. Khi một bên xóa bạn thân, thân mật bằng 0. Trở thành bạn thân lại sẽ tính điểm lại\n3. Hai bên cần online trên phiên bản 33.10 để tăng thân mật, kết hôn sẽ trừ thân mật.", 20, true);
				}
				else if (presentName.equals("Đạo Sư")) {
				    UIHandler.alertMessage(GameText.getText(15), "1. Đạo Sư là người hướng dẫn tân thủ, giải đáp thắc mắc người chơi mới.\n2. Đạo Sư chỉ được hướng dẫn 1 người chơi, xin NPH duyệt và được công nhận\n3. Liên hệ CSKH để xin gửi thư duyệt.\n4. Nếu Đạo Sư có những hành vi vi phạm như uy hiếp, xúc phạm, mua Vàng, hack , gamer có thể gửi thư báo cáo hoặc liên hệ CSKH\n5. Đạo Sư có quyền từ chối trả lời người chơi gây rối", 20, true);
				}
			    } else  {
			        // Adding a friend (6005) works without a selected model; every later branch
			        // needs one.
			        if (eventType == 6005) {
				GameWorld.doAddFriend(uiHandler);
			    } else if (model != null) {
				if (eventType == 6003) {
				    // Viewing needs status bit 1 on the model or the self group, otherwise an
				    // alert is shown. The view opens only if doSeePlayerMsg returns true after
				    // filling the new ListPlayer.
				    if (model
					    .isStatusBit(1)
					    || isSelfRelation) {
					ListPlayer listPlayer = new ListPlayer(); 
					if (ListPlayer.doSeePlayerMsg(
						model, listPlayer)) {
					    UIHandler.createSeePlayerUI(
						    listPlayer, ListPlayer
							    .getUIIntoType(uiHandler));
					}
				    } else {
					UIHandler.alertMessage(
						"Đợi người chơi online rồi xem!");
				    }
				} else if (eventType == 6004) {
				    UIAction.doMenuButton(uiHandler,
					    11000, model);
				} else if (parentEventType == 6001) {
				    // For a click inside the player window, subType picks the behaviour: 0 opens
				    // the player menu, 1 picks a mail recipient. Any other subType does nothing.
				    if (subType == 0) {
					ListPlayer.doShowPlayerMenu(
						uiHandler, model, ListPlayer.getUIIntoType(uiHandler));
				    } else if (subType == 1) {
					// pick the recipient for the mail being written in the parent UI
					uiHandler.close();
					// After closing, uiHandler is reassigned to the parent, so the mail edited
					// below belongs to the parent screen; the method stops if there is no parent
					// or it holds no object.
					uiHandler = uiHandler.getParent();
					if (uiHandler == null
						|| uiHandler.getObj() == null) {
					    return;
					}
					uiObject = uiHandler.getUIObject();
					Mail mail = uiObject
						.getMail();
					mail
						.setToName(model.getClientUid(false));
					mail.sendType = 3;
					UIHandler
						.updateDataToMailSendUI(uiHandler);
				    }
				}
			    }
			    }
			}
		    }
		}
	    }
	}
    }
    
    /**
     * Handles the screen for viewing another player. It needs window 30 with a focused widget,
     * whose object is the focused Item (may be null). The handler's own object is the Player being
     * viewed.
     */
    private void processSeePlayerLayer(UIHandler uiHandler, int ui_type) {
	GWindow menuWindow = uiHandler.getGWindowByEventType(30);
	if (menuWindow == null || menuWindow.focusWidget == null) {
	    return;
	}
	Item focusItem = (Item) menuWindow.focusWidget.getObj();
	Player player = (Player) uiHandler.getObj();
	if (player == null) {
	    return;
	}
	if (ui_type == 0) {
	    GWidget gWidget = (GWidget) uiHandler.getActionGWidget();
	    if (gWidget == null) {
		return;
	    }
	    // Event 11316 toggles handler flag 8192 and redraws the equipment. It does not return, so
	    // control falls through to the else branch below, because 11316 lies outside 0..29.
	    if (gWidget.getEventType() == 11316) {
		if (uiHandler.isStatusFlag(8192)) {
		    uiHandler.setStatusFlag(false, 8192);
		} else {
		    uiHandler.setStatusFlag(true, 8192);
		}
		UIHandler.updateDataToSeePlayerEquipItemUI(uiHandler);
	    }
	    // Event types 0 to 29 are slot widgets. A pet item opens the pet view; anything else just
	    // refreshes the screen.
	    if (gWidget.getEventType() >= 0
		    && gWidget.getEventType() < 30) {
		if (focusItem != null && focusItem.isPetType()) {
		    ListPlayer.doSeePlayerPet(player, focusItem, uiHandler);
		} else {
		    UIHandler.updateDataToSeePlayerUI(uiHandler);
		}
	    } else {
		GWindow gWindow = gWidget.getParentWindow();
		// In menu window 7210 the focused widget's object is an Integer command, passed with the
		// viewed player to doMenuButton.
		if (gWindow != null && gWindow.getEventType() == 7210) {
		    UIAction.doMenuButton(uiHandler,
			    ((Integer) gWindow.focusWidget.getObj()).intValue(), (Player) uiHandler.getObj());
		}
	    }
	}
    }
    
    /**
     * Handles server selection. Code 1 switches to stage 5 and returns. Otherwise it reads the
     * focused ServerInfo of the zone (21402), area (21411) and line (21412) windows; each stays
     * null when its window or focus is missing.
     */
    private void processServerListLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	if (ui_type == 1) {
	    GameWorld.changeStage(5);
	    return;
	}
	// 35 is handled like a widget action
	if (ui_type == 35) {
	    ui_type = 0;
	}
	GWindow zoneGWindow = uiHandler.getGWindowByEventType(21402);
	ServerInfo zone = null;
	if (zoneGWindow != null && zoneGWindow.focusWidget != null) {
	    zone = (ServerInfo) zoneGWindow.focusWidget.getObj();
	}
	GWindow areaGWindow = uiHandler
		.getGWindowByEventType(21411);
	ServerInfo area = null;
	if (areaGWindow != null && areaGWindow.focusWidget != null) {
	    area = (ServerInfo) areaGWindow.focusWidget.getObj();
	}
	GWindow lineGWindow = uiHandler
		.getGWindowByEventType(21412);
	ServerInfo line = null;
	if (lineGWindow != null && lineGWindow.focusWidget != null) {
	    line = (ServerInfo) lineGWindow.focusWidget.getObj();
	}
	// For codes other than 0 eventType stays 0, so the switch falls to default and nothing
	// happens.
	int eventType = 0;
	if (ui_type == 0) {
	    GWidget gWidget = uiHandler.getActionGWidget();
	    if (gWidget == null) {
		return;
	    }
	    eventType = gWidget.getEventType();
	}
	switch (eventType) {
	case 21403:
	{
	    // A single-line zone connects straight away through the first entry of its line list. The
	    // screen closes only if doPlayerListMsg succeeds, but the method returns either way.
	    if (zone.isSingleLineArea()) {
		ServerInfo areaInfo = (ServerInfo) zone.getLineList()
			.elementAt(0);
		if (doPlayerListMsg(uiHandler, areaInfo, true)) {
		    uiHandler.close();
		}
		return;
	    }
	    // Otherwise the click toggles the zone stored on the window. A first click stores the
	    // zone; clicking the same zone again clears it and collapses the list.
	    if (!zone.equal(zoneGWindow.getObj())) {
		zoneGWindow.setObj(zone);
	    } else {
		zoneGWindow.setObj(null);
	    }
	    UIHandler.updateDataToServerListUI(uiHandler, false);
	    break;
	}
	case 21410: // last server
	{
	    ServerInfo lastServerInfo = ServerInfo
		    .getLastServerInfo();
	    if (doPlayerListMsg(uiHandler, lastServerInfo, true)) {
		uiHandler.close();
	    }
	    return;
	}
	case 21414:
	{
	    // Area and line buttons use the same single-line shortcut; with several lines they open a
	    // line menu.
	    if (area.isSingleLineArea()) {
		ServerInfo areaInfo = (ServerInfo) area.getLineList()
			.elementAt(0);
		if (doPlayerListMsg(uiHandler, areaInfo, true)) {
		    uiHandler.close();
		}
		return;
	    }
	    area.doSelectLineMenu();
	    break;
	}
	case 21415:
	{
	    if (line.isSingleLineArea()) {
		ServerInfo areaInfo = (ServerInfo) line.getLineList()
			.elementAt(0);
		if (doPlayerListMsg(uiHandler, areaInfo, true)) {
		    uiHandler.close();
		}
		return;
	    }
	    line.doSelectLineMenu();
	    break;
	}
	case 21407:
	{
	    // Event 21407 sends the request for the focused zone itself rather than for one of its
	    // lines.
	    if (doPlayerListMsg(uiHandler, zone, true)) {
		uiHandler.close();
	    }
	    return;
	}
	default:
	    break;
	}
    }

    /**
     * Handles the received service mail screen. It needs a UIObject holding a Mail, and passes the
     * action widget's event type to Mail.doMenuButton.
     */
    private void processServiceMailReceLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	UIObject uiObject = uiHandler.getUIObject();
	if (uiObject == null) {
	    return;
	}
	Mail mail = uiObject.getMail();
	if (mail == null) {
	    return;
	}
	if (ui_type == 0) {
	    GWidget gWidget = (GWidget) uiHandler.getActionGWidget();
	    if (gWidget == null) {
		return;
	    }
	    int eventType = gWidget.getEventType();
	    Mail.doMenuButton(uiHandler, mail, eventType);
	}
    }

    /**
     * Handles the settings screen. uiObject.intValue1 holds the pending setting bits edited on
     * screen until code 1 applies them.
     */
    private void processSettingLayer(UIHandler uiHandler, int ui_type) {
	if (uiHandler == null) {
	    return;
	}
	UIObject uiObject = (UIObject) uiHandler.getObj();
	if (uiObject == null) {
	    return;
	}
	int newSetting = uiObject.intValue1;
	// Code 1 applies the pending value and then always closes the screen. For a player whose
	// setting differs, the change is sent only if the confirmation dialog returns 10, and stored
	// only if waitForRequest succeeds.
	if (ui_type == 1) {
	    Player player = uiObject.getPlayer();
	    if (player != null && player.getSetting() != newSetting
		    && UIHandler.waitForTwiceSureUI("Cái đặt",
			    "Đồng ý cài đặt như vậy không?\n", 6) == 10) {
		if (MsgHandler
			.waitForRequest(MsgHandler
				.createChangeSettingMessgae(newSetting))) {
		    // Bit 268435456 (1 << 28) is read from both values before setSetting overwrites the
		    // old one. For example, if the old setting has the bit and the new one lacks it, the
		    // two flags differ and every sprite is rebuilt.
		    boolean isPOwnmenuShow = Tool.isBit(
			    268435456,
			    newSetting);
		    boolean isPOwnmenuShow2 = player
			    .isSettingBit(268435456);
		    player.setSetting(newSetting);
		    GameStore.saveSetting();
		    // sprites depend on this setting bit
		    if (isPOwnmenuShow != isPOwnmenuShow2) {
			player.refreshPlayerAllSprite();
		    }
		    UIHandler
			    .updateWorldIconPoint(WorldPanel.gameworldPanelUI);
		}
	    }
	    // With no player, the value is stored as the game setting and saved only when it changed.
	    if (player == null) {
		if (GameStore.getGameSetting() != newSetting) {
		    GameStore.setGameSetting(newSetting);
		    GameStore.saveSystem();
		}
	    }
	    uiHandler.close();
	}
	if (ui_type == 119) {
	    UIHandler.updateDataToSettingUI(uiHandler, false);
	}
	if (ui_type == 0) {
	    GWidget g = uiHandler.getActionGWidget();
	    if (g == null) {
		return;
	    }
	    int eventType = g.getEventType();
	    if (eventType == 952) { // help for the pet command setting
		UIHandler
			.alertMessage(
				GameText.getText(15),
				"/cffff00Lệnh trân thú/p\nMở:  Truyền lệnh trân thú thủ công\nĐóng:  Trân thú tự động tấn công",
				20, true);
		return;
	    }
	    if (eventType == 953) { // help for the display settings
		UIHandler
			.alertMessage(
				GameText.getText(15),
				"/cffff00Hiện tên người/p\n"
					+ "Đơn giản:  Hiện tên người chơi mặc định\n"
					+ "Chi tiết:  Tên người chơi hiện rõ ràng/cff0000(Ảnh hưởng độ mượt)/p\n"
					+ "Đóng:  Không hiện tên người chơi/c00ff00(Mượt)/p\n"
					+ "/cffff00Bản đồ nhỏ/p\n"
					+ "Đơn giản:  Không hiện quái\n"
					+ "Đóng:  Không hiện bản đồ nhỏ/c00ff00(Mượt)/p\n"
					+ "/cffff00Hiện người chơi/p\n"
					+ "Đơn giản:  Chỉ hiện người chơi quanh mình\n"
					+ "Chi tiết:  Hiện toàn bộ/cff0000(Ảnh hưởng độ mượt)/p\n"
					+ " Đóng:  Không hiện người chơi khác/c00ff00(Mượt)/p\n"
					+ "/cffff00Bản đồ/p\n"
					+ "Mặc định:  Bản đồ đẹp\n"
					+ "Đơn giản:  Bản đồ đơn giản/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n"
					+ " Đóng:  Không hiện nguyên tố bản đồ/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n"
					+ "/cffff00Hình động/p\n"
					+ "Mặc định:  NPC phong phú,Hình động quái vật\n"
					+ "Đơn giản:  Hình động bản tiết kiệm/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n"
					+ "/cffff0Hình nhân vật/p\n"
					+ "Mặc định:  Nhiều hình đổi trang bị\n"
					+ "Đơn giản:  Tỉ lệ nhỏ, hình động tác đơn giản/c00ff00(Tiết kiệm bộ nhớ, game mượt)/p\n"
					+ "/cffff00Số người chơi/p\n"
					+ "Tất cả:  Tải mọi người chơi bản đồ\n"
					+ "50 hoặc 20 người:  Tải không quá 50 hoặc 20 người trên bản đồ (/c00ff00Tiết kiệm lưu lượng/p, /cff0000Nhưng ảnh hưởng tới tương tác/p)\n"
					+ "Nhiều người và cần xã giao, có thể thiết lập <Tất cả>, lúc khác nên thiết lập <50/20> người",
				20, true);
		return;
	    }
	    // A tab in list window 240 refreshes with true. Any other widget turns its event type into
	    // a new pending value through setSettingIndex and refreshes with false.
	    if (g.getParentWindow().getEventType() == 240) {
		UIHandler.updateDataToSettingUI(uiHandler, true);
	    } else {
		uiObject.intValue1 = UIHandler.setSettingIndex(newSetting, eventType);
		UIHandler.updateDataToSettingUI(uiHandler, false);
	    }
	}
    }

/*
 * Routes UI events for several screens: shop item lists, the skill shop, storage, system settings,
 * picking a tourist character, two-step confirmation dialogs, using world items, and the water
 * pipe mini-game. Each handler gets a UIHandler and an int code. Code 0 means a widget was
 * activated, read through getActionGWidget and its event type. Other codes either reload the
 * screen's data (108, 109, 50, 119) or close it (1). Handlers find the selected object through the
 * focused widget of a window looked up by event type, then call static UIHandler refreshers,
 * KeyUIAction menus or GameWorld actions.
 */
/**
 * Has no fields, so every handler reads its state from the UIHandler it is given and from the
 * GameWorld and GameCanvas statics.
 */
	
	/**
	 * Gets the shop name from the focused label of window 240. The list window is 4212, or 20704
	 * when status flag 1024 is set and the name equals text 62. The focused widget's object in
	 * that list is the current selection.
	 */
	private void processShopItemLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		UIObject uiobject = (UIObject) h.getObj();
		if (uiobject == null) {
			return;
		}
		boolean isListAndRight = h.isStatusFlag(1024);
		// Refresh code 108 is handled before any widget lookup, so it works even when no widget
		// has been activated.
		if (code == 108) {
			// 刷新数据给商铺界面
			UIHandler.updateDataToShopItemUI(h);
			return;
		}
		
		GWidget gwiget = h.getActionGWidget();
		if (gwiget == null) {
			return;
		}
		int buttonId = gwiget.getEventType();
		GWindow gwin = h.getGWindowByEventType(240);
		if (gwin == null) {
			return;
		}
		String name = ((GLabel) gwin.focusWidget).getText();
		GWindow gwin2 = h.getGWindowByEventType(4212);
		if (isListAndRight && name.equals(GameText.getText(62))) {
			gwin2 = h.getGWindowByEventType(20704);
		}
		if (gwin2 == null) {
			return;
		}
		// 获得当前选中的object
		Object object = gwin2.focusWidget == null ? null : gwin2.focusWidget.getObj();
		if (code == 0) {
			switch (buttonId) {
			case 902:
			case 903:
				{
					uiobject.doUpAndDownPageEvent(buttonId);
					break;
				}
			case 4208:
			case 4210:
			case 4211:
			case 6813:
			case 6814:
			case 6816:
			case 6828:
			case 20707:
			case 20708:
				// Passes the clicked label's text along with the selected object to the shared
				// menu handler.
				processShopItemMenu(h, object, ((GLabel) gwiget).getText());
				break;
			case 4220:
			case 4221:
				UIHandler.updateDataToShopItemUI(h);
				break;
			case 4222:
				UIHandler.updateDataToShopItemInfo(h, name, (Item) object);
				break;
			case 6815: {
				UIHandler.updateDataToGoodsUI(h, false);
			}
				break;
			case 11090:
				KeyUIAction.gotoGoodNewTypeMenu(h, (byte) 42, gwiget);
				break;
			case 11121:
				KeyUIAction.gotoGoodNewTypeMenu(h, (byte) 43, gwiget);
				break;
			default:
				break;
			}
			return;
		}
		// Code 19 skips the widget switch and publishes an order for the current selection.
		if (code == 19) {
			ShopItem.doGoodPublishOrder(object, h);
		}
	}
	
	/**
	 * Needs a Skill on the focused line of window 3601 and a player on the UIObject. Event 3610
	 * opens the skill shop menu. Every code-0 event resets the top message frame's draw count to
	 * 0, and only events 3605 and 3615 fill it with a new tip.
	 */
	private void processSkillShopLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		UIObject uiobject = h.getUIObject();
		if (uiobject == null) {
			return;
		}
		if (code == 109) {
			UIHandler.updateDataToSkillShopUI(h, false);
			return;
		}
		GWindow gwindow = (GWindow) h
				.getGWindowByEventType(3601);
		if (gwindow == null) {
			return;
		}
		GLinePanel gLine = (GLinePanel) gwindow.focusWidget;
		if (gLine == null) {
			return;
		}
		Skill skill = (Skill) gLine.getObj();
		if (skill == null) {
			return;
		}
		Player player = uiobject.getPlayer();
		if (player == null) {
			return;
		}
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null) {
				return;
			}
			int eventid = gw.getEventType();
			if (eventid == 3610) {
				KeyUIAction.gotoSkillShopMenu(h, player, skill, true);
			}
			MessageFrame msgfm = (MessageFrame) h.getFrameContainer().getJavaTopDraw(0);
			if (msgfm != null) {
				msgfm.setDrawCount(0);
				if (eventid == 3605 
						|| eventid == 3615) {
					boolean isUpForText = false;
					// A line in the upper half of the screen gets its tip below itself. For a line
					// at y 100, height 30 and half height 160, isUpForText is true and popY
					// becomes 130; popX is always half the screen width plus 30.
					if (gLine.getAbsY() < GameCanvas.SCREEN_HALF_HEIGHT) {
						// 如果在半屏上方显示文本区域在下方
						isUpForText = true;
					}
					String tipInfo = skill.getDesc(true, msgfm.getMaxW());
					int popX = GameCanvas.SCREEN_HALF_WIDTH + 30;
					int popY = gLine.getAbsY() + (isUpForText ? gLine.getH() : 0);
					msgfm.doUpdate(tipInfo, popX, popY, isUpForText,
							2);// 提示信息;
					// The draw count comes from the tip text through getTimeByStr, so longer tips
					// get a different count than short ones.
					msgfm.setDrawCount(MessageFrame.getTimeByStr(tipInfo));
				}
			}
		}
	}
	
	/**
	 * Code 1 closes the screen and, only for the local player, clears the normal, VIP and high-VIP
	 * storage item data in the bag. Code 50 redraws the storage screen.
	 */
	private void processStorageLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		UIObject uiobject = h.getUIObject();
		if (uiobject == null) {
			return;
		}
		Player player = uiobject.getPlayer();
		if (player == null) {
			return;
		}
		if (code == 1) {
			h.close();
			if (player == GameWorld.myPlayer) {
				player.bag.clearStorageItem();
				player.bag.clearVipStorageItem();
				player.bag.clearHightVipStorageItem();//清除至尊vip仓库数据
			}
			return;
		} else if (code == 50) {
			
			UIHandler.updateDataToStorageUI(h, false);
			return;
		}

		short subType = h.getSubType();

		GWindow gwindow = null;
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null) {
				return;
			}
			Item newItem = (Item) gw.getObj();
			switch (gw.getEventType()) {	
			case 38:
				// Subtypes 0, 4 and 6 refresh the storage menu; every other subtype routes event
				// 38 to the equip text action with text 82.
				if(subType == 4 || subType == 0 || subType == 6){
					doStorageRefreshMenu(h);
				}else{
					processEquipTextAction(h, GameText.getText(82));
				}
				break;
			case 11316:
				// Flips status flag 8192 and redraws, so each press toggles that mode.
				boolean isstatus = h.isStatusFlag(8192);
				if(isstatus){
					h.setStatusFlag(false, 8192);
				}else{
					h.setStatusFlag(true, 8192);
				}
				UIHandler.updateDataToStorageUI(h, false);
				break;
			default:
				// Any other event acts only when the widget holds an Item and its parent window is
				// 34 or 9502; the pop menu opens first, then the item name is redrawn in the bag
				// view.
				gwindow = (GWindow) gw.getParentWindow();
				if (gwindow != null && newItem != null) {
					switch (gwindow.getEventType()) {
					case 34:
					case 9502:
					{
						createPlayerEquipPopMenu(h, newItem, 
								h.getSubType(), 
								GameText.getText(116));
						// 更新名字;
						UIHandler.updateItemNameToBagUI(h, gwindow.focusWidget);
					}
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Sends layer action 1 first. Window 8702 stores an int array of menu ids, and the id at the
	 * focus index runs before the handler closes. With menu {a, b, c} and focusIndex 1,
	 * doMenuButton gets b.
	 */
	private final void processSystemMenu(UIHandler h) {
		h.notifyLayerAction(1);
		GWindow g = h.getGWindowByEventType(8702);
		if (g != null && g.focusWidget != null) {
			int[] menu = (int[]) g.getObj();
			if (menu != null) {
				doMenuButton(h, menu[g.focusIndex], null);
				h.close();
			}
		}
	}
	
	/**
	 * Code 119 redraws the settings screen. Event 8703 goes through the system menu list; any
	 * other event id is treated directly as a menu button id.
	 */
	private void processSystemSetLayer(UIHandler h, int code) {
		if (code == 119) {
			UIHandler.updateDataToSystemSetUI(h, false, false);
			return;
		}
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null) {
				return;
			} else {
				int id = gw.getEventType();
				if (id == 8703) {
					processSystemMenu(h);
				} else {
					doMenuButton(h, id, null);
				}
			}
		}
	}
	
	/**
	 * The selected ListPlayer comes from window 10701. eventid stays -1 unless code is 0, so only
	 * an activated widget with event 10705 does anything.
	 */
	private void processTouristLayer(UIHandler h, int code) {
		if (h == null) {
			return;
		}
		GWindow gwindow = h.getGWindowByEventType(10701);
		if (gwindow == null ) return;
		if (gwindow.focusWidget == null) return;
		ListPlayer player = (ListPlayer) gwindow.focusWidget.getObj();
		if (player == null ) {
			return;
		}
		int eventid	= -1;
		if (code == 0) {
			GWidget gw = h.getActionGWidget();
			if (gw == null ) return;
			eventid = gw.getEventType();
		}
		switch (eventid) {
		case 10705 :
		{
			byte sex = player.getSex();
			byte style = player.getModel();
			// The chosen sex and model are stored in GameWorld statics before doTourist starts.
			GameWorld.toursex = sex;
			GameWorld.tourstyle = style;

			GameWorld.doTourist(sex, style);

		}
			break;
		default :
			break;
		}
	}
	
	/**
	 * Subtypes 1 and 7 only record the choice: button 2 sets subType 10, button 3 or a close code
	 * sets 20, and subtype 7 also opens the mission list on button 2. They return before the uid
	 * is read, so they need no uid on the frame container.
	 */
	private final void processTwiceSureLayer(UIHandler handle,int code) {
		if ( handle.subType == 1 ) {
			if (	code == 0 ) {
				GWidget s = handle.getActionGWidget();
				if (s==null) return;
				handle.close();
				if (s.getEventType() == 2) {
					handle.setSubType((short)10);
				} else if (s.getEventType() == 3) {
					handle.setSubType((short)20);
				}
				return;
			} else if (code == 1) {
				handle.close();
				handle.setSubType((short)20);
				return;
			}
		}
		
		if ( handle.getSubType() == 7 ) {
			if (	code == 0 ) {
				GWidget s = handle.getActionGWidget();
				if (s==null) return;
				handle.close();
				if (s.getEventType() == 2) {
					UIHandler.createPlayerMissionListUI((byte) 0, 16);
					handle.setSubType((short)10);
				} else if (s.getEventType() == 3) {
					handle.setSubType((short)20);
				}
				return;
			} else if (code == 1) {
				handle.close();
				handle.setSubType((short)20);
				return;
			}
		}
		
		GWidget sss = handle.getFrameContainer();
		if (sss == null || sss.getObj() ==null) return;
		// For every other subtype, the frame container's object must be an Integer uid.
		int uid = (Integer)sss.getObj();
		Message m = null;
		if ( code == 1 ) {
			handle.close();
			// A close sends player event 2 only for subType 3, and clears flag 512 first, just as
			// button 3 does.
			if ( handle.getSubType() ==3 ) {
				m = MsgHandler.createPlayerEvent(uid, (byte) 2);
				handle.setStatusFlag(false, 512);
				doTwiceSureSendMsg(m, handle, uid);
			}
		} else if (	code == 0 ) {
			GWidget s = handle.getActionGWidget();
			if (s==null) return;
			int eid = s.getEventType();
			handle.close();
			if (eid == 2) {
				 m = MsgHandler.createPlayerEvent(uid, (byte) 1);
			} else if (eid == 3) {
				// Subtypes 5 and 6 need safe-lock verification before event 2 is sent. A failed
				// check returns after the dialog has already closed, and nothing is sent.
				if (handle.getSubType()==5 || handle.getSubType()==6) {
					if(!SafeLock.doSafeLockVerify()) {
						return;
					}
				}
				m = MsgHandler.createPlayerEvent(uid, (byte) 2);
				handle.setStatusFlag(false, 512);
			} else {
				return;
			}
			if (m!=null) doTwiceSureSendMsg(m, handle, uid);
		}
	}
	
	/**
	 * Needs an Item on the focused line of window 5. updateType becomes 3 (use the item) when the
	 * focus did not move or the event is 3. It becomes 4 (show details) when the focus moved and
	 * the event is 4; otherwise it stays -1. So event 4 on a new row shows its details, and
	 * activating the same row again uses the item.
	 */
	private void processWorldItemLayer(UIHandler object, int code) {
		if (object == null) {
			return;
		}
		short subtype = object.getSubType();
		UIObject uiobject = object.getUIObject();
		if (uiobject == null) {
			return;
		}
		GWindow gWindowNpcItem = object
				.getGWindowByEventType(5);
		int updateType = -1;
		if (gWindowNpcItem == null) {
			return;
		}
		GLinePanel gLine = (GLinePanel) gWindowNpcItem.focusWidget;
		if (gLine == null) {
			return;
		}
		Item item = (Item) gLine.getObj();
		if (item == null) {
			return;
		}
		if (code == 0) {
			GWidget gw = object.getActionGWidget();
			if (gw == null) {
				return;
			}
			if (gWindowNpcItem.oldFocusIndex != gWindowNpcItem.focusIndex
					&& gw.getEventType() != 3) {
				if (gw.getEventType() == 4) {
					updateType = 4;
				}
			} else {
				updateType = 3;
			}
		}
		switch (updateType) {
		case 3: {
			// With quantity 1, both isBagItem and isNoInfo start true. Chest items always set
			// isBagItem, whatever their quantity.
			boolean isOne = false;
			if (item.quantity == 1) {
				isOne = true;
			}
			boolean isBagItem = isOne;
			if (item.isChestItem()) {
				isBagItem = true;
			}
			// 为true时不刷新物品信息
			boolean isNoInfo = isOne;
			boolean isToDoSuccess = false;// 是否执行成功
			if (subtype == 0) {
				// Ids -10000 to -10002 are special entries. The first calls quick HP on the local
				// player; the other two run menu buttons 11318 or 11321 and close the handler.
				if (item.id == -10000) {
					GameWorld.doQuickAddHP(GameWorld.myPlayer);
					isToDoSuccess = true;
					isNoInfo = true;
				} else if (item.id == -10001) {
					doMenuButton(11318);
					object.close();
					return;
				} else if ( item.id == -10002) {
					doMenuButton(11321);
					object.close();
					return;
				}
				else {
					// 鉴定卷
					// 高级鉴定卷
					if (item.isIdentifyScrollItem()
							|| item.isHighIdentifyScrollItem()) {
						object.close();
						createCanIdentifyItemList(
								GameWorld.myPlayer,
								null,
								item);
						break;
					}
					if ( item.isUpgradeIdentifyScrollItem()) {
						object.close();
						createCanIdentifyUpgradeItemList(
								GameWorld.myPlayer,
								object,item);
						break;
					}
					if ( item.isUpgradeIntensifyScroll()) {
						object.close();
						createCanIntensifyUpgradeItemList(
								GameWorld.myPlayer,
								object,item);
						break;
					}
					if (item.isSkillBook()) {
						isToDoSuccess = Skill.doUseLearnSkillItem(object, item, false, null, null);
					} else{
						isToDoSuccess = GameWorld.doWorldUseItemAction(
								GameWorld.myPlayer, item, isBagItem);
					}
				}
			} else if (subtype == 1) {
				if (item.isPetSkillBook()) {
					isToDoSuccess = Skill.doUseLearnSkillItem(object, item, true,
							uiobject.getMyPet(), uiobject.getItem());
				} else if(item.isPetSealSkillBook()) {
					isToDoSuccess = Skill.doUsePetSealItemLearnSkill(object, item, true,
							uiobject.getMyPet(), uiobject.getItem());
				}else if( item.isPetExpBook() && gLine.getIsCanBatchUse() == 1 ) {
					//----- VIP 8 以上 -----
					if( GameWorld.myPlayer.getVipLevel2 () <= 7 || GameWorld.isVipOverDue (GameWorld.myPlayer) || item.quantity <= 1 ) {
						UIHandler.alertMessage("VIP8 tr\u1edf l\u00ean \u0111\u01b0\u1ee3c d\u00f9ng t\u00ednh n\u0103ng Nhanh");
						return;
					}else {
						int wantNum = UseByOneKey.creatInputNumUI() ;
						if ( wantNum != 0 ) {
							isToDoSuccess = GameWorld.doWorldUseItemAction(
									GameWorld.myPlayer, item, isBagItem,
									uiobject.getItem(), uiobject.getMyPet() , wantNum , true );
						}
					}
				}
				else{
					isToDoSuccess = GameWorld.doWorldUseItemAction(
							GameWorld.myPlayer, item, isBagItem,
							uiobject.getItem(), uiobject.getMyPet());
				}
			}else if(subtype == 3){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}else if(subtype == 2){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}
			else if ( subtype == 4 ){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}
			else if ( subtype == 5 ){
				isToDoSuccess = GameWorld.doWorldUseItemAction(
						GameWorld.myPlayer, item, isBagItem,
						uiobject.getItem(), uiobject.getMyPet());
			}
			// On success the parent gets action 50, the code processStorageLayer treats as a
			// refresh. The list then reloads, and the info panel shows the remaining quantity
			// unless isNoInfo is set.
			if (isToDoSuccess) {
				if (object.getParent() != null) {
					object.getParent().notifyLayerAction(
							50);
				}
				UIHandler.updateDataToWorldItemListUI(object,
						GameWorld.myPlayer);
				
				if (!isNoInfo) {
					UIHandler
							.updateDataToWorldItemInfo(
									object,
									item,
									Utilities
											.manageString(
													"/cFF0000\u0110\u00e3 d\u00f9ng (D\u01b0 %U)/p",
													String.valueOf(item.quantity)));
				}
			}
		}
			break;
		case 4: {// 显示当前item的详细信息

			UIHandler.updateDataToWorldItemInfo(object, item, null);
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only code 0 does anything: it forwards the activated widget's event type as the command.
	 */
	public static void processwaterPipeGame (UIHandler handler ,int cmd  ){
		if (handler == null  || handler.getUIObject () == null) return ;
		GWidget gw ;
		switch (cmd ) {
		case 0:
		{
			gw = handler.getActionGWidget ();
			if ( gw == null ) return ;
			processwaterPipeGameLayer ( handler , gw.getEventType ());
		}
			break;	
		default :
			break;
		}
	}
	
	/**
	 * The board window depends on rownum: 5 uses window 18502, 7 uses 18503, and any other size
	 * leaves it null, so 18505 does nothing. Commands other than 18505 and 18508 are passed to
	 * doMenuButton.
	 */
	public static void processwaterPipeGameLayer (UIHandler handler ,int cmd ){
		if (handler == null) return ;
		UIObject uiObject = handler.getUIObject ();
		if ( uiObject == null || GameWorld.myPlayer == null ) return ;
		WaterPipeGame what = uiObject.getWaterPipeGame ();
		int size = 0 ;
		if ( what != null ) size = what.rownum ;
		GWindow window = null ;
		switch (size) {
		case 5:
		{
			window = handler.getGWindowByEventType(18502);
		}
		break;
		case 7:
		{
			window = handler.getGWindowByEventType(18503);
		}
		break;
		default :
			break;
		}
		int arrayIndex ;
		switch (cmd) {
		case 18505:
		{
			if ( window != null && window.focusWidget != null ) {
				arrayIndex = window.focusIndex ;
				WaterPipeGame w = what.getVWaterPipeGameByArrayIndex ( arrayIndex );
				// Only an empty cell is filled. The first queued piece is placed at the focus
				// index and removed from the queue. waterArray and nowpassnum are then copied to
				// GameCanvas.waterPipeGame before the redraw.
				if ( w == null ) {
					if ( what.vWaterPipeGame != null && what.vWaterPipeGame.size () > 0 )
					 { 
						w = ((WaterPipeGame) what.vWaterPipeGame.elementAt ( 0 ));
							if ( w != null ) {
								what.setVWaterPipeGameByArrayIndex ( arrayIndex , w );
								what.vWaterPipeGame.removeElementAt(0);
							}
					 }
					if (GameCanvas.waterPipeGame != null ) {
						GameCanvas.waterPipeGame.waterArray = what.waterArray ;
						GameCanvas.waterPipeGame.nowpassnum = what.nowpassnum ;
					}
					uiObject.setWaterPipeGame ( what );
					UIHandler.updateDatatoWaterPipeGameUI ( handler ,false);
				}
			}
		
		}
		break;	
		case 18508:
		{
			// Exits through doWaterPipeGameExit(true) and skips the null game case.
			if ( what != null ) what.doWaterPipeGameExit ( true );
		}
			break;
		default:
			doMenuButton(handler, cmd) ;
			break;
		}
	}
	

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
/**
 * Implements UIListener so that the choice menus built by its instance methods report selections
 * back to it; the static helpers need no instance.
 */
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

    

/*
 * Turns UI layer messages into game actions and UI refreshes. Each process method gets the active
 * UIHandler and a layer message code, and most of them act only on message 0, where the handler's
 * action widget supplies an event type. The largest method handles choice menus: it reads the
 * selected element from the menu window's Vector and writes it into the parent handler's UIObject
 * or widgets. It then refreshes or notifies that parent and finally closes the menu handler. The
 * menu's handler, its parent and the parent's UIObject are the state shared along this path.
 */
/**
 * Every method does nothing on a null handler or on a message it does not recognise, except that
 * the choice-menu method uses the handler without a null check.
 */
	/**
	 * Acts on the player held by the focused widget of the window found by event type 20301, and
	 * returns when there is no such window or no focus.
	 */
	public void processActorSellMyList(UIHandler handler, int layermsg) {
		if (handler != null) {
			GWindow gwin = handler.getGWindowByEventType(20301);
			if (gwin == null) {
				return;
			}
			if (gwin.focusWidget == null) {
				return;
			}
			// The focused widget's object is cast to Player before the message code is checked, so
			// this cast runs for every message.
			Player player = (Player) gwin.focusWidget.getObj();
			if (layermsg == 0) {
				GWidget gwidget = handler.getActionGWidget();
				if (gwidget != null) {
					int eventType = gwidget.getEventType();
					// Only event types 11190 and 11191 are forwarded to ListPlayer, along with the
					// player; other event types are ignored.
					switch (eventType) {
					case 11191:
					case 11190:
						ListPlayer.doActorSellMyMenuAction(handler, player, eventType);
						break;
					}
				}
			}
		}
	}

	/**
	 * Only message 0 with an action widget present is forwarded, as that widget's event type, to
	 * doArenaEvent.
	 */
	public void processArenaLayer(UIHandler handler, int layermsg) {
		if (handler != null && layermsg == 0) {
			GWidget gwidget = handler.getActionGWidget();
			if (gwidget != null) {
				doArenaEvent(handler, gwidget.getEventType());
			}
		}
	}

	/**
	 * Handles a selection in a choice menu by reading the element at the window's focusIndex from
	 * the Vector attached to the window found by event type 2. The handler's sub type then chooses
	 * what to do with that element.
	 */
	public void processChoiceMenuByVectorList(UIHandler handler, int layermsg) {
		GWindow gwin = handler.getGWindowByEventType(2);
		if (gwin != null) {
			Vector v = (Vector) gwin.getObj();
			// Returns without doing anything when the list is null or empty, or when focusIndex
			// fails the Tool bounds check. This runs before any element is read.
			if (v == null || v.size() == 0 || Tool.isArrayIndexOutOfBounds(gwin.focusIndex, v)) {
				return;
			}
			Object obj = v.elementAt(gwin.focusIndex);
			// A null entry in the list counts as a dismissal, so the menu closes and nothing else
			// happens.
			if (obj == null) {
				handler.close();
				return;
			}

			// thisuiobj belongs to the menu's own handler, and the target is the parent handler
			// that opened the menu. targettype stays -1 when there is no parent, and targetuiobj
			// stays null unless the parent's object is a UIObject.
			UIObject thisuiobj = (UIObject) handler.getObj();
			UIHandler targethandler = handler.getParent();
			int targettype = -1;
			UIObject targetuiobj = null;
			if (targethandler != null) {
				targettype = targethandler.getType();
				if (targethandler.getObj() != null && (targethandler.getObj() instanceof UIObject)) {
					targetuiobj = targethandler.getUIObject();
				}
			}
			
			// the sub type tells which choice menu the selection came from
			short type = handler.getSubType();
			// Every branch that returns early skips the final close below, so only branches that
			// run to the end, plus 33, 31 and 49 on a bad element, close the menu.
			if (layermsg == 0) {

				if (type == 33) {
					handler.close(); // 需要关闭事件处理器
					if (!(obj instanceof Integer) || thisuiobj == null || thisuiobj.getCountry() == null) {
						return;
					}

					// The selected Integer and the menu's own country are passed on together with
					// the parent handler.
					doCountryStatusEvent(((Integer) obj).intValue(), targethandler, thisuiobj.getCountry());
				} else if (type == 31) {
					handler.close(); // 需要关闭事件处理器
					if (!(obj instanceof Integer)) {
						return;
					}

					Country.doViewCountryInfo(((Integer) obj).intValue());
				} else if (type == 29) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler != null) {
						if (targetuiobj != null && targetuiobj.getCountry() != null) {
							// Narrows the selected Integer to a byte for soldierRank. The parent
							// is still notified with 133 when it has no country to update.
							targetuiobj.getCountry().soldierRank = ((Integer) obj).byteValue();
						}

						targethandler.notifyLayerAction(133);
					}
				} else if (type == 28) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler != null) {
						if (targetuiobj != null) {
							// The selection is stored in the parent's intValue1 before the parent
							// is notified with 121, so the parent can read it when it handles that
							// message.
							targetuiobj.intValue1 = (Integer) obj;
						}
						targethandler.notifyLayerAction(121);
					}
				} else if (type == 27) {
					if (!(obj instanceof Integer)) {
						return;
					}
					doCountryWarArmyListEvent(targethandler, ((Integer) obj).intValue());
				} else if (type == 26) {
					if (!(obj instanceof Integer)) {
						return;
					}
					doCountryWarOtherEvent(targethandler, ((Integer) obj).intValue());
				} else if (type == 25) {
					if (!(obj instanceof Integer)) {
						return;
					}
					int index = ((Integer) obj).intValue();
					doMenuButton(index);
				} else if (type == 21) {
					if (!(obj instanceof Object[])) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					Object[] data = (Object[]) obj;
					// For this menu each list element is an Object[] whose first entry is an
					// Integer id.
					int index = ((Integer) data[0]).intValue();
					PlayerCard card = null;
					if (targetuiobj != null) {
						card = targetuiobj.getPlayerCard();
					}
					// When the parent shows a player card, the title is edited locally and the
					// parent is notified with 50. Without a card, the data goes to Achieve, and
					// the parent is notified with 114 only if that call returns true.
					if (card != null) {
						card.titleID = (short) index;
						// An id of -1 clears the title text. Any other id takes its text from the
						// focused GLabel, and if the focus is not a GLabel the old text stays.
						if (card.titleID == -1) {
							card.title = "";
						} else {
							if (gwin.focusWidget != null && (gwin.focusWidget instanceof GLabel)) {
								card.title = ((GLabel) gwin.focusWidget).getText();
							}
						}
						targethandler.notifyLayerAction(50);
					} else {
						if (Achieve.doAchieveUseTitleMsg(data)) {
							targethandler.notifyLayerAction(114);
						}
					}
				} else if (type == 22) {
					targetuiobj.getPlayerCard().background = ((Integer) obj).byteValue();
					targethandler.notifyLayerAction(50);
				} else if (type == 24) {
					// The card style is stored one above the menu value, so selecting Integer 0
					// gives style 1 and selecting 2 gives style 3.
					targetuiobj.getPlayerCard().style = (byte) (((Integer) obj).byteValue() + 1);
					targethandler.notifyLayerAction(50);
				} else if (type == 23) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Country.doCountryAdjustJob(targethandler, thisuiobj.getModel(), ((Integer) obj).intValue());
				} else if (type == 18 || type == 19 || type == 20) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targetuiobj == null) {
						return;
					}
					if (targetuiobj.getCountry() == null) {
						return;
					}
					int value = ((Integer) obj).intValue();
					switch (type) {
					case 18:
						targetuiobj.getCountry().searchBuildingID = (byte) value;
						break;
					case 19:
						targetuiobj.getCountry().searchMemberStatus = (byte) value;
						break;
					case 20:
						targetuiobj.getCountry().searchRankID = (byte) value;
						break;
					}
					targetuiobj.doResetPageData();
				} else if (type == 3) {
					if (!(obj instanceof Item)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Item item = (Item) obj;
					// The equip slot is the byte value of this menu's own intValue1. After
					// equipping, the parent's equip UI is redrawn for myPlayer.
					byte pos = (byte) thisuiobj.intValue1;
					GameWorld.doEquipAction(GameWorld.myPlayer, item, pos);
					UIHandler.updateDataToPlayerEquipUI(handler.getParent(), GameWorld.myPlayer, false);
				} else if (type == 4) {
					if (!(obj instanceof Item)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Item item = (Item) obj;
					// Types 4 and 60 make the same identify call and differ only in whether flag
					// 524288 is cleared or set on the target handler beforehand. The parent is
					// notified with 50 only when identify returns true.
					Player player = thisuiobj.getPlayer();
					if (targethandler != null) {
						targethandler.setStatusFlag(false, 524288);
					}
					if (GameWorld.doWorldIdentifyItemAction(targethandler, player, item, null, false)) {
						if (targethandler != null) {
							targethandler.notifyLayerAction(50);
						}
					}
				} else if (type == 60) {
					if (!(obj instanceof Item)) {
						return;
					}
					if (thisuiobj == null) {
						return;
					}
					Item item = (Item) obj;
					Player player = thisuiobj.getPlayer();
					targethandler.setStatusFlag(true, 524288);
					if (GameWorld.doWorldIdentifyItemAction(targethandler, player, item, null, false)) {
						if (targethandler != null) {
							targethandler.notifyLayerAction(50);
						}
					}
				} else if (type == 13) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					// The selected Byte is stored on the parent's widget 6804 before the refresh,
					// so the refresh reads it there. Goods-buy parents (68, 207) get true as the
					// first flag here and false for type 14, and parent 151 also closes UI type
					// 16.
					GWidget gw = targethandler.getGWidgetByEventType(6804);
					if (gw != null) {
						gw.setObj(obj);
					}

					// A parent type other than 150, 68, 207 or 151 only gets the widget value,
					// with no refresh.
					if (targettype == 150) {
						UIHandler.updateDataToKeyGoodSearchUI(targethandler);
					} else if (targettype == 68 || targettype == 207) {
						UIHandler.updateDataToGoodsBuy(targethandler, true, targethandler.isStatusFlag(1024));
					} else if (targettype == 151) {
						UIHandler.updateDataToKeyGoodNewSearchUI(targethandler);
						UIHandler.closeUIByType(16);
					}
				} else if (type == 14) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(6806);
					if (gw != null) {
						gw.setObj(obj);
					}

					if (targettype == 150) {
						UIHandler.updateDataToKeyGoodSearchUI(targethandler);
					} else if (targettype == 68 || targettype == 207) {
						UIHandler.updateDataToGoodsBuy(targethandler, false, targethandler.isStatusFlag(1024));
					} else if (targettype == 151) {
						UIHandler.updateDataToKeyGoodNewSearchUI(targethandler);
						UIHandler.closeUIByType(16);
					}
				} else if (type == 41) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(20701);
					if (gw != null) {
						gw.setObj(obj);
					}
					// For this menu only parents 151 and 207 are refreshed.
					if (targettype == 151) {
						UIHandler.updateDataToKeyGoodNewSearchUI(targethandler);
						UIHandler.closeUIByType(16);
					} else if (targettype == 207) {
						UIHandler.updateDataToGoodsBuy(targethandler, false, targethandler.isStatusFlag(1024));
					}
				} else if (type == 42) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(20702);
					if (gw != null) {
						gw.setObj(obj);
					}
					UIHandler.updateDataToPurchaseList(targethandler);
				} else if (type == 43) {
					if (!(obj instanceof Byte)) {
						return;
					}
					if (targethandler == null) {
						return;
					}
					GWidget gw = targethandler.getGWidgetByEventType(20703);
					if (gw != null) {
						gw.setObj(obj);
					}
					// The publish list is refreshed only when the parent holds a UIObject.
					if(targethandler.getUIObject() != null){
						UIHandler.updateDataToPublishList(targethandler);
					}
				} else if (type == 15) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null) {
						 return;
					}
					if(targethandler.getUIObject() != null){
						// The selection is stored in the parent's intValue1, when it has one,
						// before the near-player UI is refreshed.
						targethandler.getUIObject().intValue1 = ((Integer) obj).intValue();
						
					}
					UIHandler.updateDataToNearPlayerUI(targethandler);
				} else if (type == 34) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null) {
						 return;
					}
					doWarTopEvent(targethandler, ((Integer) obj).intValue());
				} else if (type == 35) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null || targetuiobj == null) {
						return;
					}
					
					// Uses the focus index, not the element value, as the type index. Nothing
					// changes if it equals the current index or is -1. For example, with
					// focusIndex 2 and typeIndex 1, the index is set to 2, the page is reset and
					// UI type 16 is closed.
					byte index = (byte) gwin.focusIndex;
					if(index != targetuiobj.getInfoData().typeIndex && index != -1){
						targetuiobj.getInfoData().setTypeIndex(index);
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}  else if (type == 36) {
					if (!(obj instanceof Integer)) {
						return;
					}
					if (targethandler == null || targetuiobj == null) {
						return;
					}
					
					byte index = (byte) gwin.focusIndex;
					if(index != targetuiobj.getInfoData().subTypeIndex && index != -1){
						targetuiobj.getInfoData().subTypeIndex = index;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 37) {
					if (!(obj instanceof Integer)) {
						return;
					}
					
					int level = ((Integer) obj).intValue();
					SafeLock.handlerLockMenuAction(level);
				}   else if (type == 58) {
					if (!(obj instanceof Integer)) {
						return;
					}
					
					int it = ((Integer) obj).intValue();
					Authentication.handlerLockMenuAction(it);
				}   else if (type == 59){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					// The parent UIObject's object field is taken to be an Authentication. UI type
					// 16 is closed even when the selection is unchanged or there is no buffer.
					Authentication buffer = (Authentication) targetuiobj.object;
					if(buffer != null){
						int select = gwin.focusIndex;
						if(select != buffer.selectindex){
							buffer.selectindex = (byte) select;
							UIHandler.updateDataToIdentifyUI(targethandler);
						}
					}
					
					UIHandler.closeUIByType(16);
				}   else if (type == 38){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					// Also switches actorSearchType to 1, so re-picking the same job still resets
					// the page when the search type was different before. For example, with
					// actorSearchType 0 and the same index, the condition still holds.
					if(select != listplayer.actorBuyJobIndex || listplayer.actorSearchType != 1){
						listplayer.actorSearchType = 1;
						listplayer.actorBuyJobIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 39){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					if(select != listplayer.actorBuySexIndex || listplayer.actorSearchType != 1){
						listplayer.actorSearchType = 1;
						listplayer.actorBuySexIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 40){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					if(select != listplayer.actorBuySortIndex || listplayer.actorSearchType != 1){
						listplayer.actorSearchType = 1;
						listplayer.actorBuySortIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}   else if (type == 44){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					// Unlike types 38 to 40, this compares only the index and does not touch
					// actorSearchType.
					if(select != listplayer.actorMasterJobIndex){
						listplayer.actorMasterJobIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				} else if (type == 45){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					ListPlayer listplayer = targetuiobj.getListPlayer();
					int select = gwin.focusIndex;
					if(select != listplayer.actorMasterStatusIndex){
						listplayer.actorMasterStatusIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				} else if (type == 46){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					Photo.doSearchAlbumsListMenuSelect(targetuiobj, targethandler, gwin.focusIndex);
				}  else if (type == 48){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					doStorageRefreshMenuSelect(targethandler, ((Integer)obj).intValue());
				}  else if (type == 49){
					// A non-ServerInfo element closes the menu at once. When doPlayerListMsg
					// returns true for the chosen server, every open UI is closed.
					if(!(obj instanceof ServerInfo)){
						handler.close();
						return;
					}
					if(doPlayerListMsg(null, (ServerInfo) obj, true)){
						UIHandler.closeAllUI();
					}
				}  else if (type == 50){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					Raiders raiders = targetuiobj.getRaiders();
					int select = gwin.focusIndex;
					// The pet job index is set from the focus index and the page is reset only
					// when the selection changed.
					if(select != raiders.petJobIndex){
						raiders.petJobIndex = (byte) select;
						targetuiobj.doResetPageData();
					}
				}  else if (type == 51){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					MountRaiders raiders = targetuiobj.getMountraiders();
					int select = gwin.focusIndex;
					if(select != raiders.mountIndex){
						raiders.mountIndex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}  else if (type == 52){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					PlayerRaiders raiders = targetuiobj.getPlayerraiders();
					int select = gwin.focusIndex;
					if(select != raiders.pjobindex){
						raiders.pjobindex = (byte) select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}  else if (type == 53 || type == 54){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					// Both sub types send the Integer to the raiders layer handler of the parent
					// and then close UI type 16.
					processPlayerRaidersLayer(targethandler, ((Integer) obj).intValue());
					UIHandler.closeUIByType(16);
				}  else if(type == 55){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					processPlayerRaidersCommentLayer(targethandler, ((Integer) obj).intValue());
				}  else if(type == 56){
					if(!(obj instanceof Integer)){
						return;
					}
					if(targethandler == null){
						return;
					}
					Enchant.doChangeShopType(targethandler, ((Integer) obj).intValue());
				}  else if(type == 47){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					doMicroBlogShareSelect(targethandler, gwin.focusIndex);
				} else if (type == 57){
					if(targethandler == null || targetuiobj == null){
						return;
					}
					if(!(obj instanceof Integer)){
						return;
					}
					NewArenaRank raiders = targetuiobj.getNewArenaRank();
					int select = gwin.focusIndex;
					// Both the Integer value and the focus index are stored, in intValue1 and
					// searchIndex, and only when the focus index differs from the current
					// searchIndex.
					if(select != raiders.searchIndex){
						targetuiobj.intValue1 = ((Integer) obj).intValue();
						raiders.searchIndex = select;
						targetuiobj.doResetPageData();
						UIHandler.closeUIByType(16);
					}
				}
				handler.close(); // 需要关闭事件处理器
			}
		}
	}

	public void processCityInfoLayer(UIHandler handler, int layermsg) {
		if (handler != null) {			
			// Message 1 closes the city layer only when the UIObject does not have status bit 16.
			// With that bit set, the layer stays open and shows the alert instead.
			if(layermsg == 1){
				UIObject uiobj = handler.getUIObject();
				if (uiobj != null && uiobj.isStatusBit(16)) {
					UIHandler.alertMessage("H\u00e3y v\u00e0o th\u00e0nh tr\u01b0\u1edbc!");
				} else {
					handler.close();
				}
				
			} else {
				// Every message other than 1 expects the handler to hold a UIObject with a city,
				// and does nothing when the city is null.
				City city = handler.getUIObject().getCity();
				if (city != null) {
					if (layermsg == 50) {
						UIHandler.updateCityInfoUI(handler, city, false);
					} else if (!city.isOtherPlayer) {
						if (layermsg == 0) {
							GWidget gwidget = handler.getActionGWidget();
							if (gwidget != null) {
								City.doCityMenuButton(gwidget.getEventType(), city, handler);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only message 0 with an action widget present is forwarded, as that widget's event type, to
	 * doCountryBossEvent.
	 */
	public void processCountryBossLayer(UIHandler handler, int layermsg) {
		if (handler != null && layermsg == 0) {
			GWidget gwidget = handler.getActionGWidget();
			if (gwidget != null) {
				doCountryBossEvent(handler, gwidget.getEventType());
			}
		}
	}

/*
 * Routes UI events from the country info, country status, country war and item pop-up layers to
 * the game actions that carry them out. Each process method gets a UIHandler and an event code.
 * Code 0 means a widget was activated; the method reads that widget with getActionGWidget and
 * dispatches on its event type. Other codes close the layer, reload it or redraw it. Layers talk
 * to each other through their parent handler, which is sent code 50 to reload, and through the
 * static Country.SEARCH_COUNTRY_NAME filter.
 */
	/**
	 * Quietly does nothing unless the handler, its UIObject and that object's Country are all
	 * present, so every branch below can use c and countryInfoObj freely.
	 */
	public void processCountryInfoLayer(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}

		UIObject countryInfoObj = (UIObject) uiHandler.getObj();
		if (countryInfoObj == null) {
			return;
		}

		Country c = countryInfoObj.getCountry();
		if (c == null) {
			return;
		}

		if (eventType == 1) {
			// Before closing, the parent is sent code 50, the same code this method treats as a
			// page reload, so the layer underneath can refresh its data.
			UIHandler parent = uiHandler.getParent();
			if (parent != null) {
				parent.notifyLayerAction(50);
			}
			uiHandler.close();
		} else if (eventType == 50) {
			countryInfoObj.doLoadPageData();
		}
		else if (eventType == 118) {
			// Code 118 re-dispatches the event type of whichever widget holds focus in the 7402
			// window, so the selected tab's content is requested again.
			GWindow selectTypeWindow = uiHandler
					.getGWindowByEventType(7402);
			int eType = selectTypeWindow.focusWidget.getEventType();
			doCountryInfoEvent(eType, uiHandler, null);
		}
		else if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget != null) {

				int eType = widget.getEventType();
				// Paging buttons come first; when doUpAndDownPageEvent consumes the event type, no
				// other handling runs.
				if (countryInfoObj.doUpAndDownPageEvent(eType)) {
					return;
				}

				GWindow window = widget.getParentWindow();
				int listEventType = -1;
				if (window != null) {
					listEventType = window.getEventType();
				}

				if (listEventType == 7402) {
					// Activating the entry of the 7402 list that was already active is ignored, so
					// clicking the current tab again does not reload it.
					if (widget != uiHandler.getOldActionGWidget()) {
						doCountryInfoEvent(eType, uiHandler, null);
					}
					return;
				}
				if (listEventType == 7702) {
					// Member actions need a valid row, so focusIndex is checked against memberList
					// before elementAt. An empty list or a stale focus does nothing.
					if (Tool.isArrayIndexOutOfBounds(window.focusIndex,
							c.memberList)) {
						return;
					}

					ListPlayer listPlayer = (ListPlayer) c.memberList
							.elementAt(window.focusIndex);
					switch (eType) {
					case 7703:
					case 7704:
					case 30035:
					case 30036:
						doCountryInfoEvent(eType, uiHandler, listPlayer);
						break;
					}
				}

				// The 7907 and 7504 lists have no return, so their codes also reach the switch
				// below. None of those codes appear there, so each one is dispatched once.
				if (listEventType == 7907
						&& eType == 7910) {
					doCountryInfoEvent(eType, uiHandler, null);
				}

				if (listEventType == 7504) {
					switch (eType) {
					case 7507:
					case 7508:
					case 7509:
						doCountryInfoEvent(eType, uiHandler, null);
						break;
					}
				}

				// These codes are handled whatever list the widget sits in, and they are always
				// dispatched without a player.
				switch (eType) {
				case 7429:
				case 7430:
				case 7431:
				case 7447:
				case 7448:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				case 7714:
				case 7715:
				case 7718:
				case 7719:
				case 7720:
				case 7721:
				case 7722:
				case 7723:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				case 7903:
				case 7904:
				case 7905:
				case 7906:
				case 8012:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				case 10501:
				case 10502:
				case 10503:
				case 10508:
					doCountryInfoEvent(eType, uiHandler, null);
					break;
				}
			}
		}
	}

	public void processCountryStatusLayer(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		// The focused widget of the 7442 window gives the list type now shown. When that type is
		// 7449, closing and widget clicks go to processCityInfoLayer instead.
		GWindow countryTypeWindow = uiHandler
				.getGWindowByEventType(7442);
		if (countryTypeWindow == null) {
			return;
		}
		int countryListEventType = countryTypeWindow.focusWidget.getEventType();
		UIObject countryStatusUI = uiHandler.getUIObject();

		if (countryStatusUI == null) {
			return;
		}

		Country c = countryStatusUI.getCountry();
		if (c == null) {
			return;
		}
		// Codes 50 and 118 both redraw with false. Code 152 reads input message 77 as a search
		// name, redraws with true and requests fresh page data.
		if (eventType == 50) {
			UIHandler.updateCountryStatusUI(uiHandler, c, false);
		} else if (eventType == 118) {
			UIHandler.updateCountryStatusUI(uiHandler, c, false);
		} else if (eventType == 152) {
			Message message = GameForm.getInputMsg(77);
			if (message != null) {
				Country.SEARCH_COUNTRY_NAME = message.getString();
				UIHandler.updateCountryStatusUI(uiHandler, c, true);
				countryStatusUI.getPageData();
			}
		} else if (eventType == 1) {
			// The search name is static and shared, so it is cleared whenever this layer is left,
			// whether it closes or exits the city view.
			Country.SEARCH_COUNTRY_NAME = "";
			if (countryListEventType == 7449) {
				processCityInfoLayer(uiHandler, eventType);
				return;
			}
			uiHandler.close();
		}

		// Code 1 has already returned or closed above, so only widget activation is handled from
		// here on.
		if (eventType == 0) {
			GWidget widgetAction = uiHandler.getActionGWidget();

			if (widgetAction == null) {
				return;
			}
			int eType = widgetAction.getEventType();
			// While the city list is shown, every widget except the 7449 tab itself belongs to the
			// city layer.
			if (countryListEventType == 7449
					&& eType != 7449) {
				processCityInfoLayer(uiHandler, eventType);
				return;
			}
			if (countryStatusUI.doUpAndDownPageEvent(eType)) {
				return;
			}

			GWindow window = widgetAction.getParentWindow();
			int listEventType = -1;
			if (window != null) {
				listEventType = window.getEventType();
			}

			if (listEventType == 7442) {
				// A selected city has to be entered before switching the list type
				if (countryStatusUI.getCity() != null && countryStatusUI.isStatusBit(16)) {
					GWidget cityListWidget = uiHandler.getGWidgetByEventType(7449);
					if (cityListWidget != null) {
						window.setFocus(cityListWidget);
					}
					UIHandler.alertMessage("H\u00e3y v\u00e0o th\u00e0nh tr\u01b0\u1edbc!");
					return;
				}
				doCountryStatusEvent(countryListEventType, uiHandler, null);
				return;
			}

			// Codes 8006, 8007 and 8010 act on the country at focusIndex in countryList, which is
			// bounds-checked first. All other codes are dispatched with no country.
			switch (eType) {
			case 8006:
			case 8007:
			case 8010:
				if (Tool.isArrayIndexOutOfBounds(window.focusIndex,
						c.countryList)) {
					return;
				}
				doCountryStatusEvent(eType, uiHandler,
						(Country) c.countryList.elementAt(window.focusIndex));
				break;
			default:
				doCountryStatusEvent(eType, uiHandler, null);
				break;
			}
		}

		// Guide sprites are cleared only for code 0 events that reach this point. The early
		// returns above skip this step.
		if (eventType == 0) {
			SpriteGuide.clearSriteGuide(uiHandler);
		}

	}

	/**
	 * Code 121 fetches page data and 122 redraws the list. For code 0, paging comes first, then
	 * the widget's event type is remapped before dispatch.
	 */
	public void processCountryWarArmyListLayer(UIHandler uiHandler,
			int eventType) {
		if (uiHandler == null) {
			return;
		}
		UIObject warArmyUI = uiHandler.getUIObject();
		if (warArmyUI == null) {
			return;
		}

		if (eventType == 121) {
			warArmyUI.getPageData();
		} else if (eventType == 122) {
			UIHandler.updateCountryWarArmyListUI(uiHandler, false);
		} else if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget == null) {
				return;
			}

			int eType = widget.getEventType();

			if (warArmyUI.doUpAndDownPageEvent(eType)) {
				return;
			}
			// Button labels map to the army operations
			if (widget instanceof GLabel) {
				// A GLabel whose text matches none of the four GameText entries keeps its own
				// event type.
				String btnLabel = ((GLabel) widget).getText();
				if (btnLabel.equals(GameText.getText(79))) {
					eType = 30051;
				} else if (btnLabel.equals(GameText.getText(155))) {
					eType = 30063;
				} else if (btnLabel.equals(GameText.getText(156))) {
					eType = 30064;
				} else if (btnLabel.equals(GameText.getText(154))) {
					eType = 30062;
				}
			}

			// Event type 13105 is forwarded as 30068. This runs after the label mapping, so a
			// label mapped above is never affected.
			if (eType == 13105) {
				eType = 30068;
			}

			doCountryWarArmyListEvent(uiHandler, eType);
		}
	}

	public void processCountryWarBuild(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if (uiObject == null) {
			return;
		}
		UIHandler warArmyUIHandler = uiHandler.getParent();
		// Any non-zero code, or code 0 with an action widget, inserts this layer's war army at the
		// focused index of the 13201 window through the parent handler, then closes. Without a
		// focused widget nothing happens and the layer stays open.
		if (eventType != 0
				|| uiHandler.getActionGWidget() != null) {
			GWindow window = uiHandler
					.getGWindowByEventType(13201);
			if (window != null && window.focusWidget != null) {
				CountryWar.doInsertArmy(warArmyUIHandler, window.focusIndex,
						uiObject.getWarArmy());
				uiHandler.close();
			}
		}

	}

	/**
	 * Only widget activation is handled; its event type goes straight to doCountryWarCommandEvent.
	 */
	public void processCountryWarCommandLayer(UIHandler uiHandler,
			int eventType) {
		if (uiHandler == null) {
			return;
		}

		if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget == null) {
				return;
			}
			int eType = widget.getEventType();
			doCountryWarCommandEvent(uiHandler, eType);
		}

	}

	/**
	 * Only widget activation is handled; its event type goes straight to doCountryWarEvent.
	 */
	public void processCountryWarLayer(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}

		if (eventType == 0) {
			GWidget widget = uiHandler.getActionGWidget();
			if (widget == null) {
				return;
			}
			int eType = widget.getEventType();
			doCountryWarEvent(uiHandler, eType);
		}
	}

	/**
	 * parentUIHandler is the pop-up itself. Its parent is the layer beneath, which supplies the
	 * UIObject and, through its frame container, the acting Player.
	 */
	public void processEquipPopLayer(UIHandler parentUIHandler, int eventType) {
		UIHandler uiHandler = parentUIHandler.getParent();
		if (uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();

		Player mySelf = (Player) uiHandler.getFrameContainer().getObj();

		if (mySelf == null) {
			return;
		}

		// The item shown by the pop-up is stored as the object of its window with event type 4.
		GWindow window = (GWindow) parentUIHandler
				.getGWidgetByEventType(4);
		if (window == null) {
			return;
		}

		Item item = (Item) window.getObj();

		if (item == null) {
			return;
		}

		// The checks above run for every code, but only code 0 acts. Guides are cleared before
		// dispatch.
		if (eventType != 0)
			return;

		SpriteGuide.clearSriteGuide(parentUIHandler);
		GuideManager.clearGuide(parentUIHandler);

		// The event type of the focused label in window 4 decides the action. Most actions close
		// the pop-up only when the game call returns true, so a failed action leaves the menu
		// open.
		GLabel widget = (GLabel) window.focusWidget;
		if (widget == null) {
			return;
		}

		int type = widget.getEventType();
		switch (type) {
		case 11096: {
			if (GameWorld.doEquipAction(mySelf, item)) {
				UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf, false);
				parentUIHandler.close();
			}
			break;
		}
		case 11097: {
			if (GameWorld.doWorldItemBind(mySelf, item)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11098: {
			// 11098 and 11110 form a toggle. 11098 redraws with true, relabels the button with
			// text 9 and sets it to 11110. The next press runs 11110, which redraws with false,
			// restores text 3 and sets it back to 11098.
			UIHandler.updateDataToEquipPopUI(parentUIHandler, mySelf, item, true);
			widget.setText(GameText.getText(9));
			widget.setEventType(11110);
			break;
		}
		case 11099: {
			if (GameWorld.doWorldIdentifyItemSelect(uiHandler, mySelf, item)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11100: {
			GameWorld.doWorldAttachItemMenu(mySelf, item, parentUIHandler);
			break;
		}
		case 11102: {

			if (GameWorld.doDelEquipAction(mySelf, item)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}
		case 11103: {
			if (GameWorld.doUnEquipAction(mySelf, item)) {
				parentUIHandler.close();
				UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf, false);
			}
			break;
		}
		case 11104: {
			// Using an item first needs SafeLock verification; if that fails the pop-up stays
			// open. After that the first match wins: scroll kinds, then type 31, then power1
			// values, then the generic use action.
			if (SafeLock.doSafeLockVerify()) {
				if (item.isIdentifyScrollItem()) {
					parentUIHandler.close();
					createCanIdentifyItemList(mySelf, uiHandler, item);
					break;
				} else if (item.isHighIdentifyScrollItem()) {
					parentUIHandler.close();
					createCanIdentifyItemList(mySelf, uiHandler, item);
					break;
				} else if (item.isUpgradeIdentifyScrollItem()) {
					parentUIHandler.close();
					createCanIdentifyUpgradeItemList(mySelf, uiHandler, item);
					break;
				} else if (item.isUpgradeIntensifyScroll()) {
					parentUIHandler.close();
					createCanIntensifyUpgradeItemList(mySelf, uiHandler, item);
					break;
				} else if (item.type == 31) {
					Skill.doUseLearnSkillItem(parentUIHandler, item, false,
							null, null);

					break;
				} else if (179 == item.power1) {
					PetGuide.doPetGuideList(item);
					break;

				} else if (180 == item.power1) {
					MountGuide.doGetMountGuideItemList(item);
					break;
				} else if (181 == item.power1) {
					Enchant.doEnchantGetLists(item, false, null);
					parentUIHandler.close();
					break;
				} else if (182 == item.power1) {
					Skill.doUseFormationBookItem(item, uiHandler);
					parentUIHandler.close();
					break;
				} else if (185 == item.power1) {
					PlayerTurnMonster.doUseTurnMonsterCard(item);
					parentUIHandler.close();
					break;
				} else {
					if (GameWorld.doWorldUseItemAction(mySelf, item, true)) {
						UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf,
								false);
						parentUIHandler.close();
					}
					break;
				}
			}
			break;
		}
		case 11105: {
			UIHandler.alertMessage("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
			break;
		}
		case 11106: {
			UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte) 1, item,
					null, uiHandler);
			parentUIHandler.close();
			break;
		}
		case 11107: {
			if (GameWorld.doStallUpItem(item, uiHandler)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}
		case 11108: {
			if (GameWorld.doStallDownItem(item)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}
		case 11109: {
			if (GameWorld.doStallChangePrice(item)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11110: {
			UIHandler.updateDataToEquipPopUI(parentUIHandler, mySelf, item, false);
			widget.setText(GameText.getText(3));
			widget.setEventType(11098);
			break;
		}
		case 11111: {
			// Storage moves close the pop-up whatever the result, but only a successful move makes
			// the parent reload with 50. The flag 1 or 0 selects the direction.
			if (GameWorld.doStorageOpeAction(mySelf, item, 1)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}
		case 11112: {
			if (GameWorld.doStorageOpeAction(mySelf, item, 0)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}
		case 11113: {
			// Country storage actions need the parent's UIObject for the Country. If it is null
			// the pop-up stays open.
			if (uiObject != null) {
				Country c = uiObject.getCountry();
				if (Country.doCountryStoragePut(c, mySelf, item)) {
					uiHandler.notifyLayerAction(50);
				}
				parentUIHandler.close();
			}
			break;
		}
		case 11114: {
			if (uiObject != null) {
				Country c = uiObject.getCountry();
				if (Country.doCountryStoreGet(c, item)) {
					uiHandler.notifyLayerAction(50);
				}
				parentUIHandler.close();
			}
			break;
		}
		case 11115: {
			if (uiObject != null) {
				Country c = uiObject.getCountry();
				if (Country.doCountryStoreDel(c, item)) {
					uiHandler.notifyLayerAction(50);
				}
				parentUIHandler.close();
			}
			break;
		}
		case 11116: {
			if (GameWorld.doRefurseBag(uiHandler)) {
				parentUIHandler.close();
			}
			break;
		}
		case 11180:
		case 11181: {
			// One handler serves both codes, with a boolean chosen by the code. For example, 11181
			// passes true and 11180 passes false. 11196 and 11197 work the same way below, with
			// true for 11196.
			GameWorld.doItemIntegralOnUI(uiHandler, item, type == 11181);
			parentUIHandler.close();
			break;
		}
		case 11190: {
			GameWorld.doItemStarSelectMenu(uiHandler, item, (byte) 1, false,
					true);
			parentUIHandler.close();
			break;
		}

		case 11191: {
			if (GameWorld.doVIPSellEquipAction(mySelf, item)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}
			break;
		}

		case 11192: {
			if (GameWorld.doVIPStorageOpeAction(mySelf, item, 1)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}
		case 11193: {
			if (GameWorld.doVIPStorageOpeAction(mySelf, item, 0)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}

		case 11194: {
			// widget's event type is always 11194 here, because this case was chosen by it.
			doStorageRefreshMenuSelect(uiHandler, widget.getEventType());
			parentUIHandler.close();
			break;

		}

		case 11196:
		case 11197: {
			Enchant.doItemEnChantOnUI(uiHandler, item, type == 11196);
			parentUIHandler.close();
			break;
		}

		case 11199: {
			if (GameWorld.doHightVIPStorageOpeAction(mySelf, item, 1)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}

		case 111100: {
			if (GameWorld.doHightVIPStorageOpeAction(mySelf, item, 0)) {
				uiHandler.notifyLayerAction(50);
			}
			parentUIHandler.close();
			break;
		}

		case 11302: {
			ListPlayer.doOpenVIP(item, parentUIHandler, false);
			break;
		}

		case 11303: {
			parentUIHandler.close();
			ListPlayer.getVipInfo();
			break;

		}

		case 11515: {
			ListPlayer.doOpenVIPLevelUp(item, parentUIHandler);
			break;
		}

		case 11338: {
			Country.doSeeCountryStoragePet(item);
			break;
		}

		case 11516: {
			// A count of 0 from the input prompt cancels and leaves the pop-up open. Otherwise,
			// for example, 5 uses the item with a count of 5.
			int num = UseByOneKey.creatInputNumUI();
			if (num == 0) {
				break;
			}
			if (GameWorld.doWorldUseItemAction(mySelf, item, true, null, null,
					num, true)) {
				UIHandler.updateDataToPlayerEquipUI(uiHandler, mySelf, false);
				parentUIHandler.close();
			}
			break;
		}
		case 11518: {
			int num = UseByOneKey.creatInputNumUI();
			if (num == 0) {
				break;
			}
			// The count is cast to short before the sale check.
			if (SellStackForm.vipSellChecked(mySelf, item, (short) num)) {
				uiHandler.notifyLayerAction(50);
				parentUIHandler.close();
			}

			break;
		}

		default: {
			// Any code not listed just closes the pop-up.
			parentUIHandler.close();
			break;
		}

		}
	}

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
/**
 * Dispatches UI layer actions to their handlers and processes shop, equipment,
 * lottery, rank and tips behaviour.
 */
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

/*
 * Routes UI events from several screens (title menu, war army, war top, war union, world grid and
 * world panel) to their handlers. Each process method gets a UIHandler and an event code: code 0
 * means "act on the widget that was triggered", so the handler's action widget is read and its own
 * event code is passed to a do… method. Certain non-zero codes refresh a screen directly.
 * processWorldPanelShow expands or collapses a panel by swapping a window and a label inside the
 * handler's frame container.
 */
/**
 * 注册事件处理类
 */
    /**
     * Reads the window with event code 2, whose object holds a Vector of entries; the window's
     * focusIndex picks one entry.
     */
    public void processTitleChoiceMenu(UIHandler handler, int eventType) {
        GWindow openWindow = handler.getGWindowByEventType(2);
        if (null == openWindow)
            return;
        Vector fGPics = (Vector) (openWindow.getObj());
        if (fGPics == null || fGPics.size() == 0)
            return;
        // Returns quietly when focusIndex falls outside the Vector, so a stale focus never reaches
        // elementAt.
        int focusIndex = openWindow.focusIndex;
        if (Tool.isArrayIndexOutOfBounds(focusIndex, fGPics))
            return;
        UIObject uiObj = handler.getUIObject();
        Model cyModel = null;
        if (null != uiObj) {
            cyModel = uiObj.getModel();
        }
        Object obj = fGPics.elementAt(focusIndex);
        // A null entry only closes the handler. On code 0 the handler is closed first, and only an
        // Integer entry is then passed to doMenuButton as an event code, with the parent handler.
        // A non-Integer entry just closes.
        if (obj == null) {
            handler.close();
        } else if (eventType == 0) {
            handler.close();
            if (obj instanceof Integer) {
                int evtType = (Integer) obj;
                doMenuButton(handler.getParent(), evtType, cyModel);
            }
        }
    }

    public void processWarArmyLayer(UIHandler handler, int eventType) {
        if (null == handler) {
            return;
        }
        UIObject uiObj = handler.getUIObject();
        if (null == uiObj) {
            return;
        }
        Country cy = uiObj.getCountry();
        if (null == cy) {
            return;
        }
        // Codes 131 and 132 refresh the build and soldier views for the country with false. Code
        // 133 calls getPageData. Code 0 forwards the action widget's code to doWarArmyEvent.
        if (eventType == 131) {
            UIHandler.updateCountryArmyBuildUI(handler, cy, false);
        } else if (eventType == 132) {
            UIHandler.updateCountryArmySoldierUI(handler, cy, false);
        } else if (eventType == 133) {
            uiObj.getPageData();
        } else if (eventType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                doWarArmyEvent(handler, eventType);
            }
        }
    }

    public void processWarTopLayer(UIHandler handler, int eventType) {
        if (null == handler)
            return;
        if (eventType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                doWarTopEvent(handler, eventType);
            }
        }
    }

    public void processWarUnionLayer(UIHandler handler, int eventType) {
        if (null == handler)
            return;
        UIObject uiObj = handler.getUIObject();
        if (null == uiObj) {
            return;
        }
        // Unlike processWarArmyLayer, the country is not checked for null before it is passed to
        // updateWarUnionUI on code 134.
        Country country = uiObj.getCountry();
        if (eventType == 134) {
            UIHandler.updateWarUnionUI(handler, country, false);
        } else if (eventType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                doWarUnionEvent(handler, eventType);
            }
        }
    }

    /**
     * worldPanel is used without a null check. All UI is closed before doMenuButton receives
     * worldPanel and the widget's code.
     */
    public void processWorldGridLayer(UIHandler worldPanel, int eventType) {
        if (eventType == 0) {
            GWidget action = worldPanel.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                UIHandler.closeAllUI();
                doMenuButton(worldPanel, eventType, null);
            }
        }
    }

    public void processWorldPanelLayer(UIHandler handler, int evtType) {
        if (null == handler)
            return;
        if (evtType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                evtType = action.getEventType();
                // Codes 8 and 9 toggle window 3 against label 9. Codes 18 and 19 toggle window 10
                // against label 19. Any other code goes to doMenuButton with no handler.
                switch (evtType) {
                    case 8:
                    case 9: { // 展开及取消展开
                        processWorldPanelShow(handler, 3, 9, evtType);
                    }
                    break;
                    case 18:
                    case 19: {
                        processWorldPanelShow(handler, 10, 19, evtType);
                    }
                    break;
                    default:
                        doMenuButton(null, evtType, null);
                        break;
                }
            }
        }
    }

    /**
     * 世界主界面展开界面显示处理
     */
    public void processWorldPanelShow(UIHandler handler, int windowEventType, int widget, int evtType) {
        // For example, evtType 8 removes window 3 from the frame container and adds label 9, and
        // evtType 9 reverses this. If the window, label or container is missing, nothing happens.
        GWindow gwindow = handler.getGWindowByEventType(windowEventType);
        if (gwindow != null) {
            // The cast assumes the widget found for this code is a GLabel; any other widget type
            // throws ClassCastException.
            GLabel label = (GLabel) handler.getGWidgetByEventType(widget);
            if (label != null) {
                GContainer bottomContainer = handler.getFrameContainer();
                if (bottomContainer != null) {
                    if (evtType == 8
                            || evtType == 18) {
                        bottomContainer.remove(gwindow, false);
                        bottomContainer.add(label);
                    } else if (evtType == 9
                            || evtType == 19) {
                        bottomContainer.remove(label, false);
                        bottomContainer.add(gwindow);
                    }
                    // show runs whenever the container exists, even if evtType matched neither
                    // branch, so the container is redrawn after each swap.
                    bottomContainer.show();
                }
            }
        }
    }
}
