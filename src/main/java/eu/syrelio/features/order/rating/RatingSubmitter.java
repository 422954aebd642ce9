/*
 * Stores per-criterion scores and submits them, as used by the rating fragment.
 */
package eu.syrelio.features.order.rating;

import eu.syrelio.api.model.order.CriteriaRating;
import eu.syrelio.api.model.order.RatingCriteria;

import java.util.List;

public interface RatingSubmitter {
    CriteriaRating getRating(String criteriaId);

    void addRating(String criteriaId, int rating, String reasonId, String reasonText);

    void submit();

    void setCriteria(List<RatingCriteria> criteria);
}
