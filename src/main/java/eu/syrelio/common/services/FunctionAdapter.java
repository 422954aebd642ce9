/*
 * Lets a Kotlin one-argument function act as an RxJava Function by passing each apply call to
 * invoke and returning its result.
 */
package eu.syrelio.common.services;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object o) {
        return function.invoke(o);
    }
}
