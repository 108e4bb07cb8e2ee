/*
 * Part of the backend stand-in (see StubServer): asking a question, patients, coins and rewards.
 */
package stubserver;

class AskApi {
	static void install(StubServer s) {
	}
}
