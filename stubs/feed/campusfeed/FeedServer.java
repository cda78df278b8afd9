/*
 * Stand-in for the campus feed server (www.ied.edu.hk and www.campus.example), which can't be
 * reached here. It answers the app's feed, channel list and image requests from stubs/feed/feed.json,
 * read anew for each request, on port 80 of the address that stubs/hosts gives those host names.
 */
package campusfeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FeedServer {
	static final String DATA = "stubs/feed/feed.json";
	static final String IMAGE = "stubs/feed/placeholder.png";
	// the keys of each event in the event list; ?eventid=N gives all of them
	static final String[] LIST_KEYS = {"event_id", "event_title_en", "event_title_tc", "event_date", "event_thumbnail"};

	/** Starts a server that the caller stops. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.campus.example"), 80), 0);
		server.createContext("/", FeedServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		JsonObject data;
		try (Reader in = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		JsonArray events = data.getAsJsonArray("event");
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		String file = path.substring(path.lastIndexOf('/') + 1);
		JsonElement answer = null;
		byte[] body = null;
		if (path.equals("/mobileapps/appjson/getjson.php")) {
			if (query.equals("type=feature")) {
				answer = data.get("feature");
			} else if (query.equals("type=event")) {
				JsonArray list = new JsonArray();
				for (JsonElement event : events) {
					JsonObject row = new JsonObject();
					for (String key : LIST_KEYS) {
						row.add(key, event.getAsJsonObject().get(key));
					}
					list.add(row);
				}
				answer = list;
			} else if (query.startsWith("eventid=")) {
				JsonArray one = new JsonArray();
				for (JsonElement event : events) {
					if (event.getAsJsonObject().get("event_id").getAsString().equals(query.substring(8))) {
						one.add(event);
					}
				}
				answer = one;
			}
		} else if (path.equals("/mobileapps/appjson/channellist.php")) {
			answer = data.get("channels");
		} else if ((path.startsWith("/upload_main/main/highlight/") && names(data.getAsJsonArray("feature"), "mhl_thumbnail", file))
				|| (path.startsWith("/upload_main/main/event/thumb/") && names(events, "event_thumbnail", file))) {
			body = Files.readAllBytes(Paths.get(IMAGE));
		}
		if (answer != null) {
			// one JSON array on one line
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	// whether an image file of that name is named by the data
	static boolean names(JsonArray items, String key, String file) {
		for (JsonElement item : items) {
			if (!file.isEmpty() && item.getAsJsonObject().get(key).getAsString().equals(file)) {
				return true;
			}
		}
		return false;
	}
}
