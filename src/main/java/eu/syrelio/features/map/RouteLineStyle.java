/*
 * The two ways a route line can be drawn: dashed or as a solid line.
 */
package eu.syrelio.features.map;

public enum RouteLineStyle {
    DASHED,
    LINE
}
