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
        // Server dialogs of the signed-in user (TaxiApi.loadDialogs / getDialog / answerDialog)
        route("GET", "dialogs", (r, m) -> withUser(r, u -> ok(listOf(dialogs, u))));
        route("GET", "dialogs/([^/]+)", (r, m) -> withUser(r, u -> dialog(u, m.group(1))));
        route("POST", "dialogs/([^/]+)/answer", (r, m) -> withUser(r, u -> answerDialog(u, m.group(1), queryParam(r, "answer"))));
        route("GET", "config", (r, m) -> ok(config));
        route("GET", "dialingcodes", (r, m) -> ok(dialingCodes));
        // Order history and payment methods of the signed-in user (menu: history, payment method, gifts)
        route("GET", "orders/history", (r, m) -> withUser(r, u -> ordersByMonth(u, r)));
        route("GET", "orders/([^/]+)", (r, m) -> withUser(r, u -> order(u, m.group(1))));
        // The user's current orders and pre-orders (the map follows them) and their cancellation
        route("GET", "orders", (r, m) -> withUser(r, u -> ordersInStates(u, queryParam(r, "states"))));
        route("DELETE", "orders/([^/]+)", (r, m) -> withUser(r, u -> cancelOrder(u, m.group(1))));
        route("POST", "orders/([^/]+)/cancel", (r, m) -> withUser(r, u -> cancelOrder(u, m.group(1), object(r.body))));
        // Changes to an order's options: the rating of a finished order, the app rating (TaxiApi.updateOrderStatus)
        route("PATCH", "orders/([^/]+)", (r, m) -> withUser(r, u -> updateOrder(u, m.group(1), object(r.body))));
        route("POST", "orders", (r, m) -> withUser(r, u -> createOrder(u, object(r.body))));
        route("GET", "paymentmethods", (r, m) -> withUser(r, u -> ok(paymentMethods(u))));
        route("POST", "paymentmethods", (r, m) -> withUser(r, u -> createPaymentMethod(u, object(r.body))));
        route("DELETE", "paymentmethods/([^/]+)", (r, m) -> withUser(r, u -> deletePaymentMethod(u, m.group(1))));
        route("GET", "paymentmethods/([^/]+)", (r, m) -> withUser(r, u -> paymentMethod(u, m.group(1), queryParam(r, "idType"))));
        route("PUT", "paymentmethods/([^/]+)", (r, m) -> withUser(r, u -> changeSettlement(u, m.group(1), object(r.body))));
        // The card provider's form page, opened in the app's web view with the user's headers; the
        // page posts the card to the provider under the request id (no session: the id names it)
        route("GET", "wirecard/form", (r, m) -> withUser(r, u -> cardForm(u, queryParam(r, "request_id"), queryParam(r, "payment_method_type_id"))));
        route("POST", "wirecard/form", (r, m) -> registerCard(queryParam(r, "request_id"), object(r.body)));
        route("GET", "costcenters", (r, m) -> withUser(r, u -> ok(costCenters(u, queryParam(r, "search"), queryParam(r, "start"), queryParam(r, "limit")))));
        route("GET", "paymentmethodtypes", (r, m) -> withUser(r, u -> ok(paymentMethodTypes())));
        route("GET", "paymentsettings", (r, m) -> withUser(r, u -> ok(paymentSettings(u))));
        route("PUT", "paymentsettings", (r, m) -> withUser(r, u -> updatePaymentSettings(u, object(r.body))));
        // Paying a ride in the app: a payment process finds the ride (or is paired by its code), then it is paid
        route("POST", "paymentprocesses", (r, m) -> withUser(r, this::startPaymentProcess));
        route("GET", "paymentprocesses/([^/]+)", (r, m) -> withUser(r, u -> withProcess(u, m.group(1), p -> paymentProcess(u, p))));
        route("PUT", "paymentprocesses/([^/]+)", (r, m) -> withUser(r, u -> withProcess(u, m.group(1), p -> pairPaymentProcess(u, p, object(r.body).get("code")))));
        route("DELETE", "paymentprocesses/([^/]+)", (r, m) -> withUser(r, u -> withProcess(u, m.group(1), p -> {
            if (!"ABGESCHLOSSEN".equals(p.state)) p.state = "ABGEBROCHEN";
            return ok(null);
        })));
        route("GET", "paymentprocesses/([^/]+)/state", (r, m) -> withUser(r, u -> withProcess(u, m.group(1), p -> paymentProcessState(u, p))));
        route("GET", "paymentprocesses/([^/]+)/paymentmethods", (r, m) -> withUser(r, u -> withProcess(u, m.group(1),
                p -> paymentProcessMethods(u, Double.parseDouble(queryParam(r, "amount"))))));
        route("GET", "paymentprocesses/([^/]+)/payment", (r, m) -> withUser(r, u -> withProcess(u, m.group(1),
                p -> p.payment == null ? error(409, 4022, "The payment is not completed") : ok(p.payment))));
        route("POST", "payments", (r, m) -> withUser(r, u -> pay(u, object(r.body))));
        // The bank's confirmation page, opened in the app's web view (no session: the process id names it)
        route("GET", "paymentprocesses/([^/]+)/confirmation", (r, m) -> withProcess(m.group(1), (u, p) -> confirmationPage(p)));
        route("POST", "paymentprocesses/([^/]+)/confirmation", (r, m) -> withProcess(m.group(1), this::confirmPayment));
        route("POST", "users", (r, m) -> registerUser(object(r.body)));
        route("POST", "users/anonymous", (r, m) -> signUp(object(r.body)));
        route("POST", "users/login", this::login);
        route("POST", "users/login/(facebook|google|amazon)", (r, m) -> socialLogin(m.group(1).toUpperCase(java.util.Locale.ROOT), object(r.body)));
        route("POST", "users/passwordreset", (r, m) -> passwordReset(object(r.body)));
        route("GET", "users/me", (r, m) -> withUser(r, u -> ok(u.data())));
        route("PUT", "users/me", (r, m) -> withUser(r, u -> updateUser(u, object(r.body))));
        route("DELETE", "users/me", (r, m) -> withUser(r, u -> deleteUser(u, queryParam(new Received(null, null, r.body, null, null), "password"))));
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
        // Side menu: bookmarks, favourite drivers, help (TaxiApi)
        route("GET", "bookmarks", (r, m) -> withUser(r, u -> ok(listOf(bookmarks, u))));
        route("POST", "bookmarks", (r, m) -> withUser(r, u -> saveBookmark(u, null, object(r.body))));
        route("PUT", "bookmarks/([^/]+)", (r, m) -> withUser(r, u -> saveBookmark(u, m.group(1), object(r.body))));
        route("DELETE", "bookmarks/([^/]+)", (r, m) -> withUser(r, u -> removeEntry(bookmarks, u, m.group(1))));
        route("GET", "bookmarkcategories", (r, m) -> withUser(r, u -> ok(new ArrayList<>(bookmarkCategories))));
        route("GET", "favoritedrivers", (r, m) -> withUser(r, u -> ok(listOf(favoriteDrivers, u))));
        route("PUT", "favoritedrivers/([^/]+)", (r, m) -> withUser(r, u -> updateFavoriteDriver(u, m.group(1), object(r.body))));
        route("DELETE", "favoritedrivers/([^/]+)", (r, m) -> withUser(r, u -> removeEntry(favoriteDrivers, u, m.group(1))));
        route("GET", "helps", (r, m) -> withUser(r, u -> helps(queryParam(r, "filter"))));
        route("GET", "addresses", (r, m) -> withUser(r, u -> ok(matchingAddresses(queryParam(r, "text"), queryParam(r, "type")))));
        route("GET", "pois", (r, m) -> withUser(r, u -> ok(poisNear(object(queryParam(r, "position"))))));
        // Ordering: products at a position, reloads, estimates, vehicles, saved defaults (TaxiApi)
        route("GET", "products/hash", (r, m) -> withUser(r, u -> productHash(u, r)));
        route("GET", "products", (r, m) -> withUser(r, u -> productsFor(u, r)));
        route("PUT", "products/settings", (r, m) -> withUser(r, u -> saveProductSettings(u, object(r.body))));
        route("GET", "products/([^/]+)", (r, m) -> withUser(r, u -> reloadProduct(u, m.group(1), r)));
        route("GET", "products/([^/]+)/estimate", (r, m) -> withUser(r, u -> estimate(u, m.group(1), r)));
        route("GET", "products/([^/]+)/vehicles", (r, m) -> withUser(r, u -> vehiclesNear(m.group(1), r)));
        route("GET", "products/([^/]+)/stations", (r, m) -> withUser(r, u -> stationsOf(m.group(1), r)));
        route("GET", "products/([^/]+)/schedules", (r, m) -> withUser(r, u -> departuresOf(m.group(1), r)));
        // Directions for the route on the map (the maps API, Google's format)
        route("GET", "ext/addresses/directions", (r, m) -> directions(queryParam(r, "origin"), queryParam(r, "destination")));
        // Reverse geocoding (the maps API, Google's format) from the centre's known addresses
        route("GET", "ext/addresses/geocode", (r, m) -> geocode(queryParam(r, "latlng")));
        // App events (a start through a link or a referral), kept per user
        route("POST", "events", (r, m) -> withUser(r, u -> {
            entries(appEvents, u).add(object(r.body));
            return ok(null);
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
        /** The invoice address as the app last sent it (a JSON object), or null. */
        public Object paymentAddress;
        /** Which screens ask for the password again (payment, history; a JSON object), or null. */
        public Object passwordOptions;
        /** Whether the app offers this user the password options in its settings. */
        public boolean settingsVisible;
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
            d.put("paymentAddress", paymentAddress);
            // Until the user chooses, no screen asks for the password again.
            Map<String, Object> noProtection = new LinkedHashMap<>();
            noProtection.put("payment", false);
            noProtection.put("history", false);
            d.put("passwordOptions", passwordOptions != null ? passwordOptions : noProtection);
            d.put("settingsVisible", settingsVisible);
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
    /** The last user number given (deleted users keep theirs, so numbers are never reused). */
    private int userNumbers;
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
        User user = new User(++userNumbers, false);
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
        return withSession(ok(userResult(user)), user);
    }

    /** An anonymous account for a device: the same device gets its account back. */
    private synchronized Answer signUp(Map<String, Object> body) {
        String deviceId = deviceId(body);
        synchronized (users) {
            for (User u : users) {
                if (u.anonymous && deviceId != null && deviceId.equals(u.deviceId)) return withSession(ok(userResult(u)), u);
            }
            User user = new User(++userNumbers, true);
            user.deviceId = deviceId;
            users.add(user);
            return withSession(ok(userResult(user)), user);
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
        return "true".equals(queryParam(r, "createSession")) ? withSession(answer, user) : answer;
    }

    /** Starts a session of the user and sends its token with the answer (MBAPPTOKEN header). */
    private Answer withSession(Answer answer, User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.userId);
        answer.headers.put("MBAPPTOKEN", token);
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
        return withSession(ok(userResult(user)), user);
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

    /** Deletes the account if the password is the user's (empty for one without): the user and its sessions go. */
    private Answer deleteUser(User user, String password) {
        if (!(user.password == null ? "" : user.password).equals(password)) return error(401, 4013, "Password wrong");
        users.remove(user);
        sessions.values().removeIf(user.userId::equals);
        return ok(null);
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
        if (data.get("paymentAddress") != null) user.paymentAddress = data.get("paymentAddress");
        if (data.get("passwordOptions") != null) user.passwordOptions = data.get("passwordOptions");
        return ok(user.data());
    }

    /**
     * Runs a call for the user the request names in MBACCOUNT; the call must carry in MBAPPTOKEN
     * the token of one of that user's open sessions (sign-in, registration, anonymous sign-up).
     */
    private Answer withUser(Received r, Function<User, Answer> call) {
        User user = find(r.header("MBACCOUNT"));
        String token = r.header("MBAPPTOKEN");
        if (user == null || token == null || !user.userId.equals(sessions.get(token))) {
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

    // --- address search: the centre's addresses and points of interest ---

    /**
     * The addresses the dispatch centre knows, in the backend's address form (strasse_name,
     * hausnummer_ecke, ort_plz, ort_name, label, y = latitude, x = longitude).
     */
    public final List<Map<String, Object>> addresses = Collections.synchronizedList(new ArrayList<>());
    /** The points of interest the centre lists near a position (an address with a label each). */
    public final List<Map<String, Object>> pois = Collections.synchronizedList(new ArrayList<>());

    /**
     * The known addresses within 1 km of the position ("lat,lng"), nearest first, in Google's
     * geocoding format (results[].geometry.location, results[].address_components).
     */
    private Answer geocode(String latlng) {
        String[] at = latlng.split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        List<Map<String, Object>> near = new ArrayList<>();
        synchronized (addresses) {
            for (Map<String, Object> address : addresses) {
                if (kilometres(lat, lng, address) <= 1) near.add(address);
            }
        }
        near.sort(java.util.Comparator.comparingDouble(address -> kilometres(lat, lng, address)));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> address : near) {
            List<Object> components = new ArrayList<>();
            String[][] parts = {{"hausnummer_ecke", "street_number"}, {"strasse_name", "route"}, {"ort_plz", "postal_code"},
                    {"ort_name", "locality"}, {"ort_staat_isoalpha2", "country"}};
            for (String[] part : parts) {
                Object value = address.get(part[0]);
                if (value == null) continue;
                Map<String, Object> component = new LinkedHashMap<>();
                component.put("long_name", value);
                component.put("short_name", value);
                component.put("types", new ArrayList<>(Collections.singletonList(part[1])));
                components.add(component);
            }
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", address.get("y"));
            location.put("lng", address.get("x"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("geometry", Collections.singletonMap("location", location));
            result.put("address_components", components);
            results.add(result);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", results);
        answer.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return ok(answer);
    }

    /** Addresses ("A") each of whose words occur in the text; other types are not addresses. */
    private List<Map<String, Object>> matchingAddresses(String text, String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (!"A".equals(type) || text == null || text.isBlank()) return found;
        String[] words = text.toLowerCase(java.util.Locale.ROOT).split("[\\s,]+");
        synchronized (addresses) {
            for (Map<String, Object> address : addresses) {
                String all = (address.get("label") + " " + address.get("strasse_name") + " " + address.get("hausnummer_ecke")
                        + " " + address.get("ort_plz") + " " + address.get("ort_name")).toLowerCase(java.util.Locale.ROOT);
                boolean matches = true;
                for (String word : words) matches &= word.isEmpty() || all.contains(word);
                if (matches) found.add(address);
            }
        }
        return found;
    }

    /** The points of interest within 5 km of the position, nearest first. */
    private List<Map<String, Object>> poisNear(Map<String, Object> position) {
        double lat = ((Number) position.get("y")).doubleValue();
        double lng = ((Number) position.get("x")).doubleValue();
        List<Map<String, Object>> near = new ArrayList<>();
        synchronized (pois) {
            for (Map<String, Object> poi : pois) {
                if (kilometres(lat, lng, poi) <= 5) near.add(poi);
            }
        }
        near.sort(java.util.Comparator.comparingDouble(poi -> kilometres(lat, lng, poi)));
        return near;
    }

    private static double kilometres(double lat, double lng, Map<String, Object> to) {
        double lat2 = Math.toRadians(((Number) to.get("y")).doubleValue());
        double lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(((Number) to.get("x")).doubleValue() - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // --- side menu: bookmarks, favourite drivers, help ---

    /** Per user id: the saved bookmarks and the favourite drivers, each a JSON object with "id". */
    private final Map<String, List<Map<String, Object>>> bookmarks = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<Map<String, Object>>> favoriteDrivers = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The dispatch centre's bookmark categories (id, name, icon); a bookmark of one gets its icon. */
    public final List<Map<String, Object>> bookmarkCategories = Collections.synchronizedList(new ArrayList<>());
    /** Help entries (title, url, children) with the filter they are listed under (null: no filter). */
    private final List<Map<String, Object>> helpEntries = Collections.synchronizedList(new ArrayList<>());
    private int nextEntryId = 1;

    private static List<Map<String, Object>> entries(Map<String, List<Map<String, Object>>> store, User user) {
        return store.computeIfAbsent(user.userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static List<Map<String, Object>> listOf(Map<String, List<Map<String, Object>>> store, User user) {
        List<Map<String, Object>> list = entries(store, user);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static Map<String, Object> entry(List<Map<String, Object>> list, String id) {
        synchronized (list) {
            for (Map<String, Object> e : list) {
                if (id.equals(e.get("id"))) return e;
            }
        }
        return null;
    }

    /** Creates a bookmark (id null) or replaces the one with this id; answers the saved bookmark. */
    private synchronized Answer saveBookmark(User user, String id, Map<String, Object> body) {
        List<Map<String, Object>> list = entries(bookmarks, user);
        Map<String, Object> old = id == null ? null : entry(list, id);
        if (id != null && old == null) return error(404, 4041, "No bookmark " + id);
        Map<String, Object> saved = new LinkedHashMap<>(body);
        saved.put("id", id != null ? id : "bookmark-" + nextEntryId++);
        saved.remove("icon");
        synchronized (bookmarkCategories) {
            for (Map<String, Object> category : bookmarkCategories) {
                if (category.get("id").equals(saved.get("categoryId"))) saved.put("icon", category.get("icon"));
            }
        }
        if (old != null) list.set(list.indexOf(old), saved);
        else list.add(saved);
        return ok(saved);
    }

    private Answer removeEntry(Map<String, List<Map<String, Object>>> store, User user, String id) {
        List<Map<String, Object>> list = entries(store, user);
        return list.remove(entry(list, id)) ? ok(null) : error(404, 4041, "Nothing with id " + id);
    }

    /** The user renames a favourite driver: only the nickname is the user's to change. */
    private Answer updateFavoriteDriver(User user, String id, Map<String, Object> body) {
        Map<String, Object> driver = entry(entries(favoriteDrivers, user), id);
        if (driver == null) return error(404, 4041, "No favourite driver " + id);
        driver.put("nickname", body.get("nickname"));
        return ok(null);
    }

    private Answer helps(String filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (helpEntries) {
            for (Map<String, Object> help : helpEntries) {
                if (java.util.Objects.equals(filter, help.get("filter"))) out.add(help);
            }
        }
        return ok(out);
    }

    /** A driver the user marked as favourite after a ride (the stand-in runs no rides). */
    public void addFavoriteDriver(String userId, String driverId, String name, String nickname, String groupName) {
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("id", driverId);
        driver.put("name", name);
        driver.put("nickname", nickname);
        driver.put("groupName", groupName);
        driver.put("description", "Driver " + driverId);
        entries(favoriteDrivers, find(userId)).add(driver);
    }

    /** The user's favourite drivers as the server holds them. */
    public List<Map<String, Object>> favoriteDrivers(String userId) {
        return listOf(favoriteDrivers, find(userId));
    }

    /** The user's bookmarks as the server holds them. */
    private final Map<String, List<Map<String, Object>>> appEvents = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The app events the user's app posted (type, appId, uri), oldest first. */
    public List<Map<String, Object>> appEvents(String userId) {
        return listOf(appEvents, find(userId));
    }

    public List<Map<String, Object>> bookmarks(String userId) {
        return listOf(bookmarks, find(userId));
    }

    /** Publishes a help entry (a page url, or child entries) under a filter (null: the main list). */
    public void addHelp(String filter, String title, String url, List<Map<String, Object>> children) {
        Map<String, Object> help = new LinkedHashMap<>();
        help.put("filter", filter);
        help.put("title", title);
        help.put("url", url);
        help.put("children", children);
        helpEntries.add(help);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, "/api/v2\\.0/" + path, handler));
    }

    // --- products (GET products/hash, products, products/{id}, products/{id}/estimate,
    // products/{id}/vehicles; PUT products/settings) ---

    /**
     * A product the dispatch centre offers: the product as the app reads it ("id", "name",
     * "options", ...), the area it serves (radiusKm 0: everywhere) and its tariff.
     */
    public static final class HeldProduct {
        public final Map<String, Object> json;
        public double latitude;
        public double longitude;
        public double radiusKm;
        public double basePrice = 3.8;
        public double pricePerKm = 1.4;
        /** FIXED, ESTIMATE, MINIMUM or RANGE (min and max 10% around the price). */
        public String priceType = "ESTIMATE";

        /** The product's stations (taxi stands): id, name, latitude, longitude and type ("A" start, "Z" destination). */
        public final List<Map<String, Object>> stations = Collections.synchronizedList(new ArrayList<>());

        /** The departures from the product's stations: type ("A" start, "Z" destination) and time. */
        public final List<Object[]> departures = Collections.synchronizedList(new ArrayList<>());

        HeldProduct(Map<String, Object> json) {
            this.json = json;
        }

        /** Adds a station of the product for the start ("A") or the destination ("Z") and returns it. */
        public Map<String, Object> addStation(String type, String id, String name, double lat, double lng) {
            Map<String, Object> station = new LinkedHashMap<>();
            station.put("id", id);
            station.put("name", name);
            station.put("latitude", lat);
            station.put("longitude", lng);
            station.put("type", type);
            stations.add(station);
            return station;
        }

        /** Adds a departure from the product's station at the start ("A") or the destination ("Z"). */
        public void addDeparture(String type, java.time.LocalDateTime at) {
            departures.add(new Object[]{type, at});
        }

        boolean serves(double lat, double lng) {
            return radiusKm <= 0 || distanceKm(latitude, longitude, lat, lng) <= radiusKm;
        }
    }

    /** The products on offer, in the order the app lists them; a test may clear or add to them. */
    public final List<HeldProduct> products = Collections.synchronizedList(new ArrayList<>());
    /** Vehicles on the road: each product id, latitude, longitude. */
    private final List<Object[]> vehicles = Collections.synchronizedList(new ArrayList<>());
    /** User id -> product id -> the option values the user saved as the product's defaults. */
    private final Map<String, Map<String, List<Map<String, Object>>>> productSettings =
            Collections.synchronizedMap(new LinkedHashMap<>());

    {
        // The default offer: a taxi and a van, everywhere, with the options the app knows.
        addProduct(product("taxi", "Taxi", "1565c0",
                option("A-ADR", "ADDRESS", "Pickup"), option("Z-ADR", "ADDRESS", "Destination"),
                option("A-TERMIN", "DATE", "Pickup time"), option("A-TEXT", "TEXTFIELD", "Message to the driver")));
        Map<String, Object> persons = option("A-PERSONEN", "LIST", "Passengers");
        persons.put("reloadable", true);
        persons.put("choices", new ArrayList<>(java.util.Arrays.asList(choice("5", "5 passengers"), choice("8", "8 passengers"))));
        persons.put("value", new ArrayList<>(Collections.singletonList("5")));
        addProduct(product("van", "Van", "2e7d32",
                option("A-ADR", "ADDRESS", "Pickup"), option("Z-ADR", "ADDRESS", "Destination"),
                persons, option("A-TERMIN", "DATE", "Pickup time"), option("A-TEXT", "TEXTFIELD", "Message to the driver")))
                .basePrice = 6.0;
    }

    /** A product as the app reads it: orderable, with price calculation and vehicle selection. */
    @SafeVarargs
    public static Map<String, Object> product(String id, String name, String accentColor, Map<String, Object>... options) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", id);
        product.put("name", name);
        product.put("title", name);
        product.put("orderMode", "AVAILABLE");
        product.put("hasPriceCalculation", true);
        product.put("hasVehicleSelection", true);
        product.put("foregroundColor", "ffffff");
        Map<String, Object> colors = new LinkedHashMap<>();
        colors.put("accentColor", accentColor);
        product.put("colors", colors);
        product.put("options", new ArrayList<>(java.util.Arrays.asList(options)));
        return product;
    }

    /** A product option of a type the app knows (ADDRESS, DATE, TEXTFIELD, LIST, ...), without a value (a text field's is empty). */
    public static Map<String, Object> option(String id, String type, String title) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("id", id);
        option.put("type", type);
        option.put("name", id);
        option.put("title", title);
        option.put("enabled", true);
        option.put("editable", true);
        option.put("visible", true);
        option.put("view", "SHEET");
        if ("TEXTFIELD".equals(type)) option.put("value", "");
        return option;
    }

    private static Map<String, Object> choice(String id, String title) {
        Map<String, Object> choice = new LinkedHashMap<>();
        choice.put("id", id);
        choice.put("title", title);
        return choice;
    }

    /** An address as the app reads and sends it (latitude "y", longitude "x"). */
    public static Map<String, Object> address(String street, String streetNumber, String zip, String city, double lat, double lng) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("strasse_name", street);
        address.put("hausnummer_ecke", streetNumber);
        address.put("ort_plz", zip);
        address.put("ort_name", city);
        address.put("y", lat);
        address.put("x", lng);
        return address;
    }

    /** Offers the product (everywhere until the test sets its area) and returns it. */
    public HeldProduct addProduct(Map<String, Object> product) {
        HeldProduct held = new HeldProduct(product);
        products.add(held);
        return held;
    }

    /** Puts a vehicle of the product on the road at the position. */
    public void addVehicle(String productId, double lat, double lng) {
        vehicles.add(new Object[]{productId, lat, lng});
    }

    /** The option values the user saved as the product's defaults (empty if none). */
    public List<Map<String, Object>> productSettings(String userId, String productId) {
        Map<String, List<Map<String, Object>>> settings = productSettings.get(find(userId).userId);
        List<Map<String, Object>> saved = settings == null ? null : settings.get(productId);
        return saved == null ? new ArrayList<>() : new ArrayList<>(saved);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** The products serving the position, each with the user's saved defaults applied. */
    private List<Object> productsAt(User user, double lat, double lng) {
        List<Object> out = new ArrayList<>();
        synchronized (products) {
            for (HeldProduct held : products) {
                if (held.serves(lat, lng)) out.add(productFor(user, held, Collections.emptyList()));
            }
        }
        return out;
    }

    /**
     * The products at the position sent; the product an order link names ("product", its id, among
     * the link's parameters sent as deepLink) comes first, as the app selects the first.
     */
    private Answer productsFor(User user, Received r) {
        List<Object> offered = productsAt(user, Double.parseDouble(queryParam(r, "lat")), Double.parseDouble(queryParam(r, "lng")));
        String link = queryParam(r, "deepLink");
        Object named = link == null ? null : object(link).get("product");
        if (named != null) offered.sort(java.util.Comparator.comparing(product -> !named.equals(((Map<?, ?>) product).get("id"))));
        return ok(offered);
    }

    private HeldProduct heldProduct(String id) {
        synchronized (products) {
            for (HeldProduct held : products) {
                if (id.equals(held.json.get("id"))) return held;
            }
        }
        return null;
    }

    /** A copy of the product whose options carry the user's saved defaults, then the values given. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> productFor(User user, HeldProduct held, List<Object> values) {
        Map<String, Object> product = (Map<String, Object>) JSON.fromJsonValue(JSON.toJsonValue(held.json));
        List<Object> given = new ArrayList<>(productSettings(user.userId, (String) product.get("id")));
        given.addAll(values);
        for (Object option : (List<Object>) product.get("options")) {
            Map<String, Object> o = (Map<String, Object>) option;
            for (Object value : given) {
                Map<String, Object> v = (Map<String, Object>) value;
                if (v == null || !o.get("id").equals(v.get("id"))) continue;
                if (v.containsKey("address")) o.put("value", v.get("address"));
                else if (v.get("value") instanceof String && "LIST".equals(o.get("type"))) o.put("value", new ArrayList<>(Collections.singletonList(v.get("value"))));
                else if (v.containsKey("value")) o.put("value", v.get("value"));
                else if (v.containsKey("costCenter")) o.put("value", v.get("costCenter"));
                else if (v.containsKey("scheduleDateTime")) o.put("value", v.get("scheduleDateTime"));
                else o.remove("value");
            }
        }
        return product;
    }

    /** A hash over the products offered at the position: it changes when they change. */
    private Answer productHash(User user, Received r) {
        List<Object> offered = productsAt(user, Double.parseDouble(queryParam(r, "lat")), Double.parseDouble(queryParam(r, "lng")));
        Map<String, Object> hash = new LinkedHashMap<>();
        hash.put("hash", Integer.toHexString(JSON.toJson(offered).hashCode()));
        return ok(hash);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> optionValues(String json) {
        return json == null ? new ArrayList<>() : (List<Object>) parseValue(json);
    }

    /** The product again, its options carrying the values the app sent. */
    private Answer reloadProduct(User user, String id, Received r) {
        HeldProduct held = heldProduct(id);
        if (held == null) return error(404, 4044, "No such product");
        return ok(productFor(user, held, optionValues(queryParam(r, "options"))));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> addressOf(List<Object> values, String optionId) {
        for (Object value : values) {
            Map<String, Object> v = (Map<String, Object>) value;
            if (v != null && optionId.equals(v.get("id")) && v.get("address") instanceof Map) return (Map<String, Object>) v.get("address");
        }
        return null;
    }

    /** Distance (km) and duration (minutes at 30 km/h) between pickup and destination, and the tariff's price. */
    @SuppressWarnings("unchecked")
    private Answer estimate(User user, String id, Received r) {
        HeldProduct held = heldProduct(id);
        if (held == null) return error(404, 4044, "No such product");
        List<Object> values = (List<Object>) object(queryParam(r, "order")).getOrDefault("options", new ArrayList<>());
        Map<String, Object> from = addressOf(values, "A-ADR");
        Map<String, Object> to = addressOf(values, "Z-ADR");
        if (from == null || to == null) return error(400, 4007, "Pickup and destination are needed for a price");
        double km = distanceKm(((Number) from.get("y")).doubleValue(), ((Number) from.get("x")).doubleValue(),
                ((Number) to.get("y")).doubleValue(), ((Number) to.get("x")).doubleValue());
        double price = Math.round((held.basePrice + held.pricePerKm * km) * 10) / 10.0;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("price", price);
        info.put("priceType", held.priceType);
        info.put("currency", "EUR");
        if ("RANGE".equals(held.priceType)) {
            info.put("minPrice", Math.round(price * 9) / 10.0);
            info.put("maxPrice", Math.round(price * 11) / 10.0);
        }
        info.put("distance", Math.round(km * 10) / 10.0);
        info.put("duration", (int) Math.ceil(km / 30.0 * 60));
        return ok(info);
    }

    /**
     * The product's stations for the type sent ("A" or "Z") whose name matches the text ("%" stands
     * for any characters; the rest of the name may follow; no text: all), nearest to the address
     * sent first.
     */
    private Answer stationsOf(String id, Received r) {
        HeldProduct held = heldProduct(id);
        if (held == null) return error(404, 4044, "No such product");
        String type = queryParam(r, "type");
        String text = queryParam(r, "text");
        java.util.regex.Pattern pattern = text == null ? null : java.util.regex.Pattern.compile(
                ("\\Q" + text.toLowerCase(java.util.Locale.ROOT) + "\\E").replace("%", "\\E.*\\Q") + ".*");
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (held.stations) {
            for (Map<String, Object> station : held.stations) {
                if (!station.get("type").equals(type)) continue;
                if (pattern != null && !pattern.matcher(((String) station.get("name")).toLowerCase(java.util.Locale.ROOT)).matches()) continue;
                Map<String, Object> copy = new LinkedHashMap<>(station);
                copy.remove("type");
                found.add(copy);
            }
        }
        String near = queryParam(r, "address");
        if (near != null) {
            Map<String, Object> at = object(near);
            double lat = ((Number) at.get("y")).doubleValue();
            double lng = ((Number) at.get("x")).doubleValue();
            found.sort(java.util.Comparator.comparingDouble(station -> distanceKm(lat, lng,
                    ((Number) station.get("latitude")).doubleValue(), ((Number) station.get("longitude")).doubleValue())));
        }
        return ok(found);
    }

    /**
     * The product's departures of the type sent ("A" or "Z") on the day sent (dd.MM.yyyy), earliest
     * first, each as the app reads it ("dd.MM.yyyy HH:mm").
     */
    private Answer departuresOf(String id, Received r) {
        HeldProduct held = heldProduct(id);
        if (held == null) return error(404, 4044, "No such product");
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy");
        java.time.LocalDate date = java.time.LocalDate.parse(queryParam(r, "date"), day);
        List<java.time.LocalDateTime> found = new ArrayList<>();
        synchronized (held.departures) {
            for (Object[] departure : held.departures) {
                java.time.LocalDateTime at = (java.time.LocalDateTime) departure[1];
                if (departure[0].equals(queryParam(r, "type")) && at.toLocalDate().equals(date)) found.add(at);
            }
        }
        Collections.sort(found);
        List<Object> out = new ArrayList<>();
        for (java.time.LocalDateTime at : found) out.add(at.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")));
        return ok(out);
    }

    /** The product's vehicles within 5 km of the pickup the app sent, in the order put on the road, and the wait. */
    private Answer vehiclesNear(String id, Received r) {
        Map<String, Object> pickup = addressOf(optionValues(queryParam(r, "options")), "A-ADR");
        List<Object[]> near = new ArrayList<>();
        if (pickup != null) {
            double lat = ((Number) pickup.get("y")).doubleValue();
            double lng = ((Number) pickup.get("x")).doubleValue();
            synchronized (vehicles) {
                for (Object[] v : vehicles) {
                    double km = distanceKm(lat, lng, (Double) v[1], (Double) v[2]);
                    if (id.equals(v[0]) && km <= 5) near.add(new Object[]{km, v[1], v[2]});
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Object[] v : near) {
            Map<String, Object> vehicle = new LinkedHashMap<>();
            vehicle.put("latitude", v[1]);
            vehicle.put("longitude", v[2]);
            out.add(vehicle);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("vehicles", out);
        // The app reads count as the wait in minutes: the nearest vehicle at 30 km/h (0: none near).
        result.put("count", near.isEmpty() ? 0 : Math.max(1, (int) Math.ceil(near.stream().mapToDouble(v -> (Double) v[0]).min().getAsDouble() / 30.0 * 60)));
        return ok(result);
    }

    /**
     * The route between two positions ("lat,lng") as Google's directions answer it: ten steps on
     * the straight line, its length in metres and its duration in seconds at 30 km/h.
     */
    private Answer directions(String origin, String destination) {
        String[] from = origin.split(",");
        String[] to = destination.split(",");
        double lat1 = Double.parseDouble(from[0]), lng1 = Double.parseDouble(from[1]);
        double lat2 = Double.parseDouble(to[0]), lng2 = Double.parseDouble(to[1]);
        List<Object> steps = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", lat1 + (lat2 - lat1) * i / 10);
            location.put("lng", lng1 + (lng2 - lng1) * i / 10);
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("end_location", location);
            steps.add(step);
        }
        double km = distanceKm(lat1, lng1, lat2, lng2);
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("distance", (int) Math.round(km * 1000));
        leg.put("duration", (int) Math.round(km / 30.0 * 3600));
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("steps", steps);
        route.put("legs", new ArrayList<>(Collections.singletonList(leg)));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("routes", new ArrayList<>(Collections.singletonList(route)));
        return ok(result);
    }

    /** Keeps the order's option values as the user's defaults for its product. */
    @SuppressWarnings("unchecked")
    private Answer saveProductSettings(User user, Map<String, Object> order) {
        String productId = (String) order.get("productId");
        if (productId == null || heldProduct(productId) == null) return error(404, 4044, "No such product");
        List<Map<String, Object>> values = new ArrayList<>();
        for (Object value : (List<Object>) order.getOrDefault("options", new ArrayList<>())) values.add((Map<String, Object>) value);
        productSettings.computeIfAbsent(user.userId, k -> Collections.synchronizedMap(new LinkedHashMap<>())).put(productId, values);
        return ok(null);
    }

    // --- order history (GET orders/history, GET orders/{id}) ---

    private static final java.time.format.DateTimeFormatter ORDER_DATE =
            java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    /** An order the server holds for a user; state is DONE (finished or cancelled), ACTIVE or PRE_ORDER. */
    private static final class HeldOrder {
        final String userId;
        String state;
        final java.time.LocalDateTime date;
        final Map<String, Object> json;
        /** The car's leg (from, to as latitude, longitude) and when it set off on it; null before a car is assigned. */
        double[] carFrom, carTo;
        long legStart;

        HeldOrder(String userId, String state, java.time.LocalDateTime date, Map<String, Object> json) {
            this.userId = userId;
            this.state = state;
            this.date = date;
            this.json = json;
        }
    }

    private final List<HeldOrder> orders = Collections.synchronizedList(new ArrayList<>());

    /**
     * Records a finished ride of the user (the order flow that creates orders is not served yet)
     * and returns the order as the app reads it; its "id" names it.
     */
    public Map<String, Object> addFinishedOrder(String userId, java.time.LocalDateTime date, String fromStreet,
                                                String toStreet, double amount, String currency, String driverName) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "order-" + (orders.size() + 1));
        order.put("orderDate", ORDER_DATE.format(date));
        order.put("amount", amount);
        order.put("currency", currency);
        order.put("driverName", driverName);
        order.put("finished", true);
        order.put("canceled", false);
        order.put("departure", address(fromStreet));
        if (toStreet != null) order.put("destination", address(toStreet));
        addBill(order);
        orders.add(new HeldOrder(find(userId).userId, "DONE", date, order));
        return order;
    }

    /** A finished ride's bill option: the app requests the invoice by setting it (PATCH orders/{id}). */
    @SuppressWarnings("unchecked")
    private static void addBill(Map<String, Object> order) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("optionName", "BILL");
        order.put("optionBill", bill);
        Map<String, Object> billOption = option("BILL", "BILL", "Invoice");
        billOption.put("value", true);
        ((List<Object>) order.computeIfAbsent("options", k -> new ArrayList<>())).add(billOption);
    }

    /**
     * Places an order of the user (POST orders, a NewOrder: productId, options as option values,
     * attributionToken). The product must be offered and every mandatory option of it must have a
     * value. The order holds the product's options with the user's saved defaults and the values
     * sent; a date (A-TERMIN) later than the earliest slot makes it a pre-order (PRE_ORDERED, state
     * PRE_ORDER), else it is a current order (PROCESSING, state ACTIVE). It is listed and polled as
     * the user's order from then on.
     */
    @SuppressWarnings("unchecked")
    private Answer createOrder(User user, Map<String, Object> newOrder) {
        HeldProduct held = heldProduct((String) newOrder.get("productId"));
        if (held == null) return error(404, 4042, "No such product");
        List<Object> sentOptions = (List<Object>) newOrder.get("options");
        Map<String, Object> product = productFor(user, held, sentOptions != null ? sentOptions : Collections.emptyList());
        List<Object> options = (List<Object>) product.get("options");
        Map<String, Object> sent = new LinkedHashMap<>();
        for (Object o : options) {
            Map<String, Object> option = (Map<String, Object>) o;
            if (Boolean.TRUE.equals(option.get("mandatory")) && option.get("value") == null) {
                return error(422, 4221, "Missing " + (option.get("title") != null ? option.get("title") : option.get("id")));
            }
            sent.put((String) option.get("id"), option.get("value"));
        }
        // A date later than the earliest slot the date option allows (lead time plus one interval)
        // makes the order a pre-order.
        Object time = sent.get("A-TERMIN");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        java.time.LocalDateTime date = time != null ? java.time.LocalDateTime.parse(time.toString(), ORDER_DATE) : now;
        long earliest = 0;
        for (Object o : options) {
            Map<String, Object> option = (Map<String, Object>) o;
            if ("A-TERMIN".equals(option.get("id"))) {
                earliest = ((Number) option.getOrDefault("leadTimeMinutes", 0)).longValue()
                        + ((Number) option.getOrDefault("minuteInterval", 0)).longValue();
            }
        }
        boolean preOrder = date.isAfter(now.plusMinutes(earliest));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "order-" + (orders.size() + 1));
        order.put("productId", product.get("id"));
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "title", "icon"}) if (product.get(key) != null) ordered.put(key, product.get(key));
        order.put("product", ordered);
        order.put("orderStatus", preOrder ? "PRE_ORDERED" : "PROCESSING");
        order.put("scheduledTime", time);
        order.put("orderDate", ORDER_DATE.format(date));
        order.put("finished", false);
        order.put("canceled", false);
        order.put("showMap", true);
        order.put("options", options);
        order.put("cancellation", cancellation());
        if (sent.get("A-ADR") != null) order.put("departure", historyAddress((Map<String, Object>) sent.get("A-ADR")));
        if (sent.get("Z-ADR") != null) order.put("destination", historyAddress((Map<String, Object>) sent.get("Z-ADR")));
        orders.add(new HeldOrder(user.userId, preOrder ? "PRE_ORDER" : "ACTIVE", date, order));
        return ok(order);
    }

    /**
     * Places an order of the user as another device of the user did (a NewOrder as JSON data:
     * productId, options with runtimeType, id and value or address); returns the order.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> placeOrder(String userId, Map<String, Object> newOrder) {
        Answer answer = createOrder(find(userId), newOrder);
        if (answer.status != 200) throw new IllegalStateException(String.valueOf(answer.body));
        return (Map<String, Object>) answer.body;
    }

    /** The orders the user placed or rode, as the app reads them, oldest first. */
    public List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (orders) {
            for (HeldOrder o : orders) if (o.userId.equals(find(userId).userId)) out.add(o.json);
        }
        return out;
    }

    /**
     * Records a finished ride of the user that is not rated yet (as addFinishedOrder) and returns
     * it: its RATING option asks for the criteria given (each with "id", "title", and "reasons" of
     * "id", "title", "descriptionRequired" for a low rating), and with appRating set an APPRATING
     * option asks to rate the app.
     */
    public Map<String, Object> addOrderToRate(String userId, String driverName, List<Map<String, Object>> criteria, boolean appRating) {
        Map<String, Object> order = addFinishedOrder(userId, java.time.LocalDateTime.now().minusMinutes(5), "Ring 1", null, 12.5, "EUR", driverName);
        List<Object> options = new ArrayList<>();
        Map<String, Object> rating = new LinkedHashMap<>();
        rating.put("id", "RATING");
        rating.put("type", "RATING");
        rating.put("title", "Rate your ride with " + driverName);
        List<Object> held = new ArrayList<>();
        for (Map<String, Object> c : criteria) {
            Map<String, Object> criterion = new LinkedHashMap<>(c);
            criterion.put("rating", 0);
            held.add(criterion);
        }
        rating.put("criteria", held);
        options.add(rating);
        if (appRating) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("id", "APPRATING");
            app.put("type", "APPRATING");
            app.put("title", "Rate the app");
            options.add(app);
        }
        order.put("orderStatus", "FINISHED");
        order.put("options", options);
        return order;
    }

    /**
     * Sets option values of the user's order (an OrderUpdate: "values" of "optionId" and "value").
     * A RATING value is the list of ratings ("criteriaId", "rating" of 1 to 5 stars, "reasonId",
     * "reasonText"), each stored on its criterion; a criterion rated before is not rated again.
     * Any other option keeps the value sent. Nothing is changed when one value is refused.
     */
    @SuppressWarnings("unchecked")
    private Answer updateOrder(User user, String id, Map<String, Object> update) {
        Map<String, Object> order = null;
        synchronized (orders) {
            for (HeldOrder o : orders) if (o.userId.equals(user.userId) && id.equals(o.json.get("id"))) order = o.json;
        }
        if (order == null) return error(404, 4041, "No such order");
        List<Object> values = (List<Object>) update.get("values");
        if (values == null || values.isEmpty()) return error(400, 4007, "Nothing to change");
        List<Object> options = (List<Object>) order.getOrDefault("options", Collections.emptyList());
        List<Runnable> changes = new ArrayList<>();
        for (Object v : values) {
            Map<String, Object> value = (Map<String, Object>) v;
            Map<String, Object> option = entry((List<Map<String, Object>>) (List<?>) options, (String) value.get("optionId"));
            if (option == null) return error(400, 4008, "The order has no option " + value.get("optionId"));
            if ("FAVORITEDRIVER".equals(option.get("type"))) {
                // The passenger marks the order's driver as favourite: the driver joins the user's favourites.
                boolean favorite = Boolean.TRUE.equals(((Map<String, Object>) value.get("value")).get("favorite"));
                Map<String, Object> ride = order;
                changes.add(() -> {
                    option.put("value", favorite);
                    if (favorite) addFavoriteDriver(user.userId, "driver-" + ride.get("id"), (String) ride.get("driverName"), null, (String) ride.get("companyName"));
                    else removeEntry(favoriteDrivers, user, "driver-" + ride.get("id"));
                });
                continue;
            }
            if ("LIST".equals(option.get("type")) && value.get("value") instanceof String) {
                changes.add(() -> option.put("value", new ArrayList<>(Collections.singletonList(value.get("value")))));
                continue;
            }
            if (!"RATING".equals(option.get("type"))) {
                changes.add(() -> option.put("value", value.get("value")));
                continue;
            }
            for (Object r : (List<Object>) value.get("value")) {
                Map<String, Object> rating = (Map<String, Object>) r;
                Map<String, Object> criterion = null;
                for (Object c : (List<Object>) option.get("criteria")) {
                    if (((Map<String, Object>) c).get("id").equals(rating.get("criteriaId"))) criterion = (Map<String, Object>) c;
                }
                if (criterion == null) return error(400, 4009, "No such criterion " + rating.get("criteriaId"));
                int stars = ((Number) rating.get("rating")).intValue();
                if (stars < 1 || stars > 5) return error(400, 4010, "A rating is 1 to 5 stars");
                if (((Number) criterion.get("rating")).intValue() != 0) return error(409, 4091, "This ride has been rated already");
                Map<String, Object> rated = criterion;
                changes.add(() -> {
                    rated.put("rating", stars);
                    if (rating.get("reasonId") != null) rated.put("reasonId", rating.get("reasonId"));
                    if (rating.get("reasonText") != null) rated.put("reasonText", rating.get("reasonText"));
                });
            }
        }
        changes.forEach(Runnable::run);
        return ok(null);
    }

    /** An order address as the app sends it (strasse_name, ort_name, y, x, ...) in the history's form. */
    private static Map<String, Object> historyAddress(Map<String, Object> sent) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("street", sent.get("strasse_name"));
        address.put("streetNumber", sent.get("hausnummer_ecke"));
        address.put("zip", sent.get("ort_plz"));
        address.put("city", sent.get("ort_name"));
        address.put("label", sent.get("label"));
        address.put("latitude", sent.get("y"));
        address.put("longitude", sent.get("x"));
        return address;
    }

    private static Map<String, Object> address(String street) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("street", street);
        return address;
    }

    /**
     * The user's orders in the state asked for, from the given month back over "months" months, newest
     * first; asked for pre-orders, the user's pre-orders that lie ahead, soonest first.
     */
    private Answer ordersByMonth(User user, Received r) {
        String state = queryParam(r, "state");
        if (state.equals("PRE_ORDER")) {
            List<HeldOrder> ahead = new ArrayList<>();
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            synchronized (orders) {
                for (HeldOrder o : orders) if (o.userId.equals(user.userId) && o.state.equals(state) && o.date.isAfter(now)) ahead.add(o);
            }
            ahead.sort((a, b) -> a.date.compareTo(b.date));
            List<Object> out = new ArrayList<>();
            for (HeldOrder o : ahead) out.add(o.json);
            return ok(out);
        }
        java.time.YearMonth last = java.time.YearMonth.of(Integer.parseInt(queryParam(r, "year")), Integer.parseInt(queryParam(r, "month")));
        java.time.YearMonth first = last.minusMonths(Integer.parseInt(queryParam(r, "months")) - 1);
        List<HeldOrder> found = new ArrayList<>();
        synchronized (orders) {
            for (HeldOrder o : orders) {
                java.time.YearMonth month = java.time.YearMonth.from(o.date);
                if (o.userId.equals(user.userId) && o.state.equals(state) && !month.isBefore(first) && !month.isAfter(last)) found.add(o);
            }
        }
        found.sort((a, b) -> b.date.compareTo(a.date));
        List<Object> out = new ArrayList<>();
        for (HeldOrder o : found) out.add(o.json);
        return ok(out);
    }

    // --- current orders (GET orders, DELETE orders/{id}, POST orders/{id}/cancel; a test moves them on as the centre would) ---

    /** The user's orders in the states asked for ("AKTUELL": current, "VORBESTELLUNG": pre-order), oldest first. */
    private Answer ordersInStates(User user, String states) {
        List<String> asked = java.util.Arrays.asList(states.split("\\|"));
        List<Object> out = new ArrayList<>();
        synchronized (orders) {
            for (HeldOrder o : orders) {
                if (o.userId.equals(user.userId) && (asked.contains("AKTUELL") && o.state.equals("ACTIVE")
                        || asked.contains("VORBESTELLUNG") && o.state.equals("PRE_ORDER"))) out.add(moveCar(o).json);
            }
        }
        return ok(out);
    }

    /** Cancels a current order or pre-order of the user; a finished or cancelled one can no longer be. */
    private Answer cancelOrder(User user, String id) {
        HeldOrder order = held(id);
        if (order == null || !order.userId.equals(user.userId)) return error(404, 4041, "No such order");
        if (order.state.equals("DONE")) return error(409, 4092, "The order can no longer be cancelled");
        setOrderStatus(id, "CANCELLED");
        return ok(null);
    }

    /** The reasons the centre offers for cancelling an order ("id", "title", "descriptionRequired"); a test may change them. */
    public final List<Map<String, Object>> cancelReasons = Collections.synchronizedList(new ArrayList<>(java.util.Arrays.asList(
            reason("WAITING", "Waiting too long", false), reason("PLANS", "Change of plans", false), reason("OTHER", "Other reason", true))));

    private static Map<String, Object> reason(String id, String title, boolean descriptionRequired) {
        Map<String, Object> reason = new LinkedHashMap<>();
        reason.put("id", id);
        reason.put("title", title);
        reason.put("descriptionRequired", descriptionRequired);
        return reason;
    }

    /** Every order offers the centre's cancellation reasons. */
    private Map<String, Object> cancellation() {
        return Collections.singletonMap("reasons", cancelReasons);
    }

    /**
     * Cancels the order (as DELETE) for one of the centre's reasons (a SelectedStornoReason: "id",
     * "description"), which the order keeps as "cancelReason" and "cancelDescription".
     */
    private Answer cancelOrder(User user, String id, Map<String, Object> reason) {
        if (entry(cancelReasons, (String) reason.get("id")) == null) return error(400, 4011, "No such cancellation reason");
        Answer answer = cancelOrder(user, id);
        if (answer.status == 200) {
            held(id).json.put("cancelReason", reason.get("id"));
            held(id).json.put("cancelDescription", reason.get("description"));
        }
        return answer;
    }

    private HeldOrder held(String id) {
        synchronized (orders) {
            for (HeldOrder o : orders) if (id.equals(o.json.get("id"))) return o;
        }
        return null;
    }

    /**
     * Records a current order of the user from one street to another (as the order flow would
     * place it): the centre is looking for a driver (PROCESSING). Returns the order as the app
     * reads it; its "id" names it.
     */
    public Map<String, Object> addActiveOrder(String userId, String fromStreet, String toStreet) {
        return addOrder(userId, "ACTIVE", "PROCESSING", java.time.LocalDateTime.now(), fromStreet, toStreet);
    }

    /** Records a pre-order of the user for the date given (as addActiveOrder), listed in the history's pre-order tab. */
    public Map<String, Object> addPreOrder(String userId, java.time.LocalDateTime date, String fromStreet, String toStreet) {
        return addOrder(userId, "PRE_ORDER", "PRE_ORDERED", date, fromStreet, toStreet);
    }

    private Map<String, Object> addOrder(String userId, String state, String status, java.time.LocalDateTime date, String fromStreet, String toStreet) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "order-" + (orders.size() + 1));
        order.put("orderStatus", status);
        order.put("orderDate", ORDER_DATE.format(date));
        order.put("finished", false);
        order.put("canceled", false);
        order.put("showMap", true);
        order.put("options", new ArrayList<>());
        order.put("departure", address(fromStreet));
        order.put("destination", address(toStreet));
        order.put("cancellation", cancellation());
        orders.add(new HeldOrder(find(userId).userId, state, date, order));
        return order;
    }

    /**
     * Moves the order on as the centre does (APPROACHING, AT_PICKUP, EN_ROUTE, FINISHED, CANCELLED);
     * a finished or cancelled order leaves the current orders for the history.
     */
    public void setOrderStatus(String orderId, String status) {
        HeldOrder order = held(orderId);
        order.json.put("orderStatus", status);
        double[] pickup = orderPoint(order, "A-ADR");
        double[] destination = orderPoint(order, "Z-ADR");
        if (order.carFrom != null && pickup != null && (status.equals("AT_PICKUP") || status.equals("EN_ROUTE"))) {
            // The car waits at the pickup, then drives the passenger to the destination.
            startLeg(order, pickup, status.equals("EN_ROUTE") && destination != null ? destination : pickup);
        }
        if (status.equals("FINISHED") || status.equals("CANCELLED")) {
            order.state = "DONE";
            order.json.put("finished", status.equals("FINISHED"));
            order.json.put("canceled", status.equals("CANCELLED"));
            if (status.equals("FINISHED")) addBill(order.json);
        }
    }

    /** The texts the centre offers the passenger to send to the driver with one tap; a test may change them. */
    public final List<String> driverMessages = Collections.synchronizedList(new ArrayList<>(java.util.Arrays.asList(
            "I am on my way down", "I am waiting at the entrance")));

    /**
     * The centre assigns a driver with a car to the order, who is then on the way (APPROACHING);
     * the passenger can call the driver's number, message the driver and mark the driver as favourite.
     */
    @SuppressWarnings("unchecked")
    public void assignDriver(String orderId, String driverName, String companyName, String licensePlate,
                             String make, String color, String phoneDriver) {
        HeldOrder order = held(orderId);
        order.json.put("driverName", driverName);
        order.json.put("companyName", companyName);
        Map<String, Object> vehicle = new LinkedHashMap<>();
        vehicle.put("licensePlate", licensePlate);
        vehicle.put("make", make);
        vehicle.put("color", color);
        order.json.put("vehicle", vehicle);
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("id", "CONTACT");
        contact.put("type", "CONTACT");
        contact.put("phoneDriver", phoneDriver);
        contact.put("messages", driverMessages);
        ((List<Object>) order.json.computeIfAbsent("options", k -> new ArrayList<>())).add(contact);
        Map<String, Object> favorite = new LinkedHashMap<>();
        favorite.put("id", "FAVORITEDRIVER");
        favorite.put("type", "FAVORITEDRIVER");
        favorite.put("value", false);
        ((List<Object>) order.json.get("options")).add(favorite);
        double[] pickup = orderPoint(order, "A-ADR");
        if (pickup != null) startLeg(order, nearestVehicle(pickup), pickup);
        setOrderStatus(orderId, "APPROACHING");
    }

    /**
     * Records a current order of the user as addActiveOrder does, from one address to another as
     * the app sends them ({@link #address}): the order's pickup and destination options hold them.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> addActiveOrder(String userId, Map<String, Object> from, Map<String, Object> to) {
        Map<String, Object> order = addActiveOrder(userId, (String) from.get("strasse_name"), (String) to.get("strasse_name"));
        order.put("departure", historyAddress(from));
        order.put("destination", historyAddress(to));
        Map<String, Object> pickup = option("A-ADR", "ADDRESS", "Pickup");
        pickup.put("value", from);
        Map<String, Object> destination = option("Z-ADR", "ADDRESS", "Destination");
        destination.put("value", to);
        ((List<Object>) order.get("options")).addAll(java.util.Arrays.asList(pickup, destination));
        return order;
    }

    // --- the car of a current order: it drives at 30 km/h (as the routes are timed) ---

    /** The position (latitude, longitude) of the order's address option, or null. */
    @SuppressWarnings("unchecked")
    private static double[] orderPoint(HeldOrder order, String optionId) {
        Map<String, Object> option = entry((List<Map<String, Object>>) order.json.getOrDefault("options", new ArrayList<>()), optionId);
        Object value = option == null ? null : option.get("value");
        if (!(value instanceof Map) || ((Map<String, Object>) value).get("y") == null) return null;
        return new double[]{((Number) ((Map<String, Object>) value).get("y")).doubleValue(), ((Number) ((Map<String, Object>) value).get("x")).doubleValue()};
    }

    /** The vehicle on the road nearest to the point; the point itself when there is none. */
    private double[] nearestVehicle(double[] point) {
        double[] nearest = point;
        double best = Double.MAX_VALUE;
        synchronized (vehicles) {
            for (Object[] v : vehicles) {
                double km = distanceKm(point[0], point[1], (Double) v[1], (Double) v[2]);
                if (km < best) {
                    best = km;
                    nearest = new double[]{(Double) v[1], (Double) v[2]};
                }
            }
        }
        return nearest;
    }

    private static void startLeg(HeldOrder order, double[] from, double[] to) {
        order.carFrom = from;
        order.carTo = to;
        order.legStart = System.currentTimeMillis();
    }

    /**
     * Puts the order's car where it is now on its leg, and the arrival time: at the leg's end, or
     * while waiting at the pickup the end of the ride that would start now.
     */
    @SuppressWarnings("unchecked")
    private static HeldOrder moveCar(HeldOrder order) {
        if (order.carFrom == null || order.state.equals("DONE")) return order;
        long now = System.currentTimeMillis();
        double km = distanceKm(order.carFrom[0], order.carFrom[1], order.carTo[0], order.carTo[1]);
        long legMillis = (long) (km / 30.0 * 3600_000);
        double done = legMillis == 0 ? 1 : Math.min(1, (now - order.legStart) / (double) legMillis);
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("latitude", order.carFrom[0] + (order.carTo[0] - order.carFrom[0]) * done);
        position.put("longitude", order.carFrom[1] + (order.carTo[1] - order.carFrom[1]) * done);
        order.json.put("position", position);
        long arrival = order.legStart + legMillis;
        double[] destination = orderPoint(order, "Z-ADR");
        if ("AT_PICKUP".equals(order.json.get("orderStatus")) && destination != null) {
            arrival = now + (long) (distanceKm(order.carTo[0], order.carTo[1], destination[0], destination[1]) / 30.0 * 3600_000);
        }
        order.json.put("arrivalTime", ORDER_DATE.format(java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochMilli(arrival), java.time.ZoneId.systemDefault())));
        return order;
    }

    private Answer order(User user, String id) {
        synchronized (orders) {
            for (HeldOrder o : orders) {
                if (o.userId.equals(user.userId) && id.equals(o.json.get("id"))) return ok(moveCar(o).json);
            }
        }
        return error(404, 4041, "No such order");
    }

    // --- payment methods and settings (paymentmethods, paymentmethodtypes, paymentsettings) ---

    /** The payment method types the dispatch centre offers; "coupon" is the default (voucher) type. */
    public final List<Map<String, Object>> paymentMethodTypes = Collections.synchronizedList(new ArrayList<>());

    {
        Map<String, Object> codeField = new LinkedHashMap<>();
        codeField.put("id", "code");
        codeField.put("type", "TEXT");
        codeField.put("title", "Code");
        codeField.put("required", true);
        codeField.put("maxLength", 20);
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("fields", new ArrayList<>(Collections.singletonList(codeField)));
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", "coupon");
        coupon.put("name", "Voucher");
        coupon.put("type", "COUPON");
        coupon.put("defaultType", true);
        coupon.put("inputForm", form);
        paymentMethodTypes.add(coupon);
        // Cards are registered with the payment provider (Braintree) using the client token the
        // merchant's server issued for this server run.
        Map<String, Object> production = new LinkedHashMap<>();
        production.put("token", "client-token-" + UUID.randomUUID());
        Map<String, Object> merchant = new LinkedHashMap<>();
        merchant.put("production", production);
        merchant.put("use3dSecure", false);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", "card");
        card.put("name", "Credit card");
        card.put("type", "BRAINTREE");
        card.put("merchant", merchant);
        paymentMethodTypes.add(card);
    }

    /** The dispatch centre's settlement types (each "id" and "name"), a list a test fills. */
    public final List<Map<String, Object>> settlementTypes = Collections.synchronizedList(new ArrayList<>());

    /** A field of a payment method type's form or of a method's checkout; the app labels it with its hint. */
    public static Map<String, Object> inputField(String id, String type, String title, boolean required) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("id", id);
        field.put("type", type);
        field.put("title", title);
        field.put("hint", title);
        field.put("required", required);
        return field;
    }

    /** Voucher codes the server knows: code -> amount in EUR. Each code can be redeemed once. */
    private final Map<String, Double> coupons = Collections.synchronizedMap(new LinkedHashMap<>());
    /** User id -> the user's payment methods (each with "saved" true for vouchers). */
    private final Map<String, List<Map<String, Object>>> paymentMethods = Collections.synchronizedMap(new LinkedHashMap<>());
    /** User id -> the user's payment settings. */
    private final Map<String, Map<String, Object>> paymentSettings = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Makes a voucher code redeemable for the amount. */
    public void addCoupon(String code, double amount) {
        coupons.put(code, amount);
    }

    /** The user's payment methods, vouchers included (a copy). */
    public List<Map<String, Object>> paymentMethods(String userId) {
        synchronized (paymentMethods) {
            return new ArrayList<>(paymentMethods.computeIfAbsent(find(userId).userId, k -> new ArrayList<>()));
        }
    }

    /** The user's payment settings as the server holds them. */
    public Map<String, Object> paymentSettings(String userId) {
        return paymentSettings(find(userId));
    }

    /**
     * Records a card the user registered with the payment provider (the provider's drop-in is not
     * served here) and returns its id.
     */
    public String addCard(String userId, String displayName) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("name", displayName);
        card.put("displayName", displayName);
        card.put("type", "BRAINTREE");
        card.put("typeName", "CreditCard");
        card.put("editable", false);
        return addMethod(find(userId), card, false);
    }

    private String addMethod(User user, Map<String, Object> method, boolean saved) {
        synchronized (paymentMethods) {
            String id = "pm-" + (paymentMethods.values().stream().mapToInt(List::size).sum() + 1) + "-" + user.mbAccount;
            method.put("id", id);
            method.put("saved", saved);
            paymentMethods.computeIfAbsent(user.userId, k -> new ArrayList<>()).add(method);
            return id;
        }
    }

    private Map<String, Object> paymentMethods(User user) {
        List<Object> main = new ArrayList<>();
        List<Object> saved = new ArrayList<>();
        for (Map<String, Object> method : paymentMethods(user.userId)) {
            (Boolean.TRUE.equals(method.get("saved")) ? saved : main).add(method);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("settlementTypes", new ArrayList<>(settlementTypes));
        result.put("paymentMethods", main);
        result.put("savedMethods", saved);
        result.put("profiles", new ArrayList<>());
        return result;
    }

    private Map<String, Object> paymentSettings(User user) {
        return paymentSettings.computeIfAbsent(user.userId, k -> {
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("defaultMethodId", null);
            settings.put("roundUp", false);
            settings.put("tipOptions", new ArrayList<>(java.util.Arrays.asList(0, 5, 10, 15)));
            settings.put("tipPercent", 0);
            return settings;
        });
    }

    private Answer updatePaymentSettings(User user, Map<String, Object> body) {
        Map<String, Object> settings = paymentSettings(user);
        for (String key : new String[]{"defaultMethodId", "roundUp", "tipPercent"}) {
            if (body.containsKey(key)) settings.put(key, body.get(key));
        }
        return ok(null);
    }

    private Map<String, Object> paymentMethodType(Object id) {
        synchronized (paymentMethodTypes) {
            for (Map<String, Object> type : paymentMethodTypes) {
                if (type.get("id").equals(id)) return type;
            }
        }
        return null;
    }

    private Map<String, Object> paymentMethodTypes() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("settlementTypes", new ArrayList<>(settlementTypes));
        synchronized (paymentMethodTypes) {
            result.put("paymentMethodTypes", new ArrayList<>(paymentMethodTypes));
        }
        return result;
    }

    /** Adds a payment method of a type that takes input values; a voucher needs a known, unused code. */
    @SuppressWarnings("unchecked")
    private Answer createPaymentMethod(User user, Map<String, Object> body) {
        Map<String, Object> type = paymentMethodType(body.get("typeId"));
        if (type == null) return error(400, 4002, "Unknown payment method type");
        Map<String, Object> values = new LinkedHashMap<>();
        for (Object value : (List<Object>) child(body, "input").getOrDefault("values", new ArrayList<>())) {
            values.put((String) ((Map<String, Object>) value).get("key"), ((Map<String, Object>) value).get("value"));
        }
        if ("STANDARD".equals(type.get("type")) || "STANDARD_EXTENDED".equals(type.get("type"))) return addFormMethod(user, type, values);
        if (!"COUPON".equals(type.get("type"))) return error(400, 4003, "Payment method type needs the provider");
        Object code = values.get("code");
        Double amount = code == null ? null : coupons.remove(code);
        if (amount == null) return error(400, 4004, "The voucher code " + code + " is not valid");
        Map<String, Object> voucher = new LinkedHashMap<>();
        voucher.put("name", type.get("name"));
        voucher.put("displayName", type.get("name") + " " + code);
        voucher.put("type", "COUPON");
        voucher.put("typeName", type.get("name"));
        voucher.put("amount", amount);
        voucher.put("currency", "EUR");
        addMethod(user, voucher, true);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("paymentMethod", voucher);
        result.put("message", String.format(java.util.Locale.ROOT, "%.2f EUR were credited to your account.", amount));
        return ok(result);
    }

    /**
     * Adds a method of a form type: each required field of the type's form needs a value; the
     * method keeps the values, and its settlement can be changed when the type asks for one.
     */
    @SuppressWarnings("unchecked")
    private Answer addFormMethod(User user, Map<String, Object> type, Map<String, Object> values) {
        for (Object f : (List<Object>) child(type, "inputForm").getOrDefault("fields", new ArrayList<>())) {
            Map<String, Object> field = (Map<String, Object>) f;
            Object value = values.get(field.get("id"));
            if (Boolean.TRUE.equals(field.get("required")) && (value == null || value.toString().isEmpty())) {
                return error(400, 4006, field.get("title") + " is missing");
            }
        }
        Map<String, Object> method = typedMethod(type, (String) type.get("name"));
        method.put("values", values);
        addMethod(user, method, false);
        return methodResult(method, type.get("name") + " was added.");
    }

    private static Map<String, Object> typedMethod(Map<String, Object> type, String displayName) {
        Map<String, Object> method = new LinkedHashMap<>();
        method.put("name", displayName);
        method.put("displayName", displayName);
        method.put("type", type.get("type"));
        method.put("typeName", type.get("name"));
        method.put("paymentType", type.get("id"));
        method.put("editable", Boolean.TRUE.equals(type.get("settlementRequired")));
        return method;
    }

    private static Answer methodResult(Map<String, Object> method, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("paymentMethod", method);
        result.put("message", message);
        return ok(result);
    }

    /** The user's method with this id, or (idType REQUEST_ID) the one registered under this request id; or null. */
    private Map<String, Object> heldMethod(User user, String id, String idType) {
        for (Map<String, Object> method : paymentMethods(user.userId)) {
            if (id.equals(method.get("REQUEST_ID".equals(idType) ? "requestId" : "id"))) return method;
        }
        return null;
    }

    private Answer paymentMethod(User user, String id, String idType) {
        Map<String, Object> method = heldMethod(user, id, idType);
        return method == null ? error(404, 4042, "No such payment method") : ok(method);
    }

    /** Settles an editable method by one of the centre's settlement types; the method then names it. */
    private Answer changeSettlement(User user, String id, Map<String, Object> body) {
        Map<String, Object> method = heldMethod(user, id, null);
        if (method == null) return error(404, 4042, "No such payment method");
        if (!Boolean.TRUE.equals(method.get("editable"))) return error(400, 4008, "The payment method cannot be changed");
        Map<String, Object> settlement = null;
        synchronized (settlementTypes) {
            for (Map<String, Object> type : settlementTypes) {
                if (type.get("id").equals(body.get("settlementTypeId"))) settlement = type;
            }
        }
        if (settlement == null) return error(400, 4009, "Unknown settlement type");
        method.put("settlementTypeId", settlement.get("id"));
        method.put("description", settlement.get("name"));
        return methodResult(method, method.get("displayName") + " is settled " + settlement.get("name"));
    }

    /** Request id of an opened card form -> the user id and the payment method type it is for. */
    private final Map<String, Object[]> cardForms = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The card provider's form: it posts the card under the request id, then hands the provider's answer to the app. */
    private Answer cardForm(User user, String requestId, String typeId) {
        Map<String, Object> type = typeId == null ? null : paymentMethodType(typeId);
        if (requestId == null || type == null || !"WIRECARD".equals(type.get("type"))) return error(400, 4002, "Unknown payment method type");
        cardForms.put(requestId, new Object[]{user.userId, type});
        String page = "<html><body><form onsubmit=\"save(); return false;\"><input id=\"holder\" placeholder=\"Card holder\">"
                + "<input id=\"number\" placeholder=\"Card number\"><input id=\"expiry\" placeholder=\"MM/YY\"><button>Save</button></form>"
                + "<script>function save() { var card = {};"
                + " ['holder', 'number', 'expiry'].forEach(function (k) { card[k] = document.getElementById(k).value; });"
                + " fetch('form?request_id=" + requestId + "', {method: 'POST', body: JSON.stringify(card)})"
                + ".then(function (r) { return r.text(); }).then(function (t) { window.app.submitWirecardResult(t); }); }</script></body></html>";
        Answer answer = new Answer(200, page.getBytes(StandardCharsets.UTF_8));
        answer.headers.put("Content-Type", "text/html; charset=utf-8");
        return answer;
    }

    /** The provider takes a card of 13 to 19 digits with a holder and registers it as the form's user's method. */
    private Answer registerCard(String requestId, Map<String, Object> card) {
        Object[] form = requestId == null ? null : cardForms.get(requestId);
        if (form == null) return error(404, 4045, "No such card form");
        String number = String.valueOf(card.get("number")).replace(" ", "");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", number.matches("[0-9]{13,19}") && card.get("holder") != null && !card.get("holder").toString().isEmpty());
        if (!Boolean.TRUE.equals(result.get("success"))) {
            result.put("message", "The card holder and a card number of 13 to 19 digits are needed");
            return ok(result);
        }
        cardForms.remove(requestId);
        @SuppressWarnings("unchecked")
        Map<String, Object> method = typedMethod((Map<String, Object>) form[1], "Card **** " + number.substring(number.length() - 4));
        method.put("requestId", requestId);
        addMethod(find((String) form[0]), method, false);
        result.put("message", method.get("displayName") + " was saved");
        return ok(result);
    }

    private Answer deletePaymentMethod(User user, String id) {
        synchronized (paymentMethods) {
            List<Map<String, Object>> methods = paymentMethods.computeIfAbsent(user.userId, k -> new ArrayList<>());
            for (Map<String, Object> method : methods) {
                if (id.equals(method.get("id"))) {
                    if (Boolean.TRUE.equals(method.get("undeletable"))) return error(400, 4005, "The payment method cannot be deleted");
                    methods.remove(method);
                    Map<String, Object> settings = paymentSettings(user);
                    if (id.equals(settings.get("defaultMethodId"))) settings.put("defaultMethodId", null);
                    return ok(null);
                }
            }
        }
        return error(404, 4042, "No such payment method");
    }

    // --- paying a ride in the app (paymentprocesses, payments) ---

    /** A payment process the app started: searching until a ride to pay is found, then paid or cancelled. */
    private static final class HeldPaymentProcess {
        final String id;
        final String userId;
        Map<String, Object> order;
        String state = "ZAHLUNG_SUCHEN";
        Map<String, Object> payment;
        /** A payment waiting for the bank's confirmation: the payment methods paid with, the tip and the total. */
        List<Map<String, Object>> confirming;
        double confirmingTip;
        double confirmingTotal;

        HeldPaymentProcess(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    private final Map<String, HeldPaymentProcess> paymentProcesses = Collections.synchronizedMap(new LinkedHashMap<>());
    /** User id -> the payments the user made, each with "orderId", "tip", "total" and the "methods" paid with. */
    private final Map<String, List<Map<String, Object>>> payments = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Records a finished ride of the user that is not paid yet; the taxi's payment terminal shows
     * its "pairingCode" (four digits), which the user can type into the app to pay it.
     */
    public synchronized Map<String, Object> addUnpaidRide(String userId, java.time.LocalDateTime date, String fromStreet,
                                                          String toStreet, double amount, String currency, String driverName) {
        Map<String, Object> order = addFinishedOrder(userId, date, fromStreet, toStreet, amount, currency, driverName);
        String code;
        do {
            code = String.format("%04d", random.nextInt(10000));
        } while (unpaidRide(null, code) != null);
        order.put("paid", false);
        order.put("pairingCode", code);
        return order;
    }

    /** The driver starts the payment of the ride on the terminal; the user's searching app then finds it. */
    public void startTerminalPayment(Map<String, Object> order) {
        order.put("terminalStarted", true);
    }

    /** Records an account of the user that is paid by invoice (set up by the dispatch centre), with a limit per payment (0: none). */
    public String addInvoiceAccount(String userId, String displayName, double limit) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("name", displayName);
        account.put("displayName", displayName);
        account.put("type", "RECHNUNG");
        account.put("typeName", "Invoice");
        account.put("editable", false);
        account.put("restricted", limit > 0);
        account.put("limit", limit);
        return addMethod(find(userId), account, false);
    }

    /**
     * Records a company account of the user that covers up to the amount of each ride: a payment
     * beyond it leaves the rest to be paid to the driver. Its payments may ask checkout fields
     * (see inputField), e.g. a COST_CENTER field for one of the user's cost centres.
     */
    @SafeVarargs
    public final String addCompanyAccount(String userId, String displayName, double coveredPerRide, Map<String, Object>... fields) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("name", displayName);
        account.put("displayName", displayName);
        account.put("type", "RECHNUNG");
        account.put("typeName", "Company account");
        account.put("editable", false);
        account.put("covers", coveredPerRide);
        account.put("input", Collections.singletonMap("fields", new ArrayList<>(java.util.Arrays.asList(fields))));
        return addMethod(find(userId), account, false);
    }

    /** Per user id: the business customer's cost centres (each "id", "name", "description", "active"). */
    private final Map<String, List<Map<String, Object>>> costCenters = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Records a cost centre of the user's company (set up by the company, as its web portal would). */
    public void addCostCenter(String userId, String id, String name, String description) {
        Map<String, Object> costCenter = new LinkedHashMap<>();
        costCenter.put("id", id);
        costCenter.put("name", name);
        costCenter.put("description", description);
        costCenter.put("active", true);
        entries(costCenters, find(userId)).add(costCenter);
    }

    /** The user's cost centres whose name or description contains the search text (any case), a page of them from start. */
    private List<Map<String, Object>> costCenters(User user, String search, String start, String limit) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> costCenter : listOf(costCenters, user)) {
            String text = (costCenter.get("name") + " " + costCenter.get("description")).toLowerCase(java.util.Locale.ROOT);
            if (search == null || text.contains(search.toLowerCase(java.util.Locale.ROOT))) found.add(costCenter);
        }
        int from = Math.min(found.size(), start == null ? 0 : Integer.parseInt(start));
        int to = limit == null ? found.size() : Math.min(found.size(), from + Integer.parseInt(limit));
        return new ArrayList<>(found.subList(from, to));
    }

    /** Records the user's online banking (the bank confirms each payment on its own page). */
    public String addOnlineBanking(String userId, String displayName) {
        Map<String, Object> banking = new LinkedHashMap<>();
        banking.put("name", displayName);
        banking.put("displayName", displayName);
        banking.put("type", "ONLINEBANKING");
        banking.put("typeName", "Online banking");
        banking.put("editable", false);
        return addMethod(find(userId), banking, false);
    }

    /** The payments the user made (a copy). */
    public List<Map<String, Object>> payments(String userId) {
        return listOf(payments, find(userId));
    }

    /** The user's unpaid ride whose terminal payment was started (code null), or with this pairing code; or null. */
    private Map<String, Object> unpaidRide(User user, String code) {
        synchronized (orders) {
            for (HeldOrder o : orders) {
                if (!Boolean.FALSE.equals(o.json.get("paid")) || (user != null && !o.userId.equals(user.userId))) continue;
                if (code == null ? Boolean.TRUE.equals(o.json.get("terminalStarted")) : code.equals(o.json.get("pairingCode"))) return o.json;
            }
        }
        return null;
    }

    private Answer withProcess(User user, String id, Function<HeldPaymentProcess, Answer> call) {
        HeldPaymentProcess process = paymentProcesses.get(id);
        if (process == null || !process.userId.equals(user.userId)) return error(404, 4044, "No such payment process");
        synchronized (process) {
            return call.apply(process);
        }
    }

    private Answer withProcess(String id, java.util.function.BiFunction<User, HeldPaymentProcess, Answer> call) {
        HeldPaymentProcess process = paymentProcesses.get(id);
        if (process == null) return error(404, 4044, "No such payment process");
        synchronized (process) {
            return call.apply(find(process.userId), process);
        }
    }

    private Answer startPaymentProcess(User user) {
        HeldPaymentProcess process = new HeldPaymentProcess("pp-" + UUID.randomUUID(), user.userId);
        paymentProcesses.put(process.id, process);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", process.id);
        return ok(result);
    }

    /** A searching process finds the user's ride whose payment the driver started. */
    private Answer paymentProcessState(User user, HeldPaymentProcess process) {
        if ("ZAHLUNG_SUCHEN".equals(process.state)) {
            process.order = unpaidRide(user, null);
            if (process.order != null) process.state = "ZAHLUNG_GEFUNDEN";
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("state", process.state);
        state.put("pollInterval", 1);
        if ("AKTION_ERFORDERLICH".equals(process.state)) {
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("type", "OPEN_URL");
            action.put("url", url() + "paymentprocesses/" + process.id + "/confirmation");
            state.put("action", action);
        }
        return ok(state);
    }

    /** The pairing code the taxi's terminal shows links the process to that ride. */
    private Answer pairPaymentProcess(User user, HeldPaymentProcess process, Object code) {
        Map<String, Object> ride = code == null ? null : unpaidRide(user, code.toString());
        if (ride == null) return error(400, 4013, "The code " + code + " does not belong to a ride to be paid");
        process.order = ride;
        process.state = "ZAHLUNG_GEFUNDEN";
        return paymentProcess(user, process);
    }

    /** The ride's price to pay, with the user's tip and round-up settings. */
    private Answer paymentProcess(User user, HeldPaymentProcess process) {
        if (process.order == null) return error(409, 4014, "No ride found for the payment yet");
        Map<String, Object> userSettings = paymentSettings(user);
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("roundUp", userSettings.get("roundUp"));
        settings.put("tipValues", userSettings.get("tipOptions"));
        settings.put("defaultTip", userSettings.get("tipPercent"));
        settings.put("defaultPaymentMethodId", userSettings.get("defaultMethodId"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", process.id);
        result.put("amount", process.order.get("amount"));
        result.put("fullAmount", process.order.get("amount"));
        result.put("currency", process.order.get("currency"));
        result.put("tipEnabled", true);
        result.put("settings", settings);
        return ok(result);
    }

    /**
     * The user's methods for paying the amount: vouchers apply by themselves ("methods"), the
     * others are offered (the default one selected); a method whose limit is below the amount
     * cannot be chosen.
     */
    private Answer paymentProcessMethods(User user, double amount) {
        Object defaultId = paymentSettings(user).get("defaultMethodId");
        List<Object> vouchers = new ArrayList<>();
        List<Object> available = new ArrayList<>();
        List<Object> suggested = new ArrayList<>();
        for (Map<String, Object> held : paymentMethods(user.userId)) {
            Map<String, Object> method = new LinkedHashMap<>(held);
            boolean voucher = Boolean.TRUE.equals(method.get("saved"));
            method.put("registered", voucher);
            method.put("selected", method.get("id").equals(defaultId));
            method.put("imageUrl", url() + "paymentmethods/" + method.get("id") + "/image");
            method.putIfAbsent("input", Collections.singletonMap("fields", new ArrayList<>()));
            Map<String, Object> type = paymentMethodType("BRAINTREE".equals(method.get("type")) ? "card" : null);
            if (type != null) method.put("clientId", child(child(type, "merchant"), "production").get("token"));
            double limit = method.get("limit") instanceof Number ? ((Number) method.get("limit")).doubleValue() : 0;
            if (limit > 0 && amount > limit) {
                method.put("selectable", false);
                method.put("unavailableText", String.format(java.util.Locale.ROOT, "Up to %.2f per ride", limit));
            }
            available.add(method);
            (voucher ? vouchers : suggested).add(method);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("methods", vouchers);
        result.put("availablePaymentMethods", available);
        result.put("suggestedPaymentMethods", suggested);
        return ok(result);
    }

    /**
     * Pays the found ride: the methods' amounts must add up to the ride's price plus the tip, a
     * card needs the payment provider's nonce, an account its limit and a voucher its balance.
     */
    @SuppressWarnings("unchecked")
    private Answer pay(User user, Map<String, Object> request) {
        HeldPaymentProcess process = paymentProcesses.get(String.valueOf(request.get("paymentReference")));
        if (process == null || !process.userId.equals(user.userId) || !"ZAHLUNG_GEFUNDEN".equals(process.state)) {
            return error(400, 4015, "There is no ride to be paid");
        }
        double tip = request.get("tip") instanceof Number ? ((Number) request.get("tip")).doubleValue() : 0;
        double total = ((Number) request.get("totalPriceAmount")).doubleValue();
        double price = ((Number) process.order.get("amount")).doubleValue();
        if (Math.abs(total - price - tip) > 0.005) return error(400, 4016, "The amount does not match the price of the ride");
        double sum = 0;
        List<Map<String, Object>> paid = new ArrayList<>();
        for (Map<String, Object> part : (List<Map<String, Object>>) request.getOrDefault("methods", new ArrayList<>())) {
            Map<String, Object> method = null;
            for (Map<String, Object> held : paymentMethods(user.userId)) {
                if (held.get("id").equals(part.get("methodKey"))) method = held;
            }
            if (method == null) return error(400, 4017, "Unknown payment method");
            double amount = ((Number) part.get("amount")).doubleValue();
            double limit = method.get("limit") instanceof Number ? ((Number) method.get("limit")).doubleValue() : 0;
            if ("BRAINTREE".equals(method.get("type")) && part.get("nonce") == null) {
                return error(402, 4018, "The card payment was not authorised");
            }
            if (limit > 0 && amount > limit) {
                return error(400, 4019, String.format(java.util.Locale.ROOT, "%s covers up to %.2f per ride", method.get("displayName"), limit));
            }
            if (Boolean.TRUE.equals(method.get("saved")) && amount > ((Number) method.get("amount")).doubleValue() + 0.005) {
                return error(400, 4020, "The voucher does not cover " + amount);
            }
            Map<String, Object> inputs = new LinkedHashMap<>();
            for (Map<String, Object> input : (List<Map<String, Object>>) part.getOrDefault("inputs", new ArrayList<>())) {
                inputs.put((String) input.get("key"), input.get("value"));
            }
            for (Object f : (List<Object>) child(method, "input").getOrDefault("fields", new ArrayList<>())) {
                Map<String, Object> field = (Map<String, Object>) f;
                Object value = inputs.get(field.get("id"));
                if (Boolean.TRUE.equals(field.get("required")) && (value == null || value.toString().isEmpty())) {
                    return error(400, 4024, field.get("title") + " is missing");
                }
                if ("COST_CENTER".equals(field.get("type")) && value != null && costCenters(user, null, null, null).stream().noneMatch(c -> value.equals(c.get("id")))) {
                    return error(400, 4025, "Unknown cost centre " + value);
                }
            }
            sum += amount;
            // A company account pays its share; the rest is left to be paid to the driver.
            double covers = method.get("covers") instanceof Number ? ((Number) method.get("covers")).doubleValue() : 0;
            Map<String, Object> instrument = instrument(method, covers > 0 ? Math.min(amount, covers) : amount);
            instrument.put("inputs", inputs);
            paid.add(instrument);
        }
        if (paid.isEmpty() || Math.abs(sum - total) > 0.005) return error(400, 4021, "The payment methods do not cover the amount");
        for (Map<String, Object> part : (List<Map<String, Object>>) request.get("methods")) {
            for (Map<String, Object> held : paymentMethods(user.userId)) {
                if (held.get("id").equals(part.get("methodKey")) && Boolean.TRUE.equals(held.get("saved"))) {
                    held.put("amount", ((Number) held.get("amount")).doubleValue() - ((Number) part.get("amount")).doubleValue());
                }
            }
        }
        for (Map<String, Object> instrument : paid) {
            if ("ONLINEBANKING".equals(instrument.get("type"))) {
                // The bank's page confirms the payment (see confirmPayment).
                process.confirming = paid;
                process.confirmingTip = tip;
                process.confirmingTotal = total;
                process.state = "AKTION_ERFORDERLICH";
                return ok(null);
            }
        }
        completePayment(user, process, paid, tip, total);
        return ok(null);
    }

    /** The bank's page for a payment waiting for confirmation; its button confirms, then it hands "OK" to the app. */
    private Answer confirmationPage(HeldPaymentProcess process) {
        if (process.confirming == null) return error(404, 4023, "Nothing to confirm");
        String page = "<html><body><p>" + String.format(java.util.Locale.ROOT, "%.2f", process.confirmingTotal) + " "
                + process.order.get("currency") + "</p><button onclick=\"fetch('confirmation', {method: 'POST'})"
                + ".then(function () { window.app.submitWebViewResult('OK'); })\">Confirm</button></body></html>";
        Answer answer = new Answer(200, page.getBytes(StandardCharsets.UTF_8));
        answer.headers.put("Content-Type", "text/html; charset=utf-8");
        return answer;
    }

    private Answer confirmPayment(User user, HeldPaymentProcess process) {
        if (process.confirming == null) return error(404, 4023, "Nothing to confirm");
        completePayment(user, process, process.confirming, process.confirmingTip, process.confirmingTotal);
        process.confirming = null;
        return ok(null);
    }

    /** The payment is done; what the methods did not pay of the total is the rest the user pays to the driver. */
    private void completePayment(User user, HeldPaymentProcess process, List<Map<String, Object>> paid, double tip, double total) {
        recordPayment(user, process.order, paid, tip, total);
        process.state = "ABGESCHLOSSEN";
        double rest = total;
        for (Map<String, Object> instrument : paid) rest -= ((Number) instrument.get("amount")).doubleValue();
        rest = Math.round(rest * 100) / 100.0;
        Map<String, Object> transaction = new LinkedHashMap<>();
        transaction.put("id", "tx-" + (listOf(payments, user).size()));
        transaction.put("amount", total - rest);
        transaction.put("currency", process.order.get("currency"));
        process.payment = new LinkedHashMap<>();
        process.payment.put("transaction", transaction);
        process.payment.put("orderId", process.order.get("id"));
        if (rest > 0) {
            Map<String, Object> restAmount = new LinkedHashMap<>();
            restAmount.put("amount", rest);
            restAmount.put("title", "Still to pay");
            restAmount.put("message", String.format(java.util.Locale.ROOT, "Please pay the rest of %.2f %s to the driver.", rest, process.order.get("currency")));
            process.payment.put("restAmount", restAmount);
            List<Map<String, Object>> made = entries(payments, user);
            made.get(made.size() - 1).put("rest", rest);
        }
    }

    private static Map<String, Object> instrument(Map<String, Object> method, double amount) {
        Map<String, Object> instrument = new LinkedHashMap<>();
        instrument.put("methodId", method.get("id"));
        instrument.put("title", method.get("displayName"));
        instrument.put("type", method.get("type"));
        instrument.put("icon", method.get("icon"));
        instrument.put("amount", amount);
        return instrument;
    }

    /** The ride is paid: its invoice lines (fare, tip) and what it was paid with go into the order. */
    private void recordPayment(User user, Map<String, Object> order, List<Map<String, Object>> instruments, double tip, double total) {
        List<Object> lines = new ArrayList<>();
        Map<String, Object> fare = new LinkedHashMap<>();
        fare.put("title", "Fare");
        fare.put("amount", order.get("amount"));
        lines.add(fare);
        if (tip > 0) {
            Map<String, Object> tipLine = new LinkedHashMap<>();
            tipLine.put("title", "Tip");
            tipLine.put("amount", tip);
            lines.add(tipLine);
        }
        order.put("paid", true);
        order.put("invoiceLines", lines);
        order.put("paymentInstruments", new ArrayList<>(instruments));
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("orderId", order.get("id"));
        payment.put("tip", tip);
        payment.put("total", total);
        payment.put("methods", new ArrayList<>(instruments));
        entries(payments, user).add(payment);
    }

    /** Records that the user paid the ride with the method outside the app (e.g. on the taxi's terminal). */
    public void payRide(String userId, Map<String, Object> order, String methodId, double tip) {
        User user = find(userId);
        Map<String, Object> method = null;
        for (Map<String, Object> held : paymentMethods(user.userId)) {
            if (held.get("id").equals(methodId)) method = held;
        }
        double total = ((Number) order.get("amount")).doubleValue() + tip;
        recordPayment(user, order, new ArrayList<>(Collections.singletonList(instrument(method, total))), tip, total);
    }

    // --- server dialogs (GET dialogs, GET dialogs/{id}, POST dialogs/{id}/answer) ---

    /** Per user id: the dialogs not answered yet, each a JSON object with "id"; and the answers given. */
    private final Map<String, List<Map<String, Object>>> dialogs = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<Map<String, Object>>> dialogAnswers = Collections.synchronizedMap(new LinkedHashMap<>());
    private int nextDialogId = 1;

    /**
     * Puts a dialog for the user with the button texts given (yes, no, later; none: the app's
     * single OK button) and returns it as the app reads it; its "id" names it, and an "action"
     * with a "parameter" may be put in it.
     */
    public synchronized Map<String, Object> addDialog(String userId, String title, String text, String... buttons) {
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("id", "dialog-" + nextDialogId++);
        dialog.put("title", title);
        dialog.put("message", text);
        if (buttons.length > 0) {
            Map<String, Object> texts = new LinkedHashMap<>();
            String[] keys = {"yesText", "noText", "laterText"};
            for (int i = 0; i < buttons.length && i < keys.length; i++) texts.put(keys[i], buttons[i]);
            dialog.put("buttons", texts);
        }
        entries(dialogs, find(userId)).add(dialog);
        return dialog;
    }

    /** The user's dialogs not answered yet. */
    public List<Map<String, Object>> dialogs(String userId) {
        return listOf(dialogs, find(userId));
    }

    /** The answers the user gave: each the dialog ("id") with its "answer". */
    public List<Map<String, Object>> dialogAnswers(String userId) {
        return listOf(dialogAnswers, find(userId));
    }

    private Answer dialog(User user, String id) {
        Map<String, Object> dialog = entry(entries(dialogs, user), id);
        return dialog == null ? error(404, 4043, "No such dialog") : ok(dialog);
    }

    /** An answered dialog is gone. */
    private Answer answerDialog(User user, String id, String answer) {
        Map<String, Object> dialog = entry(entries(dialogs, user), id);
        if (dialog == null) return error(404, 4043, "No such dialog");
        if (answer == null || answer.isEmpty()) return error(400, 4006, "No answer");
        entries(dialogs, user).remove(dialog);
        Map<String, Object> given = new LinkedHashMap<>(dialog);
        given.put("answer", answer);
        entries(dialogAnswers, user).add(given);
        return ok(null);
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
        byte[] out = answer.body == null ? new byte[0] : answer.body instanceof byte[] ? (byte[]) answer.body
                : JSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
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

    private static Object parseValue(String json) {
        try {
            return JSON.fromJson(json);
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }

    private static Map<String, Object> parse(String json) {
        try {
            return JSON_OBJECT.fromJson(json);
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }
}
