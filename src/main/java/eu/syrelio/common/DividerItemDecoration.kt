/*
 * Draws horizontal divider lines between RecyclerView items, and subclasses decide through
 * getPadding whether each line is drawn and how far it is inset. onDraw walks the visible children
 * in order, asks getPadding about each child and the one after it, and draws a line just below the
 * child. The first adapter item also gets a line above it. getItemOffsets reserves half a stroke
 * above the first and below the last adapter item. Only the shared Padding.empty() instance
 * suppresses a line, since every check compares by identity.
 */
package eu.syrelio.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R

abstract class DividerItemDecoration : RecyclerView.ItemDecoration {

  private val context: Context
  private val dividerColor: Int
  private val paint: Paint
  private val halfStrokeWidth: Float

  /**
   * @param context Context
   * @param dividerColor The color to use for the divider line
   * @param strokeWidth The divider line stroke width in Dp
   */
  constructor(
    context: Context,
    dividerColor: Int = ContextCompat.getColor(context, R.color.list_divider),
    strokeWidth: Float = 1f
  ) {
    // Must be assigned before the paint is built, because dpToPx reads the resources of this
    // context.
    this.context = context
    this.dividerColor = dividerColor
    paint = Paint().apply {
      isAntiAlias = true
      style = Paint.Style.STROKE
      color = dividerColor
      this.strokeWidth = dpToPx(strokeWidth)
    }
    // Lines are centered on their y, so offsetting by this half width places them just outside the
    // item's edge.
    halfStrokeWidth = paint.strokeWidth / 2
  }

  /**
   * Returns the padding of the divider between [previous] and [next], or [Padding.empty]
   * if no divider should be drawn there.
   *
   * [previous] is `null` above the first item, [next] is `null` below the last item.
   */
  protected abstract fun getPadding(
    previous: RecyclerView.ViewHolder?,
    next: RecyclerView.ViewHolder?,
    parent: RecyclerView,
    state: RecyclerView.State
  ): Padding

  private fun drawFirstItemDivider(
    holder: RecyclerView.ViewHolder?,
    parent: RecyclerView,
    state: RecyclerView.State,
    view: View,
    canvas: Canvas
  ) {
    val padding = getPadding(null, holder, parent, state)
    // Identity check: a separately built Padding(0f, 0f) is not the sentinel and still draws a
    // line.
    if (padding === Padding.empty()) {
      return
    }
    drawTopDivider(view, padding, canvas)
  }

  private fun drawLine(view: View, padding: Padding, canvas: Canvas, y: Float) {
    val translationX = view.translationX
    // A zero-height rect drawn with a stroke paint gives a horizontal line of the stroke width;
    // both ends follow the view's horizontal translation and are inset by the padding.
    canvas.drawRect(
      view.left + translationX + padding.paddingStart, y, view.right - padding.paddingEnd
        + translationX, y, paint
    )
  }

  private fun drawBottomDivider(view: View, padding: Padding, canvas: Canvas) {
    drawLine(view, padding, canvas, view.bottom + view.translationY + halfStrokeWidth)
  }

  private fun drawTopDivider(view: View, padding: Padding, canvas: Canvas) {
    drawLine(view, padding, canvas, view.top + view.translationY - halfStrokeWidth)
  }

  protected fun dpToPx(dp: Float): Float {
    val resources = context.resources
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
    )
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    // Reserve space for the dividers above the first and below the last item
    val holder = parent.getChildViewHolder(view)
    if (holder.adapterPosition == 0) {
      if (getPadding(null, holder, parent, state) !== Padding.empty()) {
        // Example: 1dp at density 1.5 is a 1.5px stroke, half of it is 0.75, and toInt truncates
        // that to 0, so no space is reserved.
        outRect.top = halfStrokeWidth.toInt()
      }
    }
    if (holder.adapterPosition == state.itemCount - 1) {
      if (getPadding(holder, null, parent, state) !== Padding.empty()) {
        outRect.bottom = halfStrokeWidth.toInt()
      }
    }
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(c, parent, state)
    val childCount = parent.childCount
    // Walks the children in layout order; the last visible child is paired with a null next holder
    // even when more adapter items follow.
    var child: View? = parent.getChildAt(0)
    if (child != null) {
      var holder: RecyclerView.ViewHolder? = parent.getChildViewHolder(child)
      if (holder!!.adapterPosition == 0) {
        drawFirstItemDivider(holder, parent, state, child, c)
      }
      for (i in 0 until childCount) {
        val childView = child!!
        val nextChild = if (i +1 < childCount) parent.getChildAt(i +1) else null
        val childHolder = holder!!
        val nextHolder = nextChild?.let { parent.getChildViewHolder(it) }
        // Children without an adapter position get no bottom line, yet the walk still advances to
        // the next child.
        if (childHolder.adapterPosition != RecyclerView.NO_POSITION) {
          val padding = getPadding(childHolder, nextHolder, parent, state)
          if (padding !== Padding.empty()) {
            // draw the divider below this item unless none is wanted here
            drawBottomDivider(childView, padding, c)
          }
        }
        holder = nextHolder
        child = nextChild
      }
    }
  }

  class Padding(val paddingStart: Float,
                val paddingEnd: Float) {
    /**
     * Compares both insets with Float.compareTo, so NaN equals NaN and 0f differs from -0f.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Padding) return false

      if (paddingStart.compareTo(other.paddingStart) != 0) return false
      if (paddingEnd.compareTo(other.paddingEnd) != 0) return false

      return true
    }

    override fun hashCode(): Int {
      var result = paddingStart.hashCode()
      result = 31 * result + paddingEnd.hashCode()
      return result
    }

    override fun toString(): String {
      return "Divider(paddingStart=$paddingStart, paddingEnd=$paddingEnd)"
    }

    companion object {
      private val EMPTY = Padding(0F, 0F)

      fun empty() = EMPTY
    }

  }
}
