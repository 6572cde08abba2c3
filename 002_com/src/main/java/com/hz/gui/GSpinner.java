/*
 * Draws a slider bar: a frame box background, then three frames from an ImageSet for track, fill
 * and pointer. setSpinnerData chooses the frames and takes maxValue from the track frame's width.
 * setSpinnerValue sets curValue, which paint uses directly as a pixel length. Without an ImageSet
 * only the frame box is drawn.
 */
package com.hz.gui;

import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;

public class GSpinner extends GWidget implements IGPaint{
	int maxValue;
	int curValue;
	int bgIndex, fgIndex,pointIndex;
	ImageSet set;
	public GSpinner(int[] data) {
		super(data);
		setType(8);
	}
	
	public GWidget getClone() {
		GSpinner newItem = new GSpinner(getVMDataCopy());
        super.setCloneData(newItem);
        newItem.maxValue = maxValue;
        newItem.curValue = curValue;
        newItem.set = set;
        newItem.bgIndex = bgIndex;
        newItem.fgIndex = fgIndex;
        newItem.pointIndex = pointIndex;
        return newItem;
	}
	
	public int getBgIndex() {
		return bgIndex;
	}
	
	public int getCurValue() {
		return curValue;
	}
	
	public int getFgIndex() {
		return fgIndex;
	}
	
	public int getMaxValue() {
		return maxValue;
	}
	
	public int getPointIndex() {
		return pointIndex;
	}
	
	public ImageSet getSet() {
		return set;
	}
	
	public void paint() {
		Graphics g = GameCanvas.g;
		int x = vmData[6];
		int y = vmData[7];
		int w = vmData[4];
		int h = vmData[5];
		g.setClip(x, y, w, h);
		GameView.drawFrameBox(g, x, y, w, h, colorTable, getShadeColorTable(), getFragmentTable(), null, -1, -1);
		if(set == null) {
			g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			return;
		}
		int ix = vmData[17] + vmData[6];
		// iy is the widget's vertical middle, so the frames line up on the center of the bar.
		int iy = vmData[18] + vmData[7] + vmData[5] / 2;
		set.drawFrame(g, bgIndex, ix, iy, 0, 6);
		// 前景条按当前值裁剪显示
		g.setClip(ix, vmData[7], curValue, vmData[5]);
		set.drawFrame(g, fgIndex, ix, iy, 0, 6);
		// Restores the widget clip so the pointer at ix + curValue can draw past the fill's clip.
		g.setClip(x, y, w, h);
		set.drawFrame(g, pointIndex, ix + curValue, iy, 0, 3);
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}
	
	public void setSpinnerData(ImageSet set, int bgIndex, int fgIndex, int pointIndex){
		this.set = set;
		this.bgIndex = bgIndex;
		this.fgIndex = fgIndex;
		this.pointIndex = pointIndex;
		
		// maxValue changes only when a set is given.
		if(set != null) maxValue = set.getFrameWidth(bgIndex);
	}

	public void setSpinnerValue(int value){
		// The value is stored without any check against maxValue.
		this.curValue = value;
	}
}
