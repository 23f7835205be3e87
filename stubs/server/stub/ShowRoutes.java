package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shows (shows.json) and series with their seasons of episodes (series.json), and adding one of
 * them to the signed-in user's watchlist (watchlist.json, by the account's email).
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
        server.route("POST", "/watchlist", request -> {
            JsonObject account = server.auth.signedInAccount(request);
            if (account == null) return StubServer.Response.error(401, "Unauthenticated.");
            JsonElement id = request.body().getAsJsonObject().get("id");
            if (id == null) return StubServer.Response.error(422, "Nothing to add.");
            JsonObject lists = server.data("watchlist.json").getAsJsonObject();
            String email = account.get("email").getAsString();
            if (!lists.has(email)) lists.add(email, new JsonArray());
            JsonArray list = lists.getAsJsonArray(email);
            if (!list.contains(id)) list.add(id);
            return StubServer.Response.ok(list);
        });
    }
}
