package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Connector {
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int READ_WRITE = 3;

    public static Connection open(String url) throws IOException {
        return open(url, READ_WRITE, false);
    }

    public static Connection open(String url, int mode) throws IOException {
        return open(url, mode, false);
    }

    public static Connection open(String url, int mode, boolean timeouts) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("null url");
        }
        if (url.startsWith("socket://")) {
            String endpoint = url.substring("socket://".length());
            int semicolon = endpoint.indexOf(';');
            if (semicolon >= 0) {
                endpoint = endpoint.substring(0, semicolon);
            }
            int slash = endpoint.indexOf('/');
            if (slash >= 0) {
                endpoint = endpoint.substring(0, slash);
            }
            // The last colon separates the port. A missing colon, or an empty host with the colon
            // at index 0, raises IOException, and a non-numeric port raises NumberFormatException
            // from parseInt.
            int colon = endpoint.lastIndexOf(':');
            if (colon <= 0) {
                throw new IOException("Invalid socket URL: " + url);
            }
            String host = endpoint.substring(0, colon).trim();
            int port = Integer.parseInt(endpoint.substring(colon + 1).trim());
            return new RealSocketConnection(host, port);
        }
        return new HttpConnectionImpl(url);
    }

    public static InputStream openInputStream(String url) throws IOException {
        return ((InputConnection) open(url, READ)).openInputStream();
    }

    public static DataInputStream openDataInputStream(String url) throws IOException {
        return ((InputConnection) open(url, READ)).openDataInputStream();
    }

    public static OutputStream openOutputStream(String url) throws IOException {
        return ((OutputConnection) open(url, WRITE)).openOutputStream();
    }

    public static DataOutputStream openDataOutputStream(String url) throws IOException {
        return ((OutputConnection) open(url, WRITE)).openDataOutputStream();
    }
}
