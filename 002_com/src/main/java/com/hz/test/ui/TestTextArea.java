/*
 * Shows the static text, which holds inline markup and an item icon string, in a text area.
 * TestTextArea1 shows the area alone. TestTextArea2 puts it in a vertical window between a title
 * label and a "current/total" page indicator drawn with image digits, then centres the window.
 * getTextPanel sizes the area from the wrapped line count; getTextPanel2 takes a fixed size
 * instead.
 */
package com.hz.test.ui;

import com.hz.common.Utilities;
import com.hz.gui.GImageNumer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

public class TestTextArea {

	//标题	
	public static String title = "新手任务";
	
	public static String text =  "地方撒刚/cff0000{}打算将/f01离开甘肃省/f02"+ PowerString.makeItemIconString(2, 1, 0) +"/p/c0000ff手术室时鹅鹅鹅鹅鹅/p鹅我了解范"; 
	
	/**
	 * Integer arithmetic: for a 240-wide screen this is 240 * 4 / 5 = 192.
	 */
	public static int maxWidth = GameCanvas.SCREEN_WIDTH * 4 / 5; // 外围背景宽度
	public static int maxHeight = GameCanvas.SCREEN_HEIGHT * 4 / 5; // 外围背景高
	
	public static int[] border = new int[]{0,2,5,5}; // 预留边框

	public static void TestTextArea1() {
		GTextArea text = getTextPanel();
		text.layout();
		text.setAbs();
		UIHandler.createUI(text);
	}
	
	// 测试text面板
	public static void TestTextArea2() {
		GWindow panel = new GWindow(new int[40]);
		panel.setVLayout(1, 512);
		panel.setData(new int[] { 0xad4619,0xed612e }, null, 0);
		
		GTextArea text = getTextPanel();
		// Java evaluates curPage + 1 as an int sum before joining the strings, so curPage 0 and
		// totalPage 3 give "1/3" rather than "01/3".
		String pages =  text.curPage + 1 + "/"+text.totalPage; 

		
		GLabel title = new GLabel(new int[40]);
		title.setBack(new int[]{0xf79044, 0xffa894, 0xffd77f, 0xed621e}, null, 0);
		title.setData(TestTextArea.title, 0, 0, 3);
		title.setMinSize(text.getW(), Utilities.FONT.getHeight());
		ImageSet public_set = ImageSet.createImageSet("/common/", (short) 1002);
		GImageNumer numerLabel = new GImageNumer(new int[40]);
		numerLabel.setData(public_set, false, 0, 0, 0, 20);
		numerLabel.setNumerString(pages);
		numerLabel.setMinSize(numerLabel.getNumWidth(), 10);
		
		panel.add(title);
		panel.add(text);
		panel.add(numerLabel);
		
		panel.layout();
		panel.setAbs();
		
		// Centring runs after layout so getW and getH reflect the laid-out size. A 240-wide screen
		// and a 192-wide panel give x = 24.
		panel.setPos((GameCanvas.SCREEN_WIDTH - panel.getW())/2, (GameCanvas.SCREEN_HEIGHT - panel.getH())/2);
		
		UIHandler.createUI(panel);
	}

	public static GTextArea getTextPanel() {
		// Text is wrapped to maxWidth minus twice border[2]; with maxWidth 192 that is 182 pixels.
		PowerString[] powers = PowerString.splitPowerString(text, Utilities.FONT ,maxWidth - (border[2] * 2));
		int w = maxWidth;
		int h = maxHeight;
		// Text that wraps to two lines or fewer gets a half-screen area instead of four fifths.
		if (powers.length <= 2) {
			w = GameCanvas.SCREEN_WIDTH / 2;
			h = GameCanvas.SCREEN_HEIGHT / 2;
		}
		GTextArea text = new GTextArea(new int[40]);
		text.setData(TestTextArea.text, 0);
		text.setBorder(border[0], border[1], border[2], border[3]);
		text.setBack(new int[] { 0xf5e2a9, 0xad4619, 0xf4e8b5, 0xf2f0d1 }, null, 0);
		text.setBounds(0, 0, w, h);
		// Minimum size is the bounds minus the border values. For 192 by 256 bounds this gives 192
		// - 5 - 5 = 182 by 256 - 0 - 2 = 254.
		text.setMinSize(text.getW() - border[2] - border[3],text.getH() - border[0] - border[1]);
		text.setMaxSize(w, h);
		return text;
	}

	public static GTextArea getTextPanel2(int w, int h) {
		GTextArea text = new GTextArea(new int[40]);
		text.setData(TestTextArea.text, 0);
		text.setBack(new int[] { 0xf5e2a9, 0xad4619, 0xf4e8b5, 0xf2f0d1 }, null, 0);
		text.setVLayout(2, 512);
		text.setBorder(border[0], border[1], border[2], border[3]);
		text.setBounds(0, 0, w, h);
		// Equal minimum and maximum sizes pin the area to exactly w by h.
		text.setMinSize(w, h);
		text.setMaxSize(w, h);
		return text;
	}
	
}
