package eu.syrelio.api.model.order;

import java.io.Serializable;

/**
 * The passenger's rating of one criterion, with the reason picked (and its text) for a low one.
 */
public class CriteriaRating implements Serializable {
    private String criteriaId;
    private int rating;
    private String reasonId;
    private String reasonText;

    public CriteriaRating(String criteriaId, int rating, String reasonId, String reasonText) {
        this.criteriaId = criteriaId;
        this.rating = rating;
        this.reasonId = reasonId;
        this.reasonText = reasonText;
    }

    public String getCriteriaId() {
        return criteriaId;
    }

    public int getRating() {
        return rating;
    }

    /** The stars given, under the name the rating rows read it by. */
    public int getValue() {
        return rating;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getReasonText() {
        return reasonText;
    }
}
