/*
 * Tests the rating screen of a finished order. Each test signs in and has the backend create an
 * order to rate, with a driver criterion that carries reasons for low ratings and a vehicle
 * criterion. The screen is opened through the app's own intent, and stars are tapped with
 * synthetic touch events. Results are read back from the order's options held by the backend:
 * criteria() returns the RATING option's criteria and option() finds any option by id.
 * patchElsewhere changes the order over HTTP the way another signed-in device would, which
 * exercises the conflict path.
 */
package eu.syrelio.features.maps.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import eu.syrelio.features.maps.MapsActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Jobs: the rating of a finished order opens from the app's rate-order intent; the stars (and a
 * reason for a low rating) are stored on the order at the backend; the order's app rating asks
 * for a review (the store gives none here).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RateOrderTest extends MenuFlowTest {

    @Test
    public void starsAreStoredOnTheOrder() throws Exception {
        Activity maps = signIn();
        // false leaves out the app-rating part of the order.
        String orderId = orderToRate(false);

        Activity rating = openRating(maps, orderId);
        assertNotNull(shownText(rating, "Rate your ride with Tom"));
        // Rows are found by their criterion title; each has its own rating bar.
        rate(inRow(rating, "Driver", R.id.rating_bar), 4);
        rate(inRow(rating, "Vehicle", R.id.rating_bar), 5);
        click(rating.findViewById(R.id.rate_order_send));

        List<Map<String, Object>> criteria = criteria(orderId);
        // Criteria come back in the order they were created: driver first, vehicle second.
        assertEquals(4, ((Number) criteria.get(0).get("rating")).intValue());
        assertEquals(5, ((Number) criteria.get(1).get("rating")).intValue());
        // After sending, the rating heading is no longer shown.
        assertNull(shownText(rating, "Rate your ride with Tom"));
    }

    @Test
    public void aLowRatingAsksForAReason() throws Exception {
        Activity maps = signIn();
        String orderId = orderToRate(false);

        Activity rating = openRating(maps, orderId);
        rate(inRow(rating, "Driver", R.id.rating_bar), 2);
        // The low driver rating has opened a list of that criterion's reasons, and picking one
        // shows it in the row.
        pick("Unfriendly");
        assertNotNull(shownText(rating, "Unfriendly"));
        click(rating.findViewById(R.id.rate_order_send));

        Map<String, Object> driver = criteria(orderId).get(0);
        assertEquals(2, ((Number) driver.get("rating")).intValue());
        // The reason is stored by its id, and the untouched vehicle row is stored with a rating of
        // 0.
        assertEquals("R-UNFRIENDLY", driver.get("reasonId"));
        assertEquals(0, ((Number) criteria(orderId).get(1).get("rating")).intValue());
    }

    @Test
    public void rateTheAppAsksForAReview() throws Exception {
        Activity maps = signIn();
        // true adds an app-rating option to the order.
        String orderId = orderToRate(true);

        Activity rating = openRating(maps, orderId);
        assertNotNull(shownText(rating, rating.getString(R.string.rate_app_title)));
        rate(rating.findViewById(R.id.rate_app_stars), 5);

        // The app stars are stored as the value of the order's APPRATING option.
        assertEquals(5, ((Number) option(orderId, "APPRATING").get("value")).intValue());
        // The store gave no review; the user is not asked again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(rating).getBoolean("rating_submitted", false));
        // The app-rating part is hidden once rated.
        assertNull(shownText(rating, rating.getString(R.string.rate_app_title)));
    }

    /** Cancelling the reason stores nothing: the row shows no stars and sending is not offered. */
    @Test
    public void aCancelledReasonKeepsTheRowUnrated() throws Exception {
        Activity maps = signIn();
        String orderId = orderToRate(false);

        Activity rating = openRating(maps, orderId);
        RatingBar driver = (RatingBar) inRow(rating, "Driver", R.id.rating_bar);
        rate(driver, 1);
        // Cancels the reason dialog that the one-star tap opened; settling runs the cancel's
        // callbacks.
        ShadowDialog.getLatestDialog().cancel();
        settle();

        // The row is looked up again so the current bar is read; the one-star tap has been undone
        // to zero.
        assertEquals(0f, ((RatingBar) inRow(rating, "Driver", R.id.rating_bar)).getRating(), 0f);
        assertFalse(rating.findViewById(R.id.rate_order_send).isEnabled());
    }

    /** A ride rated meanwhile on another device is refused; the screen says so and stays. */
    @Test
    public void aRideRatedElsewhereIsRefused() throws Exception {
        Activity maps = signIn();
        String orderId = orderToRate(false);

        Activity rating = openRating(maps, orderId);
        // The other device stores a driver rating of 3 first, and status 200 shows the backend
        // accepted it.
        assertEquals(200, patchElsewhere("orders/" + orderId,
                "{\"values\":[{\"optionId\":\"RATING\",\"value\":[{\"criteriaId\":\"DRIVER\",\"rating\":3}]}]}"));
        rate(inRow(rating, "Driver", R.id.rating_bar), 5);
        click(rating.findViewById(R.id.rate_order_send));

        // The app's later send is refused with this dialog. The stored 3 is not overwritten by the
        // 5, and the rating screen stays open.
        assertEquals("This ride has been rated already", latestDialogMessage());
        assertEquals(3, ((Number) criteria(orderId).get(0).get("rating")).intValue());
        assertNotNull(shownText(rating, "Rate your ride with Tom"));
    }

    /** Sends a PATCH to the stand-in as another device of the user, signed in there, did (HTTP status back). */
    private int patchElsewhere(String path, String json) throws Exception {
        // Carries the user's account id and a token from a separate sign-in, so the change comes
        // from the same user but outside the app's session.
        Request request = new Request.Builder().url(backend.url() + path).header("MBACCOUNT", userId)
                .header("MBAPPTOKEN", signInElsewhere("eva@example.com", "s3cret-Pass"))
                .patch(RequestBody.create(MediaType.get("application/json"), json)).build();
        // try-with-resources closes the response; only the status code is returned.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    /** A finished ride of Eva with Tom: driver (with reasons for a low rating) and vehicle. */
    private String orderToRate(boolean appRating) {
        // Insertion-ordered maps keep each criterion's fields in the order they are put. The
        // backend returns the created order, and its id is what the tests use.
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("id", "DRIVER");
        driver.put("title", "Driver");
        driver.put("reasons", Arrays.asList(reason("R-UNFRIENDLY", "Unfriendly"), reason("R-LATE", "Late")));
        Map<String, Object> vehicle = new LinkedHashMap<>();
        vehicle.put("id", "VEHICLE");
        vehicle.put("title", "Vehicle");
        return (String) backend.addOrderToRate(userId, "Tom", Arrays.asList(driver, vehicle), appRating).get("id");
    }

    private static Map<String, Object> reason(String id, String title) {
        Map<String, Object> reason = new LinkedHashMap<>();
        reason.put("id", id);
        reason.put("title", title);
        return reason;
    }

    /** Opens the rating as the app's own intent does (e.g. a server dialog's RATE_ORDER action). */
    private Activity openRating(Activity maps, String orderId) {
        // follow() picks up the activity this start brings up.
        maps.startActivity(MapsActivity.newRateOrderIntent(maps, orderId));
        return follow();
    }

    /** The user taps the star of this number on the bar. */
    private static void rate(View bar, int stars) {
        // Taps the middle of the wanted star, measured inside the bar's padding. With 200 px
        // between the paddings, 5 stars and stars = 4, x = left padding + 200 × 3.5 / 5 = left
        // padding + 140, the centre of the fourth star. A down and an up event at the same point,
        // 10 ms apart, make the tap.
        RatingBar ratingBar = (RatingBar) bar;
        float width = ratingBar.getWidth() - ratingBar.getPaddingLeft() - ratingBar.getPaddingRight();
        float x = ratingBar.getPaddingLeft() + width * (stars - 0.5f) / ratingBar.getNumStars();
        float y = ratingBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ratingBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ratingBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Picks the entry with this text in the list dialog shown. */
    private static void pick(String text) {
        // Compares the text of each adapter item with the wanted text and clicks every match. If
        // nothing matches, nothing is clicked, though the helper still settles.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> criteria(String orderId) {
        // Returns null when the order or its RATING option is not found, because option() then
        // gives an empty map.
        return (List<Map<String, Object>>) option(orderId, "RATING").get("criteria");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> option(String orderId, String id) {
        // Walks the user's orders, skips every other id, and returns the first option of the
        // matching order whose id matches.
        for (Map<String, Object> order : backend.orders(userId)) {
            if (!orderId.equals(order.get("id"))) continue;
            for (Object option : (List<Object>) order.get("options")) {
                if (id.equals(((Map<String, Object>) option).get("id"))) return (Map<String, Object>) option;
            }
        }
        // The empty map makes a missing option read as null values instead of throwing.
        return Collections.emptyMap();
    }
}
