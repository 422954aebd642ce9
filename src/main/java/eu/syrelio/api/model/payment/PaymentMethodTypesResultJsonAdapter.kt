/*
 * Reads a JSON object into PaymentMethodTypesResult key by key and writes one back. fromJson looks
 * up each key's index in a fixed name table, hands the value to an adapter fetched from Moshi once
 * at construction, and skips keys it does not know. toJson writes all five keys in a fixed order.
 */
package eu.syrelio.api.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [PaymentMethodTypesResult]; every key may be absent or null.
 */
internal class PaymentMethodTypesResultJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodTypesResult>() {

    /**
     * The position of each name here is the index selectName returns, and it must match branches 0
     * to 4 in fromJson; reordering names would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("imageUrl", "title", "description", "settlementTypes", "paymentMethodTypes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)

    /**
     * Builds the List<SettlementType> type so Moshi returns a list adapter, not one for a single
     * element.
     */
    private val settlementTypesAdapter: JsonAdapter<List<SettlementType>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SettlementType::class.java))

    private val typesAdapter: JsonAdapter<List<PaymentMethodType>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PaymentMethodType::class.java))

    override fun fromJson(reader: JsonReader): PaymentMethodTypesResult? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var imageUrl: String? = null
        var title: String? = null
        var description: String? = null
        var settlementTypes: List<SettlementType>? = null
        var types: List<PaymentMethodType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"title":"Pay","extra":1}, "title" gives 1 and is stored, while "extra"
            // gives -1 and is skipped. If a key appears twice, the later value wins.
            when (reader.selectName(options)) {
                0 -> imageUrl = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> settlementTypes = settlementTypesAdapter.fromJson(reader)
                4 -> types = typesAdapter.fromJson(reader)
                else -> {
                    // When selectName returns -1 it has not consumed the name, so the name and
                    // then its value must both be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the JSON leaves its field null.
        return PaymentMethodTypesResult(imageUrl, title, description, settlementTypes, types)
    }

    override fun toJson(writer: JsonWriter, value: PaymentMethodTypesResult?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // Null fields are still passed to the writer; whether they appear in the output depends on
        // the writer's serializeNulls setting.
        writer.name("imageUrl"); stringAdapter.toJson(writer, value.imageUrl)
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.name("description"); stringAdapter.toJson(writer, value.description)
        writer.name("settlementTypes"); settlementTypesAdapter.toJson(writer, value.settlementTypes)
        writer.name("paymentMethodTypes"); typesAdapter.toJson(writer, value.paymentMethodTypes)
        writer.endObject()
    }
}
