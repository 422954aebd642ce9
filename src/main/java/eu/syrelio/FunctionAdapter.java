package eu.syrelio;

import io.reactivex.functions.Function;

import kotlin.w.c.l_2;

/**
 * Adapts a Kotlin function for use as an RxJava {@link Function}.
 */
final class FunctionAdapter implements Function {

    private final l_2 function;

    FunctionAdapter(l_2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        // Passes the value to the wrapped function and returns its result.
        return this.function.a(value);
    }
}
