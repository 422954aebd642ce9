/*
 * Dagger factory that exposes the Activity which RateOrderModule derives from a RateOrderFragment.
 * The module is held directly, while the fragment comes from a provider on each get().
 */
package eu.syrelio.features.maps.rating;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RateOrderActivityFactory implements Factory<Activity> {
   private final Provider<RateOrderFragment> fragmentProvider;
   private final RateOrderModule module;

   public RateOrderActivityFactory(RateOrderModule module, Provider<RateOrderFragment> fragmentProvider) {
      this.module = module;
      this.fragmentProvider = fragmentProvider;
   }

   public static RateOrderActivityFactory create(RateOrderModule module, Provider<RateOrderFragment> fragmentProvider) {
      return new RateOrderActivityFactory(module, fragmentProvider);
   }

   /**
    * The Activity is taken from the module for the given fragment, then checked for null before
    * being returned.
    */
   public static Activity provideActivity(RateOrderModule module, RateOrderFragment fragment) {
      Activity activity = module.getActivity(fragment);
      // If the module returns null, Dagger's Preconditions throws a NullPointerException with this
      // message. The failure therefore shows at injection time rather than at first use of the
      // Activity.
      Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
      return activity;
   }

   @Override
   public Activity get() {
      // The fragment is fetched from its provider on each call.
      return provideActivity(this.module, this.fragmentProvider.get());
   }
}
