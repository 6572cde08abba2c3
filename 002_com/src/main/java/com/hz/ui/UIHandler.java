package com.hz.ui;

import com.hz.core.Milestone;
import com.hz.core.Vitality;
import com.hz.core.Photo;
import com.hz.gui.GGameBar;
import com.hz.actor.Mercenary;
import com.hz.sprite.GameSprite;
import com.hz.gui.GGameIcon;
import com.hz.battle.Battle;
import com.hz.core.Skill;
import com.hz.core.Authentication;
import com.hz.core.Mail;
import com.hz.core.OnLineReWard;
import com.hz.main.WorldPanel;
import com.hz.main.GameStore;
import com.hz.main.MerchantSearch;
import com.hz.core.GameUpGrade;
import com.hz.core.ActivityData;
import com.hz.core.Mission;
import com.hz.core.ShopItem;
import com.hz.actor.MyPet;
import com.hz.actor.Model;
import com.hz.core.Bag3Patch;
import com.hz.core.PlayerBag;
import com.hz.main.GameView;
import com.hz.gui.GIcon;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.core.CreatPlayer;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MarryWish;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.ServerInfo;
import com.hz.string.PowerString;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** One open screen and the stack of all open screens. */
public class UIHandler {

	/** Event type of a back button: activating it is the same as the back key. */
	public static final int		EVENT_BACK			= 998;

	/** Layer action codes. */
	public static final int		ACTION_WIDGET		= 0;
	public static final int		ACTION_BACK			= 1;

	/** Answers of the two-button dialogs (waitForTwiceSureUI). */
	public static final int		ANSWER_YES			= 10;
	public static final int		ANSWER_NO			= 20;

	/** Screen types built here (the numbers UIAction.processLayerAction dispatches on). */
	public static final int		TYPE_TIPS			= 7;
	public static final int		TYPE_TWICE_SURE		= 14;
	public static final int		TYPE_AREA_MESSAGE	= 15;
	public static final int		TYPE_CHOICE_MENU	= 16;

	/** Pending input kinds. */
	private static final int	IN_KEY				= 0;
	private static final int	IN_PRESS			= 1;
	private static final int	IN_RELEASE			= 2;
	private static final int	IN_DRAG				= 3;

	/** Open screens, bottom first. */
	private static final Vector	uiVector			= new Vector();

	/** Input waiting for the game thread: Object[] {UIHandler, int[] {kind, a, b}}. */
	private static final Vector	inputQueue			= new Vector();

	/** When updateAll last ran; input is run at once while no game loop calls it. */
	private static long			lastUpdateTime		= 0;

	private static Thread		updateThread		= null;

	private GContainer			frameContainer;

	/** Widgets by event type (Integer -> GWidget). */
	private Hashtable			vmGWidgets			= new Hashtable();

	/** Template widgets of a layout (the layout's library), by index. */
	private Vector				libGWidgets			= new Vector();

	private GWidget				actionGWidget;

	private GWidget				oldActionGWidget;

	private int					type;

	public short				subType;

	private UIHandler			parent;

	private int					statusFlag;

	private Object				obj;

	private UIListener			listener;

	private boolean				closed;

	private boolean				shown;

	/** 0 a normal frame, 1 a frame that brings its own way out (no extra close button). */
	private int					frameSystemType;

	public UIHandler(int type) {
		this.type = type;
	}

	public UIHandler(int type, GContainer frame) {
		this(type);
		setFrameContainer(frame);
	}

	public GContainer getFrameContainer() {
		return frameContainer;
	}

	/** Sets the root of the screen and registers every widget of the tree that has an event type. */
	public void setFrameContainer(GContainer frame) {
		frameContainer = frame;
		if (frame != null) {
			bindTree(frame, true);
		}
	}

	/** Gives every widget of the tree this screen as its handler; register also registers each by event type. */
	private void bindTree(GWidget widget, boolean register) {
		if (widget == null) {
			return;
		}
		if (register) {
			addEventGWidget(widget);
		} else {
			widget.setHandler(this);
		}
		if (widget instanceof GContainer) {
			Vector children = ((GContainer) widget).children;
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					bindTree((GWidget) children.elementAt(i), register);
				}
			}
		}
	}

	/** Registers a widget under its event type (a later widget with the same type replaces the earlier one). */
	public void addEventGWidget(GWidget widget) {
		if (widget == null) {
			return;
		}
		widget.setHandler(this);
		int eventType = widget.getEventType();
		if (eventType > 0) {
			vmGWidgets.put(new Integer(eventType), widget);
		}
	}

	/** Takes over every widget of another screen (a layout used as a part). */
	public void addEventGWidget(UIHandler other) {
		if (other == null) {
			return;
		}
		bindTree(other.frameContainer, false);
		Enumeration keys = other.vmGWidgets.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			GWidget widget = (GWidget) other.vmGWidgets.get(key);
			widget.setHandler(this);
			vmGWidgets.put(key, widget);
		}
	}

	public GWidget getGWidgetByEventType(int eventType) {
		return (GWidget) vmGWidgets.get(new Integer(eventType));
	}

	public GWindow getGWindowByEventType(int eventType) {
		Object widget = vmGWidgets.get(new Integer(eventType));
		if (widget instanceof GWindow) {
			return (GWindow) widget;
		}
		return null;
	}

	public Hashtable getVMGWidgets() {
		return vmGWidgets;
	}

	public GWidget getLibGWidget(int index) {
		if (index < 0 || index >= libGWidgets.size()) {
			return null;
		}
		return (GWidget) libGWidgets.elementAt(index);
	}

	public GWidget getActionGWidget() {
		return actionGWidget;
	}

	/** The widget activated last; the one before it stays readable as the old action widget. */
	public void setActionGWidget(GWidget widget) {
		oldActionGWidget = actionGWidget;
		actionGWidget = widget;
	}

	public GWidget getOldActionGWidget() {
		return oldActionGWidget;
	}

	public int getType() {
		return type;
	}

	public short getSubType() {
		return subType;
	}

	public void setSubType(short subType) {
		this.subType = subType;
	}

	public UIHandler getParent() {
		return parent;
	}

	public void setParent(UIHandler parent) {
		this.parent = parent;
	}

	public boolean isStatusFlag(int flag) {
		return (statusFlag & flag) != 0;
	}

	public void setStatusFlag(boolean on, int flag) {
		if (on) {
			statusFlag |= flag;
		} else {
			statusFlag &= ~flag;
		}
	}

	public int getFrameSystemType() {
		return frameSystemType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
		if (obj instanceof UIObject) {
			((UIObject) obj).setHandler(this);
		}
	}

	/** The screen's UIObject, or null when the screen carries something else. */
	public UIObject getUIObject() {
		if (obj instanceof UIObject) {
			return (UIObject) obj;
		}
		return null;
	}

	public UIListener getListener() {
		return listener;
	}

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	public void setDefaultListener() {
		listener = UIAction.getUIActionInstance();
	}

	/** Passes a layer action to the listener. */
	public void notifyLayerAction(int actionType) {
		if (actionType == ACTION_WIDGET && actionGWidget != null && actionGWidget.getEventType() == EVENT_BACK) {
			doBack();
			return;
		}
		if (listener != null) {
			listener.processLayerAction(this, actionType);
		}
	}

	/** The back action: the listener gets action 1. */
	private void doBack() {
		int before = uiVector.size();
		if (listener != null) {
			listener.processLayerAction(this, ACTION_BACK);
		}
		if (!closed && getTopUI() == this && uiVector.size() == before) {
			if (listener != null) {
				listener.processLayerClose(this);
			}
			if (!closed && getTopUI() == this && uiVector.size() == before) {
				close();
			}
		}
	}

	/** Lays the frame out, binds its widgets to this screen and makes it visible. */
	public void show() {
		if (frameContainer != null) {
			bindTree(frameContainer, false);
			frameContainer.setShow(true);
			frameContainer.show();
		}
		shown = true;
		closed = false;
	}

	public void close() {
		closed = true;
		synchronized (uiVector) {
			uiVector.removeElement(this);
		}
		if (actionGWidget != null) {
			oldActionGWidget = actionGWidget;
		}
	}

	public boolean isClosed() {
		return closed;
	}

	/** Puts a screen on top of the stack (shown first when it was not yet). */
	public static void addUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		if (!ui.shown) {
			ui.show();
		}
		ui.closed = false;
		synchronized (uiVector) {
			uiVector.removeElement(ui);
			uiVector.addElement(ui);
		}
	}

	/** A screen around a widget tree built in code, with the default listener, opened on top. */
	public static UIHandler createUI(GContainer frame) {
		return createUI(0, frame);
	}

	public static UIHandler createUI(int type, GContainer frame) {
		UIHandler ui = new UIHandler(type, frame);
		ui.setDefaultListener();
		ui.show();
		addUI(ui);
		return ui;
	}

	public static UIHandler getTopUI() {
		synchronized (uiVector) {
			for (int i = uiVector.size() - 1; i >= 0; i--) {
				UIHandler ui = (UIHandler) uiVector.elementAt(i);
				if (!ui.closed) {
					return ui;
				}
			}
		}
		return null;
	}

	public static boolean isEmpty() {
		return getTopUI() == null;
	}

	/** The topmost open screen of a type, or null. */
	public static UIHandler getUIByType(int type) {
		synchronized (uiVector) {
			for (int i = uiVector.size() - 1; i >= 0; i--) {
				UIHandler ui = (UIHandler) uiVector.elementAt(i);
				if (!ui.closed && ui.type == type) {
					return ui;
				}
			}
		}
		return null;
	}

	private static UIHandler[] snapshot() {
		synchronized (uiVector) {
			UIHandler[] all = new UIHandler[uiVector.size()];
			uiVector.copyInto(all);
			return all;
		}
	}

	public static void closeUIByType(int type) {
		UIHandler[] all = snapshot();
		for (int i = 0; i < all.length; i++) {
			if (all[i].type == type) {
				all[i].close();
			}
		}
	}

	public static void closeUIByType(int type, int subType) {
		UIHandler[] all = snapshot();
		for (int i = 0; i < all.length; i++) {
			if (all[i].type == type && all[i].subType == subType) {
				all[i].close();
			}
		}
	}

	public static void closeAllUI() {
		UIHandler[] all = snapshot();
		for (int i = all.length - 1; i >= 0; i--) {
			all[i].close();
		}
	}

	public static void closeTopUI() {
		UIHandler top = getTopUI();
		if (top != null) {
			top.close();
		}
	}

	/** Draws every open screen, bottom to top. */
	public static void drawAll(Graphics g) {
		if (g == null) {
			return;
		}
		UIHandler[] all = snapshot();
		for (int i = 0; i < all.length; i++) {
			UIHandler ui = all[i];
			if (ui.closed || ui.frameContainer == null || !ui.frameContainer.isShow()) {
				continue;
			}
			g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			ui.frameContainer.paint(g);
		}
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	/** Per-frame work of the open screens, on the game thread. */
	public static void updateAll() {
		lastUpdateTime = System.currentTimeMillis();
		updateThread = Thread.currentThread();
		runPendingInput();
		synchronized (uiVector) {
			for (int i = uiVector.size() - 1; i >= 0; i--) {
				if (((UIHandler) uiVector.elementAt(i)).closed) {
					uiVector.removeElementAt(i);
				}
			}
		}
	}

	/** True while a game loop calls updateAll, so queued input will be run soon. */
	private static boolean isGameLoopRunning() {
		return updateThread != null && updateThread != Thread.currentThread()
				&& System.currentTimeMillis() - lastUpdateTime < 1000;
	}

	private static void postInput(UIHandler ui, int kind, int a, int b) {
		if (isGameLoopRunning()) {
			inputQueue.addElement(new Object[] { ui, new int[] { kind, a, b } });
		} else {
			runInput(ui, kind, a, b);
		}
	}

	private static void runPendingInput() {
		while (!inputQueue.isEmpty()) {
			Object[] in;
			synchronized (inputQueue) {
				if (inputQueue.isEmpty()) {
					return;
				}
				in = (Object[]) inputQueue.elementAt(0);
				inputQueue.removeElementAt(0);
			}
			int[] v = (int[]) in[1];
			runInput((UIHandler) in[0], v[0], v[1], v[2]);
		}
	}

	private static void runInput(UIHandler ui, int kind, int a, int b) {
		try {
			if (kind == IN_KEY) {
				ui.doKey(a);
			} else if (!ui.closed && ui.frameContainer != null) {
				if (kind == IN_PRESS) {
					ui.frameContainer.pointerPressed(a, b);
				} else if (kind == IN_RELEASE) {
					ui.frameContainer.pointerReleased(a, b);
				} else {
					ui.frameContainer.pointerDragged(a, b);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A key for this screen (MIDP key codes: -1..-7 arrows, fire and soft keys, '0'..'9', '*', '#'). */
	public void handleKey0(int keyCode) {
		postInput(this, IN_KEY, keyCode, 0);
	}

	private static boolean isFireKey(int keyCode) {
		return keyCode == -5 || keyCode == -6 || keyCode == '5';
	}

	private void doKey(int keyCode) {
		if (closed) {
			return;
		}
		boolean used = false;
		if (frameContainer != null) {
			used = frameContainer.keyPressed(keyCode);
		}
		if (used || closed) {
			return;
		}
		if (keyCode == -7) {
			doBack();
		} else if (isFireKey(keyCode)) {
			GWidget focused = findFocused(frameContainer);
			if (focused != null) {
				setActionGWidget(focused);
			}
			if (actionGWidget != null) {
				notifyLayerAction(ACTION_WIDGET);
			} else if (type == TYPE_TIPS) {
				doBack();
			}
		}
	}

	/** The focused widget of the first shown window in the tree. */
	private static GWidget findFocused(GContainer c) {
		if (c == null || !c.isShow()) {
			return null;
		}
		if (c instanceof GWindow) {
			GWidget focus = ((GWindow) c).focusWidget;
			if (focus != null && focus.isShow()) {
				return focus;
			}
		}
		Vector children = c.children;
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Object child = children.elementAt(i);
				if (child instanceof GContainer) {
					GWidget w = findFocused((GContainer) child);
					if (w != null) {
						return w;
					}
				}
			}
		}
		return null;
	}

	/** A touch goes to the top screen; every open screen is modal, so it takes all touches. */
	public static boolean pointerPressed(int x, int y) {
		return postPointerToTop(IN_PRESS, x, y);
	}

	public static boolean pointerReleased(int x, int y) {
		return postPointerToTop(IN_RELEASE, x, y);
	}

	public static boolean pointerDragged(int x, int y) {
		return postPointerToTop(IN_DRAG, x, y);
	}

	/** Queues a touch (IN_PRESS, IN_RELEASE, IN_DRAG) for the top screen; false when none is open. */
	private static boolean postPointerToTop(int kind, int x, int y) {
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		postInput(top, kind, x, y);
		return true;
	}

	/** Waits until a screen is closed. */
	private static void waitForClose(UIHandler ui) {
		while (!ui.closed) {
			if (!isGameLoopRunning()) {
				runPendingInput();
			}
			if (GameCanvas.instance != null) {
				GameCanvas.instance.repaint();
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// layouts (createUIFromXML)

	/**
	 * Builds a screen from the layout resource /xml/ID.dat (a layout without a file is built in code,
	 * see buildLayout): the layout's widget library (XmlParse.parseGWidgetLib), then its widget tree
	 * (XmlParse.parseUI), whose root becomes the frame.
	 */
	public static UIHandler createUIFromXML(int id) {
		InputStream in = null;
		DataInputStream dis = null;
		try {
			in = Utilities.getResourceAsStream("/xml/" + id + ".dat");
			if (in == null) {
				UIHandler ui = new UIHandler(id);
				GContainer root = buildLayout(ui, id);
				if (root == null) {
					root = buildFeatureLayout(ui, id);
				}
				if (root == null) {
					root = buildWorldLayout(ui, id);
				}
				if (root == null) {
					return null;
				}
				finishFrame(root);
				ui.setFrameContainer(root);
				return ui;
			}
			dis = new DataInputStream(in);
			UIHandler ui = new UIHandler(id);
			ui.libGWidgets = XmlParse.parseGWidgetLib(ui, dis);
			GWidget root = XmlParse.parseUI(ui, dis);
			if (root instanceof GContainer) {
				ui.frameContainer = (GContainer) root;
			}
			return ui;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (dis != null) {
				Tool.safeCloseInputStream(dis);
			} else if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	static final int[]	FRAME_COLORS	= { 0xFFCD64, 0, 0xF5B036, 0xD66F1B, 0xFFFB85, 0xD66F1B, 0xF2AB1C, 0xF2AB1C };

	static final int[]	LIST_COLORS		= { 0xF8EBC4, 0xFFCD64, 0x873653 };

	static final int[]	ROW_COLORS		= { 0xE8D195, 0xFAFFE4 };

	static final int[]	FOCUS_COLORS	= { 0xFFFF00, 0, 0xFFFFFF };

	static final int[]	BUTTON_COLORS	= { 0x87D87F, 0xCA7347 };

	static final int[]	TITLE_COLORS	= { 0xF79044, 0xFFA894 };

	/** Width of a screen: the whole screen less a margin, at most 320. */
	static int frameWidth() {
		return Math.min(GameCanvas.SCREEN_WIDTH - 8, 320);
	}

	/** The height of a full screen frame. */
	static int frameHeight() {
		return Math.min(GameCanvas.SCREEN_HEIGHT - 8, 400);
	}

	static int lineHeight() {
		return Utilities.FONT_HEIGHT + 6;
	}

	/** The outer panel of a screen, laying its children out top to bottom. */
	static GLinePanel newFrame(int w, int h) {
		GLinePanel frame = new GLinePanel(new int[40]);
		frame.setData(FRAME_COLORS, null, 0);
		frame.setBorder(4, 4, 4, 4);
		frame.setVLayout(2, 512);
		frame.setBounds((GameCanvas.SCREEN_WIDTH - w) / 2, (GameCanvas.SCREEN_HEIGHT - h) / 2, w, h);
		frame.setMinSize(w, h);
		frame.setMaxSize(w, h);
		return frame;
	}

	static GLabel newTitle(String text, int w) {
		GLabel label = new GLabel(new int[40]);
		label.setData(text == null ? "" : text, 0xFFFFFF, 0, 3);
		label.setBack(TITLE_COLORS, null, 0);
		label.setMinSize(w, lineHeight());
		return label;
	}

	/** A line of text; event type 0 gives a label the code does not look up. */
	static GLabel newText(String text, int eventType, int w) {
		GLabel label = new GLabel(new int[40]);
		label.setData(text == null ? "" : text, 0, 0, 6);
		label.setMinSize(w, lineHeight());
		if (eventType > 0) {
			label.setEventType(eventType);
		}
		return label;
	}

	/** A focusable label that reports its event type when activated. */
	static GLabel newButton(String text, int eventType, int w) {
		GLabel label = new GLabel(new int[40]);
		label.setBorder(1, 1, 2, 2);
		label.setData(text == null ? "" : text, 0, 0, 3);
		label.setBack(BUTTON_COLORS, null, 0);
		label.setFocusColorTable(FOCUS_COLORS);
		label.setMinSize(w, lineHeight());
		label.setEventType(eventType);
		return label;
	}

	/** A window whose children get focus one after the other, top to bottom. */
	static GWindow newWindow(int eventType, int w, int h) {
		GWindow win = new GWindow(new int[40]);
		win.setData(LIST_COLORS, null, 0);
		win.setBorder(2, 2, 2, 2);
		win.setVLayout(1, 512);
		win.setMinSize(w, h);
		win.setMaxSize(w, h);
		if (eventType > 0) {
			win.setEventType(eventType);
		}
		return win;
	}

	/** A window of buttons side by side. */
	static GWindow newButtonBar(int eventType, String[] texts, int[] eventTypes, int w) {
		GWindow bar = new GWindow(new int[40]);
		bar.setHLayout(2, 1024);
		bar.setBorder(1, 1, 1, 1);
		int n = Math.max(1, texts.length);
		int bw = (w - 4 - (n - 1) * 2) / n;
		for (int i = 0; i < texts.length; i++) {
			bar.add(newButton(texts[i], eventTypes[i], bw));
		}
		bar.setMinSize(w, lineHeight() + 4);
		if (eventType > 0) {
			bar.setEventType(eventType);
		}
		bar.setFirstFocus();
		return bar;
	}

	/** A focusable list row of one line; cells are added by the caller. */
	static GLinePanel newRow(int eventType, int w) {
		GLinePanel row = new GLinePanel(new int[40]);
		row.setHLayout(2, 1024);
		row.setData(ROW_COLORS, null, 0);
		row.setFocusColorTable(FOCUS_COLORS);
		row.setBorder(1, 1, 2, 2);
		row.setMinSize(w, lineHeight());
		if (eventType > 0) {
			row.setEventType(eventType);
		}
		return row;
	}

	static GTextArea newTextArea(String text, int eventType, int w, int h, int anchor) {
		GTextArea area = new GTextArea(new int[40]);
		area.setBorder(2, 2, 2, 2);
		area.setBack(ROW_COLORS, null, 0);
		area.setBounds(0, 0, w, h);
		area.setMinSize(w, h);
		area.setMaxSize(w, h);
		area.setData(text == null ? "" : text, anchor);
		if (eventType > 0) {
			area.setEventType(eventType);
		}
		return area;
	}

	/** Lays a frame out, fixes absolute positions and centres it on the screen. */
	static void finishFrame(GContainer frame) {
		frame.layout();
		frame.setAbs();
		frame.setPos((GameCanvas.SCREEN_WIDTH - frame.getW()) / 2, (GameCanvas.SCREEN_HEIGHT - frame.getH()) / 2);
		frame.setAbs();
	}

	/**
	 * Makes a screen of a type around a finished frame, with the default listener and a UIObject
	 * (given or new), opens it and returns it.
	 */
	static UIHandler openScreen(int type, GContainer frame, UIObject uiObject, UIHandler parent) {
		finishFrame(frame);
		UIHandler ui = new UIHandler(type, frame);
		ui.setParent(parent);
		ui.setObj(uiObject != null ? uiObject : new UIObject());
		ui.setDefaultListener();
		ui.show();
		addUI(ui);
		return ui;
	}

	/** Sets the text of a label or text area found by event type; other widgets are left alone. */
	static void setTextByEvent(UIHandler ui, int eventType, String text) {
		GWidget w = ui.getGWidgetByEventType(eventType);
		if (w instanceof GLabel) {
			((GLabel) w).setText(text == null ? "" : text);
		} else if (w instanceof GTextArea) {
			((GTextArea) w).setText(text == null ? "" : text);
		}
	}

	/** fillList, and the row focused before keeps the focus when it is still a row. */
	static void fillListKeepFocus(GWindow win, String[] texts, Object[] objs, int rowEventType) {
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, rowEventType);
		if (win != null && focus >= 0 && focus < (texts == null ? 0 : texts.length)) {
			win.setFocus(focus);
		}
	}

	/** Lays the rows of win out again. */
	private static void relayoutRows(GWindow win, boolean firstFocus, int focus) {
		win.layout();
		win.setAbs();
		if (firstFocus || focus < 0) {
			win.setFirstFocus();
		} else {
			win.setPrevFocus(focus);
		}
	}

	static void fillList(GWindow win, String[] texts, Object[] objs, int rowEventType) {
		if (win == null) {
			return;
		}
		int n = texts == null ? 0 : texts.length;
		while (win.getChildNum() < n) {
			win.add(newButton("", rowEventType, win.getW() - 8));
		}
		for (int i = 0; i < win.getChildNum(); i++) {
			GWidget row = win.getJavaChild(i);
			if (row == null) {
				continue;
			}
			if (i < n) {
				if (row instanceof GLabel) {
					((GLabel) row).setText(texts[i] == null ? "" : texts[i]);
				} else if (row instanceof GContainer) {
					GWidget first = ((GContainer) row).getJavaChild(0);
					if (first instanceof GLabel) {
						((GLabel) first).setText(texts[i] == null ? "" : texts[i]);
					}
				}
				row.setObj(objs == null || i >= objs.length ? null : objs[i]);
				row.setShow(true);
			} else {
				row.setObj(null);
				row.setShow(false);
			}
		}
		win.layout();
		win.setAbs();
		if (win.focusWidget == null || !win.focusWidget.isShow()) {
			win.setFirstFocus();
		}
	}

	public static UIHandler alertMessage(String text) {
		return alertMessage("Th\u00F4ng b\u00E1o", text, 3, (byte) 0, true);
	}

	public static UIHandler alertMessage(String title, String text) {
		return alertMessage(title, text, 3, (byte) 0, true);
	}

	public static UIHandler alertMessage(String title, String text, boolean onTop) {
		return alertMessage(title, text, 3, (byte) 0, onTop);
	}

	public static UIHandler alertMessage(String title, String text, int anchor, boolean onTop) {
		return alertMessage(title, text, anchor, (byte) 0, onTop);
	}

	/** A message box (type 7): title, text laid out with the anchor, and an OK button that closes it. */
	public static UIHandler alertMessage(String title, String text, int anchor, byte subType, boolean onTop) {
		int w = Math.min(frameWidth(), 240);
		int textH = Math.min(GameCanvas.SCREEN_HEIGHT - lineHeight() * 3 - 24, Math.max(lineHeight() * 3, GameCanvas.SCREEN_HEIGHT / 3));
		GLinePanel frame = newFrame(w, textH + lineHeight() * 2 + 24);
		frame.add(newTitle(title, w - 8));
		frame.add(newTextArea(text, 1, w - 8, textH, anchor));
		frame.add(newButtonBar(2, new String[] { "OK" }, new int[] { EVENT_BACK }, w - 8));
		finishFrame(frame);
		UIHandler ui = new UIHandler(TYPE_TIPS, frame);
		ui.setSubType(subType);
		ui.setDefaultListener();
		ui.show();
		UIHandler top = getTopUI();
		if (!onTop && top != null && top.type == TYPE_TIPS) {
			synchronized (uiVector) {
				uiVector.insertElementAt(ui, uiVector.indexOf(top));
			}
		} else {
			addUI(ui);
		}
		return ui;
	}

	/** A message shown when something failed. */
	public static UIHandler errorMessage(String text) {
		return alertMessage("L\u1ED7i", text, 3, (byte) 0, true);
	}

	public static UIHandler warnMessage(String text) {
		return alertMessage("C\u1EA3nh b\u00E1o", text, 3, (byte) 0, true);
	}

	public static UIHandler createTwiceSureUI(String title, String text, int anchor) {
		return createTwiceSureUI(title, text, "\u0110\u1ED3ng \u00FD", "H\u1EE7y", anchor);
	}

	/** A yes/no dialog (type 14): the yes button has event type 2, the no button 3. */
	public static UIHandler createTwiceSureUI(String title, String text, String yes, String no, int anchor) {
		int w = Math.min(frameWidth(), 240);
		int textH = Math.max(lineHeight() * 3, GameCanvas.SCREEN_HEIGHT / 4);
		GLinePanel frame = newFrame(w, textH + lineHeight() * 2 + 24);
		frame.add(newTitle(title, w - 8));
		frame.add(newTextArea(text, 1, w - 8, textH, anchor));
		frame.add(newButtonBar(4, new String[] { yes, no }, new int[] { 2, 3 }, w - 8));
		finishFrame(frame);
		UIHandler ui = new UIHandler(TYPE_TWICE_SURE, frame);
		ui.setDefaultListener();
		ui.show();
		addUI(ui);
		return ui;
	}

	/** A yes/no dialog for a player event. */
	public static UIHandler createTwiceSureUI(String title, String text, String yes, String no, long time, Integer uid) {
		UIHandler ui = createTwiceSureUI(title, text, yes == null || yes.length() == 0 ? "\u0110\u1ED3ng \u00FD" : yes,
				no == null || no.length() == 0 ? "H\u1EE7y" : no, 3);
		ui.getFrameContainer().setObj(uid);
		return ui;
	}

	public static int waitForTwiceSureUI(String title, String text, int anchor) {
		return waitForTwiceSureUI(title, text, "\u0110\u1ED3ng \u00FD", "H\u1EE7y", anchor);
	}

	/** Opens a yes/no dialog and blocks the calling thread until the player answers. */
	public static int waitForTwiceSureUI(String title, String text, String yes, String no, int anchor) {
		final UIHandler ui = createTwiceSureUI(title, text, yes, no, anchor);
		ui.setSubType((short) 1);
		ui.setListener(new UIListener() {
			public void processLayerAction(UIHandler handler, int actionType) {
				if (actionType == ACTION_WIDGET) {
					GWidget w = handler.getActionGWidget();
					if (w == null) {
						return;
					}
					if (w.getEventType() == 2) {
						handler.setSubType((short) ANSWER_YES);
						handler.close();
					} else if (w.getEventType() == 3) {
						handler.setSubType((short) ANSWER_NO);
						handler.close();
					}
				} else if (actionType == ACTION_BACK) {
					handler.setSubType((short) ANSWER_NO);
					handler.close();
				}
			}

			public void processLayerClose(UIHandler handler) {
				handler.setSubType((short) ANSWER_NO);
				handler.close();
			}
		});
		waitForClose(ui);
		return ui.subType == ANSWER_YES ? ANSWER_YES : ANSWER_NO;
	}

	/** A menu of choices (type 16). */
	public static UIHandler createChoiceMenu(String[] labels, Vector choices, int width, UIListener listener, short subType, UIHandler parent) {
		if (labels == null) {
			labels = new String[0];
		}
		int w = width > 0 ? width : Utilities.getMenuWidth(labels) + 24;
		w = Math.max(80, Math.min(w, frameWidth()));
		int rows = Math.min(labels.length, Math.max(1, (GameCanvas.SCREEN_HEIGHT - 40) / (lineHeight() + 2)));
		int h = rows * (lineHeight() + 2) + 12;
		GLinePanel frame = newFrame(w, h + 8);
		GWindow win = newWindow(2, w - 8, h);
		if (choices == null) {
			choices = new Vector();
			for (int i = 0; i < labels.length; i++) {
				choices.addElement(new Integer(i));
			}
		}
		UIHandler ui = openButtonScreen(TYPE_CHOICE_MENU, frame, win, labels, w, choices, listener, subType, parent);
		return ui;
	}

	/**
	 * Fills the button window win (buttons event type 3, win carries obj) and opens frame, w wide,
	 * with it as a screen of the type given whose listener and sub type are those given.
	 */
	private static UIHandler openButtonScreen(int type, GLinePanel frame, GWindow win, String[] labels, int w, Object obj,
			UIListener listener, short subType, UIHandler parent) {
		for (int i = 0; i < labels.length; i++) {
			win.add(newButton(labels[i], 3, w - 16));
		}
		win.setObj(obj);
		win.setFirstFocus();
		frame.add(win);
		finishFrame(frame);
		UIHandler ui = new UIHandler(type, frame);
		ui.setSubType(subType);
		ui.setParent(parent);
		ui.setObj(new UIObject());
		ui.setListener(listener);
		ui.frameSystemType = 1; // no title to hold a close button: the rows and the back key lead out
		ui.show();
		addUI(ui);
		return ui;
	}

	/** A message with a row of buttons (type 15). */
	public static UIHandler createAreaMessageWin(String text, String[] buttons, Object obj, UIListener listener, byte subType, UIHandler parent) {
		if (buttons == null) {
			buttons = new String[0];
		}
		int w = Math.min(frameWidth(), 260);
		int textH = Math.max(lineHeight() * 3, GameCanvas.SCREEN_HEIGHT / 3);
		int listH = Math.min(buttons.length, 5) * (lineHeight() + 2) + 8;
		GLinePanel frame = newFrame(w, textH + listH + 20);
		frame.add(newTextArea(text, 1, w - 8, textH, 20));
		GWindow win = newWindow(2, w - 8, listH);
		return openButtonScreen(TYPE_AREA_MESSAGE, frame, win, buttons, w, obj, listener, subType, parent);
	}

	/** Replaces the text of a message window (type 15). */
	public static void updateAreaMessageTextAreaInfo(UIHandler ui, String text) {
		if (ui == null) {
			return;
		}
		setTextByEvent(ui, 1, text);
	}

	// layouts built in code (createUIFromXML without a layout file)

	/**
	 * The widget tree of a layout id that ships no layout file, built in code with just the
	 * widgets the game code looks up for that screen; null for an unknown id.
	 */
	private static GContainer buildLayout(UIHandler ui, int id) {
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		switch (id) {
			case 4: { // item menu of the equipment screen: window 4 of option rows, info text 1
				int mw = Math.min(w, 200);
				GLinePanel frame = newFrame(mw, lh * 12);
				frame.add(newTextArea("", 1, mw - 8, lh * 4, 20));
				GWindow win = newRowWindow(4, mw - 8, lh * 8, 10, 0);
				frame.add(win);
				return frame;
			}
			case 214: { // area list: zones 21402, areas of the chosen zone 21411
				GLinePanel frame = newFrame(w, h);
				frame.add(newTitle("Ch\u1ECDn server", w - 8));
				GWindow top = newButtonBar(21409, new String[] { "", "V\u00E0o" }, new int[] { 21410, 21407 }, w - 8);
				frame.add(top);
				int listH = (h - lh * 3 - 24) / 2;
				frame.add(newWindow(21402, w - 8, listH));
				frame.add(newWindow(21411, w - 8, listH));
				return frame;
			}
			case 213: { // main menu without a stored account: log in 11238, register 11239, tourist 11240
				int fw = Math.min(w, 240) - 8;
				GLinePanel frame = newFrame(fw + 8, lh * 5 + 24);
				frame.add(newTitle("\u0110\u0103ng nh\u1EADp", fw));
				GWindow win = newWindow(10, fw, lh * 3 + 16);
				win.add(newButton("\u0110\u0103ng nh\u1EADp", 11238, fw - 8));
				win.add(newButton("\u0110\u0103ng k\u00FD", 11239, fw - 8));
				win.add(newButton("Ch\u01A1i th\u1EED", 11240, fw - 8));
				win.setFirstFocus();
				frame.add(win);
				return frame;
			}
			case 215: { // login: account 1, password 3, save 2, log in 7, log in to the last line 5
				GLinePanel frame = newFrame(Math.min(w, 240), lh * 8 + 24);
				int fw = Math.min(w, 240) - 8;
				frame.add(newTitle("\u0110\u0103ng nh\u1EADp", fw));
				GWindow win = newWindow(10, fw, lh * 6 + 16);
				win.add(newButton("", 1, fw - 8));
				win.add(newButton("", 3, fw - 8));
				win.add(newButton("", 2, fw - 8));
				win.add(newButton("\u0110\u0103ng nh\u1EADp", 7, fw - 8));
				win.add(newButton("V\u00E0o server g\u1EA7n nh\u1EA5t", 5, fw - 8));
				win.setFirstFocus();
				frame.add(win);
				return frame;
			}
			case 216: { // character list: slots window 1, pages window 2, enter 3, delete 4, info 5
				GLinePanel frame = newFrame(w, h);
				frame.add(newTitle("Nh\u00E2n v\u1EADt", w - 8));
				GWindow slots = newRowWindow(1, w - 8, (lh + 4) * GameCanvas.CHAR_PAGE_SIZE + 8, GameCanvas.CHAR_PAGE_SIZE, 6);
				frame.add(slots);
				frame.add(newButtonBar(2, new String[] { "<<", ">>" }, new int[] { 902, 903 }, w - 8));
				frame.add(newTextArea("", 5, w - 8, Math.max(lh * 2, h - (lh + 4) * (GameCanvas.CHAR_PAGE_SIZE + 4) - 40), 20));
				frame.add(newButtonBar(7, new String[] { "V\u00E0o game", "X\u00F3a" }, new int[] { 3, 4 }, w - 8));
				return frame;
			}
			case 300: { // character creation: sex 2, race 3, job 4, look 5, name/create 6, info 7
				GLinePanel frame = newFrame(w, h);
				frame.add(newTitle("T\u1EA1o nh\u00E2n v\u1EADt", w - 8));
				frame.add(newText("", 7, w - 8));
				frame.add(choiceBar(CreatPlayer.WINDOW_SEX, new String[] { "Nam", "N\u1EEF" }, w - 8));
				frame.add(choiceBar(CreatPlayer.WINDOW_RACE, new String[] { Define.getRaceString((byte) 0),
						Define.getRaceString((byte) 1), Define.getRaceString((byte) 2) }, w - 8));
				frame.add(choiceBar(CreatPlayer.WINDOW_JOB, numbered(CREATE_JOBS), w - 8));
				frame.add(choiceBar(CreatPlayer.WINDOW_MODEL, numbered(CREATE_MODELS), w - 8));
				frame.add(newButtonBar(8, new String[] { "T\u1EA1o" }, new int[] { 6 }, w - 8));
				return frame;
			}
			case 223: { // wedding wishes: window 22301 of rows (name 22303, wish button 22304)
				GLinePanel frame = newFrame(w, h);
				frame.add(newTitle("Ch\u00FAc ph\u00FAc", w - 8));
				int rows = Math.max(1, (h - lh * 3 - 24) / (lh + 4));
				GWindow win = newWindow(22301, w - 8, rows * (lh + 4) + 8);
				for (int i = 0; i < rows; i++) {
					GLinePanel row = newRow(0, w - 16);
					row.add(newText("", 22303, (w - 16) * 2 / 3));
					row.add(newButton("Ch\u00FAc", 22304, (w - 16) / 3 - 6));
					win.add(row);
				}
				frame.add(win);
				frame.add(newButtonBar(22302, new String[] { "<<", ">>" }, new int[] { 902, 903 }, w - 8));
				return frame;
			}
		}
		return null;
	}

	/** Number of jobs per race and looks offered by character creation. */
	static final int	CREATE_JOBS		= ListPlayer.RACE_JOBS[0].length;
	static final int	CREATE_MODELS	= 3;

	private static String[] numbered(int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++) {
			s[i] = String.valueOf(i + 1);
		}
		return s;
	}

	/** A window of choices side by side; the focused one is the choice. */
	private static GWindow choiceBar(int eventType, String[] texts, int w) {
		int[] events = new int[texts.length];
		for (int i = 0; i < events.length; i++) {
			events[i] = eventType * 100 + i;
		}
		return newButtonBar(eventType, texts, events, w);
	}

	private static String serverText(ServerInfo info) {
		if (info == null) {
			return "";
		}
		String status = info.getStatus();
		return (info.name == null ? "" : info.name) + (status == null ? "" : "  " + status);
	}

	/**
	 * Area list (214): the zones of ServerInfo.gameAreaList in window 21402, the areas of the zone
	 * chosen there (the window's object) in window 21411, and the last server played on.
	 */
	public static void updateDataToServerListUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		GLabel last = (GLabel) ui.getGWidgetByEventType(21410);
		if (last != null) {
			String name = ServerInfo.getLastLoginName();
			last.setText(Tool.isNullText(name) ? "---" : name);
		}
		GWindow zoneWin = ui.getGWindowByEventType(21402);
		if (zoneWin == null) {
			return;
		}
		Vector zones = ServerInfo.gameAreaList == null ? new Vector() : ServerInfo.gameAreaList;
		String[] texts = new String[zones.size()];
		Object[] objs = new Object[zones.size()];
		for (int i = 0; i < texts.length; i++) {
			objs[i] = zones.elementAt(i);
			texts[i] = serverText((ServerInfo) objs[i]);
		}
		int focus = zoneWin.focusIndex;
		fillList(zoneWin, texts, objs, 21403);
		if (!first && focus >= 0 && focus < texts.length) {
			zoneWin.setFocus(focus);
		}
		GWindow areaWin = ui.getGWindowByEventType(21411);
		if (areaWin != null) {
			// The server sends areas with their lines and no zone level above them, so the chosen
			// zone is its own one area; a row opens its line menu (or its only line) on 21414.
			ServerInfo zone = (ServerInfo) zoneWin.getObj();
			Vector lines = new Vector();
			if (zone != null) {
				lines.addElement(zone);
			}
			String[] lt = new String[lines.size()];
			Object[] lo = new Object[lines.size()];
			for (int i = 0; i < lt.length; i++) {
				lo[i] = lines.elementAt(i);
				lt[i] = serverText((ServerInfo) lo[i]);
			}
			fillList(areaWin, lt, lo, 21414);
		}
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
	}

	/** Login (215): the account, the hidden password and whether the account is saved. */
	public static void updateDataToLoginUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		String user = GameWorld.tempUsername;
		String pass = GameWorld.tempPassword;
		setTextByEvent(ui, 1, "T\u00E0i kho\u1EA3n: " + (Tool.isNullText(user) ? "..." : user));
		StringBuffer stars = new StringBuffer("M\u1EADt kh\u1EA9u: ");
		if (Tool.isNullText(pass)) {
			stars.append("...");
		} else {
			for (int i = 0; i < pass.length(); i++) {
				stars.append('*');
			}
		}
		setTextByEvent(ui, 3, stars.toString());
		setTextByEvent(ui, 2, (GameWorld.isSave ? "[x] " : "[ ] ") + "L\u01B0u t\u00E0i kho\u1EA3n");
	}

	/** Character list (216): the characters of the current page in window 1, then the focused one's info. */
	public static void updateDataToPlayerListUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		GWindow win = ui.getGWindowByEventType(1);
		if (win == null) {
			return;
		}
		int n = win.getChildNum();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			ListPlayer p = GameCanvas.getCharListPlayer(i);
			objs[i] = p;
			if (p == null) {
				texts[i] = "+ T\u1EA1o nh\u00E2n v\u1EADt";
			} else {
				texts[i] = p.getName() + (p.isStatusBit(4) ? " (x\u00F3a)" : "");
			}
		}
		fillList(win, texts, objs, 6);
		setTextByEvent(ui, 902, "<< " + (GameCanvas.getCharListPage() + 1) + "/" + GameCanvas.getCharListPageCount());
		int focus = win.focusIndex < 0 ? 0 : win.focusIndex;
		updatePlayerListInfo(ui, GameCanvas.getCharListPlayer(focus));
	}

	/** Shows a character of the list: name, level, job and a pending deletion. */
	public static void updatePlayerListInfo(UIHandler ui, ListPlayer p) {
		if (ui == null) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		if (p != null) {
			buf.append(p.getName()).append("\nLv").append(p.getLevel()).append("  ").append(Define.getJobString(p.getJob()));
			if (p.isStatusBit(4)) {
				// the deletion deadline (times), in whole minutes rounded up as the server counts them
				buf.append("\n\u0110ang ch\u1EDD x\u00F3a, c\u00F2n ").append(ListPlayer.getTime(p.times - System.currentTimeMillis() + 59999L));
			}
		}
		setTextByEvent(ui, 5, buf.toString());
		GWindow win = ui.getGWindowByEventType(1);
		if (win != null && p != null) {
			for (int i = 0; i < win.getChildNum(); i++) {
				GWidget row = win.getJavaChild(i);
				if (row != null && row.getObj() == p && row instanceof GLabel) {
					((GLabel) row).setText(p.getName() + (p.isStatusBit(4) ? " (x\u00F3a)" : ""));
				}
			}
		}
	}

	/** Character creation (300): the name and the focus of the choice windows follow the player. */
	public static void updateDataToCreatePlayerUI(UIHandler ui, ListPlayer p) {
		if (ui == null || p == null) {
			return;
		}
		setTextByEvent(ui, 7, Tool.isNullText(p.getName()) ? "..." : p.getName());
		GWindow sex = ui.getGWindowByEventType(CreatPlayer.WINDOW_SEX);
		if (sex != null && p.getSex() >= 0 && p.getSex() < sex.getChildNum()) {
			sex.setFocus(p.getSex());
		}
		GWindow model = ui.getGWindowByEventType(CreatPlayer.WINDOW_MODEL);
		if (model != null && p.getModel() >= 0 && p.getModel() < model.getChildNum()) {
			model.setFocus(p.getModel());
		}
		GWindow race = ui.getGWindowByEventType(CreatPlayer.WINDOW_RACE);
		if (race != null) {
			race.setFocus(p.getRace());
		}
		// the job buttons name the jobs of the chosen race
		GWindow job = ui.getGWindowByEventType(CreatPlayer.WINDOW_JOB);
		byte[] jobs = ListPlayer.RACE_JOBS[p.getRace()];
		for (int i = 0; job != null && i < jobs.length && i < job.getChildNum(); i++) {
			((GLabel) job.getJavaChild(i)).setText(Define.getJobString(jobs[i]));
			if (jobs[i] == p.getJob()) {
				job.setFocus(i);
			}
		}
	}

	/** Tourist play (107). */
	public static UIHandler createTouristUI() {
		int w = Math.min(frameWidth(), 240);
		int lh = lineHeight();
		int n = 2 * CREATE_MODELS;
		GLinePanel frame = newFrame(w, (lh + 4) * (n + 3) + 24);
		frame.add(newTitle("Ch\u01A1i th\u1EED", w - 8));
		GWindow win = newWindow(10701, w - 8, (lh + 4) * n + 8);
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			ListPlayer p = new ListPlayer();
			p.setSex((byte) (i / CREATE_MODELS));
			p.setModel((byte) (i % CREATE_MODELS));
			objs[i] = p;
			texts[i] = (i / CREATE_MODELS == 0 ? "Nam " : "N\u1EEF ") + (i % CREATE_MODELS + 1);
		}
		fillList(win, texts, objs, 10702);
		frame.add(win);
		frame.add(newButtonBar(10703, new String[] { "Ch\u01A1i" }, new int[] { 10705 }, w - 8));
		return openScreen(107, frame, null, null);
	}

	// item menu of the equipment screen (layout 4)

	public static void updateDataToEquipPopUI(UIHandler ui, Object owner, Item item, boolean compare) {
		if (ui == null) {
			return;
		}
		ui.getFrameContainer().setObj(owner);
		GWindow win = ui.getGWindowByEventType(4);
		if (win != null) {
			win.setObj(item);
			if (win.focusWidget == null || !win.focusWidget.isShow()) {
				win.setFirstFocus();
			}
		}
		if (item != null) {
			// compare: the description is read against the owner (what the owner would gain).
			Player viewer = compare && owner instanceof Player ? (Player) owner : null;
			setTextByEvent(ui, 1, PowerString.makeColorString(item.name, Define.getGradeColor(item.grade)) + "\n" + item.getDesc(viewer));
		}
		ui.getFrameContainer().layout();
		finishFrame(ui.getFrameContainer());
	}

	// paging of list screens (UIObject)

	/** Asks the server for one page of a screen's list. */
	static Object[] requestPageData(UIHandler ui, UIObject uiObject, int start, int num) {
		if (ui == null) {
			return null;
		}
		if (isFeaturePageScreen(ui.type)) {
			return requestFeaturePageData(ui, uiObject, start, num);
		}
		if (isWorldPageScreen(ui.type)) {
			return requestWorldPageData(ui, uiObject, start, num);
		}
		switch (ui.type) {
			case 223: {
				Object[] r = MarryWish.doMarryWishListMsg(start, num);
				if (r == null) {
					return null;
				}
				Vector page = (Vector) r[0];
				int left = ((Integer) r[1]).intValue();
				return new Object[] { page, new Integer(start + page.size() + left) };
			}
		}
		return null;
	}

	/** Redraws a list screen after its UIObject loaded a page. */
	static void updatePageUI(UIHandler ui) {
		if (ui == null || ui.closed) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (uiObject == null) {
			return;
		}
		if (isFeaturePageScreen(ui.type)) {
			updateFeaturePageUI(ui, uiObject);
			return;
		}
		if (isWorldPageScreen(ui.type)) {
			updateWorldPageUI(ui, uiObject);
			return;
		}
		switch (ui.type) {
			case 223:
				MarryWish.updateDataToMarryWishListUI(ui, uiObject.getCurObjList());
				break;
		}
	}

	/** Writes "page/pages" on the page buttons' bar (the label of event type 902 when there is one). */
	static void updatePageLabel(UIHandler ui, UIObject uiObject) {
		GWidget w = ui.getGWidgetByEventType(UIObject.EVENT_PAGE_UP);
		if (w instanceof GLabel) {
			((GLabel) w).setText("<< " + uiObject.getPageText());
		}
	}

	/** The chat room (64). */
	public static UIHandler createChatMsgUI(int channel) {
		closeUIByType(64);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		GWindow tabs = new GWindow(new int[40]);
		tabs.setHLayout(1, 1024);
		tabs.setEventType(5);
		int n = GameText.SELECT_CHANNEL.length + 1;
		int tw = (w - 8) / n - 1;
		for (int i = -1; i < GameText.SELECT_CHANNEL.length; i++) {
			GLabel tab = newButton(i < 0 ? "T\u1EA5t c\u1EA3" : GameText.SELECT_CHANNEL[i], 9, tw); // 9: a touched tab lists its channel
			tab.setObj(new Integer(i));
			tabs.add(tab);
		}
		tabs.setMinSize(w - 8, lh + 4);
		frame.add(tabs);
		GWindow rows = newWindow(6, w - 8, h - lh * 3 - 30);
		frame.add(rows);
		frame.add(newButtonBar(7, new String[] { "B\u1EA1n", "K\u00EAnh", "Vi\u1EBFt", "M\u1EDBi", "<", ">" },
				new int[] { 2, 3, 4, 9, 905, 906 }, w - 8));
		UIHandler ui = openScreen(64, frame, null, null);
		int index = channel < 0 || channel >= GameText.SELECT_CHANNEL.length ? 0 : channel + 1;
		tabs.setFocus(index);
		updateDataToChatMsgUI(ui, channel);
		return ui;
	}

	/** Fills the chat room with the messages of a channel. */
	public static void updateDataToChatMsgUI(UIHandler ui, int channel) {
		if (ui == null) {
			return;
		}
		GWindow tabs = ui.getGWindowByEventType(5);
		if (tabs == null) {
			return;
		}
		if (channel == -1 && tabs.focusWidget != null && tabs.focusWidget.getObj() instanceof Integer) {
			channel = ((Integer) tabs.focusWidget.getObj()).intValue();
		}
		tabs.setObj(new Integer(channel));
		Vector list = ChatMsg.getChatMsgList(channel);
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			// newest first
			ChatMsg msg = (ChatMsg) list.elementAt(n - 1 - i);
			objs[i] = msg;
			texts[i] = (Tool.isNullText(msg.getName()) ? "" : msg.getName() + ": ") + msg.getText();
		}
		fillList(ui.getGWindowByEventType(6), texts, objs, 8);
	}

	/** Channel setting (66): window 1 of the channels; a focused (lit) row is a channel shown. */
	public static UIHandler createChatMsgChannelUI() {
		int w = Math.min(frameWidth(), 220);
		int lh = lineHeight();
		int n = GameText.SELECT_CHANNEL.length;
		GLinePanel frame = newFrame(w, (lh + 4) * (n + 1) + 24);
		frame.add(newTitle("K\u00EAnh chat", w - 8));
		GWindow win = newWindow(1, w - 8, (lh + 4) * n + 8);
		for (int i = 0; i < n; i++) {
			win.add(newButton(GameText.SELECT_CHANNEL[i], 4, w - 16));
		}
		frame.add(win);
		UIHandler ui = openScreen(66, frame, null, null);
		updateDataToChatMsgChannelUI(ui, GameWorld.myPlayer);
		return ui;
	}

	public static void updateDataToChatMsgChannelUI(UIHandler ui, Player player) {
		if (ui == null || player == null) {
			return;
		}
		GWindow win = ui.getGWindowByEventType(1);
		if (win == null) {
			return;
		}
		for (int i = 0; i < win.getChildNum() && i < GameText.SELECT_CHANNEL2.length; i++) {
			GWidget row = win.getJavaChild(i);
			if (row instanceof GLabel) {
				boolean shown = !player.isSettingBit(GameText.SELECT_CHANNEL2[i]);
				((GLabel) row).setText((shown ? "[x] " : "[ ] ") + GameText.SELECT_CHANNEL[i]);
			}
		}
	}

//@@SCREENS@@
	// world screens: item slots (shared by the bag, equipment and storage screens)

	/** Event type of the label naming the focused item of a bag screen. */
	static final int	EVENT_ITEM_NAME		= 9503;

	/** Event type of the money label of a bag screen. */
	static final int	EVENT_MONEY			= 9505;

	/** Event type of the text area showing an item's description (item list screens). */
	static final int	EVENT_ITEM_INFO		= 7;

	/** Status flag of the bag screens (toggled by event 11316): bound items are marked. */
	static final int	FLAG_MARK_BOUND		= 8192;

	/** Background of a bound item's slot while bound items are marked. */
	static final int[]	BOUND_COLORS		= { 0xA8A8E0, 0x3C3C8C };

	/** Width and height of an item slot. */
	static int itemCellSize() {
		return Math.max(28, lineHeight() + 6);
	}

	/** An empty item slot. */
	static GIcon newItemIcon(int eventType) {
		int s = itemCellSize();
		GIcon icon = new GIcon(new int[40]);
		icon.setBorder(2, 2, 2, 2);
		icon.setBack(ROW_COLORS, null, 0);
		icon.setFocusColorTable(FOCUS_COLORS);
		icon.setMinSize(s, s);
		icon.setMaxSize(s, s);
		if (eventType > 0) {
			icon.setEventType(eventType);
		}
		return icon;
	}

	/** A window of count item slots in a grid, rows slots high (it scrolls when count needs more). */
	static GWindow newItemGrid(int eventType, int count, int w, int rows) {
		int s = itemCellSize();
		GWindow win = new GWindow(new int[40]);
		win.setData(LIST_COLORS, null, 0);
		win.setBorder(2, 2, 2, 2);
		win.setGrid2Layout(2, 2, s, s);
		int h = rows * (s + 2) + 4;
		win.setMinSize(w, h);
		win.setMaxSize(w, h);
		if (eventType > 0) {
			win.setEventType(eventType);
		}
		for (int i = 0; i < count; i++) {
			win.add(newItemIcon(0));
		}
		win.setFirstFocus();
		return win;
	}

	/** Shows an item in a slot: its bag icon, its stack count and a border in its grade colour. */
	public static void updateItemToGIcon(Item item, GIcon icon, boolean markBound) {
		if (icon == null) {
			return;
		}
		icon.setObj(item);
		if (item == null) {
			icon.setIconData(null, -1, 0, Graphics.HCENTER | Graphics.VCENTER);
			icon.setNumber(0);
			icon.setBack(ROW_COLORS, null, 0);
			return;
		}
		icon.setIconData(GameView.getImageSet(GameView.SET_ITEM_ICON), item.bagIcon, 0, Graphics.HCENTER | Graphics.VCENTER);
		icon.setNumber(item.quantity > 1 ? item.quantity : 0);
		if (markBound && item.isBinded()) {
			icon.setBack(BOUND_COLORS, null, 0);
		} else {
			icon.setBack(new int[] { ROW_COLORS[0], Define.getGradeColor(item.grade) }, null, 0);
		}
	}

	/** Fills the slots of an item window with the items at the given bag positions (slot i shows positions[i]). */
	static void fillItemGrid(UIHandler ui, GWindow win, PlayerBag bag, int[] positions) {
		if (win == null || bag == null) {
			return;
		}
		Vector items = new Vector();
		for (int i = 0; i < positions.length; i++) {
			items.addElement(bag.getItem(positions[i]));
		}
		fillItemGrid(ui, win, items);
	}

	/** Fills the slots of an item window with the items of a list (slot i shows item i; null leaves it empty). */
	static void fillItemGrid(UIHandler ui, GWindow win, Vector items) {
		if (win == null) {
			return;
		}
		boolean mark = ui != null && ui.isStatusFlag(FLAG_MARK_BOUND);
		while (win.getChildNum() < items.size()) {
			win.add(newItemIcon(0));
		}
		for (int i = 0; i < win.getChildNum(); i++) {
			GWidget w = win.getJavaChild(i);
			if (!(w instanceof GIcon)) {
				continue;
			}
			if (i < items.size()) {
				w.setShow(true);
				updateItemToGIcon((Item) items.elementAt(i), (GIcon) w, mark);
			} else {
				updateItemToGIcon(null, (GIcon) w, mark);
				w.setShow(false);
			}
		}
		win.layout();
		win.setAbs();
		if (win.focusWidget == null || !win.focusWidget.isShow()) {
			win.setFirstFocus();
		}
	}

	/** The bag positions of a player's bag: the main bag, then the third bag. */
	static int[] getBagPositions(PlayerBag bag) {
		if (bag == null || bag.store == null) {
			return new int[0];
		}
		Bag3Patch.ensureCapacity(bag);
		Vector v = new Vector();
		for (int p = PlayerBag.BAG_START; p <= PlayerBag.BAG_MAX_END; p++) {
			if (Bag3Patch.isValidBagPos(bag, (short) p)) {
				v.addElement(new Integer(p));
			}
		}
		for (int p = Bag3Patch.BAG3_START; p <= Bag3Patch.BAG3_END; p++) {
			if (Bag3Patch.isValidBagPos(bag, (short) p)) {
				v.addElement(new Integer(p));
			}
		}
		int[] out = new int[v.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = ((Integer) v.elementAt(i)).intValue();
		}
		return out;
	}

	static int[] getRangePositions(int first, int last) {
		int n = Math.max(0, last - first + 1);
		int[] out = new int[n];
		for (int i = 0; i < n; i++) {
			out[i] = first + i;
		}
		return out;
	}

	/** The storage range of a storage kind (0 normal, 4 VIP, 6 high VIP). */
	static int[] getStoragePositions(PlayerBag bag, int kind) {
		int type = kind == 4 ? PlayerBag.POS_VIP_STORAGE : kind == 6 ? PlayerBag.POS_HIGHT_VIP_STORAGE : PlayerBag.POS_STORAGE;
		int[] range = bag.getStartEndPos(type);
		return getRangePositions(range[0], Math.min(range[1], bag.store.length - 1));
	}

	static String getMoneyLine(Player player) {
		if (player == null) {
			return "";
		}
		return Model.getMoneyText(Model.MONEY1) + " " + player.money1 + "  " + Model.getMoneyText(Model.MONEY2) + " " + player.money2 + "  "
				+ Model.getMoneyText(Model.MONEY3) + " " + player.money3;
	}

	/** The money label of a bag screen shows the player's money. */
	public static void updateDataToPlayerMoney(UIHandler ui, Player player) {
		if (ui == null || player == null) {
			return;
		}
		setTextByEvent(ui, EVENT_MONEY, getMoneyLine(player));
	}

	/** The money label, and with withBag the bag slots too (a purchase changed both). */
	public static void updateDataToPlayerMoney(UIHandler ui, Player player, boolean withBag) {
		updateDataToPlayerMoney(ui, player);
		if (withBag && ui != null && player != null) {
			fillItemGrid(ui, ui.getGWindowByEventType(34), player.bag, getBagPositions(player.bag));
		}
	}

	/** Names the item of a slot (the focused one) in the screen's item name label. */
	public static void updateItemNameToBagUI(UIHandler ui, GWidget slot) {
		if (ui == null) {
			return;
		}
		Object o = slot == null ? null : slot.getObj();
		String text = "";
		if (o instanceof Item) {
			Item item = (Item) o;
			text = (item.name == null ? "" : item.name) + (item.quantity > 1 ? GameText.getText(64) + item.quantity : "");
		}
		setTextByEvent(ui, EVENT_ITEM_NAME, text);
	}

	/** The worn items of a bag in the equipment slots (window 30; slot i is position i). */
	public static void updateBagEquipItemToGIcon(UIHandler ui, PlayerBag bag) {
		if (ui == null || bag == null) {
			return;
		}
		fillItemGrid(ui, ui.getGWindowByEventType(30), bag, getRangePositions(0, PlayerBag.EQUIP_NUM - 1));
	}

	/** The bag slots (window 34) and the money of a player. */
	public static void updateDataToMyPlayerBag(UIHandler ui, Player player) {
		if (ui == null || player == null) {
			return;
		}
		fillItemGrid(ui, ui.getGWindowByEventType(34), player.bag, getBagPositions(player.bag));
		GWindow bag = ui.getGWindowByEventType(34);
		updateItemNameToBagUI(ui, bag == null ? null : bag.focusWidget);
		updateDataToPlayerMoney(ui, player);
	}

	/** The label of the bound-item marking button (11316) says whether it is on. */
	static void updateMarkBoundLabel(UIHandler ui) {
		setTextByEvent(ui, 11316, (ui.isStatusFlag(FLAG_MARK_BOUND) ? "[x] " : "[ ] ") + "Kh\u00F3a");
	}

	// storage (95)

	/** Storage (95, sub type kind: 0 normal, 4 VIP, 6 high VIP). */
	public static UIHandler createStorageUI(Player player, byte kind) {
		return createStorageUI(player, kind, null);
	}

	/** Storage (95); sub type 1 lists the storage of the country given. */
	public static UIHandler createStorageUI(Player player, byte kind, com.hz.core.Country country) {
		if (player == null || player.bag == null) {
			return null;
		}
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 420);
		int lh = lineHeight();
		int cell = itemCellSize() + 2;
		int gridRows = Math.max(1, (h - lh * 5 - 40) / 2 / cell);
		String title = GameText.getText(116) + (kind == 4 ? " VIP" : kind == 6 ? " VIP+" : kind == 1 ? " " + country.name : "");
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(title, w - 8));
		int[] positions = getStoragePositions(player.bag, kind);
		frame.add(newItemGrid(9502, kind == 1 ? country.storageList.size() : positions.length, w - 8, gridRows));
		frame.add(newText("", EVENT_ITEM_NAME, w - 8));
		frame.add(newItemGrid(34, getBagPositions(player.bag).length, w - 8, gridRows));
		frame.add(newText("", EVENT_MONEY, w - 8));
		frame.add(newButtonBar(9501, new String[] { GameText.getText(82), "", GameText.getText(4) }, new int[] { 38, 11316, EVENT_BACK }, w - 8));
		frame.setObj(player);
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		uiObject.setCountry(country);
		UIHandler ui = openScreen(95, frame, uiObject, null);
		ui.setSubType((short) kind);
		updateDataToStorageUI(ui, true);
		return ui;
	}

	/** Redraws the storage: storage and bag slots, the focused item's name, money, marking. */
	public static void updateDataToStorageUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		Player player = uiObject == null ? null : uiObject.getPlayer();
		if (player == null || player.bag == null) {
			return;
		}
		GWindow store = ui.getGWindowByEventType(9502);
		GWindow bag = ui.getGWindowByEventType(34);
		if (ui.getSubType() == 1) {
			fillItemGrid(ui, store, uiObject.getCountry().storageList);
		} else {
			fillItemGrid(ui, store, player.bag, getStoragePositions(player.bag, ui.getSubType()));
		}
		fillItemGrid(ui, bag, player.bag, getBagPositions(player.bag));
		if (first) {
			if (store != null) {
				store.setFirstFocus();
			}
			if (bag != null) {
				bag.setFirstFocus();
			}
		}
		updateItemNameToBagUI(ui, store == null ? null : store.focusWidget);
		updateDataToPlayerMoney(ui, player);
		updateMarkBoundLabel(ui);
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
	}

	// equipment and bag (2)

	/** Equipment and bag (2). */
	public static UIHandler createWorldEquipUI(Player player, int tab) {
		if (player == null || player.bag == null) {
			return null;
		}
		closeUIByType(2);
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 420);
		int lh = lineHeight();
		int cell = itemCellSize() + 2;
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(player.getName(), w - 8));
		GWindow tabs = newButtonBar(240, new String[] { GameText.getText(0), GameText.getText(159), GameText.getText(117) }, new int[] { 0, 0, 0 }, w - 8);
		frame.add(tabs);
		GWindow equip = newItemGrid(30, 0, w - 8, Math.max(1, Math.min(3, (h - lh * 6) / 3 / cell)));
		for (int i = 0; i < PlayerBag.EQUIP_NUM; i++) {
			GIcon slot = newItemIcon(0);
			slot.setEventType(i);
			equip.add(slot);
		}
		frame.add(equip);
		frame.add(newText("", EVENT_ITEM_NAME, w - 8));
		GWindow sale = newItemGrid(41, 0, w - 8, 1);
		int bagRows = Math.max(1, (h - lh * 7 - 52 - equip.getMaxH() - sale.getMaxH()) / cell);
		frame.add(newItemGrid(34, getBagPositions(player.bag).length, w - 8, bagRows));
		frame.add(sale);
		frame.add(newText("", EVENT_MONEY, w - 8));
		frame.add(newButtonBar(241, new String[] { GameText.getText(82), GameText.getText(160), "", GameText.getText(4) },
				new int[] { 38, 43, 11316, EVENT_BACK }, w - 8));
		frame.add(newButtonBar(0, new String[] { GameText.getText(83), GameText.getText(84), GameText.getText(98) }, new int[] { 43, 43, 43 }, w - 8));
		frame.setObj(player);
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		if (!player.isShopMode()) {
			GameWorld.shopList = null;   // no stall open: its list starts empty, whatever the market left there
		}
		UIHandler ui = openScreen(2, frame, uiObject, null);
		if (tab >= 0 && tab < tabs.getChildNum()) {
			tabs.setFocus(tab);
		}
		updateDataToPlayerEquipUI(ui, player, true);
		return ui;
	}

	/** Redraws whatever bag parts a screen has. */
	public static void updateDataToPlayerEquipUI(UIHandler ui, Player player, boolean first) {
		if (ui == null || player == null || player.bag == null) {
			return;
		}
		if (ui.getType() == 95) {
			updateDataToStorageUI(ui, first);
			return;
		}
		updateBagEquipItemToGIcon(ui, player.bag);
		GWindow bag = ui.getGWindowByEventType(34);
		fillItemGrid(ui, bag, player.bag, getBagPositions(player.bag));
		GWindow sale = ui.getGWindowByEventType(41);
		if (sale != null) {
			Vector list = ui.getType() == 2 && player.isShopMode() ? GameWorld.stallList : GameWorld.shopList;   // the bag shows the open stall's own goods
			list = list == null ? new Vector() : list;
			boolean mark = ui.isStatusFlag(FLAG_MARK_BOUND);
			while (sale.getChildNum() < list.size()) {
				sale.add(newItemIcon(0));
			}
			for (int i = 0; i < sale.getChildNum(); i++) {
				GWidget slot = sale.getJavaChild(i);
				if (slot instanceof GIcon) {
					updateItemToGIcon(i < list.size() ? (Item) list.elementAt(i) : null, (GIcon) slot, mark);
				}
			}
			sale.layout();
			sale.setAbs();
		}
		if (first && bag != null) {
			bag.setFirstFocus();
		}
		updateItemNameToBagUI(ui, bag == null ? null : bag.focusWidget);
		updateDataToPlayerMoney(ui, player);
		if (ui.getGWidgetByEventType(11316) != null) {
			updateMarkBoundLabel(ui);
		}
	}

	// usable item list (35)

	static boolean isWorldListItem(Item item, int subType, MyPet pet) {
		switch (subType) {
			case 0:
				return (item.isCanUse(Item.CAN_USE_WORLD) && !item.isPetCanUseItem()) || item.isIdentifyScrollItem()
						|| item.isHighIdentifyScrollItem();
			case 1:
				if (pet == null) {
					return item.isCanUse(Item.CAN_USE_WORLD) && !item.isPetCanUseItem();
				}
				return item.isPetCanUseItem2();
			case 2:
				return item.isPetResetItem();
			case 3:
				return item.isPetAddSkill();
			case 4:
				return item.isPetAgeItem() || item.isPetExpItem();
			default:
				return item.isPetCanUseItem();
		}
	}

	/** Usable items (35): window 5 of rows (event type 4) carrying the items. */
	public static UIHandler createWorldItemListUI(Player player, byte subType, Item item, MyPet pet, UIHandler parent) {
		if (player == null || player.bag == null) {
			return null;
		}
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(pet != null ? pet.getName() : GameText.getText(8), w - 8));
		int listH = Math.max(lh * 2, (h - lh * 3 - 30) * 3 / 5);
		frame.add(newWindow(5, w - 8, listH));
		frame.add(newTextArea("", EVENT_ITEM_INFO, w - 8, Math.max(lh, h - lh * 3 - 30 - listH), 20));
		frame.add(newButtonBar(2, new String[] { GameText.getText(8), GameText.getText(4) }, new int[] { 3, EVENT_BACK }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		uiObject.setItem(item);
		uiObject.setMyPet(pet);
		UIHandler ui = openScreen(35, frame, uiObject, parent);
		ui.setSubType(subType);
		updateDataToWorldItemListUI(ui, player);
		return ui;
	}

	/** Lists the items of the sub type (sub type 0 starts with the one-key entries). */
	public static void updateDataToWorldItemListUI(UIHandler ui, Player player) {
		if (ui == null || player == null || player.bag == null) {
			return;
		}
		GWindow win = ui.getGWindowByEventType(5);
		if (win == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		MyPet pet = uiObject == null ? null : uiObject.getMyPet();
		Vector items = new Vector();
		if (ui.getSubType() == 0) {
			items.addElement(Item.getOneKeyQuickHP());
			items.addElement(Item.getOneKeySpriteGuide());
			items.addElement(Item.getOneKeyWorldShop());
		}
		int[] positions = getBagPositions(player.bag);
		for (int i = 0; i < positions.length; i++) {
			Item item = player.bag.getItem(positions[i]);
			if (item != null && isWorldListItem(item, ui.getSubType(), pet)) {
				items.addElement(item);
			}
		}
		int focus = win.focusIndex;
		win.clear();
		int rw = win.getMaxW() - 8;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			GLinePanel row = newRow(4, rw);
			GIcon icon = newItemIcon(0);
			icon.setEnableFocus(2);
			updateItemToGIcon(item, icon, false);
			row.add(icon);
			row.add(newText(item.name + (item.quantity > 1 ? GameText.getText(64) + item.quantity : ""), 0, rw - itemCellSize() - 6));
			row.setMinSize(rw, itemCellSize() + 2);
			row.setObj(item);
			win.add(row);
		}
		win.layout();
		win.setAbs();
		if (items.size() > 0) {
			win.setPrevFocus(focus < 0 ? 0 : focus);
			win.oldFocusIndex = win.focusIndex;
			updateDataToWorldItemInfo(ui, (Item) win.focusWidget.getObj(), null);
		} else {
			setTextByEvent(ui, EVENT_ITEM_INFO, "Kh\u00F4ng c\u00F3 v\u1EADt ph\u1EA9m");
		}
	}

	/** Shows an item's description, after an optional line (what just happened to it). */
	public static void updateDataToWorldItemInfo(UIHandler ui, Item item, String text) {
		if (ui == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(text)) {
			sb.append(text).append('\n');
		}
		if (item != null) {
			sb.append(PowerString.makeColorString(item.name, Define.getGradeColor(item.grade))).append('\n');
			sb.append(item.getDesc(GameWorld.myPlayer));
		}
		setTextByEvent(ui, EVENT_ITEM_INFO, sb.toString());
	}

	// feature screens (second round): shared helpers

	/** A list screen built in code. */
	static UIHandler openListScreen(int type, String title, int infoEvent, int listEvent, int rows, int rowEvent,
			boolean paging, String[] buttons, int[] buttonEvents, UIObject uiObject, UIHandler parent) {
		int w = frameWidth();
		int lh = lineHeight();
		int bars = (paging ? 1 : 0) + (buttons != null && buttons.length > 0 ? 1 : 0);
		int listH = rows * (lh + 4) + 8;
		int h = lh + 8 + (infoEvent > 0 ? lh * 3 + 4 : 0) + listH + bars * (lh + 8) + 16;
		int maxH = GameCanvas.SCREEN_HEIGHT - 8;
		if (h > maxH) {
			listH -= h - maxH;
			h = maxH;
		}
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(title, w - 8));
		if (infoEvent > 0) {
			frame.add(newTextArea("", infoEvent, w - 8, lh * 3, 20));
		}
		frame.add(newRowWindow(listEvent, w - 8, Math.max(lh + 8, listH), rows, rowEvent));
		if (paging) {
			frame.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, w - 8));
		}
		if (buttons != null && buttons.length > 0) {
			frame.add(newButtonBar(0, buttons, buttonEvents, w - 8));
		}
		UIObject o = uiObject != null ? uiObject : new UIObject();
		o.setPageDisplayNum(rows);
		return openScreen(type, frame, o, parent);
	}

	/** A list window (listEvent) w wide and h high of rows empty rows (rowEvent). */
	static GWindow newRowWindow(int listEvent, int w, int h, int rows, int rowEvent) {
		GWindow win = newWindow(listEvent, w, h);
		for (int i = 0; i < rows; i++) {
			win.add(newButton("", rowEvent, w - 8));
		}
		return win;
	}

	/** A screen of a text area (textEvent) and a bar of buttons. */
	static UIHandler openTextScreen(int type, String title, int textEvent, String text, String[] buttons, int[] buttonEvents,
			UIObject uiObject, UIHandler parent) {
		int w = frameWidth();
		int lh = lineHeight();
		int areaH = Math.min(lh * 8, GameCanvas.SCREEN_HEIGHT - lh * 3 - 40);
		GLinePanel frame = newFrame(w, lh * 2 + areaH + 28);
		frame.add(newTitle(title, w - 8));
		frame.add(newTextArea(text, textEvent, w - 8, areaH, 20));
		if (buttons != null && buttons.length > 0) {
			frame.add(newButtonBar(0, buttons, buttonEvents, w - 8));
		}
		return openScreen(type, frame, uiObject, parent);
	}

	/** Fills a list window with the entries of a vector, each row showing rowText of its entry. */
	static void fillListByVector(GWindow win, Vector list, int rowEvent) {
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			objs[i] = list.elementAt(i);
			texts[i] = rowText(objs[i]);
		}
		fillList(win, texts, objs, rowEvent);
	}

	/** The rows of a list as an array in the same order (empty when there is no list). */
	static Object[] toRowArray(Vector rows) {
		Object[] objs = new Object[rows == null ? 0 : rows.size()];
		if (rows != null) {
			rows.copyInto(objs);
		}
		return objs;
	}

	/** The one-line text of a list entry. */
	static String rowText(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof com.hz.core.ShopItem) {
			com.hz.core.ShopItem si = (com.hz.core.ShopItem) o;
			return itemName(si) + " " + si.getMoneyStringByQuantity(1);
		}
		if (o instanceof Item) {
			return itemName((Item) o);
		}
		if (o instanceof com.hz.actor.Model) {
			com.hz.actor.Model m = (com.hz.actor.Model) o;
			return m.getName() + " Lv" + m.getLevel();
		}
		if (o instanceof String[]) {
			String[] s = (String[]) o;
			return s.length > 0 ? s[0] : "";
		}
		return o.toString();
	}

	static String itemName(Item it) {
		if (it == null) {
			return "";
		}
		String name = PowerString.makeColorString(it.name == null ? "" : it.name, Define.getGradeColor(it.grade));
		return it.quantity > 1 ? name + " x" + it.quantity : name;
	}

	/** The object of the focused row of a list window, or null. */
	static Object focusObj(UIHandler ui, int listEvent) {
		GWindow win = ui == null ? null : ui.getGWindowByEventType(listEvent);
		if (win == null || win.focusWidget == null) {
			return null;
		}
		return win.focusWidget.getObj();
	}

	static void relayout(UIHandler ui) {
		if (ui != null && ui.getFrameContainer() != null) {
			ui.getFrameContainer().layout();
			ui.getFrameContainer().setAbs();
		}
	}

	// character trade (204) and the goods exchange (68, 207)

	private static final String[]	ACTOR_SEX_TEXT	= { "T\u1EA5t c\u1EA3", "Nam", "N\u1EEF" };

	/** Character trade (204): the filters over the offers, the page buttons, see (20401) and buy (11289). */
	public static UIHandler createActorBuyListUI() {
		closeUIByType(204);
		UIObject uiObject = new UIObject();
		uiObject.setListPlayer(new ListPlayer());
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 6;
		GLinePanel frame = newFrame(w, (lh + 8) * 3 + (lh + 4) * rows + 32);
		frame.add(newTitle("Mua nh\u00E2n v\u1EADt", w - 8));
		frame.add(newButtonBar(0, new String[] { "", "", "", "" }, new int[] { 20402, 20404, 20406, 20413 }, w - 8));
		frame.add(newRowWindow(20408, w - 8, (lh + 4) * rows + 8, rows, 20409));
		frame.add(newButtonBar(0, new String[] { "<<", ">>", GameText.getText(79), GameText.getText(61) },
				new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 20401, 11289 }, w - 8));
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(204, frame, uiObject, null);
		updateActorBuyListUI(ui, true);
		return ui;
	}

	/** Character trade (204). */
	public static void updateActorBuyListUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (uiObject == null) {
			return;
		}
		if (first) {
			uiObject.getPageData();
			return;
		}
		ListPlayer filter = uiObject.getListPlayer();
		if (filter != null) {
			setTextByEvent(ui, 20402, actorJobText(filter.actorBuyJobIndex));
			int sex = filter.actorBuySexIndex;
			setTextByEvent(ui, 20404, ACTOR_SEX_TEXT[sex < 0 || sex >= ACTOR_SEX_TEXT.length ? 0 : sex]);
			setTextByEvent(ui, 20406, "S\u1EAFp x\u1EBFp " + (filter.actorBuySortIndex + 1));
			setTextByEvent(ui, 20413, filter.actorSearchType == 0 ? "T\u1EA5t c\u1EA3" : "T\u00ECm ki\u1EBFm");
		}
		GWindow win = ui.getGWindowByEventType(20408);
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ListPlayer p = (ListPlayer) objs[i];
			StringBuffer sb = new StringBuffer();
			sb.append(p.getName()).append(" Lv").append(p.getLevel()).append(" ").append(Define.getJobString(p.getJob()));
			if (p.money1 > 0) {
				sb.append(" ").append(p.money1).append("KNB");
			}
			if (p.money3 > 0) {
				sb.append(" ").append(p.money3).append("B\u1EA1c");
			}
			texts[i] = sb.toString();
		}
		fillList(win, texts, objs, 20409);
		updatePageLabel(ui, uiObject);
	}

	/** The job of a job filter index as ListPlayer's job menu lists them. */
	static String actorJobText(int index) {
		int k = 1;
		for (int i = 0; i < ListPlayer.RACE_JOBS.length; i++) {
			for (int j = 0; j < ListPlayer.RACE_JOBS[i].length; j++) {
				if (k == index) {
					return Define.getJobString(ListPlayer.RACE_JOBS[i][j]);
				}
				k++;
			}
		}
		return "T\u1EA5t c\u1EA3";
	}

	/** The text of a goods filter value stored as a Byte on a widget (-1 or none: all). */
	private static String goodsFilterText(Object value, int kind) {
		if (!(value instanceof Byte) || ((Byte) value).byteValue() < 0) {
			return "T\u1EA5t c\u1EA3";
		}
		byte v = ((Byte) value).byteValue();
		if (kind == 0) {
			return Define.getGradeString(v, false);
		}
		if (kind == 1) {
			return "Lv " + (v * 10 + 1) + "-" + ((v + 1) * 10);
		}
		return Define.getPurchaseTypeText(v);
	}

	/** Shows the goods filters chosen on their widgets: grade 6804, level 6806, name 6802/20706, type 20701. */
	private static void updateGoodsFilterLabels(UIHandler ui) {
		GWidget w = ui.getGWidgetByEventType(6804);
		if (w != null) {
			setTextByEvent(ui, 6804, goodsFilterText(w.getObj(), 0));
		}
		w = ui.getGWidgetByEventType(6806);
		if (w != null) {
			setTextByEvent(ui, 6806, goodsFilterText(w.getObj(), 1));
		}
		w = ui.getGWidgetByEventType(20701);
		if (w != null) {
			setTextByEvent(ui, 20701, goodsFilterText(w.getObj(), 2));
		}
		int[] names = { 6802, 20706 };
		for (int i = 0; i < names.length; i++) {
			w = ui.getGWidgetByEventType(names[i]);
			if (w != null) {
				Object name = w.getObj();
				setTextByEvent(ui, names[i], name instanceof String && !Tool.isNullText((String) name) ? (String) name : "...");
			}
		}
	}

	/** Goods search (150): the filters chosen so far. */
	public static void updateDataToKeyGoodSearchUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		updateGoodsFilterLabels(ui);
	}

	/** Goods buy (68, 207). */
	public static void updateDataToGoodsBuy(UIHandler ui, boolean gradeChanged, boolean cateWidget) {
		if (ui == null) {
			return;
		}
		updateGoodsFilterLabels(ui);
		UIObject uiObject = ui.getUIObject();
		if (uiObject == null) {
			return;
		}
		Object[] findData = com.hz.core.ShopItem.getGoodsFindDataByUI(ui, cateWidget);
		if (findData == null) {
			return;
		}
		uiObject.object = findData;
		uiObject.intValue2 = 62;
		uiObject.setPageClientData(false);
		uiObject.setPageRequestUpdate(false);
		uiObject.doResetPageData();
	}

	private static GWindow getGoodsListWindow(UIHandler ui) {
		GWindow tabs = ui.getGWindowByEventType(240);
		GWindow win = null;
		if (ui.isStatusFlag(1024) && tabs != null && tabs.focusWidget instanceof GLabel
				&& GameText.getText(62).equals(((GLabel) tabs.focusWidget).getText())) {
			win = ui.getGWindowByEventType(20704);
		}
		if (win == null) {
			win = ui.getGWindowByEventType(4212);
		}
		return win;
	}

	public static void updateDataToGoodsUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		GWindow tabs = ui.getGWindowByEventType(240);
		String tab = tabs != null && tabs.focusWidget instanceof GLabel ? ((GLabel) tabs.focusWidget).getText() : null;
		GWidget bag = ui.getGWidgetByEventType(44);
		boolean sale = GameText.getText(113).equals(tab);
		// the panel of the other page (orders 6827 or goods 6812) shown on this tab
		GWidget other = sale ? null : ui.getGWidgetByEventType(GameText.getText(115).equals(tab) ? 6812 : 6827);
		if (tab != null && bag != null && (sale != ui.getFrameContainer().children.contains(bag)
				|| ui.getFrameContainer().children.contains(other))) {
			// the tab's panel comes first: my bag for GameText 113, the page of the others
			if (sale) {
				delAndAddGWidgetToGoods(ui, tab);
			} else {
				ui.getFrameContainer().remove(bag, false);
				ui.getFrameContainer().remove(other, false);
				UIAction.processGoodsInitPage(ui, tab);
			}
			return;
		}
		Vector list;
		if (sale) {
			updateDataToPlayerEquipUI(ui, GameWorld.myPlayer, first);
			list = GameWorld.shopList;
		} else {
			list = uiObject == null ? null : uiObject.getCurObjList();
		}
		GWindow win = getGoodsListWindow(ui);
		if (win != null) {
			fillListByVector(win, list, 4222);
			if (first) {
				win.setFirstFocus();
			}
		}
		if (uiObject != null) {
			updatePageLabel(ui, uiObject);
		}
		if (ui.getGWindowByEventType(6825) != null) {
			updateDataToGoodsPurchase(ui, false);
		}
		relayout(ui);
	}

	/**
	 * My purchase orders (window 6825, rows carrying their ShopItem) with the focused order's
	 * details on text 6824; reload asks the server for the orders again first.
	 */
	public static void updateDataToGoodsPurchase(UIHandler ui, boolean reload) {
		if (ui == null) {
			return;
		}
		if (reload) {
			Vector list = com.hz.core.ShopItem.doGoodsPurchaseMyListMsg();
			if (list != null) {
				GameWorld.shopList = list;
			}
		}
		GWindow win = ui.getGWindowByEventType(6825);
		if (win == null) {
			return;
		}
		int focus = win.focusIndex;
		fillListByVector(win, GameWorld.shopList, 6829);
		if (focus >= 0 && focus < win.getChildNum() && win.getJavaChild(focus).isShow()) {
			win.setFocus(focus);
		}
		Object o = win.focusWidget == null ? null : win.focusWidget.getObj();
		StringBuffer sb = new StringBuffer();
		if (o instanceof com.hz.core.ShopItem) {
			com.hz.core.ShopItem si = (com.hz.core.ShopItem) o;
			sb.append(itemName(si)).append("\n");
			sb.append(si.getMoneyStringByQuantity(1)).append("\n");
			sb.append(si.goodPurchaseCount).append("/").append(si.quantity);
		}
		setTextByEvent(ui, 6824, sb.toString());
	}

	/** Orders of a purchase type (label 20702 holds the type chosen, a Byte). */
	public static void updateDataToPurchaseList(UIHandler ui) {
		if (ui == null) {
			return;
		}
		GWidget label = ui.getGWidgetByEventType(20702);
		UIObject uiObject = ui.getUIObject();
		if (label == null || !(label.getObj() instanceof Byte) || uiObject == null) {
			return;
		}
		byte type = ((Byte) label.getObj()).byteValue();
		setTextByEvent(ui, 20702, Define.getPurchaseTypeText(type));
		Object[] r = com.hz.core.ShopItem.doGoodsPurchaseTypeListMsg(type);
		if (r == null) {
			return;
		}
		uiObject.setPageObjList((Vector) r[0]);
		uiObject.setPageClientData(true);
		uiObject.setPageRequestUpdate(false);
		uiObject.doResetPageData();
	}

	/** Published orders of a type (label 20703 holds the type chosen, a Byte). */
	public static void updateDataToPublishList(UIHandler ui) {
		if (ui == null) {
			return;
		}
		GWidget label = ui.getGWidgetByEventType(20703);
		UIObject uiObject = ui.getUIObject();
		if (label == null || !(label.getObj() instanceof Byte) || uiObject == null) {
			return;
		}
		byte type = ((Byte) label.getObj()).byteValue();
		setTextByEvent(ui, 20703, Define.getPurchaseTypeText(type));
		uiObject.intValue1 = type;
		uiObject.intValue2 = 114;
		uiObject.setPageClientData(false);
		uiObject.setPageRequestUpdate(false);
		uiObject.doResetPageData();
	}

	/** The goods exchange (68). */
	public static UIHandler createGoodsUI() {
		closeUIByType(68);
		int w = frameWidth();
		GLinePanel frame = newFrame(w, GameCanvas.SCREEN_HEIGHT - 8);
		frame.add(newTitle("Ch\u1EE3", w - 8));
		frame.add(newButtonBar(240, new String[] { GameText.getText(62), GameText.getText(113), GameText.getText(115) },
				new int[] { 0, 0, 0 }, w - 8));
		frame.setObj(GameWorld.myPlayer);
		frame.addTopDraw(new com.hz.core.MessageFrame(com.hz.core.MessageFrame.WIDTH_MAX, com.hz.core.MessageFrame.CSS_ARC_RECT, false));   // my bag's item tips
		UIHandler ui = openScreen(68, frame, null, null);
		// my bag (44), shown on the tab GameText 113: the bag (34), my goods on sale (41), put up and take down
		GLinePanel bag = newPanel(w - 8);
		bag.setEventType(44);
		bag.add(newItemGrid(34, getBagPositions(GameWorld.myPlayer.bag).length, w - 8, 4));
		bag.add(newItemGrid(41, 0, w - 8, 1));
		bag.add(newButtonBar(0, new String[] { GameText.getText(113), GameText.getText(118) }, new int[] { 38, 38 }, w - 8));
		ui.bindTree(bag, true);
		// the page is built as when its tab is chosen
		ui.setActionGWidget(ui.getGWindowByEventType(240).focusWidget);
		UIAction.processGoodsInitPage(ui, GameText.getText(62));
		return ui;
	}

	/** Event types of the goods screen's action panels: buy/sell (6812), orders (6827), my bag (44). */
	private static final int[]	GOODS_PANELS	= { 6812, 6827, 44 };

	/** Puts the action panel of a goods tab into the frame. */
	public static void delAndAddGWidgetToGoods(UIHandler ui, String text) {
		if (ui == null || ui.getFrameContainer() == null) {
			return;
		}
		GContainer frame = ui.getFrameContainer();
		int want = GameText.getText(120).equals(text) ? 6827 : GameText.getText(113).equals(text) ? 44 : 6812;
		GWidget panel = ui.getGWidgetByEventType(want);
		// a page built again leaves its former panel in the frame: every panel but the one wanted goes
		for (int j = frame.children.size() - 1; j >= 0; j--) {
			GWidget child = (GWidget) frame.children.elementAt(j);
			for (int i = 0; i < GOODS_PANELS.length; i++) {
				if (child != panel && child.getEventType() == GOODS_PANELS[i]) {
					frame.remove(child, false);
				}
			}
		}
		if (panel != null && !frame.children.contains(panel)) {
			frame.add(panel);
			panel.setHandler(ui);
			panel.setShow(true);
		}
		updateDataToGoodsUI(ui, true);
	}

	// achievements (91, 92, 206, 115), activities and help (81), rewards, lottery, payment

	/** Achievement manage (91). */
	public static UIHandler createAchieveManageUI() {
		com.hz.core.Achieve achieve = new com.hz.core.Achieve();
		if (!com.hz.core.Achieve.doAchieveManageMsg(achieve)) {
			return null;
		}
		UIObject uiObject = new UIObject();
		uiObject.setAchieve(achieve);
		int n = Math.max(1, Math.min(8, achieve.bigTypes.length));
		UIHandler ui = openListScreen(91, "Th\u00E0nh t\u1EF1u", 9104, 9103, n, 9107, false,
				new String[] { "Danh hi\u1EC7u", "B\u1ECF danh hi\u1EC7u" }, new int[] { 9101, 9102 }, uiObject, null);
		updateDataToAchieveManageUI(ui);
		return ui;
	}

	public static void updateDataToAchieveManageUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getAchieve() == null) {
			return;
		}
		com.hz.core.Achieve achieve = ui.getUIObject().getAchieve();
		setTextByEvent(ui, 9104, "Danh hi\u1EC7u: " + (Tool.isNullText(achieve.getNowTitle()) ? "---" : achieve.getNowTitle())
				+ "\n\u0110i\u1EC3m th\u00E0nh t\u1EF1u: " + achieve.totalPoint);
		int n = achieve.bigTypes.length;
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			texts[i] = achieve.bigTypeNames[i] + "  " + achieve.bigTypeDone[i] + "/" + achieve.bigTypeTotal[i];
			objs[i] = new Integer(achieve.bigTypes[i]);
		}
		GWindow win = ui.getGWindowByEventType(9103);
		fillListKeepFocus(win, texts, objs, 9107);
		relayout(ui);
	}

	/** Achievements of one category (92, child of the manage screen). */
	public static UIHandler createAchieveListUI(com.hz.core.Achieve achieve, UIHandler parent) {
		if (achieve == null) {
			return null;
		}
		UIObject uiObject = new UIObject();
		uiObject.setAchieve(achieve);
		uiObject.intValue2 = 1;
		UIHandler ui = openListScreen(92, achieve.getBigTypeName(), 9205, 9201, 6, com.hz.core.Achieve.EVENT_LIST_DETAIL, true,
				new String[] { "Th\u01B0\u1EDFng", "Nh\u1EADn" }, new int[] { com.hz.core.Achieve.EVENT_LIST_REWARD,
						com.hz.core.Achieve.EVENT_LIST_GAIN }, uiObject, parent);
		updateDataToAchieveListUI(ui, null, true);
		return ui;
	}

	/** Redraws the achievement list. */
	public static void updateDataToAchieveListUI(UIHandler ui, Vector list, boolean reload) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (reload) {
			uiObject.doResetPageData();
			return;
		}
		Object[] objs = toRowArray(list != null ? list : uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.Achieve a = (com.hz.core.Achieve) objs[i];
			texts[i] = a.getName() + "  " + a.getProgressText() + "  " + a.getStatusText();
		}
		fillList(ui.getGWindowByEventType(9201), texts, objs, com.hz.core.Achieve.EVENT_LIST_DETAIL);
		com.hz.core.Achieve focus = (com.hz.core.Achieve) focusObj(ui, 9201);
		setTextByEvent(ui, 9205, focus == null ? "" : focus.getSimpleDesc());
		updatePageLabel(ui, uiObject);
	}

	/** Another player's achievements (206). */
	public static UIHandler createSeeAchieveUI(com.hz.actor.Model model, boolean compare) {
		if (model == null) {
			return null;
		}
		com.hz.core.Achieve achieve = new com.hz.core.Achieve();
		achieve.targetId = model.getId();
		achieve.targetName = model.getName();
		achieve.setCheckType(compare ? (byte) 2 : (byte) 1);
		if (compare) {
			achieve.isOtherAchieveFirstRequest = false;
		}
		UIObject uiObject = new UIObject();
		uiObject.setAchieve(achieve);
		UIHandler ui = openListScreen(206, "Th\u00E0nh t\u1EF1u: " + model.getName(), 20604, 20606, 6, 20607, true,
				new String[] { "C\u1EE7a h\u1ECD", "So s\u00E1nh", "?" }, new int[] { 20602, 20603, 20605 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	public static void updatedataToSeeAchieveUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		com.hz.core.Achieve achieve = uiObject.getAchieve();
		fillAchieveRows(ui, uiObject, 20606, 20607);
		if (achieve != null) {
			setTextByEvent(ui, 20604, achieve.getCheckType() == 2 ? "Th\u00E0nh t\u1EF1u b\u1EA1n ch\u01B0a \u0111\u1EA1t"
					: "Th\u00E0nh t\u1EF1u c\u1EE7a " + achieve.targetName);
		}
		updatePageLabel(ui, uiObject);
	}

	/** Charge achievements (115). */
	public static UIHandler createPayAchieveUI() {
		Vector list = com.hz.core.Achieve.doPayAchieveListMsg();
		if (list == null) {
			return null;
		}
		UIObject uiObject = new UIObject();
		uiObject.setPageClientData(true);
		uiObject.setPageObjList(list);
		UIHandler ui = openListScreen(115, "Th\u00E0nh t\u1EF1u n\u1EA1p", 11503, 11501, 6, 11502, true,
				new String[] { "Nh\u1EADn" }, new int[] { 11506 }, uiObject, null);
		setTextByEvent(ui, 11503, "\u0110\u00E3 n\u1EA1p: " + com.hz.core.Achieve.payChargeMoney);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updateDataToPayAchieveUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		fillAchieveRows(ui, uiObject, 11501, 11502);
		updatePageLabel(ui, uiObject);
	}

	/** Fills list window listEvent with the achievements of the page shown (rows rowEvent: name, status). */
	private static void fillAchieveRows(UIHandler ui, UIObject uiObject, int listEvent, int rowEvent) {
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.Achieve a = (com.hz.core.Achieve) objs[i];
			texts[i] = a.getName() + "  " + a.getStatusText();
		}
		fillList(ui.getGWindowByEventType(listEvent), texts, objs, rowEvent);
	}

	/**
	 * Activities (81): type 1 (the menu's activities) opens sub type 0, the activities (rows 8103
	 * in window 8102 carrying their ActivityData); sub type 1 is the game help (InfoData topics;
	 * the last row, Integer -1, closes).
	 */
	public static UIHandler createActivityListUI(byte type) {
		byte subType = (byte) (type == 1 ? 0 : 1);
		Vector list;
		UIObject uiObject = new UIObject();
		if (subType == 0) {
			list = com.hz.core.ActivityData.doBrowseActivityList();
			if (list == null) {
				return null;
			}
		} else {
			Object[] r = com.hz.core.InfoData.doBrowseGameHelpList(0);
			list = (Vector) r[0];
			uiObject.intValue1 = ((Integer) r[1]).intValue();
		}
		int rows = Math.max(1, Math.min(8, list.size() + (subType == 0 ? 0 : 1)));
		UIHandler ui = openListScreen(81, subType == 0 ? "Ho\u1EA1t \u0111\u1ED9ng" : "Tr\u1EE3 gi\u00FAp", 8101, 8102, rows, 8103,
				false, null, null, uiObject, null);
		ui.setSubType(subType);
		updateDataToActivityListUI(ui, list);
		return ui;
	}

	public static void updateDataToActivityListUI(UIHandler ui, Vector list) {
		if (ui == null || list == null) {
			return;
		}
		int n = list.size();
		boolean help = ui.getSubType() == 1;
		String[] texts = new String[help ? n + 1 : n];
		Object[] objs = new Object[texts.length];
		for (int i = 0; i < n; i++) {
			Object o = list.elementAt(i);
			objs[i] = o;
			if (o instanceof com.hz.core.ActivityData) {
				com.hz.core.ActivityData a = (com.hz.core.ActivityData) o;
				texts[i] = a.name + (Tool.isNullText(a.time) ? "" : "  " + a.time);
			} else if (o instanceof com.hz.core.InfoData) {
				texts[i] = ((com.hz.core.InfoData) o).name;
			} else {
				texts[i] = rowText(o);
			}
		}
		if (help) {
			texts[n] = GameText.getText(4);
			objs[n] = new Integer(-1);
		}
		fillList(ui.getGWindowByEventType(8102), texts, objs, 8103);
		setTextByEvent(ui, 8101, n == 0 ? "---" : "");
		relayout(ui);
	}

	/** Spending rewards (184). */
	public static UIHandler createCostRewardUI(com.hz.core.CostReward costReward) {
		if (costReward == null) {
			return null;
		}
		closeUIByType(184);
		UIObject uiObject = new UIObject();
		uiObject.setCostReward(costReward);
		int n = costReward.vCostReward == null ? 1 : Math.max(1, Math.min(7, costReward.vCostReward.size()));
		UIHandler ui = openListScreen(184, "Th\u01B0\u1EDFng ti\u00EAu ph\u00ED", 18402, 18404, n, 18406, false,
				new String[] { "Nh\u1EADn" }, new int[] { 18410 }, uiObject, null);
		updateDataToCostReward(ui);
		return ui;
	}

	/** Login rewards (113). */
	public static UIHandler createActorLoginRewardListUI(Vector list, int days) {
		closeUIByType(113);
		UIObject uiObject = new UIObject();
		uiObject.object = list;
		UIHandler ui = openListScreen(113, "Qu\u00E0 \u0111\u0103ng nh\u1EADp (" + days + " ng\u00E0y)", 0, 11303,
				Math.max(1, Math.min(7, list.size())), 11304, false, new String[] { "Nh\u1EADn" }, new int[] { 11313 }, uiObject, null);
		updateDataToActorLoginRewardListUI(ui);
		return ui;
	}

	public static void updateDataToActorLoginRewardListUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		Object[] objs = toRowArray((Vector) ui.getUIObject().object);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.ActorLoginReward r = (com.hz.core.ActorLoginReward) objs[i];
			texts[i] = r.getDayText() + ": " + (r.itemList.isEmpty() ? r.desc : itemName((Item) r.itemList.elementAt(0))) + "  "
					+ r.getStatusText();
		}
		fillListKeepFocus(ui.getGWindowByEventType(11303), texts, objs, 11304);
		relayout(ui);
	}

	public static void updateDataToCostReward(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCostReward() == null) {
			return;
		}
		com.hz.core.CostReward cr = ui.getUIObject().getCostReward();
		StringBuffer sb = new StringBuffer();
		sb.append(cr.starttime == null ? "" : cr.starttime).append(" - ").append(cr.endtime == null ? "" : cr.endtime).append("\n");
		sb.append("KNB ").append(cr.totalmoney1).append("  L\u00E1 ").append(cr.totalmoney2).append("  B\u1EA1c ").append(cr.totalmoney3);
		setTextByEvent(ui, 18402, sb.toString());
		Object[] objs = toRowArray(cr.vCostReward);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.CostReward r = (com.hz.core.CostReward) objs[i];
			StringBuffer row = new StringBuffer();
			row.append(r.needmoney).append(r.needmoneytype == 1 ? " KNB" : r.needmoneytype == 2 ? " L\u00E1" : " B\u1EA1c").append(": ");
			if (r.rewardtype > 0 && r.rewarItem != null) {
				row.append(itemName(r.rewarItem));
			} else {
				// reward types -1, -2, -3 pay MONEY1, MONEY2, MONEY3
				row.append(r.count).append(" ").append(Model.getMoneyText(Model.MONEY1 - 1 - r.rewardtype));
			}
			row.append(r.status == com.hz.core.CostReward.COSTREWARD_STATUS_1 ? " [Nh\u1EADn]"
					: r.status == com.hz.core.CostReward.COSTREWARD_STATUS_2 ? " [\u0110\u00E3 nh\u1EADn]" : "");
			texts[i] = row.toString();
		}
		GWindow win = ui.getGWindowByEventType(18404);
		fillListKeepFocus(win, texts, objs, 18406);
		relayout(ui);
	}

	/** Online reward (162). */
	public static UIHandler createOnLineRewardUI() {
		if (com.hz.core.OnLineReWard.onLineReWardInit == null) {
			alertMessage("Kh\u00F4ng c\u00F3 ph\u1EA7n th\u01B0\u1EDFng.");
			return null;
		}
		closeUIByType(162);
		UIObject uiObject = new UIObject();
		uiObject.object = com.hz.core.OnLineReWard.onLineReWardInit;
		int w = Math.min(frameWidth(), 240);
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, lh * 6 + 40);
		frame.add(newTitle("Th\u01B0\u1EDFng online", w - 8));
		GWindow win = newWindow(16203, w - 8, lh * 2 + 12);
		win.add(newButton("", 16201, w - 16));
		frame.add(win);
		frame.add(newTextArea("", 16202, w - 8, lh * 2, 20));
		frame.add(newButtonBar(0, new String[] { "Nh\u1EADn" }, new int[] { 16205 }, w - 8));
		UIHandler ui = openScreen(162, frame, uiObject, null);
		updateDatatoOnLineRewardUI(ui);
		return ui;
	}

	public static void updateDatatoOnLineRewardUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.OnLineReWard)) {
			return;
		}
		com.hz.core.OnLineReWard ol = (com.hz.core.OnLineReWard) ui.getUIObject().object;
		setTextByEvent(ui, 16201, ol.item == null ? "---" : itemName(ol.item));
		String left = ol.getTime();
		setTextByEvent(ui, 16202, Tool.isNullText(left) ? "C\u00F3 th\u1EC3 nh\u1EADn th\u01B0\u1EDFng!" : "C\u00F2n " + left);
	}

	/** Arena score rewards (176): window 17602 of rows carrying their NewArenaReward. */
	public static UIHandler createNewArenaRewardUI(com.hz.core.NewArenaReward info) {
		if (info == null) {
			return null;
		}
		closeUIByType(176);
		UIObject uiObject = new UIObject();
		uiObject.object = info;
		int w = frameWidth();
		int lh = lineHeight();
		Vector list = info.allList == null ? new Vector() : info.allList;
		int n = Math.max(1, Math.min(6, list.size()));
		GLinePanel frame = newFrame(w, (lh + 6) * (n + 1) + 24);
		frame.add(newTitle("Th\u01B0\u1EDFng \u0111i\u1EC3m", w - 8));
		GWindow win = newWindow(17602, w - 8, (lh + 6) * n + 8);
		int cw = (w - 20) / 4;
		for (int i = 0; i < list.size(); i++) {
			com.hz.core.NewArenaReward r = (com.hz.core.NewArenaReward) list.elementAt(i);
			GLinePanel row = newRow(17606, w - 16);
			row.add(newText(String.valueOf(r.rwTotalScore), 0, cw - 4));
			Item first = r.rwItemList == null ? null : (Item) r.rwItemList.elementAt(0);
			GLabel item = newButton(first == null ? (r.rwMoney1 + "/" + r.rwMoney2 + "/" + r.rwMoney3) : itemName(first), 17607, cw * 2 - 4);
			item.setObj(first);
			row.add(item);
			GLabel get = newButton("Nh\u1EADn", 17606, cw - 4);
			GLabel can = newText("Ch\u01B0a \u0111\u1EE7", 17605, cw - 4);
			GLabel got = newText("\u0110\u00E3 nh\u1EADn", 17612, cw - 4);
			get.setShow(r.rwState == com.hz.core.NewArenaReward.STATUS_CAN_GET);
			can.setShow(r.rwState == com.hz.core.NewArenaReward.STATUS_CANNOT_GET);
			got.setShow(r.rwState == com.hz.core.NewArenaReward.STATUS_HAS_GET);
			// one status cell: a claim shows its label there without laying the row out again
			GContainer state = new GContainer(new int[40]);
			state.setMinSize(cw - 4, lh);
			state.add(get);
			state.add(can);
			state.add(got);
			row.add(state);
			row.setObj(r);
			win.add(row);
		}
		win.setFirstFocus();
		frame.add(win);
		return openScreen(176, frame, uiObject, null);
	}

	/** The lottery (209). */
	public static UIHandler createLotteryDrawUI(byte subType, int tab) {
		com.hz.core.LotteryDraw lotteryDraw = com.hz.core.LotteryDraw.doLotteryDrawInfoMsg();
		if (lotteryDraw == null) {
			return null;
		}
		closeUIByType(209);
		UIObject uiObject = new UIObject();
		uiObject.setLotteryDraw(lotteryDraw);
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 5;
		GLinePanel frame = newFrame(w, lh * 4 + (lh + 4) * rows + 8 + (lh + 8) * 3 + 24);
		frame.add(newTitle("Quay s\u1ED1", w - 8));
		frame.add(newButtonBar(20901, new String[] { "Hi\u1EC7n t\u1EA1i", "L\u1ECBch s\u1EED" }, new int[] { 20902, 20903 }, w - 8));
		GWindow prize = newWindow(20904, w - 8, lh * 2 + 12);
		prize.add(newButton("", 20905, w - 16));
		frame.add(prize);
		GWindow now = newWindow(20911, w - 8, (lh + 4) * rows + 8);
		GWindow history = newWindow(21005, w - 8, (lh + 4) * rows + 8);
		for (int i = 0; i < rows; i++) {
			now.add(newButton("", 20908, w - 16));
			history.add(newButton("", 21002, w - 16));
		}
		frame.add(now);
		frame.add(history);
		frame.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, w - 8));
		frame.add(newButtonBar(0, new String[] { "Quay", "Th\u01B0\u1EDFng" }, new int[] { 11307, 20910 }, w - 8));
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(209, frame, uiObject, null);
		ui.setSubType(subType);
		uiObject.intValue1 = tab == 20903 ? 20903 : 20902;
		updateDataToLotteryDrawUI(ui, true);
		uiObject.getMultipleData(uiObject.intValue1, true);
		return ui;
	}

	/**
	 * Shows the lottery's prize and the list of the tab chosen (tabChanged: the focused tab of
	 * 20901 becomes the tab shown; the list loads afterwards).
	 */
	public static void updateDataToLotteryDrawUI(UIHandler ui, boolean tabChanged) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		com.hz.core.LotteryDraw lotteryDraw = uiObject.getLotteryDraw();
		if (tabChanged) {
			GWidget action = ui.getActionGWidget();
			if (action != null && (action.getEventType() == 20902 || action.getEventType() == 20903)) {
				uiObject.intValue1 = action.getEventType();
			}
		}
		boolean history = uiObject.intValue1 == 20903;
		GWindow now = ui.getGWindowByEventType(20911);
		GWindow past = ui.getGWindowByEventType(21005);
		if (now != null) {
			now.setShow(!history);
		}
		if (past != null) {
			past.setShow(history);
		}
		if (lotteryDraw != null) {
			setTextByEvent(ui, 20905, lotteryDraw.item == null ? "---" : itemName(lotteryDraw.item));
		}
		if (!tabChanged) {
			fillListByVector(history ? past : now, uiObject.getCurObjList(), history ? 21002 : 20908);
			updatePageLabel(ui, uiObject);
		}
		relayout(ui);
	}

	/**
	 * Charging (102): the ways to charge (window 10201 of rows carrying their PayInfo), button
	 * 10202 charges with the focused one.
	 */
	public static UIHandler createPayInfoListUI() {
		Vector list = com.hz.core.PayInfo.doPayInfoListMsg();
		if (list == null) {
			return null;
		}
		closeUIByType(102);
		UIHandler ui = openListScreen(102, "N\u1EA1p", 0, 10201, Math.max(1, Math.min(8, list.size())), 10203, false,
				new String[] { "N\u1EA1p" }, new int[] { 10202 }, null, null);
		String[] texts = new String[list.size()];
		Object[] objs = new Object[list.size()];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.PayInfo pi = (com.hz.core.PayInfo) list.elementAt(i);
			objs[i] = pi;
			texts[i] = pi.name + (Tool.isNullText(pi.desc) ? "" : "  " + pi.desc);
		}
		fillList(ui.getGWindowByEventType(10201), texts, objs, 10203);
		return ui;
	}

	/** The charge description (116). */
	public static void updateDataToPayDescribe(UIHandler ui, int event, boolean tabChanged) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getPaydescribe() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		com.hz.core.PayDescribe pds = uiObject.getPaydescribe();
		if (tabChanged || uiObject.intValue1 == 0) {
			uiObject.intValue1 = event == 11611 || event == 11612 ? event : 11603;
		}
		int tab = uiObject.intValue1;
		GWindow list = ui.getGWindowByEventType(11616);
		StringBuffer sb = new StringBuffer();
		if (tab == 11603) {
			sb.append("C\u1EA7n Lv ").append(pds.reqLevel).append("\n\u0110\u00E3 n\u1EA1p: ").append(pds.chargeMoney);
		} else if (tab == 11611) {
			sb.append("\u0110\u00E3 n\u1EA1p: ").append(pds.chargeMoney).append("\n");
			if (pds.achievementInfo != null && !pds.achievementInfo.isEmpty()) {
				com.hz.core.PayDescribe next = (com.hz.core.PayDescribe) pds.achievementInfo.elementAt(0);
				sb.append("M\u1EE9c k\u1EBF: ").append(next.gainValue).append("\n");
				if (next.item != null) {
					sb.append(itemName(next.item));
				}
			} else {
				sb.append("---");
			}
		}
		setTextByEvent(ui, 11604, sb.toString());
		GWidget text = ui.getGWidgetByEventType(11604);
		if (text != null) {
			text.setShow(tab != 11612);
		}
		if (list != null) {
			list.setShow(tab == 11612);
			if (tab == 11612) {
				Object[] objs = toRowArray(pds.achievementInfo);
				String[] texts = new String[objs.length];
				for (int i = 0; i < texts.length; i++) {
					com.hz.core.PayDescribe p = (com.hz.core.PayDescribe) objs[i];
					texts[i] = p.gainValue + ": " + (p.item == null ? "" : itemName(p.item)) + (p.isCanGet() ? " [Nh\u1EADn]" : "");
				}
				fillList(list, texts, objs, 11617);
			}
		}
		relayout(ui);
	}

	// mini games (183 guess, 185 water pipe), enchant (168), auto-sell (166), guides (163, 164),
	// pet composite (121), game upgrade info

	/** Slots of the guess game's level shown and icons the player picks from. */
	static final int	GUESS_SLOTS		= 4;

	/** Text of a guess icon: icon number and colour number (-1: empty). */
	private static String guessText(int icon, int color) {
		if (icon < 0 || color < 0) {
			return "[ ]";
		}
		return "[" + (icon + 1) + "/" + (color + 1) + "]";
	}

	/** The guess game (183). */
	private static void fillGuessIcons(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		com.hz.core.GuessGame game = uiObject == null ? null : uiObject.getGuessGame();
		GWindow icons = ui.getGWindowByEventType(18304);
		if (game == null || icons == null) {
			return;
		}
		Object[] objs = toRowArray(game.vIconList);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.GuessGame g = (com.hz.core.GuessGame) objs[i];
			texts[i] = guessText(g.iconindex, g.iconcolorindex);
		}
		fillList(icons, texts, objs, 18307);
	}

	public static void updateDatatoGuessGame(UIHandler ui, boolean first) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getGuessGame() == null) {
			return;
		}
		com.hz.core.GuessGame game = ui.getUIObject().getGuessGame();
		if (first) {
			fillGuessIcons(ui);
		}
		GWindow levels = ui.getGWindowByEventType(18302);
		if (levels != null) {
			Vector rows = new Vector();
			Vector objs = new Vector();
			for (int i = 0; i < game.nowindex; i++) {
				com.hz.core.GuessGame level = game.getGuessFromViewByIndex(i);
				if (level == null) {
					continue;
				}
				StringBuffer sb = new StringBuffer();
				sb.append(i + 1).append(". ");
				for (int j = 0; level.vGuessGame != null && j < level.vGuessGame.size(); j++) {
					com.hz.core.GuessGame slot = level.getGuessFromVByIndex(j);
					if (slot != null) {
						sb.append(guessText(slot.iconindexsel, slot.iconcolorindexsel));
					}
				}
				if (level.rightNum >= 0) {
					sb.append("  ").append(level.rightNum).append("/").append(level.nearNum);
				}
				rows.addElement(sb.toString());
				objs.addElement(level);
			}
			String[] texts = new String[rows.size()];
			rows.copyInto(texts);
			Object[] o = new Object[objs.size()];
			objs.copyInto(o);
			fillList(levels, texts, o, 18305);
		}
		GWindow slots = ui.getGWindowByEventType(18303);
		com.hz.core.GuessGame level = game.getGuessFromViewByIndex(game.nowindex);
		if (slots != null && level != null) {
			int n = level.vGuessGame == null ? 0 : level.vGuessGame.size();
			String[] texts = new String[n];
			Object[] objs = new Object[n];
			for (int j = 0; j < n; j++) {
				com.hz.core.GuessGame slot = level.getGuessFromVByIndex(j);
				objs[j] = slot;
				texts[j] = slot == null ? guessText(-1, -1) : guessText(slot.iconindexsel, slot.iconcolorindexsel);
			}
			int focus = slots.focusIndex;
			fillList(slots, texts, objs, 18306);
			if (focus >= 0 && focus < n) {
				slots.setFocus(focus);
			}
		}
		relayout(ui);
	}

	/** The water pipe game (185). */
	public static void updateDatatoWaterPipeGameUI(UIHandler ui, boolean first) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getWaterPipeGame() == null) {
			return;
		}
		com.hz.core.WaterPipeGame game = ui.getUIObject().getWaterPipeGame();
		int size = game.rownum;
		GWindow board = ui.getGWindowByEventType(size == 7 ? 18503 : 18502);
		GWindow other = ui.getGWindowByEventType(size == 7 ? 18502 : 18503);
		if (other != null) {
			other.setShow(false);
		}
		if (board == null) {
			return;
		}
		board.setShow(true);
		int cells = size * size;
		if (first || board.getChildNum() != cells) {
			while (board.getChildNum() > 0) {
				board.remove(board.getJavaChild(0), false);
			}
			int cw = Math.max(12, (board.getW() - 4) / Math.max(1, size) - 2);
			for (int i = 0; i < cells; i++) {
				GLabel cell = newButton("", 18505, cw);
				cell.setMinSize(cw, cw);
				board.add(cell);
			}
			board.setGridLayout(size, size);
			board.setFirstFocus();
		}
		for (int i = 0; i < cells && i < board.getChildNum(); i++) {
			GWidget cell = board.getJavaChild(i);
			com.hz.core.WaterPipeGame piece = game.getVWaterPipeGameByArrayIndex(i);
			cell.setObj(piece);
			if (cell instanceof GLabel) {
				((GLabel) cell).setText(pipeText(piece));
			}
		}
		int left = game.vWaterPipeGame == null ? 0 : game.vWaterPipeGame.size();
		String next = left > 0 ? pipeText((com.hz.core.WaterPipeGame) game.vWaterPipeGame.elementAt(0)) : "";
		setTextByEvent(ui, 18504, "M\u00E0n " + game.nowpassnum + "  C\u00F2n " + left + "  " + next);
		board.layout();
		relayout(ui);
	}

	/** A cell of the water pipe board: the openings of a pipe (^ > v <), S source, D drain, X rock; ~ water. */
	private static String pipeText(com.hz.core.WaterPipeGame piece) {
		if (piece == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (piece.kind == com.hz.core.WaterPipeGame.KIND_SOURCE) {
			sb.append('S');
		} else if (piece.kind == com.hz.core.WaterPipeGame.KIND_DRAIN) {
			sb.append('D');
		} else if (piece.kind == com.hz.core.WaterPipeGame.KIND_ROCK) {
			sb.append('X');
		} else {
			if ((piece.pipeType & com.hz.core.WaterPipeGame.OPEN_UP) != 0) {
				sb.append('^');
			}
			if ((piece.pipeType & com.hz.core.WaterPipeGame.OPEN_RIGHT) != 0) {
				sb.append('>');
			}
			if ((piece.pipeType & com.hz.core.WaterPipeGame.OPEN_DOWN) != 0) {
				sb.append('v');
			}
			if ((piece.pipeType & com.hz.core.WaterPipeGame.OPEN_LEFT) != 0) {
				sb.append('<');
			}
		}
		if (piece.isWater) {
			sb.append('~');
		}
		return sb.toString();
	}

	/**
	 * Enchant (168): the equipment that can take the enchant (the Enchant's vEquipList) in window 20102 (rows 20105
	 * apply the enchant item of the screen's Enchant), the enchant item on text 20103.
	 */
	public static void updateDatatoEnchantUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getEnchant() == null) {
			return;
		}
		com.hz.core.Enchant enchant = ui.getUIObject().getEnchant();
		Player player = GameWorld.myPlayer;
		if (enchant.vEquipList == null || enchant.vEquipList.isEmpty()) {
			enchant.vEquipList = com.hz.core.Enchant.getCanEnchantEquipList(player);
		}
		Vector list = enchant.vEquipList;
		GWindow win = ui.getGWindowByEventType(20102);
		int focus = win == null ? -1 : win.focusIndex;
		fillListByVector(win, list, 20105);
		if (win != null && focus >= 0 && focus < list.size()) {
			win.setFocus(focus);
		}
		setTextByEvent(ui, 20103, enchant.item == null ? "---" : itemName(enchant.item) + "\n" + enchant.item.getDesc(player));
		relayout(ui);
	}

	/**
	 * Auto-sell (166): the items chosen for selling in window 16601 (rows 16603 show an item),
	 * 16604 removes the focused one, 16606 sells; the total price on text 16602.
	 */
	public static void updateDatatoAutoSellUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.AutoSellItem)) {
			return;
		}
		com.hz.core.AutoSellItem sell = (com.hz.core.AutoSellItem) ui.getUIObject().object;
		Object[] objs = toRowArray(sell.vItemLists);
		String[] texts = new String[objs.length];
		sell.allpices = 0;
		for (int i = 0; i < objs.length; i++) {
			Item it = (Item) objs[i];
			// a row is worth what selling its whole stack pays: half the price of each
			int worth = it == null ? 0 : it.price / 2 * it.quantity;
			sell.allpices += worth;
			texts[i] = it == null ? "" : itemName(it) + "  " + worth;
		}
		GWindow win = ui.getGWindowByEventType(16601);
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 16603);
		if (win != null && focus >= 0) {
			win.setFocus(Math.min(focus, Math.max(0, objs.length - 1)));
		}
		setTextByEvent(ui, 16602, "T\u1ED5ng: " + sell.allpices);
		relayout(ui);
	}

	/** Pet guide (163): the pets the guide item can be used on, window 16301 of rows 16302; mount guide (164). */
	public static void updateDatatoPetGuideUI(UIHandler ui) {
		Object guide = ui == null || ui.getUIObject() == null ? null : ui.getUIObject().object;
		if (guide instanceof com.hz.core.PetGuide) {
			fillListByVector(ui.getGWindowByEventType(16301), ((com.hz.core.PetGuide) guide).petList, 16302);
		} else if (guide instanceof com.hz.core.MountGuide) {
			fillListByVector(ui.getGWindowByEventType(16401), ((com.hz.core.MountGuide) guide).itemList, 16402);
		} else {
			return;
		}
		relayout(ui);
	}

	public static void updateDatatoMountGuideUI(UIHandler ui) {
		updateDatatoPetGuideUI(ui);
	}

	/** The selected game upgrade entry's description and stones on text 11904. */
	public static void updateDataToGameUpGradeUIInfo(UIHandler ui, com.hz.core.GameUpGrade upgrade) {
		if (ui == null) {
			return;
		}
		if (upgrade == null) {
			setTextByEvent(ui, 11904, "");
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(upgrade.desc == null ? "" : upgrade.desc);
		if (upgrade.stonenum > 0) {
			sb.append("\n").append(upgrade.stonenum);
		}
		setTextByEvent(ui, 11904, sb.toString());
	}

	/** Pet composite (121). */
	public static UIHandler createPetCompositeDataUI(MyPet pet) {
		if (pet == null) {
			return null;
		}
		com.hz.core.PetComposite pc = com.hz.core.PetComposite.doPetCompositeDataMsg(pet);
		if (pc == null) {
			return null;
		}
		closeUIByType(121);
		UIObject uiObject = new UIObject();
		uiObject.setPetcomposite(pc);
		uiObject.setPageClientData(true);
		uiObject.setPageObjList(pc.vcompositeList);
		UIHandler ui = openListScreen(121, "H\u1EE3p th\u00E0nh", 12102, 12101, 6, 12103, true,
				new String[] { "Xem", "H\u1EE3p th\u00E0nh" }, new int[] { 12105, 12106 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	public static void updateDataToPetCompositeDataUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getPetcomposite() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		com.hz.core.PetComposite pc = uiObject.getPetcomposite();
		if (uiObject.getPageObjList() != pc.vcompositeList && pc.vcompositeList != null) {
			uiObject.setPageObjList(pc.vcompositeList);
		}
		Vector rows = uiObject.getCurObjList();
		Player player = GameWorld.myPlayer;
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		int chosen = 0;
		for (int i = 0; i < n; i++) {
			com.hz.core.PetComposite row = (com.hz.core.PetComposite) rows.elementAt(i);
			objs[i] = row;
			Item it = player == null || player.bag == null ? null : player.bag.getItem(row.petslotpos);
			texts[i] = (row.ischoice ? "[x] " : "[ ] ") + (it == null ? "" : itemName(it));
		}
		Vector all = pc.vcompositeList;
		for (int i = 0; all != null && i < all.size(); i++) {
			if (((com.hz.core.PetComposite) all.elementAt(i)).ischoice) {
				chosen++;
			}
		}
		GWindow win = ui.getGWindowByEventType(12101);
		fillListKeepFocus(win, texts, objs, 12103);
		StringBuffer sb = new StringBuffer();
		sb.append("\u0110\u00E3 ch\u1ECDn: ").append(chosen).append("\n");
		if (pc.petneedmoney1 > 0) {
			sb.append("KNB ").append(pc.petneedmoney1).append("  ");
		}
		if (pc.petneedmoney2 > 0) {
			sb.append("L\u00E1 ").append(pc.petneedmoney2).append("  ");
		}
		if (pc.petneedmoney3 > 0) {
			sb.append("B\u1EA1c ").append(pc.petneedmoney3);
		}
		setTextByEvent(ui, 12102, sb.toString());
		updatePageLabel(ui, uiObject);
	}

	/** Screen types whose pages requestFeaturePageData / updateFeaturePageUI serve. */
	private static final int[]	FEATURE_PAGE_TYPES	= { 68, 207, 74, 79, 92, 98, 112, 115, 121, 123, 124, 125, 126, 131, 136, 140, 141, 175, 202, 204, 205, 206, 208, 209 };

	static boolean isFeaturePageScreen(int type) {
		for (int i = 0; i < FEATURE_PAGE_TYPES.length; i++) {
			if (FEATURE_PAGE_TYPES[i] == type) {
				return true;
			}
		}
		return false;
	}

	/** One page of a feature screen's list from the server: {Vector, Integer total} or null. */
	static Object[] requestFeaturePageData(UIHandler ui, UIObject uiObject, int start, int num) {
		switch (ui.type) {
			case 68:
			case 207:
				if (uiObject.intValue2 == 62) {
					return com.hz.core.ShopItem.doGoodsSellFindMsg((Object[]) uiObject.object, start, num);
				}
				if (uiObject.intValue2 == 114) {
					return com.hz.core.ShopItem.doGoodsPurchaseListMsg(uiObject.intValue1, uiObject.getItem(), uiObject.getPageIndex(), num);
				}
				return null;
			case 74:
				return uiObject.getCountry() == null ? null : com.hz.core.Country.doCountryMemberListMsg(uiObject.getCountry(),
						uiObject.getCountry().searchMemberStatus, uiObject.getCountry().searchRankID, start, num);
			case 79:
				return com.hz.core.Country.doCountryListMsg(uiObject.getCountry(), start, num);
			case 98:
				return com.hz.core.Country.doCountryAssignMemberListMsg(uiObject.getCountry(), uiObject.intValue1, start, num);
			case 131:
				return com.hz.core.CountryWar.doArmyListMsg(uiObject.getCountryWar(), uiObject.intValue1, focusedTab(ui, 13110, 13111), start, num);
			case 136:
				return com.hz.core.Country.doSoldierListMsg(uiObject.getCountry(), start, num);
			case 140:
				return com.hz.core.Country.doWarTopListMsg(uiObject.getMultipleKey(), start, num);
			case 141:
				return com.hz.core.Country.doUnionListMsg(uiObject.getCountry(), uiObject.getMultipleKey(), start, num);
			case 92:
				return com.hz.core.Achieve.doAchieveListMsg(uiObject.getAchieve(), start, num);
			case 175:
				return com.hz.core.NewArenaRank.doRankListMsg(uiObject.getNewArenaRank(), uiObject.intValue1, start, num);
			case 112:
				return com.hz.core.NewEscort.doEscortRobListMsg(start, num);
			case 123:
				return com.hz.core.Raiders.doPetRaidersListMsg(uiObject.getRaiders(), start, num);
			case 124:
				return com.hz.core.MountRaiders.doMountRaidersListMsg(uiObject.getMountraiders(), start, num);
			case 125:
				return com.hz.core.PlayerRaiders.doPlayerRaidersListMsg(uiObject.getPlayerraiders(), start, num);
			case 126:
				return com.hz.core.PlayerRaidersComment.doCommentListMsg(uiObject.getPlayerraidersComment(), start, num);
			case 202: {
				com.hz.core.InfoData data = uiObject.getInfoData();
				Object[] r = data == null ? null : data.doRankListMsg(start, num);
				if (r == null) {
					return null;
				}
				Vector page = (Vector) r[0];
				return new Object[] { page, new Integer(start + page.size() + ((Integer) r[1]).intValue()) };
			}
			case 208:
				return ListPlayer.doMasterListMsg(uiObject.getListPlayer(), start, num);
			case 204:
				return ListPlayer.doActorSellListMsg(uiObject.getListPlayer(), start, num);
			case 205:
				return com.hz.core.Arena.doArenaPlayerListMsg(uiObject.getArena(), uiObject.intValue1, start, num);
			case 206:
				return com.hz.core.Achieve.doSeeAchieveListMsg(uiObject.getAchieve(), start, num);
			case 209:
				return com.hz.core.LotteryDraw.doLotteryDrawListMsg(uiObject.getLotteryDraw(), uiObject.getMultipleKey() == 20903, start, num);
		}
		return null;
	}

	/** Redraws a feature screen after its UIObject loaded a page. */
	static void updateFeaturePageUI(UIHandler ui, UIObject uiObject) {
		switch (ui.type) {
			case 68:
			case 207:
				updateDataToGoodsUI(ui, false);
				break;
			case 74:
				updateCountryInfoUI(ui, uiObject.getCountry(), false);
				break;
			case 79:
				updateCountryStatusUI(ui, uiObject.getCountry(), false);
				break;
			case 92:
				updateDataToAchieveListUI(ui, null, false);
				break;
			case 98:
				updateCountryAssignMemberUI(ui);
				break;
			case 175:
				updateNewArenaRankUI(ui);
				break;
			case 131:
				updateCountryWarArmyListUI(ui, false);
				break;
			case 136:
				updateCountryArmySoldierUI(ui, uiObject.getCountry(), false);
				break;
			case 140:
				updateWarTopUI(ui, uiObject.getCountry(), false);
				break;
			case 141:
				updateWarUnionUI(ui, uiObject.getCountry(), false);
				break;
			case 112:
				updateNewEscortRobListUI(ui);
				break;
			case 115:
				updateDataToPayAchieveUI(ui);
				break;
			case 123:
				updateDataToPetRaidersUI(ui);
				break;
			case 124:
				updateDataToMountRaidersUI(ui);
				break;
			case 125:
				updatePlayerRaidersUI(ui);
				break;
			case 126:
				updatePlayerRaidersCommentUI(ui);
				break;
			case 202:
				updateRankListUI(ui);
				break;
			case 208:
				updateMasterListUI(ui);
				break;
			case 121:
				updateDataToPetCompositeDataUI(ui);
				break;
			case 204:
				updateActorBuyListUI(ui, false);
				break;
			case 205:
				fillListByVector(ui.getGWindowByEventType(20501), uiObject.getCurObjList(), 20513);
				updatePageLabel(ui, uiObject);
				break;
			case 206:
				updatedataToSeeAchieveUI(ui);
				break;
			case 209:
				updateDataToLotteryDrawUI(ui, false);
				break;
		}
	}

	/** A frame of a title, an optional text (0 = none), a list window of rows and a button bar. */
	private static GContainer featureListLayout(String title, int textEvent, int listEvent, int rows, int rowEvent,
			String[] buttons, int[] buttonEvents) {
		int w = frameWidth();
		int lh = lineHeight();
		int listH = rows * (lh + 4) + 8;
		int h = lh + 8 + (textEvent > 0 ? lh * 2 + 4 : 0) + listH + (buttons != null ? lh + 8 : 0) + 16;
		if (h > GameCanvas.SCREEN_HEIGHT - 8) {
			listH -= h - (GameCanvas.SCREEN_HEIGHT - 8);
			h = GameCanvas.SCREEN_HEIGHT - 8;
		}
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(title, w - 8));
		if (textEvent > 0) {
			frame.add(newTextArea("", textEvent, w - 8, lh * 2, 20));
		}
		frame.add(newRowWindow(listEvent, w - 8, Math.max(lh + 8, listH), rows, rowEvent));
		if (buttons != null) {
			frame.add(newButtonBar(0, buttons, buttonEvents, w - 8));
		}
		return frame;
	}

	/** The layouts built in code for the feature screens. */
	static GContainer buildFeatureLayout(UIHandler ui, int id) {
		int w = frameWidth();
		int lh = lineHeight();
		switch (id) {
			case 163:
				return featureListLayout("Tr\u00E2n th\u00FA", 0, 16301, 5, 16302, null, null);
			case 164:
				return featureListLayout("T\u1ECDa k\u1EF5", 0, 16401, 5, 16402, null, null);
			case 166:
				return featureListLayout("B\u00E1n th\u00F4ng minh", 16602, 16601, 6, 16603,
						new String[] { "B\u1ECF", "B\u00E1n" }, new int[] { 16604, 16606 });
			case 168:
				return featureListLayout("Ph\u1EE5 Ma", 20103, 20102, 5, 20105, new String[] { "Ph\u1EE5 ma" }, new int[] { 20105 });
			case 183: { // guess: levels 18302, slots 18303, icons 18304, guess 18308, give up 18310
				int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, lh * 14);
				GLinePanel frame = newFrame(w, h);
				frame.add(newTitle("\u0110o\u00E1n h\u00ECnh", w - 8));
				int listH = (h - lh * 3 - 60) / 2;
				GWindow levels = newWindow(18302, w - 8, listH);
				frame.add(levels);
				GWindow slots = new GWindow(new int[40]);
				slots.setData(LIST_COLORS, null, 0);
				slots.setHLayout(2, 1024);
				slots.setBorder(2, 2, 2, 2);
				slots.setEventType(18303);
				slots.setMinSize(w - 8, lh + 8);
				slots.setMaxSize(w - 8, lh + 8);
				for (int i = 0; i < GUESS_SLOTS; i++) {
					slots.add(newButton("", 18306, (w - 16) / GUESS_SLOTS - 2));
				}
				frame.add(slots);
				frame.add(newWindow(18304, w - 8, listH));
				frame.add(newButtonBar(0, new String[] { "\u0110o\u00E1n", "K\u1EBFt th\u00FAc" }, new int[] { 18308, 18310 }, w - 8));
				return frame;
			}
			case 185: { // water pipe: board 18502 (5 x 5) or 18503 (7 x 7), text 18504, exit 18508
				int side = Math.min(w - 8, GameCanvas.SCREEN_HEIGHT - lh * 4 - 40);
				GLinePanel frame = newFrame(w, side + lh * 4 + 32);
				frame.add(newTitle("\u1ED0ng n\u01B0\u1EDBc", w - 8));
				frame.add(newText("", 18504, w - 8));
				GWindow five = newWindow(18502, side, side);
				GWindow seven = newWindow(18503, side, side);
				seven.setShow(false);
				frame.add(five);
				frame.add(seven);
				frame.add(newButtonBar(0, new String[] { "Tho\u00E1t" }, new int[] { 18508 }, w - 8));
				return frame;
			}
		}
		return buildMoreFeatureLayout(ui, id);
	}

	// shop (42)

	/** A list row of an item: its slot and a line of text; the row carries the item. */
	static GLinePanel newItemRow(int eventType, Item item, String text, int w) {
		GLinePanel row = newRow(eventType, w);
		GIcon icon = newItemIcon(0);
		icon.setEnableFocus(2);
		updateItemToGIcon(item, icon, false);
		row.add(icon);
		row.add(newText(text, 0, w - itemCellSize() - 8));
		row.setMinSize(w, itemCellSize() + 2);
		row.setObj(item);
		return row;
	}

	/** Rebuilds a list window with one item row per entry of items (texts run parallel). */
	static void fillItemRows(GWindow win, Vector items, Vector texts, int rowEventType) {
		if (win == null) {
			return;
		}
		int focus = win.focusIndex;
		win.clear();
		int rw = win.getMaxW() - 8;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			win.add(newItemRow(rowEventType, item, (String) texts.elementAt(i), rw));
		}
		if (items.size() == 0) {
			// an empty list keeps a (hidden) focused row, so the list always has a focus
			GLinePanel holder = newRow(rowEventType, rw);
			win.add(holder);
			holder.setShow(false);
		}
		win.layout();
		win.setAbs();
		if (items.size() > 0) {
			win.setPrevFocus(focus < 0 ? 0 : focus);
			win.oldFocusIndex = win.focusIndex;
		} else {
			win.setFocus(0);
		}
	}

	/** The name and stack count of an item on one line. */
	static String getItemLine(Item item) {
		if (item == null) {
			return "";
		}
		return (item.name == null ? "" : item.name) + (item.quantity > 1 ? GameText.getText(64) + item.quantity : "");
	}

	/** A shop item's price as plain text. */
	static String getShopPriceLine(ShopItem item) {
		StringBuffer sb = new StringBuffer();
		if (item.money1 > 0) {
			sb.append(Model.getMoneyText(Model.MONEY1)).append(' ').append(item.money1).append(' ');
		}
		if (item.money2 > 0) {
			sb.append(Model.getMoneyText(Model.MONEY2)).append(' ').append(item.money2).append(' ');
		}
		if (item.money3 > 0) {
			sb.append(Model.getMoneyText(Model.MONEY3)).append(' ').append(item.money3);
		}
		return sb.toString().trim();
	}

	/** A shop (42; sub type mode: 0 an NPC shop, 1 a player's stall, 3 an enchanting stall). */
	public static UIHandler createShopItemUI(Vector goods, Model seller, int mode) {
		closeUIByType(42);
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 420);
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(seller != null ? seller.getName() : GameText.getText(61), w - 8));
		String[] tabs = mode == 0 ? new String[] { GameText.getText(61), GameText.getText(99) } : new String[] { GameText.getText(61) };
		int[] tabEvents = mode == 0 ? new int[] { 4220, 4221 } : new int[] { 4220 };
		frame.add(newButtonBar(240, tabs, tabEvents, w - 8));
		frame.add(newButtonBar(4209, new String[] { "", "", "", GameText.getText(79) }, new int[] { 4208, 4210, 4211, 6813 }, w - 8));
		int listH = Math.max(lh * 3, (h - lh * 5 - 40) * 3 / 5);
		frame.add(newWindow(4212, w - 8, listH));
		frame.add(newTextArea("", 4213, w - 8, Math.max(lh * 2, h - lh * 5 - 40 - listH), 20));
		frame.add(newText("", EVENT_MONEY, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.tempObjList = goods == null ? new Vector() : goods;
		uiObject.setModel(seller);
		uiObject.setPlayer(GameWorld.myPlayer);
		UIHandler ui = openScreen(42, frame, uiObject, null);
		ui.setSubType((short) mode);
		MerchantSearch.decorateShop(ui);
		GWindow list = ui.getGWindowByEventType(4212);
		listH = ui.getGWidgetByEventType(4213).getY() - 2 - list.getY();   // a search row pushed the list down
		list.setMinSize(-1, listH);
		list.setMaxSize(-1, listH);
		updateDataToShopItemUI(ui);
		return ui;
	}

	/** Redraws the shop for the focused tab. */
	public static void updateDataToShopItemUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		GWindow tabs = ui.getGWindowByEventType(240);
		GWindow list = ui.getGWindowByEventType(4212);
		if (uiObject == null || tabs == null || list == null) {
			return;
		}
		if (tabs.focusWidget == null) {
			tabs.setFirstFocus();
		}
		String tab = tabs.focusWidget instanceof GLabel ? ((GLabel) tabs.focusWidget).getText() : "";
		boolean sell = tab.equals(GameText.getText(99));
		Vector items = new Vector();
		Vector texts = new Vector();
		Player me = GameWorld.myPlayer;
		if (sell) {
			if (me != null && me.bag != null) {
				int[] positions = getBagPositions(me.bag);
				for (int i = 0; i < positions.length; i++) {
					Item item = me.bag.getItem(positions[i]);
					if (item != null && !item.isNotOperate()) {
						items.addElement(item);
						texts.addElement(getItemLine(item) + "  " + Model.getMoneyText(Model.MONEY3) + " " + item.price);
					}
				}
			}
			setTextByEvent(ui, 4208, GameText.getText(36));
			setTextByEvent(ui, 4210, GameText.getText(38));
			setTextByEvent(ui, 4211, "B\u00E1n th\u00F4ng minh");
		} else {
			Vector goods = MerchantSearch.shopRows(uiObject.tempObjList, ui);
			for (int i = 0; goods != null && i < goods.size(); i++) {
				Object o = goods.elementAt(i);
				if (o instanceof Item) {
					items.addElement(o);
					texts.addElement(getItemLine((Item) o) + (o instanceof ShopItem ? "  " + getShopPriceLine((ShopItem) o) : ""));
				}
			}
			setTextByEvent(ui, 4208, GameText.getText(61));
			setTextByEvent(ui, 4210, ui.getSubType() == 0 ? GameText.getText(60) : "");
			setTextByEvent(ui, 4211, ui.getSubType() == 0 ? GameText.getText(59) : "");
		}
		fillItemRows(list, items, texts, 4222);
		updateDataToShopItemInfo(ui, tab, list.focusWidget == null ? null : (Item) list.focusWidget.getObj());
		updateDataToPlayerMoney(ui, me);
		ui.getFrameContainer().setAbs();
	}

	/** Describes an item of the shop list in text area 4213 (tab is the focused tab's text). */
	public static void updateDataToShopItemInfo(UIHandler ui, String tab, Item item) {
		if (ui == null) {
			return;
		}
		if (item == null) {
			setTextByEvent(ui, 4213, "");
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(PowerString.makeColorString(item.name, Define.getGradeColor(item.grade))).append('\n');
		if (item instanceof ShopItem && !GameText.getText(99).equals(tab)) {
			ShopItem si = (ShopItem) item;
			sb.append(si.getMoneyString()).append('\n');
			sb.append(si.getDesc(GameWorld.myPlayer, 1));
		} else {
			sb.append(item.getDesc(GameWorld.myPlayer));
		}
		setTextByEvent(ui, 4213, sb.toString());
	}

	/**
	 * Combining (201): the goods of a shop as recipes in window 20102 (rows 20108 redraw), the
	 * focused one's description on 20103, buttons 11183 (combine), 11184 (onto a bag item) and
	 * 11517 (many at once); as the points shop (integral), button 11187 (exchange).
	 */
	public static UIHandler createItemCombinUI(Vector goods, boolean integral) {
		closeUIByType(201);
		UIObject uiObject = new UIObject();
		uiObject.tempObjList = goods;
		UIHandler ui = openListScreen(201, integral ? "Shop t\u00EDch l\u0169y" : "H\u1EE3p th\u00E0nh", 20103, 20102, Math.max(1, Math.min(6, goods.size())), 20108, false,
				integral ? new String[] { "\u0110\u1ED5i" } : new String[] { "H\u1EE3p th\u00E0nh", "H\u1EE3p l\u00EAn \u0111\u1ED3", "H\u1EE3p nhi\u1EC1u" },
				integral ? new int[] { 11187 } : new int[] { 11183, 11184, 11517 }, uiObject, null);
		updateShopUI(ui, true);
		return ui;
	}

	/** The exchange shop (201). */
	public static void updateShopUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		GWindow list = ui.getGWindowByEventType(20102);
		if (uiObject == null || list == null) {
			return;
		}
		Vector goods = uiObject.getCurObjList();
		if ((goods == null || goods.size() == 0) && uiObject.tempObjList != null) {
			goods = uiObject.tempObjList;
		}
		Vector items = new Vector();
		Vector texts = new Vector();
		for (int i = 0; goods != null && i < goods.size(); i++) {
			Object o = goods.elementAt(i);
			if (o instanceof Item) {
				items.addElement(o);
				texts.addElement(getItemLine((Item) o) + (o instanceof ShopItem ? "  " + getShopPriceLine((ShopItem) o) : ""));
			}
		}
		fillItemRows(list, items, texts, 20108);
		if (first) {
			list.setFirstFocus();
		}
		Item focused = list.focusWidget == null ? null : (Item) list.focusWidget.getObj();
		String desc = focused == null ? "" : focused.getDesc(GameWorld.myPlayer);
		if (focused instanceof ShopItem && ((ShopItem) focused).extraList != null) {
			desc = ((ShopItem) focused).getCombinDesc(GameWorld.myPlayer, false) + "\n" + desc;   // a recipe: its materials first
		}
		setTextByEvent(ui, 20103, desc);
		updatePageLabel(ui, uiObject);
	}

	// mission dialog (46) and the mission list (37)

	/** A talk or mission dialog (46): title, the text, and window 6 of rows. */
	public static UIHandler createMissionUI(String title, String text, Vector rows, Vector objs, Object extra, byte subType, UIObject uiObject) {
		int w = Math.min(frameWidth(), 280);
		int h = frameHeight();
		int lh = lineHeight();
		int n = rows == null ? 0 : rows.size();
		int listH = Math.min(n, 6) * (lh + 4) + 8;
		Item[] rewards = extra instanceof Item[] ? (Item[]) extra : null;
		int rewardH = rewards == null ? 0 : itemCellSize() + 8;
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(title, w - 8));
		frame.add(newTextArea(text, 5, w - 8, Math.max(lh * 2, h - lh - listH - rewardH - 24), 20));
		if (rewards != null) {
			GWindow bar = newItemGrid(8, 0, w - 8, 1);
			for (int i = 0; i < rewards.length; i++) {
				if (rewards[i] != null) {
					GIcon slot = newItemIcon(9);
					updateItemToGIcon(rewards[i], slot, false);
					bar.add(slot);
				}
			}
			frame.add(bar);
		}
		GWindow win = newWindow(6, w - 8, Math.max(listH, lh + 8));
		String[] texts = new String[n];
		Object[] values = new Object[n];
		for (int i = 0; i < n; i++) {
			Object row = rows.elementAt(i);
			if (row instanceof Object[] && ((Object[]) row).length > 0) {
				Object label = ((Object[]) row)[0];
				texts[i] = label == null ? "" : label.toString();
			} else {
				texts[i] = row == null ? "" : row.toString();
			}
			values[i] = objs != null && i < objs.size() ? objs.elementAt(i) : null;
		}
		fillList(win, texts, values, 7);
		frame.add(win);
		UIHandler ui = openScreen(46, frame, uiObject, null);
		ui.setSubType(subType);
		win.setFirstFocus();
		return ui;
	}

	/** Tab event types of the mission list: missions, activities, vitality, upgrade (kind 1 and 2), milestones. */
	static final int[]	MISSION_TABS	= { 12, 13, 16, 17, 18, 19 };

	/** The mission list (37). */
	public static UIHandler createPlayerMissionListUI(byte subType, int tab) {
		closeUIByType(37);
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 420);
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Nhi\u1EC7m v\u1EE5", w - 8));
		GWindow tabs = newButtonBar(10, new String[] { "Nhi\u1EC7m v\u1EE5", "Ho\u1EA1t \u0111\u1ED9ng", "N\u0103ng \u0111\u1ED9ng", "Th\u0103ng c\u1EA5p",
				"Th\u0103ng c\u1EA5p 2", "M\u1ED1c" }, MISSION_TABS, w - 8);
		tabs.setGridLayout(2, 3); // six tabs don't fit one row of the frame
		frame.add(tabs);
		int listH = Math.max(lh * 3, (h - lh * 4 - 40) / 2);
		frame.add(newWindow(1, w - 8, listH));
		frame.add(newWindow(8102, w - 8, listH));
		frame.add(newWindow(11901, w - 8, listH));
		frame.add(newWindow(16902, w - 8, listH / 2));
		frame.add(newWindow(16910, w - 8, listH - listH / 2));
		frame.add(newWindow(17002, w - 8, listH));
		frame.add(newTextArea("", 5, w - 8, Math.max(lh * 2, h - lh * 4 - 40 - listH), 20));
		frame.add(newButtonBar(2, new String[] { GameText.getText(79), "T\u00ECm \u0111\u01B0\u1EDDng", "Nh\u1EADn" },
				new int[] { 9, 11029, 11026 }, w - 8));
		frame.add(newButtonBar(3, new String[] { GameText.getText(157), GameText.getText(4) }, new int[] { 11903, EVENT_BACK }, w - 8));
		frame.add(newButtonBar(4, new String[] { "Menu", GameText.getText(4) }, new int[] { 16908, EVENT_BACK }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(GameWorld.myPlayer);
		UIHandler ui = openScreen(37, frame, uiObject, null);
		ui.setSubType(subType);
		int index = 0;
		for (int i = 0; i < MISSION_TABS.length; i++) {
			if (MISSION_TABS[i] == tab) {
				index = i;
			}
		}
		tabs.setFocus(index);
		if (MISSION_TABS[index] == 12) {
			updatePlayerMissionListUI(ui, true);
			updateDataToPlayerMissionInfo(ui, true);
		} else {
			// the tab's data is loaded as when the tab is chosen
			ui.setActionGWidget(tabs.focusWidget);
			ui.notifyLayerAction(ACTION_WIDGET);
		}
		return ui;
	}

	/** The tab of the mission list shown now (the event type of the focused tab). */
	static int getMissionListTab(UIHandler ui) {
		GWindow tabs = ui.getGWindowByEventType(10);
		if (tabs == null || tabs.focusWidget == null) {
			return 12;
		}
		return tabs.focusWidget.getEventType();
	}

	/** Shows the part of the focused tab and fills it. */
	public static void updatePlayerMissionListUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		int tab = getMissionListTab(ui);
		GWidget missions = ui.getGWidgetByEventType(1);
		GWidget activities = ui.getGWidgetByEventType(8102);
		GWidget upgrades = ui.getGWidgetByEventType(11901);
		GWidget missionButtons = ui.getGWidgetByEventType(2);
		GWidget upgradeButtons = ui.getGWidgetByEventType(3);
		if (missions != null) {
			missions.setShow(tab == 12);
		}
		if (missionButtons != null) {
			missionButtons.setShow(tab == 12);
		}
		if (activities != null) {
			activities.setShow(tab == 13);
		}
		if (upgrades != null) {
			upgrades.setShow(tab == 17 || tab == 18);
		}
		if (upgradeButtons != null) {
			upgradeButtons.setShow(tab == 17 || tab == 18);
		}
		showByEvent(ui, 16902, tab == 16);
		showByEvent(ui, 16910, tab == 16);
		showByEvent(ui, 4, tab == 16);
		showByEvent(ui, 17002, tab == 19);
		UIObject uiObject = ui.getUIObject();
		if (tab == 12) {
			updateDataToPlayerMissionListUI(ui, first);
		} else if (tab == 13) {
			Vector list = uiObject != null && uiObject.object instanceof Vector ? (Vector) uiObject.object : new Vector();
			String[] texts = new String[list.size()];
			Object[] objs = new Object[list.size()];
			for (int i = 0; i < texts.length; i++) {
				ActivityData a = (ActivityData) list.elementAt(i);
				objs[i] = a;
				texts[i] = a.name + (Tool.isNullText(a.time) ? "" : "  " + a.time);
			}
			fillList(ui.getGWindowByEventType(8102), texts, objs, 8103);
		} else if (tab == 17 || tab == 18) {
			Vector list = uiObject == null || uiObject.getGameupgrade() == null ? new Vector() : uiObject.getGameupgrade();
			String[] texts = new String[list.size()];
			Object[] objs = new Object[list.size()];
			for (int i = 0; i < texts.length; i++) {
				GameUpGrade g = (GameUpGrade) list.elementAt(i);
				objs[i] = g;
				texts[i] = g.name + "  " + g.getStatusText();
			}
			fillList(ui.getGWindowByEventType(11901), texts, objs, 11902);
		} else if (tab == 16) {
			updateVitalityTab(ui, uiObject == null ? null : uiObject.getVitality(), first);
		} else if (tab == 19) {
			updateMilestoneTab(ui, uiObject == null ? null : uiObject.getMilestone(), first);
		}
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
	}

	/** The vitality tab: its reward tiers (16902) and its conditions (16910). */
	static void updateVitalityTab(UIHandler ui, Vitality holder, boolean first) {
		GWindow tiers = ui.getGWindowByEventType(16902);
		GWindow conditions = ui.getGWindowByEventType(16910);
		if (tiers == null || conditions == null) {
			return;
		}
		int tierFocus = tiers.focusIndex;
		tiers.clear();
		int rw = tiers.getMaxW() - 8;
		for (int i = 0; holder != null && i < holder.vReward.size(); i++) {
			Vitality tier = (Vitality) holder.vReward.elementAt(i);
			GLinePanel row = newRow(16904, rw);
			GIcon icon = newItemIcon(16904);
			icon.setEnableFocus(2);
			updateItemToGIcon(tier.item, icon, false);
			icon.setObj(tier);
			row.add(icon);
			row.add(newText(tier.getRewardText(), 0, rw - itemCellSize() - 60));
			row.add(newButton("Nh\u1EADn", 16909, 48));
			row.setMinSize(rw, itemCellSize() + 2);
			row.setObj(tier);
			tiers.add(row);
		}
		tiers.layout();
		tiers.setAbs();
		if (first || tierFocus < 0) {
			tiers.setFirstFocus();
		} else {
			tiers.setPrevFocus(tierFocus);
		}
		int conFocus = conditions.focusIndex;
		conditions.clear();
		for (int i = 0; holder != null && i < holder.vCondition.size(); i++) {
			Vitality con = (Vitality) holder.vCondition.elementAt(i);
			GLinePanel row = newRow(16911, rw);
			row.add(newText(con.getConditionText(), 0, rw - 8));
			row.setObj(con);
			conditions.add(row);
		}
		conditions.layout();
		conditions.setAbs();
		if (first || conFocus < 0) {
			conditions.setFirstFocus();
		} else {
			conditions.setPrevFocus(conFocus);
		}
	}

	/** The milestone tab (window 17002). */
	static void updateMilestoneTab(UIHandler ui, Milestone holder, boolean first) {
		GWindow win = ui.getGWindowByEventType(17002);
		if (win == null) {
			return;
		}
		int focus = win.focusIndex;
		win.clear();
		int rw = win.getMaxW() - 8;
		for (int i = 0; holder != null && i < holder.vChapter.size(); i++) {
			Milestone chapter = (Milestone) holder.vChapter.elementAt(i);
			GLabel label = newButton((chapter.chapterId == holder.chapterId ? "> " : "") + chapter.name + "  " + chapter.getStatusText(), 17003, rw);
			label.setObj(chapter);
			win.add(label);
		}
		for (int i = 0; holder != null && i < holder.vPart.size(); i++) {
			Milestone part = (Milestone) holder.vPart.elementAt(i);
			GLinePanel row = newRow(17004, rw);
			row.add(newText(part.getPartText(), 0, rw - 84));
			row.add(newButton(part.isBox ? "Ph\u1EA7n th\u01B0\u1EDFng" : "Chi ti\u1EBFt", 17006, 76));
			row.setObj(part);
			win.add(row);
		}
		relayoutRows(win, first, focus);
	}

	/** Fills the mission window with the player's missions (first: focus the first one). */
	public static void updateDataToPlayerMissionListUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		GWindow win = ui.getGWindowByEventType(1);
		Player me = GameWorld.myPlayer;
		if (win == null || me == null) {
			return;
		}
		Vector list = new Vector();
		for (int i = 0; me.missionList != null && i < me.missionList.length; i++) {
			if (me.missionList[i] != null) {
				list.addElement(me.missionList[i]);
			}
		}
		String[] texts = new String[list.size()];
		Object[] objs = new Object[list.size()];
		for (int i = 0; i < texts.length; i++) {
			Mission m = (Mission) list.elementAt(i);
			objs[i] = m;
			texts[i] = m.getNameInfo();
		}
		fillList(win, texts, objs, 6);
		if (first) {
			win.setFirstFocus();
		}
		if (getMissionListTab(ui) == 12) {
			updateDataToPlayerMissionInfo(ui, first);
		}
	}

	/** The details of the focused entry of the tab shown. */
	public static void updateDataToPlayerMissionInfo(UIHandler ui, boolean chosen) {
		if (ui == null) {
			return;
		}
		int tab = getMissionListTab(ui);
		String text = "";
		if (tab == 12) {
			GWindow win = ui.getGWindowByEventType(1);
			Object o = win == null || win.focusWidget == null ? null : win.focusWidget.getObj();
			if (o instanceof Mission) {
				Mission m = (Mission) o;
				text = m.getDetails(chosen);
			} else {
				text = "Kh\u00F4ng c\u00F3 nhi\u1EC7m v\u1EE5";
			}
		} else if (tab == 13) {
			GWindow win = ui.getGWindowByEventType(8102);
			Object o = win == null || win.focusWidget == null ? null : win.focusWidget.getObj();
			if (o instanceof ActivityData) {
				ActivityData a = (ActivityData) o;
				text = a.name + "\n" + a.time + "\n" + a.detailInfo;
			}
		} else if (tab == 16) {
			Vitality v = ui.getUIObject() == null ? null : ui.getUIObject().getVitality();
			text = v == null ? "" : v.getInfoText();
		} else if (tab == 19) {
			Milestone m = ui.getUIObject() == null ? null : ui.getUIObject().getMilestone();
			text = m == null ? "" : m.name;
		} else {
			GWindow win = ui.getGWindowByEventType(11901);
			Object o = win == null || win.focusWidget == null ? null : win.focusWidget.getObj();
			if (o instanceof GameUpGrade) {
				GameUpGrade g = (GameUpGrade) o;
				text = g.name + "\n" + g.desc;
			}
		}
		setTextByEvent(ui, 5, text);
	}

	/** Rows of models: name and level, each carrying its Model. */
	private static void fillModelList(GWindow win, Object[] models, int rowEvent) {
		int n = models == null ? 0 : models.length;
		Vector list = new Vector();
		for (int i = 0; i < n; i++) {
			if (models[i] != null) {
				list.addElement(models[i]);
			}
		}
		fillListByVector(win, list, rowEvent);
	}

	/** A team's members (93): window 9301 of rows 11010 (look at the member) carrying their Model. */
	public static UIHandler createEscortTeamUI(com.hz.actor.Model[] models, byte subType) {
		if (models == null) {
			return null;
		}
		closeUIByType(93);
		int n = Math.max(1, Math.min(8, models.length));
		UIHandler ui = openListScreen(93, subType == 1 ? "\u0110\u1ED9i qu\u00E2n" : "\u0110\u1ED9i ng\u0169", 0, 9301, n, 11010, false,
				null, null, null, null);
		ui.setSubType(subType);
		fillModelList(ui.getGWindowByEventType(9301), models, 11010);
		return ui;
	}

	/** The team of the copy (dungeon) being played (93, sub type 2): the members the server lists. */
	public static UIHandler createKeyTeamUI() {
		Vector members = ListPlayer.doTeamListMsg(GameWorld.myPlayer);
		if (members == null) {
			return null;
		}
		if (members.isEmpty()) {
			alertMessage("Ch\u01B0a c\u00F3 \u0111\u1ED9i ng\u0169.");
			return null;
		}
		Object[] models = new Object[members.size()];
		members.copyInto(models);
		closeUIByType(93);
		UIHandler ui = openListScreen(93, "\u0110\u1ED9i ph\u00F3 b\u1EA3n", 0, 9301, Math.max(1, Math.min(8, models.length)), 11010,
				false, null, null, null, null);
		ui.setSubType((short) 2);
		fillModelList(ui.getGWindowByEventType(9301), models, 11010);
		return ui;
	}

	/** The copies (119). */
	public static UIHandler createCopyUI() {
		Vector list = com.hz.core.GameUpGrade.doGameUpgradeGetData((byte) 2);
		if (list == null) {
			return null;
		}
		closeUIByType(119);
		UIHandler ui = openListScreen(119, "Vi\u1EC5n chinh", 11904, 11901, Math.max(1, Math.min(6, list.size())), 11902, false,
				new String[] { "Chi ti\u1EBFt", "\u0110i" }, new int[] { 11903, 11912 }, null, null);
		String[] texts = new String[list.size()];
		Object[] objs = new Object[list.size()];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.GameUpGrade g = (com.hz.core.GameUpGrade) list.elementAt(i);
			objs[i] = g;
			texts[i] = g.name + " Lv" + g.level + "  " + g.getStatusText();
		}
		fillList(ui.getGWindowByEventType(11901), texts, objs, 11902);
		updateDataToGameUpGradeUIInfo(ui, list.isEmpty() ? null : (com.hz.core.GameUpGrade) list.elementAt(0));
		return ui;
	}

	/** Escort robbing (112). */
	public static UIHandler createNewEscortRobListUI() {
		closeUIByType(112);
		UIHandler ui = openListScreen(112, "C\u01B0\u1EDBp ti\u00EAu", 0, 11201, 6, 11210, true,
				new String[] { "C\u01B0\u1EDBp" }, new int[] { 11211 }, null, null);
		ui.getUIObject().doResetPageData();
		return ui;
	}

	/**
	 * Escort (111): the carts drawn (the screen's NewEscort keeps them in vCart) in window 9001, start
	 * 11102 with the focused one, draw another cart 11103, team 11104, give up 11105, my escort 11106.
	 */
	public static UIHandler createNewEscortUI() {
		closeUIByType(111);
		UIObject uiObject = new UIObject();
		uiObject.setEscort(new com.hz.core.NewEscort());
		UIHandler ui = openListScreen(111, "\u00C1p ti\u00EAu", 0, 9001, 3, 9006, false, new String[] { "\u0110i", "\u0110\u1ED5i xe",
				"\u0110\u1ED9i", "B\u1ECF", "Xe t\u00F4i" }, new int[] { 11102, 11103, 11104, 11105, 11106 }, uiObject, null);
		updateNewEscortUI(ui);
		return ui;
	}

	/** The carts of the escort screen (111): each row shows a cart and carries its Escort. */
	public static void updateNewEscortUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getEscort() == null) {
			return;
		}
		Vector carts = ui.getUIObject().getEscort().vCart;
		String[] texts = new String[carts.size()];
		Object[] objs = new Object[carts.size()];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.Escort cart = (com.hz.core.Escort) carts.elementAt(i);
			objs[i] = cart;
			texts[i] = cart.cartName + " Lv" + cart.level;
		}
		fillList(ui.getGWindowByEventType(9001), texts, objs, 9006);
		relayout(ui);
	}

	/**
	 * Team boss (200): the bosses in window 20001 (rows 20007 carrying their Boss ask to fight it), the
	 * points 20002, leaving the fight line 30203, leaving 20003.
	 */
	public static UIHandler createTeamBossUI(com.hz.core.TeamBoss teamBoss) {
		closeUIByType(200);
		UIObject uiObject = new UIObject();
		uiObject.setTeamBoss(teamBoss);
		UIHandler ui = openListScreen(200, "BOSS \u0111\u1ED9i", 0, 20001, 5, 20007, false, new String[] { "\u0110i\u1EC3m",
				"R\u1EDDi h\u00E0ng", "R\u1EDDi" }, new int[] { 20002, 30203, 20003 }, uiObject, null);
		int n = teamBoss.vBoss.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.Boss boss = (com.hz.core.Boss) teamBoss.vBoss.elementAt(i);
			objs[i] = boss;
			texts[i] = "BOSS Lv" + boss.level + (boss.isOver() ? " - \u0111\u00E3 h\u1EA1" : " x" + boss.num);
		}
		fillList(ui.getGWindowByEventType(20001), texts, objs, 20007);
		relayout(ui);
		return ui;
	}

	/**
	 * Arena (205): the players near of the status intValue1 (idle first) in window 20501, paged, rows
	 * 20513 carrying their Player (challenge or watch); 20502 the arena menu, 20503 leaves.
	 */
	public static UIHandler createArenaUI(com.hz.core.Arena arena) {
		closeUIByType(205);
		UIObject uiObject = new UIObject();
		uiObject.setArena(arena);
		uiObject.intValue1 = com.hz.core.Arena.STATUS_NONE;
		UIHandler ui = openListScreen(205, "\u0110\u1EA5u tr\u01B0\u1EDDng", 0, 20501, 6, 20513, true, new String[] { "Menu",
				"R\u1EDDi" }, new int[] { 20502, 20503 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updateNewEscortRobListUI(UIHandler ui) {
		Object[] objs = toRowArray(ui.getUIObject().getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.NewEscort e = (com.hz.core.NewEscort) objs[i];
			texts[i] = e.getRobListText();
		}
		fillList(ui.getGWindowByEventType(11201), texts, objs, 11210);
		updatePageLabel(ui, ui.getUIObject());
	}

	/**
	 * Masters (208): window 20809 of rows 20805 (the master's info) carrying their ListPlayer,
	 * filters 20802 (job) and 20804 (status) of the screen's ListPlayer, 11304 the applications.
	 */
	public static UIHandler createMasterListUI() {
		closeUIByType(208);
		UIObject uiObject = new UIObject();
		uiObject.setListPlayer(new ListPlayer());
		UIHandler ui = openListScreen(208, "S\u01B0 \u0111\u1ED3", 0, 20809, 6, 20805, true,
				new String[] { "Ngh\u1EC1", "Tr\u1EA1ng th\u00E1i", "\u0110\u01A1n" }, new int[] { 20802, 20804, 11304 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updateMasterListUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		ListPlayer filter = uiObject.getListPlayer();
		if (filter != null) {
			setTextByEvent(ui, 20802, filter.actorMasterJobIndex <= 0 ? "Ngh\u1EC1" : actorJobText(filter.actorMasterJobIndex));
			int status = filter.actorMasterStatusIndex;
			setTextByEvent(ui, 20804, status == 1 ? "Online" : status == 2 ? "Offline" : "T\u1EA5t c\u1EA3");
		}
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ListPlayer p = (ListPlayer) objs[i];
			texts[i] = p.getName() + " Lv" + p.getLevel() + " " + Define.getJobString(p.getJob()) + (p.isStatusBit(1) ? " [on]" : "")
					+ " (" + p.apprenticeCount + ")";
		}
		fillList(ui.getGWindowByEventType(20809), texts, objs, 20805);
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Ranks (202): window 20209 of rows 20210 (look at the player) carrying their InfoData, the rank
	 * type 20202 (label 20203) and range 20204 (label 20205), 20206 my place, the page buttons.
	 */
	public static UIHandler createRankListUI() {
		closeUIByType(202);
		UIObject uiObject = new UIObject();
		uiObject.setInfoData(new com.hz.core.InfoData());
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 6;
		GLinePanel frame = newFrame(w, lh + 8 + (lh + 8) * 3 + (lh + 4) * rows + 8 + 24);
		frame.add(newTitle("X\u1EBFp h\u1EA1ng", w - 8));
		GWindow bar = new GWindow(new int[40]);
		bar.setHLayout(2, 1024);
		bar.setBorder(1, 1, 1, 1);
		int bw = (w - 16) / 3;
		bar.add(newButton("", 20202, bw));
		bar.add(newButton("", 20204, bw));
		bar.add(newButton("C\u1EE7a t\u00F4i", 20206, bw));
		bar.setMinSize(w - 8, lh + 4);
		bar.setFirstFocus();
		frame.add(bar);
		GWindow win = newRowWindow(20209, w - 8, (lh + 4) * rows + 8, rows, 20210);
		frame.add(win);
		frame.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, w - 8));
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(202, frame, uiObject, null);
		// the labels the type menus write on are the type buttons themselves
		GWidget type = ui.getGWidgetByEventType(20202);
		GWidget range = ui.getGWidgetByEventType(20204);
		ui.vmGWidgets.put(new Integer(20203), type);
		ui.vmGWidgets.put(new Integer(20205), range);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updateRankListUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		com.hz.core.InfoData data = uiObject.getInfoData();
		if (data != null) {
			int t = data.typeIndex;
			int st = data.subTypeIndex;
			setTextByEvent(ui, 20202, com.hz.core.InfoData.RANK_TYPE_NAMES[t < 0 || t >= com.hz.core.InfoData.RANK_TYPE_NAMES.length ? 0 : t]);
			setTextByEvent(ui, 20204, com.hz.core.InfoData.RANK_SUB_TYPE_NAMES[st < 0 || st >= com.hz.core.InfoData.RANK_SUB_TYPE_NAMES.length ? 0 : st]);
		}
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.InfoData r = (com.hz.core.InfoData) objs[i];
			texts[i] = r.rank + ". " + r.name + "  " + r.info;
		}
		fillList(ui.getGWindowByEventType(20209), texts, objs, 20210);
		updatePageLabel(ui, uiObject);
	}

	/** Player events (104). */
	public static UIHandler createPlayerEventUI() {
		closeUIByType(104);
		UIHandler ui = openListScreen(104, "S\u1EF1 ki\u1EC7n", 10403, 10401, 6, 10402, false, null, null, null, null);
		updateDataToPlayerEventUI(ui);
		return ui;
	}

	public static void updateDataToPlayerEventUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		Object[] objs = toRowArray(GameWorld.getPlayerEventList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.ObjectData od = (com.hz.core.ObjectData) objs[i];
			texts[i] = Tool.isNullText(od.str0) ? String.valueOf(od.int0) : od.str0;
		}
		fillList(ui.getGWindowByEventType(10401), texts, objs, 10402);
		setTextByEvent(ui, 10403, objs.length == 0 ? "Kh\u00F4ng c\u00F3 s\u1EF1 ki\u1EC7n." : "");
		relayout(ui);
	}

	/** A player's card (94): name, level, title, background and signature of the card on text 9401. */
	public static UIHandler createPlayerCardUI(com.hz.actor.Model model, com.hz.core.PlayerCard card) {
		if (model == null || card == null) {
			return null;
		}
		closeUIByType(94);
		UIObject uiObject = new UIObject();
		uiObject.setModel(model);
		uiObject.setPlayerCard(card);
		StringBuffer sb = new StringBuffer();
		sb.append(model.getName()).append("  Lv").append(model.getLevel()).append("\n");
		if (!Tool.isNullText(card.title)) {
			sb.append(card.title).append("\n");
		}
		sb.append(com.hz.core.PlayerCard.getBgText(card.background)).append("\n");
		if (!Tool.isNullText(card.signature)) {
			sb.append(card.signature);
		}
		return openTextScreen(94, "Danh thi\u1EBFp", 9401, sb.toString(), new String[] { "Chia s\u1EBB" }, new int[] { 11308 },
				uiObject, null);
	}

	/** Pet guides (123). */
	public static UIHandler createPetRaidersUI() {
		return createRaidersUI(123, "C\u00F4ng l\u01B0\u1EE3c tr\u00E2n th\u00FA", "Ngh\u1EC1");
	}

	public static UIHandler createMountRaidersUI() {
		return createRaidersUI(124, "C\u00F4ng l\u01B0\u1EE3c t\u1ECDa k\u1EF5", "Lo\u1EA1i");
	}

	private static UIHandler createRaidersUI(int type, String title, String filter) {
		closeUIByType(type);
		UIObject uiObject = new UIObject();
		if (type == 123) {
			uiObject.setRaiders(new com.hz.core.Raiders());
		} else {
			uiObject.setMountraiders(new com.hz.core.MountRaiders());
		}
		int e = type * 100;
		UIHandler ui = openListScreen(type, title, 0, e + 1, 6, e + 2, true,
				new String[] { "Xem", filter }, new int[] { e + 6, e + 7 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	/** The page of pet (123) or mount (124) guides and the filter's label. */
	public static void updateDataToPetRaidersUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof com.hz.core.Raiders) {
				MyPet pet = ((com.hz.core.Raiders) objs[i]).pet;
				texts[i] = pet == null ? "" : pet.getName() + " Lv" + pet.getLevel();
			} else {
				Item item = ((com.hz.core.MountRaiders) objs[i]).item;
				texts[i] = item == null ? "" : itemName(item);
			}
		}
		int e = ui.type == 123 ? 12300 : 12400;
		fillListKeepFocus(ui.getGWindowByEventType(e + 1), texts, objs, e + 2);
		com.hz.core.Raiders pets = uiObject.getRaiders();
		com.hz.core.MountRaiders mounts = uiObject.getMountraiders();
		if (ui.type == 123 && pets != null) {
			setTextByEvent(ui, 12307, pets.petJobIndex <= 0 ? "Ngh\u1EC1" : Define.getJobString(pets.petJobIndex));
		} else if (ui.type != 123 && mounts != null) {
			setTextByEvent(ui, 12407, "Lo\u1EA1i " + (mounts.mountIndex + 1));
		}
		updatePageLabel(ui, uiObject);
	}

	public static void updateDataToMountRaidersUI(UIHandler ui) {
		updateDataToPetRaidersUI(ui);
	}

	/** Player guides (125). */
	public static UIHandler createPlayerRaidersUI() {
		closeUIByType(125);
		UIObject uiObject = new UIObject();
		uiObject.setPlayerraiders(new com.hz.core.PlayerRaiders());
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 5;
		GLinePanel frame = newFrame(w, lh + 8 + lh + 8 + (lh + 4) * rows + 8 + (lh + 8) * 3 + 24);
		frame.add(newTitle("C\u00F4ng l\u01B0\u1EE3c ng\u01B0\u1EDDi ch\u01A1i", w - 8));
		frame.add(newText("", 12521, w - 8));
		GWindow win = newRowWindow(12501, w - 8, (lh + 4) * rows + 8, rows, 12510);
		frame.add(win);
		frame.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, w - 8));
		frame.add(newButtonBar(0, new String[] { "B\u00ECnh lu\u1EADn", "Ngh\u1EC1" }, new int[] { 12509, 12525 }, w - 8));
		frame.add(newButtonBar(0, new String[] { "T\u00F4i", "B\u00ECnh lu\u1EADn t\u00F4i", "\u0110\u0103ng k\u00FD" }, new int[] { 12524, 12523, 11333 }, w - 8));
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(125, frame, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updatePlayerRaidersUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.PlayerRaiders r = (com.hz.core.PlayerRaiders) objs[i];
			texts[i] = r.pname + "  " + Define.getJobString((byte) r.pjob);
		}
		fillList(ui.getGWindowByEventType(12501), texts, objs, 12510);
		com.hz.core.PlayerRaiders filter = uiObject.getPlayerraiders();
		if (filter != null) {
			setTextByEvent(ui, 12525, filter.pjobindex <= 0 ? "Ngh\u1EC1" : Define.getJobString(filter.pjobindex));
			setTextByEvent(ui, 12521, filter.playerraiders == null ? "---" : filter.playerraiders.pname);
		}
		updatePageLabel(ui, uiObject);
	}

	/** Comments on a player guide (126). */
	public static UIHandler createPlayerRaidersCommentUI(com.hz.core.PlayerRaiders raiders, UIHandler parent) {
		if (raiders == null) {
			return null;
		}
		UIObject uiObject = new UIObject();
		uiObject.setPlayerraiders(raiders);
		uiObject.setPlayerraidersComment(com.hz.core.PlayerRaidersComment.create(raiders));
		UIHandler ui = openListScreen(126, "B\u00ECnh lu\u1EADn: " + raiders.pname, 0, 12601, 6, 12602, true,
				new String[] { "Vi\u1EBFt", "GM" }, new int[] { 12605, 12604 }, uiObject, parent);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updatePlayerRaidersCommentUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.PlayerRaidersComment c = (com.hz.core.PlayerRaidersComment) objs[i];
			texts[i] = c.publishname + ": " + c.conent;
		}
		fillList(ui.getGWindowByEventType(12601), texts, objs, 12602);
		updatePageLabel(ui, uiObject);
	}

	// settings (88) and the system menu (87)

	/** Event type of the first setting row; row i has event type SETTING_EVENT + i. */
	static final int		SETTING_EVENT		= 8810;

	/** The setting bits shown, by tab (tab 0 social, tab 1 display). */
	static final int[][]	SETTING_BITS		= { { Player.SETTING_REFUSE_TEAM, Player.SETTING_REFUSE_TRADE, Player.SETTING_REFUSE_PK },
			{ 8192, Player.SETTING_SHOW_OWN_MENU } };

	static final String[][]	SETTING_NAMES		= {
			{ "T\u1EEB ch\u1ED1i t\u1ED5 \u0111\u1ED9i", "T\u1EEB ch\u1ED1i giao d\u1ECBch", "T\u1EEB ch\u1ED1i PK" },
			{ "\u1EA8n tin th\u1EBF gi\u1EDBi", "Hi\u1EC7n menu ri\u00EAng" } };

	/** The bit of setting row index (the rows of all tabs counted in tab order); 0 outside the rows. */
	static int settingBitByIndex(int index) {
		int i = index;
		for (int t = 0; t < SETTING_BITS.length && i >= 0; t++) {
			if (i < SETTING_BITS[t].length) {
				return SETTING_BITS[t][i];
			}
			i -= SETTING_BITS[t].length;
		}
		return 0;
	}

	/** The setting after activating a setting row: the row's bit flips. */
	public static int setSettingIndex(int setting, int eventType) {
		int bit = settingBitByIndex(eventType - SETTING_EVENT);
		if (eventType < SETTING_EVENT || bit == 0) {
			return setting;
		}
		return (setting & bit) != 0 ? setting & ~bit : setting | bit;
	}

	/**
	 * Settings (88): tabs in window 240, the setting rows of the focused tab in window 8801 (a row
	 * flips its bit in the pending value, UIObject.intValue1), help buttons 952 and 953; leaving
	 * applies the value (the player's setting, or without a player the game setting).
	 */
	public static UIHandler createSettingUI(Player player) {
		closeUIByType(88);
		int w = Math.min(frameWidth(), 260);
		int lh = lineHeight();
		int rows = 0;
		for (int t = 0; t < SETTING_BITS.length; t++) {
			rows = Math.max(rows, SETTING_BITS[t].length);
		}
		GLinePanel frame = newFrame(w, (lh + 6) * (rows + 4) + 24);
		frame.add(newTitle("C\u00E0i \u0111\u1EB7t", w - 8));
		frame.add(newButtonBar(240, new String[] { "X\u00E3 giao", "Hi\u1EC3n th\u1ECB" }, new int[] { 8802, 8803 }, w - 8));
		frame.add(newWindow(8801, w - 8, (lh + 4) * rows + 8));
		frame.add(newButtonBar(8804, new String[] { "?", "??", GameText.getText(4) }, new int[] { 952, 953, EVENT_BACK }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		uiObject.intValue1 = player != null ? player.getSetting() : GameStore.getGameSetting();
		UIHandler ui = openScreen(88, frame, uiObject, null);
		updateDataToSettingUI(ui, true);
		return ui;
	}

	/** Shows the rows of the focused tab with the pending value (tabChanged: focus the first row). */
	public static void updateDataToSettingUI(UIHandler ui, boolean tabChanged) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		GWindow tabs = ui.getGWindowByEventType(240);
		GWindow win = ui.getGWindowByEventType(8801);
		if (uiObject == null || tabs == null || win == null) {
			return;
		}
		int tab = tabs.focusIndex < 0 ? 0 : Math.min(tabs.focusIndex, SETTING_BITS.length - 1);
		int first = 0;
		for (int t = 0; t < tab; t++) {
			first += SETTING_BITS[t].length;
		}
		int focus = win.focusIndex;
		win.clear();
		for (int i = 0; i < SETTING_BITS[tab].length; i++) {
			boolean on = (uiObject.intValue1 & SETTING_BITS[tab][i]) != 0;
			win.add(newButton((on ? "[x] " : "[ ] ") + SETTING_NAMES[tab][i], SETTING_EVENT + first + i, win.getMaxW() - 8));
			ui.addEventGWidget(win.getJavaChild(i));
		}
		relayoutRows(win, tabChanged, focus);
	}

	/** Menu ids of the system menu and their names. */
	static final int[]		SYSTEM_MENU_IDS		= { 11256, 11288, 11227, 11254, 11255, 11270, 11264, 11265, 11258, 11266, 11362, 11337, 11259, 11339, 11261, 11262, 11228,
			11230, 11231 };

	static final String[]	SYSTEM_MENU_NAMES	= { "C\u00E0i \u0111\u1EB7t", "Kh\u00F3a an to\u00E0n", "Th\u00F4ng b\u00E1o game", "\u0110\u1ED5i t\u00EAn nh\u00E2n v\u1EADt",
			"\u0110\u1ED5i t\u00EAn ng\u01B0\u1EDDi ch\u01A1i", "\u0110\u1ED5i m\u1EADt kh\u1EA9u", "\u0110\u1EB7t l\u1EA1i m\u1EADt kh\u1EA9u", "Qu\u00EAn m\u1EADt kh\u1EA9u",
			"Li\u00EAn k\u1EBFt \u0111i\u1EC7n tho\u1EA1i", "H\u1EE7y li\u00EAn k\u1EBFt", "X\u00E1c th\u1EF1c", "X\u00E1c th\u1EF1c danh t\u00EDnh", "Ch\u1ED1ng nghi\u1EC7n",
			"S\u00E0n giao d\u1ECBch", "Li\u00EAn h\u1EC7 CS", "Ki\u1EC3m tra phi\u00EAn b\u1EA3n", "\u0110\u1ED5i t\u00E0i kho\u1EA3n", "H\u1ED3i sinh",
			"Tho\u00E1t" };

	/** The system menu (87). */
	public static UIHandler createSystemSetUI() {
		closeUIByType(87);
		int w = Math.min(frameWidth(), 220);
		int lh = lineHeight();
		int n = SYSTEM_MENU_IDS.length;
		int listH = Math.min(n * (lh + 4) + 8, GameCanvas.SCREEN_HEIGHT - lh * 3 - 24);
		GLinePanel frame = newFrame(w, listH + lh * 2 + 24);
		frame.add(newTitle("H\u1EC7 th\u1ED1ng", w - 8));
		frame.add(newWindow(8702, w - 8, listH));
		frame.add(newButtonBar(8704, new String[] { GameText.getText(4) }, new int[] { EVENT_BACK }, w - 8));
		UIHandler ui = openScreen(87, frame, null, null);
		updateDataToSystemSetUI(ui, true, false);
		return ui;
	}

	/** Fills the system menu (first: focus the first row). */
	public static void updateDataToSystemSetUI(UIHandler ui, boolean first, boolean withoutWorld) {
		if (ui == null) {
			return;
		}
		GWindow win = ui.getGWindowByEventType(8702);
		if (win == null) {
			return;
		}
		Vector ids = new Vector();
		Vector names = new Vector();
		for (int i = 0; i < SYSTEM_MENU_IDS.length; i++) {
			// without a character in the world only the entries that need none are offered
			if (withoutWorld && (GameWorld.myPlayer == null) && (SYSTEM_MENU_IDS[i] == 11254 || SYSTEM_MENU_IDS[i] == 11255 || SYSTEM_MENU_IDS[i] == 11288 || SYSTEM_MENU_IDS[i] == 11362)) {
				continue;
			}
			ids.addElement(new Integer(SYSTEM_MENU_IDS[i]));
			names.addElement(SYSTEM_MENU_NAMES[i]);
		}
		int[] menu = new int[ids.size()];
		String[] texts = new String[ids.size()];
		for (int i = 0; i < menu.length; i++) {
			menu[i] = ((Integer) ids.elementAt(i)).intValue();
			texts[i] = (String) names.elementAt(i);
		}
		fillList(win, texts, null, 8703);
		win.setObj(menu);
		if (first) {
			win.setFirstFocus();
		}
	}

	// world grid menu (212) and the world panel's marks

	static final int[]		GRID_MENU_IDS		= { 11209, 11201, 11208, 11207, 11203, 11213, 11219, 11210, 11205, 936, 11217, 11218, 11220, 11221,
			11222, 11211, 11212, 11224, 11306, 11348, 11322, 11360, 11373, 11374, 11372, 11314, 11375, 11368, 11369, 11370, 11281, 11287,
			11344, 11350, 11351, 223, 945, 947, 11284, 11232, 944, 11330, 11331, 11332, 113, 204, 11182, 11202 };

	static final String[]	GRID_MENU_NAMES		= { "Nh\u00E2n v\u1EADt", "V\u1EADt ph\u1EA9m", "Trang b\u1ECB", "Nhi\u1EC7m v\u1EE5", "L\u00EDnh \u0111\u00E1nh thu\u00EA", "Thu\u00EA l\u00EDnh", "B\u1EA1n b\u00E8",
			"G\u1EA7n \u0111\u00E2y", "Chat", "Th\u01B0", "Ho\u1EA1t \u0111\u1ED9ng", "Qu\u00E1i v\u1EADt", "Th\u00E0nh t\u1EF1u", "Album", "\u1EA2nh", "Qu\u1ED1c gia", "Th\u00E0nh",
			"Danh hi\u1EC7u", "Quay s\u1ED1", "Qu\u00E0 online", "Thi\u00EAn kh\u00F4ng", "\u0110\u1EA5u th\u1EA7n", "\u0110\u1EA5u tr\u01B0\u1EDDng",
			"BOSS \u0111\u1ED9i", "\u00C1p ti\u00EAu", "C\u01B0\u1EDBp ti\u00EAu",
			"Ch\u1EE3", "\u0110o\u00E1n h\u00ECnh", "\u1ED0ng n\u01B0\u1EDBc", "L\u00F2 luy\u1EC7n", "B\u1EA3n \u0111\u1ED3", "X\u1EBFp h\u1EA1ng",
			"V\u00F2ng quay", "Thi\u1EC7p c\u01B0\u1EDBi", "Thi\u1EC7p ti\u1EC7c", "Ch\u00FAc ph\u00FAc", "H\u1ED3i ph\u1EE5c", "H\u1ED3i ph\u1EE5c th\u00FA",
			"Tr\u1EA1ng th\u00E1i", "L\u00E0m m\u1EDBi", "L\u00EAn c\u1EA5p 5", "CL tr\u00E2n th\u00FA", "CL t\u1ECDa k\u1EF5", "CL nh\u00E2n v\u1EADt",
			"Qu\u00E0 ng\u00E0y", "Mua NV", "Shop t\u00EDch l\u0169y", "H\u1EC7 th\u1ED1ng" };

	/** The world menu (212): a grid of buttons whose event types are menu button ids. */
	public static UIHandler createWorldGridMenu() {
		closeUIByType(212);
		int w = frameWidth();
		int lh = lineHeight();
		// as many columns as cells fit that hold the widest label (and a button's 3 pixels of border)
		int cellW = Math.max((w - 16) / 4 - 2, Utilities.getMenuWidth(GRID_MENU_NAMES) + 3);
		int cols = (w - 10) / (cellW + 2);
		int rows = (GRID_MENU_IDS.length + cols - 1) / cols;
		// rows that do not fit the screen scroll: keys move the focus, a drag the grid
		int gridH = Math.min((lh + 6) * rows + 8, GameCanvas.SCREEN_HEIGHT - 8 - (lh + 8) * 2 - 24);
		GLinePanel frame = newFrame(w, (lh + 8) * 2 + 24 + gridH);
		frame.add(newTitle("Menu", w - 8));
		GWindow grid = new GWindow(new int[40]);
		grid.setData(LIST_COLORS, null, 0);
		grid.setBorder(2, 2, 2, 2);
		grid.setGrid2Layout(2, 2, cellW, lh + 4);
		grid.setMinSize(w - 8, gridH);
		grid.setMaxSize(w - 8, gridH);
		grid.setEventType(21201);
		for (int i = 0; i < GRID_MENU_IDS.length; i++) {
			grid.add(newButton(GRID_MENU_NAMES[i], GRID_MENU_IDS[i], cellW));
		}
		grid.setFirstFocus();
		frame.add(grid);
		frame.add(newButton(GameText.getText(4), EVENT_BACK, w - 8)); // no window of its own: fire stays with the grid
		return openScreen(212, frame, null, null);
	}

	/** The battle screen (Battle.UI_BATTLE), the battle its listener. */
	public static UIHandler createBattleUI(Battle battle) {
		int w = frameWidth();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, Math.min(GameCanvas.SCREEN_HEIGHT - 8, lh * 18));
		frame.add(newTitle("Chi\u1EBFn \u0111\u1EA5u", w - 8));
		frame.add(newTextArea("", 8, w - 8, lh * 5, 20));
		frame.add(newTextArea("", 9, w - 8, lh * 6, 20));
		frame.add(newWindow(7, w - 8, lh * 3));
		frame.add(newButtonBar(2, new String[] { "\u0110\u00E1nh", "Ch\u1EA1y", "T\u1EF1 \u0111\u1ED9ng", "D\u1EEBng t\u1EF1 \u0111\u1ED9ng" },
				new int[] { Battle.CMD_ATTACK, Battle.CMD_ESCAPE, Battle.CMD_AUTO, Battle.CMD_STOP_AUTO }, w - 8));
		UIHandler ui = openScreen(Battle.UI_BATTLE, frame, null, null);
		ui.setListener(battle);
		return ui;
	}

	/** Fills the battle screen from the battle: sides, rounds, the rows of skills (with their mp) and battle items. */
	public static void updateDataToBattleUI(UIHandler ui, Battle battle) {
		Player me = GameWorld.myPlayer;
		if (ui == null || battle == null || me == null) {
			return;
		}
		setTextByEvent(ui, 8, battle.getSidesText());
		setTextByEvent(ui, 9, battle.getLogText());
		showByEvent(ui, Battle.CMD_AUTO, !GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
		showByEvent(ui, Battle.CMD_STOP_AUTO, GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
		Vector texts = new Vector();
		Vector objs = new Vector();
		for (int i = 0; me.skillList != null && i < me.skillList.size(); i++) {
			Skill skill = (Skill) me.skillList.elementAt(i);
			if (Battle.isBattleSkill(skill)) {
				texts.addElement(skill.name + " (" + skill.useMP + " MP)");
				objs.addElement(skill);
			}
		}
		int[] range = me.bag == null ? new int[] { 0, -1 } : me.bag.getStartEndPos(PlayerBag.POS_BAG);
		for (int pos = range[0]; pos <= range[1]; pos++) {
			Item item = me.bag.getItem(pos);
			if (item != null && item.isCanUse(Item.CAN_USE_BATTLE)) {
				texts.addElement(item.name + " x" + item.quantity);
				objs.addElement(item);
			}
		}
		Object[] rows = new Object[objs.size()];
		objs.copyInto(rows);
		fillListKeepFocus(ui.getGWindowByEventType(7), Tool.getStringArrayByVector(texts), rows, Battle.CMD_USE);
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
	}

	/** Marks of the world panel on the panel shown now. */
	public static void updateWorldIconPoint() {
		updateWorldIconPoint(WorldPanel.gameworldPanelUI);
	}

	/** The world panel's icons that come and go. */
	public static void updateWorldIconPoint(UIHandler ui) {
		if (ui == null) {
			return;
		}
		showByEvent(ui, 11348, OnLineReWard.isShowIcon);
		showByEvent(ui, 11367, com.hz.core.CostReward.isCostRewardOPen);
		showByEvent(ui, 51, GameCanvas.isshowgamead);
		showByEvent(ui, 53, GameCanvas.isshowgamead);
		showByEvent(ui, 11319, GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
		showByEvent(ui, 941, !GameWorld.getPlayerEventList().isEmpty());
		Player me = GameWorld.myPlayer;
		// the power an item put on the player (Item.usePower); touching it shows the states
		showByEvent(ui, 11284, me != null && me.power > 0);
		if (me != null && me.power > 0) {
			setTextByEvent(ui, 11284, Define.getPowerDesc(me.power, me.powerValue));
		}
		GWidget role = ui.getGWidgetByEventType(11209);
		if (role instanceof GLabel) {
			GLabel label = (GLabel) role;
			String text = label.getText();
			if (text.endsWith(" !")) {
				text = text.substring(0, text.length() - 2);
			}
			label.setText(me != null && me.get(4) > 0 ? text + " !" : text);
		}
		if (ui.getFrameContainer() != null) {
			ui.getFrameContainer().layout();
			ui.getFrameContainer().setAbs();
		}
	}

	/** Shows or hides the widget of an event type, when the screen has one. */
	static void showByEvent(UIHandler ui, int eventType, boolean show) {
		GWidget w = ui.getGWidgetByEventType(eventType);
		if (w != null) {
			w.setShow(show);
		}
	}

	// mail: mail box (43), mail list (44), writing a mail (54), picking attachments (96)

	/** The mail folders of the mail box: button event type, type mask, name. */
	static final int[]		MAIL_FOLDER_EVENTS	= { 11273, 11274, 11275, 11276, 11277, 11278 };

	static final int[]		MAIL_FOLDER_MASKS	= { 32, 8, 4, 18, 1, 192 };

	static final String[]	MAIL_FOLDER_NAMES	= { "Th\u01B0 ng\u01B0\u1EDDi ch\u01A1i", "Th\u01B0\u1EDFng nhi\u1EC7m v\u1EE5", "Th\u01B0 n\u1EA1p th\u1EBB",
			"CS/Th\u01B0 h\u1EC7 th\u1ED1ng", "Th\u01B0 \u0111\u00E3 g\u1EEDi", "Th\u01B0 tr\u1EA3 v\u1EC1/ x\u00E1c nh\u1EADn" };

	/** The mail box the new-mail counts are kept in while it is open. */
	static Mail	mailBox;

	/** The mail box (43). */
	public static UIHandler createMailUI(byte subType) {
		closeUIByType(43);
		int w = Math.min(frameWidth(), 240);
		int lh = lineHeight();
		int n = MAIL_FOLDER_EVENTS.length + 2;
		GLinePanel frame = newFrame(w, (lh + 6) * (n + 2) + 24);
		frame.add(newTitle("H\u1ED9p th\u01B0", w - 8));
		GWindow win = newWindow(4301, w - 8, (lh + 6) * n + 8);
		win.add(newButton("Vi\u1EBFt th\u01B0", 11271, w - 16));
		win.add(newButton("G\u1EEDi GM", 11272, w - 16));
		for (int i = 0; i < MAIL_FOLDER_EVENTS.length; i++) {
			win.add(newButton(MAIL_FOLDER_NAMES[i], MAIL_FOLDER_EVENTS[i], w - 16));
		}
		win.setFirstFocus();
		frame.add(win);
		frame.add(newButtonBar(4302, new String[] { GameText.getText(4) }, new int[] { EVENT_BACK }, w - 8));
		if (mailBox == null) {
			mailBox = new Mail();
		}
		UIObject uiObject = new UIObject();
		uiObject.setMail(mailBox);
		UIHandler ui = openScreen(43, frame, uiObject, null);
		ui.setSubType(subType);
		updateDataToMailUI(ui);
		return ui;
	}

	/** The folder buttons show their new mails. */
	public static void updateDataToMailUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getMail() == null) {
			return;
		}
		Mail box = ui.getUIObject().getMail();
		for (int i = 0; i < MAIL_FOLDER_EVENTS.length; i++) {
			int num = box.getNewMailNum(MAIL_FOLDER_MASKS[i]);
			setTextByEvent(ui, MAIL_FOLDER_EVENTS[i], MAIL_FOLDER_NAMES[i] + (num > 0 ? " (" + num + ")" : ""));
		}
	}

	/** A mail folder (44). */
	public static UIHandler createMailListUI(byte subType, int typeMask, String title, UIHandler parent) {
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int rows = Math.max(1, (h - lh * 4 - 40) / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(title, w - 8));
		GWindow list = newWindow(2, w - 8, rows * (lh + 4) + 8);
		// an empty folder keeps a (hidden) focused row, so the list always has a focus
		list.add(newButton("", 10, w - 16));
		list.setFocus(0);
		frame.add(list);
		frame.add(newButtonBar(3, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, w - 8));
		frame.add(newButtonBar(4, new String[] { "Nh\u1EADn h\u1EBFt", "G\u1EEDi GM", GameText.getText(4) }, new int[] { 15, 16, EVENT_BACK }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.intValue1 = typeMask;
		uiObject.setMail(parent != null && parent.getUIObject() != null ? parent.getUIObject().getMail() : mailBox);
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(44, frame, uiObject, parent);
		ui.setSubType(subType);
		uiObject.getPageData();
		return ui;
	}

	/** Shows the page of mails the mail list loaded. */
	static void updateDataToMailListUI(UIHandler ui, Vector mails) {
		GWindow win = ui.getGWindowByEventType(2);
		if (win == null) {
			return;
		}
		Object[] objs = toRowArray(mails);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Mail m = (Mail) objs[i];
			StringBuffer sb = new StringBuffer();
			sb.append(m.isStatus(Mail.STATUS_READ) ? "  " : "* ");
			sb.append(m.title);
			if (!Tool.isNullText(m.fromName)) {
				sb.append(" - ").append(m.fromName);
			}
			if (m.isStatus(Mail.STATUS_ATTACH) && !m.isStatus(Mail.STATUS_ATTACH_TAKEN)) {
				sb.append(" [+]");
			}
			texts[i] = sb.toString();
		}
		fillList(win, texts, objs, 10);
		updatePageLabel(ui, ui.getUIObject());
	}

	/** Writing a mail (54). */
	public static UIHandler createMailSendUI(String toName, byte sendType) {
		closeUIByType(54);
		int w = Math.min(frameWidth(), 280);
		int h = frameHeight();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Vi\u1EBFt th\u01B0", w - 8));
		GWindow fields = newWindow(5401, w - 8, (lh + 4) * 4 + 8);
		fields.add(newButton("", 5, w - 16));
		fields.add(newButton("", 9, w - 16));
		fields.add(newButton("", 7, w - 16));
		fields.add(newButton("", 2, w - 16));
		fields.setFirstFocus();
		frame.add(fields);
		GWindow attach = newItemGrid(1, Mail.MAX_ATTACH, w - 8, 1);
		frame.add(attach);
		frame.add(newText("", EVENT_ITEM_NAME, w - 8));
		frame.add(newButtonBar(5402, new String[] { "\u0110\u00EDnh k\u00E8m", "G\u1EE1", "B\u1EA1n b\u00E8", "X\u00F3a t\u00EAn" }, new int[] { 11, 14, 4, 6 }, w - 8));
		frame.add(newButtonBar(5403, new String[] { "G\u1EEDi", GameText.getText(4) }, new int[] { 10, EVENT_BACK }, w - 8));
		Mail mail = new Mail();
		mail.setToName(toName == null ? "" : toName);
		mail.sendType = sendType < 0 ? 0 : sendType;
		UIObject uiObject = new UIObject();
		uiObject.setMail(mail);
		UIHandler ui = openScreen(54, frame, uiObject, null);
		updateDataToMailSendUI(ui);
		return ui;
	}

	/** Shows the mail being written: recipient, content, money, attachments. */
	public static void updateDataToMailSendUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getMail() == null) {
			return;
		}
		Mail mail = ui.getUIObject().getMail();
		setTextByEvent(ui, 5, "G\u1EEDi: " + (Tool.isNullText(mail.getToName()) ? "..." : mail.getToName()));
		String content = mail.getContent();
		setTextByEvent(ui, 9, "N\u1ED9i dung: " + (Tool.isNullText(content) ? "..." : content));
		setTextByEvent(ui, 7, "G\u1EEDi ti\u1EC1n: " + Model.getMoneyText(Model.MONEY1) + " " + mail.money1 + "  "
				+ Model.getMoneyText(Model.MONEY3) + " " + mail.money3);
		setTextByEvent(ui, 2, "\u0110\u00F2i ti\u1EC1n: " + Model.getMoneyText(Model.MONEY1) + " " + mail.reqMoney1 + "  "
				+ Model.getMoneyText(Model.MONEY3) + " " + mail.reqMoney3);
		GWindow attach = ui.getGWindowByEventType(1);
		if (attach != null) {
			for (int i = 0; i < attach.getChildNum(); i++) {
				GWidget slot = attach.getJavaChild(i);
				if (slot instanceof GIcon) {
					updateItemToGIcon(i < mail.attachItem.length ? mail.attachItem[i] : null, (GIcon) slot, false);
				}
			}
			updateItemNameToBagUI(ui, attach.focusWidget);
		}
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
	}

	/** Picking items from the bag (96) for the parent screen. */
	public static UIHandler createBagOperateUI(byte subType, UIHandler parent, Item[] chosen) {
		Player me = GameWorld.myPlayer;
		if (me == null || me.bag == null) {
			return null;
		}
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Ch\u1ECDn v\u1EADt ph\u1EA9m", w - 8));
		frame.add(newWindow(34, w - 8, Math.max(lh * 3, h - lh * 5 - 30)));
		frame.add(newText("", EVENT_MONEY, w - 8));
		frame.add(newButtonBar(9601, new String[] { "Ch\u1ECDn", GameText.getText(114), GameText.getText(4) }, new int[] { 11150, 11151, EVENT_BACK },
				w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(me);
		uiObject.object = chosen;
		UIHandler ui = openScreen(96, frame, uiObject, parent);
		ui.setSubType(subType);
		updateDataToBagOperateUI(ui, true);
		return ui;
	}

	/** Lists the bag items that can be picked (first: focus the first one). */
	public static void updateDataToBagOperateUI(UIHandler ui, boolean first) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		Player me = uiObject.getPlayer() != null ? uiObject.getPlayer() : GameWorld.myPlayer;
		GWindow win = ui.getGWindowByEventType(34);
		if (me == null || me.bag == null || win == null) {
			return;
		}
		Item[] chosen = uiObject.object instanceof Item[] ? (Item[]) uiObject.object : null;
		Vector items = new Vector();
		Vector texts = new Vector();
		int[] positions = getBagPositions(me.bag);
		for (int i = 0; i < positions.length; i++) {
			Item item = me.bag.getItem(positions[i]);
			if (item == null || item.isBinded() || item.isNotOperate()) {
				continue;
			}
			boolean taken = false;
			for (int j = 0; chosen != null && j < chosen.length; j++) {
				if (chosen[j] != null && chosen[j].slotPos == item.slotPos) {
					taken = true;
				}
			}
			if (!taken) {
				items.addElement(item);
				texts.addElement(getItemLine(item));
			}
		}
		fillItemRows(win, items, texts, 9602);
		if (first) {
			win.setFirstFocus();
		}
		updateDataToPlayerMoney(ui, me);
	}

	/** The gem popup after a gem was set (its obj is the equipment). */
	public static void updateAttachMessageUI(UIHandler ui, Player player, String result, boolean keepRows) {
		if (ui == null || !(ui.getObj() instanceof Item)) {
			return;
		}
		Item equip = (Item) ui.getObj();
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(result)) {
			sb.append(result).append('\n');
		}
		sb.append(equip.getNameInfo()).append('\n');
		if (equip.attachDone > 0) {
			sb.append(PowerString.makeColorString(equip.getAttackPowerDesc(true), 0x00FF00));
		}
		setTextByEvent(ui, 1, sb.toString());
		GWindow win = ui.getGWindowByEventType(2);
		if (keepRows || win == null || player == null || player.bag == null) {
			return;
		}
		Vector rows = new Vector();
		Vector names = new Vector();
		int[] positions = getBagPositions(player.bag);
		for (int i = 0; i < positions.length; i++) {
			Item it = player.bag.getItem(positions[i]);
			if (it != null && it.getItemClass() == Item.ITEM_CLASS_GEM && !it.isNotOperate()) {
				rows.addElement(it);
				names.addElement(getItemLine(it));
			}
		}
		if (equip.attachDone > 0) {
			rows.addElement(null);
			names.addElement("Thay b\u1EA3o th\u1EA1ch");
		}
		rows.addElement(null);
		names.addElement(GameText.getText(4));
		String[] texts = Tool.getStringArrayByVector(names);
		fillList(win, texts, null, 3);
		win.setObj(rows);
	}

	// paging of the world screens (mail list, relation list, near players, photos, monsters)

	/** Whether a screen type pages through requestWorldPageData. */
	static boolean isWorldPageScreen(int type) {
		return type == 44 || type == 60 || type == 61 || type == 82 || type == 83 || type == 84 || type == 86;
	}

	/** One page of a world screen's list: {Vector of entries, Integer count of all entries}. */
	static Object[] requestWorldPageData(UIHandler ui, UIObject uiObject, int start, int num) {
		switch (ui.type) {
			case 44: {
				Object[] r = Mail.doMailListMsg(uiObject.intValue1, start, num);
				if (r == null) {
					return null;
				}
				Vector page = (Vector) r[0];
				int left = ((Integer) r[1]).intValue();
				return new Object[] { page, new Integer(start + page.size() + left) };
			}
			case 60:
				return ListPlayer.doRelationListMsg((byte) uiObject.getMultipleKey(), start, num);
			case 82:
				return ListPlayer.doMonsterBookListMsg(uiObject.intValue1, start, num);
			case 83:
				return Photo.doPhotoCommentListMsg(uiObject.getPhoto(), start, num);
			case 84:
				return Photo.doAlbumsListMsg(uiObject.intValue1, start, num);
			case 86:
				return Photo.doPhotoListMsg(uiObject.getModel(), start, num);
			case 61:
				if (ui.getSubType() == 1) {
					return Mercenary.doMercenaryListMsg(0, uiObject.getPageIndex());
				} else {
					Vector mine = Mercenary.doMercenaryMyListMsg(uiObject.getPlayer());
					return mine == null ? null : new Object[] { mine, new Integer(mine.size()) };
				}
		}
		return null;
	}

	/** Redraws a world screen after its page loaded. */
	static void updateWorldPageUI(UIHandler ui, UIObject uiObject) {
		switch (ui.type) {
			case 44:
				updateDataToMailListUI(ui, uiObject.getCurObjList());
				break;
			case 60:
				showRelationPage(ui, uiObject.getCurObjList());
				break;
			case 82:
				updateDataToMonsterListUI(ui);
				break;
			case 83:
				updateDataToPhotoCommentListUI(ui, uiObject.getCurObjList());
				break;
			case 61:
				updateDataToMercenaryListUI(ui);
				break;
			case 84:
				updateDataToPhotoAlbumsListUI(ui, uiObject.getCurObjList());
				break;
			case 86:
				updateDataToPhotoListUI(ui, false);
				break;
		}
	}

	// country (74 info, 76 member affairs, 79 status, 97 affair, 98 assign, 103 donate), country
	// army (136), war top (140), war union (141), country war (131, 132, 133, 135, 143)

	/** Registers a panel of a tabbed screen under a key of its own (not an event type). */
	private static void putPanel(UIHandler ui, int key, GWidget panel) {
		ui.vmGWidgets.put(new Integer(-key), panel);
	}

	/** Shows the panel of the tab shown and hides the others (keys as given to putPanel). */
	private static void showPanel(UIHandler ui, int[] keys, int shown) {
		for (int i = 0; i < keys.length; i++) {
			GWidget panel = ui.getGWidgetByEventType(-keys[i]);
			if (panel != null) {
				panel.setShow(keys[i] == shown);
			}
		}
		relayout(ui);
	}

	/** A panel laying its children out top to bottom. */
	private static GLinePanel newPanel(int w) {
		GLinePanel panel = new GLinePanel(new int[40]);
		panel.setVLayout(2, 512);
		panel.setMinSize(w, lineHeight());
		return panel;
	}

	private static GWindow newRowWindow(int eventType, int rows, int rowEvent, int w) {
		int lh = lineHeight();
		GWindow win = newWindow(eventType, w, (lh + 4) * rows + 8);
		for (int i = 0; i < rows; i++) {
			win.add(newButton("", rowEvent, w - 8));
		}
		return win;
	}

	private static int focusedTab(UIHandler ui, int tabWindow, int firstTab) {
		GWindow tabs = ui.getGWindowByEventType(tabWindow);
		if (tabs == null || tabs.focusWidget == null) {
			return firstTab;
		}
		return tabs.focusWidget.getEventType();
	}

	/** Puts the focus of a tab window on the tab of an event type. */
	private static void focusTab(UIHandler ui, int tabWindow, int tab) {
		GWindow tabs = ui.getGWindowByEventType(tabWindow);
		GWidget w = ui.getGWidgetByEventType(tab);
		if (tabs != null && w != null) {
			tabs.setFocus(w);
		}
	}

	private static final int[]	COUNTRY_INFO_TABS	= { 7403, 7404, 7405, 7406, 7407 };

	/** The country (74). */
	public static UIHandler createCountryInfo(com.hz.core.Country country, UIHandler parent, byte subType) {
		if (country == null) {
			return null;
		}
		closeUIByType(74);
		int w = frameWidth();
		int lh = lineHeight();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, lh * 16);
		int inner = w - 8;
		int rows = Math.max(2, (h - lh * 6 - 60) / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(country.name, inner));
		frame.add(newButtonBar(7402, new String[] { "Tin", "Ki\u1EBFn tr\u00FAc", "Th\u00E0nh vi\u00EAn", "Qu\u1ED1c v\u1EE5", "Qu\u1EA3n l\u00FD" },
				COUNTRY_INFO_TABS, inner));
		GLinePanel info = newPanel(inner);
		info.add(newTextArea("", 7401, inner, (lh + 4) * rows, 20));
		info.add(newButtonBar(0, new String[] { "V\u00E0o", "Xin v\u00E0o", "C\u00E1o th\u1ECB", "Quy\u00EAn", "Kho" }, new int[] { 7430, 7431, 7429, 7447, 7448 }, inner));
		frame.add(info);
		GLinePanel build = newPanel(inner);
		build.add(newWindow(7504, inner, (lh + 4) * (rows + 1) + 8));
		frame.add(build);
		GLinePanel members = newPanel(inner);
		members.add(newRowWindow(7702, Math.max(1, rows - 2), 7703, inner));
		members.add(newButtonBar(0, new String[] { "L\u1ECDc", "Ch\u1EE9c", "Duy\u1EC7t h\u1EBFt", "T\u1EEB ch\u1ED1i" }, new int[] { 7714, 7715, 7722, 7723 }, inner));
		members.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, inner));
		frame.add(members);
		GLinePanel affairs = newPanel(inner);
		affairs.add(newRowWindow(10504, rows, 10508, inner));
		affairs.add(newButtonBar(0, new String[] { "Qu\u1ED1c v\u1EE5", "C\u1EE7a t\u00F4i", "Ph\u00E1t b\u1ED1" }, new int[] { 10501, 10502, 10503 }, inner));
		frame.add(affairs);
		GLinePanel manage = newPanel(inner);
		manage.add(newText("", 7901, inner));
		manage.add(newRowWindow(7907, Math.max(1, rows - 2), 7910, inner));
		manage.add(newButtonBar(0, new String[] { "Chi\u00EAu m\u1ED9", "Thu\u1EBF", "Ph\u00ED v\u00E0o", "B\u00E1o", "\u0110\u01A1n" },
				new int[] { 7903, 7905, 7906, 8012, 7904 }, inner));
		frame.add(manage);
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		uiObject.setPageDisplayNum(Math.max(1, rows - 2));
		UIHandler ui = openScreen(74, frame, uiObject, parent);
		ui.setSubType(subType);
		putPanel(ui, 7403, info);
		putPanel(ui, 7404, build);
		putPanel(ui, 7405, members);
		putPanel(ui, 7406, affairs);
		putPanel(ui, 7407, manage);
		focusTab(ui, 7402, subType == 1 ? 7405 : 7403);
		updateCountryInfoUI(ui, country, true);
		if (subType == 1) {
			uiObject.doResetPageData();
		}
		return ui;
	}

	/** The country's information text: its main lines, recruiting and the online notice. */
	private static String countryInfoText(com.hz.core.Country country) {
		StringBuffer sb = new StringBuffer(country.getInfoText());
		sb.append("\nChi\u00EAu m\u1ED9: ").append(country.isOpenRecruit ? "M\u1EDF" : "\u0110\u00F3ng").append("\n");
		sb.append("B\u00E1o online: ").append(country.onlineNotify ? "M\u1EDF" : "\u0110\u00F3ng");
		return sb.toString();
	}

	/** Redraws the country screen. */
	public static void updateCountryInfoUI(UIHandler ui, com.hz.core.Country country, boolean tabChanged) {
		if (ui == null || country == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		int tab = focusedTab(ui, 7402, 7403);
		if (tabChanged) {
			showPanel(ui, COUNTRY_INFO_TABS, tab);
		}
		setTextByEvent(ui, 7401, countryInfoText(country));
		GWindow builds = ui.getGWindowByEventType(7504);
		if (builds != null) {
			int focus = builds.focusIndex;
			clearChildren(builds);
			int rw = builds.getW() - 8;
			for (int i = 0; i < country.getBuildingNum(); i++) {
				GLinePanel row = newRow(0, rw);
				row.add(newButton(country.getBuildingName(i), 7509, rw / 2));
				row.add(newButton("N\u00E2ng", 7508, rw / 4 - 4));
				row.add(newButton("D\u1EE1", 7507, rw / 4 - 4));
				builds.add(row);
			}
			if (focus >= 0 && focus < builds.getChildNum()) {
				builds.setFocus(focus);
			} else {
				builds.setFirstFocus();
			}
		}
		if (uiObject != null) {
			GWindow members = ui.getGWindowByEventType(7702);
			fillListByVector(members, uiObject.getCurObjList(), 7703);
			for (int i = 0; i < members.getChildNum(); i++) {     // the applicants' rows (filter 3) are 7704
				members.getJavaChild(i).setEventType(country.searchMemberStatus == 3 ? 7704 : 7703);
			}
			updatePageLabel(ui, uiObject);
		}
		Vector missions = country.missionMenuList == null ? new Vector() : country.missionMenuList;
		String[] mt = new String[missions.size()];
		Object[] mo = new Object[missions.size()];
		for (int i = 0; i < mt.length; i++) {
			int[] r = (int[]) missions.elementAt(i);
			mo[i] = r;
			String name = i < country.missionMenuName.size() ? (String) country.missionMenuName.elementAt(i) : String.valueOf(r[0]);
			mt[i] = name + "  " + r[2] + "/" + r[3];
		}
		fillList(ui.getGWindowByEventType(10504), mt, mo, 10508);
		int n = country.getCommandNum();
		String[] ct = new String[n];
		Object[] co = new Object[n];
		for (int i = 0; i < n; i++) {
			ct[i] = country.getCommandText(i);
			co[i] = new Boolean(country.isCommandCooling(i));
		}
		fillList(ui.getGWindowByEventType(7907), ct, co, 7910);
		setTextByEvent(ui, 7901, "Ch\u1EC9 l\u1EC7nh th\u01B0: " + country.bookNum + "  \u0110i\u1EC3m: " + country.usePoint + "/" + country.maxPoint);
		relayout(ui);
	}

	/** Country affairs of the members (76). */
	public static UIHandler createCountryMemberMission(com.hz.core.Country country, byte subType) {
		if (country == null) {
			return null;
		}
		Vector list = com.hz.core.Country.doCountryMissionListMsg(country, subType == 2 ? (byte) 3 : subType);
		if (list == null) {
			return null;
		}
		closeUIByType(76);
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		UIHandler ui = openListScreen(76, subType == 1 ? "Qu\u1ED1c v\u1EE5 c\u1EE7a t\u00F4i" : "Qu\u1ED1c v\u1EE5", 0, 7602,
				Math.max(1, Math.min(7, list.size())), 7608, false, null, null, uiObject, getUIByType(74));
		ui.setSubType(subType);
		updateCountryInfoTaskUI(ui, country);
		return ui;
	}

	/** The name of a country affair row: its mission's name. */
	private static String missionRowText(com.hz.core.ObjectData od) {
		Mission m = od.getCountryMission();
		if (m != null && !Tool.isNullText(m.name)) {
			return m.name;
		}
		return od.name == null ? "" : od.name;
	}

	/** The affairs list of screen 76 from the country's missionList. */
	public static void updateCountryInfoTaskUI(UIHandler ui, com.hz.core.Country country) {
		if (ui == null || country == null) {
			return;
		}
		Object[] objs = toRowArray(country.missionList);
		String[] texts = new String[objs.length];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.ObjectData od = (com.hz.core.ObjectData) objs[i];
			texts[i] = missionRowText(od);
		}
		fillList(ui.getGWindowByEventType(7602), texts, objs, 7608);
		relayout(ui);
	}

	/** Publishing country affairs (97; a member sees the published ones to take, 76 sub type 2). */
	public static UIHandler createCountryMission(com.hz.core.Country country, UIHandler parent, byte subType, int missionId) {
		if (country == null) {
			return null;
		}
		if (!country.isKing(GameWorld.myPlayer)) {
			return createCountryMemberMission(country, (byte) 2);
		}
		Vector list = com.hz.core.Country.doCountryMissionListMsg(country, (byte) 2);
		if (list == null) {
			return null;
		}
		closeUIByType(97);
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		uiObject.intValue1 = country.usePoint;
		uiObject.intValue2 = missionId;
		uiObject.object = list;
		UIHandler ui = openListScreen(97, "Qu\u1ED1c v\u1EE5", 9702, 9701, Math.max(1, Math.min(6, list.size())), 9715, false,
				new String[] { "Xem", "Th\u00E0nh vi\u00EAn", "Ph\u00E1t b\u1ED1" }, new int[] { 9714, 9716, 9709 }, uiObject, parent);
		ui.setSubType(subType);
		updateCountryMission(ui);
		return ui;
	}

	public static void updateCountryMission(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCountry() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		com.hz.core.Country country = uiObject.getCountry();
		Vector list = uiObject.object instanceof Vector ? (Vector) uiObject.object : new Vector();
		String[] texts = new String[list.size()];
		Object[] objs = new Object[list.size()];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.ObjectData od = (com.hz.core.ObjectData) list.elementAt(i);
			objs[i] = od;
			texts[i] = (od.isStatus(1) ? "[x] " : "[ ] ") + missionRowText(od) + " (" + od.byte0 + ")";
		}
		GWindow win = ui.getGWindowByEventType(9701);
		fillListKeepFocus(win, texts, objs, 9715);
		setTextByEvent(ui, 9702, "\u0110i\u1EC3m: " + country.usePoint + "/" + country.maxPoint);
	}

	/** The members of a country affair's task (98). */
	public static UIHandler createCountryAssignMember(com.hz.core.Country country, UIHandler parent, short missionId, int rightNum) {
		if (country == null) {
			return null;
		}
		closeUIByType(98);
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		uiObject.intValue1 = missionId;
		uiObject.intValue2 = rightNum;
		UIHandler ui = openListScreen(98, "Ch\u1ECDn th\u00E0nh vi\u00EAn", 9806, 9805, 6, 9807, true,
				new String[] { "X\u00E1c nh\u1EADn" }, new int[] { 9802 }, uiObject, parent);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updateCountryAssignMemberUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		com.hz.core.Country country = uiObject.getCountry();
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ListPlayer p = (ListPlayer) objs[i];
			texts[i] = (country.isAssignMem(p) ? "[x] " : "[ ] ") + p.getName() + " Lv" + p.getLevel();
		}
		GWindow win = ui.getGWindowByEventType(9805);
		fillListKeepFocus(win, texts, objs, 9807);
		setTextByEvent(ui, 9806, "\u0110\u00E3 ch\u1ECDn: " + country.assignModelList.size() + "/" + uiObject.intValue2);
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Donating (103): sub type 0 the people's donation (Country.PEOPLE_DONATE_OPTIONS), 1 the
	 * donation command (RESOURCE_DONATE_OPTIONS); window 10307 of the options (rows 10301..10305
	 * carrying the option int[] {kind, amount}), the country's treasury and the option chosen on
	 * text 10310, 10306 donates the focused option.
	 */
	public static UIHandler createCountryDonateUI(UIHandler parent, com.hz.core.Country country, byte subType) {
		if (country == null) {
			return null;
		}
		closeUIByType(103);
		int[][] options = subType == 0 ? com.hz.core.Country.PEOPLE_DONATE_OPTIONS : com.hz.core.Country.RESOURCE_DONATE_OPTIONS;
		int w = frameWidth();
		int lh = lineHeight();
		int n = Math.min(5, options.length);
		GLinePanel frame = newFrame(w, lh * 2 + lh * 3 + (lh + 4) * n + (lh + 8) + 44);
		frame.add(newTitle(subType == 0 ? "Quy\u00EAn g\u00F3p" : "Thi\u00EAn h\u1EA1 ngh\u0129a quy\u00EAn", w - 8));
		frame.add(newTextArea("", 10310, w - 8, lh * 3, 20));
		GWindow win = newWindow(10307, w - 8, (lh + 4) * n + 8);
		for (int i = 0; i < n; i++) {
			GLabel row = newButton(com.hz.core.Country.getDonateText(options[i]), 10301 + i, w - 16);
			row.setObj(options[i]);
			win.add(row);
		}
		win.setFirstFocus();
		frame.add(win);
		frame.add(newButtonBar(0, new String[] { "Quy\u00EAn" }, new int[] { 10306 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		UIHandler ui = openScreen(103, frame, uiObject, parent);
		ui.setSubType(subType);
		updateCountryDonateUI(ui, true);
		return ui;
	}

	/** The country's treasury and the option focused (chosen: an option was activated). */
	public static void updateCountryDonateUI(UIHandler ui, boolean chosen) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCountry() == null) {
			return;
		}
		com.hz.core.Country country = ui.getUIObject().getCountry();
		StringBuffer sb = new StringBuffer();
		sb.append(Model.getMoneyText(Model.MONEY1)).append(country.money1).append("  ").append(Model.getMoneyText(Model.MONEY3))
				.append(country.money3).append("\n");
		sb.append("S\u1EAFt ").append(country.iron).append("  G\u1ED7 ").append(country.wood).append("  \u0110\u00E1 ").append(country.stone);
		GWindow win = ui.getGWindowByEventType(10307);
		if (chosen && win != null && win.focusWidget != null && win.focusWidget.getObj() instanceof int[]) {
			sb.append("\n> ").append(com.hz.core.Country.getDonateText((int[]) win.focusWidget.getObj()));
		}
		setTextByEvent(ui, 10310, sb.toString());
	}

	private static final int[]	COUNTRY_STATUS_TABS	= { 7443, 7444, 7449 };

	/**
	 * Countries (79): tabs 7443 (my country: notice 7429, activate 7432, name 7446 and create
	 * 7441, declaration 8011, buildings 8002, the army 11215, the war ranking 11282, the lands'
	 * bosses 11326), 7444 (all countries: window 7445 of rows 8006 with 8007 enter and 8010
	 * declare war, search 8013, the page buttons) and 7449 (my city, rows 11140..11142). subType 1 is the war map (the list first), 3 declares war with a command.
	 */
	public static UIHandler createCountryStatusUI(com.hz.core.Country country, byte subType) {
		if (country == null) {
			return null;
		}
		closeUIByType(79);
		int w = frameWidth();
		int lh = lineHeight();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, lh * 16);
		int inner = w - 8;
		int rows = Math.max(2, (h - lh * 6 - 60) / (lh + 4) - 1);
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Qu\u1ED1c gia", inner));
		frame.add(newButtonBar(7442, new String[] { "C\u1EE7a t\u00F4i", "C\u00E1c n\u01B0\u1EDBc", "Th\u00E0nh" }, COUNTRY_STATUS_TABS, inner));
		GLinePanel mine = newPanel(inner);
		mine.add(newTextArea("", 7440, inner, (lh + 4) * rows, 20));
		mine.add(newButtonBar(0, new String[] { "C\u00E1o th\u1ECB", "K\u00EDch ho\u1EA1t", "T\u00EAn", "T\u1EA1o" }, new int[] { 7429, 7432, 7446, 7441 }, inner));
		mine.add(newButtonBar(0, new String[] { "Tuy\u00EAn ng\u00F4n", "Ki\u1EBFn tr\u00FAc", "V\u00E0o", "R\u1EDDi" }, new int[] { 8011, 8002, 11016, 11018 }, inner));
		mine.add(newButtonBar(0, new String[] { "Binh doanh", "X\u1EBFp h\u1EA1ng", "BOSS" }, new int[] { 11215, 11282, 11326 }, inner));
		frame.add(mine);
		GLinePanel list = newPanel(inner);
		GWindow countries = newWindow(7445, inner, (lh + 4) * rows + 8);
		for (int i = 0; i < rows; i++) {
			GLinePanel row = newRow(0, inner - 8);
			row.add(newButton("", 8006, (inner - 8) / 2));
			row.add(newButton("V\u00E0o", 8007, (inner - 8) / 4 - 4));
			row.add(newButton("Chi\u1EBFn", 8010, (inner - 8) / 4 - 4));
			countries.add(row);
		}
		countries.setFirstFocus();
		list.add(countries);
		list.add(newButtonBar(0, new String[] { "<<", ">>", "T\u00ECm" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 8013 }, inner));
		frame.add(list);
		GLinePanel city = newPanel(inner);
		city.add(newTextArea("", 7450, inner, (lh + 4) * rows, 20));
		city.add(newButtonBar(0, new String[] { "1", "2", "3" }, new int[] { 11140, 11141, 11142 }, inner));
		frame.add(city);
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		uiObject.setPageDisplayNum(rows);
		if (GameWorld.myPlayer != null) {
			uiObject.setCity(com.hz.core.City.doViewCityInfo(GameWorld.getPlayerID()));
		}
		UIHandler ui = openScreen(79, frame, uiObject, null);
		ui.setSubType(subType);
		putPanel(ui, 7443, mine);
		putPanel(ui, 7444, list);
		putPanel(ui, 7449, city);
		focusTab(ui, 7442, subType == 0 ? 7443 : 7444);
		updateCountryStatusUI(ui, country, true);
		if (subType != 0) {
			uiObject.doResetPageData();
		}
		return ui;
	}

	public static void updateCountryStatusUI(UIHandler ui, com.hz.core.Country country, boolean tabChanged) {
		if (ui == null || country == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		int tab = focusedTab(ui, 7442, 7443);
		if (tabChanged) {
			showPanel(ui, COUNTRY_STATUS_TABS, tab);
		}
		setTextByEvent(ui, 7440, country.id < 0 ? "Ch\u01B0a c\u00F3 qu\u1ED1c gia" : countryInfoText(country));
		GWindow win = ui.getGWindowByEventType(7445);
		Vector list = country.countryList == null ? new Vector() : country.countryList;
		if (win != null) {
			for (int i = 0; i < win.getChildNum(); i++) {
				GWidget row = win.getJavaChild(i);
				if (i < list.size()) {
					com.hz.core.Country c = (com.hz.core.Country) list.elementAt(i);
					row.setObj(c);
					row.setShow(true);
					GWidget name = ((GContainer) row).getJavaChild(0);
					if (name instanceof GLabel) {
						((GLabel) name).setText(c.getListText());
					}
				} else {
					row.setObj(null);
					row.setShow(false);
				}
			}
			win.layout();
			win.setAbs();
			if (win.focusWidget == null || !win.focusWidget.isShow()) {
				win.setFirstFocus();
			}
		}
		if (uiObject != null) {
			updatePageLabel(ui, uiObject);
			if (uiObject.getCity() != null) {
				updateCityInfoUI(ui, uiObject.getCity(), false);
			}
		}
		relayout(ui);
	}

	/** The city on the city tab (text 7450); first: the city's buttons follow whose city it is. */
	public static void updateCityInfoUI(UIHandler ui, com.hz.core.City city, boolean first) {
		if (ui == null || city == null) {
			return;
		}
		setTextByEvent(ui, 7450, city.getInfoText());
		int[] buttons = { 11140, 11141, 11142 };
		for (int i = 0; i < buttons.length; i++) {
			GWidget b = ui.getGWidgetByEventType(buttons[i]);
			if (b instanceof GLabel) {
				((GLabel) b).setText(city.getMenuText(buttons[i]));
			}
		}
	}

	private static final int[]	COUNTRY_ARMY_TABS	= { 13623, 13624, 13625 };

	/** The country's army (136). */
	public static UIHandler createCountryArmyUI() {
		Player me = GameWorld.myPlayer;
		if (me == null) {
			return null;
		}
		com.hz.core.Country country = new com.hz.core.Country(me.getCountryId());
		com.hz.core.Country.getCountryInfo(country);
		closeUIByType(136);
		int w = frameWidth();
		int lh = lineHeight();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, lh * 16);
		int inner = w - 8;
		int rows = Math.max(2, (h - lh * 7 - 70) / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Binh doanh", inner));
		frame.add(newButtonBar(13630, new String[] { "Tin", "Binh s\u0129", "Ki\u1EBFn tr\u00FAc" }, COUNTRY_ARMY_TABS, inner));
		GLinePanel info = newPanel(inner);
		info.add(newTextArea("", 13620, inner, (lh + 4) * rows, 20));
		info.add(newButtonBar(0, new String[] { "Li\u00EAn minh", "T\u00F2ng qu\u00E2n", "B\u1EA3n \u0111\u1ED3" }, new int[] { 13626, 13628, 13629 }, inner));
		frame.add(info);
		GLinePanel soldiers = newPanel(inner);
		soldiers.add(newButtonBar(13809, new String[] { "1", "2", "3", "C\u1EA5p" }, new int[] { 13810, 13811, 13812, 13803 }, inner));
		soldiers.add(newRowWindow(13801, rows, 13807, inner));
		soldiers.add(newButtonBar(0, new String[] { "<<", ">>", "Duy\u1EC7t h\u1EBFt", "T\u1EEB ch\u1ED1i", "Menu" },
				new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 13805, 13806, 13808 }, inner));
		frame.add(soldiers);
		GLinePanel builds = newPanel(inner);
		builds.add(newRowWindow(13901, rows + 1, 13904, inner));
		builds.add(newButtonBar(0, new String[] { "N\u00E2ng c\u1EA5p" }, new int[] { 13905 }, inner));
		frame.add(builds);
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(136, frame, uiObject, null);
		putPanel(ui, 13623, info);
		putPanel(ui, 13624, soldiers);
		putPanel(ui, 13625, builds);
		focusTab(ui, 13630, 13623);
		updateCountryArmyUI(ui, country, true);
		return ui;
	}

	/** The army screen's tab shown (tabChanged after a tab was chosen), its information and lists. */
	public static void updateCountryArmyUI(UIHandler ui, com.hz.core.Country country, boolean tabChanged) {
		if (ui == null || country == null) {
			return;
		}
		if (tabChanged) {
			showPanel(ui, COUNTRY_ARMY_TABS, focusedTab(ui, 13630, 13623));
		}
		StringBuffer sb = new StringBuffer(countryInfoText(country));
		sb.append("\n").append(Define.getRankString(country.soldierRank));
		setTextByEvent(ui, 13620, sb.toString());
		updateCountryArmySoldierUI(ui, country, false);
		updateCountryArmyBuildUI(ui, country, false);
	}

	/** The buildings of the army (window 13901, rows carrying their WarBuild). */
	public static void updateCountryArmyBuildUI(UIHandler ui, com.hz.core.Country country, boolean first) {
		if (ui == null || country == null) {
			return;
		}
		Object[] objs = toRowArray(country.buildList);
		String[] texts = new String[objs.length];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.WarBuild b = (com.hz.core.WarBuild) objs[i];
			texts[i] = b.getBuildName() + "  " + b.getArmyNumInfo();
		}
		GWindow win = ui.getGWindowByEventType(13901);
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 13904);
		if (win != null && !first && focus >= 0 && focus < texts.length) {
			win.setFocus(focus);
		}
	}

	/** The soldiers of the page loaded (window 13801, rows carrying their Model) and the kind chosen. */
	public static void updateCountryArmySoldierUI(UIHandler ui, com.hz.core.Country country, boolean first) {
		if (ui == null || country == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		fillListByVector(ui.getGWindowByEventType(13801), uiObject.getCurObjList(), 13807);
		if (first) {
			GWindow win = ui.getGWindowByEventType(13801);
			if (win != null) {
				win.setFirstFocus();
			}
		}
		setTextByEvent(ui, 13803, country.soldierRank <= 0 ? "C\u1EA5p" : Define.getRankString(country.soldierRank));
		updatePageLabel(ui, uiObject);
	}

	/** The soldier rank filter (choice menu sub type 29): all, then the ranks. */
	public static UIHandler createSoldierRankSelect(UIHandler parent) {
		int[] ranks = { 1, 2, 3, 4, 10, 11, 5, 6, 7, 8, 9 };
		String[] labels = new String[ranks.length + 1];
		Vector values = new Vector();
		labels[0] = "T\u1EA5t c\u1EA3";
		values.addElement(new Integer(0));
		for (int i = 0; i < ranks.length; i++) {
			labels[i + 1] = Define.getRankString((byte) ranks[i]);
			values.addElement(new Integer(ranks[i]));
		}
		return createChoiceMenu(labels, values, -1, UIAction.getUIActionInstance(), (short) 29, parent);
	}

	/** Upgrading an army building: its requirements and the upgrade button (area message sub type 21, 30103). */
	public static UIHandler createArmyBuildUpdateUI(UIHandler parent, com.hz.core.WarBuild build) {
		if (build == null) {
			return null;
		}
		Vector values = new Vector();
		values.addElement(new Integer(30103));
		values.addElement(null);
		return createAreaMessageWin(build.getArmyBuildInfo(true), new String[] { "N\u00E2ng c\u1EA5p", GameText.getText(4) }, values,
				UIAction.getUIActionInstance(), (byte) 21, parent);
	}

	private static final int[]	WAR_TOP_TABS	= { 14002, 14003, 14004 };

	/**
	 * War ranks (140): tabs 14002 and 14003 (players) and 14004 (countries) in window 14001, the rank
	 * of the tab in window 14007 (rows 14008, the entry's menu), 14090 the country, the page buttons.
	 */
	public static UIHandler createWarTopUI(byte subType) {
		Player me = GameWorld.myPlayer;
		if (me == null) {
			return null;
		}
		closeUIByType(140);
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 6;
		GLinePanel frame = newFrame(w, lh * 2 + (lh + 8) * 3 + (lh + 4) * rows + 40);
		frame.add(newTitle("X\u1EBFp h\u1EA1ng qu\u1ED1c chi\u1EBFn", w - 8));
		frame.add(newButtonBar(14001, new String[] { "Gi\u1EBFt", "C\u00F4ng", "Qu\u1ED1c gia" }, WAR_TOP_TABS, w - 8));
		frame.add(newRowWindow(14007, rows, 14008, w - 8));
		frame.add(newButtonBar(0, new String[] { "<<", ">>", "Xem" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 14090 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setCountry(new com.hz.core.Country(me.getCountryId()));
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(140, frame, uiObject, null);
		ui.setSubType(subType);
		int tab = subType == 1 ? 14004 : 14002;
		focusTab(ui, 14001, tab);
		uiObject.getMultipleData(tab);
		return ui;
	}

	/** The war rank shown: tabChanged only marks the tab; the rows come with the page loaded. */
	public static void updateWarTopUI(UIHandler ui, com.hz.core.Country country, boolean tabChanged) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (tabChanged) {
			GWindow win = ui.getGWindowByEventType(14007);
			if (win != null) {
				win.setFirstFocus();
			}
			return;
		}
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		int start = uiObject.getPageStart();
		for (int i = 0; i < n; i++) {
			Object o = rows.elementAt(i);
			objs[i] = o;
			if (o instanceof com.hz.core.Country) {
				texts[i] = (start + i + 1) + ". " + ((com.hz.core.Country) o).name;
			} else {
				texts[i] = (start + i + 1) + ". " + rowText(o);
			}
		}
		fillList(ui.getGWindowByEventType(14007), texts, objs, 14008);
		updatePageLabel(ui, uiObject);
	}

	/** A country of the war ranks: its information (choice menu sub type 34, 14090). */
	public static UIHandler createWarTopCountryMenu(UIHandler parent, com.hz.core.Country country) {
		if (country == null) {
			return null;
		}
		Vector values = new Vector();
		values.addElement(new Integer(14090));
		values.addElement(null);
		return createChoiceMenu(new String[] { "Xem qu\u1ED1c gia", GameText.getText(4) }, values, -1, UIAction.getUIActionInstance(),
				(short) 34, parent);
	}

	private static final int[]	WAR_UNION_TABS	= { 14102, 14103, 14104, 14105 };

	/**
	 * Unions (141): tab 14102 my union (window 14202 of rows 14215 carrying the member Country; 14204
	 * leave, 14209 create), 14103 the union wars (window 14205 of rows 14210), 14104 the unions (window
	 * 14206 of rows 14223), 14105 the applications (window 14202); the page buttons.
	 */
	public static UIHandler createWarUnionUI() {
		Player me = GameWorld.myPlayer;
		if (me == null) {
			return null;
		}
		com.hz.core.Country country = new com.hz.core.Country(me.getCountryId());
		com.hz.core.Country.doGetMyUnion(country);
		closeUIByType(141);
		int w = frameWidth();
		int lh = lineHeight();
		int inner = w - 8;
		int rows = 5;
		GLinePanel frame = newFrame(w, lh * 2 + (lh + 8) * 3 + (lh + 4) * rows + lh + 48);
		frame.add(newTitle("Li\u00EAn minh", inner));
		frame.add(newButtonBar(14101, new String[] { "C\u1EE7a t\u00F4i", "Chi\u1EBFn", "Minh", "\u0110\u01A1n" }, WAR_UNION_TABS, inner));
		frame.add(newText("", 14201, inner));
		GLinePanel mine = newPanel(inner);
		mine.add(newRowWindow(14202, rows, 14215, inner));
		frame.add(mine);
		GLinePanel wars = newPanel(inner);
		wars.add(newRowWindow(14205, rows, 14210, inner));
		frame.add(wars);
		GLinePanel unions = newPanel(inner);
		unions.add(newRowWindow(14206, rows, 14223, inner));
		frame.add(unions);
		frame.add(newButtonBar(0, new String[] { "<<", ">>", "R\u1EDDi", "T\u1EA1o" }, new int[] { UIObject.EVENT_PAGE_UP,
				UIObject.EVENT_PAGE_DOWN, 14204, 14209 }, inner));
		UIObject uiObject = new UIObject();
		uiObject.setCountry(country);
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(141, frame, uiObject, null);
		putPanel(ui, 14102, mine);
		putPanel(ui, 14103, wars);
		putPanel(ui, 14104, unions);
		focusTab(ui, 14101, 14102);
		updateWarUnionUI(ui, country, true);
		return ui;
	}

	/** Lines about a country's union: its name, union, members and the country it fights. */
	private static String unionInfoText(com.hz.core.Country c) {
		StringBuffer sb = new StringBuffer();
		sb.append(c.name).append("\n");
		if (!Tool.isNullText(c.unionName)) {
			sb.append("Li\u00EAn minh: ").append(c.unionName).append("\n");
		}
		sb.append("Th\u00E0nh vi\u00EAn: ").append(c.memberNum).append("\n");
		if (c.fightID > 0) {
			sb.append("\u0110ang giao chi\u1EBFn: ").append(c.fightName);
		}
		return sb.toString();
	}

	/** The union tab shown (tabChanged after a tab was chosen); my union lists country.unionList. */
	public static void updateWarUnionUI(UIHandler ui, com.hz.core.Country country, boolean tabChanged) {
		if (ui == null || country == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		int tab = focusedTab(ui, 14101, 14102);
		if (tabChanged) {
			showPanel(ui, WAR_UNION_TABS, tab == 14105 ? 14102 : tab);
		}
		setTextByEvent(ui, 14201, unionInfoText(country));
		Vector list = tab == 14102 ? country.unionList : uiObject.getCurObjList();
		int window = tab == 14103 ? 14205 : tab == 14104 ? 14206 : 14202;
		int rowEvent = tab == 14103 ? 14210 : tab == 14104 ? 14223 : 14215;
		Object[] objs = toRowArray(list);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.Country c = (com.hz.core.Country) objs[i];
			texts[i] = c.name;
		}
		fillList(ui.getGWindowByEventType(window), texts, objs, rowEvent);
		if (tab != 14102) {
			updatePageLabel(ui, uiObject);
		}
		relayout(ui);
	}

	/** A union at war: its information and the country it fights (area message sub type 24). */
	public static UIHandler createUnionWarListMenu(com.hz.core.Country union, UIHandler parent) {
		if (union == null) {
			return null;
		}
		Vector values = new Vector();
		values.addElement(new Integer(union.id));
		values.addElement(new Integer(union.fightID));
		values.addElement(null);
		return createAreaMessageWin(unionInfoText(union), new String[] { union.name, "\u0110\u1ED1i th\u1EE7", GameText.getText(4) },
				values, UIAction.getUIActionInstance(), (byte) 24, parent);
	}

	/** A country of my union (area message sub type 23). */
	public static UIHandler createUnionMyUnionMenu(com.hz.core.Country member, UIHandler parent, com.hz.core.Country mine) {
		if (member == null) {
			return null;
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		Tool.addChoiceMenu(labels, "Xem", values, 14220);
		Tool.addChoiceMenu(labels, "C\u1EA7u vi\u1EC7n", values, 30110);
		if (mine != null && mine.isKing(GameWorld.myPlayer)) {
			Tool.addChoiceMenu(labels, "Tr\u1EE5c xu\u1EA5t", values, 30107);
			Tool.addChoiceMenu(labels, "Nh\u01B0\u1EDDng", values, 30108);
			Tool.addChoiceMenu(labels, "\u0110\u1ED3ng \u00FD", values, 14218);
			Tool.addChoiceMenu(labels, "T\u1EEB ch\u1ED1i", values, 14219);
		}
		labels.addElement(GameText.getText(4));
		values.addElement(null);
		return createAreaMessageWin(unionInfoText(member), Tool.getStringArrayByVector(labels), values,
				UIAction.getUIActionInstance(), (byte) 23, parent);
	}

	/** A union to join (area message sub type 23, 14224 applies). */
	public static UIHandler createUnionListCountry(com.hz.core.Country union) {
		if (union == null) {
			return null;
		}
		Vector values = new Vector();
		values.addElement(new Integer(14224));
		values.addElement(null);
		return createAreaMessageWin(unionInfoText(union), new String[] { "Gia nh\u1EADp", GameText.getText(4) }, values,
				UIAction.getUIActionInstance(), (byte) 23, getUIByType(141));
	}

	/** Declaring war on a country (choice menu sub type 33; its UIObject holds the country). */
	public static UIHandler createWarDeclare(UIHandler parent, com.hz.core.Country target) {
		if (target == null) {
			return null;
		}
		Vector values = new Vector();
		values.addElement(new Integer(30111));
		values.addElement(new Integer(30112));
		values.addElement(null);
		UIHandler ui = createChoiceMenu(new String[] { "Tuy\u00EAn chi\u1EBFn " + target.name, "D\u00F9ng l\u1EC7nh th\u01B0", GameText.getText(4) },
				values, -1, UIAction.getUIActionInstance(), (short) 33, parent);
		if (ui != null && ui.getUIObject() != null) {
			ui.getUIObject().setCountry(target);
		}
		return ui;
	}

	/** The country war's menu (choice menu sub type 26). */
	public static UIHandler createWarPowerMenu(UIHandler parent) {
		Vector labels = new Vector();
		Vector values = new Vector();
		Tool.addChoiceMenu(labels, "Qu\u00E2n \u0111\u1ED9i", values, 30053);
		Tool.addChoiceMenu(labels, "Qu\u00E2n \u0111\u1ED9i ta", values, 30060);
		Tool.addChoiceMenu(labels, "\u0110\u1ED9i c\u1EE7a t\u00F4i", values, 30052);
		Tool.addChoiceMenu(labels, "L\u1EC7nh", values, 30061);
		Tool.addChoiceMenu(labels, "Chi\u1EBFn hu\u1ED1ng", values, 30059);
		Tool.addChoiceMenu(labels, "X\u1EBFp h\u1EA1ng", values, 30054);
		Tool.addChoiceMenu(labels, "Qu\u1ED1c gia", values, 30070);
		labels.addElement(GameText.getText(4));
		values.addElement(null);
		return createChoiceMenu(Tool.getStringArrayByVector(labels), values, -1, UIAction.getUIActionInstance(), (short) 26, parent);
	}

	/** An army of the list (choice menu sub type 27): members, place, remove, delete. */
	public static UIHandler createWarArmyPopupMenu(UIHandler parent, com.hz.core.WarArmy army) {
		if (army == null) {
			return null;
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		Tool.addChoiceMenu(labels, GameText.getText(79), values, 30051);
		Tool.addChoiceMenu(labels, GameText.getText(155), values, 30063);
		Tool.addChoiceMenu(labels, GameText.getText(154), values, 30062);
		Tool.addChoiceMenu(labels, GameText.getText(156), values, 30064);
		labels.addElement(GameText.getText(4));
		values.addElement(null);
		return createChoiceMenu(Tool.getStringArrayByVector(labels), values, -1, UIAction.getUIActionInstance(), (short) 27, parent);
	}

	/** The building filter of the army list (choice menu sub type 28): all (-1), then each building place. */
	public static UIHandler createWarBuildSelectMenu(UIHandler parent) {
		Vector labels = new Vector();
		Vector values = new Vector();
		Tool.addChoiceMenu(labels, "T\u1EA5t c\u1EA3", values, -1);
		for (int pos = 0; pos < com.hz.core.CountryWar.BUILD_NUM; pos++) {
			Tool.addChoiceMenu(labels, com.hz.core.CountryWar.getBuildName((byte) pos, true), values, pos);
		}
		return createChoiceMenu(Tool.getStringArrayByVector(labels), values, -1, UIAction.getUIActionInstance(), (short) 28, parent);
	}

	/** The war's armies (131): sub type 0 the armies of a building (place buildPos), 1 all. */
	public static UIHandler createCountryWarArmyListUI(com.hz.core.CountryWar countryWar, byte subType, int buildPos, int tab) {
		if (countryWar == null) {
			return null;
		}
		closeUIByType(131);
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 5;
		GLinePanel frame = newFrame(w, lh * 2 + (lh + 8) * 4 + (lh + 4) * rows + 40);
		frame.add(newTitle("Qu\u00E2n \u0111\u1ED9i", w - 8));
		frame.add(newButtonBar(13110, new String[] { "Ta", "\u0110\u1ECBch" }, new int[] { 13111, 13112 }, w - 8));
		frame.add(newRowWindow(13104, rows, 13105, w - 8));
		frame.add(newButtonBar(0, new String[] { "<<", ">>", "Th\u00EAm", "L\u1ECDc" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 30050, 30058 },
				w - 8));
		frame.add(newButtonBar(0, new String[] { GameText.getText(79), GameText.getText(155), GameText.getText(154), GameText.getText(156) },
				new int[] { 30051, 30063, 30062, 30064 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setCountryWar(countryWar);
		uiObject.intValue1 = buildPos;
		uiObject.intValue2 = buildPos;
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(131, frame, uiObject, null);
		ui.setSubType(subType);
		focusTab(ui, 13110, tab == 13112 ? 13112 : 13111);
		uiObject.doResetPageData();
		return ui;
	}

	/** The army list: tabChanged reloads the first page of the tab chosen, else the page loaded is shown. */
	public static void updateCountryWarArmyListUI(UIHandler ui, boolean tabChanged) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (tabChanged) {
			uiObject.doResetPageData();
			return;
		}
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.WarArmy a = (com.hz.core.WarArmy) objs[i];
			texts[i] = a.getArmyInfo1();
		}
		fillList(ui.getGWindowByEventType(13104), texts, objs, 13105);
		updatePageLabel(ui, uiObject);
	}

	/** Placing an army (132): the building places in window 13201 (the focus is the place). */
	public static UIHandler createCountryWarOpeBuild(com.hz.core.CountryWar countryWar, com.hz.core.WarArmy army, UIHandler parent) {
		if (countryWar == null || army == null) {
			return null;
		}
		closeUIByType(132);
		UIObject uiObject = new UIObject();
		uiObject.setCountryWar(countryWar);
		uiObject.setWarArmy(army);
		int n = com.hz.core.CountryWar.BUILD_NUM;
		UIHandler ui = openListScreen(132, army.getLeaderName(), 0, 13201, Math.max(1, Math.min(8, n)), 13202, false, null, null,
				uiObject, parent);
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			texts[i] = com.hz.core.CountryWar.getBuildName((byte) i, true);
			objs[i] = new Integer(i);
		}
		fillList(ui.getGWindowByEventType(13201), texts, objs, 13202);
		return ui;
	}

	/** The war commands (135): window 13501 of rows 30067 (the command) carrying their WarCommand, 30066 uses it. */
	public static UIHandler createCountryWarCommandListUI(com.hz.core.CountryWar countryWar) {
		if (countryWar == null) {
			return null;
		}
		closeUIByType(135);
		Vector list = countryWar.commandList == null ? new Vector() : countryWar.commandList;
		UIObject uiObject = new UIObject();
		uiObject.setCountryWar(countryWar);
		UIHandler ui = openListScreen(135, "L\u1EC7nh", 0, 13501, Math.max(1, Math.min(7, list.size())), 30067, false,
				new String[] { "D\u00F9ng" }, new int[] { 30066 }, uiObject, null);
		String[] texts = new String[list.size()];
		Object[] objs = new Object[list.size()];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.WarCommand c = (com.hz.core.WarCommand) list.elementAt(i);
			objs[i] = c;
			texts[i] = c.name;
		}
		fillList(ui.getGWindowByEventType(13501), texts, objs, 30067);
		return ui;
	}

	/** My war team (133): window 13301 of rows 11010 (look) carrying their Model, 30057 leaves the war. */
	public static UIHandler createMyTeamUI(com.hz.core.CountryWar countryWar) {
		if (countryWar == null) {
			return null;
		}
		com.hz.core.WarArmy army = countryWar.getMyArmy();
		if (army == null) {
			alertMessage("Ch\u01B0a c\u00F3 qu\u00E2n \u0111\u1ED9i.");
			return null;
		}
		closeUIByType(133);
		army.refreshSprite();
		com.hz.actor.Model[] models = army.getModelArray();
		UIObject uiObject = new UIObject();
		uiObject.setCountryWar(countryWar);
		uiObject.setWarArmy(army);
		UIHandler ui = openListScreen(133, army.getLeaderName(), 13302, 13301, Math.max(1, Math.min(6, models == null ? 1 : models.length)),
				11010, false, new String[] { "R\u1EDDi chi\u1EBFn" }, new int[] { 30057 }, uiObject, null);
		setTextByEvent(ui, 13302, army.getArmyInfo2());
		fillModelList(ui.getGWindowByEventType(13301), models, 11010);
		return ui;
	}

	private static final int[]	WAR_STATUS_TABS	= { 14306, 14307, 14316 };

	/** The war's situation (143), read again when it opens. */
	public static UIHandler createCountryWarStatusUI(com.hz.core.CountryWar countryWar) {
		if (countryWar == null) {
			return null;
		}
		countryWar.doGetWarStatus();
		closeUIByType(143);
		int w = frameWidth();
		int lh = lineHeight();
		int rows = 6;
		GLinePanel frame = newFrame(w, lh * 2 + (lh + 8) + (lh + 4) * rows + 40);
		frame.add(newTitle("Chi\u1EBFn hu\u1ED1ng", w - 8));
		frame.add(newButtonBar(14301, new String[] { "T\u00ECnh h\u00ECnh", "Qu\u00E2n", "B\u00E1o c\u00E1o" }, WAR_STATUS_TABS, w - 8));
		GLinePanel text = newPanel(w - 8);
		text.add(newTextArea("", 14302, w - 8, (lh + 4) * rows, 20));
		frame.add(text);
		GLinePanel armies = newPanel(w - 8);
		armies.add(newRowWindow(14304, rows, 14315, w - 8));
		frame.add(armies);
		UIObject uiObject = new UIObject();
		uiObject.setCountryWar(countryWar);
		UIHandler ui = openScreen(143, frame, uiObject, null);
		putPanel(ui, 14306, text);
		putPanel(ui, 14307, armies);
		focusTab(ui, 14301, 14306);
		updateCountryWarStatusUI(ui);
		return ui;
	}

	public static void updateCountryWarStatusUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCountryWar() == null) {
			return;
		}
		com.hz.core.CountryWar cw = ui.getUIObject().getCountryWar();
		int tab = focusedTab(ui, 14301, 14306);
		showPanel(ui, new int[] { 14306, 14307 }, tab == 14307 ? 14307 : 14306);
		if (tab == 14316) {
			StringBuffer sb = new StringBuffer();
			Vector reports = cw.reportList == null ? new Vector() : cw.reportList;
			for (int i = 0; i < reports.size(); i++) {
				sb.append(reports.elementAt(i)).append("\n");
			}
			setTextByEvent(ui, 14302, sb.toString());
		} else if (tab == 14307) {
			Object[] objs = toRowArray(cw.viewArmyList);
			String[] texts = new String[objs.length];
			for (int i = 0; i < texts.length; i++) {
				com.hz.core.WarArmy a = (com.hz.core.WarArmy) objs[i];
				texts[i] = a.getArmyInfo1();
			}
			fillList(ui.getGWindowByEventType(14304), texts, objs, 14315);
		} else {
			setTextByEvent(ui, 14302, cw.getStatusText());
		}
		relayout(ui);
	}

	// item identification, identity card (174), skill shop (36), goods search filters (151)

	/** The identification popup (area window, sub type 17) of an item and the powers rolled for it. */
	public static void updateIdentifyMessageUI(UIHandler parent, Item item, Player player, UIHandler confirmUI, Item rolled, int mode,
			String text) {
		String[] buttons = mode == 1 ? new String[] { GameText.getText(4), GameText.getText(152), GameText.getText(153) }
				: new String[] { GameText.getText(4), GameText.getText(152) };
		UIHandler ui = confirmUI;
		if (ui == null || ui.isClosed()) {
			ui = createAreaMessageWin(text, buttons, item, UIAction.getUIActionInstance(), (byte) 17, parent);
		} else {
			updateAreaMessageTextAreaInfo(ui, text);
			GWindow win = ui.getGWindowByEventType(2);
			if (win != null) {
				fillList(win, buttons, null, 3);
				win.setObj(item);
				win.setFirstFocus();
			}
		}
		UIObject uiObject = UIObject.getUIObj(ui);
		if (uiObject != null) {
			uiObject.setItem(rolled);
			uiObject.setPlayer(player);
			uiObject.intValue1 = 1;
		}
	}

	/** The identity card screen (174, the UIObject's object is the Authentication). */
	static GContainer buildIdentifyLayout(int w, int lh) {
		int fw = Math.min(w, 260);
		GLinePanel frame = newFrame(fw, (lh + 6) * 8 + 24);
		frame.add(newTitle("X\u00E1c th\u1EF1c", fw - 8));
		GWindow win = newWindow(17401, fw - 8, (lh + 6) * 4 + 8);
		win.add(newButton("", 17407, fw - 16));
		win.add(newButton("", 17403, fw - 16));
		win.add(newButton("", 17404, fw - 16));
		win.add(newButton("\u1EA2nh", 3304, fw - 16));
		win.setFirstFocus();
		frame.add(win);
		frame.add(newButtonBar(17402, new String[] { GameText.getText(4) }, new int[] { EVENT_BACK }, fw - 8));
		return frame;
	}

	/** Shows the identity data being filled in. */
	public static void updateDataToIdentifyUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof Authentication)) {
			return;
		}
		Authentication auth = (Authentication) ui.getUIObject().object;
		setTextByEvent(ui, 17407, "Lo\u1EA1i: " + auth.getCardTypeName());
		setTextByEvent(ui, 17403, "S\u1ED1: " + (Tool.isNullText(auth.cardNum) ? "..." : auth.cardNum));
		setTextByEvent(ui, 17404, "Ng\u00E0y c\u1EA5p: " + (Tool.isNullText(auth.cardDate) ? "..." : auth.cardDate));
	}

	/** The skill shop (36). */
	public static void updateDataToSkillShopUI(UIHandler ui, boolean first) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		GWindow win = ui.getGWindowByEventType(3601);
		Player player = ui.getUIObject().getPlayer();
		if (win == null || player == null) {
			return;
		}
		Vector skills = ui.getUIObject().tempObjList != null ? ui.getUIObject().tempObjList : player.skillList;
		int focus = win.focusIndex;
		win.clear();
		int rw = win.getMaxW() - 8;
		for (int i = 0; skills != null && i < skills.size(); i++) {
			Skill skill = (Skill) skills.elementAt(i);
			GLinePanel row = newRow(3605, rw);
			row.add(newText(skill.name + " " + skill.getRealLevelInfo(), 0, rw * 2 / 3));
			GLabel menu = newButton("...", 3610, rw / 3 - 8);
			row.add(menu);
			row.setObj(skill);
			win.add(row);
		}
		relayoutRows(win, first, focus);
	}

	/** The goods search screen (151). */
	public static void updateDataToKeyGoodNewSearchUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		updateGoodsFilterLabels(ui);
	}

	/** The layouts built in code for the world screens. */
	static GContainer buildWorldLayout(UIHandler ui, int id) {
		switch (id) {
			case Authentication.UI_IDENTIFY:
				return buildIdentifyLayout(frameWidth(), lineHeight());
			case 31:
				return buildAttributeLayout(frameWidth(), frameHeight());
			case 32:
				return buildSkillLayout(frameWidth(), frameHeight());
			case 33:
				return buildPhotoLayout(frameWidth(), frameHeight());
			case WorldPanel.UI_WORLD_PANEL:
				return buildWorldPanelLayout(ui);
		}
		return null;
	}

	// screens core classes open with createUIFromXML (login lottery 160, furnace 128 / 129, color
	// box 171, pet evolve 165, sky arena 117, arena 173, arena ranks 175, charge description 116,
	// charge activity 167): layouts in buildMoreFeatureLayout, data in the updates below

	/** Prize slots of the login lottery board. */
	static final int	LOTTERY_SLOTS	= 16;

	/** A row of a furnace / color box list: a panel carrying its object, with cells added by the caller. */
	private static GLinePanel newObjRow(int w, Object obj) {
		GLinePanel row = newRow(0, w);
		row.setObj(obj);
		return row;
	}

	/** Removes every child of a container. */
	private static void clearChildren(GContainer c) {
		while (c.getChildNum() > 0) {
			c.remove(c.getJavaChild(0), false);
		}
	}

	/** The goods categories (or order types) as a window of buttons carrying the category as Byte. */
	private static GWindow goodsCategoryWindow(int eventType, int rowEvent, int w) {
		Vector names = new Vector();
		names.addElement("T\u1EA5t c\u1EA3");
		for (int t = 1; t < 64; t++) {
			String name = Define.getPurchaseTypeText(t);
			if (Tool.isNullText(name)) {
				break;
			}
			names.addElement(name);
		}
		int lh = lineHeight();
		GWindow win = new GWindow(new int[40]);
		win.setData(LIST_COLORS, null, 0);
		win.setHLayout(2, 1024);
		win.setBorder(2, 2, 2, 2);
		win.setEventType(eventType);
		win.setMinSize(w, lh + 8);
		win.setMaxSize(w, lh + 8);
		for (int i = 0; i < names.size(); i++) {
			GLabel b = newButton((String) names.elementAt(i), rowEvent, Math.max(lh * 3, w / 5));
			b.setObj(new Byte((byte) i));
			win.add(b);
		}
		win.setFirstFocus();
		return win;
	}

	/** The first widget of an event type in a tree, or null. */
	private static GWidget findByEvent(GWidget widget, int eventType) {
		if (widget == null) {
			return null;
		}
		if (widget.getEventType() == eventType) {
			return widget;
		}
		if (widget instanceof GContainer) {
			GContainer c = (GContainer) widget;
			for (int i = 0; i < c.getChildNum(); i++) {
				GWidget found = findByEvent(c.getJavaChild(i), eventType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static GContainer buildMoreFeatureLayout(UIHandler ui, int id) {
		int w = frameWidth();
		int lh = lineHeight();
		int inner = w - 8;
		switch (id) {
			case 160: { // login lottery: window 16001 of the 16 prize icons 16002..16017, text 16018, draw 11345, back 998
				int cell = Math.max(lh + 4, (inner - 12) / 4 - 4);
				GLinePanel frame = newFrame(w, lh * 4 + cell * 4 + 64);
				frame.add(newTitle("Quay th\u01B0\u1EDFng", inner));
				GWindow slots = newWindow(16001, inner, cell * 4 + 24);
				slots.setGridLayout(4, 4);
				for (int i = 0; i < LOTTERY_SLOTS; i++) {
					GIcon icon = newItemIcon(16002 + i);
					icon.setMinSize(cell, cell);
					icon.setMaxSize(cell, cell);
					slots.add(icon);
				}
				slots.setFirstFocus();
				frame.add(slots);
				frame.add(newTextArea("", 16018, inner, lh * 2, 20));
				frame.add(newButtonBar(0, new String[] { "Quay", GameText.getText(4) }, new int[] { 11345, EVENT_BACK }, inner));
				return frame;
			}
			case 128: { // furnace: furnaces 12811, craftsmen 12812, product 12809, work 12807, products 12808, craftsman 12814
				int rows = 3;
				GLinePanel frame = newFrame(w, lh * 3 + (lh + 6) * rows * 2 + (lh + 8) * 2 + 48);
				frame.add(newTitle("L\u00F2 luy\u1EC7n", inner));
				GWindow product = newWindow(12810, inner, lh + 12);
				product.add(newButton("", 12809, inner - 8));
				frame.add(product);
				frame.add(newWindow(12811, inner, (lh + 6) * rows + 8));
				frame.add(newWindow(12812, inner, (lh + 6) * rows + 8));
				frame.add(newButtonBar(0, new String[] { "Luy\u1EC7n", "S\u1EA3n ph\u1EA9m", "Th\u1EE3", GameText.getText(4) },
						new int[] { 12807, 12808, 12814, EVENT_BACK }, inner));
				return frame;
			}
			case 129: // furnace products: window 12901 of rows (product 12904, materials 12905..12907)
				return featureListLayout("S\u1EA3n ph\u1EA9m", 0, 12901, 5, 0, new String[] { GameText.getText(4) }, new int[] { EVENT_BACK });
			case 171: { // color box: text 17102, window 17103 of day rows (17104 label, 17105 item), use 17109, sell 17110
				GLinePanel frame = newFrame(w, lh * 3 + (lh + 6) * 5 + (lh + 8) + 40);
				frame.add(newTitle("H\u1ED9p m\u00E0u", inner));
				frame.add(newText("", 17102, inner));
				frame.add(newWindow(17103, inner, (lh + 6) * 5 + 8));
				frame.add(newButtonBar(0, new String[] { "D\u00F9ng", "B\u00E1n", GameText.getText(4) }, new int[] { 17109, 17110, EVENT_BACK }, inner));
				return frame;
			}
			case 165: { // pet evolve: window 16501 (the pet), text 16503, confirm 16502
				GLinePanel frame = newFrame(w, lh * 2 + lh * 5 + (lh + 8) + 40);
				frame.add(newTitle("Ti\u1EBFn h\u00F3a", inner));
				GWindow pet = newWindow(16501, inner, lh + 12);
				pet.add(newButton("", 16504, inner - 8));
				frame.add(pet);
				frame.add(newTextArea("", 16503, inner, lh * 4, 20));
				frame.add(newButtonBar(0, new String[] { "Ti\u1EBFn h\u00F3a", GameText.getText(4) }, new int[] { 16502, EVENT_BACK }, inner));
				return frame;
			}
			case 117: { // sky arena: text 11701, fight 11709, watch 11711, ranks 11710, leave 11713
				GLinePanel frame = newFrame(w, lh * 2 + lh * 6 + (lh + 8) + 40);
				frame.add(newTitle("\u0110\u1EA5u tr\u01B0\u1EDDng", inner));
				frame.add(newTextArea("", 11701, inner, lh * 6, 20));
				frame.add(newButtonBar(0, new String[] { "Thi \u0111\u1EA5u", "Xem tr\u1EADn", "X\u1EBFp h\u1EA1ng", "R\u1EDDi" },
						new int[] { 11709, 11711, 11710, 11713 }, inner));
				return frame;
			}
			case 173: { // arena: text 17301, challengers 17307 (rows 17314), the buttons
				int rows = 4;
				GLinePanel frame = newFrame(w, lh * 2 + lh * 3 + (lh + 4) * rows + (lh + 8) * 3 + 48);
				frame.add(newTitle("\u0110\u1EA5u th\u1EA7n", inner));
				frame.add(newTextArea("", 17301, inner, lh * 3, 20));
				frame.add(newRowWindow(17307, rows, 17314, inner));
				frame.add(newButtonBar(0, new String[] { "Khi\u00EAu chi\u1EBFn", "L\u00E0m m\u1EDBi", "X\u00F3a CD" }, new int[] { 17314, 17315, 17302 }, inner));
				frame.add(newButtonBar(0, new String[] { "Th\u00EAm l\u01B0\u1EE3t", "X\u1EBFp h\u1EA1ng", "Chi\u1EBFn b\u00E1o" }, new int[] { 17317, 17306, 17323 }, inner));
				frame.add(newButtonBar(0, new String[] { "C\u1EE7a t\u00F4i", "L\u01B0u \u0111\u1ED9i h\u00ECnh", "Tho\u00E1t" }, new int[] { 17322, 17305, 17316 }, inner));
				return frame;
			}
			case 175: { // arena ranks: type 17510, rows 17509 in 17502, mine 17507, score rewards 17508, pages
				int rows = 6;
				GLinePanel frame = newFrame(w, lh * 2 + (lh + 4) * rows + (lh + 8) * 3 + 40);
				frame.add(newTitle("X\u1EBFp h\u1EA1ng", inner));
				frame.add(newButtonBar(0, new String[] { "", "H\u1EA1ng c\u1EE7a t\u00F4i", "Th\u01B0\u1EDFng \u0111i\u1EC3m" }, new int[] { 17510, 17507, 17508 }, inner));
				frame.add(newRowWindow(17502, rows, 17509, inner));
				frame.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, inner));
				return frame;
			}
			case 116: { // charge description: tabs 11603/11611/11612, text 11604, rows 11617 in 11616, 11608, 11610, 11320
				int rows = 5;
				GLinePanel frame = newFrame(w, lh * 2 + (lh + 4) * rows + (lh + 8) * 2 + 40);
				frame.add(newTitle("N\u1EA1p th\u1EBB", inner));
				frame.add(newButtonBar(11602, new String[] { "M\u00F4 t\u1EA3", "M\u1EE9c k\u1EBF", "Th\u01B0\u1EDFng" }, new int[] { 11603, 11611, 11612 }, inner));
				frame.add(newTextArea("", 11604, inner, (lh + 4) * rows, 20));
				GWindow list = newRowWindow(11616, rows, 11617, inner);
				list.setShow(false);
				frame.add(list);
				frame.add(newButtonBar(0, new String[] { "Nh\u1EADn", "N\u1EA1p", "Th\u00E0nh t\u1EF1u" }, new int[] { 11608, 11610, 11320 }, inner));
				return frame;
			}
			case 69: { // goods search page (template): panel 6812 with categories 6801, filters, list 4212 (also 20704)
				int rows = 4;
				GLinePanel root = new GLinePanel(new int[40]);
				GLinePanel panel = newPanel(inner);
				panel.setEventType(6812);
				panel.add(goodsCategoryWindow(6801, 6809, inner));
				panel.add(newButtonBar(0, new String[] { "Ph\u1EA9m", "C\u1EA5p", "Lo\u1EA1i", "T\u00EAn", "T\u00ECm" },
						new int[] { 6805, 6807, 15005, 6802, 6803 }, inner));
				GLinePanel filters = newRow(0, inner);
				filters.add(newText("", 6804, inner / 3 - 4));
				filters.add(newText("", 6806, inner / 3 - 4));
				filters.add(newText("", 20701, inner / 3 - 4));
				// the search starts on every grade, every level and any name
				filters.getJavaChild(0).setObj(new Byte((byte) -1));
				filters.getJavaChild(1).setObj(new Byte((byte) -1));
				panel.add(filters);
				GWindow list = newRowWindow(4212, rows, 4222, inner);
				panel.add(list);
				panel.add(newButtonBar(0, new String[] { "<<", ">>", GameText.getText(62), "L\u00E0m m\u1EDBi" },
						new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 4208, 6815 }, inner));
				root.add(panel);
				ui.vmGWidgets.put(new Integer(20704), list);
				ui.vmGWidgets.put(new Integer(20706), ui.getGWidgetByEventType(6802) == null ? findByEvent(panel, 6802) : ui.getGWidgetByEventType(6802));
				findByEvent(panel, 6802).setObj("");
				return root;
			}
			case 71: { // goods orders page (template): panel 6827 with types 6818, orders of the type 4212, my orders 6825
				int rows = 3;
				GLinePanel root = new GLinePanel(new int[40]);
				GLinePanel panel = newPanel(inner);
				panel.setEventType(6827);
				panel.add(goodsCategoryWindow(6818, 6819, inner));
				GLinePanel types = newRow(0, inner);
				types.add(newText("", 20702, inner / 2 - 4));
				types.add(newText("", 20703, inner / 2 - 4));
				panel.add(types);
				panel.add(newRowWindow(4212, rows, 4222, inner));
				panel.add(newButtonBar(0, new String[] { "<<", ">>", GameText.getText(122) },
						new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 20707 }, inner));
				// a kind listed ("Loại mua") is ordered, an order listed ("Loại đăng") supplied
				panel.add(newButtonBar(0, new String[] { GameText.getText(121), GameText.getText(114) }, new int[] { 6828, 20708 }, inner));
				panel.add(newRowWindow(6825, rows, 6829, inner));
				panel.add(newTextArea("", 6824, inner, lh * 2, 20));
				GWindow menu = newButtonBar(6826, new String[] { GameText.getText(123), GameText.getText(124) }, new int[] { 6830, 6831 }, inner);
				panel.add(menu);
				panel.add(newButtonBar(0, new String[] { "Lo\u1EA1i mua", "Lo\u1EA1i \u0111\u0103ng" }, new int[] { 11090, 11121 }, inner));
				root.add(panel);
				return root;
			}
			case 167: // charge activity: text 16705, rows 16702 in 16701, view 16703, get 16704, charge 16708
				return featureListLayout("N\u1EA1p th\u01B0\u1EDFng", 16705, 16701, 5, 16702, new String[] { "Xem", "Nh\u1EADn", "N\u1EA1p" },
						new int[] { 16703, 16704, 16708 });
		}
		return null;
	}

	/** The login lottery (160): the prizes on the 16 slots, the focus on the slot drawn, the draws left. */
	public static void updateDataToLoginLotteryDrawUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getLoginLotterDraw() == null) {
			return;
		}
		com.hz.core.LoginLotteryDraw board = ui.getUIObject().getLoginLotterDraw();
		GWindow win = ui.getGWindowByEventType(16001);
		for (int i = 0; i < LOTTERY_SLOTS; i++) {
			GWidget w = ui.getGWidgetByEventType(16002 + i);
			if (!(w instanceof GIcon)) {
				continue;
			}
			com.hz.core.LoginLotteryDraw draw = board.getDrawByIndex(i);
			updateItemToGIcon(draw == null || !draw.isItem ? null : draw.item, (GIcon) w, false);
			w.setObj(draw);
		}
		int focus = board.resultIndex >= 0 ? board.resultIndex : com.hz.core.LoginLotteryDraw.index;
		if (win != null && focus >= 0 && focus < win.getChildNum()) {
			win.setFocus(focus);
		}
		com.hz.core.LoginLotteryDraw shown = board.getDrawByIndex(win == null ? -1 : win.focusIndex);
		StringBuffer sb = new StringBuffer();
		sb.append(board.desc == null ? "" : board.desc).append("\nC\u00F2n: ").append(board.times);
		if (shown != null && !Tool.isNullText(shown.desc2)) {
			sb.append("\n").append(shown.desc2);
		}
		setTextByEvent(ui, 16018, sb.toString());
	}

	/** The furnace (128). */
	public static void updateDataToFurnaceUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getFurnace() == null) {
			return;
		}
		com.hz.core.Furnace f = ui.getUIObject().getFurnace();
		setTextByEvent(ui, 12809, f.item == null ? "---" : itemName(f.item));
		Vector furnaces = f.vFurnace == null ? new Vector() : f.vFurnace;
		String[] ft = new String[furnaces.size()];
		Object[] fo = new Object[furnaces.size()];
		for (int i = 0; i < ft.length; i++) {
			com.hz.core.Furnace r = (com.hz.core.Furnace) furnaces.elementAt(i);
			fo[i] = r;
			ft[i] = (i + 1) + ". " + r.getStatusText() + (Tool.isNullText(r.craftsmanName) ? "" : "  " + r.craftsmanName)
					+ (r.item == null ? "" : "  " + itemName(r.item));
		}
		GWindow fw = ui.getGWindowByEventType(12811);
		int ff = fw == null ? -1 : fw.focusIndex;
		fillList(fw, ft, fo, 12807);
		if (fw != null && ff >= 0 && ff < ft.length) {
			fw.setFocus(ff);
		}
		Vector men = f.vCraftsman == null ? new Vector() : f.vCraftsman;
		String[] ct = new String[men.size()];
		Object[] co = new Object[men.size()];
		for (int i = 0; i < ct.length; i++) {
			com.hz.core.Craftsman c = (com.hz.core.Craftsman) men.elementAt(i);
			co[i] = c;
			ct[i] = c.name + " Lv" + c.level + (c.status == 1 ? " [x]" : "  " + c.money3);
		}
		GWindow cw = ui.getGWindowByEventType(12812);
		int cf = cw == null ? -1 : cw.focusIndex;
		fillList(cw, ct, co, 12814);
		if (cw != null && cf >= 0 && cf < ct.length) {
			cw.setFocus(cf);
		}
		relayout(ui);
	}

	/** Furnace products (129): one row per Item[] (product, then materials as 12905..12907). */
	public static void updateDataToFurnaceItemListUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof Vector)) {
			return;
		}
		Vector rows = (Vector) ui.getUIObject().object;
		GWindow win = ui.getGWindowByEventType(12901);
		if (win == null) {
			return;
		}
		clearChildren(win);
		int cw = (win.getW() - 16) / 4 - 2;
		for (int i = 0; i < rows.size(); i++) {
			Item[] items = (Item[]) rows.elementAt(i);
			GLinePanel row = newObjRow(win.getW() - 8, items);
			for (int j = 0; j < items.length && j < 4; j++) {
				GLabel cell = newButton(items[j] == null ? "" : itemName(items[j]), 12904 + j, cw);
				cell.setObj(items[j]);
				row.add(cell);
			}
			win.add(row);
		}
		win.setFirstFocus();
		relayout(ui);
	}

	/** The color box (171): the days "thatDay/maxDay" and a row per day (17104 the day, 17105 its first item). */
	public static void updateDataToColorBoxUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.ColorBox)) {
			return;
		}
		com.hz.core.ColorBox cb = (com.hz.core.ColorBox) ui.getUIObject().object;
		setTextByEvent(ui, 17102, (cb.item == null ? "" : itemName(cb.item) + "  ") + cb.thatDay + "/" + cb.maxDay);
		GWindow win = ui.getGWindowByEventType(17103);
		if (win == null) {
			return;
		}
		int focus = win.focusIndex;
		clearChildren(win);
		int rw = win.getW() - 8;
		Vector days = cb.vColorBox == null ? new Vector() : cb.vColorBox;
		for (int i = 0; i < days.size(); i++) {
			com.hz.core.ColorBox day = (com.hz.core.ColorBox) days.elementAt(i);
			GLinePanel row = newObjRow(rw, day);
			row.add(newButton((day.isCanGet ? "[x] " : "") + day.day, 17104, rw / 3 - 4));
			Item first = day.vItemsData == null || day.vItemsData.isEmpty() ? null : (Item) day.vItemsData.elementAt(0);
			GLabel item = newButton(first == null ? "" : itemName(first), 17105, rw * 2 / 3 - 4);
			item.setObj(first);
			row.add(item);
			win.add(row);
		}
		if (focus >= 0 && focus < win.getChildNum()) {
			win.setFocus(focus);
		} else {
			win.setFirstFocus();
		}
		relayout(ui);
	}

	/** Pet evolve (165): the pet, the description and the price. */
	public static void updateDataToPetEvolveUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.PetEvolve)) {
			return;
		}
		com.hz.core.PetEvolve pe = (com.hz.core.PetEvolve) ui.getUIObject().object;
		setTextByEvent(ui, 16504, pe.pet == null ? "---" : pe.pet.getName() + " Lv" + pe.pet.getLevel());
		setTextByEvent(ui, 16503, (pe.desc == null ? "" : pe.desc) + "\nKNB " + pe.costmoney);
	}

	/** Sky arena (117): the arena's information on 11701. */
	public static void updateDataToSkyArenaUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getSkyarena() == null) {
			return;
		}
		setTextByEvent(ui, 11701, ui.getUIObject().getSkyarena().getInfoText());
	}

	/** The arena (173): the information on 17301 and the challengers (window 17307, rows 17314). */
	public static void updateDataToNewArenaUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getNewArena() == null) {
			return;
		}
		com.hz.core.NewArena arena = ui.getUIObject().getNewArena();
		setTextByEvent(ui, 17301, arena.getInfoText());
		Object[] objs = toRowArray(arena.vChallenger);
		String[] texts = new String[objs.length];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.NewArena row = (com.hz.core.NewArena) objs[i];
			texts[i] = row.getChallengerText();
		}
		GWindow win = ui.getGWindowByEventType(17307);
		fillListKeepFocus(win, texts, objs, 17314);
		relayout(ui);
	}

	/** Arena ranks (175): the rows of the page loaded and the rank type on 17510. */
	private static void updateNewArenaRankUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			com.hz.core.NewArenaRank r = (com.hz.core.NewArenaRank) objs[i];
			texts[i] = r.getRankText();
		}
		fillList(ui.getGWindowByEventType(17502), texts, objs, 17509);
		if (uiObject.getNewArenaRank() != null) {
			setTextByEvent(ui, 17510, uiObject.getNewArenaRank().getSearchTypeName());
		}
		updatePageLabel(ui, uiObject);
	}

	/** Charge activity (167): the information on 16705 and the rewards (window 16701, rows 16702). */
	public static void updateDataToChargeActivityUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.ChargeActivity)) {
			return;
		}
		com.hz.core.ChargeActivity holder = (com.hz.core.ChargeActivity) ui.getUIObject().object;
		setTextByEvent(ui, 16705, holder.getInfoText());
		Object[] objs = toRowArray(holder.vList);
		String[] texts = new String[objs.length];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.ChargeActivity row = (com.hz.core.ChargeActivity) objs[i];
			texts[i] = row.getRowText();
		}
		GWindow win = ui.getGWindowByEventType(16701);
		fillListKeepFocus(win, texts, objs, 16702);
		relayout(ui);
	}

	// relation list (60), near players (73), another player's equipment (72), monster book (82)

	/** Relation tabs: name and the relation list tag the server knows them by. */
	static final String[]	RELATION_TABS		= { "B\u1EA1n b\u00E8", "B\u1EA1nTh\u00E2n", "\u0110\u1EA1o S\u01B0", "G\u1EA7n \u0111\u00E2y", "S\u1ED5 \u0111en" };

	static final byte[]		RELATION_TAGS		= { 0, 3, 4, 7, 1 };

	/** The relation list (60; sub type 0 a player menu per row, 1 picks a mail recipient for the parent). */
	public static UIHandler createRelationListUI(byte subType, UIHandler parent) {
		closeUIByType(60);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int rows = Math.max(1, (h - lh * 5 - 44) / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Quan h\u1EC7", w - 8));
		int[] tabEvents = new int[RELATION_TABS.length];
		for (int i = 0; i < tabEvents.length; i++) {
			tabEvents[i] = 6010 + i;
		}
		frame.add(newButtonBar(240, RELATION_TABS, tabEvents, w - 8));
		GWindow list = newWindow(6001, w - 8, rows * (lh + 4) + 8);
		// an empty tab keeps a (hidden) focused row, so the list always has a focus
		list.add(newButton("", 6002, w - 16));
		list.setFocus(0);
		frame.add(list);
		frame.add(newButtonBar(6006, new String[] { "<<", ">>", "<", ">" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 905, 906 },
				w - 8));
		frame.add(newButtonBar(6007, new String[] { GameText.getText(79), "Chat", "Th\u00EAm", "?" }, new int[] { 6003, 6004, 6005, 6008 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(60, frame, uiObject, parent);
		ui.setSubType(subType);
		updateDataToRelationListUI(ui);
		return ui;
	}

	/** The relation tag of the focused tab. */
	static byte getRelationTag(UIHandler ui) {
		GWindow tabs = ui.getGWindowByEventType(240);
		int i = tabs == null || tabs.focusIndex < 0 ? 0 : tabs.focusIndex;
		return RELATION_TAGS[Math.min(i, RELATION_TAGS.length - 1)];
	}

	/** Loads the focused tab's list from its first page. */
	public static void updateDataToRelationListUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		ui.getUIObject().getMultipleData(getRelationTag(ui), true);
	}

	/** Shows a page of people: name, level, online state, remark. */
	static void showRelationPage(UIHandler ui, Vector page) {
		GWindow win = ui.getGWindowByEventType(6001);
		Object[] objs = toRowArray(page);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Model m = (Model) objs[i];
			texts[i] = (m.isStatusBit(1) ? "\u25CF " : "\u25CB ") + m.getName() + "  Lv" + m.getLevel()
					+ (Tool.isNullText(m.remark) ? "" : " (" + m.remark + ")");
		}
		fillList(win, texts, objs, 6002);
		updatePageLabel(ui, ui.getUIObject());
	}

	/** Near player tabs: the team, the players around. */
	static final String[]	NEAR_TABS			= { "\u0110\u1ED9i ng\u0169", "Xung quanh" };

	/** Near players (73). */
	public static UIHandler createNearPlayerUI(int mode) {
		closeUIByType(73);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Ng\u01B0\u1EDDi ch\u01A1i", w - 8));
		frame.add(newButtonBar(240, NEAR_TABS, new int[] { 7306, 7307 }, w - 8));
		GLinePanel body = new GLinePanel(new int[40]);
		body.setHLayout(2, 1024);
		int listH = Math.max(lh * 3, h - lh * 4 - 44);
		GWindow list = newWindow(7302, (w - 8) * 2 / 3, listH);
		list.add(newButton("", 7303, (w - 8) * 2 / 3 - 8));
		list.setFocus(0);
		body.add(list);
		GGameIcon look = new GGameIcon(new int[40]);
		look.setEventType(7305);
		look.setEnableFocus(2);
		look.setMinSize((w - 8) / 3 - 4, listH);
		look.setMaxSize((w - 8) / 3 - 4, listH);
		body.add(look);
		frame.add(body);
		frame.add(newButtonBar(7308, new String[] { "" }, new int[] { 7301 }, w - 8));
		frame.add(newButtonBar(30008, new String[] { "Chat", "K\u1EBFt b\u1EA1n", "M\u1EDDi \u0111\u1ED9i" }, new int[] { 11000, 11001, 11008 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(GameWorld.myPlayer);
		UIHandler ui = openScreen(73, frame, uiObject, null);
		GWindow tabs = ui.getGWindowByEventType(240);
		if (tabs != null && mode >= 0 && mode < NEAR_TABS.length) {
			tabs.setFocus(mode);
		}
		updateDataToNearPlayerUI(ui);
		return ui;
	}

	/** Fills the near player list of the focused tab. */
	public static void updateDataToNearPlayerUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		GWindow tabs = ui.getGWindowByEventType(240);
		GWindow list = ui.getGWindowByEventType(7302);
		Player me = GameWorld.myPlayer;
		if (tabs == null || list == null || me == null) {
			return;
		}
		boolean team = tabs.focusIndex <= 0;
		Vector people = new Vector();
		if (team) {
			Vector members = ListPlayer.doTeamListMsg(me);
			for (int i = 0; members != null && i < members.size(); i++) {
				people.addElement(members.elementAt(i));
			}
			setTextByEvent(ui, 7301, !me.isMember() ? Define.getNearStr(0) : me.isPlayerTeam() ? GameText.getText(19) : GameText.getText(17));
		} else {
			int filter = ui.getUIObject().intValue1;
			Vector around = GameWorld.getOtherPlayerList();
			for (int i = 0; around != null && i < around.size(); i++) {
				Player p = (Player) around.elementAt(i);
				boolean take;
				switch (filter) {
					case 1:
						take = p.getCountryId() == me.getCountryId() && me.getCountryId() > 0;
						break;
					case 2:
						take = p.getCountryId() != me.getCountryId();
						break;
					case 3:
						take = !p.isMember();
						break;
					default:
						take = true;
						break;
				}
				if (take) {
					people.addElement(p);
				}
			}
			setTextByEvent(ui, 7301, Define.getNearStr(filter));
		}
		String[] texts = new String[people.size()];
		Object[] objs = new Object[people.size()];
		for (int i = 0; i < texts.length; i++) {
			Model m = (Model) people.elementAt(i);
			objs[i] = m;
			texts[i] = m.getName() + "  Lv" + m.getLevel();
		}
		fillList(list, texts, objs, 7303);
		updateDataToNearPlayerSprite(list.focusWidget == null ? null : (Model) list.focusWidget.getObj(), ui);
	}

	/** Shows a person's look in the near player screen (7305). */
	public static void updateDataToNearPlayerSprite(Model model, UIHandler ui) {
		if (ui == null) {
			return;
		}
		GWidget w = ui.getGWidgetByEventType(7305);
		if (w instanceof GGameIcon) {
			((GGameIcon) w).setSprite(model == null || model.getPlayerSprite() == null ? null : GameSprite.cloneSprite(model.getPlayerSprite()));
		}
	}

	/** Menu of another player's equipment screen: label and menu button id. */
	static final String[]	SEE_PLAYER_MENU		= { "Chat", "K\u1EBFt b\u1EA1n", "Th\u01B0", "M\u1EDDi \u0111\u1ED9i" };

	static final int[]		SEE_PLAYER_MENU_IDS	= { 11000, 11001, 11006, 11008 };

	/** Another player's equipment (72; the screen's object is the player). */
	public static UIHandler createSeePlayerUI(ListPlayer player, int intoType) {
		if (player == null) {
			return null;
		}
		closeUIByType(72);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int cell = itemCellSize() + 2;
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(player.getName() + "  Lv" + player.getLevel(), w - 8));
		GWindow equip = newItemGrid(30, 0, w - 8, Math.max(1, Math.min(5, (h - lh * 6) / 2 / cell)));
		for (int i = 0; i < PlayerBag.EQUIP_NUM; i++) {
			GIcon slot = newItemIcon(0);
			slot.setEventType(i);
			equip.add(slot);
		}
		equip.setFirstFocus();
		frame.add(equip);
		frame.add(newTextArea("", 7201, w - 8, Math.max(lh * 2, h - lh * 4 - 40 - equip.getMaxH()), 20));
		if (GameWorld.myPlayer == null || player.getId() != GameWorld.myPlayer.getId()) {
			GWindow menu = newButtonBar(7210, SEE_PLAYER_MENU, SEE_PLAYER_MENU_IDS, w - 8);
			for (int i = 0; i < menu.getChildNum(); i++) {
				menu.getJavaChild(i).setObj(new Integer(SEE_PLAYER_MENU_IDS[i]));
				// the buttons are found through their window, so their ids stay off the event table
				menu.getJavaChild(i).setEventType(7211 + i);
			}
			frame.add(menu);
		}
		frame.add(newButtonBar(7212, new String[] { "", GameText.getText(4) }, new int[] { 11316, EVENT_BACK }, w - 8));
		finishFrame(frame);
		UIHandler ui = new UIHandler(72, frame);
		ui.setSubType((short) intoType);
		ui.setObj(player);
		ui.setDefaultListener();
		ui.show();
		addUI(ui);
		updateDataToSeePlayerEquipItemUI(ui);
		updateDataToSeePlayerUI(ui);
		return ui;
	}

	/** The worn items of the player shown (window 30) and the marking label. */
	public static void updateDataToSeePlayerEquipItemUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		Object o = ui.getObj();
		Player player = o instanceof Player ? (Player) o : ui.getUIObject() != null ? ui.getUIObject().getPlayer() : null;
		if (player == null && ui.getFrameContainer() != null && ui.getFrameContainer().getObj() instanceof Player) {
			player = (Player) ui.getFrameContainer().getObj();
		}
		if (player == null || player.bag == null) {
			return;
		}
		updateBagEquipItemToGIcon(ui, player.bag);
		if (ui.getGWidgetByEventType(11316) != null) {
			updateMarkBoundLabel(ui);
		}
	}

	/** The description of the focused worn item, or the player's own when the slot is empty. */
	public static void updateDataToSeePlayerUI(UIHandler ui) {
		if (ui == null || !(ui.getObj() instanceof Player)) {
			return;
		}
		Player player = (Player) ui.getObj();
		GWindow equip = ui.getGWindowByEventType(30);
		Object o = equip == null || equip.focusWidget == null ? null : equip.focusWidget.getObj();
		String text;
		if (o instanceof Item) {
			Item item = (Item) o;
			text = PowerString.makeColorString(item.name, Define.getGradeColor(item.grade)) + "\n" + item.getDesc(GameWorld.myPlayer);
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(player.getName()).append("  Lv").append(player.getLevel()).append('\n');
			sb.append("Qu\u1ED1c gia: ").append(player.getCountryName()).append('\n');
			sb.append("B\u1EA1n \u0111\u1EDDi: ").append(Tool.isNullText(player.partnerName) ? "Kh\u00F4ng" : player.partnerName).append('\n');
			sb.append("Vi\u1EC7n qu\u00E2n: ").append(Tool.isNullText(player.helpCountry) ? "Kh\u00F4ng" : player.helpCountry).append('\n');
			sb.append("Y\u00EAu th\u1EA7m: ").append(Tool.isNullText(player.lovePlayer) ? "Kh\u00F4ng" : player.lovePlayer).append('\n');
			sb.append("L\u1EF1c Chi\u1EBFn: ").append(player.combatPoint).append('\n');
			sb.append("S\u1EE9c ").append(player.str).append("  Th\u1EC3 ").append(player.con).append("  Nhanh ").append(player.agi)
					.append("  Tr\u00ED ").append(player.ilt).append("  C\u1EA3m ").append(player.wis).append('\n');
			if (!Tool.isNullText(player.getInfo())) {
				sb.append(player.getInfo());
			}
			text = sb.toString();
		}
		setTextByEvent(ui, 7201, text);
	}

	/** The monster book (82). */
	public static UIHandler createMonsterListUI() {
		closeUIByType(82);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int rows = Math.max(1, (h - lh * 5 - 44) / 2 / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Qu\u00E1i v\u1EADt", w - 8));
		GWindow list = newWindow(8201, w - 8, rows * (lh + 4) + 8);
		list.add(newButton("", 8202, w - 16));
		list.setFocus(0);
		frame.add(list);
		frame.add(newTextArea("", 8203, w - 8, Math.max(lh * 2, h - lh * 4 - 40 - list.getMaxH()), 20));
		frame.add(newButtonBar(8204, new String[] { "<<", ">>", "", GameText.getText(4) },
				new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 8205, EVENT_BACK }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.intValue1 = 1;
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(82, frame, uiObject, null);
		uiObject.getPageData();
		return ui;
	}

	/** Shows the page of monsters and the focused one's details. */
	public static void updateDataToMonsterListUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		GWindow win = ui.getGWindowByEventType(8201);
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ListPlayer m = (ListPlayer) objs[i];
			texts[i] = m.getName() + "  Lv" + m.getLevel() + "  x" + m.killCount;
		}
		fillList(win, texts, objs, 8202);
		setTextByEvent(ui, 8205, uiObject.intValue1 == 1 ? "T\u1EA5t c\u1EA3" : "\u0110\u00E3 g\u1EB7p");
		updatePageLabel(ui, uiObject);
		Object o = win == null || win.focusWidget == null ? null : win.focusWidget.getObj();
		String text = "";
		if (o instanceof ListPlayer) {
			ListPlayer m = (ListPlayer) o;
			text = m.getName() + "\n" + (m.isTabStatus(32) ? "HP " + m.hp + "  MP " + m.mp + "\n" + (m.info == null ? "" : m.info) : "");
		}
		setTextByEvent(ui, 8203, text);
	}

	/**
	 * VIP (118): the VIP cards in window 11801 (rows 11802 show the card, each carrying its Item), the
	 * tier texts on text 11815 chosen with 11808..11811 and the pixel label 11816, 11805 the rules.
	 */
	public static UIHandler createOpenVipUI(Vector vipItems) {
		if (vipItems == null) {
			return null;
		}
		closeUIByType(118);
		int w = frameWidth();
		int lh = lineHeight();
		int inner = w - 8;
		int rows = Math.max(1, Math.min(4, vipItems.size()));
		GLinePanel frame = newFrame(w, lh * 2 + (lh + 4) * rows + lh * 5 + (lh + 8) * 2 + 48);
		frame.add(newTitle("VIP", inner));
		GWindow win = newWindow(11801, inner, (lh + 4) * rows + 8);
		frame.add(win);
		frame.add(newTextArea("", 11815, inner, lh * 5, 20));
		GWindow tiers = newButtonBar(11817, new String[] { "VIP2-3", "VIP4-5", "VIP6-7", "VIP8-9" }, new int[] { 11808, 11809, 11810, 11811 }, inner);
		com.hz.gui.GPixelLabel more = new com.hz.gui.GPixelLabel(new int[40]);
		more.setBorder(1, 1, 2, 2);
		more.setData("VIP10", 0, 0, 3);
		more.setBack(BUTTON_COLORS, null, 0);
		more.setFocusColorTable(FOCUS_COLORS);
		more.setMinSize(inner / 5, lh);
		more.setEventType(11816);
		tiers.add(more);
		frame.add(tiers);
		frame.add(newButtonBar(0, new String[] { "Xem", "Quy t\u1EAFc", GameText.getText(4) }, new int[] { 11802, 11805, EVENT_BACK }, inner));
		String[] texts = new String[vipItems.size()];
		Object[] objs = new Object[vipItems.size()];
		for (int i = 0; i < texts.length; i++) {
			Item it = (Item) vipItems.elementAt(i);
			objs[i] = it;
			texts[i] = it.getNameInfo();
		}
		fillList(win, texts, objs, 11802);
		return openScreen(118, frame, null, null);
	}

	// mercenaries (61)

	/**
	 * Mercenaries (61; sub type 1 the hiring list of the shop, a page at a time from the server; 2 the
	 * player's own, held whole): window 6101 of rows (event type 11133, opening the mercenary) carrying
	 * the Mercenary; hire (11136) or fight / rest (11131 / 11132) on the focused one; page buttons.
	 */
	public static UIHandler createMercenaryListUI(Player player, byte subType) {
		if (player == null) {
			return null;
		}
		closeUIByType(61);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int rows = Math.max(1, (h - lh * 4 - 40) / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("L\u00EDnh \u0111\u00E1nh thu\u00EA", w - 8));
		GWindow list = newWindow(6101, w - 8, rows * (lh + 4) + 8);
		// an empty list keeps a (hidden) focused row, so the list always has a focus
		list.add(newButton("", 11133, w - 16));
		list.setFocus(0);
		frame.add(list);
		String[] buttons;
		int[] events;
		if (subType == 1) {
			buttons = new String[] { "<<", ">>", "Thu\u00EA", GameText.getText(79) };
			events = new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 11136, 11133 };
		} else {
			buttons = new String[] { "<<", ">>", "Chi\u1EBFn", "Ngh\u1EC9" };
			events = new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 11131, 11132 };
		}
		frame.add(newButtonBar(6102, buttons, events, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		uiObject.setPageDisplayNum(rows);
		uiObject.setPageClientData(subType != 1);
		UIHandler ui = openScreen(61, frame, uiObject, null);
		ui.setSubType(subType);
		uiObject.setPageRequestUpdate(true);
		uiObject.getPageData();
		return ui;
	}

	/** Shows the page of mercenaries: name, level, and fighting or resting for the player's own. */
	public static void updateDataToMercenaryListUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Model m = (Model) objs[i];
			StringBuffer sb = new StringBuffer();
			sb.append(m.getName()).append("  Lv").append(m.getLevel());
			if (m instanceof Mercenary && ui.getSubType() != 1) {
				Mercenary mer = (Mercenary) m;
				Player owner = uiObject.getPlayer();
				boolean fighting = owner != null && owner.getMercenaryById(mer.groupId) != null;
				sb.append(fighting ? "  [Chi\u1EBFn]" : "  [Ngh\u1EC9]");
			}
			texts[i] = sb.toString();
		}
		fillList(ui.getGWindowByEventType(6101), texts, objs, 11133);
		updatePageLabel(ui, uiObject);
	}

	// player info (3), pet info (52) and mercenary info (62): PlayerInfoUIAction's screens

	/** The listener of the info screens: choosing a tab (a child of window 2) draws that page. */
	static final class InfoTabListener implements UIListener {
		private final PlayerInfoUIAction	action;

		private final Player				shown;

		InfoTabListener(Player shown) {
			this.shown = shown;
			this.action = new PlayerInfoUIAction(shown);
		}

		public void processLayerAction(UIHandler handler, int actionType) {
			GWidget w = handler.getActionGWidget();
			GWindow tabs = handler.getGWindowByEventType(2);
			if (actionType == ACTION_WIDGET && w != null && tabs != null && w.getParent() == tabs) {
				showInfoPage(handler, shown, w.getEventType());
				return;
			}
			action.processLayerAction(handler, actionType);
		}

		public void processLayerClose(UIHandler handler) {
			action.processLayerClose(handler);
		}
	}

	/** Draws a page of an info screen (tab -1: the first page) and, on a pet's or mercenary's first page, its buttons. */
	static void showInfoPage(UIHandler ui, Player shown, int tab) {
		if (ui.getType() == 3) {
			PlayerInfoUIAction.updateDataToPlayerInfoUI(ui, shown, tab, true);
		} else {
			PlayerInfoUIAction.updateDataToPetMerInfoUI(ui, shown, tab, true);
			if (tab == -1 || tab == 60) {
				if (shown instanceof Mercenary) {
					PlayerInfoUIAction.updateMerOpeMenu(ui, (Mercenary) shown);
				} else if (shown instanceof MyPet) {
					PlayerInfoUIAction.updatePetOpeMenuNew(ui, (MyPet) shown);
				}
			}
		}
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
	}

	/** A value label and a bar on one line (HP 9/8, MP 11/10, experience 13/12, ...). */
	static GLinePanel newBarRow(String name, int labelEvent, int barEvent, int w) {
		GLinePanel row = new GLinePanel(new int[40]);
		row.setHLayout(2, 1024);
		row.add(newText(name, 0, w / 5));
		if (labelEvent > 0) {
			row.add(newText("", labelEvent, w / 3));
		}
		GGameBar bar = new GGameBar(new int[40]);
		bar.setEventType(barEvent);
		int bw = w - w / 5 - (labelEvent > 0 ? w / 3 : 0) - 8;
		bar.setMinSize(bw, lineHeight() - 6);
		bar.setMaxSize(bw, lineHeight() - 6);
		row.add(bar);
		row.setMinSize(w, lineHeight());
		return row;
	}

	/** A line of labels side by side, each w / events.length wide. */
	static GLinePanel newLabelRow(String[] names, int[] events, int w) {
		GLinePanel row = new GLinePanel(new int[40]);
		row.setHLayout(2, 1024);
		int cw = (w - 2 * (events.length - 1)) / events.length;
		for (int i = 0; i < events.length; i++) {
			if (names != null && names[i] != null) {
				GLinePanel cell = new GLinePanel(new int[40]);
				cell.setHLayout(1, 1024);
				cell.add(newText(names[i], 0, cw / 2));
				cell.add(newText("", events[i], cw - cw / 2 - 2));
				row.add(cell);
			} else {
				row.add(newText("", events[i], cw));
			}
		}
		row.setMinSize(w, lineHeight());
		return row;
	}

	/** The look (7) beside a column of labels. */
	static GLinePanel newLookRow(int[] labelEvents, int w) {
		int lh = lineHeight();
		GLinePanel row = new GLinePanel(new int[40]);
		row.setHLayout(2, 1024);
		GGameIcon look = new GGameIcon(new int[40]);
		look.setEventType(7);
		look.setMinSize(w / 4, lh * labelEvents.length);
		look.setMaxSize(w / 4, lh * labelEvents.length);
		row.add(look);
		GLinePanel col = new GLinePanel(new int[40]);
		col.setVLayout(0, 512);
		for (int i = 0; i < labelEvents.length; i++) {
			col.add(newText("", labelEvents[i], w - w / 4 - 4));
		}
		row.add(col);
		return row;
	}

	/** The tab bar panel (54, a thin rule above the tabs) and the tab window (2). */
	static void addInfoTabs(UIHandler ui, String[] tabNames, int[] tabEvents, int w) {
		GLinePanel bar = new GLinePanel(new int[40]);
		bar.setData(TITLE_COLORS, null, 0);
		bar.setEventType(54);
		bar.setMinSize(w, 2);
		bar.setMaxSize(w, 2);
		ui.bindTree(bar, true);
		ui.bindTree(newButtonBar(2, tabNames, tabEvents, w), true);
	}

	/** The player's info (3; its UIObject holds the player). */
	public static UIHandler createWorldPlayerInfoUI(Player player, int tab) {
		if (player == null) {
			return null;
		}
		closeUIByType(3);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int iw = w - 8;
		GLinePanel frame = newFrame(w, h);
		UIHandler ui = new UIHandler(3, frame);
		// base page: 3 (who), 5 (point buttons), 4 (points)
		GLinePanel who = new GLinePanel(new int[40]);
		who.setVLayout(1, 512);
		who.setEventType(3);
		who.add(newText("", 1, iw));
		who.add(newLookRow(new int[] { 91, 17, 16 }, iw));
		who.add(newBarRow("HP", 9, 8, iw));
		who.add(newBarRow("MP", 11, 10, iw));
		who.add(newBarRow("EXP", 13, 12, iw));
		who.add(newLabelRow(new String[] { "\u0110i\u1EC3m", null }, new int[] { 6, 15 }, iw));
		ui.bindTree(who, true);
		GWindow buttons = newButtonBar(5, new String[] { "+", "-", "X\u00E1c nh\u1EADn" }, new int[] { 18, 19, 44 }, iw);
		ui.bindTree(buttons, true);
		GWindow points = newWindow(4, iw, Math.max(lh * 2, Math.min(5 * (lh + 4) + 8, h - lh * 10 - 40)));
		int[] pointEvents = { 24, 25, 26, 27, 28 };
		for (int i = 0; i < pointEvents.length; i++) {
			GLinePanel row = newRow(pointEvents[i], iw - 8);
			row.add(newText("", 43, (iw - 8) / 3));
			row.add(newText("", 41, (iw - 8) / 3));
			row.add(newText("", 42, (iw - 8) / 3 - 6));
			points.add(row);
		}
		points.setFirstFocus();
		ui.bindTree(points, true);
		addInfoTabs(ui, new String[] { "C\u01A1 b\u1EA3n", "Thu\u1ED9c t\u00EDnh", "K\u1EF9 n\u0103ng", "X\u00E3 h\u1ED9i", "Thi\u1EBFp" },
				new int[] { 29, 30, 31, 32, 34 }, iw);
		finishFrame(frame);
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		ui.setObj(uiObject);
		ui.setListener(new InfoTabListener(player));
		ui.show();
		addUI(ui);
		showInfoPage(ui, player, tab == 30 || tab == 31 || tab == 32 || tab == 34 ? tab : -1);
		return ui;
	}

	/** Builds a pet's (52) or mercenary's (62) info screen around the shown model. */
	static UIHandler createPetMerInfoUI(int type, Player shown, short subType, UIHandler parent) {
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int iw = w - 8;
		GLinePanel frame = newFrame(w, h);
		UIHandler ui = new UIHandler(type, frame);
		GLinePanel info = new GLinePanel(new int[40]);
		info.setVLayout(1, 512);
		info.setEventType(55);
		info.add(newText("", 1, iw));
		info.add(newLookRow(new int[] { 91, 15 }, iw));
		info.add(newBarRow("HP", 9, 8, iw));
		info.add(newBarRow("MP", 11, 10, iw));
		if (type == 62) {
			info.add(newTextArea("", 71, iw, lh * 2, 20));
			info.add(newLabelRow(null, new int[] { 70, 65 }, iw));
			info.add(newBarRow("L\u1EF1c", 0, 74, iw));
			GLinePanel row = new GLinePanel(new int[40]);
			row.setHLayout(2, 1024);
			row.add(newText("", 66, iw * 2 / 3));
			GWindow petWin = newWindow(6201, iw / 3 - 4, lh * 2 + 4);
			GGameIcon petLook = new GGameIcon(new int[40]);
			petLook.setEventType(73);
			petLook.setMinSize(iw / 3 - 10, lh * 2 - 2);
			petLook.setMaxSize(iw / 3 - 10, lh * 2 - 2);
			petWin.add(petLook);
			row.add(petWin);
			info.add(row);
		} else {
			// a pet's experience and (below) its five attributes: a mercenary's record has neither
			info.add(newBarRow("EXP", 13, 12, iw));
			info.add(newLabelRow(new String[] { "Lv", "Ph\u1EA9m", "Tu\u1ED5i" }, new int[] { 62, 64, 66 }, iw));
			info.add(newBarRow("L\u0129nh ng\u1ED9", 0, 6, iw));
			info.add(newBarRow("Tr\u01B0\u1EDFng th\u00E0nh", 83, 80, iw));
			info.add(newBarRow("Ng\u1ED9 t\u00EDnh", 84, 81, iw));
			info.add(newText("", 82, iw));
			info.add(newButton("\u0110\u1ED5i t\u00EAn", 11130, iw / 3));
			// the owner's pet is composed from here, its material pets chosen on the composite screen (11328)
			if (subType != 4 && ((MyPet) shown).owner == GameWorld.myPlayer) {
				info.add(newButton("H\u1EE3p th\u00E0nh", 11328, iw / 3));
			}
		}
		ui.bindTree(info, true);
		GLinePanel attrs = new GLinePanel(new int[40]);
		attrs.setVLayout(1, 512);
		attrs.setEventType(58);
		if (type == 52) {
			attrs.add(newLabelRow(new String[] { "S\u1EE9c", "Th\u1EC3", "Nhanh" }, new int[] { 24, 25, 26 }, iw));
			attrs.add(newLabelRow(new String[] { "Tr\u00ED", "C\u1EA3m" }, new int[] { 27, 28 }, iw));
		}
		ui.bindTree(attrs, true);
		GWindow menu = new GWindow(new int[40]);
		menu.setGridLayout(0, 4);
		menu.setBorder(1, 1, 1, 1);
		menu.setMinSize(iw, lh + 4);
		menu.setEventType(59);
		ui.bindTree(menu, true);
		// button templates of the menu (library entries 1 for a mercenary, 4 for a pet)
		int bw = Math.max(40, iw / 4 - 4);
		ui.libGWidgets = new Vector();
		for (int i = 0; i < 5; i++) {
			ui.libGWidgets.addElement(newButton("", 0, bw));
		}
		addInfoTabs(ui, new String[] { "C\u01A1 b\u1EA3n", "K\u1EF9 n\u0103ng", "Thu\u1ED9c t\u00EDnh" }, new int[] { 60, 31, 30 }, iw);
		finishFrame(frame);
		ui.setObj(shown);
		ui.setSubType(subType);
		ui.setParent(parent);
		ui.setListener(new InfoTabListener(shown));
		ui.show();
		addUI(ui);
		showInfoPage(ui, shown, -1);
		return ui;
	}

	/** A pet's info (52, sub type 0) over parent. */
	public static UIHandler createPetInfoUI(MyPet pet, UIHandler parent) {
		return createPetInfoUI(pet, parent, (byte) 0);
	}

	/** A pet's info (52). */
	public static UIHandler createPetInfoUI(MyPet pet, UIHandler parent, byte subType) {
		if (pet == null) {
			return null;
		}
		closeUIByType(52);
		// the active pet's details come with the pet info request (15501)
		if (GameWorld.myPlayer != null && pet == GameWorld.myPlayer.getPet() && pet.petItem != null) {
			MyPet.doPetInfoMsg(pet, pet.petItem.slotPos, new Object[0]);
		}
		return createPetMerInfoUI(52, pet, subType, parent);
	}

	/** A mercenary's info (62). */
	public static UIHandler createMercenaryInfoUI(Mercenary mer, short subType, UIHandler parent) {
		if (mer == null) {
			return null;
		}
		closeUIByType(62);
		return createPetMerInfoUI(62, mer, subType, parent);
	}

	/** The attribute / society page (layout 31). */
	static GContainer buildAttributeLayout(int w, int h) {
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newWindow(35, w - 8, Math.max(lh * 3, h - lh * 5 - 40)));
		GLinePanel row = newRow(36, w - 16);
		row.add(newText("", 3102, (w - 16) / 2));
		row.add(newText("", 3103, (w - 16) / 2 - 32));
		row.add(newButton("?", 3104, 24));
		frame.add(row);
		return frame;
	}

	/** The card and photo page (layout 33). */
	static GContainer buildPhotoLayout(int w, int h) {
		int lh = lineHeight();
		int iw = w - 8;
		GLinePanel frame = newFrame(w, h);
		GLinePanel page = new GLinePanel(new int[40]);
		page.setVLayout(1, 512);
		page.setEventType(3301);
		page.add(newText("Danh thi\u1EBFp", 0, iw));
		int[][] rows = { { 3306, 3307 }, { 3308, 3309 } };
		String[] names = { "Danh hi\u1EC7u:", "N\u1EC1n:" };
		for (int i = 0; i < rows.length; i++) {
			GLinePanel row = new GLinePanel(new int[40]);
			row.setHLayout(2, 1024);
			row.add(newText(names[i], 0, iw / 4));
			row.add(newText("", rows[i][0], iw / 2));
			row.add(newButton("\u0110\u1ED5i", rows[i][1], iw / 4 - 8));
			page.add(row);
		}
		page.add(newTextArea("", 3310, iw, lh * 2 + 4, 20));
		page.add(newButtonBar(3311, new String[] { "Ki\u1EC3u 1", "Ki\u1EC3u 2", "Ki\u1EC3u 3" }, new int[3], iw));
		GWindow slots = newWindow(3302, iw, Math.max(lh * 2, h - lh * 12 - 40));
		for (int i = 0; i < 3; i++) {
			GLinePanel slot = newRow(0, iw - 8);
			slot.add(newText("Tr\u1ED1ng", 3304, iw / 5));
			slot.add(newText("", 3305, iw / 4));
			slot.add(newButton("Ch\u1EE5p", 3303, iw / 6));
			slot.add(newButton("Chia s\u1EBB", 11030, iw / 6));
			slot.add(newButton("X\u00F3a", 11029, iw / 6 - 8));
			slots.add(slot);
		}
		page.add(slots);
		page.add(newButtonBar(0, new String[] { "Danh thi\u1EBFp", "Album", "\u1EA2nh" }, new int[] { 11037, 11221, 11222 }, iw));
		frame.add(page);
		return frame;
	}

	/** The skill page (layout 32). */
	static GContainer buildSkillLayout(int w, int h) {
		int lh = lineHeight();
		int iw = w - 8;
		GLinePanel frame = newFrame(w, h);
		GLinePanel page = new GLinePanel(new int[40]);
		page.setVLayout(1, 512);
		page.setEventType(37);
		GLinePanel points = new GLinePanel(new int[40]);
		points.setHLayout(2, 1024);
		points.add(newText("\u0110i\u1EC3m k\u1EF9 n\u0103ng:", 3201, iw / 2));
		points.add(newText("", 21, iw / 2 - 4));
		page.add(points);
		page.add(newText("", 3202, iw));
		page.add(newWindow(38, iw, Math.max(lh * 3, h - lh * 5 - 40)));
		frame.add(page);
		GLinePanel row = newRow(39, iw - 8);
		GIcon auto = new GIcon(new int[40]);
		auto.setEventType(11022);
		auto.setBack(ROW_COLORS, null, 0);
		auto.setFocusColorTable(FOCUS_COLORS);
		auto.setMinSize(lh, lh - 4);
		auto.setEnableFocus(2);
		row.add(auto);
		GIcon first = new GIcon(new int[40]);
		first.setEventType(11039);
		first.setBack(ROW_COLORS, null, 0);
		first.setFocusColorTable(FOCUS_COLORS);
		first.setMinSize(lh, lh - 4);
		first.setEnableFocus(2);
		row.add(first);
		row.add(newText("", 3102, (iw - 8) - lh * 2 - 60));
		row.add(newText("", 3103, 20));
		row.add(newText("", 11020, 30));
		frame.add(row);
		GLabel title = newTitle("", iw);
		title.setEventType(40);
		frame.add(title);
		return frame;
	}

	// photo albums (84) and a player's photos (86)

	/** The photo albums (84). */
	public static UIHandler createPhotoAlbumsListUI() {
		closeUIByType(84);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int rows = Math.max(1, (h - lh * 5 - 48) / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Album", w - 8));
		frame.add(newButtonBar(8401, new String[] { "M\u1EDBi", "Hot", "B\u1EA1n b\u00E8" }, new int[] { 8407, 8408, 8409 }, w - 8));
		GWindow list = newWindow(8403, w - 8, rows * (lh + 4) + 8);
		// an empty page keeps a (hidden) focused row, so the list always has a focus
		list.add(newButton("", 8402, w - 16));
		list.setFocus(0);
		frame.add(list);
		frame.add(newButtonBar(8404, new String[] { "<<", ">>", GameText.getText(79), "T\u00ECm" },
				new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN, 8405, 8406 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(84, frame, uiObject, null);
		uiObject.getPageData();
		return ui;
	}

	/** Shows a page of album owners. */
	static void updateDataToPhotoAlbumsListUI(UIHandler ui, Vector page) {
		Object[] objs = toRowArray(page);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Model m = (Model) objs[i];
			texts[i] = m.getName() + "  Lv" + m.getLevel();
		}
		fillList(ui.getGWindowByEventType(8403), texts, objs, 8402);
		updatePageLabel(ui, ui.getUIObject());
	}

	/** Most photos one player's list shows. */
	static final int	PHOTO_PAGE_SIZE	= 60;

	/** The photos of a player (86). */
	public static UIHandler createPhotoListUI(Player owner) {
		return createPhotoListUI((Model) owner);
	}

	/** A player's photos (86; the UIObject's model is the owner). */
	public static UIHandler createPhotoListUI(Model owner) {
		if (owner == null) {
			return null;
		}
		closeUIByType(86);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		int rows = Math.max(1, (h - lh * 6 - 48) / 2 / (lh + 4));
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(owner.getName(), w - 8));
		// rows: the visible part of the scrolling list
		GWindow list = newWindow(8602, w - 8, rows * (lh + 4) + 8);
		list.add(newButton("", 8604, w - 16));
		list.setFocus(0);
		frame.add(list);
		frame.add(newTextArea("", 8603, w - 8, Math.max(lh * 2, h - lh * 4 - 44 - list.getMaxH()), 20));
		frame.add(newButtonBar(8605, new String[] { "Ti\u1EBFp", "Chia s\u1EBB", "X\u00F3a", GameText.getText(4) },
				new int[] { 8608, 11030, 11029, EVENT_BACK }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.setModel(owner);
		// the list scrolls: one page holds every photo
		uiObject.setPageDisplayNum(PHOTO_PAGE_SIZE);
		UIHandler ui = openScreen(86, frame, uiObject, null);
		uiObject.getPageData();
		return ui;
	}

	/** Redraws the photo list; reload asks the server for the page again (a photo was added or removed). */
	public static void updateDataToPhotoListUI(UIHandler ui, boolean reload) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (reload) {
			uiObject.doRequestPageUpdate();
			return;
		}
		Object[] objs = toRowArray(uiObject.getCurObjList());
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Photo p = (Photo) objs[i];
			texts[i] = (uiObject.getPageStart() + i + 1) + "  " + Photo.getListInfo(p);
		}
		GWindow list = ui.getGWindowByEventType(8602);
		fillList(list, texts, objs, 8604);
		updatePageLabel(ui, uiObject);
		Object o = list == null || list.focusWidget == null ? null : list.focusWidget.getObj();
		// share and delete act on the photo shown
		uiObject.setPhoto(o instanceof Photo ? (Photo) o : null);
		setTextByEvent(ui, 8603, o instanceof Photo ? Photo.getListInfo((Photo) o) : "");
	}

	// the world panel (layout 211)

	/** A panel that stays at the bottom of the screen wherever it is placed. */
	static final class BottomPanel extends GLinePanel {
		BottomPanel() {
			super(new int[40]);
		}

		public void setPos(int x, int y) {
			super.setPos(0, GameCanvas.SCREEN_HEIGHT - getH());
		}
	}

	/** Buttons of the world panel: names and the menu button ids they run. */
	static final String[]	WORLD_PANEL_NAMES	= { "\u00AB", "S\u1EF1 ki\u1EC7n", "D\u1EEBng", "", "Menu", "T\u00FAi", "Nh\u00E2n v\u1EADt", "Nhi\u1EC7m v\u1EE5", "Chat",
			"Th\u01B0", "Qu\u00E0", "Ti\u00EAu ph\u00ED", "QC" };

	static final int[]		WORLD_PANEL_EVENTS	= { 8, 941, 11319, 11284, 11200, 11201, 11209, 11207, 11205, 936, 11348, 11367, 51 };

	/** The world panel (211), a bar at the bottom of the screen. */
	static GContainer buildWorldPanelLayout(UIHandler ui) {
		int lh = lineHeight();
		int h = lh + 8;
		BottomPanel frame = new BottomPanel();
		frame.setHLayout(2, 1024);
		frame.setBorder(2, 2, 2, 2);
		frame.setBounds(0, GameCanvas.SCREEN_HEIGHT - h, GameCanvas.SCREEN_WIDTH, h);
		frame.setMinSize(GameCanvas.SCREEN_WIDTH, h);
		frame.setMaxSize(GameCanvas.SCREEN_WIDTH, h);
		GWindow bar = new GWindow(new int[40]);
		bar.setHLayout(2, 1024);
		bar.setBorder(1, 1, 1, 1);
		bar.setEventType(3);
		// the buttons past the screen's edge scroll in
		bar.setMaxSize(GameCanvas.SCREEN_WIDTH - 4, h - 4);
		for (int i = 0; i < WORLD_PANEL_NAMES.length; i++) {
			bar.add(newButton(WORLD_PANEL_NAMES[i], WORLD_PANEL_EVENTS[i], Utilities.FONT.stringWidth(WORLD_PANEL_NAMES[i]) + 10));
		}
		bar.setFocus(bar.getJavaChildByEvent(11200)); // Menu
		frame.add(bar);
		ui.addEventGWidget(newButton("\u00BB", 9, Utilities.FONT.stringWidth("\u00BB") + 10));
		return frame;
	}

	/** A player's city (63): its information on text 7450 and the city buttons 11140..11142 (the owner's only). */
	public static UIHandler createCityInfoUI(com.hz.core.City city) {
		if (city == null) {
			return null;
		}
		closeUIByType(63);
		UIObject uiObject = new UIObject();
		uiObject.setCity(city);
		String[] buttons = city.isOtherPlayer ? new String[] { GameText.getText(4) }
				: new String[] { city.getMenuText(11140), city.getMenuText(11141), city.getMenuText(11142) };
		int[] events = city.isOtherPlayer ? new int[] { EVENT_BACK } : new int[] { 11140, 11141, 11142 };
		UIHandler ui = openTextScreen(63, city.name, 7450, "", buttons, events, uiObject, null);
		updateCityInfoUI(ui, city, true);
		return ui;
	}

	/** The country boss (120). */
	public static UIHandler createCountryBossUI(com.hz.core.CountryBoss cb) {
		if (cb == null) {
			return null;
		}
		closeUIByType(com.hz.core.CountryBoss.UI_COUNTRY_BOSS);
		UIObject uiObject = new UIObject();
		uiObject.setCountryBoss(cb);
		UIHandler ui = openListScreen(com.hz.core.CountryBoss.UI_COUNTRY_BOSS, "Boss qu\u1ED1c gia", 12005, 12001, 5, 12013, false,
				new String[] { "\u0110\u00E1nh", "Chi\u1EBFn b\u00E1o", "T\u00E0i nguy\u00EAn", "R\u1EDDi" }, new int[] { 12013, 12002, 12014, 12003 },
				uiObject, null);
		updateCountryBossUI(ui);
		return ui;
	}

	public static void updateCountryBossUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCountryBoss() == null) {
			return;
		}
		com.hz.core.CountryBoss cb = ui.getUIObject().getCountryBoss();
		setTextByEvent(ui, 12005, cb.getInfoText());
		Object[] objs = toRowArray(cb.bossList);
		String[] texts = new String[objs.length];
		for (int i = 0; i < texts.length; i++) {
			com.hz.core.Boss boss = (com.hz.core.Boss) objs[i];
			texts[i] = "Lv" + boss.level + " x" + boss.num + (boss.isHasModel() ? " " + boss.model.getName() : "");
		}
		GWindow win = ui.getGWindowByEventType(12001);
		fillListKeepFocus(win, texts, objs, 12013);
		relayout(ui);
	}

	// photo view (85), photo comments (83), country war map (130)

	/** Draws a photo's picture centred in the widget (nothing while it cannot be read). */
	static final class PhotoPicture extends GWidget {
		private final Photo	photo;

		PhotoPicture(Photo photo) {
			super(new int[40]);
			this.photo = photo;
		}

		public void paint() {
			Graphics g = getGraphics();
			if (!setWidgetClip(g)) {
				return;
			}
			int x = getPaintX();
			int y = getPaintY();
			int w = vmData[VM_W];
			int h = vmData[VM_H];
			paintBack(g, x, y, w, h, false);
			javax.microedition.lcdui.Image image = photo.getImage();
			if (image != null) {
				g.drawImage(image, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			resetClip(g);
		}
	}

	/** One photo (85; the UIObject holds the photo and its owner). */
	public static UIHandler createPhotoViewUI(Photo photo, Model owner) {
		if (photo == null) {
			return null;
		}
		closeUIByType(85);
		int w = frameWidth();
		int h = frameHeight();
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(photo.title, w - 8));
		int winH = h - lh * 3 - 48;
		GWindow win = newWindow(8502, w - 8, winH);
		if (photo.getImage() != null) {
			PhotoPicture picture = new PhotoPicture(photo);
			picture.setEnableFocus(2);
			picture.setMinSize(w - 16, winH - lh * 2 - 12);
			picture.setMaxSize(w - 16, winH - lh * 2 - 12);
			win.add(picture);
			win.add(newTextArea(Photo.getListInfo(photo), 0, w - 16, lh * 2, 20));
		} else {
			win.add(newTextArea(Photo.getListInfo(photo), 0, w - 16, winH - 8, 20));
		}
		frame.add(win);
		if (photo.isMyPhoto()) {
			frame.add(newButtonBar(8503, new String[] { "Chia s\u1EBB", "B\u00ECnh lu\u1EADn", "Xem BL", "Th\u00EDch" },
					new int[] { 11308, Photo.MENU_COMMENT, Photo.MENU_COMMENT_LIST, Photo.MENU_LIKE }, w - 8));
			frame.add(newButtonBar(8504, new String[] { "X\u00F3a", "\u1EA2nh c\u1EE7a t\u00F4i", GameText.getText(4) },
					new int[] { Photo.MENU_DELETE, 11222, EVENT_BACK }, w - 8));
		} else {
			frame.add(newButtonBar(8503, new String[] { "Chia s\u1EBB", "B\u00ECnh lu\u1EADn", "Xem BL", "Th\u00EDch" },
					new int[] { 11308, Photo.MENU_COMMENT, Photo.MENU_COMMENT_LIST, Photo.MENU_LIKE }, w - 8));
			frame.add(newButtonBar(8504, new String[] { "\u1EA2nh c\u1EE7a t\u00F4i", GameText.getText(4) },
					new int[] { 11222, EVENT_BACK }, w - 8));
		}
		UIObject uiObject = new UIObject();
		uiObject.setPhoto(photo);
		uiObject.setModel(owner);
		return openScreen(85, frame, uiObject, null);
	}

	/**
	 * A photo's comments (83; the UIObject holds the photo and its owner), a page at a time in
	 * window 8303 (rows of event type 8302 carrying the comment Model), buttons 8302 read, 11300
	 * reply or manage, 11301 write, the page buttons and back.
	 */
	public static UIHandler createPhotoCommentListUI(Photo photo, Model owner, UIHandler parent) {
		if (photo == null) {
			return null;
		}
		closeUIByType(83);
		UIObject uiObject = new UIObject();
		uiObject.setPhoto(photo);
		uiObject.setModel(owner);
		UIHandler ui = openListScreen(83, "B\u00ECnh lu\u1EADn", 0, 8303, 6, 8302, true,
				new String[] { "Xem", "Tr\u1EA3 l\u1EDDi", "Vi\u1EBFt", GameText.getText(4) },
				new int[] { 8302, 11300, Photo.MENU_COMMENT, EVENT_BACK }, uiObject, parent);
		uiObject.getPageData();
		return ui;
	}

	/** Shows a page of comments: writer and text, hidden ones marked. */
	static void updateDataToPhotoCommentListUI(UIHandler ui, Vector page) {
		Object[] objs = toRowArray(page);
		String[] texts = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Model m = (Model) objs[i];
			texts[i] = m.getName() + ": " + m.getInfo() + (m.isStatusBit(Photo.COMMENT_HIDDEN) ? " (\u1EA9n)" : "");
		}
		fillList(ui.getGWindowByEventType(8303), texts, objs, 8302);
		updatePageLabel(ui, ui.getUIObject());
	}

	/** The country war map (130; the UIObject holds the war). */
	public static UIHandler createCountryWarUI(com.hz.core.CountryWar cw) {
		if (cw == null) {
			return null;
		}
		closeUIByType(130);
		UIObject uiObject = new UIObject();
		uiObject.setCountryWar(cw);
		UIHandler ui = openListScreen(130, "Qu\u1ED1c chi\u1EBFn", 13002, 13001, com.hz.core.CountryWar.BUILD_NUM, 13009, false,
				new String[] { "Qu\u00E2n", "Xu\u1EA5t binh", "\u0110\u1ED9i", "Menu", "R\u1EDDi", GameText.getText(4) },
				new int[] { 30069, 30050, 30055, 30056, 30057, EVENT_BACK }, uiObject, null);
		updateCountryWarUI(ui);
		return ui;
	}

	/** Redraws the war map from the UIObject's war, keeping the focused place. */
	public static void updateCountryWarUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCountryWar() == null) {
			return;
		}
		com.hz.core.CountryWar cw = ui.getUIObject().getCountryWar();
		setTextByEvent(ui, 13002, cw.getStatusText());
		int n = com.hz.core.CountryWar.BUILD_NUM;
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.WarBuild build = cw.getBuild(i);
			objs[i] = build != null ? (Object) build : new Integer(i);
			texts[i] = com.hz.core.CountryWar.getBuildName((byte) i, true)
					+ (build == null ? "" : "  " + build.getHPInfo() + " (" + build.getArmyNumInfo() + ")");
		}
		GWindow win = ui.getGWindowByEventType(13001);
		fillListKeepFocus(win, texts, objs, 13009);
		relayout(ui);
	}
}
