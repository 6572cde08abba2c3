/*
 * Screen zoom that lets the game draw into an offscreen image at game resolution, then scales that
 * image to the screen size with Tool.drawZoomImage. super.init must run first, because it sets the
 * game and zoom sizes used here.
 */
package com.hz.zoom;

import com.belteria.common.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * android下的放大器，缩放交给Tool.drawZoomImage处理
 */ 
public class AndroidZoom extends Zoom{

	/**
	 * 放大器初始化
	 */
	public void init() {
		super.init();
		
		buffer = Image.createImage(gameWidth, gameHeight);
		bufferGraphics = buffer.getGraphics();
	}
	
	/**
	 * 对缓存上的内容进行放大输出
	 * @param g
	 */
	public void paint(Graphics g) {
		// drawZoomImage draws the buffer as it is when the sizes already match.
		Tool.drawZoomImage(g, buffer, zoomWidth, zoomHeight, false);
	}
}
