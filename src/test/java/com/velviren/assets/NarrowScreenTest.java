/*
 * Checks that the menu still opens and draws START when the host emulates a resizable 128 by 160
 * screen.
 */
package com.velviren.assets;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NarrowScreenTest {

    @Test
    public void menuOpensOnA128PixelWideScreen() {
        Midlet midlet = Phone.openMenu("--resizableDevice", "128", "160");
        assertSame(midlet.cm, Phone.current());
        assertTrue(Phone.paint().contains("START"));
    }
}
