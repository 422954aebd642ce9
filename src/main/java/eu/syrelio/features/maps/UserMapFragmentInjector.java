/*
 * Static setters that put an injected DialogActionHandler into a UserMapFragment's locationSource
 * field and a DispatchingAndroidInjector into its childInjector field.
 */
package eu.syrelio.features.maps;

import dagger.android.DispatchingAndroidInjector;

public final class UserMapFragmentInjector {

    public static void injectLocationSource(UserMapFragment instance, DialogActionHandler locationSource) {
        instance.locationSource = locationSource;
    }

    public static void injectChildInjector(UserMapFragment instance,
                                           DispatchingAndroidInjector<Object> childInjector) {
        instance.childInjector = childInjector;
    }
}
