package eu.syrelio.features.maps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.features.map.MapFeature
import eu.syrelio.features.maps.camera.CameraTargetController
import eu.syrelio.features.maps.deeplink.ReferralTracker
import eu.syrelio.features.maps.initialization.AppInitializer
import eu.syrelio.injection.Injector
import eu.syrelio.injection2.UserSessionManager
import timber.log.Timber

/**
 * The main screen and launcher. On creation it runs the startup checks of [AppInitializer]; a
 * check that needs a screen of its own (e.g. the welcome screen for a user who is not logged in)
 * is opened by the initializer itself.
 */
class MapsActivity : BaseActivity(), Injector {

    // Written directly by MapsActivityMembersInjector.
    lateinit var brandingConfig: BrandingConfig
    lateinit var internetConnection: InternetConnection
    lateinit var mapFeature: MapFeature
    lateinit var cameraTargetController: CameraTargetController
    lateinit var settingsBinder: MapSettingsBinder
    lateinit var headerPresenterFactory: HeaderPresenterFactory
    lateinit var mapOverlayTracker: MapOverlayTracker
    lateinit var permissionChecker: PermissionChecker
    lateinit var referralTracker: ReferralTracker
    lateinit var appInitializer: AppInitializer
    lateinit var userMapIntentHandler: UserMapIntentHandler
    lateinit var userSessionManager: UserSessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityInjection injects the fields while super.onCreate runs.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        destroyDisposables.add(
            appInitializer.initialize(this)
                .subscribe({}, { error -> Timber.e(error, "Initialization failed") })
        )
    }

    companion object {
        internal const val EXTRA_ORDER_ID = "order_id"
        internal const val EXTRA_RATE_ORDER_ID = "rate_order_id"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, MapsActivity::class.java)

        /**
         * Opens the products; uri carries the product and deep link parameters as its query.
         */
        @JvmStatic
        fun newIntentWithQuery(context: Context, uri: Uri): Intent = createIntent(context).setData(uri)

        /**
         * Opens the active order with this id.
         */
        @JvmStatic
        fun newOrderIntent(context: Context, orderId: String): Intent =
            createIntent(context).putExtra(EXTRA_ORDER_ID, orderId)

        /**
         * Opens the rating of the order with this id.
         */
        @JvmStatic
        fun newRateOrderIntent(context: Context, orderId: String?): Intent =
            createIntent(context).putExtra(EXTRA_RATE_ORDER_ID, orderId)
    }
}
