package eu.syrelio.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A separator line drawn with the theme's list divider.
 */
class Divider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        background = attributes.getDrawable(0)
        attributes.recycle()
    }
}
