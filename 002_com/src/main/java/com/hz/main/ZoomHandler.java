/*
 * Static front that lazily creates one AndroidZoom and forwards graphics, coordinate mapping, init
 * and paint calls to it.
 */
package com.hz.main;

import com.hz.zoom.AndroidZoom;
import com.hz.zoom.Zoom;

import javax.microedition.lcdui.Graphics;

public class ZoomHandler {
	private static Zoom zoomInstance;
	public static int SOURCE_HEIGHT;
	public static int SOURCE_WIDTH;

	public static Graphics getGraphics() {
		return getInstance().getGraphics();
	}

	private final static Zoom getInstance() {
		if (zoomInstance == null) {
			zoomInstance = new AndroidZoom();
		}
		return zoomInstance;
	}

	public static int getZoomPointX(final int vx) {
		return getInstance().getZoomPointX(vx);
	}

	public static int getZoomPointY(final int vy) {
		return getInstance().getZoomPointY(vy);
	}

	/**
	 * The screen size is copied into SOURCE_WIDTH and SOURCE_HEIGHT before the zoom object's own
	 * init runs.
	 */
	public static void init() {
		SOURCE_WIDTH = GameCanvas.SCREEN_WIDTH;
		SOURCE_HEIGHT = GameCanvas.SCREEN_HEIGHT;
		getInstance().init();
	}

	public static void paint(final Graphics g) {
		getInstance().paint(g);
	}

}
