/* The world's state and the actions the screens start on it. */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.CostReward;
import com.hz.core.Country;
import com.hz.core.Escort;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.MountGuide;
import com.hz.core.NewArena;
import com.hz.core.ObjectData;
import com.hz.core.PetGuide;
import com.hz.core.OnLineReWard;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameWorld {

    public static final int STAGE_LOGIN = 5;          // login screen / main menu
    public static final int STAGE_PLAYER_LIST = 6;    // character list of the chosen line
    public static final int STAGE_ENTER = 11;         // entering the world with myPlayer
    public static final int STAGE_WORLD = 20;         // walking in the world

    public static final int REQ_LOGIN = 30001;
    public static final int REQ_TOURIST = 30002;
    public static final int REQ_ENTER_WORLD = 30003;
    public static final int REQ_JUMP_MAP = 30004;
    public static final int REQ_MOVE = 30005;
    public static final int REQ_LOGOUT = 30006;
    public static final int REQ_REBORN_MAP = 30007;
    public static final int REQ_BATTLE = 30008;
    public static final int REQ_BATTLE_SEE = 30009;
    public static final int REQ_BATTLE_END = 30013;
    public static final int REQ_MODIFY_TOURIST = 30010;
    public static final int REQ_TOURIST_FIVE_LEVEL = 30011;
    public static final int REQ_ITEM_SUIT = 30012;
    public static final int REQ_EQUIP = 30020;
    public static final int REQ_UNEQUIP = 30021;
    public static final int REQ_DEL_ITEM = 30022;
    public static final int REQ_USE_ITEM = 30023;
    public static final int REQ_BIND_ITEM = 30024;
    public static final int REQ_VIP_SELL = 30025;
    public static final int REQ_BAG_SORT = 30026;
    public static final int REQ_STORAGE_OPE = 30027;
    public static final int REQ_ATTACH = 30029;
    public static final int REQ_QUICK_ADD_HP = 30030;
    public static final int REQ_STALL_END = 30041;
    public static final int REQ_STALL_RECORD = 30042;
    public static final int REQ_STALL_PET = 30044;
    public static final int REQ_INTEGRAL_BUY = 30045;
    public static final int REQ_SERVICE = 30050;
    public static final int REQ_MODIFY_NAME = 30051;
    public static final int REQ_ADD_FRIEND = 30052;
    public static final int REQ_CHANGE_PASSWORD = 30200;
    public static final int REQ_PARTNER_ADD = 30201;
    public static final int REQ_COMBIN_LIST = 30209;
    public static final int REQ_COMBIN = 30210;
    public static final int REQ_INTEGRAL_EXCHANGE = 30211;
    public static final int REQ_INTEGRAL_SHOP = 30212;
    public static final int REQ_STAR_INFO = 30213;
    public static final int REQ_STAR = 30214;
    public static final int REQ_ATTACH_CHANGE = 30215;
    public static final int REQ_PET_ADD_SKILL = 30216;
    public static final int REQ_PET_RESET = 30217;

    /** REQ_COMBIN kinds. */
    public static final byte COMBIN_PLAIN = 0;
    public static final byte COMBIN_UPGRADE = 1;
    public static final byte COMBIN_THREE = 3;
    public static final byte COMBIN_FIVE = 5;
    /** ShopItem.combintype of a gem recipe, whose combining asks three-in-one or five-in-one. */
    public static final byte COMBIN_TYPE_GEM = 2;

    /** REQ_STAR_INFO / REQ_STAR kinds. */
    public static final byte STAR_NORMAL = 0;
    public static final byte STAR_UPGRADE = 1;

    /** REQ_SERVICE kinds. */
    public static final byte SERVICE_WARD_ITEM = 1;
    public static final byte SERVICE_RANDOM_NPC_AWARD = 2;
    public static final byte SERVICE_INVITE = 3;
    public static final byte SERVICE_VERSION = 4;
    public static final byte SERVICE_PLAYER_MANAGE = 5;
    public static final byte SERVICE_TRADE_PLAT = 6;
    public static final byte SERVICE_FIND_PASSWORD = 7;
    public static final byte SERVICE_RESET_PASSWORD = 8;
    public static final byte SERVICE_CANCEL_BIND = 9;
    public static final byte SERVICE_BIND_ID_CARD = 10;
    public static final byte SERVICE_BIND_PHONE = 11;
    public static final byte SERVICE_BIND_PHONE_INFO = 12;

    public static final int PUSH_PLAYER_ENTER = 30100;
    public static final int PUSH_PLAYER_LEAVE = 30101;
    public static final int PUSH_PLAYER_MOVE = 30102;
    public static final int PUSH_QUESTION = 30103;
    public static final int PUSH_PARTNER_ASK = 30104;
    /** My proposal was accepted: String the partner's name. */
    public static final int PUSH_PARTNER_SET = 30109;
    public static final int PUSH_PLAYER_EVENT = 30105;
    /** The online reward's state (OnLineReWard.doPushOnLineReWardInfo reads it). */
    public static final int PUSH_ONLINE_REWARD = 30106;
    /** Changed bag slots and values of the local player (the change block applyChanges reads). */
    public static final int PUSH_PLAYER_CHANGES = 30107;
    /** Whether the cost reward is open (CostReward.isCostRewardOPen): one boolean. */
    public static final int PUSH_COST_REWARD_OPEN = 30108;

    /** Storage kinds, as the storage screen's subtype. */
    public static final byte STORAGE_NORMAL = 0;
    public static final byte STORAGE_VIP = 4;
    public static final byte STORAGE_HIGHT_VIP = 6;

    /** Login settings bits (isLoginSetting): 8192 = the equip guide still has to run once. */
    public static final int LOGIN_SETTING_EQUIP_GUIDE = 8192;

    public static Player myPlayer;
    public static GameMap gameMap;
    /** The original map of a mirror (copy) map; equals the map id on ordinary maps. */
    public static short orgMapID = -1;
    public static int stage;

    public static Vector shopList;
    /** The open stall's goods: shopList as the stall opened (the market's pages fill shopList meanwhile). */
    public static Vector stallList;
    public static short shopID;
    public static Vector tempList;
    public static Vector tempEnChantList;

    public static boolean isSave = true;
    public static String tempUsername = "";
    public static String tempPassword = "";
    public static byte toursex;
    public static byte tourstyle;
    public static String quitUrl = "";

    public static int guideNPCID = -1;
    public static boolean TAG_IS_AUTO_FIGHT_FLAG = false;

    private static boolean isTouristAccount = false;
    private static boolean isRegister = false;
    private static int loginSetting = LOGIN_SETTING_EQUIP_GUIDE;
    private static int curGuide = 0;

    /** Actors standing on the current map. */
    private static NPC[] npcList = new NPC[0];
    /** Mission mark of each NPC of npcList (MARK_*), set by checkNPCRelaMissions. */
    private static byte[] npcMarks = new byte[0];
    private static final byte MARK_NONE = 0;
    private static final byte MARK_DOING = 1;
    private static final byte MARK_ACCEPT = 2;
    private static final byte MARK_SUBMIT = 3;
    private static Vector monsterList = new Vector();
    /** The monster the player stood beside last frame: coming near it again starts a fight. */
    private static Monster lastNearMonster;
    /** When the open countdowns (online reward, the arena's cool down) are next redrawn. */
    private static long nextCountdownTime;
    private static Vector otherPlayerList = new Vector();

    /** Suit tables by set id (short[5 * n]: count, power, value, vip, active). */
    private static Hashtable suitTable = new Hashtable();

    /**
     * Player events waiting for an answer (ObjectData pushed by the server: byte0 kind, int0 uid,
     * long0 time, str0..str3 title, text, yes and no labels), removed once answered.
     */
    private static Vector playerEvents = new Vector();

    private GameWorld() {
    }

    /** Opens the connection to the login server; false (with a message) when it fails. */
    private static boolean connectLoginServer() {
        if (Tool.isNullText(MsgHandler.getServerAddress())) {
            UIHandler.alertMessage("Server trống!");
            return false;
        }
        MsgHandler.loadingText = "Kết nối...";
        if (!MsgHandler.openConnect(null, null)) {
            UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
            return false;
        }
        return true;
    }

    private static UIHandler openScreen(int uiType) {
        UIHandler ui = UIHandler.createUIFromXML(uiType);
        if (ui != null) {
            ui.setDefaultListener();
            ui.show();
            UIHandler.addUI(ui);
        }
        return ui;
    }

    /** Logs in with the account in tempUsername/tempPassword and then shows the area list. */
    public static void doLoginServer(byte type) {
        if (type == 1) {
            isRegister = true;
        }
        if (Tool.isNullText(tempUsername) || Tool.isNullText(tempPassword)) {
            GameForm.createLoginForm(tempUsername, tempPassword, isRegister).setUI(UIHandler.getTopUI());
            return;
        }
        if (!connectLoginServer()) {
            return;
        }
        Message m = new Message(REQ_LOGIN);
        m.putByte(isRegister ? (byte) 1 : (byte) 0);
        m.putString(tempUsername);
        m.putString(tempPassword);
        MsgHandler.loadingText = "Đăng nhập...";
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        isRegister = false;
        readAccount(r);
        Vector areas = new Vector();
        short areaCount = r.getShort();
        for (int i = 0; i < areaCount; i++) {
            ServerInfo area = ServerInfo.fromAreaBytes(r);
            byte lineCount = r.getByte();
            for (int j = 0; j < lineCount; j++) {
                area.addLine(ServerInfo.fromLineBytes(r));
            }
            areas.addElement(area);
        }
        ServerInfo.gameAreaList = areas;
        if (isSave) {
            GameStore.saveSystem();
        }
        if (type == 2) {
            ServerInfo last = ServerInfo.getLastServerInfo();
            if (last != null && UIAction.doPlayerListMsg(null, last, true)) {
                return;
            }
        }
        showServerList();
    }

    /** Account fields of a login or tourist reply: user name, password, tourist flag. */
    private static void readAccount(Message r) {
        String user = r.getString();
        String pass = r.getString();
        if (!Tool.isNullText(user)) {
            tempUsername = user;
        }
        if (!Tool.isNullText(pass)) {
            tempPassword = pass;
        }
        isTouristAccount = r.getBoolean();
    }

    private static void showServerList() {
        UIHandler.closeAllUI();
        UIHandler ui = openScreen(214);
        if (ui != null) {
            UIHandler.updateDataToServerListUI(ui, true);
        }
    }

    /** Registering from the main menu. */
    public static void doRegisterFormControl(UIHandler ui) {
        isRegister = true;
        GameForm.createLoginForm("", "", true).setUI(ui);
    }

    /** Plays without an account. */
    public static void doTourist(byte sex, byte style) {
        if (!connectLoginServer()) {
            return;
        }
        Message m = new Message(REQ_TOURIST);
        m.putByte(sex);
        m.putByte(style);
        MsgHandler.loadingText = "Đăng nhập...";
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        readAccount(r);
        isTouristAccount = true;
        ServerInfo area = ServerInfo.fromTouristBytes(r);
        Vector areas = new Vector();
        areas.addElement(area);
        ServerInfo.gameAreaList = areas;
        if (isSave) {
            GameStore.saveSystem();
        }
        Vector lines = area.getLineList();
        if (lines == null || lines.size() <= 0) {
            UIHandler.alertMessage("Server trống!");
            return;
        }
        UIHandler.closeAllUI();
        UIAction.doPlayerListMsg(null, (ServerInfo) lines.elementAt(0), true);
    }

    /** True (with a message) for a tourist account, which can't make more characters. */
    public static boolean checkTourist() {
        if (isTouristAccount) {
            UIHandler.alertMessage("Tài khoản dùng thử không thể tạo thêm nhân vật!");
            return true;
        }
        return false;
    }

    /** Turns the tourist account into a normal one. */
    public static boolean doModifyTourist(boolean isAsk, boolean isFromEvent) {
        if (!isTouristAccount) {
            UIHandler.alertMessage("Tài khoản đã là tài khoản chính thức.");
            return false;
        }
        if (isAsk && UIHandler.waitForTwiceSureUI(GameText.getText(15),
                "Đăng ký tài khoản chính thức để giữ nhân vật?", 3) == 20) {
            return false;
        }
        Message input = GameForm.waitForGameForm(GameForm.createLoginForm("", "", true));
        if (input == null) {
            return false;
        }
        String user = input.getString();
        String pass = input.getString();
        if (Tool.isNullText(user) || Tool.isNullText(pass)) {
            UIHandler.alertMessage("Hãy nhập tài khoản và mật khẩu!");
            return false;
        }
        Message m = new Message(REQ_MODIFY_TOURIST);
        m.putString(user);
        m.putString(pass);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        tempUsername = user;
        tempPassword = pass;
        isTouristAccount = false;
        if (isSave) {
            GameStore.saveSystem();
        }
        MsgHandler.showReplyText(r);
        if (isFromEvent) {
            UIHandler ui = UIHandler.getTopUI();
            if (ui != null) {
                ui.notifyLayerAction(50);
            }
        }
        return true;
    }

    /** Tourist shortcut: the server raises the tourist character to level 5. */
    public static void doWorldTouristFiveLevel() {
        if (myPlayer == null) {
            return;
        }
        Message r = MsgHandler.requestData(new Message(REQ_TOURIST_FIVE_LEVEL));
        if (r == null) {
            return;
        }
        int level = r.getByte();
        myPlayer.setLevel(level);
        // as the server does: a fresh bar for the new level, hp and mp filled
        myPlayer.exp = 0;
        myPlayer.expMax = level * 100;
        myPlayer.hp = myPlayer.get(29);
        myPlayer.mp = myPlayer.get(30);
        MsgHandler.showReplyText(r);
        UIHandler.updateWorldIconPoint();
    }

    /** Moves the game to another stage. */
    public static void changeStage(int newStage) {
        stage = newStage;
        switch (newStage) {
            case STAGE_LOGIN:
                clearWorld();
                myPlayer = null;
                UIHandler.closeAllUI();
                if (Tool.isNullText(tempUsername)) {
                    openScreen(213);
                } else {
                    UIHandler ui = openScreen(215);
                    if (ui != null) {
                        UIHandler.updateDataToLoginUI(ui);
                    }
                }
                break;
            case STAGE_PLAYER_LIST: {
                clearWorld();
                UIHandler.closeAllUI();
                UIHandler ui = openScreen(216);
                if (ui != null) {
                    UIHandler.updateDataToPlayerListUI(ui);
                }
                break;
            }
            case STAGE_ENTER:
                if (doEnterWorld()) {
                    changeStage(STAGE_WORLD);
                    // the game notice; closing it (sub type 104) may open the login lottery
                    if (!Tool.isNullText(GameCanvas.gameNotice)) {
                        UIHandler.alertMessage("Thông báo game", GameCanvas.gameNotice, 3, (byte) 104, true);
                    }
                } else {
                    stage = STAGE_PLAYER_LIST;
                }
                break;
            case STAGE_WORLD:
                UIHandler.closeAllUI();
                checkNPCRelaMissions(true);
                break;
            default:
                break;
        }
    }

    public static void changeStage(short newStage) {
        changeStage((int) newStage);
    }

    /** The character picked in the list becomes the local player, filled when entering. */
    public static void createMyPlayer(int playerID) {
        myPlayer = new Player();
        myPlayer.setId(playerID);
    }

    private static boolean doEnterWorld() {
        if (myPlayer == null) {
            return false;
        }
        Message m = new Message(REQ_ENTER_WORLD);
        m.putInt(myPlayer.getId());
        MsgHandler.loadingText = "Vào game...";
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        myPlayer.fromBytesMyPlayerData(r);
        short mapID = r.getShort();
        short orgID = r.getShort();
        byte gx = r.getByte();
        byte gy = r.getByte();
        if (!loadMap(mapID, orgID, gx, gy, r)) {
            return false;
        }
        if (isSave) {
            // keeps the line just played (set by UIAction.doPlayerListMsg) for the next start
            GameStore.saveSystem();
        }
        return true;
    }

    private static void clearWorld() {
        gameMap = null;
        playerEvents.removeAllElements();
        npcList = new NPC[0];
        npcMarks = new byte[0];
        monsterList.removeAllElements();
        otherPlayerList.removeAllElements();
        shopList = null;
        tempList = null;
        tempEnChantList = null;
    }

    /** Loads the map and places the player, then reads the map's actors from r. */
    private static boolean loadMap(short mapID, short orgID, int gx, int gy, Message r) {
        GameMap map = GameMap.loadMap(mapID);
        if (map == null) {
            UIHandler.alertMessage("Không tải được bản đồ " + mapID);
            return false;
        }
        gameMap = map;
        orgMapID = orgID > 0 ? orgID : mapID;
        myPlayer.setPosition(gx, gy);
        int n = r.getByte();
        NPC[] npcs = new NPC[n > 0 ? n : 0];
        for (int i = 0; i < npcs.length; i++) {
            npcs[i] = NPC.fromBytes(r);
        }
        npcList = npcs;
        npcMarks = new byte[npcs.length];
        monsterList.removeAllElements();
        n = r.getByte();
        for (int i = 0; i < n; i++) {
            Monster mo = Monster.fromBytes(r);
            placeMonster(mo, map.mapColumns / 2, map.mapRows / 2);
            monsterList.addElement(mo);
        }
        otherPlayerList.removeAllElements();
        n = r.getByte();
        for (int i = 0; i < n; i++) {
            otherPlayerList.addElement(Player.fromBytesOtherPlayer(r));
        }
        updateCamera();
        return true;
    }

    /**
     * The map block gives monsters no position, so each stands on a free tile a few tiles from
     * (gx, gy), the map's middle: the same tile for the same monster and map, wherever a player enters.
     */
    private static void placeMonster(Monster mo, int gx, int gy) {
        Random rnd = new Random(mo.getId() * 31L + getCurMapID());
        for (int tries = 0; tries < 40; tries++) {
            int tx = gx + rnd.nextInt(9) - 4;
            int ty = gy + rnd.nextInt(9) - 4;
            if (Math.abs(tx - gx) + Math.abs(ty - gy) >= 3 && tx >= 0 && ty >= 0 && tx < gameMap.mapColumns
                    && ty < gameMap.mapRows && gameMap.isCanPass(tx, ty) && getNPCAt(tx, ty) == null) {
                mo.setPosition(tx, ty);
                return;
            }
        }
        mo.setPosition(gx, gy);
    }

    public static int getCurMapID() {
        if (gameMap == null) {
            return -1;
        }
        return gameMap.getMapID();
    }

    public static int getPlayerID() {
        if (myPlayer == null) {
            return -1;
        }
        return myPlayer.getId();
    }

    public static NPC[] getNPCList() {
        return npcList;
    }

    public static MyPet getPlayerPet() {
        if (myPlayer == null) {
            return null;
        }
        return (MyPet) myPlayer.getPet();
    }

    // the world: frame logic, drawing, walking (called by GameCanvas in STAGE_WORLD)

    /** One frame: walks the actors and keeps the camera on the local player. */
    public static void logic() {
        // The login and character-list stages always show their screen.
        if ((stage == STAGE_LOGIN || stage == STAGE_PLAYER_LIST) && UIHandler.isEmpty() && !MsgHandler.isWaiting()) {
            changeStage(stage);
            return;
        }
        if (stage != STAGE_WORLD || myPlayer == null || gameMap == null) {
            return;
        }
        myPlayer.updateMove();
        for (int i = 0; i < otherPlayerList.size(); i++) {
            ((Model) otherPlayerList.elementAt(i)).updateMove();
        }
        for (int i = 0; i < monsterList.size(); i++) {
            ((Model) monsterList.elementAt(i)).updateMove();
        }
        MjScene.observeProximityMovement();
        Monster near = getNearMonster(myPlayer.getGx(), myPlayer.getGy(), 1);
        if (Battle.curBattle != null) {
            Battle.curBattle.logic();
        } else if (near != null && near != lastNearMonster && myPlayer.isMoving() && UIHandler.isEmpty()) {
            toMonsterBattle(near);                 // coming near a monster
        }
        lastNearMonster = near;
        long now = System.currentTimeMillis();
        if (now >= nextCountdownTime) {
            nextCountdownTime = now + 1000;
            if (OnLineReWard.onLineReWardInit != null && UIHandler.getUIByType(162) != null) {
                OnLineReWard.onLineReWardInit.doUpdateTime();
            }
            UIHandler.updateDataToNewArenaUI(UIHandler.getUIByType(NewArena.UI_NEW_ARENA));
        }
        checkGuideEnd();
        updateCamera();
    }

    /** Centres the view on the local player, kept inside the map. */
    private static void updateCamera() {
        if (myPlayer == null || gameMap == null) {
            return;
        }
        int mapW = gameMap.mapColumns * Model.GRID;
        int mapH = gameMap.mapRows * Model.GRID;
        GameMap.offsetLeftX = clampOffset(GameCanvas.SCREEN_HALF_WIDTH - myPlayer.getPx(), GameCanvas.SCREEN_WIDTH, mapW);
        GameMap.offsetTopY = clampOffset(GameCanvas.SCREEN_HALF_HEIGHT - myPlayer.getPy(), GameCanvas.SCREEN_HEIGHT, mapH);
    }

    private static int clampOffset(int offset, int screen, int size) {
        if (size <= screen) {
            return (screen - size) / 2;
        }
        if (offset > 0) {
            return 0;
        }
        if (offset < screen - size) {
            return screen - size;
        }
        return offset;
    }

    /** Draws the map, then the actors from back (top of the screen) to front. */
    public static void paint(Graphics g) {
        if (stage != STAGE_WORLD || gameMap == null || myPlayer == null) {
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
            return;
        }
        gameMap.paint(g);
        MjQuestGuide.draw(gameMap, g);
        Vector actors = new Vector();
        for (int i = 0; i < npcList.length; i++) {
            if (npcList[i] != null && npcList[i].isVisible()) {
                insertByY(actors, npcList[i]);
            }
        }
        for (int i = 0; i < monsterList.size(); i++) {
            insertByY(actors, (Model) monsterList.elementAt(i));
        }
        for (int i = 0; i < otherPlayerList.size(); i++) {
            insertByY(actors, (Model) otherPlayerList.elementAt(i));
        }
        insertByY(actors, myPlayer);
        for (int i = 0; i < actors.size(); i++) {
            ((Model) actors.elementAt(i)).draw(g, GameMap.offsetLeftX, GameMap.offsetTopY);
        }
        drawNPCMarks(g);
    }

    /** "!" over an NPC with a mission to accept, "?" (yellow) with one to submit, grey while doing. */
    private static void drawNPCMarks(Graphics g) {
        NPC[] npcs = npcList;
        byte[] marks = npcMarks;
        for (int i = 0; i < npcs.length && i < marks.length; i++) {
            if (npcs[i] == null || !npcs[i].isVisible() || marks[i] == MARK_NONE) {
                continue;
            }
            int x = npcs[i].getPx() + GameMap.offsetLeftX;
            int y = npcs[i].getPy() + GameMap.offsetTopY - Model.GRID * 2;
            String mark = marks[i] == MARK_ACCEPT ? "!" : "?";
            g.setColor(marks[i] == MARK_SUBMIT ? 0xFFFF00 : marks[i] == MARK_ACCEPT ? 0x00FF00 : 0xA0A0A0);
            g.drawString(mark, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    private static void insertByY(Vector v, Model m) {
        if (m == null) {
            return;
        }
        int i = 0;
        while (i < v.size() && ((Model) v.elementAt(i)).getPy() <= m.getPy()) {
            i++;
        }
        v.insertElementAt(m, i);
    }

    /** Arrow keys (and 2/4/6/8) walk one tile; fire (and 5) talks to the NPC in front of or next to the player. */
    public static boolean keyPressed(int keyCode) {
        if (stage != STAGE_WORLD || myPlayer == null || gameMap == null) {
            return false;
        }
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case -1:
            case '2':
                dy = -1;
                break;
            case -2:
            case '8':
                dy = 1;
                break;
            case -3:
            case '4':
                dx = -1;
                break;
            case -4:
            case '6':
                dx = 1;
                break;
            case -5:
            case '5': {
                NPC npc = getNearNPC(myPlayer.getGx(), myPlayer.getGy());
                if (npc != null) {
                    NPC.doNPCTalk(npc);
                    return true;
                }
                return toMonsterBattle(getNearMonster(myPlayer.getGx(), myPlayer.getGy(), 2));
            }
            default:
                return false;
        }
        if (myPlayer.isMoving()) {
            return true;
        }
        walkTo(myPlayer.getGx() + dx, myPlayer.getGy() + dy);
        return true;
    }

    public static boolean pointerPressed(int x, int y) {
        return stage == STAGE_WORLD && gameMap != null && myPlayer != null;
    }

    public static boolean pointerDragged(int x, int y) {
        return stage == STAGE_WORLD && gameMap != null && myPlayer != null;
    }

    /**
     * A touch on an NPC's tile talks to it when close, one on a monster beside the player fights
     * it, one on another player opens the player menu, otherwise the player walks there (next to a far NPC).
     */
    public static boolean pointerReleased(int x, int y) {
        if (stage != STAGE_WORLD || gameMap == null || myPlayer == null) {
            return false;
        }
        int gx = (x - GameMap.offsetLeftX) / Model.GRID;
        int gy = (y - GameMap.offsetTopY) / Model.GRID;
        if (gx < 0 || gy < 0 || gx >= gameMap.mapColumns || gy >= gameMap.mapRows) {
            return false;
        }
        if (getNPCAt(gx, gy) == null && getNPCAt(gx, gy + 1) != null) {
            gy++; // the NPC's body stands on the tile above its feet
        }
        NPC npc = getNPCAt(gx, gy);
        if (npc != null) {
            if (tiles(npc, myPlayer.getGx(), myPlayer.getGy()) <= 2) {
                NPC.doNPCTalk(npc);
                return true;
            }
            walkTo(gx, gy + 1); // a far one: the player walks next to it, below its feet
            return true;
        }
        Monster mo = getNearMonster(gx, gy, 0);
        if (mo != null && tiles(myPlayer, gx, gy) <= 2 && toMonsterBattle(mo)) {
            return true;
        }
        for (int i = 0; i < otherPlayerList.size(); i++) {
            Model p = (Model) otherPlayerList.elementAt(i);
            if (p.getGx() == gx && p.getGy() == gy) {
                ListPlayer.doShowPlayerMenu(null, p, 0);
                return true;
            }
        }
        walkTo(gx, gy);
        return true;
    }

    /** Walks to tile (gx, gy) in a straight line when the tile can be walked on, and tells the server. */
    private static void walkTo(int gx, int gy) {
        if (gx < 0 || gy < 0 || gx >= gameMap.mapColumns || gy >= gameMap.mapRows) {
            return;
        }
        if (!gameMap.isCanPass(gx, gy) || getNPCAt(gx, gy) != null) {
            return;
        }
        myPlayer.moveTo(gx, gy);
        Message m = new Message(REQ_MOVE);
        m.putShort((short) getCurMapID());
        m.putShort((short) gx);
        m.putShort((short) gy);
        MsgHandler.addSyncMessage(m);
    }

    private static NPC getNPCAt(int gx, int gy) {
        for (int i = 0; i < npcList.length; i++) {
            NPC npc = npcList[i];
            if (npc != null && npc.isVisible() && npc.getGx() == gx && npc.getGy() == gy) {
                return npc;
            }
        }
        return null;
    }

    /** Tiles from m to (gx, gy), walking along the rows and columns. */
    private static int tiles(Model m, int gx, int gy) {
        return Math.abs(m.getGx() - gx) + Math.abs(m.getGy() - gy);
    }

    /** A monster of the map within dist tiles of (gx, gy), or null. */
    private static Monster getNearMonster(int gx, int gy, int dist) {
        for (int i = 0; i < monsterList.size(); i++) {
            Monster mo = (Monster) monsterList.elementAt(i);
            if (tiles(mo, gx, gy) <= dist) {
                return mo;
            }
        }
        return null;
    }

    /** A beaten monster leaves the map (entering the map again brings it back). */
    public static void removeMonster(int id) {
        for (int i = monsterList.size() - 1; i >= 0; i--) {
            if (((Model) monsterList.elementAt(i)).getId() == id) {
                monsterList.removeElementAt(i);
            }
        }
    }

    /** Fights the map's monster mo where MjApproach lets its mode (the monster id) fight. */
    private static boolean toMonsterBattle(Monster mo) {
        if (mo == null || myPlayer.hp <= 0 || !MjApproach.allows(mo.getId())) {
            return false;
        }
        myPlayer.stopMove();
        return toBattle((short) mo.getId());
    }

    /** The visible NPC nearest to (gx, gy) within two tiles, or null. */
    private static NPC getNearNPC(int gx, int gy) {
        NPC best = null;
        int bestDist = 3;
        for (int i = 0; i < npcList.length; i++) {
            NPC npc = npcList[i];
            if (npc == null || !npc.isVisible() || !npc.isEnable()) {
                continue;
            }
            int d = tiles(npc, gx, gy);
            if (d < bestDist) {
                bestDist = d;
                best = npc;
            }
        }
        return best;
    }

    /** Messages the server sends on its own. */
    public static boolean processServerMsg(Message m) {
        if (m == null) {
            return false;
        }
        switch (m.getId()) {
            case PUSH_PLAYER_ENTER: {
                Player p = Player.fromBytesOtherPlayer(m);
                if (p != null && (myPlayer == null || p.getId() != myPlayer.getId())) {
                    removeOtherPlayer(p.getId());
                    otherPlayerList.addElement(p);
                }
                return true;
            }
            case PUSH_PLAYER_LEAVE:
                removeOtherPlayer(m.getInt());
                return true;
            case PUSH_PLAYER_MOVE: {
                int id = m.getInt();
                int gx = m.getShort();
                int gy = m.getShort();
                Model p = getOtherPlayer(id);
                if (p != null) {
                    p.moveTo(gx, gy);
                }
                return true;
            }
            case PUSH_QUESTION:
                ListPlayer.doAnswerQuestion(m);
                return true;
            case Escort.MSG_ESCORT_EVENT_CHOICE:
                Escort.doEscortEventPush(m);
                return true;
            case PUSH_PLAYER_EVENT:
                addPlayerEvent(m);
                return true;
            case PUSH_ONLINE_REWARD:
                OnLineReWard.doPushOnLineReWardInfo(m);
                return true;
            case PUSH_PLAYER_CHANGES:
                applyChanges(myPlayer, m);
                UIHandler.updateDataToPlayerMoney(UIHandler.getUIByType(42), myPlayer);   // a sale's silver
                UIHandler.updateDataToPlayerEquipUI(UIHandler.getUIByType(2), myPlayer, false);   // a stall's sale
                return true;
            case REQ_BATTLE:                         // a duel accepted: the server starts its battle
                if (m.getByte() >= 0 && Battle.curBattle == null) {
                    enterBattle(m);
                }
                return true;
            case PUSH_COST_REWARD_OPEN:
                CostReward.isCostRewardOPen = m.getBoolean();
                UIHandler.updateWorldIconPoint();
                return true;
            case Country.MSG_WAR_DECLARE:
                Country.doWarDeclareAskUI(m);
                return true;
            case Country.MSG_WIN_ACTION:
                Country.doWinActionUI(m);
                return true;
            case PUSH_PARTNER_ASK: {
                Vector rows = new Vector();
                rows.addElement(new Integer(1));
                rows.addElement(new Integer(0));
                UIHandler.createAreaMessageWin(m.getString(), new String[] {LABEL_SURE, "Từ chối"}, rows,
                        UIAction.getUIActionInstance(), POPUP_PARTNER_ASK, null);
                return true;
            }
            case PUSH_PARTNER_SET:
                myPlayer.partnerName = m.getString();
                return true;
            case Country.MSG_COUNTRY_INFO:          // the king took me in, crowned me or expelled me
            case Country.MSG_COUNTRY_LEAVE:
                Country.doPushMyCountry(m);
                return true;
            case ListPlayer.MSG_TEAM_JOIN:          // another player changed my team
            case ListPlayer.MSG_TEAM_DISBAND:
            case ListPlayer.MSG_TEAM_LEAVE:
            case ListPlayer.MSG_TEAM_KICK:
            case ListPlayer.MSG_TEAM_LEADER:
                if (m.getByte() >= 0) {
                    ListPlayer.readTeamAnswer(myPlayer, m);
                }
                return true;
            default:
                return false;
        }
    }

    /** The other players known on the current map (the live list: callers only read it). */
    public static Vector getOtherPlayerList() {
        return otherPlayerList;
    }

    private static Model getOtherPlayer(int id) {
        for (int i = 0; i < otherPlayerList.size(); i++) {
            Model p = (Model) otherPlayerList.elementAt(i);
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    private static void removeOtherPlayer(int id) {
        Model p = getOtherPlayer(id);
        if (p != null) {
            otherPlayerList.removeElement(p);
        }
    }

    /** Jumps to map mapID at tile (gx, gy). */
    public static boolean doJumpMap(short mapID, byte gx, byte gy) {
        if (myPlayer == null) {
            return false;
        }
        Message m = new Message(REQ_JUMP_MAP);
        m.putShort(mapID);
        m.putByte(gx);
        m.putByte(gy);
        return readJumpReply(MsgHandler.requestData(m));
    }

    private static boolean readJumpReply(Message r) {
        if (r == null) {
            return false;
        }
        short mapID = r.getShort();
        short orgID = r.getShort();
        byte gx = r.getByte();
        byte gy = r.getByte();
        myPlayer.stopMove();
        if (!loadMap(mapID, orgID, gx, gy, r)) {
            return false;
        }
        UIHandler.closeAllUI();
        checkNPCRelaMissions(true);
        return true;
    }

    /** Back to the rebirth point (the town) of the current map, revived. */
    public static boolean doJumpRebornMap() {
        if (myPlayer == null) {
            return false;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Trở về điểm hồi sinh?", 3) == 20) {
            return false;
        }
        Message r = MsgHandler.requestData(new Message(REQ_REBORN_MAP));
        if (!readJumpReply(r)) {
            return false;
        }
        myPlayer.hp = r.getInt();
        myPlayer.mp = r.getInt();
        return true;
    }

    /** Flies to a friend (relation) standing on another map. */
    public static boolean doRelationFlyAction(Model target) {
        if (target == null || myPlayer == null) {
            return false;
        }
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }
        Message m = new Message(REQ_JUMP_MAP);
        m.putShort((short) -1);
        m.putByte((byte) 0);
        m.putByte((byte) 0);
        m.putInt(target.getId());
        return readJumpReply(MsgHandler.requestData(m));
    }

    /** Starts the battle battleID (a mission's battle, or a map monster's id). */
    public static boolean toBattle(short battleID) {
        if (myPlayer == null) {
            return false;
        }
        Message m = new Message(REQ_BATTLE);
        m.putShort(battleID);
        return enterBattle(MsgHandler.requestData(m));
    }

    /** Settles the battle fought (Battle): byte result (0 still fighting: only the hp and mp), int hp, int mp. */
    public static Message doBattleEnd(byte result, int hp, int mp) {
        Message m = new Message(REQ_BATTLE_END);
        m.putByte(result);
        m.putInt(hp);
        m.putInt(mp);
        return MsgHandler.requestData(m);
    }

    /** Watches the fight of player playerID. */
    public static boolean doBattleSeeInter(int playerID) {
        Message m = new Message(REQ_BATTLE_SEE);
        m.putInt(playerID);
        return enterBattle(MsgHandler.requestData(m));
    }

    /** Closes the screens and starts the battle of a battle reply; false without one. */
    private static boolean enterBattle(Message reply) {
        if (reply == null) {
            return false;
        }
        UIHandler.closeAllUI();
        Battle.startBattle(reply);
        return true;
    }

    public static void doLogOutMsg(byte type, boolean isAsk) {
        if (isAsk && UIHandler.waitForTwiceSureUI(GameText.getText(15),
                type == 1 ? "Đổi tài khoản?" : "Thoát game?", 3) == 20) {
            return;
        }
        Message m = new Message(REQ_LOGOUT);
        m.putByte(type);
        MsgHandler.waitForRequest(m);
        SafeLock.reset();
        if (type == 1) {
            tempPassword = "";
            isTouristAccount = false;
        }
        changeStage(STAGE_LOGIN);
    }

    /** Leaves the game after a confirmation. */
    public static void doQuitGame() {
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Thoát game?", 3) == 20) {
            return;
        }
        if (myPlayer != null) {
            Message m = new Message(REQ_LOGOUT);
            m.putByte((byte) 3);
            MsgHandler.waitForRequest(m);
        }
        GameMIDlet.instance.notifyDestroyed();
    }

    /** Refreshes the mission marks of the map's NPCs from the local player's missions. */
    public static void checkNPCRelaMissions(boolean isRefresh) {
        checkNPCRelaMissions(isRefresh, false);
    }

    /** As checkNPCRelaMissions(boolean). */
    public static void checkNPCRelaMissions(boolean isRefresh, boolean isRemoved) {
        if (myPlayer == null) {
            return;
        }
        NPC[] npcs = npcList;
        byte[] marks = new byte[npcs.length];
        for (int i = 0; i < npcs.length; i++) {
            if (npcs[i] == null) {
                continue;
            }
            Vector show = npcs[i].getShowMissions(myPlayer);
            for (int j = 0; j < show.size(); j++) {
                byte status = ((Mission) show.elementAt(j)).getMissionStatus(myPlayer);
                if (status == 0) {
                    marks[i] = MARK_SUBMIT;
                    break;
                }
                if (status == 2) {
                    marks[i] = MARK_ACCEPT;
                } else if (status == 1 && marks[i] == MARK_NONE) {
                    marks[i] = MARK_DOING;
                }
            }
        }
        npcMarks = marks;
        if (isRemoved && Mission.newRadarMapID != 0) {
            boolean held = false;
            Mission[] list = myPlayer.missionList;
            for (int i = 0; list != null && i < list.length; i++) {
                Mission mis = list[i];
                if (mis != null && mis.radarMapID == Mission.newRadarMapID && mis.radarGx == Mission.newRadarGx
                        && mis.radarGy == Mission.newRadarGy) {
                    held = true;
                    break;
                }
            }
            if (!held) {
                Mission.newRadarMapID = 0;
                Mission.newRadarGx = 0;
                Mission.newRadarGy = 0;
            }
        }
        if (isRefresh) {
            UIHandler.updateWorldIconPoint();
        }
    }

    /** Looks for a finished one-key mission whose NPC stands on this map and marks it to show. */
    public static boolean checkOneKeyMissionFinish(boolean isShow) {
        if (myPlayer == null || myPlayer.missionList == null) {
            return false;
        }
        Mission[] list = myPlayer.missionList;
        for (int i = 0; i < list.length; i++) {
            Mission mis = list[i];
            if (mis == null || !mis.isOneKeyMission() || !mis.isComplete(myPlayer)) {
                continue;
            }
            for (int j = 0; j < npcList.length; j++) {
                NPC npc = npcList[j];
                if (npc != null && npc.getMissonById(mis.getId()) != null) {
                    mis.setOneKeySHow();
                    if (isShow) {
                        NPC.doMissionInfoView(myPlayer, mis, npc, (byte) 12);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts guide step guideID (the new-player guide); 0 ends the guide. */
    public static void setGuide(int guideID) {
        curGuide = guideID;
    }

    /** A guide step lasts while its screens are open. */
    private static void checkGuideEnd() {
        if (curGuide <= 0 || !UIHandler.isEmpty()) {
            return;
        }
        setGuide(0);
        int npcID = guideNPCID;
        guideNPCID = -1;
        for (int i = 0; i < npcList.length; i++) {
            if (npcList[i] != null && npcList[i].getId() == npcID) {
                NPC.doNPCTalk(npcList[i]);
                return;
            }
        }
        checkOneKeyMissionFinish(true);
    }

    /** True while a guide step is running. */
    public static boolean isHaveGuide() {
        return curGuide > 0;
    }

    public static boolean isLoginSetting(int bit) {
        return (loginSetting & bit) != 0;
    }

    public static void setLoginSetting(boolean isSet, int bit) {
        if (isSet) {
            loginSetting |= bit;
        } else {
            loginSetting &= ~bit;
        }
    }

    /**
     * Records a player event (invitation, request...) the server pushed (PUSH_PLAYER_EVENT: byte kind,
     * int uid, long time, String title, text, yes label, no label); one with the same uid is replaced.
     */
    private static void addPlayerEvent(Message m) {
        ObjectData od = new ObjectData();
        od.byte0 = m.getByte();
        od.int0 = m.getInt();
        od.long0 = m.getLong();
        od.str0 = m.getString();
        od.str1 = m.getString();
        od.str2 = m.getString();
        od.str3 = m.getString();
        removeEvent(od.int0);
        playerEvents.addElement(od);
        UIHandler.updateWorldIconPoint();
        UIHandler eventUI = UIHandler.getUIByType(104);
        if (eventUI != null) {
            eventUI.notifyLayerAction(50);
        }
    }

    private static void removeEvent(int eventID) {
        for (int i = playerEvents.size() - 1; i >= 0; i--) {
            if (((ObjectData) playerEvents.elementAt(i)).int0 == eventID) {
                playerEvents.removeElementAt(i);
            }
        }
    }

    /** The player events waiting for an answer (ObjectData), oldest first. */
    public static Vector getPlayerEventList() {
        return playerEvents;
    }

    /** Forgets an answered player event and redraws the world icons. */
    public static void removePlayerEvent(int eventID) {
        removeEvent(eventID);
        UIHandler.updateWorldIconPoint();
    }

    /** Stars of an item: star filled out of ascensionStar, e.g. 2 of 5 = "★★☆☆☆". */
    public static String getStarInfo(byte star, byte ascensionStar) {
        return starText(star, ascensionStar, 16776960);
    }

    /** Upgrade stars, drawn like getStarInfo in another colour. */
    public static String getUpgradeStarInfo(byte upgradeStar, byte upgradeAscensionStar) {
        return starText(upgradeStar, upgradeAscensionStar, 65535);
    }

    private static String starText(byte star, byte max, int color) {
        if (max <= 0) {
            return "";
        }
        StringBuffer on = new StringBuffer();
        StringBuffer off = new StringBuffer();
        for (int i = 0; i < max; i++) {
            if (i < star) {
                on.append('\u2605');
            } else {
                off.append('\u2606');
            }
        }
        return PowerString.makeColorString(on.toString(), color) + PowerString.makeColorString(off.toString(), 11576954);
    }

    /** Suit table of set setID (5 shorts per bonus: count, power, value, vip, active) or null. */
    public static short[] getSuit(int setID) {
        return (short[]) suitTable.get(new Integer(setID));
    }

    /** Stores a suit table (MsgHandler.processGetSuitInfoMsg calls it for every suit it reads). */
    public static void putSuit(int setID, short[] data) {
        if (data != null) {
            suitTable.put(new Integer(setID), data);
        }
    }

    /** Asks for the suit tables of the items in list that belong to a set not known yet. */
    public static void doGetItemSuit(Vector list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Vector ids = new Vector();
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (!(o instanceof Item)) {
                continue;
            }
            int setID = ((Item) o).getItemSetID();
            Integer key = new Integer(setID);
            if (setID > 0 && !suitTable.containsKey(key) && !ids.contains(key)) {
                ids.addElement(key);
            }
        }
        if (ids.size() <= 0) {
            return;
        }
        Message m = new Message(REQ_ITEM_SUIT);
        m.putByte((byte) ids.size());
        for (int i = 0; i < ids.size(); i++) {
            m.putByte((byte) ((Integer) ids.elementAt(i)).intValue());
        }
        Message r = MsgHandler.requestData(m);
        if (r != null) {
            MsgHandler.processGetSuitInfoMsg(r);
        }
    }

    /** True when the player has a VIP level that has not run out. */
    public static boolean isVip(Player player) {
        return player != null && player.getVipLevel() > 0 && !isVipOverDue(player);
    }

    /** True when the player's VIP time is over: the VIP card sits in bag slot 17 and its expiry has passed. */
    public static boolean isVipOverDue(Player player) {
        if (player == null || player.getVipLevel() <= 0 || player.bag == null) {
            return false;
        }
        Item card = player.bag.getItem((short) 17);
        if (card == null) {
            return true;
        }
        return card.expireTime > 0 && card.expireTime < System.currentTimeMillis();
    }

    /** {money type, amount} to the three amounts {money1, money2, money3}. */
    public static int[] getMoneyArrayValue(int[] typeAndAmount) {
        return getMoneyArrayValue(typeAndAmount, -1);
    }

    /** As getMoneyArrayValue(int[]), with the amount capped at max when max is 0 or more. */
    public static int[] getMoneyArrayValue(int[] typeAndAmount, int max) {
        int[] ret = new int[3];
        if (typeAndAmount == null || typeAndAmount.length < 2) {
            return ret;
        }
        int amount = typeAndAmount[1];
        if (max >= 0 && amount > max) {
            amount = max;
        }
        switch (typeAndAmount[0]) {
            case Model.MONEY1:
                ret[0] = amount;
                break;
            case Model.MONEY2:
                ret[1] = amount;
                break;
            case Model.MONEY3:
                ret[2] = amount;
                break;
            default:
                break;
        }
        return ret;
    }

    /** Text of a pet's growth or comprehension point, e.g. "7/10 (Tốt)". */
    public static String dogetResetItemInfo(byte value) {
        String grade;
        if (value >= MyPet.MAX_GROW_POINT) {
            grade = "Hoàn mỹ";
        } else if (value >= 7) {
            grade = "Tốt";
        } else if (value >= 4) {
            grade = "Khá";
        } else {
            grade = "Thường";
        }
        return value + "/" + MyPet.MAX_GROW_POINT + " (" + grade + ")";
    }

    /** Menu texts for items: a null entry (the list's leading blank row) gives the cancel text. */
    public static String[] getItemNameInfo(Vector items, boolean isColor) {
        if (items == null) {
            return new String[0];
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Item it = (Item) items.elementAt(i);
            if (it == null) {
                names[i] = GameText.getText(4);
            } else {
                String name = it.quantity > 1 ? it.name + " x" + it.quantity : it.name;
                names[i] = isColor ? PowerString.makeColorString(name, Define.getGradeColor(it.grade)) : name;
            }
        }
        return names;
    }

    /** Bag items (not equipped) that can be equipped in slot pos. */
    public static Vector getCanEquipListByPos(byte pos) {
        Vector list = new Vector();
        if (myPlayer == null || myPlayer.bag == null || myPlayer.bag.store == null) {
            return list;
        }
        PlayerBag bag = myPlayer.bag;
        for (int i = 0; i < bag.store.length; i++) {
            Item it = bag.store[i];
            if (it == null || !bag.isValidBagPos(i) || !it.isCanEquip()) {
                continue;
            }
            byte[] slots = PlayerBag.getEquipPosByType(it.type);
            for (int j = 0; slots != null && j < slots.length; j++) {
                if (slots[j] == pos) {
                    list.addElement(it);
                    break;
                }
            }
        }
        return list;
    }

    /** Info text of an item picked for combining: name and description (isSubType6 adds stars). */
    public static String getItemCombinSelectItemInfo(Item item, boolean isSubType6) {
        if (item == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(item.getNameInfo()).append("\n");
        if (isSubType6) {
            sb.append(getStarInfo(item.star, item.ascensionStar)).append(" ")
                    .append(getUpgradeStarInfo(item.upgradeStar, item.upgradeAscensionStar)).append("\n");
        }
        sb.append(item.getDesc(myPlayer));
        return sb.toString();
    }

    /** The local player's buffs as text (for the buff menu). */
    public static String doViewMyPlayerBuffInfo() {
        if (myPlayer == null) {
            return "";
        }
        String info = myPlayer.getBuffInfo();
        if (myPlayer.power > 0) {
            info = Define.getPowerDesc(myPlayer.power, myPlayer.powerValue) + "\n" + info;
        }
        if (Tool.isNullText(info)) {
            return "Không có hiệu quả trạng thái.";
        }
        return info;
    }

    /** The change block most item replies end with. */
    private static void applyChanges(Player player, Message r) {
        int n = r.getByte();
        for (int i = 0; i < n; i++) {
            short pos = r.getShort();
            boolean present = r.getBoolean();
            Item item = present ? Item.fromBytes(r) : null;
            if (player != null && player.bag != null) {
                // the same item changes in place, so the screens that hold it show the change
                Item old = player.bag.getItem(pos);
                takeFromStall(old, item);
                if (item != null && old != null && old.id == item.id) {
                    int onStall = old.status & (Item.STATUS_SHOP_LOCKED | Item.STATUS_SELLING);   // a stack partly sold stays on the stall
                    item.setItemDataTo(old);
                    item.setVarItemDataTo(old);
                    old.setStatusBit(true, onStall);
                    item = old;
                }
                player.bag.setItem(item, pos);
            }
        }
        n = r.getByte();
        for (int i = 0; i < n; i++) {
            int key = r.getShort();
            int value = r.getInt();
            if (player != null) {
                player.addValue(key, value - player.get(key));
            }
        }
        MsgHandler.showReplyText(r);
    }

    private static boolean isBagReady(Player player, Item item) {
        if (player == null || player.bag == null || item == null) {
            return false;
        }
        if (item.isNotOperate()) {
            UIHandler.alertMessage("Vật phẩm đang bày bán, không thể thao tác!");
            return false;
        }
        return true;
    }

    /** Sends an item request: short slot, int item id, short count, then the extra fields. */
    private static Message itemRequest(int reqID, Item item, int num) {
        Message m = new Message(reqID);
        m.putShort(item.slotPos);
        m.putInt(item.id);
        m.putShort((short) num);
        return m;
    }

    /** Equips a bag item in the slot the server picks for its type. */
    public static boolean doEquipAction(Player player, Item item) {
        return doEquipAction(player, item, -1, null, null);
    }

    /** Equips a bag item in equipment slot pos (-1 = the slot the server picks). */
    public static boolean doEquipAction(Player player, Item item, int pos) {
        return doEquipAction(player, item, pos, null, null);
    }

    public static boolean doEquipAction(Player player, Item item, int pos, MyPet pet, UIHandler ui) {
        if (!isBagReady(player, item)) {
            return false;
        }
        if (!item.isCanEquip()) {
            UIHandler.alertMessage("Vật phẩm này không thể trang bị!");
            return false;
        }
        StringBuffer sb = new StringBuffer();
        if (!Item.isValidEquipRequire(player, item, sb)) {
            UIHandler.alertMessage(sb.toString());
            return false;
        }
        if (!item.isBinded() && item.isAutoBinding() && UIHandler.waitForTwiceSureUI(GameText.getText(15),
                "Trang bị xong vật phẩm sẽ bị khóa, tiếp tục?", 3) == 20) {
            return false;
        }
        Message m = itemRequest(REQ_EQUIP, item, 1);
        m.putByte((byte) pos);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        applyChanges(player, r);
        if (pet == null && item.isPetType()) {
            pet = MyPet.createItemPet(item, player);    // worn from the bag, the pet follows as one worn at login
        }
        if (pet != null) {
            pet.petItem = player.bag.getItem(pos < 0 ? 1 : pos);    // a pet is worn in slot 1
            player.setPet(pet);
            pet.refreshWorldSprite();
        }
        player.refreshWorldSprite();
        doGetItemSuit(player.getBagAllEquip());
        if (ui != null) {
            ui.notifyLayerAction(50);
        }
        return true;
    }

    /** Takes an equipped item off into the bag. */
    public static boolean doUnEquipAction(Player player, Item item) {
        return doUnEquipAction(player, item, null, null);
    }

    /** Takes off item; with the pet whose item it is, the pet stops following. */
    public static boolean doUnEquipAction(Player player, Item item, MyPet pet, UIHandler ui) {
        if (player == null || player.bag == null || item == null) {
            return false;
        }
        if (!item.isEquited()) {
            return false;
        }
        int[] range = player.bag.getStartEndPos(PlayerBag.POS_BAG);
        int free = player.bag.findFreePos(range[0], range[1]);
        if (free < 0) {
            UIHandler.alertMessage("Túi đã đầy!");
            return false;
        }
        Message r = MsgHandler.requestData(itemRequest(REQ_UNEQUIP, item, 1));
        if (r == null) {
            return false;
        }
        applyChanges(player, r);
        if (pet != null && player.getPet() == pet) {
            player.setPet(null);
        }
        // the item goes to the first free bag slot
        if (pet != null) {
            pet.petItem = player.bag.getItem(free);
        }
        player.refreshWorldSprite();
        if (ui != null) {
            ui.notifyLayerAction(50);
        }
        return true;
    }

    /** Destroys an item after a confirmation. */
    public static boolean doDelEquipAction(Player player, Item item) {
        if (!isBagReady(player, item)) {
            return false;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
                Utilities.manageString("Hủy vật phẩm %U?", item.getNameInfo()), 3) == 20) {
            return false;
        }
        Message r = MsgHandler.requestData(itemRequest(REQ_DEL_ITEM, item, item.quantity));
        if (r == null) {
            return false;
        }
        player.bag.removeItem(item.slotPos);
        applyChanges(player, r);
        MyPet following = player.getPet() instanceof MyPet ? (MyPet) player.getPet() : null;
        if (following != null && item.isPetType() && following.petItem != null
                && following.petItem.slotPos == item.slotPos && following.petItem.id == item.id) {
            player.setPet(null);
        }
        return true;
    }

    /** Binds an item to the character (it can't be traded afterwards). */
    public static boolean doWorldItemBind(Player player, Item item) {
        if (!isBagReady(player, item)) {
            return false;
        }
        if (item.isBinded()) {
            UIHandler.alertMessage("Vật phẩm đã khóa!");
            return false;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Khóa vật phẩm này? Sau khi khóa không thể giao dịch.", 3) == 20) {
            return false;
        }
        Message r = MsgHandler.requestData(itemRequest(REQ_BIND_ITEM, item, 1));
        if (r == null) {
            return false;
        }
        item.setBinded();
        applyChanges(player, r);
        return true;
    }

    public static boolean doWorldUseItemAction(Player player, Item item, boolean isBagItem) {
        return doWorldUseItemAction(player, item, isBagItem, null, null, 1, false);
    }

    public static boolean doWorldUseItemAction(Player player, Item item, boolean isBagItem, Item target, MyPet pet) {
        return doWorldUseItemAction(player, item, isBagItem, target, pet, 1, false);
    }

    /** Uses num of an item (isBatch: many at once), on a target item or pet when given. */
    public static boolean doWorldUseItemAction(Player player, Item item, boolean isBagItem, Item target, MyPet pet,
            int num, boolean isBatch) {
        if (!isBagReady(player, item)) {
            return false;
        }
        if (pet != null && (item.isPetAddSkill() || item.isPetResetItem())) {
            openPetItemMenu(item, pet);
            return false;
        }
        if (pet == null && target == null && openBookItem(item)) {
            return false;
        }
        if (!item.isCanUse(Item.CAN_USE_WORLD)) {
            UIHandler.alertMessage("Vật phẩm này không thể dùng ở đây!");
            return false;
        }
        if (num <= 0) {
            num = 1;
        }
        if (num > item.quantity) {
            num = item.quantity;
        }
        Message m = itemRequest(REQ_USE_ITEM, item, num);
        m.putBoolean(isBagItem);
        m.putBoolean(isBatch);
        m.putShort(target == null ? (short) -1 : target.slotPos);
        m.putInt(pet == null ? -1 : pet.getId());
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        if (pet == null) {
            item.usePower(player);
        }
        applyChanges(player, r);
        if (pet != null) {
            pet.hp = r.getInt();
            pet.mp = r.getInt();
        }
        return true;
    }

    /** The books and cards that open their own list when used (as the equipment popup's Dùng does). */
    private static boolean openBookItem(Item item) {
        switch (item.power1) {
            case 179:
                PetGuide.doPetGuideList(item);
                return true;
            case 180:
                MountGuide.doGetMountGuideItemList(item);
                return true;
            case 181:
                Enchant.doEnchantGetLists(item, false, null);
                return true;
            case 182:
                Skill.doUseFormationBookItem(item, UIHandler.getTopUI());
                return true;
            case 185:
                PlayerTurnMonster.doUseTurnMonsterCard(item);
                return true;
        }
        return false;
    }

    /** Refills HP/MP of the player or of a pet with potions from the bag. */
    public static boolean doQuickAddHP(Model target) {
        if (myPlayer == null || target == null) {
            return false;
        }
        if (target instanceof MyPet && ((MyPet) target).petItem != null) {
            // the pet's id comes with its details
            MyPet.doPetInfoMsg((MyPet) target, ((MyPet) target).petItem.slotPos, new Object[0]);
        }
        Message m = new Message(REQ_QUICK_ADD_HP);
        m.putByte(target == myPlayer ? (byte) 0 : (byte) 1);
        m.putInt(target.getId());
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        applyChanges(myPlayer, r);
        target.hp = r.getInt();
        target.mp = r.getInt();
        return true;
    }

    /** Sells the whole stack through the VIP remote shop. */
    public static boolean doVIPSellEquipAction(Player player, Item item) {
        if (item == null) {
            return false;
        }
        return doVIPSellEquipAction(player, item, item.quantity);
    }

    /** Sells num of an item through the VIP remote shop. */
    public static boolean doVIPSellEquipAction(Player player, Item item, short num) {
        if (!isBagReady(player, item)) {
            return false;
        }
        if (!isVip(player)) {
            UIHandler.alertMessage("Chỉ VIP mới có thể bán từ xa!");
            return false;
        }
        if (item.grade >= 3 && UIHandler.waitForTwiceSureUI(GameText.getText(15),
                Utilities.manageString("Đồng ý bán %U không?", item.getNameInfo()), 3) == 20) {
            return false;
        }
        Message r = MsgHandler.requestData(itemRequest(REQ_VIP_SELL, item, num));
        if (r == null) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        Model.setPlayerMoney(r.getInt(), r.getInt(), r.getInt(), sb);
        player.bag.removeBagItemByPos(item.slotPos, num);
        applyChanges(player, r);
        UIHandler.alertMessage(new StringBuffer().append("Bán thành công").append(item.getNameInfo())
                .append(GameText.getText(64)).append(num).append("\n").append(sb.toString()).toString());
        return true;
    }

    /** Sorts the bag; the reply's change block rewrites the bag slots. */
    public static boolean doRefurseBag(UIHandler ui) {
        Player player = myPlayer;
        if (player == null || player.bag == null) {
            return false;
        }
        if (player.isShopMode()) {
            UIHandler.alertMessage("Đang bày bán, không thể sắp xếp túi!");
            return false;
        }
        Message r = MsgHandler.requestData(new Message(REQ_BAG_SORT));
        if (r == null) {
            return false;
        }
        applyChanges(player, r);
        if (ui != null) {
            UIHandler.updateDataToPlayerEquipUI(ui, player, false);
        }
        return true;
    }

    /**
     * Loads a storage (kind 0, 4 or 6) with the same request the storage screen refreshes with
     * (12026: byte 1, 2 or 3; reply: byte error (0 ok, else a String), byte count, items).
     */
    private static boolean loadStorage(Player player, byte kind) {
        if (player == null || player.bag == null) {
            return false;
        }
        Message m = new Message(12026);
        m.putByte(kind == STORAGE_VIP ? (byte) 2 : kind == STORAGE_HIGHT_VIP ? (byte) 3 : (byte) 1);
        Message r = MsgHandler.request(m);
        if (r == null) {
            return false;
        }
        if (r.getByte() != 0) {
            UIHandler.alertMessage(r.getString());
            return false;
        }
        if (kind == STORAGE_VIP) {
            player.bag.clearVipStorageItem();
        } else if (kind == STORAGE_HIGHT_VIP) {
            player.bag.clearHightVipStorageItem();
        } else {
            player.bag.clearStorageItem();
        }
        int n = r.getByte();
        Vector items = new Vector();
        for (int i = 0; i < n; i++) {
            items.addElement(Item.fromBytes(r));
        }
        player.bag.initBagItem(items);
        doGetItemSuit(player.getBagAllEquip());
        return true;
    }

    private static boolean openStorage(Player player, byte kind) {
        if (player == null || player != myPlayer || stage != STAGE_WORLD) {
            return false;
        }
        if ((kind == STORAGE_VIP || kind == STORAGE_HIGHT_VIP) && !isVip(player)) {
            UIHandler.alertMessage("Chỉ VIP mới có thể dùng kho này!");
            return false;
        }
        if (!loadStorage(player, kind)) {
            return false;
        }
        UIHandler.closeUIByType(95);
        return UIHandler.createStorageUI(player, kind) != null;
    }

    /** Opens the normal storage (kind 0). */
    public static boolean doStorageListAction(Player player) {
        return openStorage(player, STORAGE_NORMAL);
    }

    /** Opens the VIP storage (kind 4). */
    public static boolean doVIPStorageListAction(Player player) {
        return openStorage(player, STORAGE_VIP);
    }

    /** Opens the high VIP storage (kind 6). */
    public static boolean doHightVIPStorageListAction(Player player) {
        return openStorage(player, STORAGE_HIGHT_VIP);
    }

    /** Moves an item between the bag and a storage: dir 1 puts it in, 0 takes it out. */
    private static boolean storageOpe(Player player, Item item, int dir, byte kind) {
        if (!isBagReady(player, item)) {
            return false;
        }
        PlayerBag bag = player.bag;
        int rangeType = kind == STORAGE_VIP ? PlayerBag.POS_VIP_STORAGE
                : kind == STORAGE_HIGHT_VIP ? PlayerBag.POS_HIGHT_VIP_STORAGE : PlayerBag.POS_STORAGE;
        int[] range = bag.getStartEndPos(dir == 1 ? rangeType : PlayerBag.POS_BAG);
        if (bag.findFreePos(range[0], range[1]) < 0) {
            UIHandler.alertMessage(dir == 1 ? "Kho đã đầy!" : "Túi đã đầy!");
            return false;
        }
        Message m = itemRequest(REQ_STORAGE_OPE, item, item.quantity);
        m.putByte(kind == STORAGE_VIP ? (byte) 2 : kind == STORAGE_HIGHT_VIP ? (byte) 3 : (byte) 1);
        m.putByte((byte) dir);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        applyChanges(player, r);
        return true;
    }

    public static boolean doStorageOpeAction(Player player, Item item, int dir) {
        return storageOpe(player, item, dir, STORAGE_NORMAL);
    }

    public static boolean doVIPStorageOpeAction(Player player, Item item, int dir) {
        return storageOpe(player, item, dir, STORAGE_VIP);
    }

    public static boolean doHightVIPStorageOpeAction(Player player, Item item, int dir) {
        return storageOpe(player, item, dir, STORAGE_HIGHT_VIP);
    }

    /** Opens the system shop shopID (fashion shop, skin shop...) from a menu. */
    public static void doBrowseShop(short shopID, UIHandler parent) {
        if (myPlayer == null) {
            return;
        }
        if (parent != null) {
            parent.close();
        }
        ShopItem.openItemShop(shopID);
    }

    /** Asks for the price of a stall item through the hand-sell form (int money1, int money3, int count). */
    private static int[] askStallPrice(Item item) {
        Message input = GameForm.waitForGameForm(GameForm.createGoodsHandSellForm(item.quantity));
        if (input == null) {
            return null;
        }
        int money1 = input.getInt();
        int money3 = input.getInt();
        int num = input.getInt();
        if (money1 < 0 || money3 < 0 || (money1 == 0 && money3 == 0)) {
            UIHandler.alertMessage("Hãy nhập giá bán!");
            return null;
        }
        if (num <= 0 || num > item.quantity) {
            num = item.quantity;
        }
        return new int[] {money1, money3, num};
    }

    private static ShopItem getStallEntry(Item item) {
        return getStallEntry(shopList, item);
    }

    private static ShopItem getStallEntry(Vector list, Item item) {
        if (list == null || item == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Item it = (Item) list.elementAt(i);
            if (it != null && it.slotPos == item.slotPos && it instanceof ShopItem) {
                return (ShopItem) it;
            }
        }
        return null;
    }

    /**
     * The stall entry of the item while the stall list may still change (not while the stall is
     * open: that is said), else null.
     */
    private static ShopItem getChangeableStallEntry(Item item) {
        ShopItem si = getStallEntry(item);
        if (si == null || myPlayer == null) {
            return null;
        }
        if (myPlayer.isShopMode()) {
            UIHandler.alertMessage("Hãy dọn sạp trước khi thay đổi vật phẩm!");
            return null;
        }
        return si;
    }

    /** Puts a bag item on the stall list (before the stall opens) with a price. */
    public static boolean doStallUpItem(Item item, UIHandler ui) {
        if (!isBagReady(myPlayer, item)) {
            return false;
        }
        if (myPlayer.isShopMode()) {
            UIHandler.alertMessage("Hãy dọn sạp trước khi thay đổi vật phẩm!");
            return false;
        }
        if (item.isBinded() || item.isEquited()) {
            UIHandler.alertMessage("Vật phẩm này không thể bày bán!");
            return false;
        }
        if (getStallEntry(item) != null) {
            return doStallChangePrice(item);
        }
        int[] price = askStallPrice(item);
        if (price == null) {
            return false;
        }
        ShopItem si = new ShopItem();
        item.setItemDataTo(si);
        item.setVarItemDataTo(si);
        si.slotPos = item.slotPos;
        si.money1 = price[0];
        si.money3 = price[1];
        si.quantity = (short) price[2];
        if (shopList == null) {
            shopList = new Vector();
        }
        shopList.addElement(si);
        item.setSelling(true);
        if (ui != null) {
            UIHandler.updateDataToPlayerEquipUI(ui, myPlayer, false);
        }
        return true;
    }

    /**
     * A stack of the open stall changed by the server (item what is left, null none): the stall's
     * count follows it, and a sold-out entry leaves the stall with its stack unlocked, as the server
     * frees it.
     */
    private static void takeFromStall(Item old, Item item) {
        ShopItem si = getStallEntry(stallList, old);
        if (si == null) {
            return;
        }
        si.quantity = (short) (si.quantity - old.quantity + (item == null ? 0 : item.quantity));
        if (si.quantity <= 0) {
            stallList.removeElement(si);
            old.setStatusBit(false, Item.STATUS_SHOP_LOCKED | Item.STATUS_SELLING);
        }
    }

    /** Takes an item off the stall list. */
    public static boolean doStallDownItem(Item item) {
        ShopItem si = getChangeableStallEntry(item);
        if (si == null) {
            return false;
        }
        shopList.removeElement(si);
        item.setSelling(false);
        return true;
    }

    public static boolean doStallChangePrice(Item item) {
        ShopItem si = getChangeableStallEntry(item);
        if (si == null) {
            return false;
        }
        int[] price = askStallPrice(item);
        if (price == null) {
            return false;
        }
        si.money1 = price[0];
        si.money3 = price[1];
        si.quantity = (short) price[2];
        return true;
    }

    /** Opens the stall with the items on the stall list, named after the player. */
    public static boolean doStallStart(UIHandler ui) {
        if (myPlayer == null) {
            return false;
        }
        if (myPlayer.isShopMode()) {
            UIHandler.alertMessage("Đang bày bán!");
            return false;
        }
        if (shopList == null || shopList.size() <= 0) {
            UIHandler.alertMessage("Chưa có vật phẩm bày bán!");
            return false;
        }
        if (!ShopItem.doPlayerShopStartMsg(myPlayer.getName(), myPlayer, false)) {
            return false;
        }
        stallList = shopList;
        if (ui != null) {
            ui.notifyLayerAction(50);
        }
        return true;
    }

    /** Closes the stall: the listed items are unlocked and the list is dropped. */
    public static boolean doStallEnd(UIHandler ui) {
        if (myPlayer == null || !myPlayer.isShopMode()) {
            return false;
        }
        Message r = MsgHandler.requestData(new Message(REQ_STALL_END));
        if (r == null) {
            return false;
        }
        myPlayer.setShopMode(false);
        if (stallList != null && myPlayer.bag != null) {
            for (int i = 0; i < stallList.size(); i++) {
                Item it = (Item) stallList.elementAt(i);
                Item bagItem = it == null ? null : myPlayer.bag.getItem(it.slotPos);
                if (bagItem != null) {
                    bagItem.setShopLocked(false);
                    bagItem.setSelling(false);
                }
            }
        }
        shopList = null;
        stallList = null;
        applyChanges(myPlayer, r);
        UIHandler.updateWorldIconPoint();
        if (ui != null) {
            ui.notifyLayerAction(50);
        }
        return true;
    }

    /** Shows what the stall sold: the reply holds a byte count of record lines (String). */
    public static void doStallRecord() {
        Message r = MsgHandler.requestData(new Message(REQ_STALL_RECORD));
        if (r == null) {
            return;
        }
        int n = r.getByte();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append("\n");
            }
            sb.append(r.getString());
        }
        UIHandler.alertMessage(GameText.getText(98), n > 0 ? sb.toString() : "Chưa có giao dịch.");
    }

    /** Buys from another player's stall (the seller is the model of the stall screen). */
    public static boolean doStallBuy(ShopItem si, UIHandler handler) {
        if (si == null || handler == null || myPlayer == null) {
            return false;
        }
        UIObject obj = handler.getUIObject();
        Model seller = obj == null ? null : obj.getModel();
        if (seller == null) {
            return false;
        }
        int num = 1;
        if (si.quantity > 1) {
            num = com.hz.core.UseByOneKey.creatInputNumUI();
            if (num <= 0) {
                return false;
            }
            if (num > si.quantity) {
                num = si.quantity;
            }
        }
        if (!Model.checkEnoughMoney(si.money1 * num, si.money2 * num, si.money3 * num)) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        if (ShopItem.checkTwiceMoney(si.money1 * num, si.money2 * num, si.money3 * num, sb)
                && UIHandler.waitForTwiceSureUI(GameText.getText(15), sb.toString(), 3) == 20) {
            return false;
        }
        if (!ShopItem.doPlayerShopBuyMsg(seller, si, num)) {
            return false;
        }
        ShopItem.reduceMoney(myPlayer, -si.money1 * num, -si.money2 * num, -si.money3 * num);
        si.quantity -= num;
        if (si.quantity <= 0) {
            obj.removePageObj(si);
        }
        handler.notifyLayerAction(108);
        UIHandler.alertMessage("Mua thành công" + si.getNameInfo() + GameText.getText(64) + num);
        return true;
    }

    public static boolean doStallBuy(Item item, UIHandler handler) {
        if (!(item instanceof ShopItem)) {
            return false;
        }
        return doStallBuy((ShopItem) item, handler);
    }

    /** Loads and shows the details of a pet sold in a stall or the trade hall. */
    private static boolean showSoldPet(Item item, UIHandler handler, int sellerID, long goodID) {
        if (item == null || !item.isPetType()) {
            return false;
        }
        Message m = new Message(REQ_STALL_PET);
        m.putInt(sellerID);
        m.putLong(goodID);
        m.putShort(item.slotPos);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        MyPet pet = MyPet.createItemPet(item, null);
        pet.petItem = item;
        MyPet.fromBytesDetail(r, pet);
        pet.refreshWorldSprite();
        UIHandler.createPetInfoUI(pet, handler);
        return true;
    }

    public static boolean doStallPetDetail(Item item, UIHandler handler) {
        UIObject obj = handler == null ? null : handler.getUIObject();
        Model seller = obj == null ? null : obj.getModel();
        if (seller == null) {
            return false;
        }
        return showSoldPet(item, handler, seller.getId(), 0L);
    }

    public static boolean doGoodPetDetail(Item item, UIHandler handler) {
        long goodID = item instanceof ShopItem ? ((ShopItem) item).goodId : 0L;
        return showSoldPet(item, handler, -1, goodID);
    }

    /** Buys a shop item with points (integral). */
    public static boolean doIntegralBuy(UIHandler ui, ShopItem si) {
        if (si == null || myPlayer == null || myPlayer.bag == null) {
            return false;
        }
        if (myPlayer.get(68) < si.integral) {
            UIHandler.alertMessage("Không đủ điểm tích lũy!");
            return false;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Dùng %U điểm tích lũy đổi %U?",
                new String[] {String.valueOf(si.integral), si.getNameInfo()}), 3) == 20) {
            return false;
        }
        Message m = new Message(REQ_INTEGRAL_BUY);
        m.putShort(shopID);
        m.putInt(si.id);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        applyChanges(myPlayer, r);
        if (ui != null) {
            ui.notifyLayerAction(108);
        }
        return true;
    }

    /** One service request (REQ_SERVICE, byte kind, plus a String argument). */
    private static boolean doService(byte kind, String arg) {
        Message m = new Message(REQ_SERVICE);
        m.putByte(kind);
        m.putString(arg == null ? "" : arg);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        String url = r.getString();
        applyChanges(myPlayer, r);
        if (!Tool.isNullText(url) && GameMIDlet.instance != null
                && UIHandler.waitForTwiceSureUI(GameText.getText(15), "Mở trang web?", 3) != 20) {
            try {
                GameMIDlet.instance.platformRequest(url);
            } catch (Exception e) {
                UIHandler.alertMessage(url);
            }
        }
        return true;
    }

    /** Bounty reward. */
    public static void doGetWardItem() {
        doService(SERVICE_WARD_ITEM, null);
    }

    public static void doGetRandomNpcAward() {
        doService(SERVICE_RANDOM_NPC_AWARD, null);
    }

    /** Reward for invited friends. */
    public static void doGetInvite() {
        doService(SERVICE_INVITE, null);
    }

    /** Version check: the server answers with the newest version text (and download page). */
    public static void doVesionCheck() {
        doService(SERVICE_VERSION, GameMIDlet.instance == null ? "" : GameMIDlet.instance.getAppProperty("MIDlet-Version"));
    }

    /** Play-time (anti-addiction) information of the account. */
    public static void doPlayerManage() {
        doService(SERVICE_PLAYER_MANAGE, tempUsername);
    }

    /** Link to the trading platform, signed in with this account. */
    public static void doTradePlatSSOLink() {
        doService(SERVICE_TRADE_PLAT, tempUsername);
    }

    /** How to get a lost password back. */
    public static void doFindPassword() {
        doService(SERVICE_FIND_PASSWORD, tempUsername);
    }

    /** Resets the password (the server sends it to the bound phone). */
    public static void doResetPassword() {
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Đặt lại mật khẩu?", 3) == 20) {
            return;
        }
        doService(SERVICE_RESET_PASSWORD, tempUsername);
    }

    /** Removes the phone bound to the account. */
    public static void doCancelBind() {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Hủy liên kết điện thoại?", 3) == 20) {
            return;
        }
        doService(SERVICE_CANCEL_BIND, tempUsername);
    }

    /** Identity card check of the account. */
    public static void doBindIDCard() {
        doService(SERVICE_BIND_ID_CARD, tempUsername);
    }

    /** Binds a phone to the account; isInfo only asks how to do it. */
    public static void doBindTelephone(boolean isInfo) {
        doService(isInfo ? SERVICE_BIND_PHONE_INFO : SERVICE_BIND_PHONE, tempUsername);
    }

    /** Renames the character (kind 0) or its lord title (kind 1) with the name form. */
    private static boolean modifyName(byte kind) {
        if (myPlayer == null) {
            return false;
        }
        String name = askPlayerName(myPlayer.getName());
        if (name == null) {
            return false;
        }
        Message m = new Message(REQ_MODIFY_NAME);
        m.putByte(kind);
        m.putString(name);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        if (kind == 0) {
            myPlayer.setName(name);
        }
        applyChanges(myPlayer, r);
        return true;
    }

    /** The name typed in the name form (starting with name), or null when cancelled or empty. */
    private static String askPlayerName(String name) {
        Message input = GameForm.waitForGameForm(GameForm.createPlayerNameForm(name));
        if (input == null) {
            return null;
        }
        String typed = input.getString();
        return Tool.isNullText(typed) ? null : typed;
    }

    public static boolean doModifyPlayerName() {
        return modifyName((byte) 1);
    }

    public static boolean doModifyActorName() {
        return modifyName((byte) 0);
    }

    /** Adds a friend by name (the name form); the relation screen reloads (120) on success. */
    public static boolean doAddFriend(UIHandler ui) {
        String name = askPlayerName("");
        if (name == null) {
            return false;
        }
        Message m = new Message(REQ_ADD_FRIEND);
        m.putString(name);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        MsgHandler.showReplyText(r);
        if (ui != null) {
            UIHandler.updateDataToRelationListUI(ui);
        }
        return true;
    }

    /** Identify from the equipment pop-up: the traditional identification of the item. */
    public static boolean doWorldIdentifyItemSelect(UIHandler ui, Player player, Item item) {
        if (ui != null) {
            ui.setStatusFlag(false, 524288);
        }
        return doWorldIdentifyItemAction(ui, player, item, null, false);
    }

    /** Identifies item (rolls new powers). */
    public static boolean doWorldIdentifyItemAction(UIHandler parent, Player player, Item item, UIHandler confirmUI,
            boolean isSure) {
        if (!isBagReady(player, item)) {
            return false;
        }
        if (!item.isIdentifyItem()) {
            UIHandler.alertMessage("Vật phẩm này không thể giám định!");
            return false;
        }
        boolean isUpgrade = parent != null && parent.isStatusFlag(524288);
        if (isUpgrade && !item.isUpgradeItem) {
            UIHandler.alertMessage("Rất tiếc, trang bị chưa tiến bậc, không thể giám định.");
            return false;
        }
        Message m = MsgHandler.createIdentifyAsk((byte) 1, item.slotPos, item.id, isSure, isUpgrade);
        if (isSure) {
            return MsgHandler.waitForRequest(m);
        }
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        Item result = item.clone();
        item.setVarItemDataTo(result);
        item.setItemPowerDataTo(result);
        if (isUpgrade) {
            Item.newFromIdentifyUpgradePowerBytes(result, r);
        } else {
            Item.fromIdentify2PowerBytes1(result, r, true);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(PowerString.makeColorString("Kết quả giám định ", 0x00FF00)).append("\n");
        sb.append(Item.getEquipCompareDesc(result, item, isUpgrade ? Item.COMPARE_IDENTIFY_G : Item.COMPARE_IDENTIFY));
        UIHandler.updateIdentifyMessageUI(parent, item, player, confirmUI, result, 1, sb.toString());
        return true;
    }

    /** Changes the account's password: the old one, the new one and the new one again (three password forms). */
    public static void doChangePassword() {
        if (Tool.isNullText(tempUsername)) {
            UIHandler.alertMessage("Chưa đăng nhập tài khoản!");
            return;
        }
        if (isTouristAccount) {
            UIHandler.alertMessage("Tài khoản dùng thử không thể đổi mật khẩu!");
            return;
        }
        String oldPass = askPassword("Mật khẩu cũ");
        if (oldPass == null) {
            return;
        }
        String newPass = askPassword("Mật khẩu mới");
        if (newPass == null) {
            return;
        }
        String again = askPassword("Nhập lại mật khẩu mới");
        if (again == null) {
            return;
        }
        if (!newPass.equals(again)) {
            UIHandler.alertMessage("Hai lần nhập mật khẩu mới không giống nhau!");
            return;
        }
        Message m = new Message(REQ_CHANGE_PASSWORD);
        m.putString(tempUsername);
        m.putString(oldPass);
        m.putString(newPass);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        tempPassword = newPass;
        if (isSave) {
            GameStore.saveSystem();
        }
        MsgHandler.showReplyText(r);
    }

    /** One password typed in the password form; null when left or empty. */
    static String askPassword(String title) {
        Message input = GameForm.waitForGameForm(GameForm.createSafeLockForm(title));
        if (input == null) {
            return null;
        }
        String pass = input.getString();
        if (Tool.isNullText(pass)) {
            UIHandler.alertMessage("Hãy nhập mật khẩu!");
            return null;
        }
        return pass;
    }

    /**
     * The answer to a partner proposal (popup sub type 29; its rows: 1 accept, 0 refuse, a negative row
     * only closes).
     */
    public static void doPartnerAdd(byte answer) {
        if (myPlayer == null || answer < 0) {
            return;
        }
        Message m = new Message(REQ_PARTNER_ADD);
        m.putByte(answer);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        String partner = r.getString();
        if (!Tool.isNullText(partner)) {
            myPlayer.partnerName = partner;
        }
        applyChanges(myPlayer, r);
        UIHandler.updateWorldIconPoint();
    }

    /** Popup sub types (UIAction.processAreaMessageWinLayer) opened here. */
    private static final byte POPUP_ATTACH = 1;
    private static final byte POPUP_COMBIN_SELECT = 27;
    private static final byte POPUP_COMBIN_MENU = 28;
    private static final byte POPUP_PARTNER_ASK = 29;
    private static final byte POPUP_PET_ADD_SKILL = 45;
    private static final byte POPUP_PET_ADD_SKILL_SURE = 46;
    private static final byte POPUP_PET_RESET = 48;
    private static final byte POPUP_STAR_MENU = 49;
    private static final byte POPUP_ATTACH_CHANGE = 50;
    private static final byte POPUP_UPGRADE_STAR = 74;
    private static final byte POPUP_STAR = 75;

    private static final String LABEL_STAR = "Tăng sao";
    private static final String LABEL_UPGRADE_STAR = "Tăng sao tiến bậc";
    private static final String LABEL_CHANGE_GEM = "Thay bảo thạch";
    private static final String LABEL_SURE = "Đồng ý";
    private static final String LABEL_USE = "Dùng";

    /** Where the item of a star popup is (sent with the star requests; 1 = the player's own bag). */
    private static byte starPlaceType = 1;
    /** The skill the pet add-skill item replaces (-1 = a new skill), chosen in popup 45. */
    private static short petAddSkillId = -1;

    /** A copy of item as it is now (definition and per-instance values), to compare with later. */
    private static Item snapshotItem(Item item) {
        Item copy = item.clone();
        item.setVarItemDataTo(copy);
        return copy;
    }

    /** After a change block rewrote item's slot with a new record. */
    private static Item keepItemInSlot(Player player, Item item) {
        if (player == null || player.bag == null || item == null) {
            return null;
        }
        short pos = item.slotPos;
        Item now = player.bag.getItem(pos);
        if (now == null) {
            return null;
        }
        if (now != item) {
            now.setItemDataTo(item);
            now.setVarItemDataTo(item);
            player.bag.setItem(item, pos);
        }
        return item;
    }

    /** Redraws the equipment screen (type 2) and the item pop-up (type 4) when they are open. */
    private static void refreshEquipScreens(Player player, Item item) {
        UIHandler equipUI = UIHandler.getUIByType(2);
        if (equipUI != null) {
            UIHandler.updateDataToPlayerEquipUI(equipUI, player, false);
        }
        UIHandler popUI = UIHandler.getUIByType(4);
        if (popUI != null && item != null) {
            UIHandler.updateDataToEquipPopUI(popUI, player, item, false);
        }
    }

    /** Bag items (not worn, not locked) that are gems. */
    private static Vector getBagGemList(Player player) {
        Vector list = new Vector();
        if (player == null || player.bag == null || player.bag.store == null) {
            return list;
        }
        for (int i = 0; i < player.bag.store.length; i++) {
            Item it = player.bag.store[i];
            if (it != null && player.bag.isValidBagPos(i) && it.getItemClass() == Item.ITEM_CLASS_GEM
                    && !it.isNotOperate()) {
                list.addElement(it);
            }
        }
        return list;
    }

    // combining (shop screen 201: a recipe is a ShopItem; its materials are si.extraList)

    /** Combines the recipe si (event 11183). */
    public static void doItemCombin_1(UIHandler ui, ShopItem si) {
        if (si == null || myPlayer == null || myPlayer.bag == null) {
            return;
        }
        if (si.combintype == COMBIN_TYPE_GEM) {
            Vector names = new Vector();
            Vector codes = new Vector();
            Tool.addChoiceMenu(names, "Hợp 3 thành 1", codes, 11185);
            Tool.addChoiceMenu(names, "Hợp 5 (không khóa)", codes, 11186);
            Tool.addChoiceMenu(names, "Hợp 5 (ưu tiên khóa)", codes, 11188);
            Tool.addChoiceMenu(names, "Hợp 5 (chỉ đã khóa)", codes, 11189);
            names.addElement(GameText.getText(4));
            codes.addElement(null);
            UIHandler menu = UIHandler.createAreaMessageWin(si.getCombinDesc(myPlayer, false),
                    Tool.getStringArrayByVector(names), codes, UIAction.getUIActionInstance(), POPUP_COMBIN_MENU, ui);
            UIObject.getUIObj(menu).setShopItem(si);
            return;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Hợp thành %U?\n",
                si.getNameInfo()) + si.getCombinDesc(myPlayer, false), 3) == 20) {
            return;
        }
        doCombin(ui, si, COMBIN_PLAIN, (byte) 0, 1, null);
    }

    /** Combines the recipe si onto an item of the bag (event 11184). */
    public static void doItemCombin_2(UIHandler ui, ShopItem si) {
        if (si == null || myPlayer == null || myPlayer.bag == null || myPlayer.bag.store == null) {
            return;
        }
        int needID = si.combinItemID > 0 ? si.combinItemID : si.id;
        Vector items = new Vector();
        PlayerBag bag = myPlayer.bag;
        for (int i = 0; i < bag.store.length; i++) {
            Item it = bag.store[i];
            if (it != null && it.id == needID && !it.isNotOperate() && (i < PlayerBag.EQUIP_NUM || bag.isValidBagPos(i))) {
                items.addElement(it);
            }
        }
        if (items.size() <= 0) {
            UIHandler.alertMessage("Không có vật phẩm có thể hợp thành!");
            return;
        }
        String[] buttons = itemButtonsWithCancel(items);
        UIHandler select = UIHandler.createAreaMessageWin(si.getCombinDesc(myPlayer, true), buttons, items,
                UIAction.getUIActionInstance(), POPUP_COMBIN_SELECT, ui);
        UIObject.getUIObj(select).setShopItem(si);
    }

    /** Combines the recipe si onto the bag item item, after a confirmation; shows what changed. */
    public static void doItemCombin_2_2(UIHandler ui, ShopItem si, Item item) {
        if (si == null || !isBagReady(myPlayer, item)) {
            return;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Dùng %U hợp thành ",
                si.getNameInfo()) + item.getNameInfo() + "?", 3) == 20) {
            return;
        }
        doCombin(ui, si, COMBIN_UPGRADE, (byte) 0, 1, item);
    }

    /** Three-in-one of the gem recipe held by the popup (28) menu. */
    public static void doItemCombin_3(UIHandler ui, UIHandler menu) {
        ShopItem si = getMenuShopItem(menu);
        if (menu != null) {
            menu.close();
        }
        if (si != null) {
            doCombin(ui, si, COMBIN_THREE, (byte) 0, 1, null);
        }
    }

    /** Five-in-one of the gem recipe held by the popup (28) menu. */
    public static void doItemCombin_5(UIHandler ui, UIHandler menu, byte mode) {
        ShopItem si = getMenuShopItem(menu);
        if (menu != null) {
            menu.close();
        }
        if (si != null) {
            doCombin(ui, si, COMBIN_FIVE, mode, 1, null);
        }
    }

    private static ShopItem getMenuShopItem(UIHandler menu) {
        UIObject obj = menu == null ? null : menu.getUIObject();
        return obj == null ? null : obj.getShopItem();
    }

    /** Combines the recipe num times at once (batch combining, VIP8 and up). */
    public static void doItemCombinByOneKey_2(UIHandler ui, ShopItem si, int num) {
        if (si == null || myPlayer == null || num <= 0) {
            return;
        }
        if (!isVip(myPlayer) || myPlayer.getVipLevel2() < 8) {
            UIHandler.alertMessage("Cần VIP8 trở lên mới có thể hợp thành hàng loạt!");
            return;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Hợp thành %U x %U?\n",
                new String[] {si.getNameInfo(), String.valueOf(num)}) + si.getCombinDesc(myPlayer, false, false, num), 3) == 20) {
            return;
        }
        doCombin(ui, si, COMBIN_PLAIN, (byte) 0, num, null);
    }

    /** One combine request. */
    private static boolean doCombin(UIHandler ui, ShopItem si, byte kind, byte mode, int num, Item target) {
        Player player = myPlayer;
        if (player == null || player.bag == null) {
            return false;
        }
        if (!Model.checkEnoughMoney(si.money1 * num, si.money2 * num, si.money3 * num)) {
            return false;
        }
        Item before = target == null ? null : snapshotItem(target);
        Message m = new Message(REQ_COMBIN);
        m.putShort(shopID);
        m.putInt(si.id);
        m.putByte(kind);
        m.putByte(mode);
        m.putShort((short) num);
        m.putShort(target == null ? (short) -1 : target.slotPos);
        m.putInt(target == null ? 0 : target.id);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        applyChanges(player, r);
        if (target != null) {
            Item after = keepItemInSlot(player, target);
            String cmp = after == null ? null : Item.getEquipCompareDesc(after, before, Item.COMPARE_COMBIN);
            if (!Tool.isNullText(cmp)) {
                UIHandler.alertMessage(PowerString.makeColorString("Hợp thành thành công", 0x00FF00) + "\n" + cmp);
            }
        }
        doGetItemSuit(player.getBagAllEquip());
        if (ui != null) {
            ui.notifyLayerAction(151);
        }
        return true;
    }

    // points (integral): bag tab GameText 159 puts equipment up (tempList) to exchange for points

    /** Puts an equipment up for the points exchange (put) or takes it back down. */
    public static void doItemIntegralOnUI(UIHandler ui, Item item, boolean put) {
        Player player = myPlayer;
        if (player == null || player.bag == null || item == null) {
            return;
        }
        if (tempList == null) {
            PlayerBag.clearBagAllItemStatus(player, 4);
            tempList = new Vector();
        }
        if (put) {
            if (item.isNotOperate() || item.isEnchant() || !item.isEquipClass() || item.isTimeItemTimeOut()
                    || !player.bag.isValidBagPos(item.slotPos)) {
                UIHandler.alertMessage("Vật phẩm này không thể đổi điểm!");
                return;
            }
            if (!tempList.contains(item)) {
                tempList.addElement(item);
            }
        } else {
            tempList.removeElement(item);
        }
        item.setIntegral(put);
        if (ui != null) {
            UIHandler.updateDataToPlayerEquipUI(ui, player, false);
        }
    }

    /** Exchanges the equipment put up (tempList) for points, after a confirmation. */
    public static void doItemIntegral_1(UIHandler ui) {
        Player player = myPlayer;
        if (player == null || player.bag == null) {
            return;
        }
        Vector list = new Vector();
        for (int i = 0; tempList != null && i < tempList.size(); i++) {
            Item it = (Item) tempList.elementAt(i);
            if (it != null && it.isIntegral() && player.bag.getItem(it.slotPos) == it) {
                list.addElement(it);
            }
        }
        if (list.size() <= 0) {
            UIHandler.alertMessage("Chưa đưa trang bị lên để đổi điểm!");
            return;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString(
                "Đổi %U trang bị đã đưa lên lấy điểm tích lũy? Trang bị sẽ mất.", String.valueOf(list.size())), 3) == 20) {
            return;
        }
        Message m = new Message(REQ_INTEGRAL_EXCHANGE);
        m.putByte((byte) list.size());
        for (int i = 0; i < list.size(); i++) {
            Item it = (Item) list.elementAt(i);
            m.putShort(it.slotPos);
            m.putInt(it.id);
        }
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        int gained = r.getInt();
        for (int i = 0; i < list.size(); i++) {
            ((Item) list.elementAt(i)).setIntegral(false);
        }
        tempList = new Vector();
        applyChanges(player, r);
        if (ui != null) {
            UIHandler.updateDataToPlayerEquipUI(ui, player, false);
        }
        UIHandler.alertMessage(Utilities.manageString("Nhận được %U điểm tích lũy, hiện có %U.",
                new String[] {String.valueOf(gained), String.valueOf(player.get(68))}));
    }

    /** Opens the points shop (menu 11182). */
    public static void doItemIntegral_2(UIHandler ui) {
        Player player = myPlayer;
        if (player == null) {
            return;
        }
        Message r = MsgHandler.requestData(new Message(REQ_INTEGRAL_SHOP));
        if (r == null) {
            return;
        }
        short id = r.getShort();
        int points = r.getInt();
        player.addValue(68, points - player.get(68));
        ShopItem.openCombinShop(id, true);
    }

    /** Raising an equipment's stars (pop-up event 11190: type 1, the player's own bag). */
    public static void doItemStarSelectMenu(UIHandler parent, Item item, byte type, boolean isUpgradeStar, boolean isMenu) {
        Player player = myPlayer;
        if (!isBagReady(player, item)) {
            return;
        }
        if (item.ascensionStar <= 0 && item.upgradeAscensionStar <= 0) {
            UIHandler.alertMessage("Trang bị này không thể tăng sao!");
            return;
        }
        starPlaceType = type;
        if (!isMenu) {
            openStarConfirm(parent, item, player, isUpgradeStar);
            return;
        }
        Vector names = new Vector();
        if (item.ascensionStar > 0) {
            names.addElement(LABEL_STAR);
        }
        if (item.isUpgradeItem && item.upgradeAscensionStar > 0) {
            names.addElement(LABEL_UPGRADE_STAR);
        }
        names.addElement(GameText.getText(4));
        UIHandler.createAreaMessageWin(getItemCombinSelectItemInfo(item, true), Tool.getStringArrayByVector(names),
                new Object[] {item, player}, UIAction.getUIActionInstance(), POPUP_STAR_MENU, parent);
    }

    /** A choice of the star menu (popup 49): the chosen kind's confirmation replaces it. */
    public static void doItemStarMenuSelect(UIHandler menu, Item item, String label, Player player) {
        UIHandler parent = menu.getParent();
        menu.close();
        if (LABEL_STAR.equals(label)) {
            openStarConfirm(parent, item, player, false);
        } else if (LABEL_UPGRADE_STAR.equals(label)) {
            openStarConfirm(parent, item, player, true);
        }
    }

    /** The star confirmation (popup 75): its button raises the star; it stays open for more. */
    public static void doItemStar(UIHandler nowUI, Item item, String label, Player player) {
        if (LABEL_STAR.equals(label)) {
            raiseStar(nowUI, item, player, STAR_NORMAL);
        } else {
            nowUI.close();
        }
    }

    /** The upgrade star confirmation (popup 74), as doItemStar. */
    public static void doItemUpgradeStarMenuSelect(UIHandler nowUI, Item item, String label, Player player) {
        if (LABEL_UPGRADE_STAR.equals(label)) {
            raiseStar(nowUI, item, player, STAR_UPGRADE);
        } else {
            nowUI.close();
        }
    }

    /** What the next star costs. */
    private static String loadStarInfo(Item item, byte kind) {
        Message r = MsgHandler.requestData(starMessage(REQ_STAR_INFO, item, kind));
        if (r == null) {
            return null;
        }
        return r.getString();
    }

    /** A star request id: byte place type, byte kind (STAR_*), short slot, int item id. */
    private static Message starMessage(int id, Item item, byte kind) {
        Message m = new Message(id);
        m.putByte(starPlaceType);
        m.putByte(kind);
        m.putShort(item.slotPos);
        m.putInt(item.id);
        return m;
    }

    private static String getStarConfirmText(Item item, String info) {
        StringBuffer sb = new StringBuffer();
        sb.append(item.getNameInfo()).append("\n");
        sb.append(getStarInfo(item.star, item.ascensionStar));
        if (item.upgradeAscensionStar > 0) {
            sb.append(" ").append(getUpgradeStarInfo(item.upgradeStar, item.upgradeAscensionStar));
        }
        sb.append("\n").append(info);
        return sb.toString();
    }

    private static void openStarConfirm(UIHandler parent, Item item, Player player, boolean isUpgradeStar) {
        if (isUpgradeStar && !item.isUpgradeItem) {
            UIHandler.alertMessage("Rất tiếc, trang bị chưa tiến bậc, không thể tăng sao tiến bậc.");
            return;
        }
        String info = loadStarInfo(item, isUpgradeStar ? STAR_UPGRADE : STAR_NORMAL);
        if (info == null) {
            return;
        }
        UIHandler.createAreaMessageWin(getStarConfirmText(item, info),
                new String[] {isUpgradeStar ? LABEL_UPGRADE_STAR : LABEL_STAR, GameText.getText(4)},
                new Object[] {item, player}, UIAction.getUIActionInstance(),
                isUpgradeStar ? POPUP_UPGRADE_STAR : POPUP_STAR, parent);
    }

    private static void raiseStar(UIHandler nowUI, Item item, Player player, byte kind) {
        if (!isBagReady(player, item)) {
            return;
        }
        boolean full = kind == STAR_UPGRADE ? item.upgradeStar >= item.upgradeAscensionStar : item.star >= item.ascensionStar;
        if (full) {
            UIHandler.alertMessage("Đã đạt số sao tối đa!");
            return;
        }
        Item before = snapshotItem(item);
        Message r = MsgHandler.requestData(starMessage(REQ_STAR, item, kind));
        if (r == null) {
            return;
        }
        boolean success = r.getBoolean();
        applyChanges(player, r);
        Item after = keepItemInSlot(player, item);
        StringBuffer sb = new StringBuffer();
        sb.append(success ? PowerString.makeColorString("Tăng sao thành công!", 0x00FF00)
                : PowerString.makeColorString("Tăng sao thất bại!", 0xFF0000)).append("\n");
        if (after != null) {
            String cmp = Item.getEquipCompareDesc(after, before, Item.COMPARE_COMBIN);
            if (!Tool.isNullText(cmp)) {
                sb.append(cmp).append("\n");
            }
            String info = loadStarInfo(after, kind);
            if (info != null) {
                sb.append(getStarConfirmText(after, info));
            }
        }
        UIHandler.updateAreaMessageTextAreaInfo(nowUI, sb.toString());
        refreshEquipScreens(player, after);
        if (after == null) {
            nowUI.close();
        }
    }

    // gems (attach): popup 1 lists the bag's gems for an equipment (its obj), popup 50 replaces

    /** Opens the gem popup (1) for an equipment. */
    public static void doWorldAttachItemMenu(Player player, Item equip, UIHandler parent) {
        if (!isBagReady(player, equip)) {
            return;
        }
        if (!equip.isCanAttach()) {
            UIHandler.alertMessage("Trang bị này không thể khảm!");
            return;
        }
        Vector gems = getBagGemList(player);
        if (gems.size() <= 0 && equip.attachDone <= 0) {
            UIHandler.alertMessage("Không có bảo thạch để khảm!");
            return;
        }
        Vector names = new Vector();
        String[] gemNames = getItemNameInfo(gems, true);
        for (int i = 0; i < gemNames.length; i++) {
            names.addElement(gemNames[i]);
        }
        Vector rows = new Vector();
        for (int i = 0; i < gems.size(); i++) {
            rows.addElement(gems.elementAt(i));
        }
        if (equip.attachDone > 0) {
            names.addElement(LABEL_CHANGE_GEM);
            rows.addElement(null);
        }
        names.addElement(GameText.getText(4));
        rows.addElement(null);
        UIHandler ui = UIHandler.createAreaMessageWin(getAttachText(equip), Tool.getStringArrayByVector(names), rows,
                UIAction.getUIActionInstance(), POPUP_ATTACH, parent);
        ui.setObj(equip);
    }

    private static String getAttachText(Item equip) {
        StringBuffer sb = new StringBuffer();
        sb.append(equip.getNameInfo()).append("\n");
        if (equip.attachDone > 0) {
            sb.append(PowerString.makeColorString(equip.getAttackPowerDesc(true), 0x00FF00));
        } else {
            sb.append(Utilities.manageString("Chưa khảm (Khảm 0/%U)", String.valueOf(equip.attachCount)));
        }
        sb.append("\n").append("Chọn bảo thạch để khảm:");
        return sb.toString();
    }

    public static boolean doWorldAttachItemAction(Player player, Item equip, Item gem, StringBuffer retInfo) {
        if (!isBagReady(player, equip) || !isBagReady(player, gem)) {
            return false;
        }
        if (equip.attachDone >= equip.attachCount) {
            UIHandler.alertMessage("Trang bị đã khảm đầy, hãy thay bảo thạch!");
            return false;
        }
        return attachRequest(REQ_ATTACH, player, equip, gem, retInfo);
    }

    private static boolean attachRequest(int reqID, Player player, Item equip, Item gem, StringBuffer retInfo) {
        Item before = snapshotItem(equip);
        Message m = new Message(reqID);
        m.putShort(equip.slotPos);
        m.putInt(equip.id);
        m.putShort(gem.slotPos);
        m.putInt(gem.id);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return false;
        }
        boolean success = r.getBoolean();
        String text = r.getString();
        applyChanges(player, r);
        Item after = keepItemInSlot(player, equip);
        if (retInfo != null) {
            retInfo.append(PowerString.makeColorString(text, success ? 0x00FF00 : 0xFF0000));
            String cmp = after == null ? null : Item.getEquipCompareDesc(after, before, Item.COMPARE_ALL);
            if (!Tool.isNullText(cmp)) {
                retInfo.append("\n").append(cmp);
            }
        }
        return true;
    }

    /** The items' names as buttons and a last cancel button; a null joins items for the cancel. */
    private static String[] itemButtonsWithCancel(Vector items) {
        String[] names = getItemNameInfo(items, true);
        String[] buttons = new String[names.length + 1];
        System.arraycopy(names, 0, buttons, 0, names.length);
        buttons[names.length] = GameText.getText(4);
        items.addElement(null);
        return buttons;
    }

    /** Opens popup 50: the bag's gems that can replace the equipment's gem (its obj is equip). */
    public static void doWorldAttachChangeGemMenu(Item equip, UIHandler parent) {
        if (!isBagReady(myPlayer, equip)) {
            return;
        }
        if (equip.attachDone <= 0) {
            UIHandler.alertMessage("Trang bị chưa khảm bảo thạch!");
            return;
        }
        Vector gems = getBagGemList(myPlayer);
        if (gems.size() <= 0) {
            UIHandler.alertMessage("Không có bảo thạch để thay!");
            return;
        }
        String[] buttons = itemButtonsWithCancel(gems);
        StringBuffer sb = new StringBuffer();
        sb.append(equip.getNameInfo()).append("\n")
                .append(PowerString.makeColorString(equip.getAttackPowerDesc(true), 0x00FF00)).append("\n")
                .append("Chọn bảo thạch mới, bảo thạch cũ sẽ mất:");
        UIHandler ui = UIHandler.createAreaMessageWin(sb.toString(), buttons, gems, UIAction.getUIActionInstance(),
                POPUP_ATTACH_CHANGE, parent);
        ui.setObj(equip);
    }

    /**
     * Replaces the equipment's gem with gem after a confirmation (request and reply as the attach
     * one, REQ_ATTACH_CHANGE); the popup closes and the result is shown.
     */
    public static void doWorldAttachChangeGemSelect(Item gem, Item equip, UIHandler nowUI) {
        Player player = myPlayer;
        if (!isBagReady(player, equip) || !isBagReady(player, gem)) {
            return;
        }
        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Dùng %U thay bảo thạch của ",
                gem.getNameInfo()) + equip.getNameInfo() + "?", 3) == 20) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        if (!attachRequest(REQ_ATTACH_CHANGE, player, equip, gem, sb)) {
            return;
        }
        if (nowUI != null) {
            nowUI.close();
        }
        refreshEquipScreens(player, equip);
        UIHandler.alertMessage(sb.toString());
    }

    // pet items: the add-skill item (popups 45, 46) and the reset items (popup 48)

    /** The menus of the pet items that need a choice (opened when such an item is used on a pet). */
    private static void openPetItemMenu(Item item, MyPet pet) {
        UIHandler parent = UIHandler.getTopUI();
        if (item.isPetAddSkill()) {
            Vector labels = new Vector();
            Vector ids = new Vector();
            Vector skills = pet.skillList;
            for (int i = 0; skills != null && i < skills.size(); i++) {
                Skill sk = (Skill) skills.elementAt(i);
                labels.addElement("Thay " + sk.name);
                ids.addElement(new Integer(sk.id));
            }
            labels.addElement("Thêm kỹ năng mới");
            ids.addElement(new Integer(-1));
            String[] buttons = new String[labels.size() + 1];
            labels.copyInto(buttons);
            buttons[labels.size()] = GameText.getText(4);
            UIHandler.createAreaMessageWin(Utilities.manageString("Dùng %U cho %U: chọn kỹ năng muốn thay, hoặc thêm kỹ năng mới.",
                    new String[] {item.getNameInfo(), pet.getName()}), buttons,
                    new Object[] {item, pet, labels, ids, pet.petItem}, UIAction.getUIActionInstance(), POPUP_PET_ADD_SKILL, parent);
        } else {
            UIHandler.createAreaMessageWin(getPetResetText(pet, item), new String[] {LABEL_USE, GameText.getText(4)},
                    new Object[] {pet, item}, UIAction.getUIActionInstance(), POPUP_PET_RESET, parent);
        }
    }

    /** A choice of popup 45: remembers the skill to replace and asks for the confirmation (46). */
    public static void doSelectPetAddSkillMenu(Item item, String label, UIHandler nowUI, MyPet pet, Vector labels, Vector ids,
            Item petItem) {
        int index = labels == null ? -1 : labels.indexOf(label);
        if (index < 0 || ids == null || index >= ids.size()) {
            nowUI.close();
            return;
        }
        petAddSkillId = (short) ((Integer) ids.elementAt(index)).intValue();
        UIHandler parent = nowUI.getParent();
        nowUI.close();
        if (pet.petItem == null) {
            pet.petItem = petItem;
        }
        String what = petAddSkillId < 0 ? "thêm một kỹ năng mới" : label;
        UIHandler.createAreaMessageWin(Utilities.manageString("Dùng %U cho %U để %U? Kỹ năng nhận được là ngẫu nhiên.",
                new String[] {item.getNameInfo(), pet.getName(), what}), new String[] {LABEL_SURE, GameText.getText(4)},
                new Object[] {pet, item}, UIAction.getUIActionInstance(), POPUP_PET_ADD_SKILL_SURE, parent);
    }

    /** The confirmation (popup 46): uses the add-skill item. */
    public static void doSelectPetAddSkillMenu2(String label, MyPet pet, Item item) {
        if (!LABEL_SURE.equals(label) || !isBagReady(myPlayer, item) || pet == null) {
            return;
        }
        Message m = new Message(REQ_PET_ADD_SKILL);
        m.putShort(item.slotPos);
        m.putInt(item.id);
        m.putInt(pet.getId());
        m.putShort(pet.petItem == null ? (short) -1 : pet.petItem.slotPos);
        m.putShort(petAddSkillId);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        applyChanges(myPlayer, r);
        Vector skills = MsgHandler.processDataPlayerSkillMsg(r, false);
        if (skills != null) {
            pet.skillList = skills;
        }
        petAddSkillId = -1;
    }

    private static String getPetResetText(MyPet pet, Item item) {
        StringBuffer sb = new StringBuffer();
        sb.append(item.getNameInfo()).append(" (").append(item.quantity).append(")\n");
        sb.append(pet.getName()).append("\n");
        sb.append("Trưởng Thành: ").append(dogetResetItemInfo(pet.grow)).append("\n");
        sb.append("Lĩnh Ngộ: ").append(dogetResetItemInfo(pet.compre));
        return sb.toString();
    }

    /** The reset popup (48): "Dùng" uses one reset item on the pet and shows its new points. */
    public static void doPetUseResetItemMenuSelect(MyPet pet, Item item, String label) {
        UIHandler popup = UIHandler.getTopUI();
        if (popup != null && (popup.getType() != UIHandler.TYPE_AREA_MESSAGE || popup.getSubType() != POPUP_PET_RESET)) {
            popup = null;
        }
        if (!LABEL_USE.equals(label) || pet == null) {
            if (popup != null) {
                popup.close();
            }
            return;
        }
        Player player = myPlayer;
        if (!isBagReady(player, item) || player.bag.getItem(item.slotPos) != item) {
            if (popup != null) {
                popup.close();
            }
            return;
        }
        Message m = new Message(REQ_PET_RESET);
        m.putShort(item.slotPos);
        m.putInt(item.id);
        m.putInt(pet.getId());
        m.putShort(pet.petItem == null ? (short) -1 : pet.petItem.slotPos);
        Message r = MsgHandler.requestData(m);
        if (r == null) {
            return;
        }
        applyChanges(player, r);
        pet.grow = r.getByte();
        pet.compre = r.getByte();
        boolean hasMore = keepItemInSlot(player, item) != null;
        if (popup != null) {
            if (hasMore) {
                UIHandler.updateAreaMessageTextAreaInfo(popup, getPetResetText(pet, item));
            } else {
                popup.close();
                UIHandler.alertMessage(getPetResetText(pet, item));
            }
        }
    }
}
