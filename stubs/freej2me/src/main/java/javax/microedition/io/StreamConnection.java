/*
 * Stand-in for MIDP's javax.microedition.io.StreamConnection: a two-way stream connection.
 */
package javax.microedition.io;

public interface StreamConnection extends InputConnection, OutputConnection {
}
