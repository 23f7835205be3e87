package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in service: accounts from accounts.json, checked passwords, tokens handed out per
 * session, profiles, TV pairing codes and the account's subscription and purchases. Web sign-in,
 * checkout and device management are services that are not rebuilt: each is a plain page.
 */
final class AuthRoutes {
    private final StubServer server;
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private AuthRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        AuthRoutes routes = new AuthRoutes(server);
        server.auth = routes;
        server.route("POST", "/auth/login", routes::login);
        server.route("POST", "/auth/legacy/login", routes::login);
        server.route("POST", "/auth/register", request -> routes.register(request.body().getAsJsonObject(), true));
        server.route("POST", "/auth/device/register", request -> routes.register(request.body().getAsJsonObject(), false));
        server.route("GET", "/auth/password/reset", routes::resetPassword);
        server.route("GET", "/auth/user", request -> routes.signedIn(request, account -> StubServer.Response.ok(user(account))));
        server.route("GET", "/auth/session", request -> routes.signedIn(request, account -> new StubServer.Response(200, "{}")));
        server.route("POST", "/auth/logout", request -> {
            synchronized (routes.sessions) {
                routes.sessions.remove(request.header("Authorization"));
            }
            return new StubServer.Response(204, "");
        });
        server.route("POST", "/auth/profile", request -> routes.signedIn(request, account -> routes.updateProfile(account, request.body().getAsJsonObject())));
        server.route("POST", "/auth/device/activate", request -> routes.signedIn(request, account -> routes.activate(account, request.body().getAsJsonObject())));
        server.route("GET", "/auth/subscription", request -> routes.signedIn(request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("activeSubscriptions", account.get("activeSubscription").getAsBoolean());
            body.add("providers", account.get("providers"));
            return StubServer.Response.ok(body);
        }));
        server.route("DELETE", "/auth/account", request -> routes.signedIn(request, account -> {
            routes.accounts().remove(account);
            return StubServer.Response.ok(new JsonPrimitive(true));
        }));
        server.route("GET", "/web-auth/([0-9]+)", request -> StubServer.Response.page("Sign in"));
        server.route("GET", "/checkout", request -> StubServer.Response.page("Checkout"));
        server.route("POST", "/devices", request -> StubServer.Response.page("Manage devices"));
        server.route("GET", "/users/([^/]+)/purchases", request -> routes.signedIn(request, account -> StubServer.Response.ok(account.get("purchases"))));
        // Verifies nothing: the request body is ignored and the account's stored purchases come
        // back.
        server.route("POST", "/users/([^/]+)/purchases/verify", request -> routes.signedIn(request, account -> StubServer.Response.ok(account.get("purchases"))));
    }

    private interface AccountHandler {
        StubServer.Response handle(JsonObject account) throws IOException;
    }

    JsonArray accounts() throws IOException {
        return server.data("accounts.json").getAsJsonObject().getAsJsonArray("accounts");
    }

    private JsonObject account(String email) throws IOException {
        for (JsonElement account : accounts()) {
            if (email != null && email.equalsIgnoreCase(account.getAsJsonObject().get("email").getAsString())) return account.getAsJsonObject();
        }
        return null;
    }

    /** The account signed in with the call's bearer token, or null for a guest or an ended session. */
    JsonObject signedInAccount(StubServer.Request request) throws IOException {
        JsonObject account;
        synchronized (sessions) {
            account = sessions.get(request.header("Authorization"));
        }
        return account != null && accounts().contains(account) ? account : null;
    }

    private StubServer.Response signedIn(StubServer.Request request, AccountHandler handler) throws IOException {
        JsonObject account;
        synchronized (sessions) {
            account = sessions.get(request.header("Authorization"));
        }
        if (account == null || !accounts().contains(account)) return StubServer.Response.error(401, "Unauthenticated.");
        return handler.handle(account);
    }

    private static StubServer.Response fieldError(String field, String text) {
        JsonObject error = new JsonObject();
        error.addProperty("text", text);
        JsonObject errors = new JsonObject();
        errors.add(field, error);
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        body.add("errors", errors);
        return new StubServer.Response(422, body.toString());
    }

    private StubServer.Response tokens(JsonObject account) {
        String accessToken = "access-" + UUID.randomUUID();
        synchronized (sessions) {
            sessions.put("Bearer " + accessToken, account);
        }
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", accessToken);
        // The refresh token is kept nowhere, so nothing in this class can exchange it for a new
        // access token.
        body.addProperty("refreshToken", "refresh-" + UUID.randomUUID());
        body.addProperty("tokenType", "Bearer");
        // Sessions never lapse after these seconds: an entry in sessions goes only at logout, and
        // stops working once its account is deleted.
        body.addProperty("expiresIn", 3600);
        body.add("type", account.get("type"));
        return StubServer.Response.ok(body);
    }

    private StubServer.Response login(StubServer.Request request) throws IOException {
        JsonObject body = request.body().getAsJsonObject();
        JsonObject account = account(body.has("username") ? body.get("username").getAsString() : null);
        if (account == null || !account.get("password").getAsString().equals(body.get("password").getAsString())) {
            return fieldError("password", "These credentials do not match our records.");
        }
        if (account.has("registrationIncomplete") && account.get("registrationIncomplete").getAsBoolean()) {
            StubServer.Response refused = fieldError("redirect_to_continue_registration", "Please complete your registration.");
            JsonObject refusal = JsonParser.parseString(refused.body).getAsJsonObject();
            // These tokens are built from the account id and open no session, so the signed-in
            // routes answer 401 to them.
            refusal.addProperty("fanscoreAccessToken", "fanscore-" + account.get("id").getAsString());
            refusal.addProperty("fanscoreRefreshToken", "fanscore-refresh-" + account.get("id").getAsString());
            return new StubServer.Response(422, refusal.toString());
        }
        return tokens(account);
    }

    /** A new account from the form; as login when asked for tokens, else a plain answer. */
    private StubServer.Response register(JsonObject form, boolean withTokens) throws IOException {
        String email = form.has("email") ? form.get("email").getAsString() : "";
        if (!email.contains("@")) return fieldError("email", "The email must be a valid email address.");
        JsonObject existing = account(email);
        boolean completing = existing != null && existing.has("registrationIncomplete") && existing.get("registrationIncomplete").getAsBoolean();
        if (existing != null && !completing) return fieldError("email", "The email has already been taken.");
        String password = form.has("password") ? form.get("password").getAsString() : "";
        if (form.has("password_confirmation") && !form.get("password_confirmation").isJsonNull()
                && !password.equals(form.get("password_confirmation").getAsString())) {
            return fieldError("password_confirmation", "The password confirmation does not match.");
        }
        JsonObject account = completing ? existing : new JsonObject();
        if (!completing) {
            account.addProperty("uuid", UUID.randomUUID().toString());
            account.addProperty("id", 2000 + accounts().size());
            account.addProperty("legacyUserId", "L-" + (2000 + accounts().size()));
            account.addProperty("email", email);
            // Every new account gets the same fixed creation time rather than the time it
            // registers.
            account.addProperty("createdAt", "2026-12-15T12:00:00");
            account.addProperty("type", "standard");
            account.addProperty("deviceLimit", 1);
            account.add("devices", new JsonArray());
            account.addProperty("activeSubscription", false);
            account.add("purchases", new JsonArray());
            accounts().add(account);
        }
        account.remove("registrationIncomplete");
        account.addProperty("password", password);
        for (String field : new String[]{"name", "favouriteCounty", "favouriteTeam"}) {
            if (form.has(field)) account.add(field, form.get(field));
        }
        if (form.has("opt_in_marketing")) account.add("marketingOptIn", form.get("opt_in_marketing"));
        if (withTokens) return tokens(account);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Registered.");
        return StubServer.Response.ok(body);
    }

    private StubServer.Response resetPassword(StubServer.Request request) throws IOException {
        if (account(request.query.get("email")) == null) return fieldError("email", "We can't find a user with that email address.");
        JsonObject body = new JsonObject();
        // Sends no email: the reply only follows the lookup above.
        body.addProperty("message", "We have emailed your password reset link.");
        return StubServer.Response.ok(body);
    }

    private static JsonObject user(JsonObject account) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"uuid", "id", "legacyUserId", "email", "name", "favouriteCounty", "favouriteTeam",
                "newsletterOptIn", "marketingOptIn", "contactFromClientOptIn", "contactFromSponsorOptIn", "contactFromSupportedClubOptIn", "createdAt"}) {
            if (account.has(field)) user.add(field, account.get(field));
        }
        return user;
    }

    /** Saves profile fields; a new password needs the current one and a matching confirmation. */
    private StubServer.Response updateProfile(JsonObject account, JsonObject form) {
        if (form.has("password")) {
            if (!form.has("current_password") || !account.get("password").getAsString().equals(form.get("current_password").getAsString())) {
                return fieldError("current_password", "The current password is incorrect.");
            }
            if (!form.get("password").equals(form.get("password_confirmation"))) {
                return fieldError("password_confirmation", "The password confirmation does not match.");
            }
            account.add("password", form.get("password"));
        }
        for (String field : new String[]{"name", "favouriteCounty", "favouriteTeam", "newsletterOptIn", "marketingOptIn",
                "contactFromClientOptIn", "contactFromSponsorOptIn", "contactFromSupportedClubOptIn"}) {
            if (form.has(field)) account.add(field, form.get(field));
        }
        // The account forms name their fields as the auth config does.
        String[][] formNames = {{"county", "favouriteCounty"}, {"favourite_team", "favouriteTeam"}, {"newsletter_opt_in", "newsletterOptIn"},
                {"marketing_opt_in", "marketingOptIn"}, {"contactPreferencesClient", "contactFromClientOptIn"},
                {"contactPreferencesSponsor", "contactFromSponsorOptIn"}, {"contactPreferencesSupportedClub", "contactFromSupportedClubOptIn"}};
        for (String[] name : formNames) {
            if (form.has(name[0])) account.add(name[1], form.get(name[0]));
        }
        JsonObject body = new JsonObject();
        body.add("data", user(account));
        return StubServer.Response.ok(body);
    }

    /** Pairs a TV by one of the codes on file, within the account's device limit. */
    private StubServer.Response activate(JsonObject account, JsonObject form) throws IOException {
        String code = form.get("code").getAsString();
        JsonArray codes = server.data("accounts.json").getAsJsonObject().getAsJsonArray("tvCodes");
        if (!codes.contains(new JsonPrimitive(code))) return fieldError("code", "This code is not valid.");
        JsonArray devices = account.getAsJsonArray("devices");
        if (devices.size() >= account.get("deviceLimit").getAsInt()) {
            return fieldError("device_limit", "You have reached the maximum number of devices.");
        }
        devices.add(code);
        codes.remove(new JsonPrimitive(code));
        JsonObject status = new JsonObject();
        status.addProperty("status", "success");
        JsonObject body = new JsonObject();
        body.add("debug", status);
        return StubServer.Response.ok(body);
    }
}
