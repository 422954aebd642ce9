package eu.syrelio.features.maps.rating;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RateOrderActivityFactory implements Factory<Activity> {
   /**
    * The Activity is taken from the module for the given fragment, then passed to Preconditions.f
    * before being returned.
    */
   public static Activity provideActivity(RateOrderModule module, RateOrderFragment fragment) {
      Activity activity = module.getActivity(fragment);
      Preconditions.f(activity);
      return activity;
   }
}
