/*
 * Shows a fixed level-completed message and, on any key press, returns to the title and resets the
 * midlet's stage to 0.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class LevelCompletedScreen implements Screen {
    private Midlet midlet;

    public LevelCompletedScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Nothing changes between frames, so update has no work to do.
     */
    @Override
    public final void update() {
    }

    @Override
    public final void onKeyPressed(final int key) {
        midlet.showTitle();
        midlet.stage = 0;
    }

    @Override
    public final void onKeyReleased(int key) {
    }

    @Override
    public final void render(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        // MIDP setColor uses only the low 24 bits, so this sets white.
        graphics.setColor(0xffffffff);
        graphics.setFont(GameVars.font);
        // Two lines end at or just above the vertical centre and two start at or just below it,
        // spaced fontHeight + 2 apart. For a screen 320 high with fontHeight 16, the anchors fall
        // at 142, 160, 160 and 178.
        graphics.drawString("Congratulations", GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1) - (GameVars.fontHeight + 2), Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawString("Level Completed", GameVars.screenWidth >> 1, GameVars.screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawString("Press any key", GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1), Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Back to main menu", GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1) + GameVars.fontHeight + 2, Graphics.TOP | Graphics.HCENTER);
    }
}
