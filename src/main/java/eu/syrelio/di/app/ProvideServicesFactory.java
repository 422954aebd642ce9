package eu.syrelio.di.app;

import eu.syrelio.services.injection.MessagingServiceMembers;
import eu.syrelio.services.injection.MessagingServiceSink;

/**
 * Returns the MessagingServiceMembers that AppModule.provideMessagingClient builds from the given
 * sink.
 */
public final class ProvideServicesFactory
implements h.b.e_2<MessagingServiceMembers> {
    public static MessagingServiceMembers provideInstance(AppModule appModule, MessagingServiceSink gatewayClientSink) {
        MessagingServiceMembers members = appModule.provideMessagingClient(gatewayClientSink);
        h.b.i_2.f(members);
        return members;
    }
}
