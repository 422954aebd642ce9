package eu.syrelio.features.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import eu.syrelio.features.map.VisibleRegion
import eu.syrelio.features.map.geometry.Insets
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.order.MapProjection
import eu.syrelio.features.maps.order.RouteAnimationDrawable

/**
 * A layer above the map whose children stand at geographic positions: a child with
 * [LatLngLayoutParams] is laid out where its [LatLngLayoutParams.latLng] lies on the map, as the
 * map's visible region ([setVisibleRegion]) gives it. It also draws a route drawable over the map.
 * [OverlayListener]s put their views on it while they are attached.
 */
class MapOverlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OverlayListener {
        fun onAttach(parent: MapOverlayLayout)
        fun onDetach(parent: MapOverlayLayout)
    }

    private val projection = MapProjection(this)
    private var projectionReady = false
    private var route: Drawable? = null
    private val listeners = LinkedHashSet<OverlayListener>()
    private val point = FloatArray(2)

    var displayInsets: Insets = Insets.ZERO
        set(value) {
            field = value
            projectionReady = projection.applyMatrix(value)
            onProjectionChanged()
        }

    init {
        setWillNotDraw(false)
    }

    fun addOverlay(listener: OverlayListener) {
        if (listeners.add(listener)) listener.onAttach(this)
    }

    fun removeOverlay(listener: OverlayListener) {
        if (listeners.remove(listener)) listener.onDetach(this)
    }

    /**
     * The map's visible region after each camera change.
     */
    fun setVisibleRegion(region: VisibleRegion) {
        projectionReady = projection.update(region, displayInsets)
        onProjectionChanged()
    }

    fun setRoute(drawable: Drawable?) {
        (route as? RouteAnimationDrawable)?.projection = null
        route?.callback = null
        route = drawable
        drawable?.callback = this
        (drawable as? RouteAnimationDrawable)?.let {
            it.projection = if (projectionReady) projection else null
            it.setBounds(0, 0, width, height)
            it.refresh()
        }
        invalidate()
    }

    private fun onProjectionChanged() {
        (route as? RouteAnimationDrawable)?.let {
            it.projection = if (projectionReady) projection else null
            it.refresh()
        }
        requestLayout()
        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean = who === route || super.verifyDrawable(who)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        projectionReady = projection.applyMatrix(displayInsets)
        route?.setBounds(0, 0, w, h)
        onProjectionChanged()
    }

    override fun dispatchDraw(canvas: Canvas) {
        route?.draw(canvas)
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as? LatLngLayoutParams ?: continue
            layoutAtPosition(child, params)
        }
    }

    /**
     * Without a projection, or at [PointLatLng.ZERO] (no position), the child is kept out of view.
     */
    private fun layoutAtPosition(child: View, params: LatLngLayoutParams) {
        val latLng = params.latLng
        val w = child.measuredWidth
        val h = child.measuredHeight
        if (!projectionReady || latLng == null || latLng == PointLatLng.ZERO) {
            child.layout(-w, -h, 0, 0)
            return
        }
        point[0] = projection.lonToX(latLng.longitude)
        point[1] = projection.latToY(latLng.latitude)
        projection.getMatrix().mapPoints(point)
        var x = point[0].toInt() - w / 2
        var y = when {
            params.anchorAtCenter -> point[1].toInt() - h / 2
            params.anchorAtBottom -> point[1].toInt() - h
            // a card stands above its pin
            else -> point[1].toInt() - h - params.yAnchorOffset - pinHeight()
        }
        val margin = params.sideMargin
        if (margin > 0) {
            x = x.coerceIn(margin, maxOf(margin, width - margin - w))
            y = y.coerceIn(margin, maxOf(margin, height - margin - h))
        }
        child.layout(x, y, x + w, y + h)
    }

    private fun pinHeight(): Int = (40 * resources.displayMetrics.density).toInt()

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams =
        LatLngLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
        LatLngLayoutParams(lp.width, lp.height)

    /** An overlay's view inflated with this layout as parent has its LatLngLayoutParams at once. */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams =
        super.generateLayoutParams(attrs).let { LatLngLayoutParams(it.width, it.height) }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LatLngLayoutParams

    /**
     * Where a child stands: its geographic position, and how it is anchored there.
     */
    class LatLngLayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {
        var latLng: PointLatLng? = null
        var anchorAtCenter: Boolean = false
        var yAnchorOffset: Int = 0
        internal var anchorAtBottom: Boolean = false
            private set
        internal var sideMargin: Int = 0
            private set

        fun setPosition(position: PointLatLng) {
            latLng = position
        }

        fun setAnchorAtBottom(atBottom: Boolean) {
            anchorAtBottom = atBottom
        }

        /**
         * Keeps the child at least this far inside the layout's edges.
         */
        fun setMargin(margin: Int) {
            sideMargin = margin
        }
    }
}
