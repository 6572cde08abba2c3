/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.CommandListener (MIDP): receives the Commands
 * fired on a Displayable.
 */
package javax.microedition.lcdui;

public interface CommandListener {
    void commandAction(Command c, Displayable d);
}
