// Stand-in: The ad servers (ARK ad requests, third-party VAST, tracking, logs, the app's own ad API).
package standin;

final class AdStandIn {
	private AdStandIn() {
	}

	static void register() {
	}
}
