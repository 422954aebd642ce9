package eu.syrelio.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringQueryConverterFactory extends Converter.Factory {
	private Moshi moshi;

	public StringQueryConverterFactory(Moshi moshi) {
		this.moshi = moshi;
	}

	/**
	 * Handles only JsonQuery<T>; any other type returns null so Retrofit tries the next factory.
	 * The wrapped value is written as JSON, and a null value yields null.
	 */
	@Override public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		if (!(type instanceof ParameterizedType)) return null;
		ParameterizedType pt = (ParameterizedType) type;
		if (pt.getRawType() != JsonQuery.class) return null;
		final Type actual = pt.getActualTypeArguments()[0];
		final JsonAdapter<Object> actualAdapter = this.moshi.adapter(actual);
		return (Converter<JsonQuery, String>) o -> {
			Object value = o.getValue();
			return value != null ? actualAdapter.toJson(value) : null;
		};
	}
}
