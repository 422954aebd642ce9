/*
 * Turns server dialog data into a system notification whose tap opens the screen for the dialog's
 * action. showNotification refreshes the channels and builds a notification on the "default"
 * channel. It posts the notification tagged with the dialog id and uses createPendingIntent to map
 * the action to an intent. Actions with no target, or with a missing order id, fall back to the
 * map screen. Unknown actions also fall back to the map screen and are reported to Crashlytics.
 */
package eu.syrelio.common.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.model.dialog.DialogData
import eu.syrelio.features.NotificationChannels
import eu.syrelio.features.login.signin.RegisterSignInActivity
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodListActivity
import eu.syrelio.features.payment.paying.PayingActivity

class DialogNotifier(
    private val context: Context,
    private val notificationChannelManager: NotificationChannels
) {
    private val notificationManager = NotificationManagerCompat.from(context)

    private fun createPendingIntent(data: DialogData): PendingIntent? {
        // Numeric ids serve directly as the request code and other ids by hash, so each dialog
        // gets its own pending intent; for example, "42" gives 42.
        val uniqueId = data.id.toIntOrNull() ?: data.id.hashCode()
        val intent = when (data.action) {
            "ADD_PRODUCT" -> {
                // The parameter is taken as an already encoded query string and passed to the map
                // screen as a URI.
                val uri =
                    Uri.EMPTY.buildUpon().encodedQuery(data.parameter).build()
                MapsActivity.newIntentWithQuery(context, uri)
            }
            "SELECT_PRODUCT", "SHOW_DIALOG" -> {
                // These actions have no screen of their own; null falls through to the default map
                // intent below.
                null
            }
            "UPDATE_ORDER" -> {
                val orderId = data.parameter
                when {
                    orderId != null -> MapsActivity.newOrderIntent(context, orderId)
                    else -> null
                }
            }
            "RATE_ORDER" -> MapsActivity.newRateOrderIntent(context, data.parameter)
            "OPEN_LINK" -> {
                val parameter = data.parameter
                // An empty link returns null rather than the default intent, so the notification
                // gets no tap action.
                if (parameter.isNullOrEmpty()) {
                    val exception = IllegalStateException("Dialog data open link parameter not set ($parameter)")
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    return null
                }

                val uri = try {
                    Uri.parse(parameter)
                } catch (e: Exception) {
                    val exception = IllegalStateException("Dialog link parameter invalid ($parameter)", e)
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    return null
                }

                // A chooser without a title lets the user pick the app that opens the link.
                Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), null)
            }
            "REGISTER_ORDER" -> {
                RegisterSignInActivity.createUserDataIntent(context)
            }
            "PAY" -> {
                PayingActivity.createIntent(context, null)
            }
            "REGISTER_PAYMENT" -> {
                RegisterSignInActivity.createPaymentIntent(context)
            }
            "ADD_PAYMENT_METHOD" -> {
                NewPaymentMethodListActivity.createIntentWithId(context, data.parameter)
            }
            else -> {
                val exception = IllegalArgumentException("Unknown type ${data.action}")
                FirebaseCrashlytics.getInstance().recordException(exception)

                // Unknown actions return the default intent directly, bypassing the
                // dialog-specific request code.
                return createDefaultPendingIntent()
            }
        } ?: return createDefaultPendingIntent()

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so a
        // repeated dialog id replaces the old extras.
        return PendingIntent.getActivity(context, uniqueId, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun createDefaultPendingIntent() : PendingIntent {
        val intent = MapsActivity.createIntent(context)
        // All fallbacks share request code 4 and FLAG_UPDATE_CURRENT, so they reuse one pending
        // intent.
        return PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun showNotification(dialogData: DialogData) : Boolean {
        notificationChannelManager.refreshChannels()

        // This uses the same id rule as the pending intent; together with the tag, a repeated
        // dialog id replaces its earlier notification instead of adding another.
        val id = dialogData.id.toIntOrNull() ?: dialogData.id.hashCode()
        val intent = createPendingIntent(dialogData)
        val notification = NotificationCompat.Builder(context, "default").apply {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(dialogData.title)
            setContentText(dialogData.message)
            setAutoCancel(true)
            setStyle(NotificationCompat.BigTextStyle())
            setContentIntent(intent)
        }.build()

        notificationManager.notify(dialogData.id, id, notification)
        // Returns true in every case.
        return true
    }
}
