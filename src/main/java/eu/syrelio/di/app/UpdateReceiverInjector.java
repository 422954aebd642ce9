/*
 * Declares the Dagger injector for UpdateReceiver, with a nested factory type through which that
 * injector is created.
 */
package eu.syrelio.di.app;

import dagger.android.AndroidInjector;

import eu.syrelio.features.migration.UpdateReceiver;

public interface UpdateReceiverInjector extends AndroidInjector<UpdateReceiver> {
    interface UpdateReceiverInjectorBuilder extends AndroidInjector.Factory<UpdateReceiver> {

    }
}
