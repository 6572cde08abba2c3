/*
 * Window listener that stops the given Swing Timer when its window starts closing and again once
 * it closes, so ticks end.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

class TimerStopWindowAdapter extends WindowAdapter {
    final Timer timer;

    TimerStopWindowAdapter(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        timer.stop();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        timer.stop();
    }
}
