/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Command (MIDP): a labelled action a screen
 * offers; plain Java, not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

public class Command {
    public static final int SCREEN = 1;
    public static final int BACK = 2;
    public static final int CANCEL = 3;
    public static final int OK = 4;
    public static final int STOP = 6;
    public static final int EXIT = 7;
    public static final int ITEM = 8;

    private final String label;
    private final int commandType;

    public Command(String label, int commandType, int priority) {
        if (label == null) {
            throw new NullPointerException("label");
        }
        if (commandType < SCREEN || commandType > ITEM) {
            throw new IllegalArgumentException("command type " + commandType);
        }
        this.label = label;
        this.commandType = commandType;
    }

    public String getLabel() {
        return label;
    }

    public int getCommandType() {
        return commandType;
    }

    /** BACK, CANCEL, EXIT and STOP leave a screen; the runtime puts them on the right soft key. */
    boolean isEscape() {
        return commandType == BACK || commandType == CANCEL || commandType == EXIT || commandType == STOP;
    }
}
