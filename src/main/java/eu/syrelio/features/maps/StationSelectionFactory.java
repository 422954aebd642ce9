/*
 * Dagger factory that builds a new UserLocationTracker from a LocationProvider and a
 * PermissionChecker, both fetched from their providers on each get. These two types come from the
 * location and stationselection packages, not the LocationProvider of the map package or the
 * PermissionChecker of the maps package.
 */
package eu.syrelio.features.maps;

import dagger.internal.Factory;
import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.stationselection.PermissionChecker;
import javax.inject.Provider;

public final class StationSelectionFactory implements Factory<UserLocationTracker> {

    private final Provider<LocationProvider> provider;
    private final Provider<PermissionChecker> stationSelectionProvider;

    public StationSelectionFactory(Provider<LocationProvider> provider,
                                   Provider<PermissionChecker> stationSelectionProvider) {
        this.provider = provider;
        this.stationSelectionProvider = stationSelectionProvider;
    }

    public static StationSelectionFactory create(Provider<LocationProvider> provider,
                                                 Provider<PermissionChecker> stationSelectionProvider) {
        return new StationSelectionFactory(provider, stationSelectionProvider);
    }

    /**
     * Calls the constructor directly, so there is no null check on the result.
     */
    public static UserLocationTracker provide(LocationProvider locationRepository,
                                              PermissionChecker stationSelectionRepository) {
        return new UserLocationTracker(locationRepository, stationSelectionRepository);
    }

    @Override
    public UserLocationTracker get() {
        return provide(provider.get(), stationSelectionProvider.get());
    }
}
