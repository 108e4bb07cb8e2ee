/*
 * Part of the backend stand-in (see StubServer): question library categories and lists.
 */
package stubserver;

class KitApi {
	static void install(StubServer s) {
	}
}
