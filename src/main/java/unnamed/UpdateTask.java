package unnamed;

import com.velviren.assets.MainCanvas;
import com.velviren.assets.MenuCanvas;
import com.velviren.assets.Midlet;
import com.velviren.assets.SplashCanvas;

import java.util.TimerTask;

public final class UpdateTask extends TimerTask {
	private Midlet midlet;
	private SplashCanvas gameLogic;
	private MenuCanvas renderer;
	private MainCanvas canvasHost;

	public UpdateTask(Midlet midlet, SplashCanvas gameLogic, MenuCanvas renderer,
			MainCanvas canvasHost) {
		this.midlet = midlet;
		this.gameLogic = gameLogic;
		this.renderer = renderer;
		this.canvasHost = canvasHost;
	}

	public final void run() {
		// Acts only while sameCoords is set. PRESENT picks one of three loops and stops the other
		// two.
		if (GraphicsUtil.sameCoords)
		{

			if (Midlet.PRESENT == 1) {

				this.gameLogic.startTimer();
				this.renderer.stopRepaint();
				this.canvasHost.stopTimer();
				// Sound is stopped for screens 1 and 2 but left running for screen 3.
				this.midlet.sound.stop();
				
			} else if (Midlet.PRESENT == 2) {
				this.renderer.startRepaint();
				this.canvasHost.stopTimer();
				this.gameLogic.stopTimer();
				this.midlet.sound.stop();
				
			}
			if (Midlet.PRESENT == 3) {
				this.canvasHost.startTimer();
				this.gameLogic.stopTimer();
				this.renderer.stopRepaint();
			
			}
		}
	}
}
