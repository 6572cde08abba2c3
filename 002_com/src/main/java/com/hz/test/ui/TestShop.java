/*
 * Builds a full-screen vertical panel with a title label above a 4-by-9 grid of 36 identical
 * icons. It then lays the panel out, fixes absolute positions and hands it to UIHandler.createUI.
 */
package com.hz.test.ui;

import com.hz.common.Utilities;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;

public class TestShop {

	// 超值特卖
	public static void TestShop1() {
		GLinePanel panel = new GLinePanel(new int[40]);
		panel.setVLayout(3, 512);
		panel.setBounds(0, 0, GameCanvas.SCREEN_WIDTH,
				GameCanvas.SCREEN_HEIGHT);
		panel.setMinSize(GameCanvas.SCREEN_WIDTH,
				GameCanvas.SCREEN_HEIGHT);
		panel.setData(new int[] { 0xffffff, 0xffffff }, null, 0);

		GLabel title = new GLabel(new int[40]);
		title.setData("超值特卖", 0, 0, 3);
		title.setBack(new int[] { 0xf79044, 0xffa894 }, null, 0);
		title.setMinSize(GameCanvas.SCREEN_WIDTH - 8, Utilities.FONT.getHeight());
		panel.add(title);
		
		panel.add(initIconGroupPanel());
		panel.layout();
		panel.setAbs();
		UIHandler.createUI(panel);
	}
	
	//表格面板
	public static GLinePanel getIconGroupPanel(int rows, int colunms, GIcon[] icons , int hgap, int vgap) {
		GLinePanel panel = new GLinePanel(new int[40]);
		panel.setGridLayout(rows, colunms);
		// Icons fill the grid in array order; the array should hold rows * colunms entries.
		for (int i = 0; i < icons.length; i++) {
			panel.add(icons[i]);
		}
		// The grid size comes from the first icon, so icons must not be empty. With 20-by-20
		// icons, 9 columns, 4 rows and gaps of 2: w = 180 + 16 = 196 and h = 80 + 6 = 86.
		int w = icons[0].getW() * colunms + hgap * (colunms - 1);
		int h = icons[0].getH() * rows + vgap * (rows - 1);
		panel.setBounds(0, 0, w, h);
		panel.setMinSize(w, h);
		panel.setMaxSize(w, h);
		return panel;
	}

	public static GLinePanel initIconGroupPanel() {
		GIcon[] icons = new GIcon[36];
		ImageSet public_set = ImageSet.createImageSet("/common/", (short) 1000);
		int[] event = new int[1];
		for (int i = 0; i < icons.length; i++) {
			GIcon icon = new GIcon(new int[40]);
			icon.setBounds(-1, -1, 20, 20);
			// All 36 icons receive the same one-element array instance.
			icon.setBack(event, null, 0);
			icon.setIconData(public_set, 0, 0, 3);
			icons[i] = icon;

		}
		return getIconGroupPanel(4, 9, icons , 2 , 2);
	}
}
