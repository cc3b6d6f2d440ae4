/*
 * Serves one image ad from the external ad server for the whole class and checks that it paints in
 * both the top and bottom strips. It also checks that the requests arrive in order: the ad POST
 * with its query, then the image, the hit and two views.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BannerTest {

    @BeforeClass
    public static void serve() throws Exception {
        Phone.adServer("image", "stubs/banner.png", "http://studio-page.example/offer");
    }

    @AfterClass
    public static void stop() throws Exception {
        Phone.stopAdServer();
    }

    @Test
    public void imageBannerFromTheServerShowsInBothStrips() {
        Midlet midlet = Phone.openMenu();
        Phone.waitUntil("the banner image", () -> midlet.serverAd != null);

        int banner = 0xe07010;
        assertEquals(banner, Phone.pixel(88, 10));
        assertEquals(banner, Phone.pixel(88, 210));
        assertEquals(Arrays.asList("POST /ad?appId=YOUR_APP_ID format=banner", "GET /image ", "GET /hit ",
                "GET /view/1 ", "GET /view/2 "), Phone.adRequests);
    }
}
