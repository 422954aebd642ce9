/*
 * Divider decoration that gives each gap between two adjacent items a fixed 16dp-based padding and
 * leaves the list edges without any.
 */
package eu.syrelio.features.maps.order.target

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import eu.syrelio.common.DividerItemDecoration

class SpacingDecoration(context: Context) : DividerItemDecoration(context) {

    /**
     * Built once and returned for every interior gap; the first value is 16dp in pixels, the
     * second zero.
     */
    private val offset = Padding(
        dpToPx(16f),
        0f,
    )

    override fun getPadding(
        holder: RecyclerView.ViewHolder?,
        targetHolder: RecyclerView.ViewHolder?,
        parent: RecyclerView,
        state: RecyclerView.State
    ): Padding {
        return if (holder == null || targetHolder == null) {
            // Don't draw before first or after last item
            Padding.empty()
        } else {
            offset
        }
    }
}
