/*
 * Stand-in for the youth palace server (see README): one small HTTP server on this machine that
 * answers the app's calls by path, whatever the host, from an in-memory store seeded from
 * stubs/backend/seed.json. The app reaches it through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort), so no URL in the app changes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PalaceServer {

	/** One call's parts: the path after the route's prefix, split on "/", and its query and form fields. */
	public static class Call {
		public String[] args;
		public Map<String, String> query = new HashMap<String, String>();
		public Map<String, String> form = new HashMap<String, String>();

		public String arg(int i) {
			return i < args.length ? args[i] : "";
		}

		/** A query or form field, "" when missing. */
		public String field(String name) {
			String v = form.containsKey(name) ? form.get(name) : query.get(name);
			return v == null ? "" : v;
		}
	}

	public interface Route {
		Object answer(Call call);
	}

	private static PalaceServer instance;
	private final Gson gson = new Gson();
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private HttpServer server;
	/** The store: tables of rows, every value text, as in seed.json. */
	public Map<String, List<Map<String, String>>> tables;
	private int nextId = 1000;

	public PalaceServer() {
		Accounts.register(this);
		Classes.register(this);
		Cards.register(this);
		Activities.register(this);
		Books.register(this);
		Palace.register(this);
		reset();
	}

	/**
	 * Starts the one server of this JVM on a free port (once), reseeds its store, and points the
	 * JVM's HTTP proxy settings at it. Tests call it before each test.
	 */
	public static synchronized PalaceServer start() throws IOException {
		if (instance == null) {
			instance = new PalaceServer();
			instance.listen(0);
		}
		instance.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	public synchronized void reset() {
		InputStream in = PalaceServer.class.getResourceAsStream("/seed.json");
		tables = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
				new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() {}.getType());
	}

	public void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Adds a route: every path that starts with prefix (after "//" is made "/"). Longest prefix wins. */
	public void route(String prefix, Route route) {
		routes.put(prefix, route);
	}

	// ---- the store ----

	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of a table whose field equals value. */
	public List<Map<String, String>> where(String name, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(name)) {
			if (value.equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose field equals value, or null. */
	public Map<String, String> find(String name, String field, String value) {
		List<Map<String, String>> found = where(name, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The last code the SMS gateway stand-in sent to a phone. */
	public String sentCode(String phone) {
		return Accounts.codes.get(phone);
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Rows of page (0-based) with size rows a page. */
	public static List<Map<String, String>> page(List<Map<String, String>> rows, int page, int size) {
		int from = Math.max(0, page) * size;
		return from >= rows.size() ? new ArrayList<Map<String, String>>()
				: new ArrayList<Map<String, String>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	public static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- answers ----

	/** {"data":[...]} */
	public static Map<String, Object> list(List<? extends Map<String, ?>> rows) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("data", rows);
		return answer;
	}

	/** {"data":{"status":"0","message":message, fields...}} */
	public static Map<String, Object> ok(String message, Map<String, ?> fields) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("status", "0");
		data.put("message", message);
		if (fields != null) {
			data.putAll(fields);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("data", data);
		return answer;
	}

	/** {"data":{"status":"1","message":message}} */
	public static Map<String, Object> refuse(String message) {
		Map<String, Object> answer = ok(message, null);
		((Map<String, Object>) answer.get("data")).put("status", "1");
		return answer;
	}

	public static Map<String, String> fields(String... keyValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		// 原样的路径：按 "/" 分开后每段只解码一次
		String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
			body = read(PalaceServer.class.getResourceAsStream("/placeholder.png"));
			type = "image/png";
		} else {
			String prefix = null;
			for (String p : routes.keySet()) {
				if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
					prefix = p;
				}
			}
			if (prefix == null) {
				status = 404;
				body = ("no route: " + path).getBytes(StandardCharsets.UTF_8);
			} else {
				Call call = new Call();
				String rest = path.substring(prefix.length());
				call.args = rest.isEmpty() ? new String[0] : rest.replaceAll("^/|/$", "").split("/");
				for (int i = 0; i < call.args.length; i++) {
					call.args[i] = decode(call.args[i]);
				}
				parse(exchange.getRequestURI().getRawQuery(), call.query);
				parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), call.form);
				Object answer;
				synchronized (this) {
					answer = routes.get(prefix).answer(call);
				}
				body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buffer.write(b, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}

	/** Runs the stand-in alone: java backend.PalaceServer [port] */
	public static void main(String[] args) throws IOException {
		PalaceServer palace = new PalaceServer();
		palace.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("palace server stand-in on 127.0.0.1:" + palace.port());
	}
}
