/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.ItemStateListener (MIDP): told when the user
 * changes an Item of a Form.
 */
package javax.microedition.lcdui;

public interface ItemStateListener {
    void itemStateChanged(Item item);
}
