/* The world's own panel. */
package com.hz.main;

import com.hz.ui.UIHandler;

public class WorldPanel {
	public static final int UI_WORLD_PANEL = 211;

	/** The panel while the world is shown, null otherwise. */
	public static UIHandler gameworldPanelUI = null;

	private WorldPanel() {
	}

	/** Builds the panel (once) and places the chat line and notices from its layout. */
	public static void createWorldPanelUI() {
		if (gameworldPanelUI != null) {
			return;
		}
		UIHandler ui = UIHandler.createUIFromXML(UI_WORLD_PANEL);
		if (ui == null) {
			WorldMessage.initWorldShowLocation(null, false);
			return;
		}
		ui.setDefaultListener();
		ui.show();
		gameworldPanelUI = ui;
		WorldMessage.initWorldShowLocation(ui, false);
		WorldMessage.initWorldShowLocation(ui, true);
		UIHandler.updateWorldIconPoint(ui);
	}

	/** Drops the panel when the world is left. */
	public static void closeWorldPanelUI() {
		if (gameworldPanelUI != null) {
			gameworldPanelUI.close();
			gameworldPanelUI = null;
		}
	}
}
