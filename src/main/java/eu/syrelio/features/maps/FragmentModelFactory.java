/*
 * Dagger factory for MapSettingsViewModel: create always returns one shared factory kept in a
 * lazily loaded holder class, and every get builds a new view model with no arguments.
 */
package eu.syrelio.features.maps;

public final class FragmentModelFactory implements dagger.internal.Factory<MapSettingsViewModel> {

    public static FragmentModelFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static MapSettingsViewModel newInstance() {
        return new MapSettingsViewModel();
    }

    @Override
    public MapSettingsViewModel get() {
        return newInstance();
    }

    private static final class InstanceHolder {

        private static final FragmentModelFactory INSTANCE = new FragmentModelFactory();
    }
}
