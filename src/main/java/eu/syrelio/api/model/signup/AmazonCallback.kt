package eu.syrelio.api.model.signup

/**
 * What the Amazon login hands back to the app through its redirect: the account, its access token
 * and, when the login also added Amazon Pay, the id of that payment method.
 */
class AmazonCallback(
    val userId: String?,
    val accessToken: String?,
    val email: String?,
    val name: String,
    val paymentId: String?
)
