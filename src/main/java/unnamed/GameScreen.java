/*
 * Draws and updates the main play view from state held on the Midlet: the tile map, the player
 * data and the enemy manager, which must all be set before this screen is shown. Each frame clears
 * the play area, draws tile layers 0 and 1, orders the player and enemies by depth, and draws
 * bullets last so they sit above both. Keys go straight to the player data.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

/**
 * Overview of the game screen This will hold the main game and layer the player
 * character, objects (items) and enemy spawns
 */
public final class GameScreen implements Screen {

	/**
	 * Used to store tile map, player, and enemies
	 */
	private Midlet midlet;
	public int frameIndex;
	public int frameOffset;

	/**
	 * Create the main game screen
	 */
	public GameScreen(Midlet m) {
		midlet = m;
		loadFrame();

	}

	/**
	 * Stages 1 to 23 each set a fixed pair; any other stage leaves both fields unchanged, which is
	 * 0 for a fresh screen.
	 */
	public final void loadFrame() {
		switch (midlet.stage) {
			case 1:
				frameIndex = 18;
				frameOffset = 43;
				break;
			case 2:
				frameIndex = 1;
				frameOffset = 16;
				break;
			case 3:
				frameIndex = 7;
				frameOffset = 18;
				break;
			case 4:
				frameIndex = 8;
				frameOffset = 17;
				break;
			case 5:
				frameIndex = 4;
				frameOffset = 38;
				break;
			case 6:
				frameIndex = 37;
				frameOffset = 2;
				break;
			case 7:
				frameIndex = 39;
				frameOffset = 26;
				break;
			case 8:
				frameIndex = 9;
				frameOffset = 15;
				break;
			case 9:
				frameIndex = 9;
				frameOffset = 10;
				break;
			case 10:
				frameIndex = 10;
				frameOffset = 68;
				break;
			case 11:
				frameIndex = 2;
				frameOffset = 15;
				break;
			case 12:
				frameIndex = 7;
				frameOffset = 18;
				break;
			case 13:
				frameIndex = 7;
				frameOffset = 23;
				break;
			case 14:
				frameIndex = 2;
				frameOffset = 9;
				break;
			case 15:
				frameIndex = 3;
				frameOffset = 10;
				break;
			case 16:
				frameIndex = 1;
				frameOffset = 12;
				break;
			case 17:
				frameIndex = 5;
				frameOffset = 28;
				break;
			case 18:
				frameIndex = 7;
				frameOffset = 14;
				break;
			case 19:
				frameIndex = 3;
				frameOffset = 2;
				break;
			case 20:
				frameIndex = 16;
				frameOffset = 57;
				break;
			case 21:
				frameIndex = 2;
				frameOffset = 3;
				break;
			case 22:
				frameIndex = 8;
				frameOffset = 48;
				break;
			case 23:
				frameIndex = 7;
				frameOffset = 23;
				break;
		}
	}

	/**
	 * Display to GameCanvas instance
	 */
	public final void render(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, GameVars.screenWidth, GameVars.gameHeight);

		midlet.tileMap.render(g, 0);
		midlet.tileMap.render(g, 1);

		// decides whether the player is drawn after the other sprites
		boolean sort = true;
		// Only the first active enemy whose rectangle 0 overlaps the player's decides, and both
		// sprites need at least one rectangle. If the player's Y is larger, for example 120
		// against 100, the player is drawn over the enemies, otherwise under them; with no overlap
		// the player is drawn on top.
		for (int i = 0; i < midlet.enemies.sprites.length; i++) {
			if (midlet.enemies.sprites[i].isActive() && midlet.gameData.playerSprite.getRectCount() > 0 && midlet.enemies.sprites[i].getRectCount() > 0 && Actor.collides(midlet.gameData.playerSprite, (byte) 0, midlet.enemies.sprites[i], (byte) 0)) {
				sort = midlet.gameData.playerSprite.getY() > midlet.enemies.sprites[i].getY();
				break;
			}
		}

		if (sort) {
			midlet.enemies.render(g);
			midlet.gameData.render(g);
		} else {
			midlet.gameData.render(g);
			midlet.enemies.render(g);
		}



		midlet.gameData.bulletManager.render(g);
	}

	public final void onKeyPressed(int keyCode) {

		midlet.gameData.onKeyPressed(keyCode);

	}

	public final void onKeyReleased(int keyCode) {
		midlet.gameData.onKeyReleased(keyCode);
	}

	public final void update() {

		// The player is updated only while the tile map's redraw flag is set, but enemies update
		// every frame.
		if (midlet.tileMap.redraw) {
			midlet.gameData.update();

		}
		midlet.enemies.update();
	}

}
