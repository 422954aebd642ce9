package eu.syrelio.api.model.order;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** One thing the passenger rates (driver, car, ...), with the rating given so far (0: none). */
public class RatingCriteria implements Serializable {
    private String id;
    private String title;
    private String description;
    private int rating;
    private List<CriteriaReason> reasons;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }

    /** What a rating row shows before the user touches it: the rating given so far. */
    public int getDefaultRating() {
        return rating;
    }

    public List<CriteriaReason> getReasons() {
        return reasons != null ? reasons : Collections.<CriteriaReason>emptyList();
    }
}
