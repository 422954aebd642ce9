package eu.syrelio.features.maps;

import eu.syrelio.features.location.LocationRepository;
import eu.syrelio.features.stationselection.StationSelectionRepository;

/**
 * Builds a new UserLocationTracker on every get from both repositories.
 */
public final class StationSelectionFactory implements h.b.e_2<UserLocationTracker> {

    private final k.a.a<LocationRepository> provider;
    private final k.a.a<StationSelectionRepository> stationSelectionProvider;

    public StationSelectionFactory(k.a.a<LocationRepository> provider,
                                   k.a.a<StationSelectionRepository> stationSelectionProvider) {
        this.provider = provider;
        this.stationSelectionProvider = stationSelectionProvider;
    }

    public static StationSelectionFactory create(k.a.a<LocationRepository> provider,
                                                 k.a.a<StationSelectionRepository> stationSelectionProvider) {
        return new StationSelectionFactory(provider, stationSelectionProvider);
    }

    public static UserLocationTracker provide(LocationRepository locationRepository,
                                              StationSelectionRepository stationSelectionRepository) {
        return new UserLocationTracker(locationRepository, stationSelectionRepository);
    }

    /**
     * Both providers are queried on each call, so the tracker always gets their current values.
     */
    @Override
    public UserLocationTracker get() {
        return provide(provider.get(), stationSelectionProvider.get());
    }
}
