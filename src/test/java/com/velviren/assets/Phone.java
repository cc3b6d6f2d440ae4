package com.velviren.assets;

import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/** Runs the MIDlet in MicroEmulator's headless host and sends it keys and taps as the host does. */
final class Phone {
    static Midlet midlet;
    /** What the host was asked to open, as it reports it. */
    static final List<String> platformRequests = new CopyOnWriteArrayList<>();
    /** The requests the ad server stand-in printed. */
    static final List<String> adRequests = new CopyOnWriteArrayList<>();
    private static Process adServer;

    static {
        Message.addListener((level, title, text, error) -> platformRequests.add(text));
    }

    static Midlet start() {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "wheel.jad", Midlet.class.getName()});
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        settle();
        return display().getCurrent();
    }

    static void key(int code) {
        display().keyPressed(code);
        settle();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Waits until the event thread has handled everything queued before this call. */
    static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                fail("event thread stuck");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Repaints the current screen and returns the RGB colour the host shows at x, y. */
    static int pixel(int x, int y) {
        display().repaint();
        settle();
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        return ((BufferedImage) ((J2SEMutableImage) screen.getDisplayImage()).getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the ad server stand-in on the port wheel.jad names, serving the given ad or none. */
    static void adServer(String... ad) throws IOException, InterruptedException {
        stopAdServer();
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "8765"));
        command.addAll(Arrays.asList(ad));
        Process server = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String first = out.readLine();
        if (first == null || !first.startsWith("ad server on")) {
            fail("ad server did not start: " + first);
        }
        adRequests.clear();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null;) {
                    adRequests.add(line);
                }
            } catch (IOException e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        adServer = server;
    }

    static void stopAdServer() throws InterruptedException {
        if (adServer != null) {
            adServer.destroy();
            adServer.waitFor();
            adServer = null;
        }
    }
}
