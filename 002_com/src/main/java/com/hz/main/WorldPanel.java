/*
 * The world's own panel: the layout (UI type 211) with the menu buttons and icons drawn over the
 * map while the player walks. It is not one of the stacked screens: GameCanvas draws it below
 * them and gives it the touches and keys the world does not use; its buttons reach
 * UIAction.processWorldPanelLayer through the default listener.
 */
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
