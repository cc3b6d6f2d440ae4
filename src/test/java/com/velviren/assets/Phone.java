package com.velviren.assets;

import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Runs the MIDlet in MicroEmulator's headless host and sends it keys and taps as the host does. */
final class Phone {
    static Midlet midlet;
    /** What the host was asked to open, as it reports it. */
    static final List<String> platformRequests = new CopyOnWriteArrayList<>();
    /** The requests the ad server stand-in printed. */
    static final List<String> adRequests = new CopyOnWriteArrayList<>();
    private static Process adServer;
    private static BufferedImage screen;

    static {
        Message.addListener((level, title, text, error) -> platformRequests.add(text));
    }

    /** Starts the MIDlet; options go to the host first, such as --resizableDevice WIDTH HEIGHT. */
    static Midlet start(String... options) {
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.addAll(Arrays.asList("--appclassloader", "system", "--propertiesjad", "wheel.jad", Midlet.class.getName()));
        Headless.main(args.toArray(new String[0]));
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Starts the MIDlet and opens its menu once the splash image shows. */
    static Midlet openMenu(String... options) {
        start(options);
        waitUntil("the splash image", () -> midlet.cpm.splashFinished);
        key(-5);
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        settle();
        return display().getCurrent();
    }

    /**
     * The middle of row i of a screen's buttons, which start the given number of font heights and
     * one row spacing (a tenth of the height) above the middle of the screen.
     */
    static int rowY(int fonts, int i) {
        int height = current().getHeight();
        return height / 2 - height / 10 - fonts * midlet.fontBoldL.getHeight() + i * (height / 10) + height / 20;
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

    /** Picks the current screen's command with this label, as the host's soft keys do. */
    static void command(String label) throws Exception {
        Displayable shown = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(shown)) {
            if (((Command) command).getLabel().equals(label)) {
                display().commandAction((Command) command, shown);
                return;
            }
        }
        fail("no command " + label);
    }

    /** Turns the phone: the host's display takes the new size and tells the current screen. */
    static void resize(int width, int height) {
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        display().sizeChanged();
        settle();
    }

    /**
     * Waits until the event thread has handled everything queued before this call, twice over:
     * showing a screen queues the hiding of the last one.
     */
    static void settle() {
        for (int round = 0; round < 2; round++) {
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
    }

    /** Paints the current screen on the event thread, as the host does, and returns the strings drawn. */
    static List<String> paint() {
        Displayable shown = current();
        J2SEMutableImage image = new J2SEMutableImage(shown.getWidth(), shown.getHeight());
        List<String> drawn = new CopyOnWriteArrayList<>();
        Graphics2D canvas = (Graphics2D) image.getImage().getGraphics();
        canvas.setClip(0, 0, shown.getWidth(), shown.getHeight());
        J2SEDisplayGraphics graphics = new J2SEDisplayGraphics(canvas, image) {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.add(text);
                super.drawString(text, x, y, anchor);
            }
        };
        Display.getDisplay(midlet).callSerially(() -> display().paint(graphics));
        settle();
        screen = (BufferedImage) image.getImage();
        return drawn;
    }

    /** Paints the current screen and returns its RGB colour at x, y. */
    static int pixel(int x, int y) {
        paint();
        return screen.getRGB(x, y) & 0xFFFFFF;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

    static void waitForPlatformRequest(String address) {
        waitUntil(address, () -> platformRequests.stream().anyMatch(text -> text.endsWith(address)));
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
