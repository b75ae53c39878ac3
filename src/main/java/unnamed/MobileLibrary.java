package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.obrorex.client.BookmarkStore;

/**
 * The MIDlet entry point.
 */
public class MobileLibrary extends MIDlet {  
  public MobileLibrary() {
    super();
  }

  /**
   * Called when MIDlet is started. Initializes the client and shows the main canvas.
   */
  public void startApp() {
	  //--- init bookmark management
	  BookmarkStore.init(this);	  
	  
	  final Display display=Display.getDisplay(this);
    // startApp may run again after a pause, and each run builds a new MainCanvas and
    // re-initialises the bookmark store.
    display.setCurrent(new MainCanvas(display, this, this));
  }

  /**
   * Called when MIDlet is paused.
   */
  public void pauseApp() {
  }

  /**
  * Called to signal the MIDlet to terminate.
  * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all
  * resources has to be released.
   */
  public void destroyApp(boolean unconditional) {
    // Terminates the same way whatever unconditional is.
    notifyDestroyed();
  }
}
