/*
 * Declares the application-wide component: accessor methods through which other code obtains
 * shared objects such as the backend API, storage, repositories, the session's user id and the
 * maps subcomponent builder.
 */
package eu.syrelio.injection2;

import eu.syrelio.features.maps.order.SharedOrderHolder;
import eu.syrelio.features.orderdraft.RepositoryCache;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.headers.UserParams;
import eu.syrelio.common.cache.CacheFactory;
import eu.syrelio.common.user.UserStorage;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.factory.order.ActiveOrderRepository;
import eu.syrelio.features.dialogs.DialogActionExecutor;
import eu.syrelio.features.login.password.set.PasswordCheckTimer;
import eu.syrelio.features.maps.MapsActivitySubcomponent;
import eu.syrelio.storage.LegacyTokenStorage;

public interface ApplicationComponent {

    CacheFactory cacheFactory();

    UserParams userParams();

    LegacyTokenStorage legacyTokenStorage();

    TaxiApi taxiApi();

    UserStorage userStorage();

    DispatchingInjectorFactory dispatchingInjectorFactory();

    DialogActionExecutor dialogActionExecutor();

    MapsActivitySubcomponent.Builder mapsBuilder();

    PushTokenSender pushTokenSender();

    /** The user's order drafts, one repository per draft id, shared by the order screens. */
    RepositoryCache repositoryCache();

    /** Hands the order steps over between the order screen and the confirmation. */
    SharedOrderHolder sharedOrderHolder();

    ActiveOrderRepository activeOrderRepository();

    UserRepository userRepository();

    String appToken();

    PasswordCheckTimer passwordCheckTimer();

    String userId();

    /**
     * A user id is supplied before build(). AccountStorageFactory passes a provider of this
     * builder to UserSessionManager, which can therefore create components itself.
     */
    interface Builder {
        Builder userId(String userId);

        ApplicationComponent build();
    }
}
