package com.obrorex.client.real;

/**
 * The client's settings, filled by BookmarkStore.init from the MIDlet's properties. Offline, the
 * HttpRequestThread answers with its own fixed markup and uses no network.
 */
public final class ClientConfig {
	public static boolean online = false;
	public static String url;
}
