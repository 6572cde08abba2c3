/*
 * Part of the FreeJ2ME stand-in (not the real FreeJ2ME): the text, size limit and constraints
 * shared by TextField and TextBox, with their keypad editing.
 */
package javax.microedition.lcdui;

final class TextBuffer {
    private final StringBuilder text = new StringBuilder();
    int maxSize;
    int constraints;

    TextBuffer(String initial, int maxSize, int constraints) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize " + maxSize);
        }
        this.maxSize = maxSize;
        this.constraints = constraints;
        set(initial);
    }

    synchronized String get() {
        return text.toString();
    }

    synchronized void set(String s) {
        text.setLength(0);
        if (s != null) {
            text.append(s, 0, Math.min(s.length(), maxSize));
        }
    }

    /** The text as shown: '*' for each character of a password. */
    synchronized String shown() {
        return (constraints & TextField.PASSWORD) != 0 ? "*".repeat(text.length()) : text.toString();
    }

    /**
     * Keypad editing: clear (-8) deletes the last character; '0'..'9' append, and '*', '#' too
     * unless the field is NUMERIC. Returns true if the text changed.
     */
    synchronized boolean key(int keyCode) {
        if ((constraints & TextField.UNEDITABLE) != 0) {
            return false;
        }
        if (keyCode == -8) {
            if (text.length() == 0) {
                return false;
            }
            text.setLength(text.length() - 1);
            return true;
        }
        boolean digit = keyCode >= '0' && keyCode <= '9';
        boolean sign = keyCode == '*' || keyCode == '#';
        if ((digit || (sign && (constraints & TextField.CONSTRAINT_MASK) != TextField.NUMERIC)) && text.length() < maxSize) {
            text.append((char) keyCode);
            return true;
        }
        return false;
    }
}
