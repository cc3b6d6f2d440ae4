package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network's full-screen ad, which is not rebuilt here. It shows no ad and
 * hands control straight back to the MIDlet at the point named by "showAt".
 */
public final class AdRequest {

    public AdRequest(MIDlet midlet, Hashtable attributes) {
        String showAt = (String) attributes.get("showAt");
        AdRequestListener listener = (AdRequestListener) midlet;
        if ("start".equals(showAt)) {
            listener.constructorMainApp();
            listener.startMainApp();
        } else if ("mid".equals(showAt)) {
            listener.resumeMainApp();
        } else if ("end".equals(showAt)) {
            midlet.notifyDestroyed();
        }
    }
}
