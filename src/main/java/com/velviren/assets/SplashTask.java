/*
 * Each run counts a tick and repaints the splash; after limit ticks it sets splashFinished.
 */
package com.velviren.assets;

import java.util.TimerTask;

final class SplashTask extends TimerTask {

    private SplashCanvas owner;
    private int ticks = 0;
    private int limit = 2;

    SplashTask(SplashCanvas owner) {
        this.owner = owner;
        // With frameDelay 50, limit is 40, so the 41st run, about 2050 ms in, finishes the splash.
        this.limit = 2000 / this.owner.frameDelay;
    }

    public final void run() {
        if (ticks < limit) {
            ticks++;
        } else {
            this.owner.splashFinished = true;
        }
        owner.repaint();
        owner.serviceRepaints();
    }
}
