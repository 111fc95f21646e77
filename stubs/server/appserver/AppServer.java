/*
 * Stand-in for the app's PHP server (app-server.example), which can't be had here.
 * A small HTTP server on the JDK and gson that keeps its data in memory (Store, seeded from
 * stubs/server/seed/*.json) and answers the paths that the app's code calls, with the parameter
 * names and reply shapes that the code sends and reads. Each area of the app registers its paths
 * in its own *Routes class.
 *
 * It listens on port 80 of the address that app-server.example resolves to; the JVM gets the
 * hosts file stubs/hosts (-Djdk.net.hosts.file), so that is 127.0.0.1 on this machine.
 * Run by hand: see README.md.
 */
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {

	public static final String HOST = "app-server.example";
	public static final String BASE = "http://" + HOST + "/";
	/** The folder stubs/server, where the seed data and the images are. */
	public static final Path ROOT = Paths.get(System.getProperty("appserver.root", "stubs/server"));

	/** One path of the app's server: it reads the request and answers the reply body. */
	public interface Route {
		String handle(Request request) throws Exception;
	}

	/** A request: its path and its parameters (query, form or multipart; an uploaded file's value is its URL). */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}
	}

	private static final Map<String, Route> routes = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private static final Gson gson = new Gson();
	private static final AtomicInteger uploadCount = new AtomicInteger();
	private static HttpServer server;

	public static void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The route of the path; a route registered under a path ending in "/" also serves the paths below it. */
	private static Route route(String path) {
		Route route = routes.get(path);
		String below = "";
		for (String key : routes.keySet()) {
			if (route == null && key.endsWith("/") && path.startsWith(key) && key.length() > below.length()) {
				below = key;
			}
		}
		return route != null ? route : routes.get(below);
	}

	/** Compact JSON, so that a list starts exactly with "[{" as HttpAsyncTask expects. */
	public static String json(Object value) {
		return gson.toJson(value);
	}

	/** {"return":value}, the reply of every save, delete and upload. */
	public static String ret(Object value) {
		Map<String, Object> reply = new HashMap<>();
		reply.put("return", value);
		return json(reply);
	}

	/** The time now as the app shows it, yyyy-MM-dd HH:mm. */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** A plain HTML page, for the detail pages that the app shows in a WebView. */
	public static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>";
	}

	/**
	 * Starts the server once per JVM. When the port is taken, the server of this run is already
	 * listening (started from another class loader), and that one is used.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Store.load();
		LoginRoutes.register();
		PagesRoutes.register();
		WalletRoutes.register();
		PostsRoutes.register();
		ProjectsRoutes.register();
		MapRoutes.register();
		HomeRoutes.register();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", AppServer::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "appserver");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("app server listening on " + InetAddress.getByName(HOST).getHostAddress() + ":80");
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Route route = route(path);
			byte[] file = uploads.get(path);
			Path image = ROOT.resolve(path.substring(1)).normalize();
			if (route != null) {
				Request request = new Request(path);
				parse(exchange, request);
				String reply = route.handle(request);
				body = reply.getBytes(StandardCharsets.UTF_8);
				if (reply.startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
			} else if (file != null) {
				body = file;
				type = "image/jpeg";
			} else if (path.startsWith("/img/") && image.startsWith(ROOT.normalize()) && Files.isRegularFile(image)) {
				body = Files.readAllBytes(image);
				type = "image/png";
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(HttpExchange exchange, Request request) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			form(query, request.params);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), request.params);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), request.params);
		}
	}

	private static void form(String text, Map<String, String> params) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** multipart/form-data: text parts become parameters, file parts are stored and their URL is the value. */
	private static void multipart(byte[] body, String boundary, Map<String, String> params) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			if (name == null) {
				continue;
			}
			if (filename != null) {
				String path = "/upload/" + uploadCount.incrementAndGet() + "-" + filename;
				uploads.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
				params.put(name, BASE + path.substring(1));
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		String marker = " " + key + "=\"";
		int start = headers.indexOf(marker);
		if (start < 0) {
			marker = ";" + key + "=\"";
			start = headers.indexOf(marker);
		}
		if (start < 0) {
			return null;
		}
		start += marker.length();
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

}
