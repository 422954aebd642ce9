/*
 * Holds one FirebaseAnalytics wrapper that sets user properties and fills in app-wide ones at
 * startup. initialize must run before getInstance. It records the default locale's language tag,
 * whether notifications are enabled and whether fine location is granted. Every typed setter turns
 * its value into a string and goes through setStringProperty, the only call into Firebase.
 * mapPaymentMethods is a standalone helper that shortens payment method names into short codes.
 */
package eu.syrelio.logging

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import eu.syrelio.common.LanguageHelper
import java.util.Locale

class Analytics(private val analytics: FirebaseAnalytics) {

    fun setIntProperty(property: String, value: Int) {
        setStringProperty(property, value.toString())
    }

    fun setStringProperty(property: String, value: String) {
        analytics.setUserProperty(property, value)
    }

    fun setBooleanProperty(property: String, value: Boolean) {
        // Stored as the text "true" or "false".
        setStringProperty(property, value.toString())
    }

    fun setArrayProperty(property: String, value: Array<String>) {
        // Elements are joined with a pipe, so ["card", "cash"] becomes "card|cash"; an empty array
        // gives an empty string.
        setStringProperty(property, value.joinToString("|"))
    }

    companion object {
        /**
         * Calling getInstance() before initialize() throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: Analytics

        @JvmStatic
        fun getInstance(): Analytics {
            return instance
        }

        private fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun initialize(context: Context) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            // Assigned before any property is set, since the setters below go through instance;
            // calling initialize again replaces the previous wrapper.
            instance = Analytics(firebaseAnalytics)

            instance.setStringProperty("AppLanguage", LanguageHelper.bcp47LanguageTag(Locale.getDefault()))

            val hasNotificationChanel = NotificationManagerCompat.from(context).areNotificationsEnabled()
            val hasNotificationsEnabled: Boolean
            // If notifications are off at app level, every version reports false. On O and later,
            // the first channel's importance also decides.
            hasNotificationsEnabled = if (!hasNotificationChanel) {
                false
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    true
                } else {
                    context
                            .getSystemService(NotificationManager::class.java)!!
                            .notificationChannels
                            .firstOrNull()?.let {
                                // A channel counts as enabled unless the user has set it to
                                // IMPORTANCE_NONE.
                                it.importance > NotificationManager.IMPORTANCE_NONE
                            } ?: true
                }
            }
            instance.setBooleanProperty("NotificationsEnabled", hasNotificationsEnabled)
            // Only fine location is checked, so a user who granted just coarse location is
            // reported as false.
            instance.setBooleanProperty("LocationPermission", hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
        }

        @JvmStatic
        fun mapPaymentMethods(paymentMethods: Array<String>): List<String> {
            // Unknown names keep their original case and are cut to their first three characters,
            // so "Invoice" becomes "Inv"; a name shorter than three characters makes substring
            // throw StringIndexOutOfBoundsException.
            val mappedPaymentMethods = paymentMethods.map {
                // Lowercasing with Locale.US keeps matching independent of the device locale, so
                // "PayPal" maps to "pap".
                when (it.toLowerCase(Locale.US)) {
                    "customercards" -> "cuc"
                    "paypal" -> "pap"
                    "amazonpay" -> "amp"
                    "applepay" -> "app"
                    "creditcard" -> "crc"
                    else -> it.substring(0, 3)
                }
            }
            return mappedPaymentMethods
        }
    }
}
