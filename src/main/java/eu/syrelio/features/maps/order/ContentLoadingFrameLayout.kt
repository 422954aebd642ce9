package eu.syrelio.features.maps.order

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A frame that shows a progress indicator instead of its content while loading. Like androidx's
 * ContentLoadingProgressBar, [showLoading] shows the progress only after a short delay (a quick
 * load never flashes it) and [hideLoading] keeps a shown progress for a minimum time.
 */
open class ContentLoadingFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context).apply {
        isIndeterminate = true
        visibility = View.GONE
    }

    private var loadingShownAt = -1L
    private var contentVisible = true

    private val delayedShow = Runnable { showLoadingNow(true) }
    private val delayedHide = Runnable { showLoadingNow(false) }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showLoading() {
        removeCallbacks(delayedHide)
        if (progress.visibility != View.VISIBLE) {
            removeCallbacks(delayedShow)
            postDelayed(delayedShow, MIN_DELAY)
        }
    }

    fun hideLoading() {
        removeCallbacks(delayedShow)
        if (progress.visibility != View.VISIBLE) return
        val shownFor = System.currentTimeMillis() - loadingShownAt
        if (shownFor >= MIN_SHOW_TIME) {
            showLoadingNow(false)
        } else {
            removeCallbacks(delayedHide)
            postDelayed(delayedHide, MIN_SHOW_TIME - shownFor)
        }
    }

    /**
     * Switches between progress and content at once.
     */
    fun showLoadingNow(loading: Boolean) {
        removeCallbacks(delayedShow)
        removeCallbacks(delayedHide)
        loadingShownAt = if (loading) System.currentTimeMillis() else -1L
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        applyContentVisibility(!loading && contentVisible)
    }

    /**
     * Shows or hides the content (all children but the progress).
     */
    fun showContent(visible: Boolean) {
        contentVisible = visible
        applyContentVisibility(visible && progress.visibility != View.VISIBLE)
    }

    fun setContentVisible(visible: Boolean) = showContent(visible)

    private val hiddenChildren = ArrayList<View>()

    /**
     * Hides the visible children, and shows again only those it hid (a child its owner set GONE
     * stays so).
     */
    private fun applyContentVisibility(visible: Boolean) {
        if (visible) {
            hiddenChildren.forEach { if (it.visibility == View.INVISIBLE) it.visibility = View.VISIBLE }
            hiddenChildren.clear()
        } else {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child !== progress && child.visibility == View.VISIBLE) {
                    child.visibility = View.INVISIBLE
                    hiddenChildren.add(child)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(delayedShow)
        removeCallbacks(delayedHide)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val MIN_DELAY = 500L
        const val MIN_SHOW_TIME = 500L
    }
}
