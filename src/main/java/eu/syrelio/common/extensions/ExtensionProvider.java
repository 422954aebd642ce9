/*
 * Returns a new DisposableDelegate on every call to create.
 */
package eu.syrelio.common.extensions;

public final class ExtensionProvider {
    public static final DisposableDelegate create() {
        return new DisposableDelegate();
    }
}
