/*
 * Records how the app was reached and reports it once to the backend. On first launch, detected
 * through a stored flag, the constructor marks the app as opened and queries the Play install
 * referrer, saving the referrer URL, instant-app flag and timestamps to preferences.
 * captureDeepLink builds a pending event from the launching intent, marked as an install only on
 * that first instance, and trackInstall posts and then clears it, so capture must come before
 * track.
 */
package eu.syrelio.features.maps.deeplink

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.ActivityCompat
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.referral.AppEvent
import eu.syrelio.api.model.referral.ReferralType
import eu.syrelio.storage.PreferenceHolder
import io.reactivex.Completable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer

class ReferralTracker (private val context: Context, preferences: SharedPreferences) : PreferenceHolder(preferences) {

    /**
     * Each property is backed by a preference key, so values persist across launches.
     */
    private var hasBeenOpened by booleanPreference("was_opened", false)
    private var referrerUrl by stringPreference("referrer_url")
    private var referralTimestamp by longPreference("referrer_click_time")
    private var installTimestamp by longPreference("referrer_install_time")
    private var instantUsed by booleanPreference("referrer_instant_app_used", false)

    /**
     * Read before the init block sets the flag, so it is true for the whole life of the instance
     * created on first launch and false on later ones.
     */
    private val installReferrer: Boolean = !hasBeenOpened

    init {
        if (installReferrer) {
            hasBeenOpened = true
            loadReferralInformation()
        }
    }

    /**
     * Holds at most one event; a newer captured link replaces it.
     */
    private var pendingEvent: AppEvent? = null

    /**
     * Intents without data leave any earlier pending event in place. The app id comes from the
     * app_id parameter, falling back to the activity's referrer.
     */
    fun captureDeepLink(activity: Activity) {
        val deepLinkUri = activity.intent.data
        if (deepLinkUri != null) {
            val type = if (installReferrer) ReferralType.INSTALL else ReferralType.EXISTING
            val appId = deepLinkUri.getQueryParameter("app_id") ?: ActivityCompat.getReferrer(activity)?.toString()

            pendingEvent = AppEvent(type, appId, deepLinkUri.toString())
        }
    }

    /**
     * Failures are logged to Crashlytics and swallowed, so no error reaches the subscriber;
     * nothing is sent when no event is pending.
     */
    fun trackInstall(apiService: TaxiApi) {
        pendingEvent?.let { event ->
            FirebaseCrashlytics.getInstance().log("Tracking install $event")
            apiService.postAppEvent(event)
                .doOnError(CrashReportingConsumer)
                .onErrorComplete()
                .subscribe()
        }

        // Prevent sending the request a second time
        pendingEvent = null
    }

    /**
     * The internal subscribe starts the connection at once, and cache() lets the returned
     * Completable replay that one result instead of connecting again.
     */
    private fun loadReferralInformation(): Completable {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        val loadReferralInformation = Completable.create { emitter ->
            val stateListener = object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Codes without a branch are ignored, but every callback still completes the
                    // emitter, so the stream always finishes.
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                            FirebaseCrashlytics.getInstance().recordException(
                                IllegalStateException("referrer service unavailable")
                            )
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                            FirebaseCrashlytics.getInstance().recordException(
                                IllegalStateException("referrer service not supported")
                            )
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            if (referrerClient.isReady) {
                                referrerClient.installReferrer.also {
                                    // Timestamps are stored in seconds, as the referrer API
                                    // reports them.
                                    referrerUrl = it.installReferrer
                                    instantUsed = it.googlePlayInstantParam
                                    referralTimestamp = it.referrerClickTimestampSeconds
                                    installTimestamp = it.installBeginTimestampSeconds
                                }
                            } else {
                                FirebaseCrashlytics.getInstance().recordException(
                                    IllegalStateException("client not ready")
                                )
                            }
                        }
                    }
                    emitter.onComplete()
                }

                override fun onInstallReferrerServiceDisconnected() {
                    FirebaseCrashlytics.getInstance().recordException(
                        IllegalStateException("referrer service disconnected")
                    )
                    emitter.onComplete()
                }
            }
            referrerClient.startConnection(stateListener)
            // Completing the emitter disposes this resource, which ends the referrer connection.
            emitter.setDisposable(Disposables.fromAction { referrerClient.endConnection() })
        }
            .cache()
        loadReferralInformation.subscribe()
        return loadReferralInformation
    }

    private object CrashReportingConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
