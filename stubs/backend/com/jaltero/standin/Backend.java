/*
 * Stand-in for the app's backends, which can't be had here: host A (port.do, XML commands c=NNNN),
 * host B (webserver/index.php?c=controller&m=method, XML and JSON), host C (the volunteer server's
 * /phone/*.php) and the hybrid gateway (JSON POST). One loopback HTTP server answers all of them; it keeps
 * its state in memory, seeded from the data files beside it, and computes every answer from that state and
 * the request. The area classes (NewsApi, UserApi, ...) register their routes in start().
 */
package com.jaltero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

	/** The system property that the app reads for its hosts (see XMLClient, CommonInterface, HybridEnvironment). */
	public static final String HOST_PROPERTY = "greatriver.host";

	public interface Route {
		Reply handle(Req req) throws Exception;
	}

	/** A request: query and form fields merged in {@link #params}, multipart files in {@link #files}. */
	public static class Req {
		public String method, path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final Map<String, String> fileNames = new LinkedHashMap<>();
		public final Map<String, String> headers = new HashMap<>();
		public byte[] body = new byte[0];

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	public static class Reply {
		public int status = 200;
		public String type;
		public byte[] body;

		public Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		public static Reply xml(Object xml) {
			return new Reply("text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
		}

		public static Reply json(Object json) {
			String s = json instanceof String ? (String) json : Json.GSON.toJson(json);
			return new Reply("application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(String text) {
			return new Reply("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply status(int status, String text) {
			Reply r = text(text);
			r.status = status;
			return r;
		}
	}

	/**
	 * One server for the whole JVM, answering for the Backend started last: the app keeps its hosts in static
	 * fields (CommonInterface), read once per JVM, so every Backend must answer on the same port.
	 */
	private static HttpServer server;
	private static volatile Backend current;
	/** Routes by key: "A/2000" (port.do c=2000), "B/news/getNewsChannel" (index.php c=news m=getNewsChannel), "C/users.php", "H/common.applet.getAppletInfo" (gateway interface name), "F/path" (a file under /files/; "F/dir/*" serves every file of a folder). */
	private final Map<String, Route> routes = new HashMap<>();
	/** Every request served, newest last, as its route key and parameters: tests read what the app sent. */
	public final List<Req> requests = new CopyOnWriteArrayList<>();

	private Backend() throws IOException {
		synchronized (Backend.class) {
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", ex -> current.serve(ex));
				server.start();
			}
		}
	}

	/** Starts a server with every area's routes on a free loopback port and points the app's hosts at it. */
	public static Backend start() throws IOException {
		Backend b = new Backend();
		AreaRegistry.registerAll(b);
		current = b;
		System.setProperty(HOST_PROPERTY, b.url());
		return b;
	}

	/** The shared server keeps running for the Backends this JVM starts later. */
	public void stop() {
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void route(String key, Route route) {
		routes.put(key, route);
	}

	/** The last request whose route key starts with the given prefix, or null. */
	public Req last(String keyPrefix) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			Req r = requests.get(i);
			if (r.headers.get("route").startsWith(keyPrefix)) return r;
		}
		return null;
	}

	private String keyOf(Req r) {
		String p = r.path;
		if (p.endsWith("/port.do")) return "A/" + r.get("c", "");
		if (p.endsWith("/index.php")) return "B/" + r.get("c", "") + "/" + r.get("m", "");
		if (p.startsWith("/phone/")) return "C/" + p.substring("/phone/".length());
		if (p.startsWith("/files/")) return "F/" + p.substring("/files/".length());
		if (p.startsWith("/hybrid")) {
			try {
				return "H/" + Json.parse(r.bodyText()).getAsJsonObject().getAsJsonObject("interface").get("name").getAsString();
			} catch (Exception e) {
				return "H/";
			}
		}
		return p;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req r = read(ex);
			String key = keyOf(r);
			r.headers.put("route", key);
			requests.add(r);
			Route route = routes.get(key);
			if (route == null && key.contains("/")) route = routes.get(key.substring(0, key.lastIndexOf('/')) + "/*");
			reply = route == null ? Reply.status(404, "no route " + key) : route.handle(r);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
		ex.close();
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			in.transferTo(bo);
			r.body = bo.toByteArray();
		}
		String type = r.headers.getOrDefault("content-type", "");
		if (type.startsWith("application/x-www-form-urlencoded")) parseForm(r.bodyText(), r.params);
		else if (type.startsWith("multipart/")) parseMultipart(r, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		return r;
	}

	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.putIfAbsent(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				into.putIfAbsent(k, v);
			}
		}
	}

	private static void parseMultipart(Req r, String boundary) {
		byte[] b = r.body;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
			start += 2; // CRLF
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(b, delim, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			int n = 0;
			String key = name;
			if (fileName != null) {
				while (r.files.containsKey(key)) key = name + "#" + (++n);
				r.files.put(key, content);
				r.fileNames.put(key, fileName);
			} else if (name != null) r.params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String attr) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		if (from < 0) return -1;
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}
}
