/*
 * Holds the state of one open screen: free payload fields, a bitmask of status flags, paging state
 * for one or more lists, and one slot for each game object the screen may show. A page is loaded
 * by doLoadPageData, which either cuts it from a list held here (cutClientPage) or asks
 * UIHandler.requestPageData for it, then saves the position and calls UIHandler.updatePageUI.
 * Screens with several lists (tabs) switch through getMultipleData, which remembers the page index
 * of each tab key in multiplePages. getUIObj attaches a new instance to a handler whose object
 * slot is empty, and doLoadPageData hands both UIHandler calls the handler given through
 * setHandler.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Achieve;
import com.hz.core.Arena;
import com.hz.core.City;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.CountryBoss;
import com.hz.core.CountryWar;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.Furnace;
import com.hz.core.GuessGame;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.Milestone;
import com.hz.core.MountRaiders;
import com.hz.core.NewArena;
import com.hz.core.NewArenaRank;
import com.hz.core.PayDescribe;
import com.hz.core.PetComposite;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.SkyArena;
import com.hz.core.SpriteGuide;
import com.hz.core.TeamBoss;
import com.hz.core.WarArmy;
import com.hz.core.Vitality;
import com.hz.core.WaterPipeGame;
import com.hz.main.ChatMsg;

import java.util.Hashtable;
import java.util.Vector;

/** The data a screen carries. */
public class UIObject {

	/** Event types of the page buttons. */
	public static final int	EVENT_PAGE_UP		= 902;
	public static final int	EVENT_PAGE_DOWN		= 903;

	/**
	 * Public values that callers read and write directly, with no accessors.
	 */
	public int				intValue1;

	public int				intValue2;

	public Object			object;

	public String			strValue;

	public Vector			tempObjList;

	/**
	 * Screen this object pages for, passed to UIHandler.requestPageData and UIHandler.updatePageUI
	 * on every load; it is set only through the package-private setHandler.
	 */
	private UIHandler		handler;

	/**
	 * Flag bits tested and changed by isStatusBit and setStatusBit; the caller chooses the mask.
	 */
	private int				statusBit;

	// paging
	private int				pageDisplayNum		= 1;

	/**
	 * Page shown now, counted from 0; cutClientPage pulls it back into range, and on the server
	 * path it drops back when a page past the end comes back empty.
	 */
	private int				pageIndex;

	/**
	 * Count of entries in the whole list, not just the page shown, and the input of getPageCount.
	 */
	private int				pageTotal;

	private boolean			pageClientData;

	private boolean			pageRequestUpdate;

	/**
	 * The whole list in client-data mode; it is null until set or first loaded, and it is set to
	 * null on each tab switch so that the new tab's list is fetched.
	 */
	private Vector			pageObjList;

	/**
	 * Each load replaces this with a new Vector rather than refilling it, so a reference taken
	 * from getCurObjList goes stale after paging.
	 */
	private Vector			curObjList			= new Vector();

	/**
	 * Saved page index for each tab key (Integer to Integer), so going back to a tab restores its
	 * page.
	 */
	private Hashtable		multiplePages		= new Hashtable();

	private int				multipleKey			= -1;

	// game objects
	private Item			item;
	private Item			orderItem;
	private Player			player;
	private Model			model;
	private ListPlayer		listPlayer;
	private MyPet			myPet;
	private NPC				npc;
	private Mission			mission;
	private Mail			mail;
	private Country			country;
	private CountryBoss		countryBoss;
	private CountryWar		countryWar;
	private WarArmy			warArmy;
	private City			city;
	private Achieve			achieve;
	private Arena			arena;
	private ChatMsg			chatMsg;
	private CostReward		costReward;
	private Enchant			enchant;
	private Escort			escort;
	private Furnace			furnace;
	private GuessGame		guessGame;
	private InfoData		infoData;
	private LoginLotteryDraw loginLotteryDraw;
	private LotteryDraw		lotteryDraw;
	private MountRaiders	mountRaiders;
	private NewArena		newArena;
	private NewArenaRank	newArenaRank;
	private PayDescribe		payDescribe;
	private PetComposite	petComposite;
	private Photo			photo;
	private PlayerCard		playerCard;
	private PlayerRaiders	playerRaiders;
	private PlayerRaidersComment playerRaidersComment;
	private Raiders			raiders;
	private ShopItem		shopItem;
	private SkyArena		skyArena;
	private SpriteGuide		spriteGuide;
	private TeamBoss		teamBoss;
	private WaterPipeGame	waterPipeGame;
	private Vitality		vitality;
	private Milestone		milestone;
	private Vector			gameupgrade;

	public UIObject() {
	}

	/** A UIObject carrying the given free payload (object). */
	public UIObject(Object object) {
		this.object = object;
	}

	/** The UIObject of a screen. */
	public static UIObject getUIObj(UIHandler ui) {
		if (ui == null) {
			return null;
		}
		Object o = ui.getObj();
		if (o instanceof UIObject) {
			return (UIObject) o;
		}
		// Only an empty slot gets a new UIObject, stored on the handler so later calls return the
		// same one; a slot holding any other type gives null. setHandler is not called here.
		if (o == null) {
			UIObject uiObject = new UIObject();
			ui.setObj(uiObject);
			return uiObject;
		}
		return null;
	}

	void setHandler(UIHandler handler) {
		this.handler = handler;
	}

	/**
	 * True when any bit of the mask is set: statusBit 0b0101 tested with 0b0110 gives true.
	 */
	public boolean isStatusBit(int bit) {
		return (statusBit & bit) != 0;
	}

	public void setStatusBit(boolean on, int bit) {
		if (on) {
			statusBit |= bit;
		} else {
			// AND with the complement clears only the given bits and leaves the others set.
			statusBit &= ~bit;
		}
	}

	public void setPageDisplayNum(int num) {
		// Zero or a negative number becomes 1, so the division in getPageCount never divides by
		// zero.
		pageDisplayNum = num < 1 ? 1 : num;
	}

	/** Whether the whole list is held here (true) or asked page by page from the server. */
	public void setPageClientData(boolean clientData) {
		pageClientData = clientData;
	}

	/** Marks the held data as stale, so the next page load asks the server again. */
	public void setPageRequestUpdate(boolean requestUpdate) {
		pageRequestUpdate = requestUpdate;
	}

	public void setPageObjList(Vector list) {
		pageObjList = list;
		if (list != null) {
			// A null list keeps the old total.
			pageTotal = list.size();
		}
	}

	public Vector getPageObjList() {
		return pageObjList;
	}

	/** The entries of the page shown now. */
	public Vector getCurObjList() {
		return curObjList;
	}

	/** Index of the page shown now, from 0. */
	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageCount() {
		if (pageTotal <= 0) {
			return 1;
		}
		// Ceiling division: 25 entries at 10 per page give (25 + 9) / 10 = 3 pages. An empty or
		// unknown total still counts as one page, so the label reads 1/1.
		return (pageTotal + pageDisplayNum - 1) / pageDisplayNum;
	}

	/** Index of the first entry of the page shown now in the whole list. */
	public int getPageStart() {
		// For example, page index 2 at 10 per page starts at entry 20.
		return pageIndex * pageDisplayNum;
	}

	/** "page/pages" for a page label. */
	public String getPageText() {
		return (pageIndex + 1) + "/" + getPageCount();
	}

	/** Loads the current page (from the held list or the server) and redraws the screen. */
	public void doLoadPageData() {
		// The held list is used unless it is marked stale; otherwise the server is asked for the
		// slice that starts at getPageStart.
		if (pageClientData && !pageRequestUpdate) {
			cutClientPage();
		} else {
			Object[] data = UIHandler.requestPageData(handler, this, getPageStart(), pageDisplayNum);
			// The flag is cleared even when the reply is null, so the next load in client-data
			// mode uses the held list again.
			pageRequestUpdate = false;
			if (data == null) {
				return;
			}
			// The reply carries the entries in data[0] and may carry an Integer total in data[1].
			// Entries that are missing or not a Vector count as an empty list, and with no total
			// the list size is used.
			Vector list = data[0] instanceof Vector ? (Vector) data[0] : new Vector();
			int total = data.length > 1 && data[1] instanceof Integer ? ((Integer) data[1]).intValue() : list.size();
			// In client-data mode the reply is taken as the whole list, which is kept here and
			// then cut locally.
			if (pageClientData) {
				pageObjList = list;
				pageTotal = list.size();
				cutClientPage();
			} else {
				// Server mode keeps only this page and takes the total from the server.
				curObjList = list;
				pageTotal = total;
				// A page past the end (entries removed meanwhile) falls back to the last one.
				if (list.size() == 0 && pageIndex > 0 && pageIndex >= getPageCount()) {
					pageIndex = getPageCount() - 1;
					// For example, 21 entries at 10 per page seen on index 2 after one entry is
					// removed: the total is 20 and the count 2, so the index drops to 1 and the
					// page reloads. The recursion stops because the test needs pageIndex > 0 and
					// pageIndex >= getPageCount().
					doLoadPageData();
					return;
				}
			}
		}
		// Runs after either path; the early returns above skip both the save and the redraw.
		savePagePosition();
		UIHandler.updatePageUI(handler);
	}

	/**
	 * With 25 entries, 10 per page and pageIndex 5, the index becomes 2 and the page holds entries
	 * 20 to 24. A null list gives an empty page at index 0, because the lower clamp runs after the
	 * upper one.
	 */
	private void cutClientPage() {
		Vector all = pageObjList == null ? new Vector() : pageObjList;
		pageTotal = all.size();
		if (pageIndex >= getPageCount()) {
			pageIndex = getPageCount() - 1;
		}
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		Vector page = new Vector();
		int start = getPageStart();
		for (int i = start; i < all.size() && i < start + pageDisplayNum; i++) {
			page.addElement(all.elementAt(i));
		}
		curObjList = page;
	}

	/** Loads the first page. */
	public void getPageData() {
		// Loads the page at the current pageIndex; unlike doResetPageData it does not set the
		// index to 0.
		doLoadPageData();
	}

	/** Goes back to the first page and loads it. */
	public void doResetPageData() {
		pageIndex = 0;
		doLoadPageData();
	}

	/** Asks the server for the current page again (the data changed) and redraws. */
	public void doRequestPageUpdate() {
		// Forces the server path for one load even in client-data mode, where the reply then
		// replaces the held list.
		pageRequestUpdate = true;
		doLoadPageData();
	}

	/** Turns the page for the page buttons (902 back, 903 forward) and returns true. */
	public boolean doUpAndDownPageEvent(int eventType) {
		// Both page events return true even on the first or last page, where nothing loads, so the
		// event counts as handled.
		if (eventType == EVENT_PAGE_UP) {
			if (pageIndex > 0) {
				pageIndex--;
				doLoadPageData();
			}
			return true;
		}
		if (eventType == EVENT_PAGE_DOWN) {
			if (pageIndex + 1 < getPageCount()) {
				pageIndex++;
				doLoadPageData();
			}
			return true;
		}
		return false;
	}

	/** Removes an entry from the held list and from the page shown. */
	public void removePageObj(Object o) {
		if (o == null) {
			return;
		}
		// When the entry is in the held list, the total is counted again; otherwise, if the entry
		// is on the page shown, only the total goes down by one. The page is not refilled, so it
		// shows one entry fewer until the next load.
		if (pageObjList != null && pageObjList.removeElement(o)) {
			pageTotal = pageObjList.size();
		} else if (curObjList.contains(o) && pageTotal > 0) {
			pageTotal--;
		}
		curObjList.removeElement(o);
	}

	/** The list key of a screen with several lists (the tab shown), -1 when it has one list. */
	public int getMultipleKey() {
		return multipleKey;
	}

	public void getMultipleData(int key) {
		getMultipleData(key, false);
	}

	/**
	 * Switches to the list of a key (a tab), at the page it was left at or, with reset or on first
	 * use, at its first page, and loads it.
	 */
	public void getMultipleData(int key, boolean reset) {
		// The old tab's page is saved before the key changes. The held list is then dropped and a
		// server request is forced, so the new tab's data is fetched.
		savePagePosition();
		multipleKey = key;
		// Integer keys compare by value, so a new Integer finds the position saved under the same
		// key.
		Integer saved = (Integer) multiplePages.get(new Integer(key));
		pageIndex = reset || saved == null ? 0 : saved.intValue();
		pageObjList = null;
		pageRequestUpdate = true;
		doLoadPageData();
	}

	private void savePagePosition() {
		// Screens with one list (key -1) save no positions.
		if (multipleKey >= 0) {
			multiplePages.put(new Integer(multipleKey), new Integer(pageIndex));
		}
	}

	/**
	 * Accessors for the game objects a screen shows; each slot starts as null and changes only
	 * through its setter.
	 */
	public Item getItem() { return item; }
	public void setItem(Item item) { this.item = item; }
	public void setOrderItem(Item orderItem) { this.orderItem = orderItem; }
	public Player getPlayer() { return player; }
	public void setPlayer(Player player) { this.player = player; }
	public Model getModel() { return model; }
	public void setModel(Model model) { this.model = model; }
	public ListPlayer getListPlayer() { return listPlayer; }
	public MyPet getMyPet() { return myPet; }
	public void setMyPet(MyPet myPet) { this.myPet = myPet; }
	/** The upgrade entries (GameUpGrade) of the mission list's upgrade tab. */
	public Vector getGameupgrade() { return gameupgrade; }
	public void setGameupgrade(Vector gameupgrade) { this.gameupgrade = gameupgrade; }
	public NPC getNpc() { return npc; }
	public void setNpc(NPC npc) { this.npc = npc; }
	public Mission getMission() { return mission; }
	public void setMission(Mission mission) { this.mission = mission; }
	public Mail getMail() { return mail; }
	public void setMail(Mail mail) { this.mail = mail; }
	public Country getCountry() { return country; }
	public CountryBoss getCountryBoss() { return countryBoss; }
	public CountryWar getCountryWar() { return countryWar; }
	public WarArmy getWarArmy() { return warArmy; }
	public City getCity() { return city; }
	public Achieve getAchieve() { return achieve; }
	public Arena getArena() { return arena; }
	public ChatMsg getChatMsg() { return chatMsg; }
	public void setChatMsg(ChatMsg chatMsg) { this.chatMsg = chatMsg; }
	public CostReward getCostReward() { return costReward; }
	public void setCostReward(CostReward costReward) { this.costReward = costReward; }
	public Enchant getEnchant() { return enchant; }
	public Escort getEscort() { return escort; }
	public Furnace getFurnace() { return furnace; }
	public GuessGame getGuessGame() { return guessGame; }
	public void setGuessGame(GuessGame guessGame) { this.guessGame = guessGame; }
	public InfoData getInfoData() { return infoData; }
	public LoginLotteryDraw getLoginLotterDraw() { return loginLotteryDraw; }
	public LotteryDraw getLotteryDraw() { return lotteryDraw; }
	public MountRaiders getMountraiders() { return mountRaiders; }
	public NewArena getNewArena() { return newArena; }
	public NewArenaRank getNewArenaRank() { return newArenaRank; }
	public PayDescribe getPaydescribe() { return payDescribe; }
	public PetComposite getPetcomposite() { return petComposite; }
	public void setPetcomposite(PetComposite petComposite) { this.petComposite = petComposite; }
	public Photo getPhoto() { return photo; }
	public PlayerCard getPlayerCard() { return playerCard; }
	public void setPlayerCard(PlayerCard playerCard) { this.playerCard = playerCard; }
	public PlayerRaiders getPlayerraiders() { return playerRaiders; }
	public PlayerRaidersComment getPlayerraidersComment() { return playerRaidersComment; }
	public Raiders getRaiders() { return raiders; }
	public ShopItem getShopItem() { return shopItem; }
	public SkyArena getSkyarena() { return skyArena; }
	public SpriteGuide getSpriteguide() { return spriteGuide; }
	public void setSpriteguide(SpriteGuide spriteGuide) { this.spriteGuide = spriteGuide; }
	public TeamBoss getTeamBoss() { return teamBoss; }
	public WaterPipeGame getWaterPipeGame() { return waterPipeGame; }
	public void setWaterPipeGame(WaterPipeGame waterPipeGame) { this.waterPipeGame = waterPipeGame; }
	public Vitality getVitality() { return vitality; }
	public void setVitality(Vitality vitality) { this.vitality = vitality; }
	public Milestone getMilestone() { return milestone; }
	public void setMilestone(Milestone milestone) { this.milestone = milestone; }
	/**
	 * The setters pair with the getters above by their exact names, such as getLoginLotterDraw
	 * with setLoginLotterDraw.
	 */
	public void setListPlayer(ListPlayer listPlayer) { this.listPlayer = listPlayer; }
	public void setCountry(Country country) { this.country = country; }
	public void setCountryBoss(CountryBoss countryBoss) { this.countryBoss = countryBoss; }
	public void setCountryWar(CountryWar countryWar) { this.countryWar = countryWar; }
	public void setWarArmy(WarArmy warArmy) { this.warArmy = warArmy; }
	public void setCity(City city) { this.city = city; }
	public void setAchieve(Achieve achieve) { this.achieve = achieve; }
	public void setArena(Arena arena) { this.arena = arena; }
	public void setEnchant(Enchant enchant) { this.enchant = enchant; }
	public void setEscort(Escort escort) { this.escort = escort; }
	public void setFurnace(Furnace furnace) { this.furnace = furnace; }
	public void setInfoData(InfoData infoData) { this.infoData = infoData; }
	public void setLoginLotterDraw(LoginLotteryDraw loginLotteryDraw) { this.loginLotteryDraw = loginLotteryDraw; }
	public void setLotteryDraw(LotteryDraw lotteryDraw) { this.lotteryDraw = lotteryDraw; }
	public void setMountraiders(MountRaiders mountRaiders) { this.mountRaiders = mountRaiders; }
	public void setNewArena(NewArena newArena) { this.newArena = newArena; }
	public void setNewArenaRank(NewArenaRank newArenaRank) { this.newArenaRank = newArenaRank; }
	public void setPaydescribe(PayDescribe payDescribe) { this.payDescribe = payDescribe; }
	public void setPhoto(Photo photo) { this.photo = photo; }
	public void setPlayerraiders(PlayerRaiders playerRaiders) { this.playerRaiders = playerRaiders; }
	public void setPlayerraidersComment(PlayerRaidersComment playerRaidersComment) { this.playerRaidersComment = playerRaidersComment; }
	public void setRaiders(Raiders raiders) { this.raiders = raiders; }
	public void setShopItem(ShopItem shopItem) { this.shopItem = shopItem; }
	public void setSkyarena(SkyArena skyArena) { this.skyArena = skyArena; }
	public void setTeamBoss(TeamBoss teamBoss) { this.teamBoss = teamBoss; }
}
