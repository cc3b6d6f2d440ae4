/*
 * Checks that the menu's exit slot asks first: No returns to the menu canvas, and Yes ends the
 * MIDlet, which shows as the emulator dropping its context.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        Midlet midlet = Phone.openMenu();
        // The slot two downs below START is the one that asks to leave.
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals("Leave Game?", ((Alert) Phone.current()).getTitle());
        Phone.command("No");
        assertSame(midlet.cm, Phone.current());

        Phone.key(-5);
        Phone.command("Yes");
        Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getMIDletContext(midlet) == null);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
