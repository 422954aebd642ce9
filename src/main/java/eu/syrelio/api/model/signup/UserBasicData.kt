package eu.syrelio.api.model.signup

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a social login tells about a new user, carried to the registration screen to prefill it.
 */
@Parcelize
class UserBasicData(
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var profilePictureUrl: String? = null,
    var socialMediaAccount: SocialMediaAccountData? = null
) : Parcelable
