/*
 * Shows a two-entry bookmark list: one entry jumps to the stored bookmark page and switches the
 * canvas back to page rendering, and the other stores the current page as the bookmark, saves it
 * and shows a confirmation form. Selections are recognised by rebuilding each entry's text from
 * labels captured when the list was shown. Back, from either the list or the form, returns to the
 * main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public final class BookmarkMenu implements CommandListener {

    static List bookmarkList;
    static byte chooseMode = List.EXCLUSIVE;
    static Command chooseCommand = new Command("Choose", Command.ITEM,0);
    static Command backCommand = new Command("Back", Command.BACK, 0);

    /**
     * Both labels are set in showBookmarkList and reused by handleSelection, so the text it
     * compares against matches the entries actually displayed, even if the current or bookmark
     * page changes meanwhile.
     */
    static String goToLabel = "";
    static String createLabel = "";

    public final void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND || c == chooseCommand) {
            int index = bookmarkList.getSelectedIndex();
            handleSelection(bookmarkList.getString(index));
        }
        if (c == backCommand) {
        	MainCanvas.navigator.showMenu();
        }
        // Runs after every command, including commands that match neither branch.
        MainMenu.resetCanvasFlags();
    }


    public final void showBookmarkList() {
    	MainMenu.resetCanvasFlags();

    	goToLabel=" P. "+AppResources.bookmarkPage;
    	createLabel=" (P. "+PageReader.currentPage+")";
    	String[] entries = new String[] {"Go to"+goToLabel, "Create new"+createLabel};
    	bookmarkList = new List("Bookmark", List.IMPLICIT , entries, null);
    	bookmarkList.addCommand(chooseCommand);
		bookmarkList.addCommand(backCommand);

		bookmarkList.setCommandListener(this);
		MainCanvas.display.setCurrent(bookmarkList);
    }

    private void handleSelection(String item) {
        if (item.equals("Go to"+goToLabel)) {
            MainMenu.resetCanvasFlags();
            PageReader.currentPage=AppResources.bookmarkPage;
            MainCanvas.state=MainCanvas.STATE_RENDER;
            MainCanvas.display.setCurrent(MainCanvas.canvas);
        }
        if (item.equals("Create new"+createLabel)) {
            MainMenu.resetCanvasFlags();
            AppResources.bookmarkPage=PageReader.currentPage;
            AppResources.saveItem(AppResources.ITEM_PAGE);

            Form infoForm = new Form("Information");
            infoForm.append("Bookmark set!");
            infoForm.addCommand(backCommand);

            infoForm.setCommandListener(this);
            MainCanvas.display.setCurrent(infoForm);
        }
    }

}
