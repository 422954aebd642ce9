/*
 * Dagger factory for MapOverlayTracker: create hands back one shared factory from a holder class,
 * while each get constructs a fresh tracker.
 */
package eu.syrelio.features.maps;

public final class StateFactory implements dagger.internal.Factory<MapOverlayTracker> {

    public static StateFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static MapOverlayTracker newInstance() {
        return new MapOverlayTracker();
    }

    @Override
    public MapOverlayTracker get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final StateFactory INSTANCE = new StateFactory();
    }
}
