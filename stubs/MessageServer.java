/*
 * Stand-in for the client's message server, which can't be had here. It listens on the loopback
 * port given to it and answers each POST with the markup HttpRequestThread's offline branch shows,
 * carrying the message given to it at its start:
 *   java stubs/MessageServer.java PORT "message text"
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MessageServer {

	public static void main(String[] args) throws IOException {
		final byte[] reply = ("<te>status ok</te><wi>1</wi><w>" + args[1] + "</w>").getBytes("ISO-8859-1");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream body = exchange.getRequestBody();
				while (body.read() != -1) {
				}
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
	}
}
