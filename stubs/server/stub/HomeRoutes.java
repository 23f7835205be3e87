package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * The main screen's content: the sections of a page (sections.json, by section id; a section of a
 * page, as its "show more" list asks for it, comes as a page of that one section) and where each
 * user stopped watching (resume-play.json, by user id).
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/sections/([^/]+)", request -> {
            JsonElement page = server.data("sections.json").getAsJsonObject().getAsJsonObject("pages").get(request.group(1));
            if (page == null) page = sectionAsPage(server, request.group(1));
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

    /** The section of that id on any page, as a page of its own; null when there is none. */
    private static JsonObject sectionAsPage(StubServer server, String id) throws IOException {
        for (Map.Entry<String, JsonElement> page : server.data("sections.json").getAsJsonObject().getAsJsonObject("pages").entrySet()) {
            for (JsonElement section : page.getValue().getAsJsonObject().getAsJsonArray("sections")) {
                if (id.equals(section.getAsJsonObject().get("id").getAsString())) {
                    JsonObject single = new JsonObject();
                    JsonArray sections = new JsonArray();
                    sections.add(section);
                    single.add("sections", sections);
                    return single;
                }
            }
        }
        return null;
    }
}
