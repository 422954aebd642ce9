/*
 * Builds a LocationProvider from the Context supplied by the injected Provider, for use by Dagger.
 */
package eu.syrelio.features.location;

import android.content.Context;

import javax.inject.Provider;

public final class LocationProviderFactory implements dagger.internal.Factory<LocationProvider> {
  private final Provider<Context> contextProvider;

  public LocationProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationProvider get() {
    // Calls contextProvider.get() each time, so every get() returns a new LocationProvider.
    return newInstance(contextProvider.get());
  }

  public static LocationProviderFactory create(Provider<Context> contextProvider) {
    return new LocationProviderFactory(contextProvider);
  }

  public static LocationProvider newInstance(Context context) {
    return new LocationProvider(context);
  }
}
