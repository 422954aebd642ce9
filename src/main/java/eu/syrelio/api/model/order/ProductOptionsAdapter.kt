package eu.syrelio.api.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Adapter factory for the product options: it reads each option into the subclass its "type"
 * names, and an option of a type the app does not know into a plain [ProductOption], so a new
 * kind of option does not fail the whole product. Options are written with their subclass's
 * fields, "type" among them.
 */
class ProductOptionsAdapter private constructor() : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != ProductOption::class.java) {
            return null
        }
        // An option of an unknown type holds its value as plain JSON data.
        val unknownType = Types.newParameterizedType(ProductOption::class.java, Any::class.java)
        return OptionAdapter(moshi.nextAdapter(this, unknownType, annotations), annotations, moshi)
    }

    private class OptionAdapter(
        private val unknownAdapter: JsonAdapter<ProductOption<*>>,
        private val annotations: Set<Annotation>,
        private val moshi: Moshi
    ) : JsonAdapter<ProductOption<*>>() {

        private fun adapterFor(type: Class<out ProductOption<*>>): JsonAdapter<ProductOption<*>> =
            if (type == ProductOption::class.java) unknownAdapter else moshi.adapter(type, annotations)

        override fun fromJson(reader: JsonReader): ProductOption<*>? {
            if (reader.peek() == JsonReader.Token.NULL) {
                return reader.nextNull()
            }
            val label = reader.peekJson().use { peek ->
                var found: String? = null
                peek.beginObject()
                while (peek.hasNext()) {
                    if (peek.nextName() == "type" && peek.peek() == JsonReader.Token.STRING) {
                        found = peek.nextString()
                    } else {
                        peek.skipValue()
                    }
                }
                found
            }
            return adapterFor(TYPES[label] ?: ProductOption::class.java).fromJson(reader)
        }

        override fun toJson(writer: JsonWriter, value: ProductOption<*>?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            adapterFor(value.javaClass).toJson(writer, value)
        }
    }

    companion object {
        /** The option types the backend names, and the class each is read into. */
        private val TYPES: Map<String?, Class<out ProductOption<*>>> = mapOf(
            "ADDRESS" to OptionAddress::class.java,
            "STATION" to OptionStation::class.java,
            "TEXTFIELD" to OptionTextField::class.java,
            "CHECKBOX" to OptionCheckbox::class.java,
            "DATE" to OptionDate::class.java,
            "LIST" to OptionList::class.java,
            "NOTIFICATION" to OptionNotification::class.java,
            "PAYMENT" to OptionPayment::class.java,
            "COSTCENTER" to OptionCostCenter::class.java,
            "STATIONSCHEDULE" to OptionStationSchedule::class.java,
            "PRICEINFO" to OptionPriceInfo::class.java,
            "INFOBOX" to OptionInfoBox::class.java,
            "HELP" to OptionHelp::class.java,
            "SHARE" to OptionShare::class.java,
            "APPRATING" to OptionAppRating::class.java,
            "MORE" to OptionMore::class.java,
            "RATING" to OptionRating::class.java,
            "CONTACT" to OptionContact::class.java,
            "FAVORITEDRIVER" to OptionFavoriteDriver::class.java
        )

        @JvmStatic
        fun factory(): JsonAdapter.Factory = ProductOptionsAdapter()
    }
}
