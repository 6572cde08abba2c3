package com.hz.image;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** One PNG image cut into numbered frames: short frameCount, frameCount x {x, y, w, h}, int pngLength, PNG. */
public class ImageSet {
	private Image image;

	/** Four shorts per frame: x, y, w, h. */
	private short[] frames;

	private ImageSet(Image image, short[] frames) {
		this.image = image;
		this.frames = frames;
	}

	/** Loads "<path><id>.is"; null when it is missing or broken. */
	public static ImageSet createImageSet(String path, short id) {
		byte[] data = Utilities.getFileByte(new StringBuffer().append(path).append(id).append(".is").toString());
		return createImageSet(data);
	}

	/** An image set from its data; null when the data is missing or broken. */
	public static ImageSet createImageSet(byte[] data) {
		if (data == null || data.length < 6) {
			return null;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = dis.readShort();
			if (count < 0) {
				return null;
			}
			short[] frames = new short[count * 4];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = dis.readShort();
			}
			int len = dis.readInt();
			if (len <= 0 || len > dis.available()) {
				return null;
			}
			byte[] png = new byte[len];
			dis.readFully(png);
			Image img = Image.createImage(png, 0, len);
			return new ImageSet(img, frames);
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}

	public int getFrameCount() {
		return frames.length / 4;
	}

	public int getFrameWidth(int frame) {
		if (!isFrame(frame)) {
			return 0;
		}
		return frames[frame * 4 + 2];
	}

	public int getFrameHeight(int frame) {
		if (!isFrame(frame)) {
			return 0;
		}
		return frames[frame * 4 + 3];
	}

	/** One frame as an image of its own; null for a frame outside the set or an empty one. */
	public Image getFrameImage(int frame) {
		if (!isFrame(frame)) {
			return null;
		}
		int i = frame * 4;
		if (frames[i + 2] <= 0 || frames[i + 3] <= 0) {
			return null;
		}
		try {
			return Image.createImage(image, frames[i], frames[i + 1], frames[i + 2], frames[i + 3], 0);
		} catch (Exception e) {
			return null;
		}
	}

	private boolean isFrame(int frame) {
		return frame >= 0 && frame * 4 + 3 < frames.length;
	}

	/** Draws one frame turned by a Sprite.TRANS_* transform, placed by a Graphics anchor (0 means TOP | LEFT). */
	public void drawFrame(Graphics g, int frame, int x, int y, int trans, int anchor) {
		if (g == null || !isFrame(frame)) {
			return;
		}
		int i = frame * 4;
		int w = frames[i + 2];
		int h = frames[i + 3];
		if (w <= 0 || h <= 0) {
			return;
		}
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		if (trans < Sprite.TRANS_NONE || trans > Sprite.TRANS_MIRROR_ROT90) {
			trans = Sprite.TRANS_NONE;
		}
		g.drawRegion(image, frames[i], frames[i + 1], w, h, trans, x, y, anchor);
	}

	/** Draws a frame centred on (x, y). */
	public void drawHVFrame(Graphics g, int frame, int x, int y) {
		drawFrame(g, frame, x, y, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** Draws a frame with its top-left corner at (x, y). */
	public void drawTopLeftFrame(Graphics g, int frame, int x, int y) {
		drawFrame(g, frame, x, y, Sprite.TRANS_NONE, Graphics.TOP | Graphics.LEFT);
	}
}
