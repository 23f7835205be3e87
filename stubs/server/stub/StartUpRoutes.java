package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The start-up calls: start-up file, config, regional config, settings, analytics and auth
 * config, plans and store receipts.
 */
final class StartUpRoutes {
    private StartUpRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/startup", request -> StubServer.Response.ok(server.data("startup.json")));
        server.route("GET", "/config", request -> StubServer.Response.ok(server.data("config.json")));
        server.route("GET", "/regional-config", request -> {
            JsonObject regions = server.data("regions.json").getAsJsonObject();
            String region = request.query.getOrDefault("region", "");
            for (JsonElement allowed : regions.getAsJsonArray("allowed")) {
                if (allowed.getAsString().equalsIgnoreCase(region)) {
                    JsonObject config = new JsonObject();
                    config.addProperty("region", region);
                    return StubServer.Response.ok(config);
                }
            }
            return StubServer.Response.error(403, regions.get("blockedMessage").getAsString());
        });
        server.route("GET", "/settings", request -> StubServer.Response.ok(server.data("settings.json")));
        server.route("GET", "/analytics/([^/]+)", request -> {
            JsonElement analytics = server.data("analytics.json").getAsJsonObject().get(request.group(1).toUpperCase());
            return analytics == null ? StubServer.Response.error(404, "No analytics for this region") : StubServer.Response.ok(analytics);
        });
        server.route("GET", "/auth/config", request -> StubServer.Response.ok(server.data("auth-config.json")));
        server.route("GET", "/v3/iap", request -> StubServer.Response.ok(plans(server, "v3")));
        server.route("GET", "/v2/iap", request -> StubServer.Response.ok(plans(server, "v2")));
        server.route("POST", "/receipts", request -> {
            String token = request.body().getAsJsonObject().get("purchaseToken").getAsString();
            boolean exists = false;
            for (JsonElement receipt : server.data("receipts.json").getAsJsonObject().getAsJsonArray("receipts")) {
                exists |= token.equals(receipt.getAsJsonObject().get("purchaseToken").getAsString());
            }
            JsonObject body = new JsonObject();
            body.addProperty("receiptExists", exists);
            return StubServer.Response.ok(body);
        });
    }

    private static JsonObject plans(StubServer server, String version) throws java.io.IOException {
        JsonObject body = new JsonObject();
        body.add("data", server.data("iap.json").getAsJsonObject().get(version));
        return body;
    }
}
