package com.hz.gui;

import com.hz.ui.UIHandler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A widget holding child widgets. */
public class GContainer extends GWidget {

	public static final int LAYOUT_ABSOLUTE = 0;
	public static final int LAYOUT_H = 1;
	public static final int LAYOUT_V = 2;
	public static final int LAYOUT_GRID = 3;
	public static final int LAYOUT_GRID2 = 4;

	public static final int ALIGN_FILL_WIDTH = 512;
	public static final int ALIGN_FILL_HEIGHT = 1024;

	public Vector children = new Vector();
	/** IGTopDraw overlays drawn after the children. */
	public Vector topDrawVector;
	/** Set by layout when the children do not fit the inner area. */
	public boolean needScrollBar;

	int layoutMode = LAYOUT_ABSOLUTE;
	int hGap;
	int vGap;
	int layoutAlign;
	int gridRows;
	int gridCols;
	int cellW;
	int cellH;

	int childrenOffsetX;
	int childrenOffsetY;
	/** Extent of the children measured from the inner top-left corner. */
	int contentW;
	int contentH;

	GScrollBar scrollBar;

	public GContainer(int[] data) {
		super(data);
		setType(50);
	}

	public void add(GWidget w) {
		if (w == null) {
			return;
		}
		if (w.parent != null && w.parent != this) {
			w.parent.remove(w, false);
		}
		if (!children.contains(w)) {
			children.addElement(w);
		}
		w.parent = this;
		childAdded(w);
	}

	/** Hook for subclasses after a child was added. */
	protected void childAdded(GWidget w) {
		w.setAbs();
	}

	/** Removes a child; with relayout the container is laid out again and positioned. */
	public void remove(GWidget w, boolean relayout) {
		if (w == null) {
			return;
		}
		int index = children.indexOf(w);
		if (index < 0) {
			return;
		}
		children.removeElementAt(index);
		w.parent = null;
		childRemoved(w, index);
		if (relayout) {
			layout();
			setAbs();
		}
	}

	/** Hook for subclasses after a child was removed from index. */
	protected void childRemoved(GWidget w, int index) {
		if (scrollTarget == w || pressTarget == w) {
			pressTarget = null;
			scrollTarget = null;
		}
		if (keyBar == w) {
			keyBar = null;
		}
	}

	/** Removes all children and resets the scroll position. */
	public void clear() {
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).parent = null;
		}
		children.removeAllElements();
		childrenOffsetX = 0;
		childrenOffsetY = 0;
		contentW = 0;
		contentH = 0;
		needScrollBar = false;
		pressTarget = null;
		scrollTarget = null;
		keyBar = null;
	}

	public int getChildNum() {
		return children.size();
	}

	public GWidget getJavaChild(int index) {
		if (index < 0 || index >= children.size()) {
			return null;
		}
		return (GWidget) children.elementAt(index);
	}

	/** A child with the event type: direct children first, then deeper, depth first. */
	public GWidget getJavaChildByEvent(int eventType) {
		int n = children.size();
		for (int i = 0; i < n; i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (w.getEventType() == eventType) {
				return w;
			}
		}
		for (int i = 0; i < n; i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (w instanceof GContainer) {
				GWidget found = ((GContainer) w).getJavaChildByEvent(eventType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void addTopDraw(IGTopDraw draw) {
		if (draw == null) {
			return;
		}
		if (topDrawVector == null) {
			topDrawVector = new Vector();
		}
		if (!topDrawVector.contains(draw)) {
			topDrawVector.addElement(draw);
		}
	}

	public Object getJavaTopDraw(int index) {
		if (topDrawVector == null || index < 0 || index >= topDrawVector.size()) {
			return null;
		}
		return topDrawVector.elementAt(index);
	}

	/** Creates count copies of a library widget, one per entry of the arrays, and adds them. */
	public void batchAdd(UIHandler handler, GWidget lib, int count, int[] positions, String[] texts, int[] eventTypes) {
		if (lib == null) {
			return;
		}
		for (int i = 0; i < count; i++) {
			GWidget w = lib.getClone();
			// positions holds x, y pairs
			if (positions != null && i * 2 + 1 < positions.length) {
				w.setPos(positions[i * 2], positions[i * 2 + 1]);
			}
			if (texts != null && i < texts.length) {
				if (w instanceof GLabel) {
					((GLabel) w).setText(texts[i]);
				} else if (w instanceof GTextArea) {
					((GTextArea) w).setText(texts[i]);
				}
			}
			if (eventTypes != null && i < eventTypes.length) {
				w.setEventType(eventTypes[i]);
			}
			add(w);
			if (handler != null) {
				handler.addEventGWidget(w);
			}
		}
	}

	public void setHLayout(int gap, int align) {
		layoutMode = LAYOUT_H;
		hGap = gap;
		layoutAlign = align;
	}

	public void setVLayout(int gap, int align) {
		layoutMode = LAYOUT_V;
		vGap = gap;
		layoutAlign = align;
	}

	/** rows x cols cells; 0 for either means as many as the children need. */
	public void setGridLayout(int rows, int cols) {
		layoutMode = LAYOUT_GRID;
		gridRows = rows;
		gridCols = cols;
	}

	/** Cells of cellW x cellH (0 = size of the largest child) with the gaps between them. */
	public void setGrid2Layout(int hGap, int vGap, int cellW, int cellH) {
		layoutMode = LAYOUT_GRID2;
		this.hGap = hGap;
		this.vGap = vGap;
		this.cellW = cellW;
		this.cellH = cellH;
	}

	public void setLayoutMode(int mode, int hGap, int vGap, int align, int a, int b) {
		layoutMode = mode;
		this.hGap = hGap;
		this.vGap = vGap;
		layoutAlign = align;
		if (mode == LAYOUT_GRID) {
			gridRows = a;
			gridCols = b;
		} else if (mode == LAYOUT_GRID2) {
			cellW = a;
			cellH = b;
		}
	}

	protected int getPreferredW() {
		return contentW + vmData[VM_BORDER_LEFT] + vmData[VM_BORDER_RIGHT];
	}

	protected int getPreferredH() {
		return contentH + vmData[VM_BORDER_TOP] + vmData[VM_BORDER_BOTTOM];
	}

	protected int getInnerW() {
		return vmData[VM_W] - vmData[VM_BORDER_LEFT] - vmData[VM_BORDER_RIGHT];
	}

	protected int getInnerH() {
		return vmData[VM_H] - vmData[VM_BORDER_TOP] - vmData[VM_BORDER_BOTTOM];
	}

	/**
	 * Lays out the children first, then places them by the layout mode and sizes this container
	 * to them (unless its size is fixed).
	 */
	public void layout() {
		int n = children.size();
		for (int i = 0; i < n; i++) {
			((GWidget) children.elementAt(i)).layout();
		}
		if (needLayout) {
			arrange();
			resetSize();
			fill();
		} else {
			measure();
		}
		refreshScrollBar();
	}

	/** Places the children again inside the current size, without resizing this container. */
	public void align() {
		if (needLayout) {
			arrange();
			fill();
		} else {
			measure();
		}
		refreshScrollBar();
		setAbs();
	}

	/** Content extent of children that keep their own positions. */
	protected void measure() {
		int right = 0;
		int bottom = 0;
		int n = children.size();
		for (int i = 0; i < n; i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (!w.isShow) {
				continue;
			}
			if (w.vmData[VM_X] + w.vmData[VM_W] > right) {
				right = w.vmData[VM_X] + w.vmData[VM_W];
			}
			if (w.vmData[VM_Y] + w.vmData[VM_H] > bottom) {
				bottom = w.vmData[VM_Y] + w.vmData[VM_H];
			}
		}
		contentW = right - vmData[VM_BORDER_LEFT];
		contentH = bottom - vmData[VM_BORDER_TOP];
		if (contentW < 0) {
			contentW = 0;
		}
		if (contentH < 0) {
			contentH = 0;
		}
	}

	/** Sets the children's positions by the layout mode and measures contentW/contentH. */
	protected void arrange() {
		int left = vmData[VM_BORDER_LEFT];
		int top = vmData[VM_BORDER_TOP];
		int n = children.size();
		switch (layoutMode) {
			case LAYOUT_H: {
				int x = left;
				int maxH = 0;
				int count = 0;
				for (int i = 0; i < n; i++) {
					GWidget w = (GWidget) children.elementAt(i);
					if (!w.isShow) {
						continue;
					}
					w.vmData[VM_X] = x;
					w.vmData[VM_Y] = top;
					x += w.vmData[VM_W] + hGap;
					if (w.vmData[VM_H] > maxH) {
						maxH = w.vmData[VM_H];
					}
					count++;
				}
				contentW = count > 0 ? x - hGap - left : 0;
				contentH = maxH;
				break;
			}
			case LAYOUT_V: {
				int y = top;
				int maxW = 0;
				int count = 0;
				for (int i = 0; i < n; i++) {
					GWidget w = (GWidget) children.elementAt(i);
					if (!w.isShow) {
						continue;
					}
					w.vmData[VM_X] = left;
					w.vmData[VM_Y] = y;
					y += w.vmData[VM_H] + vGap;
					if (w.vmData[VM_W] > maxW) {
						maxW = w.vmData[VM_W];
					}
					count++;
				}
				contentW = maxW;
				contentH = count > 0 ? y - vGap - top : 0;
				break;
			}
			case LAYOUT_GRID:
			case LAYOUT_GRID2:
				arrangeGrid(left, top);
				break;
			default:
				measure();
				break;
		}
	}

	private void arrangeGrid(int left, int top) {
		int n = 0;
		int maxW = 0;
		int maxH = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (!w.isShow) {
				continue;
			}
			n++;
			if (w.vmData[VM_W] > maxW) {
				maxW = w.vmData[VM_W];
			}
			if (w.vmData[VM_H] > maxH) {
				maxH = w.vmData[VM_H];
			}
		}
		int cw = maxW;
		int ch = maxH;
		int cols;
		int pitchX;
		int pitchY;
		if (layoutMode == LAYOUT_GRID2) {
			if (cellW > 0) {
				cw = cellW;
			}
			if (cellH > 0) {
				ch = cellH;
			}
			int room = sizeFixed ? getInnerW() : (vmData[VM_MAX_W] > 0 ? vmData[VM_MAX_W]
					- vmData[VM_BORDER_LEFT] - vmData[VM_BORDER_RIGHT] : 0);
			cols = room > 0 && cw + hGap > 0 ? (room + hGap) / (cw + hGap) : n;
			if (cols < 1) {
				cols = 1;
			}
			pitchX = cw + hGap;
			pitchY = ch + vGap;
		} else {
			if (gridCols > 0) {
				cols = gridCols;
			} else if (gridRows > 0) {
				cols = (n + gridRows - 1) / gridRows;
			} else {
				cols = 1;
			}
			if (cols < 1) {
				cols = 1;
			}
			int rows = gridRows > 0 ? gridRows : (n + cols - 1) / cols;
			pitchX = cw + hGap;
			pitchY = ch + vGap;
			// a fixed size with a given count spreads the cells over the whole inner area
			if (sizeFixed && gridCols > 1 && getInnerW() > cols * cw) {
				pitchX = (getInnerW() - cw) / (cols - 1);
			}
			if (sizeFixed && gridRows > 1 && rows > 1 && getInnerH() > rows * ch) {
				pitchY = (getInnerH() - ch) / (rows - 1);
			}
		}
		int index = 0;
		int lastCol = 0;
		int lastRow = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (!w.isShow) {
				continue;
			}
			int col = index % cols;
			int row = index / cols;
			// each child is centred in its cell
			w.vmData[VM_X] = left + col * pitchX + (cw - w.vmData[VM_W]) / 2;
			w.vmData[VM_Y] = top + row * pitchY + (ch - w.vmData[VM_H]) / 2;
			if (col > lastCol) {
				lastCol = col;
			}
			lastRow = row;
			index++;
		}
		contentW = n > 0 ? lastCol * pitchX + cw : 0;
		contentH = n > 0 ? lastRow * pitchY + ch : 0;
	}

	/** Stretches the children as the align bits ask. */
	private void fill() {
		int n = children.size();
		if (layoutMode == LAYOUT_V && (layoutAlign & ALIGN_FILL_WIDTH) != 0) {
			int inner = getInnerW();
			if (needScrollBar && scrollBar != null && vmData[VM_BORDER_RIGHT] < scrollBar.getMinW()) {
				inner -= scrollBar.getMinW();
			}
			for (int i = 0; i < n; i++) {
				GWidget w = (GWidget) children.elementAt(i);
				if (w.isShow && w.vmData[VM_W] < inner) {
					w.vmData[VM_W] = inner;
					if (w instanceof GContainer) {
						((GContainer) w).align();
					}
				}
			}
		} else if (layoutMode == LAYOUT_H && (layoutAlign & ALIGN_FILL_HEIGHT) != 0) {
			int inner = getInnerH();
			for (int i = 0; i < n; i++) {
				GWidget w = (GWidget) children.elementAt(i);
				if (w.isShow && w.vmData[VM_H] < inner) {
					w.vmData[VM_H] = inner;
					if (w instanceof GContainer) {
						((GContainer) w).align();
					}
				}
			}
		}
	}

	protected void sizeChanged() {
		resetSize();
		refreshScrollBar();
	}

	/** Shows the container and lays it out again at its place. */
	public void show() {
		setShow(true);
		layout();
		setAbs();
	}

	public void setAbs() {
		super.setAbs();
		int n = children.size();
		for (int i = 0; i < n; i++) {
			((GWidget) children.elementAt(i)).setAbs();
		}
	}

	public void addScrollBar(GScrollBar bar) {
		scrollBar = bar;
		if (bar != null) {
			bar.owner = this;
		}
	}

	public GScrollBar getScrollBar() {
		return scrollBar;
	}

	/** True when the children scroll sideways (a row) rather than up and down. */
	boolean isHorizontalScroll() {
		return layoutMode == LAYOUT_H;
	}

	/** Whether children that do not fit scroll: windows and containers with a scroll bar. */
	protected boolean canScroll() {
		return scrollBar != null || this instanceof GWindow;
	}

	/** Recomputes needScrollBar for the current size and keeps the offset within range. */
	public void refreshScrollBar() {
		needScrollBar = canScroll() && (contentH > getInnerH() || (isHorizontalScroll() && contentW > getInnerW()));
		if (!needScrollBar) {
			childrenOffsetX = 0;
			childrenOffsetY = 0;
		} else {
			clampOffset();
		}
	}

	private void clampOffset() {
		int minX = getInnerW() - contentW;
		int minY = getInnerH() - contentH;
		if (childrenOffsetX < minX) {
			childrenOffsetX = minX;
		}
		if (childrenOffsetY < minY) {
			childrenOffsetY = minY;
		}
		if (childrenOffsetX > 0) {
			childrenOffsetX = 0;
		}
		if (childrenOffsetY > 0) {
			childrenOffsetY = 0;
		}
	}

	/** Scrolls the children to the offset (0, 0 = top; negative y = scrolled down). */
	public void setChildrenOffset(int x, int y) {
		childrenOffsetX = x;
		childrenOffsetY = y;
		clampOffset();
		setAbs();
	}

	/** Moves the content with a drag. */
	public void scrollBy(int dx, int dy) {
		if (!needScrollBar) {
			return;
		}
		if (isHorizontalScroll()) {
			setChildrenOffset(childrenOffsetX + dx, childrenOffsetY);
		} else {
			setChildrenOffset(childrenOffsetX, childrenOffsetY + dy);
		}
	}

	/** Scrolls so that the child is inside the inner area. */
	public void ensureVisible(GWidget w) {
		if (!needScrollBar || w == null || w.parent != this) {
			return;
		}
		int x = childrenOffsetX;
		int y = childrenOffsetY;
		int top = vmData[VM_BORDER_TOP];
		int bottom = vmData[VM_H] - vmData[VM_BORDER_BOTTOM];
		if (w.vmData[VM_Y] + y < top) {
			y = top - w.vmData[VM_Y];
		} else if (w.vmData[VM_Y] + w.vmData[VM_H] + y > bottom) {
			y = bottom - w.vmData[VM_Y] - w.vmData[VM_H];
		}
		if (isHorizontalScroll()) {
			int left = vmData[VM_BORDER_LEFT];
			int right = vmData[VM_W] - vmData[VM_BORDER_RIGHT];
			if (w.vmData[VM_X] + x < left) {
				x = left - w.vmData[VM_X];
			} else if (w.vmData[VM_X] + w.vmData[VM_W] + x > right) {
				x = right - w.vmData[VM_X] - w.vmData[VM_W];
			}
		}
		setChildrenOffset(x, y);
	}

	/** Scroll position in pixels along the scroll direction. */
	public int getScrollPos() {
		return isHorizontalScroll() ? -childrenOffsetX : -childrenOffsetY;
	}

	/** Scrollable length in pixels (content beyond the inner area). */
	public int getScrollRange() {
		int range = isHorizontalScroll() ? contentW - getInnerW() : contentH - getInnerH();
		return range > 0 ? range : 0;
	}

	public GWidget getClone() {
		GContainer newItem = new GContainer(getVMDataCopy());
		setCloneData(newItem);
		setGContainerData(newItem);
		return newItem;
	}

	/** Copies the layout settings, a clone of every child and of the scroll bar. */
	protected void setGContainerData(GContainer newItem) {
		newItem.layoutMode = layoutMode;
		newItem.hGap = hGap;
		newItem.vGap = vGap;
		newItem.layoutAlign = layoutAlign;
		newItem.gridRows = gridRows;
		newItem.gridCols = gridCols;
		newItem.cellW = cellW;
		newItem.cellH = cellH;
		newItem.contentW = contentW;
		newItem.contentH = contentH;
		newItem.needScrollBar = needScrollBar;
		if (scrollBar != null) {
			newItem.addScrollBar((GScrollBar) scrollBar.getClone());
		}
		int n = children.size();
		for (int i = 0; i < n; i++) {
			newItem.add(((GWidget) children.elementAt(i)).getClone());
		}
	}

	/** Draws the container's own look, its children, the scroll bar, then the overlays. */
	public void paint(Graphics g) {
		if (!isShow) {
			return;
		}
		graphics = g;
		paint();
		paintChildren(g);
		if (needScrollBar && scrollBar != null && scrollBar.isShow) {
			graphics = g;
			scrollBar.paint();
		}
		if (topDrawVector != null) {
			for (int i = 0; i < topDrawVector.size(); i++) {
				Object o = topDrawVector.elementAt(i);
				if (o instanceof IGTopDraw) {
					resetClip(g);
					((IGTopDraw) o).draw();
				}
			}
		}
		resetClip(g);
	}

	protected void paintChildren(Graphics g) {
		int top = vmData[VM_ABS_Y] + vmData[VM_BORDER_TOP];
		int bottom = vmData[VM_ABS_Y] + vmData[VM_H] - vmData[VM_BORDER_BOTTOM];
		int n = children.size();
		for (int i = 0; i < n; i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (!w.isShow) {
				continue;
			}
			// rows scrolled out of view are skipped
			if (needScrollBar && (w.vmData[VM_ABS_Y] >= bottom || w.vmData[VM_ABS_Y] + w.vmData[VM_H] <= top)) {
				continue;
			}
			w.paint(g);
			graphics = g;
		}
	}

	/** The bar (a window of one row) the last key moved along: the next fire is its. */
	GWidget keyBar;

	/** Gives the key to the child containers, the top-most (last added) first; the windows before the text areas, for fire the lists before the bars. */
	public boolean keyPressed(int keyCode) {
		if (!isShow) {
			return false;
		}
		GWidget last = keyBar;
		keyBar = null;
		if (last != null && last.isShow && isFireKey(keyCode) && last.keyPressed(keyCode)) {
			return true;
		}
		for (int pass = 0; pass < 3; pass++) {
			for (int i = children.size() - 1; i >= 0; i--) {
				GWidget w = (GWidget) children.elementAt(i);
				boolean bar = isBar(w);
				int kind = !(w instanceof GWindow) ? 2 : bar && isFireKey(keyCode) ? 1 : 0;
				if (w instanceof GContainer && kind == pass && w.isShow && w.keyPressed(keyCode)) {
					keyBar = bar && !isFireKey(keyCode) ? w : null;
					return true;
				}
			}
		}
		int dir = getDirection(keyCode);
		for (int i = children.size() - 1; i >= 0 && (dir == KEY_LEFT || dir == KEY_RIGHT); i--) {
			GWidget w = (GWidget) children.elementAt(i);
			if (isBar(w) && w.isShow) {
				keyBar = w;                             // a bar of one button: Left/Right still picks it
				return true;
			}
		}
		return super.keyPressed(keyCode);
	}

	/** A window of one row. */
	private static boolean isBar(GWidget w) {
		return w instanceof GWindow && ((GContainer) w).layoutMode == LAYOUT_H;
	}

	protected GWidget hitTest(int x, int y) {
		if (!isShow || !contains(x, y)) {
			return null;
		}
		boolean inside = true;
		if (needScrollBar) {
			inside = x >= vmData[VM_ABS_X] + vmData[VM_BORDER_LEFT]
					&& x < vmData[VM_ABS_X] + vmData[VM_W] - vmData[VM_BORDER_RIGHT]
					&& y >= vmData[VM_ABS_Y] + vmData[VM_BORDER_TOP]
					&& y < vmData[VM_ABS_Y] + vmData[VM_H] - vmData[VM_BORDER_BOTTOM];
		}
		if (inside) {
			for (int i = children.size() - 1; i >= 0; i--) {
				GWidget w = (GWidget) children.elementAt(i);
				GWidget hit = w.hitTest(x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return this;
	}
}
