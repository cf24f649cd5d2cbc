// Stand-in: The EPG content server: answers computed from the catalogue in stubs/data.
package standin;

final class EpgStandIn {
	private EpgStandIn() {
	}

	static void register() {
	}
}
