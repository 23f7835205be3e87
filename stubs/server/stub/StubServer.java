package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend API, which cannot be had here. It listens on a free port of this
 * machine and answers the app's calls from the JSON data under stubs/data.
 */
public final class StubServer implements AutoCloseable {
    /** Answers one call; the matcher holds the groups of the route's path pattern. */
    public interface Handler {
        Response handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    public static final class Response {
        final int code;
        final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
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

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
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

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    static String data(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/data"));
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response = new Response(404, "{\"message\":\"Not found\"}");
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                response = route.handler.handle(exchange, matcher);
                break;
            }
        }
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
