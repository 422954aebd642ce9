/*
 * Describes lengths that need a Context to resolve, such as density-independent pixels or a theme
 * attribute, and turns them into whole pixels through toPixels. Adding two values with + builds a
 * sum that resolves both parts against the same Context and adds their pixel counts.
 */
package eu.syrelio.forms

import android.content.Context
import kotlin.math.roundToInt

sealed class Dimension {

    /**
     * Nothing is computed here; both operands are resolved only when toPixels is called on the
     * result.
     */
    operator fun plus(other: Dimension): Dimension = SumDimension(this, other)

    internal abstract fun toPixels(context: Context): Int


    object Zero : Dimension() {
        override fun toPixels(context: Context) = 0
    }

    companion object {

        @JvmStatic
        val paddingStart = AttrDimension(android.R.attr.listPreferredItemPaddingStart)

        @JvmStatic
        val paddingEnd = AttrDimension(android.R.attr.listPreferredItemPaddingEnd)
    }

    class DpDimension(private val dp: Float) : Dimension() {
        constructor(dp: Int) : this(dp.toFloat())

        override fun toPixels(context: Context): Int {
            val density = context.resources.displayMetrics.density
            // Rounds to the nearest pixel, so 16 dp at density 2.625 gives 42 px.
            return (dp * density).roundToInt()
        }
    }

    class AttrDimension(private val attrRes: Int) : Dimension() {

        private val attrs = intArrayOf(attrRes)

        override fun toPixels(context: Context): Int {
            val typedArray = context.theme.obtainStyledAttributes(attrs)
            val paddingStart = typedArray.getDimensionPixelSize(0, 0)
            typedArray.recycle()
            return paddingStart
        }
    }


    private class SumDimension(private val first: Dimension, private val second: Dimension) : Dimension() {
        override fun toPixels(context: Context) = first.toPixels(context) + second.toPixels(context)
    }
}
