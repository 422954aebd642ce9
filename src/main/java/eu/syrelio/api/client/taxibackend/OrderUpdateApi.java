package eu.syrelio.api.client.taxibackend;

import eu.syrelio.api.model.order.OrderUpdate;
import io.reactivex.Completable;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

/**
 * The order update of {@link TaxiApi}, declared in Java: the body is the raw OrderUpdate, so one
 * call takes updates of every value type (favourite driver, ratings, a bill flag, the option
 * values of a pre-order), which a Kotlin signature could only give as a wildcard type, and
 * Retrofit accepts no wildcard.
 */
public interface OrderUpdateApi {

    @SuppressWarnings("rawtypes")
    @PATCH("orders/{id}")
    Completable updateOrderStatus(@Path("id") String orderId, @Body OrderUpdate update);
}
