package eu.syrelio.di.app;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Has only a static provideInstance, which returns the station selection preferences from
 * PreferencesModule.
 */
public final class PreferencesFactory
implements h.b.e_2<SharedPreferences> {
    public static SharedPreferences provideInstance(PreferencesModule preferencesModule, Application application) {
        SharedPreferences preferences = preferencesModule.provideStationSelectionPreferences(application);
        h.b.i_2.f(preferences);
        return preferences;
    }
}
