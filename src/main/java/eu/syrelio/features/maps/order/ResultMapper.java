package eu.syrelio.features.maps.order;

import io.reactivex.functions.Function;
import kotlin.w.c.l_2;

/**
 * Adapts mapper to RxJava's Function. apply returns mapper.a's result unchanged, using unchecked
 * raw types.
 */
final class ResultMapper implements Function {

	@Override
	public final Object apply(Object p1) {
		return mapper.a(p1);
	}
	private final l_2 mapper;

	ResultMapper(l_2 mapper) {
		this.mapper = mapper;
	}
}
