package eu.syrelio.features.maps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.navigation.NavigationView
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.customviews.map.errorview.MapErrorView
import eu.syrelio.features.dialogs.DialogLifecycleController
import eu.syrelio.features.map.MapFeature
import eu.syrelio.features.maps.camera.CameraTarget
import eu.syrelio.features.maps.camera.CameraTargetController
import eu.syrelio.features.maps.deeplink.ReferralTracker
import eu.syrelio.features.maps.initialization.AppInitializer
import eu.syrelio.injection.Injector
import eu.syrelio.injection2.UserSessionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import timber.log.Timber

/**
 * The main screen and launcher. On creation it runs the startup checks of [AppInitializer]; a
 * check that needs a screen of its own (e.g. the welcome screen for a user who is not logged in)
 * is opened by the initializer itself.
 */
class MapsActivity : BaseActivity(), Injector, DialogLifecycleController.DialogScreen {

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

    private val displayMaps = DisplayMapCache()

    private val fragmentTracker = FragmentTracker()
    private val activeFragments = ActiveFragmentsTracker()

    private val completion = BehaviorRelay.createDefault(false)

    /**
     * True once the startup checks have passed.
     */
    fun observeCompletion(): Observable<Boolean> = completion

    /**
     * The map of this screen, for the map content of the user.
     */
    fun getDisplayMaps(): DisplayMapCache = displayMaps

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityInjection injects the fields while super.onCreate runs.
        super.onCreate(savedInstanceState)
        referralTracker.captureDeepLink(this)
        setContentView(R.layout.activity_maps)
        setUpDrawer()
        setUpMap()

        destroyDisposables.add(
            appInitializer.initialize(this)
                .subscribe({ completion.accept(true) }, { error -> Timber.e(error, "Initialization failed") })
        )
    }

    /**
     * The map: once it is ready the map settings and the camera handlers control it, and it is
     * padded by what the started map fragments cover. The camera starts on the user's position;
     * the current user's [UserMapFragment] shows its content, and the app event of a link that
     * started the app is posted for that user.
     */
    private fun setUpMap() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(userMapIntentHandler, false)
        supportFragmentManager.registerFragmentLifecycleCallbacks(mapOverlayTracker, true)
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentTracker, true)
        // An error state of the map's fragments shows above the map.
        supportFragmentManager.registerFragmentLifecycleCallbacks(activeFragments, true)
        val errorView = findViewById<MapErrorView>(R.id.map_error_view)
        destroyDisposables.add(activeFragments.observeWarnings().observeOn(AndroidSchedulers.mainThread()).subscribe { warning ->
            if (warning is MapState.ErrorState) errorView.setError(warning.text)
            errorView.visibility = if (warning is MapState.ErrorState) View.VISIBLE else View.GONE
        })
        destroyDisposables.add(displayMaps.displayMaps.subscribe { map ->
            settingsBinder.bindMap(map)
            destroyDisposables.add(cameraTargetController.observeCameraStatus(map).subscribe())
            destroyDisposables.add(fragmentTracker.insets.subscribe(map::setGestureMode))
        })
        displayMaps.observeSource(mapFeature.createMap(findViewById(R.id.map), lifecycleDelegate))
        cameraTargetController.setTarget(CameraTarget.Zoom.getDefault())
        // Back to the user's position, asking for the location permission if needed.
        findViewById<View>(R.id.my_location_button).setOnClickListener {
            cameraTargetController.setTarget(CameraTarget.Zoom.getDefault())
            cameraTargetController.emitForce()
        }
        destroyDisposables.add(
            userSessionManager.currentUserIdObservable
                .filter { it.isNotEmpty() }
                .distinctUntilChanged()
                .subscribe {
                    showUserMap(it)
                    referralTracker.trackInstall(userSessionManager.currentComponent.taxiApi())
                }
        )
        userMapIntentHandler.handleIntent(intent)
    }

    /**
     * An intent from the factories below (an order, a rating, a deep link) goes to the map of its
     * user.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        userMapIntentHandler.handleIntent(intent)
    }

    private fun showUserMap(userId: String) {
        if (supportFragmentManager.findFragmentByTag(userId) != null) return
        val userMap = UserMapFragment.newInstance(userId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.vgMap, userMap, userId)
            .setPrimaryNavigationFragment(userMap)
            .commitAllowingStateLoss()
    }

    /**
     * The side menu: the toolbar's navigation button opens it, its entries go to the current
     * user's MainMenuPresenter, and its header lists the logged-in users, shown again whenever the
     * users, the active user or one of their profiles change.
     */
    private fun setUpDrawer() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = DrawerArrowDrawable(toolbar.context)
        // The side menu is locked while a fragment of the map asks for it (SideMenuStateProvider).
        val fragmentCallbacks = MapsFragmentCallbacks(this)
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        destroyDisposables.add(fragmentCallbacks.stateRelay.subscribe { open ->
            drawerLayout.setDrawerLockMode(if (open) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        })
        // A back stack in the user's map (down its primary navigation fragments to the order steps)
        // turns the menu icon into a back arrow.
        var backStackSize = 0
        supportFragmentManager.registerFragmentLifecycleCallbacks(BackStackCallbacks { size ->
            backStackSize = size
            (toolbar.navigationIcon as DrawerArrowDrawable).progress = if (size > 0) 1f else 0f
        }, true)
        toolbar.setNavigationOnClickListener {
            if (backStackSize > 0) onBackPressed() else drawerLayout.openDrawer(GravityCompat.START)
        }
        navigationView.setNavigationItemSelectedListener { item ->
            drawerLayout.closeDrawer(GravityCompat.START)
            menuPresenter().onMenuItemSelected(item)
            false
        }
        val header = headerPresenterFactory.createHeaderPresenter(navigationView.getHeaderView(0))
        destroyDisposables.add(
            Observables.combineLatest(userSessionManager.loggedInUsersObservable, userSessionManager.currentUserIdObservable)
                .switchMap { users ->
                    Observable.merge(users.first.map { userSessionManager.getUserComponent(it).userRepository().results })
                        .map { users }
                        .startWith(users)
                }
                .observeOn(AndroidSchedulers.mainThread())
                // once the active user's profile is there; a change overtaken by a later one is
                // not shown, so that its selection cannot make its user active again
                .filter { (userIds, activeUser) ->
                    activeUser in userIds && userSessionManager.isLoggedIn && userSessionManager.currentComponent.userId() == activeUser &&
                        userSessionManager.getUserComponent(activeUser).userRepository().current.data != null
                }
                .subscribe { (userIds, activeUser) -> header.showUsers(userIds, activeUser) }
        )
    }

    /** Server dialogs are shown only while no map overlay covers the map. */
    override fun observeAllowed(): Observable<Boolean> =
        mapOverlayTracker.observeStatus().map { it == OverlayStatus.HIDDEN }

    /** Built for the user current at the time of the call. */
    private fun menuPresenter(): MainMenuPresenter =
        userSessionManager.currentComponent.mapsBuilder().bindActivity(this).buildSubcomponent()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A menu entry that sent the user to sign in first (Navigator.signInForResult) goes on
        // once the sign-in succeeded.
        val entry = when (requestCode) {
            4120 -> R.id.menuPayment
            4121 -> R.id.menuPaymentMethod
            4129 -> R.id.menuGifts
            else -> return
        }
        if (resultCode == RESULT_OK) {
            menuPresenter().onMenuItemSelected(findViewById<NavigationView>(R.id.navigationView).menu.findItem(entry))
        }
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
            createIntent(context).putExtra(EXTRA_ORDER_ID, orderId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        /**
         * Opens the rating of the order with this id.
         */
        @JvmStatic
        fun newRateOrderIntent(context: Context, orderId: String?): Intent =
            createIntent(context).putExtra(EXTRA_RATE_ORDER_ID, orderId)
    }
}
