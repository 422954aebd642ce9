/*
 * Converts PaymentProcessPaymentMethods to and from a JSON object with three optional lists:
 * methods, availablePaymentMethods and suggestedPaymentMethods. All three go through the same
 * PaymentMethod list adapter. Reading accepts the keys in any order and leaves a list null when
 * its key is missing. Writing always emits all three names in that fixed order.
 */
package eu.syrelio.api.model.payment.process

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.syrelio.api.model.order.PaymentMethod

/**
 * Moshi adapter for [PaymentProcessPaymentMethods]; every list may be absent or null.
 */
internal class PaymentProcessPaymentMethodsJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentProcessPaymentMethods>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("methods", "availablePaymentMethods", "suggestedPaymentMethods")

    /**
     * Typed as a MutableList so that it fits methods directly; the two read-only lists are copied
     * into mutable ones before they are written.
     */
    private val listAdapter: JsonAdapter<MutableList<PaymentMethod>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PaymentMethod::class.java))

    override fun fromJson(reader: JsonReader): PaymentProcessPaymentMethods? {
        // A JSON null gives a null result, not an object with three null lists.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var methods: MutableList<PaymentMethod>? = null
        var available: List<PaymentMethod>? = null
        var suggested: List<PaymentMethod>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice in the input, the later list replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> methods = listAdapter.fromJson(reader)
                1 -> available = listAdapter.fromJson(reader)
                2 -> suggested = listAdapter.fromJson(reader)
                else -> {
                    // When selectName finds no match it leaves the name unread, so the name must
                    // be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentProcessPaymentMethods(methods, available, suggested)
    }

    override fun toJson(writer: JsonWriter, value: PaymentProcessPaymentMethods?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("methods"); listAdapter.toJson(writer, value.methods)
        writer.name("availablePaymentMethods"); listAdapter.toJson(writer, value.availablePaymentMethods?.toMutableList())
        writer.name("suggestedPaymentMethods"); listAdapter.toJson(writer, value.suggestedPaymentMethods?.toMutableList())
        writer.endObject()
    }
}
