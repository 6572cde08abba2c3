package com.hz.ui;

/** Receives what happens on an open screen. */
public interface UIListener {

	public void processLayerAction(UIHandler handler, int actionType);

	public void processLayerClose(UIHandler handler);
}
