/*
 * Shows products as a horizontal row of ProductView children, one per product, with the selected
 * one expanded to show its price estimate. Setting trip, products or selection builds a new State
 * and diffs it against the old one. ProductUpdateCallback applies the resulting inserts, removals,
 * moves and changes to the child views, binding from the new state. Removed views go into
 * productViews and are reused before any new one is inflated. A tap maps the child's index back to
 * the product list and passes that product to onProductClicked.
 */
package eu.syrelio.features.maps.order.product

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.get
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.Product
import eu.syrelio.features.map.ModifiedDiffUtil
import eu.syrelio.features.map.ListUpdateCallback
import eu.syrelio.features.maps.order.TripInfo
import eu.syrelio.features.orderdraft.DistancePriceFormatter
import eu.syrelio.resource.Resource

class ProductLayout(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    var onProductClicked: ((Product) -> Unit)? = null

    var trip: TripInfo = TripInfo.EMPTY
        set(value) {
            field = value
            setState(state.copy(trip = value))
        }

    var products: Resource<List<Product>> = Resource.Empty()
        set(value) {
            field = value
            setState(state.copy(products = value))
        }

    var selection: String = ""
        set(value) {
            field = value
            setState(state.copy(selectedId = value))
        }

    private data class State(
        val trip: TripInfo,
        val products: Resource<List<Product>>,
        val selectedId: String
    ) {
        /**
         * The diff only calls this with indexes below productCount, which is 0 when data is null,
         * so the non-null assertion holds there.
         */
        fun getProductAt(index: Int) = products.data!![index]
        val productCount get() = products.data?.size ?: 0
    }

    private val productViews = mutableListOf<ProductView>()

    private var state: State = State(TripInfo.EMPTY, Resource.Empty(), "")

    private val carSize = resources.getDimensionPixelSize(R.dimen.product_car_size)
    private val contentMargin = resources.getDimensionPixelSize(R.dimen.product_content_margin)
    private val carPadding = resources.getDimensionPixelSize(R.dimen.product_car_padding_horizontal)

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = HORIZONTAL
    }

    /**
     * Gives each child the same maximum width for its selected state and pads both sides by half
     * the selected size, all before measuring. Example: carSize 60 and carPadding 10 give carWidth
     * 80, and contentMargin 16 gives sidePadding 96. selectedSize is then (80 * 1.1).toInt() = 88.
     * With a total width of 400, the maximum width is 400 - 96 - 88 = 216, and each side gets 44
     * of padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val totalWidth = MeasureSpec.getSize(widthMeasureSpec)

        val carWidth = carSize + carPadding * 2
        val sidePadding = contentMargin + carWidth

        val selectedSize = (carWidth * 1.1).toInt()
        val selectedMaxWidth = totalWidth - sidePadding - selectedSize

        val horizontalPadding = selectedSize / 2
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)

        // Every child must be a ProductView, or this cast throws.
        children.forEach { child ->
            (child as ProductView).setSelectedMaxWidth(selectedMaxWidth)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun handleClick(itemView: View) {
        // Relies on the order of the children matching the order of the product list.
        val position = children.indexOf(itemView)
        val item = products.data!![position]
        onProductClicked?.invoke(item)
    }

    private fun setState(newState: State) {
        // The diff compares the stored state with the new one, so state is replaced only after the
        // updates are applied. The callback binds from newState.
        val productDiff = ModifiedDiffUtil.calculateDiff(StateDiffCallback(state, newState))
        productDiff.dispatchUpdatesTo(ProductUpdateCallback(this, newState, productViews))
        state = newState
    }

    private class StateDiffCallback(
        private val oldState: State,
        private val newState: State
    ) : ModifiedDiffUtil.Callback() {
        override fun getOldListSize() = oldState.productCount

        override fun getNewListSize() = newState.productCount

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldProduct = oldState.getProductAt(oldItemPosition)
            val newProduct = newState.getProductAt(newItemPosition)

            return oldProduct.id == newProduct.id
        }

        /**
         * A row is rebound when its selected flag flips, when the product itself differs, or when
         * it stays selected and the trip changed. Example: a new trip with the same products and
         * selection rebinds only the selected row, which refreshes its price.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldProduct = oldState.getProductAt(oldItemPosition)
            val newProduct = newState.getProductAt(newItemPosition)

            val oldIsSelected = oldProduct.id == oldState.selectedId
            val newIsSelected = newProduct.id == newState.selectedId

            val selectionChanged = oldIsSelected != newIsSelected
            val priceChanged = oldIsSelected && newIsSelected && oldState.trip != newState.trip
            val productChanged = oldProduct != newProduct

            return !selectionChanged && !priceChanged && !productChanged
        }

        /**
         * The payload is the new product, which bindChanged casts back to Product.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return newState.getProductAt(newItemPosition)
        }
    }

    private class ProductUpdateCallback(
        private val productLayout: ProductLayout,
        private val newState: State,
        private val viewPool: MutableList<ProductView>
    ) : ListUpdateCallback {
        private val inflater = LayoutInflater.from(productLayout.context)

        /**
         * position counts child views, while dataPosition indexes the new product list. Each view
         * is bound before it is added at position + index.
         */
        override fun onInserted(position: Int, count: Int, dataPosition: Int) {
            repeat(count) { index ->
                val item = newState.getProductAt(dataPosition + index)
                val view = obtainView()
                bindItem(item, view)
                productLayout.addView(view, position + index)
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            // Each removal shifts the later children down, so the same position is removed count
            // times.
            repeat(count) {
                val view = productLayout.getChildAt(position)
                productLayout.removeViewAt(position)
                recycleView(view)
            }
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            // Each change is rebound from a single payload, so a batched range is rejected with an
            // IllegalArgumentException.
            require(count == 1) { "changes must be one at a time, count was $count" }
            bindChanged(position, payload)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            val view = productLayout.getChildAt(fromPosition)
            productLayout.removeViewAt(fromPosition)
            productLayout.addView(view, toPosition)
        }

        private fun bindChanged(position: Int, payload: Any?) {
            val item = payload as Product
            val view = productLayout[position] as ProductView
            bindItem(item, view)
        }

        private fun bindItem(item: Product, view: ProductView): View {
            val title = item.title
            view.setProduct(ProductView.Item(item.id, item.description, title))
            view.setIconUrl(item.iconUrl)

            val isSelected = item.id == newState.selectedId
            view.setSelected(isSelected)

            view.contentLayout.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE

            if (isSelected) {
                val distanceInfo = newState.trip.distanceInfo.data
                // An empty estimate counts as a price of 0.0. Otherwise, missing data gives a null
                // price.
                val price = if (newState.trip.distanceInfo is Resource.Empty) {
                    0.0
                } else {
                    distanceInfo?.price
                }

                val text = view.contentLayout.findViewById<TextView>(ViewIds.price_estimate)
                val formattedDistancePrice = DistancePriceFormatter.formatDistancePrice(text.context, distanceInfo, price)
                // A null result from the formatter means there is no price to show, so the loading
                // state is shown and the text is cleared.
                if (formattedDistancePrice == null) {
                    view.contentLayout.showLoading()
                } else {
                    view.contentLayout.hideLoading()
                }
                view.contentLayout.findViewById<TextView>(ViewIds.price_estimate)
                    .text = formattedDistancePrice
            }
            // The subtitle is the text of the second info entry, or null when there are fewer than
            // two entries.
            view.findViewById<TextView>(ViewIds.subtitle).text = item.infos.getOrNull(1)?.text

            // The view's index is looked up at tap time, so a moved view needs no rebind to report
            // the right product.
            view.setOnClickListener { productLayout.handleClick(it) }

            return view
        }

        private fun obtainView(): ProductView {
            return if (viewPool.isEmpty()) {
                // The view is inflated without attaching it, because onInserted adds it at a
                // chosen index.
                inflater.inflate(R.layout.item_product, productLayout, false) as ProductView
            } else {
                // Takes a view from the end of the pool. The view keeps its old content until
                // bindItem runs.
                viewPool.removeAt(viewPool.lastIndex)
            }
        }

        private fun recycleView(view: View) = viewPool.add(view as ProductView)
    }
}
