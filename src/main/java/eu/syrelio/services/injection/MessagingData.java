package eu.syrelio.services.injection;

import java.util.Map;

/**
 * One data message: an id plus its key/value payload.
 */
public interface MessagingData {

    @o.a.a.a
    String getMessageId();

    Map<String, String> getData();
}
