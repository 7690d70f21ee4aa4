/*
 * Shows a dialogue box along the bottom of the screen with a speaker portrait and text read from
 * /talk/talk<num>.txt, and any key press advances the text one step. The screen change after a
 * dialogue happens inside render, once the text reports finished. The first time, it shows the map
 * and sets talkDone. After that, it clears the player's movement flags, bumps talkStage and,
 * depending on GameVars.afterTalk, resumes the game, advances the stage or returns to the title.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TalkScreen implements Screen {
	// <editor-fold defaultstate="collapsed" desc="Variables">

	private Midlet midlet;

	private Actor talkSprite;

	private Image shenImage;
	private Image[] portraits = new Image[3];

	DialogText talkText;
	// </editor-fold>

	/**
	 * Constructor
	 */
	public TalkScreen(Midlet m, byte num) {
		midlet = m;
		talkSprite = new Actor("/talk/talk.sprite", "/talk/talk.png");
		talkSprite.setPosition(0, GameVars.screenHeight - talkSprite.getHeight());
		// Place icons
		portraits[0] = GameVars.loadImage("talk/talknpc0");
		portraits[1] = GameVars.loadImage("talk/talknpc1");
		portraits[2] = GameVars.loadImage("talk/talknpc2");
		shenImage = GameVars.loadImage("talk/talkshen0");

		// Rectangle 1 of the sprite is the text box; the third argument is its right edge (x plus
		// width), because DialogText compares the running x position, which starts at x, against
		// that bound.
		talkText = new DialogText("/talk/talk" + num + ".txt", talkSprite.getRectX(1), talkSprite.getRectY(1), talkSprite.getRectX(1) + talkSprite.getRectWidth(1), talkSprite.getRectHeight(1));
	}

	/**
	 * Render to specified gamecanvas instance
	 *
	 * @param g
	 */
	public final void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, GameVars.screenHeight - talkSprite.getHeight(), talkSprite.getWidth(), talkSprite.getHeight());
		g.setFont(GameVars.font);
		talkSprite.paint(g);
		g.drawImage(portraits[talkText.speaker], talkSprite.getRectX(0), talkSprite.getRectY(0), Graphics.LEFT | Graphics.TOP);
		g.drawImage(shenImage, GameVars.screenWidth, GameVars.screenHeight - talkSprite.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
		talkText.render(g);
		if (talkText.finished) {
			if (midlet.talkDone) {

				GameVars.state = 3;
				midlet.gameData.movingUp = false;
				midlet.gameData.movingDown = false;
				midlet.gameData.movingLeft = false;
				midlet.gameData.movingRight = false;
				midlet.talkStage++;
				if (GameVars.afterTalk == 3) {
					midlet.resumeGame();
				} else if (GameVars.afterTalk == 100) {
					GameVars.state = 3;
					midlet.advanceStage();
				} else if (GameVars.afterTalk == 2) {
					midlet.showTitle();
				}
			} else {
				GameVars.state = 3;
				midlet.showMap();
				midlet.talkDone = true;
			}
		}
	}

	public final void update() {
	}

	/**
	 * Apply key presses
	 *
	 */
	public final void onKeyPressed(int keyCode) {
		talkText.scroll();
	}

	public final void onKeyReleased(int keyCode) {
	}
}
