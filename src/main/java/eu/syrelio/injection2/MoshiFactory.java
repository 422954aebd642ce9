/*
 * Supplies the Moshi instance for Dagger by handing a base Moshi and an AddressAdapter to
 * NetworkModule.provideMoshi. get() resolves both providers on every call and delegates to the
 * static provide(), which also serves callers that already hold the arguments.
 */
package eu.syrelio.injection2;

import com.squareup.moshi.Moshi;

import eu.syrelio.api.adapter.AddressAdapter;

public final class MoshiFactory implements dagger.internal.Factory<Moshi> {
  private final NetworkModule module;

  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<AddressAdapter> addressAdapterProvider;

  public MoshiFactory(NetworkModule module, javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<AddressAdapter> addressAdapterProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
    this.addressAdapterProvider = addressAdapterProvider;
  }

  @Override
  public Moshi get() {
    return provide(module, moshiProvider.get(), addressAdapterProvider.get());
  }

  public static MoshiFactory create(NetworkModule module, javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<AddressAdapter> addressAdapterProvider) {
    return new MoshiFactory(module, moshiProvider, addressAdapterProvider);
  }

  public static Moshi provide(NetworkModule instance, Moshi moshi, AddressAdapter addressAdapter) {
    Moshi result = instance.provideMoshi(moshi, addressAdapter);
    // A null from provideMoshi makes checkNotNull throw a NullPointerException rather than
    // returning null.
    dagger.internal.Preconditions.checkNotNull(result);
    return result;
  }
}
