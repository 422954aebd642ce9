package eu.syrelio.common.base;

import io.reactivex.functions.Consumer;

import kotlin.w.c.l_2;

public final class ConsumerAdapter<T> implements Consumer<T>{
	final l_2 callback;

	@Override
	public final void accept(T t) {
		// The callback's return value is discarded.
		this.callback.a(t);
	}

	public ConsumerAdapter(l_2 callback) {
		this.callback = callback;
	}
}
