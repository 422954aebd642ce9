package eu.syrelio.features.business;

import io.reactivex.functions.Function;

import kotlin.w.c.l_2;

/**
 * Lets the wrapped function be used where an RxJava Function is expected.
 */
final class LambdaFunctionAdapter implements Function {
   private final l_2 function;

   LambdaFunctionAdapter(l_2 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // Returns the wrapped function's result unchanged.
      return this.function.a(value);
   }
}
