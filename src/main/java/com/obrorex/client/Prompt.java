package com.obrorex.client;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import com.obrorex.client.real.ClientConfig;
import com.obrorex.client.real.HttpRequestThread;

/**
 * Asks the client's server for a message and shows its text over the canvas; Back returns to it.
 * A refused, timed-out or failed request shows nothing.
 */
public final class Prompt implements CommandListener {
	static Command backCommand = new Command("Back", Command.BACK, 0);
	private Display display;
	private Canvas canvas;

	private Prompt(Display display, Canvas canvas) {
		this.display = display;
		this.canvas = canvas;
	}

	public static void show(Canvas canvas, MIDlet midlet) {
		HttpRequestThread request = new HttpRequestThread("", ClientConfig.url, true);
		request.start();
		// The run sets the result, the timeout sets "-2"; it stays null when an IOException escaped.
		while (request.getResult() == null && request.isAlive()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		String result = request.getResult();
		if (result == null || result.indexOf("<te>status ok</te>") == -1) {
			return;
		}

		// the text inside <w>...</w>, without the markup tags
		StringBuffer text = new StringBuffer();
		boolean inTag = false;
		for (int i = result.indexOf("<w>") + 3; i < result.indexOf("</w>"); i++) {
			char c = result.charAt(i);
			if (c == '<') {
				inTag = true;
			} else if (c == '>') {
				inTag = false;
			} else if (!inTag) {
				text.append(c);
			}
		}

		Form form = new Form("Information");
		form.append(text.toString());
		form.addCommand(backCommand);
		Display display = Display.getDisplay(midlet);
		form.setCommandListener(new Prompt(display, canvas));
		display.setCurrent(form);
	}

	public final void commandAction(Command c, Displayable d) {
		display.setCurrent(canvas);
	}
}
