/*
 * Gives callers an RxJava Observable that emits lists of MapElement order points.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.features.map.MapElement;
import io.reactivex.Observable;

import java.util.List;

public interface OrderPointSource {
	Observable<List<MapElement>> observeOrderPoints();
}
