/*
 * Shows a logo for about two seconds, then a full-screen splash image, and leaves for the menu
 * when the user confirms. A SplashTask started by startTimer counts ticks and sets splashFinished.
 * That flag switches the image in paint and unlocks key code -5 and pointer release, both of which
 * call midlet.Display_Canvas_Alpha_Menu.
 */
package com.velviren.assets;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class SplashCanvas extends Canvas {
    private Midlet midlet;
    /**
     * Tick period in ms. SplashTask reads it once, when it is built, to size its two-second count,
     * so change it before startTimer.
     */
    public int frameDelay = 50;
    private Timer timer;
    public boolean splashFinished = false;
    private Image splashImage;
    private Image logoImage;

    protected final void sizeChanged(int w, int h) {
        GraphicsUtil.setSameCoords(GraphicsUtil.screenWidth, GraphicsUtil.screenHeight, w, h);
    }

    public SplashCanvas(Midlet inst) {
        this.midlet = inst;

        setFullScreenMode(true);

        // Recorded before loadImages, which scales both images from these sizes.
        GraphicsUtil.screenWidth = getWidth();
        GraphicsUtil.screenHeight = getHeight();

        loadImages();
    }

    private void loadImages() {
        try {
            // The logo is scaled to a square half the screen width on each side; the splash image
            // fills the screen.
            logoImage = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/logo.png"), (int) (GraphicsUtil.screenWidth * 0.5), (int) (GraphicsUtil.screenWidth * 0.5));
            splashImage = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/splash.png"), GraphicsUtil.screenWidth, GraphicsUtil.screenHeight);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // First run after 50 ms, then every frameDelay ms; a second call while the timer runs
            // adds no task.
            timer.schedule(new SplashTask(this), 50, frameDelay);
        }
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (!splashFinished) {
            g.drawImage(logoImage, GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(splashImage, GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    protected final void keyPressed(int keyCode) {
        // Only -5 acts, and only after the splash has finished; the other listed codes do nothing.
        if (GraphicsUtil.sameCoords) {
            switch (keyCode) {
                case -7:
                    break;
                case -5:
                    if (splashFinished) {
                        midlet.Display_Canvas_Alpha_Menu();
                    }
                    break;
                case -4:
                    break;
                case -3:
                    break;
                case -2:
                    break;
                case -1:
                    break;
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (splashFinished) {
            midlet.Display_Canvas_Alpha_Menu();
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
    }
}
