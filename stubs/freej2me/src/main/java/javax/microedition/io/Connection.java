/*
 * Stand-in for MIDP's javax.microedition.io.Connection (as the FreeJ2ME jar carries it): the base
 * of every Generic Connection Framework connection.
 */
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
    void close() throws IOException;
}
