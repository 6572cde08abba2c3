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
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Boss;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.Craftsman;
import com.hz.core.GameUpGrade;
import com.hz.core.GuessGame;
import com.hz.core.Mission;
import com.hz.core.MountRaiders;
import com.hz.core.NewArena;
import com.hz.core.NewArenaReward;
import com.hz.core.PayDescribe;
import com.hz.core.PetComposite;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.WarBuild;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;

/**
 * Holds no per-instance state; the only field is the shared instance created by
 * getUIActionInstance.
 */
public class UIAction implements UIListener{
	/**
	 * Stays null until the first call to getUIActionInstance, which then keeps and returns this
	 * same object.
	 */
	private static UIAction instance;
	
	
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
}
