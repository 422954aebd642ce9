package eu.syrelio.features.maps;

/**
 * Supplies the MapsActivity that MapsModule builds from the UserMapFragment.
 */
public final class MapsActivityFactory implements h.b.e_2<MapsActivity> {
    private final MapsModule module;
    private final k.a.a<UserMapFragment> fragmentProvider;

    public MapsActivityFactory(MapsModule module, k.a.a<UserMapFragment> fragmentProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
    }

    public static MapsActivity provide(MapsModule module, UserMapFragment fragment) {
        MapsActivity activity = module.provideMapsActivity(fragment);
        h.b.i_2.f(activity);
        return activity;
    }

    public static MapsActivityFactory create(MapsModule module, k.a.a<UserMapFragment> fragmentProvider) {
        return new MapsActivityFactory(module, fragmentProvider);
    }

    /**
     * Every call asks the provider and the module again. No instance is kept.
     */
    @Override
    public MapsActivity get() {
        return provide(module, fragmentProvider.get());
    }
}
