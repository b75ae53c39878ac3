/*
 * Runs a two-step screen, drawn on each paint call, that sets the left and right soft-key codes.
 * The first paint decides once whether setup runs. It is skipped on platforms whose name contains
 * one of the listed substrings or when menukeysAgain is off; otherwise menukeysAgain is cleared
 * and saved at once. While active, each frame takes MainCanvas.lastKeyCode as the current key
 * until '*' confirms it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
* When the MIDlet is started this class is called to read the menukeys on supported platforms.
*/
public final class MenuKeySetup
{

  static String titleText      = "MenuKey Settings:", currentLabel = "Current MenuKey: ",
      pressLeft = "Press LEFT", pressRight = "Press RIGHT", menuKeyNow = "MenuKey now!",
      confirmHint = "Press '*' to confirm!";

  static int    textAnchor     = Graphics.TOP | Graphics.HCENTER;

  static boolean              active, pendingFlag, leftPhase = true, firstRun = true,
      menuKeysSupported = true;

  static int    screenWidth;

  /**
   * Overwritten from records 6 and 7 by loadSettings and saved with the options.
   */
  static int    leftKey                   = -6,
      rightKey = -7;

  static int    blinkTick                 = 0,
      capturedKey = 0;

  static {
    active = true;
    pendingFlag = false;
  }

  public static void paint(final Graphics g)
  {

    if (firstRun)
    {
      firstRun = false;

      final String platform = System.getProperty("microedition.platform");
      final String platformLC = platform.toLowerCase();
      //--- menukeys are not set up on these platforms
      if (platformLC.indexOf("nokia") != -1 || platformLC.indexOf("sony") != -1
          || platformLC.indexOf("samsung") != -1 || platformLC.indexOf("mpp") != -1)
      {
        active = false;
        menuKeysSupported = false;
      }
      if (MainMenu.menukeysAgain && menuKeysSupported)
      {
        MainMenu.menukeysAgain = false;
        // Saved before any key is captured, so setup does not return on the next start even if it
        // is left unfinished.
        AppResources.saveItem(AppResources.ITEM_OPTIONS);
      }
      else
      {
        active = false;
      }
    }

    if (Canvas.KEY_STAR == capturedKey)
    {
      // A captured '*' is replaced by -999.
      capturedKey = -999;
    }

    AppResources.initFont();
    g.setFont(AppResources.font);

    screenWidth = AppResources.screenWidth;
    g.setColor(0, 0, 0);
    // A 10000 by 10000 fill clears a screen of any size to black.
    g.fillRect(0, 0, 10000, 10000);
    g.setColor(255, 255, 255);

    blinkTick++;
    // blinkTick cycles from 0 to 10, and the prompts show for ticks 0 to 4, so they blink on 5 of
    // every 11 frames.
    blinkTick = blinkTick > 10 ? 0 : blinkTick;

    if (active)
    {
      g.drawString(titleText, screenWidth / 2, 10, textAnchor);

      if (leftPhase)
      {
        drawLeftPrompt(g);
      }
      else
      {
        drawRightPrompt(g);
      }
    }
  }

  private static void drawLeftPrompt(final Graphics g)
  {
    g.drawString(currentLabel + leftKey, screenWidth / 2, 30, textAnchor);
    if (blinkTick < 5 && leftKey == capturedKey)
    {
      g.drawString(pressLeft, screenWidth / 2, 50, textAnchor);
      g.drawString(menuKeyNow, screenWidth / 2, 70, textAnchor);
    }
    if (leftKey != capturedKey)
    {
      g.drawString(confirmHint, screenWidth / 2, 90, textAnchor);
    }
    if (MainCanvas.lastKeyCode == Canvas.KEY_STAR)
    {
      leftPhase = false;
      // Replacing the '*' with capturedKey, which the check in paint keeps from being KEY_STAR,
      // stops the same press from also confirming the right key on the next frame.
      MainCanvas.lastKeyCode = capturedKey;
    }
    else
    {
      leftKey = MainCanvas.lastKeyCode;
    }
  }

  private static void drawRightPrompt(final Graphics g)
  {
    g.drawString(currentLabel + rightKey, screenWidth / 2, 30, textAnchor);
    if (blinkTick < 5 && rightKey == capturedKey)
    {
      g.drawString(pressRight, screenWidth / 2, 50, textAnchor);
      g.drawString(menuKeyNow, screenWidth / 2, 70, textAnchor);
    }
    if (rightKey != capturedKey)
    {
      g.drawString(confirmHint, screenWidth / 2, 90, textAnchor);
    }
    if (MainCanvas.lastKeyCode == Canvas.KEY_STAR)
    {
      active = false;
      pendingFlag = false;
      leftPhase = true;
      // leftPhase is reset so that a later setup starts with the left key again.
      AppResources.saveItem(AppResources.ITEM_OPTIONS);
    }
    else
    {
      rightKey = MainCanvas.lastKeyCode;
    }
  }
}
