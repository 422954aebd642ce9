/*
 * Checks arrays of Boolean values: all returns true for an empty array and any returns false for
 * one. A null or non-Boolean item throws on the cast.
 */
package eu.syrelio.common;

public class BooleanUtils {

	public static Boolean all(Object[] list){
		for(Object item : list){
			boolean isTrue = (Boolean)item;
			if (!isTrue){
				return false;
			}
		}
		return true;
	}

	public static Boolean any(Object[] list){
		for(Object item : list){
			boolean isTrue = (Boolean)item;
			if (isTrue){
				return true;
			}
		}
		return false;
	}
}
