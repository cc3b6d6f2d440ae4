package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class AdBanner implements Runnable {

    /**
     * True if ad was parsed successfully.
     */
    public boolean adReady = false;
    /**
     * True while the listener holds the delivered ad.
     */
    public boolean visible = false;
    /**
     * The ad's image object.
     */
    private Image adImage;
    /**
     * A thread used to load the ad.
     */
    private Thread loaderThread;
    /**
     * True while the loader thread should keep running.
     */
    private boolean running = false;
    /**
     * The ad type: image or text.
     */
    private String adType;
    /**
     * String describing what action to perform when the ad is clicked.
     */
    private String actionType;
    /**
     * Used to store the X-VSERV-CONTEXT value.
     */
    private static String vservContext;
    /**
     * Array containing the ad's field values.
     */
    private String[] adFields;
    /**
     * The object listening for ad events.
     */
    private Object listener;
    /**
     * True when we need to fetch an ad. start sets it after starting the loader thread, so it is
     * volatile: otherwise a compiled loop may never see it and the ad never loads.
     */
    private volatile boolean loadPending = false;
    /**
     * True when we need to load the image.
     */
    private boolean imageLoadPending = false;

    /**
     * Basic constructor.
     * @param listener The class that will be notified of ad events. The class has
     * to implement the 'AdEventListener' interface.
     */
    public AdBanner(Object listener) {
        this.listener = listener;
    }

    /**
     * Returns the ad type (text or image, or null if no ad was parsed)
     * @return String containing the ad type.
     */
    public final String getAdType() {
        return adType;
    }

    /**
     * This method parses the recently fetched ad fields.
     */
    private void parseFields() {
        // Assume we will have a valid ad
        if (adFields[2] != null && adFields[2].trim().length() != 0) {
            adReady = true;

            if (adFields[2].startsWith("http://")) {
                // We will be in charge of launching Wap URL's
                actionType = "wap";
            } else if (adFields[2].startsWith("tel:") || adFields[2].startsWith("wtai://wp/mc;")) {
                // We will be in charge of launching voice calls'
                actionType = "voice call";
            } else if (adFields[2].startsWith("sms:") || adFields[2].startsWith("smsto:")) {
                // We will be in charge of launching SMS's
                actionType = "sms";
            }

        } // Check if we have an image ad
        if (adFields[0] != null && adFields[0].trim().length() != 0) {

            if (adFields[0].equals("image") && (adFields[1] != null && adFields[1].trim().length() != 0)) {
                // Assume we have a valid ad.
                adType = "image";

                // Schedule the image load.
                imageLoadPending = true;

            } else if (adFields[0].equals("text") && (adFields[1] != null && adFields[1].trim().length() != 0)) {
                // Assume we have a valid ad.
                adType = "text";

                // Ping the tracking URLs.
                fetchTrackingUrls();

                // Notify that the ad has been received.
                ((AdEventListener) listener).vservAdReceived(this);
                visible = true;

                // Kill this thread
                running = false;
            }
        }
    }

    /**
     * Starts fetching the ad.
     */
    public final void start() {
        // Activate the thread
        running = true;
        loaderThread = new Thread(this);
        loaderThread.start();

        // Reset some status
        adReady = false;
        imageLoadPending = false;

        // Begin loading
        loadPending = true;
    }

    /**
     * Hides the delivered ad and tells the listener it is gone.
     */
    public final void close() {
        visible = false;
        ((AdEventListener) listener).vservAdFailed(this);
    }

    /**
     * Notifies the listener that the ad could not be fetched.
     */
    private void notifyFailed() {
        ((AdEventListener) listener).vservAdFailed(this);
        // Kill this thread.
        running = false;
    }

    /**
     * Connects to the server and fetches the ad, the image or a tracking URL.
     * @param url The URL to fetch.
     * @param mode The mode of operation: 0=parse ad, 1=load image, 2=ping tracking URL.
     */
    private void fetch(String url, int mode) {
        HttpConnection connection = null;
        InputStream stream = null;
        OutputStream outp = null;
        String addrs = "";
        String params = "";

        if (mode == 0) {
            addrs = url.substring(0, url.indexOf("?")) + "?" + AppRegistration.queryParams;
            params = url.substring(url.indexOf("?") + 1);
        }

        try {

            while (true) {

                // Open this URL in the specified mode.
                if (mode == 0) {
                    // Fetching an ad. Use POST
                    connection = (HttpConnection) Connector.open(addrs, Connector.READ_WRITE);
                } else {
                    // Any other mode. Just use plain HTTP connection
                    connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
                }
                if (mode == 0) {
                    // Set the context
                    if (vservContext != null && vservContext.trim().length() != 0) {
                        connection.setRequestProperty("X-VSERV-CONTEXT", vservContext);
                    }

                    // Set POST headers
                    connection.setRequestMethod(HttpConnection.POST);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-length", "" + params.getBytes().length);
                    outp = connection.openOutputStream();
                    outp.write(params.getBytes());
                }

                int rc = connection.getResponseCode();
                if (rc == 307 || rc == 302 || rc == 301) {
                    // We were redirected! An ad request is posted again to the new address.
                    url = connection.getHeaderField("location");
                    addrs = url;
                    if (outp != null) {
                        outp.close();
                    }
                    connection.close();

                } else if (rc == HttpConnection.HTTP_OK && mode != 2) {

                    // Remember the context returned by the server
                    if (mode == 0 && connection.getHeaderField("X-VSERV-CONTEXT") != null) {
                        vservContext = connection.getHeaderField("X-VSERV-CONTEXT");
                    }

                    // Read the input stream
                    stream = connection.openInputStream();
                    byte[] responseData = readBody(stream, connection.getLength());

                    if (mode == 0) {
                        String responseString;
                        // If the response was empty
                        if ((responseString = new String(responseData)).trim().length() == 0) {
                            notifyFailed();

                        } else {
                            // Parse the fields received 
                            adFields = split(responseString, "\n");
                            parseFields();
                        }

                    } else if (mode == 1) {
                        // Create the image
                        adImage = Image.createImage(responseData, 0, responseData.length);

                        // Fetch tracking urls.
                        fetchTrackingUrls();

                        // Notify the new image has been loaded
                        ((AdEventListener) listener).vservAdReceived(this);
                        visible = true;

                        // Kill this thread.
                        running = false;

                    }
                    break;
                } else {
                    // Any other status fails an ad or image load; a tracking ping ends here silently.
                    if (mode != 2) {
                        notifyFailed();
                    }
                    break;
                }
            }

        } catch (Exception e) {
            if (mode != 2) {
                notifyFailed();
            }

        } finally {
            try {
                // Close the streams and the connection
                if (stream != null) {
                    stream.close();
                }
                if (outp != null) {
                    outp.close();
                }
                if (connection != null) {
                    connection.close();

                }

                // Request garbage collection
                System.gc();

            } catch (Exception e) {
                notifyFailed();

            }
        }
    }

    /**
     * Reads the response body; a negative length means read until the end of the stream.
     */
    private static byte[] readBody(InputStream in, long length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        long remaining = length;
        while (length < 0 || remaining > 0) {
            int max = buf.length;
            if (length >= 0 && remaining < max) {
                max = (int) remaining;
            }
            int n = in.read(buf, 0, max);
            if (n < 0) {
                if (length >= 0) {
                    throw new IOException("Unexpected end of stream");
                }
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * This method should be invoked on the click of the ad banner. Depending on
     * the action type, it will open a web page, dial a number or send an SMS.
     */
    public final void performAction() {
        try {

            if (actionType.equals("voice call")) {

                if (adFields[2] == null || adFields[2].trim().length() == 0) {
                    return;

                }
                if (adFields[2].startsWith("tel:")) {
                    dialTel(adFields[2].substring(adFields[2].lastIndexOf(':') + 1));
                } else if (adFields[2].startsWith("wtai://wp/mc;")) {
                    dialTel(adFields[2].substring(adFields[2].lastIndexOf(';') + 1));

                }
            } else if (actionType.equals("sms")) {

                if (adFields[2] == null || adFields[2].trim().length() == 0) {
                    return;

                }

                sendSms(adFields[2].substring(adFields[2].lastIndexOf('=') + 1),
                        adFields[2].substring(adFields[2].lastIndexOf(':') + 1, adFields[2].lastIndexOf('?')));

            } else if (actionType.equals("wap")) {

                if (adFields[2] != null && adFields[2].trim().length() != 0) {
                    openWap(adFields[2].trim());

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits a string by the given separator and trims each part.
     */
    private static String[] split(String original, String separator) {
        Vector nodes = new Vector();

        // Parse nodes into vector
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);

        }
        // Get the last node
        nodes.addElement(original);

        // Create split string array
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = ((String) nodes.elementAt(loop)).trim();

            }
        }
        return result;
    }

    /**
     * Internal method to ping the 'hit' and 'view' URL's.
     */
    private void fetchTrackingUrls() {
        try {
            // Check if we have an HIT URL to call.
            if (adFields[7] != null && adFields[7].trim().length() != 0) {
                fetch(adFields[7].trim(), 2);

            } // Check if we have a VIEW URL to call.
            if (adFields[8] != null && adFields[8].trim().length() != 0) {
                String[] urls = split(adFields[8].trim(), ",");

                if (urls != null) {
                    for (int loop = 0; loop < urls.length; loop++) {
                        fetch(urls[loop].trim(), 2);

                    }
                }
            }

        } catch (Exception e) {
            // There was an error fetching any of the 'tracking' urls. Silently fail.
        }
    }

    /**
     * Dials a voice call.
     * @param num The phone number to dial.
     */
    private static void dialTel(String num) {
        try {

            boolean allowPlatformRequest =
                    AppRegistration.midlet.platformRequest("tel:" + num);
            if (allowPlatformRequest) {
                Display.getDisplay(AppRegistration.midlet).setCurrent(null);
                AppRegistration.midlet.notifyDestroyed();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens a WAP address.
     * @param address The web address to open. Can be WAP or WWW.
     */
    private static void openWap(String address) {
        try {

            boolean allowPlatformRequest =
                    AppRegistration.midlet.platformRequest(address);
            if (allowPlatformRequest) {
                AppRegistration.midlet.notifyDestroyed();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends an SMS.
     * @param msgText The message to send.
     * @param destination The MSISDN the message will be delivered to.
     */
    private static void sendSms(String msgText, String destination) {
        String recipient = "sms://" + destination;
        // Send the text message
        MessageConnection messageConnection = null;

        try {

            // Open the MessageConnection
            messageConnection =
                    (MessageConnection) Connector.open(recipient);

            // Prepare the message to send
            TextMessage txtmessage =
                    (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setPayloadText(msgText);

            // Send the message
            messageConnection.send(txtmessage);

        } catch (Exception e) {
        } finally {
            // Close the MessageConnection, also when sending failed
            try {
                if (messageConnection != null) {
                    messageConnection.close();

                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the ad content: the image for an image ad, otherwise the ad text.
     * @return The ad image, or the ad text as a String.
     */
    public final Object getContent() {
        if (adType.equals("image")) {
            return adImage;
        } else {
            return adFields[4].trim();

        }
    }

    /**
     * Internal thread.
     */
    public final void run() {
        try {
            while (running) {
                if (loadPending) {
                    // Fetch the ad
                    fetch(AppRegistration.adRequestUrl, 0);
                    loadPending = false;

                }
                if (imageLoadPending) {
                    // Fetch the image
                    fetch(adFields[1].trim(), 1);
                    imageLoadPending = false;

                }
            }
        } catch (Exception e) {
            notifyFailed();

        }
    }
}
