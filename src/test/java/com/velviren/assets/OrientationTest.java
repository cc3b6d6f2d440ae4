package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OrientationTest {
    private static final int ORIENTATION = 0x606060;

    @Test
    public void turnedPhoneShowsOnlyTheOrientationImage() {
        Midlet midlet = Phone.start();
        Phone.waitUntil("the splash image", () -> midlet.cpm.splashFinished);
        Phone.resize(220, 176);
        Phone.key(-5);
        assertSame("the splash ignores keys", midlet.cpm, Phone.current());
        Phone.resize(176, 220);
        Phone.key(-5);
        assertSame(midlet.cm, Phone.current());

        Phone.resize(220, 176);
        assertEquals(ORIENTATION, Phone.pixel(88, 110));
        Phone.key(-5);
        Phone.tap(88, 80);
        assertSame("the menu ignores keys and taps", midlet.cm, Phone.current());
        Phone.resize(176, 220);
        assertNotEquals(ORIENTATION, Phone.pixel(88, 110));
        Phone.key(-5);
        assertSame(midlet.obj_game, Phone.current());

        Phone.resize(220, 176);
        assertEquals(ORIENTATION, Phone.pixel(88, 110));
        Phone.key(-5);
        Phone.tap(88, 80);
        assertEquals("the game ignores keys and taps", MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
        Phone.resize(176, 220);
        Phone.key(-5);
        assertEquals(MainCanvas.SCREEN_RANGE, MainCanvas.currentScreen);
    }
}
