/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * One client connection: its socket, the account logged in on it, the character picked, and
 * whether that character is in the world (seen by others on its map).
 */
package pvtk.server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public final class Session {
    public final Socket socket;
    private final DataOutputStream out;
    public Account account;
    public Hero hero;
    public boolean inWorld;
    /** The monster fought since the battle began (30008) until it is settled (30013); null outside. */
    public World.Monster battle;
    /** What winning that battle also gives (a country boss's gifts); run once when it is won. */
    public Runnable onWin;
    /** The character fought in a duel (started by accepting its call) until it is settled. */
    public Hero duel;
    /** The safety lock was opened on this connection. */
    public boolean lockOpened;
    /** The line address the client reaches this server at ("host:port" of this socket). */
    public final String address;

    public Session(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
        this.address = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    /** Sends one frame; a failed send closes the connection. */
    public void send(Msg m) {
        synchronized (out) {
            try {
                m.write(out);
            } catch (IOException e) {
                close();
            }
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
