/*
 * Builds a 240 by 320 character-info screen from absolutely positioned widgets and hands it to
 * UIHandler.createUI. TestPersonInfo1 first loads four image sets into static fields and then
 * calls the builders, which draw with those sets. Each builder returns a window or labels placed
 * at fixed coordinates taken from the static tables. getPersonInfoPanel shows a clone of the
 * player's sprite, three bars with "current/total" text and four caption/value pairs.
 * getAttrUPPanel lists five attributes, each between two arrow icons, and getTopLabelGroup adds
 * six tab labels. getGLabelGroup makes each caption/value pair and places the value directly after
 * the caption.
 */
package com.hz.test.ui;

import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

public class TestPersonInfo {
	static int fontHeight = 12;
	static int WINDOW_WIDTH = 240;
	static int WINDOW_HEIGHT = 320;
	/**
	 * name, attrCount and countUP are read with the same index in getAttrUPPanel, whose inc and
	 * desc arrays hold five icons each, so all of them need five entries.
	 */
	static String name[] = { "力量", "体质", "敏捷", "感知", "智力" };
	/**
	 * labelName, labelValue, LABELXY and LABEL2WH are parallel: entry i gives the caption, value,
	 * position and value-label size of one pair.
	 */
	static String labelName[] = new String[] { "种族", "职业", "国家", "官阶" };
	public static String[] labelValue = new String[] { "东方", "侠客", "大汉帝国", "国王" };
	/**
	 * topIconxy, HPValuePos, barPos, barFgColor, barBgColor, InfoValue and InfoValueTotal each
	 * hold one row per bar, three in all, read by getPersonInfoPanel.
	 */
	static int[][]topIconxy = new int[][]{{81, 13},
												{81, 35},
												{81, 57}};
	static int[][]HPValuePos = new int[][]{{132, 3, 66, 12},
												{132, 25, 66, 12},
												{132, 47, 66, 12}};
	static int[][]LABELXY = new int[][]{{78, 73}, 
										{154, 73}, 
										{4, 94}, 
										{154, 94}};
	/**
	 * Current bar values; InfoValueTotal holds the matching maxima, so the first bar reads
	 * 178/190.
	 */
	static int[] InfoValue = new int[]{178, 160, 78};
	static int[] InfoValueTotal = new int[]{190, 190, 90};
	static int[][]LABEL2WH = new int[][]{{33, 17}, 
										{33, 17}, 
										{107, 17}, 
										{33, 17}};
	static int[]midLabelXY = new int[]{3, 166};
	static int[]midLabelWH = new int[]{146, 17};
	static String midLabelName = "可分配属性点";
	static String midLabelValue = "85";
	static int[] attrCount = new int[]{0, 1, 11, 29, 12};
	static int[] countUP = new int[]{20, 21, 22, 22, 11};
	static String topLabelText = "莫林 等级34 (ID:32425)";
	static int [][]barPos = new int[][]{{110, 14, 114, 11},
								{110, 36, 114, 11},
								{110, 58, 114, 11}};
	static int [][]barFgColor = new int[][]{{16034403, 15729154, 12262673},
									{6673399, 156144, 607647},
									{14218339, 15771650, 11303949}};
	static int [][]barBgColor = new int[][]{{4380636, 13900, 16208},
									{4380636, 13900, 16208},
									{4380636, 13900, 16208}};
	static ImageSet attrSet1;
	static ImageSet attrSet2;
	static ImageSet hpWordSet;
	static ImageSet imageSet;
	/**
	 * The image sets load before any builder runs. getAttrUPPanel, getGLabelGroup, getTopLabel and
	 * getTopLabelGroup draw with attrSet1, and getPersonInfoPanel draws with hpWordSet and
	 * imageSet.
	 */
	public static void TestPersonInfo1() {
		attrSet1 = ImageSet.createImageSet("/common/", (short)100);
		attrSet2 = ImageSet.createImageSet("/common/", (short)101);
		hpWordSet = ImageSet.createImageSet("/common/", (short)104);
		imageSet = ImageSet.createImageSet("/common/", (short)102);
		GLinePanel adjustPanel = new GLinePanel(new int[40]);
		// Centres the fixed-size window: on a 480-wide screen, x = (480 - 240) / 2 = 120.
		adjustPanel.setBounds((GameCanvas.SCREEN_WIDTH - WINDOW_WIDTH)/2, (GameCanvas.SCREEN_HEIGHT - WINDOW_HEIGHT)/2,
				WINDOW_WIDTH, WINDOW_HEIGHT);
		adjustPanel.setData(new int[]{2254459, 0, 13034923}, null, 0);
		
		GWindow topLeftPanel = getPersonInfoPanel();
		topLeftPanel.setPos(4, 50);
		
		GWindow topRightPanel = getAttrUPPanel();
		topRightPanel.setPos(2, 183);
		
		GLabel topLabel = getTopLabel();
		topLabel.setPos(0,0);

		GPixelLabel confirmLabel = new GPixelLabel(new int[40], fontHeight);
		confirmLabel.setData("确定", 0xffffff, 0x0, 3);
		confirmLabel.setBorderColor(0x4887);
		confirmLabel.setBackground(attrSet1, 0, 0, 3);
		// Both buttons take the size of frame 0 of attrSet1 and sit on the bottom edge at y = 320
		// - h. The cancel button is right-aligned at x = 240 - w.
		int w = attrSet1.getFrameWidth(0);
		int h = attrSet1.getFrameHeight(0);
		confirmLabel.setBounds(0, WINDOW_HEIGHT - h, w, h);
		
		GPixelLabel cancelLabel = new GPixelLabel(new int[40], fontHeight);
		cancelLabel.setData("返回", 0xffffff, 0x0, 3);
		cancelLabel.setBorderColor(0x4887);
		cancelLabel.setBackground(attrSet1, 0, 0, 3);
        cancelLabel.setBounds(WINDOW_WIDTH - w, WINDOW_HEIGHT - h, w, h);
		adjustPanel.add(confirmLabel);
		adjustPanel.add(cancelLabel);
		// Returns the caption and value as two separate labels, so each is added to the panel on
		// its own. Here the caption "可分配属性点" has 6 characters and is 6*12+16 = 88 wide at x 3, so
		// the 146-wide value label starts at 91.
		GPixelLabel[] midLabels = getGLabelGroup(midLabelXY[0],
				midLabelXY[1], midLabelWH[0], midLabelWH[1], midLabelName, midLabelValue, fontHeight);
		GWindow topLabelGroup = getTopLabelGroup();
		adjustPanel.add(topLabel);
		adjustPanel.add(topLabelGroup);
		adjustPanel.add(topLeftPanel);
		adjustPanel.add(midLabels[0]);
		adjustPanel.add(midLabels[1]);
		adjustPanel.add(topRightPanel);
		adjustPanel.layout();
		adjustPanel.setAbs();
		UIHandler.createUI(adjustPanel);
	}

	//操作属性点增加还是减少
	public static GWindow getAttrUPPanel() {
		// Five rows, each 21 pixels high, start at y = i*21 + 6, so the last row (i = 4) spans 90
		// to 111 inside the 116-high panel. Each row holds a name, an arrow icon, "count(up)" text
		// and a second arrow icon at fixed x offsets.
		GWindow infoPanel = new GWindow(new int[40]);
		infoPanel.setData(new int[]{7388346, 743564, 3910094, 743564}, attrSet1, 4);
		infoPanel.SetNeedLayout(true);
		infoPanel.setBounds(0, 0, 236, 116);
		infoPanel.setFirstFocus();
		//左右两边可以点击的箭头
		GIcon[] inc = new GIcon[5];
		GIcon[] desc = new GIcon[5];
		for (int i = 0; i < name.length; i++) {
			GLinePanel attrLP = new GLinePanel(new int[40]);
			// Only even rows get a filled background, which stripes alternate rows.
			if(i % 2 == 0)attrLP.setData(new int[]{12707570, 12707570}, null, 0);
			attrLP.setBounds(8, i*21 + 6, 218, 21);
			attrLP.setFocusColorTable(new int[]{15064198, 11569988, 12707570});
			GPixelLabel attrNameLabel = new GPixelLabel(new int[40], fontHeight);
			attrNameLabel.setData(name[i], 2180464, 0x0, 3);
			attrNameLabel.setBounds(8,
					5, name[i].length() * fontHeight, fontHeight);
			// The first attribute reads "0(20)"; the label is sized to the character count times
			// fontHeight, 5 * 12 = 60.
			String text = attrCount[i] + "(" + countUP[i] + ")";
			GPixelLabel attrCountLabel = new GPixelLabel(new int[40], fontHeight);
			attrCountLabel.setData(text, 2180464, 0x0, 6);
			attrCountLabel.setBounds(93,
					5, text.length()* fontHeight, fontHeight);
			
			inc[i] = new GIcon(new int[21]);
			inc[i].setIconData(attrSet2, 0, 0, 3);
			inc[i].setBounds(49,
					0, 28, 21);
			desc[i] = new GIcon(new int[21]);
			desc[i].setIconData(attrSet2, 1, 0, 3);
			desc[i].setBounds(154,
					0, 28, 21);
			
			attrLP.add(attrNameLabel);
			attrLP.add(inc[i]);
			attrLP.add(attrCountLabel);
			attrLP.add(desc[i]);
			infoPanel.add(attrLP);
		}
		return infoPanel;
	}
	
	/**
	 * The caption is sized to its text plus 16 pixels, and the value label starts where the
	 * caption ends. For "种族" at x 78, the caption is 2*12+16 = 40 wide and the 33-wide value label
	 * starts at 118.
	 */
	public static GPixelLabel[] getGLabelGroup(int x, int y, int labelW, int labelH,
			String top, String down, int fontHeight) {
		GPixelLabel[] glb = new GPixelLabel[2];
		glb[0] = new GPixelLabel(new int[40], fontHeight);
		glb[0].setData(top, 16442308, 0, 3);
		glb[0].setBorderColor(4399376);
		
		glb[0].setBack(new int[]{8073988, 2298368},
				attrSet1, 3);
		glb[0].setLineColorTable(new int[]{15046219, 
																		10243608,
																		10243608,
																		10243608,
																		10243608,
																		10243608}, false);
		glb[0].setBounds(x, y, top.length()* fontHeight + 16, labelH);
		
		glb[1] = new GPixelLabel(new int[40], fontHeight);
		glb[1].setData(down, 16442308, 0, 3);
		glb[1].setBack(new int[]{3629948, 6986706, 3629948},
				null, 0);

		// The value label's x comes from the caption's width, so the caption's setBounds has to
		// come first.
		glb[1].setBounds(glb[0].getW() + x, y, labelW, labelH);
		return glb;
	}
	
	public static GWindow getPersonInfoPanel() {
		GWindow infoPanel = new GWindow(new int[40]);
		infoPanel.setData(
				new int[]{2658992, 10036}, null, 0);
		infoPanel.SetNeedLayout(true);
		infoPanel.setBounds(0, 0, 232,
		115);
		//创建左上角的图标
		GIcon []infoLeftIcon = new GIcon[topIconxy.length];
		// The icons use frames 0, 1 and 2 of hpWordSet, one per bar row.
		for(int i = 0; i < infoLeftIcon.length; i++){
			infoLeftIcon[i] = new GIcon(new int[40]);
			infoLeftIcon[i].setIconData(hpWordSet, i, 0, 3);
			infoLeftIcon[i].setPos(topIconxy[i][0], topIconxy[i][1]);
			infoPanel.add(infoLeftIcon[i]);
		}
		
		//创建生命 魔法，活力进度条
		GGameBar infoBar[] = new GGameBar[3];
		for(int i = 0; i < infoBar.length; i++){
			infoBar[i] = new GGameBar(new int[40]);
			infoBar[i].setBgColor(barBgColor[i][0], barBgColor[i][1], barBgColor[i][2]);
			infoBar[i].setFgColor(barFgColor[i][0], barFgColor[i][1], barFgColor[i][2]);
			infoBar[i].setBounds(barPos[i][0], barPos[i][1], barPos[i][2], barPos[i][3]);
			// setValue takes the maximum first and the current value second.
			infoBar[i].setValue(InfoValueTotal[i], InfoValue[i]);
			infoPanel.add(infoBar[i]);
		}
		
		 //血量 魔法 活力文字
		GPixelLabel[] HPValueLabel = new GPixelLabel[3];
		for(int i = 0; i < HPValueLabel.length; i++){
			HPValueLabel[i] = new GPixelLabel(new int[40], fontHeight);
			// Builds the text as "current/total", e.g. "178/190" for the first bar.
			HPValueLabel[i].setData(new StringBuffer().append(InfoValue[i]).append("/").append(InfoValueTotal[i]).toString()
					, 0xffffff, 0x0, 3);
			HPValueLabel[i].setBounds(HPValuePos[i][0], HPValuePos[i][1], HPValuePos[i][2], HPValuePos[i][3]);
			infoPanel.add(HPValueLabel[i]);
		}
		
		GGameIcon model = new GGameIcon(new int[21]);
		// The model shows a clone of the player's sprite, so GameWorld.myPlayer must exist when
		// this panel is built.
		GameSprite s = GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite());
		// Falls back to 40 by 60 when imageSet is null; otherwise the model takes the size of
		// frame 0 of imageSet.
		int w = 40, h = 60;
		if(imageSet != null){
			w = imageSet.getFrameWidth(0);
			h = imageSet.getFrameHeight(0);
		}
		model.setBounds(4, 11, w, h);
		model.setData(s, true);
		model.setBackground(imageSet, 0, 3);
		model.setOffsetXY(0, -5); 
		infoPanel.add(model);
		
		GPixelLabel[][] LabelText = new GPixelLabel[labelName.length][2];
		// Each pair comes from getGLabelGroup with its caption, value, position and value-label
		// size, and both labels are added directly to infoPanel.
		for(int i = 0; i < LabelText.length; i++){
			LabelText[i] = getGLabelGroup(LABELXY[i][0], LABELXY[i][1], LABEL2WH[i][0], LABEL2WH[i][1],
					labelName[i], labelValue[i], fontHeight);
			for(int j = 0; j < LabelText[i].length; j++){
				infoPanel.add(LabelText[i][j]);
			}
		}
		return infoPanel;
	}
	
	/**
	 * A full-width, 24-pixel-high title bar placed at the top of the window.
	 */
	public static GLabel getTopLabel() {
		GLabel subLabel = new GLabel(new int[40]);
		subLabel.setData(topLabelText, 16442308, 0, 3);
		subLabel.setBack(new int[]{15179, 6052417, 7581094}, attrSet1, 6, -1);
		subLabel.setLineColorTable(new int[]{158577, 418463, 0, 0}, false);
		subLabel.setBounds(0, 0, WINDOW_WIDTH, 24);
		 
		return subLabel;
	}
	
	public static GWindow getTopLabelGroup() {
		GWindow wd  = new GWindow(new int[40]);
		wd.setFirstFocus();
		GPixelLabel[] topInfoText = new GPixelLabel[6];
		// Six 37-wide tabs sit every 38 pixels from x = 4, which leaves a 1-pixel gap between
		// them. The last tab starts at 5*38+4 = 194 and ends at 231, inside the 240 width.
		for(int i = 0; i < topInfoText.length; i++){
			topInfoText[i] = new GPixelLabel(new int[40], fontHeight);
			topInfoText[i].setBackground(attrSet1, 2, 1, 33);
			topInfoText[i].setData(new String[]{"基本", "属性", "技能", "社会", "称号", "照片"}[i], 16442308, 0xffffff, 3);
			topInfoText[i].setOffsetXY(0, 3);
			topInfoText[i].setBounds(i*38 + 4, 27, 37, 25);
			wd.add(topInfoText[i]);
		}
		return wd;
	}
	
}
