/*
 * Obtains MessagingServiceMembers from AppModule.provideMessagingClient for the given
 * MessagingServiceSink, and throws a NullPointerException instead of returning null. No instance
 * is kept; every call asks the module again.
 */
package eu.syrelio.di.app;

import eu.syrelio.services.injection.MessagingServiceMembers;
import eu.syrelio.services.injection.MessagingServiceSink;

public final class ProvideServicesFactory {
    public static MessagingServiceMembers provideInstance(AppModule appModule, MessagingServiceSink gatewayClientSink) {
        MessagingServiceMembers members = appModule.provideMessagingClient(gatewayClientSink);
        dagger.internal.Preconditions.checkNotNull(members, "Cannot return null from a non-@Nullable @Provides method");
        return members;
    }
}
