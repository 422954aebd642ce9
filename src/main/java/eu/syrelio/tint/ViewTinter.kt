/*
 * Tints views from product colors and can undo the tint. Before the first tint, a view's original
 * background tint, text colors, icon filter or compound drawable filter is stored in a view tag
 * under its own id. Unit stands for "no original", so a null tag still means "not saved yet".
 * Passing 0xFFFFFF, the no-color value, puts the stored original back. applyColors,
 * setDialogButtonTints and applyDrawableTints combine the single-view setters.
 */
package eu.syrelio.tint

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import at.austrosoft.t4me.MB_DTMTaxi.R

object ViewTinter {

    private val typedValue = TypedValue()
    /**
     * The first entry of each list matches its state (not enabled, or focused), and the empty set
     * after it matches every other state.
     */
    private val enabledStateList = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
    private val focusedStateList = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf())

    // Flags of the left, top, right and bottom compound drawables, in the order of tintTagKeys
    private val drawableFlags = intArrayOf(8, 2, 16, 4)
    private val tintTagKeys = intArrayOf(
        R.id.original_left_tint,
        R.id.original_top_tint,
        R.id.original_right_tint,
        R.id.original_bottom_tint
    )

    private fun View.getTagColorStateList(@IdRes key: Int): ColorStateList? {
        val originalTint = getTag(key)
        // A Unit tag, saved when there was no original, gives null here.
        return originalTint as? ColorStateList
    }

    private fun applyDrawableTint(
        @IdRes key: Int,
        view: TextView,
        drawable: Drawable?,
        @ColorInt color: Int
    ) {
        drawable ?: return

        if (color == 0xFFFFFF) {
            drawable.clearColorFilter()
            // The saved filter is restored only if one existed; with a Unit tag, the drawable is
            // left without a filter.
            val filter = view.getTag(key) as? ColorFilter ?: return
            drawable.colorFilter = filter
        } else {
            // Backup original tint
            if (view.getTag(key) == null) {
                view.setTag(key, DrawableCompat.getColorFilter(drawable) ?: Unit)
            }

            if (drawable.isStateful) {
                // TODO: Colorize instead of apply ColorStateList
            }

            // SRC_IN keeps the drawable's shape and alpha and fills it with the given color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setBackgroundTint(view: View, color: Int?) {
        // A null color counts as no color. The restore does nothing until a tint has been applied,
        // because only then is a value saved.
        if ((color ?: 0xFFFFFF) == 0xFFFFFF) {
            if (view.getTag(R.id.original_background_tint) == null) {
                return
            }
            ViewCompat.setBackgroundTintList(view, view.getTagColorStateList(R.id.original_background_tint))
        } else {
            if (view.getTag(R.id.original_background_tint) == null) {
                view.setTag(R.id.original_background_tint, ViewCompat.getBackgroundTintList(view) ?: Unit)
            }

            // The color is non-null here, since a null color took the first branch.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color!!))
        }
    }

    fun applyColors(view: TextView, colors: ProductColors) {
        setBackgroundTint(view, colors.accent)
        setTextColorTint(view, colors.foreground)
    }

    /** Tint the dialog buttons [DialogInterface.BUTTON_POSITIVE], [DialogInterface.BUTTON_NEGATIVE] and [DialogInterface.BUTTON_NEUTRAL] or remove their tint */
    fun setDialogButtonTints(dialog: AlertDialog, colors: ProductColors) {
        dialog.run {
            // Each button's text gets the accent through setTextColorTint, so an accent of
            // 0xFFFFFF restores the buttons' saved text colors.
            arrayOf(
                DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL
            ).asSequence()
                .map { which -> getButton(which) }
                .forEach { b -> setTextColorTint(b, colors.accent) }
        }
    }

    /** Tint or remove tint on all text view relative drawables;*/
    fun applyDrawableTints(flags: Int, view: TextView, color: Int) {
        for (i in drawableFlags.indices) {
            val flag = drawableFlags[i]
            val tagKey = tintTagKeys[i]
            // Example: flags 8 or 16 = 24 tints indices 0 and 2 and passes 0xFFFFFF to indices 1
            // and 3, which restores their originals.
            val tint = if (flags and flag == flag) color else 0xFFFFFF
            // Indices follow compoundDrawablesRelative, whose order is start, top, end, bottom.
            applyDrawableTint(tagKey, view, view.compoundDrawablesRelative[i], tint)
        }
    }

    fun setIconTint(view: ImageView, color: Int) {
        if (color == 0xFFFFFF) {
            val originalTint = view.getTag(R.id.original_icon_tint) as? ColorFilter
            // A Unit tag or no tag gives null here, which clears the filter.
            view.setColorFilter(originalTint)
        } else {
            if (view.getTag(R.id.original_icon_tint) == null) {
                view.setTag(R.id.original_icon_tint, view.colorFilter ?: Unit)
            }

            view.setColorFilter(color)
        }
    }

    fun setTextColorTint(view: TextView, color: Int?) {
        if ((color ?: 0xFFFFFF) == 0xFFFFFF) {
            // If no ColorStateList was saved, the text color is left unchanged.
            view.setTextColor(view.getTagColorStateList(R.id.original_text_color) ?: return)
        } else {
            if (view.getTag(R.id.original_text_color) == null) {
                view.setTag(R.id.original_text_color, view.textColors)
            }

            view.setTextColor(
                ColorStateList(
                    enabledStateList,
                    intArrayOf(
                        ColorUtils.setAlphaComponent(color!!, 96),
                        ColorUtils.setAlphaComponent(color, 221)
                    )
                )
            )
        }
    }

    fun setHintTint(view: TextInputLayout, colors: ProductColors) {
        val colorAccent = if (colors.accent != 0xFFFFFF) {
            colors.accent
        } else {
            // The theme's colorAccent is resolved into the one shared typedValue and read from its
            // data field.
            view.context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
            typedValue.data
        }

        // TODO: Instead of using active- and inactiveColors, apply tint to ColorStateList
        val activeColor = ColorUtils.setAlphaComponent(colorAccent, 221)
        // The current default hint colors must be set, or !! throws.
        val inactiveColor = view.defaultHintTextColor!!.defaultColor

        val colorStates = ColorStateList(focusedStateList, intArrayOf(activeColor, inactiveColor))

        view.defaultHintTextColor = colorStates
    }

}
