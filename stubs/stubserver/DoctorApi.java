/*
 * Part of the backend stand-in (see StubServer): doctors, favourites, doctor answers and comments, my questions.
 */
package stubserver;

class DoctorApi {
	static void install(StubServer s) {
	}
}
