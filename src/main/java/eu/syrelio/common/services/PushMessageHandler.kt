/*
 * Receives push messages and push token changes from the messaging service. A message with a data
 * payload becomes dialog data, shown as a notification through the lazily created notifier. An
 * empty payload is logged and reported to Crashlytics instead. A new token is sent once for every
 * logged-in user.
 */
package eu.syrelio.common.services

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.model.dialog.DialogData
import eu.syrelio.common.logging.LogBroadcaster
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.services.injection.FirebaseTokenProvider
import eu.syrelio.services.injection.MessagingData
import eu.syrelio.services.injection.MessagingServiceSink

class PushMessageHandler(
    val context: Context,
    private val userManager: dagger.Lazy<UserSessionManager>,
    private val presenter: dagger.Lazy<DialogNotifier>
) : MessagingServiceSink {

    private fun buildDialogData(message: MessagingData): DialogData? {
        return when {
            message.data.isNotEmpty() -> {
                timber.log.Timber.d("Message: %s", message.data)
                DialogData(message.data)
            }
            else -> null
        }
    }

    private fun showDialog(data: DialogData) {
        presenter.get().showNotification(data)
    }

    override fun onMessageReceived(remoteMessage: MessagingData) {
        timber.log.Timber.d("From: %s", remoteMessage.from)

        val dialogData = buildDialogData(remoteMessage)
        if (dialogData != null) {
            showDialog(dialogData)
        } else {
            FirebaseCrashlytics.getInstance().log(remoteMessage.data.toString())
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("dialog data not set"))
        }

    }

    override fun onNewToken(token: String, provider: String) {
        val sessionManager = userManager.get()
        // Only the first emitted set of logged-in users is used. Each user gets a sender built on
        // its own API, and the token is fetched separately for each user.
        sessionManager.loggedInUsersObservable
                .firstElement()
                .flatMapObservable(UserIdsMapper(sessionManager))
                .flatMapCompletable { useCase ->
                    FirebaseTokenProvider
                        .getToken(context)
                        .flatMapCompletable(useCase::map)
                }
                .doOnError(LogBroadcaster::logError)
                .onErrorComplete()
                .subscribe()
    }
}
