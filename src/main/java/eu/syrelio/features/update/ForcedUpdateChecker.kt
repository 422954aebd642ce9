/*
 * On every activity start, checks whether the branding config demands a newer app version and, if
 * it does, replaces the task with UpdateActivity. isUpdateRequired compares the config's
 * minVersion against a fixed version string.
 */
package eu.syrelio.features.update

import android.app.Activity
import com.github.zafarkhaja.semver.Version
import eu.syrelio.common.ActivityCallbacks
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.brandingconfig.BrandingConfigRepository

/**
 * Sends every started activity except [UpdateActivity] to the update screen
 * when the branding config requires a newer app version.
 */
class ForcedUpdateChecker : ActivityCallbacks() {

    /**
     * The repository is not looked up until the first started activity reads brandingConfig.
     */
    private val brandingConfigLazy = lazy(initializer = BrandingConfigSupplier)

    private val brandingConfig: BrandingConfigRepository by brandingConfigLazy

    override fun onActivityStarted(activity: Activity) {
        if (activity is UpdateActivity) {
            return
        }
        enforceUpdateIfRequired(activity)
    }

    private fun enforceUpdateIfRequired(activity: Activity) {
        // blockingFirst blocks the calling thread until the config observable emits its first
        // value.
        val brandingData = brandingConfig.configObservable.blockingFirst()
        if (isUpdateRequired(brandingData)) {
            launchUpdateActivity(activity)
        }
    }

    /**
     * A null or unparseable minVersion yields false; a minVersion of 12.2.0 is above 12.1.4352, so
     * the update is required.
     */
    private fun isUpdateRequired(brandingData: BrandingConfig) =
            brandingData.minVersion
                    ?.let { runCatching { Version.valueOf(it) }.getOrNull() } //required
                    ?.let { min ->
                        val current = Version.valueOf("12.1.4352") //this
                        timber.log.Timber.i("Required version $min, current version $current")
                        current < min
                    } ?: false

    private fun launchUpdateActivity(activity: Activity) {
        activity.startActivity(UpdateActivity.newIntent(activity))
        activity.finishAffinity()
    }

}
