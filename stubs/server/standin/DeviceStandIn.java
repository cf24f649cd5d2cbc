// Stand-in: Servers of the device-side engine: the CDE upgrade check, the upgrade package download and the upgrade data report.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

final class DeviceStandIn {
	/** The engine version the upgrade server offers. */
	static final String VERSION = "1.1.0";
	private static final String PATH = "/cde/" + VERSION + "/libcde.so.gz";

	private DeviceStandIn() {
	}

	static void register() {
		// The package served is the gzip of one line of text, not a shared library: the upgrade
		// answer's filemd5 and somd5 match these bytes, but nothing loadable is delivered.
		byte[] so = ("stand-in libcde " + VERSION + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] gz = gzip(so);
		// Answers "upgrade":1 while the engine asking is older than VERSION.
		StandInServer.route("api.platform.vendor.example", "/upgrade", ex -> {
			Map<String, String> q = StandInServer.query(ex);
			boolean older = compare(q.getOrDefault("appversion", ""), VERSION) < 0;
			StandInServer.json(ex, "{\"code\":\"A000000\",\"data\":{\"upgrade\":" + (older ? 1 : 0)
					+ ",\"version\":\"" + VERSION + "\",\"filemd5\":\"" + md5(gz) + "\",\"somd5\":\"" + md5(so)
					+ "\",\"upurl\":\"http://g3.vendor.example" + PATH + "\"}}");
		});
		StandInServer.route("g3.vendor.example", PATH, ex -> StandInServer.reply(ex, 200, "application/x-gzip", gz));
		StandInServer.route("s.webp2p.vendor.example", "/upgrade", ex -> StandInServer.reply(ex, 200, "text/plain", "ok"));
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static byte[] gzip(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
				gz.write(data);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
