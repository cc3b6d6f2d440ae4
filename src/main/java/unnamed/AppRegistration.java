package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the app's registration with the ad network, which is not rebuilt here. It records
 * the MIDlet, turns the attributes into the query that AdBanner appends to its request, and reads
 * the banner request address from the suite descriptor's "Ad-Request-URL" attribute.
 */
public final class AppRegistration {

    public static MIDlet midlet;
    public static String adRequestUrl;
    public static String queryParams = "";

    public AppRegistration(MIDlet midlet, Hashtable attributes) {
        AppRegistration.midlet = midlet;
        adRequestUrl = midlet.getAppProperty("Ad-Request-URL");
        StringBuffer query = new StringBuffer();
        for (Enumeration keys = attributes.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(key).append('=').append(attributes.get(key));
        }
        queryParams = query.toString();
    }
}
