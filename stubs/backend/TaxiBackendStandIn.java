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
        route("GET", "paymentmethods", (r, m) -> withUser(r, u -> ok(paymentMethods(u))));
        route("POST", "paymentmethods", (r, m) -> withUser(r, u -> createPaymentMethod(u, object(r.body))));
        route("DELETE", "paymentmethods/([^/]+)", (r, m) -> withUser(r, u -> deletePaymentMethod(u, m.group(1))));
        route("GET", "paymentmethodtypes", (r, m) -> withUser(r, u -> ok(paymentMethodTypes())));
        route("GET", "paymentsettings", (r, m) -> withUser(r, u -> ok(paymentSettings(u))));
        route("PUT", "paymentsettings", (r, m) -> withUser(r, u -> updatePaymentSettings(u, object(r.body))));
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
        return ok(userResult(user));
    }

    /** An anonymous account for a device: the same device gets its account back. */
    private synchronized Answer signUp(Map<String, Object> body) {
        String deviceId = deviceId(body);
        synchronized (users) {
            for (User u : users) {
                if (u.anonymous && deviceId != null && deviceId.equals(u.deviceId)) return ok(userResult(u));
            }
            User user = new User(++userNumbers, true);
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

    // --- order history (GET orders/history, GET orders/{id}) ---

    private static final java.time.format.DateTimeFormatter ORDER_DATE =
            java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    /** An order the server holds for a user; state is DONE (finished or cancelled) or PRE_ORDER. */
    private static final class HeldOrder {
        final String userId;
        final String state;
        final java.time.LocalDateTime date;
        final Map<String, Object> json;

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
        orders.add(new HeldOrder(find(userId).userId, "DONE", date, order));
        return order;
    }

    private static Map<String, Object> address(String street) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("street", street);
        return address;
    }

    /** The user's orders in the state asked for, from the given month back over "months" months, newest first. */
    private Answer ordersByMonth(User user, Received r) {
        String state = queryParam(r, "state");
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

    private Answer order(User user, String id) {
        synchronized (orders) {
            for (HeldOrder o : orders) {
                if (o.userId.equals(user.userId) && id.equals(o.json.get("id"))) return ok(o.json);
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
        result.put("settlementTypes", new ArrayList<>());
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
        result.put("settlementTypes", new ArrayList<>());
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
