/*
 * Draws a bubble-style popup on top of GUI containers, with optional text, an arrow or guide image
 * pointing at an anchor, and an optional sprite. All geometry and style values live in the vmData
 * int array, indexed by the MF_ constants. setMessage wraps the text to the maximum width and sets
 * MF_W and MF_H. The doUpdate methods set the anchor point and arrow positions, and doDraw fits
 * the box inside the stored bounds before painting background, arrow, sprite and text. drawCount
 * counts frames for timed display and is decremented by logic and by doDraw when isShowTime is
 * set.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.IGTopDraw;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageFrame implements IGTopDraw {
	
	public static final int BORDER = 8;// 边框大小
	public static final int WIDTH = 8;// 出口三角形宽
	public static final int HEIGHT = 8;// 出口三角形高
	/**
	 * Integer division happens first: a 240-pixel screen gives 240/3*2 = 160.
	 */
	public static final int WIDTH_MAX = GameCanvas.SCREEN_WIDTH/3*2;// 最大宽
	/**
	 * Frame counts used by getTimeByStr and setDrawCount.
	 */
	public static final int TIME_1 = 30;// 参考单位1，30帧
	public static final int TIME_2 = TIME_1*2;// 参考单位1，60帧
	public static final int TIME_3 = TIME_1*3;// 参考单位1，90帧
	public static final int TIME_4 = TIME_1*4;// 参考单位1，120帧
	public static final int TIME_5 = TIME_1*5;// 参考单位1，150帧

	//css类型
	public static final int CSS_ARC_RECT = 1;// 圆角矩形
	public static final int CSS_HALF_APHA = 2;// 半透明
	
	//边的定义
	public static final int TOP_MIDDLE_ALIGN = 1;// 上边中间对齐
	public static final int BOTTOM_MIDDLE_ALIGN = 2;// 下边中间对齐
	
	public static final int FRC_LEFT = 1;//左下角
	public static final int FRC_MIDDLE = 2; //底部中间
	public static final int FRC_RIGHT = 3; //右下角
	
	public static final int IMAGE_TOP_LEFT = 0;//左上对齐
	public static final int IMAGE_BOTTOM_LEFT = 1;//左下对齐
	public static final int IMAGE_MIDDLE_CENTER = 2; //居中对齐
	public static final int IMAGE_TOP_MIDDLE_ALIGN = 3;//上边中间对齐
	public static final int IMAGE_BOTTOM_MIDDLE_ALIGN = 4;//下边中间对齐

	//数据结构
	public static final int MF_X = 0;			//X坐标
	public static final int MF_Y = MF_X+1;		//Y坐标
	public static final int MF_W = MF_Y+1;		//宽
	public static final int MF_H = MF_W+1;		//高
	public static final int MF_TOP = MF_H+1;	//上边界
	public static final int MF_BOTTOM = MF_TOP+1;//下边界
	public static final int MF_LEFT = MF_BOTTOM+1;//左边界
	public static final int MF_RIGHT = MF_LEFT+1;//右边界
	public static final int MF_MAX_W = MF_RIGHT+1;//最大宽
	public static final int MF_ALIGH = MF_MAX_W+1;//类型 上边中间对齐：TOP_MIDDLE_ALIGN，下边中间对齐：BOTTOM_MIDDLE_ALIGN
	public static final int MF_CSS = MF_ALIGH+1;//css类型
	public static final int MF_FRC_TOP_X = MF_CSS+1;	//frontier_x坐标
	public static final int MF_FRC_BOTTOM_X = MF_FRC_TOP_X+1;	//底部frontier_x坐标
	public static final int MF_IMAGE_ALIGN = MF_FRC_BOTTOM_X+1;	//图片align类型，0左上角对齐，
	public static final int MF_ALL = MF_IMAGE_ALIGN+1;	
	int[] vmData = new int[MF_ALL];//全部属性集合
	
	//绘制剩余帧数
	int drawCount;
	
	//是否显示出口
	boolean isShowFrc = true;
	
	//是否显示文字
	boolean isShowMsg = true;
	/** 是否显示周期 */
	boolean isShowTime  = false;
	
	/**
	 * Loaded only by the css-only constructor; doUpdateGuide returns early and guide images are
	 * skipped while this is null.
	 */
	Image arrowImage;
	ImageSet hotKeySet;
	int hotKeyGuide = -1;

	/**
	 * Wrapped text lines; null means doDraw draws nothing while text display is on.
	 */
	PowerString[] message;
	/**
	 * Holds an Image or a GameSprite; doDraw paints nothing for other types.
	 */
	Object imageSprite;
	
	public MessageFrame(int maxWidth, int css, boolean showTime) {
		setAttribute(null, maxWidth, -1, css, showTime, 0, GameCanvas.SCREEN_HEIGHT, 0, GameCanvas.SCREEN_WIDTH);
	}

	public MessageFrame(String msg, int maxWidth, int alignType,int css,boolean showTime) {
		setAttribute(msg, maxWidth, alignType, css, showTime, 0, GameCanvas.SCREEN_HEIGHT, 0, GameCanvas.SCREEN_WIDTH);
	}

	public MessageFrame(int css) {
		arrowImage = Utilities.readPNGFile("/common/guide.png");
		setAttribute("", GameCanvas.SCREEN_WIDTH - 4, -1, css, false, 0, GameCanvas.SCREEN_HEIGHT,0, GameCanvas.SCREEN_WIDTH);
	}

	/**
	 * Counts '\n' characters to pick a display time. For example, "a\nb\nc\nd" has 3 newlines,
	 * which gives TIME_2 (60 frames). Null or empty text gives TIME_1.
	 */
	public static int getTimeByStr(String msg) {
		int time = TIME_1;
		if (!Tool.isNullText(msg)) {
			int index = 0;
			int count = 0;
			while ((index = msg.indexOf("\n", index)) != -1) {
				index++;
				count++;
			}
			if (count < 3) {
				time = TIME_1;
			} else if (count < 5) {
				time = TIME_2;
			} else if (count < 7) {
				time = TIME_3;
			} else if (count < 9) {
				time = TIME_4;
			} else {
				time = TIME_5;
			}
		}
		return time;
	}
	
	/**
	 * 清除UI上得所有MessageFrame
	 * @param ui
	 */
	public static void clearUIMsgFrame(GContainer ui){
		// Only MessageFrame entries are cleared; other top-draw objects are left alone.
		if (ui.topDrawVector != null) {
			for (int i = 0; i < ui.topDrawVector.size(); i++) {
				Object obj = ui.topDrawVector.elementAt(i);
				if (obj != null && obj instanceof MessageFrame)
					((MessageFrame) obj).doClear();
			}
		}
	}

	/**
	 * setMessage runs last because it reads the MF_MAX_W value stored just above.
	 */
	public void setAttribute(String msg, int maxWidth, int alignType, int css, boolean showTime, int top, int bottom, int left, int right) {
		this.isShowTime = showTime;
		this.vmData[MF_MAX_W] = maxWidth;
		this.vmData[MF_ALIGH] = alignType;
		this.vmData[MF_CSS] = css;
		this.vmData[MF_TOP] = top;
		this.vmData[MF_BOTTOM] = bottom;
		this.vmData[MF_LEFT] = left;
		this.vmData[MF_RIGHT] = right;
		setMessage(msg);
	}

	/**
	 * Shifts the two arrow x positions by the frc side and then draws at once. For example,
	 * FRC_LEFT with x=100 gives 98 and 93; FRC_MIDDLE keeps both at x.
	 */
	public void doUpdate(int x, int y, int frc) {
		int frcX = x;
		int frcY = x;
		
		switch (frc) {
		case FRC_LEFT:
			frcX = x - 2;
			frcY = x - 7;
			break;
		case FRC_RIGHT:
			frcX = x + 2;
			frcY = x + 7;
			break;
		case FRC_MIDDLE:
			break;
		default:
			break;
		}
		
		vmData[0] = x;
		vmData[1] = y;
		vmData[MF_FRC_TOP_X] = frcX;
		vmData[MF_FRC_BOTTOM_X] = frcY;
		draw();
	}

	/**
	 * Uses the same arrow offsets without drawing. isTop true selects BOTTOM_MIDDLE_ALIGN, which
	 * puts the box's top edge at y with the arrow above it.
	 */
	public void doUpdate(String msg, int x, int y, boolean isTop, int frc) {
		int frcX = x;
		int frcY = x;
		switch (frc) {
		case FRC_LEFT:
			frcX = x - 2;
			frcY = x - 7;
			break;
		case FRC_RIGHT:
			frcX = x + 2;
			frcY = x + 7;
			break;
		case FRC_MIDDLE:
			break;
		default:
			break;
		}
		
		vmData[0] = x;
		vmData[1] = y;
		vmData[MF_FRC_TOP_X] = frcX;
		vmData[MF_FRC_BOTTOM_X] = frcY;
		
		vmData[MF_ALIGH] = isTop ? BOTTOM_MIDDLE_ALIGN : TOP_MIDDLE_ALIGN;
		setMessage(msg);
	}

	public void doUpdate(String msg, GWidget widget, boolean isTop, int frc) {
		int childW = widget.getW();
		int childH = widget.getH();
		int childAbsX = widget.getAbsX();
		int childAbsY = widget.getAbsY();

		// The anchor is the widget's horizontal centre, and y is its bottom edge when isTop,
		// otherwise its top edge. For example, a widget at x=40 with w=60 gives x=70.
		int x = childAbsX + (childW /2);
		int y = childAbsY + (isTop ? childH : 0);
		doUpdate(msg, x, y, isTop, frc);
	}

	/**
	 * setMessage runs first because IMAGE_BOTTOM_MIDDLE_ALIGN lifts y by the new text height plus
	 * the arrow height, while IMAGE_TOP_MIDDLE_ALIGN lowers it by the arrow height. Nothing is
	 * drawn here.
	 */
	public void doUpdateGuide(String msg, int x, int y, int align) {
		if (arrowImage == null)
			return;

		setMessage(msg);
		int guideH = arrowImage.getHeight();
		if (align == IMAGE_BOTTOM_MIDDLE_ALIGN)
			y -= (vmData[MF_H] + guideH);
		else if (align == IMAGE_TOP_MIDDLE_ALIGN)
			y += guideH;
		
		vmData[0] = x;
		vmData[1] = y;
		vmData[MF_ALIGH] = align;
	}

	/**
	 * A null sprite clears the frame. Otherwise the width is capped at a third of the screen: on a
	 * 240 screen a 100-wide sprite gets 80. setWH switches text off, and the sprite is shown for
	 * TIME_3 frames with no arrow. FRC_MIDDLE has the value 2, so doDraw places the box's top at
	 * y.
	 */
	public void doUpdateKeyShopView(int x, int y, GameSprite sprite) {
		if (sprite == null)
			doClear();
		else {
			int w = sprite.getWidth();
			int h = sprite.getHeight();
			
			int rangeWidth = GameCanvas.SCREEN_WIDTH / 3;
			int drawW = w > rangeWidth ? rangeWidth : w;// 最大宽度
			
			setWH(drawW, h);
			vmData[0] = x;
			vmData[1] = y;
			setImageSprite(sprite, IMAGE_MIDDLE_CENTER);
			setDrawCount(TIME_3);
			vmData[MF_ALIGH] = FRC_MIDDLE;
			isShowFrc = false;
		}
	}

	public void doDraw(Graphics g, int absTabX, int absTabY, int frcTopX, int frcBottomX) {
		// This check applies only in text mode; after setWH a null message does not stop drawing.
		if (isShowMsg && message == null)
			return;

		// In timed mode each call uses up a frame, and nothing is drawn once the count drops below
		// zero.
		if (isShowTime) {
			drawCount--;
			if (drawCount < 0)
				return;
			
		}

		//当前显示的位置
		int w = vmData[MF_W]+ BORDER;
		int h = vmData[MF_H]+ BORDER;
		int align = vmData[MF_ALIGH];
		
		// The box, with BORDER added to MF_W and MF_H, is centred on absTabX. TOP_MIDDLE_ALIGN
		// puts it above the anchor; other values put its top at the anchor. For example, MF_W 100
		// gives w 108, and absTabX 120 gives drawX 66.
		int drawX = absTabX - w / 2;
		int drawY = absTabY - (align == TOP_MIDDLE_ALIGN ? h : 0);
		// The box is pulled inside the left/right/top/bottom bounds with a 5-pixel margin. The
		// right check runs after the left one, so a box too wide for the bounds ends up aligned to
		// the right. For example, right 240, drawX 200 and w 108 give drawX 127.
		if(drawX < vmData[MF_LEFT]){
			drawX = vmData[MF_LEFT] + 5;
		}
		if(drawX + w > vmData[MF_RIGHT]){
			drawX = vmData[MF_RIGHT] - w -5;
		}
		
		if(drawY < vmData[MF_TOP]){
			drawY = vmData[MF_TOP] + 5;
		}
		
		if(drawY + h > vmData[MF_BOTTOM]){
			drawY = vmData[MF_BOTTOM] - h -5;
		}

		// The arrow's bottom x is kept inside the box's horizontal span.
		if(frcBottomX < drawX){
			frcBottomX = drawX+1;
		}else if(frcBottomX > drawX + w){
			frcBottomX = drawX+ w-1;
		}
		
		int textClr = 0;
		int bkClr = 0;
		// CSS_ARC_RECT draws a 1-pixel dark rounded outline with a light fill and black text.
		// CSS_HALF_APHA fills a translucent black rectangle with light text. Other values paint no
		// background. bkClr, which also fills the arrow triangle, stays 0 for every style except
		// CSS_ARC_RECT.
		switch (vmData[MF_CSS]) {
		case CSS_ARC_RECT:
			bkClr = 0xdbf1e7;
			g.setColor(0x426974);
			GameView.fillArcRect(g, drawX, drawY, w, h);//绘制圆角矩形
			g.setColor(bkClr);
			GameView.fillArcRect(g, drawX + 1, drawY + 1, w - 2, h - 2);//绘制圆角矩形
			textClr = 0;
			break;

		case CSS_HALF_APHA:
			textClr = 0xffd07e;
			GameView.fillAlphaRect(g, 0xac000000, drawX, drawY, w, h);
			break;

		default:
			break;
		}
		
		if (isShowFrc) {
			switch (vmData[MF_ALIGH]) {
			case TOP_MIDDLE_ALIGN:
				// The triangle sits below the box for TOP_MIDDLE_ALIGN and above it for
				// BOTTOM_MIDDLE_ALIGN, and the two cases pass different final byte arguments (2
				// and 3).
				GameView.fillTriangle(g, bkClr, frcTopX, drawY + h + HEIGHT - 1, WIDTH, HEIGHT, frcBottomX, (byte) 2);
				break;
				
			case BOTTOM_MIDDLE_ALIGN:
				GameView.fillTriangle(g, bkClr, frcTopX, drawY - HEIGHT + 1, WIDTH, HEIGHT, frcBottomX, (byte) 3);
				break;
				
			case IMAGE_TOP_MIDDLE_ALIGN://上边中间对齐
				if (arrowImage != null){ 					
					// The guide image overlaps the box by 2 pixels when GameCanvas.isMotion is 1
					// and by 4 pixels otherwise; the same rule holds for the bottom case.
					if (GameCanvas.isMotion == 1)
						Utilities.drawGameImage(g, arrowImage, absTabX, drawY+2, Graphics.BOTTOM | Graphics.HCENTER, 2);
					else
						Utilities.drawGameImage(g, arrowImage, absTabX, drawY+4, Graphics.BOTTOM | Graphics.HCENTER, 2);
				}
				break;
				
			case IMAGE_BOTTOM_MIDDLE_ALIGN://下边中间对齐
				if (arrowImage != null) {
					if (GameCanvas.isMotion == 1)
						g.drawImage(arrowImage, absTabX, drawY+h-2, Graphics.TOP | Graphics.HCENTER);
					else
						g.drawImage(arrowImage, absTabX, drawY+h-4, Graphics.TOP | Graphics.HCENTER);
				}
				break;
				
			default:
				break;
			}
		}
		
		// 绘制图标
		if (imageSprite != null) {
			int x = drawX;
			int y = 0;
			int anchor = 0;
			// IMAGE_TOP_LEFT puts the image above the box's left edge, IMAGE_BOTTOM_LEFT below it,
			// and IMAGE_MIDDLE_CENTER at the box's centre x and bottom edge with anchor 0.
			switch (vmData[MF_IMAGE_ALIGN]) {
				case IMAGE_TOP_LEFT: {//绘制在框的上方
					y = drawY + 0;
					anchor = Graphics.BOTTOM | Graphics.LEFT;
				}
					break;
		
				case IMAGE_BOTTOM_LEFT: {//绘制在框的下方
					y = drawY + h;
					anchor = Graphics.TOP | Graphics.LEFT;
				}
					break;
					
				case IMAGE_MIDDLE_CENTER: {//居中对齐
					x = drawX + (w/2);
					y = drawY + h;
				}
					break;
		
				default:
					break;
			}
			if (imageSprite instanceof Image) {
				g.drawImage((Image)imageSprite, x, y, anchor);
			}
			// A GameSprite is drawn at x and y without the anchor value.
			if (imageSprite instanceof GameSprite) {
				GameSprite gameSprite =(GameSprite)imageSprite;
				gameSprite.draw(g, x, y);
			}
		}
		
		if (isShowMsg) {
			g.setColor(textClr);
			// Text starts 4 pixels inside the box, and each line moves down by its own PowerString
			// height.
			int textX = drawX + 4;
			int textY = drawY + 4;
			PowerString pString = null;
			for (int i = 0; i < message.length; i++) {
				pString = message[i];
				if(pString != null) {
					pString.draw(g, textX, textY, 0); // 绘制提示文字
					textY += pString.getHeight(); // 每行高度
				}
			}
		}
	}

	private final int[] drawKeyPanel(boolean isDraw) {
		return null;
	}

	/**
	 * Each call uses up one frame and returns true once the count drops below zero. For example,
	 * after setDrawCount(TIME_1) the 31st call returns true.
	 */
	public boolean logic() {
		drawCount--;
		if (drawCount < 0)
			return true;

		return false;
	}
	
	//=====setter getter=====
	
	public void setHotKey(String message, int hotKeyGuide) {
	}

	/**
	 * Null or whitespace-only text clears the message. Wrapping starts at the maximum width, and a
	 * single line narrows MF_W to its actual width, while several lines keep the maximum. MF_H is
	 * the font height times the line count: 3 lines at 12 pixels give 36.
	 */
	public void setMessage(String msg) {
		if (msg == null || msg.trim().length() <= 0) {
			message = null;
			return;
		}

		vmData[MF_W] = vmData[MF_MAX_W];
		PowerString[] pStrings = PowerString.splitPowerString(msg, Utilities.FONT, vmData[MF_W]);
		//防止一个字都没有超过最大宽度的情况
		if (pStrings.length == 1) {
			vmData[MF_W] = Math.min(vmData[MF_MAX_W], pStrings[0].getWidth());
		}
		vmData[MF_H] = Utilities.FONT_HEIGHT * pStrings.length;
		this.message = pStrings;
	}

	public void setImageSprite(Object imageSprite, int align) {
		this.imageSprite = imageSprite;
		vmData[MF_IMAGE_ALIGN] = align;
	}

	/**
	 * Switches the frame to image mode: isShowMsg is turned off and the box size is set directly.
	 */
	public void setWH(int w, int h) {
		isShowMsg = false;
		vmData[MF_W] = w;
		vmData[MF_H] = h;
	}

	/**
	 * Returns -1 for an index outside vmData; -1 can also be a stored value, since the
	 * constructors set MF_ALIGH to -1.
	 */
	public int getAttribute(int emun) {
		if (Tool.isArrayIndexOutOfBounds(emun, vmData))
			return -1;

		return vmData[emun];
	}

	public int getMaxW() {
		return getAttribute(MF_MAX_W);
	}

	/**
	 * After this call doDraw returns early in text mode, and logic returns true on its next call.
	 */
	public void doClear() {
		setDrawCount(0);
		setMessage(null);
		setImageSprite(null, 0);
	}

	public void setDrawCount(int drawCount) {
		this.drawCount = drawCount;
	}

	/** 移动MessageFrame的出口吧位置 */
	public void updateFrc(int align, int offset){
		if (vmData[MF_W] == 0)
			return;
		if (offset >= vmData[MF_W]/2) {
			offset = vmData[MF_W]/2 - 10;
		}
		
		int frcX = 0;
		int frcY = 0;
		if (align == MessageFrame.FRC_LEFT) {
			frcX = vmData[0]-vmData[MF_W]/2+offset+2;
			frcY = vmData[0]-vmData[MF_W]/2+offset+7;
		} else if (align == MessageFrame.FRC_RIGHT) {
			frcX = vmData[0]+ vmData[MF_W]/2-offset-2;
			frcY = vmData[0]+ vmData[MF_W]/2-offset-7;
		} 
		
		vmData[MF_FRC_TOP_X] = frcX;
		vmData[MF_FRC_BOTTOM_X] = frcY;
	}

	/**
	 * Draws through GameCanvas.g using the stored anchor and arrow positions.
	 */
	public void draw() {
		drawKeyPanel(true);
		doDraw(GameCanvas.g, vmData[MF_X], vmData[MF_Y], vmData[MF_FRC_TOP_X], vmData[MF_FRC_BOTTOM_X]);
	}
}
