package eu.syrelio.features.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.syrelio.features.login.AccountFlowTest;

/** Signs a user in from the app's start and works the side menu screens' rows, popups and dialogs. */
public abstract class MenuFlowTest extends AccountFlowTest {

    protected String userId;

    /** Registers Eva elsewhere, signs her in on the welcome screen and returns the map screen. */
    protected Activity signIn() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        userId = backend.findByEmail("eva@example.com").userId;
        return signIn("eva@example.com", "s3cret-Pass");
    }

    /** Sends a request to the stand-in as another device of the user, signed in there, did (HTTP status back). */
    protected int sendElsewhere(String method, String path, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(backend.url() + path))
                .method(method, json.isEmpty() ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
                .header("MBACCOUNT", userId)
                .header("MBAPPTOKEN", signInElsewhere("eva@example.com", "s3cret-Pass"))
                .header("Content-Type", "application/json")
                .build();
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    /** Types into the address field, as the user does, and waits for the suggestions. */
    protected static void type(Activity search, String text) {
        EditText query = search.findViewById(R.id.query);
        query.requestFocus();
        query.setText(text);
        settle();
        settle();
    }

    /** The shown view with exactly this text, or null. */
    protected static View shownText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) return view;
        }
        return null;
    }

    /** The view that takes the clicks on the shown text (the text itself or a row around it). */
    protected static View clickable(Activity activity, String text) {
        View view = shownText(activity, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** The view with this id in the list row that shows the text. */
    protected static View inRow(Activity activity, String text, int id) {
        View view = shownText(activity, text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }

    /** Clicks the entry with this id in the popup menu shown last. */
    protected static void clickPopupEntry(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + id);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The dialog shown last. */
    protected static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    /** Picks the item with this text in the list dialog shown last. */
    protected static void pickInDialog(String text) {
        ListView list = latestDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog item " + text);
    }

    /** Types the text into the dialog's field and confirms. */
    protected static void enterInDialog(String text) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.etLabel)).setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A point of interest in Vienna as the backend lists it. */
    protected static Map<String, Object> poi(String label, String street, String number, double lat, double lng) {
        Map<String, Object> poi = new LinkedHashMap<>();
        poi.put("label", label);
        poi.put("strasse_name", street);
        poi.put("hausnummer_ecke", number);
        poi.put("ort_name", "Wien");
        poi.put("y", lat);
        poi.put("x", lng);
        return poi;
    }

    /** The centre's bookmark category "Work" (id 7). */
    protected void addWorkCategory() {
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("id", "7");
        work.put("name", "Work");
        backend.bookmarkCategories.add(work);
    }
}
