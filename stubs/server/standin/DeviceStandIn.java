// Stand-in: Servers of the device-side engine (the CDE upgrade and data report).
package standin;

final class DeviceStandIn {
	private DeviceStandIn() {
	}

	static void register() {
	}
}
