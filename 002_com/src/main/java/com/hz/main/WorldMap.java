/* The world map: the server lists the places the player can travel to. */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

public class WorldMap implements UIListener {
	/** The places: no body. Answer: byte count; per place short map id, String name, String owner, byte gx, byte gy. */
	public static final int MSG_WORLD_MAP = 10020;

	private final String[] names;
	private final short[] mapIds;
	private final byte[] gxs;
	private final byte[] gys;

	private WorldMap(int n) {
		names = new String[n];
		mapIds = new short[n];
		gxs = new byte[n];
		gys = new byte[n];
	}

	/** Asks for the places and shows them as a menu. */
	public static void doEnterWorldMap() {
		if (GameWorld.myPlayer == null) {
			return;
		}
		MsgHandler.loadingText = "B\u1ea3n \u0111\u1ed3...";
		Message r = MsgHandler.request(new Message(MSG_WORLD_MAP));
		if (r == null) {
			return;
		}
		int n = r.getByte();
		if (n <= 0) {
			UIHandler.alertMessage("Kh\u00f4ng c\u00f3 n\u01a1i \u0111\u1ec3 \u0111\u1ebfn!");
			return;
		}
		WorldMap map = new WorldMap(n);
		for (int i = 0; i < n; i++) {
			map.mapIds[i] = r.getShort();
			String name = r.getString();
			String owner = r.getString();
			map.gxs[i] = r.getByte();
			map.gys[i] = r.getByte();
			map.names[i] = Tool.isNullText(owner) ? name : name + " (" + owner + ")";
		}
		UIHandler.createChoiceMenu(map.names, null, Utilities.getMenuWidth(map.names) + 20, map, (short) 0, null);
	}

	public void processLayerAction(UIHandler h, int id) {
		if (h == null) {
			return;
		}
		GWidget w = h.getActionGWidget();
		if (w instanceof GLabel) {
			String text = ((GLabel) w).getText();
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(text)) {
					h.close();
					GameWorld.doJumpMap(mapIds[i], gxs[i], gys[i]);
					return;
				}
			}
		}
		if (id == 1) {
			h.close();
		}
	}

	/** The tap that closed the menu reaches nothing under it. */
	public void processLayerClose(UIHandler h) {
		GameCanvas.cleanPointerKey();
	}
}
