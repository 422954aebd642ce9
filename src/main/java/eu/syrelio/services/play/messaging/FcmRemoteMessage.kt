package eu.syrelio.services.play.messaging

import com.google.firebase.messaging.RemoteMessage
import eu.syrelio.services.injection.MessagingData

/**
 * Message as produced by firebase.
 */
class FcmRemoteMessage(private val remoteMessage: RemoteMessage) : MessagingData {
    override val messageId get() = remoteMessage.g()

    /**
     * This is read from the wrapped message on every access and is not cached.
     */
    override val data get() =  remoteMessage.data
}
