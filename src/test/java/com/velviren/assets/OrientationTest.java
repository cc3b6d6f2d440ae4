/*
 * Checks that a turned, landscape display shows only the orientation image and swallows keys and
 * taps on the splash, the menu and the game. Turning back resumes each screen where it was.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OrientationTest {
    private static final int ORIENTATION = 0x606060;

    /**
     * Turns the phone, sees only the orientation image, presses fire and taps the first button,
     * and turns it back.
     */
    private static void turnAndBack(int fonts) {
        // The row is measured before turning, while the current screen still has its portrait
        // height.
        int firstButton = Phone.rowY(fonts, 0);
        // 220 by 176 is the 176 by 220 screen turned on its side.
        Phone.resize(220, 176);
        assertEquals(ORIENTATION, Phone.pixel(88, 110));
        Phone.key(-5);
        Phone.tap(88, firstButton);
        Phone.resize(176, 220);
    }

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

        turnAndBack(2);
        assertSame("the menu ignores keys and taps", midlet.cm, Phone.current());
        assertNotEquals(ORIENTATION, Phone.pixel(88, 110));
        Phone.key(-5);
        assertSame(midlet.obj_game, Phone.current());

        turnAndBack(1);
        // The game stayed on its mode menu, and fire after turning back picks the first mode and
        // opens the range choice.
        assertEquals("the game ignores keys and taps", MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
        Phone.key(-5);
        assertEquals(MainCanvas.SCREEN_RANGE, MainCanvas.currentScreen);
    }
}
