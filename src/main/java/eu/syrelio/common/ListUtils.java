/*
 * Returns the list itself when it already is an ArrayList, otherwise a new ArrayList copy, and
 * null for null.
 */
package eu.syrelio.common;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {

	@androidx.annotation.Nullable
	public static <T> ArrayList<T> toArrayList(@androidx.annotation.Nullable List<? extends T> list) {
		return (list instanceof ArrayList) ? (ArrayList<T>) list : (list != null) ? new ArrayList<T>(list) : null;
	}
}
