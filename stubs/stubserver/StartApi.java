/*
 * Part of the backend stand-in (see StubServer): start image (101), version (223) and the home
 * carousel (239).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class StartApi {
	static void install(StubServer s) {
		s.register("101", r -> Req.reply(1, "").put("tAndroid", img(s, r.store.startImage)));
		s.register("223", r -> Req.reply(1, "").put("version", r.store.version)
				.put("notice", r.store.versionNotice).put("url", s.baseUrl() + r.store.versionUrl));
		s.register("239", r -> {
			JSONArray links = new JSONArray();
			for (String[] f : r.store.focus) {
				links.put(new JSONObject().put("imgurl", img(s, f[0])).put("title", f[1]).put("httpurl", s.baseUrl() + f[2]));
			}
			return Req.reply(1, "").put("links", links);
		});
	}

	/** The address of a placeholder picture served by this server. */
	static String img(StubServer s, String name) {
		return s.baseUrl() + "img/" + name + ".png";
	}
}
