/*
 * Injects a MessagingService by storing a MessagingServiceSink into it. The nested Factory checks
 * the sink for null and wraps it in an injector. That injector's inject() then hands the same sink
 * to MessagingInjector.setSink for each service passed.
 */
package eu.syrelio.services.injection;

import eu.syrelio.services.play.messaging.MessagingInjector;
import eu.syrelio.services.play.messaging.MessagingService;

public final class MessagingServiceInjector implements MessagingServiceMembers {

  private final MessagingServiceSink sink;

  public static MessagingServiceMembers.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(MessagingService instance) {
    injectMembers(instance);
  }

  private MessagingService injectMembers(MessagingService instance) {
    MessagingInjector.setSink(instance, sink);
    return instance;
  }

  private MessagingServiceInjector(MessagingServiceSink sink) {
    this.sink = sink;
  }

  private static final class Factory implements MessagingServiceMembers.Factory {
    @Override
    public MessagingServiceMembers create(MessagingServiceSink sink) {
      // A null sink fails here, at creation, rather than later when a service is injected.
      dagger.internal.Preconditions.checkNotNull(sink);
      return new MessagingServiceInjector(sink);
    }
  }
}
