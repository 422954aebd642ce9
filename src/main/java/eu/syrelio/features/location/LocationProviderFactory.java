package eu.syrelio.features.location;

import android.content.Context;

import k.a.a;

public final class LocationProviderFactory implements h.b.e_2<LocationProvider> {
  private final a<Context> contextProvider;

  public LocationProviderFactory(a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationProvider get() {
    // Each call builds a new LocationProvider from the current context; instances are never cached
    // here.
    return newInstance(contextProvider.get());
  }

  public static LocationProviderFactory create(a<Context> contextProvider) {
    return new LocationProviderFactory(contextProvider);
  }

  public static LocationProvider newInstance(Context context) {
    return new LocationProvider(context);
  }
}
