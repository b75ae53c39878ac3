/*
 * Sends one HTTP POST on its own thread and keeps the reply for getResult. run either stores a
 * fixed offline reply or calls post. post arms a 30-second timer that hands this thread to
 * TimeoutTask, writes the body, optionally reads the response, then cancels the timer and closes
 * the connection. getResult stays null until run stores a value or markFailed sets "-2".
 */
package com.obrorex.client.real;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequestThread extends Thread {
	private String url;
	private String body;
	private String result;
	private boolean readResponse;

	public HttpRequestThread(String body, String url, boolean readResponse) { // post request
		this.body = body;
		this.url = url;
		this.readResponse = readResponse;
	}

	final public void run() {
		try {
			if (!ClientConfig.online) { // offline
				// Offline, no connection is opened, and the same canned markup is stored for any
				// body or URL.
				result = "<te>status ok</te>" + "<wi>1</wi>" + "<w><g>Beispiel GmbH</g>\n" + "\n" + "Verdiene Geld mit Deinem Spiel!\n" + "Infos unter\n" + "<b>www.beispiel.example</b></w>";
			} else {
				result = post(body, url);
			}

		} catch (IOException e) {
		}
	}

	private String post(String postData, String url) throws IOException {
		DataInputStream inputStream = null;
		DataOutputStream outputStream = null;
		HttpConnection c = null;
		StringBuffer response=new StringBuffer();
		int ch;
		try {
			c = (HttpConnection) Connector.open(url);
		} catch (SecurityException ex) {
			// Refused permission to connect is reported as "-1" instead of an exception.
			return "-1";
		}

		c.setRequestMethod(HttpConnection.POST);
		c.setRequestProperty("User-Agent", "Profil/" + System.getProperty("microedition.profiles") + " Configuration/" + System.getProperty("microedition.configuration"));
		// When the platform name is set, it overwrites the profile/configuration User-Agent set
		// just above.
		if (System.getProperty("microedition.platform") != null) {
			c.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));
		}
		c.setRequestProperty("Accept-Language", System.getProperty("microedition.locale"));

		Timer timer = new Timer();
		
		try {

			timer.schedule(new TimeoutTask(this), 30000L);

			outputStream = c.openDataOutputStream();
			for (int i = 0; i < postData.length(); i++) {
				// writeByte keeps only the low 8 bits of each char, so a char 0x20AC is sent as
				// the byte 0xAC.
				outputStream.writeByte(postData.charAt(i));
			}
			outputStream.close();

			inputStream = new DataInputStream(c.openInputStream());

			if(readResponse){
				while ((ch = inputStream.read()) != -1){ 
					// Each byte becomes one char with no charset decoding; with readResponse false
					// the result is an empty string.
					response.append((char)ch);
				}
			}
			inputStream.close();

		} finally {
			try {
				timer.cancel();
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
			}
		}
		return response.toString();
	}

	public final String getResult() {
		return result;
	}

	final void markFailed() {
		result = "-2";
	}
}
