/*
 * Contract for injecting a MessagingService; its Factory binds the sink first, so inject() needs
 * only the service.
 */
package eu.syrelio.services.injection;

import eu.syrelio.services.play.messaging.MessagingService;

public interface MessagingServiceMembers {

  void inject(MessagingService instance);

  interface Factory {
    MessagingServiceMembers create(MessagingServiceSink sink);
  }
}
