/*
 * Dagger factory that obtains a MapsActivity from MapsModule.provideMapsActivity, given the
 * UserMapFragment fetched on each get. create only stores the module and the provider. provide
 * checks the module's result and throws a NullPointerException with the message shown if it is
 * null, so a null activity never reaches a caller.
 */
package eu.syrelio.features.maps;

public final class MapsActivityFactory implements dagger.internal.Factory<MapsActivity> {
    private final MapsModule module;
    private final javax.inject.Provider<UserMapFragment> fragmentProvider;

    public MapsActivityFactory(MapsModule module, javax.inject.Provider<UserMapFragment> fragmentProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
    }

    public static MapsActivity provide(MapsModule module, UserMapFragment fragment) {
        MapsActivity activity = module.provideMapsActivity(fragment);
        dagger.internal.Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
        return activity;
    }

    public static MapsActivityFactory create(MapsModule module, javax.inject.Provider<UserMapFragment> fragmentProvider) {
        return new MapsActivityFactory(module, fragmentProvider);
    }

    @Override
    public MapsActivity get() {
        return provide(module, fragmentProvider.get());
    }
}
