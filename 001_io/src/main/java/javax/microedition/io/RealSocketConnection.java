/*
 * Opens a TCP connection to host:port in the constructor with a 20-second connect timeout, and
 * hands out at most one input and one output stream, each wrapped by SharedStreamsConnection. The
 * socket itself closes only in free, once the connection and both streams are closed. Socket
 * options translate MIDP option codes to java.net.Socket settings, and the address queries report
 * the peer and local ends.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket:// connection that Connector.open returns, on a java.net.Socket. As MIDP says, each
 * stream can be opened once, and the socket stays open until the connection and every stream
 * opened from it are closed.
 */
public class RealSocketConnection extends SharedStreamsConnection implements SocketConnection {
    /** Connect timeout; Connector ignores its own timeouts flag. */
    private static final int CONNECT_TIMEOUT_MS = 20000;

    private final Socket socket;
    private boolean inputOpened;
    private boolean outputOpened;

    public RealSocketConnection(String host, int port) throws IOException {
        // Created unconnected so that connect can take a timeout.
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            // Closed before rethrowing so a failed connect does not keep the socket's descriptor.
            socket.close();
            throw e;
        }
    }

    public synchronized InputStream openInputStream() throws IOException {
        ensureOpen();
        if (inputOpened) {
            throw new IOException("input stream already opened");
        }
        inputOpened = true;
        // false: closing a socket's stream closes the whole socket, which would cut off the other
        // stream; closing the wrapper only releases its hold.
        return holdInputStream(socket.getInputStream(), false);
    }

    public synchronized OutputStream openOutputStream() throws IOException {
        ensureOpen();
        if (outputOpened) {
            throw new IOException("output stream already opened");
        }
        outputOpened = true;
        // false again: the wrapper only flushes on close, leaving the socket to free.
        return holdOutputStream(socket.getOutputStream(), false);
    }

    protected void free() throws IOException {
        socket.close();
    }

    public void setSocketOption(byte option, int value) throws IOException {
        ensureOpen();
        switch (option) {
            // MIDP DELAY is nonzero when Nagle delays are on, the opposite of TCP_NODELAY, so
            // DELAY 0 gives setTcpNoDelay(true).
            case DELAY: socket.setTcpNoDelay(value == 0); break;
            // A positive value lingers that many seconds; zero or a negative value turns lingering
            // off with a timeout of 0.
            case LINGER: socket.setSoLinger(value > 0, Math.max(0, value)); break;
            case KEEPALIVE: socket.setKeepAlive(value != 0); break;
            case RCVBUF: socket.setReceiveBufferSize(value); break;
            case SNDBUF: socket.setSendBufferSize(value); break;
            default: throw new IllegalArgumentException("socket option " + option);
        }
    }

    public int getSocketOption(byte option) throws IOException {
        ensureOpen();
        switch (option) {
            // Inverse of the setter: nodelay on reads back as DELAY 0.
            case DELAY: return socket.getTcpNoDelay() ? 0 : 1;
            // getSoLinger returns -1 when lingering is off; that is reported as 0.
            case LINGER: return Math.max(0, socket.getSoLinger());
            case KEEPALIVE: return socket.getKeepAlive() ? 1 : 0;
            case RCVBUF: return socket.getReceiveBufferSize();
            case SNDBUF: return socket.getSendBufferSize();
            default: throw new IllegalArgumentException("socket option " + option);
        }
    }

    public String getLocalAddress() throws IOException {
        ensureOpen();
        return socket.getLocalAddress().getHostAddress();
    }

    public int getLocalPort() throws IOException {
        ensureOpen();
        return socket.getLocalPort();
    }

    public String getAddress() throws IOException {
        ensureOpen();
        return socket.getInetAddress().getHostAddress();
    }

    public int getPort() throws IOException {
        ensureOpen();
        return socket.getPort();
    }
}
