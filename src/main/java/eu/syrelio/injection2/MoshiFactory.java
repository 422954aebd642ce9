package eu.syrelio.injection2;

import com.squareup.moshi.t;

import eu.syrelio.api.adapter.AddressAdapter;

/**
 * Produces the Moshi instance that NetworkModule derives from a base Moshi and the address
 * adapter.
 */
public final class MoshiFactory implements h.b.e_2<t> {
  private final NetworkModule module;

  private final k.a.a<t> moshiProvider;

  private final k.a.a<AddressAdapter> addressAdapterProvider;

  public MoshiFactory(NetworkModule module, k.a.a<t> moshiProvider,
      k.a.a<AddressAdapter> addressAdapterProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
    this.addressAdapterProvider = addressAdapterProvider;
  }

  @Override
  public t get() {
    // Both inputs are resolved and the module is asked again on every get(); nothing is cached
    // here.
    return provide(module, moshiProvider.get(), addressAdapterProvider.get());
  }

  public static MoshiFactory create(NetworkModule module, k.a.a<t> moshiProvider,
      k.a.a<AddressAdapter> addressAdapterProvider) {
    return new MoshiFactory(module, moshiProvider, addressAdapterProvider);
  }

  public static t provide(NetworkModule instance, t moshi, AddressAdapter addressAdapter) {
    t result = instance.provideMoshi(moshi, addressAdapter);
    h.b.i_2.f(result);
    return result;
  }
}
