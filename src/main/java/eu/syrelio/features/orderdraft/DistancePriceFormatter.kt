/*
 * Turns an order's distance info into a display price string. For non-range price types it formats
 * the single price in the info's currency and wraps it in a type-specific template. For RANGE it
 * formats the minimum and maximum together into an estimate-range template. It returns null only
 * when a non-range price is absent.
 */
package eu.syrelio.features.orderdraft

import android.content.Context

import at.austrosoft.t4me.MB_DTMTaxi.R

import eu.syrelio.api.model.order.DistanceInfo
import eu.syrelio.api.model.order.PriceType
import eu.syrelio.common.CurrencyFormat

object DistancePriceFormatter {

    /**
     * price defaults to distanceInfo.price, but a caller can pass another amount to format with
     * the same type and currency.
     */
    fun formatDistancePrice(context: Context, distanceInfo: DistanceInfo?, price: Double? = distanceInfo?.price): String? {
        // A null distanceInfo counts as UNKNOWN, so a supplied price is wrapped in the
        // distance_price_none template.
        val priceType = distanceInfo?.priceType ?: PriceType.UNKNOWN
        if (priceType != PriceType.RANGE) {
            return if (price == null) null
            else formatPrice(context, priceType, CurrencyFormat.formatCurrency(distanceInfo?.currency?.currencyCode, price))
        }

        val currencyCode = distanceInfo?.currency?.currencyCode
        // Reaching here means priceType was RANGE, so distanceInfo is non-null; minPrice and
        // maxPrice must both be set, as the !! assertions throw otherwise.
        return context.getString(R.string.distance_price_format_estimate_range,
            CurrencyFormat.formatRange(context, currencyCode, distanceInfo?.minPrice!!, distanceInfo.maxPrice!!))
    }

    private fun formatPrice(context: Context, priceType: PriceType, formattedPrice: String): String {
        val format = when (priceType) {
            PriceType.MINIMUM -> R.string.distance_price_format_minimum
            PriceType.ESTIMATE -> R.string.distance_price_format_estimate
            PriceType.FIXED -> R.string.distance_price_format_fixed
            PriceType.UNKNOWN -> R.string.distance_price_none
            else -> R.string.distance_price_format_default
        }

        return context.getString(format, formattedPrice)
    }

}
