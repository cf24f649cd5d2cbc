// Stand-in: the native P2P "utp" engine; a JDK HttpServer on 127.0.0.1 answering /state/ok and /state/play (the next free port when the asked one is taken).
package com.letv.pp.service;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LeService {

	private static final long VERSION_NUMBER = 1000000;
	private static long sHandles = 0;
	/** The device runs one engine: a new start on the port of an earlier one in this process replaces it. */
	private static final java.util.Map<Integer, LeService> sEngines = new java.util.HashMap<Integer, LeService>();
	private HttpServer mServer;
	private long mHandle = -1;
	private long mPort = -1;

	public synchronized void startService(Context context, int port, String params) throws IOException {
		if (mServer != null)
			return;
		synchronized (sEngines) {
			LeService earlier = sEngines.put(port, this);
			if (earlier != null)
				earlier.stopService();
		}
		HttpServer server = null;
		for (int p = port; server == null; p++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 10);
				mPort = p;
			} catch (BindException e) {
				if (p >= port + 9)
					throw e;
			}
		}
		server.createContext("/state/ok", ex -> reply(ex, "OK"));
		// Nothing downloads here: the play state is empty.
		server.createContext("/state/play", ex -> reply(ex, "{\"state\":{\"resource\":{\"download_rate\":0,\"predownload_progress\":0}}}"));
		server.start();
		mServer = server;
		mHandle = sHandles++;
	}

	private static void reply(HttpExchange ex, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public long getServiceHandle() {
		return mHandle;
	}

	public long getServicePort() {
		return mPort;
	}

	public long getVersionNumber() {
		return VERSION_NUMBER;
	}

	public synchronized void stopService() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
		mHandle = -1;
	}
}
