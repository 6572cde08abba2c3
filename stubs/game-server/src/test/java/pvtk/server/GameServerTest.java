/*
 * Stand-in for the game's server (the game's own server is not rebuilt): its test.
 *
 * Starts the server on an ephemeral loopback port and, with raw frames (int id, int length,
 * body), registers an account, creates a character and reads the character list.
 */
package pvtk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class GameServerTest {

    private static DataInputStream exchange(DataOutputStream out, DataInputStream in, int id, byte[] body)
            throws IOException {
        out.writeInt(id);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
        assertEquals(id, in.readInt());
        byte[] reply = new byte[in.readInt()];
        in.readFully(reply);
        return new DataInputStream(new ByteArrayInputStream(reply));
    }

    @Test
    public void loginThenCharacterList() throws IOException {
        GameServer server = new GameServer(0).start();
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort())) {
            socket.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());

            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(b);
            body.writeByte(1);                  // register, then log in
            body.writeUTF("an");
            body.writeUTF("secret");
            DataInputStream r = exchange(out, in, 30001, b.toByteArray());
            assertEquals(0, r.readByte());
            assertEquals("an", r.readUTF());
            assertEquals("secret", r.readUTF());
            assertFalse(r.readBoolean());
            assertEquals(1, r.readShort());     // one area
            r.readShort();
            r.readUTF();
            assertEquals(0, r.readByte());      // no characters yet
            r.readByte();
            r.readUTF();
            r.readUTF();
            r.readBoolean();
            assertTrue(r.readByte() > 0);       // lines
            r.readShort();
            r.readUTF();
            assertEquals("socket://" + socket.getInetAddress().getHostAddress() + ":" + server.getPort(), r.readUTF());

            b.reset();
            body.writeByte(0);
            body.writeUTF("Kiem");
            body.writeByte(1);
            body.writeByte(0);
            body.writeByte(2);
            body.writeByte(0);
            r = exchange(out, in, 10003, b.toByteArray());
            int heroId = r.readInt();
            assertEquals("Kiem", r.readUTF());

            r = exchange(out, in, 10002, new byte[0]);
            assertEquals(Account.SLOTS, r.readByte());
            assertTrue(r.readBoolean());
            assertEquals(heroId, r.readInt());
            assertEquals("Kiem", r.readUTF());
            assertEquals(1, r.readByte());      // sex
            assertEquals(0, r.readByte());      // race
            assertEquals(2, r.readByte());      // job
            assertEquals(0, r.readByte());      // model
            assertEquals(1, r.readShort());     // level
            assertFalse(r.readBoolean());       // not being deleted
            assertFalse(r.readBoolean());       // no offline mission
            assertFalse(r.readBoolean());       // slot 2 empty
        } finally {
            server.stop();
        }
    }
}
