/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * One message of the wire protocol the client's com.hz.net.Message speaks: an int id and a body.
 */
package pvtk.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Msg {
    /** Upper bound of one body, as the client's reader has. */
    public static final int MAX_BODY_LENGTH = 4 * 1024 * 1024;

    private final int id;
    private final ByteArrayOutputStream bodyOut;
    private final DataOutputStream out;
    private final byte[] body;
    private final DataInputStream in;

    /** A message to write. */
    public Msg(int id) {
        this.id = id;
        this.bodyOut = new ByteArrayOutputStream();
        this.out = new DataOutputStream(bodyOut);
        this.body = null;
        this.in = null;
    }

    /** A received message to read. */
    public Msg(int id, byte[] body) {
        this.id = id;
        this.bodyOut = null;
        this.out = null;
        this.body = body == null ? new byte[0] : body;
        this.in = new DataInputStream(new ByteArrayInputStream(this.body));
    }

    public int id() {
        return id;
    }

    public byte[] body() {
        return bodyOut != null ? bodyOut.toByteArray() : body;
    }

    public byte getByte() {
        try {
            return in.readByte();
        } catch (IOException e) {
            return 0;
        }
    }

    public boolean getBoolean() {
        try {
            return in.readBoolean();
        } catch (IOException e) {
            return false;
        }
    }

    public short getShort() {
        try {
            return in.readShort();
        } catch (IOException e) {
            return 0;
        }
    }

    public int getInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    public long getLong() {
        try {
            return in.readLong();
        } catch (IOException e) {
            return 0L;
        }
    }

    public String getString() {
        try {
            return in.readUTF();
        } catch (IOException e) {
            return "";
        }
    }

    // writing (chainable)

    public Msg putByte(int v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Msg putBoolean(boolean v) {
        try {
            out.writeBoolean(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Msg putShort(int v) {
        try {
            out.writeShort(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Msg putInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Msg putLong(long v) {
        try {
            out.writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** A null string goes out as "", as the client writes it. */
    public Msg putString(String v) {
        try {
            out.writeUTF(v == null ? "" : v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** int length then the bytes; null is length -1 (read by Message.getBytes). */
    public Msg putBytes(byte[] v) {
        try {
            if (v == null) {
                out.writeInt(-1);
            } else {
                out.writeInt(v.length);
                out.write(v);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void write(DataOutputStream o) throws IOException {
        byte[] data = body();
        o.writeInt(id);
        o.writeInt(data.length);
        o.write(data);
        o.flush();
    }

    public static Msg read(DataInputStream i) throws IOException {
        int id = i.readInt();
        int len = i.readInt();
        if (len < 0 || len > MAX_BODY_LENGTH) {
            throw new IOException("bad frame length " + len);
        }
        byte[] data = new byte[len];
        i.readFully(data);
        return new Msg(id, data);
    }

    /** The error answer MsgHandler understands: the negated request id and one String. */
    public static Msg error(int requestId, String text) {
        return new Msg(-requestId).putString(text);
    }
}
