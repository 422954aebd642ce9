package eu.syrelio.geocoding;

import android.content.Context;

import eu.syrelio.maps.api.Geocoder2;

import h.b.e_2;

public final class MapsFactory implements e_2<ReverseGeocoder> {
  private final k.a.a<Context> contextProvider;

  private final k.a.a<Geocoder2> mapsApiProvider;

  public MapsFactory(k.a.a<Context> contextProvider,
                     k.a.a<Geocoder2> mapsApiProvider) {
    this.contextProvider = contextProvider;
    this.mapsApiProvider = mapsApiProvider;
  }

  public static MapsFactory create(k.a.a<Context> contextProvider,
                                   k.a.a<Geocoder2> mapsApiProvider) {
    return new MapsFactory(contextProvider, mapsApiProvider);
  }

  public static ReverseGeocoder provide(Context context,
                                        Geocoder2 api) {
    return new ReverseGeocoder(context, api);
  }

  @Override
  public ReverseGeocoder get() {
    // Reads the context before the geocoder API, matching the constructor's argument order. Every
    // call builds a new ReverseGeocoder from the current provider values.
    return provide(contextProvider.get(), mapsApiProvider.get());
  }
}
