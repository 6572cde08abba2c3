/*
 * Shows three image-number widgets in a plain container, all drawn from one image set. Two
 * four-digit numbers sit side by side on row y=50, and a ten-digit string sits on row y=70. Each
 * widget gets its starting position through its parameter array and again through setPos.
 */
package com.hz.test.ui;

import com.hz.gui.GContainer;
import com.hz.gui.GImageNumer;
import com.hz.image.ImageSet;
import com.hz.ui.UIHandler;

public class TestImageNumber {

	public static void TestGImageNumber(){
		final ImageSet iamgeSet = ImageSet.createImageSet("/common/", (short)2001);
		// entries 2 and 3 hold the position
		int[] param = new int[40];
		param[2] = 10;
		param[3] = 50;
		param[4] = 24;
		param[5] = 7;
		
		GImageNumer imageNum1 = new GImageNumer(param);
		imageNum1.setData(iamgeSet, false, 0, 0, 0, 20);
		imageNum1.setNumerString("1300");
		imageNum1.setPos(param[2], param[3]);
		imageNum1.setMinSize(100, 30);
		imageNum1.setSize(100, 30);
		
		int[] param1 = new int[40];
		// imageNum2 starts at 10 plus imageNum1's width. That width must be read after imageNum1's
		// setSize call, so that the two widgets sit next to each other.
		param1[2] = param[2] + imageNum1.getW();
		param1[3] = 50;
		GImageNumer imageNum2 = new GImageNumer(param1);
		imageNum2.setData(iamgeSet, false, 0, 0, 0, 20);
		imageNum2.setNumerString("2450");
		imageNum2.setPos(param1[2], param1[3]);
		imageNum2.setMinSize(100, 30);
		imageNum2.setSize(100, 30);
		
		
		int[] param2 = new int[40];
		param2[2] = 20;
		param2[3] = 70;
		GImageNumer imageNum3 = new GImageNumer(param2);
		int h=20;
		// This widget differs from the other two only in passing true as the second setData
		// argument and in using a wider 200 by 30 size.
		imageNum3.setData(iamgeSet, true, 0, 0, 0, h);
		imageNum3.setNumerString("0123456789");
		imageNum3.setPos(param2[2], param2[3]);
		imageNum3.setMinSize(200, 30);
		imageNum3.setSize(200, 30);
				
		GContainer container=new GContainer(new int[40]);
		container.add(imageNum1);
		container.add(imageNum2);
		container.add(imageNum3);
		UIHandler.createUI(container);
	}
}
