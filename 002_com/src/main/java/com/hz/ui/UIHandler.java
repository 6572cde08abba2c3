package com.hz.ui;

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
}
