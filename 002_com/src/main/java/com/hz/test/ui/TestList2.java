/*
 * Builds a second ranking-list screen: a full-width title label and, below it, a window that fills
 * the rest of the screen with a header row and six data rows. Each row is split into three equal
 * label cells. The static titleHeight links the steps: TestList stores the title's minimum height
 * before getListWindow sizes the window as screen height minus that value. cornerSet must be
 * created first, because both the title background and the window use it.
 */
package com.hz.test.ui;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;

public class TestList2 {
	public final static int COL_ID = 0;

	public final static int COL_NAME = 1;

	public final static int COL_KILL_NUM = 2;

	public final static String[] listTitle = { "排名", "玩家", "杀敌数", };

	public final static String[][] listTable = {
			{ "11", "玩家名字1", "100" },
			{ "12", "玩家名字2", "100" },
			{ "13", "玩家名字3", "100" },
			{ "14", "玩家名字4", "100" },
			{ "15", "玩家名字5", "100" },
			{ "18", "玩家名字6", "100" },
			};

	public static ImageSet cornerSet;

	public static int col = listTitle.length;

	public static int titleHeight;

	public static void TestList()
	{
		cornerSet = ImageSet.createImageSet("/common/", (short)100);
		GLinePanel mobileShopPanel =new GLinePanel(new int[40]);
		mobileShopPanel.setBounds(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setMinSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setVLayout(0, 512);
		GLabel title = new GLabel(new int[40]);
		title.setData("排行榜", 0x00FAE3C4, 0xffffffff, 3);
		title.setBack(new int[]{0x0000172F,0x005C5A41,0x0073ADA6}, cornerSet, 6, 0xffffffff);
		title.setMinSize(GameCanvas.SCREEN_WIDTH, Utilities.FONT.getHeight() + 6);
		titleHeight = title.getMinH();
		
		mobileShopPanel.add(title);
			mobileShopPanel.add(getListWindow());
		
		mobileShopPanel.layout();
		mobileShopPanel.setAbs();
		
		UIHandler.createUI(mobileShopPanel);	
	}

	/**
	 * Each row is a horizontal panel of equal label cells. The width is reduced by 2 and then
	 * divided by 3 with integer division. For example, a panelWidth of 231 becomes 229, which
	 * gives cells of 76, so up to 2 pixels of the row are left over.
	 */
	public static GLinePanel getLinePanel(String[] value, boolean isTitle, int panelWidth) {

		GLinePanel panel = new GLinePanel(new int[40]);
		panel.setData(new int[]{0x00E8F6F7}, null, 0);
		panel.setHLayout(0, 1024);
		panel.setBorder(0, 0, 2, 0);
		panelWidth -= 2;
		int pieWidth = (int)(panelWidth/3);
		Tool.debug("panelWidth ================================= " + panelWidth + ", pieWidth=" + pieWidth);
		panel.setFocusColorTable(new int[]{0xE5DC86,0x00B08B44});
		GLabel label;
		for (int i = 0; i < value.length; i++) {
				label = new GLabel(new int[40]);
				
				label.setData(value[i], 0x00214570, 0x00214570, 6);
				label.setMinSize(pieWidth, Utilities.FONT.getHeight() + 4);
				panel.add(label);
		}
		return panel;
	}

	public static GWindow getListWindow(){
		GWindow listPanel = new GWindow(new int[40]);
		listPanel.setVLayout(2, 512);
		
		listPanel.setData(new int[]{0x70BCBA, 0x000B588C, 0x003BA9CE, 0x0B588C}, cornerSet, 4);
		// Reads titleHeight, so TestList must set it first. If this method is called alone, the
		// field is still 0 and the window takes the full screen height.
		listPanel.setBounds(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT - titleHeight);
		listPanel.setMinSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT - titleHeight);
		listPanel.setBorder(6, 3, 6, 3);
		
		// The row width is the window width minus 3 and 6 from its border settings. For example, a
		// 240-pixel window gives 231, and each row then uses this value.
		int panelWidth = listPanel.getW() - 3 - 6;
		
		listPanel.add(getLinePanel(listTitle, true, panelWidth));
		for (int i = 0; i < listTable.length; i++) {
			listPanel.add(getLinePanel(listTable[i], false, panelWidth));			
		}
		listPanel.setFirstFocus();
		return listPanel;
	}
}
