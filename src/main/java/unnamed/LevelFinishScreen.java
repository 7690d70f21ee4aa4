/*
 * Shows the level-finish screen: each render draws a black fill, a background image, an animated
 * sprite and the dialogue on top. Any key press scrolls the dialogue text, and update does
 * nothing.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelFinishScreen implements Screen {
    private Image finishBackground = GameVars.loadImage("lvfinsh");
    private TalkScreen talk;
    private Actor baoSprite = new Actor("/ui/bao.sprite", "/ui/bao.png");

    public LevelFinishScreen(Midlet midlet) {
        // The stage is read once here, so later changes to midlet.talkStage do not affect this
        // screen.
        talk = new TalkScreen(midlet, midlet.talkStage);
    }

    @Override
    public final void update() {
    }

    @Override
    public final void onKeyPressed(int key) {
        talk.talkText.scroll();
    }

    @Override
    public final void onKeyReleased(int key) {
    }

    @Override
    public final void render(Graphics graphics) {
        // Clears the whole screen first so areas outside the background image stay black.
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
        graphics.drawImage(finishBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        baoSprite.setPosition(0, 0);
        // The sprite advances one frame per render call, so its animation speed follows the render
        // rate.
        baoSprite.nextFrame();
        baoSprite.paint(graphics);
        // The dialogue is drawn last so it sits above the sprite.
        talk.render(graphics);
    }
}
