package eu.syrelio.services.injection;

/**
 * Receives incoming messages as plain sender/body pairs or as structured data.
 */
public interface MessagingServiceSink {

    void handleMessage(String from, String body);

    void handleData(MessagingData data);
}
