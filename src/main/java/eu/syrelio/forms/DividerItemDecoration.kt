/*
 * Draws a divider drawable from the theme along the bottom edge of each RecyclerView child that
 * has another child after it. Start and end insets are resolved to pixels once, at construction.
 * onDraw works out the horizontal span, asks shouldDrawDivider about each child and leaves
 * placement to drawDivider; subclasses can override both.
 */
package eu.syrelio.forms

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Draws a divider drawable between items
 */
open class DividerItemDecoration @JvmOverloads constructor(
    context: Context,
    paddingStart: Dimension = Dimension.Zero,
    paddingEnd: Dimension = Dimension.Zero
) : RecyclerView.ItemDecoration() {

    private val startPadding = paddingStart.toPixels(context)
    private val endPadding = paddingEnd.toPixels(context)
    private val bounds = Rect()
    private val divider: Drawable

    init {

        context.obtainStyledAttributes(ATTRS).let { a ->
            divider = a.getDrawable(0) ?: throw IllegalStateException("No divider set in theme")
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        // The canvas state is saved so that restore at the end undoes the padding clip.
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            // The larger inset wins: startPadding 16 and paddingLeft 8 give left 16.
            left = Math.max(startPadding, parent.paddingLeft)
            right = parent.width - Math.max(endPadding, parent.paddingRight)
            canvas.clipRect(left, parent.paddingTop, right,
                parent.height - parent.paddingBottom)
        } else {
            left = startPadding
            right = parent.width - endPadding
        }

        val childCount = parent.childCount
        var i = 0
        while (i < childCount) {
            val child = parent.getChildAt(i)
            val nextChild = if (i + 1 < childCount) parent.getChildAt(i + 1) else null
            if (shouldDrawDivider(parent, child, nextChild)) {
                drawDivider(parent, left, right, canvas, child)
            }

            i++
        }

        canvas.restore()
    }

    protected open fun drawDivider(parent: RecyclerView, left: Int, right: Int, canvas: Canvas, child: View) {
        parent.getDecoratedBoundsWithMargins(child, bounds)
        // Adding translationY keeps the divider attached to a child that an animation is moving.
        val bottom = bounds.bottom + child.translationY.roundToInt()
        // The divider sits inside the bottom of the child's decorated bounds, because no item
        // offsets are reserved for it.
        val top = bottom - divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
        // A child alpha of 0.5 gives a drawable alpha of 127, so the divider fades with its item.
        divider.alpha = (child.alpha * 255).toInt()
        divider.draw(canvas)
    }

    protected open fun shouldDrawDivider(parent: RecyclerView, child: View, nextChild: View?): Boolean {
        // Only the last attached child gets no divider.
        return nextChild != null
    }

    companion object {

        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
