/*
 * Builds a test screen with three game bars inside one panel, placed 20 pixels apart vertically at
 * y=20, 40 and 60. Each bar gets the same background colors and the same value pair but its own
 * foreground colors. The panel is then laid out, made absolute and shown through the UI handler.
 */
package com.hz.test.ui;

import com.hz.gui.GGameBar;
import com.hz.gui.GLinePanel;
import com.hz.ui.UIHandler;

/**
 * 测试游戏进度条
 *
 */
public class TestGamebar {
	public static void testCase1(){
		GLinePanel panel = new GLinePanel(new int[21]);
		panel.setBounds(10, 10, 200, 200);
		panel.setData(new int[]{0x2992B0}, null, -1);
		
		GGameBar bar = new GGameBar(new int[21]);
		bar.setBounds(20, 20, 100, 11);
		bar.setBgColor(0x42D7DC, 0x0000364C, 0x00003f50);
		bar.setFgColor(0xF4AA63, 0x00F00202, 0x00BB1D11);
		bar.setValue(187, 87);
		panel.add(bar);
		
		// The variable is reused, so each bar must be added to the panel before the reference is
		// replaced by the next bar.
		bar = new GGameBar(new int[21]);
		bar.setBounds(20, 40, 100, 11);
		bar.setBgColor(0x42D7DC, 0x0000364C, 0x00003f50);
		bar.setFgColor(0x65D3F7, 0x000261F0, 0x0009459F);
		bar.setValue(187, 87);
		panel.add(bar);
		
		bar = new GGameBar(new int[21]);
		bar.setBounds(20, 60, 100, 11);
		bar.setBgColor(0x42D7DC, 0x0000364C, 0x00003f50);
		bar.setFgColor(0xD8F463, 0x00F0A802, 0x00AC7C0D);
		bar.setValue(187, 87);
		panel.add(bar);
		
		panel.layout();
		panel.setAbs();
		
		UIHandler.createUI(panel);
	}
}
