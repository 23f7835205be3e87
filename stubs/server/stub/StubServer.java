package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend API, which cannot be had here. It listens on a free port of this
 * machine and answers the app's calls from the JSON documents under stubs/data, which it keeps in
 * memory and updates as the app writes.
 */
public final class StubServer implements AutoCloseable {
    /** Answers one call; the matcher holds the groups of the route's path pattern. */
    interface Handler {
        Response handle(Request request) throws IOException;
    }

    static final class Request {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query = new HashMap<>();

        Request(HttpExchange exchange, Matcher path) {
            this.exchange = exchange;
            this.path = path;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
                }
            }
        }

        private static String decode(String value) {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        }

        String group(int i) {
            return path.group(i);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonElement body() throws IOException {
            return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        }
    }

    static final class Response {
        final int code;
        final String body;
        final String type;

        Response(int code, String body) {
            this(code, body, "application/json");
        }

        Response(int code, String body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        /** A plain web page with that heading, for a service the app only opens in a browser. */
        static Response page(String heading) {
            return new Response(200, "<html><body><h1>" + heading + "</h1></body></html>", "text/html");
        }

        static Response ok(JsonElement body) {
            return new Response(200, body.toString());
        }

        static Response error(int code, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            return new Response(code, body.toString());
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonElement> documents = new HashMap<>();
    private final List<String> unavailable = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /** The sign-in service, which knows the account of each session. */
    AuthRoutes auth;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        server.createContext("/media/", this::media);
        StartUpRoutes.register(this);
        AuthRoutes.register(this);
        PlayerRoutes.register(this);
        CompetitionRoutes.register(this);
        ShowRoutes.register(this);
        LiveRoutes.register(this);
        SearchRoutes.register(this);
        MyVideosRoutes.register(this);
        HomeRoutes.register(this);
        server.start();
    }

    /** Starts a server with every route of the app's API. */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    /** The base URL that the app's api.base.url setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Replaces a data document (name as under stubs/data, e.g. "settings.json") for this server. */
    public synchronized void put(String name, String json) {
        documents.put(name, JsonParser.parseString(json.replace("{base}", url())));
    }

    /** Drops the changes made by put and makeUnavailable, and what the app wrote. */
    public synchronized void reset() {
        documents.clear();
        unavailable.clear();
        calls.clear();
    }

    /** The calls made to this path since the last reset, as "METHOD path?query". */
    public synchronized List<String> calls(String path) {
        List<String> found = new ArrayList<>();
        for (String call : calls) {
            if (call.split("[ ?]")[1].equals(path)) found.add(call);
        }
        return found;
    }

    /** Makes the calls to this path answer 503 with no body, as a backend that is down does. */
    public synchronized void makeUnavailable(String path) {
        unavailable.add(path);
    }

    /** The data document of that name; "{base}" in it stands for this server's URL. */
    synchronized JsonElement data(String name) throws IOException {
        JsonElement document = documents.get(name);
        if (document == null) {
            String json = new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
            document = JsonParser.parseString(json.replace("{base}", url()));
            documents.put(name, document);
        }
        return document;
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/data"));
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Response response = null;
        synchronized (this) {
            calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (unavailable.contains(path)) response = new Response(503, "");
        }
        try {
            for (int i = 0; i < routes.size() && response == null; i++) {
                Route route = routes.get(i);
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    response = route.handler.handle(new Request(exchange, matcher));
                }
            }
        } catch (RuntimeException e) {
            response = Response.error(500, "Server error");
        }
        if (response == null) response = Response.error(404, "Not found");
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves the files under the data's media folder, such as the splash video. */
    private void media(HttpExchange exchange) throws IOException {
        Path file = dataDir().resolve("media").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
