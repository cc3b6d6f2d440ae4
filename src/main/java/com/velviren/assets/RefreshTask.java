/*
 * A timer task that, on each run, asks its MenuCanvas to repaint at once through repaintNow.
 */
package com.velviren.assets;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private MenuCanvas owner;

    RefreshTask(MenuCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.repaintNow();
    }
}
