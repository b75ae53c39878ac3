package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * This class contains settings, the font implementation 
 * and a static midlet data storage RMS.
 */
public final class AppResources
{

  static int          anchor             = Graphics.TOP | Graphics.LEFT;

  static byte         pageFlag           = 0;

  static int          screenWidth, screenHeight;

  static Graphics     graphics;

  static Font         font;

  static Image[]      images;

  static int          heapWidthLimit     = 128,
      heapHeightLimit = 128, menuWidth = 100, menuHeight = 30;

  /**
   * Slot indices into images, which loadLogos sizes to IMG_COUNT (9).
   */
  static byte         IMG_BLANK          = 0, IMG_FONT_A = 1, IMG_FONT_B = 2;

  static int          glyphWidth         = 7, glyphHeight = 7;

  static byte         IMG_EMPTY_A        = 3, IMG_EMPTY_B = 4, IMG_QIOO = 5, IMG_LOGO = 6,
      IMG_LOGO_SMALL = 7, IMG_HOURGLASS = 8, IMG_COUNT = 9;

  static boolean      logoLoaded         = false;

  static byte         frameTick          = 0;

  static int          minRecords         = 7, bookmarkPage = 1;
  static RecordStore                    store;

  static String       storeName          = "store";

  static byte         ITEM_PAGE          = 1, ITEM_OPTIONS = 2;

  /**
   * Builds the Font anew on every call; MenuKeySetup.paint calls this each frame.
   */
  static void initFont()
  {
    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    font.getHeight();
    font.stringWidth("W");
  }

  /**
   * Sets the Graphics object used for drawing.
   *
   * @param g Graphics object
   */
  static void setGraphics(final Graphics g)
  {
    graphics = g;
  }

  public final static void loadLogos()
  {
    try
    {
      // Allocates images; loadFonts writes into this array, so loadLogos must run first.
      images = new Image[IMG_COUNT];
      images[IMG_BLANK] = Image.createImage(1, 1);
      images[IMG_QIOO] = Image.createImage("/QIOO.png");
      images[IMG_LOGO] = Image.createImage("/logo.png");
      images[IMG_LOGO_SMALL] = Image.createImage("/logo_small.png");
      images[IMG_HOURGLASS] = Image.createImage("/sanduhr.png");
      images[IMG_EMPTY_A] = Image.createImage(1, 1);
      logoLoaded = true;
    }
    catch (final Exception ex)
    {
      System.out.println("Logoladefehler!");
    }
  }

  public final static void loadFonts()
  {
    try
    {
      images[IMG_FONT_A] = Image.createImage("/fonta.png");
      images[IMG_FONT_B] = Image.createImage("/fontb.png");
      images[IMG_EMPTY_A] = Image.createImage(1, 1);
      images[IMG_EMPTY_B] = Image.createImage(1, 1);
    }
    catch (final Exception ex)
    {
      System.out.println("Bildladefehler!");
    }
  }
  
  /**
   * img is a horizontal strip of frames gWidth wide. Shifting it left by i*gWidth and clipping to
   * one cell shows frame i, e.g. gWidth 7, i 3 draws at x-21.
   */
  public final static void drawFrame(final byte img, final int gWidth, final int gHeight, final byte i, int x, final int y)
  {
    graphics.setClip(x, y, gWidth, gHeight);
    graphics.drawImage(images[img], x - i * gWidth, y, anchor);
    // Restores an effectively unlimited clip for later drawing.
    graphics.setClip(0, 0, 10000, 10000);
  }

  public final static void drawText(final String buf, int x, int y)
  {
    int glyph = 0;
    final String bigCaseBuf = buf.toUpperCase();
    final char s[] = bigCaseBuf.toCharArray();
    for (int i = 0; i < s.length; i++)
    {
      // The glyph index is code minus 43 after upper-casing. 'A' (65) gives 22 in IMG_FONT_A, and
      // 'Z' (90) gives 47, which becomes frame 18 of IMG_FONT_B.
      glyph = s[i] - 43;
      if (s[i] == ' ')
      {
        glyph = 52;
      }
      if (s[i] == '!')
      {
        glyph = 54;
      }

      final byte id;
      // Indices 0..28 come from IMG_FONT_A. Higher ones shift down by 29 into IMG_FONT_B, so space
      // (52) is frame 23 and '!' (54) is frame 25.
      if (glyph <= 28)
      {
        id = AppResources.IMG_FONT_A;
      }
      else
      {
        glyph -= 29;
        id = AppResources.IMG_FONT_B;
      }
      drawFrame(id, glyphWidth, glyphHeight, (byte) glyph, x, y);

      x += glyphWidth;
    }
  }

  public final static void drawCenteredText(final String buffer, final int y)
  {
    final int buf_length = buffer.length();
    // Centres on 7 px cells, e.g. width 176 and 10 chars gives 88-35=53.
    final int x = screenWidth / 2 - glyphWidth * buf_length / 2;
    drawText(buffer, x, y);
  }

  public final static byte advanceFrame(byte frame, final int firstFrame, final int lastFrame,
      final int skip)
  {
    // Steps only on ticks where frameTick is a multiple of skip, and wraps past lastFrame to
    // firstFrame. skip 0 throws ArithmeticException. frameTick is not advanced here.
    frame = frameTick % skip == 0 ? (byte) (++frame > lastFrame ? firstFrame : frame) : frame;
    return frame;
  }
  /**
   * Loads persists values into the application. RMS? we just have that within the app settings,
   * once all other things are calculated
   */
  public synchronized static void loadSettings()
  {
    try
    {
      byte[] data;
      // Record IDs 1..7 hold page, big font, bold, monospace, menukeysAgain, left key
      // and right key, each as a 4-byte big-endian int.
      store = RecordStore.openRecordStore(storeName, true);
      System.out.println("Lese RMS. Eintr\u00e4ge:" + store.getNumRecords());
      // Fewer than minRecords records counts as a first start, and defaults are written.
      if (store.getNumRecords() >= minRecords)
      {
        int value;
        //--- current page in the book
        data = store.getRecord(1);
        bookmarkPage = bytesToInt(data);
        System.out.println("Seite: " + bookmarkPage);
        //--- book settings - rendering font
        value = bytesToInt(store.getRecord(2));

        // Any stored value other than 1 reads as false.
        PageReader.largeFont = value == 1;
        System.out.println("Book.bigFont: " + PageReader.largeFont);
        //--- book settings - rendering of font
        value = bytesToInt(store.getRecord(3));

        PageReader.boldFont = value == 1;
        System.out.println("Book.boldFont: " + PageReader.boldFont);
        //--- book settings - rendering of mono space font
        value = bytesToInt(store.getRecord(4));

        PageReader.monospaceFont = value == 1;
        System.out.println("Book.monospaceFont: " + PageReader.monospaceFont);
        //--- menukeys settings - button assignments
        value = bytesToInt(store.getRecord(5));

        MainMenu.menukeysAgain = value == 1;
        System.out.println("checkMenukeysAgain: " + MainMenu.menukeysAgain);
        //--- original menukey left
        MenuKeySetup.leftKey = bytesToInt(store.getRecord(6));
        //--- original menukey right
        MenuKeySetup.rightKey = bytesToInt(store.getRecord(7));
        //--- show HTML file with bigger font
        MainMenu.bigFont = PageReader.largeFont;
        //--- show HTML file with bold font
        MainMenu.boldFont = PageReader.boldFont;
        //--- show HTML file with monospace font
        MainMenu.monospaceFont = PageReader.monospaceFont;

      }
      else
      {

        int value;
        // A store left short, e.g. by an interrupted first write, is made anew, so that its IDs
        // start at 1 again.
        if (store.getNumRecords() > 0)
        {
          store.closeRecordStore();
          RecordStore.deleteRecordStore(storeName);
          store = RecordStore.openRecordStore(storeName, true);
        }
        // A new store hands out IDs from 1 in add order, so these seven adds must keep the same
        // order as the IDs read above.
        data = intToBytes(PageReader.currentPage);
        store.addRecord(data, 0, data.length);

        value = PageReader.largeFont ? 1 : 0;
        data = intToBytes(value);
        store.addRecord(data, 0, data.length);

        value = PageReader.boldFont ? 1 : 0;
        data = intToBytes(value);
        store.addRecord(data, 0, data.length);

        value = PageReader.monospaceFont ? 1 : 0;
        data = intToBytes(value);
        store.addRecord(data, 0, data.length);

        value = MainMenu.menukeysAgain ? 1 : 0;
        data = intToBytes(value);
        store.addRecord(data, 0, data.length);

        data = intToBytes(MenuKeySetup.leftKey);
        store.addRecord(data, 0, data.length);

        data = intToBytes(MenuKeySetup.rightKey);
        store.addRecord(data, 0, data.length);

        //--- show HTML file with bigger font
        MainMenu.bigFont = PageReader.largeFont;
        //--- show HTML file with bold font
        MainMenu.boldFont = PageReader.boldFont;
        //--- show HTML file with monospace font
        MainMenu.monospaceFont = PageReader.monospaceFont;

        System.out.println("RMS-Entries first time added.");
      }
    }
    catch (final Exception e)
    {
      // Errors are only logged, and the in-memory defaults stay in effect.
      System.out.println("RMSError: " + e.toString());
    }
    finally
    {
      try
      {
        store.closeRecordStore();
      }
      catch (final Exception e)
      {
      }
    }
  }

  /**
   * Stores current values in persistence since the corresponding record is found. RMS? we just
   * have that within the app settings, once all other things are calculated
   */
  public static void saveItem(final byte item)
  {
    try
    {
      store = RecordStore.openRecordStore(storeName, true);
      byte[] data;
      int value;
      if (item == ITEM_PAGE)
      {
        data = intToBytes(PageReader.currentPage);
        store.setRecord(1, data, 0, data.length);
      }

      if (item == ITEM_OPTIONS)
      {
        //--- book settings - rendering of font
        value = MainMenu.bigFont ? 1 : 0;
        data = intToBytes(value);
        store.setRecord(2, data, 0, data.length);
        //--- bold font
        value = MainMenu.boldFont ? 1 : 0;
        data = intToBytes(value);
        store.setRecord(3, data, 0, data.length);
        //--- rendering of mono space font
        value = MainMenu.monospaceFont ? 1 : 0;
        data = intToBytes(value);
        store.setRecord(4, data, 0, data.length);
        //--- menukeys settings - button assignments
        value = MainMenu.menukeysAgain ? 1 : 0;
        data = intToBytes(value);
        store.setRecord(5, data, 0, data.length);
        //--- original menukey left
        data = intToBytes(MenuKeySetup.leftKey);
        store.setRecord(6, data, 0, data.length);
        //--- original menukey right
        data = intToBytes(MenuKeySetup.rightKey);
        store.setRecord(7, data, 0, data.length);
      }

      System.out.println("RMS-Entries updated. F\u00fcr Item: " + item);
    }
    catch (final Exception e)
    {
      System.out.println("RMSError: " + e.toString());
    }
    finally
    {
      try
      {
        store.closeRecordStore();
      }
      catch (final Exception e)
      {
      }
    }
  }

  /**
   * Big-endian, e.g. 300 becomes 00 00 01 2C.
   */
  private static byte[] intToBytes(final int i)
  {
    final byte[] byteArray = new byte[4];
    byteArray[0] = (byte) (0xFF & i >> 24);
    byteArray[1] = (byte) (0xFF & i >> 16);
    byteArray[2] = (byte) (0xFF & i >> 8);
    byteArray[3] = (byte) (0xFF & i);
    return byteArray;
  }

  /**
   * Shorter arrays fill from the top byte, so {0x01} gives 0x01000000, not 1; only 4-byte records
   * round-trip. An empty array throws, and bytes past the fourth are ignored.
   */
  private static int bytesToInt(final byte[] b)
  {
    int i = 0;
    if (b.length == 1)
    {
      i = i | (b[0] & 0xFF) << 24;
    }
    else if (b.length == 2)
    {
      i = i | (b[0] & 0xFF) << 24;
      i = i | (b[1] & 0xFF) << 16;
    }
    else if (b.length == 3)
    {
      i = i | (b[0] & 0xFF) << 24;
      i = i | (b[1] & 0xFF) << 16;
      i = i | (b[2] & 0xFF) << 8;
    }
    else
    {
      i = i | (b[0] & 0xFF) << 24;
      i = i | (b[1] & 0xFF) << 16;
      i = i | (b[2] & 0xFF) << 8;
      i = i | b[3] & 0xFF;
    }
    return i;
  }
}
