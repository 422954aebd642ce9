/*
 * Shows a tutorial hint as a rounded, accent-tinted bubble that starts fully transparent.
 * scheduleShow posts a runnable that fades the view in 750 ms later, cancelShow removes that
 * runnable, and hide cancels it before fading out.
 */
package eu.syrelio.features

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import at.austrosoft.t4me.MB_DTMTaxi.R

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat

import eu.syrelio.features.maps.ViewFader

import eu.syrelio.forms.Dimension

import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment
import com.google.android.material.shape.RoundedCornerTreatment

class TutorialTextView(context: Context, attrs: AttributeSet): AppCompatTextView(context, attrs, 0) {

    /**
     * The runnable is kept in a field so removeCallbacks in cancelShow matches the same instance
     * scheduleShow posted; a new lambda on each call would never be removed.
     */
    private val showDelayed = Runnable { ViewFader.fadeVisible(this, true) }

    init {
        background = MaterialShapeDrawable(ShapeAppearanceModel.builder().apply {
            setAllCorners(RoundedCornerTreatment(resources.getDimension(R.dimen.corner_radius)))
            // Passing false makes each edge's triangle point outward, and its size is
            // Dimension.DpDimension(8) converted to pixels.
            setAllEdges(TriangleEdgeTreatment(Dimension.DpDimension(8).toPixels(context).toFloat(), false))
        }.build())

        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.colorAccent, value, true)
        // resolveAttribute follows references, and value.data becomes one tint for every state of
        // the shape background.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(value.data))

        // Tint the compound drawables with the text color
        val originalTextColor = textColors
        // Null slots among the four compound drawables are skipped, and only drawables present at
        // construction get this tint.
        compoundDrawables.forEach { it?.let { drawable -> DrawableCompat.setTintList(drawable, originalTextColor) } }

        alpha = 0.0f
    }

    fun applyColors(colors: ProductColors) {
        ViewTinter.applyColors(this, colors)
        ViewTinter.applyDrawableTints(8, this, colors.foreground)
    }

    fun hide() {
        cancelShow()
        ViewFader.fadeVisible(this, false)
    }

    fun scheduleShow() {
        postDelayed(showDelayed, 750)
    }

    fun cancelShow() {
        // Removes the pending show whether or not the view is attached.
        removeCallbacks(showDelayed)
    }

}
