/*
 * Reads a war command from a message in a fixed field order: id, name, description, required book
 * count and cool-down seconds. It then formats the command as a multi-line info text for display.
 */
package com.hz.core;

import com.hz.common.Utilities;
import com.hz.net.Message;

/** One country-war command (军令) of the command list (window 13501). */
public class WarCommand {

	public byte id;
	public String name;
	public String desc;
	/** 使用需要的指令书数量 */
	public byte reqBookNum;
	/** 剩余冷却秒数 */
	public int coolTime;

	/** Layout: id, name, description, book count, cool-down seconds. */
	public static WarCommand fromBytes(Message msg) {
		WarCommand wc = new WarCommand();
		wc.id = msg.getByte();
		wc.name = msg.getString();
		wc.desc = msg.getString();
		wc.reqBookNum = msg.getByte();
		wc.coolTime = msg.getInt();
		return wc;
	}

	public boolean isCooling() {
		return coolTime > 0;
	}

	public String getInfo() {
		StringBuffer buf = new StringBuffer();
		buf.append(name).append("\n");
		buf.append(desc).append("\n");
		buf.append(Utilities.manageString("Cần Chỉ Lệnh Thư: %U", String.valueOf(reqBookNum)));
		// A coolTime of zero or below counts as ready, so the cool-down line is left out.
		if (isCooling()) {
			buf.append("\n").append(Utilities.manageString("Hồi phục: %U s", String.valueOf(coolTime)));
		}
		return buf.toString();
	}
}
