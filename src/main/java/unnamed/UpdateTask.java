/*
 * A TimerTask that, on each run, starts the timer or repaint of the page named by Midlet.PRESENT
 * and stops the others. It does nothing while GraphicsUtil.sameCoords is false.
 */
package unnamed;

import com.velviren.assets.MainCanvas;
import com.velviren.assets.MenuCanvas;
import com.velviren.assets.Midlet;
import com.velviren.assets.SplashCanvas;

import java.util.TimerTask;

public final class UpdateTask extends TimerTask {
	private Midlet midlet;
	private SplashCanvas splash;
	private MenuCanvas menu;
	private MainCanvas game;

	public UpdateTask(Midlet midlet, SplashCanvas splash, MenuCanvas menu,
			MainCanvas game) {
		this.midlet = midlet;
		this.splash = splash;
		this.menu = menu;
		this.game = game;
	}

	public final void run() {
		if (GraphicsUtil.sameCoords)
		{

			if (Midlet.PRESENT == Midlet.PREMENU_PAGE) {

				this.splash.startTimer();
				this.menu.stopRepaint();
				this.game.stopTimer();
				this.midlet.sound.stop();
				
			} else if (Midlet.PRESENT == Midlet.MENU_PAGE) {
				this.menu.startRepaint();
				this.game.stopTimer();
				this.splash.stopTimer();
				this.midlet.sound.stop();
				
			}
			// Unlike the two pages above, the game page leaves the sound playing; any other
			// PRESENT value changes nothing.
			if (Midlet.PRESENT == Midlet.GAME_PAGE) {
				this.game.startTimer();
				this.splash.stopTimer();
				this.menu.stopRepaint();
			
			}
		}
	}
}
