/*
 * Draws a 1dp divider along the bottom edge of visible list rows and recognises headers by the
 * item_list_header view type. onDraw walks the children once, using previousRegular as a flag that
 * suppresses the divider for the current child. A header gets no divider. A row followed by a
 * header, or by nothing, gets a full-width line, while other rows are indented by 48dp. The
 * adapter's last item gets a full-width line unless it is a header.
 */
package eu.syrelio.features.maps.address

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R

class HeaderDividerDecoration(resources: Resources, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        this.color = color
    }
    private var displayMetrics: DisplayMetrics = resources.displayMetrics

    private var dividerThickness = dpToPx(1f).toInt()
    private var indent = dpToPx(48f).toInt()
    private var rightPadding = 0

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val childCount = parent.childCount

        var child = parent.getChildAt(0)
        // If the first visible child is a header, or there are no children, the first iteration
        // draws nothing.
        var previousRegular = child?.run { parent.getChildViewHolder(this).itemViewType == R.layout.item_list_header } ?: true

        for (index in 0 until childCount) {
            // getChildAt past the last child returns null, which the flag update treats like a
            // header.
            val next = parent.getChildAt(index + 1)

            // Example: rows Header, A, B, Header2, C with C last. Header is skipped; A is indented
            // because B is regular; B is full width and sets the flag; Header2 is skipped; C is
            // full width as the last item.
            if (previousRegular) {
                previousRegular = false
            } else if (isLastItem(child, parent, state)) {
                drawDivider(c, child, 0)
            } else {
                // a divider above a header spans the full width
                previousRegular = next?.run { parent.getChildViewHolder(this).itemViewType == R.layout.item_list_header } ?: true
                drawDivider(c, child, if (previousRegular) 0 else indent)
            }
            child = next
        }
    }

    private fun drawDivider(canvas: Canvas, view: View, startX: Int) {
        // The rectangle is centred on the bottom edge, with half the thickness on each side, and
        // is offset by translation so it follows item animations.
        canvas.drawRect(
                view.left.toFloat() + view.translationX + startX,
                view.bottom.toFloat() + view.translationY - dividerThickness / 2f,
                view.right.toFloat() - rightPadding + view.translationX,
                view.bottom.toFloat() + view.translationY + dividerThickness / 2f,
                paint
        )
    }

    private fun isLastItem(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        // Compares the adapter position, not the child index, so it matches only when the real
        // last item is on screen.
        return parent.getChildAdapterPosition(view) == state.itemCount - 1
    }

    private fun dpToPx(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
}
