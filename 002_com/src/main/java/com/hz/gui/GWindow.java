package com.hz.gui;

/** A panel whose children take focus. */
public class GWindow extends GLinePanel {

	public GWidget focusWidget;
	public int focusIndex = -1;
	public int oldFocusIndex = -1;

	/** setFirstFocus was asked while no child could take focus: the first that can gets it. */
	boolean wantFirstFocus;

	public GWindow(int[] data) {
		super(data);
		setType(53);
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	protected void childAdded(GWidget w) {
		super.childAdded(w);
		if (wantFirstFocus && focusWidget == null && w.canFocus()) {
			wantFirstFocus = false;
			setFocus(w);
		}
	}

	protected void childRemoved(GWidget w, int index) {
		super.childRemoved(w, index);
		if (w == focusWidget) {
			w.setFocus(false);
			focusWidget = null;
			focusIndex = -1;
		} else if (index < focusIndex) {
			focusIndex--;
		}
	}

	public void clear() {
		if (focusWidget != null) {
			focusWidget.setFocus(false);
		}
		super.clear();
		focusWidget = null;
		focusIndex = -1;
		oldFocusIndex = -1;
	}

	/** Focuses the first child that can take focus (or the first one added later). */
	public void setFirstFocus() {
		int n = children.size();
		for (int i = 0; i < n; i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (w.canFocus()) {
				wantFirstFocus = false;
				setFocus(i);
				return;
			}
		}
		wantFirstFocus = true;
	}

	/** Focuses the child at index; an index outside the children clears the focus. */
	public void setFocus(int index) {
		oldFocusIndex = focusIndex;
		if (focusWidget != null) {
			focusWidget.setFocus(false);
		}
		if (index < 0 || index >= children.size()) {
			focusWidget = null;
			focusIndex = -1;
			return;
		}
		focusIndex = index;
		focusWidget = (GWidget) children.elementAt(index);
		focusWidget.setFocus(true);
		wantFirstFocus = false;
		ensureVisible(focusWidget);
	}

	/** Focuses w, or the child of this window that contains w (windows in between focus their part too). */
	public void setFocus(GWidget w) {
		if (w == null) {
			setFocus(-1);
			return;
		}
		GWidget child = w;
		while (child != null && child.parent != this) {
			if (child.parent instanceof GWindow && child.canFocus()) {
				((GWindow) child.parent).setFocus(child);
			}
			child = child.parent;
		}
		if (child != null) {
			setFocus(children.indexOf(child));
		}
	}

	/** Restores an earlier focus index after the children were rebuilt. */
	public void setPrevFocus(int index) {
		int n = children.size();
		if (n == 0) {
			wantFirstFocus = true;
			return;
		}
		if (index < 0) {
			index = 0;
		}
		if (index >= n) {
			index = n - 1;
		}
		for (int i = index; i < n; i++) {
			if (((GWidget) children.elementAt(i)).canFocus()) {
				setFocus(i);
				return;
			}
		}
		for (int i = index - 1; i >= 0; i--) {
			if (((GWidget) children.elementAt(i)).canFocus()) {
				setFocus(i);
				return;
			}
		}
		setFocus(-1);
	}

	/** Moves the focus to the previous child that can take it; true when it moved. */
	public boolean doLRLeft(boolean cycle) {
		return moveByIndex(-1, cycle);
	}

	/** Moves the focus to the next child that can take it; true when it moved. */
	public boolean doLRRight(boolean cycle) {
		return moveByIndex(1, cycle);
	}

	private boolean moveByIndex(int step, boolean cycle) {
		int n = children.size();
		if (n == 0) {
			return false;
		}
		int i = focusIndex;
		for (int count = 0; count < n; count++) {
			i += step;
			if (i < 0 || i >= n) {
				if (!cycle) {
					return false;
				}
				i = i < 0 ? n - 1 : 0;
			}
			if (i == focusIndex) {
				return false;
			}
			if (((GWidget) children.elementAt(i)).canFocus()) {
				setFocus(i);
				return true;
			}
		}
		return false;
	}

	/** Nearest child that can take focus in the direction from the focused one, or -1. */
	private int findInDirection(int dir) {
		GWidget cur = focusWidget;
		int cx = cur.vmData[VM_X] + cur.vmData[VM_W] / 2;
		int cy = cur.vmData[VM_Y] + cur.vmData[VM_H] / 2;
		int best = -1;
		long bestScore = Long.MAX_VALUE;
		int n = children.size();
		for (int i = 0; i < n; i++) {
			GWidget w = (GWidget) children.elementAt(i);
			if (w == cur || !w.canFocus()) {
				continue;
			}
			int dx = w.vmData[VM_X] + w.vmData[VM_W] / 2 - cx;
			int dy = w.vmData[VM_Y] + w.vmData[VM_H] / 2 - cy;
			int along;
			int across;
			switch (dir) {
				case KEY_UP:
					along = -dy;
					across = dx;
					break;
				case KEY_DOWN:
					along = dy;
					across = dx;
					break;
				case KEY_LEFT:
					along = -dx;
					across = dy;
					break;
				default:
					along = dx;
					across = dy;
					break;
			}
			if (along <= 0) {
				continue;
			}
			// stepping straight ahead beats stepping sideways
			long score = (long) along * along + 4L * across * across;
			if (score < bestScore) {
				bestScore = score;
				best = i;
			}
		}
		return best;
	}

	/** Moves the focus for a direction key; false when the key does not move it here. */
	protected boolean moveFocus(int dir) {
		boolean vertical = dir == KEY_UP || dir == KEY_DOWN;
		int step = (dir == KEY_UP || dir == KEY_LEFT) ? -1 : 1;
		switch (layoutMode) {
			case LAYOUT_V:
				return vertical && moveByIndex(step, true);
			case LAYOUT_H:
				return !vertical && moveByIndex(step, true);
			case LAYOUT_GRID:
			case LAYOUT_GRID2:
				if (!vertical) {
					return moveByIndex(step, false);
				}
				break;
		}
		int target = findInDirection(dir);
		if (target < 0) {
			return false;
		}
		setFocus(target);
		return true;
	}

	public boolean keyPressed(int keyCode) {
		if (!isShow) {
			return false;
		}
		if (focusWidget == null || !focusWidget.isShow) {
			// nothing focused here: only the child containers may use the key
			return getChildNum() > 0 && super.keyPressed(keyCode);
		}
		// a focused window handles all its keys.
		if ((focusWidget instanceof GWindow || !isFireKey(keyCode)) && focusWidget.keyPressed(keyCode)) {
			return true;
		}
		int dir = getDirection(keyCode);
		if (dir != 0) {
			return moveFocus(dir);
		}
		if (isFireKey(keyCode)) {
			oldFocusIndex = focusIndex;
			focusWidget.activate();
			return true;
		}
		return false;
	}

	public GWidget getClone() {
		GWindow newItem = new GWindow(getVMDataCopy());
		super.setCloneData(newItem);
		super.setGContainerData(newItem);
		setGLinePanelData(newItem);
		newItem.wantFirstFocus = wantFirstFocus || focusWidget != null;
		if (focusIndex >= 0) {
			newItem.setFocus(focusIndex);
		}
		return newItem;
	}
}
