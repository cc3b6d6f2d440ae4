package unnamed;

/**
 * Told by AdBanner when a banner arrives or is gone.
 */
public interface AdEventListener {

    void vservAdReceived(Object ad);

    void vservAdFailed(Object ad);
}
