/*
 * Counts down on screen from setInitialTime by posting itself on the main thread once per
 * displayed second, and measures elapsed time with the uptime clock. start, stop and
 * getRunningTime share startTime, stopTime and running. The listener fires on the tick that finds
 * no time left.
 */
package com.quaralia.tomacoruntpresedinte.quizz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the seconds left and calls the listener once when the initial time has run out.
 */
public class RCountdown extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private RCountdownListener listener;
    private long initialTime;
    private long startTime;
    private long stopTime;
    private boolean running = false;

    public RCountdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(RCountdownListener listener) {
        this.listener = listener;
    }

    public void setInitialTime(long ms) {
        initialTime = ms;
    }

    /** Runs from zero, also when already running. */
    public void start() {
        // Removing the pending tick first stops a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        running = true;
        update();
    }

    /** Freezes the running time. */
    public void stop() {
        handler.removeCallbacks(tick);
        // A second stop keeps the time of the first stop.
        if (running) stopTime = SystemClock.uptimeMillis();
        running = false;
    }

    /** Milliseconds run since start, until stop. */
    public long getRunningTime() {
        return (running ? SystemClock.uptimeMillis() : stopTime) - startTime;
    }

    private void update() {
        long left = initialTime - getRunningTime();
        if (left <= 0) {
            setText("0");
            stop();
            // stop runs before the listener, so getRunningTime is already frozen inside the
            // listener.
            if (listener != null) listener.timerElapsed();
            return;
        }
        // Whole seconds round up: with 2500 ms left the text shows 3, and the tick 500 ms later
        // finds 2000 ms left and shows 2.
        setText(String.valueOf((left + 999) / 1000));
        // The next tick falls on the next whole second left.
        handler.postDelayed(tick, (left - 1) % 1000 + 1);
    }
}
