/*
 * Stand-in for MIDP's javax.microedition.io.HttpConnection: an HTTP request and its response, with
 * the standard method names and status codes.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * Only the GET and POST constants are declared here; MIDP's HttpConnection also declares HEAD and
 * the HTTP_ status codes.
 */
public interface HttpConnection extends ContentConnection {
    String GET = "GET";
    String POST = "POST";


    String getURL();

    String getProtocol();

    String getHost();

    String getFile();

    String getRef();

    String getQuery();

    int getPort();

    String getRequestMethod();

    void setRequestMethod(String method) throws IOException;

    String getRequestProperty(String key);

    void setRequestProperty(String key, String value) throws IOException;

    int getResponseCode() throws IOException;

    String getResponseMessage() throws IOException;

    long getExpiration() throws IOException;

    long getDate() throws IOException;

    long getLastModified() throws IOException;

    String getHeaderField(String name) throws IOException;

    int getHeaderFieldInt(String name, int def) throws IOException;

    long getHeaderFieldDate(String name, long def) throws IOException;

    String getHeaderField(int n) throws IOException;

    String getHeaderFieldKey(int n) throws IOException;
}
