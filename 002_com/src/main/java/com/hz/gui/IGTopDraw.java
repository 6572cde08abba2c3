package com.hz.gui;

/**
 * Overlay drawn above every child of a container (tool tips, selection cursors). A container
 * keeps them in topDrawVector and calls draw() after its children.
 */
public interface IGTopDraw {

	public void draw();
}
