/*
 * Base screen zoom that chooses a logical game resolution from the screen size, publishes it to
 * GameCanvas and maps touch coordinates back to game coordinates. Subclasses render through the
 * buffer and bufferGraphics fields and override init and paint.
 */
package com.hz.zoom;

import com.hz.main.GameCanvas;
import com.hz.main.ZoomHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 缩放基类，当游戏画面尺寸不同于手机尺寸时，进行放大、缩小。
 * 放大前所有游戏画面要在缓存上，放大后方可输出到屏幕上
 */
public class Zoom {
	// 默认分辨率的宽和高
	private final static short WIDTH = 320;
	private final static short HEIGHT = 480;

	// offscreen划布画面的长和宽
	protected int gameWidth;
	protected int gameHeight;

	// 手机屏幕的长和宽
	protected int zoomWidth;
	protected int zoomHeight;

	// 缓存
	protected Image buffer;
	protected Graphics bufferGraphics;

	public Graphics getGraphics() {
		return bufferGraphics;
	}

	/**
	 * x坐标转换(手机触屏实际坐标->游戏逻辑坐标)
	 * @param zoomX
	 * @return
	 */
	public int getZoomPointX(int zoomX) {
		int gameX = zoomX;

		if (zoomWidth > 0) {
			// Example: a touch at x=400 on a 480-wide screen with gameWidth 320 maps to
			// 400*320/480 = 266.
			gameX = zoomX * gameWidth / zoomWidth;
		}
		return gameX;
	}

	/**
	 * y坐标转换(手机触屏实际坐标->游戏逻辑坐标)
	 * @param zoomY
	 * @return
	 */
	public int getZoomPointY(int zoomY) {
		int gameY = zoomY;

		if (zoomHeight > 0) {
			gameY = zoomY * gameHeight / zoomHeight;
		}
		return gameY;
	}

	/**
	 * 缩放初始化
	 */
	public void init() {
		
		// 手机分辨率
		zoomWidth = ZoomHandler.SOURCE_WIDTH;
		zoomHeight = ZoomHandler.SOURCE_HEIGHT;

		// 宽比高大，说明是横屏
		if (zoomWidth > zoomHeight) {
			gameHeight = 320;
			// The short side is fixed at 320 and the long side keeps the screen's ratio, with at
			// least 480. An 800x480 screen gives 533x320.
			gameWidth = zoomWidth * gameHeight / zoomHeight;
			if (gameWidth < 480) {
				gameWidth = 480;
			}
		} else { // 竖屏
			gameWidth = 320;
			gameHeight = zoomHeight * gameWidth / zoomWidth;
			if (gameHeight < 480) {
				gameHeight = 480;
			}
		}

		// 设置游戏逻辑分辨率
		GameCanvas.SCREEN_WIDTH = gameWidth;
		GameCanvas.SCREEN_HEIGHT = gameHeight;
	}

	/**
	 * 放大器缩放操作并将图形输出到屏幕上
	 * @param g
	 */
	public void paint(Graphics g) {
	
	}
}
