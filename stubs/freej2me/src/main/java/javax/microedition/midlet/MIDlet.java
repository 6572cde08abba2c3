/*
 * Stand-in for FreeJ2ME's javax.microedition.midlet.MIDlet (MIDP): the game's entry class. Its
 * properties are the main attributes of the jar's manifest, which MobilePlatform.load keeps.
 * Not the real FreeJ2ME.
 */
package javax.microedition.midlet;

import java.awt.Desktop;
import java.net.URI;

import javax.microedition.io.ConnectionNotFoundException;

import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

public abstract class MIDlet {

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /** A manifest attribute of the game jar, or null. */
    public final String getAppProperty(String key) {
        MobilePlatform p = Mobile.getPlatform();
        return p != null ? p.getAppProperty(key) : null;
    }

    /**
     * The MIDlet has ended: the platform's exit handler runs, and unless a front end owns the
     * window (MobilePlatform.isLibretro) the JVM exits.
     */
    public final void notifyDestroyed() {
        Runnable exit = Mobile.getExitHandler();
        if (exit != null) {
            exit.run();
        }
        if (!MobilePlatform.isLibretro) {
            System.exit(0);
        }
    }

    /**
     * Opens url in the desktop's browser. Returns false: the MIDlet need not exit first. Throws
     * ConnectionNotFoundException where the desktop cannot open it (no browser, or headless).
     */
    public final boolean platformRequest(String url) throws ConnectionNotFoundException {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                throw new ConnectionNotFoundException("No browser to open " + url);
            }
            Desktop.getDesktop().browse(new URI(url));
            return false;
        } catch (ConnectionNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new ConnectionNotFoundException("Cannot open " + url + ": " + e.getMessage());
        }
    }
}
