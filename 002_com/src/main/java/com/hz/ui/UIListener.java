package com.hz.ui;

/**
 * Receives what happens on an open screen. A screen (UIHandler) passes every layer action to its
 * listener: 0 when a widget was activated (the widget is the screen's action widget), 1 when the
 * player asked to go back, and other codes that game code sends with notifyLayerAction (50 to
 * redraw, 111/113/115 to reload a page, ...). processLayerClose is called when the screen is asked
 * to close from outside its own handlers.
 */
public interface UIListener {

	public void processLayerAction(UIHandler handler, int actionType);

	public void processLayerClose(UIHandler handler);
}
