package com.hz.gui;

/**
 * A widget that draws its own look (background, text, image) with GameCanvas.g. Children of a
 * container are drawn afterwards by GWidget.paint(Graphics).
 */
public interface IGPaint {

	public void paint();
}
