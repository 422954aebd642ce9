/*
 * Each apply call passes its argument straight to the wrapped Kotlin function and returns that
 * result unchanged, typed as Object.
 */
package eu.syrelio.features.maps;

import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin function to an RxJava Function.
 */
final class PrimaryRxFunction implements Function {

    private final kotlin.jvm.functions.Function1 function;

    PrimaryRxFunction(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }


    @Override
    public final Object apply(Object object) {
        return function.invoke(object);
    }
}
