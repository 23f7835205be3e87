package stub;

import com.google.gson.JsonElement;

/**
 * Shows (shows.json) and series with their seasons of episodes (series.json).
 */
final class ShowRoutes {
    private ShowRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/shows/([^/]+)", request -> {
            JsonElement show = server.data("shows.json").getAsJsonObject().getAsJsonObject("shows").get(request.group(1));
            return show == null ? StubServer.Response.error(404, "This show is not available.") : StubServer.Response.ok(show);
        });
        server.route("GET", "/series/([^/]+)", request -> {
            JsonElement series = server.data("series.json").getAsJsonObject().getAsJsonObject("series").get(request.group(1));
            return series == null ? StubServer.Response.error(404, "This series is not available.") : StubServer.Response.ok(series);
        });
    }
}
