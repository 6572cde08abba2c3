/*
 * Screen zoom that scales the offscreen game image to the screen size using lookup tables.
 * initZoom builds tabX and tabY, mapping each screen column and row to a source column and row,
 * and allocates the pixel arrays. paint reads the buffer pixels, fills the screen array row by row
 * from the tables and draws it.
 */
package com.hz.zoom;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * j2me下自己实现放大算法：先算出X、Y方向的定标坐标表，绘制时按表取点
 */ 
public class J2MEZoom extends Zoom{

	int[] srcBuf;
	int[] desBuf;
	int[] tabX;
	int[] tabY;
	
	/**
	 * A Bresenham-style pass: both lengths are added to counters measured against the larger
	 * length, the source or destination index moves on when its counter passes that length, and
	 * each destination slot keeps the last source index written to it. For 480 rows shown as 960,
	 * tabY begins 0,0,1,1,2.
	 */
	private final void initZoom(int destWidth, int destHeight, int scrWidth, int srcHeight) {

        tabX = new int[destWidth];
        tabY = new int[destHeight];

        desBuf = new int[destWidth * destHeight];
        srcBuf = new int[scrWidth * srcHeight];

        int addSrc = 0; // 用于原始图象
        int addDest = 0; // 头一个数显然要取下来。
        int iSrcCoor = 0; // 原始图象的坐标
        int iDestCoor = 0; // 当前求的坐标

        // 处理Y方向坐标
        int _tabSize = srcHeight;
        if (srcHeight > destHeight)
            _tabSize = srcHeight;
        else
            _tabSize = destHeight;

        for (int i = 0; i <= _tabSize; i++) {
            tabY[iDestCoor] = iSrcCoor; 
            addSrc += srcHeight; 
            addDest += destHeight; 
            if (addSrc > _tabSize) {
                addSrc -= _tabSize;
                iSrcCoor++;
            }
            if (addDest > _tabSize) { 
                addDest -= _tabSize;
                iDestCoor += 1; // 结束了第一步，最终的目标是一个定标坐标组
            }
        }

        iSrcCoor = 0; // 原始图象的坐标
        iDestCoor = 0; // 当前求的坐标
        addSrc = 0; // 用于原始图象
        addDest = 0; // 头一个数显然要取下来。

        // 处理X方向坐标
        _tabSize = scrWidth;
        if (scrWidth > destWidth) {
            _tabSize = scrWidth;
        } else {
            _tabSize = destWidth;
        }
        for (int i = 0; i <= _tabSize; i++) {
            tabX[iDestCoor] = iSrcCoor;
            addSrc += scrWidth;
            addDest += destWidth;
            if (addSrc > _tabSize) {
            	addSrc -= _tabSize;
            	iSrcCoor++;
            }
            if (addDest > _tabSize) {
            	addDest -= _tabSize;
            	iDestCoor += 1;
            }
        }
        return;
    }
		
	public void init() {
		super.init();
		
		// The tables must be built after super.init, because they depend on the zoom and game
		// sizes it sets.
		initZoom(zoomWidth, zoomHeight, gameWidth, gameHeight);
		
		buffer = Image.createImage(gameWidth, gameHeight);
		bufferGraphics = buffer.getGraphics();
	}
	
	public void paint(Graphics g) {
		if (buffer != null) {
			final int srcWidth = gameWidth;
			final int srcHeight = gameHeight;

			final int srcX = 0;
			final int srcY = 0;

			final int desWidth = zoomWidth;
			final int desHeight = zoomHeight;
			final int desX = 0;
			final int desY = 0;
			int srcBufX = 0;
			int RLines = -1;
			int tmpSrcWidth = srcWidth;
			int tmpDesWidth = desWidth;

			// The whole buffer is copied into srcBuf, which initZoom sized to
			// gameWidth*gameHeight.
			buffer.getRGB(this.srcBuf, 0, tmpSrcWidth, srcX, srcY, srcWidth, srcHeight);

			// 开始转换
			// 先求得要取的行号，从定标Y行号中来
			int i = 0; // 当前缩放图象的Y行坐标
			int j = 0; // 当前缩放图象的X行坐标
			int iSrc = 0;// 当前原始图的坐标

			while (i < desHeight) {
				// RLines starts at -1, so the first row is always built from the tables and the
				// copy branch always has a previous row to copy.
				if (RLines != tabY[i]) { // 如果不是重复的行，再拼装
					RLines = tabY[i]; 
					iSrc = tabY[i] * tmpSrcWidth; // 当前要取的原始行的起点
					for (j = 0; j < desWidth; j++) {
						desBuf[srcBufX + j] = srcBuf[iSrc + tabX[j]];
					}
				} else { // 重复了，取上一行
					// When a source row repeats, as in enlarging, the row just built is copied
					// instead of indexing every pixel again.
					System.arraycopy(desBuf, srcBufX - desWidth, desBuf, srcBufX, desWidth);
				}
				srcBufX += desWidth;
				i++;
			}

			g.drawRGB(desBuf, 0, desWidth, desX, desY, desWidth, desHeight, true);
		}
	}
}
