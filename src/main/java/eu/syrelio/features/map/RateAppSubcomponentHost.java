/*
 * Contract for a holder whose single method hands out a VisibleRegion.
 */
package eu.syrelio.features.map;

public interface RateAppSubcomponentHost {

    VisibleRegion rateAppSubcomponent();

}
