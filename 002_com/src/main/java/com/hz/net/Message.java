package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One network message: an int id and a body. */
public class Message {
	/** Upper bound for one frame body, so a broken length cannot make the reader allocate too much. */
	public static final int MAX_BODY_LENGTH = 4 * 1024 * 1024;

	private int id;

	private ByteArrayOutputStream bodyOut;
	private DataOutputStream dos;

	private byte[] body;
	private DataInputStream dis;

	public Message(int id) {
		this.id = id;
		bodyOut = new ByteArrayOutputStream();
		dos = new DataOutputStream(bodyOut);
	}

	public Message(int id, byte[] body) {
		this.id = id;
		this.body = (body == null) ? new byte[0] : body;
		dis = new DataInputStream(new ByteArrayInputStream(this.body));
	}

	public int getId() {
		return id;
	}

	/** What has been put so far for a message being written, or the received body for one being read. */
	public byte[] getBody() {
		if (bodyOut != null) {
			return bodyOut.toByteArray();
		}
		return body;
	}

	private DataOutputStream out() {
		if (dos == null) {
			// A received message that gets values put on it starts a new body after the old one.
			bodyOut = new ByteArrayOutputStream();
			dos = new DataOutputStream(bodyOut);
			if (body != null && body.length > 0) {
				bodyOut.write(body, 0, body.length);
			}
			dis = null;
		}
		return dos;
	}

	public void putByte(byte value) {
		try {
			out().writeByte(value);
		} catch (IOException e) {
			// A ByteArrayOutputStream does not fail.
		}
	}

	public void putShort(short value) {
		try {
			out().writeShort(value);
		} catch (IOException e) {
		}
	}

	public void putInt(int value) {
		try {
			out().writeInt(value);
		} catch (IOException e) {
		}
	}

	public void putLong(long value) {
		try {
			out().writeLong(value);
		} catch (IOException e) {
		}
	}

	public void putBoolean(boolean value) {
		try {
			out().writeBoolean(value);
		} catch (IOException e) {
		}
	}

	/** A null string is written as "". */
	public void putString(String value) {
		try {
			out().writeUTF(value == null ? "" : value);
		} catch (IOException e) {
		}
	}

	public byte getByte() {
		if (dis == null) {
			return 0;
		}
		try {
			return dis.readByte();
		} catch (IOException e) {
			return 0;
		}
	}

	public short getShort() {
		if (dis == null) {
			return 0;
		}
		try {
			return dis.readShort();
		} catch (IOException e) {
			return 0;
		}
	}

	public int getInt() {
		if (dis == null) {
			return 0;
		}
		try {
			return dis.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public long getLong() {
		if (dis == null) {
			return 0;
		}
		try {
			return dis.readLong();
		} catch (IOException e) {
			return 0;
		}
	}

	public boolean getBoolean() {
		if (dis == null) {
			return false;
		}
		try {
			return dis.readBoolean();
		} catch (IOException e) {
			return false;
		}
	}

	public String getString() {
		if (dis == null) {
			return "";
		}
		try {
			return dis.readUTF();
		} catch (IOException e) {
			return "";
		}
	}

	/** Reads an int length and that many bytes; length -1, or too few bytes left, gives null. */
	public byte[] getBytes() {
		if (dis == null) {
			return null;
		}
		try {
			int len = dis.readInt();
			if (len < 0 || len > dis.available()) {
				return null;
			}
			byte[] data = new byte[len];
			dis.readFully(data);
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes one frame: int id, int body length, body. */
	public void write(DataOutputStream out) throws IOException {
		byte[] data = getBody();
		if (data == null) {
			data = new byte[0];
		}
		out.writeInt(id);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	/** Reads one frame written by write. */
	public static Message read(DataInputStream in) throws IOException {
		int id = in.readInt();
		int len = in.readInt();
		if (len < 0 || len > MAX_BODY_LENGTH) {
			throw new IOException("bad message length " + len);
		}
		byte[] data = new byte[len];
		in.readFully(data);
		return new Message(id, data);
	}
}
