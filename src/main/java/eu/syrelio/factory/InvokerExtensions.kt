/*
 * Calls transform with Unit, for mappers that take no real input.
 */
package eu.syrelio.factory

fun <T> Mapper<Unit, T>.invokeAndGet() = transform(Unit)
