package eu.syrelio.features.maps.order.product

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.features.maps.order.ContentLoadingFrameLayout
import eu.syrelio.imageloader.GlideRequestManagers

/**
 * One product of the carousel (root of item_product): its car icon and title; the selected
 * product is shown larger, with its price estimate in [contentLayout].
 */
class ProductView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * What the carousel shows of a product.
     */
    data class Item(val id: String, val description: String?, val title: String?)

    lateinit var contentLayout: ContentLoadingFrameLayout
        private set

    private lateinit var icon: ImageView
    private lateinit var title: TextView
    private var selectedMaxWidth = Int.MAX_VALUE
    private var item: Item? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentLayout = findViewById(R.id.content)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
    }

    fun setProduct(item: Item) {
        this.item = item
        title.text = item.title
        contentDescription = item.description ?: item.title
    }

    fun setIconUrl(url: String?) {
        GlideRequestManagers.getRequestManager(icon).fromIdentifier(url).into(icon)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val scale = if (selected) SELECTED_SCALE else 1f
        icon.scaleX = scale
        icon.scaleY = scale
    }

    /**
     * The widest the selected product (with its price) may become.
     */
    fun setSelectedMaxWidth(width: Int) {
        selectedMaxWidth = width
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isSelected && MeasureSpec.getSize(widthMeasureSpec) > selectedMaxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(selectedMaxWidth, MeasureSpec.AT_MOST), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private companion object {
        /** The selected product's icon is 10 % larger (ProductLayout reserves the room). */
        const val SELECTED_SCALE = 1.1f
    }
}
