package com.hz.core;

import com.hz.actor.Player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One accept or submit condition of a mission. */
public class Condition {
	public static final byte TYPE_LEVEL = 1;
	public static final byte TYPE_KILL_MONSTER = 2;
	public static final byte TYPE_HAVE_ITEM = 3;
	public static final byte TYPE_MISSION_DONE = 4;

	public byte type;
	public byte not;
	public byte[] data;

	/** One record: type (byte), not (byte), data length (short), data bytes. */
	public static Condition fromBytes(DataInputStream dis) throws IOException {
		Condition con = new Condition();
		con.type = dis.readByte();
		con.not = dis.readByte();
		int len = dis.readShort();
		if (len > 0) {
			con.data = new byte[len];
			dis.readFully(con.data);
		}
		return con;
	}

	public byte getType() {
		return type;
	}

	private DataInputStream open() {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	/** True when the player meets the condition (reversed when `not` is set). */
	public boolean isConditionOfSatisfy(Player player) {
		if (player == null) {
			return false;
		}
		boolean ok = true;
		if (data != null) {
			try {
				DataInputStream in = open();
				switch (type) {
				case TYPE_LEVEL:
					ok = player.getLevel() >= in.readShort();
					break;
				case TYPE_KILL_MONSTER: {
					in.readUnsignedShort();
					in.readUTF();
					int required = in.readUnsignedByte();
					ok = in.readUnsignedByte() >= required;
					break;
				}
				case TYPE_HAVE_ITEM: {
					int itemId = in.readUnsignedShort();
					in.readUTF();
					int required = in.readUnsignedByte();
					ok = player.bag != null && player.bag.getItemNumByID(itemId) >= required;
					break;
				}
				case TYPE_MISSION_DONE:
					ok = Mission.isMissionFinish(player, in.readShort());
					break;
				default:
					break;
				}
			} catch (IOException e) {
				ok = false;
			}
		}
		return not != 0 ? !ok : ok;
	}

	/** The goal as text, with progress for kills and items; "" for other types. */
	public String getConditionDesc() {
		if (data == null) {
			return "";
		}
		try {
			DataInputStream in = open();
			switch (type) {
			case TYPE_KILL_MONSTER: {
				in.readUnsignedShort();
				String name = in.readUTF();
				int required = in.readUnsignedByte();
				int current = in.readUnsignedByte();
				return "Giết " + name + " " + current + "/" + required;
			}
			case TYPE_HAVE_ITEM: {
				int itemId = in.readUnsignedShort();
				String name = in.readUTF();
				int required = in.readUnsignedByte();
				int have = 0;
				com.hz.actor.Player player = com.hz.main.GameWorld.myPlayer;
				if (player != null && player.bag != null) {
					have = player.bag.getItemNumByID(itemId);
				}
				return "Thu thập " + name + " " + Math.min(have, required) + "/" + required;
			}
			case TYPE_LEVEL:
				return "Cấp " + in.readShort();
			default:
				return "";
			}
		} catch (IOException e) {
			return "";
		}
	}

	/** Resets the kill count of a kill condition to 0. */
	public void cleanKillMonster() {
		if (type == TYPE_KILL_MONSTER) {
			setKillCount(0);
		}
	}

	/**
	 * Adds killNum kills when the condition counts monsterId, capped at the required count, and
	 * appends the progress line to sb.
	 */
	public void updateKilledMonsterNum(int monsterId, int killNum, StringBuffer sb) {
		if (type != TYPE_KILL_MONSTER || data == null) {
			return;
		}
		try {
			DataInputStream in = open();
			if (in.readUnsignedShort() != monsterId) {
				return;
			}
			String name = in.readUTF();
			int required = in.readUnsignedByte();
			int current = in.readUnsignedByte();
			if (current >= required) {
				return;
			}
			current = Math.min(required, current + killNum);
			setKillCount(current);
			if (sb != null) {
				sb.append("Giết ").append(name).append(" ").append(current).append("/")
						.append(required).append("\n");
			}
		} catch (IOException e) {
			// A data block too short for its type counts no kills.
			return;
		}
	}

	/** Appends the held count of itemId to sb when the condition asks for that item. */
	public void updateHaveItemNum(int itemId, StringBuffer sb) {
		if (type != TYPE_HAVE_ITEM || data == null || sb == null) {
			return;
		}
		String text = getConditionDesc();
		try {
			if (open().readUnsignedShort() == itemId && text.length() > 0) {
				sb.append(text).append("\n");
			}
		} catch (IOException e) {
			// A data block too short for its type adds no line.
			return;
		}
	}

	/** Rewrites the current count (last byte) of a kill condition's data. */
	private void setKillCount(int count) {
		try {
			DataInputStream in = open();
			int monsterId = in.readUnsignedShort();
			String name = in.readUTF();
			int required = in.readUnsignedByte();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeShort(monsterId);
			out.writeUTF(name);
			out.writeByte(required);
			out.writeByte(count);
			out.flush();
			data = bos.toByteArray();
		} catch (IOException e) {
			// A data block too short for its type is kept as it is.
			return;
		}
	}
}
