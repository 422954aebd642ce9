/*
 * Builds the station picker for one product from four parts: a StationRepository on the user's
 * TaxiApi, a map whose markers StationSelectionPresenter draws, a list adapter, and
 * StationSelectionPresenter2, which ties these to the trip addresses, the menu and the stored
 * preferences. List rows and the confirm button report to the presenter. The station that reaches
 * returnStation becomes the screen's result and ends it. User locations are passed to the adapter
 * as they arrive.
 */
package eu.syrelio.features.stationselection

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.api.model.Station
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.AddressType
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.map.MapFeature
import eu.syrelio.features.map.MarkerIcon
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.PermissionChecker
import eu.syrelio.features.maps.UserLocation
import eu.syrelio.features.maps.UserLocationTracker
import eu.syrelio.injection.Injector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign

/**
 * Lets the user pick a station (taxi stand) of a product for the start or the destination, from a
 * list or on the map. The picked station comes back with RESULT_OK as an Address in the extra
 * "station".
 */
class StationSelectionActivity : BaseActivity(), Injector {

    // Written directly by StationSelectionActivityInjector.
    lateinit var mapsHelper: PermissionChecker
    /**
     * These three fields must be set before onCreate, which reads mapsHelper, navigator and
     * preferences; reading a lateinit that was never set throws.
     */
    lateinit var preferences: StationSelectionPreferences
    lateinit var navigator: UserLocationTracker

    private val menuController = MenuVisibilityController()
    private lateinit var presenter: StationSelectionPresenter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_station_selection)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val api = App.getInstance().storage.currentComponent.taxiApi()
        // The product id extra is required: without it the !! throws here.
        val repository = StationRepository(intent.getStringExtra(EXTRA_PRODUCT_ID)!!, api)

        // cache() creates the map once and replays it to every subscriber, such as the permission
        // chain below, instead of creating one map per subscription.
        val map = MapFeature().createMap(findViewById<FrameLayout>(R.id.map_container), lifecycleDelegate).cache()
        // The my-location layer is switched on only after the fine-location permission check
        // completes.
        destroyDisposables += map
            .flatMapCompletable { controller ->
                mapsHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .doOnComplete { controller.setMyLocationEnabled(true) }
            }
            .subscribe({}, {})
        val mapModel = StationSelectionPresenter(
            map,
            MarkerIcon.Resource("station", R.drawable.icon_address_bus_station),
            MarkerIcon.Resource("station_selected", R.drawable.icon_address_bus_station, tint = ContextCompat.getColor(this, R.color.colorAccent))
        )

        // The click lambda reads presenter only when a row is chosen, by which time presenter has
        // been assigned below. The adapter must exist first because the presenter takes it as an
        // argument.
        val adapter = StationAdapter { presenter.chooseStation(it) }
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        // The type extra is cast to a non-null AddressType, so an intent without it throws; the
        // two addresses may be null.
        presenter = StationSelectionPresenter2(
            repository,
            mapModel,
            adapter,
            navigator.getLocations(),
            intent.getSerializableExtra(EXTRA_TYPE) as AddressType,
            intent.getSerializableExtra(EXTRA_ADDRESS) as Address?,
            intent.getSerializableExtra(EXTRA_SECOND_ADDRESS) as Address?,
            menuController,
            preferences
        )
        // The view gets returnStation as a function reference; calling it sets the result and
        // finishes the screen.
        presenter.view = StationSelectionView(findViewById(android.R.id.content), presenter, ::returnStation)
        findViewById<View>(R.id.action_confirm_station).setOnClickListener { presenter.confirmStation() }
        presenter.bind()

        // Whenever the location is not a KnownLocation, the adapter gets PointLatLng.ZERO.
        destroyDisposables += navigator.getLocations()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { location ->
                adapter.setUserLocation((location as? UserLocation.KnownLocation)?.position ?: PointLatLng.ZERO)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_station_selection, menu)
        // The controller that the presenter was given holds the menu items only from this call on.
        menuController.setMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.item_map -> {
            presenter.switchToMapMode()
            true
        }
        R.id.item_list -> {
            presenter.switchToListMode()
            true
        }
        // Up finishes without setResult, so the caller receives RESULT_CANCELED and no station.
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    private fun returnStation(station: Station) {
        // Callers read the Address under EXTRA_STATION, the only public extra key.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_STATION, Address(station)))
        finish()
    }

    companion object {
        private const val EXTRA_PRODUCT_ID = "product_id"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ADDRESS = "address"
        private const val EXTRA_SECOND_ADDRESS = "second_address"
        const val EXTRA_STATION = "station"

        /**
         * The stations of the product for the start or the destination (type); address and
         * secondAddress are the trip's start and destination.
         */
        @JvmStatic
        fun createIntent(context: Context, productId: String, type: AddressType, address: Address?, secondAddress: Address?): Intent =
            Intent(context, StationSelectionActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_ADDRESS, address)
                .putExtra(EXTRA_SECOND_ADDRESS, secondAddress)
    }
}
