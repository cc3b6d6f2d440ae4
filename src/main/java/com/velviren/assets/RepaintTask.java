/*
 * Timer task that calls refresh on its MainCanvas each time the timer runs it.
 */
package com.velviren.assets;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
    private MainCanvas owner;

    RepaintTask( MainCanvas arg )
    {
        owner = arg;
    }
    public final void run( )
    {
            owner.refresh( );
    }
}
