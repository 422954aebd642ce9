package eu.syrelio.services.play.messaging

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import eu.syrelio.services.injection.MessagingComponent
import eu.syrelio.services.injection.MessagingServiceSink

/**
 * Receives push messages and new push tokens and hands both to the injected sink.
 */
class MessagingService : FirebaseMessagingService() {

    // Written by MessagingInjector.
    lateinit var sink: MessagingServiceSink

    override fun onCreate() {
        super.onCreate()
        (application as MessagingComponent).serviceComponent.members.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        sink.onMessageReceived(FcmRemoteMessage(remoteMessage))
    }

    override fun onNewToken(token: String) {
        sink.onNewToken(token, "firebase")
    }
}
