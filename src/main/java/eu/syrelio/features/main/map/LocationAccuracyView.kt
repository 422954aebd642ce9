/*
 * Shows a dismissible notice as a horizontal LinearLayout inflated from a layout with an OK
 * button, and fades it in and out through ViewFader. refresh shows it only while it is neither
 * dismissed nor blocked, and can clear an earlier dismissal first. Setting blocked to true hides
 * it at once, and a click on the view or on the button marks it dismissed and hides it.
 */
package eu.syrelio.features.main.map

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.features.maps.ViewFader

/**
 * A custom [android.view.View] showing a notice about the location accuracy, which the user
 * can dismiss by a click
 */
class LocationAccuracyView @JvmOverloads constructor(context: Context,
                                                     attributeSet: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Determines if the widget should show "something" at all, or NOT
     */
    var blocked: Boolean = false
        set(value) {
            field = value
            // Setting blocked back to false does not show the view again; only a later refresh
            // can.
            if (value) hideNow()
        }

    init {
        orientation = HORIZONTAL
        isBaselineAligned = false
    }

    init {
        inflate(context, R.layout.view_location_accuracy, this)
        setOnClickListener { dismiss() }
        findViewById<Button>(R.id.action_ok).setOnClickListener { dismiss() }
    }

    private var pendingHide: Runnable? = null

    private var dismissed = false

    private fun cancelHide() {
        pendingHide?.let {
            // handler is null while the view is detached, so removal is skipped, but pendingHide
            // is still cleared below.
            handler?.removeCallbacks(it)
        }
        pendingHide = null
    }

    private fun hideOverlay() {
        ViewFader.fadeVisible(this, false)
    }

    private fun dismiss() {
        dismissed = true
        hideNow()
    }

    private fun showIfAllowed() {
        if (!dismissed && !blocked) {
            ViewFader.fadeVisible(this, true)
        }
    }

    fun hideNow() {
        cancelHide()
        hideOverlay()
    }

    /**
     * For example, after a dismiss, refresh(false) keeps the view hidden, while refresh(true)
     * shows it again unless blocked is set.
     */
    fun refresh(resetDismissal: Boolean) {
        if (resetDismissal) {
            dismissed = false
        }

        cancelHide()
        showIfAllowed()
    }

}
