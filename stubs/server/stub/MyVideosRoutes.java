package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * The signed-in user's rentals and watchlist, from rentals.json and watchlist.json by the account's
 * email. A rental's expiry is given in hours from now, so that its status holds whenever it is read.
 */
final class MyVideosRoutes {
    private MyVideosRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/v2/rentals/([^/]+)", request -> rentals(server, request, false));
        server.route("GET", "/v3/rentals/([^/]+)", request -> rentals(server, request, true));
        server.route("GET", "/watchlist", request -> watchlist(server, request));
    }

    private static StubServer.Response rentals(StubServer server, StubServer.Request request, boolean enveloped) throws IOException {
        JsonObject account = server.auth.signedInAccount(request);
        if (account == null) return StubServer.Response.error(401, "Unauthenticated.");
        JsonObject clients = server.data("rentals.json").getAsJsonObject();
        if (!clients.has(request.group(1))) return StubServer.Response.error(404, "Unknown client.");
        JsonElement listed = clients.getAsJsonObject(request.group(1)).get(account.get("email").getAsString());
        JsonArray rentals = new JsonArray();
        for (JsonElement element : listed == null ? new JsonArray() : listed.getAsJsonArray()) {
            JsonObject rental = element.getAsJsonObject().deepCopy();
            if (rental.has("expiresInHours")) {
                rental.addProperty("expiresAt", OffsetDateTime.now(ZoneOffset.UTC).plusHours(rental.remove("expiresInHours").getAsLong()).toString());
            }
            rentals.add(rental);
        }
        if (!enveloped) return StubServer.Response.ok(rentals);
        JsonObject body = new JsonObject();
        body.add("response", rentals);
        return StubServer.Response.ok(body);
    }

    /** The tiles of the catalogue on the account's watchlist, in the order they were added. */
    private static StubServer.Response watchlist(StubServer server, StubServer.Request request) throws IOException {
        JsonObject account = server.auth.signedInAccount(request);
        if (account == null) return StubServer.Response.error(401, "Unauthenticated.");
        JsonElement ids = server.data("watchlist.json").getAsJsonObject().get(account.get("email").getAsString());
        JsonArray tiles = new JsonArray();
        for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
            for (JsonElement tile : server.data("catalogue.json").getAsJsonObject().getAsJsonArray("tiles")) {
                if (tile.getAsJsonObject().get("id").equals(id)) tiles.add(tile);
            }
        }
        return StubServer.Response.ok(tiles);
    }
}
