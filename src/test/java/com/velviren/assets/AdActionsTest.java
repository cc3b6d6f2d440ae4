/*
 * Drives the MIDlet's ad banner against a local ad server and checks what each served ad does: a
 * text ad fills the ad text, and a failed or empty answer falls back to the in-house ad. A click
 * closes the banner before anything opens, and each action address reaches the host as a platform
 * request. One MIDlet is opened for the whole class. Every test calls load, which restarts the
 * server with a new ad and waits until the banner is visible.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AdBanner;

public class AdActionsTest {
    /**
     * RGB colour painted in an ad strip when no server ad is shown; pixel reads are compared
     * against it.
     */
    private static final int IN_HOUSE_AD = 0x207030;
    private static Midlet midlet;

    @BeforeClass
    public static void openMenu() {
        midlet = Phone.openMenu();
    }

    @AfterClass
    public static void stop() throws Exception {
        Phone.stopAdServer();
    }

    @Before
    public void forget() {
        // The request list is shared by the whole suite, so it is cleared before each test and
        // waitForPlatformRequest only matches requests made by that test.
        Phone.platformRequests.clear();
    }

    /** Serves the given ad and has the MIDlet load a fresh banner until it arrives. */
    private static void load(String... ad) throws Exception {
        Phone.adServer(ad);
        // VadRequest makes the MIDlet fetch a new banner; waiting on visible ties the test to
        // delivery rather than to a fixed delay.
        midlet.VadRequest();
        Phone.waitUntil("the banner", () -> midlet.vservAdBanner.visible);
    }

    @Test
    public void textBannerFillsTheAdText() throws Exception {
        load("text", "Spin again today", "http://studio-page.example/offer");
        assertEquals("Spin again today", midlet.serverAdText);
    }

    @Test
    public void noAdOrAnEmptyAnswerShowsTheInHouseAd() throws Exception {
        load("image", "stubs/banner.png", "http://studio-page.example/offer");
        // With the server stopped the next request fails, serverAd is cleared and the top strip
        // falls back to the in-house colour.
        Phone.stopAdServer();
        midlet.VadRequest();
        Phone.waitUntil("the failure without a server", () -> midlet.serverAd == null);
        assertEquals(IN_HOUSE_AD, Phone.pixel(88, 10));

        load("image", "stubs/banner.png", "http://studio-page.example/offer");
        // With no arguments the server serves no ad, so the answer is empty and the banner stays
        // hidden.
        Phone.adServer();
        midlet.VadRequest();
        Phone.waitUntil("the failure on an empty answer", () -> midlet.serverAd == null);
        assertFalse(midlet.vservAdBanner.visible);
    }

    @Test
    public void clickClosesTheBannerThenOpensTheStudioPage() throws Exception {
        load("image", "stubs/banner.png", "http://studio-page.example/offer");
        // Tapping the lower strip closes the banner at once and requests nothing; the page opens
        // only after up moves focus onto the in-house ad and fire presses it.
        Phone.tap(88, 210);
        assertFalse(midlet.vservAdBanner.visible);
        assertNull(midlet.serverAd);
        assertEquals(IN_HOUSE_AD, Phone.pixel(88, 210));
        assertTrue(Phone.platformRequests.isEmpty());

        Phone.key(-1);
        Phone.key(-5);
        Phone.waitForPlatformRequest("https://studio-page.example/");
    }

    @Test
    public void bannerActionsOpenDialAndText() throws Exception {
        load("image", "stubs/banner.png", "http://studio-page.example/offer");
        midlet.vservAdBanner.performAction();
        Phone.waitForPlatformRequest("http://studio-page.example/offer");

        load("text", "Call us", "tel:5550100");
        midlet.vservAdBanner.performAction();
        Phone.waitForPlatformRequest("tel:5550100");

        load("text", "Call us", "wtai://wp/mc;5550101");
        midlet.vservAdBanner.performAction();
        // A wtai dial address reaches the host rewritten as a tel request with the same number.
        Phone.waitForPlatformRequest("tel:5550101");

        load("text", "Text us", "sms:5550102?body=WHEEL");
        // An sms action is printed to standard output, not sent to the host, so output is captured
        // here and restored in finally even if performAction throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            midlet.vservAdBanner.performAction();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString(), printed.toString().contains("SMS to 5550102: WHEEL"));
    }

    @Test
    public void vadRequestReplacesTheBanner() throws Exception {
        load("image", "stubs/banner.png", "http://studio-page.example/offer");
        AdBanner delivered = midlet.vservAdBanner;
        // With the server stopped the new request cannot load, yet VadRequest has already put a
        // new AdBanner in place; the old one stays visible, and a tap on the top strip now reaches
        // the in-house ad.
        Phone.stopAdServer();
        midlet.VadRequest();
        assertNotSame(delivered, midlet.vservAdBanner);
        Phone.tap(88, 10);
        Phone.waitForPlatformRequest("https://studio-page.example/");
        assertTrue(delivered.visible);
    }
}
