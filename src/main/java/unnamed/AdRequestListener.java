package unnamed;

/**
 * The MIDlet lifecycle that AdRequest hands control back to after a full-screen ad.
 */
public interface AdRequestListener {

    void constructorMainApp();

    void startMainApp();

    void resumeMainApp();
}
