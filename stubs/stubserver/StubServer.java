/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 with its own in-memory Store.
 * The app posts every call to one address with the API index in the "index" param (form-encoded,
 * or multipart for the calls that send photos); the server picks the handler registered for that
 * index and answers with the JSON that the app's parsers read. GET /img/NAME.png serves an uploaded
 * photo, or else a plain placeholder picture, so image URLs in the data can be loaded; any other
 * GET, a plain page (the pages the data links to).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	/** One API index's work: reads the request, changes the store, returns the reply (JSON text or object). */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	public final Store store = new Store();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private HttpServer http;

	public StubServer() {
		StartApi.install(this);
		AccountApi.install(this);
		AskApi.install(this);
		QuestionApi.install(this);
		KitApi.install(this);
		DoctorApi.install(this);
		TelApi.install(this);
	}

	public void register(String index, Api api) {
		apis.put(index, api);
	}

	/** The handler registered for index. */
	public Api api(String index) {
		return apis.get(index);
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. Returns the base address the app posts to. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		http.start();
		return baseUrl();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				// An uploaded photo as it came; any other name gets a placeholder picture.
				out = store.photos.get(path.substring(5).replace(".png", ""));
				type = out == null ? "image/png" : "image/jpeg";
				out = out == null ? Placeholder.png(path.substring(5)) : out;
			} else if (ex.getRequestMethod().equals("GET")) {
				// The pages the data links to (carousel items), shown in the app's WebView.
				out = ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				Req req = Req.parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), store);
				Api api = apis.get(req.str("index"));
				if (api == null) {
					status = 404;
					out = ("no such index " + req.str("index")).getBytes(StandardCharsets.UTF_8);
				} else {
					Object reply;
					synchronized (store) {
						reply = api.handle(req);
					}
					out = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/** Runs the server alone: java stubserver.StubServer [port]. */
	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer();
		System.out.println("stub server at " + s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088));
	}
}
