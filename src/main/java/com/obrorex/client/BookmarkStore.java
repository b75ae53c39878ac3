package com.obrorex.client;

import javax.microedition.midlet.MIDlet;

import com.obrorex.client.real.ClientConfig;

/**
 * The client's start. The MIDlet's property Client-URL names the message server: with it the
 * client is online and posts there, without it the client stays offline.
 */
public final class BookmarkStore {

	public static void init(MIDlet midlet) {
		ClientConfig.url = midlet.getAppProperty("Client-URL");
		ClientConfig.online = ClientConfig.url != null;
	}
}
