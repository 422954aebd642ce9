/*
 * Incoming message view: an optional id and sender plus a key-value data map.
 */
package eu.syrelio.services.injection;

import java.util.Map;

public interface MessagingData {

    @androidx.annotation.Nullable
    String getMessageId();

    Map<String, String> getData();

    @androidx.annotation.Nullable
    String getFrom();
}
