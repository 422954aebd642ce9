package eu.syrelio.services.injection

/**
 * Instance ID token as provided by a push provider.
 *
 * @property id The instance's ID.
 * @property token Token associated with the ID.
 * @property provider Identifier of the provider, e.g. "firebase".
 */
data class InstanceIdToken(
    val id: String,
    val token: String?,
    val provider: String
)
