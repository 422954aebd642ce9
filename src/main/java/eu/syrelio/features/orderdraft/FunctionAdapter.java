package eu.syrelio.features.orderdraft;

import io.reactivex.functions.Function;

import kotlin.w.c.l_2;

/**
 * Adapts the wrapped function to the RxJava Function interface. apply forwards its value and
 * returns the result unchanged.
 */
final class FunctionAdapter implements Function {
    private final l_2 function;

    FunctionAdapter(l_2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return this.function.a(value);
    }
}
