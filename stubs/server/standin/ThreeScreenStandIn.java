// Stand-in: the multi-screen (three-screen) server: a TCP server on the stand-in address speaking 4-byte length-prefixed JSON frames.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames are what util.SocketClient writes and reads: a big-endian int length, then UTF-8 JSON.
 * {act:"init", userName, deviceName, clientType, seriesCode, mac} → {act:"r_init", msg:"success"|"fail", heartTime, deviceId};
 * {act:"heart", deviceId} → {act:"r_heart", msg}. A phone's video push reaches every signed-in device as
 * {act:"push", videoId, time, title}.
 */
public final class ThreeScreenStandIn {
	/** The port the auth stand-in's MultiScreenServer names. */
	public static final int PORT = 9530;
	static final int HEART_TIME = 30;

	private static final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private static final AtomicInteger devices = new AtomicInteger(1);
	private static ServerSocket server;

	private ThreeScreenStandIn() {
	}

	static synchronized void start() {
		if (server != null)
			return;
		try {
			server = new ServerSocket(PORT, 10, InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")));
		} catch (IOException e) {
			throw new IllegalStateException("three-screen stand-in", e);
		}
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Client c = new Client(server.accept());
					Thread t = new Thread(c::serve, "three-screen client");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "three-screen stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	/** A phone pushes a video: every signed-in device gets it. Returns how many got it. */
	public static int push(String videoId, long timeMs, String title) throws IOException {
		int sent = 0;
		for (Client c : clients) {
			if (c.deviceId != null) {
				try {
					c.send(new JSONObject().put("act", "push").put("videoId", videoId).put("time", String.valueOf(timeMs)).put("title", title));
				} catch (JSONException e) {
					throw new IOException(e);
				}
				sent++;
			}
		}
		return sent;
	}

	/** Devices signed in now. */
	public static int signedIn() {
		int n = 0;
		for (Client c : clients)
			if (c.deviceId != null)
				n++;
		return n;
	}

	private static final class Client {
		final Socket socket;
		volatile String deviceId;
		int heartbeats;

		Client(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			clients.add(this);
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				while (true) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					JSONObject msg = new JSONObject(new String(body, StandardCharsets.UTF_8));
					String act = msg.optString("act");
					if ("init".equals(act)) {
						boolean ok = !msg.optString("userName").isEmpty() && !msg.optString("deviceName").isEmpty();
						if (ok)
							deviceId = "dev" + devices.getAndIncrement();
						send(new JSONObject().put("act", "r_init").put("msg", ok ? "success" : "fail").put("heartTime", HEART_TIME)
								.put("deviceId", ok ? deviceId : ""));
					} else if ("heart".equals(act)) {
						boolean ok = deviceId != null && deviceId.equals(msg.optString("deviceId"));
						if (ok)
							heartbeats++;
						send(new JSONObject().put("act", "r_heart").put("msg", ok ? "success" : "fail"));
					} else {
						send(new JSONObject().put("act", "r_" + act).put("msg", "unknown"));
					}
				}
			} catch (IOException | JSONException e) {
				// the device left
			} finally {
				clients.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
					// closed already
				}
			}
		}

		synchronized void send(JSONObject msg) throws IOException {
			byte[] body = msg.toString().getBytes(StandardCharsets.UTF_8);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}
}
