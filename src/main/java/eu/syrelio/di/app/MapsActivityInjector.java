/*
 * Declares the Dagger injector for MapsActivity, with a nested factory type through which that
 * injector is created.
 */
package eu.syrelio.di.app;

import dagger.android.AndroidInjector;

import eu.syrelio.features.maps.MapsActivity;

public interface MapsActivityInjector extends AndroidInjector<MapsActivity> {
    interface MapsActivityInjectorBuilder extends AndroidInjector.Factory<MapsActivity> {

    }
}
