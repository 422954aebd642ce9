/*
 * Animates the map toolbar from its resting look to a full-screen status look as progress runs
 * from 0 to 1. The navigation button and reservations view get backgrounds tinted from white
 * toward the status color and their elevation scaled down. The button icon and notification text
 * blend from the default text color toward the target color. Theme colors are read once at
 * construction, and applyStatus does all per-update work before reporting progress to onUpdate.
 */
package eu.syrelio.features.maps

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.common.ColorUtils
import io.reactivex.Observable

class ToolbarColorAnimator(activity: MapsActivity, reservations: View, private val notificationView: TextView, private val onUpdate: (Float) -> Unit) {

	interface StatusSource {
		fun statusUpdates(): Observable<FullScreenStatus>
	}

	private val typedValue = TypedValue()
	private val navigationButton = activity.findViewById<ImageView>(R.id.navigation_button)
	private val animatedViews =
		listOf(navigationButton, reservations).map {
			val elevation = if (Build.VERSION.SDK_INT >= 21) it.elevation else 0f
			// mutate() gives each view its own drawable state, so tinting does not touch other
			// users of the same background.
			val background = it.background.mutate()
			Triple(it, elevation, background)
		}
	private val primaryColor: Int
	private val primaryInverseColor: Int
	// 0xFFFFFF marks a color that was not given
	private var targetColor = 0xFFFFFF
	private val defaultTextColor = notificationView.currentTextColor
	private val defaultStatusColor: Int
	private var statusColor: Int

	init {
		activity.theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)
		primaryColor = ContextCompat.getColor(activity, typedValue.resourceId)
		activity.theme.resolveAttribute(android.R.attr.textColorPrimaryInverse, typedValue, true)
		primaryInverseColor = ContextCompat.getColor(activity, typedValue.resourceId)
		defaultStatusColor = ContextCompat.getColor(activity, R.color.background_card_secondary)
		statusColor = defaultStatusColor
	}

	fun applyStatus(status: FullScreenStatus) {
		val progress = status.progress
		var statusColor = status.statusColor
		val textColor = status.textOnStatusColor
		statusColor = if (statusColor == 0xFFFFFF) defaultStatusColor else statusColor
		this.statusColor = statusColor
		// If no text color is given, pickContrast chooses between the primary and inverse theme
		// text colors based on the status color.
		targetColor = if (textColor == 0xFFFFFF)
			ColorUtils.INSTANCE.pickContrast(statusColor, primaryColor, primaryInverseColor) else textColor
		val newBackgroundColor = androidx.core.graphics.ColorUtils.blendARGB(Color.WHITE, statusColor, progress)
		animatedViews.forEach { (view, elevation, drawable) ->
			if (elevation > 0f) {
				// At progress 0.25 an elevation of 8 becomes 6; views with no elevation are left
				// alone.
				view.elevation = elevation * (1 - progress)
			}
			androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, newBackgroundColor)
		}
		val newColor = androidx.core.graphics.ColorUtils.blendARGB(defaultTextColor, targetColor, progress)
		navigationButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN)
		notificationView.setTextColor(newColor)
		val isVisible = progress == 1f
		// The tag remembers the last visibility, so the fade runs only when visibility changes;
		// the tag starts null, so the first call always fades.
		if (notificationView.tag != isVisible) {
			notificationView.tag = isVisible
			ViewFader.fadeVisible(notificationView, isVisible)
		}
		onUpdate(progress)
	}
}
