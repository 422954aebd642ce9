/*
 * Null-tolerant text checks and a dash joiner. For example, joinNonEmpty("a", null, "", "b") gives
 * "a - b", while blank values are kept.
 */
@file:JvmName("StringExtensionsKt")

package eu.syrelio.common.extensions

fun CharSequence?.isNullOrBlank() : Boolean = this?.isBlank() ?: true
fun CharSequence?.isNotNullOrEmpty() : Boolean = this != null && count() > 0

fun joinNonEmpty(vararg values: String?) : String {
    return values.filter {
        it.isNotNullOrEmpty()
    }.joinToString(" - ")
}
