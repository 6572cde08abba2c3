package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.core.CreatPlayer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import pvtk.server.World;

/** Logging in against the server stand-in: areas and lines, characters, the remembered login, refusals. */
public class LoginServerTest extends ServerTestBase {

    /**
     * Registering asks the account in a form titled so; login shows the lines; a character created
     * on one is listed again from the server. Deleting waits out the server's delay, shown on the
     * list; deleting again cancels it.
     */
    @Test
    public void charactersAreCreatedListedAndDeleted() {
        GameMIDlet.display = Display.getDisplay(null);
        GameWorld.doRegisterFormControl(null);                  // "Đăng ký" on the main menu
        assertEquals("\u0110\u0103ng k\u00fd", GameForm.currentForm.getTitle());
        GameForm.currentForm.backToGame();
        ServerInfo line = login("an", "secret", (byte) 1);
        assertEquals(214, UIHandler.getTopUI().getType());    // the area / line list is shown
        ListPlayer made = createCharacter(line, "Kiem");
        assertEquals(GameWorld.STAGE_PLAYER_LIST, GameWorld.stage);
        assertFalse(GameCanvas.gameNotice.length() == 0);

        // the creation screen shows the race and job it makes and offers the two jobs of the race
        UIAction.doPlayerListCreate(1);
        UIHandler create = UIHandler.getTopUI();
        ListPlayer next = (ListPlayer) create.getFrameContainer().getObj();
        assertEquals(next.getRace(), create.getGWindowByEventType(CreatPlayer.WINDOW_RACE).focusIndex);
        tap(create.getFrameContainer().getJavaChildByEvent(CreatPlayer.WINDOW_RACE * 100 + 2));
        GWindow jobs = create.getGWindowByEventType(CreatPlayer.WINDOW_JOB);
        tap(jobs.getJavaChild(1));
        assertEquals(2, jobs.getChildNum());
        assertEquals("Th\u00edch kh\u00e1ch K\u1ef5 s\u0129", ((GLabel) jobs.getJavaChild(0)).getText() + " " + ((GLabel) jobs.getJavaChild(1)).getText());
        assertEquals(6, next.getJob());
        create.close();

        GameCanvas.setCharList(null);
        UIAction.doPlayerListUIMsg();                          // the list read again from the server
        UIHandler list = UIHandler.getTopUI();
        assertEquals(216, list.getType());                     // the character list is shown
        ListPlayer p = GameCanvas.getCharListPlayer(0);
        assertEquals(made.getId(), p.getId());
        assertEquals("Kiem", p.getName());
        assertNull(GameCanvas.getCharListPlayer(1));

        UIAction.doPlayerListDelete(list, p);
        assertTrue(p.isStatusBit(4));
        assertTrue(p.times > System.currentTimeMillis());       // the deadline, shown on its row
        assertEquals("Kiem (xóa)", ((GLabel) list.getGWindowByEventType(1).getJavaChild(0)).getText());
        UIAction.doPlayerListDelete(list, p);
        assertFalse(p.isStatusBit(4));
        UIAction.doPlayerListUIMsg();
        assertFalse(GameCanvas.getCharListPlayer(0).isStatusBit(4));
    }

    static void tap(GWidget w) {
        UIHandler.pointerPressed(w.getAbsX() + w.getW() / 2, w.getAbsY() + w.getH() / 2);
        UIHandler.pointerReleased(w.getAbsX() + w.getW() / 2, w.getAbsY() + w.getH() / 2);
    }

    /** The account and the line last played are kept: the next start logs in straight to that line. */
    @Test
    public void lastLoginIsRememberedAtTheNextStart() {
        ServerInfo.lastLoginAreaId = -1;                        // a first start: nothing played yet
        ServerInfo.lastLoginLineId = -1;
        enterWorld("giang");
        short lineId = ServerInfo.getLastServerInfo().id;
        MsgHandler.closeConnect();
        GameWorld.tempUsername = "";
        ServerInfo.lastLoginLineId = -1;
        ServerInfo.gameAreaList = null;
        GameCanvas.setCharList(null);

        GameStore.loadSystem();
        assertEquals("giang", GameWorld.tempUsername);
        assertEquals(lineId, ServerInfo.lastLoginLineId);
        GameWorld.doLoginServer((byte) 2);
        assertEquals(GameWorld.STAGE_PLAYER_LIST, GameWorld.stage);
        assertEquals("giang", GameCanvas.getCharListPlayer(0).getName());
    }

    /**
     * A tourist gets an account and one character from the server and lands on its line's list;
     * it keeps the character by registering: confirm, type an account in the form, the server
     * renames the account.
     */
    @Test(timeout = 20000)
    public void touristPlaysThenRegistersAnAccount() {
        GameWorld.doTourist((byte) 0, (byte) 1);
        assertEquals(GameWorld.STAGE_PLAYER_LIST, GameWorld.stage);
        assertEquals(GameWorld.tempUsername, GameCanvas.getCharListPlayer(0).getName());
        assertTrue(GameWorld.checkTourist());                    // no second character
        answerYes();
        fillForm("thao", "matkhau");
        assertTrue(GameWorld.doModifyTourist(true, false));
        assertFalse(GameWorld.checkTourist());
        assertEquals("thao", GameWorld.tempUsername);
        MsgHandler.closeConnect();
        ServerInfo.gameAreaList = null;
        assertNotNull(login("thao", "matkhau", (byte) 0));       // the account signs in under its new name
    }

    /** The safety lock: turned on from its menu with a new password; then a wrong password is refused, the right one opens it. */
    @Test(timeout = 20000)
    public void safetyLockAsksForItsPassword() {
        enterWorld("yen");
        SafeLock.createSafeLockChooiceMenu();
        UIHandler menu = UIHandler.getTopUI();
        typeIntoForms("1234", "9999", "1234");
        menu.handleKey0(-2);                                    // "turn the lock on"
        menu.handleKey0(-5);
        assertFalse(SafeLock.doSafeLockVerify());
        assertTrue(SafeLock.doSafeLockVerify());
        assertTrue(SafeLock.doSafeLockVerify());                  // open for the rest of the connection

        GameWorld.doLogOutMsg((byte) 1, false);
        login("yen", "secret", (byte) 0);
        typeIntoForms("9999");
        assertFalse(SafeLock.doSafeLockVerify());                 // a new login asks again
    }

    /**
     * The quiz asks a new character; the account services answer for the account from the system
     * menu: a phone bound, the password can be sent to it, both names changed; no VIP items without VIP.
     */
    @Test(timeout = 20000)
    public void accountServicesAnswerForTheAccount() {
        enterWorld("hung");
        MsgHandler.dispatchPushMessages();                      // a new character's first quiz question
        int silver = GameWorld.myPlayer.get(13);
        press(0);                                               // the right answer
        MsgHandler.dispatchPushMessages();                      // the next frame applies the pushed silver
        assertEquals(silver + 10, GameWorld.myPlayer.get(13));
        systemMenu(11265);                                      // Quên mật khẩu
        shown();
        GameWorld.doBindTelephone(false);
        shown();
        systemMenu(11259);                                      // Chống nghiện
        shown();
        fillForm("hung2");
        systemMenu(11254);                                      // the character's name
        assertEquals("hung2", GameWorld.myPlayer.getName());
        fillForm("anh hung");
        systemMenu(11255);                                      // the player's name: the account's alone
        shown();
        assertEquals("anh hung", server.getState().account("hung").playerName);
        ListPlayer.getVipInfo();
        shown();
        assertNull(UIHandler.getUIByType(118));                 // no VIP screen without VIP
    }

    /** Chooses the system menu's row of menu id. */
    static void systemMenu(int id) {
        UIHandler.closeAllUI();
        UIHandler ui = UIHandler.createSystemSetUI();
        GWindow rows = ui.getGWindowByEventType(8702);
        for (int i = 0; i < rows.getChildNum(); i++) {
            if (((int[]) rows.getObj())[i] == id) {
                rows.setFocus(i);
            }
        }
        rows.focusWidget.activate();
    }

    /** The answer is shown in a message box; the player closes it. */
    static void shown() {
        assertEquals(UIHandler.TYPE_TIPS, UIHandler.getTopUI().getType());
        UIHandler.getTopUI().close();
    }

    /** Switching account from the world: the player confirms, the server logs the line out, the login screen opens. */
    @Test(timeout = 20000)
    public void switchingAccountLogsOutAfterConfirming() {
        enterWorld("vy");
        answerYes();
        GameWorld.doLogOutMsg((byte) 1, true);
        assertEquals(GameWorld.STAGE_LOGIN, GameWorld.stage);
        assertNull(GameWorld.myPlayer);
        assertEquals("", GameWorld.tempPassword);
        assertEquals(215, UIHandler.getTopUI().getType());       // the login form with the account kept
        assertFalse(MsgHandler.waitForRequest(MsgHandler.createPLayerListMsg()));
    }

    /**
     * Refusals: a wrong password (a failed status in the reply) leaves no area list; a request
     * the server answers with an error frame (negated id) fails; both are shown to the player.
     */
    @Test
    public void serverRefusalsFailAndAreShown() throws InterruptedException {
        login("dung", "secret", (byte) 1);
        MsgHandler.closeConnect();
        ServerInfo.gameAreaList = null;
        UIHandler.closeAllUI();
        assertNull(login("dung", "wrong", (byte) 0));
        assertFalse(UIHandler.isEmpty());

        UIHandler.closeAllUI();
        assertFalse(MsgHandler.waitForRequest(new Message(1)));
        assertNull(MsgHandler.getReceiveMsg());
        assertFalse(UIHandler.isEmpty());

        login("dung", "secret", (byte) 0);                      // the second area asks its code first: a wrong one is refused
        ServerInfo coded = (ServerInfo) ((ServerInfo) ServerInfo.gameAreaList.elementAt(1)).getLineList().elementAt(0);
        GameMIDlet.display = Display.getDisplay(null);
        String[] codes = { "sai000", World.CODE_AREA_CODE };
        for (int k = 0; k < codes.length; k++) {
            assertFalse(UIAction.doPlayerListMsg(UIHandler.alertMessage(""), coded, true));
            fillForm(codes[k]);
            for (int i = 0; i < 500 && GameForm.currentForm != null; i++) {
                Thread.sleep(10);
                GameForm.runCurrentForm();                      // the game loop's turn
            }
            assertEquals(k == 0, coded.getAreaServer().isNeedSpecialCode);
        }
    }
}
