/*
 * Opens private SharedPreferences files from the Application: a general file, a referrals file
 * under @ReferralPrefs, and a station selection file.
 */
package eu.syrelio.di.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides

@Module
class PreferencesModule {

    @Provides
    fun provideAppPreferences(app: Application): SharedPreferences {
        // Uses the package name plus "_preferences", the file name Android uses for default
        // preferences, so both read the same data.
        return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @Provides
    @ReferralPrefs
    fun provideReferralsPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("referrals", Context.MODE_PRIVATE)
    }

    @Provides
    fun provideStationSelectionPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("station_selection", Context.MODE_PRIVATE)
    }
}
