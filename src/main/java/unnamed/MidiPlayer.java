package unnamed;

import com.velviren.assets.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer
{
    private Player player;
    private Midlet midlet;

    /**
     * Loads one MIDI resource and prefetches it once. Every later play restarts this same player.
     */
    public MidiPlayer(final Midlet midlet)
    {
        this.midlet = midlet;
        try{
            player = Manager.createPlayer
                (
                getClass().getResourceAsStream
                    ("/sound/runWheel.mid"),"audio/midi"
                );
        }catch (IOException e) {
        }catch (MediaException ex) {
        }
        // Without the resource or a MIDI device the player stays null and the game plays silently.
        if (player != null) {
            try {
                player.prefetch();
            }  catch (MediaException e) {
            }
        }
    }

    /**
     * duration is not used; the vibration always lasts 20 ms.
     */
    public final void vibrate(final int duration) {
        if (Settings.isSoundOn()) {
            Display.getDisplay(midlet).vibrate(20);
        }
    }



    /**
     * number is not used; the clip plays only while sound is enabled in Settings and the player
     * was created.
     */
    public final void play(final int number) {
        if (Settings.isSoundOn() && player != null)
       {
        try {
            player.start();
        }catch (MediaException mediaex) {
        }

       }
    }

    public final void stop() { try{
        if (player != null) {
            player.stop();
        }
    }catch (MediaException mediaex) {
    }
    }
}
