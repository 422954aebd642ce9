/*
 * Adapts a Kotlin Function1 to an RxJava Function. apply passes its argument to invoke and returns
 * the result unchanged. Both types are raw, so the argument and result types are not checked at
 * compile time.
 */
package eu.syrelio.features.maps.order;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

final class ResultMapper implements Function {

	@Override
	public final Object apply(Object p1) {
		return mapper.invoke(p1);
	}
	private final Function1 mapper;

	ResultMapper(Function1 mapper) {
		this.mapper = mapper;
	}
}
