/*
 * Draws a framed panel widget and leaves its inner content to subclasses through paintData. paint
 * clips to the panel's box, or to its intersection with a scrolling parent, and draws the frame
 * with either the focus or the normal color tables. It can then add top and bottom view images and
 * a one-pixel underline, calls paintData, and resets the clip to the full screen. setData supplies
 * the color table and corner images. getClone rebuilds the panel from a copy of vmData and copies
 * widget, container and panel state in that order.
 */
package com.hz.gui;

import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;

public class GLinePanel extends GContainer implements IGPaint {

	ImageSet cornerRes;
	int frameIndex;
	int bottomFrameIndex;

	boolean isLeftRightBgColorDisable;
	/**
	 * A value of -1 turns the underline off, because paint draws it only when this differs from
	 * -1.
	 */
	int underLineColor = -1;
	boolean isDrawViewImage;
	int iscanbatchuse = 0;

	public GLinePanel(int[] data) {
		super(data);
		setType(51);
		
	}

	public void setIsDrawViewImage(boolean isDrawViewImage) {
		this.isDrawViewImage = isDrawViewImage;
	}

	public void setLeftRightBgColorDisable(boolean isLeftRightBgColorDisable) {
		this.isLeftRightBgColorDisable = isLeftRightBgColorDisable;
	}

	public void setUnderLineColor(int underLineColor) {
		this.underLineColor = underLineColor;
	}

	public int getBottomFrameIndex() {
		return bottomFrameIndex;
	}

	public GWidget getClone() {
		GLinePanel newItem = new GLinePanel(getVMDataCopy());
		super.setCloneData(newItem);
		super.setGContainerData(newItem);
		setGLinePanelData(newItem);
		return newItem;
	}

	public int[] getColorTable() {
		return colorTable;
	}

	public ImageSet getCornerRes() {
		return cornerRes;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public int getIsCanBatchUse() {
		return iscanbatchuse;
	}

	public int getUnderLineColor() {
		return underLineColor;
	}

	/**
	 * 子类重写以绘制面板内容
	 */
	public void paintData(Graphics g) {

	}

	public void paint() {
		Graphics g = GameCanvas.g;
		// Inside a scrolling parent the clip is the visible intersection, so the frame and
		// paintData cannot draw outside the parent's viewport.
		if (parentNeedScroll()) {
			int[] intsect = getIntersect();
			g.setClip(intsect[0], intsect[1], intsect[2], intsect[3]);
		} else {
			g.setClip(vmData[6], vmData[7], vmData[4], vmData[5]);
		}
		// The drawing origin adds the offsets vmData[17] and vmData[18] to the position, while the
		// clip above uses the position alone.
		int x = vmData[17] + vmData[6];
		int y = vmData[18] + vmData[7];
		int width = vmData[4];
		int height = vmData[5];
		
		// The focused branch draws even when the focus color table is null, while the unfocused
		// branch draws only when colorTable is set.
		if (isFocus()) {
			int[] fcolorTab = getFocusColorTable();
			// Widening by one table length per side pushes the side bands past the clip when the
			// offset is zero. For example, with 3 entries x moves left by 3 and the width grows by
			// 6, so only the top and bottom bands stay visible.
			if (isLeftRightBgColorDisable && fcolorTab != null) {
				x -= fcolorTab.length;
				width += fcolorTab.length * 2;
			}
			GameView.drawFrameBox(g, x, y, width, height, fcolorTab, getFocusShadeColorTable(),
					getFocusFragmentTable(), cornerRes, frameIndex, bottomFrameIndex);
		} else if (colorTable != null) {
			if (isLeftRightBgColorDisable) {
				x -= colorTable.length;
				width += colorTable.length * 2;
			}
			GameView.drawFrameBox(g, x, y, width, height, colorTable, getShadeColorTable(), getFragmentTable(),
					cornerRes, frameIndex, bottomFrameIndex);
		}
		if (isDrawViewImage) {
			Utilities.drawGameImage(g, GameView.topViewImg, vmData[6], vmData[7], 0);
			// The bottom image is anchored by its bottom-left corner at the panel's bottom edge,
			// vmData[7] + vmData[5].
			Utilities.drawGameImage(g, GameView.bottomViewImg, vmData[6] , vmData[7] + vmData[5], Graphics.BOTTOM | Graphics.LEFT);
		}
		if (underLineColor != -1) {
			g.setColor(underLineColor);
			x = vmData[17] + vmData[6];
			// The underline sits on the panel's last row and runs from x to x + getW() - 2, which
			// is getW() - 1 pixels.
			y = vmData[18] + vmData[7] + getH() - 1;
			g.drawLine(x, y, x + getW() - 2, y);
		}
		paintData(g);
		// paintData runs inside the panel clip; restoring the full-screen clip afterwards keeps
		// later widgets from being cut off.
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	public void setData(int[] colorTable, ImageSet set, int frameIndex) {
		// Uses one frame index for both the top and the bottom corners.
		setData(colorTable, set, frameIndex, frameIndex);
	}

	public void setData(int[] colorTable, ImageSet set, int frameIndex, int bottomFrameIndex) {
		this.colorTable = colorTable;
		// colorTable is always replaced, but a null set keeps the previous corner images and both
		// frame indices.
		if (set != null) {
			cornerRes = set;
			this.frameIndex = frameIndex;
			this.bottomFrameIndex = bottomFrameIndex;
		}
	}

	protected void setGLinePanelData(GLinePanel newItem) {
		newItem.cornerRes = cornerRes;
		newItem.frameIndex = frameIndex;
		newItem.bottomFrameIndex = bottomFrameIndex;
		newItem.underLineColor = underLineColor;
		newItem.isLeftRightBgColorDisable = isLeftRightBgColorDisable;
	}

	public void setIsCanBatchUse(int iscanbatchuse) {
		this.iscanbatchuse = iscanbatchuse;
	}
}
