package com.obrorex.client.real;

import java.util.TimerTask;

/**
 * Armed by HttpRequestThread for the 30 s limit; when it runs the request counts as failed.
 */
final class TimeoutTask extends TimerTask {
	private HttpRequestThread request;

	TimeoutTask(HttpRequestThread request) {
		this.request = request;
	}

	public final void run() {
		request.markFailed();
	}
}
