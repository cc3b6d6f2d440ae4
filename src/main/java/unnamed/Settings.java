/*
 * Holds the global sound and music switches, both on at start; the getters and toggles synchronize
 * on the class.
 */
package unnamed;

public final class Settings {

    public static boolean soundOn = true;
    public static boolean musicOn = true;

    public static synchronized boolean isSoundOn() {
        return soundOn;
    }

    public static synchronized boolean isMusicOn() {
        return musicOn;
    }

    public static synchronized void toggleSound() {
        soundOn = !soundOn;
    }

    public static synchronized void toggleMusic() {
        musicOn = !musicOn;
    }
}
