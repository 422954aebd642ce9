/*
 * Sets the given sink on a MessagingService by assigning its sink field directly.
 */
package eu.syrelio.services.play.messaging;

import eu.syrelio.services.injection.MessagingServiceSink;

public final class MessagingInjector {

  public static void setSink(MessagingService service, MessagingServiceSink sink) {
    service.sink = sink;
  }
}
