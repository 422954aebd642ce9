/*
 * Maps a UserScopedAddress to and from a JSON object whose keys use their own wire names, for
 * example the street number under "hausnummer_ecke" and latitude and longitude under "y" and "x".
 * fromJson matches each key against a fixed options table and reads the value with a shared String
 * or Double adapter. It builds the object only after the whole JSON object has been consumed.
 * toJson writes the same eighteen keys in the same order. Every string property may be null or
 * absent, but both coordinates must be present and non-null.
 */
package eu.syrelio.api.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserScopedAddressJsonAdapter(moshi: Moshi) : JsonAdapter<UserScopedAddress>() {
    /**
     * selectName returns each name's position here as its index, so the when branches in fromJson
     * depend on this order. Inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hausnummer_ecke",
            "ort_name",
            "ort_ortname",
            "ort_plz",
            "ort_staat",
            "ort_staat_isoalpha2",
            "strasse_name",
            "haltestellen_id",
            "haltestellen_name",
            "haltestellenzeit_id",
            "place_id",
            "label",
            "poi_name",
            "text",
            "y",
            "x",
            "kunde_name",
            "telefonnummer")

    /**
     * One adapter instance serves all sixteen string properties in both directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "streetNumber")

    /**
     * Shared by latitude and longitude, the only non-string properties.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "latitude")

    /**
     * Each property starts as a local null. A key that appears twice overwrites its earlier value,
     * so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): UserScopedAddress {
        var streetNumber: String? = null
        var localityLong: String? = null
        var locality: String? = null
        var zip: String? = null
        var country: String? = null
        var countryIso: String? = null
        var streetName: String? = null
        var stationId: String? = null
        var stationName: String? = null
        var stationScheduleId: String? = null
        var placeId: String? = null
        var label: String? = null
        var poiName: String? = null
        var text: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var customerName: String? = null
        var phoneNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options yield -1. Known keys yield their index; for example, "ort_plz"
            // gives 3 and fills zip.
            when (reader.selectName(options)) {
                0 -> streetNumber = nullableStringAdapter.fromJson(reader)
                1 -> localityLong = nullableStringAdapter.fromJson(reader)
                2 -> locality = nullableStringAdapter.fromJson(reader)
                3 -> zip = nullableStringAdapter.fromJson(reader)
                4 -> country = nullableStringAdapter.fromJson(reader)
                5 -> countryIso = nullableStringAdapter.fromJson(reader)
                6 -> streetName = nullableStringAdapter.fromJson(reader)
                7 -> stationId = nullableStringAdapter.fromJson(reader)
                8 -> stationName = nullableStringAdapter.fromJson(reader)
                9 -> stationScheduleId = nullableStringAdapter.fromJson(reader)
                10 -> placeId = nullableStringAdapter.fromJson(reader)
                11 -> label = nullableStringAdapter.fromJson(reader)
                12 -> poiName = nullableStringAdapter.fromJson(reader)
                13 -> text = nullableStringAdapter.fromJson(reader)
                // A JSON null under "y" fails here at once, with an error naming both the property
                // and the key. The string fields, by contrast, accept null.
                14 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude", "y", reader)
                15 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude", "x", reader)
                16 -> customerName = nullableStringAdapter.fromJson(reader)
                17 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested or not, so
                    // extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The coordinates are checked only here, because absence is known only after the loop. An
        // object without "y" fails with a missing-property error, while a missing string key just
        // leaves its property null.
        return UserScopedAddress(
                streetNumber = streetNumber,
                localityLong = localityLong,
                locality = locality,
                zip = zip,
                country = country,
                countryIso = countryIso,
                streetName = streetName,
                stationId = stationId,
                stationName = stationName,
                stationScheduleId = stationScheduleId,
                placeId = placeId,
                label = label,
                poiName = poiName,
                text = text,
                latitude = latitude ?: throw Util.missingProperty("latitude", "y", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "x", reader),
                customerName = customerName,
                phoneNumber = phoneNumber)
    }

    /**
     * Every key is written even when its property is null. Whether such a name then appears with a
     * null value depends on the writer's null-serialisation setting.
     */
    override fun toJson(writer: JsonWriter, value: UserScopedAddress?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // This key order matches the options table but does not have to, since the reader accepts
        // keys in any order.
        writer.beginObject()
        writer.name("hausnummer_ecke")
        nullableStringAdapter.toJson(writer, value.streetNumber)
        writer.name("ort_name")
        nullableStringAdapter.toJson(writer, value.localityLong)
        writer.name("ort_ortname")
        nullableStringAdapter.toJson(writer, value.locality)
        writer.name("ort_plz")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.name("ort_staat")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("ort_staat_isoalpha2")
        nullableStringAdapter.toJson(writer, value.countryIso)
        writer.name("strasse_name")
        nullableStringAdapter.toJson(writer, value.streetName)
        writer.name("haltestellen_id")
        nullableStringAdapter.toJson(writer, value.stationId)
        writer.name("haltestellen_name")
        nullableStringAdapter.toJson(writer, value.stationName)
        writer.name("haltestellenzeit_id")
        nullableStringAdapter.toJson(writer, value.stationScheduleId)
        writer.name("place_id")
        nullableStringAdapter.toJson(writer, value.placeId)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("poi_name")
        nullableStringAdapter.toJson(writer, value.poiName)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("y")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("x")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("kunde_name")
        nullableStringAdapter.toJson(writer, value.customerName)
        writer.name("telefonnummer")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("UserScopedAddress").append(')')
        return sb.toString()
    }
}
