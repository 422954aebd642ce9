/*
 * Adapts a Kotlin Function1 to an RxJava Function. Each apply call forwards its argument to invoke
 * and returns whatever invoke returns. The types are raw, so nothing checks argument types at
 * compile time.
 */
package eu.syrelio.features.maps.order;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

final class ValueMapper implements Function {

	@Override
	public final Object apply(Object p1) {
		return mapper.invoke(p1);
	}
	private final Function1 mapper;

	ValueMapper(Function1 mapper) {
		this.mapper = mapper;
	}
}
