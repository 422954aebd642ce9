/*
 * Package-private adapter that wraps a Kotlin one-argument function as an RxJava Function. The
 * result cast is unchecked, so a wrong type fails where the value is used.
 */
package eu.syrelio.common.cache;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter<T, R> implements Function<T, R> {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final R apply(T t) {
        return (R) function.invoke(t);
    }
}
