package eu.syrelio;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin function for use as an RxJava {@link Function}.
 */
final class FunctionAdapter implements Function {

    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        // Passes the value to the wrapped function and returns its result.
        return this.function.invoke(value);
    }
}
