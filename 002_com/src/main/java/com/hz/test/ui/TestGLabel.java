/*
 * Builds test panels of vertically stacked text labels that scroll. TestGLabel1 puts a caption
 * label and the list from getLinePanel1 inside an outer bordered panel at (20,20), lays it out and
 * registers it with UIHandler. getLinePanel1 returns the list unregistered, while testGLabel2
 * builds a standalone focusable window of 15 labels, registers it itself and also returns it.
 */
package com.hz.test.ui;

import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.ui.UIHandler;

public class TestGLabel {

    public static void TestGLabel1() {
        GLinePanel contentPanel = new GLinePanel(new int[40]);

        int[] panelcolor = {0xFFCD64,0,0xF5B036,0xD66F1B,0xFFFB85,0xD66F1B,0xF2AB1C,0xF2AB1C};
        // The border width is taken from the color-table length, so eight colors give an 8 px
        // border on every side.
        int panelBorder = panelcolor.length;
        contentPanel.setData(panelcolor, ImageSet.createImageSet("/common/", (short) 1003), 0);
        contentPanel.setBorder(panelBorder, panelBorder ,panelBorder ,panelBorder );
        contentPanel.setBounds(20 ,20 , 116, 200);
        contentPanel.setVLayout(1,512);

        GLabel label  = new GLabel(new int[40]);
        label.setData("请选择:",0,0,3);
        contentPanel.add(label);
        contentPanel.add(getLinePanel1());

        contentPanel.layout();
        contentPanel.setAbs();

        UIHandler.createUI(contentPanel);
    }

    public static GLinePanel getLinePanel1(){
        GLinePanel gw = new GLinePanel(new int[40]);
        gw.setData(new int[]{0xF8EBC4},null,0);
        GScrollBar gbar = new GScrollBar(new int[40]);
        gbar.setAlign(2);
        gbar.setOffsetXY(0,1);

        gw.addScrollBar(gbar);
        gw.setBorder(2, 2, 1, 1);
        // Caps the list at 100x150; eleven labels with a minimum height of 20 can need more height
        // than that, which is the case the scroll-bar check after layout handles.
        gw.setMaxSize(100, 150);
        gw.setVLayout(1,512);

        String arr[] = {"充值菜单","人物装备","技能列表","国家列表","任务信息","系统信息","系统信息","系统信息","系统信息","系统信息","系统信息"};

        for(int i = 0 ;i< arr.length;i++){
            GLabel label1 = new GLabel(new int[40]);
            label1.setBounds(0, 0, 80, 20);
            label1.setBorder(1,1,2,2);
            label1.setData(arr[i],0,0XFF,3);
            label1.setBack(new int[]{0xE8D195,0xFAFFE4},null,0);
            label1.setMinSize(100,20 );
            gw.add(label1);
        }
        // Layout runs before the needScrollBar check, so the check and the widening work on the
        // laid-out size.
        gw.layout();
        // 需要滚动条时加宽以容纳滚动条
        if (gw.needScrollBar) {
            // Adds 5 px of width for the scroll bar, keeps the height, and then calls align after
            // the size change.
            gw.setSize(gw.getW()+5, gw.getH());
            gw.align();
        }
        return gw;
    }

    /**
     * The declared return type is GLinePanel while a GWindow is returned, so GWindow must be a
     * GLinePanel subtype; unlike getLinePanel1, this method registers the window with UIHandler
     * itself.
     */
    public static GLinePanel testGLabel2(){
        GWindow gw = new GWindow(new int[40]);

        gw.setData(new int[]{0xF8EBC4,0xFFCD64,0x873653},null,0);
        gw.setBounds(20, 20, 100, 160);
        GScrollBar gbar = GScrollBar.getScrollBar(0,2,0,1);
        gw.addScrollBar(gbar);
        gw.setBorder(4, 4, 4, 17);
        gw.setMaxSize(150, 150);
        gw.setVLayout(1,512);

        String arr[] = {"充值菜单","人物装备","技能列表","国家列表","任务信息","系统信息",
                "测试菜1","测试菜2","测试菜3","测试菜4","测试菜4",
                "测试菜4","测试菜4","测试菜4","测试菜4"};

        int[] firstColors = {0xFFFF00,0,0xFFFFFF};

        for(int i = 0 ;i< arr.length;i++){
            GLabel label1 = new GLabel(new int[40]);
            label1.setBounds(0, 0, 80, 20);
            label1.setBorder(1,1,2,2);
            label1.setFocusColorTable(firstColors);
            label1.setData(arr[i],0,0XFF,3);
            label1.setBack(new int[]{0x87D87F,0xCA7347},null,0);
            // Minimum height is the label's own minimum plus 6 px, and the minimum width is 100
            // px, wider than the 80 set by setBounds.
            label1.setMinSize(100,label1.getMinH()+6);
            gw.add(label1);
        }
        gw.setFirstFocus();
        gw.layout();
        gw.setAbs();
        UIHandler.createUI(gw);
        return gw;
    }
}
