/*
 * Shows a two-page exit sequence, switching between pages with a page counter that the key handler
 * changes and the render method reads. Page 0 asks for confirmation: the left key moves to page 1
 * and the right key returns to the title screen. Page 1 draws credits over a background image, and
 * either key ends the MIDlet. The update and key-release hooks do nothing, so all behaviour lives
 * in rendering and key presses.
 */
package unnamed;

import com.main.GameCanvas;
import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitScreen implements Screen {

    private Midlet midlet;

    private Image background;
    
    /**
     * Selects which page is drawn and how keys are handled: 0 is the confirmation prompt, and any
     * other value is the credits page.
     */
    private int page;

    public ExitScreen(Midlet midlet) {
    	this.page = 0;
        this.midlet = midlet;
        background = GameVars.loadImage("back");
    }

    public final void render(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        g.setColor(0xffffff);
        g.setFont(GameVars.font);
        // The key codes -6 and -7 in onKeyPressed go with the labels drawn here at the bottom-left
        // and bottom-right corners.
        if (page == 0) {
	        g.drawString("Exit", GameVars.screenWidth >> 1,
	                GameVars.screenHeight >> 1, Graphics.HCENTER
	                        | Graphics.TOP);
	        g.drawString("Yes", 0, GameVars.screenHeight,
	                Graphics.BOTTOM | Graphics.LEFT);
	        g.drawString("No", GameVars.screenWidth, GameVars.screenHeight,
	                Graphics.BOTTOM | Graphics.RIGHT);
        }
        else {
        	// The credits text is placed by fixed offsets from the screen centre: 38 px above, 13
        	// px above and 12 px below.
        	g.drawImage(background, 0, 0, 0);
        	g.setFont(GameVars.font);
            g.setColor(0x00ffffff);
        	g.drawString("All credits goes to games.example", GameVars.screenWidth >> 1,
	                (GameVars.screenHeight >> 1) - 38, Graphics.HCENTER
	                        | Graphics.TOP);
        	g.drawString("(: by Example Player :)", GameVars.screenWidth >> 1,
	                (GameVars.screenHeight >> 1) - 13, Graphics.HCENTER
	                        | Graphics.TOP);
        	g
            .drawString("Translated by Sample Person", GameVars.screenWidth >> 1,
                    (GameVars.screenHeight >> 1) + 12,
                    Graphics.HCENTER | Graphics.TOP);
        	g.drawString("OK", 0, GameVars.screenHeight,
	                Graphics.BOTTOM | Graphics.LEFT);
	        g.drawString("Exit", GameVars.screenWidth, GameVars.screenHeight,
	                Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    public final void onKeyPressed(int keyCode) {
    	// Page 0 can only move forward to page 1 or leave to the title, so the credits page is
    	// reached only by confirming.
    	if(page == 0) {
	        if (keyCode == -6) {
	        	page = 1;
	        }
	        if (keyCode == -7) {
	        	midlet.showTitle();
	        }
	        
    	}
    	else {
    		if (keyCode == -6) {
                // The platform request may throw, so the destroy call sits inside the try and is
                // skipped if the request fails, leaving the credits page showing.
                try {
					midlet.platformRequest("http://profile.example/user/123456");
					midlet.notifyDestroyed();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	        if (keyCode == -7) {
	        	// Clears the canvas running flag before destroying the MIDlet.
	        	GameCanvas.running = false;
	            midlet.notifyDestroyed();
	        }
    	}
    }
    
	public final void onKeyReleased(int keyCode) {
	}

	public final void update() {
	}

}
