/*
 * Builds the global menu list and the text, options and info screens, and routes every command
 * from them through commandAction. buildMainMenu must run before showMenu or a selection, since
 * both use the static menuList. A chosen label is dispatched by handleSelection to the canvas, the
 * bookmark list or a Form. The options form writes its checkbox states into the static font and
 * menukey flags, which saveItem persists and loadSettings applies at the next start.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * This class enables the pages of the global menu and some application independent help pages.
 */
public final class MainMenu implements CommandListener
{
  /** base path of menu data files (help, about, BIO, references, etc.) */
  static String           basePath   = "";

  // Class members
  static Form             form;

  /**
   * Created anew by each buildMainMenu call, so the new list has no listener until showMenu sets
   * one.
   */
  static List      	  menuList;

  /**
   * Rebuilt by each showOptions call; indices 0, 1 and 2 are Big Font, Bold and Monospace, and
   * commandAction reads them by those numbers.
   */
  static ChoiceGroup      fontOptions;

  static byte                 menuState  = 0;
  
  /**
   * Three commands share type BACK and priority 0, so the device decides their placement.
   */
  static Command exitCommand=new Command ("Exit",Command.EXIT,0);
  static Command menuCommand=new Command ("Menu",Command.BACK,0);
  static Command chooseCommand=new Command ("Choose",Command.BACK,0);
  static Command backCommand=new Command ("Back",Command.BACK,0);
  static Command saveCommand=new Command ("Save",Command.SCREEN,0);

  //--- book settings - rendering of font
  static boolean                      bigFont    = false,
  //--- bold font
      boldFont = true,
  //--- rendering of mono space font
      monospaceFont = false,
  //--- menukeys settings - button assignments
  menukeysAgain = true;

  /**
   * Exists only once showOptions has run with menuKeysSupported true.
   */
  static ChoiceGroup      menukeysGroup;
  
  // Constructor
  public MainMenu()
  {
	//--- enable menu, if not called as api helper for first run
  if(!MainCanvas.firstRun)
		  MainCanvas.canvas.setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable disp)
  {
	  // The checks are separate ifs; each command object matches at most one, and resetCanvasFlags
	  // runs after any of them.
	  if(command==menuCommand) 
		  showMenu();	
	  
	  // An IMPLICIT list fires List.SELECT_COMMAND on select, so both the list's own select and
	  // the Choose command lead to the same label dispatch.
	  if(command == List.SELECT_COMMAND || command==chooseCommand) { 
        int index = menuList.getSelectedIndex(); 
        handleSelection(menuList.getString(index)); 
    } 
	  
	  if(command==saveCommand){
		  // Copies the checkbox states back into the flags; the PageReader values are not changed
		  // here, so new fonts apply only once loadSettings reads them at the next start.
		  bigFont = fontOptions.isSelected(0);
		  boldFont = fontOptions.isSelected(1);		  
		  monospaceFont = fontOptions.isSelected(2);
		  
		  // Guarded because menukeysGroup is only created on supported platforms.
		  if(MenuKeySetup.menuKeysSupported)
			  menukeysAgain = menukeysGroup.isSelected(0);
		  
		  // Writes records 2 to 7, including the current left and right menukey codes.
		  AppResources.saveItem(AppResources.ITEM_OPTIONS);
		  
		  Form popup = new Form("Information");
		  popup.append("Your settings are saved and will be activated after restarting! \n\nPlease note: Bookmarks are not independent from font settings!");
		  popup.addCommand(backCommand);
		  popup.setCommandListener(this);
		  // The popup's Back command returns to the menu through the backCommand branch.
		  MainCanvas.display.setCurrent(popup);		  
	  }
	 
	  if(command==backCommand){
		  showMenu();
	  }
	  
	  if(command==exitCommand){
		  // notifyDestroyed ends the MIDlet without calling destroyApp.
		  MainCanvas.midlet.notifyDestroyed();
	  }
  
	  // Clears the canvas key flags so no press seen before the screen change is still pending
	  // when the canvas returns.
	  resetCanvasFlags();
  }

  public static void resetCanvasFlags()
  {
    MainCanvas.firePressed = false;
    MainCanvas.starPressed = false;
    MainCanvas.hashPressed = false;
    MainCanvas.upPressed = false;
    MainCanvas.downPressed = false;
    MainCanvas.leftPressed = false;
    MainCanvas.rightPressed = false;
  }

  /**
   * The four flag combinations are exhaustive, so entries is never left null.
   */
  public static void buildMainMenu() {	  
	  String[] entries = null;
	  
	  String[] menuItems = {"Read Book","Bookmark","Title","Bio", "Downloads", "Help", "Options", "About", "Exit"};
	  String[] menuItemsNoBio = {"Read Book","Bookmark","Title", "Help", "Options", "About", "Exit"};
	  String[] menuItemsDe = {"Buch lesen","Lesezeichen","Titelblatt","Kurzbio", "Hilfe", "Optionen", "\u00dcber", "Verlassen"};
	  String[] menuItemsDeDown = {"Buch lesen","Lesezeichen","Titelblatt","Downloads", "Hilfe", "Optionen", "\u00dcber", "Verlassen"};
	
	  //--- choose the menu items by the two canvas flags
	  if(MainCanvas.bioShown && MainCanvas.downloadsShown)
		  entries = menuItems;		  
	  
	  if(!MainCanvas.bioShown && !MainCanvas.downloadsShown)
		  entries = menuItemsNoBio;
	  
	  // Example: bioShown true and downloadsShown false picks the eight German entries, with
	  // Kurzbio and no Downloads.
	  if(MainCanvas.bioShown && !MainCanvas.downloadsShown)
		  entries = menuItemsDe;
	  
	  // This German list keeps the English word Downloads, which handleSelection matches for both
	  // languages.
	  if(!MainCanvas.bioShown && MainCanvas.downloadsShown)
		  entries = menuItemsDeDown;
	  
	  menuList = new List("Menu", Choice.IMPLICIT, entries, null);
	  menuList.addCommand(chooseCommand);
  }
  
  public final void showMenu() {
	  menuList.setCommandListener(this);
	  MainCanvas.display.setCurrent(menuList);
  }

  /**
   * Dispatch is by exact label, English or German, so renaming an entry in buildMainMenu needs
   * the same change here.
   */
  private void handleSelection(final String label)
  {
	
	//--- go back to reading
	if (label.equals("Read Book") || label.equals("Buch lesen"))
	{
		resetCanvasFlags();
		MainCanvas.state = MainCanvas.STATE_RENDER;
		MainCanvas.display.setCurrent(MainCanvas.canvas);
	}

	//--- bookmarks
	if (label.equals("Bookmark") || label.equals("Lesezeichen"))
	{
		MainCanvas.bookmarkMenu.showBookmarkList();
	}

	//--- title and intro
		if (label.equals("Title") || label.equals("Titelblatt"))
		{
			resetCanvasFlags();
			MainCanvas.state = MainCanvas.STATE_INTRO;
			MainCanvas.display.setCurrent(MainCanvas.canvas);
		}
		
		//--- short biography
		if (label.equals("Bio") || label.equals("Kurzbio"))
		{
		showBio();	
		}	
		
		//--- downloads
		if (label.equals("Downloads"))
		{
		showDownloads();	
		}
		
		//--- help and instructions
		if (label.equals("Help") || label.equals("Hilfe"))
		{
			showHelp();
		}
	
		//--- configuration of the display
		if (label.equals("Options") || label.equals("Optionen"))
		{
			showOptions();
		}
		
		//--- about page
		if (label.equals("About") || label.equals("\u00dcber"))
		{
		showAbout();	
		}
	
		//--- Exit MIDlet
		if (label.equals("Exit") || label.equals("Verlassen"))
		{
		  MainCanvas.midlet.notifyDestroyed();
		}
	
  }

  // ---------------------------------------------------------------------------
  // text pages loaded from the menu data files
  // ---------------------------------------------------------------------------
  private void showBio()
  {
    form = new Form("Kurz-Biografie");

    final ResourceLoader loader = new ResourceLoader();
    // loadText fills the shared static ResourceLoader.textBuffer, which is read right after; the
    // "" + turns it into a String.
    loader.loadText(basePath+"bio.txt");
    form.append("" + ResourceLoader.textBuffer);

    form.addCommand(backCommand);
    form.setCommandListener(this);
    MainCanvas.display.setCurrent(form);
  }
  
  private void showDownloads()
  {
    form = new Form("Downloads");

    final ResourceLoader loader = new ResourceLoader();
    loader.loadText(basePath+"download.txt");
    form.append("" + ResourceLoader.textBuffer);

    form.addCommand(backCommand);
    form.setCommandListener(this);
    MainCanvas.display.setCurrent(form);
  }

  private void showHelp()
  {
    form = new Form("Help");

    final ResourceLoader loader = new ResourceLoader();
    loader.loadText(basePath+"help.txt");
    form.append("" + ResourceLoader.textBuffer);

    form.addCommand(backCommand);
    form.setCommandListener(this);
    MainCanvas.display.setCurrent(form);
  }

  private void showAbout()
  {
	  form = new Form("About");

	  final ResourceLoader loader = new ResourceLoader();
	  loader.loadText(basePath+"about.txt");
	  // The about page starts with the canvas welcome text and subtitle, followed by the file
	  // text.
	  form.append(MainCanvas.welcomeText+":\n"+MainCanvas.bookSubtitle+"\n\n");
	  form.append("" + ResourceLoader.textBuffer);

	  form.addCommand(backCommand);
	  form.setCommandListener(this);
	  MainCanvas.display.setCurrent(form);
  }
  
  private void showOptions()
  {
    form = new Form("Options");
    form.append("Font settings:\n\n");   

    fontOptions = new ChoiceGroup("Please choose:",Choice.MULTIPLE);
    
    fontOptions.append("Big Font", null);
    fontOptions.append("Bold", null);
    fontOptions.append("Monospace", null);

    // Checkboxes start from the current flags, so Save without changes writes the same values
    // back.
    fontOptions.setSelectedIndex(0, bigFont);
    fontOptions.setSelectedIndex(1, boldFont);
    fontOptions.setSelectedIndex(2, monospaceFont);
    form.append(fontOptions);

    // Without menukey support the group is left out, and Save leaves menukeysAgain as it is.
    if(MenuKeySetup.menuKeysSupported){
    menukeysGroup = new ChoiceGroup("Menukeys:",Choice.MULTIPLE);    
    menukeysGroup.append("Set again", null);
    menukeysGroup.setSelectedIndex(0, menukeysAgain);    
    form.append(menukeysGroup);
    }
    
    form.addCommand(saveCommand);
    form.addCommand(backCommand);
    form.setCommandListener(this);    
    MainCanvas.display.setCurrent(form);
  }
}
