package eu.syrelio.common

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list whose rows may peek: after each layout [peekHeight] is the bottom of the last
 * row for which [isPeekingChild] holds (0 when none does). Scrolling reports the first visible
 * position to the listener set by [listenScrollPosition].
 */
open class PeekingLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    var peekHeight = 0
        private set

    private var scrollListener: ((Int) -> Unit)? = null

    open fun isPeekingChild(child: View, layoutParams: RecyclerView.LayoutParams): Boolean = false

    fun firstVisibleItemPosition(): Int = findFirstVisibleItemPosition()

    fun listenScrollPosition(listener: ((Int) -> Unit)?) {
        scrollListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        peekHeight = (0 until childCount).mapNotNull { getChildAt(it) }
            .lastOrNull { isPeekingChild(it, it.layoutParams as RecyclerView.LayoutParams) }
            ?.let { getDecoratedBottom(it) } ?: 0
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        scrollListener?.invoke(findFirstVisibleItemPosition())
        return scrolled
    }
}
