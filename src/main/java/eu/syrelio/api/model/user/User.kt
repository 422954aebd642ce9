package eu.syrelio.api.model.user

import com.squareup.moshi.JsonClass

/**
 * The signed-in user's profile as the app keeps it. Its JSON has the same shape as
 * [eu.syrelio.api.model.signup.UserData] (see [UserJsonAdapter]), so both can be read from the
 * same stored value.
 */
@JsonClass(generateAdapter = true)
class User(
    val mbAccount: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val nickname: String? = null,
    val salutation: String? = null,
    val passwordOptions: PasswordOptions? = null,
    val mobileLanguage: String? = null,
    val phoneNumber: UserPhoneNumber? = null,
    val countryCode: String? = null,
    val termsAccepted: Boolean = false,
    val newsletterAccepted: Boolean = false,
    val marketingAccepted: Boolean = false,
    val socialMediaAccount: SocialMediaAccountData? = null,
    val isPhoneVerified: Boolean = false,
    val paymentAddress: PaymentAddress? = null,
    val userId: String? = null,
    val isDeleted: Boolean = false,
    val email: String? = null,
    @get:JvmName("hasPassword")
    val hasPassword: Boolean = false,
    val isAnonymous: Boolean = false,
    val businessAccount: Boolean = false,
    val orderRegistrationRequired: Boolean = false,
    val isSettingsVisible: Boolean? = null,
    val paymentLocked: Boolean = false,
    val pickupHintEnabled: Boolean = false,
    val blocked: Boolean = false
) {

    /** The backend user id. */
    val id: String?
        get() = userId

    /** An anonymous (device-only) account is not registered. */
    fun isRegistered(): Boolean = !isAnonymous

    /** A registered account that has not been deleted. */
    fun isLoggedIn(): Boolean = !isAnonymous && !isDeleted

    fun hasBusinessPayment(): Boolean = businessAccount

    fun isOrderRegistrationRequired(): Boolean = orderRegistrationRequired

    /** The user's privacy settings, derived from the password options. */
    val settings: Settings
        get() = Settings(protectHistory = passwordOptions?.history == true)

    class Settings(val protectHistory: Boolean)

    /** The account's standing at the dispatch centre; a blocked user may not pay in the app. */
    val status: Status
        get() = Status(blocked)

    class Status(val isBlocked: Boolean)

    /** Whether the user may give pickup hints (e.g. on bookmarks). */
    fun canSetPickupHint(): Boolean = pickupHintEnabled

    /** A user who may not add payment methods. */
    fun isPaymentLocked(): Boolean = paymentLocked

    /** The same user with the phone number marked as verified (after the SMS code was accepted). */
    fun withPhoneVerified(): User = User(mbAccount, firstName, lastName, nickname, salutation, passwordOptions,
        mobileLanguage, phoneNumber, countryCode, termsAccepted, newsletterAccepted, marketingAccepted,
        socialMediaAccount, true, paymentAddress, userId, isDeleted, email, hasPassword, isAnonymous,
        businessAccount, orderRegistrationRequired, isSettingsVisible, paymentLocked, pickupHintEnabled, blocked)

    companion object
}
