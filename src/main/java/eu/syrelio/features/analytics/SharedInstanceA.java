/*
 * Holds one shared instance created at class load; the private constructor blocks others.
 */
package eu.syrelio.features.analytics;

public final class SharedInstanceA {
    public static final SharedInstanceA instance = new SharedInstanceA();

    private SharedInstanceA() {
    }
}
