/*
 * Supplies an OrderViewModel; the nested factory builds providers per String tag.
 */
package eu.syrelio.features.orderdraft;

public interface ScreenProvider {
    OrderViewModel get();

    interface ScreenProviderFactory {
        ScreenProvider create(String tag);
    }
}
