package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The main screen's content: the sections of a page (sections.json, by section id) and where each
 * user stopped watching (resume-play.json, by user id).
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/sections/([^/]+)", request -> {
            JsonElement page = server.data("sections.json").getAsJsonObject().getAsJsonObject("pages").get(request.group(1));
            if (page == null) return StubServer.Response.error(404, "This section is not available.");
            JsonObject body = new JsonObject();
            body.add("response", page);
            return StubServer.Response.ok(body);
        });
        server.route("GET", "/resume-play", request -> {
            JsonElement videos = server.data("resume-play.json").getAsJsonObject().get(request.query.getOrDefault("uuid", ""));
            JsonObject body = new JsonObject();
            body.add("videos", videos == null ? new JsonArray() : videos);
            return StubServer.Response.ok(body);
        });
    }
}
