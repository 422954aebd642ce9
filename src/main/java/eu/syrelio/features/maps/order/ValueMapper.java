package eu.syrelio.features.maps.order;

import io.reactivex.functions.Function;
import kotlin.w.c.l_2;

/**
 * Same shape as ResultMapper: forwards each value to mapper.a and returns its result.
 */
final class ValueMapper implements Function {

	@Override
	public final Object apply(Object p1) {
		return mapper.a(p1);
	}
	private final l_2 mapper;

	ValueMapper(l_2 mapper) {
		this.mapper = mapper;
	}
}
