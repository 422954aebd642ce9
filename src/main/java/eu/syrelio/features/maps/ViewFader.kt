/*
 * Fades views with property animations, making a view VISIBLE before a fade-in and GONE once a
 * fade-out ends.
 */
package eu.syrelio.features.maps

import android.view.View
import androidx.core.view.ViewCompat

object ViewFader {
    fun fadeTo(view: View, alpha: Float) {
        view.clearAnimation()
        // Any alpha above zero fades in, so 0.5f shows the view and then animates it to half
        // opacity; zero or a negative alpha hides it.
        if (alpha > 0f) {
            ViewCompat.animate(view).alpha(alpha).withStartAction { view.visibility = View.VISIBLE }
        } else {
            ViewCompat.animate(view).alpha(0f).withEndAction { view.visibility = View.GONE }
        }
    }
    fun fadeVisible(view: View, visible: Boolean) {
        view.clearAnimation()
        if (visible) {
            ViewCompat.animate(view).alpha(1f).withStartAction { view.visibility = View.VISIBLE }
        } else {
            ViewCompat.animate(view).alpha(0f).withEndAction { view.visibility = View.GONE }
        }
    }
}
