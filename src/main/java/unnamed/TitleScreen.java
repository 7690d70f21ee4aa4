/*
 * Runs the title menu: seven items shown one at a time through a clip window, cycled with left and
 * right, and chosen with fire or the soft keys. Two arrows are cut from a 2x2 index image; a key
 * press moves each arrow to its lower row until the key is released. The first render clears the
 * midlet's splash screen and, if one is pending, tells the canvas the menu is shown. Choosing an
 * item starts or loads a game, opens help, music or about screens, launches a platform request and
 * exits, or opens the exit screen.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Title Screen

public final class TitleScreen
  implements Screen
{
  private Image background;

  private Image indexImage;

  /**
   * The index image is a 2x2 grid: columns hold the left and right arrows, and rows hold the
   * normal and pressed states.
   */
  private int indexHalfWidth = 0;

  private int indexHalfHeight = 0;

  private Image menuImage;

  private Image frameImage;

  private int itemWidth;

  private int itemHeight;

  private Midlet midlet;

  private int leftSlide = 0;

  private int rightSlide = 0;

  private int selected;

  private int menuTop;

  public TitleScreen( Midlet midlet )
  {
    this.midlet = midlet;
    GameVars.state = 2;
    background = GameVars.loadImage("Menu/MenuBJ");
    indexImage = GameVars.loadImage("Menu/index");
    indexHalfWidth = (indexImage.getWidth() >> 1);
    indexHalfHeight = (indexImage.getHeight() >> 1);
    menuImage = GameVars.loadImage("Menu/menu");
    frameImage = GameVars.loadImage("Menu/menukuang");
    itemWidth = menuImage.getWidth();
    // The menu image stacks seven item labels vertically, so each label is one seventh of its
    // height.
    itemHeight = (menuImage.getHeight() / 7);
    // The frame's top is screenHeight-10-frameHeight, and the item sits a quarter of the frame
    // height below it: screen 320 and frame 80 give 230+20=250.
    menuTop = (GameVars.screenHeight - 10 - frameImage.getHeight()) + 
      ((frameImage.getHeight() >> 2));
  }

  public final void render( Graphics g )
  {
    g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    g.setColor(0);
    g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    g.drawImage(background, 0, 0, 0);
    g.drawImage(frameImage, GameVars.screenWidth >> 1, GameVars.screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
    g.setClip((GameVars.screenWidth >> 1) - (itemWidth >> 1), 
      menuTop, itemWidth, itemHeight);
    // Drawing selected*itemHeight higher puts that label in the clip window.
    g.drawImage(menuImage, GameVars.screenWidth >> 1, menuTop - selected * itemHeight, 
      Graphics.TOP | Graphics.HCENTER);
    g.setClip((GameVars.screenWidth >> 1) - (frameImage.getWidth() >> 1) + 
      ((frameImage.getWidth() >> 1) / 4), menuTop + 2, indexHalfWidth, 
      indexHalfHeight);
    // The left arrow sits an eighth of the frame width inside its left edge; a leftSlide of 1
    // lifts the image one half-height to show the pressed row.
    g.drawImage(indexImage, (GameVars.screenWidth >> 1) - (frameImage.getWidth() >> 1) + 
      ((frameImage.getWidth() >> 1) / 4), 
      menuTop - leftSlide * indexHalfHeight + 2, Graphics.TOP | Graphics.LEFT);
    g.setClip((GameVars.screenWidth >> 1) + (frameImage.getWidth() >> 1) - 
      ((frameImage.getWidth() >> 1) / 4 << 1), menuTop + 2, indexHalfWidth, 
      indexHalfHeight);
    // Shifting left by half the image width shows the right column; its clip starts a quarter of
    // the frame width inside the right edge.
    g.drawImage(indexImage, 
      (GameVars.screenWidth >> 1) + (frameImage.getWidth() >> 1) - ((frameImage.getWidth() >> 1) / 4 << 1) - 
      indexHalfWidth, menuTop - rightSlide * indexHalfHeight + 2, Graphics.TOP | Graphics.LEFT);

    g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);

    // The splash screen is kept until the menu has been drawn once.
    if (midlet.splashScreen != null) {
      midlet.splashScreen = null;
      if (Midlet.canvas.menuPending) {
        Midlet.canvas.onMenuShown();
      }

    }

  }

  public final void update()
  {
  }

  public final void onKeyPressed( int keyCode )
  {
    switch (keyCode)
    {
    case -3:
    case 52:
      // The selection wraps both ways across items 0 to 6.
      if (selected == 0)
        selected = 6;
      else {
        selected -= 1;
      }
      leftSlide = 1;
      break;
    case -4:
    case 54:
      if (selected == 6)
        selected = 0;
      else {
        selected += 1;
      }
      rightSlide = 1;
      break;
    case -5:
    case -6:
    case 53:
      switch (selected)
      {
      case 0:
        midlet.stage = 0;
        midlet.talkStage = 1;
        midlet.saveGame();
        midlet.showMap();
        midlet.talkDone = true;
        break;
      case 1:
        // If loading fails, the same fresh start as item 0 is used: stage 0, talk stage 1, saved
        // before the map is shown.
        if (midlet.loadGame())
        {
          midlet.showMap();
          midlet.talkDone = true;
        }
        else
        {
          midlet.stage = 0;
          midlet.talkStage = 1;
          midlet.saveGame();
          midlet.showMap();
          midlet.talkDone = true;
        }
        break;
      case 2:
        GameVars.state = 2;
        midlet.showHelp();
        break;
      case 3:
        try
        {
          midlet.platformRequest("http://games.example/profile");
        } catch (ConnectionNotFoundException e) {
          e.printStackTrace();
        }

        midlet.notifyDestroyed();
        break;
      case 4:
        GameVars.state = 2;
        midlet.showMusicOptions();
        break;
      case 5:
        midlet.showAbout();
        break;
      case 6:
        Midlet.canvas.setScreen(new ExitScreen(midlet));
      }
    }
  }

  public final void onKeyReleased( int keyCode )
  {
    // Releasing any key returns both arrows to their normal row.
    if (leftSlide == 1) {
      leftSlide = 0;
    }
    if (rightSlide == 1)
      rightSlide = 0;
  }
}
