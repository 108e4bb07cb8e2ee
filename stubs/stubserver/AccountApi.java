/*
 * Part of the backend stand-in (see StubServer): accounts, codes, profile, push, feedback, share (issue: account).
 */
package stubserver;

class AccountApi {
	static void install(StubServer s) {
	}
}
