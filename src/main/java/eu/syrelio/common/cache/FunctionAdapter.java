package eu.syrelio.common.cache;

import io.reactivex.functions.Function;

import kotlin.w.c.l_2;

final class FunctionAdapter<T, R> implements Function<T, R> {
    private final l_2 function;

    FunctionAdapter(l_2 function) {
        this.function = function;
    }

    /**
     * This is an unchecked cast, so the wrapped function must return an R.
     */
    @Override
    public final R apply(T t) {
        return (R) function.a(t);
    }
}
