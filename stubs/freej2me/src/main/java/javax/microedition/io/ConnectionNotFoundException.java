/*
 * Stand-in for MIDP's javax.microedition.io.ConnectionNotFoundException: the target of a
 * connection or platform request cannot be found or handled.
 */
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
    public ConnectionNotFoundException(String message) {
        super(message);
    }
}
