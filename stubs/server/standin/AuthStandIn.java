// Stand-in: Sign-in: terminal auth and user auth; accepts and points every domain at this machine.
package standin;

final class AuthStandIn {
	private AuthStandIn() {
	}

	static void register() {
	}
}
