/*
 * Shows a game-over animation on a black background, advancing the sprite one frame per render
 * call. Once the last frame is reached, render or any key press moves the midlet to its next
 * stage.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

// Game over screen

public final class PauseScreen2
  implements Screen
{
  private Midlet midlet;
  private Actor gameOverSprite;

  public PauseScreen2( Midlet midlet )
  {
    this.midlet = midlet;
    gameOverSprite = new Actor("/gameover.sprite", "/gameover.png");
  }

  public final void onKeyPressed( int keyCode )
  {
    // Key presses are ignored until the final frame, so the animation cannot be skipped.
    if (gameOverSprite.getFrame() == gameOverSprite.getFrameCount() - 1)
      midlet.advanceStage();
  }

  public final void onKeyReleased( int keyCode )
  {
  }

  public final void render( Graphics g )
  {
    g.setColor(0);
    g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    gameOverSprite.setPosition(0, 0);

    // Frames advance only during render, so the animation's pace follows the render rate.
    if (gameOverSprite.getFrame() != gameOverSprite.getFrameCount() - 1) {
      gameOverSprite.nextFrame();
    }
    else {
      midlet.advanceStage();
    }
    gameOverSprite.paint(g);
  }

  public final void update()
  {
  }
}
