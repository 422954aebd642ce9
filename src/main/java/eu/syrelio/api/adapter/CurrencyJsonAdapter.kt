package eu.syrelio.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Currency

/**
 * Reads and writes a currency as its ISO 4217 code, e.g. "EUR".
 */
class CurrencyJsonAdapter {

    @FromJson
    fun fromJson(code: String): Currency = Currency.getInstance(code)

    @ToJson
    fun toJson(currency: Currency): String = currency.currencyCode
}
