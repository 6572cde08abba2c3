/*
 * Serves packed game resources. Animation, sprite and UI entries are read on demand from
 * "<path><pakId>.pd" files: a range table maps each id to a pack number, and getAniData finds the
 * entry through a sorted id table and an offset table. A fixed map-image id list and an animation
 * frame id list, with its data, are loaded once by loadAllIDList. getPackImageData then looks up
 * that frame data by id, using the two arrays as parallel lists. mapImage is a shared static cache
 * of map image bytes, which checkMapCache trims back to about MAX_MAP_CACHE bytes.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.map.GameMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ResourceHandler {
    /**
     * Pack number that getAniPngDataInPack treats as a loose "/ani/<id>.png" file instead of an
     * entry inside a .pd pack.
     */
    private static final int ANI_PNG_PAK = 19;
    /**
     * Byte budget for mapImage; checkMapCache compares against the same value written as a
     * literal.
     */
    public static final int MAX_MAP_CACHE = 50000;
    public static final int PACKAGE_DATA_FR = 3;
    public static final int PACKAGE_DATA_MAP = 1;
    public static final int PACKAGE_DATA_PL = 2;
    /**
     * Keys are Integer map image ids and values are byte[] image data, as checkMapCache casts
     * them.
     */
    public static Hashtable mapImage;
    public static byte[][] packFrData;
    /**
     * Sorted ascending, because lookups use binary search; index i matches packFrData[i].
     */
    public static short[] packFrIDList;
    public static byte[][] packImgData;
    public static short[] packImgIDList;

    static {
        mapImage = new Hashtable();
    }

    public static void allClear() {
        mapImage.clear();
    }

    /**
     * Does nothing below 50000 bytes. Otherwise it drops entries in the order Hashtable enumerates
     * its keys, with no age or use order, until the total is at most 50000. For example, a total
     * of 50300 with a 400-byte entry enumerated first falls to 49900 and stops after one removal.
     */
    public static void checkMapCache() {
        int mapSize = Tool.countByteArrayHashSize(mapImage);
        if (mapSize >= 50000) {
            Enumeration eMapImage = mapImage.keys();
            while (eMapImage.hasMoreElements()) {
                Integer mapId = (Integer) eMapImage.nextElement();
                byte[] imageByte = (byte[]) mapImage.get(mapId);
                if (imageByte != null) {
                    int mapSize2 = mapSize - imageByte.length;
                    mapImage.remove(mapId);
                    mapSize = mapSize2;
                    if (mapSize2 <= 50000) {
                        return;
                    }
                }
            }
        }
    }

    public static void clearPageData() {
        packImgData = null;
    }

    /**
     * Reads a big-endian short count followed by that many shorts; a count of zero yields an empty
     * array.
     */
    private static final short[] formBytesPackName(DataInputStream dis) throws IOException {
        short count = dis.readShort();
        short[] bts = new short[count];
        for (int i = 0; i < count; i++) {
            bts[i] = dis.readShort();
        }
        return bts;
    }

    /**
     * The offset table shares the id table's layout of a count followed by shorts, so it reuses
     * the same reader.
     */
    private static final short[] fromBytesOffsetName(DataInputStream dis) throws IOException {
        return formBytesPackName(dis);
    }

    /**
     * Pack layout read here: a sorted id table, then an offset table, then the entry bytes. The
     * entry at the id's index spans from offsets[pos] to offsets[pos+1], measured from the end of
     * the offset table. Returns null if the id is absent or any read fails.
     */
    public static byte[] getAniData(int id, int pakId, String path) {
        DataInputStream dis = null;
        int pos;
        short[] pakOffset;
        try {
            dis = new DataInputStream(Utilities.getResourceAsStream(path + pakId + ".pd"));
            if (dis == null) {
                return null;
            }
            short[] pakIdArr = formBytesPackName(dis);
            pos = Tool.binarySearch(pakIdArr, id);
            if (pos < 0) {
                Tool.safeCloseInputStream(dis);
                return null;
            }
            pakOffset = fromBytesOffsetName(dis);
        } catch (Exception e2) {
            Tool.safeCloseInputStream(dis);
            return null;
        }
        if (pakOffset == null) {
            return null;
        }
        byte[] pData;
        // Offsets are masked to unsigned 16-bit values. With offsets {0, 120, 300} and pos 1, it
        // skips 120 bytes and reads 180.
        int start = pakOffset[pos] & 65535;
        try {
            pData = new byte[((pakOffset[pos + 1] & 65535) - start)];
            dis.skip(start);
            dis.readFully(pData);
            dis.close();
            return pData;
        } catch (Exception e) {
            Tool.safeCloseInputStream(dis);
            return null;
        }
    }

    public static byte[] getAniPlDataInPack(int plId) {
        int pakId = getAniPlPakIDByIndex(plId);
        if (pakId < 0) {
            return null;
        }
        return getAniData(plId, pakId, "/ani/");
    }

    /**
     * Ids below 6000 go to pack 200, up to 19999 go to packs 201 through 204, and 20000 or more
     * give -1.
     */
    private static final int getAniPlPakIDByIndex(int plId) {
        if (plId < 6000) {
            return 200;
        }
        if (plId < 8000) {
            return 201;
        }
        if (plId < 8385) {
            return 202;
        }
        if (plId < 10000) {
            return 203;
        }
        if (plId < 20000) {
            return 204;
        }
        return -1;
    }

    public static byte[] getAniPngDataInPack(int plId) {
        int pakId = getAniPngPakIDByIndex(plId);
        if (pakId == ANI_PNG_PAK) {
            return Utilities.getFileByte("/ani/" + plId + ".png");
        }
        if (pakId < 0) {
            return null;
        }
        return getAniData(plId, pakId, "/ani/");
    }

    /**
     * Upper bounds are exclusive. Ids 12000–12116 map to pack 17 and 12117–13999 to pack 22. Ids
     * 15000–15999 return ANI_PNG_PAK, and ids of 20000 or more return -1.
     */
    private static final int getAniPngPakIDByIndex(int plId) {
        if (plId < 2000) {
            return 10;
        }
        if (plId < 4000) {
            return 11;
        }
        if (plId < 5000) {
            return 12;
        }
        if (plId < 6000) {
            return 13;
        }
        if (plId < 7000) {
            return 14;
        }
        if (plId < 8000) {
            return 15;
        }
        if (plId < 8065) {
            return 30;
        }
        if (plId < 8129) {
            return 31;
        }
        if (plId < 8193) {
            return 32;
        }
        if (plId < 8257) {
            return 33;
        }
        if (plId < 8321) {
            return 34;
        }
        if (plId < 8385) {
            return 35;
        }
        if (plId < 8449) {
            return 36;
        }
        if (plId < 8513) {
            return 37;
        }
        if (plId < 8577) {
            return 38;
        }
        if (plId < 8641) {
            return 39;
        }
        if (plId < 8705) {
            return 40;
        }
        if (plId < 8833) {
            return 41;
        }
        if (plId < 12000) {
            return 16;
        }
        if (plId < 14000) {
            if (plId >= 12117) {
                return 22;
            }
            return 17;
        }
        if (plId < 14061) {
            return 18;
        }
        if (plId < 14125) {
            return 49;
        }
        if (plId < 15000) {
            return 48;
        }
        if (plId < 16000) {
            return ANI_PNG_PAK;
        }
        if (plId < 17000) {
            return 20;
        }
        if (plId < 18082) {
            return 21;
        }
        if (plId < 19000) {
            return 23;
        }
        if (plId < 20000) {
            return 24;
        }
        return -1;
    }

    public static byte[] getAniSprDataInPack(int plId) {
        int pakId = getAniSprPakIDByIndex(plId);
        if (pakId < 0) {
            return null;
        }
        return getAniData(plId, pakId, "/ani/");
    }

    /**
     * Ids 1400–1999, 4000–29999 and 34999 or more have no pack and give -1. Ids 2000–3999 use
     * (id-2000)/100+120, so 2500 gives 125, except that 2963–2999 goes to 130 instead of 129. Ids
     * 30000–34998 use (id-30000)/100+150, except that 30463–30499 goes to 180 instead of 154.
     */
    private static final int getAniSprPakIDByIndex(int plId) {
        if (plId < 100) {
            return 50;
        }
        if (plId < 200) {
            return 100;
        }
        if (plId < 300) {
            return 101;
        }
        if (plId < 400) {
            return 102;
        }
        if (plId < 500) {
            return 103;
        }
        if (plId < 600) {
            return 104;
        }
        if (plId < 621) {
            return 105;
        }
        if (plId < 700) {
            return 98;
        }
        if (plId < 800) {
            return 106;
        }
        if (plId < 1100) {
            return 109;
        }
        if (plId < 1300) {
            return 107;
        }
        if (plId < 1400) {
            return 108;
        }
        if (plId < 2000) {
            return -1;
        }
        if (plId < 4000) {
            int tmpPak = ((plId - 2000) / 100) + 120;
            if (tmpPak != 129 || plId < 2963 || plId >= 3000) {
                return tmpPak;
            }
            return 130;
        } else if (plId < 30000) {
            return -1;
        } else {
            if (plId < 34999) {
                int tmpPak2 = ((plId - 30000) / 100) + 150;
                if (tmpPak2 != 154 || plId < 30463 || plId >= 30500) {
                    return tmpPak2;
                }
                return 180;
            }
            return -1;
        }
    }

    /**
     * indexAry and data are parallel arrays, and indexAry must be sorted for the binary search.
     * The result is the byte array at the matching index, or null for empty data or an unknown id.
     */
    public static byte[] getPackImageData(byte[][] data, short[] indexAry, int packId) {
        if (data == null || data.length <= 0) {
            return null;
        }
        int picPos = Tool.binarySearch(indexAry, packId);
        if (picPos < 0) {
            return null;
        }
        return data[picPos];
    }

    public static short[] getRequireMapImageAndPlList() {
        GameMap gameMap = GameWorld.gameMap;
        if (gameMap == null) {
            return null;
        }
        return gameMap.getReqImageAndPlList();
    }

    public static byte[] getUIDataInPack(int uiId) {
        int pakId = getUIPakIDByIndex(uiId);
        if (pakId < 0) {
            return null;
        }
        return getAniData(uiId, pakId, "/ui/");
    }

    /**
     * Ids below 60 go to pack 1, then the packs run through 5 up to id 299; 300 or more gives -1.
     */
    private static final int getUIPakIDByIndex(int pakId) {
        if (pakId < 60) {
            return 1;
        }
        if (pakId < 80) {
            return 2;
        }
        if (pakId < 110) {
            return 3;
        }
        if (pakId < 160) {
            return 4;
        }
        if (pakId < 300) {
            return 5;
        }
        return -1;
    }

    public static boolean isMapImageInPack(short mapImageId) {
        return Tool.binarySearch(packImgIDList, mapImageId) >= 0;
    }

    /**
     * True for ids below 11000, for 12000–12999 and for 14000–14999.
     */
    public static boolean isNeedChangeColorId(int imageId) {
        if (imageId < 11000 || (imageId >= 12000 && imageId < 13000) || (imageId >= 14000 && imageId < 15000)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the map id list from "/map/1.pn", and reads the frame id list ("/ani/3.pn") and the
     * frame data ("/ani/3.pd") as parallel arrays; any field whose read fails is left null.
     */
    public static void loadAllIDList() {
        packImgIDList = loadPackageName("/map/", 1);
        packFrIDList = loadPackageName("/ani/", 3);
        packFrData = loadPackageData("/ani/", 3);
    }

    public static byte[][] loadPackageData(String path, int packId) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(Utilities.getResourceAsStream(path + packId + ".pd"));
            return formBytesPackData(dis);
        } catch (Exception e) {
            return null;
        } finally {
            Tool.safeCloseInputStream(dis);
        }
    }

    /**
     * Reads the same count-then-shorts layout as the .pd id table, from the ".pn" file; the stream
     * is closed on both success and failure.
     */
    public static short[] loadPackageName(String path, int packId) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(Utilities.getResourceAsStream(path + packId + ".pn"));
            return formBytesPackName(dis);
        } catch (Exception e) {
            return null;
        } finally {
            Tool.safeCloseInputStream(dis);
        }
    }

    /**
     * Each entry is a short byte length followed by that many bytes; a length of zero gives an
     * empty array.
     */
    private static final byte[][] formBytesPackData(DataInputStream dis) throws IOException {
        short count = dis.readShort();
        byte[][] bts = new byte[count][];
        for (int i = 0; i < count; i++) {
            int num = dis.readShort();
            bts[i] = new byte[num];
            dis.readFully(bts[i]);
        }
        return bts;
    }
}
