/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, calling it with each item and
 * discarding its return value.
 */
package eu.syrelio.common.base;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter<T> implements Consumer<T>{
	final Function1 callback;

	@Override
	public final void accept(T t) {
		this.callback.invoke(t);
	}

	public ConsumerAdapter(Function1 callback) {
		this.callback = callback;
	}
}
