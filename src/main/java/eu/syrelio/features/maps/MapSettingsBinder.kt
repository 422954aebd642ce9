package eu.syrelio.features.maps

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import eu.syrelio.common.extensions.DisposableDelegate
import eu.syrelio.features.map.MapController
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Combines the location permission state with the [MapUiSettings] offered by the started
 * [SettingsSource] fragments and applies them to a map.
 */
class MapSettingsBinder(activity: MapsActivity) {

    private var listener: Disposable by DisposableDelegate()

    /**
     * showLocation is true only when fine location is granted and the source setting also asks for
     * it.
     */
    private val settings: Observable<MapUiSettings>

    init {
        // first track all additional settings here...
        val delegates = FragmentTypeTracker(SettingsSource::class.java)
        // The true flag also reports fragments inside child fragment managers, so nested
        // SettingsSource fragments count as well.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(delegates, true)

        // check if we got location permission here and track those events, so that we can update our settings accordingly
        // also track settings suggestions here
        val permitted = ContextCompat.checkSelfPermission(activity, FINE) ==
                PackageManager.PERMISSION_GRANTED
        // Results that deny FINE or don't ask for it are dropped, so after the starting value this
        // stream only adds true.
        val permissionSrc = activity.permissionResults
            .filter { result -> (result.permissions.indexOf(FINE)).let { it >= 0 && result.grantResults[it] == PackageManager.PERMISSION_GRANTED } }
            .map { true }
            .startWith(permitted)
            .takeUntil { permitted -> permitted }

        val sourcesStream = delegates.fragments.map { fs -> fs.map(SettingsSource::settingsStream) }

        // With no started source, merging an empty list completes with no items, so defaultIfEmpty
        // emits MapUiSettings.default and location is shown.
        val settingsSources =
            sourcesStream.flatMap { Observable.merge(it).defaultIfEmpty(MapUiSettings.default) } // flatten them and take the defaults

        // emit an event everytime the permission state changes
        settings = permissionSrc.switchMap { hasPermission ->
            settingsSources.map { initial -> initial.copy(showLocation = hasPermission && initial.showLocation) }
        }
    }

    /**
     * Each call replaces the listener, and every emitted setting is pushed to the map.
     */
    fun bindMap(map: MapController) {
        // every time a setting changes we can react now
        listener = settings.subscribe { map.setMyLocationEnabled(it.showLocation) }
    }

    /**
     * Only fragments that implement this and are currently started contribute settings.
     */
    interface SettingsSource {
        fun settingsStream(): Observable<MapUiSettings>
    }

    private companion object {
        const val FINE = Manifest.permission.ACCESS_FINE_LOCATION
    }

}
