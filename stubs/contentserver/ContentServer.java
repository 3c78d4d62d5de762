/*
 * Stand-in for the app's content server, which cannot be had here: a small HTTP server on
 * loopback that answers every URL pattern in com.selnevo.app101.Constant from a catalogue file
 * (lists paged and details by id as JSON, the version JSON and its .apk, m3u8 playlists with
 * their segments, pictures) and records the feedback, push bind and extra-operation requests.
 * Start: java -cp target/classes contentserver.ContentServer [port] [catalogue]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class ContentServer implements HttpHandler {
	/** catalogue rows: type, id, title[, extra]; extra is a movie's segment count or a picture list */
	private final List<String[]> items = new ArrayList<String[]>();
	private final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	private final File picture;
	private final HttpServer server;

	public ContentServer(int port, File catalogue) throws IOException {
		for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				items.add(line.split("\t"));
			}
		}
		picture = new File(catalogue.getParentFile(), "picture.png");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/contentserver/catalogue.txt"));
		System.out.println("content server on " + server.getBaseUrl());
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The recorded requests, each "path {query}". */
	public List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		Map<String, String> query = new TreeMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(eq < 0 ? pair : pair.substring(0, eq),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		String type = Map.of("news", "news", "pictures", "picture", "parts", "part", "movies", "movie")
				.get(path[0]);
		String body = null;
		byte[] bytes = null;
		if (path[0].equals("feedback") || path[0].equals("push_bind") || path[0].equals("operation")) {
			System.out.println("content server records " + path[0] + " " + query);
			records.add(path[0] + " " + query);
			body = "{\"result\":\"ok\"}";
		} else if (path[0].equals("version")) {
			String version = find("version", "version")[2];
			body = "{\"androidHaveAdVersion\":\"" + version + "\",\"androidHaveAdUrl\":\"" + base + "app101_" + version
					+ ".apk\"}";
		} else if (path[0].endsWith(".apk")) {
			bytes = ("apk " + path[0]).getBytes(StandardCharsets.UTF_8);
		} else if (path[0].equals("pic")) {
			bytes = Files.readAllBytes(picture.toPath());
		} else if (type != null && path.length == 1) {
			int page = Integer.parseInt(query.getOrDefault("page", "1"));
			int size = Integer.parseInt(query.getOrDefault("size", "10"));
			List<String> list = new ArrayList<String>();
			for (String[] item : items) {
				if (item[0].equals(type)) {
					list.add(json(item, base));
				}
			}
			int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
			body = "[" + String.join(",", list.subList(from, Math.min(list.size(), from + size))) + "]";
		} else if (type != null && path.length == 2 && path[1].equals("detail")) {
			String[] item = find(type, query.get("id"));
			if (type.equals("picture")) {
				body = item == null ? "{\"pictures\":[]}" : json(item, base);
			} else {
				body = item == null ? "[]" : "[" + json(item, base) + "]";
			}
		} else if ("movie".equals(type) && path.length == 3 && find(type, path[1]) != null) {
			int count = Integer.parseInt(find(type, path[1])[3]);
			if (path[2].equals("v.m3u8")) {
				StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
				for (int i = 1; i <= count; i++) {
					m3u8.append("#EXTINF:10,\n" + base + "movies/" + path[1] + "/" + i + ".ts\n");
				}
				body = m3u8 + "#EXT-X-ENDLIST\n";
			} else if (path[2].matches("\\d+\\.ts") && Integer.parseInt(path[2].split("\\.")[0]) <= count) {
				bytes = ("segment " + path[1] + "/" + path[2] + "\n").repeat(100).getBytes(StandardCharsets.UTF_8);
			}
		}
		if (body != null) {
			bytes = body.getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		exchange.close();
	}

	private String[] find(String type, String id) {
		for (String[] item : items) {
			if (item[0].equals(type) && item[1].equals(id)) {
				return item;
			}
		}
		return null;
	}

	private String json(String[] item, String base) {
		String json = "{\"id\":\"" + item[1] + "\",\"title\":\"" + item[2] + "\",\"pic\":\"" + base + "pic/" + item[0]
				+ item[1] + ".png\"";
		if (item[0].equals("movie")) {
			json += ",\"url\":\"" + base + "movies/" + item[1] + "/v.m3u8\"";
		} else if (item[0].equals("picture")) {
			json += ",\"pictures\":[\"" + base + "pic/" + String.join("\",\"" + base + "pic/", item[3].split(",")) + "\"]";
		}
		return json + "}";
	}
}
