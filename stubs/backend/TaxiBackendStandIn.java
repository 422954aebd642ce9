// Stand-in for the taxi backend (the dispatch centre's server, which cannot be had here): a plain
// HTTP server on 127.0.0.1 at a free port, holding its state in memory. Every answer is computed
// from what it was sent and what it holds. The tests and the start command run it and point the
// app's base-URL preference (pref_base_url) at url().
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TaxiBackendStandIn {

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    /** An answer: HTTP status and a JSON body (null for none). */
    public static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Handler {
        Answer handle(Received request, Matcher path);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final JsonAdapter<Map<String, Object>> JSON_OBJECT = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(Map.class, String.class, Object.class));

    private final List<Route> routes = new ArrayList<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /** State: when set, the status check is answered 403 with this message (a blocked server). */
    private volatile String blockedMessage;

    /** The dispatch centre's configuration and dialing codes, first read from the app's assets. */
    public final Map<String, Object> config;
    public final List<Object> dialingCodes;

    @SuppressWarnings("unchecked")
    public TaxiBackendStandIn() throws IOException {
        config = parse(read("src/main/assets/branding/branding.json"));
        dialingCodes = (List<Object>) JSON.fromJson(read("src/main/assets/dialing-codes-state.json"));
        route("GET", "status", (r, m) -> blockedMessage == null ? ok(null) : error(403, 403, blockedMessage));
        route("GET", "config", (r, m) -> ok(config));
        route("GET", "dialingcodes", (r, m) -> ok(dialingCodes));
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, "/api/v2\\.0/" + path, handler));
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    public synchronized TaxiBackendStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The base URL the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2.0/";
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received for one path (without the base path), e.g. "status". */
    public List<Received> received(String method, String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : received()) {
            if (r.method.equals(method) && r.path.equals("/api/v2.0/" + path)) out.add(r);
        }
        return out;
    }

    public void block(String message) {
        blockedMessage = message;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), new LinkedHashMap<>(exchange.getRequestHeaders()), body);
        received.add(request);
        Answer answer = error(404, 404, "Unknown endpoint " + request.path);
        for (Route route : routes) {
            Matcher m = route.path.matcher(request.path);
            if (route.method.equals(request.method) && m.matches()) {
                try {
                    answer = route.handler.handle(request, m);
                } catch (RuntimeException e) {
                    answer = error(400, 400, String.valueOf(e.getMessage()));
                }
                break;
            }
        }
        byte[] out = answer.body == null ? new byte[0] : JSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    static Answer ok(Object body) {
        return new Answer(200, body);
    }

    static Answer error(int status, int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return new Answer(status, error);
    }

    static Map<String, Object> object(String json) {
        return json == null || json.isEmpty() ? new LinkedHashMap<>() : parse(json);
    }

    private static Map<String, Object> parse(String json) {
        try {
            return JSON_OBJECT.fromJson(json);
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }
}
