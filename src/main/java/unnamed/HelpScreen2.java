/*
 * Shows the about text in a TextPanel under an "About" heading, with a Back label in the
 * bottom-right corner. Up, down and the 2 and 8 keys go to the panel, and key code -7 returns to
 * the title screen.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

// About screen

public final class HelpScreen2
  implements Screen
{
  private Midlet midlet;
  private String[] aboutLines = { 
    "Publisher:", "Sample Publishing", "Media Company Inc.", "Customer care:", 
    "0000000000", "Service email:", "support@publisher.example" };

  private TextPanel textView;

  public HelpScreen2( Midlet midlet )
  {
    this.midlet = midlet;
    // The panel starts one text line plus margin below the heading, and its height leaves room for
    // the Back label at the bottom.
    textView = new TextPanel(aboutLines, 10, GameVars.fontHeight + 10, 
      GameVars.screenWidth - 20, 
      GameVars.screenHeight - 20 - GameVars.fontHeight - 5);
  }

  public final void render( Graphics g )
  {
    g.setColor(0);
    g.fillRect(0, 0, GameVars.screenWidth, GameVars.screenHeight);
    g.setFont(GameVars.font);
    // 16777215 is 0xFFFFFF, so the text is white on the black fill.
    g.setColor(16777215);
    textView.paint(g);
    g.setColor(16777215);
    g.drawString("About", GameVars.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER);
    g.drawString("Back", GameVars.screenWidth - 1, GameVars.screenHeight - 1, 
      Graphics.BOTTOM | Graphics.RIGHT);
  }

  public final void update()
  {
  }

  public final void onKeyPressed( int keyCode )
  {
    switch (keyCode)
    {
    case -2:
    case -1:
    case 50:
    case 56:
      textView.keyPressed(keyCode);
      break;
    // Any key not listed here is ignored.
    case -7:
      midlet.showTitle();
    }
  }

  public final void onKeyReleased( int keyCode )
  {
  }
}
