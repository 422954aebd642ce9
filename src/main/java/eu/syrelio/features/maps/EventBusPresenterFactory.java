package eu.syrelio.features.maps;

import eu.syrelio.common.base.BaseActivity;

/**
 * Builds a new PermissionChecker for the current activity on every get.
 */
public final class EventBusPresenterFactory implements h.b.e_2<PermissionChecker> {

    private final k.a.a<BaseActivity> provider;

    public EventBusPresenterFactory(k.a.a<BaseActivity> provider) {
        this.provider = provider;
    }

    public static EventBusPresenterFactory create(k.a.a<BaseActivity> provider) {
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
