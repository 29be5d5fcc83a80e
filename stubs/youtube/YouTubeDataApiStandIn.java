package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API v3 on loopback, which this machine cannot reach. It answers
 * GET {base}search from a data file of videos (channel id, video id, title; tab-separated, one a
 * line): the asked channel's videos in the file's order, at most maxResults (5 when not given). A
 * request without key gets HTTP 400 with an error JSON, as the real API answers.
 */
public class YouTubeDataApiStandIn {
    private final HttpServer server;

    public YouTubeDataApiStandIn(Path videos) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/youtube/v3/search", exchange -> {
            try {
                answer(exchange, videos);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    /** The base URL that the app's youtube.api.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Path videos) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (query.get("key") == null || query.get("key").isEmpty()) {
            JSONObject error = new JSONObject().put("code", 400)
                    .put("message", "The request is missing a valid API key.");
            send(exchange, 400, new JSONObject().put("error", error));
            return;
        }
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        JSONArray items = new JSONArray();
        for (String line : Files.readAllLines(videos, StandardCharsets.UTF_8)) {
            String[] video = line.split("\t", 3);
            if (items.length() < max && video.length == 3 && video[0].equals(query.get("channelId"))) {
                items.put(new JSONObject()
                        .put("kind", "youtube#searchResult")
                        .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video[1]))
                        .put("snippet", new JSONObject().put("channelId", video[0]).put("title", video[2])));
            }
        }
        send(exchange, 200, new JSONObject().put("kind", "youtube#searchListResponse").put("items", items));
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
