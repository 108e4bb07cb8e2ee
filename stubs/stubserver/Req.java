/*
 * Part of the backend stand-in (see StubServer): one request's params and uploaded files,
 * decoded from a form-encoded or multipart body.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Req {
	public final Map<String, String> params = new HashMap<String, String>();
	/** Uploaded files by field name (file0..file2): their bytes. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final Store store;

	Req(Store store) {
		this.store = store;
	}

	public String str(String key) {
		return params.get(key);
	}

	public String str(String key, String def) {
		String v = params.get(key);
		return v == null ? def : v;
	}

	public int integer(String key, int def) {
		try {
			return Integer.parseInt(params.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** The member named by memberid (or mid / memberId) whose token matches tokenid; null otherwise. */
	public Store.Member member() {
		String id = str("memberid", str("mid", str("memberId")));
		Store.Member m = store.members.get(parseInt(id));
		return m != null && m.token.equals(str("tokenid")) ? m : null;
	}

	static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** {"code":code,"tip":tip}, the reply shape that every parser reads first. */
	public static JSONObject reply(int code, String tip) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("tip", tip);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	static Req parse(String contentType, byte[] body, Store store) {
		Req r = new Req(store);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			r.multipart(contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), body);
		} else {
			r.form(new String(body, StandardCharsets.ISO_8859_1));
		}
		return r;
	}

	private void form(String text) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private void multipart(String boundary, byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = text.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delim, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = text.substring(start, headEnd);
			String name = between(head, "name=\"", "\"");
			String data = text.substring(headEnd + 4, next);
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				files.put(name, bytes);
			} else if (name != null) {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String between(String s, String a, String b) {
		int i = s.indexOf(a);
		if (i < 0) {
			return null;
		}
		i += a.length();
		return s.substring(i, s.indexOf(b, i));
	}
}
