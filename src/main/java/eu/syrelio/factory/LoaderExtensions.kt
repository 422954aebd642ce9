/*
 * Sends Unit as the query, which starts a load for loaders that need no parameter.
 */
package eu.syrelio.factory

fun <T> Consumer2<Unit, T>.triggerLoad() = accept(Unit)
