package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live events and the guide's programmes. Their times are kept relative to now (startsInMinutes
 * and durationMinutes), so an event is upcoming, live or ended by the clock, unless it is
 * cancelled; the events list groups them into the data's sections in that order. The guide of a
 * day gives each channel's programmes (programmes.json), whose schedule repeats every day, and a
 * channel may sell a product outside the app.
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
        server.route("GET", "(?:/epg)?/epg-nocache/(\\d{4}-\\d{2}-\\d{2})T00:00:00(.*)", request -> guide(server, request));
        server.route("GET", "/external-products/([^/]+)", request -> {
            JsonObject channel = server.data("programmes.json").getAsJsonObject().getAsJsonObject("channels").getAsJsonObject(request.group(1));
            return channel == null || !channel.has("product")
                    ? StubServer.Response.error(404, "This product does not exist.") : StubServer.Response.ok(channel.get("product"));
        });
    }

    /**
     * The guide of the day in the path (midnight at the offset after it): a section per channel
     * (radio stations only with radio=1, else only the others), with its programmes on that day.
     */
    private static StubServer.Response guide(StubServer server, StubServer.Request request) throws IOException {
        ZoneOffset offset = request.group(2).isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(request.group(2));
        long days = ChronoUnit.DAYS.between(LocalDate.now(offset), LocalDate.parse(request.group(1)));
        boolean radio = "1".equals(request.query.get("radio"));
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : server.data("programmes.json").getAsJsonObject().getAsJsonObject("channels").entrySet()) {
            JsonObject channel = entry.getValue().getAsJsonObject();
            if (channel.get("radio").getAsBoolean() != radio) continue;
            JsonArray tiles = new JsonArray();
            for (JsonElement element : channel.getAsJsonArray("programmes")) {
                JsonObject programme = programme(element.getAsJsonObject(), entry.getKey(), channel, days);
                JsonObject tile = new JsonObject();
                for (String key : new String[] {"id", "title", "description", "guidance", "channelId", "channelType", "entitlements"}) {
                    if (programme.has(key)) tile.add(key, programme.get(key));
                }
                tile.addProperty("type", radio ? "radio" : "live");
                tile.add("imageUrl", programme.get("cover"));
                tile.add("startTime", programme.get("start"));
                tile.add("endTime", programme.get("end"));
                tiles.add(tile);
            }
            JsonObject section = new JsonObject();
            section.addProperty("id", entry.getKey());
            section.add("title", channel.get("title"));
            section.addProperty("type", "channel");
            section.add("tiles", tiles);
            sections.add(section);
        }
        JsonObject page = new JsonObject();
        page.add("sections", sections);
        JsonObject body = new JsonObject();
        body.add("response", page);
        return StubServer.Response.ok(body);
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
        return programme(data, channelId, channel, 0);
    }

    /** The programme as the API gives it, its times made absolute on the day days from today. */
    private static JsonObject programme(JsonObject data, String channelId, JsonObject channel, long days) {
        JsonObject programme = data.deepCopy();
        Instant start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(data.get("startsInMinutes").getAsLong(), ChronoUnit.MINUTES)
                .plus(days, ChronoUnit.DAYS);
        programme.remove("startsInMinutes");
        programme.remove("durationMinutes");
        programme.addProperty("start", start.toString());
        programme.addProperty("end", start.plus(data.get("durationMinutes").getAsLong(), ChronoUnit.MINUTES).toString());
        programme.addProperty("channelId", channelId);
        if (channel.has("type")) programme.add("channelType", channel.get("type"));
        return programme;
    }
}
