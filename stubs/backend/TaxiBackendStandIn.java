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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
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
        final Map<String, String> headers = new LinkedHashMap<>();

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
        route("POST", "users", (r, m) -> registerUser(object(r.body)));
        route("POST", "users/anonymous", (r, m) -> signUp(object(r.body)));
        route("POST", "users/login", this::login);
        route("POST", "users/login/(facebook|google|amazon)", (r, m) -> socialLogin(m.group(1).toUpperCase(java.util.Locale.ROOT), object(r.body)));
        route("POST", "users/passwordreset", (r, m) -> passwordReset(object(r.body)));
        route("GET", "users/me", (r, m) -> withUser(r, u -> ok(u.data())));
        route("PUT", "users/me", (r, m) -> withUser(r, u -> updateUser(u, object(r.body))));
        route("POST", "users/me/pushtoken", (r, m) -> withUser(r, u -> {
            u.pushToken = queryParam(r, "token");
            return ok(null);
        }));
        route("POST", "users/logout", (r, m) -> withUser(r, u -> {
            sessions.remove(r.header("MBAPPTOKEN"));
            return ok(null);
        }));
        // SMS verification of the phone number (TaxiApi.requestVerification / submitVerification)
        route("POST", "users/me/verification", (r, m) -> withUser(r, u -> {
            u.smsCode = String.format("%04d", random.nextInt(10000));
            return ok(null);
        }));
        route("POST", "users/me/verification/submit", (r, m) -> withUser(r, u -> {
            if (u.smsCode == null || !u.smsCode.equals(object(r.body).get("code"))) {
                return error(400, 4001, "Wrong verification code");
            }
            u.phoneVerified = true;
            u.smsCode = null;
            return ok(u.data());
        }));
    }

    /** A user the server holds. */
    public static final class User {
        public final String userId;
        public final String mbAccount;
        public final boolean anonymous;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public Object phoneNumber;
        public String deviceId;
        public String pushToken;
        public boolean emailVerified;
        public boolean phoneVerified;
        public boolean newsletterAccepted;
        public boolean termsAccepted;
        /** Social login accounts: type (FACEBOOK, GOOGLE, AMAZON) -> the account's id there. */
        public final Map<String, String> socialAccounts = Collections.synchronizedMap(new LinkedHashMap<>());
        String smsCode;

        User(int number, boolean anonymous) {
            this.userId = "user-" + number;
            this.mbAccount = String.valueOf(1000000 + number);
            this.anonymous = anonymous;
        }

        /** The user as the app reads it (UserData / User JSON). */
        Map<String, Object> data() {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userId", userId);
            d.put("mbAccount", mbAccount);
            d.put("email", email);
            d.put("firstName", firstName);
            d.put("lastName", lastName);
            d.put("phoneNumber", phoneNumber);
            d.put("anonymous", anonymous);
            d.put("emailVerified", emailVerified);
            d.put("phoneVerified", phoneVerified);
            d.put("hasPassword", password != null);
            d.put("termsAccepted", termsAccepted);
            d.put("newsletterAccepted", newsletterAccepted);
            synchronized (socialAccounts) {
                for (Map.Entry<String, String> account : socialAccounts.entrySet()) {
                    Map<String, Object> social = new LinkedHashMap<>();
                    social.put("id", account.getValue());
                    social.put("type", account.getKey());
                    d.put("socialMediaAccount", social);
                }
            }
            return d;
        }
    }

    private final List<User> users = Collections.synchronizedList(new ArrayList<>());
    /** Session token -> user id. */
    private final Map<String, String> sessions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Integer> passwordResets = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Random random = new Random();

    private static Map<String, Object> userResult(User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userData", user.data());
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> child(Map<String, Object> parent, String key) {
        Object value = parent.get(key);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static String deviceId(Map<String, Object> body) {
        return (String) child(body, "deviceInfo").get("deviceId");
    }

    /**
     * Registers a user (by e-mail and password, or by name and phone number); an e-mail stays
     * unverified until verifyEmail.
     */
    private synchronized Answer registerUser(Map<String, Object> body) {
        Map<String, Object> data = child(body, "userData");
        String email = data.get("email") != null ? (String) data.get("email") : (String) body.get("email");
        if (email != null && !email.isEmpty() && findByEmail(email) != null) return error(409, 4090, "E-mail already registered");
        Map<String, Object> social = child(data, "socialMediaAccount");
        String socialType = (String) social.get("type");
        String socialId = (String) social.get("id");
        if (socialType != null && findBySocialAccount(socialType, socialId) != null) return error(409, 4091, "Account already registered");
        User user = new User(users.size() + 1, false);
        if (socialType != null) {
            user.socialAccounts.put(socialType, socialId);
            // The provider has confirmed the account's e-mail.
            user.emailVerified = true;
        }
        user.email = email;
        user.password = (String) data.get("password");
        user.firstName = (String) data.get("firstName");
        user.lastName = (String) data.get("lastName");
        user.phoneNumber = data.get("phoneNumber");
        user.termsAccepted = Boolean.TRUE.equals(data.get("termsAccepted"));
        user.newsletterAccepted = Boolean.TRUE.equals(data.get("newsletterAccepted"));
        user.deviceId = deviceId(body);
        users.add(user);
        return ok(userResult(user));
    }

    /** An anonymous account for a device: the same device gets its account back. */
    private synchronized Answer signUp(Map<String, Object> body) {
        String deviceId = deviceId(body);
        synchronized (users) {
            for (User u : users) {
                if (u.anonymous && deviceId != null && deviceId.equals(u.deviceId)) return ok(userResult(u));
            }
            User user = new User(users.size() + 1, true);
            user.deviceId = deviceId;
            users.add(user);
            return ok(userResult(user));
        }
    }

    /** loginWithFms (by e-mail) and authenticateFms (by account number): checks the password. */
    private Answer login(Received r, Matcher m) {
        Map<String, Object> body = object(r.body);
        User user = body.get("email") != null ? findByEmail((String) body.get("email")) : find((String) body.get("mbAccount"));
        if (user == null || user.password == null || !user.password.equals(body.get("password"))) {
            return error(401, 4010, "E-mail or password wrong");
        }
        Answer answer = ok(userResult(user));
        if ("true".equals(queryParam(r, "createSession"))) {
            String token = UUID.randomUUID().toString();
            sessions.put(token, user.userId);
            answer.headers.put("MBAPPTOKEN", token);
        }
        return answer;
    }

    /**
     * Login with a social account: a known account signs its user in with a new session; an
     * unknown one gets an answer without userData, so the app registers it.
     */
    private Answer socialLogin(String type, Map<String, Object> body) {
        String id = (String) body.get("userId");
        Object token = body.get("token") != null ? body.get("token") : body.get("accessToken");
        if (id == null || id.isEmpty() || token == null || token.toString().isEmpty()) {
            return error(400, 4001, "Social account or token missing");
        }
        User user = findBySocialAccount(type, id);
        if (user == null) return ok(new LinkedHashMap<String, Object>());
        Answer answer = ok(userResult(user));
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.userId);
        answer.headers.put("MBAPPTOKEN", session);
        return answer;
    }

    /** The user with this social account, or null. */
    public User findBySocialAccount(String type, String id) {
        synchronized (users) {
            for (User u : users) {
                if (id != null && id.equals(u.socialAccounts.get(type))) return u;
            }
        }
        return null;
    }

    private Answer passwordReset(Map<String, Object> body) {
        User user = findByEmail((String) body.get("email"));
        if (user == null) return error(404, 4040, "No user with this e-mail");
        passwordResets.merge(user.email, 1, Integer::sum);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("title", "Password reset");
        result.put("message", "A link to reset the password was sent to " + user.email);
        return ok(result);
    }

    private Answer updateUser(User user, Map<String, Object> body) {
        Map<String, Object> data = child(body, "userData");
        if (data.get("password") != null) {
            if (user.password != null && !user.password.equals(data.get("oldPassword"))) {
                return error(401, 4011, "Old password wrong");
            }
            user.password = (String) data.get("password");
        }
        if (data.get("email") != null && !data.get("email").equals(user.email)) {
            user.email = (String) data.get("email");
            user.emailVerified = false;
        }
        if (data.get("firstName") != null) user.firstName = (String) data.get("firstName");
        if (data.get("lastName") != null) user.lastName = (String) data.get("lastName");
        if (data.get("phoneNumber") != null && !data.get("phoneNumber").equals(user.phoneNumber)) {
            user.phoneNumber = data.get("phoneNumber");
            user.phoneVerified = false;
        }
        if (data.get("newsletterAccepted") != null) user.newsletterAccepted = Boolean.TRUE.equals(data.get("newsletterAccepted"));
        return ok(user.data());
    }

    /**
     * Runs a call for the user the request names in MBACCOUNT; a session token sent in
     * MBAPPTOKEN must be one of that user's sessions.
     */
    private Answer withUser(Received r, Function<User, Answer> call) {
        User user = find(r.header("MBACCOUNT"));
        String token = r.header("MBAPPTOKEN");
        if (user == null || (token != null && !user.userId.equals(sessions.get(token)))) {
            return error(401, 4012, "Not signed in");
        }
        return call.apply(user);
    }

    /** The user with this user id or account number, or null. */
    public User find(String idOrAccount) {
        synchronized (users) {
            for (User u : users) {
                if (u.userId.equals(idOrAccount) || u.mbAccount.equals(idOrAccount)) return u;
            }
        }
        return null;
    }

    public User findByEmail(String email) {
        synchronized (users) {
            for (User u : users) {
                if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
            }
        }
        return null;
    }

    /** Marks the user's e-mail as verified (the link in the mail was followed). */
    public void verifyEmail(String email) {
        findByEmail(email).emailVerified = true;
    }

    /** The SMS code last sent to the user, or null. */
    public String smsCode(String userId) {
        return find(userId).smsCode;
    }

    /** The open session tokens of the user. */
    public List<String> sessions(String userId) {
        List<String> out = new ArrayList<>();
        synchronized (sessions) {
            for (Map.Entry<String, String> e : sessions.entrySet()) {
                if (e.getValue().equals(userId)) out.add(e.getKey());
            }
        }
        return out;
    }

    /** How many password resets were asked for this e-mail. */
    public int passwordResets(String email) {
        return passwordResets.getOrDefault(email, 0);
    }

    private static String queryParam(Received r, String name) {
        if (r.query == null) return null;
        for (String pair : r.query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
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
        answer.headers.forEach(exchange.getResponseHeaders()::set);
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
