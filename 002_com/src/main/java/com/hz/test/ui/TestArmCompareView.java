/*
 * Builds a centred equipment-comparison window. TestArmCompareView1 first loads three image sets
 * into static fields and fills the static armDetail text from two sample ArmInfo records. It then
 * assembles a title-and-body top window and a button group and passes the root window to
 * UIHandler.createUI. The builder methods read those static fields, so the image loading and
 * setArmCompareData must run before getTopWindow, as TestArmCompareView1 orders them.
 */
package com.hz.test.ui;

import com.hz.common.Tool;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

public class TestArmCompareView {
	static int WINDOW_WIDTH  = 240;
	static int WINDOW_HEIGHT = 320;
	
	static int fontHeight = 12;
	
	static String armDetail="";
	
	static String[] buttomName={"装备","宝石镶嵌","丢弃","装备比较","移动"};
	static int currentPage=1;
	static int totalPage=3;
	
	static ImageSet attrSet1,attrSet2,personSet;

	public static void TestArmCompareView1(){
		attrSet1=ImageSet.createImageSet("/common/", (short)100);
		attrSet2=ImageSet.createImageSet("/common/",(short)101);
		personSet=ImageSet.createImageSet("/common/",(short)102);
		
		ArmInfo oldInfo=new ArmInfo("雪狐剑","00","剑",10,100,100,100,100,100,100);
		ArmInfo newInfo=new ArmInfo("无双剑","02","剑",20,50,200,200,200,200,200);
		// Runs before getTopWindow because getTextArea copies armDetail into the text area when it
		// is built.
		setArmCompareData(oldInfo,newInfo);
		
		GWindow gw=new GWindow(new int[40]);
		// Centres the 240x320 window on the screen; for example, a 320-wide screen gives x =
		// (320-240)/2 = 40, and a screen smaller than the window gives a negative offset.
		gw.setBounds((GameCanvas.SCREEN_WIDTH-WINDOW_WIDTH)/2,
				(GameCanvas.SCREEN_HEIGHT-WINDOW_HEIGHT)/2,
				WINDOW_WIDTH, WINDOW_HEIGHT);
		
		GWindow topGw=getTopWindow();
		GWindow bg=getButtomGroup(buttomName);
		bg.setPos(9,230);
		gw.add(bg);
		gw.add(topGw);
		gw.layout();
		gw.setAbs();
		UIHandler.createUI(gw);
	}

	/** Lays the button labels out three per row. */
	public static GWindow getButtomGroup(String[] names){
		// Row count is the ceiling of names.length/3; for example, 5 names give 1 full row plus 1
		// partial row, so 2 rows.
		int r=names.length/3;
		if((names.length%3)!=0)
			r+=1;
		GWindow gw=new GWindow(new int[40]);
		// Each row is 25 high with a 3-pixel gap, and the last gap is dropped, so 2 rows give
		// 2*28-3 = 53; an empty array gives 0 rows, a height of -3 and no labels.
		gw.setBounds(0, 0, 222, r*28-3);
		for (int i = 0; i < r; i++) {
			for (int j = 0; j < 3; j++) {
				// Ends the last, partial row; with 5 names, row 1 stops at j=2 because index 5 is
				// past the end.
				if(i*3+j>=names.length)
					break;
				GPixelLabel gl=new GPixelLabel(new int[40],fontHeight);
				gl.setData(names[i*3+j], 0xfbf0c2, 0xffffff, 3);
				gl.setBack(new int[]{0x048cb0,0x2734}, null, 0);
				gl.setFocusColorTable(new int[]{0x85b912, 0x2734});
				gl.setLineColorTable(new int[]{0xaaf4d1,0xbecc,0x04a0b8,0xceefa8,0xa0e53e,0x8dcd1e}, false);
				// Columns start at x 0, 81 and 162 and are 60 wide, so the third ends at 222, the
				// group's width.
				gl.setBounds(j*81, i*28, 60, 25);
				gw.add(gl);
			}
		}
		return gw;
	}
	
	/**
	 * Places two player-sprite icons at mirrored positions with an attrSet2 frame-2 icon centred
	 * between them; needs personSet and attrSet2 loaded.
	 */
	public static GLinePanel getPersonCompare(){
		GLinePanel gz=new GLinePanel(new int[40]);
		gz.setBounds(4,2,226,79);
		
		int width,height;
		width=personSet.getFrameWidth(0);
		height=personSet.getFrameHeight(0);
		GGameIcon gl=new GGameIcon(new int[40]);
		gl.setBackground(personSet, 0, 0x03);
		gl.setData(GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite()), true);
		gl.setOffsetXY(0, -5);
		gl.setBounds(15, 0,width, height);
		
		int iconWidth=attrSet2.getFrameWidth(2);
		int iconHeight=attrSet2.getFrameHeight(2);
		GIcon gi=new GIcon(new int[40]);
		gi.setIconData(attrSet2, 2, 0, 3);
		// Centres the middle icon in the panel, which is 226 by 79.
		gi.setBounds((gz.getW()-iconWidth)/2, (gz.getH()-iconHeight)/2, iconWidth, iconHeight);
		
		GGameIcon gg=new GGameIcon(new int[40]);
		gg.setBackground(personSet, 0, 0x03);
		gg.setData(GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite()), true);
		gg.setOffsetXY(0, -5);
		// Mirrors the left icon: both icons sit 15 pixels in from their side of the 226-wide
		// panel.
		gg.setBounds(226-width-15, 0, width, height);
		
		gz.add(gl);
		gz.add(gg);
		gz.add(gi);
		return gz;
	}
	
	
	public static GTextArea getTextArea(){
		GTextArea gt=new GTextArea(new int[40]);
		// Sits at y 83, just under the person panel, which spans y 2 to 81.
		gt.setBounds(3, 83, 226, 116);
		
		gt.setBorder(5, 5, 8, 17);
		
		gt.addScrollBar(GScrollBar.getScrollBar(0, 2, 0, 1));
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
	
	/**
	 * Stacks the 22-high title label over a body window starting at y 22 that holds the person
	 * panel and the detail text area.
	 */
	public static GWindow getTopWindow(){
		GWindow gw=new GWindow(new int[40]);
		gw.setBounds(3, 0, 232, 238);
		
		GPixelLabel label=getTopLabel();
		
		GWindow g1=new GWindow(new int[40]);
		g1.setData(new int[]{0x0597a7,0xc3e9f0}, null, 0);
		g1.setBounds(0,22, 232, 204);
		
		GLinePanel gm=getPersonCompare();
		
		GTextArea gt=getTextArea();
		
		g1.add(gm);
		g1.add(gt);
		gw.add(label);
		gw.add(g1);
		return gw;
	}
	
	
	/** Builds the comparison text; a stat that drops is shown in red, otherwise in green. */
	public static void setArmCompareData(ArmInfo oldInfo,ArmInfo newInfo){
		// The first line shows the old and new icons and names, each name preceded by a colour
		// marker and followed by /p; the type and required level lines follow. Tool.parseInt turns
		// the icon ids, e.g. "02", into the number 2.
		armDetail=PowerString.makeItemIconString(Tool.parseInt(oldInfo.iconID),0,0)+
				"/cff0000"+oldInfo.name+"/p"+
				"  ->  "+PowerString.makeItemIconString(Tool.parseInt(newInfo.iconID),0,0)+
				"/c00ff00"+newInfo.name+"/p\n"+
				"武器类型："+oldInfo.typeName+"  ->  "+newInfo.typeName+"\n"+
				"等级："+oldInfo.needLevel+"  ->  "+newInfo.needLevel+"\n";
		
		// The label order must match the att1 and att2 indices: HP, SP, AP, AD, MP, MD.
		String[] data={"生命：","速度：","物攻：","物防：","魔攻：","魔防："};
		int[] att1=new int[6];
		att1[0]=oldInfo.addHP;
		att1[1]=oldInfo.addSP;
		att1[2]=oldInfo.addAP;
		att1[3]=oldInfo.addAD;
		att1[4]=oldInfo.addMP;
		att1[5]=oldInfo.addMD;
		int[] att2=new int[6];
		att2[0]=newInfo.addHP;
		att2[1]=newInfo.addSP;
		att2[2]=newInfo.addAP;
		att2[3]=newInfo.addAD;
		att2[4]=newInfo.addMP;
		att2[5]=newInfo.addMD;
		
		for (int i = 0; i < data.length; i++) {
			String color="/c00ff00";
			// Only a strict drop turns red, so equal stats stay green; for example, HP 100 to 50
			// is red and SP 100 to 200 is green.
			if(att1[i]>att2[i]){
				color="/cff0000";
			}
			// Produces one line per stat, such as the HP label, then "100  ->  ", a colour marker,
			// "50/p" and a newline.
			String ms=data[i]+att1[i]+"  ->  "+color+att2[i]+"/p"+"\n";
			armDetail+=ms;
		}
	}
	
	/**
	 * Holds one weapon's display fields; the no-argument constructor leaves the strings null and
	 * the bonuses zero.
	 */
	static class ArmInfo{
		public int addHP,addSP,addAP,addAD,addMP,addMD;//武器属性加成
		public String name;//武器名
		public String iconID;//图标
		public String typeName;//种类（如双手刀）
		public int needLevel;//需求等级
		
		public ArmInfo(){
		}
		/**
		 * Takes name, then icon id, type name and required level, then the six bonuses in the
		 * order HP, SP, AP, AD, MP, MD.
		 */
		public ArmInfo(String name,String iconId,String typeName,int level,int addHP,int addSP,int addAP,int addAD,int addMP,int addMD){
			this.iconID=iconId;
			this.name=name;
			this.typeName=typeName;
			this.needLevel=level;
			this.addHP=addHP;
			this.addSP=addSP;
			this.addAP=addAP;
			this.addAD=addAD;
			this.addMP=addMP;
			this.addMD=addMD;
		}
	}
}
