package eu.syrelio.common;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {

	@o.a.a.a
	public static <T> ArrayList<T> toArrayList(@o.a.a.a List<? extends T> list) {
		// Returns the same instance if it is already an ArrayList, otherwise a copy; null gives
		// null.
		return (list instanceof ArrayList) ? (ArrayList<T>) list : (list != null) ? new ArrayList<T>(list) : null;
	}
}
