/*
 * Lets a Kotlin one-argument function act as an RxJava Function: apply passes its value to invoke
 * and returns the result.
 */
package eu.syrelio.features.orderdraft;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return this.function.invoke(value);
    }
}
