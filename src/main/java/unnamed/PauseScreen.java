/*
 * Shows a pause message and, on any key, returns to the screen that was active before the pause.
 * The previous state is read from GameVars.prevState and copied back into GameVars.state. A switch
 * then reopens the matching screen through the MIDlet. Music restarts afterwards if it is enabled.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class PauseScreen implements Screen {

    private Midlet midlet;
    
    public PauseScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void update() {
    }
    
    public final void render(Graphics g) {
        g.setColor(0x000000); 
        g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        g.setColor(0xffffff);
        g.drawString("Game paused", GameVars.screenWidth >> 1,
                (GameVars.screenHeight >> 1) - 15, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Press any key", GameVars.screenWidth >> 1,
                (GameVars.screenHeight >> 1) + 15, Graphics.TOP | Graphics.HCENTER);
    }
    
    public final void onKeyPressed(int keyCode) {
        // The state is restored first so the screen opened below sees the pre-pause value. Values
        // with no case here, such as 7 or 10, only restore the variable and open no screen.
        GameVars.state = GameVars.prevState;
        switch (GameVars.state) {
        case 2:
            midlet.showTitle();
            break;
        case 3:
            midlet.resumeGame();
            break;
        case 4:
            midlet.showHelp();
            break;
        case 5:
            midlet.showAbout();
            break;
        case 6:
            midlet.showMusicOptions();
            break;
        case 8:
            midlet.showLevelFinish();
            break;
        case 9:
            midlet.showTalk();
            break;
        case 11:
            midlet.showMap();
            break;
        }
        // Runs after any key, whichever screen was reopened, but only when the canvas music flag
        // is on.
        if (Midlet.canvas.musicOn) Midlet.canvas.playMusic();
    }

	public final void onKeyReleased(int keyCode) {
	}

}
