/*
 * Loads a game stage in steps, doing one step inside each render call so the progress bar and a
 * tip can be redrawn between the pieces of loading work. A step counter drives a switch that
 * prepares, in order, the shared game screen, the tile map, the player actor and the enemy
 * manager, all stored on the MIDlet. The last step switches the canvas to the game screen and
 * resets the counter. Stage 0 is a new game: it resets the global player variables and jumps to
 * stage 13. Any other stage reloads the level data while keeping the existing game screen.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadScreen implements Screen {

    private Image background;

    private Image frame;

    private Image bar;

    private Midlet midlet;

    /**
     * Picked once in the constructor, so one tip stays on screen for the whole load.
     */
    private int tipIndex;

    /**
     * Counts loading steps 0 to 6, then 10. It also sets the progress bar width: for example, step
     * 3 shows 3 * 14 = 42 px of the bar.
     */
    private int step;

    private int stepWidth;

    private String[] tips;
    
    /**
     * Set only when a new game starts from stage 0. It makes step 1 build a fresh game screen and
     * is cleared again in step 10.
     */
    private boolean started;
    
    public LoadScreen(Midlet midlet) {
    	this.tips = new String[] {"Press 3 to replace the weapons.",
        		"There are 3 types of weapons to choose.",
        		"Press 0,*,# to use special strike.",
        		"Three weapons can be added after the upgrade."};
    	this.started = false;
        this.midlet = midlet;
        background = GameVars.loadImage("ui/loadbj");
        frame = GameVars.loadImage("ui/loadkuang");
        bar = GameVars.loadImage("ui/loadtiao");
        stepWidth = 14;
        tipIndex = GameVars.randomInt(0, 3);
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        g.setColor(0x000000);
        g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        g
                .fillRect(0, 0, GameVars.screenWidth,
                        GameVars.screenHeight);
        g.drawImage(background, GameVars.screenWidth >> 1,
                GameVars.screenHeight >> 1, Graphics.VCENTER
                        | Graphics.HCENTER);
        g.drawImage(frame, GameVars.screenWidth >> 1,
                (GameVars.screenHeight >> 1)
                        + (background.getHeight() >> 1), Graphics.TOP
                        | Graphics.HCENTER);
        // The clip is applied before the switch runs, so the bar shows the step value from before
        // this frame's increment.
        g
                .setClip((GameVars.screenWidth >> 1) - (bar.getWidth() >> 1),
                        (GameVars.screenHeight >> 1)
                                + (background.getHeight() >> 1) + 12, step
                                * stepWidth, bar.getHeight());
        g.drawImage(bar, GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1)
                + (background.getHeight() >> 1) + 12, Graphics.TOP
                | Graphics.HCENTER);
        // Restores the full-screen clip so the tip text below is not cut off by the bar clip.
        g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        switch (step) {
        case 0:
            // global data load here.
        	if (this.midlet.stage == 0) {
        			if (this.midlet.mainScreen != null)
    					this.midlet.mainScreen = null;
        			if (this.midlet.tileMap != null)
    					this.midlet.tileMap = null;
        			if (this.midlet.gameData != null)
        				this.midlet.gameData = null;
        			this.midlet.stage = 13;
        			this.started = true;
        			
        			// initialize variables
        			GameVars.experience = 0;
        			midlet.talkStage = 1;
        			GameVars.level = 1;
        			GameVars.blastReady = true;
        			GameVars.potionReady = true;
        			GameVars.shieldReady = true;
        			GameVars.upgradePoints = 0;
        			GameVars.weapon = 0;
        			GameVars.equips[0] = 0;
        			GameVars.equips[1] = 0;
        			GameVars.equips[2] = 0;
        			GameVars.stats[0] = 0;
        			GameVars.stats[1] = 0;
        			GameVars.stats[2] = 0;
        	} else {
        			// Remaps stages 16 to 1 and 5 to 9 before loading. The old enemies, map and
        			// player are released so step 2 onward rebuild them.
        			if (this.midlet.stage == 16) 
        				this.midlet.stage = 1;
        			if (this.midlet.stage == 5)
        				this.midlet.stage = 9;
	        		this.midlet.enemies = null;
	        		this.midlet.tileMap = null;
	        		this.midlet.gameData = null;
	        		if (this.midlet.mainScreen == null) {
	        			this.midlet.mainScreen = new GameScreen(this.midlet);
	        		}
	        		// The game screen must exist here because the tile map and player built in
	        		// later steps read its frameIndex and frameOffset.
	        		this.midlet.mainScreen.loadFrame();
	        		
        	}
            step++;
            break;
        case 1: 
        	// A new game has no game screen yet because step 0 only cleared it. It is created here
        	// before step 2, whose TileMap constructor reads mainScreen.
        	if (this.started) {
	        	this.midlet.mainScreen = new GameScreen(this.midlet);
	        	GameVars.blastReady = true;
	    		GameVars.potionReady = true;
	    		GameVars.shieldReady = true;
        	}
        	step++;
        	break;
        // The tile sheet is chosen by stage range: stages 1 to 4 and 13 to 15 use map1, stage 9
        // uses map2, and stages 10 to 12 use map3. The data path always follows the stage number,
        // so stage 13 reads /map/map13. Stage 5 is only renumbered to 9 here, and no map is built.
        case 2:
            // level specific data load here.
            if (this.midlet.stage <= 4)
                this.midlet.tileMap = new TileMap(this.midlet, "map/map1",
                        "/map/map" + this.midlet.stage);
            else if (this.midlet.stage == 5)
            	this.midlet.stage = 9;
            else if (this.midlet.stage == 9)
                this.midlet.tileMap = new TileMap(this.midlet, "map/map2",
                        "/map/map" + this.midlet.stage);
            else if (this.midlet.stage <= 12)
                this.midlet.tileMap = new TileMap(this.midlet, "map/map3",
                        "/map/map" + this.midlet.stage);
            else if (this.midlet.stage <= 15)
                this.midlet.tileMap = new TileMap(this.midlet, "map/map1",
                        "/map/map" + this.midlet.stage);
            step++;
            break;
        case 3:
        	// The player is placed from the game screen's frameIndex and frameOffset, which were
        	// set before this step.
        	this.midlet.gameData = new PlayerActor(this.midlet, this.midlet.mainScreen.frameIndex, this.midlet.mainScreen.frameOffset);
        	step++;
        	break;
        case 4:
            this.midlet.enemies = new EnemyManager(this.midlet,
                    this.midlet.stage);
            step++;
            break;
        // Steps 5 and 6 do no loading. Step 6 jumps straight to 10, so the bar is drawn at 6 * 14
        // = 84 px before the last step.
        case 5:
            step++;
            break;
        case 6:
            step = 10;
            break;
        case 10:
            // State 3 is the value PauseScreen maps back to resumeGame. Resetting step to 0 lets
            // this loader run again if the same instance is shown later.
            GameVars.state = 3;
            Midlet.canvas.setScreen(midlet.mainScreen);
            if (started)
            	started = false;
            step=0;
            break;
        }
        g.setColor(0xffffff);
        g.drawString(tips[this.tipIndex], GameVars.screenWidth >> 1,
                GameVars.screenHeight - 10, Graphics.BOTTOM
                        | Graphics.HCENTER);
    }

    public final void onKeyPressed(int keyCode) {
    }

	public final void onKeyReleased(int keyCode) {
	}
}
