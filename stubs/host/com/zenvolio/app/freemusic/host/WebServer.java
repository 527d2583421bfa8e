/*
 * Replacement for the app's web service, which cannot be had: a small HTTP server of this
 * project's own on 127.0.0.1:8765 (the port the ws_* strings name). It serves the songs and the
 * app status of a data file (stubs/data/songs.json by default) in the shape the app reads,
 * {"success":true,"result":...}, or {"success":false} on an error, and the audio file
 * stubs/data/track.wav for every song's link.
 */
package com.zenvolio.app.freemusic.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebServer implements HttpHandler {
    public static final int PORT = 8765;
    public static final Path DATA_DIR = Paths.get("stubs", "data");
    private static final int MAX_RANK = 50;

    private JSONObject mStatus;
    private final List<JSONObject> mSongs = new ArrayList<>();
    private final byte[] mAudio;
    private HttpServer mServer;

    public WebServer() throws IOException {
        mAudio = Files.readAllBytes(DATA_DIR.resolve("track.wav"));
    }

    /**
     * Replaces what the server holds with the status and songs of data.
     */
    public synchronized WebServer load(JSONObject data) throws JSONException {
        mStatus = data.getJSONObject("status");
        JSONArray songs = data.getJSONArray("songs");
        mSongs.clear();
        for (int i = 0; i < songs.length(); i++) {
            mSongs.add(songs.getJSONObject(i));
        }
        return this;
    }

    public static JSONObject readDefaultData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(DATA_DIR.resolve("songs.json")), StandardCharsets.UTF_8));
    }

    public WebServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.createContext("/", this);
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The song with this id as the server holds it now, or null.
     */
    public synchronized JSONObject song(String id) {
        for (JSONObject song : mSongs) {
            if (song.optString("_id").equals(id)) return song;
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String[] path = uri.getPath().substring(1).split("/");
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String method = exchange.getRequestMethod();
            if (path[0].equals("media") && path.length == 2 && song(path[1]) != null) {
                send(exchange, "audio/wav", mAudio);
                return;
            }
            Object result = null;
            if (path[0].equals("api") && path.length >= 2) {
                result = answer(method, path, query, exchange.getRequestBody());
            }
            JSONObject body = new JSONObject().put("success", result != null);
            if (result != null) body.put("result", result);
            send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(exchange, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Object answer(String method, String[] path, Map<String, String> query, InputStream body)
            throws IOException, JSONException {
        String action = path[1];
        if (method.equals("GET") && action.equals("application") && path.length == 5) {
            return mStatus;
        }
        if (method.equals("GET") && action.equals("tracks") && path.length == 4 && path[2].equals("recent")) {
            List<JSONObject> songs = new ArrayList<>();
            for (JSONObject song : mSongs) {
                if (path[3].equals("all") || String.valueOf(song.getInt("cateId")).equals(path[3])) songs.add(song);
            }
            return page(newestFirst(songs), query.get("skip"), query.get("limit"));
        }
        if (method.equals("POST") && action.equals("tracks") && path.length == 3 && path[2].equals("search")) {
            JSONObject request = new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            String text = request.getString("query").toLowerCase(Locale.ROOT);
            List<JSONObject> songs = new ArrayList<>();
            for (JSONObject song : mSongs) {
                if (song.getString("title").toLowerCase(Locale.ROOT).contains(text)) songs.add(song);
            }
            return page(newestFirst(songs), request.optString("skip"), request.optString("limit"));
        }
        if (method.equals("GET") && action.equals("rank") && path.length == 3) {
            return rank(path[2], query.get("sort"));
        }
        if (method.equals("PUT") && action.equals("tracks") && path.length == 4) {
            JSONObject song = song(path[2]);
            String field = path[3];
            if (song == null || !(field.equals("playTime") || field.equals("downloadTime") || field.equals("love"))) {
                return null;
            }
            song.put(field, song.getInt(field) + 1);
            return song;
        }
        return null;
    }

    /**
     * number "0" ranks all songs, "01".."12" the songs created in that month; sort names the
     * field, with a leading "-" for the largest first.
     */
    private JSONArray rank(String number, String sort) throws JSONException {
        List<JSONObject> songs = new ArrayList<>();
        for (JSONObject song : mSongs) {
            if (number.equals("0") || song.getString("_created_at").substring(5, 7).equals(number)) songs.add(song);
        }
        final boolean descending = sort.startsWith("-");
        final String field = descending ? sort.substring(1) : sort;
        Collections.sort(songs, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int order = Integer.compare(a.optInt(field), b.optInt(field));
                return descending ? -order : order;
            }
        });
        return page(songs, "0", String.valueOf(MAX_RANK));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> songs) {
        Collections.sort(songs, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("_created_at").compareTo(a.optString("_created_at"));
            }
        });
        return songs;
    }

    private static JSONArray page(List<JSONObject> songs, String skip, String limit) {
        int from = Math.min(songs.size(), Integer.parseInt(skip));
        int to = Math.min(songs.size(), from + Integer.parseInt(limit));
        JSONArray array = new JSONArray();
        for (JSONObject song : songs.subList(from, to)) {
            array.put(song);
        }
        return array;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
