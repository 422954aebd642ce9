/*
 * Contract for turning a stream of Resource-wrapped Products into a stream of DragHint values.
 */
package eu.syrelio.features.maps.order.product;

import eu.syrelio.api.model.order.Product;
import eu.syrelio.resource.Resource;

import io.reactivex.Observable;

public interface ProductStreamTransformer {
   Observable<DragHint> transformProducts(Observable<Resource<Product>> products);
}
