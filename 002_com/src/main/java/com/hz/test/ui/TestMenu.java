/*
 * Builds test pop-up menus from the GUI widgets and hands each finished widget tree to
 * UIHandler.createUI. getWindow and getWindow2 each produce a vertical window of rows, pairing
 * either a hot-key label or an icon frame with a name label taken from the static menu array.
 * testCase1 and testCase3 put that window under a heading label and centre it on screen.
 * testCase1_2 builds a scrollable list and overwrites the shared menu array, so menu windows built
 * afterwards show its five entries. testCase3 loads imageSet before getWindow2 reads it.
 */
package com.hz.test.ui;

import com.hz.common.Utilities;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;

public class TestMenu {
	/**
	 * Half the screen, computed once at class load; the multiplication runs before the division,
	 * so a 240-pixel-wide screen gives 240*1/2 = 120.
	 */
	public static int maxWidth = GameCanvas.SCREEN_WIDTH * 1/2;
	public static int maxHeight = GameCanvas.SCREEN_HEIGHT * 1/2;
	public static ImageSet imageSet;
	/**
	 * hotKey, frameIdxs and menu are read with the same index i in the row loops, so hotKey and
	 * frameIdxs need at least as many entries as menu has.
	 */
	public static String[] hotKey = { "1", "3", "7", "9","*", "0" };
	public static int[] frameIdxs = { 0, 1,2,3, 4, 5 };
	public static String[] menu = { "充值菜单", "人物装备", "技能看浪", "国家列表","任务信息" , "系统信息" };
	/**
	 * Each row is a horizontal line panel holding a hot-key label and a name label. Rows are
	 * stacked in a vertical window capped at maxWidth by maxHeight, and the first row gets focus.
	 */
	public static GWindow getWindow() {
		GLinePanel glp = null;
		GLabel lab;
		GLabel labName;
		int maxNameWidth = Utilities.getMenuWidth(menu);
		// The name column is capped at the window width minus 4 and minus 16, the same cap given
		// to the name label's maximum size. With maxWidth 120 the cap is 100, so a widest entry of
		// 112 becomes 100.
		if (maxNameWidth > maxWidth - 4 -16) {
			maxNameWidth = maxWidth - 4 -16;
		}
		Utilities.getMenuWidth(hotKey);

		GWindow menu2 = new GWindow(new int[40]);
		menu2.setVLayout(1, 512);
		menu2.setData(new int[] { 16313284 }, null, 0);
		menu2.setBorder(1, 1, 2, 2);
		menu2.setMaxSize(maxWidth, maxHeight);
		// The loop bound is menu.length, which testCase1_2 can change from six entries to five.
		for (int i = 0; i < menu.length; i++) {
			glp = new GLinePanel(new int[40]);
			glp.setHLayout(2, 1024);
			glp.setData(new int[] { 15258005, 16184800 }, null, 0);
			glp.setFocusColorTable(new int[] { -1, 0, 0 });
			glp.setBorder(1,1,3,2);
			glp.setMinSize(maxWidth, maxHeight);

			lab = new GLabel(new int[40]);
			lab.setBorder(0, 0, 2,2);
			lab.setData(hotKey[i], 0, 0, 3);
			lab.setBack(new int[] { 16773234, 16775585, 12885571 }, null, 0);

			labName = new GLabel(new int[40]);
			labName.setNeedExecuteCycle(true);
			labName.setMaxSize(maxWidth - 4 -16, maxHeight);
			labName.setData(menu[i], 0, 0, 3);
			// keep the name label at least as wide as the widest (clamped) menu entry
			labName.setMinSize(maxNameWidth, labName.getMinH());
			glp.add(lab);
			glp.add(labName);
			menu2.add(glp);
		}
		menu2.setFirstFocus();
		return menu2;
	}
	/**
	 * Uses the same row layout as getWindow, but the left cell is a GIcon showing frame
	 * frameIdxs[i] of the static imageSet. imageSet must therefore be loaded first, as testCase3
	 * does.
	 */
	public static GWindow getWindow2() {
		GLinePanel glp = null;
		GIcon icon;
		GLabel labName;
		int maxNameWidth = Utilities.getMenuWidth(menu);
		if (maxNameWidth > maxWidth - 4 -16) {
			maxNameWidth = maxWidth - 4 -16;
		}
		Utilities.getMenuWidth(hotKey);

		GWindow menu2 = new GWindow(new int[40]);
		menu2.setVLayout(1, 512);
		menu2.setData(new int[] { 16313284 }, null, 0);
		menu2.setBorder(1, 1, 2, 2);
		menu2.setMaxSize(maxWidth, maxHeight);
		for (int i = 0; i < menu.length; i++) {
			glp = new GLinePanel(new int[40]);
			glp.setHLayout(2, 1024);
			glp.setData(new int[] { 15258005, 16184800 }, null, 0);
			glp.setFocusColorTable(new int[] { -1, 0, 0 });
			glp.setBorder(1,1,3,2);
			glp.setMinSize(maxWidth, maxHeight);

			icon = new GIcon(new int[40]);
			icon.setBack(new int[]{255039806}, null, 0);
			icon.setIconData(imageSet, frameIdxs[i], 0, 3);

			labName = new GLabel(new int[40]);
			labName.setNeedExecuteCycle(true);
			labName.setMaxSize(maxWidth - 4 -16, maxHeight);
			labName.setData(menu[i], 0, 0, 3);
			// keep the name label at least as wide as the widest (clamped) menu entry
			labName.setMinSize(maxNameWidth, labName.getMinH());
			glp.add(icon);
			glp.add(labName);
			menu2.add(glp);
		}
		menu2.setFirstFocus();
		return menu2;
	}

	
	/**
	 * The heading label and the menu window are stacked vertically in a bordered panel. layout
	 * runs before getW and getH so that centring uses the computed size.
	 */
	public static void testCase1() {
		GLinePanel father = new GLinePanel(new int[40]);
		father.setData(new int[] { 16764260, 0, 16101430, 14053147,
				16776069, 14053147, 15903516, 15903516 }, null, 0);
		father.setVLayout(2, 512);
		father.setBorder(8, 8, 8, 8);
		GLabel infoHead = new GLabel(new int[40]);
		infoHead.setData("请选择:", 0x0, 0x0, 3);
		GWindow menu = getWindow();
		father.add(infoHead);
		father.add(menu);
		father.layout();
		father.setAbs();
		// Centres the panel: on a 240-wide screen, a 140-wide panel lands at x = (240 - 140) / 2 =
		// 50.
		father.setPos((GameCanvas.SCREEN_WIDTH - father.getW()) / 2,
				(GameCanvas.SCREEN_HEIGHT - father.getH()) / 2);
		UIHandler.createUI(father);
	}

	public static void testCase1_2() {
		// Reassigns the static menu array, which every later getWindow or getWindow2 call also
		// reads.
		menu = new String[]{"装备","与身上装备比较","宝石镶嵌", "移动", "丢弃"};
		int nameWidth = Utilities.getMenuWidth(menu);
		GWindow operatePanel = new GWindow(new int[21]);
		operatePanel.setData(new int[]{1588073, 10036, 12707570, 1588073}, null, 0);
		operatePanel.setBorder(3, 3, 3, 3);
		operatePanel.setMaxHeight(120);
		operatePanel.addScrollBar(GScrollBar.getScrollBar(0, 2,-2, 3));
		
		operatePanel.setVLayout(1, 512);
		for (int i = 0; i < menu.length; i++) {
			GLabel item = new GLabel(new int[21]);
			item.setData(menu[i],
					16511170, 0xffffff, 3);
			item.setBack(new int[]{298160, 11203793}, null,
					-1);
			item.setLeftRightBgColorDisable(true);
			item.setFocusColorTable(new int[] {8763666, 13561768});
			item.setLineColorTable(new int[] { 28808, 5214208 }, true);
			// Every item gets the same minimum width, the widest entry plus 4 pixels, so all rows
			// share one width.
			item.setMinWidth(nameWidth + 4);
			operatePanel.add(item);
		}
		operatePanel.setFirstFocus();
		operatePanel.layout();
		operatePanel.setAbs();
		operatePanel.setPos((GameCanvas.SCREEN_WIDTH-operatePanel.getW())/2, (GameCanvas.SCREEN_HEIGHT-operatePanel.getH())/2);
		// This runs after layout and positioning. When the panel reports that it needs a scroll
		// bar, the panel is widened by the bar's minimum width and the bar is refreshed against
		// the new width.
		if (operatePanel.needScrollBar) {
			if(operatePanel.getScrollBar() != null){
				operatePanel.setW(operatePanel.getW() + operatePanel.getScrollBar().getMinW());
				operatePanel.refreshScrollBar();
			}
		}
		UIHandler.createUI(operatePanel);
	}
	
	public static void testCase2(String[]itemNames, String[]itemContents, int currentRow, int firstPos , int nameAreaW, int contentAreaW) {
		
	}
	//带头像的界面
	public static void testCase3() {
		// Loads imageSet before getWindow2 is called, because the icon rows read their frames from
		// it; the rest matches testCase1.
		imageSet = ImageSet.createImageSet("/common/", (short)99);
		GLinePanel father = new GLinePanel(new int[40]);
		father.setData(new int[] { 16764260, 0, 16101430, 14053147,
				16776069, 14053147, 15903516, 15903516 }, null, 0);
		father.setVLayout(2, 512);
		father.setBorder(8, 8, 8, 8);
		GLabel infoHead = new GLabel(new int[40]);
		infoHead.setData("请选择:", 0x0, 0x0, 3);
		GWindow menu = getWindow2();
		father.add(infoHead);
		father.add(menu);
		father.layout();
		father.setAbs();
		father.setPos((GameCanvas.SCREEN_WIDTH - father.getW()) / 2,
				(GameCanvas.SCREEN_HEIGHT - father.getH()) / 2);
		UIHandler.createUI(father);
	}
}
