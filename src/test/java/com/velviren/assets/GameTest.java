/*
 * Plays the wheel game on MainCanvas through keys and taps, from the mode menu through the range
 * choice and the spin to the results. MainCanvas keeps its screen, round, player, chosen range and
 * scores in static fields, which the tests read and sometimes set directly. Round 1 is versus and
 * round 2 is single player. Before each test the game canvas is entered afresh from the menu's
 * START.
 */
package com.velviren.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    private static Midlet midlet;

    @BeforeClass
    public static void openMenu() {
        midlet = Phone.openMenu();
    }

    /** Opens the game canvas with the menu's START, as a player does. */
    @Before
    public void startGame() {
        // Showing the menu and pressing fire on START is how a player enters; START also resets
        // the game state, as the first test checks.
        midlet.Display_Canvas_Alpha_Menu();
        Phone.key(-5);
    }

    /** Row i on the game menu, the range choice and the results. */
    private static int rowY(int i) {
        // Game screens start their rows one font height above the centre, where the menu uses two.
        return Phone.rowY(1, i);
    }

    /** Waits for the wheel to stop after a spin and returns the number it shows. */
    private static int spinResult() {
        String[] shown = new String[1];
        // peek keeps the matched line so that its number can be parsed after the wait; each poll
        // repaints the screen.
        Phone.waitUntil("the spin's result", () -> Phone.paint().stream().filter(text -> text.startsWith("YOUR SPIN "))
                .peek(text -> shown[0] = text).findAny().isPresent());
        // For example "YOUR SPIN 23" gives 23.
        return Integer.parseInt(shown[0].substring("YOUR SPIN ".length()));
    }

    @Test
    public void startOpensTheGameMenuReset() {
        midlet.Display_Canvas_Alpha_Menu();
        // The state is set to non-zero values first so that the reset done by START can be seen.
        MainCanvas.round = 2;
        MainCanvas.currentPlayer = 1;
        MainCanvas.selectedRange = 3;
        MainCanvas.playerScores[0] = 1;
        MainCanvas.playerScores[1] = 1;
        Phone.key(-5);
        assertSame(midlet.obj_game, Phone.current());
        assertEquals(MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), Arrays.asList(MainCanvas.round, MainCanvas.currentPlayer,
                MainCanvas.selectedRange, MainCanvas.playerScores[0], MainCanvas.playerScores[1]));
        assertEquals(Arrays.asList("VERSUS FRIEND", "SINGLE PLAYER"), Phone.paint());
    }

    @Test
    public void gameMenuPicksTheModeAndGoesBack() {
        Phone.tap(88, rowY(0));
        assertEquals(1, MainCanvas.round);
        assertEquals(MainCanvas.SCREEN_RANGE, MainCanvas.currentScreen);
        // -7 goes back from the range choice to the mode menu; the bottom-right tap does the same.
        Phone.key(-7);
        assertEquals(MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
        Phone.tap(88, rowY(1));
        assertEquals(2, MainCanvas.round);
        assertEquals(MainCanvas.SCREEN_RANGE, MainCanvas.currentScreen);
        Phone.tap(170, 210);
        assertEquals(MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
        Phone.key(-7);
        assertSame(midlet.cm, Phone.current());

        // From a fresh mode menu the corner tap leaves the game for the menu canvas.
        startGame();
        Phone.tap(170, 210);
        assertSame(midlet.cm, Phone.current());
    }

    @Test
    public void eachRangeOpensTheWheel() {
        Phone.tap(88, rowY(0));
        assertEquals(Arrays.asList("PLAYER ONE", "SELECT RANGE", "1 TO 9", "10 TO 18", "19 TO 27", "28 TO 36"), Phone.paint());
        for (int range = 1; range <= 4; range++) {
            // Row r-1 picks range r, so selectedRange is 1-based: row 0 gives 1.
            Phone.tap(88, rowY(range - 1));
            assertEquals(range, MainCanvas.selectedRange);
            assertEquals(MainCanvas.SCREEN_GAME, MainCanvas.currentScreen);
            // Back on the wheel resets the game, so the loop reopens the range choice before the
            // next pass.
            Phone.key(-7);
            assertEquals("back on the wheel resets the game", MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
            assertEquals(0, MainCanvas.selectedRange);
            Phone.tap(88, rowY(0));
        }
        Phone.key(-7);
        assertEquals(MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
    }

    @Test
    public void versusRoundScoresBothPlayers() {
        Phone.tap(88, rowY(0));
        // Versus, then row 0 picks the range 1 to 9 for player one, and fire spins.
        Phone.tap(88, rowY(0));
        assertTrue(Phone.paint().contains("PLAYER ONE"));
        Phone.key(-5);
        int first = spinResult();
        Phone.waitUntil("player two's range choice", () -> MainCanvas.currentScreen == MainCanvas.SCREEN_RANGE);
        // Player one scores only if the number falls in the chosen range: a spin of 7 gives 1, a
        // spin of 12 gives 0.
        assertEquals(first <= 9 ? 1 : 0, MainCanvas.playerScores[0]);
        assertEquals("PLAYER TWO", Phone.paint().get(0));

        // Player two takes row 3, the range 28 to 36, and spins with a tap instead of fire.
        Phone.tap(88, rowY(3));
        assertTrue(Phone.paint().contains("PLAYER TWO"));
        Phone.tap(160, 110);
        int second = spinResult();
        Phone.waitUntil("the results", () -> MainCanvas.currentScreen == MainCanvas.SCREEN_LEVELS);
        assertEquals(second >= 28 ? 1 : 0, MainCanvas.playerScores[1]);
        assertSame("the mid-game ad hands back to the game", midlet.obj_game, Phone.current());
    }

    @Test
    public void singleRoundShowsTheResultThenRestarts() {
        Phone.tap(88, rowY(1));
        // Single player, then row 1 picks the range 10 to 18.
        Phone.tap(88, rowY(1));
        Phone.key(-5);
        int spin = spinResult();
        Phone.waitUntil("the results", () -> MainCanvas.currentScreen == MainCanvas.SCREEN_LEVELS);
        boolean won = spin >= 10 && spin <= 18;
        assertEquals(won ? 1 : 0, MainCanvas.playerScores[0]);
        assertEquals(Arrays.asList("PLAYER ONE", won ? "WINS" : "LOSE", "RESTART", "MENU"), Phone.paint());

        // RESTART, the first results row, returns to the mode menu with the round cleared.
        Phone.tap(88, rowY(0));
        assertEquals(MainCanvas.SCREEN_MAIN, MainCanvas.currentScreen);
        assertEquals(0, MainCanvas.round);
    }

    @Test
    public void resultsFollowTheRules() {
        // Each row holds the round, player one's score and player two's score, then the lines
        // expected before RESTART and MENU. In versus the only player who scored wins and equal
        // scores draw; in single player only player one's score decides.
        Object[][] outcomes = {
            {1, 1, 0, "PLAYER ONE", "WINS"},
            {2, 1, 0, "PLAYER ONE", "WINS"},
            {2, 0, 0, "PLAYER ONE", "LOSE"},
            {1, 0, 1, "PLAYER TWO", "WINS"},
            {1, 0, 0, "MATCH DRAW"},
            {1, 1, 1, "MATCH DRAW"},
        };
        // The screen and scores are set directly, so each case needs only a repaint and no play.
        MainCanvas.currentScreen = MainCanvas.SCREEN_LEVELS;
        for (Object[] outcome : outcomes) {
            MainCanvas.round = (Integer) outcome[0];
            MainCanvas.playerScores[0] = (Integer) outcome[1];
            MainCanvas.playerScores[1] = (Integer) outcome[2];
            List<String> expected = new ArrayList<>();
            for (int i = 3; i < outcome.length; i++) {
                expected.add((String) outcome[i]);
            }
            expected.addAll(Arrays.asList("RESTART", "MENU"));
            assertEquals(Arrays.toString(outcome), expected, Phone.paint());
        }
        // MENU, the second results row, returns to the menu canvas.
        Phone.tap(88, rowY(1));
        assertSame(midlet.cm, Phone.current());
    }

    @Test
    public void adFocusPausesTheWheel() {
        Phone.tap(88, rowY(0));
        Phone.tap(88, rowY(0));
        // In the game, up moves focus onto an ad and pauses the wheel; down leaves it, and down
        // again reaches the other ad and pauses again.
        Phone.key(-1);
        assertTrue(midlet.obj_game.paused);
        Phone.key(-2);
        assertFalse(midlet.obj_game.paused);
        Phone.key(-2);
        assertTrue(midlet.obj_game.paused);
        Phone.platformRequests.clear();
        // Fire on the focused ad opens the studio page, and up then leaves the ad and unpauses.
        Phone.key(-5);
        Phone.waitForPlatformRequest("https://studio-page.example/");
        Phone.key(-1);
        assertFalse(midlet.obj_game.paused);
    }

    @Test
    public void hiddenGamePausesAndResumesWhereItWas() throws Exception {
        // The sound's private player is read by reflection so that its state can be checked.
        Player sound = Phone.field(midlet.sound, "player");
        Phone.tap(88, rowY(0));
        assertEquals(Player.STARTED, sound.getState());
        // ResumeMenu shows the menu and pauses the game and its sound; ResumeGame brings back the
        // same screen and round with the sound playing.
        midlet.ResumeMenu();
        assertSame(midlet.cm, Phone.current());
        assertTrue(midlet.obj_game.paused);
        assertNotEquals(Player.STARTED, sound.getState());

        midlet.ResumeGame();
        assertSame(midlet.obj_game, Phone.current());
        assertFalse(midlet.obj_game.paused);
        assertEquals(Player.STARTED, sound.getState());
        assertEquals(MainCanvas.SCREEN_RANGE, MainCanvas.currentScreen);
        assertEquals(1, MainCanvas.round);
    }
}
