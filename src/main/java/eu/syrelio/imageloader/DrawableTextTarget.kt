/*
 * Lets Glide place a loaded image as a compound drawable beside a TextView's text instead of in an
 * ImageView. The target reports a fixed square size, based on sizeDp and screen density, and each
 * callback carrying a drawable (placeholder, error, cleared fallback or final resource) goes
 * through applyDrawable. That method sizes the drawable according to scaleType and writes it only
 * into the sides chosen by flags, keeping the view's other compound drawables. Start, stop and
 * destroy are ignored, and the request is only stored so Glide can read it back.
 */
package eu.syrelio.imageloader

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class DrawableTextTarget(
    private val view: TextView,
    private val flags: Int,
    sizeDp: Float,
    private val scaleType: ScaleType = ScaleType.INTRINSIC
) : Target<Drawable> {

    /**
     * CENTER pads a small image out to the square, INTRINSIC keeps the image's own size, and FIT
     * scales it into the square while keeping its aspect ratio.
     */
    enum class ScaleType {
        CENTER,
        INTRINSIC,
        FIT
    }

    /**
     * This is the edge of the square in pixels. For example, sizeDp 24 at density 2.0 gives 48,
     * and toInt truncates any fraction.
     */
    private val size: Int = (view.resources.displayMetrics.density * sizeDp).toInt()
    private var request: Request? = null

    override fun removeCallback(cb: SizeReadyCallback) {
        // ignore
    }

    override fun onStart() {
        // ignore
    }

    override fun getSize(cb: SizeReadyCallback) {
        // Glide decodes for this fixed square whatever the TextView's own measured size.
        cb.onSizeReady(size, size)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        applyDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        applyDrawable(errorDrawable)
    }

    override fun onStop() {
        // ignore
    }

    override fun onLoadCleared(fallbackDrawable: Drawable?) {
        // The fallback may be null, in which case the flagged sides are emptied.
        applyDrawable(fallbackDrawable)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        applyDrawable(resource)
    }

    override fun getRequest() = request

    override fun setRequest(request: Request?) {
        this.request = request
    }

    override fun onDestroy() {
        // ignore
    }

    private fun applyDrawable(drawable: Drawable?) {
        // Stays null for a null input, which clears the flagged sides.
        var calculatedDrawable: Drawable? = null
        if (drawable != null) {
            when (scaleType) {
                ScaleType.CENTER -> {
                    calculatedDrawable = drawable.withPadding()
                    calculatedDrawable.setBounds(0, 0, size, size)
                }

                ScaleType.INTRINSIC -> {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    calculatedDrawable = drawable
                }

                ScaleType.FIT -> {
                    drawable.fitToSize()
                    calculatedDrawable = drawable
                }
            }
        }

        // flag bits: 8 = start, 2 = top, 16 = end, 4 = bottom
        val compoundDrawables = view.getCompoundDrawablesRelative()
        // Sides not chosen by flags reuse the drawables already on the view, in start, top, end,
        // bottom order, so loading into one side leaves the others in place.
        view.setCompoundDrawablesRelative(
                if (flags and 8 == 8) calculatedDrawable else compoundDrawables[0],
                if (flags and 2 == 2) calculatedDrawable else compoundDrawables[1],
                if (flags and 16 == 16) calculatedDrawable else compoundDrawables[2],
                if (flags and 4 == 4) calculatedDrawable else compoundDrawables[3]
        )
    }

    private fun Drawable.withPadding(): Drawable {
        var drawable: Drawable = this
        // Padding is added only when both dimensions are below size. For example, size 72 and a
        // 48x24 image give insets of 12 across and 24 down, which centres it. An image that is not
        // smaller in both dimensions is returned as is, and the caller then bounds it to the full
        // square.
        if (intrinsicWidth < size && intrinsicHeight < size) {
            val layer = LayerDrawable(arrayOf(drawable))
            val paddingX = (size - intrinsicWidth) / 2
            val paddingY = (size - intrinsicHeight) / 2

            layer.setLayerInset(0, paddingX, paddingY, paddingX, paddingY)
            drawable = layer
        }
        return drawable
    }

    private fun Drawable.fitToSize() {
        // The longer side becomes size and the other is scaled in proportion with integer
        // division. With size 48, a 200x100 image gets bounds 48x24, and a square image takes the
        // else branch and gets 48x48.
        if (this.intrinsicWidth > this.intrinsicHeight) {
            this.setBounds(0, 0, size, (size * this.intrinsicHeight) / this.intrinsicWidth)
        } else {
            this.setBounds(0, 0, (size * this.intrinsicWidth) / this.intrinsicHeight, size)
        }
    }
}
