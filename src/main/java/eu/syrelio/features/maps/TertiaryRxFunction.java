/*
 * Wraps a Kotlin function as an RxJava Function; apply forwards its argument and returns the raw
 * result.
 */
package eu.syrelio.features.maps;

import io.reactivex.functions.Function;

final class TertiaryRxFunction implements Function {

    private final kotlin.jvm.functions.Function1 function;

    TertiaryRxFunction(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object object) {
        return function.invoke(object);
    }
}
