/*
 * Builds a ReverseGeocoder from an Android Context and a Geocoder2 client. create and the
 * constructor store two providers. Each get call resolves the context first, then the client, and
 * passes both to provide, which returns a new geocoder. provide can also be called directly with
 * ready instances.
 */
package eu.syrelio.geocoding;

import android.content.Context;

import eu.syrelio.maps.api.Geocoder2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapsFactory implements Factory<ReverseGeocoder> {
  private final Provider<Context> contextProvider;

  private final Provider<Geocoder2> mapsApiProvider;

  public MapsFactory(Provider<Context> contextProvider,
                     Provider<Geocoder2> mapsApiProvider) {
    this.contextProvider = contextProvider;
    this.mapsApiProvider = mapsApiProvider;
  }

  public static MapsFactory create(Provider<Context> contextProvider,
                                   Provider<Geocoder2> mapsApiProvider) {
    return new MapsFactory(contextProvider, mapsApiProvider);
  }

  public static ReverseGeocoder provide(Context context,
                                        Geocoder2 api) {
    return new ReverseGeocoder(context, api);
  }

  @Override
  public ReverseGeocoder get() {
    return provide(contextProvider.get(), mapsApiProvider.get());
  }
}
