/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Canvas (MIDP): a game screen painted by its own
 * paint(Graphics). Keys and touches come from MobilePlatform; repaint() asks the Display's painter
 * thread to paint it into the LCD, serviceRepaints() paints a pending repaint at once. Outside
 * full-screen mode the soft key bar takes the bottom BAR_H pixels and soft keys fire the canvas's
 * commands, if it has any. Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

public abstract class Canvas extends Displayable {
    public static final int UP = 1;
    public static final int DOWN = 6;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int FIRE = 8;
    public static final int GAME_A = 9;
    public static final int GAME_B = 10;
    public static final int GAME_C = 11;
    public static final int GAME_D = 12;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;

    private volatile boolean fullScreen;

    protected abstract void paint(Graphics g);

    // MIDP's event hooks: a Canvas ignores each event unless its subclass overrides the hook.
    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
    }

    public void setFullScreenMode(boolean mode) {
        fullScreen = mode;
        repaint();
    }

    public int getHeight() {
        return fullScreen ? lcdHeight() : lcdHeight() - BAR_H;
    }

    public final void repaint() {
        Display.getDisplay(null).repaint(this);
    }

    public final void serviceRepaints() {
        Display.getDisplay(null).serviceRepaints(this);
    }

    /** Phone keys to game actions: arrows and fire, or 2/4/6/8/5 and 1/3/7/9 for GAME_A..D. */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: case KEY_NUM2: return UP;
            case -2: case KEY_NUM8: return DOWN;
            case -3: case KEY_NUM4: return LEFT;
            case -4: case KEY_NUM6: return RIGHT;
            case -5: case KEY_NUM5: return FIRE;
            case KEY_NUM1: return GAME_A;
            case KEY_NUM3: return GAME_B;
            case KEY_NUM7: return GAME_C;
            case KEY_NUM9: return GAME_D;
            default: return 0;
        }
    }

    public void _keyPressed(int keyCode) {
        if ((keyCode == -6 || keyCode == -7) && !getCommands().isEmpty()) {
            if (keyCode == -6) {
                doLeftCommand();
            } else {
                doRightCommand();
            }
            return;
        }
        keyPressed(keyCode);
    }

    public void _keyRepeated(int keyCode) {
        keyRepeated(keyCode);
    }

    public void _keyReleased(int keyCode) {
        keyReleased(keyCode);
    }

    public void _pointerPressed(int x, int y) {
        if (!fullScreen && y >= getHeight()) {
            if (x < getWidth() / 2) {
                doLeftCommand();
            } else {
                doRightCommand();
            }
            return;
        }
        pointerPressed(x, y);
    }

    public void _pointerReleased(int x, int y) {
        pointerReleased(x, y);
    }

    public void _pointerDragged(int x, int y) {
        pointerDragged(x, y);
    }

    void paintScreen(Graphics g) {
        int h = getHeight();
        g.setClip(0, 0, getWidth(), h);
        paint(g);
        if (!fullScreen) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, getWidth(), lcdHeight());
            paintCommandBar(g, h);
        }
    }
}
