/*
 * Dagger factory that exposes the arguments Bundle which RateOrderModule extracts from a
 * RateOrderFragment supplied by a provider.
 */
package eu.syrelio.features.maps.rating;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RateOrderArgumentsFactory implements Factory<Bundle> {
   private final Provider<RateOrderFragment> fragmentProvider;
   private final RateOrderModule module;

   public RateOrderArgumentsFactory(RateOrderModule module, Provider<RateOrderFragment> fragmentProvider) {
      this.module = module;
      this.fragmentProvider = fragmentProvider;
   }

   public static RateOrderArgumentsFactory create(RateOrderModule module, Provider<RateOrderFragment> fragmentProvider) {
      return new RateOrderArgumentsFactory(module, fragmentProvider);
   }

   /**
    * RateOrderIdFactory takes a Bundle as its input when it reads the order id.
    */
   public static Bundle provideArguments(RateOrderModule module, RateOrderFragment fragment) {
      Bundle arguments = module.getArguments(fragment);
      // A fragment without arguments, if the module returns null for it, fails here with a
      // NullPointerException instead of yielding null.
      Preconditions.checkNotNull(arguments, "Cannot return null from a non-@Nullable @Provides method");
      return arguments;
   }

   @Override
   public Bundle get() {
      return provideArguments(this.module, this.fragmentProvider.get());
   }
}
