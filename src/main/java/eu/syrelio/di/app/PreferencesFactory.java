/*
 * Obtains the station-selection SharedPreferences from PreferencesModule for the application, and
 * through Dagger's Preconditions throws a NullPointerException instead of ever returning null.
 */
package eu.syrelio.di.app;

import android.app.Application;
import android.content.SharedPreferences;

public final class PreferencesFactory {
    public static SharedPreferences provideInstance(PreferencesModule preferencesModule, Application application) {
        SharedPreferences preferences = preferencesModule.provideStationSelectionPreferences(application);
        dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }
}
