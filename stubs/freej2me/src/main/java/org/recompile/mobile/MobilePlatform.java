/*
 * Stand-in for FreeJ2ME's org.recompile.mobile.MobilePlatform: a plain Java2D runtime, not the real
 * FreeJ2ME. It holds the LCD (a back buffer that Display paints into and the front buffer that is
 * shown), passes key and pointer events in order, on its own thread, to the current Displayable,
 * loads a MIDlet jar in its own class loader and starts the MIDlet.
 */
package org.recompile.mobile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MobilePlatform {
    /** True when a front end outside the runtime owns the window and its closing (see MIDlet.notifyDestroyed). */
    public static boolean isLibretro = false;

    /** Folder (ending in a separator) where the game's record stores and config are kept. */
    public String dataPath = "";

    /** Class loader of the loaded game jar; game resources are read through it. */
    private static volatile ClassLoader gameLoader;
    private static final Set<Integer> heldKeys = new HashSet<>();

    private int width;
    private int height;
    private BufferedImage backBuffer;
    private final FrontBuffer frontBuffer;
    /** The frame image not shown now; the next frame is drawn into it and then swapped in. */
    private BufferedImage spare;
    private volatile Runnable painter;
    private Attributes appProperties;
    private Class<?> midletClass;

    public MobilePlatform(int width, int height) {
        this.width = width;
        this.height = height;
        Mobile.lcdWidth = width;
        Mobile.lcdHeight = height;
        backBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        frontBuffer = new FrontBuffer(width, height);
        spare = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public FrontBuffer getLcdFrontbuffer() {
        return frontBuffer;
    }

    /** The image Display paints the current Displayable into. */
    public BufferedImage getLcdBackbuffer() {
        return backBuffer;
    }

    /** Runs after each finished frame (the desktop window repaints itself). */
    public void setPainter(Runnable r) {
        painter = r;
    }

    /** Publishes the back buffer as the shown frame, with the LCD mask if set, and calls the painter. */
    public synchronized void flushLcd() {
        BufferedImage back = backBuffer;
        BufferedImage frame = spare;
        if (frame.getWidth() != back.getWidth() || frame.getHeight() != back.getHeight()) {
            frame = new BufferedImage(back.getWidth(), back.getHeight(), BufferedImage.TYPE_INT_RGB);
        }
        Graphics2D g = frame.createGraphics();
        g.drawImage(back, 0, 0, null);
        if (Mobile.renderLCDMask) {
            // Darkens one pixel row in every (2 + maskIndex), like the gaps of a phone LCD.
            g.setColor(new Color(0, 0, 0, 60));
            int step = 2 + Math.max(0, Mobile.maskIndex);
            for (int y = 0; y < frame.getHeight(); y += step) {
                g.drawLine(0, y, frame.getWidth(), y);
            }
        }
        g.dispose();
        spare = frontBuffer.getCanvas();
        frontBuffer.setCanvas(frame);
        Runnable r = painter;
        if (r != null) {
            r.run();
        }
    }

    public synchronized void resizeLCD(int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0) {
            throw new IllegalArgumentException("LCD size " + newWidth + "x" + newHeight);
        }
        width = newWidth;
        height = newHeight;
        Mobile.lcdWidth = newWidth;
        Mobile.lcdHeight = newHeight;
        if (backBuffer.getWidth() != newWidth || backBuffer.getHeight() != newHeight) {
            backBuffer = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
            frontBuffer.setCanvas(new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB));
        }
        Displayable cur = Mobile.getDisplay().getCurrent();
        if (cur != null) {
            cur._invalidate();
        }
    }

    /**
     * Opens the jar at url in its own class loader and reads MIDlet-1 ("name, icon, class") from
     * its manifest. Returns false if the jar, the attribute or the MIDlet class is missing.
     */
    public boolean load(String url) {
        try {
            URL jarUrl = new URL(url);
            JarURLConnection jc = (JarURLConnection) new URL("jar:" + jarUrl + "!/").openConnection();
            jc.setUseCaches(false);
            Manifest mf;
            try (JarFile jar = jc.getJarFile()) {
                mf = jar.getManifest();
            }
            if (mf == null) {
                Mobile.log(Mobile.LOG_ERROR, "No manifest in " + url);
                return false;
            }
            Attributes attrs = mf.getMainAttributes();
            String midlet1 = attrs.getValue("MIDlet-1");
            String[] parts = midlet1 != null ? midlet1.split(",") : new String[0];
            if (parts.length < 3 || parts[2].trim().isEmpty()) {
                Mobile.log(Mobile.LOG_ERROR, "No MIDlet-1 class in " + url);
                return false;
            }
            URLClassLoader loader = new URLClassLoader(new URL[] {jarUrl}, MobilePlatform.class.getClassLoader());
            Class<?> cls = loader.loadClass(parts[2].trim());
            if (!MIDlet.class.isAssignableFrom(cls)) {
                Mobile.log(Mobile.LOG_ERROR, cls.getName() + " is not a MIDlet");
                loader.close();
                return false;
            }
            appProperties = attrs;
            midletClass = cls;
            gameLoader = loader;
            return true;
        } catch (Exception | LinkageError e) {
            Mobile.log(Mobile.LOG_ERROR, "Cannot load " + url + ": " + e);
            return false;
        }
    }

    /** Creates the loaded MIDlet and starts it; returns when startApp returns. */
    public void runJar() throws Exception {
        if (midletClass == null) {
            throw new IllegalStateException("no game loaded");
        }
        Thread.currentThread().setContextClassLoader(gameLoader);
        try {
            MIDlet midlet = (MIDlet) midletClass.getDeclaredConstructor().newInstance();
            Method start = MIDlet.class.getDeclaredMethod("startApp");
            start.setAccessible(true);
            start.invoke(midlet);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        }
    }

    /** A manifest attribute of the loaded jar, or null. */
    public String getAppProperty(String key) {
        Attributes a = appProperties;
        return a != null ? a.getValue(key) : null;
    }

    /** A resource of the loaded game jar ("/a/b.png" or "a/b.png"), or null. */
    public static InputStream getResourceAsStream(String name) {
        ClassLoader cl = gameLoader;
        if (cl == null || name == null) {
            return null;
        }
        return cl.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
    }

    /**
     * Events go through one queue to the "lcdui-events" thread, so they reach the game in order, off
     * the caller's (window's) thread: a game handler that waits for the network does not stop the
     * window from showing frames.
     */
    private static final LinkedBlockingQueue<Runnable> events = new LinkedBlockingQueue<>();
    private static Thread eventThread;

    private static synchronized void post(Runnable event) {
        if (eventThread == null) {
            eventThread = new Thread(MobilePlatform::eventLoop, "lcdui-events");
            eventThread.setDaemon(true);
            eventThread.start();
        }
        events.add(event);
    }

    private static void eventLoop() {
        while (true) {
            Runnable event;
            try {
                event = events.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                event.run();
            } catch (RuntimeException e) {
                // A failing handler loses this event only, as on a phone.
                e.printStackTrace();
            }
        }
    }

    /** A key going down; while held, further presses are key repeats. */
    public static void keyPressed(int keyCode) {
        boolean repeat;
        synchronized (heldKeys) {
            repeat = !heldKeys.add(keyCode);
        }
        post(() -> {
            Displayable d = Mobile.getDisplay().getCurrent();
            if (d != null && repeat) {
                d._keyRepeated(keyCode);
            } else if (d != null) {
                d._keyPressed(keyCode);
            }
        });
    }

    public static void keyReleased(int keyCode) {
        synchronized (heldKeys) {
            heldKeys.remove(keyCode);
        }
        post(() -> {
            Displayable d = Mobile.getDisplay().getCurrent();
            if (d instanceof Canvas) {
                ((Canvas) d)._keyReleased(keyCode);
            }
        });
    }

    public static void pointerPressed(int x, int y) {
        post(() -> {
            Displayable d = Mobile.getDisplay().getCurrent();
            if (d != null) {
                d._pointerPressed(x, y);
            }
        });
    }

    public static void pointerReleased(int x, int y) {
        post(() -> {
            Displayable d = Mobile.getDisplay().getCurrent();
            if (d instanceof Canvas) {
                ((Canvas) d)._pointerReleased(x, y);
            }
        });
    }

    public static void pointerDragged(int x, int y) {
        post(() -> {
            Displayable d = Mobile.getDisplay().getCurrent();
            if (d instanceof Canvas) {
                ((Canvas) d)._pointerDragged(x, y);
            }
        });
    }
}
