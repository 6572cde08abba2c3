/*
 * Builds a centred item-detail window. TestArmInfoView1 loads three image sets into static fields,
 * then builds the top window, which holds a title label and a body with a page indicator, an item
 * summary area, a detail area and a player-sprite icon. It also builds a button group of the five
 * names and passes the root window to UIHandler.createUI. armInfo is built in a static initializer
 * from an item icon string and fixed text, and armDetail is a fixed string; the builder methods
 * read the image sets, so they work only after TestArmInfoView1 has loaded them.
 */
package com.hz.test.ui;

import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

public class TestArmInfoView {
	static int WINDOW_WIDTH  = 240;
	static int WINDOW_HEIGHT = 320;
	
	static int fontHeight = 12;
	
	static String armInfo;
	static String armDetail="种类：长剑(单手)\n攻击力:20 - 40     命中: 240\n宝石镶嵌:7/20     力量: +50\n效果1：敏捷+5\n效果2：出手速度+20";
	static {
		armInfo=PowerString.makeItemIconString(2,2,0)+"破坏长剑(已绑定)\n传说中的神剑，无坚不摧!";
	}
	static String[] buttomName={"装备","宝石镶嵌","丢弃","装备比较","移动"};
	static int currentPage=1;
	static int totalPage=3;
	
	static ImageSet attrSet1,attrSet2,personSet;

	public static void TestArmInfoView1(){
		attrSet1=ImageSet.createImageSet("/common/", (short)100);
		attrSet2=ImageSet.createImageSet("/common/",(short)101);
		personSet=ImageSet.createImageSet("/common/",(short)102);
		
		GWindow gw=new GWindow(new int[40]);
		gw.setBounds((GameCanvas.SCREEN_WIDTH-WINDOW_WIDTH)/2,
				(GameCanvas.SCREEN_HEIGHT-WINDOW_HEIGHT)/2,
				WINDOW_WIDTH, WINDOW_HEIGHT);
		
		GWindow topGw=getTopWindow();
		GWindow bg=getButtomGroup(buttomName);
		bg.setPos(9,247);
		gw.add(bg);
		gw.add(topGw);
		gw.layout();
		gw.setAbs();
		UIHandler.createUI(gw);
	}

	/** Lays the button labels out three per row. */
	public static GWindow getButtomGroup(String[] names){
		// Same grid as the comparison view: 5 names give 2 rows, 53 pixels high, with columns at x
		// 0, 81 and 162.
		int r=names.length/3;
		if((names.length%3)!=0)
			r+=1;
		GWindow gw=new GWindow(new int[40]);
		gw.setBounds(0, 0, 222, r*28-3);
		for (int i = 0; i < r; i++) {
			for (int j = 0; j < 3; j++) {
				if(i*3+j>=names.length)
					break;
				GPixelLabel gl=new GPixelLabel(new int[40],fontHeight);
				gl.setData(names[i*3+j], 0xfbf0c2, 0xffffff, 3);
				gl.setBack(new int[]{0x048cb0,0x2734}, null, 0);
				gl.setFocusColorTable(new int[]{0x85b912, 0x2734});
				gl.setLineColorTable(new int[]{0xaaf4d1,0xbecc,0x04a0b8,0xceefa8,0xa0e53e,0x8dcd1e}, false);
				gl.setBounds(j*81, i*28, 60, 25);
				gw.add(gl);
			}
		}
		return gw;
	}
	/**
	 * 付录层第一级窗口中第一个元素
	 */
	public static GWindow getLeftRightLabel(){
		// A left icon, the page text and a right icon in a horizontal row, placed at y 200 in the
		// body.
		GWindow gw=new GWindow(new int[40]);
		gw.setBounds(59, 200, 112,19);
		gw.setHLayout(10, 1024);
		gw.setFirstFocus();
		GIcon gl=new GIcon(new int[40]);
		gl.setIconData(attrSet2, 2, 1, 3);
		gw.add(gl);
		
		GPixelLabel pageLabel=new GPixelLabel(new int[40],fontHeight);
		// The text is fixed when the label is built ("1/3" with the initial values), so later
		// changes to currentPage or totalPage do not reach an existing label.
		pageLabel.setData(currentPage+"/"+totalPage, 0xffffff, 0, 3);
		gw.add(pageLabel);
		
		gl=new GIcon(new int[40]);
		gl.setIconData(attrSet2, 2, 0, 3);
		gw.add(gl);
		return gw;
	}
	
	public static GTextArea getTextArea1(){
		GTextArea gt=new GTextArea(new int[40]);
		// The summary area is 150 wide, leaving room on its right for the player icon placed at x
		// 155 in getTopWindow.
		gt.setBounds(3, 3, 150, 79);
		gt.setBorder(5, 5, 8, 8);
		gt.setData(armInfo, 0x214570,20,true);
		gt.setBack(new int[]{0xe8f6f7,0x0b588c,0x3ba9ce,0x0b588c}, attrSet1, 4);
		return gt;
	}
	
	public static GTextArea getTextArea2(){
		GTextArea gt=new GTextArea(new int[40]);
		// Sits at y 83, just under the 79-high summary area that starts at y 3.
		gt.setBounds(3, 83, 226, 116);
		
		gt.setBorder(5, 5, 8, 8);
		gt.setLineColor(0xb4b4b4);
		gt.setData(armDetail, 0x214570);
		gt.setBack(new int[]{0xe8f6f7,0x0b588c,0x3ba9ce,0x0b588c}, attrSet1, 4);
		return gt;
	}
	
	
	public static GPixelLabel getTopLabel(){
		GPixelLabel gl=new GPixelLabel(new int[40],fontHeight);
		gl.setBack(new int[]{0x3b4b,0x5c5a41,0x73ada6}, attrSet1, 6, -1);
		gl.setLineColorTable(new int[]{0x026b71,0x06629f,0,0}, true);
		gl.setBounds(0, 0, 232, 22);
		return gl;
	}
	
	public static GWindow getTopWindow(){
		GWindow gw=new GWindow(new int[40]);
		gw.setBounds(3, 0, 232, 238);
		GPixelLabel label=getTopLabel();
		
		int width,height;
		width=personSet.getFrameWidth(0);
		height=personSet.getFrameHeight(0);
		GGameIcon gl=new GGameIcon(new int[40]);
		gl.setBackground(personSet, 0, 0x03);
		gl.setData(GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite()), true);
		gl.setOffsetXY(0, -5);
		// Puts the player sprite to the right of the 150-wide summary area, 4 pixels from the
		// body's top.
		gl.setBounds(155, 4, width, height);
		
		GWindow g1=new GWindow(new int[40]);
		g1.setData(new int[]{0x0597a7,0xc3e9f0}, null, 0);
		g1.setBounds(0,22, 232,221);
		
		GWindow gm=getLeftRightLabel();
		
		GTextArea gt=getTextArea1();
		
		GTextArea gt2=getTextArea2();
		g1.add(gm);
		g1.add(gt);
		g1.add(gt2);
		g1.add(gl);
		gw.add(label);
		gw.add(g1);
		return gw;
	}
	
}
