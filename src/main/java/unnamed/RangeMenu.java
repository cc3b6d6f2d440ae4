/*
 * Runs the range-selection screen: draws the player title, four number ranges and two ad slots,
 * and turns keys and taps into a choice. selectedOptions always holds exactly one true slot, in
 * the order top ad, four ranges, bottom ad. Picking range n sets MainCanvas.selectedRange to n and
 * switches to the game screen, while an ad slot calls midlet.ClickAd. layout must run before
 * render or handlePointer, because lineSpacing is 0 until then.
 */
package unnamed;

import com.velviren.assets.MainCanvas;
import com.velviren.assets.Midlet;
import com.velviren.assets.MenuCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RangeMenu {

    private MainCanvas owner;

    /**
     * Entries 0 and 1 are picked by MainCanvas.currentPlayer; entry 2 is the fixed heading.
     */
    private String[] titles = {"PLAYER ONE", "PLAYER TWO", "SELECT RANGE"};
    private int lineSpacing;

    /**
     * Indexes into selectedOptions; the four ranges sit between the two ad slots.
     */
    private int OPTION_AD_TOP = 0;
    private int OPTION_RANGE_1 = 1;
    private int OPTION_RANGE_2 = 2;
    private int OPTION_RANGE_3 = 3;
    private int OPTION_RANGE_4 = 4;
    private int OPTION_AD_BOTTOM = 5;

    /**
     * Starts with the first range highlighted.
     */
    private boolean[] selectedOptions = {false, true, false, false, false, false};
    private String[] rangeLabels = {"1 TO 9", "10 TO 18", "19 TO 27", "28 TO 36"};
    private int MOVE_UP = 1;
    private int MOVE_DOWN = 2;
    private Image[] rangeImages = new Image[rangeLabels.length];

    public RangeMenu(MainCanvas inst) {
        owner = inst;
    }

    public final void loadImages() {
        for (int i = 0; i < rangeLabels.length; i++) {
            // Each frame is one font height tall and (label length + 1) font heights wide, e.g. 7
            // heights for the 6-character "1 TO 9".
            rangeImages[i] = GraphicsUtil.resizeImage(MenuCanvas.frameImage, (rangeLabels[i].length() + 1) * owner.midlet.fontBoldL.getHeight(), owner.midlet.fontBoldL.getHeight());
        }
    }

    public final void layout() {
        // Row pitch is a tenth of the screen height: 32 px on a 320 px screen.
        lineSpacing = (int) (GraphicsUtil.screenHeight * 0.1);
    }

    public final void render(Graphics g) {
        g.setFont(owner.midlet.fontBoldL);

        if (MainCanvas.currentPlayer == 0) {
            g.setColor(255, 255, 255);
            g.drawString(titles[MainCanvas.currentPlayer], GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);
        }

        if (MainCanvas.currentPlayer == 1) {
            g.setColor(255, 255, 255);
            g.drawString(titles[MainCanvas.currentPlayer], GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);
        }

        g.setColor(255, 255, 255);
        g.drawString(titles[2], GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H + owner.midlet.fontBoldL.getHeight(), Graphics.TOP | Graphics.HCENTER);

        int xPos = GraphicsUtil.screenWidth / 2;
        // Rows start one font height plus one lineSpacing above mid-screen. With a 320 px screen
        // and a 20 px font that is 160 - 32 - 20 = 108, then 140, 172 and 204.
        int yPos = (GraphicsUtil.screenHeight / 2) - lineSpacing - owner.midlet.fontBoldL.getHeight();

        for (int i = 0; i < rangeLabels.length; i++) {
            // Range i is option i + 1, since slot 0 is the top ad. The frame is drawn first so the
            // label text lies on top of it.
            if (selectedOptions[i + 1]) {
                g.drawImage(rangeImages[i], xPos, yPos, Graphics.TOP | Graphics.HCENTER);
            }
            g.setColor(255, 255, 255);
            g.drawString(rangeLabels[i], xPos, yPos, Graphics.TOP | Graphics.HCENTER);
            yPos += lineSpacing;
        }

        owner.midlet.ShowAd(g, 0);
        owner.midlet.ShowAd(g, 2);

        if (selectedOptions[OPTION_AD_TOP]) {
            g.drawImage(owner.midlet.adOnFocus, GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);
        } else if (selectedOptions[OPTION_AD_BOTTOM]) {
            g.drawImage(owner.midlet.adOnFocus, GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight - Midlet.V_Advert_H, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Key -7 returns to the main menu, -5 confirms, and -2 and -1 move down and up; -4 and -3 do
     * nothing. MainCanvas.keyPressed repaints afterwards.
     */
    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                MainCanvas.currentScreen = MainCanvas.SCREEN_MAIN;
                break;
            case -5:
                confirmSelection();
                break;
            case -4:
                break;
            case -3:
                break;
            case -2:
                moveSelection(MOVE_DOWN);
                break;
            case -1:
                moveSelection(MOVE_UP);
                break;
            default:
                break;
        }
    }

    private void confirmSelection() {
        if (selectedOptions[OPTION_AD_TOP]) {
            owner.midlet.ClickAd();
            return;
        }

        if (selectedOptions[OPTION_RANGE_1]) {
            MainCanvas.selectedRange = 1;
            MainCanvas.currentScreen = MainCanvas.SCREEN_GAME;
            return;
        }

        if (selectedOptions[OPTION_RANGE_2]) {
            MainCanvas.selectedRange = 2;
            MainCanvas.currentScreen = MainCanvas.SCREEN_GAME;
            return;
        }

        if (selectedOptions[OPTION_RANGE_3]) {
            MainCanvas.selectedRange = 3;
            MainCanvas.currentScreen = MainCanvas.SCREEN_GAME;
            return;
        }

        if (selectedOptions[OPTION_RANGE_4]) {
            MainCanvas.selectedRange = 4;
            MainCanvas.currentScreen = MainCanvas.SCREEN_GAME;
            return;
        }

        if (selectedOptions[OPTION_AD_BOTTOM]) {
            owner.midlet.ClickAd();
        }
    }

    // Moves the highlighted option up or down, wrapping around at either end.
    private void moveSelection(int direction) {
        // Scanning upward, the new slot i - 1 is already behind the loop, so it is not moved
        // again. The wrap from 0 sets slot 5, which the loop would still reach, hence the break.
        // From slot 1, one press gives 0 and the next gives 5.
        if (direction == MOVE_UP) {
            for (int i = 0; i <= OPTION_AD_BOTTOM; i++) {
                if (selectedOptions[i]) {
                    selectedOptions[i] = false;
                    if (i != 0) {
                        selectedOptions[i - 1] = true;
                    } else {
                        selectedOptions[OPTION_AD_BOTTOM] = true;
                        break;
                    }
                } else {
                    selectedOptions[i] = false;
                }
            }
        }

        if (direction == MOVE_DOWN) {
            // Mirror of the upward pass: i + 1 is already behind the loop, and the wrap from 5 to
            // 0 needs the break for the same reason.
            for (int i = OPTION_AD_BOTTOM; i >= 0; i--) {
                if (selectedOptions[i]) {
                    selectedOptions[i] = false;
                    if (i != OPTION_AD_BOTTOM) {
                        selectedOptions[i + 1] = true;
                    } else {
                        selectedOptions[0] = true;
                        break;
                    }
                } else {
                    selectedOptions[i] = false;
                }
            }
        }
    }

    public final void handlePointer(int pointerX, int pointerY) {
        int xPos = GraphicsUtil.screenWidth / 2;
        // With four labels, (4 / 2) heights minus one height leaves one height, so this equals
        // render's first row y, e.g. 108 on a 320 px screen with a 20 px font.
        int yPos = (GraphicsUtil.screenHeight / 2) - lineSpacing - (rangeLabels.length / 2) * owner.midlet.fontBoldL.getHeight() + owner.midlet.fontBoldL.getHeight();

        // Tested first, so where the back button overlaps the bottom ad band the back action wins.
        if (pointerX > GraphicsUtil.screenWidth - owner.midlet.image_back_button.getWidth()) {
            if (pointerY > GraphicsUtil.screenHeight - owner.midlet.image_back_button.getHeight()) {
                MainCanvas.currentScreen = MainCanvas.SCREEN_MAIN;
                return;
            }
        }

        // Taps in the top or bottom band of height V_Advert_H go to the ad.
        if (pointerY < Midlet.V_Advert_H) {
            owner.midlet.ClickAd();
            return;
        }

        if (pointerY > GraphicsUtil.screenHeight - Midlet.V_Advert_H) {
            owner.midlet.ClickAd();
            return;
        }

        for (int i = 0; i < rangeLabels.length; i++) {
            // Every row uses the same hit width, 8 font heights on each side of centre, taken from
            // the length of "10 TO 18". A row spans from its y to y + lineSpacing, with both
            // bounds excluded.
            if (pointerX > xPos - (rangeLabels[1].length() * owner.midlet.fontBoldL.getHeight())) {
                if (pointerX < xPos + (rangeLabels[1].length() * owner.midlet.fontBoldL.getHeight())) {
                    if (pointerY > yPos) {
                        if (pointerY < yPos + lineSpacing) {
                            // Makes range i the only selected option, then confirms it as the
                            // select key would.
                            for (int j = 0; j < selectedOptions.length; j++) {
                                if (j == i + 1) {
                                    selectedOptions[j] = true;
                                } else {
                                    selectedOptions[j] = false;
                                }
                            }

                            confirmSelection();
                        }
                    }
                }
            }
            yPos += lineSpacing;
        }
    }
}
