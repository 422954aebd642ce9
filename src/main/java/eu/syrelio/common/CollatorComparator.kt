/*
 * Orders items by a String key taken from each one, compared with a locale-aware Collator, which
 * by default is the instance for the current locale.
 */
package eu.syrelio.common

import java.text.Collator
import java.util.Comparator

class CollatorComparator<T> @JvmOverloads constructor(private val collator: Collator = Collator.getInstance(),
                                private val keySelector: (T) -> String) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return collator.compare(keySelector(o1), keySelector(o2))
    }
}
