/*
 * Runs one spin of a four-quadrant pointer around a wheel for the current player, drawn between ad
 * strips at the top and bottom of the screen. loadImages must run before reset, because reset
 * reads the arrow sprite size to place the wheel centre. After that the host calls update each
 * tick, paint each frame, and handleKey or handlePointer on input. A spin request first plays the
 * spin button's frame sequence. The arrow then steps through nine frames per quadrant until a
 * random stop fixes a result from 1 to 36. That result is shown for a fixed number of ticks,
 * scored into MainCanvas.playerScores, and the game moves to the next player or screen through
 * MainCanvas statics.
 */
package unnamed;

import com.velviren.assets.Midlet;
import com.velviren.assets.MainCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameBoard {

    private MainCanvas host;
    private Image wheelImage;
    private Sprite arrowSprite;
    private Sprite spinSprite;

    /**
     * Focus slot indices as paint and handleKey treat them: slot 0 is the top ad strip, 1 the spin
     * button and 2 the bottom ad strip.
     */
    private int initialIndex = 0;
    private int middleButtonIndex = 1;
    private int lastButtonIndex = 2;
    /**
     * Direction arguments for moveFocus.
     */
    private int keyUp = 1;
    private int keyDown = 2;
    /**
     * moveFocus keeps exactly one slot true; focus starts on the spin button.
     */
    private boolean[] focusFlags = new boolean[]{false, true, false};

    /**
     * Wheel centre; the arrow sprite is placed in one of the four quadrants around it.
     */
    private int arrowX;
    private int arrowY;
    private int spinResult;
    /**
     * Ticks since the last arrow frame step; with arrowFrameInterval set to 1 by reset, the arrow
     * advances on every update.
     */
    private int arrowFrameTicks;
    private int arrowFrameInterval;
    /**
     * The arrow sheet is a 3 by 3 grid, so one quadrant is nine frames played in order.
     */
    private int arrowFrameRows = 3;
    private int arrowFrameCols = 3;
    private int[] arrowFrameSequence = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Quadrant 1 to 4, moved on each time the arrow passes its last frame; paint maps it to a
     * rotation and position.
     */
    private int arrowQuadrant = 1;
    private boolean spinning;
    private boolean spinRequested = false;
    private boolean resultShown;
    /**
     * Counts updates while the result is shown, starting from 1, so the round moves on at the
     * 300th update that sees the result.
     */
    private int resultTimer = 1;
    private int resultDuration = 300;

    /**
     * Spin button sequences of 36 ticks each: winFrames holds sheet frames 0, 1 and 2 for 12, 10
     * and 14 ticks, and idleFrames holds frames 3, 4 and 5 the same way.
     */
    private int[] winFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    private int[] idleFrames = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    private String[] playerLabels = new String[]{"PLAYER ONE", "PLAYER TWO"};

    /**
     * Moves the single true flag one slot up or down with wraparound: up from slot 0 goes to slot
     * 2, and down from slot 2 goes to slot 0. Each loop scans away from the slot it sets, so the
     * new flag is never reached again and cleared.
     */
    private void moveFocus(int key) {
        if (key == keyUp) {
            for (int xx = 0; xx <= lastButtonIndex; xx++) {
                if (focusFlags[xx]) {
                    focusFlags[xx] = false;
                    if (xx != 0) {
                        focusFlags[xx - 1] = true;
                    } else {
                        // Pushing xx past the end stops the scan right after wrapping focus to the
                        // last slot.
                        xx = lastButtonIndex + 1;
                        focusFlags[lastButtonIndex] = true;
                    }
                } else {
                    focusFlags[xx] = false;
                }
            }
        }

        if (key == keyDown) {
            for (int xx = lastButtonIndex; xx >= 0; xx--) {
                if (focusFlags[xx]) {
                    focusFlags[xx] = false;
                    if (xx != lastButtonIndex) {
                        focusFlags[xx + 1] = true;
                    } else {
                        // Setting xx to -1 stops the scan after wrapping focus to slot 0.
                        xx = -1;
                        focusFlags[0] = true;
                    }
                } else {
                    focusFlags[xx] = false;
                }
            }
        }
    }

    public GameBoard(MainCanvas host) {
        this.host = host;
    }

    public final void loadImages() {
        try {
            // Wheel image
            int size;
            // The wheel is three quarters of the smaller of the screen width and the height left
            // between the two ad strips.
            if (GraphicsUtil.screenWidth < GraphicsUtil.screenHeight - 2 * Midlet.V_Advert_H) {
                size = GraphicsUtil.screenWidth * 3 / 4;
            } else {
                size = (GraphicsUtil.screenHeight - 2 * Midlet.V_Advert_H) * 3 / 4;
            }
            // By precedence this is (size % 2) * 3, so an odd size drops by 3, for example 135
            // becomes 132. An even size keeps 3*size/2 a multiple of three, which Sprite needs to
            // cut the arrow sheet into three equal columns.
            if (size % 2 * arrowFrameCols != 0) {
                size -= size % 2 * arrowFrameCols;
            }
            wheelImage = GraphicsUtil.resizeImage(Image.createImage("/images/game/wheel.png"), size, size);

            // Arrow (pointer) image
            Image sheet = GraphicsUtil.resizeImage(Image.createImage("/images/game/arrow.png"), arrowFrameCols * size / 2, arrowFrameRows * size / 2);
            // Each arrow frame is size/2 square, so the four rotated quadrants together cover the
            // wheel.
            arrowSprite = new Sprite(sheet, sheet.getWidth() / arrowFrameCols, sheet.getHeight() / arrowFrameRows);
            arrowSprite.setFrameSequence(arrowFrameSequence);

            // Spin/Go Button
            int height;
            // The spin button's height is half of the same limiting dimension; its sheet holds six
            // frames, each height/2 wide.
            if (GraphicsUtil.screenWidth < GraphicsUtil.screenHeight - 2 * Midlet.V_Advert_H) {
                height = GraphicsUtil.screenWidth / 2;
            } else {
                height = (GraphicsUtil.screenHeight - 2 * Midlet.V_Advert_H) / 2;
            }
            sheet = GraphicsUtil.resizeImage(
                    Image.createImage("/images/game/spin.png"), (height / 2) * 6, height);
            spinSprite = new Sprite(sheet, sheet.getWidth() / 6, sheet.getHeight());
            spinSprite.setFrameSequence(idleFrames);
        } catch (IOException e) {
        }
    }

    /**
     * Starts in quadrant 2, not spinning and with no result. Since a frame is half the wheel, the
     * centre (frame width, V_Advert_H plus frame height) puts the wheel's top-left corner at (0,
     * V_Advert_H).
     */
    public final void reset() {
        arrowQuadrant = 2;
        arrowFrameTicks = 1;
        arrowFrameInterval = 1;
        spinning = false;
        spinResult = 0;
        spinRequested = false;
        arrowX = arrowSprite.getWidth();
        arrowY = Midlet.V_Advert_H + arrowSprite.getHeight();
        resultTimer = 1;
        resultShown = false;
    }

    /**
     * Draws the wheel, the arrow, the spin button at the right edge centred vertically, and the
     * status line just above the bottom ad strip. It then draws the ads and the focus marker.
     */
    public final void paint(Graphics g) {
        // Draw the Wheel.
        g.drawImage(wheelImage, arrowX, arrowY, Graphics.HCENTER | Graphics.VCENTER);

        // Draw the Arrow (pointer).
        if (arrowQuadrant == 1) {
            // Every quadrant uses the same frames rotated, and puts the sprite's corner on the
            // wheel centre: quadrant 1 upper left, 2 upper right, 3 lower right, 4 lower left.
            arrowSprite.setTransform(Sprite.TRANS_NONE);
            arrowSprite.setPosition(arrowX - arrowSprite.getWidth(), arrowY - arrowSprite.getHeight());
        } else if (arrowQuadrant == 2) {
            arrowSprite.setTransform(Sprite.TRANS_ROT90);
            arrowSprite.setPosition(arrowX,arrowY - arrowSprite.getHeight());
        } else if (arrowQuadrant == 3) {
            arrowSprite.setTransform(Sprite.TRANS_ROT180);
            arrowSprite.setPosition(arrowX,arrowY);
        } else if (arrowQuadrant == 4) {
            arrowSprite.setTransform(Sprite.TRANS_ROT270);
            arrowSprite.setPosition(arrowX - arrowSprite.getWidth(),arrowY);
        }
        arrowSprite.paint(g);

        // Draw the spin button
        spinSprite.setPosition(GraphicsUtil.screenWidth - spinSprite.getWidth(),
                (GraphicsUtil.screenHeight - spinSprite.getHeight()) / 2);
        spinSprite.paint(g);

        // Draw the status text
        if (!resultShown) {
            // Until a result exists, the status line names the player whose turn it is, by
            // MainCanvas.currentPlayer.
            if (MainCanvas.currentPlayer == 0) {

                // Show "PLAYER X"
                g.setColor(255, 255, 255);
                g.drawString(playerLabels[0], GraphicsUtil.screenWidth / 2,
                        GraphicsUtil.screenHeight - Midlet.V_Advert_H - host.midlet.fontBoldL.getHeight(),
                        Graphics.TOP | Graphics.HCENTER);

            } if (MainCanvas.currentPlayer == 1) {

                // Show "PLAYER X"
                g.setColor(255, 255, 255);
                g.drawString(playerLabels[1], GraphicsUtil.screenWidth / 2,
                        GraphicsUtil.screenHeight - Midlet.V_Advert_H - host.midlet.fontBoldL.getHeight(),
                        Graphics.TOP | Graphics.HCENTER);

            }
        } else {

            // Show "YOUR SPIN X"
            g.setColor(255, 255, 255);
            // spinResult here is the 1 to 36 value fixed by update.
            g.drawString("YOUR SPIN " + spinResult, GraphicsUtil.screenWidth / 2,
                    GraphicsUtil.screenHeight - Midlet.V_Advert_H - host.midlet.fontBoldL.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);
        }

        // Draw the advertisements and the focus marker
        host.midlet.ShowAd(g, 0);
        host.midlet.ShowAd(g, 2);
        // The marker is drawn over the top strip for slot 0 and over the bottom strip for slot 2;
        // the spin button slot gets none.
        if (focusFlags[initialIndex]) {
            g.drawImage(host.midlet.adOnFocus, GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);
        } else if (focusFlags[lastButtonIndex]) {
            g.drawImage(host.midlet.adOnFocus, GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight - Midlet.V_Advert_H, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Key input is ignored entirely while a result is displayed.
     */
    public final void handleKey(int code) {
        if (!resultShown) {
            switch (code) {
                // Code -5 activates the focused slot. Ad slots call ClickAd and pause the host;
                // the spin slot requests a spin and plays sound 20, unless a spin is already
                // running.
                case -5:
                    if (focusFlags[initialIndex]) {
                        host.midlet.ClickAd();
                        host.paused = true;

                    } else if (focusFlags[middleButtonIndex]) {
                        if (!spinning && !resultShown) {
                            spinRequested = true;
                            host.midlet.sound.play(20);

                        }
                    } else if (focusFlags[lastButtonIndex]) {
                        host.midlet.ClickAd();
                        host.paused = true;

                    }
                    break;
                // Codes -3 and -4 do nothing; code -7 resets the game.
                case -3:
                case -4:
                    break;
                case -7:
                    host.resetGame();
                    break;
                case -1:
                    // After moving focus, an ad slot pauses the host and gives the spin button
                    // winFrames, while the spin slot unpauses it with idleFrames. Each
                    // setFrameSequence call restarts the sequence at its first entry.
                    moveFocus(keyUp);
                    if (focusFlags[initialIndex]) {
                        host.paused = true;
                        spinSprite.setFrameSequence(winFrames);
                    } else if (focusFlags[lastButtonIndex]) {
                        host.paused = true;
                        spinSprite.setFrameSequence(winFrames);
                    } else {
                        host.paused = false;
                        spinSprite.setFrameSequence(idleFrames);
                    }
                    break;
                case -2:
                    moveFocus(keyDown);
                    if (focusFlags[initialIndex]) {
                        host.paused = true;
                        spinSprite.setFrameSequence(winFrames);
                    } else if (focusFlags[lastButtonIndex]) {
                        host.paused = true;
                        spinSprite.setFrameSequence(winFrames);
                    } else {
                        host.paused = false;
                        spinSprite.setFrameSequence(idleFrames);
                    }
                    break;
            }
        }
    }

    /**
     * While the host is paused or a result is shown, a tap only unpauses. The back button corner
     * is tested before the bottom strip, so a tap there resets the game instead of clicking the
     * ad. A tap on the spin button requests a spin without the sound that the key path plays.
     */
    public final void handlePointer(int x, int y) {
        if (host.paused || resultShown) {
            host.paused = false;

        } else {
            if (x > GraphicsUtil.screenWidth - host.midlet.image_back_button.getWidth()
                    && y > GraphicsUtil.screenHeight - host.midlet.image_back_button.getHeight()) {
                host.resetGame();

            } else if (y < Midlet.V_Advert_H) {
                host.midlet.ClickAd();
                host.paused = true;

            } else if (y > GraphicsUtil.screenHeight - Midlet.V_Advert_H) {
                host.midlet.ClickAd();
                host.paused = true;

            } else if (x > GraphicsUtil.screenWidth - spinSprite.getWidth()
                    && y > (GraphicsUtil.screenHeight - spinSprite.getHeight()) / 2
                    && y < (GraphicsUtil.screenHeight + spinSprite.getHeight()) / 2) {
                if (!spinning && !resultShown) {
                    spinRequested = true;

                }
            }
        }
    }

    /**
     * Called once per tick; it advances the arrow, ends the spin at random, plays a requested spin
     * button animation and times the result display.
     */
    public final void update() {
        if (spinning) {
            // Handle arrowSprite
            if (arrowFrameTicks % arrowFrameInterval == 0) {
                // When the arrow shows its last frame (index 8), the quadrant moves on before
                // nextFrame wraps back to frame 0.
                if (arrowSprite.getFrame() > arrowFrameSequence.length - 2) {
                    if (arrowQuadrant < 4) {
                        arrowQuadrant++;
                    } else {
                        arrowQuadrant = 1;
                    }
                }
                arrowSprite.nextFrame();
                arrowFrameTicks = 1;
            } else {
                arrowFrameTicks++;
            }

            // Determine if spin should stop
            if (GraphicsUtil.randomBelow(0, 300) == 50) {
                // The spin stops when randomBelow returns 50. With nine frames per quadrant,
                // quadrant 2 gives 1 to 9, quadrant 3 gives 10 to 18, quadrant 4 gives 19 to 27
                // and quadrant 1 gives 28 to 36. For example, quadrant 3 at frame 4 gives 9 + 4 +
                // 1 = 14.
                spinning = false;
                if (arrowQuadrant == 1) {
                    spinResult = arrowSprite.getFrameSequenceLength() * 3 +
                            arrowSprite.getFrame() + 1;
                } else if (arrowQuadrant == 2) {
                    spinResult = arrowSprite.getFrame() + 1;
                } else if (arrowQuadrant == 3) {
                    spinResult = arrowSprite.getFrameSequenceLength() +
                            arrowSprite.getFrame() + 1;
                } else if (arrowQuadrant == 4) {
                    spinResult = arrowSprite.getFrameSequenceLength() * 2 +
                            arrowSprite.getFrame() + 1;
                }

                // Show the result.
                resultShown = true;

            }
        }

        // Handle spinSprite frames
        if (spinRequested) {
            // A requested spin plays the current spin button sequence to its last entry, 36
            // updates, before the arrow starts turning and idleFrames is restored.
            if (spinSprite.getFrame() < spinSprite.getFrameSequenceLength() - 1) {
                spinSprite.nextFrame();
            } else {
                spinning = true;
                spinRequested = false;
                spinSprite.setFrameSequence(idleFrames);

            }
        }

        // Display result for some time,
        // skip to the next screen
        if (resultShown) {
            // When the timer runs out, the current player's result is recorded. Player 0 in round
            // 1 hands the turn to player 1 on the range screen; player 0 in round 2 and player 1
            // both go to the levels screen.
            if (resultTimer % resultDuration == 0) {
                resultTimer = 1;
                resultShown = false;
                if (MainCanvas.currentPlayer == 0) {
                    recordResult();

                    if (MainCanvas.round == 1) {
                        MainCanvas.currentPlayer = 1;
                        MainCanvas.currentScreen = MainCanvas.SCREEN_RANGE;
                    } else if (MainCanvas.round == 2) {
                        MainCanvas.currentScreen = MainCanvas.SCREEN_LEVELS;
                        showBillboard();
                    }
                } else if (MainCanvas.currentPlayer == 1) {
                    recordResult();
                    MainCanvas.currentScreen = MainCanvas.SCREEN_LEVELS;
                    showBillboard();

                }
            } else {
                resultTimer++;

            }
        }
    }

    /**
     * The billboard appears only when randomBelow returns 2.
     */
    private void showBillboard() {
        // Randomly show an interstitial billboard
        if (GraphicsUtil.randomBelow(0, 3) == 2) {
            host.midlet.showMidBillboard();
        }
    }

    /**
     * Sets the current player's score to 1 when spinResult lies in the band of nine chosen by
     * MainCanvas.selectedRange, otherwise to 0, overwriting any earlier value. For example, a spin
     * of 14 with range 2 scores 1, and with range 3 it scores 0.
     */
    private void recordResult() {
        if (spinResult > 0 && spinResult <= 9 && MainCanvas.selectedRange == 1) {
            MainCanvas.playerScores[MainCanvas.currentPlayer] = 1;
        } else if (spinResult >= 10 && spinResult <= 18 && MainCanvas.selectedRange == 2) {
            MainCanvas.playerScores[MainCanvas.currentPlayer] = 1;
        } else if (spinResult >= 19 && spinResult <= 27 && MainCanvas.selectedRange == 3) {
            MainCanvas.playerScores[MainCanvas.currentPlayer] = 1;
        } else if (spinResult >= 28 && spinResult <= 36 && MainCanvas.selectedRange == 4) {
            MainCanvas.playerScores[MainCanvas.currentPlayer] = 1;
        } else {
            MainCanvas.playerScores[MainCanvas.currentPlayer] = 0;

        }
    }
}
