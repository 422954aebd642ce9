/*
 * Sends analytics events to Firebase Analytics and event tokens to Adjust. init has to run before
 * any Firebase logging call, because it sets the lateinit instance those calls read; an earlier
 * call throws UninitializedPropertyAccessException. logEvent and logEventWithValue both go through
 * logEventWithBundle, which logs under the action name. trackDeepLink builds its own bundle with a
 * fixed category.
 */
package eu.syrelio.features.analytics

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsTracker {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @JvmStatic
    fun init(context: Context) {
        val applicationContext = context.applicationContext
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    private fun Bundle.setBundleString(key: String, value: String) {
        putString(key, value)
    }

    @JvmStatic
    fun logEventWithValue(category: String, action: String, value: String?) {
        logEventWithBundle(category, action, value)
    }

    @JvmStatic
    fun logEventWithBundle(category: String, action: String, value:String? = null,
                           block: (Bundle.() -> Unit)? = null) {
        val params = Bundle().apply {
            setBundleString("category", category)
            // A null or empty value is left out, so value "" yields a bundle holding only the
            // category key.
            if (value?.isNotEmpty() == true) {
                setBundleString("value", value)
            }

            // The caller's block runs last, so it can add keys or overwrite category and value.
            block?.invoke(this)
        }

        firebaseAnalytics.logEvent(action, params)
    }

    @JvmStatic
    fun logEvent(category: String, action: String) {
        logEventWithBundle(category, action)
    }

    @JvmStatic
    fun trackAdjustEvent(eventToken: String?) {
        if (eventToken != null) {
            Adjust.trackEvent(AdjustEvent(eventToken))
        }
    }

    fun trackDeepLink(value: String?, uri: Uri?) {
        val params = Bundle().apply {
            putString("value", value)
            putString("category", "LANDINGPAGE")
            if (uri != null) {
                putString("referrer", "$uri")
            }
        }

        firebaseAnalytics.logEvent("DEEP_LINK", params)
    }
}
