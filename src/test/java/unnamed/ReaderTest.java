/*
 * Each @Test hands the name of a public static method to Phone.life, so the MIDlet, its host and
 * its statics start anew each time. restart runs two such methods in turn with a file record store
 * under a temporary user.home, so what the first saves is loaded by the second. Static flags such
 * as MainCanvas.oneBlockMode or bioShown are set before Phone.start, inside the fresh class
 * loader, so they shape that start only. Rendering checks draw into Recorder, which keeps only the
 * characters drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

/**
 * One test for each thing the reader does, each from the MIDlet's start in the host. The tests
 * whose settings must outlast a restart keep the record store in files under a home folder of
 * their own.
 */
public class ReaderTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private void restart(String first, String second) throws Throwable {
		// The record store's files go under this folder; the property is set for the whole JVM and
		// is not reset.
		System.setProperty("user.home", home.getRoot().getPath());
		Phone.life(ReaderTest.class, first, "--rms", "file");
		Phone.life(ReaderTest.class, second, "--rms", "file");
	}

	@Test
	public void startLoadsSettingsBookAndLayout() throws Throwable {
		Phone.life(ReaderTest.class, "start");
	}

	public static void start(String[] args) throws Exception {
		Phone.start(args);
		// The settings store holds 7 records, and the first block is 14000 bytes. The second block
		// is the size the loader reports for the last one. There is one line start per line, and
		// more than 15 pages, which ClientTest relies on.
		assertEquals(7, RecordStore.openRecordStore("store", false).getNumRecords());
		assertEquals(14000, PageReader.block0.length);
		assertEquals(ResourceLoader.lastBlockSize, PageReader.block1.length);
		assertEquals(4, InitTask.progress);
		assertEquals(PageReader.lineCount, PageReader.lineStarts.length);
		assertTrue(PageReader.pageCount > 15);
	}

	@Test
	public void menuKeysAreSetSavedAndOpenTheMenu() throws Throwable {
		restart("setMenuKeys", "useMenuKeys");
	}

	/**
	 * On a fresh store the menu-key setup is active; 49 then 42 sets the left key and 51 then 42
	 * the right one.
	 */
	public static void setMenuKeys(String[] args) {
		Phone.start(args);
		assertTrue(MenuKeySetup.active);
		Phone.key(49);
		Phone.key(42);
		Phone.key(51);
		Phone.key(42);
		assertFalse(MenuKeySetup.active);
		assertEquals(49, MenuKeySetup.leftKey);
		assertEquals(51, MenuKeySetup.rightKey);
	}

	/**
	 * After the restart both saved keys, 51 and 49, open the menu from the reading canvas.
	 */
	public static void useMenuKeys(String[] args) {
		Phone.start(args);
		Phone.menu();
		Phone.choose("Read Book");
		Phone.reading();
		Phone.key(51);
		Phone.shows("Menu");
		Phone.choose("Read Book");
		Phone.reading();
		Phone.key(49);
		Phone.shows("Menu");
	}

	@Test
	public void titleShowsTheBooksHeader() throws Throwable {
		Phone.life(ReaderTest.class, "title");
	}

	public static void title(String[] args) {
		Phone.start(args);
		Phone.menu();
		assertEquals("The Keeper of Gull Rock", MainCanvas.welcomeText);
		assertEquals("A Short Tale in Ten Chapters", MainCanvas.bookSubtitle);
		assertEquals("Rock", MainCanvas.bookTitle);
		Phone.choose("Title");
		Phone.reading();
		assertEquals(MainCanvas.STATE_INTRO, MainCanvas.state);
		Phone.key(50);
		Phone.shows("Menu");

		// Seven lines 12 px high and 3 px apart on a page 100 px high: six fit whole.
		Recorder page = new Recorder();
		// Painting starts at y 10 with a page height of 100, so every line must end by 10 + 100 =
		// 110, as checked below.
		TextPainter.init(0, 10, page, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		TextPainter.drawPaged("1\r2\r3\r4\r5\r6\r7", 0, 10, 176, 100, false);
		assertEquals("1 2 3 4 5 6 ", page.text.toString());
		assertTrue(page.lowest + TextPainter.lineHeight <= 110);
	}

	/** Records the text a page draws. */
	static class Recorder extends Graphics {
		StringBuffer text = new StringBuffer();
		int lowest;

		public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
			text.append(data, offset, length);
			lowest = Math.max(lowest, y);
		}

		public void setColor(int red, int green, int blue) {
		}

		public void setFont(Font font) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawString(String text, int x, int y, int anchor) {
		}
	}

	@Test
	public void readingTurnsPagesAndReadsTheWholeBookAcrossTheBlockJoin() throws Throwable {
		Phone.life(ReaderTest.class, "read");
	}

	public static void read(String[] args) {
		Phone.start(args);
		Phone.menu();
		Phone.choose("Read Book");
		Phone.reading();
		assertEquals(1, PageReader.currentPage);
		// Traced: -2 to page 2, -4 to 3, -5 to 4, -1 back to 3, -3 back to 2.
		int[] keys = {-2, -4, -5, -1, -3};
		int[] turned = {2, 3, 4, 3, 2};
		for (int i = 0; i < keys.length; i++) {
			Phone.key(keys[i]);
			assertEquals(turned[i], PageReader.currentPage);
		}
		// Key 35 held across frames turns several pages, from 2 to beyond 3; one more frame after
		// the release must not turn further.
		Phone.display().keyPressed(35);
		Phone.frame();
		Phone.display().keyReleased(35);
		Phone.frame();
		int page = PageReader.currentPage;
		assertTrue(page > 3);
		Phone.frame();
		assertEquals(page, PageReader.currentPage);
		// Key 42 held likewise turns pages back.
		Phone.display().keyPressed(42);
		Phone.frame();
		Phone.display().keyReleased(42);
		Phone.frame();
		assertTrue(PageReader.currentPage < page);
		Phone.key(-7);
		Phone.shows("Menu");

		pagesGiveTheBook();
	}

	/** Draws every page in turn while the menu is shown: together they give the whole book. */
	static void pagesGiveTheBook() {
		MainCanvas.autoStart = false;
		// The two-argument String constructor maps each byte to one char with a zero high byte.
		StringBuffer book = new StringBuffer(new String(PageReader.block0, 0));
		if (PageReader.block1 != null) {
			book.append(new String(PageReader.block1, 0));
		}
		// a book read whole holds no zero bytes
		assertEquals(-1, book.indexOf("\0"));
		Recorder pages = new Recorder();
		for (int p = 1; p <= PageReader.pageCount; p++) {
			PageReader.currentPage = p;
			ScreenRenderer.render(pages);
		}
		// Whitespace is stripped on both sides so line breaks and spacing don't count; any
		// character lost or repeated across pages or the block join fails.
		assertEquals(book.toString().replaceAll("\\s", ""), pages.text.toString().replaceAll("\\s", ""));
	}

	@Test
	public void aBookLoadedInOneBlockReadsWhole() throws Throwable {
		Phone.life(ReaderTest.class, "readOneBlock");
	}

	public static void readOneBlock(String[] args) {
		// Set before start, so the book loads into block0 alone and block1 stays null.
		MainCanvas.oneBlockMode = true;
		Phone.start(args);
		assertEquals(null, PageReader.block1);
		Phone.menu();
		pagesGiveTheBook();
	}

	/**
	 * A book of exactly two full blocks, the shipped book repeated, and a book of one character.
	 */
	@Test
	public void booksOfTwoFullBlocksAndOfOneCharacterRead() throws Throwable {
		// 28000 bytes is exactly two blocks of 14000, the shipped data repeated from its start.
		byte[] shipped = ReaderTest.class.getResourceAsStream("/data").readAllBytes();
		byte[] book = new byte[28000];
		for (int i = 0; i < book.length; i++) {
			book[i] = shipped[i % shipped.length];
		}
		withBook(book, "readTwoFullBlocks");
		// A one-character book has 0 pages; opening and rendering it must still not throw.
		withBook(new byte[] {'J'}, "readOneCharacter");
	}

	/**
	 * Runs the method with the book in a jar ahead of the classes. The jar is not compressed, so
	 * the book's stream gives it a part at a time.
	 */
	private void withBook(byte[] book, String method) throws Throwable {
		File jar = home.newFile();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.setLevel(Deflater.NO_COMPRESSION);
		out.putNextEntry(new JarEntry("data"));
		out.write(book);
		out.close();
		String path = System.getProperty("java.class.path");
		// Phone.life reads java.class.path when called, so the jar comes first in the new loader
		// and /data resolves to it.
		System.setProperty("java.class.path", jar + File.pathSeparator + path);
		try {
			Phone.life(ReaderTest.class, method);
		} finally {
			// Restored in finally, so a failing test leaves no jar on the path for later ones.
			System.setProperty("java.class.path", path);
		}
	}

	public static void readTwoFullBlocks(String[] args) {
		Phone.start(args);
		assertEquals(14000, PageReader.block1.length);
		Phone.menu();
		pagesGiveTheBook();
	}

	public static void readOneCharacter(String[] args) {
		Phone.start(args);
		assertEquals(0, PageReader.pageCount);
		Phone.menu();
		Phone.choose("Read Book");
		Phone.reading();
		ScreenRenderer.render(new Recorder());
	}

	@Test
	public void bookmarkIsSetAndOpenedAfterARestart() throws Throwable {
		restart("setBookmark", "openBookmark");
	}

	/**
	 * Three -2 presses go from page 1 to page 4, which the bookmark entry then names.
	 */
	public static void setBookmark(String[] args) {
		Phone.start(args);
		Phone.menu();
		Phone.choose("Read Book");
		Phone.reading();
		Phone.key(-2);
		Phone.key(-2);
		Phone.key(-2);
		Phone.key(-6);
		Phone.shows("Menu");
		Phone.choose("Bookmark");
		Phone.shows("Bookmark");
		Phone.choose("Create new (P. 4)");
		assertEquals("Bookmark set!", Phone.text(Phone.shows("Information")));
		Phone.command("Back");
		Phone.shows("Menu");
	}

	public static void openBookmark(String[] args) {
		Phone.start(args);
		Phone.menu();
		Phone.choose("Bookmark");
		Phone.shows("Bookmark");
		// After the restart the saved bookmark brings reading back to page 4.
		Phone.choose("Go to P. 4");
		Phone.reading();
		assertEquals(4, PageReader.currentPage);
	}

	@Test
	public void helpAboutBioAndDownloadsShowTheirTexts() throws Throwable {
		Phone.life(ReaderTest.class, "texts");
		Phone.life(ReaderTest.class, "textsOfTheBioVariant");
		Phone.life(ReaderTest.class, "entriesOfTheGermanVariant");
	}

	public static void texts(String[] args) {
		Phone.start(args);
		Phone.menu();
		assertTrue(textPage("Help", "Help").startsWith("How to read:\n\nChoose"));
		assertTrue(textPage("About", "About").startsWith("The Keeper of Gull Rock:\nA Short Tale in Ten Chapters\n\nThis book"));
	}

	/** Opens the menu's text page, and goes back to the menu: the page's text. */
	static String textPage(String entry, String title) {
		Phone.choose(entry);
		String text = Phone.text(Phone.shows(title));
		Phone.command("Back");
		Phone.shows("Menu");
		return text;
	}

	public static void textsOfTheBioVariant(String[] args) {
		// Both flags are set before start, so the menu holds the Bio and Downloads entries.
		MainCanvas.bioShown = true;
		MainCanvas.downloadsShown = true;
		Phone.start(args);
		Phone.menu();
		assertTrue(textPage("Bio", "Kurz-Biografie").startsWith("The author"));
		assertTrue(textPage("Downloads", "Downloads").startsWith("More books"));
	}

	/** The German entries open what their English ones open. */
	public static void entriesOfTheGermanVariant(String[] args) {
		MainCanvas.bioShown = true;
		Phone.start(args);
		Phone.menu();
		// Kurzbio and Hilfe open the same pages as Bio and Help; Buch lesen enters the reading
		// state.
		assertTrue(textPage("Kurzbio", "Kurz-Biografie").startsWith("The author"));
		assertTrue(textPage("Hilfe", "Help").startsWith("How to read"));
		Phone.choose("Buch lesen");
		Phone.reading();
		assertEquals(MainCanvas.STATE_RENDER, MainCanvas.state);
	}

	@Test
	public void optionsAreSavedAndUsedAtTheNextStart() throws Throwable {
		restart("setOptions", "useOptions");
	}

	public static void setOptions(String[] args) {
		Phone.start(args);
		Phone.menu();
		Phone.choose("Options");
		// Item 1 takes three flags, with the first and third ticked; item 2 gets its first choice.
		Form options = (Form) Phone.shows("Options");
		((ChoiceGroup) options.get(1)).setSelectedFlags(new boolean[] {true, false, true});
		((ChoiceGroup) options.get(2)).setSelectedIndex(0, true);
		Phone.command("Save");
		Phone.shows("Information");
	}

	public static void useOptions(String[] args) {
		Phone.start(args);
		// After the saved options the menu-key setup is active again at start, and the font is
		// monospace, plain and large.
		assertTrue(MenuKeySetup.active);
		Phone.menu();
		assertEquals(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE), PageReader.font);
		Phone.choose("Options");
		boolean[] ticked = new boolean[3];
		((ChoiceGroup) ((Form) Phone.shows("Options")).get(1)).getSelectedFlags(ticked);
		// The three flags set before the restart come back unchanged.
		assertTrue(ticked[0] && !ticked[1] && ticked[2]);
	}

	@Test
	public void exitEndsTheMidlet() throws Throwable {
		Phone.life(ReaderTest.class, "exit");
	}

	public static void exit(String[] args) {
		Phone.start(args);
		Phone.menu();
		Phone.choose("Exit");
		// Exit has ended the MIDlet once the bridge no longer reports a MobileLibrary as current.
		Phone.until(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MobileLibrary));
	}
}
