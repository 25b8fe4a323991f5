/*
 * RCountdown calls this once its time has run out, on the main thread.
 */
package com.quaralia.tomacoruntpresedinte.quizz;

public interface RCountdownListener {
    void timerElapsed();
}
