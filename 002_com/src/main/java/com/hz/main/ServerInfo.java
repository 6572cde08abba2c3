/*
 * Models game servers as a two-level tree: areas hold a list of lines, and each line points back
 * to its area once addLine links it. Instances are parsed from network messages, with the area and
 * line records sharing the same fields but in different field orders. Static fields remember the
 * last area and line logged into. setLastLogin fills them from a linked line, saveRMS and loadRMS
 * persist them in one fixed order, and getLastServerInfo finds that line again inside
 * gameAreaList.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ServerInfo {
    /**
     * Codes for connResult; both constructors start it at CONN_NONE.
     */
    public static final byte CONN_FAILD = 2;
    public static final byte CONN_NONE = 0;
    public static final byte CONN_SUCESS = 1;
    public static final long HTTP_START_TIME = 12000;
    /**
     * Codes compared with the state byte read from area and line records.
     */
    public static final byte SERVER_STATE_BUSYNESS = 1;
    public static final byte SERVER_STATE_CLOSE = 6;
    public static final byte SERVER_STATE_FREE = 0;
    public static final byte SERVER_STATE_FULL = 3;
    public static final byte SERVER_STATE_HOT = 2;
    public static final byte SERVER_STATE_MIX = 7;
    public static final byte SERVER_STATE_STOP = 4;
    public static final byte SERVER_STATE_TEST = 5;
    /**
     * Values of type; only area-type instances accept lines in addLine.
     */
    public static final byte TYPE_SERVER_AREA = 0;
    public static final byte TYPE_SERVER_LINE = 1;
    /**
     * Holds area ServerInfo objects, each with its own lineList, and is searched by
     * getLastServerInfo.
     */
    public static Vector gameAreaList;
    /**
     * The ids stay -1 until setLastLogin or loadRMS assigns them.
     */
    public static short lastLoginAreaId = -1;
    public static String lastLoginAreaName = "";
    public static short lastLoginLineId = -1;
    public static String lastLoginLineName = "";
    public byte actorCount;
    /**
     * Back-link to the owning area, set only by addLine.
     */
    ServerInfo areaServer;
    public byte connResult;
    public long httpConnStartTime;
    public String httpUrl;
    public short id;
    public boolean isNeedSpecialCode;
    Vector lineList;
    public String name;
    public String sockUrl;
    public byte state;
    public String stateStr;
    public String tag;
    private byte type;
    public String wapSocketUrl;

    /**
     * Leaves type at its default of 0, so such an instance counts as an area.
     */
    private ServerInfo() {
        this.connResult = 0;
        this.id = -1;
        this.name = "";
        this.stateStr = "";
        this.isNeedSpecialCode = false;
        this.tag = "";
        this.lineList = new Vector();
        this.sockUrl = "";
        this.wapSocketUrl = "";
        this.httpUrl = "";
    }

    private ServerInfo(byte type) {
        this.connResult = 0;
        this.id = -1;
        this.name = "";
        this.stateStr = "";
        this.isNeedSpecialCode = false;
        this.tag = "";
        this.lineList = new Vector();
        this.sockUrl = "";
        this.wapSocketUrl = "";
        this.httpUrl = "";
        this.type = type;
    }

    public static ServerInfo createAreaInfo() {
        return new ServerInfo((byte) TYPE_SERVER_AREA);
    }

    /**
     * An area-typed entry that carries only the two URLs, with no lines and an id of -1.
     */
    public static ServerInfo createConnectInfo(String httpUrl, String sockUrl) {
        ServerInfo p = new ServerInfo((byte) TYPE_SERVER_AREA);
        p.httpUrl = httpUrl;
        p.sockUrl = sockUrl;
        return p;
    }

    public static ServerInfo createLineInfo() {
        return new ServerInfo((byte) TYPE_SERVER_LINE);
    }

    /**
     * Reads fields in the order the message carries them: short id, name, byte actorCount, byte
     * state, stateStr, tag, then a boolean.
     */
    public static ServerInfo fromAreaBytes(Message bm) {
        ServerInfo t = createAreaInfo();
        t.id = bm.getShort();
        t.name = bm.getString();
        t.actorCount = bm.getByte();
        t.state = bm.getByte();
        t.stateStr = bm.getString();
        t.tag = bm.getString();
        t.isNeedSpecialCode = bm.getBoolean();
        return t;
    }

    /**
     * A line record also carries three URLs, read in the order socket, WAP socket, HTTP, before
     * its state fields.
     */
    public static ServerInfo fromLineBytes(Message bm) {
        ServerInfo t = createLineInfo();
        t.id = bm.getShort();
        t.name = bm.getString();
        t.sockUrl = bm.getString();
        t.wapSocketUrl = bm.getString();
        t.httpUrl = bm.getString();
        t.state = bm.getByte();
        t.stateStr = bm.getString();
        return t;
    }

    /**
     * Expects an area record followed directly by one line record in the same message, and links
     * that line into the area.
     */
    public static ServerInfo fromTouristBytes(Message bm) {
        ServerInfo t = fromAreaBytes(bm);
        t.addLine(fromLineBytes(bm));
        return t;
    }

    /**
     * Wraps the area name in the brackets U+3010 and U+3011, and returns "--" when none is stored.
     */
    public static String getLastLoginName() {
        if (Tool.isNullText(lastLoginAreaName)) {
            return "--";
        }
        return "\u3010" + lastLoginAreaName + "\u3011";
    }

    /**
     * Matches the area id first and then the line id within that area; returns null if
     * gameAreaList is null or nothing matches.
     */
    public static ServerInfo getLastServerInfo() {
        int i;
        if (gameAreaList != null) {
            for (i = 0; i < gameAreaList.size(); i++) {
                ServerInfo areaInfo = (ServerInfo) gameAreaList.elementAt(i);
                if (areaInfo != null && areaInfo.id == lastLoginAreaId && areaInfo.lineList != null) {
                    for (int j = 0; j < areaInfo.lineList.size(); j++) {
                        ServerInfo lineInfo = (ServerInfo) areaInfo.lineList.elementAt(j);
                        if (lineInfo != null && lineInfo.id == lastLoginLineId) {
                            return lineInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the fields in the same order saveRMS writes them; changing either method alone breaks
     * stored data.
     */
    public static void loadRMS(DataInputStream dis) throws Exception {
        lastLoginAreaId = dis.readShort();
        lastLoginAreaName = dis.readUTF();
        lastLoginLineId = dis.readShort();
        lastLoginLineName = dis.readUTF();
    }

    public static void saveRMS(DataOutputStream dos) throws Exception {
        dos.writeShort(lastLoginAreaId);
        dos.writeUTF(lastLoginAreaName);
        dos.writeShort(lastLoginLineId);
        dos.writeUTF(lastLoginLineName);
    }

    /**
     * Ignores null input and area entries. The line's areaServer must already be set by addLine,
     * because its id and name are read without a check.
     */
    public static void setLastLogin(ServerInfo si) {
        if (si != null && si.type == TYPE_SERVER_LINE) {
            lastLoginAreaId = si.areaServer.id;
            lastLoginAreaName = si.areaServer.name;
            lastLoginLineId = si.id;
            lastLoginLineName = si.name;
        }
    }

    /**
     * Only area-type instances (type 0) accept lines, and a null line is ignored.
     */
    public void addLine(ServerInfo lineInfo) {
        if (lineInfo != null && this.type == 0) {
            lineInfo.areaServer = this;
            this.lineList.addElement(lineInfo);
        }
    }

    /**
     * menuList and funVec are built in step, so each label "name (status)" sits at the same index
     * as its ServerInfo. Null lines are skipped in both lists, and the menu is sized 20 pixels
     * wider than its widest label.
     */
    public void doSelectLineMenu() {
        Vector menuList = new Vector();
        Vector funVec = new Vector();
        Tool.addChoiceMenu(menuList, GameText.getText(4), funVec, -1);
        int i = 0;
        while (i < this.lineList.size()) {
            ServerInfo lineInfo = (ServerInfo) this.lineList.elementAt(i);
            if (lineInfo != null) {
                menuList.addElement(lineInfo.name + " (" + lineInfo.getStatus() + ")");
                funVec.addElement(lineInfo);
            }
            i++;
        }
        String[] menuArr = Tool.getStringArrayByVector(menuList);
        UIHandler.createChoiceMenu(menuArr, funVec, Utilities.getMenuWidth(menuArr) + 20, UIAction.getUIActionInstance(), (short) 49, null);
    }

    /**
     * Compares ids only, whatever the type; because it is named equal, it does not override
     * Object.equals.
     */
    public boolean equal(Object obj) {
        return obj != null && (obj instanceof ServerInfo) && this.id == ((ServerInfo) obj).id;
    }

    public ServerInfo getAreaServer() {
        if (this.type == TYPE_SERVER_AREA) {
            return this;
        }
        return this.areaServer;
    }

    public Vector getLineList() {
        return this.lineList;
    }

    public String getStatus() {
        if (!Tool.isNullText(this.stateStr)) {
            return this.stateStr;
        }
        return "";
    }

    public String getTag() {
        if (Tool.isNullText(this.tag)) {
            return "";
        }
        return "\u3010" + this.tag + "\u3011";
    }

    /**
     * True when there is no line list, or the list has zero or one entry.
     */
    public boolean isSingleLineArea() {
        if (this.lineList == null) {
            return true;
        }
        return this.lineList.size() <= 1;
    }
}
