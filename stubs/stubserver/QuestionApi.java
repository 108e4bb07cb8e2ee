/*
 * Part of the backend stand-in (see StubServer): the question page and its actions, question search.
 */
package stubserver;

class QuestionApi {
	static void install(StubServer s) {
	}
}
