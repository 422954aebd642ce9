/*
 * Contract for anything that can report whether it is currently active.
 */
package eu.syrelio.features.maps;

public interface MapStateChecker {

    boolean isActive();

}
