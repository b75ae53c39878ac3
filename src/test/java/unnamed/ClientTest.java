/*
 * Each test runs readToPage15 through Phone.life, in a class loader of its own, with the message
 * expected on page 15 first and the host's options after it. Offline there are no options, so the
 * JAD property Client-URL is absent. The online case starts a separate JVM running the message
 * server on a free loopback port and waits until it accepts connections. pointedAt passes a JAD
 * whose Client-URL names that port. The failing cases point it at a port with no listener, or at a
 * socket that never answers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client's message on the fifteenth page: offline its own text, online the server's, and
 * nothing when the request fails, while reading goes on.
 */
public class ClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Reads on to page 15; args[0] is the message expected there, none if empty. */
	public static void readToPage15(String[] args) {
		// Drops args[0], the expected message; the rest are host options, e.g. {"",
		// "--propertiesjad", path} gives the two options.
		String[] options = new String[args.length - 1];
		System.arraycopy(args, 1, options, 0, options.length);
		Phone.start(options);
		Phone.menu();
		Phone.choose("Read Book");
		Phone.reading();
		// Key -2 turns one page forward, so 14 presses go from page 1 to page 15.
		for (int i = 1; i < 15; i++) {
			Phone.key(-2);
		}
		// An empty expectation means no Information form may come up; the page checks below still
		// hold.
		if (args[0].length() > 0) {
			assertEquals(args[0], Phone.text(Phone.shows("Information")));
			Phone.command("Back");
			Phone.reading();
		}
		// Whether or not a message was shown, reading must stay on page 15 and go on turning.
		assertEquals(15, PageReader.currentPage);
		Phone.key(-2);
		assertEquals(16, PageReader.currentPage);
	}

	private String[] pointedAt(int port) throws IOException {
		File jad = folder.newFile("client.jad");
		FileWriter out = new FileWriter(jad);
		out.write("Client-URL: http://localhost:" + port + "/\n");
		out.close();
		return new String[] {"--propertiesjad", jad.getPath()};
	}

	/**
	 * Port 0 lets the system pick a free port; it is closed again, so nothing listens there until
	 * the server binds it.
	 */
	private static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	@Test
	public void offlineTheClientShowsItsOwnMessage() throws Throwable {
		Phone.life(ClientTest.class, "readToPage15",
				"Beispiel GmbH\n\nVerdiene Geld mit Deinem Spiel!\nInfos unter\nwww.beispiel.example");
	}

	@Test
	public void onlineTheClientShowsTheServersMessage() throws Throwable {
		int port = freePort();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MessageServer.java",
				"" + port, "A message from the server").inheritIO().start();
		try {
			// Polls for up to 30 s; after that the last connect failure is rethrown.
			long end = System.currentTimeMillis() + 30000;
			while (true) {
				try {
					new Socket(InetAddress.getLoopbackAddress(), port).close();
					break;
				} catch (IOException e) {
					if (System.currentTimeMillis() > end) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			String[] options = pointedAt(port);
			Phone.life(ClientTest.class, "readToPage15", "A message from the server", options[0], options[1]);
		} finally {
			// In finally, so a failed assertion does not leave the server process running.
			server.destroy();
		}
	}

	@Test
	public void aFailedRequestShowsNothing() throws Throwable {
		String[] options = pointedAt(freePort());
		Phone.life(ClientTest.class, "readToPage15", "", options[0], options[1]);
	}

	/**
	 * The silent socket accepts connections (backlog 50) but never reads or replies, so the
	 * request ends only by the client's 30 s timeout; 90 s leaves room for that.
	 */
	@Test(timeout = 90000)
	public void aRequestWithoutAnswerTimesOutAndShowsNothing() throws Throwable {
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		try {
			String[] options = pointedAt(silent.getLocalPort());
			Phone.life(ClientTest.class, "readToPage15", "", options[0], options[1]);
		} finally {
			silent.close();
		}
	}
}
