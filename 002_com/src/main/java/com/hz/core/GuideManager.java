package com.hz.core;

import com.hz.gui.GContainer;
import com.hz.ui.UIHandler;

/**
 * State of the item guides (pet guide item, power1 179; mount guide item, power1 180). While a
 * guide is on, the item popup points at the use button of such an item. clearGuide ends both
 * guides and removes the guide frames from a screen.
 */
public class GuideManager {

	/** 宠物引导进行中 */
	public static boolean isPetGuide = false;
	/** 坐骑引导进行中 */
	public static boolean isMountGuide = false;

	/**
	 * Ends the pet and mount guides and clears every guide frame drawn on the given screen.
	 */
	public static void clearGuide(UIHandler ui) {
		isPetGuide = false;
		isMountGuide = false;
		if (ui == null)
			return;
		GContainer frame = ui.getFrameContainer();
		if (frame != null) {
			MessageFrame.clearUIMsgFrame(frame);
		}
	}
}
