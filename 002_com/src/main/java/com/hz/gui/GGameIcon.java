package com.hz.gui;

import com.hz.image.ImageSet;
import com.hz.sprite.GameSprite;

import javax.microedition.lcdui.Graphics;

/** Shows a game sprite (a character, a pet, a mount) over a background frame. */
public class GGameIcon extends GWidget {

	GameSprite sprite;
	boolean standOnBottom = true;
	boolean isRotate;

	public GGameIcon(int[] data) {
		super(data);
		setType(2);
	}

	public void setBackground(ImageSet set, int frame, int anchor) {
		setBackground(set, frame, -1, anchor);
	}

	/** The sprite and whether it stands on the icon's bottom edge (else its foot is the centre). */
	public void setData(GameSprite sprite, boolean standOnBottom) {
		this.sprite = sprite;
		this.standOnBottom = standOnBottom;
		resetSize();
	}

	public void setSprite(GameSprite sprite) {
		this.sprite = sprite;
		resetSize();
	}

	public void setRotate(boolean isRotate) {
		this.isRotate = isRotate;
	}

	protected int getPreferredW() {
		int w = 0;
		if (bgSet != null && bgFrame >= 0) {
			w = bgSet.getFrameWidth(bgFrame);
		}
		if (sprite != null && sprite.getWidth() > w) {
			w = sprite.getWidth();
		}
		return w + vmData[VM_BORDER_LEFT] + vmData[VM_BORDER_RIGHT];
	}

	protected int getPreferredH() {
		int h = 0;
		if (bgSet != null && bgFrame >= 0) {
			h = bgSet.getFrameHeight(bgFrame);
		}
		if (sprite != null && sprite.getHeight() > h) {
			h = sprite.getHeight();
		}
		return h + vmData[VM_BORDER_TOP] + vmData[VM_BORDER_BOTTOM];
	}

	public void paint() {
		Graphics g = getGraphics();
		if (!setWidgetClip(g)) {
			return;
		}
		int x = vmData[VM_ABS_X];
		int y = vmData[VM_ABS_Y];
		int w = vmData[VM_W];
		int h = vmData[VM_H];
		// the frame box and background stay in place, the offset moves the sprite only
		paintOwnLook(g, x, y, w, h, false);
		if (sprite != null) {
			int sx = x + w / 2 + vmData[VM_OFFSET_X];
			int sy;
			if (standOnBottom) {
				sy = y + h - vmData[VM_BORDER_BOTTOM];
			} else {
				sy = y + h / 2 + sprite.getHeight() / 2;
			}
			sprite.draw(g, sx, sy + vmData[VM_OFFSET_Y]);
		}
		resetClip(g);
	}

	/** Left/right turn a rotating sprite. */
	public boolean keyPressed(int keyCode) {
		if (isRotate && sprite != null && isShow) {
			int dir = getDirection(keyCode);
			if (dir == KEY_LEFT) {
				sprite.turn(-1);
				return true;
			}
			if (dir == KEY_RIGHT) {
				sprite.turn(1);
				return true;
			}
		}
		return super.keyPressed(keyCode);
	}

	/** A tap on a rotating sprite turns it one step. */
	public void activate() {
		if (isRotate && sprite != null) {
			sprite.turn(1);
		}
		super.activate();
	}

	public GWidget getClone() {
		GGameIcon newItem = new GGameIcon(getVMDataCopy());
		setCloneData(newItem);
		newItem.sprite = sprite != null ? GameSprite.cloneSprite(sprite) : null;
		newItem.standOnBottom = standOnBottom;
		newItem.isRotate = isRotate;
		return newItem;
	}
}
