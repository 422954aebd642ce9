/*
 * Converts User to and from JSON for Moshi. Reading goes through the UserData adapter and then
 * User.from, so incoming JSON must have UserData's shape. Writing copies the User's fields into an
 * ordered map and hands that map to a generic map adapter. Both child adapters are looked up once,
 * when this adapter is built.
 */
package eu.syrelio.api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.factory.app.from

/**
 * Moshi adapter for [User]: it reads the UserData shape and maps it with User.from, and writes the
 * same keys, so a stored User and a stored UserData are interchangeable.
 */
internal class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * Its field names decide which keys fromJson reads; keys that UserData does not declare are
     * not carried into the User.
     */
    private val userDataAdapter: JsonAdapter<UserData> = moshi.adapter(UserData::class.java)

    /**
     * The map's values are typed Any, so Moshi picks each value's adapter from its runtime class
     * when writing.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    /**
     * A JSON null makes the UserData adapter return null; the safe call then skips User.from, and
     * null is returned.
     */
    override fun fromJson(reader: JsonReader): User? = userDataAdapter.fromJson(reader)?.let { User.from(it) }

    override fun toJson(writer: JsonWriter, value: User?) {
        // A null User becomes a JSON null rather than an empty object.
        if (value == null) {
            writer.nullValue()
            return
        }
        // linkedMapOf keeps insertion order, so keys are written in this order. Some keys differ
        // from the property names: "language" holds mobileLanguage, and "phoneVerified",
        // "deleted", "anonymous" and "settingsVisible" drop the "is" of their properties.
        mapAdapter.toJson(writer, linkedMapOf(
            "mbAccount" to value.mbAccount,
            "firstName" to value.firstName,
            "lastName" to value.lastName,
            "nickname" to value.nickname,
            "salutation" to value.salutation,
            "passwordOptions" to value.passwordOptions,
            "language" to value.mobileLanguage,
            "phoneNumber" to value.phoneNumber,
            "countryCode" to value.countryCode,
            "termsAccepted" to value.termsAccepted,
            "newsletterAccepted" to value.newsletterAccepted,
            "marketingAccepted" to value.marketingAccepted,
            "socialMediaAccount" to value.socialMediaAccount,
            "phoneVerified" to value.isPhoneVerified,
            "paymentAddress" to value.paymentAddress,
            "userId" to value.userId,
            "deleted" to value.isDeleted,
            "email" to value.email,
            "hasPassword" to value.hasPassword,
            "anonymous" to value.isAnonymous,
            "businessAccount" to value.businessAccount,
            "orderRegistrationRequired" to value.orderRegistrationRequired,
            "settingsVisible" to value.isSettingsVisible,
            "paymentLocked" to value.paymentLocked,
            "pickupHintEnabled" to value.pickupHintEnabled,
            "blocked" to value.blocked
        ))
    }
}
