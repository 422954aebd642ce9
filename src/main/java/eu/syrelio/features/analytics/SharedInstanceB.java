/*
 * Holds one shared instance created at class load; the private constructor blocks others.
 */
package eu.syrelio.features.analytics;

public final class SharedInstanceB {
    public static final SharedInstanceB instance = new SharedInstanceB();

    private SharedInstanceB() {
    }
}
