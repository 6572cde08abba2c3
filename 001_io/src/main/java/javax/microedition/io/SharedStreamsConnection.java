package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stream bookkeeping of the desktop connections: the connection and each stream opened from
 * it hold the underlying resource, which is freed once all of them are closed (as MIDP says).
 */
abstract class SharedStreamsConnection {
    private boolean closed;
    /** The connection plus each stream not yet closed. */
    private int holders = 1;

    /** Frees the underlying resource: the connection and every stream are closed. */
    protected abstract void free() throws IOException;

    public abstract InputStream openInputStream() throws IOException;

    public abstract OutputStream openOutputStream() throws IOException;

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    public synchronized void close() throws IOException {
        if (!closed) {
            closed = true;
            release();
        }
    }

    private synchronized void release() throws IOException {
        if (--holders == 0) {
            free();
        }
    }

    protected void ensureOpen() throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
    }

    /**
     * The stream handed out for is: it holds the connection until closed; closeStream: closing it
     * closes is too.
     */
    protected synchronized InputStream holdInputStream(InputStream is, final boolean closeStream) {
        holders++;
        return new FilterInputStream(is) {
            private boolean done;

            @Override
            public void close() throws IOException {
                if (!done) {
                    done = true;
                    if (closeStream) {
                        in.close();
                    }
                    release();
                }
            }
        };
    }

    /**
     * The stream handed out for os: it holds the connection until closed; closing it closes os
     * (closeStream) or only flushes it.
     */
    protected synchronized OutputStream holdOutputStream(OutputStream os, final boolean closeStream) {
        holders++;
        return new FilterOutputStream(os) {
            private boolean done;

            // FilterOutputStream writes byte by byte; pass whole arrays straight through.
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                if (!done) {
                    done = true;
                    if (closeStream) {
                        out.close();
                    } else {
                        out.flush();
                    }
                    release();
                }
            }
        };
    }
}
