/*
 * Appends each non-blank string with the separator before it unless the builder is still empty;
 * for example, ", " with "a", null, " ", "b" gives "a, b".
 */
@file:JvmName("StringBuilderExtKt")

package eu.syrelio.common

fun StringBuilder.isEmpty(): Boolean {
  return length == 0
}

fun StringBuilder.addSeparatorIfNeeded(separator: String): StringBuilder {
  if (!this.isEmpty()) {
    append(separator)
  }
  return this
}

fun StringBuilder.concatenateStrings(separator: String, vararg texts: String?): StringBuilder {
  for (line: String? in texts) {
    line?.let {
      if (!it.isBlank()) {
        addSeparatorIfNeeded(separator).append(it)
      }
    }
  }
  return this
}
