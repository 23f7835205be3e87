package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The content calls of search and the articles tab: search filters the catalogue's tiles by the
 * query and groups the matches into a section per kind; the articles come a page at a time.
 */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/search", request -> search(server, request.query.getOrDefault("q", "")));
        server.route("GET", "/articles/([^/]+)/articles", request -> articles(server,
                Integer.parseInt(request.query.getOrDefault("page", "1")),
                Integer.parseInt(request.query.getOrDefault("pageSize", "10"))));
    }

    /** Tiles whose title, subtitle or description holds the query, in sections by type. */
    private static StubServer.Response search(StubServer server, String query) throws IOException {
        JsonObject catalogue = server.data("catalogue.json").getAsJsonObject();
        JsonObject sectionTitles = catalogue.getAsJsonObject("sectionTitles");
        String needle = query.trim().toLowerCase(Locale.ROOT);
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonElement element : catalogue.getAsJsonArray("tiles")) {
            JsonObject tile = element.getAsJsonObject();
            if (!needle.isEmpty() && (contains(tile, "title", needle) || contains(tile, "subtitle", needle) || contains(tile, "description", needle))) {
                byType.computeIfAbsent(tile.get("type").getAsString(), type -> new JsonArray()).add(tile);
            }
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byType.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("id", "search-" + entry.getKey());
            section.addProperty("title", sectionTitles.has(entry.getKey()) ? sectionTitles.get(entry.getKey()).getAsString() : entry.getKey());
            section.addProperty("type", entry.getKey());
            section.add("tiles", entry.getValue());
            sections.add(section);
        }
        JsonObject page = new JsonObject();
        page.add("sections", sections);
        JsonObject body = new JsonObject();
        body.add("response", page);
        return StubServer.Response.ok(body);
    }

    private static boolean contains(JsonObject tile, String field, String needle) {
        return tile.has(field) && !tile.get(field).isJsonNull() && tile.get(field).getAsString().toLowerCase(Locale.ROOT).contains(needle);
    }

    /** One page (from 1) of the articles, newest first as listed, with the number of the last page. */
    private static StubServer.Response articles(StubServer server, int page, int pageSize) throws IOException {
        if (page < 1 || pageSize < 1) return StubServer.Response.error(422, "The page and page size must be at least 1.");
        JsonArray all = server.data("articles.json").getAsJsonObject().getAsJsonArray("articles");
        JsonArray tiles = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) tiles.add(all.get(i));
        JsonObject section = new JsonObject();
        section.addProperty("id", "articles");
        section.addProperty("title", "Articles");
        section.addProperty("type", "article");
        section.add("tiles", tiles);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject content = new JsonObject();
        content.add("sections", sections);
        content.addProperty("page", page);
        content.addProperty("lastPage", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        JsonObject body = new JsonObject();
        body.add("response", content);
        return StubServer.Response.ok(body);
    }
}
