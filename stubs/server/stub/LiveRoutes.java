package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live events and the guide's programmes. Their times are kept relative to now (startsInMinutes
 * and durationMinutes), so an event is upcoming, live or ended by the clock, unless it is
 * cancelled; the events list groups them into the data's sections in that order.
 */
final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/live-events", request -> StubServer.Response.ok(eventSections(server)));
        server.route("GET", "/live-events/([^/]+)", request -> {
            for (JsonElement event : events(server)) {
                if (request.group(1).equals(event.getAsJsonObject().get("id").getAsString())) {
                    return StubServer.Response.ok(event(event.getAsJsonObject(), Instant.now()));
                }
            }
            return StubServer.Response.error(404, "This event does not exist.");
        });
        server.route("GET", "/epg/programmes/([^/]+)", request -> {
            JsonObject channel = server.data("programmes.json").getAsJsonObject().getAsJsonObject("channels")
                    .getAsJsonObject(request.query.getOrDefault("channel", ""));
            boolean radio = "1".equals(request.query.get("radio"));
            if (channel == null || channel.has("radio") && channel.get("radio").getAsBoolean() != radio) {
                return StubServer.Response.error(404, "This channel does not exist.");
            }
            JsonArray programmes = channel.getAsJsonArray("programmes");
            for (int i = 0; i < programmes.size(); i++) {
                JsonObject programme = programmes.get(i).getAsJsonObject();
                if (request.group(1).equals(programme.get("id").getAsString())) {
                    JsonObject result = programme(programme, request.query.get("channel"), channel);
                    if (i + 1 < programmes.size()) {
                        result.add("next", programme(programmes.get(i + 1).getAsJsonObject(), request.query.get("channel"), channel));
                    }
                    return StubServer.Response.ok(result);
                }
            }
            return StubServer.Response.error(404, "This programme does not exist.");
        });
    }

    private static JsonArray events(StubServer server) throws IOException {
        return server.data("live-events.json").getAsJsonObject().getAsJsonArray("events");
    }

    /** The events by state: each non-empty section of the data, in its order, with its events. */
    private static JsonObject eventSections(StubServer server) throws IOException {
        Instant now = Instant.now();
        JsonObject titles = server.data("live-events.json").getAsJsonObject().getAsJsonObject("sections");
        Map<String, JsonArray> byState = new LinkedHashMap<>();
        for (String state : titles.keySet()) byState.put(state, new JsonArray());
        for (JsonElement element : events(server)) {
            JsonObject event = event(element.getAsJsonObject(), now);
            String state = event.getAsJsonObject("status").get("state").getAsString();
            if ("cancelled".equals(state)) {
                state = Instant.parse(event.get("start").getAsString()).isAfter(now) ? "upcoming" : "ended";
            }
            JsonArray section = byState.get(state);
            if (section != null) section.add(event);
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byState.entrySet()) {
            if (entry.getValue().size() == 0) continue;
            JsonObject section = new JsonObject();
            section.addProperty("title", titles.get(entry.getKey()).getAsString());
            section.add("events", entry.getValue());
            sections.add(section);
        }
        JsonObject page = new JsonObject();
        page.add("sections", sections);
        return page;
    }

    /** The event as the API gives it: its times made absolute and its state by the clock. */
    private static JsonObject event(JsonObject data, Instant now) {
        JsonObject event = data.deepCopy();
        Instant start = now.truncatedTo(ChronoUnit.MINUTES).plus(data.get("startsInMinutes").getAsLong(), ChronoUnit.MINUTES);
        Instant end = start.plus(data.get("durationMinutes").getAsLong(), ChronoUnit.MINUTES);
        event.remove("startsInMinutes");
        event.remove("durationMinutes");
        event.remove("cancelled");
        event.remove("cancelMessage");
        event.addProperty("start", start.toString());
        event.addProperty("end", end.toString());
        JsonObject status = new JsonObject();
        boolean cancelled = data.has("cancelled") && data.get("cancelled").getAsBoolean();
        status.addProperty("state", cancelled ? "cancelled" : now.isBefore(start) ? "upcoming" : now.isBefore(end) ? "live" : "ended");
        if (cancelled && data.has("cancelMessage")) status.add("message", data.get("cancelMessage"));
        event.add("status", status);
        return event;
    }

    private static JsonObject programme(JsonObject data, String channelId, JsonObject channel) {
        JsonObject programme = data.deepCopy();
        Instant start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(data.get("startsInMinutes").getAsLong(), ChronoUnit.MINUTES);
        programme.remove("startsInMinutes");
        programme.remove("durationMinutes");
        programme.addProperty("start", start.toString());
        programme.addProperty("end", start.plus(data.get("durationMinutes").getAsLong(), ChronoUnit.MINUTES).toString());
        programme.addProperty("channelId", channelId);
        if (channel.has("type")) programme.add("channelType", channel.get("type"));
        return programme;
    }
}
