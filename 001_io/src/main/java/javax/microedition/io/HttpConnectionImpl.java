/*
 * Wraps an HttpURLConnection as MIDP's HttpConnection. URL parts come from the parsed URL. Request
 * setup (method, properties) is applied to the underlying connection and mirrored locally. The
 * sent and outputOpened flags refuse further setup once a body stream or any response member has
 * been used. Response members go through send(), which forces the request out; the indexed header
 * accessors build a cached list once. Streams are wrapped by SharedStreamsConnection's hold
 * methods, and free disconnects once the connection and every stream are closed.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The http(s) connection that Connector.open returns, on a java.net.HttpURLConnection. The request
 * (method, properties, body) is set up first; asking for anything of the response sends it. The
 * connection is released once it and every stream opened from it are closed.
 */
public class HttpConnectionImpl extends SharedStreamsConnection implements HttpConnection {
    private final URL url;
    private final HttpURLConnection conn;
    /**
     * Case-insensitive, so getRequestProperty("x-nick") finds a value set as "X-Nick"; lookups
     * read only this map, never conn.
     */
    private final Map<String, String> requestProperties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Holds the method last accepted by conn; GET until setRequestMethod succeeds.
     */
    private String method = GET;
    /** True once the request has gone out (a response member or the input stream was asked for). */
    private boolean sent;
    private boolean inputOpened;
    private boolean outputOpened;
    /** Response header fields in order, without the status line: {key, value}. */
    private List<String[]> headers;

    /**
     * The URL handler picks the connection type from the scheme, and anything that is not an
     * HttpURLConnection is refused; https yields HttpsURLConnection, a subclass, so it passes.
     */
    public HttpConnectionImpl(String address) throws IOException {
        url = new URL(address);
        URLConnection c = url.openConnection();
        if (!(c instanceof HttpURLConnection)) {
            throw new ConnectionNotFoundException("Unsupported connection: " + address);
        }
        conn = (HttpURLConnection) c;
    }

    public String getURL() {
        return url.toString();
    }

    public String getProtocol() {
        return url.getProtocol();
    }

    public String getHost() {
        return url.getHost();
    }

    public String getFile() {
        String path = url.getPath();
        return path == null || path.isEmpty() ? null : path;
    }

    public String getRef() {
        return url.getRef();
    }

    public String getQuery() {
        return url.getQuery();
    }

    public int getPort() {
        return url.getPort() >= 0 ? url.getPort() : url.getDefaultPort();
    }

    public String getRequestMethod() {
        return method;
    }

    public synchronized void setRequestMethod(String m) throws IOException {
        // Checked before conn is touched, so a refused call leaves both conn and method unchanged;
        // method is updated only after conn accepts the name.
        ensureSetup();
        conn.setRequestMethod(m);
        method = m;
    }

    public String getRequestProperty(String key) {
        return requestProperties.get(key);
    }

    public synchronized void setRequestProperty(String key, String value) throws IOException {
        ensureSetup();
        // Stored only after conn accepted it, so the map never holds a property conn refused.
        conn.setRequestProperty(key, value);
        requestProperties.put(key, value);
    }

    private void ensureSetup() throws IOException {
        ensureOpen();
        // Setup ends as soon as either the body or the response has begun.
        if (sent || outputOpened) {
            throw new IOException("request already started");
        }
    }

    public synchronized OutputStream openOutputStream() throws IOException {
        ensureOpen();
        if (outputOpened || sent) {
            throw new IOException("output stream not available");
        }
        // Must come before getOutputStream; without it HttpURLConnection will not give a body
        // stream.
        conn.setDoOutput(true);
        OutputStream os = conn.getOutputStream();
        // Set only after the stream was obtained, so a failure there leaves it openable again.
        outputOpened = true;
        // true: closing the returned stream closes conn's body stream, which ends the request
        // body.
        return holdOutputStream(os, true);
    }

    public synchronized InputStream openInputStream() throws IOException {
        ensureOpen();
        if (inputOpened) {
            throw new IOException("input stream already opened");
        }
        InputStream is;
        // Set before the attempt, so setup is refused afterwards even if the request fails.
        sent = true;
        try {
            is = conn.getInputStream();
        } catch (IOException e) {
            // An error status still has a body to read.
            is = conn.getErrorStream();
            // No error stream means there is no response body to read, so the original failure is
            // rethrown.
            if (is == null) {
                throw e;
            }
        }
        inputOpened = true;
        // true: closing the returned stream also closes conn's input.
        return holdInputStream(is, true);
    }

    protected void free() {
        // Reached only through release, when the last holder closes.
        conn.disconnect();
    }

    private void send() throws IOException {
        ensureOpen();
        sent = true;
        // Asking for the status makes HttpURLConnection send the request and read the status and
        // headers, if it has not already.
        conn.getResponseCode();
    }

    public int getResponseCode() throws IOException {
        send();
        return conn.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        send();
        return conn.getResponseMessage();
    }

    public long getExpiration() throws IOException {
        send();
        return conn.getExpiration();
    }

    public long getDate() throws IOException {
        send();
        return conn.getDate();
    }

    public long getLastModified() throws IOException {
        send();
        return conn.getLastModified();
    }

    public String getHeaderField(String name) throws IOException {
        send();
        return conn.getHeaderField(name);
    }

    public int getHeaderFieldInt(String name, int def) throws IOException {
        send();
        return conn.getHeaderFieldInt(name, def);
    }

    public long getHeaderFieldDate(String name, long def) throws IOException {
        send();
        return conn.getHeaderFieldDate(name, def);
    }

    public String getHeaderField(int n) throws IOException {
        List<String[]> h = headers();
        // n counts only keyed fields, so index 0 is the first real header; an index out of range
        // gives null, which ends a caller's loop.
        return n >= 0 && n < h.size() ? h.get(n)[1] : null;
    }

    public String getHeaderFieldKey(int n) throws IOException {
        List<String[]> h = headers();
        return n >= 0 && n < h.size() ? h.get(n)[0] : null;
    }

    /**
     * Synchronized so concurrent callers build the list only once.
     */
    private synchronized List<String[]> headers() throws IOException {
        send();
        if (headers == null) {
            List<String[]> list = new ArrayList<>();
            // HttpURLConnection puts the status line in with a null key; MIDP's indexes skip it.
            for (int i = 0; conn.getHeaderField(i) != null; i++) {
                String key = conn.getHeaderFieldKey(i);
                if (key != null) {
                    list.add(new String[] {key, conn.getHeaderField(i)});
                }
            }
            headers = list;
        }
        return headers;
    }

    // ContentConnection members: they send the request; failures read as unknown.
    public String getType() {
        // No send() here: these members declare no exception, so they only mark the request sent
        // and let conn's accessor send it, getting null on failure.
        sent = true;
        return conn.getContentType();
    }

    public String getEncoding() {
        sent = true;
        return conn.getContentEncoding();
    }

    public long getLength() {
        sent = true;
        // -1 when the response gives no length.
        return conn.getContentLengthLong();
    }
}
