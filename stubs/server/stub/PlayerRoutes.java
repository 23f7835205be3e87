package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The player's calls: an item's stream, the stream's HLS playlist, the stream session, the
 * heart-beat and the channels' now/next (the radio stations' with radio=1; also under the guide's
 * base path epg/).
 */
final class PlayerRoutes {
    private PlayerRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/stream/([^/]+)", request -> {
            JsonElement stream = streams(server).getAsJsonObject("streams").get(request.group(1));
            return stream == null ? StubServer.Response.error(404, "This stream is not available.") : StubServer.Response.ok(stream);
        });
        server.route("GET", "/hls/([^/]+)\\.m3u8", request -> {
            JsonElement playlist = streams(server).getAsJsonObject("playlists").get(request.group(1));
            return playlist == null ? StubServer.Response.error(404, "Not found") : new StubServer.Response(200, playlist.getAsString());
        });
        server.route("POST", "/stream/token", request -> StubServer.Response.ok(streams(server).get("session")));
        server.route("POST", "/heartbeat", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("response", "ok");
            return StubServer.Response.ok(body);
        });
        server.route("GET", "(?:/epg)?/epg-nocache/now-next", request ->
                StubServer.Response.ok(server.data("1".equals(request.query.get("radio")) ? "now-next-radio.json" : "now-next.json")));
    }

    private static JsonObject streams(StubServer server) throws java.io.IOException {
        return server.data("streams.json").getAsJsonObject();
    }
}
