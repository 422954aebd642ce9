package eu.syrelio.features.payment.actions

import androidx.fragment.app.Fragment

/**
 * A screen part the user goes through for a payment action (e.g. the provider's page). The host
 * activity hands back presses to it first.
 */
abstract class ActionFragment : Fragment() {

    /** True when the fragment consumed the back press. */
    abstract fun onBackPressed(): Boolean
}
