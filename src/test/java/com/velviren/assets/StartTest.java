/*
 * Starts the MIDlet through Phone and checks that key -5 leaves the cpm screen in place until
 * splashFinished turns true; after that, the same key switches to cm and sets PRESENT to
 * MENU_PAGE.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenFireOpensTheMenu() {
        Midlet midlet = Phone.start();
        assertSame(midlet.cpm, Phone.current());
        Phone.key(-5);
        assertSame("fire is ignored while the logo shows", midlet.cpm, Phone.current());

        // Without this wait, the second key press could arrive while splashFinished is still false
        // and be ignored.
        Phone.waitUntil("the splash image", () -> midlet.cpm.splashFinished);
        Phone.key(-5);
        assertSame(midlet.cm, Phone.current());
        assertEquals(Midlet.MENU_PAGE, Midlet.PRESENT);
    }
}
