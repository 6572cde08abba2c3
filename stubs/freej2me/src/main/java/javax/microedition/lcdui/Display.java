/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.Display (MIDP): the one display of the JVM. It
 * keeps the current Displayable and paints it into the MobilePlatform's LCD back buffer, which the
 * platform then copies to the front buffer and hands to the painter. repaint() requests are served
 * by a painter thread; serviceRepaints() paints at once on the caller's thread. Plain Java2D, not
 * the real FreeJ2ME.
 */
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;

import javax.microedition.midlet.MIDlet;

import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

public class Display {
    private static final Display INSTANCE = new Display();

    private volatile Displayable current;
    private final Object paintLock = new Object();
    private final Object requestLock = new Object();
    private boolean repaintRequested;
    /** True while the painter thread paints a request it took. */
    private boolean painting;
    private Thread painterThread;
    private long lastCanvasFrame;

    private Display() {
    }

    /** The JVM holds one display; every MIDlet (and Mobile.getDisplay) gets it. */
    public static Display getDisplay(MIDlet m) {
        return INSTANCE;
    }

    public Displayable getCurrent() {
        return current;
    }

    /** MIDP: shows the Form holding item, with the focus on item. */
    public void setCurrentItem(Item item) {
        Form f = item.owner;
        if (f != null) {
            f.focus(item);
            setCurrent(f);
        }
    }

    public void setCurrent(Displayable next) {
        // MIDP: null asks to bring the application to the foreground, which changes nothing here.
        if (next == null) {
            return;
        }
        Displayable old = current;
        current = next;
        if (old != next) {
            if (old instanceof Canvas) {
                ((Canvas) old).hideNotify();
            }
            if (next instanceof Canvas) {
                ((Canvas) next).showNotify();
            }
        }
        repaint(next);
    }

    /** Asks the painter thread to paint d, if d is shown. */
    void repaint(Displayable d) {
        if (d != current) {
            return;
        }
        synchronized (requestLock) {
            repaintRequested = true;
            if (painterThread == null) {
                painterThread = new Thread(this::painterLoop, "lcdui-painter");
                painterThread.setDaemon(true);
                painterThread.start();
            }
            requestLock.notifyAll();
        }
    }

    /** Paints at once a repaint that is still pending, or waits for the one being painted. */
    void serviceRepaints(Displayable d) {
        boolean due;
        synchronized (requestLock) {
            // Only the shown Displayable takes the pending request: a game thread still serving its
            // canvas after a Form became current must not swallow the Form's repaint.
            due = repaintRequested && d == current;
            repaintRequested = repaintRequested && !due;
            while (!due && painting && Thread.currentThread() != painterThread) {
                try {
                    requestLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        if (due) {
            paint(d);
        }
    }

    private void painterLoop() {
        while (true) {
            synchronized (requestLock) {
                while (!repaintRequested) {
                    try {
                        requestLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                repaintRequested = false;
                painting = true;
            }
            try {
                Displayable d = current;
                if (d != null) {
                    paint(d);
                }
            } finally {
                synchronized (requestLock) {
                    painting = false;
                    requestLock.notifyAll();
                }
            }
        }
    }

    private void paint(Displayable d) {
        MobilePlatform platform = Mobile.getPlatform();
        if (platform == null) {
            return;
        }
        synchronized (paintLock) {
            if (d != current) {
                return;
            }
            if (d instanceof Canvas && Mobile.limitFPS > 0) {
                // Holds Canvas frames to at most limitFPS per second.
                long wait = 1000L / Mobile.limitFPS - (System.currentTimeMillis() - lastCanvasFrame);
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                lastCanvasFrame = System.currentTimeMillis();
            }
            BufferedImage back = platform.getLcdBackbuffer();
            Graphics g = new Graphics(back);
            try {
                d.paintScreen(g);
            } catch (RuntimeException e) {
                // As on a phone, a failing paint loses this frame only.
                e.printStackTrace();
            } finally {
                g.dispose();
            }
            platform.flushLcd();
        }
    }
}
