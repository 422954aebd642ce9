package eu.syrelio.features.login.signin

import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Common base of the sign-in and the registration form hosted by RegisterSignInActivity.
 */
abstract class BaseSignInRegisterFragment : Fragment() {

    /**
     * Receives a redirect URI that reached the hosting activity through onNewIntent.
     */
    abstract fun handleUri(uri: Uri)
}
