/*
 * Assigns the given repository directly to the activity's poiRepository field.
 */
package eu.syrelio.features.poi;

public final class PoiActivityInjector {
    public static void injectPresenter(PoiActivity poiActivity, PoiRepository poiRepository) {
        poiActivity.poiRepository = poiRepository;
    }
}
