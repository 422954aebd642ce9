/*
 * Adds payment methods through the side menu's payment method entry and changes a method's
 * settlement. The backend's paymentMethodTypes and settlementTypes lists are seeded before the app
 * reads them. The type and settlement helpers build the maps those lists hold. field finds a form
 * input by its label, and send makes the HTTP calls a web page would make, asserting a 200 answer.
 * settledAccount registers and seeds a user outside the app and only then signs in, so the seeded
 * account appears on the first load.
 */
package eu.syrelio.features.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;

import eu.syrelio.features.menu.MenuFlowTest;
import eu.syrelio.features.payment.addpaymentmethod.standard.StandardPaymentMethodActivity;
import eu.syrelio.features.payment.addpaymentmethod.wirecard.WireCardActivity;
import eu.syrelio.features.payment.overview.PaymentActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Jobs: a signed-in user adds a payment method from the side menu with the dispatch centre's form
 * or on the card provider's page, and changes the settlement of a method.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaymentMethodSetupTest extends MenuFlowTest {

    @Test
    public void aCompanyCardIsAddedWithTheValuesOfItsForm() throws Exception {
        // A maxLength of 8 leaves room for the four-digit number typed below.
        Map<String, Object> number = TaxiBackendStandIn.inputField("number", "NUMBER", "Card number", true);
        number.put("maxLength", 8);
        // A STANDARD type makes the app open its own form, StandardPaymentMethodActivity, as the
        // class assert below checks.
        backend.paymentMethodTypes.add(type("company-card", "Company card", "STANDARD",
                TaxiBackendStandIn.inputField("holder", "TEXT", "Card holder", true), number));
        Activity maps = signIn();

        Activity add = click(drawerEntry(maps, R.string.menu_main_payment_method));
        Activity form = click(clickable(add, "Company card"));
        assertEquals(StandardPaymentMethodActivity.class, form.getClass());
        field(form, "Card holder").setText("Eva Berger");
        field(form, "Card number").setText("4711");
        // The form is sent through the options menu item; settle lets the POST and its answer
        // complete.
        shadowOf(form).clickMenuItem(R.id.menuSend);
        settle();

        assertEquals("Company card was added.", latestDialogMessage());
        // Confirming the success dialog leads on to the overview, which follow picks up.
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        Activity overview = follow();
        assertEquals(PaymentActivity.class, overview.getClass());
        assertNotNull(shownText(overview, "Company card"));
        // Values are stored by field key, holder and number, not by label.
        Map<?, ?> values = (Map<?, ?>) backend.paymentMethods(userId).get(0).get("values");
        assertEquals("Eva Berger", values.get("holder"));
        assertEquals("4711", values.get("number"));
    }

    /** Tapping the cost-centre field again after a pick opens the picker anew without an error. */
    @Test
    public void theCostCentreOfTheFormIsChosenAgain() throws Exception {
        Map<String, Object> costCentre = TaxiBackendStandIn.inputField("costCenter", "COST_CENTER", "Cost centre", true);
        // The form takes an empty default as "none chosen" (a field without one fails to open).
        costCentre.put("defaultValue", "");
        costCentre.put("defaultText", "");
        backend.paymentMethodTypes.add(type("company-account", "Company account", "STANDARD", costCentre));
        Activity maps = signIn();
        backend.addCostCenter(userId, "cc-100", "Marketing", "Fairs and campaigns");
        backend.addCostCenter(userId, "cc-200", "Sales", "Customer visits");
        Activity form = click(clickable(click(drawerEntry(maps, R.string.menu_main_payment_method)), "Company account"));
        assertEquals(StandardPaymentMethodActivity.class, form.getClass());

        // Errors caught by recordRxErrors during both picks are collected; the list must stay
        // empty.
        List<Throwable> errors = recordRxErrors();
        // Each chain opens the picker and picks a row; the pick must return to this same form
        // instance.
        assertEquals(form, click(clickable(click(clickable(form, "Cost centre")), "Marketing")));
        assertNotNull(shownText(form, "Marketing"));
        assertEquals(form, click(clickable(click(clickable(form, "Cost centre")), "Sales")));

        // An empty list prints as [].
        assertEquals("[]", errors.toString());
        assertNotNull(shownText(form, "Sales"));
    }

    @Test
    public void aCardEnteredOnTheProvidersPageIsAdded() throws Exception {
        // The WIRECARD kind opens WireCardActivity with a web page instead of the app's own form.
        backend.paymentMethodTypes.add(type("online-card", "Card by online form", "WIRECARD"));
        Activity maps = signIn();

        Activity add = click(drawerEntry(maps, R.string.menu_main_payment_method));
        Activity page = click(clickable(add, "Card by online form"));
        assertEquals(WireCardActivity.class, page.getClass());
        WebView web = page.findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The url carries a request_id, which is reused below to post the card and to look the new
        // method up.
        assertTrue(url, url.startsWith(backend.url() + "wirecard/form?request_id="));
        // From .../wirecard/form?request_id=r1&x=y this keeps r1.
        String requestId = url.replaceAll(".*request_id=([^&]+).*", "$1");

        // What the web view and the page's form do (Robolectric's web view loads nothing): the
        // page is fetched with the app's headers, the card is posted to the provider, and the
        // provider's answer is handed to the app.
        assertTrue(send("GET", url, shadowOf(web).getLastAdditionalHttpHeaders(), null).contains("Card number"));
        // The card is posted without the app's headers; the answer is the text the bridge hands to
        // the app.
        String answer = send("POST", backend.url() + "wirecard/form?request_id=" + requestId, new LinkedHashMap<>(),
                "{\"holder\":\"Eva Berger\",\"number\":\"4111 1111 1111 1111\",\"expiry\":\"12/29\"}");
        Object bridge = shadowOf(web).getJavascriptInterface("app");
        // The bridge is registered under the name app, and its method is called by reflection as
        // the page's script would call it.
        bridge.getClass().getMethod("submitWirecardResult", String.class).invoke(bridge, answer);
        settle();

        Activity overview = follow();
        assertEquals(PaymentActivity.class, overview.getClass());
        assertNotNull(shownText(overview, "Card **** 1111"));
        // The app looks the new method up by the request id and marks it with idType=REQUEST_ID.
        assertEquals("idType=REQUEST_ID", backend.received("GET", "paymentmethods/" + requestId).get(0).query);
        // Exactly one method is stored.
        assertEquals(1, backend.paymentMethods(userId).size());
    }

    @Test
    public void theSettlementOfAnAccountIsChanged() throws Exception {
        Activity maps = settledAccount();

        Activity payment = click(drawerEntry(maps, R.string.menu_main_payment_method));
        // Tapping the account's row opens its popup menu.
        click(inRow(payment, "Company account", R.id.vgPaymentMethod));
        // The popup item is chosen by its localized edit label.
        PaymentMethodsTest.clickPopupItem(payment.getString(R.string.menu_action_edit));
        pickInDialog("Monthly invoice");

        assertEquals("monthly", backend.paymentMethods(userId).get(0).get("settlementTypeId"));
        // Exactly one PUT went to that method's own path.
        assertEquals(1, backend.received("PUT", "paymentmethods/" + backend.paymentMethods(userId).get(0).get("id")).size());
        assertNotNull(shownText(payment, "Monthly invoice"));
    }

    /** A new method whose type requires a settlement is sent with the settlement picked in the dialog. */
    @Test
    public void theSettlementPickedForANewMethodIsSent() throws Exception {
        backend.settlementTypes.add(settlement("per-ride", "Per ride"));
        backend.settlementTypes.add(settlement("monthly", "Monthly invoice"));
        Map<String, Object> account = type("company-account", "Company account", "STANDARD",
                TaxiBackendStandIn.inputField("holder", "TEXT", "Account holder", true));
        // settlementRequired makes the app ask for a settlement after Send, which is why
        // pickInDialog follows.
        account.put("settlementRequired", true);
        backend.paymentMethodTypes.add(account);
        Activity form = click(clickable(click(drawerEntry(signIn(), R.string.menu_main_payment_method)), "Company account"));
        field(form, "Account holder").setText("Eva Berger");
        shadowOf(form).clickMenuItem(R.id.menuSend);
        settle();
        pickInDialog("Monthly invoice");

        List<TaxiBackendStandIn.Received> posts = backend.received("POST", "paymentmethods");
        assertEquals(1, posts.size());
        // The body must carry the picked id, monthly, not its name.
        assertTrue(posts.get(0).body, posts.get(0).body.contains("\"settlementTypeId\":\"monthly\""));
    }

    /** A settlement the centre no longer offers is refused; the method keeps its settlement. */
    @Test
    public void aWithdrawnSettlementIsRefused() throws Exception {
        Activity maps = settledAccount();
        Activity payment = click(drawerEntry(maps, R.string.menu_main_payment_method));
        // Index 1, the monthly settlement, is removed only after the overview has loaded, so the
        // app still offers it while the backend no longer knows it.
        backend.settlementTypes.remove(1);

        click(inRow(payment, "Company account", R.id.vgPaymentMethod));
        PaymentMethodsTest.clickPopupItem(payment.getString(R.string.menu_action_edit));
        pickInDialog("Monthly invoice");

        assertEquals(payment.getString(R.string.payment_dialog_settlement_change_failed_title), latestDialogMessage());
        // The method keeps per-ride, and the screen keeps showing Per ride.
        assertEquals("per-ride", backend.paymentMethods(userId).get(0).get("settlementTypeId"));
        assertNotNull(shownText(payment, "Per ride"));
    }

    /** Signs in a user whose company account is settled per ride; the centre also offers a monthly invoice. */
    private Activity settledAccount() throws Exception {
        backend.settlementTypes.add(settlement("per-ride", "Per ride"));
        backend.settlementTypes.add(settlement("monthly", "Monthly invoice"));
        // Registered outside the app, so the account can be seeded before the app signs in and
        // loads it.
        registerElsewhere("eva@example.com", "s3cret-Pass");
        userId = backend.findByEmail("eva@example.com").userId;
        backend.addInvoiceAccount(userId, "Company account", 0);
        Map<String, Object> account = backend.paymentMethods(userId).get(0);
        // The stored account is changed in place: it is marked editable, given per-ride as its
        // settlement, and shown with the description Per ride.
        account.put("editable", true);
        account.put("settlementTypeId", "per-ride");
        account.put("description", "Per ride");
        return signIn("eva@example.com", "s3cret-Pass");
    }

    @SafeVarargs
    private static Map<String, Object> type(String id, String name, String kind, Map<String, Object>... fields) {
        // The fields keep the order they are passed in, and calling with no fields gives an empty
        // list; LinkedHashMap keeps the keys in insertion order too.
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("fields", Arrays.asList(fields));
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("name", name);
        type.put("type", kind);
        type.put("inputForm", form);
        return type;
    }

    private static Map<String, Object> settlement(String id, String name) {
        Map<String, Object> settlement = new LinkedHashMap<>();
        settlement.put("id", id);
        settlement.put("name", name);
        return settlement;
    }

    /** The text field under the form label. */
    private static EditText field(Activity form, String label) {
        // The label's parent holds the input, and the first EditText child is returned.
        ViewGroup field = (ViewGroup) shownText(form, label).getParent();
        for (int i = 0; i < field.getChildCount(); i++) {
            View child = field.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
        }
        // Fails the test when no EditText sits beside the label.
        throw new AssertionError("no field " + label);
    }

    private static String send(String method, String url, Map<String, String> headers, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the assert before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body at once; an empty body throws
            // NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
