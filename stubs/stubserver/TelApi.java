/*
 * Part of the backend stand-in (see StubServer): phone consultation doctors, bookings, orders, coin purchase.
 */
package stubserver;

class TelApi {
	static void install(StubServer s) {
	}
}
