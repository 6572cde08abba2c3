package com.hz.gui;

/** A widget that draws its own look (background, text, image) with GameCanvas.g. */
public interface IGPaint {

	public void paint();
}
