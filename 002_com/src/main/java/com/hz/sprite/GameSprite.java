package com.hz.sprite;

import com.hz.common.Tool;
import com.hz.main.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated figure (player, NPC, monster, pet) drawn with its feet at a point; its data comes from
 * the /ani/ packs through ResourceHandler.
 */
public class GameSprite {
	public static final int ACTION_STAND = 0;

	public static final int DIR_DOWN = 0;

	private static final int DIR_COUNT = 4;

	/** Milliseconds of one animation tick. */
	private static final int TICK_MS = 100;

	/** "pngId:paletteId" -> Image, shared by every sprite. */
	private static final Hashtable imageCache = new Hashtable();

	/** Integer(frameId) -> short[] frame table, shared by every sprite. */
	private static final Hashtable frameCache = new Hashtable();

	private static final int[] CRC_TABLE = new int[256];

	static {
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				c = ((c & 1) != 0) ? (0xEDB88320 ^ (c >>> 1)) : (c >>> 1);
			}
			CRC_TABLE[n] = c;
		}
	}

	private Image image;

	/** Six shorts per frame: x, y, w, h, footX, footY. */
	private short[] frames;

	/** Per animation: pairs of frame and ticks. */
	private byte[][] actions;

	private int width;
	private int height;

	private int action = ACTION_STAND;
	private int direction = DIR_DOWN;
	private long animStart = System.currentTimeMillis();

	private GameSprite() {
	}

	/** The sprite with this id from the /ani/ packs; null when it or its image is missing. */
	public static GameSprite createSprite(int id) {
		byte[] data = ResourceHandler.getAniSprDataInPack(id);
		if (data == null) {
			return null;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			short pngId = dis.readShort();
			short frameId = dis.readShort();
			short paletteId = dis.readShort();
			int count = dis.readUnsignedByte();
			byte[][] actions = new byte[count][];
			for (int i = 0; i < count; i++) {
				int n = dis.readUnsignedByte();
				actions[i] = new byte[n * 2];
				dis.readFully(actions[i]);
			}
			short[] frames = loadFrames(frameId);
			Image image = loadImage(pngId, paletteId);
			if (frames == null || image == null || count == 0) {
				return null;
			}
			GameSprite sprite = new GameSprite();
			sprite.image = image;
			sprite.frames = frames;
			sprite.actions = actions;
			for (int i = 0; i + 5 < frames.length; i += 6) {
				if (frames[i + 2] > sprite.width) {
					sprite.width = frames[i + 2];
				}
				if (frames[i + 3] > sprite.height) {
					sprite.height = frames[i + 3];
				}
			}
			return sprite;
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}

	/** A sprite with the same look and state that animates on its own; null for null. */
	public static GameSprite cloneSprite(GameSprite src) {
		if (src == null) {
			return null;
		}
		GameSprite sprite = new GameSprite();
		sprite.image = src.image;
		sprite.frames = src.frames;
		sprite.actions = src.actions;
		sprite.width = src.width;
		sprite.height = src.height;
		sprite.action = src.action;
		sprite.direction = src.direction;
		sprite.animStart = src.animStart;
		return sprite;
	}

	private static short[] loadFrames(short frameId) {
		Integer key = new Integer(frameId);
		short[] frames = (short[]) frameCache.get(key);
		if (frames != null) {
			return frames;
		}
		if (ResourceHandler.packFrIDList == null || ResourceHandler.packFrData == null) {
			ResourceHandler.loadAllIDList();
		}
		byte[] data = ResourceHandler.getPackImageData(ResourceHandler.packFrData, ResourceHandler.packFrIDList, frameId);
		if (data == null || data.length < 1) {
			return null;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = dis.readUnsignedByte();
			frames = new short[count * 6];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = dis.readShort();
			}
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
		frameCache.put(key, frames);
		return frames;
	}

	private static Image loadImage(short pngId, short paletteId) {
		String key = new StringBuffer().append(pngId).append(':').append(paletteId).toString();
		Image img = (Image) imageCache.get(key);
		if (img != null) {
			return img;
		}
		byte[] png = ResourceHandler.getAniPngDataInPack(pngId);
		if (png == null) {
			return null;
		}
		if (paletteId >= 0 && ResourceHandler.isNeedChangeColorId(pngId)) {
			byte[] palette = ResourceHandler.getAniPlDataInPack(paletteId);
			if (palette != null) {
				png = replacePalette(png, palette);
			}
		}
		try {
			img = Image.createImage(png, 0, png.length);
		} catch (Exception e) {
			return null;
		}
		imageCache.put(key, img);
		return img;
	}

	/** A copy of the PNG whose PLTE chunk holds the given RGB bytes instead. */
	private static byte[] replacePalette(byte[] png, byte[] palette) {
		if (palette.length == 0 || palette.length % 3 != 0 || palette.length > 768) {
			return png;
		}
		int pos = 8;
		while (pos + 12 <= png.length) {
			int len = ((png[pos] & 0xFF) << 24) | ((png[pos + 1] & 0xFF) << 16) | ((png[pos + 2] & 0xFF) << 8)
					| (png[pos + 3] & 0xFF);
			if (len < 0 || pos + 12 + len > png.length) {
				return png;
			}
			if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E') {
				byte[] out = new byte[png.length - len + palette.length];
				System.arraycopy(png, 0, out, 0, pos);
				int n = palette.length;
				out[pos] = (byte) (n >>> 24);
				out[pos + 1] = (byte) (n >>> 16);
				out[pos + 2] = (byte) (n >>> 8);
				out[pos + 3] = (byte) n;
				System.arraycopy(png, pos + 4, out, pos + 4, 4);
				System.arraycopy(palette, 0, out, pos + 8, n);
				int crc = crc32(out, pos + 4, 4 + n);
				int c = pos + 8 + n;
				out[c] = (byte) (crc >>> 24);
				out[c + 1] = (byte) (crc >>> 16);
				out[c + 2] = (byte) (crc >>> 8);
				out[c + 3] = (byte) crc;
				System.arraycopy(png, pos + 12 + len, out, c + 4, png.length - (pos + 12 + len));
				return out;
			}
			pos += 12 + len;
		}
		return png;
	}

	private static int crc32(byte[] data, int off, int len) {
		int c = 0xFFFFFFFF;
		for (int i = off; i < off + len; i++) {
			c = CRC_TABLE[(c ^ data[i]) & 0xFF] ^ (c >>> 8);
		}
		return c ^ 0xFFFFFFFF;
	}

	/** Width of the widest frame. */
	public int getWidth() {
		return width;
	}

	/** Height of the tallest frame. */
	public int getHeight() {
		return height;
	}

	public void setDirection(int direction) {
		this.direction = ((direction % DIR_COUNT) + DIR_COUNT) % DIR_COUNT;
	}

	/** Turns by steps quarter turns: 1 clockwise (down, left, up, right), -1 the other way. */
	public void turn(int steps) {
		setDirection(direction + steps);
	}

	/** The frame of the current animation at this moment. */
	private int currentFrame() {
		byte[] anim = actions[(action * DIR_COUNT + direction) % actions.length];
		if (anim == null || anim.length < 2) {
			return -1;
		}
		int total = 0;
		for (int i = 1; i < anim.length; i += 2) {
			total += Math.max(1, anim[i] & 0xFF);
		}
		long tick = (System.currentTimeMillis() - animStart) / TICK_MS;
		int t = (int) (tick % total);
		for (int i = 0; i < anim.length; i += 2) {
			t -= Math.max(1, anim[i + 1] & 0xFF);
			if (t < 0) {
				return anim[i] & 0xFF;
			}
		}
		return anim[0] & 0xFF;
	}

	/** Draws the current frame with the sprite's foot point at (x, y). */
	public void draw(Graphics g, int x, int y) {
		if (g == null) {
			return;
		}
		int f = currentFrame();
		if (f < 0 || f * 6 + 5 >= frames.length) {
			return;
		}
		int i = f * 6;
		int w = frames[i + 2];
		int h = frames[i + 3];
		if (w <= 0 || h <= 0) {
			return;
		}
		g.drawRegion(image, frames[i], frames[i + 1], w, h, 0, x - frames[i + 4], y - frames[i + 5],
				Graphics.TOP | Graphics.LEFT);
	}
}
