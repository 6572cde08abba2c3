/*
 * Stand-in for MIDP's javax.microedition.io.ContentConnection: a stream connection whose content
 * has a type, an encoding and a length.
 */
package javax.microedition.io;

public interface ContentConnection extends StreamConnection {
    String getType();

    String getEncoding();

    long getLength();
}
