package com.hz.ui;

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

/**
 * One open screen and the stack of all open screens.
 * <p>
 * A screen owns a widget tree (its frame container), a table of the widgets the game code looks up
 * by event type, its type (which UIAction.processLayerAction dispatches on) and sub type, a parent
 * screen, status flags, the data it carries (getObj, usually a UIObject) and its listener.
 * <p>
 * Input: the canvas hands keys and touches to the top screen (handleKey0 and the static pointer
 * methods). They are queued and run on the game thread by updateAll, so the listeners, which may
 * block on the network or on waitForTwiceSureUI, never run on the canvas event thread. A screen
 * that gets a key runs it through its frame; a window that activates a widget reports it with
 * setActionGWidget and notifyLayerAction(0). The right soft key (and the back button, event type
 * 998) is the back action: the listener gets action 1, and a screen that is still the unchanged
 * top screen afterwards is closed through processLayerClose.
 */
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

	// ------------------------------------------------------------------------------------------
	// widget tree
	// ------------------------------------------------------------------------------------------

	public GContainer getFrameContainer() {
		return frameContainer;
	}

	/**
	 * Sets the root of the screen and registers every widget of the tree that has an event type.
	 */
	public void setFrameContainer(GContainer frame) {
		frameContainer = frame;
		if (frame != null) {
			registerTree(frame);
		}
	}

	private void registerTree(GWidget widget) {
		if (widget == null) {
			return;
		}
		addEventGWidget(widget);
		if (widget instanceof GContainer) {
			Vector children = ((GContainer) widget).children;
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					registerTree((GWidget) children.elementAt(i));
				}
			}
		}
	}

	/** Gives every widget of the tree this screen as its handler. */
	private void bindTree(GWidget widget) {
		if (widget == null) {
			return;
		}
		widget.setHandler(this);
		if (widget instanceof GContainer) {
			Vector children = ((GContainer) widget).children;
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					bindTree((GWidget) children.elementAt(i));
				}
			}
		}
	}

	/**
	 * Registers a widget under its event type (a later widget with the same type replaces the
	 * earlier one). Widgets without an event type (0 or less) are not registered.
	 */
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

	/** Takes over every registered widget of another screen (a layout used as a part). */
	public void addEventGWidget(UIHandler other) {
		if (other == null) {
			return;
		}
		Enumeration keys = other.vmGWidgets.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			GWidget widget = (GWidget) other.vmGWidgets.get(key);
			widget.setHandler(this);
			vmGWidgets.put(key, widget);
		}
	}

	public void removeEventGWidget(int eventType) {
		vmGWidgets.remove(new Integer(eventType));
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

	// ------------------------------------------------------------------------------------------
	// state
	// ------------------------------------------------------------------------------------------

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setFrameSystemType(int frameSystemType) {
		this.frameSystemType = frameSystemType;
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

	/**
	 * Passes a layer action to the listener. Activating a back button (event type 998) counts as
	 * the back action.
	 */
	public void notifyLayerAction(int actionType) {
		if (actionType == ACTION_WIDGET && actionGWidget != null && actionGWidget.getEventType() == EVENT_BACK) {
			doBack();
			return;
		}
		if (listener != null) {
			listener.processLayerAction(this, actionType);
		}
	}

	/**
	 * The back action: the listener gets action 1. When that leaves this screen open, on top, and
	 * the stack as it was, the screen is closed through the listener's processLayerClose (or
	 * directly without a listener).
	 */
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

	// ------------------------------------------------------------------------------------------
	// open, close, draw
	// ------------------------------------------------------------------------------------------

	/** Lays the frame out, binds its widgets to this screen and makes it visible. */
	public void show() {
		if (frameContainer != null) {
			bindTree(frameContainer);
			frameContainer.setShow(true);
			frameContainer.show();
		}
		shown = true;
		closed = false;
	}

	public boolean isShow() {
		return shown && !closed;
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

	/**
	 * Per-frame work of the open screens, on the game thread: runs the queued input and drops
	 * screens that were closed.
	 */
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

	// ------------------------------------------------------------------------------------------
	// input
	// ------------------------------------------------------------------------------------------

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
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		postInput(top, IN_PRESS, x, y);
		return true;
	}

	public static boolean pointerReleased(int x, int y) {
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		postInput(top, IN_RELEASE, x, y);
		return true;
	}

	public static boolean pointerDragged(int x, int y) {
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		postInput(top, IN_DRAG, x, y);
		return true;
	}

	/**
	 * Waits until a screen is closed. On the thread that runs the screens' input the queued input
	 * is run here, so the screen can still be answered.
	 */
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

	// ------------------------------------------------------------------------------------------
	// layouts (createUIFromXML)
	// ------------------------------------------------------------------------------------------

	/**
	 * Builds a screen from the layout resource /xml/ID.dat (a layout without a file is built in
	 * code, see buildLayout): the layout's widget library
	 * (XmlParse.parseGWidgetLib), then its widget tree (XmlParse.parseUI), whose root becomes the
	 * frame. The screen's type is the layout id. Returns null when the layout is missing or
	 * broken.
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

	// ------------------------------------------------------------------------------------------
	// building screens in code
	// ------------------------------------------------------------------------------------------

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

	/**
	 * Fills the rows of a list window: row i shows texts[i] and carries objs[i] (rows past the
	 * data are emptied and hidden). Missing rows are added as labels of the row event type.
	 */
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

	// ------------------------------------------------------------------------------------------
	// dialogs
	// ------------------------------------------------------------------------------------------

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

	/**
	 * A message box (type 7): title, text laid out with the anchor, and an OK button that closes
	 * it. The sub type tells UIAction.processTipsInfoChangeState what follows the closing (a stage
	 * number, or one of its follow-ups; negative for nothing). onTop puts it above every screen;
	 * otherwise it opens below the top screen when that is a message box too, so a run of
	 * messages is read in order.
	 */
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

	/** A warning to the player. */
	public static UIHandler warnMessage(String text) {
		return alertMessage("C\u1EA3nh b\u00E1o", text, 3, (byte) 0, true);
	}

	public static UIHandler createTwiceSureUI(String title, String text, int anchor) {
		return createTwiceSureUI(title, text, "\u0110\u1ED3ng \u00FD", "H\u1EE7y", anchor);
	}

	/**
	 * A yes/no dialog (type 14): the yes button has event type 2, the no button 3; back counts as
	 * no. Its listener is UIAction; callers may replace it.
	 */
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

	/**
	 * A yes/no dialog for a player event: the frame carries the event's uid (UIAction sends the
	 * answer for that uid). The long is the event's time value, which the dialog does not show.
	 */
	public static UIHandler createTwiceSureUI(String title, String text, String yes, String no, long time, Integer uid) {
		UIHandler ui = createTwiceSureUI(title, text, yes == null || yes.length() == 0 ? "\u0110\u1ED3ng \u00FD" : yes,
				no == null || no.length() == 0 ? "H\u1EE7y" : no, 3);
		ui.getFrameContainer().setObj(uid);
		return ui;
	}

	public static int waitForTwiceSureUI(String title, String text, int anchor) {
		return waitForTwiceSureUI(title, text, "\u0110\u1ED3ng \u00FD", "H\u1EE7y", anchor);
	}

	/**
	 * Opens a yes/no dialog and blocks the calling thread until the player answers: returns 10 for
	 * yes and 20 for no (or back).
	 */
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

	/**
	 * A menu of choices (type 16). Its list window has event type 2 and carries the choices (a
	 * Vector whose element i belongs to label i; without one, Integer indexes); the chosen entry
	 * is the window's focus. The sub type tells the listener which menu it was; width -1 sizes the
	 * menu to its labels.
	 */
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
		for (int i = 0; i < labels.length; i++) {
			win.add(newButton(labels[i], 3, w - 16));
		}
		if (choices == null) {
			choices = new Vector();
			for (int i = 0; i < labels.length; i++) {
				choices.addElement(new Integer(i));
			}
		}
		win.setObj(choices);
		win.setFirstFocus();
		frame.add(win);
		finishFrame(frame);
		UIHandler ui = new UIHandler(TYPE_CHOICE_MENU, frame);
		ui.setSubType(subType);
		ui.setParent(parent);
		ui.setObj(new UIObject());
		ui.setListener(listener);
		ui.show();
		addUI(ui);
		return ui;
	}

	/**
	 * A message with a row of buttons (type 15): the text area has event type 1, the button
	 * window event type 2 and carries obj (the subject of the buttons, or a Vector with one entry
	 * per button). The sub type tells the listener what the buttons are for.
	 */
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
		for (int i = 0; i < buttons.length; i++) {
			win.add(newButton(buttons[i], 3, w - 16));
		}
		win.setObj(obj);
		win.setFirstFocus();
		frame.add(win);
		finishFrame(frame);
		UIHandler ui = new UIHandler(TYPE_AREA_MESSAGE, frame);
		ui.setSubType(subType);
		ui.setParent(parent);
		ui.setObj(new UIObject());
		ui.setListener(listener);
		ui.show();
		addUI(ui);
		return ui;
	}

	/** Replaces the text of a message window (type 15). */
	public static void updateAreaMessageTextAreaInfo(UIHandler ui, String text) {
		if (ui == null) {
			return;
		}
		setTextByEvent(ui, 1, text);
	}

	// ------------------------------------------------------------------------------------------
	// layouts built in code (createUIFromXML without a layout file)
	// ------------------------------------------------------------------------------------------

	/**
	 * The widget tree of a layout id that ships no layout file, built in code with just the
	 * widgets the game code looks up for that screen; null for an unknown id.
	 */
	private static GContainer buildLayout(UIHandler ui, int id) {
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 400);
		int lh = lineHeight();
		switch (id) {
			case 4: { // item menu of the equipment screen: window 4 of option rows, info text 1
				int mw = Math.min(w, 200);
				GLinePanel frame = newFrame(mw, lh * 12);
				frame.add(newTextArea("", 1, mw - 8, lh * 4, 20));
				GWindow win = newWindow(4, mw - 8, lh * 8);
				for (int i = 0; i < 10; i++) {
					win.add(newButton("", 0, mw - 16));
				}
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
				frame.add(win);
				return frame;
			}
			case 216: { // character list: slots window 1, pages window 2, enter 3, delete 4, info 5
				GLinePanel frame = newFrame(w, h);
				frame.add(newTitle("Nh\u00E2n v\u1EADt", w - 8));
				GWindow slots = newWindow(1, w - 8, (lh + 4) * GameCanvas.CHAR_PAGE_SIZE + 8);
				for (int i = 0; i < GameCanvas.CHAR_PAGE_SIZE; i++) {
					slots.add(newButton("", 6, w - 16));
				}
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
				frame.add(choiceBar(CreatPlayer.WINDOW_RACE, numbered(CREATE_RACES), w - 8));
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

	/** Number of races, jobs per race and looks offered by character creation. */
	static final int	CREATE_RACES	= 3;
	static final int	CREATE_JOBS		= 3;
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

	// ------------------------------------------------------------------------------------------
	// login path
	// ------------------------------------------------------------------------------------------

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
			ServerInfo zone = (ServerInfo) zoneWin.getObj();
			Vector lines = zone == null || zone.getLineList() == null ? new Vector() : zone.getLineList();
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

	/** Shows a character of the list: name, level and a pending deletion. */
	public static void updatePlayerListInfo(UIHandler ui, ListPlayer p) {
		if (ui == null) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		if (p != null) {
			buf.append(p.getName());
			if (p.isStatusBit(4)) {
				buf.append("\n\u0110ang ch\u1EDD x\u00F3a, c\u00F2n ").append(ListPlayer.getTime(p.getLongLeaveTime()));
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
	}

	/**
	 * Tourist play (107): window 10701 offers the looks a tourist character can take (one
	 * ListPlayer per sex and look); 10705 plays with the focused one.
	 */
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

	// ------------------------------------------------------------------------------------------
	// item menu of the equipment screen (layout 4)
	// ------------------------------------------------------------------------------------------

	/**
	 * Binds the item and its owner to the item menu: window 4 carries the item, the frame the
	 * owner, and text area 1 shows the item; rows without an option stay hidden.
	 */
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

	// ------------------------------------------------------------------------------------------
	// paging of list screens (UIObject)
	// ------------------------------------------------------------------------------------------

	/**
	 * Asks the server for one page of a screen's list: {Vector of entries, Integer count of all
	 * entries}, or null when the request failed or the screen has no server list.
	 */
	static Object[] requestPageData(UIHandler ui, UIObject uiObject, int start, int num) {
		if (ui == null) {
			return null;
		}
		if (isFeaturePageScreen(ui.type)) {
			return requestFeaturePageData(ui, uiObject, start, num);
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

	// ------------------------------------------------------------------------------------------
	// chat
	// ------------------------------------------------------------------------------------------

	/**
	 * The chat room (64): tabs of the channels in window 5 (its object is the channel shown,
	 * Integer; -1 all channels), the messages of that channel as rows of event type 8 carrying
	 * their ChatMsg, buttons 2 (friends), 3 (channel setting), 4 (write), 9 (refresh) and the
	 * channel arrows 905/906.
	 */
	public static UIHandler createChatMsgUI(int channel) {
		closeUIByType(64);
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 400);
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		GWindow tabs = new GWindow(new int[40]);
		tabs.setHLayout(1, 1024);
		tabs.setEventType(5);
		int n = GameText.SELECT_CHANNEL.length + 1;
		int tw = (w - 8) / n - 1;
		for (int i = -1; i < GameText.SELECT_CHANNEL.length; i++) {
			GLabel tab = newButton(i < 0 ? "T\u1EA5t c\u1EA3" : GameText.SELECT_CHANNEL[i], 0, tw);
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

	/**
	 * Fills the chat room with the messages of a channel; -1 keeps the channel of the focused tab
	 * (after the arrows moved it).
	 */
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
	// ------------------------------------------------------------------------------------------
	// world screens: item slots (shared by the bag, equipment and storage screens)
	// ------------------------------------------------------------------------------------------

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

	/**
	 * Shows an item in a slot: its bag icon, its stack count and a border in its grade colour;
	 * the slot carries the item (null empties it). With markBound a bound item's slot gets the
	 * marked background.
	 */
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

	/**
	 * Fills the slots of an item window with the items at the given bag positions (slot i shows
	 * positions[i]); slots are added when the window has too few.
	 */
	static void fillItemGrid(UIHandler ui, GWindow win, PlayerBag bag, int[] positions) {
		if (win == null || bag == null) {
			return;
		}
		boolean mark = ui != null && ui.isStatusFlag(FLAG_MARK_BOUND);
		while (win.getChildNum() < positions.length) {
			win.add(newItemIcon(0));
		}
		for (int i = 0; i < win.getChildNum(); i++) {
			GWidget w = win.getJavaChild(i);
			if (!(w instanceof GIcon)) {
				continue;
			}
			if (i < positions.length) {
				w.setShow(true);
				updateItemToGIcon(bag.getItem(positions[i]), (GIcon) w, mark);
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

	/** Positions first..last. */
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

	/** The three money totals of a player on one line. */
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

	// ------------------------------------------------------------------------------------------
	// storage (95)
	// ------------------------------------------------------------------------------------------

	/**
	 * Storage (95, sub type kind: 0 normal, 4 VIP, 6 high VIP): the storage slots in window 9502,
	 * the bag slots in window 34 (a slot opens the take-out / store menu), sort (38), the bound
	 * marking (11316), the focused item's name and the money. The frame and the UIObject carry
	 * the player; the items are already in player.bag.
	 */
	public static UIHandler createStorageUI(Player player, byte kind) {
		if (player == null || player.bag == null) {
			return null;
		}
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 420);
		int lh = lineHeight();
		int cell = itemCellSize() + 2;
		int gridRows = Math.max(1, (h - lh * 5 - 40) / 2 / cell);
		String title = GameText.getText(116) + (kind == 4 ? " VIP" : kind == 6 ? " VIP+" : "");
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle(title, w - 8));
		int[] positions = getStoragePositions(player.bag, kind);
		frame.add(newItemGrid(9502, positions.length, w - 8, gridRows));
		frame.add(newText("", EVENT_ITEM_NAME, w - 8));
		frame.add(newItemGrid(34, getBagPositions(player.bag).length, w - 8, gridRows));
		frame.add(newText("", EVENT_MONEY, w - 8));
		frame.add(newButtonBar(9501, new String[] { GameText.getText(82), "", GameText.getText(4) }, new int[] { 38, 11316, EVENT_BACK }, w - 8));
		frame.setObj(player);
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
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
		fillItemGrid(ui, store, player.bag, getStoragePositions(player.bag, ui.getSubType()));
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

	// ------------------------------------------------------------------------------------------
	// equipment and bag (2)
	// ------------------------------------------------------------------------------------------

	/**
	 * Equipment and bag (2): the option tabs (window 240: GameText 0 item use, 159 points; the
	 * focused tab names the menu a slot opens), the worn slots (window 30, slot event type =
	 * position, so an empty slot picks something to wear), the bag slots (window 34), sort (38),
	 * points (43), the bound marking (11316), the item name and the money. The frame carries the
	 * player. tab is the option tab focused first.
	 */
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
		GWindow tabs = newButtonBar(240, new String[] { GameText.getText(0), GameText.getText(159) }, new int[] { 0, 0 }, w - 8);
		frame.add(tabs);
		GWindow equip = newItemGrid(30, 0, w - 8, Math.max(1, Math.min(3, (h - lh * 6) / 3 / cell)));
		for (int i = 0; i < PlayerBag.EQUIP_NUM; i++) {
			GIcon slot = newItemIcon(0);
			slot.setEventType(i);
			equip.add(slot);
		}
		frame.add(equip);
		frame.add(newText("", EVENT_ITEM_NAME, w - 8));
		int bagRows = Math.max(1, (h - lh * 6 - 44 - equip.getMaxH()) / cell);
		frame.add(newItemGrid(34, getBagPositions(player.bag).length, w - 8, bagRows));
		frame.add(newText("", EVENT_MONEY, w - 8));
		frame.add(newButtonBar(241, new String[] { GameText.getText(82), GameText.getText(160), "", GameText.getText(4) },
				new int[] { 38, 43, 11316, EVENT_BACK }, w - 8));
		frame.setObj(player);
		UIObject uiObject = new UIObject();
		uiObject.setPlayer(player);
		UIHandler ui = openScreen(2, frame, uiObject, null);
		if (tab >= 0 && tab < tabs.getChildNum()) {
			tabs.setFocus(tab);
		}
		updateDataToPlayerEquipUI(ui, player, true);
		return ui;
	}

	/**
	 * Redraws whatever bag parts a screen has: worn slots (30), bag slots (34), the storage of a
	 * storage screen, the stall's goods on sale (41, GameWorld.shopList), the item name, money
	 * and the bound marking.
	 */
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
			Vector list = GameWorld.shopList == null ? new Vector() : GameWorld.shopList;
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

	// ------------------------------------------------------------------------------------------
	// usable item list (35)
	// ------------------------------------------------------------------------------------------

	/** Whether an item belongs in the usable item list of a sub type. */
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

	/**
	 * Usable items (35): window 5 of rows (event type 4) carrying the items; a row pressed again,
	 * or button 3, uses the item, moving to a row shows its description (text area 7). Sub type
	 * 0 uses items in the world, 1..5 on the pet (or the item) held by the UIObject.
	 */
	public static UIHandler createWorldItemListUI(Player player, byte subType, Item item, MyPet pet, UIHandler parent) {
		if (player == null || player.bag == null) {
			return null;
		}
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 400);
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

	// ------------------------------------------------------------------------------------------
	// feature screens (second round): shared helpers
	// ------------------------------------------------------------------------------------------

	/**
	 * A list screen built in code: a title, an optional text of infoEvent (0 = none), a list
	 * window of listEvent with rows of rowEvent, the page buttons 902/903 when paging, and a bar
	 * of buttons. Returns the opened screen (its UIObject shows rows entries a page).
	 */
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
		GWindow win = newWindow(listEvent, w - 8, Math.max(lh + 8, listH));
		for (int i = 0; i < rows; i++) {
			win.add(newButton("", rowEvent, w - 16));
		}
		frame.add(win);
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

	/** The page label and the list of a paged screen after a page was loaded. */
	static void fillPagedList(UIHandler ui, int listEvent, int rowEvent) {
		UIObject uiObject = ui.getUIObject();
		if (uiObject == null) {
			return;
		}
		fillListByVector(ui.getGWindowByEventType(listEvent), uiObject.getCurObjList(), rowEvent);
		updatePageLabel(ui, uiObject);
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

	// ------------------------------------------------------------------------------------------
	// character trade (204) and the goods exchange (68, 207)
	// ------------------------------------------------------------------------------------------

	private static final String[]	ACTOR_SEX_TEXT	= { "T\u1EA5t c\u1EA3", "Nam", "N\u1EEF" };

	/**
	 * Character trade (204): the offers of the loaded page in window 20408 (rows 20409 carrying
	 * their ListPlayer, in page order as ListPlayer.getSell reads them), the filters of the
	 * screen's ListPlayer on 20402 (job), 20404 (sex), 20406 (sort) and the search switch 20413.
	 * first loads the first page.
	 */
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
		Vector list = uiObject.getCurObjList();
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			ListPlayer p = (ListPlayer) list.elementAt(i);
			objs[i] = p;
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

	/**
	 * The job of a job filter index as ListPlayer's job menu lists them: 0 all, then the jobs of
	 * each race in turn.
	 */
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

	/**
	 * Goods buy (68, 207): shows the filters (gradeChanged: the grade filter changed, else the
	 * level or the name) and searches again from the first page with the filters of the screen
	 * (cateWidget: the category comes from widget 15005/20701, as in the buy tab with flag 1024).
	 */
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

	/**
	 * The list window of the goods screen: 20704 on the buy tab (text 62) of a screen with flag
	 * 1024, 4212 otherwise.
	 */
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

	/**
	 * The goods screen: the tabs of my sales (113) and my orders (115) list GameWorld.shopList,
	 * the others the loaded page; first puts the focus on the first row.
	 */
	public static void updateDataToGoodsUI(UIHandler ui, boolean first) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		GWindow tabs = ui.getGWindowByEventType(240);
		String tab = tabs != null && tabs.focusWidget instanceof GLabel ? ((GLabel) tabs.focusWidget).getText() : null;
		Vector list;
		if (tab != null && (tab.equals(GameText.getText(113)) || tab.equals(GameText.getText(115)))) {
			list = GameWorld.shopList;
		} else {
			list = uiObject == null ? null : uiObject.getCurObjList();
		}
		GWindow win = getGoodsListWindow(ui);
		if (win != null) {
			fillListByVector(win, list, 0);
			if (first) {
				win.setFirstFocus();
			}
		}
		if (uiObject != null) {
			updatePageLabel(ui, uiObject);
		}
		GWindow orders = ui.getGWindowByEventType(6825);
		if (orders != null) {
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
		if (reload || win.getChildNum() == 0) {
			int focus = win.focusIndex;
			fillListByVector(win, GameWorld.shopList, 0);
			if (focus >= 0 && focus < win.getChildNum() && win.getJavaChild(focus).isShow()) {
				win.setFocus(focus);
			}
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

	/**
	 * Orders of a purchase type (label 20702 holds the type chosen, a Byte): the type's name on the
	 * label and the list of that type from the first page.
	 */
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

	/**
	 * Published orders of a type (label 20703 holds the type chosen, a Byte): the type's name on
	 * the label, the type in intValue1 and the orders from the server page by page.
	 */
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

	/** Event types of the goods screen's action panels: buy/sell (6812), orders (6827), my bag (44). */
	private static final int[]	GOODS_PANELS	= { 6812, 6827, 44 };

	/**
	 * Puts the action panel of a goods tab into the frame: the order panel 6827 for GameText 120,
	 * the goods panel 6812 for the others; the other panels leave the frame.
	 */
	public static void delAndAddGWidgetToGoods(UIHandler ui, String text) {
		if (ui == null || ui.getFrameContainer() == null) {
			return;
		}
		GContainer frame = ui.getFrameContainer();
		int want = GameText.getText(120).equals(text) ? 6827 : 6812;
		for (int i = 0; i < GOODS_PANELS.length; i++) {
			GWidget panel = ui.getGWidgetByEventType(GOODS_PANELS[i]);
			if (panel != null && GOODS_PANELS[i] != want && frame.children.contains(panel)) {
				frame.remove(panel, false);
			}
		}
		GWidget panel = ui.getGWidgetByEventType(want);
		if (panel != null && !frame.children.contains(panel)) {
			frame.add(panel);
			panel.setHandler(ui);
			panel.setShow(true);
		}
		updateDataToGoodsUI(ui, true);
	}

	// ------------------------------------------------------------------------------------------
	// achievements (91, 92, 206, 115), activities and help (81), rewards, lottery, payment
	// ------------------------------------------------------------------------------------------

	/**
	 * Achievement manage (91): the current title and points on text 9104, the categories in
	 * window 9103 (rows 9107 carrying the category as Integer), title buttons 9101 (change) and
	 * 9102 (take off the title).
	 */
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
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 9107);
		if (win != null && focus >= 0 && focus < n) {
			win.setFocus(focus);
		}
		relayout(ui);
	}

	/**
	 * Achievements of one category (92, child of the manage screen): window 9201 of rows 9202
	 * (details) carrying their Achieve, buttons 9203 (reward) and 9204 (gain), the page buttons.
	 * intValue2 = 1 makes the manage screen reload when this one closes.
	 */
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

	/**
	 * Redraws the achievement list: reload asks for the current category's first page (the page
	 * loader redraws), else the rows show the given entries or, with null, the page loaded.
	 */
	public static void updateDataToAchieveListUI(UIHandler ui, Vector list, boolean reload) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (reload) {
			uiObject.doResetPageData();
			return;
		}
		Vector rows = list != null ? list : uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.Achieve a = (com.hz.core.Achieve) rows.elementAt(i);
			objs[i] = a;
			texts[i] = a.getName() + "  " + a.getProgressText() + "  " + a.getStatusText();
		}
		fillList(ui.getGWindowByEventType(9201), texts, objs, com.hz.core.Achieve.EVENT_LIST_DETAIL);
		com.hz.core.Achieve focus = (com.hz.core.Achieve) focusObj(ui, 9201);
		setTextByEvent(ui, 9205, focus == null ? "" : focus.getSimpleDesc());
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Another player's achievements (206): 20602 his list, 20603 what he reached and the local
	 * player did not (compare starts there), 20605 the notice, rows 20607 in window 20606 show
	 * an entry's details.
	 */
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
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.Achieve a = (com.hz.core.Achieve) rows.elementAt(i);
			objs[i] = a;
			texts[i] = a.getName() + "  " + a.getStatusText();
		}
		fillList(ui.getGWindowByEventType(20606), texts, objs, 20607);
		if (achieve != null) {
			setTextByEvent(ui, 20604, achieve.getCheckType() == 2 ? "Th\u00E0nh t\u1EF1u b\u1EA1n ch\u01B0a \u0111\u1EA1t"
					: "Th\u00E0nh t\u1EF1u c\u1EE7a " + achieve.targetName);
		}
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Charge achievements (115): window 11501 of rows 11502 carrying their Achieve, button 11506
	 * (gain), the page buttons; the money charged so far on text 11503.
	 */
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
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.Achieve a = (com.hz.core.Achieve) rows.elementAt(i);
			objs[i] = a;
			texts[i] = a.getName() + "  " + a.getStatusText();
		}
		fillList(ui.getGWindowByEventType(11501), texts, objs, 11502);
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Activities (81): sub type 0 lists the activities (rows 8103 in window 8102 carrying their
	 * ActivityData), sub type 1 the game help (InfoData topics; the last row, Integer -1, closes).
	 */
	public static UIHandler createActivityListUI(byte subType) {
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

	/**
	 * Spending rewards (184): the totals and the period on text 18402, window 18404 of rows 18406
	 * (the reward's details) carrying their CostReward in list order, button 18410 (claim).
	 */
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

	public static void updateDataToCostReward(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || ui.getUIObject().getCostReward() == null) {
			return;
		}
		com.hz.core.CostReward cr = ui.getUIObject().getCostReward();
		StringBuffer sb = new StringBuffer();
		sb.append(cr.starttime == null ? "" : cr.starttime).append(" - ").append(cr.endtime == null ? "" : cr.endtime).append("\n");
		sb.append("KNB ").append(cr.totalmoney1).append("  L\u00E1 ").append(cr.totalmoney2).append("  B\u1EA1c ").append(cr.totalmoney3);
		setTextByEvent(ui, 18402, sb.toString());
		Vector list = cr.vCostReward;
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.CostReward r = (com.hz.core.CostReward) list.elementAt(i);
			objs[i] = r;
			StringBuffer row = new StringBuffer();
			row.append(r.needmoney).append(r.needmoneytype == 1 ? " KNB" : r.needmoneytype == 2 ? " L\u00E1" : " B\u1EA1c").append(": ");
			if (r.rewardtype > 0 && r.rewarItem != null) {
				row.append(itemName(r.rewarItem));
			} else {
				row.append(r.count);
			}
			row.append(r.status == com.hz.core.CostReward.COSTREWARD_STATUS_1 ? " [Nh\u1EADn]"
					: r.status == com.hz.core.CostReward.COSTREWARD_STATUS_2 ? " [\u0110\u00E3 nh\u1EADn]" : "");
			texts[i] = row.toString();
		}
		GWindow win = ui.getGWindowByEventType(18404);
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 18406);
		if (win != null && focus >= 0 && focus < n) {
			win.setFocus(focus);
		}
		relayout(ui);
	}

	/**
	 * Online reward (162): the next reward (16201 shows it) and the time left on text 16202,
	 * button 16205 takes it; uiObject.object holds the OnLineReWard.
	 */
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

	/**
	 * Arena score rewards (176): window 17602 of rows carrying their NewArenaReward; a row holds
	 * the reward item (label 17607 carrying the Item), the state (17605 can get / 17612 got) and
	 * the get button 17606. uiObject.object holds the list reward.
	 */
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
			GLabel item = newButton(r.item == null ? (r.rwMoney1 + "/" + r.rwMoney2 + "/" + r.rwMoney3) : itemName(r.item), 17607, cw * 2 - 4);
			item.setObj(r.item);
			row.add(item);
			GLabel get = newButton("Nh\u1EADn", 17606, cw - 4);
			GLabel can = newText("Ch\u01B0a \u0111\u1EE7", 17605, cw - 4);
			GLabel got = newText("\u0110\u00E3 nh\u1EADn", 17612, cw - 4);
			get.setShow(r.rwState == com.hz.core.NewArenaReward.STATUS_CAN_GET);
			can.setShow(r.rwState == com.hz.core.NewArenaReward.STATUS_CANNOT_GET);
			got.setShow(r.rwState == com.hz.core.NewArenaReward.STATUS_HAS_GET);
			row.add(get);
			row.add(can);
			row.add(got);
			row.setObj(r);
			win.add(row);
		}
		win.setFirstFocus();
		frame.add(win);
		return openScreen(176, frame, uiObject, null);
	}

	/**
	 * The lottery (209): tabs 20902 (the draw now: window 20911 of the players in it, 20908 shows
	 * one, 20910 its reward) and 20903 (the past draws: window 21005, 21002 shows a winner), the
	 * prize on 20905, 11307 draws. The tab's list is loaded page by page (getMultipleData).
	 */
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

	/**
	 * The charge description (116): tab 11603 the description, 11611 the next charge reward,
	 * 11612 the reward list (window 11616 of rows 11617 carrying their PayDescribe); 11608 claims,
	 * 11610 opens charging, 11320 the charge achievements. event 0 redraws the tab shown.
	 */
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
				Vector rows = pds.achievementInfo == null ? new Vector() : pds.achievementInfo;
				String[] texts = new String[rows.size()];
				Object[] objs = new Object[rows.size()];
				for (int i = 0; i < texts.length; i++) {
					com.hz.core.PayDescribe p = (com.hz.core.PayDescribe) rows.elementAt(i);
					objs[i] = p;
					texts[i] = p.gainValue + ": " + (p.item == null ? "" : itemName(p.item)) + (p.isCanGet() ? " [Nh\u1EADn]" : "");
				}
				fillList(list, texts, objs, 11617);
			}
		}
		relayout(ui);
	}

	// ------------------------------------------------------------------------------------------
	// mini games (183 guess, 185 water pipe), enchant (168), auto-sell (166), guides (163, 164),
	// pet composite (121), game upgrade info
	// ------------------------------------------------------------------------------------------

	/** Slots of the guess game's level shown and icons the player picks from. */
	static final int	GUESS_SLOTS		= 4;

	/** Text of a guess icon: icon number and colour number (-1: empty). */
	private static String guessText(int icon, int color) {
		if (icon < 0 || color < 0) {
			return "[ ]";
		}
		return "[" + (icon + 1) + "/" + (color + 1) + "]";
	}

	/**
	 * The guess game (183): the levels guessed so far in window 18302 (rows 18305), the slots of
	 * the level played in window 18303 (rows 18306 empty a slot), the icons to pick in window
	 * 18304 (rows 18307 put the icon in the first empty slot), buttons 18308 (guess) and 18310
	 * (give up). first fills the icon choices.
	 */
	private static void fillGuessIcons(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		com.hz.core.GuessGame game = uiObject == null ? null : uiObject.getGuessGame();
		GWindow icons = ui.getGWindowByEventType(18304);
		if (game == null || icons == null) {
			return;
		}
		Vector choices = game.vIconList;
		int n = choices == null ? 0 : choices.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.GuessGame g = (com.hz.core.GuessGame) choices.elementAt(i);
			objs[i] = g;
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

	/**
	 * The water pipe game (185): the board of rownum x rownum cells in window 18502 (5) or 18503
	 * (7), cells 18505 put the next piece of the queue on an empty cell; 18508 leaves. The text
	 * 18504 shows the level and the pieces left. first builds the cells of the board.
	 */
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
		Vector list = sell.vItemLists;
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			Item it = (Item) list.elementAt(i);
			objs[i] = it;
			texts[i] = it == null ? "" : itemName(it) + "  " + it.price;
		}
		GWindow win = ui.getGWindowByEventType(16601);
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 16603);
		if (win != null && focus >= 0) {
			win.setFocus(Math.min(focus, Math.max(0, n - 1)));
		}
		setTextByEvent(ui, 16602, "T\u1ED5ng: " + sell.allpices);
		relayout(ui);
	}

	/** Pet guide (163): the pets the guide item can be used on, window 16301 of rows 16302. */
	public static void updateDatatoPetGuideUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.PetGuide)) {
			return;
		}
		com.hz.core.PetGuide guide = (com.hz.core.PetGuide) ui.getUIObject().object;
		fillListByVector(ui.getGWindowByEventType(16301), guide.petList, 16302);
		relayout(ui);
	}

	/** Mount guide (164): the mounts the guide item can be used on, window 16401 of rows 16402. */
	public static void updateDatatoMountGuideUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null || !(ui.getUIObject().object instanceof com.hz.core.MountGuide)) {
			return;
		}
		com.hz.core.MountGuide guide = (com.hz.core.MountGuide) ui.getUIObject().object;
		fillListByVector(ui.getGWindowByEventType(16401), guide.itemList, 16402);
		relayout(ui);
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

	/**
	 * Pet composite (121): the pets that can be composed with a pet, window 12101 of rows 12103
	 * (choose / leave a pet) carrying their PetComposite, 12105 shows the pet, 12106 composes; the
	 * price and the chosen count on text 12102.
	 */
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
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 12103);
		if (win != null && focus >= 0 && focus < n) {
			win.setFocus(focus);
		}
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

	// ------------------------------------------------------------------------------------------
	// paging of the feature screens
	// ------------------------------------------------------------------------------------------

	/** Screen types whose pages requestFeaturePageData / updateFeaturePageUI serve. */
	private static final int[]	FEATURE_PAGE_TYPES	= { 68, 207, 92, 112, 115, 121, 123, 124, 125, 126, 202, 204, 206, 208, 209 };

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
			case 92:
				return com.hz.core.Achieve.doAchieveListMsg(uiObject.getAchieve(), start, num);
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
			case 92:
				updateDataToAchieveListUI(ui, null, false);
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
			case 206:
				updatedataToSeeAchieveUI(ui);
				break;
			case 209:
				updateDataToLotteryDrawUI(ui, false);
				break;
		}
	}

	// ------------------------------------------------------------------------------------------
	// layouts of the feature screens that core classes open with createUIFromXML
	// ------------------------------------------------------------------------------------------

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
		GWindow win = newWindow(listEvent, w - 8, Math.max(lh + 8, listH));
		for (int i = 0; i < rows; i++) {
			win.add(newButton("", rowEvent, w - 16));
		}
		frame.add(win);
		if (buttons != null) {
			frame.add(newButtonBar(0, buttons, buttonEvents, w - 8));
		}
		return frame;
	}

	/**
	 * The layouts built in code for the feature screens: pet guide 163, mount guide 164, auto-sell
	 * 166, enchant 168, guess game 183, water pipe game 185. Null for other ids.
	 */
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
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// shop (42)
	// ------------------------------------------------------------------------------------------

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
		win.layout();
		win.setAbs();
		if (items.size() > 0) {
			win.setPrevFocus(focus < 0 ? 0 : focus);
			win.oldFocusIndex = win.focusIndex;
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

	/**
	 * A shop (42; sub type mode: 0 an NPC shop, 1 a player's stall, 3 an enchanting stall). Tabs
	 * in window 240 (4220 buy: the goods, and in an NPC shop 4221 sell: the bag); the list is
	 * window 4212 of rows (event type 4222) carrying the items; buttons 4208, 4210 and 4211 carry
	 * the texts of the choices processShopItemMenu knows (buy 1/30/99, or sell 1/all on the sell
	 * tab), 6813 views; text area 4213 describes the focused item. The UIObject holds the goods
	 * (tempObjList) and the seller (model).
	 */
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
		int listH = Math.max(lh * 3, (h - lh * 5 - 40) * 3 / 5);
		frame.add(newWindow(4212, w - 8, listH));
		frame.add(newTextArea("", 4213, w - 8, Math.max(lh * 2, h - lh * 5 - 40 - listH), 20));
		frame.add(newText("", EVENT_MONEY, w - 8));
		frame.add(newButtonBar(4209, new String[] { "", "", "", GameText.getText(79) }, new int[] { 4208, 4210, 4211, 6813 }, w - 8));
		UIObject uiObject = new UIObject();
		uiObject.tempObjList = goods == null ? new Vector() : goods;
		uiObject.setModel(seller);
		uiObject.setPlayer(GameWorld.myPlayer);
		UIHandler ui = openScreen(42, frame, uiObject, null);
		ui.setSubType((short) mode);
		MerchantSearch.decorateShop(ui);
		updateDataToShopItemUI(ui);
		return ui;
	}

	/**
	 * Redraws the shop for the focused tab: the goods (filtered by the merchant search) with their
	 * prices, or on the sell tab the player's bag items with their sell price; the button texts
	 * follow the tab.
	 */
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
			setTextByEvent(ui, 4211, "");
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
		ui.getFrameContainer().layout();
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
	 * The exchange shop (201): the goods of the UIObject (its page, or tempObjList) in window
	 * 20102 (rows carry their ShopItem), the focused one's description in text area 20103.
	 */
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
		fillItemRows(list, items, texts, 20104);
		if (first) {
			list.setFirstFocus();
		}
		Item focused = list.focusWidget == null ? null : (Item) list.focusWidget.getObj();
		setTextByEvent(ui, 20103, focused == null ? "" : focused.getDesc(GameWorld.myPlayer));
		updatePageLabel(ui, uiObject);
	}

	// ------------------------------------------------------------------------------------------
	// mission dialog (46) and the mission list (37)
	// ------------------------------------------------------------------------------------------

	/**
	 * A talk or mission dialog (46): title, the text, and window 6 of rows; row i shows the label
	 * rows[i] (an Object[] whose first element is the text) and carries objs[i]. When extra is an
	 * Item[] (rewards), the items are shown as slots of event type 9 (viewing one). The sub type
	 * tells processMissionLayer what the rows are; the UIObject holds the npc, mail, guide...
	 */
	public static UIHandler createMissionUI(String title, String text, Vector rows, Vector objs, Object extra, byte subType, UIObject uiObject) {
		int w = Math.min(frameWidth(), 280);
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 400);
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

	/** Tab event types of the mission list: missions, activities, upgrade (kind 1 and 2). */
	static final int[]	MISSION_TABS	= { 12, 13, 17, 18 };

	/**
	 * The mission list (37): tabs in window 10 (12 missions, 13 activities, 17/18 upgrades); the
	 * player's missions in window 1 (rows of event type 6 carrying the Mission; with sub type 1
	 * the chosen one goes back to a form), activities in window 8102 (rows 8103), upgrades in
	 * window 11901 (rows 11902, button 11903); the details in text area 5; mission buttons 9
	 * (view), 11029 (find the way), 11026 (claim), 1 (refresh). tab is the tab shown first.
	 */
	public static UIHandler createPlayerMissionListUI(byte subType, int tab) {
		closeUIByType(37);
		int w = frameWidth();
		int h = Math.min(GameCanvas.SCREEN_HEIGHT - 8, 420);
		int lh = lineHeight();
		GLinePanel frame = newFrame(w, h);
		frame.add(newTitle("Nhi\u1EC7m v\u1EE5", w - 8));
		GWindow tabs = newButtonBar(10, new String[] { "Nhi\u1EC7m v\u1EE5", "Ho\u1EA1t \u0111\u1ED9ng", "Th\u0103ng c\u1EA5p", "Th\u0103ng c\u1EA5p 2" },
				MISSION_TABS, w - 8);
		frame.add(tabs);
		int listH = Math.max(lh * 3, (h - lh * 4 - 40) / 2);
		frame.add(newWindow(1, w - 8, listH));
		frame.add(newWindow(8102, w - 8, listH));
		frame.add(newWindow(11901, w - 8, listH));
		frame.add(newTextArea("", 5, w - 8, Math.max(lh * 2, h - lh * 4 - 40 - listH), 20));
		frame.add(newButtonBar(2, new String[] { GameText.getText(79), "T\u00ECm \u0111\u01B0\u1EDDng", "Nh\u1EADn", GameText.getText(122) },
				new int[] { 9, 11029, 11026, 1 }, w - 8));
		frame.add(newButtonBar(3, new String[] { GameText.getText(157), GameText.getText(4) }, new int[] { 11903, EVENT_BACK }, w - 8));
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
		}
		ui.getFrameContainer().layout();
		ui.getFrameContainer().setAbs();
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
			texts[i] = m.getPlayerMissionName(me);
		}
		fillList(win, texts, objs, 6);
		if (first) {
			win.setFirstFocus();
		}
		if (getMissionListTab(ui) == 12) {
			updateDataToPlayerMissionInfo(ui, first);
		}
	}

	/**
	 * The details of the focused entry of the tab shown: a mission's details (chosen: with its
	 * reward), an activity's time and details, an upgrade's description.
	 */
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
				text = m.getDetails(false);
				if (chosen) {
					text = text + "\n" + m.getMissionRewardString(false, 0);
				}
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

	// ------------------------------------------------------------------------------------------
	// teams, escort, copies, master list, rank list, player events, player card, raiders
	// ------------------------------------------------------------------------------------------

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

	/**
	 * A team's members (93): window 9301 of rows 11010 (look at the member) carrying their Model;
	 * sub type 1 is a war army's members.
	 */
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

	/**
	 * The copies (119): the expeditions (GameUpGrade entries of kind 2) in window 11901 of rows
	 * 11902 (info on text 11904); 11903 the details, 11912 goes to its map.
	 */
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

	/**
	 * Escort robbing (112): the escorts on the road, window 11201 of rows 11210 (look) carrying
	 * their NewEscort, 11211 robs the focused one, the page buttons.
	 */
	public static UIHandler createNewEscortRobListUI() {
		closeUIByType(112);
		UIHandler ui = openListScreen(112, "C\u01B0\u1EDBp ti\u00EAu", 0, 11201, 6, 11210, true,
				new String[] { "C\u01B0\u1EDBp" }, new int[] { 11211 }, null, null);
		ui.getUIObject().doResetPageData();
		return ui;
	}

	private static void updateNewEscortRobListUI(UIHandler ui) {
		Vector rows = ui.getUIObject().getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.NewEscort e = (com.hz.core.NewEscort) rows.elementAt(i);
			objs[i] = e;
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
		fillPagedList(ui, 20809, 20805);
	}

	/**
	 * Ranks (202): window 20209 of rows 20210 (look at the player) carrying their InfoData, the
	 * rank type 20202 (label 20203) and range 20204 (label 20205), 20206 my place, the page
	 * buttons.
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
		GWindow win = newWindow(20209, w - 8, (lh + 4) * rows + 8);
		for (int i = 0; i < rows; i++) {
			win.add(newButton("", 20210, w - 16));
		}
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
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.InfoData r = (com.hz.core.InfoData) rows.elementAt(i);
			objs[i] = r;
			texts[i] = r.rank + ". " + r.name + "  " + r.info;
		}
		fillList(ui.getGWindowByEventType(20209), texts, objs, 20210);
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Player events (104): the invitations and requests waiting for an answer, window 10401 of
	 * rows 10402 (answer) carrying their ObjectData.
	 */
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
		Vector list = GameWorld.getPlayerEventList();
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.ObjectData od = (com.hz.core.ObjectData) list.elementAt(i);
			objs[i] = od;
			texts[i] = Tool.isNullText(od.str0) ? String.valueOf(od.int0) : od.str0;
		}
		fillList(ui.getGWindowByEventType(10401), texts, objs, 10402);
		setTextByEvent(ui, 10403, n == 0 ? "Kh\u00F4ng c\u00F3 s\u1EF1 ki\u1EC7n." : "");
		relayout(ui);
	}

	/**
	 * A player's card (94): name, level, title, background and signature of the card on text
	 * 9401; 11308 shares it.
	 */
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

	/**
	 * Pet guides (123): window 12301 of rows 12302 (the guide text) carrying their Raiders, 12306
	 * shows the pet, 12307 the job filter (label 12307), the page buttons.
	 */
	public static UIHandler createPetRaidersUI() {
		closeUIByType(123);
		UIObject uiObject = new UIObject();
		uiObject.setRaiders(new com.hz.core.Raiders());
		UIHandler ui = openListScreen(123, "C\u00F4ng l\u01B0\u1EE3c tr\u00E2n th\u00FA", 0, 12301, 6, 12302, true,
				new String[] { "Xem", "Ngh\u1EC1" }, new int[] { 12306, 12307 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	public static void updateDataToPetRaidersUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.Raiders r = (com.hz.core.Raiders) rows.elementAt(i);
			objs[i] = r;
			texts[i] = r.pet == null ? "" : r.pet.getName() + " Lv" + r.pet.getLevel();
		}
		GWindow win = ui.getGWindowByEventType(12301);
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 12302);
		if (win != null && focus >= 0 && focus < n) {
			win.setFocus(focus);
		}
		com.hz.core.Raiders filter = uiObject.getRaiders();
		if (filter != null) {
			setTextByEvent(ui, 12307, filter.petJobIndex <= 0 ? "Ngh\u1EC1" : Define.getJobString(filter.petJobIndex));
		}
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Mount guides (124): window 12401 of rows 12402 (the guide text) carrying their MountRaiders,
	 * 12406 shows the mount item, 12407 the mount filter, the page buttons.
	 */
	public static UIHandler createMountRaidersUI() {
		closeUIByType(124);
		UIObject uiObject = new UIObject();
		uiObject.setMountraiders(new com.hz.core.MountRaiders());
		UIHandler ui = openListScreen(124, "C\u00F4ng l\u01B0\u1EE3c t\u1ECDa k\u1EF5", 0, 12401, 6, 12402, true,
				new String[] { "Xem", "Lo\u1EA1i" }, new int[] { 12406, 12407 }, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	public static void updateDataToMountRaidersUI(UIHandler ui) {
		if (ui == null || ui.getUIObject() == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.MountRaiders r = (com.hz.core.MountRaiders) rows.elementAt(i);
			objs[i] = r;
			texts[i] = r.item == null ? "" : itemName(r.item);
		}
		GWindow win = ui.getGWindowByEventType(12401);
		int focus = win == null ? -1 : win.focusIndex;
		fillList(win, texts, objs, 12402);
		if (win != null && focus >= 0 && focus < n) {
			win.setFocus(focus);
		}
		com.hz.core.MountRaiders filter = uiObject.getMountraiders();
		if (filter != null) {
			setTextByEvent(ui, 12407, "Lo\u1EA1i " + (filter.mountIndex + 1));
		}
		updatePageLabel(ui, uiObject);
	}

	/**
	 * Player guides (125): the players the server recommends, window 12501 of rows 12510 (the
	 * player's info) carrying their PlayerRaiders, 12509 comments, 12525 the job filter; my own
	 * entry on text 12521 with 12524 (info) and 12523 (comments); the page buttons.
	 */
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
		GWindow win = newWindow(12501, w - 8, (lh + 4) * rows + 8);
		for (int i = 0; i < rows; i++) {
			win.add(newButton("", 12510, w - 16));
		}
		frame.add(win);
		frame.add(newButtonBar(0, new String[] { "<<", ">>" }, new int[] { UIObject.EVENT_PAGE_UP, UIObject.EVENT_PAGE_DOWN }, w - 8));
		frame.add(newButtonBar(0, new String[] { "B\u00ECnh lu\u1EADn", "Ngh\u1EC1" }, new int[] { 12509, 12525 }, w - 8));
		frame.add(newButtonBar(0, new String[] { "T\u00F4i", "B\u00ECnh lu\u1EADn t\u00F4i" }, new int[] { 12524, 12523 }, w - 8));
		uiObject.setPageDisplayNum(rows);
		UIHandler ui = openScreen(125, frame, uiObject, null);
		uiObject.doResetPageData();
		return ui;
	}

	private static void updatePlayerRaidersUI(UIHandler ui) {
		UIObject uiObject = ui.getUIObject();
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.PlayerRaiders r = (com.hz.core.PlayerRaiders) rows.elementAt(i);
			objs[i] = r;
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

	/**
	 * Comments on a player guide (126): window 12601 of rows 12602 (the comment) carrying their
	 * PlayerRaidersComment, 12605 writes one, 12604 the GM's comment, the page buttons.
	 */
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
		Vector rows = uiObject.getCurObjList();
		int n = rows == null ? 0 : rows.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			com.hz.core.PlayerRaidersComment c = (com.hz.core.PlayerRaidersComment) rows.elementAt(i);
			objs[i] = c;
			texts[i] = c.publishname + ": " + c.conent;
		}
		fillList(ui.getGWindowByEventType(12601), texts, objs, 12602);
		updatePageLabel(ui, uiObject);
	}

	// ------------------------------------------------------------------------------------------
	// settings (88) and the system menu (87)
	// ------------------------------------------------------------------------------------------

	/** Event type of the first setting row; row i has event type SETTING_EVENT + i. */
	static final int		SETTING_EVENT		= 8810;

	/** The setting bits shown, by tab (tab 0 social, tab 1 display). */
	static final int[][]	SETTING_BITS		= { { Player.SETTING_REFUSE_TEAM, Player.SETTING_REFUSE_TRADE, Player.SETTING_REFUSE_PK },
			{ 8192, Player.SETTING_SHOW_OWN_MENU } };

	static final String[][]	SETTING_NAMES		= {
			{ "T\u1EEB ch\u1ED1i t\u1ED5 \u0111\u1ED9i", "T\u1EEB ch\u1ED1i giao d\u1ECBch", "T\u1EEB ch\u1ED1i PK" },
			{ "\u1EA8n tin th\u1EBF gi\u1EDBi", "Hi\u1EC7n menu ri\u00EAng" } };

	/** The bit of setting row index (the rows of all tabs counted in tab order). */
	static int settingBitByIndex(int index) {
		int i = index;
		for (int t = 0; t < SETTING_BITS.length; t++) {
			if (i < SETTING_BITS[t].length) {
				return SETTING_BITS[t][i];
			}
			i -= SETTING_BITS[t].length;
		}
		return 0;
	}

	/**
	 * The setting after activating a setting row: the row's bit flips. Event types that are not a
	 * setting row leave the setting as it is.
	 */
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
		win.layout();
		win.setAbs();
		if (tabChanged || focus < 0) {
			win.setFirstFocus();
		} else {
			win.setPrevFocus(focus);
		}
	}

	/** Menu ids of the system menu and their names. */
	static final int[]		SYSTEM_MENU_IDS		= { 11256, 11288, 11227, 11254, 11270, 11258, 11261, 11262, 11228, 11231 };

	static final String[]	SYSTEM_MENU_NAMES	= { "C\u00E0i \u0111\u1EB7t", "Kh\u00F3a an to\u00E0n", "Th\u00F4ng b\u00E1o game", "\u0110\u1ED5i t\u00EAn nh\u00E2n v\u1EADt",
			"\u0110\u1ED5i m\u1EADt kh\u1EA9u", "Li\u00EAn k\u1EBFt \u0111i\u1EC7n tho\u1EA1i", "Li\u00EAn h\u1EC7 CS", "Ki\u1EC3m tra phi\u00EAn b\u1EA3n", "\u0110\u1ED5i t\u00E0i kho\u1EA3n",
			"Tho\u00E1t" };

	/**
	 * The system menu (87): window 8702 of rows (event type 8703) whose object is the int[] of the
	 * menu ids, row i running menu button ids[i].
	 */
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

	/**
	 * Fills the system menu (first: focus the first row); withoutWorld leaves out the entries
	 * that need a character in the world while there is none.
	 */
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
			if (withoutWorld && (GameWorld.myPlayer == null) && (SYSTEM_MENU_IDS[i] == 11254 || SYSTEM_MENU_IDS[i] == 11288)) {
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

	// ------------------------------------------------------------------------------------------
	// world grid menu (212) and the world panel's marks
	// ------------------------------------------------------------------------------------------

	static final int[]		GRID_MENU_IDS		= { 11209, 11201, 11208, 11207, 11203, 11219, 11210, 11205, 936, 11217, 11218, 11220, 11221,
			11222, 11211, 11212, 11224, 11306, 11348, 11202 };

	static final String[]	GRID_MENU_NAMES		= { "Nh\u00E2n v\u1EADt", "V\u1EADt ph\u1EA9m", "Trang b\u1ECB", "Nhi\u1EC7m v\u1EE5", "L\u00EDnh \u0111\u00E1nh thu\u00EA", "B\u1EA1n b\u00E8",
			"G\u1EA7n \u0111\u00E2y", "Chat", "Th\u01B0", "Ho\u1EA1t \u0111\u1ED9ng", "Qu\u00E1i v\u1EADt", "Th\u00E0nh t\u1EF1u", "Album", "\u1EA2nh", "Qu\u1ED1c gia", "Th\u00E0nh",
			"Danh hi\u1EC7u", "Quay s\u1ED1", "Qu\u00E0 online", "H\u1EC7 th\u1ED1ng" };

	/**
	 * The world menu (212): a grid of buttons whose event types are menu button ids; choosing one
	 * closes the screens and runs it.
	 */
	public static UIHandler createWorldGridMenu() {
		closeUIByType(212);
		int w = frameWidth();
		int lh = lineHeight();
		int cols = 4;
		int cellW = (w - 16) / cols - 2;
		int rows = (GRID_MENU_IDS.length + cols - 1) / cols;
		GLinePanel frame = newFrame(w, (lh + 8) * (rows + 2) + 24);
		frame.add(newTitle("Menu", w - 8));
		GWindow grid = new GWindow(new int[40]);
		grid.setData(LIST_COLORS, null, 0);
		grid.setBorder(2, 2, 2, 2);
		grid.setGrid2Layout(2, 2, cellW, lh + 4);
		grid.setMinSize(w - 8, (lh + 6) * rows + 8);
		grid.setMaxSize(w - 8, (lh + 6) * rows + 8);
		grid.setEventType(21201);
		for (int i = 0; i < GRID_MENU_IDS.length; i++) {
			grid.add(newButton(GRID_MENU_NAMES[i], GRID_MENU_IDS[i], cellW));
		}
		grid.setFirstFocus();
		frame.add(grid);
		frame.add(newButtonBar(21202, new String[] { GameText.getText(4) }, new int[] { EVENT_BACK }, w - 8));
		return openScreen(212, frame, null, null);
	}

	/** Marks of the world panel on the panel shown now. */
	public static void updateWorldIconPoint() {
		updateWorldIconPoint(WorldPanel.gameworldPanelUI);
	}

	/**
	 * The world panel's icons that come and go: online reward (11348), the advertisement (51, 53),
	 * stopping auto fight (11319); the character button (11209) is marked "!" while there are
	 * points to spend.
	 */
	public static void updateWorldIconPoint(UIHandler ui) {
		if (ui == null) {
			return;
		}
		showByEvent(ui, 11348, OnLineReWard.isShowIcon);
		showByEvent(ui, 51, GameCanvas.isshowgamead);
		showByEvent(ui, 53, GameCanvas.isshowgamead);
		showByEvent(ui, 11319, GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
		GWidget role = ui.getGWidgetByEventType(11209);
		if (role instanceof GLabel) {
			GLabel label = (GLabel) role;
			String text = label.getText();
			if (text.endsWith(" !")) {
				text = text.substring(0, text.length() - 2);
			}
			Player me = GameWorld.myPlayer;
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
}
