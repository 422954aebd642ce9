package eu.syrelio.features.maps.order

import androidx.lifecycle.ViewModelProvider
import eu.syrelio.common.base.BaseFragment
import eu.syrelio.features.map.MapElement
import eu.syrelio.injection.Injector
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of every step that the order panel (OrderFragment) shows in its nested_content container
 * (OrderStepController). The steps share the panel's [OrderViewModel]: the panel creates it in its
 * own ViewModelStore before any step is created, and a step takes that instance from its parent.
 *
 * An [Injector]: each step class needs an injector factory bound (the user's component); a
 * [BaseFragment], so its injector can give it a viewModelFactory for view models of its own.
 * As an [OrderPointSource] a step can put elements on the map while it is shown (MapElementsTracker
 * of the panel); by default it puts none.
 */
abstract class OrderPartFragment : BaseFragment(), Injector, OrderPointSource {

    /**
     * Cleared when the view is destroyed.
     */
    val disposables = CompositeDisposable()

    val viewModel: OrderViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(OrderViewModel::class.java)
    }

    override fun observeOrderPoints(): Observable<List<MapElement>> = Observable.just(emptyList())

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
