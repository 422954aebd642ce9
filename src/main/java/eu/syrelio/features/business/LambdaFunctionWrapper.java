/*
 * Adapts a Kotlin Function1 to RxJava's Function by forwarding each apply value to invoke and
 * returning its result.
 */
package eu.syrelio.features.business;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class LambdaFunctionWrapper implements Function {
   private final Function1 function;

   LambdaFunctionWrapper(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      return this.function.invoke(value);
   }
}
