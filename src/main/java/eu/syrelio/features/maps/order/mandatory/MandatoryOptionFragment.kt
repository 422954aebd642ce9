package eu.syrelio.features.maps.order.mandatory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.common.base.ActivityResult
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.maps.order.OrderFragment
import eu.syrelio.features.maps.order.OrderPartFragment
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign

/**
 * A step for one option of the selected product (argument "id"): the option's own view
 * ([layoutResId]) above a "next" button. The option and its value in the draft are bound whenever
 * one of them changes; "next" goes on to the following step and is enabled only while [isValid].
 */
abstract class MandatoryOptionFragment : OrderPartFragment() {

    abstract val layoutResId: Int

    val optionId: String
        get() = requireArguments().getString("id")!!

    private lateinit var nextButton: Button

    /**
     * Shows the option with its value in the draft (null while none is set).
     */
    abstract fun bindOption(option: Pair<ProductOption<*>, OptionValue?>)

    abstract fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean

    open fun applyColors(colors: ProductColors) {
        ViewTinter.setBackgroundTint(nextButton, colors.accent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mandatory_option, container, false)
        inflater.inflate(layoutResId, view.findViewById<FrameLayout>(R.id.option_content), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nextButton = view.findViewById(R.id.action_next)
        nextButton.setOnClickListener { (requireParentFragment() as OrderFragment).proceed() }

        disposables += Observables.combineLatest(viewModel.selectedProduct, viewModel.drafts) { product, draft ->
            val option = product.data?.options?.firstOrNull { it.id == optionId }
            Pair(option, draft.data?.selectionMap?.get(optionId))
        }
            .filter { it.first != null }
            .map { Pair(it.first!!, it.second) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bindOption(it)
                nextButton.isEnabled = isValid(it)
            }
        disposables += viewModel.productPrice
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { applyColors(it) }
    }

    /**
     * Starts the activity for a result through the hosting activity; the result comes once.
     */
    fun resultOf(intent: Intent, requestCode: Int): Maybe<ActivityResult> =
        (requireActivity() as BaseActivity).startActivityForResultMaybe(intent, requestCode)
}
