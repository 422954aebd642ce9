/*
 * Drives the in-app payment of a ride against the backend held by the base class. Each test seeds
 * a signed-in user with accounts, cards or checkout fields and an unpaid ride, then opens the
 * payment screen from the side menu. It checks both what the screen shows and the requests and
 * payments the backend recorded. Most tests start the terminal payment first, so openCheckout can
 * wait for the checkout; the pairing-code test skips that, so the screen asks for the code.
 * Asynchronous work is advanced through waitFor, which calls settle at most ten times before
 * asserting.
 */
package eu.syrelio.features.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;

import com.sun.net.httpserver.HttpServer;

import eu.syrelio.AppRun;
import eu.syrelio.features.business.CostCenterSelectionActivity;
import eu.syrelio.features.menu.MenuFlowTest;
import eu.syrelio.features.payment.methodselection.PaymentMethodSelectionActivity;
import eu.syrelio.features.payment.paying.PayingActivity;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Jobs: a signed-in user pays a ride in the app from the side menu's "Pay": the app finds the ride
 * whose payment the driver started (or the user types the code the taxi's terminal shows), the
 * checkout shows the amount, the user picks a tip and the payment method and pays.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayingTest extends MenuFlowTest {

    /**
     * Default invoice account, 20.00 fare, tip chosen on screen; both the screen totals and the
     * stored payment are checked.
     */
    @Test
    public void paysTheFoundRideWithATip() throws Exception {
        Activity maps = signIn();
        String account = backend.addInvoiceAccount(userId, "Company account", 0);
        // The method marked as default here is the one the checkout shows as selected, which the
        // asserts below check.
        backend.paymentSettings(userId).put("defaultMethodId", account);
        // Starting the terminal payment lets the app find this ride by itself; without it the
        // screen shows the code entry instead.
        backend.startTerminalPayment(unpaidRide(20.0));

        Activity paying = openCheckout(maps);
        assertEquals("20.00", text(paying, R.id.tvSumTotal));
        assertEquals("Company account", text(paying, R.id.tvSelectedPaymentMethod));

        ((ViewGroup) paying.findViewById(R.id.vgTips)).getChildAt(2).performClick();
        // The third tip button (index 2) raises 20.00 to 22.00, so it adds a 2.00 tip, matching
        // the stored tip of 2.0.
        assertEquals("22.00", text(paying, R.id.tvSumTotal));
        click(paying.findViewById(R.id.btOrder));
        // The Next button showing marks the payment as done, so the backend's records are read
        // only after it appears.
        waitFor(() -> paying.findViewById(R.id.btNext).isShown());

        List<Map<String, Object>> payments = backend.payments(userId);
        assertEquals(1, payments.size());
        assertEquals(2.0, payments.get(0).get("tip"));
        assertEquals(22.0, payments.get(0).get("total"));
        // The first method entry of the stored payment must carry the account id set as default
        // above.
        assertEquals(account, ((Map<?, ?>) ((List<?>) payments.get(0).get("methods")).get(0)).get("methodId"));
        click(paying.findViewById(R.id.btNext));
        // After Next the screen shows the ride's driver name.
        waitFor(() -> "Karl Huber".equals(text(paying, R.id.tvDriverName)));
    }

    @Test
    public void aWrongPairingCodeIsRefusedAndTheRightOneFindsTheRide() throws Exception {
        Activity maps = signIn();
        Map<String, Object> ride = unpaidRide(17.5);

        // No terminal payment was started, so openCheckout is not used here: its wait for the
        // checkout would not hold while the code entry shows.
        Activity paying = click(payEntry(maps));
        assertEquals(PayingActivity.class, paying.getClass());
        waitFor(() -> paying.findViewById(R.id.vgCodeInput).isShown());
        // Ensures the typed code differs from the ride's: it is 1111 only when the ride's code is
        // 0000, and 0000 otherwise.
        String wrong = "0000".equals(ride.get("pairingCode")) ? "1111" : "0000";
        ((EditText) paying.findViewById(R.id.txt_pin_entry)).setText(wrong);
        // Filling the field starts the lookup without any button press; waitFor gives the answer
        // time to arrive as a dialog.
        waitFor(() -> latestDialogMessage() != null);
        assertTrue(latestDialogMessage(), latestDialogMessage().contains("does not belong to a ride"));

        EditText pin = paying.findViewById(R.id.txt_pin_entry);
        pin.setText("");
        pin.setText((String) ride.get("pairingCode"));
        waitFor(() -> paying.findViewById(R.id.vgCheckout).isShown());
        assertEquals("17.50", text(paying, R.id.tvSumTotal));
        // Two PUTs reach the process, one for each code entered: the refused one and the one that
        // found the ride.
        assertEquals(2, backend.received("PUT", "paymentprocesses/" + processId()).size());
    }

    @Test
    public void aMethodChosenForThePaymentIsUsedAndAnUnpaidCardPaysNothing() throws Exception {
        Activity maps = signIn();
        String account = backend.addInvoiceAccount(userId, "Company account", 0);
        backend.addCard(userId, "Visa 4242");
        backend.paymentSettings(userId).put("defaultMethodId", account);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        // Tapping the method row opens the selection list, which holds both the account and the
        // card.
        Activity selection = click(paying.findViewById(R.id.vgPaymentMethods));
        assertEquals(PaymentMethodSelectionActivity.class, selection.getClass());
        RecyclerView list = selection.findViewById(R.id.paymentMethodList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the card, as the selected name shown after returning confirms.
        Activity back = click(list.getChildAt(1));
        // The pick returns to the same paying instance, not a new one.
        assertEquals(paying, back);
        // Android pauses the paying screen while the selection shows and resumes it afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(paying);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(paying);
        assertEquals("Visa 4242", text(paying, R.id.tvSelectedPaymentMethod));

        // The card provider answers cancelled: nothing is sent and the button can be pressed again.
        click(paying.findViewById(R.id.btOrder));
        waitFor(() -> latestDialogMessage() != null);
        assertTrue(paying.findViewById(R.id.btOrder).isEnabled());
        // No POST to payments is made, unlike the limit test, where one POST is sent and then
        // refused.
        assertEquals(0, backend.received("POST", "payments").size());
        assertTrue(backend.payments(userId).isEmpty());
    }

    @Test
    public void aPaymentAboveTheAccountsLimitIsRefused() throws Exception {
        Activity maps = signIn();
        // A per-ride limit of 15.0 against a 20.00 fare puts the payment above what the account
        // covers.
        String account = backend.addInvoiceAccount(userId, "Company account", 15.0);
        backend.paymentSettings(userId).put("defaultMethodId", account);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        click(paying.findViewById(R.id.btOrder));
        waitFor(() -> latestDialogMessage() != null);
        assertEquals("Company account covers up to 15.00 per ride", latestDialogMessage());
        // Here the app does send the payment; the refusal is the backend's answer, and nothing is
        // stored.
        assertEquals(1, backend.received("POST", "payments").size());
        assertTrue(backend.payments(userId).isEmpty());
        // The checkout stays on screen, so the user can change the method and try again.
        assertTrue(paying.findViewById(R.id.vgCheckout).isShown());
    }

    @Test
    public void theBanksPageConfirmsAnOnlineBankingPayment() throws Exception {
        Activity maps = signIn();
        String banking = backend.addOnlineBanking(userId, "Online banking");
        backend.paymentSettings(userId).put("defaultMethodId", banking);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        click(paying.findViewById(R.id.btOrder));
        // Pressing Order swaps in a web view; waitFor repeats until it exists.
        waitFor(() -> paying.findViewById(R.id.web_view) != null);
        WebView web = paying.findViewById(R.id.web_view);
        // The page the app must load is the backend url plus paymentprocesses/<id>/confirmation,
        // with the id taken from the app's state polls.
        String page = backend.url() + "paymentprocesses/" + processId() + "/confirmation";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Nothing is paid while the page is only loaded.
        assertTrue(backend.payments(userId).isEmpty());

        // What the page's button does (Robolectric's web view runs no script): it confirms the
        // payment at the bank, then hands "OK" to the app.
        HttpURLConnection confirm = (HttpURLConnection) new URL(page).openConnection();
        confirm.setRequestMethod("POST");
        // A 200 to this POST means the backend has confirmed the bank payment.
        assertEquals(200, confirm.getResponseCode());
        // The app registers its bridge under the name app. Its method is called by reflection with
        // the value the page's script would pass.
        Object bridge = shadowOf(web).getJavascriptInterface("app");
        bridge.getClass().getMethod("submitWebViewResult", String.class).invoke(bridge, "OK");
        // Both must hold: the web view is removed, and the done screen's Next button shows.
        waitFor(() -> paying.findViewById(R.id.web_view) == null && paying.findViewById(R.id.btNext).isShown());
        assertEquals(1, backend.payments(userId).size());
        // The total is the plain 20.00 fare, because no tip was chosen.
        assertEquals(20.0, backend.payments(userId).get(0).get("total"));
    }

    @Test
    public void whatTheCompanyAccountDoesNotCoverIsLeftToPayToTheDriver() throws Exception {
        Activity maps = signIn();
        // A company account with a 15.0 limit pays up to that limit and leaves the rest open,
        // unlike the invoice account, which refuses.
        String account = backend.addCompanyAccount(userId, "Company account", 15.0);
        backend.paymentSettings(userId).put("defaultMethodId", account);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        ((ViewGroup) paying.findViewById(R.id.vgTips)).getChildAt(2).performClick();
        // With the 2.00 tip the total is 22.00; the account covers 15.00, and 22.00 - 15.00 = 7.00
        // is left to pay to the driver.
        click(paying.findViewById(R.id.btOrder));
        waitFor(() -> paying.findViewById(R.id.vgRestAmount).isShown());

        assertEquals("7.00", text(paying, R.id.tvRestAmount));
        Map<String, Object> payment = backend.payments(userId).get(0);
        assertEquals(22.0, payment.get("total"));
        assertEquals(7.0, payment.get("rest"));
        // The method entry holds only the covered 15.00, not the 22.00 total.
        assertEquals(15.0, ((Map<?, ?>) ((List<?>) payment.get("methods")).get(0)).get("amount"));
    }

    @Test
    public void theCompanyAccountsCostCentreIsChosenFromTheCompanysList() throws Exception {
        Activity maps = signIn();
        // Two cost centres are seeded, so the search can be seen narrowing the list.
        backend.addCostCenter(userId, "cc-100", "Marketing", "Fairs and campaigns");
        backend.addCostCenter(userId, "cc-200", "Sales", "Customer visits");
        // The account's form has a required COST_CENTER field keyed costCenter; the picked centre
        // goes out under that key in the method's inputs.
        String account = backend.addCompanyAccount(userId, "Company account", 100.0,
                TaxiBackendStandIn.inputField("costCenter", "COST_CENTER", "Cost centre", true));
        backend.paymentSettings(userId).put("defaultMethodId", account);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        // clickable finds the tappable view for the field labelled Cost centre; tapping it opens
        // the picker.
        Activity selection = click(clickable(paying, "Cost centre"));
        assertEquals(CostCenterSelectionActivity.class, selection.getClass());
        waitFor(() -> shownText(selection, "Marketing") != null && shownText(selection, "Sales") != null);
        ((EditText) selection.findViewById(R.id.etSearch)).setText("Sal");
        // Typing Sal hides Marketing and keeps Sales; the search text reaches the backend as a
        // query, which the next line checks.
        waitFor(() -> shownText(selection, "Marketing") == null && shownText(selection, "Sales") != null);
        // queryValue keeps the value from the last costcenters request carrying search, so a later
        // keystroke's request wins over an earlier one.
        assertEquals("Sal", queryValue(backend.received("GET", "costcenters"), "search"));

        Activity back = click(clickable(selection, "Sales"));
        assertEquals(paying, back);
        assertTrue(shownText(paying, "Sales") != null);
        click(paying.findViewById(R.id.btOrder));
        waitFor(() -> paying.findViewById(R.id.btNext).isShown());
        Map<?, ?> paid = (Map<?, ?>) ((List<?>) backend.payments(userId).get(0).get("methods")).get(0);
        // What is sent is the centre's id, cc-200, not its shown name.
        assertEquals("cc-200", ((Map<?, ?>) paid.get("inputs")).get("costCenter"));
    }

    @Test
    public void checkoutFieldsLeftEmptyGoOutWithoutAValue() throws Exception {
        Activity maps = signIn();
        backend.addCostCenter(userId, "cc-100", "Marketing", "Fairs and campaigns");
        String account = backend.addCompanyAccount(userId, "Company account", 100.0,
                TaxiBackendStandIn.inputField("costCenter", "COST_CENTER", "Cost centre", true),
                TaxiBackendStandIn.inputField("note", "TEXT", "Note", false));
        backend.paymentSettings(userId).put("defaultMethodId", account);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        // The required cost centre left empty: the stand-in refuses the payment and the app shows why.
        click(paying.findViewById(R.id.btOrder));
        waitFor(() -> latestDialogMessage() != null);
        assertEquals("Cost centre is missing", latestDialogMessage());
        // One POST reached the backend and was refused; no payment is stored.
        assertEquals(1, backend.received("POST", "payments").size());
        assertTrue(backend.payments(userId).isEmpty());
        // The dialog is dismissed so it is gone before the form is used again.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // With the cost centre chosen, the optional note left empty pays.
        click(clickable(click(clickable(paying, "Cost centre")), "Marketing"));
        click(paying.findViewById(R.id.btOrder));
        waitFor(() -> paying.findViewById(R.id.btNext).isShown());
        Map<?, ?> inputs = (Map<?, ?>) ((Map<?, ?>) ((List<?>) backend.payments(userId).get(0).get("methods")).get(0)).get("inputs");
        assertEquals("cc-100", inputs.get("costCenter"));
        // The empty optional note is sent as a key with a null value, not left out of the inputs.
        assertTrue(inputs.containsKey("note"));
        assertEquals(null, inputs.get("note"));
    }

    @Test
    public void aRequiredCheckoutFieldGoesOutWithItsDefault() throws Exception {
        Activity maps = signIn();
        Map<String, Object> project = TaxiBackendStandIn.inputField("project", "TEXT", "Project", true);
        // The default P-42 fills the required field when nothing is typed.
        project.put("defaultValue", "P-42");
        String account = backend.addCompanyAccount(userId, "Company account", 100.0, project);
        backend.paymentSettings(userId).put("defaultMethodId", account);
        backend.startTerminalPayment(unpaidRide(20.0));
        Activity paying = openCheckout(maps);

        click(paying.findViewById(R.id.btOrder));
        // No toast appears on Order, so the required field is not reported as empty.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitFor(() -> paying.findViewById(R.id.btNext).isShown());
        Map<?, ?> inputs = (Map<?, ?>) ((Map<?, ?>) ((List<?>) backend.payments(userId).get(0).get("methods")).get(0)).get("inputs");
        assertEquals("P-42", inputs.get("project"));
    }

    /** A pending payment the server gives no poll interval (0) is asked for again after 5 s, not over and over. */
    @Test
    public void aPendingPaymentWithoutAPollIntervalIsNotPolledContinuously() throws Exception {
        // The forwarding server is started before signIn, so every request of this run passes
        // through it.
        HttpServer front = pendingPaymentsFront();
        try {
            Activity paying = click(payEntry(signIn()));
            assertEquals(PayingActivity.class, paying.getClass());
            // A poll loop with no wait between polls would record far more than two state requests
            // while settle runs.
            settle();

            // Counts every GET ending in /state that the backend received through the forwarding
            // server.
            int polls = 0;
            for (TaxiBackendStandIn.Received r : backend.received()) {
                if (r.method.equals("GET") && r.path.endsWith("/state")) polls++;
            }
            // Between one and two: the first poll must happen, and at most one repeat may follow.
            assertTrue("payment state asked " + polls + " times", polls >= 1 && polls <= 2);
        } finally {
            // Stopped at once, inside finally, so a failed assert still frees the port.
            front.stop(0);
        }
    }

    /**
     * Points the app (not created yet) at a server in front of the stand-in: it passes each request
     * on to the stand-in and hands its answer back, but reports every payment state as pending
     * without a poll interval.
     */
    private HttpServer pendingPaymentsFront() throws Exception {
        HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
        String target = backend.url().replaceAll("^(http://[^/]+)/.*", "$1");
        // Port 0 lets the system pick a free loopback port; the chosen port is read back below to
        // rewrite the preferences.
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // The request body is read in full before forwarding; an empty body is sent as no body
            // instead of a zero-length one.
            byte[] sent = exchange.getRequestBody().readAllBytes();
            // The path and query are forwarded raw, keeping their percent-encoding, and the
            // request method is kept unchanged.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(target + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()))).method(exchange.getRequestMethod(),
                    sent.length == 0 ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(sent));
            exchange.getRequestHeaders().forEach((name, values) -> {
                // HttpClient treats host, connection, content-length, expect and upgrade as
                // restricted and rejects them, so these headers are not copied.
                if (!name.matches("(?i)host|connection|content-length|expect|upgrade")) values.forEach(v -> request.header(name, v));
            });
            HttpResponse<byte[]> answer;
            try {
                answer = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            } catch (InterruptedException e) {
                // An HttpHandler may throw only IOException, so the interrupt is wrapped in one.
                throw new java.io.IOException(e);
            }
            byte[] body = answer.body();
            // Only successful answers to state requests are replaced; other paths and error
            // answers pass through unchanged.
            if (uri.getPath().endsWith("/state") && answer.statusCode() == 200) {
                body = "{\"state\":\"AUSSTEHEND\",\"pollInterval\":0}".getBytes(StandardCharsets.UTF_8);
            }
            answer.headers().map().forEach((name, values) -> {
                // Length and transfer-encoding are dropped because the body may have been replaced
                // and sendResponseHeaders sets the framing itself; the server adds its own date.
                if (!name.matches("(?i)content-length|transfer-encoding|date")) exchange.getResponseHeaders().put(name, values);
            });
            // -1 tells HttpServer there is no body; otherwise the exact length of the possibly
            // replaced body is sent.
            exchange.sendResponseHeaders(answer.statusCode(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
            exchange.close();
        });
        front.start();
        // This is the app's default shared-preferences file in Robolectric's temporary data
        // directory. The file must already exist, because it is read before it is rewritten.
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(AppRun.PACKAGE + "-dataDir")
                .resolve("shared_prefs").resolve(AppRun.PACKAGE + "_preferences.xml");
        // Every occurrence of the backend's origin in the file becomes the forwarding server's, so
        // the app sends all its requests there.
        Files.write(prefs, new String(Files.readAllBytes(prefs), StandardCharsets.UTF_8)
                .replace(target, "http://127.0.0.1:" + front.getAddress().getPort()).getBytes(StandardCharsets.UTF_8));
        return front;
    }

    /** The search text of the last request that carried one. */
    private static String queryValue(List<TaxiBackendStandIn.Received> requests, String name) {
        String value = null;
        for (TaxiBackendStandIn.Received r : requests) {
            // With name search, the query a=1&search=Sal&b=2 yields Sal. The value is taken as
            // sent, not URL-decoded, and a later matching request overwrites an earlier one.
            if (r.query != null && r.query.contains(name + "=")) value = r.query.replaceAll(".*" + name + "=([^&]*).*", "$1");
        }
        // Returns null when no request carried the parameter.
        return value;
    }

    /**
     * Every ride gets the same time rule, addresses, currency and driver; only the amount varies.
     */
    private Map<String, Object> unpaidRide(double amount) {
        return backend.addUnpaidRide(userId, LocalDateTime.now().withSecond(0).withNano(0), "Ringstrasse 1",
                "Bahnhofplatz 2", amount, "EUR", "Karl Huber");
    }

    /** The side menu's "Pay" entry ("Payment methods" also contains the text). */
    private static View payEntry(Activity maps) {
        // The entry drawerEntry returns is discarded; the row is found again below by an exact
        // text match.
        drawerEntry(maps, R.string.menu_main_payment);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Collects every view in the navigation view whose text contains the Pay label, which also
        // catches Payment methods.
        maps.findViewById(R.id.navigationView).findViewsWithText(found, maps.getString(R.string.menu_main_payment), View.FIND_VIEWS_WITH_TEXT);
        View entry = null;
        // Only a view whose whole text equals the label is kept, and the last such match wins. The
        // while loop then climbs to the nearest ancestor with a click listener, the row the user
        // taps.
        for (View view : found) {
            if (maps.getString(R.string.menu_main_payment).equals(((TextView) view).getText().toString())) entry = view;
        }
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        return entry;
    }

    /** Opens "Pay" from the menu and waits until the found ride's checkout shows. */
    private Activity openCheckout(Activity maps) {
        Activity paying = click(payEntry(maps));
        assertEquals(PayingActivity.class, paying.getClass());
        // Both must hold, so callers can read tvSelectedPaymentMethod as soon as this returns.
        waitFor(() -> paying.findViewById(R.id.vgCheckout).isShown()
                && !text(paying, R.id.tvSelectedPaymentMethod).isEmpty());
        return paying;
    }

    /** The payment process the app polls. */
    private String processId() {
        String path = "";
        for (TaxiBackendStandIn.Received r : backend.received()) {
            // The last state poll wins, so the id is that of the latest process polled.
            if (r.path.endsWith("/state")) path = r.path;
        }
        // From /x/paymentprocesses/p-7/state this keeps p-7.
        return path.replaceAll(".*/paymentprocesses/([^/]+)/state", "$1");
    }

    /** The app polls the payment once a second: lets it work until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // At most ten settle rounds, stopping early once the condition holds; the final assert
        // fails the test if it never did.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) settle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Unchecked cast, like the row variant in PaidRideDetailTest; an id that is not a TextView
     * throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
