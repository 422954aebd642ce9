/*
 * Logs a registered user into the app's storage and makes two calls through that user's TaxiApi.
 * It then reads what the backend received: the PATCH body of an order update, and the URL-encoded
 * "options" query of a product reload.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import backend.TaxiBackendStandIn.Received;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.OptionValue;
import eu.syrelio.api.model.order.OptionValueBoolean;
import eu.syrelio.api.model.order.OptionValueString;
import eu.syrelio.api.model.order.OrderUpdate;

/**
 * The signed-in user's TaxiApi sends the joined order update (a raw OrderUpdate of any value type)
 * and the option values of a product reload as a JSON query.
 */
public class OrderCallsTest extends BackendApiTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void orderUpdateAndProductReloadReachTheBackend() throws Exception {
        app.storage.login(register("olga@example.com", "secret1", "Olga"));
        TaxiApi api = app.getApiClient();

        // With Boolean.class given, the value false appears in the body as the JSON literal false.
        OrderUpdate update = OrderUpdate.create("RECHNUNG", false, Boolean.class);
        api.updateOrderStatus("o-17", update).blockingGet();
        assertEquals("{\"values\":[{\"optionId\":\"RECHNUNG\",\"value\":false}]}", last("PATCH", "orders/o-17").body);

        List<OptionValue> values = Arrays.asList(
                new OptionValueString("A-TEXT", "TEXTFIELD", "Gate 3"), new OptionValueBoolean("DOG", "CHECKBOX", true));
        // The raw JsonQuery cast is why the method suppresses rawtypes and unchecked warnings; the
        // list of values travels as the query parameter.
        api.reloadProduct("taxi", (JsonQuery) JsonQuery.Factory.create(List.class, values)).ignoreElements().blockingGet();
        Received reload = last("GET", "products/taxi");
        // The query is expected to hold only options=..., so cutting off that prefix leaves the
        // encoded JSON, which URLDecoder turns back into text.
        String options = URLDecoder.decode(reload.query.substring("options=".length()), StandardCharsets.UTF_8.name());
        assertEquals("[{\"id\":\"A-TEXT\",\"type\":\"TEXTFIELD\",\"value\":\"Gate 3\"},{\"id\":\"DOG\",\"type\":\"CHECKBOX\",\"value\":true}]", options);
    }
}
