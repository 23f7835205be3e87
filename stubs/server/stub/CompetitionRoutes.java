package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Pattern;

/**
 * Competitions from competitions.json and the entries sent to them, and birthday submissions
 * (birthdays.json). Entries and birthdays are checked field by field; a refused one answers 422
 * with {"errors": {field: [messages]}}, or {"message"} when the competition itself refuses it.
 * Accepted ones are kept in the documents.
 */
final class CompetitionRoutes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ]{7,15}");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu");

    private final StubServer server;

    private CompetitionRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        CompetitionRoutes routes = new CompetitionRoutes(server);
        server.route("GET", "/competitions/([^/]+)", request -> {
            JsonObject competition = routes.competition(request.group(1));
            return competition == null ? StubServer.Response.error(404, "Not found") : StubServer.Response.ok(competition);
        });
        server.route("POST", "/competitions/submissions", request -> routes.enter(request.body().getAsJsonObject()));
        server.route("POST", "/birthdays", request -> routes.birthday(request.body().getAsJsonObject()));
    }

    private JsonObject competitions() throws IOException {
        return server.data("competitions.json").getAsJsonObject();
    }

    private JsonObject competition(String id) throws IOException {
        JsonElement competition = competitions().getAsJsonObject("competitions").get(id);
        return competition == null ? null : competition.getAsJsonObject();
    }

    private StubServer.Response enter(JsonObject entry) throws IOException {
        JsonObject competition = competition(text(entry, "id"));
        if (competition == null || !competition.get("open").getAsBoolean()) {
            return StubServer.Response.error(422, "This competition is not open for entries.");
        }
        JsonObject errors = new JsonObject();
        required(entry, "firstName", "Please enter your first name.", errors);
        if (!isYear(text(entry, "parentYear"))) add(errors, "parentYear", "Please choose your year of birth.");
        if (!PHONE.matcher(text(entry, "phone")).matches()) add(errors, "phone", "Please enter a valid phone number.");
        if (!EMAIL.matcher(text(entry, "email")).matches()) add(errors, "email", "Please enter a valid email address.");
        required(entry, "childFirstName", "Please enter your child's first name.", errors);
        if (!isChildAge(text(entry, "childAge"))) add(errors, "childAge", "Please choose your child's age.");
        if (!entry.has("agree") || !entry.get("agree").getAsBoolean()) add(errors, "agree", "You must agree to the terms and conditions.");
        if (!allowedMedia(text(entry, "media"), competition.getAsJsonArray("mediaTypes"))) {
            add(errors, "media", "Please choose a picture or video for your entry.");
        }
        if (errors.size() > 0) return invalid(errors);
        competitions().getAsJsonArray("entries").add(entry);
        return created("Thank you for your entry.");
    }

    private StubServer.Response birthday(JsonObject birthday) throws IOException {
        JsonObject errors = new JsonObject();
        required(birthday, "childFirstName", "Please enter your child's first name.", errors);
        if (!isPastDate(text(birthday, "dateOfBirth"))) add(errors, "dateOfBirth", "Please choose your child's date of birth.");
        required(birthday, "parentFirstName", "Please enter your first name.", errors);
        required(birthday, "parentLastName", "Please enter your last name.", errors);
        if (!PHONE.matcher(text(birthday, "parentPhone")).matches()) add(errors, "parentPhone", "Please enter a valid phone number.");
        if (!EMAIL.matcher(text(birthday, "parentEmail")).matches()) add(errors, "parentEmail", "Please enter a valid email address.");
        if (!text(birthday, "picture").startsWith("data:image/")) add(errors, "picture", "Please choose a picture of your child.");
        if (errors.size() > 0) return invalid(errors);
        server.data("birthdays.json").getAsJsonObject().getAsJsonArray("birthdays").add(birthday);
        return created("Thank you, we have your child's birthday.");
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static void required(JsonObject body, String field, String message, JsonObject errors) {
        if (text(body, field).isEmpty()) add(errors, field, message);
    }

    private static void add(JsonObject errors, String field, String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        errors.add(field, messages);
    }

    private static boolean isYear(String value) {
        try {
            int year = Integer.parseInt(value);
            return year > 1900 && year <= LocalDate.now().getYear() - 18;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isChildAge(String value) {
        try {
            int age = Integer.parseInt(value);
            return age >= 0 && age < 18;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isPastDate(String value) {
        try {
            return !LocalDate.parse(value, DATE).isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** Media of one of the competition's types ("image", "video") as a data URI; none needed when it lists no types. */
    private static boolean allowedMedia(String media, JsonArray mediaTypes) {
        if (mediaTypes == null || mediaTypes.size() == 0) return true;
        for (JsonElement type : mediaTypes) {
            if (media.startsWith("data:" + type.getAsString() + "/") && media.contains(";base64,")) return true;
        }
        return false;
    }

    private static StubServer.Response invalid(JsonObject errors) {
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new StubServer.Response(422, body.toString());
    }

    private static StubServer.Response created(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new StubServer.Response(201, body.toString());
    }
}
