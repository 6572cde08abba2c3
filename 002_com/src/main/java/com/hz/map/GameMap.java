package com.hz.map;

import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A tile map of TILE x TILE pixel tiles (file "/map/<mapID>.mp"), drawn through a screen-sized back buffer. */
public class GameMap {
	/** Pixel size of one tile. */
	public static final int TILE = 24;

	/** Cell flag: the cell cannot be walked on. */
	public static final int FLAG_BLOCK = 0x01;

	/** setTag tag: the back buffer was drawn over and must be redrawn. */
	public static final byte TAG_REDRAW = 2;

	/** Screen position of the map's top-left corner. */
	public static int offsetLeftX;
	public static int offsetTopY;

	public int mapColumns;
	public int mapRows;

	/** Back buffer holding the tiles as last drawn, screen sized. */
	public Image m_bbImage;
	public Graphics m_bbGraphics;

	private int mapID;
	private short tileImageId;
	private byte[] tiles;
	private byte[] flags;
	private Image tileImage;
	private int tags;

	private int drawnOffsetX = Integer.MIN_VALUE;
	private int drawnOffsetY = Integer.MIN_VALUE;

	private Model guideModel;
	private int guideGx;
	private int guideGy;
	private int guideSteps;
	private int guideFromIndex = -1;
	private int[] guideRoute;

	private static final int[] DX = { 1, -1, 0, 0 };
	private static final int[] DY = { 0, 0, 1, -1 };

	private GameMap() {
	}

	/** Reads "/map/<mapID>.mp"; null when the file is missing or broken. */
	public static GameMap loadMap(int mapID) {
		byte[] data = Utilities.getFileByte(new StringBuffer().append("/map/").append(mapID).append(".mp").toString());
		if (data == null) {
			return null;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			GameMap map = new GameMap();
			map.mapID = mapID;
			map.mapColumns = dis.readShort();
			map.mapRows = dis.readShort();
			map.tileImageId = dis.readShort();
			int cells = map.mapColumns * map.mapRows;
			if (map.mapColumns <= 0 || map.mapRows <= 0) {
				return null;
			}
			map.tiles = new byte[cells];
			map.flags = new byte[cells];
			dis.readFully(map.tiles);
			dis.readFully(map.flags);
			return map;
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}

	public int getMapID() {
		return mapID;
	}

	/** True for a cell inside the map that can be walked on. */
	public boolean isCanPass(int gx, int gy) {
		if (gx < 0 || gy < 0 || gx >= mapColumns || gy >= mapRows) {
			return false;
		}
		return (flags[gy * mapColumns + gx] & FLAG_BLOCK) == 0;
	}

	/** Ids of the map images this map draws with (its tile image). */
	public short[] getReqImageAndPlList() {
		return new short[] { tileImageId };
	}

	public void setTag(byte tag, boolean on) {
		if (on) {
			tags |= (1 << tag);
		} else {
			tags &= ~(1 << tag);
		}
	}

	public boolean isTag(byte tag) {
		return (tags & (1 << tag)) != 0;
	}

	/**
	 * Shows arrows on the next steps cells of the walkable way from the model's cell to (toGx, toGy),
	 * following the model as it moves, until it stands next to the target.
	 */
	public void makeArrowGuide(Model model, int gx, int gy, int toGx, int toGy, int steps) {
		guideModel = model;
		guideGx = toGx;
		guideGy = toGy;
		guideSteps = steps;
		guideFromIndex = -1;
		guideRoute = null;
		if (gx == toGx && gy == toGy) {
			guideModel = null;
		}
	}

	/** The tile image from the map pack or the downloaded map images; null until one exists. */
	private Image getTileImage() {
		if (tileImage != null) {
			return tileImage;
		}
		byte[] png = null;
		if (ResourceHandler.packImgIDList == null) {
			ResourceHandler.packImgIDList = ResourceHandler.loadPackageName("/map/", ResourceHandler.PACKAGE_DATA_MAP);
		}
		if (ResourceHandler.isMapImageInPack(tileImageId)) {
			if (ResourceHandler.packImgData == null) {
				ResourceHandler.packImgData = ResourceHandler.loadPackageData("/map/", ResourceHandler.PACKAGE_DATA_MAP);
			}
			png = ResourceHandler.getPackImageData(ResourceHandler.packImgData, ResourceHandler.packImgIDList, tileImageId);
		}
		if (png == null) {
			png = (byte[]) ResourceHandler.mapImage.get(new Integer(tileImageId));
		}
		if (png != null) {
			try {
				tileImage = Image.createImage(png, 0, png.length);
			} catch (Exception e) {
				tileImage = null;
			}
		}
		return tileImage;
	}

	/** Draws the map at (offsetLeftX, offsetTopY) and the arrow guide over it. */
	public void paint(Graphics g) {
		int sw = GameCanvas.SCREEN_WIDTH;
		int sh = GameCanvas.SCREEN_HEIGHT;
		if (m_bbImage == null || m_bbImage.getWidth() != sw || m_bbImage.getHeight() != sh) {
			m_bbImage = Image.createImage(sw, sh);
			m_bbGraphics = m_bbImage.getGraphics();
			setTag(TAG_REDRAW, true);
		}
		if (isTag(TAG_REDRAW) || drawnOffsetX != offsetLeftX || drawnOffsetY != offsetTopY) {
			drawTiles(m_bbGraphics, sw, sh);
			drawnOffsetX = offsetLeftX;
			drawnOffsetY = offsetTopY;
			setTag(TAG_REDRAW, false);
		}
		g.drawImage(m_bbImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawArrowGuide(g);
	}

	private void drawTiles(Graphics bg, int sw, int sh) {
		bg.setClip(0, 0, sw, sh);
		bg.setColor(0);
		bg.fillRect(0, 0, sw, sh);
		Image img = getTileImage();
		int perRow = (img == null) ? 0 : img.getWidth() / TILE;
		int tileRows = (img == null) ? 0 : img.getHeight() / TILE;
		int startX = Math.max(0, -offsetLeftX / TILE);
		int startY = Math.max(0, -offsetTopY / TILE);
		int endX = Math.min(mapColumns, (sw - offsetLeftX) / TILE + 1);
		int endY = Math.min(mapRows, (sh - offsetTopY) / TILE + 1);
		for (int gy = startY; gy < endY; gy++) {
			for (int gx = startX; gx < endX; gx++) {
				int cell = gy * mapColumns + gx;
				int x = gx * TILE + offsetLeftX;
				int y = gy * TILE + offsetTopY;
				int tile = tiles[cell] & 0xFF;
				if (perRow > 0 && tile < perRow * tileRows) {
					bg.drawRegion(img, (tile % perRow) * TILE, (tile / perRow) * TILE, TILE, TILE, 0, x, y,
							Graphics.TOP | Graphics.LEFT);
				} else {
					// Without the tile image the cells are drawn plain: walkable green, blocked grey.
					bg.setColor((flags[cell] & FLAG_BLOCK) == 0 ? 0x4E7A3A : 0x555555);
					bg.fillRect(x, y, TILE, TILE);
					bg.setColor(0x3E6A2E);
					bg.drawRect(x, y, TILE - 1, TILE - 1);
				}
			}
		}
	}

	private void drawArrowGuide(Graphics g) {
		if (guideModel == null) {
			return;
		}
		int gx = guideModel.getGx();
		int gy = guideModel.getGy();
		if (Math.abs(gx - guideGx) + Math.abs(gy - guideGy) <= 1) {
			guideModel = null;
			guideRoute = null;
			return;
		}
		int from = gy * mapColumns + gx;
		if (from != guideFromIndex) {
			guideFromIndex = from;
			guideRoute = findRoute(gx, gy, guideGx, guideGy);
		}
		if (guideRoute == null) {
			return;
		}
		g.setColor(0xFFD16A);
		int last = Math.min(guideRoute.length - 1, guideSteps);
		for (int i = 0; i < last; i++) {
			int dx = guideRoute[i + 1] % mapColumns - guideRoute[i] % mapColumns;
			int dy = guideRoute[i + 1] / mapColumns - guideRoute[i] / mapColumns;
			int x = (guideRoute[i + 1] % mapColumns) * TILE + TILE / 2 + offsetLeftX;
			int y = (guideRoute[i + 1] / mapColumns) * TILE + TILE / 2 + offsetTopY;
			g.drawLine(x + dx * 5, y + dy * 5, x - dx * 3 + dy * 4, y - dy * 3 - dx * 4);
			g.drawLine(x + dx * 5, y + dy * 5, x - dx * 3 - dy * 4, y - dy * 3 + dx * 4);
		}
	}

	/**
	 * Breadth-first search over walkable cells from (sx, sy) to the target cell, which counts as
	 * reachable even when blocked.
	 */
	private int[] findRoute(int sx, int sy, int tx, int ty) {
		if (sx < 0 || sy < 0 || sx >= mapColumns || sy >= mapRows || tx < 0 || ty < 0 || tx >= mapColumns
				|| ty >= mapRows) {
			return null;
		}
		int cells = mapColumns * mapRows;
		int[] parent = new int[cells];
		for (int i = 0; i < cells; i++) {
			parent[i] = -1;
		}
		int[] queue = new int[cells];
		int start = sy * mapColumns + sx;
		int target = ty * mapColumns + tx;
		parent[start] = start;
		queue[0] = start;
		int first = 0;
		int last = 1;
		while (first < last) {
			int current = queue[first++];
			if (current == target) {
				int length = 1;
				for (int i = current; i != start; i = parent[i]) {
					length++;
				}
				int[] path = new int[length];
				for (int i = length - 1; i >= 0; i--) {
					path[i] = current;
					current = parent[current];
				}
				return path;
			}
			int x = current % mapColumns;
			int y = current / mapColumns;
			for (int d = 0; d < DX.length; d++) {
				int nx = x + DX[d];
				int ny = y + DY[d];
				if (nx < 0 || ny < 0 || nx >= mapColumns || ny >= mapRows) {
					continue;
				}
				int next = ny * mapColumns + nx;
				if (parent[next] >= 0 || (next != target && !isCanPass(nx, ny))) {
					continue;
				}
				parent[next] = current;
				queue[last++] = next;
			}
		}
		return null;
	}
}
