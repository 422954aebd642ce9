package eu.syrelio.features.support

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import ui.helpers.PhoneDialer

/**
 * Shows the phone number through PhoneDialer.dial and posts the support ID as a notification.
 */
class SupportCallNotifier(private val context: Context) {

    private fun showToast(phoneNumber: String) {
        PhoneDialer.dial(context, phoneNumber)
    }

    // Creates the notification channel; channels only exist on API 26+
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val name = context.getString(R.string.app_name)
        val description = context.getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The id "taxi" must match the channel id given to NotificationCompat.Builder; on API 26+
        // a notification for an unknown channel is not shown.
        val channel = NotificationChannel("taxi", name, importance).apply {
            this.description = description
        }
        // Register the channel with the system
        val notificationManager = context.getSystemService(NotificationManager::class.java)!!
        notificationManager.createNotificationChannel(channel)
    }

    private fun showNotification(supportID: String) {
        // Runs before every notification; registering an existing channel id again does not add a
        // duplicate.
        createNotificationChannel2()

        // Create the style for the notification
        val notificationCallStyle = NotificationCompat.BigTextStyle()
        notificationCallStyle.bigText(supportID)

        // Build the notification
        val notificationBuilder = NotificationCompat.Builder(context, "taxi").apply {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(context.getString(R.string.support_id_description))
            setContentText(supportID)
            setStyle(notificationCallStyle)
            setTicker(supportID)
            setChannelId("taxi")
            setDefaults(-1)
        }

        // Display the notification
        val notificationManager = NotificationManagerCompat.from(context)
        // A fixed id means a later call replaces the earlier support notification instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build())
    }

    /**
     * Passes the phone number on and shows the support ID as a notification.
     */
    fun callSupport(supportID: String, phoneNumber: String) {
        // Empty input throws IllegalArgumentException before anything is shown.
        require(supportID.isNotEmpty() && phoneNumber.isNotEmpty())
        showToast(phoneNumber)
        showNotification(supportID)
    }
}
