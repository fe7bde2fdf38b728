// Stand-in of the app's HTTP server (/jx/phonelogin.do, /jx/evaluation.do, files under /jx/): data in memory, seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

	public interface Action {
		JsonObject run(Map<String, String> p) throws Exception;
	}

	/** Params that the callers of these actions URL-encode themselves, so they arrive encoded twice. */
	private static final Set<String> ENCODED = Set.of("name", "addr", "accountaddr", "school", "suggest");
	private static final Set<String> ENCODING_ACTIONS = Set.of("savepjmx", "drivingschoolcourseresver");
	/** Secrets are read from a POST body alone: a URL's query is logged on its way. */
	private static final Set<String> BODY_ONLY = Set.of("password", "oldpassword", "newpassword", "idcode");

	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private JsonObject db;

	private StubServer(int port) throws IOException {
		reset();
		AccountActions.register(this);
		SchoolActions.register(this);
		ReservationActions.register(this);
		OfferActions.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static synchronized StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void reset() {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		files.clear();
	}

	public synchronized JsonObject db() {
		return db;
	}

	public void on(String path, String action, Action a) {
		actions.put(path + "?" + action, a);
	}

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("error", 0);
		return o;
	}

	/** {"error":0} with one more field. */
	static JsonObject ok(String key, JsonElement value) {
		JsonObject o = ok();
		o.add(key, value);
		return o;
	}

	/** {"error":0} with the info that the app shows. */
	static JsonObject okInfo(String info) {
		JsonObject o = ok();
		o.addProperty("info", info);
		return o;
	}

	public static JsonObject fail(String info) {
		JsonObject o = new JsonObject();
		o.addProperty("error", 1);
		o.addProperty("info", info);
		return o;
	}

	public synchronized void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("StubServer listening on 127.0.0.1:" + s.getPort());
	}

	// ---- helpers for the actions

	/** The array db()[key], created empty when the seed has none. */
	JsonArray list(String key) {
		if (!db.has(key)) db.add(key, new JsonArray());
		return db.getAsJsonArray(key);
	}

	/** The first object of db()[key] whose field equals value, or null. */
	JsonObject find(String key, String field, String value) {
		for (JsonElement e : list(key)) {
			if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	JsonObject user(String id) {
		return id == null ? null : find("users", "xtyhid", id);
	}

	/** A user by account name (xtyhdm), email or phone. */
	JsonObject userByName(String name) {
		if (name == null || name.isEmpty()) return null;
		for (JsonElement e : list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (name.equals(str(u, "xtyhdm")) || name.equals(str(u, "email")) || name.equals(str(u, "xtsjhm"))) return u;
		}
		return null;
	}

	/** One more than the largest numeric id in db()[key].field. */
	String nextId(String key, String field) {
		int max = 0;
		for (JsonElement e : list(key)) {
			try {
				max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), field)));
			} catch (NumberFormatException ignored) {
			}
		}
		return String.valueOf(max + 1);
	}

	static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** An int param; accepts "108.0" (the app sends some numbers as doubles). */
	static int num(Map<String, String> p, String key, int def) {
		try {
			return (int) Double.parseDouble(p.get(key));
		} catch (RuntimeException e) {
			return def;
		}
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			int code = 200;
			String type = "application/json;charset=UTF-8";
			byte[] body;
			synchronized (this) {
				String name = path.startsWith("/jx/") ? path.substring(4) : "";
				if (name.endsWith(".do")) {
					Map<String, String> p = params(ex);
					Action a = actions.get(name + "?" + p.get("action"));
					try {
						body = (a == null ? fail("unknown action") : a.run(p)).toString().getBytes(StandardCharsets.UTF_8);
					} catch (Exception e) {
						e.printStackTrace();
						code = 500;
						type = "text/plain;charset=UTF-8";
						body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
					}
				} else if (name.isEmpty()) {
					code = 404;
					type = "text/plain";
					body = "not found".getBytes(StandardCharsets.UTF_8);
				} else {
					body = files.get(name);
					type = URLConnection.guessContentTypeFromName(name);
					if (body == null) {
						body = png(0x303030 | (name.hashCode() & 0xcfcfcf));
						type = "image/png";
					} else if (type == null) {
						type = "application/octet-stream";
					}
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		p.keySet().removeAll(BODY_ONLY);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(ex.getRequestMethod()) && ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		}
		if (ENCODING_ACTIONS.contains(p.get("action"))) {
			for (String k : ENCODED) {
				if (p.containsKey(k)) p.put(k, URLDecoder.decode(p.get(k), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			p.put(k, v);
		}
	}

	/** A 32x32 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		int n = 32, row = 1 + 3 * n;
		byte[] raw = new byte[n * row];
		for (int i = 0; i < raw.length; i++) {
			int c = i % row;
			if (c > 0) raw[i] = (byte) (rgb >> (16 - 8 * ((c - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
