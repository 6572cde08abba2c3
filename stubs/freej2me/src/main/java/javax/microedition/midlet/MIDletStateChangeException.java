/*
 * Stand-in for FreeJ2ME's javax.microedition.midlet.MIDletStateChangeException (MIDP): a MIDlet
 * refuses a change of state.
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
