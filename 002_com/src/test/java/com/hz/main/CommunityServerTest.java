package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.core.Boss;
import com.hz.core.City;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.CountryBoss;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.ObjectData;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.core.LotteryDraw;
import com.hz.core.MountGuide;
import com.hz.core.MountRaiders;
import com.hz.core.PetGuide;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.World;

/** Rebates, photos, cards, character trade, the lottery, guides, the country, its city and war, against the server stand-in. */
public class CommunityServerTest extends ServerTestBase {

    /** The spending rebate from its world panel button: 200 silver spent reaches the first tier, taken once on its screen. */
    @Test(timeout = 20000)
    public void costRewardReachedBySpendingIsTakenOnce() {
        enterWorld("cuong");
        Player me = GameWorld.myPlayer;
        MsgHandler.dispatchPushMessages();                      // the server switches the rebate on
        buy(World.SHOP_ID, 2001, 20);
        WorldPanel.createWorldPanelUI();
        GWidget button = WorldPanel.gameworldPanelUI.getGWidgetByEventType(11367);
        assertTrue(button.isShow());
        button.activate();
        UIHandler ui = UIHandler.getUIByType(184);
        Vector tiers = ui.getUIObject().getCostReward().vCostReward;
        assertEquals(1, ((CostReward) tiers.elementAt(0)).status);
        assertEquals(0, ((CostReward) tiers.elementAt(1)).status);
        assertEquals("3000 B\u1ea1c: 300 B\u1ea1c", ((GLabel) ui.getGWindowByEventType(18404).getJavaChild(2)).getText());   // silver back
        int potions = count(me, 2001);
        UIAction.processCostRewardLayer(ui, 18410);             // take the focused first tier
        assertEquals(potions + 5, count(me, 2001));
        assertEquals(2, ui.getUIObject().getCostReward().getVCostRewardByIndex(0).status);
        UIAction.processCostRewardLayer(ui, 18410);
        assertEquals(potions + 5, count(me, 2001));
        assertBagAsServer();
    }

    /** Another player's photo from the albums: its picture is shown, liked once, commented and shared from the list. */
    @Test(timeout = 20000)
    public void photoIsViewedLikedOnceAndCommented() {
        enterWorld("phong");
        Player owner = (Player) ((Vector) Photo.doAlbumsListMsg(Photo.ALBUMS_NEW, 0, 10)[0]).elementAt(0);
        Photo photo = (Photo) ((Vector) Photo.doPhotoListMsg(owner, 0, 10)[0]).elementAt(0);
        assertTrue(Photo.doViewPhoto(photo));
        UIHandler view = UIHandler.getTopUI();
        assertEquals(85, view.getType());
        assertTrue(photo.imageData.length > 0);
        Photo.doMenuButton(view, Photo.MENU_LIKE, photo, owner);
        Photo.doMenuButton(view, Photo.MENU_LIKE, photo, owner);
        assertEquals(1, photo.likeNum);
        typeIntoForms("Đẹp quá");
        Photo.doMenuButton(view, Photo.MENU_COMMENT, photo, owner);
        Model comment = (Model) ((Vector) Photo.doPhotoCommentListMsg(photo, 0, 10)[0]).elementAt(0);
        assertEquals("phong", comment.getName());
        assertEquals("Đẹp quá", comment.getInfo());
        press(UIHandler.createPhotoListUI(owner), Photo.MENU_SHARE);
        LoginServerTest.shown();
        assertTrue(server.getState().photos.get(0).shared);
    }

    /**
     * My card, not made yet, is made on the card page of the player screen with the style chosen
     * and the signature typed; another player without one has none.
     */
    @Test(timeout = 20000)
    public void cardIsMadeWithTheSignatureTyped() {
        otherCharacter("Nhan");
        enterWorld("khoi");
        Player me = GameWorld.myPlayer;
        ListPlayer nhan = new ListPlayer();
        nhan.setId(server.getState().heroByName("Nhan").id);
        assertNull(PlayerCard.doGetPlayerCard(nhan));
        UIHandler info = UIHandler.createWorldPlayerInfoUI(me, 34);
        assertFalse(info.getUIObject().getPlayerCard().created);
        typeIntoForms("Chào cả nhà");
        info.getGWidgetByEventType(3310).activate();
        GWindow styles = info.getGWindowByEventType(3311);
        styles.setFocus(2);
        styles.getJavaChild(2).activate();
        info.getGWidgetByEventType(11037).activate();
        PlayerCard made = PlayerCard.doGetPlayerCard(me);
        assertTrue(made.created);
        assertEquals(3, made.style);
        assertEquals("Chào cả nhà", made.signature);
    }

    /** A character on sale bought for silver joins the account; one dearer than the silver held is refused. */
    @Test(timeout = 20000)
    public void characterBoughtJoinsTheAccount() {
        enterWorld("tuan");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, 204, null);                 // the grid menu's character trade
        UIHandler trade = UIHandler.getUIByType(204);
        ListPlayer cheap = (ListPlayer) trade.getGWindowByEventType(20408).getJavaChild(0).getObj();
        int silver = me.get(13);
        trade.getGWindowByEventType(20408).setFocus(1);         // 900 silver
        answerYes();
        UIAction.doActorBuyEvent(trade, 11289);
        assertEquals(silver, me.get(13));
        trade.getGWindowByEventType(20408).setFocus(0);
        answerYes();
        UIAction.doActorBuyEvent(trade, 11289);
        assertEquals(silver - cheap.money3, me.get(13));
        assertEquals(hero().money3, me.get(13));
        GameCanvas.setCharList(null);
        UIAction.doPlayerListUIMsg();
        assertEquals(cheap.getName(), GameCanvas.getCharListPlayer(1).getName());
    }

    /** The lottery from the grid menu: a ticket bought from its popup costs its price and counts as mine. */
    @Test(timeout = 20000)
    public void lotteryTicketIsBoughtFromThePopup() {
        enterWorld("loc");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, 11306, null);
        UIHandler ui = UIHandler.getUIByType(209);
        UIAction.doLotteryDraw(ui, 11307);
        assertEquals(LotteryDraw.POPUP_BUY, UIHandler.getTopUI().getSubType());
        int silver = me.get(13);
        answerYes();
        press(0);                                               // buy 1 ticket
        LotteryDraw ld = ui.getUIObject().getLotteryDraw();
        assertEquals(1, ld.myTickets);
        assertEquals(silver - ld.price, me.get(13));
        assertEquals(hero().money3, me.get(13));
    }

    /** Player guides: signing up needs level 10; a guide listed gets a comment. */
    @Test(timeout = 20000)
    public void playerGuideSignsUpAtLevelTenAndIsCommented() {
        enterWorld("hung");
        Player me = GameWorld.myPlayer;
        UIAction.doMenuButton(null, 11332, null);               // the grid menu's player guides
        assertTrue(UIHandler.getUIByType(125) != null);
        answerYes();
        assertFalse(PlayerRaiders.doApplyPlayerRaiders());
        hero().level = 10;
        answerYes();
        assertTrue(PlayerRaiders.doApplyPlayerRaiders());
        PlayerRaiders filter = new PlayerRaiders();
        Vector guides = (Vector) PlayerRaiders.doPlayerRaidersListMsg(filter, 0, 10)[0];
        assertEquals(me.getId(), filter.playerraiders.pid);
        PlayerRaidersComment c = PlayerRaidersComment.create((PlayerRaiders) guides.elementAt(0));
        typeIntoForms("Hay lắm");
        assertTrue(c.doCommentPlayer(null));
        PlayerRaidersComment row = (PlayerRaidersComment) ((Vector) PlayerRaidersComment.doCommentListMsg(c, 0, 10)[0])
                .elementAt(0);
        assertEquals("hung", row.publishname);
        assertEquals("Hay lắm", row.conent);
    }

    /** Guide books from the shop: the pet book raises the pet a level; the mount book a star of the pony the mount guides list. */
    @Test(timeout = 20000)
    public void guideBooksRaiseThePetAndTheMount() {
        enterWorld("hoa");
        buy(World.SHOP_ID, 4002, 1);
        buy(World.SHOP_ID, 4003, 1);
        buy(World.SHOP_ID, 6001, 1);
        UIAction.doMenuButton(null, 11331, null);
        UIHandler guides = UIHandler.getUIByType(124);
        assertEquals(6001, ((MountRaiders) guides.getUIObject().getCurObjList().elementAt(0)).item.id);
        assertTrue(PetGuide.doPetGuideList(GameWorld.myPlayer.bag.getItem(hero().findInBag(4002))));
        UIAction.processPetGuideLayer(UIHandler.getUIByType(163), 16302);
        assertEquals(2, hero().pet.level);
        assertEquals(2, GameWorld.myPlayer.getPet().getLevel());
        assertTrue(MountGuide.doGetMountGuideItemList(GameWorld.myPlayer.bag.getItem(hero().findInBag(4003))));
        UIAction.processMountGuideLayer(UIHandler.getUIByType(164), 16402);
        assertEquals(1, hero().item(hero().findInBag(6001)).star);
        assertEquals(1, GameWorld.myPlayer.bag.getItem(hero().findInBag(6001)).star);
        assertBagAsServer();
    }

    /**
     * Founding a country makes the player its king for the fee, and its info opens; without a war
     * the war status is refused and the war ranking lists the countries; the king's city, after a
     * yes, is upgraded a level for the server's price.
     */
    @Test(timeout = 20000)
    public void countryIsFoundedRankedAndItsCityUpgraded() {
        enterWorld("uyen");
        Player me = GameWorld.myPlayer;
        int id = Country.doCreateCountry("Nam");
        assertTrue(id > 0);
        assertEquals(id, me.getCountryId());
        MsgHandler.dispatchPushMessages();
        assertEquals(hero().money3, me.get(13));
        Country.doViewCountryInfo(id);
        assertEquals("Nam", UIHandler.getTopUI().getUIObject().getCountry().name);

        assertFalse(new CountryWar().doGetWarStatus());
        Vector rows = UIHandler.createWarTopUI((byte) 1).getUIObject().getCurObjList();
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < rows.size(); i++) {
            names.append(((Country) rows.elementAt(i)).name).append('|');
        }
        assertTrue(names.toString(), names.indexOf("Nam|") >= 0 && rows.size() == server.getState().countries.size());

        City city = City.doViewCityInfo(me.getId());
        assertEquals(1, city.level);
        answerYes();
        City.doCityMenuButton(City.MENU_UPGRADE, city, null);
        assertEquals(2, city.level);
        assertEquals(hero().money3, me.get(13));
    }

    /**
     * A player applying to a recruiting country joins at once and knows it; one applying to it
     * closed joins from the king's menu on the applicant's row; the king's menu on the first
     * member hands over the crown; the building filter lists the countries that built it, and
     * its Close clears it.
     */
    @Test(timeout = 30000)
    public void memberJoinsIsCrownedAndTheBuildingFilterClears() {
        enterWorld("vua");
        int id = Country.doCreateCountry("Nam");
        MsgHandler.closeConnect();
        enterWorld("dan");
        Country nam = new Country(id);
        assertTrue(nam.doCountryApply());
        assertEquals(id, GameWorld.myPlayer.getCountryId());
        MsgHandler.closeConnect();
        server.getState().countries.get(id).recruit = false;
        enterWorld("thu");
        assertTrue(nam.doCountryApply());                       // waits for the king

        MsgHandler.closeConnect();
        TradeMarriageServerTest.play("vua", "secret");
        Country.doViewCountryInfo(id);
        UIHandler info = UIHandler.getTopUI();
        info.getUIObject().getCountry().searchMemberStatus = 3; // "Lọc": the applicants
        info.getUIObject().doResetPageData();
        info.getGWindowByEventType(7702).setFocus(0);
        info.getGWindowByEventType(7702).getJavaChild(0).activate();
        Vector deals = (Vector) UIHandler.getTopUI().getGWindowByEventType(2).getObj();
        press(deals.indexOf(new Integer(30035)));               // "accept"
        assertEquals(3, ((Vector) Country.doCountryMemberListMsg(nam, (byte) 0, (byte) 0, 0, 10)[0]).size());
        info.close();
        ListPlayer dan = (ListPlayer) ((Vector) Country.doCountryMemberListMsg(nam, (byte) 0, (byte) 0, 0, 10)[0]).elementAt(1);
        ListPlayer.doShowPlayerMenu(null, dan, 5);              // a row of my country's member list
        Vector ids = (Vector) UIHandler.getTopUI().getGWindowByEventType(2).getObj();
        assertTrue(ids.contains(new Integer(11161)) && ids.contains(new Integer(11018)));
        answerYes();
        press(ids.indexOf(new Integer(11162)));                 // "hand over the crown"
        assertEquals(0, GameWorld.myPlayer.countryRank);

        server.getState().countries.get(id).buildings.put(1, 1);
        UIHandler status = UIHandler.createCountryStatusUI(new Country(-1), (byte) 1);
        Country shown = status.getUIObject().getCountry();
        UIAction.doCountryStatusEvent(8002, status, null);
        press(1);                                               // the barracks
        assertEquals(1, shown.countryList.size());
        UIAction.doCountryStatusEvent(8002, status, null);
        press(Define.buildingText.length);                      // "Close"
        assertEquals(server.getState().countries.size(), shown.countryList.size());
    }

    /**
     * A waiting application the king accepts reaches the applicant's client and its open country
     * screen; expelled, the member's client has no country any more.
     */
    @Test(timeout = 20000)
    public void applicantIsToldWhenAcceptedAndExpelled() throws Exception {
        Socket vua = online("Vua");
        pvtk.server.Country lac = server.getState().countries.get(1);
        lac.kingId = server.getState().heroByName("Vua").id;
        server.getState().heroByName("Vua").countryId = 1;
        lac.recruit = false;
        enterWorld("dan");
        Player me = GameWorld.myPlayer;
        Country.doViewCountryStatus(me.getCountryId());          // "Quốc gia": no country yet
        UIHandler status = UIHandler.getUIByType(79);
        assertTrue(new Country(1).doCountryApply());
        Message deal = new Message(Country.MSG_APPLY_DEAL);
        deal.putInt(1);
        deal.putInt(me.getId());
        deal.putBoolean(true);
        deal.write(new DataOutputStream(vua.getOutputStream()));
        while (me.getCountryId() != 1) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
        assertEquals(1, status.getUIObject().getCountry().id);
        send(vua, Country.MSG_DEL_MEMBER, me.getId());
        while (me.getCountryId() != 0) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
    }

    /**
     * A member the king crowns gets the king's entries on a member's row at once; as king it expels
     * the old king and, left alone, dissolves the country, and its open country screen shows none.
     */
    @Test(timeout = 20000)
    public void crownedMemberRulesAndDissolvesTheCountry() throws Exception {
        Socket vua = online("Vua");
        pvtk.server.Hero king = server.getState().heroByName("Vua");
        pvtk.server.Country lac = server.getState().countries.get(1);
        lac.kingId = king.id;
        king.countryId = 1;
        lac.members.put(king.id, pvtk.server.Country.RANK_KING);
        enterWorld("dan");
        Player me = GameWorld.myPlayer;
        assertTrue(new Country(1).doCountryApply());            // recruiting: joins at once
        Country.doViewCountryStatus(me.getCountryId());
        UIHandler status = UIHandler.getUIByType(79);
        send(vua, Country.MSG_BECOME_KING, me.getId());
        while (me.countryRank != Country.RANK_KING) {
            Thread.sleep(10);
            MsgHandler.dispatchPushMessages();
        }
        Country shown = status.getUIObject().getCountry();
        ListPlayer old = (ListPlayer) ((Vector) Country.doCountryMemberListMsg(shown, (byte) 0, (byte) 0, 0, 10)[0]).elementAt(0);
        ListPlayer.doShowPlayerMenu(null, old, 5);
        Vector ids = (Vector) UIHandler.getTopUI().getGWindowByEventType(2).getObj();
        assertTrue(ids.contains(new Integer(11161)) && ids.contains(new Integer(11162)));
        answerYes();
        press(ids.indexOf(new Integer(11018)));                 // "expel"
        answerYes();
        UIAction.doCountryStatusEvent(11018, status, null);     // "leave": the country ends
        assertEquals(0, me.getCountryId());
        assertEquals(-1, shown.id);
        assertEquals("", shown.name);
    }

    /**
     * The own country's "Kho" opens its storage beside the bag: a member puts a potion and a bought
     * pet in, whose "C.Tiết" shows that pet while the worn one stays, and his delete is refused; the
     * king sees both, takes the pet out with its own pet and deletes the potion.
     */
    @Test(timeout = 30000)
    public void countryStorageIsSharedByItsMembers() {
        pvtk.server.Country nam = founds("vua", "Nam");
        MsgHandler.closeConnect();
        enterWorld("dan");
        assertTrue(new Country(nam.id).doCountryApply());
        buy(World.SHOP_ID, pvtk.server.Item.PET_ITEM, 1);
        pvtk.server.Hero.Pet bought = hero().petOf(hero().item(hero().findInBag(pvtk.server.Item.PET_ITEM)));
        UIHandler store = openCountryStorage(nam.id);
        storageItem(store, 34, hero().findInBag(pvtk.server.Item.HP_POTION) - PlayerBag.BAG_START, 11113);
        storageItem(store, 34, hero().findInBag(pvtk.server.Item.PET_ITEM) - PlayerBag.BAG_START, 11113);
        storageItem(store, 9502, 1, 11338);                     // "C.Tiết"
        assertEquals(bought.id, ((MyPet) UIHandler.getUIByType(52).getObj()).getId());
        assertEquals("Mèo con", hero().pet.name);
        answerYes();
        storageItem(store, 9502, 0, 11115);                     // "Xóa": not the king
        assertEquals(2, nam.storage.size());
        MsgHandler.closeConnect();

        TradeMarriageServerTest.play("vua", "secret");
        store = openCountryStorage(nam.id);
        GWindow shelf = store.getGWindowByEventType(9502);
        assertEquals(pvtk.server.Item.HP_POTION, ((Item) shelf.getJavaChild(0).getObj()).id);
        assertEquals(pvtk.server.Item.PET_ITEM, ((Item) shelf.getJavaChild(1).getObj()).id);
        storageItem(store, 9502, 1, 11114);                     // "Đổi": taken out
        assertTrue(bought == hero().item(hero().findInBag(pvtk.server.Item.PET_ITEM)).pet);
        answerYes();
        storageItem(store, 9502, 0, 11115);
        assertNull(shelf.getJavaChild(0).getObj());
        assertEquals(0, nam.storage.size());
        assertBagAsServer();
    }

    /** "Kho" on the own country's screen: the storage screen it opens. */
    static UIHandler openCountryStorage(int id) {
        Country.doViewCountryInfo(id);
        press(UIHandler.getTopUI(), 7448);
        return UIHandler.getUIByType(95);
    }

    /** Touches the item in slot i of a storage screen's window and picks the entry of event in its popup. */
    static void storageItem(UIHandler store, int window, int i, int event) {
        press(store, store.getGWindowByEventType(window).getJavaChild(i));
        GWindow rows = UIHandler.getTopUI().getGWindowByEventType(4);
        for (int r = 1; rows.focusWidget.getEventType() != event; r++) {
            rows.setFocus(r);
        }
        rows.focusWidget.activate();
    }

    /** Enters the world as a new character and founds a country; gives the server's country. */
    pvtk.server.Country founds(String user, String country) {
        enterWorld(user);
        return server.getState().countries.get(Country.doCreateCountry(country));
    }

    /**
     * A war declared with a book reaches the defending king when he comes back: he gives in on
     * its popup, and the winner's popup takes half the loser's silver. Declared again and
     * accepted, entering the country opens the war; the defender camps his team at his own building, not at
     * the enemy's, and as king places it at the enemy's headquarters, where it fights; the war's situation
     * opens on the war as it is now.
     */
    @Test(timeout = 30000)
    public void warIsDeclaredAnsweredWonAndFought() {
        pvtk.server.Country bac = founds("vinh", "Bac");
        bac.money3 = 400;
        MsgHandler.closeConnect();
        pvtk.server.Country nam = founds("khanh", "Nam");
        Country target = new Country(bac.id);
        assertTrue(Country.doWarDeclare(target, true));
        MsgHandler.closeConnect();

        TradeMarriageServerTest.play("vinh", "secret");
        assertTrue(new CountryWar().doGetWarStatus());         // not answered yet: asked again
        MsgHandler.dispatchPushMessages();
        assertEquals(20, UIHandler.getTopUI().getSubType());
        press(1);                                               // "give in"
        assertEquals(0, bac.fightId());
        MsgHandler.closeConnect();
        TradeMarriageServerTest.play("khanh", "secret");
        new CountryWar().doGetWarStatus();
        MsgHandler.dispatchPushMessages();
        assertEquals(22, UIHandler.getTopUI().getSubType());
        press(0);                                               // the tribute
        assertEquals(200, nam.money3);
        assertEquals(200, bac.money3);

        assertTrue(Country.doWarDeclare(target, true));
        MsgHandler.closeConnect();
        TradeMarriageServerTest.play("vinh", "secret");
        new CountryWar().doGetWarStatus();
        MsgHandler.dispatchPushMessages();
        press(0);                                               // "accept"
        assertTrue(Country.getCountryInfo(target));
        assertEquals(nam.id, target.fightID);
        assertTrue(Country.doEnterCountry(target, null));       // "enter" opens the war
        CountryWar cw = GameCanvas.countryWar;
        assertEquals(CountryWar.SIDE_DEFEND, cw.mySide);
        assertFalse(CountryWar.doAddArmy(null, cw, 0));
        assertTrue(CountryWar.doAddArmy(null, cw, 6));
        Vector armies = (Vector) CountryWar.doArmyListMsg(cw, -1, 13111, 0, 10)[0];
        assertEquals(1, armies.size());
        assertTrue(CountryWar.doInsertArmy(null, 0, (WarArmy) armies.elementAt(0)));
        assertTrue(CountryWar.doGetViewArmyList(cw));
        assertEquals("vinh", ((WarArmy) cw.viewArmyList.elementAt(0)).getLeaderName());
        cw.attackCountryName = null;
        UIHandler.createCountryWarStatusUI(cw);                 // "Chiến huống" reads the war again
        assertEquals("Nam", cw.attackCountryName);
    }

    /**
     * The king publishes an affair for its points and assigns it to a member, who takes it from
     * the published affairs (the affairs tab's "publish" for a member): it is the member's
     * mission; the king's army building is raised with the treasury, and the member beats a boss
     * of the lands for the country's resources.
     */
    @Test(timeout = 20000)
    public void affairIsPublishedAssignedAndTakenBuildingRaisedBossesShown() {
        enterWorld("mai");
        MsgHandler.closeConnect();
        pvtk.server.Country sc = founds("long", "Dong");
        pvtk.server.Hero mai = server.getState().heroByName("mai");
        sc.members.put(mai.id, 0);
        mai.countryId = sc.id;
        Country c = new Country(sc.id);
        ObjectData row = (ObjectData) Country.doCountryMissionListMsg(c, (byte) 2).elementAt(0);
        row.setStatus(true, ObjectData.STATUS_IS_SELECT);
        assertTrue(Country.doCountryPublishMission(-1, c));
        assertEquals(1, c.usePoint);
        ListPlayer member = (ListPlayer) ((Vector) Country.doCountryAssignMemberListMsg(c, 1, 0, 5)[0]).elementAt(1);
        c.assignModelList.put(new Integer(member.getId()), member);
        assertTrue(Country.doCountryAssignMission(1, c));
        assertTrue(Country.doGetBuildList(c));
        answerYes();
        sc.money3 = 300;
        assertTrue(Country.doBuildUpdateLevel(c, (WarBuild) c.buildList.elementAt(0), null));
        assertEquals(2, sc.warBuilds[0]);
        assertEquals(100, sc.money3);

        MsgHandler.closeConnect();
        TradeMarriageServerTest.play("mai", "secret");
        Country.getCountryInfo(c);
        UIHandler affairs = UIHandler.createCountryMission(c, null, (byte) 1, -1);
        assertEquals(2, affairs.getSubType());
        answerYes();
        UIAction.doCountryMemberEvent(7608, affairs, c.missionList.elementAt(0), c);
        assertTrue(mai.missionsAccepted.contains(1));
        CountryBoss bosses = CountryBoss.processCountryBoss(false, null);
        assertTrue(CountryBoss.doFight(bosses, (Boss) bosses.bossList.elementAt(0)));
        fightToEnd();
        assertEquals(2, sc.bossLeft[0]);                        // beaten: its resources go to the country
        assertEquals(20, sc.iron);
    }
}
