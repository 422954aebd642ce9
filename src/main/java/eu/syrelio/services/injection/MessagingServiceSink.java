package eu.syrelio.services.injection;

/**
 * Receives incoming data messages and new push tokens.
 */
public interface MessagingServiceSink {

    void onMessageReceived(MessagingData remoteMessage);

    void onNewToken(String token, String provider);
}
