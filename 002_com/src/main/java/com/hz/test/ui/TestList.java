/*
 * Builds a ranking-list test screen: a full-screen vertical panel with a title label above a 234
 * by 272 window. The window holds one header row and one row for each listTable entry.
 * getLinePanel turns a string array into a horizontal row of cells whose widths come from colW. In
 * data rows the rank column is an image-number widget, and every other cell is a label. TestList1
 * loads numSet before getListWindow runs, because the rows read that static field.
 */
package com.hz.test.ui;

import com.hz.common.Utilities;
import com.hz.gui.GImageNumer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;

public class TestList {

	public final static int COL_ID = 0;

	public final static int COL_NAME = 1;

	public final static int COL_KILL_NUM = 2;

	public final static String[] listTitle = { "排名", "玩家", "杀敌数", };

	public final static String[][] listTable = {
			{ "1", "玩家名字1", "100" },
			{ "2", "玩家名字2", "100" },
			{ "3", "玩家名字3", "100" },
			{ "4", "玩家名字4", "100" },
			{ "5", "玩家名字5", "100" },
			{ "8", "玩家名字6", "100" },		
			};

	public static ImageSet numSet;

	public static int col = listTitle.length;

	/**
	 * Cell widths by column index. A row passed to getLinePanel may have at most three values, or
	 * colW[i] throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] colW = {40, 90, 80};

	public static void TestList1(){
		numSet = ImageSet.createImageSet("/common/", (short)1002);
		GWindow shopPanel =getListWindow();	
		
		GLinePanel mobileShopPanel =new GLinePanel(new int[40]);
		mobileShopPanel.setBounds(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setMinSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setVLayout(2, 512);
		mobileShopPanel.setData(new int[]{0xAD4619,0xAD4619}, null, 0);
		mobileShopPanel.setBorder(2, 0, 0, 0);
		
		GLabel label=new GLabel(new int[40]);
		label.setData("超值特卖", 0, 0, 3);
		label.setBack(new int[]{0xF79044,0xFFA894}, null, 0);
		label.setMinSize(GameCanvas.SCREEN_WIDTH-6, Utilities.FONT.getHeight());
		mobileShopPanel.add(label);	
		
		mobileShopPanel.add(shopPanel);
		
		mobileShopPanel.layout();
		mobileShopPanel.setAbs();
		
		UIHandler.createUI(mobileShopPanel);	
		
	}

	public static GLinePanel getLinePanel(String[] value, boolean isTitle) {

		GLinePanel panel = new GLinePanel(new int[40]);
		panel.setData(new int[]{0xF5E2A9, 0xE8D195}, null, 0);
		panel.setHLayout(3, 1024);
		panel.setBorder(0, 0, 2, 0);
		panel.setFocusColorTable(new int[]{0xE9DBAF,0x808080});
		for (int i = 0; i < value.length; i++) {
			// The header row is made only of labels. In data rows, column 0 (for example "1") is
			// drawn through numSet by an image-number widget.
			if(i == COL_ID && !isTitle){
				GImageNumer gnum = new GImageNumer(new int[40]);
				gnum.setData(numSet, false, 0, 0, 0, 6);
				gnum.setMinSize(colW[i], Utilities.FONT.getHeight() + 4);
				gnum.setNumerString(value[i]);
				panel.add(gnum);
			}else{
				GLabel label = new GLabel(new int[40]);
				label.setData(value[i], 0, 0, 6);
				label.setMinSize(colW[i], Utilities.FONT.getHeight() + 4);
				panel.add(label);
			}
		}
		return panel;
	}

	public static GWindow getListWindow(){
		GWindow listPanel = new GWindow(new int[40]);
		listPanel.setVLayout(2, 512);
		listPanel.setData(new int[]{0xF5E2A9, 0xF4E8B5}, null, 0);
		
		listPanel.setBounds(0, 0, 234, 272);
		listPanel.setMinSize(234, 272);
			
		listPanel.add(getLinePanel(listTitle, true));
		for (int i = 0; i < listTable.length; i++) {
			listPanel.add(getLinePanel(listTable[i], false));			
		}
		// Focus is set only after the header and all six data rows have been added.
		listPanel.setFirstFocus();
		return listPanel;
	}
}
