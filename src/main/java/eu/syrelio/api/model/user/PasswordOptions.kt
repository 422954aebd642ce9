package eu.syrelio.api.model.user

import com.squareup.moshi.JsonClass

/**
 * Which parts of the app ask for the password again: paying and the order history.
 */
@JsonClass(generateAdapter = true)
data class PasswordOptions(val payment: Boolean, val history: Boolean)
