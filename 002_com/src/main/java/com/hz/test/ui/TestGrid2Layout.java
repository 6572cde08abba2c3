/*
 * Builds a shop-style test screen: a full-screen vertical panel holds a title label and two
 * sub-panels of 234 by 123. Each sub-panel pairs a text label with a grid window of 20 by 20
 * icons. getIconGroupPanel builds that grid window from an icon array. The two init methods differ
 * only in icon count (36 or 40), in the image frame used for the first 20 icons, and in the label
 * text. TestShop1 adds every child before it calls layout and setAbs, and then hands the root
 * panel to the UI handler.
 */
package com.hz.test.ui;

import com.hz.common.Utilities;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;

public class TestGrid2Layout {

	/**
	 * Wraps the icons in a window that is fixed at itemPanelW by itemPanelH, because its bounds,
	 * minimum and maximum sizes are all set to the same values. The grid cell size comes from
	 * icons[0]. The array must therefore be non-empty, since an empty one throws
	 * ArrayIndexOutOfBoundsException, and the other icons should have the same size as the first.
	 * Icons are added in array order, and first focus is set only after all of them are present.
	 */
	public static GLinePanel getIconGroupPanel(int itemPanelW, int itemPanelH,GIcon[] icons,int gridW,int gridH,int[] colors){
		GWindow panel=new GWindow(new int[40]);
		System.err.println(panel.getJavaID()+","+"========================");
		panel.setData(colors, null,0);
		panel.setBounds(0, 0, itemPanelW,itemPanelH);
		panel.setMinSize(itemPanelW, itemPanelH);
		panel.setMaxSize(itemPanelW, itemPanelH);
		panel.setGrid2Layout(gridW, gridH, icons[0].getW() , icons[0].getH());  //空行或空列后，要显示的情况
		for (int i = 0; i < icons.length; i++) {
			panel.add(icons[i]);
		}
		panel.setFirstFocus();
		return panel;
	}
	
	public static void TestShop1(){
		GLinePanel mobileShopPanel =new GLinePanel(new int[40]);
		mobileShopPanel.setVLayout(3, 512);
		mobileShopPanel.setBorder(2, 0, 0, 0);
		mobileShopPanel.setBounds(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setMinSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setMaxSize(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		mobileShopPanel.setData(new int[]{0xAD4619,0xAD4619}, null, 0);
		
		GLabel label=new GLabel(new int[40]);
		label.setData("超值特卖", 0, 0, 3);
		label.setBack(new int[]{0xF79044,0xFFA894}, null, 0);
		label.setMinSize(GameCanvas.SCREEN_WIDTH-6, Utilities.FONT.getHeight());
		mobileShopPanel.add(label);
		
		// Each of the two init calls creates image set 1000 again rather than sharing one.
		GLinePanel panel1=initIconGroupPanel();
		GLinePanel panel2=initIconGroupPanel2();
		mobileShopPanel.add(panel1);
		mobileShopPanel.add(panel2);
		
		mobileShopPanel.layout();
		mobileShopPanel.setAbs();
		
		UIHandler.createUI(mobileShopPanel);
	}
	public static GLinePanel initIconGroupPanel(){
		// Indices 0 to 19 get frame 0 of the image set, and indices 20 to 35 get a null image set.
		// All 36 share the same background color table.
		GIcon[] bagIcons=new GIcon[36];
			ImageSet iconSet = ImageSet.createImageSet("/common/", (short)1000);		
		int[] iconBgColor = new int[]{0,0x123456,0x236543,0x888888};
		for (int i = 0; i < bagIcons.length; i++) {
			GIcon moneyIcon = new GIcon(new int[40]);
			moneyIcon.setFocusColorTable(new int[]{0xffffffff,0xff0000,0xff0000,0xff0000});
			moneyIcon.setBounds(-1, -1, 20, 20);
			if(i<20){
				moneyIcon.setBack(iconBgColor, null, 0);
				moneyIcon.setIconData(iconSet, 0, 0, 3);
			}else{
				moneyIcon.setBack(iconBgColor, null, 0);
				moneyIcon.setIconData(null, 0, 0, 3);
			}
			bagIcons[i]=moneyIcon;
		}
		GLabel label=new GLabel(new int[40]);
		label.setData("英雄要买点什么？", 0, 0, 3);
		label.setMinSize(Utilities.FONT.stringWidth("英雄要买点什么？"),Utilities.FONT.getHeight());
		
		// A 214 by 94 grid window sits below the label inside the fixed 234 by 123 panel.
		GLinePanel panelSingleTop=getIconGroupPanel(214, 94, bagIcons, 2, 2, null);
		System.err.println(panelSingleTop.getJavaID()+", panel.getW()="+panelSingleTop.getW()+",panel.getH() ="+panelSingleTop.getH());
		GLinePanel panel=new GLinePanel(new int[40]);
		panel.setVLayout(2, 512);
		panel.setData(new int[]{0xF5E2A9,0xF2F0D1}, null, 0);
		panel.setBounds(0,0, 234,123);			
		panel.setMinSize(234, 123);
		panel.setMaxSize(234, 123);
		panel.add(label);
		panel.add(panelSingleTop);
		return panel;
	}
	
	
	public static GLinePanel initIconGroupPanel2(){
		// Same construction as initIconGroupPanel, but it uses 40 icons, and its first 20 take
		// frame 1 instead of frame 0.
		GIcon[] bagIcons=new GIcon[40];
		ImageSet iconSet = ImageSet.createImageSet("/common/", (short)1000);
		int[] iconBgColor = new int[]{0,0x123456,0x236543,0x888888};
		for (int i = 0; i < bagIcons.length; i++) {
			GIcon moneyIcon = new GIcon(new int[40]);
			moneyIcon.setFocusColorTable(new int[]{0xffffffff,0xff0000,0xff0000,0xff0000});
			moneyIcon.setBounds(-1, -1, 20, 20);
			if(i<20){
				moneyIcon.setBack(iconBgColor, null, 0);
				moneyIcon.setIconData(iconSet, 1, 0, 3);
			}else{
				moneyIcon.setBack(iconBgColor, null, 0);
				moneyIcon.setIconData(null, 0, 0, 3);
			}				
			bagIcons[i]=moneyIcon;
		}		
		GLabel label=new GLabel(new int[40]);
		label.setData("（背包27/40）", 0, 0, 3);
		label.setMinSize(Utilities.FONT.stringWidth("（背包27/40）"),Utilities.FONT.getHeight());
		
		GLinePanel panelSingleTop=getIconGroupPanel(214, 94, bagIcons, 2, 2, null);
		GLinePanel panel=new GLinePanel(new int[40]);
		panel.setVLayout(2, 512);
		panel.setData(new int[]{0xF5E2A9,0xF2F0D1}, null, 0);
		panel.setBounds(0,0, 234,123);			
		panel.setMinSize(234, 123);
		panel.setMaxSize(234, 123);
		panel.add(label);
		panel.add(panelSingleTop);
		return panel;
	}
}
