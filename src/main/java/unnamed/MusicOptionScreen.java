/*
 * Toggles background music: key presses flip the canvas's shared musicOn flag and start or stop
 * playback, render shows the current state, and key -7 leaves to the title or back to the game
 * depending on GameVars.state.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class MusicOptionScreen implements Screen {

    private Midlet midlet;

    public MusicOptionScreen(Midlet m) {
        midlet = m;
    }

    public final void update() {
    }

    public final void onKeyPressed(int key) {
        switch (key) {
            case -7:
                // State 2 goes to the title, state 3 resumes the game, and any other state ignores
                // the key.
                switch (GameVars.state) {
                    case 2:
                        midlet.showTitle();
                        break;
                    case 3:
                        midlet.resumeGame();
                        break;
                }
                break;
            case 53:
            case -6:
            case -5:
                // The flag is flipped first so playback follows its new value.
                Midlet.canvas.musicOn = !Midlet.canvas.musicOn;
                if (!Midlet.canvas.musicOn) {
                    Midlet.canvas.stopMusic();
                } else {
                    Midlet.canvas.playMusic();
                }
                break;
        }
    }

    public final void onKeyReleased(int key) {
    }

    public final void render(Graphics grphcs) {
        grphcs.setFont(GameVars.font);
        grphcs.setColor(0);
        grphcs.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        grphcs.setColor(0xFFFFFF);
        if (Midlet.canvas.musicOn) {
            // The text's top edge sits just above centre: height 320 and font height 16 give y =
            // 160 - 16 - 5 = 139.
            grphcs.drawString("Music", GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1) - GameVars.fontHeight - 5, Graphics.HCENTER | Graphics.TOP);
        } else {
            grphcs.drawString("Music Off", GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1) - GameVars.fontHeight - 5, Graphics.HCENTER | Graphics.TOP);
        }
        grphcs.setColor(0xFFFFFF);
        grphcs.drawString("OK", 10, GameVars.screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
        grphcs.drawString("Back", GameVars.screenWidth - 10, GameVars.screenHeight - 10, Graphics.RIGHT | Graphics.BOTTOM);



    }
}
