/*
 * Adapts a Firebase RemoteMessage to MessagingData; each getter reads the matching property of the
 * wrapped message on every call.
 */
package eu.syrelio.services.play.messaging

import com.google.firebase.messaging.RemoteMessage
import eu.syrelio.services.injection.MessagingData

/**
 * Message as produced by firebase.
 */
class FcmRemoteMessage(private val remoteMessage: RemoteMessage) : MessagingData {
    override fun getMessageId() = remoteMessage.messageId

    /**
     * Returns the payload map exactly as RemoteMessage provides it.
     */
    override fun getData() =  remoteMessage.data

    override fun getFrom() = remoteMessage.from
}
