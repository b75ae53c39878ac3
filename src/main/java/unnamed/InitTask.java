package unnamed;

import javax.microedition.lcdui.Graphics;

/**
* In this task the onlinelibrary is loaded from local datafiles and screendependent settings of 
* the book display are computed. 
*/
public final class InitTask implements Runnable {
	  // Class variables
	  static boolean done = false;
	  static String status = "Loading";
	  static int progress = 0;
	  static int progressTotal = 0;
	  static int s_bytesAllocated = 0;
	  static int lineCounter = 0;
	  static boolean enoughHeap = false;
	  Graphics g;
	  int w, h;

	  // Constructors
	  InitTask(Graphics g, int w, int h) {
	    this.g = g;
	    this.w = w;
	    this.h = h;
	  }

	  /** 
	  * In this task the onlinelibrary is loaded from local datafiles 
	  * and screendependent settings of the book display are computed. 
   	*/
	  public final void run() {
		//--- initialize app settings as far as possible before using GUI of the midlet
	    AppResources.loadSettings();
	    
	    // Reset on every run. It is true when both screen sides exceed 128 or the profile names
	    // MIDP-2.0; && binds tighter than ||.
	    enoughHeap = false;
	    String profileVersion = System.getProperty("microedition.profiles");
	    //--- test heap size = test display size
	    if (AppResources.screenHeight > 128 && AppResources.screenWidth > 128 || profileVersion.indexOf("MIDP-2.0") != -1) {
	    	enoughHeap = true;
	    }
	    System.out.println("enoughHeap: " + enoughHeap);
	    //--- load book data
	    status = "Load Book";
	    ResourceLoader loader = new ResourceLoader();
	    loader.loadBlocks("data");

	    //--- format text in PageReader
	     PageReader.setup(g);
	    // Reserves an 8 px horizontal and 28 px vertical margin, e.g. 176x208 gives 168x180.
	    int contentWidth = w - 8;
	    int displayHeight = h - 28;
	    status = "chk";
	    PageReader.layout(4, 14, contentWidth, displayHeight, false);

	    status = "Load Images";
	    //--- load images	    
	    AppResources.loadFonts();  
	    // Set last, so anyone polling done sees it only after layout and font images are ready.
	    done = true;
	  }

}
