package eu.syrelio.api.adapter;

import java.lang.reflect.Type;

/**
 * Supplies a set of types.
 */
public interface TypeSource {

	Type[] getTypes();
}
