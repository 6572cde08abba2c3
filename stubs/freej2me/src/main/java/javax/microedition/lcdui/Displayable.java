/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Displayable (MIDP plus the FreeJ2ME members the
 * desktop client calls: _invalidate, doLeftCommand, doRightCommand, getCommands and the private
 * commandlistener field). Commands keep their order, except that BACK/CANCEL/EXIT/STOP go last:
 * the first command sits on the left soft key, the last on the right. Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.util.ArrayList;
import java.util.List;

import org.recompile.mobile.Mobile;

public abstract class Displayable {
    /** Height of a screen's title band and of the soft key bar at the bottom. */
    static final int BAR_H = 44;

    private String title;
    private final List<Command> commands = new ArrayList<>();
    private CommandListener commandlistener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String s) {
        title = s;
        _invalidate();
    }

    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException("cmd");
        }
        synchronized (commands) {
            if (commands.contains(cmd)) {
                return;
            }
            int at = commands.size();
            if (!cmd.isEscape()) {
                while (at > 0 && commands.get(at - 1).isEscape()) {
                    at--;
                }
            }
            commands.add(at, cmd);
        }
        _invalidate();
    }

    public void removeCommand(Command cmd) {
        synchronized (commands) {
            commands.remove(cmd);
        }
        _invalidate();
    }

    public void setCommandListener(CommandListener l) {
        commandlistener = l;
    }

    /** A copy of the commands, left soft key first. */
    public List<Command> getCommands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    public int getWidth() {
        return Mobile.lcdWidth;
    }

    public int getHeight() {
        return Mobile.lcdHeight;
    }

    /** Repaints this Displayable if it is shown. */
    public void _invalidate() {
        Display.getDisplay(null).repaint(this);
    }

    /** Fires the first command (left soft key) to the listener. */
    public void doLeftCommand() {
        List<Command> cmds = getCommands();
        if (!cmds.isEmpty()) {
            fire(cmds.get(0));
        }
    }

    /** Fires the last command (right soft key) to the listener. */
    public void doRightCommand() {
        List<Command> cmds = getCommands();
        if (!cmds.isEmpty()) {
            fire(cmds.get(cmds.size() - 1));
        }
    }

    private void fire(Command c) {
        CommandListener l = commandlistener;
        if (l != null) {
            l.commandAction(c, this);
            _invalidate();
        }
    }

    /** A key went down (MobilePlatform passes device key codes: -1 up ... -7 right soft key). */
    public abstract void _keyPressed(int keyCode);

    /** A key is held down. */
    public abstract void _keyRepeated(int keyCode);

    public abstract void _pointerPressed(int x, int y);

    /** Paints the whole LCD. */
    abstract void paintScreen(Graphics g);

    /** The soft key bar from y = top to the bottom: the first command left, the last right. */
    void paintCommandBar(Graphics g, int top) {
        int w = getWidth();
        g.setColor(0x1C2340);
        g.fillRect(0, top, w, lcdHeight() - top);
        List<Command> cmds = getCommands();
        g.setColor(0xFFFFFF);
        g.setFont(Font.getDefaultFont());
        int mid = top + (lcdHeight() - top) / 2;
        if (!cmds.isEmpty()) {
            g.drawString(cmds.get(0).getLabel(), 8, mid, Graphics.LEFT | Graphics.VCENTER);
        }
        if (cmds.size() > 1) {
            g.drawString(cmds.get(cmds.size() - 1).getLabel(), w - 8, mid, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    static int lcdHeight() {
        return Mobile.lcdHeight;
    }
}
