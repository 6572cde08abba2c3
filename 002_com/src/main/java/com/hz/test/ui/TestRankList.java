/*
 * Builds a full-screen ranking screen. A vertical parent panel holds a title label and a
 * scrollable window. The window lists a header row and one row for each entry in listTable; each
 * row is a horizontal line panel of labels followed by two icons taken from barSet. TestList has
 * to be the entry point because it loads cornerSet and barSet and sets titleHeight before
 * getListWindow reads them. Until then those static fields still hold null and 0.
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

public class TestRankList {

	public static ImageSet cornerSet;
	public static ImageSet barSet;
	// 列表数据
	public static final String[] listTitle = { "排名", "玩家", "杀敌数" };
	/**
	 * These starting widths are overwritten in getListWindow once the list window's real width is
	 * known.
	 */
	public static int[] TitleColWidth = { 50, 80, 83 };
	public static int[] ContentColWidth = { 50, 80, 55 };
	public static final String[][] listTable = {
			{ "1", "玩家名字1", "100" }, { "2", "玩家名字2", "100" },
			{ "3", "玩家名字3", "100" }, { "4", "玩家名字4", "100" },
			{ "5", "玩家名字5", "100" }, { "6", "玩家名字6", "100" },
			{ "7", "玩家名字7", "100" }, { "8", "玩家名字8", "100" },
			{ "9", "玩家名字9", "100" }, { "10", "玩家名字10", "100" },
			{ "11", "玩家名字11", "100" }, { "12", "玩家名字12", "100" },
			{ "13", "玩家名字13", "100" }, { "14", "玩家名字14", "100" },
			{ "15", "玩家名字15", "100" }, { "16", "玩家名字16", "100" },
			{ "17", "玩家名字17", "100" }, { "18", "玩家名字18", "100" },
			{ "19", "玩家名字19", "100" }, { "20", "玩家名字20", "100" }, };

	public static int col = listTitle.length;
	public static final int COL_ID = 0;
	public static final int COL_NAME = 1;
	public static final int COL_KILL_NUM = 2;
	/**
	 * The title label's minimum height. getListWindow subtracts it from the screen height so the
	 * title and the list together fill the screen.
	 */
	public static int titleHeight;

	public static void TestList() {
		cornerSet = ImageSet.createImageSet("/common/", (short) 100);
		barSet = ImageSet.createImageSet("/common/", (short) 103);
		GLinePanel parent = new GLinePanel(new int[40]);
		parent.setBounds(0, 0, GameCanvas.SCREEN_WIDTH,
				GameCanvas.SCREEN_HEIGHT);
		parent.setMinSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		parent.setMaxSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		parent.setVLayout(0, 512);

		GLabel title = new GLabel(new int[40]);
		title.setData("排行榜", 0xfae3c4, -1, 3);
		title.setBack(new int[] { 5935, 6052417, 7581094 }, cornerSet, 6, -1);
		title.setMinSize(GameCanvas.SCREEN_WIDTH, Utilities.FONT.getHeight() + 6);
		titleHeight=title.getMinH();
		parent.add(title);
		// This must come after the image sets are loaded and titleHeight is assigned, because
		// getListWindow uses all three.
		parent.add(getListWindow());

		parent.layout();
		parent.setAbs();
		UIHandler.createUI(parent);
	}

	// 得到标题或排行的一行
	public static GLinePanel getLinePanel(String[] strs, int[] widths,
			boolean isTitle,int panelWidth) {
		GLinePanel window = new GLinePanel(new int[40]);
		window.setData(null, null, 0);
		window.setHLayout(0, 1024);
		window.setUnderLineColor(0x8e8e8e);
		// Setting the minimum and maximum width to the same panelWidth gives every row, the header
		// included, one fixed width, so the columns line up.
		window.setMinWidth(panelWidth);
		window.setMaxWidth(panelWidth);
		window.setBorder(0, 0, 5, 0);
		window.setFocusColorTable(new int[] { 0xa9cdf1 });
		// widths needs at least strs.length entries, or the lookup throws; each label takes the
		// width at its own index.
		for (int i = 0; i < strs.length; i++) {
			GLabel label = new GLabel(new int[40]);
			label.setData(strs[i], 0x214570, 0x214570, 6);
			label.setMinSize(widths[i], Utilities.FONT.getHeight() + 4);
			window.add(label);
		}
		return window;
	}

	public static GWindow getListWindow() {
		GWindow listWindow = new GWindow(new int[40]);
		listWindow.setVLayout(0, 0);
		listWindow
				.setData(new int[] { 0xe8f6f7, 0x0b588c, 0x3ba9ce, 0x0b588c },
						cornerSet, 4);
		listWindow.setBounds(0, 0, GameCanvas.SCREEN_WIDTH,
				GameCanvas.SCREEN_HEIGHT-titleHeight);
		listWindow.addScrollBar(GScrollBar.getScrollBar(0, 2, 0, 1));
		listWindow.setBorder(6, 3, 3, 3);
		// For example, if getW() returns 240, then panelWidth = 240 - 26 = 214.
		int panelWidth = listWindow.getW() - 3 - 3 - 20;
		System.err.println("getPanelWidth =" + panelWidth + ",window.getW()="
				+ listWindow.getW());
		listWindow.setMinSize(listWindow.getW(), listWindow.getH());
		listWindow.setMaxSize(listWindow.getW(), listWindow.getH());
		
		// With panelWidth 214, w_unit = 42 and the title columns become {42, 84, 84}, which sum to
		// 210. The leftover 4 pixels come from integer division.
		int w_unit = panelWidth / 5;
		TitleColWidth = new int[] { w_unit, w_unit * 2, w_unit * 2 };
		int iconW = barSet.getFrameWidth(3) + 4;
		// The last content column is narrowed by two icon widths so a row fits the header. If
		// frame 3 is 10 wide, iconW = 14 and the column is 84 - 28 = 56, giving 42 + 84 + 56 + 14
		// + 14 = 210.
		ContentColWidth = new int[] { w_unit, w_unit * 2, w_unit * 2 - iconW
				* 2 };
		listWindow.add(getLinePanel(listTitle, TitleColWidth, true,panelWidth));
		// Each data row is the label row plus two icons, frames 3 and 4 of barSet, appended after
		// its labels.
		for (int i = 0; i < listTable.length; i++) {
			GLinePanel linePanel = getLinePanel(listTable[i], ContentColWidth,
					false,panelWidth);
			GIcon icon = new GIcon(new int[40]);
			icon.setIconData(barSet, 3, 0, 3);
			icon.setMinSize(iconW, -1);
			
			GIcon icon1 = new GIcon(new int[40]);
			icon1.setIconData(barSet, 4, 0, 3);
			icon1.setMinSize(iconW, -1);
			
			linePanel.add(icon);
			linePanel.add(icon1);
			listWindow.add(linePanel);
		}
		listWindow.setFirstFocus();
		return listWindow;
	}
}
