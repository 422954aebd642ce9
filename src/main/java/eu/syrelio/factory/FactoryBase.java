/*
 * Empty abstract base class, generic in P, that declares no members.
 */
package eu.syrelio.factory;

public abstract class FactoryBase<P> {
}
