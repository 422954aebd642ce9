/*
 * A single piece of work with no input or result, started through run.
 */
package eu.syrelio.features.migration;

public interface MigrationStep {
    void run();
}
