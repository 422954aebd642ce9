/*
 * Builds a pipe-separated summary of how a user signed up, in the fixed order basic, phone, email,
 * password. A user with a name, a verified email and a password gives
 * "basic|emailVerified|password".
 */
package eu.syrelio.logging

import eu.syrelio.api.model.signup.UserData

object SignupMethods {
@JvmStatic
fun getSignupMethods(user: UserData): String {
    val methodParts = listOf(
            if (user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty()) null else "basic",
            user.phoneNumber?.number.let { if (it.isNullOrEmpty()) null else if (user.isPhoneVerified) "phoneVerified" else "phone" },
            user.email.let { if (it.isNullOrEmpty()) null else if (user.isEmailVerified) "emailVerified" else "email" },
            if (user.hasPassword) "password" else null
    )
    // Absent methods appear as nulls and are dropped here; if none apply, the result is an empty
    // string.
    return methodParts.filterNotNull().joinToString("|")
}
}
