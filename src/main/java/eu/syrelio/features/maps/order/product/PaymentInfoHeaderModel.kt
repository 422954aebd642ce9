/*
 * Renders a payment-selection row in an Epoxy list: bind resolves the chosen payment method, shows
 * its name and icon, and forwards clicks to a listener. The row's minimum height follows a
 * progress stream, moving from the height captured in the holder toward the theme's list item
 * height. setListener and setFullscreenProgress must both be called first, since they fill
 * lateinit fields and bind subscribes at once; unbind disposes that subscription.
 */
package eu.syrelio.features.maps.order.product

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.common.extensions.DisposableDelegate
import eu.syrelio.common.getPaymentIcon
import eu.syrelio.features.maps.order.product.ProductSheetCallback.RangeInterpolator
import eu.syrelio.imageloader.GlideRequestManagers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * As a data class, equality covers only optionPayment and optionValue, not the listener or the
 * progress stream.
 */
data class PaymentInfoHeaderModel(
        val optionPayment: OptionPayment,
        private val optionValue: OptionValueString?
) : EpoxyModelWithHolder<PaymentInfoHeaderModel.PaymentInfoHeaderHolder>() {
    private var heightDisposable: Disposable by DisposableDelegate()
    private val interpolator = RangeInterpolator(0.2f)

    private lateinit var fullscreenProgress: Observable<Float>
    private lateinit var listener: (OptionPayment, String) -> Unit

    override fun bind(holder: PaymentInfoHeaderHolder) {
        super.bind(holder)

        // The key falls back from the current value to the option's default key, then to an empty
        // string, which matches a method only if one has an empty id.
        val key = optionValue?.value ?: optionPayment.defaultValue.key ?: ""
        val paymentValue = optionPayment.methods.find { key == it.id }

        holder.value.hint = optionPayment.title
        // Null when no method id matches the key, so the title hint stays visible.
        holder.value.text = paymentValue?.name

        val drawableId = paymentValue?.icon

        val icon = getPaymentIcon(drawableId, paymentValue?.image, optionPayment.defaultIcon)

        GlideRequestManagers.getRequestManager(holder.icon)
                .load(icon)
                .into(holder.icon)

        holder.selectionPayment.setOnClickListener {
            // Passes the resolved key rather than optionValue, so the default key is reported when
            // nothing was chosen.
            listener(optionPayment, key)
        }

        val attrs = intArrayOf(android.R.attr.listPreferredItemHeight)
        val typedValue = android.util.TypedValue()
        val array = holder.view.context.obtainStyledAttributes(typedValue.data, attrs)
        // Falls back to the base height if the attribute is missing, which makes diff zero and the
        // row height fixed.
        val fullHeight = array.getDimensionPixelSize(0, holder.minimumHeight)
        array.recycle()
        val diff = fullHeight - holder.minimumHeight

        heightDisposable = fullscreenProgress
                .subscribe(Consumer { t ->
                    holder.view.minimumHeight = holder.minimumHeight + (diff * interpolator.interpolate(t)).toInt()
                })
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_products_payment_info
    }

    override fun createNewHolder(): PaymentInfoHeaderHolder {
        return PaymentInfoHeaderHolder()
    }

    override fun unbind(holder: PaymentInfoHeaderHolder) {
        super.unbind(holder)
        heightDisposable.dispose()
    }

    fun setListener(listener: (OptionPayment, String) -> Unit): PaymentInfoHeaderModel {
        this.listener = listener
        return this
    }

    fun setFullscreenProgress(progress: Observable<Float>): PaymentInfoHeaderModel {
        this.fullscreenProgress = progress
        return this
    }

    class PaymentInfoHeaderHolder : EpoxyHolder() {

        var minimumHeight: Int = 0
            private set

        lateinit var icon: ImageView
        lateinit var value: TextView
        lateinit var selectionPayment: View
        lateinit var view: View

        override fun bindView(itemView: View) {
            view = itemView
            // Captured once per holder as the collapsed base height, before bind starts changing
            // the view's minimum height.
            minimumHeight = itemView.minimumHeight
            icon = view.findViewById(ViewIds.icon)
            value = view.findViewById(ViewIds.value)
            selectionPayment = view.findViewById<LinearLayout>(ViewIds.selection_payment)
        }
    }
}
