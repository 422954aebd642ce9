/*
 * Fills a user's row with the user's full name and e-mail address.
 */
package eu.syrelio.features.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import eu.syrelio.ViewIds
import eu.syrelio.api.model.user.User

/**
 * A user's row in the drawer's user spinner: name and e-mail address.
 */
class NavigationHeaderUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun setUserData(user: User) {
        // Null name parts are dropped, so a first name "Anna" with no last name shows "Anna", and
        // both null show an empty text.
        findViewById<TextView>(ViewIds.user_name)?.text =
            listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        findViewById<TextView>(ViewIds.user_email)?.text = user.email
    }
}
