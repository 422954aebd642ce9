/*
 * Describes one notification channel by id, string-resource title and description, and display
 * defaults; a transparent lightColor leaves the channel's lights off.
 */
package eu.syrelio.features

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color

import androidx.annotation.StringRes

data class NotificationChannelMeta(
        val id: String,
        @StringRes val title: Int,
        @StringRes val description: Int,
        val showBadge: Boolean = true,
        val importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
        val lightColor: Int = Color.TRANSPARENT,
        val lockScreenVisibility: Int = Notification.VISIBILITY_PUBLIC
)
