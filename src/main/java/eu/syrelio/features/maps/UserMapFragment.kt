package eu.syrelio.features.maps

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Map content of one logged-in user. [UserMapIntentHandler] hands it the map intents meant for
 * its user; each one selects the route the map shows.
 */
class UserMapFragment : Fragment() {

    val userId: String
        get() = requireArguments().getString(ARG_USER_ID)!!

    /**
     * Starts with the product selection.
     */
    private val routeRelay: BehaviorRelay<MapRoute> = BehaviorRelay.createDefault(MapRoute.Products())

    val route: Observable<MapRoute>
        get() = routeRelay

    /**
     * An intent from [MapsActivity]'s factories selects its route: a rating, an active order or
     * the products with a deep link. Any other intent leaves the route as it is.
     */
    fun processIntent(intent: Intent) {
        val route = when {
            intent.hasExtra(MapsActivity.EXTRA_RATE_ORDER_ID) ->
                intent.getStringExtra(MapsActivity.EXTRA_RATE_ORDER_ID)?.let { MapRoute.Rating(it) }
            intent.hasExtra(MapsActivity.EXTRA_ORDER_ID) ->
                intent.getStringExtra(MapsActivity.EXTRA_ORDER_ID)?.let { MapRoute.ActiveOrder(it) }
            intent.data != null -> MapRoute.Products(deepLink = intent.data)
            else -> null
        }
        route?.let(routeRelay::accept)
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        fun newInstance(userId: String): UserMapFragment =
            UserMapFragment().apply {
                arguments = Bundle().apply { putString(ARG_USER_ID, userId) }
            }
    }
}
