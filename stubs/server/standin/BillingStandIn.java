// Stand-in: Billing: play authorisation of paid titles, orders, payment, recharge, balance; answers unpaid or refuses.
package standin;

final class BillingStandIn {
	private BillingStandIn() {
	}

	static void register() {
	}
}
