package com.hz.gui;

import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Graphics;

/** Base of every widget: geometry and preset attributes live in vmData, indexed by the VM_ constants. */
public class GWidget implements IGPaint {

	public static final int VM_TYPE = 0;
	public static final int VM_EVENT = 1;
	public static final int VM_X = 2;
	public static final int VM_Y = 3;
	public static final int VM_W = 4;
	public static final int VM_H = 5;
	public static final int VM_ABS_X = 6;
	public static final int VM_ABS_Y = 7;
	public static final int VM_MIN_W = 8;
	public static final int VM_MIN_H = 9;
	public static final int VM_MAX_W = 10;
	public static final int VM_MAX_H = 11;
	public static final int VM_BORDER_TOP = 12;
	public static final int VM_BORDER_BOTTOM = 13;
	public static final int VM_BORDER_LEFT = 14;
	public static final int VM_BORDER_RIGHT = 15;
	public static final int VM_SETTING = 16;
	public static final int VM_OFFSET_X = 17;
	public static final int VM_OFFSET_Y = 18;
	public static final int VM_FOCUS_MODE = 19;
	public static final int VM_LENGTH = 21;

	public static final int FOCUS_ENABLE = 1;
	public static final int FOCUS_DISABLE = 2;

	/** Setting bit: a touch or fire on this widget reports it to the handler even outside a window. */
	public static final int SETTING_BUTTON = 32;

	// MIDP key codes used for navigation
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_FIRE = -5;

	/** A drag shorter than this many pixels still counts as a tap. */
	static final int DRAG_SLOP = 4;

	private static int javaIdCounter;

	/** Graphics of the paint pass in progress; own paint() methods draw with it. */
	protected static Graphics graphics;

	// pointer state shared by the whole tree, only one touch at a time
	static GWidget pressRoot;
	static GWidget pressTarget;
	static GContainer scrollTarget;
	static int pressX, pressY, lastDragX, lastDragY;
	static boolean dragged;

	protected int[] vmData;

	protected int[] colorTable;
	protected int[] focusColorTable;
	protected int[] shadeColorTable;
	protected int[] focusShadeColorTable;
	protected int[] fragmentTable;
	protected int[] focusFragmentTable;

	/** Bevel lines drawn inside the bounds: first half top (and left), second half bottom (and right). */
	protected int[] lineColorTable;
	protected boolean isLineHorizontal;

	/** Corner images for the frame box drawn from colorTable. */
	protected ImageSet backRes;
	protected int backFrame = -1;
	protected int backBottomFrame = -1;

	/** Background image: a frame of bgSet, another frame when focused, placed by bgAnchor. */
	protected ImageSet bgSet;
	protected int bgFrame = -1;
	protected int bgFocusFrame = -1;
	protected int bgAnchor;

	protected GContainer parent;
	protected Object obj;
	protected UIHandler handler;

	protected boolean isShow = true;
	protected boolean isFocus;
	protected boolean needLayout = true;
	protected boolean sizeFixed;

	protected int javaID;

	public GWidget(int[] data) {
		if (data == null) {
			data = new int[VM_LENGTH];
		} else if (data.length < VM_LENGTH) {
			int[] d = new int[VM_LENGTH];
			System.arraycopy(data, 0, d, 0, data.length);
			data = d;
		}
		vmData = data;
		javaID = ++javaIdCounter;
		// a size preset in the attribute slots is kept by layout
		sizeFixed = vmData[VM_W] > 0 || vmData[VM_H] > 0;
	}

	public int getJavaID() {
		return javaID;
	}

	public void setType(int type) {
		vmData[VM_TYPE] = type;
	}

	public int getEventType() {
		return vmData[VM_EVENT];
	}

	public void setEventType(int eventType) {
		vmData[VM_EVENT] = eventType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int[] getVmData() {
		return vmData;
	}

	public int[] getVMDataCopy() {
		int[] copy = new int[vmData.length];
		System.arraycopy(vmData, 0, copy, 0, vmData.length);
		return copy;
	}

	public GContainer getParent() {
		return parent;
	}

	/** Nearest GWindow above this widget, or null. */
	public GWindow getParentWindow() {
		GContainer p = parent;
		while (p != null) {
			if (p instanceof GWindow) {
				return (GWindow) p;
			}
			p = p.parent;
		}
		return null;
	}

	public void setHandler(UIHandler handler) {
		this.handler = handler;
	}

	/** The handler set on this widget, or on the nearest ancestor that has one. */
	public UIHandler getHandler() {
		GWidget w = this;
		while (w != null) {
			if (w.handler != null) {
				return w.handler;
			}
			w = w.parent;
		}
		return null;
	}

	public int getX() {
		return vmData[VM_X];
	}

	public int getY() {
		return vmData[VM_Y];
	}

	public int getW() {
		return vmData[VM_W];
	}

	public int getH() {
		return vmData[VM_H];
	}

	/** Absolute left edge as computed by the last setAbs. */
	public int getXX() {
		return vmData[VM_ABS_X];
	}

	/** Absolute top edge as computed by the last setAbs. */
	public int getYY() {
		return vmData[VM_ABS_Y];
	}

	/** Absolute left edge computed now through the parents, scroll offsets included. */
	public int getAbsX() {
		if (parent == null) {
			return vmData[VM_X];
		}
		return parent.getAbsX() + parent.childrenOffsetX + vmData[VM_X];
	}

	public int getAbsY() {
		if (parent == null) {
			return vmData[VM_Y];
		}
		return parent.getAbsY() + parent.childrenOffsetY + vmData[VM_Y];
	}

	/** Stores the absolute position of this widget (containers also of their children). */
	public void setAbs() {
		vmData[VM_ABS_X] = getAbsX();
		vmData[VM_ABS_Y] = getAbsY();
	}

	public void setPos(int x, int y) {
		vmData[VM_X] = x;
		vmData[VM_Y] = y;
		setAbs();
	}

	public void setSize(int w, int h) {
		vmData[VM_W] = w;
		vmData[VM_H] = h;
		sizeFixed = true;
		sizeChanged();
	}

	public void setW(int w) {
		vmData[VM_W] = w;
		sizeFixed = true;
		sizeChanged();
	}

	public void setBounds(int x, int y, int w, int h) {
		vmData[VM_X] = x;
		vmData[VM_Y] = y;
		setSize(w, h);
		setAbs();
	}

	/** Called after the size was set from outside; subclasses rebuild what depends on it. */
	protected void sizeChanged() {
		resetSize();
	}

	public void setMinSize(int w, int h) {
		// -1 keeps the current value
		if (w >= 0) {
			vmData[VM_MIN_W] = w;
		}
		if (h >= 0) {
			vmData[VM_MIN_H] = h;
		}
		resetSize();
	}

	public void setMinWidth(int w) {
		setMinSize(w, -1);
	}

	public void setMaxSize(int w, int h) {
		if (w >= 0) {
			vmData[VM_MAX_W] = w;
		}
		if (h >= 0) {
			vmData[VM_MAX_H] = h;
		}
		resetSize();
	}

	public void setMaxWidth(int w) {
		setMaxSize(w, -1);
	}

	public void setMaxHeight(int h) {
		setMaxSize(-1, h);
	}

	/** The larger of the set minimum width and the width the content needs. */
	public int getMinW() {
		return Math.max(vmData[VM_MIN_W], getPreferredW());
	}

	public int getMinH() {
		return Math.max(vmData[VM_MIN_H], getPreferredH());
	}

	public int getMaxW() {
		return vmData[VM_MAX_W];
	}

	public int getMaxH() {
		return vmData[VM_MAX_H];
	}

	/** Width the content needs, borders included; 0 for a widget without content. */
	protected int getPreferredW() {
		return vmData[VM_BORDER_LEFT] + vmData[VM_BORDER_RIGHT];
	}

	protected int getPreferredH() {
		return vmData[VM_BORDER_TOP] + vmData[VM_BORDER_BOTTOM];
	}

	/** Applies the min and max width to w. */
	protected int fitW(int w) {
		if (w < vmData[VM_MIN_W]) {
			w = vmData[VM_MIN_W];
		}
		if (vmData[VM_MAX_W] > 0 && w > vmData[VM_MAX_W]) {
			w = vmData[VM_MAX_W];
		}
		return w;
	}

	protected int fitH(int h) {
		if (h < vmData[VM_MIN_H]) {
			h = vmData[VM_MIN_H];
		}
		if (vmData[VM_MAX_H] > 0 && h > vmData[VM_MAX_H]) {
			h = vmData[VM_MAX_H];
		}
		return h;
	}

	/** Recomputes the size: a fixed size stays (within min and max), otherwise the content decides. */
	protected void resetSize() {
		int w = sizeFixed ? vmData[VM_W] : getPreferredW();
		int h = sizeFixed ? vmData[VM_H] : getPreferredH();
		vmData[VM_W] = fitW(w);
		vmData[VM_H] = fitH(h);
	}

	/** Lays this widget out; a plain widget only recomputes its size. */
	public void layout() {
		resetSize();
	}

	public void SetNeedLayout(boolean needLayout) {
		this.needLayout = needLayout;
	}

	public void setBorder(int top, int bottom, int left, int right) {
		vmData[VM_BORDER_TOP] = top;
		vmData[VM_BORDER_BOTTOM] = bottom;
		vmData[VM_BORDER_LEFT] = left;
		vmData[VM_BORDER_RIGHT] = right;
		resetSize();
	}

	/** Shifts what the widget draws; the bounds used for layout and touch stay. */
	public void setOffsetXY(int x, int y) {
		vmData[VM_OFFSET_X] = x;
		vmData[VM_OFFSET_Y] = y;
	}

	public boolean contains(int x, int y) {
		return x >= vmData[VM_ABS_X] && y >= vmData[VM_ABS_Y] && x < vmData[VM_ABS_X] + vmData[VM_W]
				&& y < vmData[VM_ABS_Y] + vmData[VM_H];
	}

	/** True when some ancestor scrolls its children, so drawing must be clipped to it. */
	public boolean parentNeedScroll() {
		GContainer p = parent;
		while (p != null) {
			if (p.needScrollBar) {
				return true;
			}
			p = p.parent;
		}
		return false;
	}

	/** The part of this widget's bounds that lies inside every scrolling ancestor's inner area, as {x, y, w, h}. */
	public int[] getIntersect() {
		int x1 = vmData[VM_ABS_X];
		int y1 = vmData[VM_ABS_Y];
		int x2 = x1 + vmData[VM_W];
		int y2 = y1 + vmData[VM_H];
		GContainer p = parent;
		while (p != null) {
			if (p.needScrollBar) {
				int[] d = p.vmData;
				int px1 = d[VM_ABS_X] + d[VM_BORDER_LEFT];
				int py1 = d[VM_ABS_Y] + d[VM_BORDER_TOP];
				int px2 = d[VM_ABS_X] + d[VM_W] - d[VM_BORDER_RIGHT];
				int py2 = d[VM_ABS_Y] + d[VM_H] - d[VM_BORDER_BOTTOM];
				if (px1 > x1) {
					x1 = px1;
				}
				if (py1 > y1) {
					y1 = py1;
				}
				if (px2 < x2) {
					x2 = px2;
				}
				if (py2 < y2) {
					y2 = py2;
				}
			}
			p = p.parent;
		}
		int w = x2 - x1;
		int h = y2 - y1;
		return new int[] { x1, y1, w < 0 ? 0 : w, h < 0 ? 0 : h };
	}

	public void setColorTable(int[] colorTable) {
		this.colorTable = colorTable;
	}

	public void setFocusColorTable(int[] focusColorTable) {
		this.focusColorTable = focusColorTable;
	}

	/** The focus colours, or the normal ones when no focus colours are set. */
	public int[] getFocusColorTable() {
		return focusColorTable != null ? focusColorTable : colorTable;
	}

	public void setShadeColorTable(int[] shadeColorTable) {
		this.shadeColorTable = shadeColorTable;
	}

	public int[] getShadeColorTable() {
		return shadeColorTable;
	}

	public void setFocusShadeColorTable(int[] focusShadeColorTable) {
		this.focusShadeColorTable = focusShadeColorTable;
	}

	public int[] getFocusShadeColorTable() {
		return focusShadeColorTable != null ? focusShadeColorTable : shadeColorTable;
	}

	public void setFragmentTable(int[] fragmentTable) {
		this.fragmentTable = fragmentTable;
	}

	public int[] getFragmentTable() {
		return fragmentTable;
	}

	public void setFocusFragmentTable(int[] focusFragmentTable) {
		this.focusFragmentTable = focusFragmentTable;
	}

	public int[] getFocusFragmentTable() {
		return focusFragmentTable != null ? focusFragmentTable : fragmentTable;
	}

	/**
	 * Bevel lines: the first half of the table is drawn along the top edge from the outside in, the
	 * second half along the bottom edge.
	 */
	public void setLineColorTable(int[] lineColorTable, boolean onlyHorizontal) {
		this.lineColorTable = lineColorTable;
		this.isLineHorizontal = onlyHorizontal;
	}

	/** Frame box colours with corner images (frameIndex for the top, bottomFrameIndex for the bottom). */
	public void setBack(int[] colorTable, ImageSet set, int frameIndex, int bottomFrameIndex) {
		this.colorTable = colorTable;
		backRes = set;
		backFrame = set != null ? frameIndex : -1;
		backBottomFrame = set != null ? bottomFrameIndex : -1;
	}

	public void setBack(int[] colorTable, ImageSet set, int frameIndex) {
		setBack(colorTable, set, frameIndex, frameIndex);
	}

	/** Image background: frame, the frame used while focused (-1 = same) and its anchor. */
	public void setBackground(ImageSet set, int frame, int focusFrame, int anchor) {
		bgSet = set;
		bgFrame = frame;
		bgFocusFrame = focusFrame;
		bgAnchor = anchor;
		resetSize();
	}

	public void setSetting(int bit, boolean on) {
		if (on) {
			vmData[VM_SETTING] |= bit;
		} else {
			vmData[VM_SETTING] &= ~bit;
		}
	}

	public void setGWidgetSetting(int bit, boolean on) {
		setSetting(bit, on);
	}

	public boolean isSetting(int bit) {
		return (vmData[VM_SETTING] & bit) != 0;
	}

	public void setEnableFocus(int mode) {
		vmData[VM_FOCUS_MODE] = mode;
	}

	/** Whether a window may give focus to this widget. */
	public boolean canFocus() {
		return isShow && vmData[VM_FOCUS_MODE] != FOCUS_DISABLE;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isShow() {
		return isShow;
	}

	/** Shown, and every ancestor shown too. */
	public boolean isVisible() {
		GWidget w = this;
		while (w != null) {
			if (!w.isShow) {
				return false;
			}
			w = w.parent;
		}
		return true;
	}

	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

	public boolean isFocus() {
		return isFocus;
	}

	public GWidget getClone() {
		GWidget newItem = new GWidget(getVMDataCopy());
		setCloneData(newItem);
		return newItem;
	}

	/** Copies the base settings (not the parent, handler or focus state) to a new widget. */
	protected void setCloneData(GWidget newItem) {
		newItem.colorTable = colorTable;
		newItem.focusColorTable = focusColorTable;
		newItem.shadeColorTable = shadeColorTable;
		newItem.focusShadeColorTable = focusShadeColorTable;
		newItem.fragmentTable = fragmentTable;
		newItem.focusFragmentTable = focusFragmentTable;
		newItem.lineColorTable = lineColorTable;
		newItem.isLineHorizontal = isLineHorizontal;
		newItem.backRes = backRes;
		newItem.backFrame = backFrame;
		newItem.backBottomFrame = backBottomFrame;
		newItem.bgSet = bgSet;
		newItem.bgFrame = bgFrame;
		newItem.bgFocusFrame = bgFocusFrame;
		newItem.bgAnchor = bgAnchor;
		newItem.obj = obj;
		newItem.isShow = isShow;
		newItem.needLayout = needLayout;
		newItem.sizeFixed = sizeFixed;
	}

	/** Graphics of the current paint pass, or the game's graphics outside one. */
	protected static Graphics getGraphics() {
		return graphics != null ? graphics : GameCanvas.g;
	}

	/** Draws this widget (and, for containers, everything inside it) with g. */
	public void paint(Graphics g) {
		if (!isShow) {
			return;
		}
		Graphics prev = graphics;
		graphics = g;
		try {
			paint();
		} finally {
			graphics = prev;
		}
	}

	/** Draws this widget's own look: frame box, bevel lines and background image. */
	public void paint() {
		Graphics g = getGraphics();
		if (!setWidgetClip(g)) {
			return;
		}
		paintOwnLook(g, getPaintX(), getPaintY(), vmData[VM_W], vmData[VM_H], false);
		resetClip(g);
	}

	/** Left edge where the widget paints: its absolute place moved by its offset. */
	protected int getPaintX() {
		return vmData[VM_ABS_X] + vmData[VM_OFFSET_X];
	}

	/** Top edge where the widget paints: its absolute place moved by its offset. */
	protected int getPaintY() {
		return vmData[VM_ABS_Y] + vmData[VM_OFFSET_Y];
	}

	/** The frame box, bevel lines and background image of the widget in x, y, w, h. */
	protected void paintOwnLook(Graphics g, int x, int y, int w, int h, boolean leftRightBgColorDisable) {
		paintBack(g, x, y, w, h, leftRightBgColorDisable);
		paintLines(g, x, y, w, h);
		paintBackground(g, x, y, w, h);
	}

	/** Clips to the visible part of the widget; false when nothing of it is visible. */
	protected boolean setWidgetClip(Graphics g) {
		if (parentNeedScroll()) {
			int[] r = getIntersect();
			if (r[2] <= 0 || r[3] <= 0) {
				return false;
			}
			g.setClip(r[0], r[1], r[2], r[3]);
		} else {
			g.setClip(vmData[VM_ABS_X], vmData[VM_ABS_Y], vmData[VM_W], vmData[VM_H]);
		}
		return true;
	}

	protected static void resetClip(Graphics g) {
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	/** Frame box from the colour tables, the focus tables when focused. */
	protected void paintBack(Graphics g, int x, int y, int w, int h, boolean lrDisable) {
		int[] table = colorTable;
		int[] shade = shadeColorTable;
		int[] fragment = fragmentTable;
		if (isFocus()) {
			table = getFocusColorTable();
			shade = getFocusShadeColorTable();
			fragment = getFocusFragmentTable();
		}
		if (table == null && backRes == null) {
			return;
		}
		if (lrDisable && table != null) {
			x -= table.length;
			w += table.length * 2;
		}
		GameView.drawFrameBox(g, x, y, w, h, table, shade, fragment, backRes, backFrame, backBottomFrame);
	}

	protected void paintLines(Graphics g, int x, int y, int w, int h) {
		if (lineColorTable == null) {
			return;
		}
		int half = (lineColorTable.length + 1) / 2;
		for (int i = 0; i < half; i++) {
			int c = lineColorTable[i];
			if (c == -1) {
				continue;
			}
			g.setColor(c);
			g.drawLine(x, y + i, x + w - 1, y + i);
			if (!isLineHorizontal) {
				g.drawLine(x + i, y, x + i, y + h - 1);
			}
		}
		for (int i = half; i < lineColorTable.length; i++) {
			int c = lineColorTable[i];
			if (c == -1) {
				continue;
			}
			int d = i - half;
			g.setColor(c);
			g.drawLine(x, y + h - 1 - d, x + w - 1, y + h - 1 - d);
			if (!isLineHorizontal) {
				g.drawLine(x + w - 1 - d, y, x + w - 1 - d, y + h - 1);
			}
		}
	}

	protected void paintBackground(Graphics g, int x, int y, int w, int h) {
		if (bgSet == null) {
			return;
		}
		int frame = bgFrame;
		if (isFocus() && bgFocusFrame >= 0) {
			frame = bgFocusFrame;
		}
		if (frame < 0) {
			return;
		}
		bgSet.drawFrame(g, frame, anchorX(x, w, bgAnchor), anchorY(y, h, bgAnchor), 0, bgAnchor);
	}

	/** The x inside a box of width w that an anchor refers to. */
	protected static int anchorX(int x, int w, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			return x + w / 2;
		}
		if ((anchor & Graphics.RIGHT) != 0) {
			return x + w;
		}
		return x;
	}

	protected static int anchorY(int y, int h, int anchor) {
		if ((anchor & Graphics.VCENTER) != 0) {
			return y + h / 2;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			return y + h;
		}
		return y;
	}

	protected static boolean isFireKey(int keyCode) {
		return keyCode == KEY_FIRE || keyCode == '5';
	}

	/** Direction of a key: one of KEY_UP..KEY_RIGHT, or 0. The number keys 2, 8, 4, 6 count too. */
	protected static int getDirection(int keyCode) {
		switch (keyCode) {
			case KEY_UP:
			case '2':
				return KEY_UP;
			case KEY_DOWN:
			case '8':
				return KEY_DOWN;
			case KEY_LEFT:
			case '4':
				return KEY_LEFT;
			case KEY_RIGHT:
			case '6':
				return KEY_RIGHT;
		}
		return 0;
	}

	/** Fire on a button (event type above 0 or the button setting) reports it to the handler. */
	public boolean keyPressed(int keyCode) {
		if (isShow && isFireKey(keyCode) && isButton()) {
			activate();
			return true;
		}
		return false;
	}

	protected boolean isButton() {
		return getEventType() > 0 || isSetting(SETTING_BUTTON) || vmData[VM_FOCUS_MODE] == FOCUS_ENABLE;
	}

	/** Reports this widget as the acted-on widget to its handler (layer action 0). */
	public void activate() {
		UIHandler h = getHandler();
		if (h != null) {
			h.setActionGWidget(this);
			h.notifyLayerAction(0);
		}
	}

	/** Deepest shown widget at the absolute point, or null. */
	protected GWidget hitTest(int x, int y) {
		return isShow && contains(x, y) ? this : null;
	}

	private GWidget touchTarget(GWidget hit) {
		GWidget w = hit;
		while (w != null && w != this.parent) {
			if ((w.parent instanceof GWindow && w.canFocus()) || w.isButton()) {
				return w;
			}
			w = w.parent;
		}
		return null;
	}

	/** Gives focus to w in its window, and to the windows on the way up. */
	static void focusPath(GWidget w) {
		while (w != null && w.parent != null) {
			if (w.parent instanceof GWindow && w.canFocus()) {
				((GWindow) w.parent).setFocus(w);
			}
			w = w.parent;
		}
	}

	public boolean pointerPressed(int x, int y) {
		GWidget hit = hitTest(x, y);
		if (hit == null) {
			return false;
		}
		pressRoot = this;
		pressTarget = touchTarget(hit);
		scrollTarget = null;
		for (GWidget w = hit; w != null && w != this.parent; w = w.parent) {
			if (w instanceof GContainer && ((GContainer) w).needScrollBar) {
				scrollTarget = (GContainer) w;
				break;
			}
		}
		pressX = x;
		pressY = y;
		lastDragX = x;
		lastDragY = y;
		dragged = false;
		if (pressTarget != null) {
			focusPath(pressTarget);
		}
		return true;
	}

	public boolean pointerDragged(int x, int y) {
		if (pressRoot != this) {
			return false;
		}
		if (Math.abs(x - pressX) > DRAG_SLOP || Math.abs(y - pressY) > DRAG_SLOP) {
			dragged = true;
		}
		if (scrollTarget != null) {
			scrollTarget.scrollBy(x - lastDragX, y - lastDragY);
		}
		lastDragX = x;
		lastDragY = y;
		return true;
	}

	public boolean pointerReleased(int x, int y) {
		if (pressRoot != this) {
			return isShow && contains(x, y);
		}
		GWidget target = pressTarget;
		boolean wasDragged = dragged;
		pressRoot = null;
		pressTarget = null;
		scrollTarget = null;
		if (target != null && !wasDragged && target.isVisible() && target.contains(x, y)) {
			target.activate();
		}
		return true;
	}
}
