/*
 * Draws the in-game status bar each frame from a base UI sprite anchored to the screen bottom,
 * whose numbered rectangles position every other element. Energy and experience bars are clipped
 * to widths proportional to their values. The weapon slot and the three item icons are cut from
 * horizontal strips by shifting the image under a clip window. A gun sprite plays one animation
 * whenever other code sets changingWeapon. The input and update hooks are empty, so all work
 * happens in render.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// HUD (Heads-Up Display)

public final class Effects
  implements Screen
{
  private Actor uiSprite;
  /**
   * Set by other code to start the gun animation; render clears it when that animation reaches its
   * last frame.
   */
  public boolean changingWeapon = false;

  private Image objectImage;
  /**
   * Width of one icon: the object image holds three icons side by side, for potion, blast and
   * shield in that order.
   */
  private int objectSlotWidth = 0;

  private Image hpBarImage;
  private Image expBarImage;
  private Image hpFillImage;
  private Image expFillImage;
  private Image gunImage;

  private Actor gunSprite;
  private Actor[] doudouSprites;
  private Image doudouImage;

  private Midlet midlet;
  private int gunSlotWidth;

  public Effects( Midlet midlet )
  {
    this.midlet = midlet;
    uiSprite = new Actor("/ui/UI.sprite", "/ui/UI.png");
    objectImage = GameVars.loadImage("ui/object");
    objectSlotWidth = (objectImage.getWidth() / 3);
    // This must run before the gun and doudou sprites are placed, because they take their
    // positions from this sprite's rectangles 5, 6 and 7.
    uiSprite.setPosition(0, GameVars.screenHeight - uiSprite.getHeight());
    hpBarImage = GameVars.loadImage("Menu/hp");
    expBarImage = GameVars.loadImage("Menu/exp");
    hpFillImage = GameVars.loadImage("ui/hp2");
    expFillImage = GameVars.loadImage("ui/exp2");
    gunImage = GameVars.loadImage("Menu/gun");
    gunSprite = new Actor("/ui/gun.sprite", "/ui/gun2.png");
    gunSprite.setAnimation((byte)0);
    gunSprite.setPosition(uiSprite.getRectX(5), uiSprite.getRectY(5));
    gunSprite.setAnimating(false);
    doudouImage = GameVars.loadImage("ui/doudou1");
    doudouSprites = new Actor[2];
    doudouSprites[0] = new Actor("/ui/doudou.sprite", doudouImage);
    doudouSprites[0].setAnimation((byte)0);
    doudouSprites[0].setPosition(uiSprite.getRectX(6), uiSprite.getRectY(6));
    doudouSprites[1] = new Actor("/ui/doudou.sprite", doudouImage);
    doudouSprites[1].setAnimation((byte)1);
    doudouSprites[1].setPosition(uiSprite.getRectX(7), uiSprite.getRectY(7));
    // The gun image is a strip of three slots, one chosen per bullet mode.
    gunSlotWidth = (gunImage.getWidth() / 3);
  }

  public final void onKeyPressed( int keyCode )
  {
  }

  public final void onKeyReleased( int keyCode )
  {
  }

  public final void render( Graphics g )
  {
    g.setFont(GameVars.font);
    uiSprite.paint(g);
    // The percentage is truncated before scaling: energy 30 of 120 gives 25, so an 80-pixel bar
    // shows 20 pixels.
    g.setClip(uiSprite.getRectX(6), uiSprite.getRectY(6), 
      100 * GameVars.energy / midlet.gameData.maxEnergy * hpBarImage.getWidth() / 100, 
      uiSprite.getRectHeight(6));
    g.drawImage(hpBarImage, uiSprite.getRectX(6), uiSprite.getRectY(6), Graphics.TOP | Graphics.LEFT);
    // Painted inside the same clip, so this sprite shows only over the filled part of the bar.
    doudouSprites[0].nextFrame();
    doudouSprites[0].paint(g);
    g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    g.drawImage(hpFillImage, uiSprite.getRectX(6), uiSprite.getRectY(6), Graphics.TOP | Graphics.LEFT);
    // The experience cap is level*(level+1)*5: at level 2 that is 30, so 15 experience shows half
    // the bar.
    g.setClip(uiSprite.getRectX(7), uiSprite.getRectY(7), 
      100 * GameVars.experience / (GameVars.level * (GameVars.level + 1) * 5) * 
      expBarImage.getWidth() / 100, uiSprite.getRectHeight(7));
    g.drawImage(expBarImage, uiSprite.getRectX(7), uiSprite.getRectY(7), Graphics.TOP | Graphics.LEFT);
    doudouSprites[1].nextFrame();
    doudouSprites[1].paint(g);
    g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    g.drawImage(expFillImage, uiSprite.getRectX(7), uiSprite.getRectY(7), Graphics.TOP | Graphics.LEFT);
    g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    g.setClip(uiSprite.getRectX(5), uiSprite.getRectY(5), gunSlotWidth, 
      gunImage.getHeight());
    // Shifting left by mode times slot width puts that slot under the clip; mode 2 shows the third
    // slot.
    g.drawImage(gunImage, uiSprite.getRectX(5) - BulletManager.getMode() * gunSlotWidth, 
      uiSprite.getRectY(5), Graphics.TOP | Graphics.LEFT);
    if (GameVars.potionReady)
    {
      g.setClip(uiSprite.getRectX(2), uiSprite.getRectY(2), objectSlotWidth, 
        objectImage.getHeight());
      g.drawImage(objectImage, uiSprite.getRectX(2), uiSprite.getRectY(2), Graphics.TOP | Graphics.LEFT);
    }
    if (GameVars.blastReady)
    {
      g.setClip(uiSprite.getRectX(3), uiSprite.getRectY(3), objectSlotWidth, 
        objectImage.getHeight());
      g.drawImage(objectImage, uiSprite.getRectX(3) - objectSlotWidth, uiSprite.getRectY(3), Graphics.TOP | Graphics.LEFT);
    }
    if (GameVars.shieldReady)
    {
      g.setClip(uiSprite.getRectX(4), uiSprite.getRectY(4), objectSlotWidth, 
        objectImage.getHeight());
      // Shifting by two slot widths shows the third icon.
      g.drawImage(objectImage, uiSprite.getRectX(4) - (objectSlotWidth << 1), uiSprite.getRectY(4), 
        Graphics.TOP | Graphics.LEFT);
    }
    g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    if (changingWeapon)
    {
      gunSprite.setAnimating(true);

      if (gunSprite.getAnimation() != BulletManager.getMode()) {
        gunSprite.setAnimation((byte)BulletManager.getMode());
      }
      // Selecting the current mode's animation first and stopping on its last frame makes each
      // weapon change play once.
      if (gunSprite.getFrame() == gunSprite.getFrameCount() - 1)
      {
        gunSprite.setAnimating(false);
        changingWeapon = false;
      }
    }
    gunSprite.nextFrame();
    gunSprite.paint(g);
  }

  public final void update()
  {
  }
}
