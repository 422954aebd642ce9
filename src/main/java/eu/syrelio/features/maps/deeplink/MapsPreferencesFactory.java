/*
 * Dagger factory for ReferralTracker. Each get() pulls a Context and a SharedPreferences from
 * their providers and builds a new tracker, so nothing is cached here.
 */
package eu.syrelio.features.maps.deeplink;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapsPreferencesFactory implements Factory<ReferralTracker> {
   private final Provider<Context> contextProvider;
   private final Provider<SharedPreferences> preferencesProvider;

   public MapsPreferencesFactory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
      this.contextProvider = contextProvider;
      this.preferencesProvider = preferencesProvider;
   }

   public static MapsPreferencesFactory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
      return new MapsPreferencesFactory(contextProvider, preferencesProvider);
   }

   /**
    * The static form lets code build the tracker from values it already holds, without providers.
    */
   public static ReferralTracker newInstance(Context context, SharedPreferences preferences) {
      return new ReferralTracker(context, preferences);
   }

   @Override
   public ReferralTracker get() {
      // Providers are resolved in constructor-argument order, context first, on every call.
      return newInstance(this.contextProvider.get(), this.preferencesProvider.get());
   }
}
