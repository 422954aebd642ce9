/*
 * Checks the start stand and the timetable line on a product's sheet. Each test clears the
 * backend's products and adds one shuttle. It gets either a STATION start option whose value names
 * a stand, or, through timetableShuttle, a STATIONSCHEDULE line for side A or Z. productSheet then
 * opens the map on that sheet. The stand test goes through StationSelectionActivity's list. The
 * timetable tests open the departure dialog and read its NumberPicker labels. Both kinds check the
 * query the backend got (type, and for schedules the date). All times are built from
 * LocalDate.now() in the dd.MM.yyyy HH:mm pattern the labels are compared in, so the tests hold on
 * any day.
 */
package eu.syrelio.features.stationselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn;
import eu.syrelio.features.maps.order.OrderFlowTest;

/**
 * Jobs: for a product that starts at a taxi stand, the user taps the stand on the map's start card
 * and chooses another of the product's stands; a product's timetable line shows the day's
 * departures from its start stand, and the departure picked there stays on the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StationSelectionTest extends OrderFlowTest {

    @Test
    public void theStartStandOfAStationProductIsChosen() throws Exception {
        backend.config.put("start_with_products", true);
        // The stand option's value carries the stand name with y as latitude and x as longitude.
        // These match station st-1 below, so the start card shows and is clicked as Westbahnhof.
        Map<String, Object> stand = TaxiBackendStandIn.option("A-HST", "STATION", "Taxi stand");
        Map<String, Object> westbahnhof = new LinkedHashMap<>();
        westbahnhof.put("haltestellen_name", "Westbahnhof");
        westbahnhof.put("y", 48.1967);
        westbahnhof.put("x", 16.3378);
        stand.put("value", westbahnhof);
        // Clearing first makes the shuttle the only product.
        backend.products.clear();
        TaxiBackendStandIn.HeldProduct shuttle = backend.addProduct(TaxiBackendStandIn.product("shuttle", "Shuttle", "6a1b9a",
                stand, TaxiBackendStandIn.option("Z-ADR", "ADDRESS", "Destination")));
        // Two stands on side A and one on side Z. Flughafen missing from the list later shows the
        // list was filtered to type A.
        shuttle.addStation("A", "st-1", "Westbahnhof", 48.1967, 16.3378);
        shuttle.addStation("A", "st-2", "Hauptbahnhof", 48.1850, 16.3770);
        shuttle.addStation("Z", "st-3", "Flughafen", 48.1103, 16.5697);
        Activity maps = productSheet();
        assertNotNull(shownText(maps, "Shuttle"));

        Activity stations = click(clickable(maps, "Westbahnhof"));
        assertEquals(StationSelectionActivity.class, stations.getClass());
        // Switches the selection screen to its list through the menu item. clickMenuItem returns
        // false if nothing handled the item.
        assertTrue(shadowOf(stations).clickMenuItem(R.id.item_list));
        settle();
        // last gives the most recent request to that path.
        TaxiBackendStandIn.Received query = last("GET", "products/shuttle/stations");
        assertEquals("A", queryValue(query, "type"));
        assertNull(shownText(stations, "Flughafen"));

        // assertSame proves the pick returns to the existing map activity rather than starting a
        // new one.
        assertSame(maps, click(clickable(stations, "Hauptbahnhof")));
        // The card now names the picked stand and no longer the old one.
        assertNotNull(shownText(maps, "Hauptbahnhof"));
        assertNull(shownText(maps, "Westbahnhof"));
    }

    @Test
    public void theTimetableOfTheStartStandIsShown() throws Exception {
        LocalDate today = LocalDate.now();
        DateTimeFormatter time = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
        // Side A, not reloadable; the line starts with today's 09:30 as its value.
        TaxiBackendStandIn.HeldProduct shuttle = timetableShuttle("A", today.atTime(9, 30).format(time), false);
        // Four departures added out of order. Only today's side-A ones are expected, in time
        // order: 09:30 and 11:00. Tomorrow's 09:30 is excluded by date and Z's 10:15 by type.
        shuttle.addDeparture("A", today.atTime(11, 0));
        shuttle.addDeparture("A", today.atTime(9, 30));
        shuttle.addDeparture("A", today.plusDays(1).atTime(9, 30));
        shuttle.addDeparture("Z", today.atTime(10, 15));
        Activity maps = productSheet();

        // Found by the option's label.
        click(clickable(maps, "Departure"));

        NumberPicker departures = latestDialog().findViewById(R.id.picker);
        assertEquals(Arrays.asList(today.atTime(9, 30).format(time), today.atTime(11, 0).format(time)),
                Arrays.asList(departures.getDisplayedValues()));
        // The schedules query carries the side and today's date, in dd.MM.yyyy without a time.
        TaxiBackendStandIn.Received query = last("GET", "products/shuttle/schedules");
        assertEquals("A", queryValue(query, "type"));
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), queryValue(query, "date"));
    }

    @Test
    public void theDeparturePickedShowsOnTheSheet() throws Exception {
        LocalDate today = LocalDate.now();
        DateTimeFormatter time = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
        // Side Z, reloadable; the line starts at today's 06:45.
        TaxiBackendStandIn.HeldProduct shuttle = timetableShuttle("Z", today.atTime(6, 45).format(time), true);
        shuttle.addDeparture("Z", today.atTime(6, 45));
        shuttle.addDeparture("Z", today.atTime(12, 20));
        shuttle.addDeparture("Z", today.atTime(17, 5));
        Activity maps = productSheet();

        // Here the line is found by the departure text it currently shows.
        click(clickable(maps, today.atTime(6, 45).format(time)));
        AlertDialog dialog = latestDialog();
        NumberPicker departures = dialog.findViewById(R.id.picker);
        // NumberPicker.setValue does not call the change listener, so the test calls it itself. It
        // passes old index 0 and new index 2, which is 17:05 in the list 06:45, 12:20, 17:05.
        departures.setValue(2);
        shadowOf(departures).getOnValueChangeListener().onValueChange(departures, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Caps the product requests at two, so reloads that keep triggering one another fail with
        // their count in the message.
        List<TaxiBackendStandIn.Received> reloads = backend.received("GET", "products/shuttle");
        assertTrue("the reloads stop: " + reloads.size(), reloads.size() <= 2);
        // The first reload's options parameter must hold the line's id, Z-ZEITHST, built in
        // timetableShuttle, paired with the picked 17:05.
        assertTrue(queryValue(reloads.get(0), "options").contains("{\"id\":\"Z-ZEITHST\",\"scheduleDateTime\":\"" + today.atTime(17, 5).format(time) + "\"}"));
        // The sheet shows the new departure and drops the old one.
        assertNotNull(shownText(maps, today.atTime(17, 5).format(time)));
        assertNull(shownText(maps, today.atTime(6, 45).format(time)));
    }

    /** Real graphics: Robolectric's legacy NumberPicker keeps the labels to itself, the real picker reads them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherDayWithMoreDeparturesIsOffered() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);
        DateTimeFormatter time = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
        TaxiBackendStandIn.HeldProduct shuttle = timetableShuttle("A", today.atTime(9, 30).format(time), true);
        shuttle.addDeparture("A", today.atTime(9, 30));
        shuttle.addDeparture("A", tomorrow.atTime(8, 0));
        shuttle.addDeparture("A", tomorrow.atTime(12, 0));
        shuttle.addDeparture("A", tomorrow.atTime(16, 0));
        Activity maps = productSheet();
        click(clickable(maps, "Departure"));
        AlertDialog dialog = latestDialog();
        NumberPicker departures = dialog.findViewById(R.id.picker);
        // Today has only the 09:30 departure, so the picker starts with one label.
        assertEquals(1, departures.getDisplayedValues().length);

        // Errors reaching RxJava while the day changes are collected here; the test expects none
        // ("[]").
        List<Throwable> errors = recordRxErrors();
        dialog.findViewById(R.id.date).performClick();
        settle();
        // The calendar is the fragment the date button opened on the map's fragment manager under
        // the tag datePicker.
        DatePickerDialog calendar = (DatePickerDialog) ((FragmentActivity) maps).getSupportFragmentManager().findFragmentByTag("datePicker");
        // The month is passed minus one because the picker counts months from zero, as Calendar
        // does.
        calendar.onDayOfMonthSelected(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        calendar.getView().findViewById(R.id.mdtp_ok).performClick();
        settle();

        assertEquals("[]", errors.toString());
        // A new schedules query for tomorrow fills the same NumberPicker read earlier, so the
        // dialog updates in place rather than opening anew.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), queryValue(last("GET", "products/shuttle/schedules"), "date"));
        assertEquals(Arrays.asList(tomorrow.atTime(8, 0).format(time), tomorrow.atTime(12, 0).format(time), tomorrow.atTime(16, 0).format(time)),
                Arrays.asList(departures.getDisplayedValues()));
        // Index 2 of 08:00, 12:00, 16:00 is 16:00, expected on the sheet after confirming.
        departures.setValue(2);
        shadowOf(departures).getOnValueChangeListener().onValueChange(departures, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotNull(shownText(maps, tomorrow.atTime(16, 0).format(time)));
    }

    /** The only product: a shuttle with a timetable line for its start (A) or destination (Z) stands. */
    private TaxiBackendStandIn.HeldProduct timetableShuttle(String addressType, String value, boolean reloadable) {
        // The id is built from the side, so "A" gives A-ZEITHST and "Z" gives Z-ZEITHST. value is
        // the departure text the line starts with.
        Map<String, Object> departure = TaxiBackendStandIn.option(addressType + "-ZEITHST", "STATIONSCHEDULE", "Departure");
        departure.put("addressType", addressType);
        departure.put("reloadable", reloadable);
        departure.put("value", value);
        backend.products.clear();
        // The product gets pickup and destination address options before the departure line.
        return backend.addProduct(TaxiBackendStandIn.product("shuttle", "Shuttle", "6a1b9a",
                TaxiBackendStandIn.option("A-ADR", "ADDRESS", "Pickup"), TaxiBackendStandIn.option("Z-ADR", "ADDRESS", "Destination"), departure));
    }
}
