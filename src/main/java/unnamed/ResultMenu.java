/*
 * Shows the result of a finished match with RESTART and MENU buttons between two ad banners. The
 * headline comes from MainCanvas.playerScores and MainCanvas.round. Focus is the four-slot Select
 * array (top ad, restart, menu, bottom ad) with one slot true at a time; keys move it with
 * wrap-around and a tap sets it directly. renderButtons and updateButtonSpacing must run before
 * paint, which draws the frame images and spaces the rows by yGap.
 */
package unnamed;

import com.velviren.assets.MainCanvas;
import com.velviren.assets.MenuCanvas;
import com.velviren.assets.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultMenu {
	public MainCanvas host;
	private int yGap;
	private int topAdIndex = 0;
	private int restartIndex = 1;
	private int menuIndex = 2;
	private int bottomAdIndex = 3;
	private int moveUp = 1;
	private int moveDown = 2;
	private boolean[] Select = { false, true, false, false };
	public String[] Win_Button_Str = { "RESTART", "MENU" };
	private String[] Win_Builtin_Text = { "PLAYER ONE", "PLAYER TWO", "MATCH DRAW" };
	public Image[] Win_Button_Str_Image = new Image[Win_Button_Str.length];

	/**
	 * Up from the top ad lands on the bottom ad, and down from the bottom ad lands on the top ad;
	 * every other move shifts the focus by one slot.
	 */
	private void changeSelected(int move) {
		if (move == moveUp) {
			for (int i = 0; i <= bottomAdIndex; i++) {
				if (Select[i]) {
					Select[i] = false;
					if (i != 0) {
						Select[(i - 1)] = true;

					} else {
						// Ends the loop so the remaining passes do not clear the bottom slot that
						// was just set.
						i = bottomAdIndex + 1;
						Select[bottomAdIndex] = true;

					}
				} else {
					Select[i] = false;

				}

			}
		}
		if (move == moveDown) {
			for (int i = bottomAdIndex; i >= 0; i--) {
				if (Select[i]) {
					Select[i] = false;
					if (i != bottomAdIndex) {
						Select[(i + 1)] = true;

					} else {
						// Stops the loop before it reaches slot 0 and clears it again.
						i = -1;
						Select[0] = true;

					}
				} else {
					Select[i] = false;

				}

			}
		}
	}

	public ResultMenu(MainCanvas MC) {
		host = MC;

	}

	public final void renderButtons() {
		for (int i = 0; i < Win_Button_Str.length; i++) {
			// Frame size for each label: "RESTART" at font height 20 gives (7+1)*20 = 160 by 20.
			Win_Button_Str_Image[i] = GraphicsUtil.resizeImage(MenuCanvas.frameImage,
					(Win_Button_Str[i].length() + 1) * host.midlet.fontBoldL.getHeight(),
					host.midlet.fontBoldL.getHeight());
		}
	}

	public final void updateButtonSpacing() {
		this.yGap = (int) (GraphicsUtil.screenHeight * 0.1);

	}

	public final void paint(Graphics g) {
		// With two labels, Win_Button_Str.length / 2 is 1, so the rows start one font height plus
		// one gap above the centre.
		int y = GraphicsUtil.screenHeight / 2 - this.yGap
				- Win_Button_Str.length / 2
				* host.midlet.fontBoldL.getHeight();
		int x = GraphicsUtil.screenWidth / 2;
		// The branches are tested in order and only the first match draws. Scores {1,0} show that
		// player one wins in any round; {0,anything} in round 2 shows lose; {0,1} in round 1 shows
		// that player two wins; {0,0}, or {1,1} in round 1, shows a draw. Because the lose test
		// comes first, {0,0} in round 2 shows lose, and other pairs such as {1,1} in round 2 draw
		// no headline.
		if ((MainCanvas.playerScores[0] == 1) && (MainCanvas.playerScores[1] == 0)) {
			g.setColor(255, 255, 255);
			g
					.drawString(this.Win_Builtin_Text[0], x, Midlet.V_Advert_H,
							Graphics.TOP | Graphics.HCENTER);
			g.drawString("WINS", x, Midlet.V_Advert_H
					+ host.midlet.fontBoldL.getHeight(), Graphics.TOP | Graphics.HCENTER);

		} else if ((MainCanvas.playerScores[0] == 0) && (MainCanvas.round == 2)) {
			g.setColor(255, 255, 255);
			g
					.drawString(this.Win_Builtin_Text[0], x, Midlet.V_Advert_H,
							Graphics.TOP | Graphics.HCENTER);
			g.drawString("LOSE", x, Midlet.V_Advert_H
					+ host.midlet.fontBoldL.getHeight(), Graphics.TOP | Graphics.HCENTER);
		} else if ((MainCanvas.playerScores[1] == 1) && (MainCanvas.playerScores[0] == 0)
				&& (MainCanvas.round == 1)) {
			g.setColor(255, 255, 255);
			g
					.drawString(this.Win_Builtin_Text[1], x, Midlet.V_Advert_H,
							Graphics.TOP | Graphics.HCENTER);
			g.drawString("WINS", x, Midlet.V_Advert_H
					+ host.midlet.fontBoldL.getHeight(), Graphics.TOP | Graphics.HCENTER);
		} else if (((MainCanvas.playerScores[0] == 0) && (MainCanvas.playerScores[1] == 0))
				|| ((MainCanvas.playerScores[0] == 1) && (MainCanvas.playerScores[1] == 1) && (MainCanvas.round == 1))) {
			g.setColor(255, 255, 255);
			g
					.drawString(this.Win_Builtin_Text[2], x, Midlet.V_Advert_H,
							Graphics.TOP | Graphics.HCENTER);
		}
		for (int index = 0; index < Win_Button_Str.length; index++) {

			// Button index belongs to focus slot index + 1, and the frame is drawn under the
			// label.
			if (Select[(index + 1)]) {
				g.drawImage(this.Win_Button_Str_Image[index], x, y, Graphics.TOP | Graphics.HCENTER);

			}

			g.setColor(255, 255, 255);
			g.drawString(this.Win_Button_Str[index], x, y, Graphics.TOP | Graphics.HCENTER);
			y += this.yGap;
		}

		this.host.midlet.ShowAd(g, 0);

		this.host.midlet.ShowAd(g, 2);

		if (Select[topAdIndex]) {
			g.drawImage(this.host.midlet.adOnFocus,
					GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);

		} else if (Select[bottomAdIndex]) {
			g.drawImage(this.host.midlet.adOnFocus,
					GraphicsUtil.screenWidth / 2, GraphicsUtil.screenHeight
							- Midlet.V_Advert_H, Graphics.BOTTOM | Graphics.HCENTER);
		}

	}

	public final void handleKey(int key) {
		// Only codes -1, -2, -5 and -7 act; -3, -4 and any other code are ignored.
		switch (key) {
		case -1:
			changeSelected(moveUp);
			break;
		case -2:
			changeSelected(moveDown);
			break;
		case -5:
			selectFunction();
			break;
		case -4:
			break;
		case -3:
			break;
		case -7:
			setDisplay_Canvas_Alpha_Menu();

		}
	}

	private void selectFunction() {
		if (Select[topAdIndex]) {
			host.midlet.ClickAd();
		
		} else if (Select[restartIndex]) {
		
			// RESTART hands control back to the host canvas, while MENU takes the same route as
			// the back key.
			host.resetGame();
		
		} else if (Select[menuIndex]) {
			host.midlet.Display_Canvas_Alpha_Menu();
			
		} else if (Select[bottomAdIndex]) {
			host.midlet.ClickAd();
		}
	}

	private void setDisplay_Canvas_Alpha_Menu() {
		host.midlet.Display_Canvas_Alpha_Menu();
	}

	public final void handlePointer(int x, int y) {
		int h = GraphicsUtil.screenHeight / 2 - this.yGap
				- Win_Button_Str.length / 2
				* host.midlet.fontBoldL.getHeight();
		int centerX = GraphicsUtil.screenWidth / 2;

		// The back-button corner is tested before the ad bands, so a tap there never counts as an
		// ad click.
		if ((x > GraphicsUtil.screenWidth - host.midlet.image_back_button
				.getWidth())
				&& (y > GraphicsUtil.screenHeight
						- host.midlet.image_back_button.getHeight())) {
			setDisplay_Canvas_Alpha_Menu();
			return;
		}
		if (y < Midlet.V_Advert_H) {
			host.midlet.ClickAd();
			return;
		}
		if (y > GraphicsUtil.screenHeight - Midlet.V_Advert_H) {
			host.midlet.ClickAd();
			return;
		}
		for (int index = 0; index < Win_Button_Str.length; index++) {
			// Both rows use the length of "MENU", so with font height 20 each hit box spans 80
			// pixels on either side of the centre.
			if ((x > centerX - this.Win_Button_Str[1].length()
					* host.midlet.fontBoldL.getHeight())
					&& (x < centerX + this.Win_Button_Str[1].length()
							* host.midlet.fontBoldL.getHeight())
					&& (y > h) && (y < h + this.yGap)) {
				// The focus moves to the tapped button first, so selectFunction acts on that
				// button.
				for (int i = 0; i < this.Select.length; i++) {
					if (i == index + 1) {
						this.Select[i] = true;
					} else {
						this.Select[i] = false;
					}
				}
				selectFunction();
			}
			h += this.yGap;
		}
	}
}
