/*
 * Builds a test screen with one panel holding a game icon, which shows a sprite obtained from the
 * current player's sprite over a background frame from an image set. The panel is laid out and
 * made absolute only after the icon is added, and is then handed to the UI handler.
 */
package com.hz.test.ui;

import com.hz.gui.GGameIcon;
import com.hz.gui.GLinePanel;
import com.hz.image.ImageSet;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

/**
 * 测试游戏图标
 *
 */
public class TestGameIcon {
	public static void testCase1(){
		GLinePanel panel = new GLinePanel(new int[21]);
		panel.setBounds(10, 10, 200, 200);
		panel.setData(new int[]{0x2992B0}, null, -1);
		
		ImageSet imageSet = ImageSet.createImageSet("/common/", (short)102);
		
		GGameIcon icon = new GGameIcon(new int[21]);
		GameSprite sprite = GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite());
		
		int w =40;
		int h = 60;
		// If the image set could not be created, the icon keeps the fallback size of 40 by 60;
		// otherwise it takes the size of frame 0 of the set.
		if(imageSet != null){
			w = imageSet.getFrameWidth(0);
			h = imageSet.getFrameHeight(0);
		}
		icon.setBounds(20, 20, w, h);
		icon.setData(sprite, true);
		icon.setBackground(imageSet, 0, 3);
		icon.setOffsetXY(0, -10);
		panel.add(icon);
		
		panel.layout();
		panel.setAbs();
		
		UIHandler.createUI(panel);
	}
}
