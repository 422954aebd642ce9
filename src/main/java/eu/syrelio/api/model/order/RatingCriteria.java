package eu.syrelio.api.model.order;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** One thing the passenger rates (driver, car, ...), with the rating given so far (0: none). */
public class RatingCriteria implements Serializable {
    private String id;
    private String title;
    private int rating;
    private List<CriteriaReason> reasons;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getRating() {
        return rating;
    }

    public List<CriteriaReason> getReasons() {
        return reasons != null ? reasons : Collections.<CriteriaReason>emptyList();
    }
}
