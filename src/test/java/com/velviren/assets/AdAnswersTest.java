/*
 * Runs AdBanner against a JDK HttpServer on the port the ad request uses. The server answers each
 * path from a shared table, and the tests check how the banner reports redirects, error statuses
 * and failing tracking requests to its AdEventListener. load builds a fresh banner whose listener
 * appends to a shared event list, then waits for the first report, so each test puts its answers
 * in the table before calling it.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.AdBanner;
import unnamed.AdEventListener;

/** Ad server answers other than a plain ad: a redirect, an error status, a tracking address that fails. */
public class AdAnswersTest {
    /**
     * Host and port the server binds; redirect Location headers are built from it so that they are
     * absolute.
     */
    private static final String BASE = "http://localhost:8765";
    /** Status and then the Location or the body, by path; any other path gets 404. */
    private static final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /**
     * Written from the banner's thread and read from the test thread, hence a copy-on-write list.
     */
    private static final List<String> events = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Starts the MIDlet once for the class, so the banners built below run inside it.
        Phone.openMenu();
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // Paths not in the table get a 404 with an empty body.
            String[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new String[] {"404", ""});
            byte[] body = new byte[0];
            // A 3xx status gets only a Location header and no body; any other status sends
            // answer[1] as the body.
            if (answer[0].startsWith("3")) {
                exchange.getResponseHeaders().set("Location", BASE + answer[1]);
            } else {
                body = answer[1].getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /** Starts a banner that reports to a listener recording what it is told, and waits for the first report. */
    private static AdBanner load() {
        events.clear();
        AdBanner banner = new AdBanner(new AdEventListener() {
            public void vservAdReceived(Object ad) {
                events.add("received");
            }

            public void vservAdFailed(Object ad) {
                events.add("failed");
            }
        });
        banner.start();
        // Returns on the first callback, whichever it is.
        Phone.waitUntil("the listener to be told", () -> !events.isEmpty());
        return banner;
    }

    /** A text ad, a field a line, with these hit and view addresses. */
    private static String[] textAd(String text, String hit, String view) {
        // Nine newline-separated fields: type, a dash, the click address, a blank, the text, two
        // blanks, then the hit and view addresses.
        return new String[] {"200", String.join("\n", "text", "-", "http://studio-page.example/offer", "", text, "", "", hit, view)};
    }

    @Test
    public void redirectedAdRequestLoadsTheAdFromTheNewAddress() {
        // The ad path answers 302 to /moved, so the banner only gets its text if it follows the
        // redirect.
        answers.put("/ad", new String[] {"302", "/moved"});
        answers.put("/moved", textAd("Moved here", "", ""));
        AdBanner banner = load();
        assertEquals(Arrays.asList("received"), events);
        assertEquals("Moved here", banner.getContent());
    }

    @Test
    public void errorStatusTellsTheListenerTheAdFailed() {
        // Exactly one failed report and no received one.
        answers.put("/ad", new String[] {"404", ""});
        load();
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void failedTrackingAddressesStillDeliverTheAd() {
        // Port 1 refuses the hit request and /view gets the catch-all 404, yet the listener hears
        // only received and the banner shows.
        answers.put("/ad", textAd("Tracked", "http://localhost:1/hit", BASE + "/view"));
        AdBanner banner = load();
        Phone.waitUntil("the ad", () -> banner.visible);
        assertEquals(Arrays.asList("received"), events);
    }
}
