/*
 * Builds a fixed 240x320 equipment screen, centers it on the game canvas and hands it to
 * UIHandler. TestArmView1 first loads two image sets into static fields, and the builder methods
 * read those fields, so they only work after that load. The child panels are stacked top to bottom
 * by hard-coded y values. The top part holds a copy of the player's sprite ringed by 18 slot
 * labels, followed by a caption bar, a row of tabs, and a window with three value labels over a
 * 3x10 icon grid. Confirm and back buttons sit in the bottom corners, and the panel is laid out
 * and setAbs is called before it goes to UIHandler.createUI.
 */
package com.hz.test.ui;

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

public class TestArmView {
    static int WINDOW_WIDTH = 240;
    static int WINDOW_HEIGHT = 320;

    static ImageSet attrSet1 ;
    static ImageSet personSet;
    static int fontHeight = 12; //字体高度


    public static void TestArmView1() {
        // getTopLabel, getMidLabel, getWindow1 and getTopLabelGroup all read attrSet1 or
        // personSet, so both sets must be loaded here before any of those builders run.
        attrSet1 = ImageSet.createImageSet("/common/", (short) 100);
        personSet = ImageSet.createImageSet("/common/", (short) 102);

        GLinePanel contentPanel = new GLinePanel(new int[40]);
        int[] panelcolor = {1127005,1127005};
        contentPanel.setData(panelcolor,null,0);
        // Centers the panel on the canvas, e.g. on a 480-wide screen x = (480-240)/2 = 120; a
        // screen smaller than the window gives a negative offset.
        contentPanel.setBounds((GameCanvas.SCREEN_WIDTH-WINDOW_WIDTH)/2, (GameCanvas.SCREEN_HEIGHT - WINDOW_HEIGHT)/2, WINDOW_WIDTH, WINDOW_HEIGHT);

        GLabel topLabel = getTopLabel();
        GLabel midLabel = getMidLabel();
        GWindow window1 = getWindow1();
        GWindow window2 = getWindow2();
        GWindow topLabelGroup = getTopLabelGroup();

        contentPanel.add(topLabel);
        contentPanel.add(window1);
        contentPanel.add(midLabel);
        contentPanel.add(window2);
        contentPanel.add(topLabelGroup);

        GPixelLabel confirm = new GPixelLabel(new int[40],fontHeight);
        confirm.setData("确定",0xFFFFFF, 0,3);
        confirm.setBorderColor(0x4887);
        confirm.setBackground(attrSet1,0,0,3);
        // Both buttons take their size from frame 0 of attrSet1: confirm sits at (0, 320-h) and
        // back at (240-w, 320-h), so they are flush with the bottom corners.
        int w = attrSet1.getFrameWidth(0);
        int h = attrSet1.getFrameHeight(0);
        confirm.setBounds(0,WINDOW_HEIGHT-h,w,h);

        GPixelLabel back = new GPixelLabel(new int[40],fontHeight);
        back.setData("返回",0xFFFFFF, 0,3);
        back.setBorderColor(0x4887);
        back.setBackground(attrSet1,0,0,3);
        back.setBounds(WINDOW_WIDTH-w,WINDOW_HEIGHT-h,w,h);

        contentPanel.add(confirm);
        contentPanel.add(back);

        // Layout runs only after every child has been added, and setAbs follows it before the
        // panel is registered.
        contentPanel.layout();
        contentPanel.setAbs();
        UIHandler.createUI(contentPanel);
    }

    //穿戴装备图标
    static String[] iconArmName ={"链","宠","戒","时","背","衣","手","武","鞋","武","腰","裤","肩","头","符","骑","戒","VIP"};
    /**
     * Top-left corners of the 24x24 slot labels, relative to window1: columns at x=18 and x=199
     * flank the portrait, and the row at y=106 runs along its bottom.
     */
    static int[][] iconArmXY = {
            {18,13},{18,39},{18,65},{18,91},
            {57,14},{46,47},{56,81},
            {82,106},{109,106},{136,106},
            {160,14},{171,47},{160,81},
            {109,3},
            {199,13},{199,39},{199,65},{199,91}
    };

    /**
     * Builds a fresh set of labels on each call, so the result can be added to only one parent
     * without sharing.
     */
    public static GPixelLabel[] getArmIconGroup(){
        GPixelLabel[] arr = new GPixelLabel[iconArmXY.length];
        for(int i = 0 ;i < iconArmXY.length;i++){
            arr[i] = new GPixelLabel(new int[40],fontHeight);
            arr[i].setBack(new int[]{0x262626,0x021C3B,0xCAE4E0,0x181818},null,0);
            arr[i].setLineColorTable(new int[]{0x4C4A4A,0x343333,0x343333,0x4C4A4A,0x343333,0x343333},false);
            arr[i].setData(iconArmName[i],0x605F5F,0x605F5F, 3);
            arr[i].setFocusColorTable(new int[]{0x171717,0x021C3B,0xF7B551,0x0D0D0D});
            arr[i].setBounds(iconArmXY[i][0], iconArmXY[i][1], 24,24);
        }
        return arr;
    }

    //icon窗体
    public static GWindow getIconGroup(int x, int y){
        GWindow gw =new GWindow(new int[40]);
        gw.setData(new int[]{0x20373C,0x20373C},null,0);
        // Size fits a 10x3 grid on a 23 px pitch plus a 1 px margin: width 23*10+1 = 231 and
        // height 23*3+1 = 70.
        gw.setBounds(x, y, 231, 23*3+1);
        gw.setFirstFocus();
        for(int i = 0;i< 3;i++){
            for(int j = 0;j<10;j++){
                GIcon icon = new GIcon(new int[40]);
                icon.setFocusColorTable(new int[]{0x0A424B,0xFF,0x083D5D});
                icon.setBack(new int[]{0x0A424B,0xD3E9E6,0x083D5D},null,0);
                icon.setIconData(null,0,0,3);
                icon.setFocusColorTable(new int[]{0x0A424B,0xF7B551,0x181818});
                icon.setLineColorTable(new int[]{0x147E6F,0x0C5356,0x0C5356,0x147E6F,0x0C5356,0x0C5356},false);
                // Cell (i,j) is placed at (23j+1, 23i+1) with size 22, leaving a 1 px gap; e.g.
                // j=9, i=2 gives (208, 47), ending at 230 inside the 231 width.
                icon.setBounds(23*j+1,(23)*i+1,22,22);
                gw.add(icon);
            }
        }
        return gw;
    }

    //标签说明
    public static GLabel getMidLabel(){
        GPixelLabel gl = new GPixelLabel(new int[40],12);
        gl.setData("物品名称",0xFAE3C4,0,3);
        gl.setBack(new int[]{0x705600,0xE8E1C4,0x624B00},attrSet1,3);
        gl.setLineColorTable(new int[]{0xD1A036,0xA17D13,0x866800,0x866800,0,0,0,0},false);
        // y=157 is where window1 ends (24 + 133), so this caption bar sits directly under it and
        // ends at 179.
        gl.setBounds(0, 157, WINDOW_WIDTH, 22);
        return gl;
    }


    /**
     * Geometry for the three value labels in getWindow2: 47x17 at x = 33, 111, 189 (a 78 px pitch)
     * and y=75, just below the icon grid, which ends at 3+70 = 73.
     */
    static int labelH = 17;
    static int labelW = 47;
    static int labelY = 75;
    static String[] labelValue = {"124","124","124"};
    static int[] labelX = {33,111,189};

    public static GLabel getTopLabel(){
        GPixelLabel gl = new GPixelLabel(new int[40],12);
        gl.setData("装备",0xFFFFFF,0,3);
        gl.setBack(new int[]{0x3B4B,0x5C5A41,0x73ADA6},attrSet1,6,-1);
        gl.setLineColorTable(new int[]{0x026B71,0x06629F,0,0},true);
        gl.setBounds(0, 0, WINDOW_WIDTH, 24);
        return gl;
    }

    public static GWindow getTopLabelGroup(){
        GWindow gw = new GWindow(new int[40]);
        gw.setFirstFocus();
        String[] labels ={"背包1","背包2","背包3"};
        for(int i = 0 ;i< labels.length ;i++){
            GPixelLabel label = new GPixelLabel(new int[40],fontHeight);
            label.setBackground(attrSet1,2,1,33);
            label.setData(labels[i],0xFAE3C4,0xFFFFFF,33);
            // Tabs sit at x = 0, 38, 76 with width 41, so neighbours overlap by 3 px; y = 24*7+11
            // = 179 puts them right under the caption bar, and their height of 25 ends at 204.
            label.setBounds(38*i, 24*7+11, 41, 25);
            gw.add(label);
        }
        return gw;
    }

    public static GWindow getWindow1(){
        GWindow window1 = new GWindow(new int[40]);
        window1.SetNeedLayout(true);
        window1.setData(new int[]{0x077A88,0x104A68,0xA1CEF0,0x104A68},attrSet1,9);
        // Spans y 24 to 157 (height 24*5+13 = 133), directly under the 24 px title bar.
        window1.setBounds(0, 24, WINDOW_WIDTH, 24*5+13);

        int playerWidth = personSet.getFrameWidth(0);
        int playerHeight = personSet.getFrameHeight(0);
        // Centers the portrait in window1, e.g. a 100 px wide frame gives (240-100)/2 = 70.
        int playerX = (window1.getW()-playerWidth)/2;
        int playerY = (window1.getH()-playerHeight)/2;

        GGameIcon gameIcon = new GGameIcon(new int[40]);
        gameIcon.setBackground(personSet,0,3);
        // GameWorld.myPlayer must already exist; the view shows a clone of its sprite rather than
        // the live one.
        gameIcon.setData(GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite()),true);
        gameIcon.setOffsetXY(0,-5);
        gameIcon.setBounds(playerX,playerY,playerWidth,playerHeight);

        window1.add(gameIcon);

        GPixelLabel[] icons = getArmIconGroup();
        for(int i = 0 ;i< icons.length ;i++){
            window1.add(icons[i]);
        }
        return window1;
    }

    public static GWindow getWindow2(){
        GWindow window2 = new GWindow(new int[40]);
        window2.setData(new int[]{0x2892B0,0x2734,0xB7D576},null,0);
        // y = 24*8+12 = 204 starts right below the tab row, and height 96 ends at 300.
        window2.setBounds(0, 24*8+12, 240, 24*4);
        // The icon grid is placed at (5,3) inside window2 and added after the value labels.
        GWindow icon = getIconGroup(5,3);

        for(int i = 0 ;i< labelX.length;i++){
            GPixelLabel label = new GPixelLabel(new int[40],12);
            label.setData(labelValue[i],0xFFFFFF,0,3);
            label.setBack(new int[]{0x37637C,0x37637C},null,0);
            label.setLineColorTable(new int[]{0x259DB2,0x359DDA,0x411DB2},false);
            label.setBounds(labelX[i], labelY, labelW, labelH);
            window2.add(label);
        }
        window2.add(icon);
        return window2;
    }
}
