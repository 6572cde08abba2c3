/* The game's one Canvas. */
package com.hz.main;

import com.belteria.common.GameListener;
import com.belteria.common.GooglePayListener;
import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Arena;
import com.hz.core.CountryWar;
import com.hz.core.Escort;
import com.hz.core.GuessGame;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.SkyArena;
import com.hz.core.WaterPipeGame;
import com.hz.gui.GContainer;
import com.hz.ui.UIHandler;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable, GameListener, GooglePayListener {

	/** An advertisement entry: the link it opens. */
	public static class AdInfo {
		public String adUrl;

		public AdInfo(String adUrl) {
			this.adUrl = adUrl;
		}
	}

	/** The advertisements the platform gives for the login screen; adcurrentad is the one shown. */
	public static class Advertisement {
		public Vector adList = new Vector();
		public AdInfo adcurrentad;
		private int index;

		/** Shows the next entry; called every few seconds by the game loop. */
		public void next() {
			if (adList.size() <= 0) {
				adcurrentad = null;
				return;
			}
			index = (index + 1) % adList.size();
			adcurrentad = (AdInfo) adList.elementAt(index);
		}
	}

	/** Game screen size in game pixels (set by the zoom from the real screen). */
	public static int SCREEN_WIDTH = 320;
	public static int SCREEN_HEIGHT = 480;
	public static int SCREEN_HALF_WIDTH = 160;
	public static int SCREEN_HALF_HEIGHT = 240;

	public static GameCanvas instance = null;
	/** The graphics everything draws on: the zoom buffer's. */
	public static Graphics g = null;
	/** The action (character slot) that opened the character creation. */
	public static int gAction = 0;

	// the activities that are running, shown by their screens
	public static GuessGame guessGame = null;
	public static CountryWar countryWar = null;
	public static WaterPipeGame waterPipeGame = null;
	public static Arena arena = null;
	public static SkyArena skyarena = null;
	public static LoginLotteryDraw loginLotteryDraw = null;
	public static Escort escort = null;

	public static Advertisement advertisement = null;
	public static AdInfo advertisementgame = null;
	public static boolean isshowgamead = false;
	public static String gameNotice = "";
	/** Flips between 0 and 1 every few frames, for small bobbing animations. */
	public static int isMotion = 0;

	/** The last pointer press / release as (x << 16) | y in game pixels; MIN_VALUE when none. */
	public static int pointPressedFlag = Integer.MIN_VALUE;
	public static int pointReleasedFlag = Integer.MIN_VALUE;

	/** Characters of the connected line by slot, shown CHAR_PAGE_SIZE to a page. */
	public static final int CHAR_PAGE_SIZE = 3;
	private static ListPlayer[] charList = new ListPlayer[0];
	private static int charPage = 0;

	private static final int FRAME_TIME = 60;
	private static final int AD_TIME = 5000;
	private static final int TITLE_FRAMES = 30;

	private volatile boolean running = true;
	private volatile boolean isTitle = true;
	private int titleFrame = 0;
	private int titleKey = 0;
	private long frameCount = 0;
	private long nextAdTime = 0;
	private int lastStage = -1;

	/** Input the world gets: {kind, a, b}; kind 0 key, 1 press, 2 release, 3 drag. */
	private final Vector worldInput = new Vector();

	public GameCanvas() {
		setFullScreenMode(true);
		SCREEN_WIDTH = getWidth();
		SCREEN_HEIGHT = getHeight();
		if (SCREEN_WIDTH <= 0 || SCREEN_HEIGHT <= 0) {
			// No screen size yet: the platform's display size stands in.
			SCREEN_WIDTH = com.belteria.app.PipActivity.displayWidth;
			SCREEN_HEIGHT = com.belteria.app.PipActivity.displayHeight;
		}
		ZoomHandler.init();
		SCREEN_HALF_WIDTH = SCREEN_WIDTH / 2;
		SCREEN_HALF_HEIGHT = SCREEN_HEIGHT / 2;
		g = ZoomHandler.getGraphics();
	}

	public void run() {
		init();
		while (running) {
			long start = System.currentTimeMillis();
			try {
				frame();
			} catch (Throwable t) {
				PvFix.error(t);
			}
			repaint();
			serviceRepaints();
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait < 10 ? 10 : wait);
			} catch (InterruptedException e) {
				running = false;
			}
		}
	}

	private void init() {
		GameStore.loadSystem();
		ResourceHandler.loadAllIDList();
		WorldMessage.getInstance();
		loadAdvertisement();
		PvFix.title(this, 1, 0);
	}

	/** The platform's advertisements (link strings) become the login screen's list. */
	private void loadAdvertisement() {
		Vector ads = com.belteria.common.Tool.doInitAd(0, 0);
		if (ads == null || ads.size() <= 0) {
			advertisement = null;
			return;
		}
		Advertisement ad = new Advertisement();
		for (int i = 0; i < ads.size(); i++) {
			Object o = ads.elementAt(i);
			if (o != null) {
				ad.adList.addElement(new AdInfo(o.toString()));
			}
		}
		ad.adcurrentad = ad.adList.size() > 0 ? (AdInfo) ad.adList.elementAt(0) : null;
		advertisement = ad;
	}

	private void frame() {
		frameCount++;
		if (frameCount % 4 == 0) {
			isMotion = isMotion == 0 ? 1 : 0;
		}
		if (isTitle) {
			int key;
			synchronized (this) {
				key = titleKey;
				titleKey = 0;
			}
			if (PvFix.title(this, 2, key) == 5 || doTitleMovie0(2, key) == 5) {
				isTitle = false;
				cleanPointerKey();
				GameWorld.changeStage(GameWorld.STAGE_LOGIN);
			}
			return;
		}
		MsgHandler.sendSyncMessages();
		MsgHandler.dispatchPushMessages();
		UIHandler.updateAll();
		GameForm.runCurrentForm();
		processWorldInput();
		checkStage();
		GameWorld.logic();
		WorldMessage.logic();
		long now = System.currentTimeMillis();
		if (advertisement != null && now >= nextAdTime) {
			nextAdTime = now + AD_TIME;
			advertisement.next();
		}
	}

	/** Opens the world panel when the world is shown and drops it when the world is left. */
	private void checkStage() {
		int stage = GameWorld.stage;
		if (stage == lastStage) {
			return;
		}
		lastStage = stage;
		if (stage == GameWorld.STAGE_WORLD) {
			WorldPanel.createWorldPanelUI();
		} else {
			WorldPanel.closeWorldPanelUI();
		}
	}

	/** The world's queued input, run on the game thread. */
	private void processWorldInput() {
		while (true) {
			int[] in;
			synchronized (worldInput) {
				if (worldInput.isEmpty()) {
					break;
				}
				in = (int[]) worldInput.elementAt(0);
				worldInput.removeElementAt(0);
			}
			if (!UIHandler.isEmpty() || MsgHandler.isWaiting()) {
				continue;
			}
			UIHandler panel = WorldPanel.gameworldPanelUI;
			GContainer panelFrame = panel != null ? panel.getFrameContainer() : null;
			switch (in[0]) {
			case 0:
				if (panel != null && !isWorldKey(in[1])) {
					panel.handleKey0(in[1]);
				} else {
					GameWorld.keyPressed(in[1]);
				}
				break;
			case 1:
				if (panelFrame == null || !panelFrame.pointerPressed(in[1], in[2])) {
					GameWorld.pointerPressed(in[1], in[2]);
				}
				break;
			case 2:
				if (panelFrame == null || !panelFrame.pointerReleased(in[1], in[2])) {
					GameWorld.pointerReleased(in[1], in[2]);
				}
				break;
			default:
				if (panelFrame == null || !panelFrame.pointerDragged(in[1], in[2])) {
					GameWorld.pointerDragged(in[1], in[2]);
				}
				break;
			}
		}
		pointPressedFlag = Integer.MIN_VALUE;
		pointReleasedFlag = Integer.MIN_VALUE;
	}

	/** Arrows, fire and the walking digits move the player; other keys go to the world panel. */
	private static boolean isWorldKey(int keyCode) {
		switch (keyCode) {
		case -1:
		case -2:
		case -3:
		case -4:
		case -5:
		case '2':
		case '4':
		case '5':
		case '6':
		case '8':
			return true;
		default:
			return false;
		}
	}

	/** While the game thread waits (for a request's answer), the screen is still drawn so the loading text shows. */
	public void waitFrame() {
		repaint();
		serviceRepaints();
	}

	/** Leaves the game and opens url in the phone's browser. */
	public static void quitGameAndGoUrl(String url) {
		MsgHandler.closeConnect();
		if (instance != null) {
			instance.running = false;
		}
		if (GameMIDlet.instance != null) {
			try {
				if (!Tool.isNullText(url)) {
					GameMIDlet.instance.platformRequest(url);
				}
			} catch (Exception e) {
			}
			GameMIDlet.instance.notifyDestroyed();
		}
	}

	public int doTitleMovie0(int flag, int keyCode) {
		if (flag == 1) {
			titleFrame = 0;
			return 0;
		}
		if (flag == 2) {
			titleFrame++;
			if (keyCode != 0 || titleFrame >= TITLE_FRAMES) {
				return 5;
			}
		}
		return 0;
	}

	private void paintTitle(Graphics bg) {
		bg.setColor(0x101828);
		bg.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		String name = GameMIDlet.instance != null ? GameMIDlet.instance.getAppProperty("MIDlet-Name") : null;
		if (!Tool.isNullText(name)) {
			bg.setColor(0xF5C85B);
			bg.drawString(name, SCREEN_HALF_WIDTH, SCREEN_HALF_HEIGHT - Utilities.FONT_HEIGHT, Graphics.TOP | Graphics.HCENTER);
		}
		int barW = SCREEN_WIDTH * 2 / 3;
		int barX = (SCREEN_WIDTH - barW) / 2;
		int barY = SCREEN_HALF_HEIGHT + Utilities.FONT_HEIGHT;
		bg.setColor(0x514334);
		bg.drawRect(barX, barY, barW, 6);
		int done = titleFrame >= TITLE_FRAMES ? barW : barW * titleFrame / TITLE_FRAMES;
		bg.setColor(0xE1D5B8);
		bg.fillRect(barX + 1, barY + 1, done - 1 > 0 ? done - 1 : 0, 5);
	}

	protected void paint(Graphics screen) {
		PvFix.paint(this, screen);
	}

	/** Draws the frame into the zoom buffer and scales it onto screen. */
	public void paint0(Graphics screen) {
		Graphics bg = ZoomHandler.getGraphics();
		if (bg == null) {
			return;
		}
		g = bg;
		bg.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (isTitle) {
			paintTitle(bg);
		} else {
			GameWorld.paint(bg);
			bg.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			UIHandler panel = WorldPanel.gameworldPanelUI;
			if (panel != null && panel.getFrameContainer() != null && GameWorld.stage == GameWorld.STAGE_WORLD) {
				panel.getFrameContainer().paint(bg);
				bg.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			}
			WorldMessage.paintBottomUIMsg(bg);
			UIHandler.drawAll(bg);
			bg.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			WorldMessage.paintUpUIMsg(bg);
			if (MsgHandler.isWaiting()) {
				paintLoading(bg);
			}
		}
		ZoomHandler.paint(screen);
	}

	/** A dark band across the middle with the loading text and moving dots. */
	private void paintLoading(Graphics bg) {
		int h = Utilities.FONT_HEIGHT + 12;
		int y = SCREEN_HALF_HEIGHT - h / 2;
		PvFix.fillAlphaRect(bg, 0xB0000000, 0, y, SCREEN_WIDTH, h);
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(MsgHandler.loadingText)) {
			sb.append(MsgHandler.loadingText);
		}
		int dots = (int) ((System.currentTimeMillis() / 300) % 4);
		for (int i = 0; i < dots; i++) {
			sb.append('.');
		}
		bg.setColor(0xFFFFFF);
		bg.setFont(Font.getDefaultFont());
		bg.drawString(sb.toString(), SCREEN_HALF_WIDTH, y + 6, Graphics.TOP | Graphics.HCENTER);
	}

	private static int toGameX(int x) {
		return ZoomHandler.getZoomPointX(x);
	}

	private static int toGameY(int y) {
		return ZoomHandler.getZoomPointY(y);
	}

	public static int getXFromPointer(int flag) {
		return flag >> 16;
	}

	public static int getYFromPointer(int flag) {
		return (short) (flag & 0xFFFF);
	}

	private static int toPointerFlag(int x, int y) {
		return (x << 16) | (y & 0xFFFF);
	}

	/** Forgets the pending press and release, so a used touch reaches nothing else. */
	public static void cleanPointerKey() {
		pointPressedFlag = Integer.MIN_VALUE;
		pointReleasedFlag = Integer.MIN_VALUE;
	}

	private void addWorldInput(int kind, int a, int b) {
		synchronized (worldInput) {
			worldInput.addElement(new int[] { kind, a, b });
		}
	}

	protected void keyPressed(int keyCode) {
		int key = toGameKey(keyCode);
		if (key == 0 || MsgHandler.isWaiting()) {
			return;
		}
		if (isTitle) {
			synchronized (this) {
				titleKey = key;
			}
			return;
		}
		UIHandler top = UIHandler.getTopUI();
		if (top != null) {
			PvFix.key(top, key);
		} else {
			addWorldInput(0, key, 0);
		}
	}

	protected void keyRepeated(int keyCode) {
		int key = toGameKey(keyCode);
		if (key >= -4 && key <= -1 && !isTitle && UIHandler.isEmpty() && !MsgHandler.isWaiting()) {
			addWorldInput(0, key, 0);
		}
	}

	/** MIDP key codes as the game uses them; a game action with no code of its own gets one. */
	private int toGameKey(int keyCode) {
		if (keyCode < 0 || (keyCode >= '0' && keyCode <= '9') || keyCode == '*' || keyCode == '#') {
			return keyCode;
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (Exception e) {
			action = 0;
		}
		switch (action) {
		case UP:
			return -1;
		case DOWN:
			return -2;
		case LEFT:
			return -3;
		case RIGHT:
			return -4;
		case FIRE:
			return -5;
		default:
			return keyCode;
		}
	}

	protected void pointerPressed(int x, int y) {
		if (MsgHandler.isWaiting()) {
			return;
		}
		int gx = toGameX(x);
		int gy = toGameY(y);
		pointPressedFlag = toPointerFlag(gx, gy);
		if (isTitle) {
			return;
		}
		if (!UIHandler.pointerPressed(gx, gy)) {
			addWorldInput(1, gx, gy);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (MsgHandler.isWaiting()) {
			return;
		}
		int gx = toGameX(x);
		int gy = toGameY(y);
		pointReleasedFlag = toPointerFlag(gx, gy);
		if (isTitle) {
			return;
		}
		UIHandler top = UIHandler.getTopUI();
		if (top != null) {
			// A tap on the screen's back button (or the fallback X) is sent as the back key.
			PvFix.key(top, 0);
			if (pointReleasedFlag == Integer.MIN_VALUE) {
				PvFix.key(top, 0); // no release pending: the next tap on the same pixel counts again
				return;
			}
			UIHandler.pointerReleased(gx, gy);
		} else {
			addWorldInput(2, gx, gy);
		}
	}

	protected void pointerDragged(int x, int y) {
		if (MsgHandler.isWaiting() || isTitle) {
			return;
		}
		int gx = toGameX(x);
		int gy = toGameY(y);
		if (!UIHandler.pointerDragged(gx, gy)) {
			addWorldInput(3, gx, gy);
		}
	}

	/** The list the character-list answer gave, on its first page. */
	public static void setCharList(ListPlayer[] list) {
		charList = list == null ? new ListPlayer[0] : list;
		charPage = 0;
	}

	/** The slot of index on the current page. */
	public static int getCharSlot(int index) {
		return charPage * CHAR_PAGE_SIZE + index;
	}

	/** The character at index of the current page, null for an empty slot. */
	public static ListPlayer getCharListPlayer(int index) {
		int slot = getCharSlot(index);
		if (index < 0 || slot < 0 || slot >= charList.length) {
			return null;
		}
		return charList[slot];
	}

	/** Puts p at index of the current page (a newly made character). */
	public static void setCharListPlayer(int index, ListPlayer p) {
		int slot = getCharSlot(index);
		if (slot < 0) {
			return;
		}
		if (slot >= charList.length) {
			ListPlayer[] list = new ListPlayer[slot + 1];
			System.arraycopy(charList, 0, list, 0, charList.length);
			charList = list;
		}
		charList[slot] = p;
	}

	public static int getCharListPage() {
		return charPage;
	}

	public static int getCharListPageCount() {
		int n = (charList.length + CHAR_PAGE_SIZE - 1) / CHAR_PAGE_SIZE;
		return n < 1 ? 1 : n;
	}

	public static boolean prevPlayerListPage() {
		if (charPage <= 0) {
			return false;
		}
		charPage--;
		return true;
	}

	public static boolean nextPlayerListPage() {
		if (charPage + 1 >= getCharListPageCount()) {
			return false;
		}
		charPage++;
		return true;
	}

	public static Escort getEscort() {
		return escort;
	}
}
