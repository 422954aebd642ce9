/*
 * Builds a NewOrder from a product and the user's option selections and records the start and
 * destination addresses as recent locations. It then runs the product condition check before
 * creating the order on the backend. Each product option takes the selected value or a mapper
 * default, and empty date options are replaced by the earliest possible date-time. An attribution
 * token is attached only while it is fresh. The returned Observable wraps the created order in a
 * Resource and logs analytics events for each created order.
 */
package eu.syrelio.features.maps

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.NewOrder
import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueAddress
import eu.syrelio.api.model.order.OptionValueEmpty
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.OrderStatus
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.api.model.order.UserStatus
import eu.syrelio.common.TimeUtils
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.maps.address.RecentLocationSaver
import eu.syrelio.features.maps.order.OptionValueMapper
import eu.syrelio.features.maps.order.mandatory.earliestPossibleDateTime
import eu.syrelio.features.provider.AttributionManager
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class OrderSubmissionUseCase(
    private val apiService: TaxiApi,
    private val attributionManager: AttributionManager,
    private val validateConditions: ProductConditionChecker,
    private val saveRecentLocationUseCase: RecentLocationSaver
) {

    fun placeOrder(orderData: OrderData): Observable<Resource<Order>> {
        return validateAndSubmit(orderData)
    }

    fun validateAndSubmit(parameter: OrderData): Observable<Resource<Order>> {
        val product = parameter.product
        val initialValues = parameter.selections
        val options = mapProductOptions(product, initialValues)
        val attributionToken = getAttributionToken()
        val newOrder = NewOrder(
            product.getId(),
            options,
            attributionToken
        )
        // Addresses are saved when this method is called, before the condition check or the
        // request runs, and whether or not the returned Observable is subscribed.
        saveRecentAddresses(options)
        // andThen chains submission after the condition check, so a failing check ends the stream
        // without creating the order.
        return validateConditions(product).andThen(
            submitOrder(newOrder)
        )
    }

    private fun getAttributionToken(): String? {
        // The ORDER_ATTRIBUTION event is logged for any token present, before its age is checked;
        // with no token the result is null.
        return attributionManager.attribution?.let { adServicesToken ->
            AnalyticsTracker.logEventWithBundle("ORDER", "ORDER_ATTRIBUTION", adServicesToken.appId) {}
            // The token is only sent while it is at most five minutes old
            if (TimeUtils.isRecent(adServicesToken.createdAt, TimeUnit.MINUTES.toMillis(5))) {
                adServicesToken.appId
            } else {
                null
            }
        }
    }

    private fun saveRecentAddresses(options: List<OptionValue>) {
        // Only the first option with each id is used, and a value that isn't an OptionValueAddress
        // or has no address is skipped.
        val startAddress = options.find { option ->
            option.getId() == "A-ADR"
        } as? OptionValueAddress
        val destinationAddress = options.find { option ->
            option.getId() == "Z-ADR"
        } as? OptionValueAddress
        startAddress?.getAddress()?.let { address ->
            saveRecentLocationUseCase.saveRecentAddress(address)
        }
        destinationAddress?.getAddress()?.let { address ->
            saveRecentLocationUseCase.saveRecentAddress(address)
        }
    }

    private fun trackOrderSuccess(order: Order) {
        AnalyticsTracker.logEventWithBundle("ORDER", "ORDER_CREATED", null) {}
        // A pre-order logs ORDER_IS_PREORDER in addition to ORDER_CREATED.
        if (order.getStatus() == OrderStatus.PRE_ORDERED) {
            AnalyticsTracker.logEventWithBundle("ORDER", "ORDER_IS_PREORDER", null) {}
        }
    }

    private fun submitOrder(
        order: NewOrder
    ): Observable<Resource<Order>> {
        return apiService
            .createOrder(order)
            .doOnNext(Consumer { order -> trackOrderSuccess(order) })
            .asResource()
    }

    data class OrderData(
        val product: Product,
        val selections: Map<String, OptionValue>
    )

    private companion object {

        private val NEEDED_VERIFICATIONS = listOf(
            UserStatus.PHONE_NUMBER_VERIFIED,
            UserStatus.EMAIL_VERIFIED,
            UserStatus.COMPLETE_PROFILE
        )

        private fun mapProductOptions(
            product: Product,
            initialValues: Map<String, OptionValue>
        ): List<OptionValue> {
            // Values follow the product's option order. Selections whose ids match no product
            // option are dropped, as are options still null after the mapper and the date default.
            return product
                .getOptions()
                .asSequence()
                .mapNotNull { option ->
                    val optionValue = initialValues[option.getId()] ?: OptionValueMapper.toOptionValue(option)
                    optionValue.withDateDefault(option)
                }
                .toList()
        }

        private fun OptionValue?.withDateDefault(option: ProductOption<*>): OptionValue? {
            // For example, a date option with no selection or with an OptionValueEmpty becomes an
            // OptionValueLocalDateTime at its earliest possible time, a chosen date is kept, and a
            // non-date null stays null.
            return if (option is OptionDate && (this == null || this is OptionValueEmpty)) {
                OptionValueLocalDateTime(
                    option.getId(),
                    option.getType(),
                    option.earliestPossibleDateTime()
                )
            } else {
                this
            }
        }

    }

}
