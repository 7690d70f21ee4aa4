/*
 * Asks whether to leave the game. Key code -6, matching the OK label drawn at bottom left, sets
 * state 2 and shows the title screen, while -7, under the Back label, puts mainScreen back on the
 * canvas; other keys are ignored.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class ConfirmReturnScreen implements Screen {

	private Midlet midlet;

	public ConfirmReturnScreen(Midlet m) {
		midlet = m;
	}

	public final void update() {
	}

	public final void onKeyPressed(int key) {

		if (key == -6) {
			GameVars.state = 2;//showTitle
			midlet.showTitle();
		} else if (key == -7) {
			midlet.resumeGame();
		}
	}

	public final void onKeyReleased(int key) {
	}

	public final void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
		g.setColor(-1);
		// Both strings share the centre point: the BOTTOM anchor puts the title above it and TOP
		// puts the question below.
		g.drawString("Confirm Return", GameVars.screenWidth >> 1, GameVars.screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("Back to main menu?", GameVars.screenWidth >> 1, GameVars.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString("OK", 0, GameVars.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("Back", GameVars.screenWidth, GameVars.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
