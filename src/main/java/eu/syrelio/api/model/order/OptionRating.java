package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/** The rating of a finished order: one rating per criterion. */
public class OptionRating extends ProductOption<Object> {
    private List<RatingCriteria> criteria;

    public List<RatingCriteria> getCriteria() {
        return criteria != null ? criteria : Collections.<RatingCriteria>emptyList();
    }
}
