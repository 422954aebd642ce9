/*
 * Dagger factory that builds a new PermissionChecker around the BaseActivity fetched from its
 * provider on each get. provide calls the constructor directly rather than going through a module,
 * so it has no null check on the result.
 */
package eu.syrelio.features.maps;

import eu.syrelio.common.base.BaseActivity;

public final class EventBusPresenterFactory implements dagger.internal.Factory<PermissionChecker> {

    private final javax.inject.Provider<BaseActivity> provider;

    public EventBusPresenterFactory(javax.inject.Provider<BaseActivity> provider) {
        this.provider = provider;
    }

    public static EventBusPresenterFactory create(javax.inject.Provider<BaseActivity> provider) {
        return new EventBusPresenterFactory(provider);
    }

    public static PermissionChecker provide(BaseActivity activity) {
        return new PermissionChecker(activity);
    }

    @Override
    public PermissionChecker get() {
        return provide(provider.get());
    }
}
