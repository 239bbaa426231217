package com.galsaza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the iHeartRadio web service (a server), listening on this machine. Its in-memory
 * store is loaded from a JSON file given at its start:
 * {"favorites": [station...], "recents": [station...], "catalogue": {"live": {id: {"name",
 * "description"}}, "artists": {id: sublabel}, "podcasts": {id: sublabel}, "entries": [station...]}}
 * where a station holds the fields of a favorite or a recent (stationType, stationId, name, ...).
 *
 * GET /favorites?limit=N&offset=M answers that part of the favorites as a JSON array;
 * GET /recents the recents; GET /live/ID {"name", "description"} of a live station;
 * GET /artists/ID and GET /podcasts/ID {"sublabel"}; POST /favorites/TYPE/ID copies the catalogue
 * entry of that stationType and stationId into the favorites (once); DELETE /favorites/TYPE/ID
 * removes it from them. Whatever the store does not hold answers 404.
 */
public class IHeartRadioStandIn {

    /** the account's favorites and recents, and the catalogue, as the calls above read and change them */
    public final JSONArray favorites;
    public final JSONArray recents;
    public final JSONObject catalogue;

    private HttpServer http;

    public IHeartRadioStandIn(File data) throws IOException, JSONException {
        JSONObject store = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        favorites = store.getJSONArray("favorites");
        recents = store.getJSONArray("recents");
        catalogue = store.getJSONObject("catalogue");
    }

    /** Starts the server; port 0 takes a free port. */
    public IHeartRadioStandIn start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Object body = null;
        try {
            if ("GET".equals(method) && path.length == 1 && "favorites".equals(path[0])) {
                String query = exchange.getRequestURI().getQuery();
                int limit = Integer.parseInt(query.replaceAll(".*limit=(\\d+).*", "$1"));
                int offset = Integer.parseInt(query.replaceAll(".*offset=(\\d+).*", "$1"));
                JSONArray part = new JSONArray();
                for (int i = offset; i < favorites.length() && i < offset + limit; i++) {
                    part.put(favorites.get(i));
                }
                body = part;
            } else if ("GET".equals(method) && path.length == 1 && "recents".equals(path[0])) {
                body = recents;
            } else if ("GET".equals(method) && path.length == 2 && "live".equals(path[0])) {
                body = catalogue.getJSONObject("live").optJSONObject(path[1]);
            } else if ("GET".equals(method) && path.length == 2 && ("artists".equals(path[0]) || "podcasts".equals(path[0]))) {
                String sublabel = catalogue.getJSONObject(path[0]).optString(path[1], null);
                body = sublabel == null ? null : new JSONObject().put("sublabel", sublabel);
            } else if ("POST".equals(method) && path.length == 3 && "favorites".equals(path[0])) {
                JSONArray entries = catalogue.getJSONArray("entries");
                int entry = indexOf(entries, path[1], path[2]);
                if (entry >= 0 && indexOf(favorites, path[1], path[2]) < 0) {
                    favorites.put(new JSONObject(entries.getJSONObject(entry).toString()));
                }
                body = entry < 0 ? null : favorites;
            } else if ("DELETE".equals(method) && path.length == 3 && "favorites".equals(path[0])) {
                int favorite = indexOf(favorites, path[1], path[2]);
                if (favorite >= 0) {
                    favorites.remove(favorite);
                }
                body = favorite < 0 ? null : favorites;
            }
        } catch (JSONException | RuntimeException bad) {
            body = null;
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The index in stations of the station with that stationType and stationId, or -1. */
    private static int indexOf(JSONArray stations, String type, String id) throws JSONException {
        for (int i = 0; i < stations.length(); i++) {
            JSONObject station = stations.getJSONObject(i);
            if (type.equals(station.optString("stationType")) && id.equals(station.optString("stationId"))) {
                return i;
            }
        }
        return -1;
    }
}
