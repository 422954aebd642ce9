package eu.syrelio.maps.api;

import eu.syrelio.features.animation.Position2;

import io.reactivex.Maybe;

import java.util.List;

public interface RouteFinder {

  Maybe<GoogleRoute> findRoute(List<Position2> stops, TravelMode mode, boolean optimize);

  /**
   * Resolves default arguments for findRoute from a bit mask.
   */
  public static final class RouteFinderDefaults {

    // Each set bit in mask replaces the matching argument with its default value.
    public static Maybe route(RouteFinder routeFinder, List<Position2> stops, TravelMode mode, boolean optimize, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: route");
      }
      return routeFinder.findRoute(stops, (mask & 2) != 0 ? TravelMode.DRIVING : mode, (mask & 4) != 0 ? false : optimize);
    }
  }
}
