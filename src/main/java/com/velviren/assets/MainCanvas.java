/*
 * Hosts four screens on one full-screen canvas and sends painting, key presses and pointer
 * releases to the one the static currentScreen names. The screens share state through the static
 * fields. RangeMenu, for one, sets selectedRange and currentScreen, and the next refresh paints
 * the new screen. While GraphicsUtil.sameCoords is false, input is ignored and paint shows only
 * the orientation image.
 */
package com.velviren.assets;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.GameBoard;
import unnamed.GraphicsUtil;
import unnamed.MainMenu;
import unnamed.RangeMenu;
import unnamed.ResultMenu;

public final class MainCanvas extends Canvas implements CommandListener {
    private ResultMenu levelScreen;
    private GameBoard gameScreen;
    private MainMenu mainScreen;
    private RangeMenu rangeScreen;
    /**
     * Holds one of the SCREEN_ values. It stays 0 until resetGame runs, and 0 matches no screen,
     * so until then paint draws only the background and the back button.
     */
    public static int currentScreen;
    public static int SCREEN_MAIN = 1;
    public static int SCREEN_RANGE = 3;
    public static int SCREEN_GAME = 5;
    public static int SCREEN_LEVELS = 6;
    public boolean paused;
    public static int currentPlayer;
    /**
     * One score per player, indexed like currentPlayer; resetGame zeroes both in place.
     */
    public static int[] playerScores = {0, 0};
    public static int selectedRange;
    public static int round;
    public Midlet midlet;
    private static int TIMER_PERIOD_MS = 10;
    private Timer timer;

    protected final void sizeChanged(int w, int h) {
        GraphicsUtil.setSameCoords(GraphicsUtil.screenWidth, GraphicsUtil.screenHeight, w, h);
    }

    public MainCanvas(Midlet inst) {
        this.midlet = inst;

        setFullScreenMode(true);
        this.levelScreen = new ResultMenu(this);
        this.gameScreen = new GameBoard(this);
        this.mainScreen = new MainMenu(this);
        this.rangeScreen = new RangeMenu(this);
        loadResources();
    }

    /**
     * Does nothing if a timer is already running; otherwise schedules a RepaintTask to run 10 ms
     * from now and every 10 ms after.
     */
    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), TIMER_PERIOD_MS, TIMER_PERIOD_MS);
        }
    }

    /**
     * Cancels and drops the timer. The null is what lets startTimer build a fresh one, since a
     * cancelled java.util.Timer cannot take new tasks.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Loads each screen's images in this order. If one throws, the loaders after it are skipped
     * and the exception is discarded.
     */
    private void loadResources() {
        try {
            levelScreen.renderButtons();
            gameScreen.loadImages();
            mainScreen.loadImages();
            rangeScreen.loadImages();

        } catch (Exception err) {
        }
    }

    /**
     * Returns to the main menu with every shared game value at zero, re-runs each screen's layout
     * (RangeMenu needs this for its lineSpacing) and plays sound 1 through midlet.sound.
     */
    public final void resetGame() {
        this.paused = false;
        currentScreen = SCREEN_MAIN;
        levelScreen.updateButtonSpacing();
        gameScreen.reset();
        mainScreen.updateButtonSpacing();
        rangeScreen.layout();
        selectedRange = 0;
        round = 0;
        currentPlayer = 0;
        playerScores[0] = 0;
        playerScores[1] = 0;

        midlet.sound.play(1);
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The backdrop is always drawn first; the black fill below covers it completely when the
        // coordinates do not match.
        g.drawImage(MenuCanvas.backgroundImage, GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        if (!GraphicsUtil.sameCoords) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.drawImage(midlet.orientation, GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            if (currentScreen == SCREEN_MAIN) {
                mainScreen.paint(g);
            }

            if (currentScreen == SCREEN_RANGE) {
                rangeScreen.render(g);
            }

            if (currentScreen == SCREEN_GAME) {
                gameScreen.paint(g);
            }

            if (currentScreen == SCREEN_LEVELS) {
                levelScreen.paint(g);
            }

            // Anchored RIGHT|BOTTOM at the screen size, so the button sits in the bottom-right
            // corner, the area RangeMenu.handlePointer tests for a back tap.
            g.drawImage(midlet.image_back_button, GraphicsUtil.screenWidth, GraphicsUtil.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (GraphicsUtil.sameCoords) {

            if (currentScreen == SCREEN_MAIN) {
                mainScreen.handleKey(keyCode);
            } else if (currentScreen == SCREEN_RANGE) {
                rangeScreen.handleKey(keyCode);
            } else if (currentScreen == SCREEN_GAME) {
                gameScreen.handleKey(keyCode);
            } else if (currentScreen == SCREEN_LEVELS) {
                levelScreen.handleKey(keyCode);
            }


            // Runs after the handler, so a screen change the handler made is painted before this
            // method returns.
            refresh();
        }
    }

    /**
     * Presses only trigger a refresh; the screens act on the release.
     */
    protected final void pointerPressed(int x, int y) {
        if (GraphicsUtil.sameCoords) {

            refresh();
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (GraphicsUtil.sameCoords) {
            if (currentScreen == SCREEN_MAIN) {
                mainScreen.handlePointer(x, y);
            } else if (currentScreen == SCREEN_GAME) {
                gameScreen.handlePointer(x, y);
            } else if (currentScreen == SCREEN_RANGE) {
                rangeScreen.handlePointer(x, y);
            } else if (currentScreen == SCREEN_LEVELS) {
                levelScreen.handlePointer(x, y);
            }


            refresh();
        }
    }

    /**
     * Sets paused so that refresh stops advancing gameScreen while the canvas is hidden, and stops
     * the sound; showNotify undoes both.
     */
    protected final void hideNotify() {
        this.paused = true;
        midlet.sound.stop();
        super.hideNotify();
    }

    protected final void showNotify() {
        this.paused = false;
        midlet.sound.play(1);
        super.showNotify();
    }

    /**
     * repaint only queues a paint. serviceRepaints blocks until paint has run, so callers see the
     * updated screen on return.
     */
    public final void refresh() {
        if (!this.paused) {
            this.gameScreen.update();
        }
        repaint();
        serviceRepaints();
    }

    public final void commandAction(Command c, Displayable d) {
    }
}
