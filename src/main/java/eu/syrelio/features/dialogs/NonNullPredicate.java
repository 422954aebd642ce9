/*
 * RxJava predicate that accepts every non-null value and rejects null. INSTANCE is one shared
 * raw-typed object that keeps no state, so it serves any element type.
 */
package eu.syrelio.features.dialogs;

import io.reactivex.functions.Predicate;

public final class NonNullPredicate<T> implements Predicate<T> {
   public static final NonNullPredicate INSTANCE = new NonNullPredicate<>();

   @Override
   public final boolean test(T value) {
      boolean result;
      if (value != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
