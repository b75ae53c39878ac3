package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts MobileLibrary in MicroEmulator's headless host and drives it the way a user does: with
 * keys, and with the items and commands of the screens it shows.
 */
public final class Phone {

	/**
	 * Runs the static method of the test class in a class loader of its own, so the MIDlet and its
	 * host start anew with their statics, as after switching the phone off and on.
	 */
	static void life(Class test, String method, String... args) throws Throwable {
		String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++) {
			urls[i] = new File(path[i]).toURI().toURL();
		}
		try {
			new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()).loadClass(test.getName())
					.getMethod(method, String[].class).invoke(null, (Object) args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Starts the MIDlet with the host's options and waits until its loading has ended. */
	static void start(String... options) {
		String[] args = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--appclassloader";
		args[options.length + 1] = "system";
		args[options.length + 2] = "unnamed.MobileLibrary";
		Headless.main(args);
		until(() -> InitTask.done && MainCanvas.canvas.isShown());
		frame();
	}

	/** From a start: sets the default menu keys if asked to, passes the title and opens the menu. */
	static void menu() {
		if (MenuKeySetup.active) {
			key(-6);
			key(42);
			key(-7);
			key(42);
		}
		until(() -> MainCanvas.state == MainCanvas.STATE_INTRO);
		key(-5);
		shows("Menu");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, then lets the canvas paint once after it. */
	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
		frame();
	}

	static void frame() {
		for (int i = 0; i < 2; i++) {
			display().repaint();
			display().serviceRepaints();
		}
	}

	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Waits for the screen of that title and returns it. */
	static Displayable shows(final String title) {
		until(() -> display().getCurrent() != null && title.equals(display().getCurrent().getTitle()));
		return display().getCurrent();
	}

	static void reading() {
		until(() -> display().getCurrent() == MainCanvas.canvas);
		frame();
	}

	/** Picks the list entry that starts with the text. */
	static void choose(String entry) {
		List list = (List) display().getCurrent();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).startsWith(entry)) {
				list.setSelectedIndex(i, true);
				display().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		Assert.fail("no entry " + entry);
	}

	/** Gives the command of that label on the screen shown. */
	static void command(String label) {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			if (((CommandUI) commands.elementAt(i)).getCommand().getLabel().equals(label)) {
				display().commandAction(((CommandUI) commands.elementAt(i)).getCommand(), display().getCurrent());
				return;
			}
		}
		Assert.fail("no command " + label);
	}

	/** The text a form shows. */
	static String text(Displayable form) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < ((Form) form).size(); i++) {
			text.append(((StringItem) ((Form) form).get(i)).getText());
		}
		return text.toString();
	}
}
