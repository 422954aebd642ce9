package eu.syrelio.features.maps

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import at.austrosoft.t4me.MB_DTMTaxi.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import eu.syrelio.features.maps.active.ActiveOrderFragment
import eu.syrelio.features.maps.order.OrderFragment
import eu.syrelio.features.maps.rating.RateOrderFragment
import eu.syrelio.injection.Injector
import eu.syrelio.resource.Resource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Map content of one logged-in user. [UserMapIntentHandler] hands it the map intents meant for
 * its user; each one selects the route the map shows. The user's active orders select a route as
 * well: a running order is shown while the map shows the products. Each route shows its fragment
 * in the map content.
 */
class UserMapFragment : Fragment(), Injector, HasAndroidInjector {

    // Written directly by UserMapFragmentInjector.
    lateinit var locationSource: DialogActionHandler
    lateinit var childInjector: DispatchingAndroidInjector<Any>
    lateinit var modelFactory: ViewModelProvider.Factory

    val userId: String
        get() = requireArguments().getString(ARG_USER_ID)!!

    /**
     * The routes of this map (starting with the product selection) and the user's active orders.
     */
    private lateinit var activeOrders: ActiveOrdersViewModel

    val route: Observable<MapRoute>
        get() = activeOrders.screen

    private val disposables = CompositeDisposable()

    override fun androidInjector(): AndroidInjector<Any> = childInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activeOrders = ViewModelProvider(this, modelFactory).get(ActiveOrdersViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(activeOrders.screen.distinctUntilChanged().subscribe(::showRoute))
        // A running order is followed as soon as it is known, unless another one is shown.
        disposables.add(
            activeOrders.activeOrders
                .filter { it is Resource.Success }
                .subscribe { result ->
                    val order = result.data?.firstOrNull()
                    if (order != null && activeOrders.screen.value is MapRoute.Products) {
                        activeOrders.screen.accept(MapRoute.ActiveOrder(order.id))
                    }
                }
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Back to the product selection, e.g. once a rating is sent.
     */
    fun showProducts() = activeOrders.screen.accept(MapRoute.Products())

    /**
     * Shows the fragment of the route in the map content; a route without a fragment here leaves
     * the map content empty. It is the primary navigation fragment: back and the toolbar's arrow
     * pop its back stack (the order steps).
     */
    private fun showRoute(route: MapRoute) {
        val fragment: Fragment? = when (route) {
            is MapRoute.ActiveOrder -> ActiveOrderFragment.newInstance(route.orderId)
            is MapRoute.Rating -> RateOrderFragment.newInstance(route.orderId)
            is MapRoute.Products -> OrderFragment.newInstance(route.deepLink)
            else -> null
        }
        val transaction = childFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.user_map_content, fragment).setPrimaryNavigationFragment(fragment)
        } else {
            childFragmentManager.findFragmentById(R.id.user_map_content)?.let(transaction::remove)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * A dialog action is carried out first. Otherwise an intent from [MapsActivity]'s factories
     * selects its route: a rating, an active order or the products with a deep link. Any other
     * intent leaves the route as it is.
     */
    fun processIntent(intent: Intent) {
        if (locationSource.handleIntent(intent)) return
        val route = when {
            intent.hasExtra(MapsActivity.EXTRA_RATE_ORDER_ID) ->
                intent.getStringExtra(MapsActivity.EXTRA_RATE_ORDER_ID)?.let { MapRoute.Rating(it) }
            intent.hasExtra(MapsActivity.EXTRA_ORDER_ID) ->
                intent.getStringExtra(MapsActivity.EXTRA_ORDER_ID)?.let { MapRoute.ActiveOrder(it) }
            intent.data != null -> MapRoute.Products(deepLink = intent.data)
            else -> null
        }
        route?.let(activeOrders.screen::accept)
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        fun newInstance(userId: String): UserMapFragment =
            UserMapFragment().apply {
                arguments = Bundle().apply { putString(ARG_USER_ID, userId) }
            }
    }
}
