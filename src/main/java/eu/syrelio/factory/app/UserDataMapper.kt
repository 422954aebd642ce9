/*
 * Builds the app's User model from a backend UserData record by copying fields one to one and
 * reading the remaining flags through UserData's predicate methods.
 */
package eu.syrelio.factory.app

import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.user.SocialMediaAccountData
import eu.syrelio.api.model.user.User

/**
 * Language is stored as mobileLanguage. socialMediaAccount stays null when the source has none;
 * otherwise a new SocialMediaAccountData is built from its id and type, so the User does not hold
 * UserData's object. The last six flags come from method calls such as isBusinessAccount rather
 * than properties.
 */
fun User.Companion.from(user: UserData) = User(
        mbAccount = user.mbAccount,
        firstName = user.firstName,
        lastName = user.lastName,
        nickname = user.nickname,
        salutation = user.salutation,
        passwordOptions = user.passwordOptions,
        mobileLanguage = user.language,
        phoneNumber = user.phoneNumber,
        countryCode = user.countryCode,
        termsAccepted = user.termsAccepted,
        newsletterAccepted = user.newsletterAccepted,
        marketingAccepted = user.marketingAccepted,
        socialMediaAccount = user.socialMediaAccount?.let { SocialMediaAccountData(it.id, it.type) },
        isPhoneVerified = user.isPhoneVerified,
        paymentAddress = user.paymentAddress,
        userId = user.userId,
        isDeleted = user.isDeleted,
        email = user.email,
        hasPassword = user.hasPassword,
        isAnonymous = user.isAnonymous(),
        businessAccount = user.isBusinessAccount(),
        orderRegistrationRequired = user.isOrderRegistrationRequired(),
        isSettingsVisible = user.isSettingsVisible(),
        paymentLocked = user.isPaymentLocked(),
        pickupHintEnabled = user.isPickupHintEnabled(),
        blocked = user.isBlocked()
)
