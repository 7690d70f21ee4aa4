/*
 * Shows a black help page whose key-binding lines sit in a TextPanel, with a centred "Help" title
 * and a "Back" label in the bottom-right corner. Key presses either go to the panel or, for code
 * -7, leave the screen in a way chosen by GameVars.state.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen implements Screen {

    private Midlet midlet;

    private TextPanel helpList;
    
    private String[] helpLines = {"Gameplay:",
    		"Press 2 : move up",
    		"Press 8：move down",
    		"Press 4: move left",
    		"Press 6 : move right",
    		"Press 3 key: change weapons",
    		"Press 5 : Shoot ",
    		"* Key: use insurance",
    		"Press 0 key: use massive attack",
    		"# Key: use defense shield",
    		"Left soft key: OK/game menu",
    		"Right softkey: Back/game pauses"
    };

    public HelpScreen(Midlet midlet) {
        this.midlet = midlet;
        // The panel sits below the title row, with margins for the Back label; on a 240x320 screen
        // with fontHeight 16 it starts at y 26 and is 220 wide and 279 high.
        helpList = new TextPanel(helpLines, 10, GameVars.fontHeight + 10,
                GameVars.screenWidth - 20, GameVars.screenHeight - 20
                        - GameVars.fontHeight - 5);
    }

    public final void render(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        g.setFont(GameVars.font);
        g.setColor(0xffffff);
        // The panel is painted before the title and the Back label, so those two strings are drawn
        // over it.
        helpList.paint(g);
        g.setColor(0x00ffffff);
        g.drawString("Help", GameVars.screenWidth >> 1, 10, Graphics.HCENTER
                | Graphics.TOP);
        g.drawString("Back", GameVars.screenWidth - 1, GameVars.screenHeight - 1,
                Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void onKeyPressed(int keyCode) {
        // Only these four codes reach the panel; any other key except -7 is ignored.
        if (keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM8
                || keyCode == -1 || keyCode == -2) {
            helpList.keyPressed(keyCode);
        }
        if (keyCode == -7) {
            // State 2 goes back to the title and state 3 resumes the game; in any other state the
            // help screen stays up.
            switch (GameVars.state) {
            case 2:
                midlet.showTitle();
                System.out.println("===");
                break;
            case 3:
                midlet.resumeGame();
                System.out.println("===1");
                break;
            }
        }
    }
    
    public final void onKeyReleased(int keyCode) {
	}
    
    public final void update() {
	}

}
