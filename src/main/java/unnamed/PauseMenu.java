/*
 * Shows the in-game pause screen and turns key presses into menu actions. The value of
 * midlet.gameData.state picks one of two views. State 0 draws a selectable four-item list. Any
 * other value draws a plain notice that only key -7 leaves, and only in state 1. Leaving sets
 * gameData.state back to 0, and resumeGame is called only when GameVars.state is 3. The Sound and
 * Help items set GameVars.state to 3 before opening their screens.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class PauseMenu implements Screen {
    private Midlet midlet;
    /**
     * Item order matters: onKeyPressed picks actions by index, so 0 continues, 1 asks to return to
     * the main menu, 2 opens sound options and 3 opens help.
     */
    private String[] menuItems;
    /**
     * Index of the highlighted entry, kept between 0 and menuItems.length - 1 by the wrap-around
     * below.
     */
    private int selection;

    public PauseMenu(Midlet midlet) {
        this.menuItems = new String[]{"Continue", "Back to main menu", "Sound", "Help"};
        this.midlet = midlet;
    }

    public final void update() {
    }

    public final void onKeyPressed(int keyCode) {
        // In state 0 the full list reacts to keys, in state 1 only key -7 is handled, and any
        // other state ignores every key.
        switch (this.midlet.gameData.state) {
            case 0:
                switch (keyCode) {
                    // Key -7 leaves the menu without looking at the selection.
                    case -7:
                        switch (GameVars.state) {
                            case 3:
                                this.midlet.resumeGame();
                                break;
                        }
                        this.midlet.gameData.state = 0;
                        return;

                    case -6:
                    // Key codes -6, -5 and 53 (the 5 key) all confirm the highlighted item.
                    case -5:
                    case 53:
                        switch (this.selection) {
                            case 0:
                                switch (GameVars.state) {
                                    case 3:
                                        this.midlet.resumeGame();
                                        break;
                                }
                                this.midlet.gameData.state = 0;
                                return;

                            case 1:
                                // The confirmation screen replaces this one, so gameData.state is
                                // left unchanged here.
                                Midlet.canvas.setScreen(new ConfirmReturnScreen(this.midlet));

                                return;

                            case 2:
                                // Setting GameVars.state to 3 means a later Continue or -7 from
                                // this menu calls resumeGame.
                                GameVars.state = 3;
                                this.midlet.showMusicOptions();
                                break;

                            case 3:
                                GameVars.state = 3;
                                this.midlet.showHelp();
                                break;

                        }
                        break;

                    case -2:
                    // Moving down past the last item wraps to the first, e.g. from 3 back to 0.
                    case 56:
                        if (this.selection == this.menuItems.length - 1) {
                            this.selection = 0;
                            return;
                        }
                        this.selection++;
                        return;

                    case -1:
                    // Moving up from item 0 wraps to the last index, 3 for the four items.
                    case 50:
                        if (this.selection == 0) {
                            this.selection = this.menuItems.length - 1;
                            return;
                        }
                        this.selection--;
                        return;
                }
                return;

            case 1:
                switch (keyCode) {
                    case -7:
                        switch (GameVars.state) {
                            case 3:
                                this.midlet.resumeGame();
                                break;
                        }
                        this.midlet.gameData.state = 0;
                        return;
                }

                return;
        }
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void render(Graphics graphics) {
        graphics.setFont(GameVars.font);
        switch (this.midlet.gameData.state) {
            case 0:
                // The clip is reset to the full screen so the black fill covers everything.
                graphics.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
                for (int i = 0; i < this.menuItems.length; i++) {
                    // The selected item gets the highlight colour and the rest are drawn in white.
                    if (this.selection == i) {
                        graphics.setColor(16711680);
                    } else {
                        graphics.setColor(-1);
                    }
                    // Rows are fontHeight + 3 apart and the first starts two rows above the
                    // middle; with fontHeight 12 and screenHeight 200 the items land at y 70, 85,
                    // 100 and 115.
                    graphics.drawString(this.menuItems[i], GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1) - (GameVars.fontHeight + 3 << 1) + (GameVars.fontHeight + 3) * i, Graphics.TOP | Graphics.HCENTER);
                }
                return;

            default:
                graphics.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
                graphics.setColor(-1);
                graphics.drawString("Pause", GameVars.screenWidth >> 1, GameVars.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
                // The hint sits one font height plus 5 pixels below the centred title.
                graphics.drawString("Right softkey to return!", GameVars.screenWidth >> 1, (GameVars.screenHeight >> 1) + 5 + GameVars.fontHeight, Graphics.TOP | Graphics.HCENTER);
                return;
        }
    }
}
