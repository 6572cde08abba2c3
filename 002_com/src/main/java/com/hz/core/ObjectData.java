/*
 * A general-purpose record shared by several list screens. Each static factory reads one server
 * layout and gives the fields its own meaning: leftNum and rightNum hold counts or limits, remark
 * holds names joined by ';', byteValue holds a small code, mission holds a parsed Mission, and
 * status is a bit mask. The country factories read fields in a fixed order from one Message, so
 * reordering any statement would misalign every later read. The getters and description helpers
 * then turn these fields into display text.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.net.Message;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ObjectData {

	public static final int STATUS_IS_SELECT = 1;
	private Object			mission;
	public int				leftNum;
	public int				rightNum;
	public String			remark;
	/**
	 * Filled only by fromCountryValidListBytes; the id at index i belongs to the i-th name in
	 * remark.
	 */
	private Vector			assignIds;
	/**
	 * A bit mask tested and changed through Tool.isBit and Tool.setBit; STATUS_IS_SELECT is the
	 * only bit defined here.
	 */
	private int				status;			//status of map
	public byte          byteValue;
	public String        name;
	public String        detail;
	public String        info;
	public long   time;
	public int posId;

	/** Plain slots for records that need no parsing of their own (player events, country missions). */
	public byte byte0;
	public int int0;
	public long long0;
	public String str0;
	public String str1;
	public String str2;
	public String str3;

	/**
	 * leftNum holds the upper bound and remark holds the city description; rightNum is left at 0.
	 */
	public static ObjectData createWorldMapObject(int upperBound, String cityDesc, String assigner, int status,byte country) {
		ObjectData worldMapObject = new ObjectData();
		worldMapObject.setCountryLeftNum(upperBound);
		worldMapObject.setCountryRemark(cityDesc);
		worldMapObject.name = assigner;
		worldMapObject.status = status;
		worldMapObject.byteValue = country;
		return worldMapObject;
	}

	public static ObjectData createWorldMapPosObject(int upperBound, int lowerBound, int posId, String cityDesc, int status) {
		ObjectData worldMapObject = new ObjectData();
		worldMapObject.setCountryLeftNum(upperBound);
		worldMapObject.setCountryRightNum(lowerBound);
		worldMapObject.posId = posId;
		worldMapObject.status = status;
		worldMapObject.setCountryRemark(cityDesc);
		return worldMapObject;
	}

	/**
	 * Layout: name count (byte), that many names, a byte, a short limit, then a Mission byte
	 * block.
	 */
	public static ObjectData fromCountryAllMissionBytes(Message msg) {
		ObjectData countryAllMission = new ObjectData();
		int nameNum = msg.getByte();
		countryAllMission.setCountryLeftNum(nameNum);
		String assignList = "";
		// A ';' is appended after every name and the last one is cut off on the final pass, so "A"
		// and "B" give "A;B". With a count of 0 the loop never runs and remark stays "".
		for (int i = 0; i < nameNum; i++) {
			assignList += msg.getString() + ";";
			if (i == nameNum - 1) {
				assignList = assignList.substring(0, assignList.length() - 1);
			}
		}
		countryAllMission.setCountryRemark(assignList);
		countryAllMission.byteValue = msg.getByte();
		countryAllMission.setCountryRightNum( msg.getShort());
		countryAllMission.setCountryMission(Mission.fromBytes(msg.getBytes()));
		return countryAllMission;
	}

	/**
	 * Same fields as fromCountryAllMissionBytes, but the count is a short and the names come after
	 * the mission block.
	 */
	public static ObjectData fromCountryAppointListBytes(Message msg) {
		ObjectData appointMission = new ObjectData();
		int nameNum = msg.getShort();
		appointMission.setCountryLeftNum(nameNum);
		appointMission.byteValue = msg.getByte();
		appointMission.setCountryRightNum( msg.getShort());
		appointMission.setCountryMission(Mission.fromBytes(msg.getBytes()));
		String assignList = "";
		for (int i = 0; i < nameNum; i++) {
			assignList +=  msg.getString() + ";";
			if (i == nameNum - 1) {
				assignList = assignList.substring(0, assignList.length() - 1);
			}
		}
		// Assigns the field directly; this is equivalent to calling setCountryRemark.
		appointMission.remark = assignList;
		return appointMission;
	}

	public static ObjectData fromPlayerEventBytes(int leftNum,int rightNum,byte byteValue,long time,String remark,String nameString,String detail,String info) {
		ObjectData dailyEvent = new ObjectData();
		dailyEvent.leftNum = leftNum;
		dailyEvent.rightNum = rightNum;
		dailyEvent.byteValue = byteValue;
		dailyEvent.time = time;
		dailyEvent.remark = remark;
		dailyEvent.name = nameString;
		dailyEvent.detail = detail;
		dailyEvent.info = info;
		return dailyEvent;
	}

	public static ObjectData fromCountryNotValidListBytes(Message msg) {
		ObjectData myAppoint = new ObjectData();
		// The boolean is stored as the STATUS_IS_SELECT bit rather than as its own field.
		myAppoint.setStatus(msg.getBoolean(), STATUS_IS_SELECT);
		myAppoint.setCountryRightNum(msg.getByte());
		myAppoint.byteValue = msg.getByte();
		myAppoint.setCountryMission(Mission.fromBytes(msg.getBytes()));
		return myAppoint;
	}

	/**
	 * After the mission block, each entry is an int id followed by a name, so assignIds and the
	 * remark names stay in the same order.
	 */
	public static ObjectData fromCountryValidListBytes(Message msg) {
		ObjectData openList = new ObjectData();
		 openList.byteValue = msg.getByte();
		openList.setCountryLeftNum( msg.getShort());
		openList.setCountryRightNum( msg.getShort());
		openList.setCountryMission(Mission.fromBytes(msg.getBytes()));
		openList.assignIds = new Vector();
		String s = "";
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			openList.assignIds.addElement(new Integer(msg.getInt()));
			s += msg.getString() + ";";
			if (i == size - 1) {
				s = s.substring(0, s.length() - 1);
			}
		}
		openList.setCountryRemark(s);
		return openList;
	}

	/**
	 * leftNum becomes the table size. Names follow the Hashtable's key order, not insertion order,
	 * and unlike the parsers the trailing ';' is kept.
	 */
	public void setCountryAssignInfo(Hashtable assigners) {
		setCountryLeftNum(assigners.size());
		String assignNames = "";
		for (Enumeration e = assigners.keys(); e.hasMoreElements();) {
			Integer assignId = (Integer) e.nextElement();
			Model assigner = (Model) assigners.get(assignId);
			if (assigner != null) {
				assignNames += assigner.getName() + ";";
			}
		}
		setCountryRemark(assignNames);
	}

	public void setCountryLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	public int getCountryLeftNum() {
		return leftNum;
	}

	public void setCountryRightNum(int rightNum) {
		this.rightNum = rightNum;
	}

	public int getCountryRightNum() {
		return rightNum;
	}

	public Vector getCountryAssignIds() {
		return assignIds;
	}

	public void setCountryRemark(String remark) {
		this.remark = remark;
	}

	public String getCountryRemark() {
		return remark;
	}

	public boolean isStatus(int status) {
		return Tool.isBit(status, this.status);
	}

	public int getMapStatus() {
		return status;
	}

	public void setStatus(boolean on, int status) {
		this.status = Tool.setBit(on, status, this.status);
	}

	public void setCountryMission(Mission mission) {
		this.mission = mission;
	}

	/**
	 * A right value of zero or less means no limit; otherwise the text is "left/right", for
	 * example 3 and 10 give "3/10".
	 */
	public String getUpperBoundDesc() {
		String desc = "";
		if (getCountryRightNum() <= 0) {
			desc = "Không giới hạn";
		} else {
			desc = getCountryLeftNum() + "/" + getCountryRightNum();
		}
		return desc;
	}

	public Mission getCountryMission() {
		// The field is typed Object, so anything that is not a Mission yields null.
		return mission != null && mission instanceof Mission ? (Mission) mission : null;
	}

	/**
	 * Requires a mission to be set, since getDetails is called on the result without a null check.
	 * An empty remark is replaced by the all-members text.
	 */
	public String getCountryMissionDesc() {
		StringBuffer mission = new StringBuffer();
		mission.append(getCountryMission().getDetails(false) + "\n");
		String assignString;
		if (Tool.isNullText(getCountryRemark())) {
			assignString = "Mọi người";
		} else {
			assignString = getCountryRemark();
		}
		mission.append(Utilities.manageString("Thành viên ủy thác: %U", assignString));
		return mission.toString();
	}

}
