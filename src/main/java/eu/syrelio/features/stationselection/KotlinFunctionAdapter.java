/*
 * Adapts a Kotlin one-argument function to the RxJava Function interface so it can be passed to Rx
 * operators. apply hands its argument straight to invoke and returns the result unchanged.
 */
package eu.syrelio.features.stationselection;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

final class KotlinFunctionAdapter implements Function {
    private final Function1 function;

    KotlinFunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p1) {
        return this.function.invoke(p1);
    }
}
