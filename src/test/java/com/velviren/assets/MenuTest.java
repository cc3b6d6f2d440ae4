package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Settings;

/**
 * Walks the menu canvas. Focus moves through eight slots, with ads at the top and bottom, and
 * wraps at both ends. The info page scrolls and links to the studio page, and the music and audio
 * toggles change Settings and whether the wheel sound plays. Each test starts on a freshly shown
 * menu with no platform requests recorded.
 */
public class MenuTest {
    /**
     * Colour of the focus highlight drawn on an ad strip.
     */
    private static final int AD_FOCUS = 0xf0c000;
    private static final String STUDIO_PAGE = "https://studio-page.example/";
    private static Midlet midlet;

    @BeforeClass
    public static void openMenu() {
        midlet = Phone.openMenu();
    }

    @Before
    public void backToMenu() {
        Phone.platformRequests.clear();
        midlet.Display_Canvas_Alpha_Menu();
    }

    private static int buttonY(int i) {
        // Menu buttons start two font heights above the centre, so rows here use 2 where game
        // screens use 1.
        return Phone.rowY(2, i);
    }

    @Test
    public void focusWalksTheEightSlotsAndWraps() {
        Phone.key(-1);
        assertEquals("START up to the top ad", AD_FOCUS, Phone.pixel(88, 20));
        Phone.key(-1);
        assertEquals("top ad up wraps to the bottom ad", AD_FOCUS, Phone.pixel(88, 200));
        assertNotEquals(AD_FOCUS, Phone.pixel(88, 20));
        Phone.key(-2);
        assertEquals("bottom ad down wraps to the top ad", AD_FOCUS, Phone.pixel(88, 20));
        // Seven downs from the top ad land on the bottom ad, so the cycle has eight slots.
        for (int i = 0; i < 7; i++) {
            Phone.key(-2);
        }
        assertEquals(AD_FOCUS, Phone.pixel(88, 200));

        Phone.tap(88, buttonY(0));
        assertSame(midlet.obj_game, Phone.current());
    }

    @Test
    public void infoScrollsUpwardAndGoesBack() {
        Phone.key(-2);
        Phone.key(-5);
        assertSame(midlet.cm, Phone.current());
        // The info area starts with this fill at y 60 and turns to the page colour as the page
        // scrolls up.
        int fill = 0x26b1dd;
        int page = 0x103050;
        assertEquals(fill, Phone.pixel(88, 60));
        Phone.waitUntil("the page to scroll up", () -> Phone.pixel(88, 60) == page);

        // Fire on the info page and a tap on the top strip both open the studio page; -7 then
        // returns to the menu.
        Phone.key(-5);
        Phone.waitForPlatformRequest(STUDIO_PAGE);
        Phone.platformRequests.clear();
        Phone.tap(88, 10);
        Phone.waitForPlatformRequest(STUDIO_PAGE);
        Phone.key(-7);
        assertTrue(Phone.paint().contains("START"));

        Phone.tap(88, buttonY(1));
        // Row 1 opens a screen that draws no strings, and the bottom-right tap returns to the
        // menu.
        assertTrue(Phone.paint().isEmpty());
        Phone.tap(170, 210);
        assertTrue(Phone.paint().contains("START"));
    }

    @Test
    public void facebookOpensTheStudioPage() {
        Phone.tap(88, buttonY(3));
        Phone.waitForPlatformRequest(STUDIO_PAGE);
    }

    @Test
    public void musicAndAudioToggle() throws Exception {
        boolean music = Settings.musicOn;
        // Four downs from START reach the music toggle; one more down reaches audio.
        for (int i = 0; i < 4; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        assertEquals(!music, Settings.musicOn);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(false, Settings.soundOn);
        Phone.paint();
        // profileSprite is static, so it is read from the class rather than from an instance.
        Sprite toggles = Phone.field(MenuCanvas.class, "profileSprite");
        assertEquals("audio off, highlighted", 7, toggles.getFrame());

        Player wheelSound = Phone.field(midlet.sound, "player");
        Phone.tap(88, buttonY(0));
        // Fire three times takes the game through mode and range to a spin; with audio off the
        // wheel's player must not start.
        Phone.key(-5);
        Phone.key(-5);
        Phone.key(-5);
        assertNotEquals(Player.STARTED, wheelSound.getState());

        midlet.Display_Canvas_Alpha_Menu();
        // A tap at the left edge just below the centre hits the audio toggle and turns sound back
        // on.
        Phone.tap(10, Phone.current().getHeight() / 2 + 5);
        assertEquals(true, Settings.soundOn);
        Phone.paint();
        assertEquals("audio on, highlighted", 6, toggles.getFrame());
        Phone.tap(88, buttonY(0));
        assertEquals(Player.STARTED, wheelSound.getState());
    }
}
