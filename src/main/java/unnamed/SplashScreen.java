package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The first thing the MIDlet shows; after a moment it hands the display to the game canvas,
 * whose title menu then starts the game loop.
 */
public final class SplashScreen extends Canvas implements Runnable {

	private Midlet midlet;

	public SplashScreen(Midlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	protected final void showNotify() {
		new Thread(this).start();
	}

	public final void run() {
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
		}
		Midlet.canvas.menuPending = true;
		Display.getDisplay(midlet).setCurrent(Midlet.canvas);
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.setFont(GameVars.font);
		g.drawString("Loading...", getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
	}
}
