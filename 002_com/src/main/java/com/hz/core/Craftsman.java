package com.hz.core;

import com.hz.net.Message;

/** 工匠 A craftsman of the furnace screen (window 12812): hired with money3 (silver), he works the furnaces. */
public class Craftsman {

	public int id;
	public String name = "";
	public byte level;
	public String desc = "";
	public int money3;
	/** 0 free, 1 hired by the player. */
	public byte status;

	/** int id, String name, byte level, String desc, int money3, byte status. */
	public static Craftsman fromBytes(Message msg) {
		Craftsman c = new Craftsman();
		c.id = msg.getInt();
		c.name = msg.getString();
		c.level = msg.getByte();
		c.desc = msg.getString();
		c.money3 = msg.getInt();
		c.status = msg.getByte();
		return c;
	}

	public boolean isHired() {
		return status == 1;
	}

	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(name).append(" Lv").append(level).append("\n");
		sb.append(desc).append("\n");
		sb.append(isHired() ? "Đã thuê" : "Giá thuê: " + money3 + " Bạc");
		return sb.toString();
	}
}
