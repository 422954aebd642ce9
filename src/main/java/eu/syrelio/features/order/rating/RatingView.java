/*
 * Callbacks through which the presenter builds rows and reports the submit result or a backend
 * error.
 */
package eu.syrelio.features.order.rating;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.CriteriaRating;
import eu.syrelio.api.model.order.RatingCriteria;

import java.util.Collection;

public interface RatingView {

    void onError(BackendError error);

    void addCriteria(RatingCriteria criteria, int index);

    void onRated(Collection<CriteriaRating> ratings);

}
