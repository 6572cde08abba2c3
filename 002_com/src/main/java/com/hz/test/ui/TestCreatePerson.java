/*
 * Builds a 240x320 character-creation screen, centers it on the canvas and passes it to UIHandler.
 * TestCreatePerson1 loads the image sets into static fields that the builders read, so those
 * builders must run after it. The panel stacks a title bar, a portrait panel showing a copy of the
 * player's sprite, a panel of five option rows, and a text area, each placed by hard-coded y
 * values. Each option row is its own GWindow, which holds one row's choice labels. Captions come
 * from labelUnSelectName, and choice texts and positions come from the parallel tables
 * labelSelectName and labelSelectXY.
 */
package com.hz.test.ui;

import com.hz.gui.GGameIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

public class TestCreatePerson {
    static int WINDOW_WIDTH = 240;
    static int WINDOW_HEIGHT = 320;

    static ImageSet attrSet1 ;
    static ImageSet personSet;
    static int labelUnSelectXY =13;
    public static void TestCreatePerson1() {
        // getTopLabel, getWindow1, getWindow2 and getWindow3 read attrSet1 or personSet, so both
        // are loaded before those calls.
        attrSet1 = ImageSet.createImageSet("/common/", (short) 100);
        personSet = ImageSet.createImageSet("/common/", (short) 105);

        GLinePanel contentPanel = new GLinePanel(new int[40]);
        // Same centering as the equipment view: ((screen - 240)/2, (screen - 320)/2).
        contentPanel.setBounds((GameCanvas.SCREEN_WIDTH-WINDOW_WIDTH)/2, (GameCanvas.SCREEN_HEIGHT - WINDOW_HEIGHT)/2, WINDOW_WIDTH, WINDOW_HEIGHT);

        GLinePanel window1 = getWindow1();
        GLinePanel window2 = getWindow2();
        GLabel topLabel = getTopLabel();
        GTextArea window3 = getWindow3();

        contentPanel.add(window1);
        contentPanel.add(window2);
        contentPanel.add(topLabel);
        contentPanel.add(window3);

        contentPanel.layout();
        contentPanel.setAbs();
        UIHandler.createUI(contentPanel);
    }

    public static GLabel getTopLabel(){
        GPixelLabel gl = new GPixelLabel(new int[40],12);
        gl.setData("创建人物",0xFFFFFF,0,3);
        gl.setBack(new int[]{0x3B4B,0x5C5A41,0x73ADA6},attrSet1,6,-1);
        gl.setBorderColor(0x172F);
        gl.setLineColorTable(new int[]{0x026B71,0x06629F,0,0},false);
        gl.setBounds(0, 0, WINDOW_WIDTH, 24);
        return gl;
    }

    public static GLinePanel getWindow1(){
        GLinePanel window = new GLinePanel(new int[40]);
        window.SetNeedLayout(true);
        window.setData(new int[]{0x65B7B0,0x65B7B0},null,0);
        // Height 86+20 = 106 ends at y=130, which is where getWindow2 begins (24+106).
        window.setBounds(0, 24, WINDOW_WIDTH, 86+20);

        int playerWidth = personSet.getFrameWidth(0);
        int playerHeight = personSet.getFrameHeight(0);
        // Centers the frame-0 size of personSet in the panel; the -20 offset set below then shifts
        // the sprite up within the icon.
        int playerX = (window.getW()-playerWidth)/2;
        int playerY = (window.getH()-playerHeight)/2;

        GGameIcon gameIcon = new GGameIcon(new int[40]);
        gameIcon.setBackground(personSet,0,3);
        gameIcon.setData(GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite()),true);
        gameIcon.setOffsetXY(0,-20);
        gameIcon.setBounds(playerX,playerY,playerWidth,playerHeight);

        window.add(gameIcon);
        return window;
    }
    //[5][x,y]
    static int[][] labelPanel ={{0,6},{0,29},{0,52},{0,75},{0,98}};

    /**
     * Only three captions exist, so only the first three rows get one; the style and create rows
     * have none.
     */
    static String[] labelUnSelectName = {"性别:","种族:","职业:"};
    static String[][] labelSelectName = {{"男","女"},{"东方","西方"},{"战士","巫师"},{"造型1","造型2","造型3"},{"创建角色"}};
    static int[] labelUnSelectColor = {0xBAF1FB,0x1C5470};
    static int[] labelSelectColor = {0xFFFFFF,0x2645A0};
    static int[] labelSelectColor2 = {0xFAE3C4,0x4B00};

    //[5][3][x,y,w,h]
    static int[][][] labelSelectXY ={
            {
                    {56,0,55,21},
                    {138,0,55,21}
            },
            {
                    {56,0,55,21},
                    {138,0,55,21}
            },
            {
                    {56,0,55,21},
                    {138,0,55,21}
            },
            {
                    {34,0,55,21},
                    {92,0,55,21},
                    {150,0,55,21}
            },
            {
                    {40,0,160,21}
            }
    };

    public static GLinePanel getWindow2(){
        GLinePanel window = new GLinePanel(new int[40]);
        window.setData(new int[]{0x2892B0,0xB7D576,0},null,0);
        // Starts at y=130 under the portrait panel; height 122 ends at 252, where the text area
        // begins.
        window.setBounds(0, 24+106, WINDOW_WIDTH, 122);
        window.SetNeedLayout(true);

        GWindow[] windows = new GWindow[labelPanel.length];
        //每一行标签的窗体
        for(int i = 0 ;i < windows.length;i++){
            // The rows are created and added first so the later loops can fill windows[i] by
            // index.
            windows[i] = new GWindow(new int[40]);
            windows[i].setBounds(labelPanel[i][0],labelPanel[i][1],WINDOW_WIDTH,21);
            window.add(windows[i]);
        }

        for(int i = 0 ;i < labelUnSelectName.length;i++){
            GPixelLabel label = new GPixelLabel(new int[40],12);
            label.setData(labelUnSelectName[i],labelUnSelectColor[0],0,3);
            label.setBorderColor(labelUnSelectColor[1]);
            // A caption has no size of its own; it borrows width and height (55x21) from the first
            // choice in the same row and is placed at x = labelUnSelectXY.
            label.setBounds(labelUnSelectXY, 0, labelSelectXY[i][0][2], labelSelectXY[i][0][3]);
            windows[i].add(label);
        }

        for(int i = 0 ;i < labelSelectName.length;i++){
            for(int j = 0 ;j < labelSelectName[i].length;j++){
                GPixelLabel label = new GPixelLabel(new int[40],12);
                label.setBack(new int[]{0x6984,0x104A68,0xA1CEF0,0x104A68},attrSet1,9);
                label.setLineColorTable(new int[]{0xA4F1FF,0x048DA3,0x048DA3,0xFFF49E,0xD3A000,0xD3A000},false);
                label.setFocusColorTable(new int[]{0x7E9000,0x104A68,0xA1CEF0,0x104A68});
                label.setData(labelSelectName[i][j], labelSelectColor[0], labelSelectColor2[0], 3);
                label.setBorderColor(labelSelectColor[1]);
                label.setBounds(labelSelectXY[i][j][0], labelSelectXY[i][j][1], labelSelectXY[i][j][2], labelSelectXY[i][j][3]);
                windows[i].setFirstFocus();
                windows[i].add(label);
            }
        }
        return  window;
    }


    static String textAreaWord = "非打死了科技发达送，都发生非过热阿嘎，范德萨分刚的健康的房间卡克莱德曼，发生过，范德萨分健康。";

    public static GTextArea getWindow3(){
        GTextArea gw = new GTextArea(new int[40]);
        gw.SetNeedLayout(true);
        // y=252 with height 58+10 = 68 ends exactly at the 320 px bottom of the panel.
        gw.setBounds(0, 252, WINDOW_WIDTH, 58+10);
        gw.setBack(new int[]{0xE8F6F7,0x0B588C,0x3BA9CE,0x0B588C},attrSet1,4);
        gw.setBorder(5,5,16,16);
        gw.setData(textAreaWord,0x214570);
        return gw;
    }
}
