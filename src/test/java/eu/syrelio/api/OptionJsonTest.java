/*
 * Checks the Moshi the app builds on order-option JSON. Product options are read into the subclass
 * that their "type" picks. Option values are written with a "runtimeType" label and read back by
 * it. An unknown type falls back to the base class, and a label outside OptionValue is refused.
 * The last test puts MoshiFactory's address mapping on top of that Moshi.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import org.junit.Before;
import org.junit.Test;
import org.threeten.bp.LocalDateTime;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import eu.syrelio.api.adapter.AddressAdapter;
import eu.syrelio.api.model.order.Address;
import eu.syrelio.api.model.order.NewOrder;
import eu.syrelio.api.model.order.OptionList;
import eu.syrelio.api.model.order.OptionStationSchedule;
import eu.syrelio.api.model.order.OptionTextField;
import eu.syrelio.api.model.order.OptionValue;
import eu.syrelio.api.model.order.OptionValueEmpty;
import eu.syrelio.api.model.order.OptionValueLocalDateTime;
import eu.syrelio.api.model.order.OptionValueSchedule;
import eu.syrelio.api.model.order.OptionValueStringList;
import eu.syrelio.api.model.order.Product;
import eu.syrelio.api.model.order.ProductOption;
import eu.syrelio.api.model.order.ScheduleDateTime;
import eu.syrelio.api.model.order.TextInputType;
import eu.syrelio.di.app.AppComponentImpl;
import eu.syrelio.injection2.MoshiFactory;
import eu.syrelio.injection2.NetworkModule;
import kotlin.sequences.SequencesKt;

/** The option JSON through the Moshi that the app builds (MoshiModule, as AppComponentImpl holds it). */
public class OptionJsonTest extends BackendApiTest {
    private Moshi moshi;

    @Before
    public void appMoshi() {
        // JUnit runs the superclass's @Before first, so app is already created when this reads its
        // Moshi.
        moshi = ((AppComponentImpl) app.appComponent).moshi();
    }

    @Test
    public void productOptionsParseIntoTheirTypes() throws IOException {
        // There is one option for each "type" value: TEXTFIELD, STATIONSCHEDULE and LIST. Their
        // order in the array is the index the assertions below use.
        Product product = moshi.adapter(Product.class).fromJson("{\"id\":\"taxi\",\"options\":["
                + "{\"id\":\"A-TEXT\",\"type\":\"TEXTFIELD\",\"inputType\":\"TYPE_ALPHA_NUMERIC_MULTI\",\"value\":\"Gate 3\"},"
                + "{\"id\":\"A-ZEITHST\",\"type\":\"STATIONSCHEDULE\",\"value\":\"24.12.2026 18:30\"},"
                + "{\"id\":\"EXTRAS\",\"type\":\"LIST\",\"multiSelect\":true,\"choices\":[{\"id\":\"dog\",\"title\":\"Dog\"}],\"value\":[\"dog\"]}]}");
        // getOptions returns a Kotlin Sequence, so it is turned into a list to index it.
        List<ProductOption<?>> options = SequencesKt.toList(product.getOptions());

        OptionTextField text = (OptionTextField) options.get(0);
        assertEquals(TextInputType.TYPE_ALPHA_NUMERIC_MULTI, text.getInputType());
        assertEquals("Gate 3", text.value());
        OptionStationSchedule schedule = (OptionStationSchedule) options.get(1);
        // The schedule keeps both forms: "24.12.2026 18:30" is parsed to 2026-12-24T18:30, and the
        // original text is kept as it was.
        assertEquals(LocalDateTime.of(2026, 12, 24, 18, 30), schedule.getDateTime().getDateTime());
        assertEquals("24.12.2026 18:30", schedule.getDateTime().getText());
        OptionList list = (OptionList) options.get(2);
        assertTrue(list.isMultiSelect());
        assertEquals("Dog", list.getChoices().get(0).getTitle());
        // The LIST value holds the selected choice ids, here ["dog"], not the choice objects.
        assertEquals(Arrays.asList("dog"), list.value());
    }

    @Test
    public void optionValuesRoundTripByRuntimeType() throws IOException {
        // There are four values of different subclasses, among them one without a value, so the
        // round trip covers four different labels.
        List<OptionValue> values = Arrays.asList(
                new OptionValueLocalDateTime("A-TERMIN", "DATE", LocalDateTime.of(2026, 12, 24, 18, 30)),
                new OptionValueSchedule("A-ZEITHST", new ScheduleDateTime(LocalDateTime.of(2026, 12, 24, 19, 5), "24.12.2026 19:05")),
                new OptionValueStringList("EXTRAS", "LIST", Arrays.asList("dog", "bike")),
                new OptionValueEmpty("A-TEXT", "TEXTFIELD"));
        String json = moshi.adapter(NewOrder.class).toJson(new NewOrder("taxi", values));

        // Reading into plain maps shows the raw keys the writer produced, before any OptionValue
        // adapter reads them.
        Map<?, ?> order = (Map<?, ?>) moshi.adapter(Object.class).fromJson(json);
        Map<?, ?> date = (Map<?, ?>) ((List<?>) order.get("options")).get(0);
        assertEquals("OptionValueLocalDateTime", date.get("runtimeType"));
        // The LocalDateTime value is written in the same text form that the product options use:
        // 2026-12-24T18:30 becomes "24.12.2026 18:30".
        assertEquals("24.12.2026 18:30", date.get("value"));
        JsonAdapter<List<OptionValue>> listAdapter = moshi.adapter(Types.newParameterizedType(List.class, OptionValue.class));
        // The lists compare equal only if each label brings back the same subclass and that
        // subclass compares by value.
        assertEquals(values, listAdapter.fromJsonValue(order.get("options")));
    }

    @Test
    public void optionOfUnknownTypeReadsAsPlainOption() throws IOException {
        // HOVERCRAFT matches no known type, yet the base ProductOption is built and its shared
        // fields such as title are still filled.
        ProductOption<?> option = moshi.adapter(ProductOption.class).fromJson("{\"id\":\"X-NEW\",\"type\":\"HOVERCRAFT\",\"title\":\"Hovercraft\"}");
        assertSame(ProductOption.class, option.getClass());
        assertEquals("Hovercraft", option.getTitle());
    }

    @Test
    public void labelOfAClassOutsideTheBaseTypeIsRejected() throws IOException {
        try {
            // A label that names no registered OptionValue subclass is refused with
            // JsonDataException instead of being read into another type.
            moshi.adapter(OptionValue.class).fromJson("{\"runtimeType\":\"Order\",\"id\":\"1\"}");
            fail("read an Order as an option value");
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage().contains("Unknown OptionValue Order"));
        }
    }

    @Test
    public void userMoshiReadsBackendAddressKeys() throws IOException {
        // A second Moshi is built from the app's Moshi plus an AddressAdapter whose supplier
        // returns null; it maps the backend's address keys such as strasse_name and ort_plz.
        Moshi userMoshi = MoshiFactory.provide(new NetworkModule(), moshi, new AddressAdapter(() -> null));
        Address address = userMoshi.adapter(Address.class).fromJson("{\"strasse_name\":\"Ringstrasse\",\"hausnummer_ecke\":\"5\","
                + "\"ort_plz\":\"1010\",\"ort_name\":\"Wien\",\"ort_staat_isoalpha2\":\"AT\",\"y\":48.2,\"x\":16.37}");
        assertEquals("Ringstrasse", address.getStreet());
        assertEquals("5", address.getStreetNumber());
        assertEquals("Wien", address.getCity());
        assertEquals("AT", address.getCountryCode());
        // The longitude comes from the key x, 16.37, and is compared exactly, with a delta of 0.0.
        assertEquals(16.37, address.getLongitude(), 0.0);
    }
}
