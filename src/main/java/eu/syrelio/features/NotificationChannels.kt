/*
 * Registers the app's declared notification channels with the system and removes any others.
 * refreshChannels builds each entry of the shared channels list through createChannel, then
 * deletes every existing channel whose id is not listed. Both steps do nothing below Android O,
 * where channels do not exist.
 */
package eu.syrelio.features

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import at.austrosoft.t4me.MB_DTMTaxi.R

class NotificationChannels(private val context: Context) {

    private val notificationManager = NotificationManagerCompat.from(context)

    companion object {
        // Ids here must stay unique and stable, because removing an entry deletes that channel on
        // the next refresh.
        val channels = listOf(
                NotificationChannelMeta("default", R.string.notification_channel_default_name, R.string.notification_channel_default_description, importance = NotificationManager.IMPORTANCE_HIGH)
        )
    }

    private fun createChannel(channelMeta: NotificationChannelMeta) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channel = NotificationChannel(channelMeta.id, context.getString(channelMeta.title), channelMeta.importance)
            .apply {
                description = context.getString(channelMeta.description)
                lightColor = channelMeta.lightColor
                // With the default Color.TRANSPARENT the lights are disabled; any other color
                // turns them on.
                enableLights(channelMeta.lightColor != Color.TRANSPARENT)
                lockscreenVisibility = channelMeta.lockScreenVisibility
                setShowBadge(channelMeta.showBadge)
            }

        notificationManager.createNotificationChannel(channel)
    }

    fun refreshChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        channels.forEach(::createChannel)

        // Remove channels that are no longer declared
        val existingChannels = notificationManager.notificationChannels
        // Only ids are compared, so a leftover "chat" channel is deleted while "default" is kept.
        val unexpectedChannels = existingChannels.asSequence().filterNot { channel -> channels.any { it.id == channel.id } }
        unexpectedChannels.forEach { notificationManager.deleteNotificationChannel(it.id) }
    }
}
