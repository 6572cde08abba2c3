package com.hz.gui;

/** Overlay drawn above every child of a container (tool tips, selection cursors). */
public interface IGTopDraw {

	public void draw();
}
