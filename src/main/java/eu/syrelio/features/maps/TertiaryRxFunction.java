package eu.syrelio.features.maps;

import io.reactivex.functions.Function;

/**
 * Hands each value to the wrapped function and returns its result.
 */
final class TertiaryRxFunction implements Function {

    private final kotlin.w.c.l_2 function;

    TertiaryRxFunction(kotlin.w.c.l_2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object object) {
        return function.a(object);
    }
}
