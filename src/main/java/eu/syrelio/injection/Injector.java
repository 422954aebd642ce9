/*
 * Empty marker interface with no members; TokenHolder extends it.
 */
package eu.syrelio.injection;

public interface Injector {
}
