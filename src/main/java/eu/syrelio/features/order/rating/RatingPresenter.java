/*
 * Keeps one CriteriaRating for each criterion id and sends them all to the backend in a single
 * order update. setCriteria fills the map with -1 placeholders for unrated criteria and asks the
 * view to add a row for each one. addRating replaces the entry for an id, and getRating reads it
 * back. submit sends the update on the io scheduler and reports success or error to the view on
 * the main thread.
 */
package eu.syrelio.features.order.rating;

import eu.syrelio.api.client.taxibackend.RetrofitException;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.CriteriaRating;
import eu.syrelio.api.model.order.OptionRating;
import eu.syrelio.api.model.order.OrderUpdate;
import eu.syrelio.api.model.order.RatingCriteria;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class RatingPresenter implements RatingSubmitter {

    private TaxiApi api;
    private final RatingView view;
    private OptionRating optionRating;
    private String orderID;
    /**
     * Keyed by criterion id, so a new score for the same criterion replaces the old one.
     */
    private HashMap<String, CriteriaRating> ratings = new HashMap<>();

    public RatingPresenter(RatingView view, TaxiApi api, OptionRating optionRating, String orderID) {

        this.view = view;
        this.api = api;
        this.optionRating = optionRating;
        this.orderID = orderID;
    }

    private void handleError(RetrofitException e) {
        BackendError backendError = e.getBackendError();
        Timber.d("onError: %s", backendError);
        view.onError(backendError);
    }

    @Override
    public CriteriaRating getRating(String criteriaId) {
        // Returns null for an id that setCriteria never prefilled.
        return ratings.get(criteriaId);
    }

    @Override
    public void addRating(String criteriaId, int rating, String reasonId, String reasonText) {
        CriteriaRating criteriaRating = new CriteriaRating(criteriaId, rating, reasonId, reasonText);
        ratings.put(criteriaId, criteriaRating);
    }

    @Override
    public void submit() {

        // Sends every map entry, including criteria still at the -1 placeholder.
        OrderUpdate orderUpdate = OrderUpdate.create(optionRating.getId(), ratings.values(), CriteriaRating.class);

        api.updateOrderStatus(orderID, orderUpdate)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> view.onRated(ratings.values()),
                        throwable -> handleError((RetrofitException) throwable));
    }

    @Override
    public void setCriteria(List<RatingCriteria> criteria) {
        // prefill ratings
        if (criteria == null || criteria.isEmpty()) {
            return;
        }

        int index = 0;
        for (RatingCriteria criterion : criteria) {

            // Only criteria with rating 0 are prefilled and shown; others are left out of the map
            // and therefore out of the submitted update.
            if (criterion.getRating() == 0) {
                CriteriaRating rating = new CriteriaRating(criterion.getId(), -1, null, null);
                ratings.put(criterion.getId(), rating);
                view.addCriteria(criterion, index);
            }

            // Counts every criterion, shown or not, so the index given to addCriteria is the
            // criterion's position in the full list; with criteria [A rated 4, B rated 0], B gets
            // index 1.
            index++;
        }
    }


}
