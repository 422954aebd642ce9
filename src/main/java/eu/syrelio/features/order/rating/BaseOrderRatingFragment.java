/*
 * Shows one star bar for each still-unrated criterion of an order rating, collects a score and,
 * for low scores, a reason, and reports the result once the backend accepts it. onCreateView
 * builds the view holder and then runs loadArguments, which creates a RatingPresenter and hands it
 * the criteria; the presenter calls addCriteria back for each row. Star changes go through
 * ratingChangeListener into the presenter, either directly or after a reason sheet and possibly a
 * free-text dialog. The save menu item or the send button calls submit. On success onRated
 * notifies the result listener, first going through the review prompt when every stored score is
 * at least five.
 */
package eu.syrelio.features.order.rating;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.FavoriteDriver;
import eu.syrelio.api.model.order.CriteriaRating;
import eu.syrelio.api.model.order.CriteriaReason;
import eu.syrelio.api.model.order.OptionRating;
import eu.syrelio.api.model.order.RatingCriteria;
import eu.syrelio.common.MenuIconTinter;
import eu.syrelio.common.ui.DividerDecorations;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.menu.favoritedriver.FavoriteDriverView;
import eu.syrelio.features.order.rating.view.RatingViewHolder;
import eu.syrelio.features.review.ReviewPrompter;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;

@Deprecated
public class BaseOrderRatingFragment extends Fragment implements RatingView, FavoriteDriverView {

    private RatingViewHolder layoutHolder;
    /**
     * Read from the "data" argument; its criteria list is indexed by CriteriaTag.criteriaIndex, so
     * rows and this list must stay in the same order.
     */
    private OptionRating optionRating;
    /**
     * Created in loadArguments, so any click or star callback depends on onCreateView having run
     * first.
     */
    private RatingSubmitter ratingSubmitter;
    /**
     * Together with ratingBar, records which criterion and bar the latest reason sheet belongs to,
     * so that cancelListener can restore that bar.
     */
    private RatingCriteria selectedCriteria;
    private RatingResultListener resultListener;
    private ReviewPrompter reviewPrompter;
    private SimpleRatingBar ratingBar;
    /**
     * Cleared by the sheet's dismiss listener, so a non-null value means a sheet is currently
     * open.
     */
    private BottomSheetDialog reasonSheet;
    /**
     * Used only for the send button, which is shown only in checkout mode.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ratingSubmitter.submit();
        }
    };

    private SimpleRatingBar.OnRatingBarChangeListener ratingChangeListener = new SimpleRatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(SimpleRatingBar s, float rating, boolean fromUser) {
            // Ignores changes the code makes itself, such as the setRating calls that restore a
            // bar after a cancel, so a restore does not reopen the reason sheet.
            if (!fromUser) {
                return;
            }

            CriteriaTag tag = (CriteriaTag) s.getTag();

            // The tag's index is the criterion's position in the full criteria list, counting
            // skipped ones, so this lookup finds the same criterion the row was built for.
            final RatingCriteria ratingCriteria = optionRating.getCriteria().get(tag.criteriaIndex);

            // show reason selection
            if (rating <= 3) {
                // Scores of 3 or lower need a reason: a 3 opens the sheet, and nothing is stored
                // until a reason is picked.
                showReasonSheet(ratingCriteria, s, (int) rating, tag.reasonView);
            }

            else {
                // A score of 4 or 5 clears any reason shown earlier and stores the score with no
                // reason id or text, replacing the earlier entry for this criterion.
                tag.reasonView.setText("");
                tag.reasonView.setVisibility(View.GONE);
                ratingSubmitter.addRating(ratingCriteria.getId(), (int) rating, null, null);
            }
        }
    };

    /**
     * The listener is optional; without one, a successful submit has no visible effect here.
     */
    private void notifyResult(Collection<CriteriaRating> ratings) {
        if (resultListener != null) {
            resultListener.onRatingsSubmitted(ratings);
        }
    }

    /**
     * The bundle keys "data", "orderID" and "isCheckout" must match the ones loadArguments reads.
     */
    public static BaseOrderRatingFragment newInstance(OptionRating optionRating, String orderID, boolean isCheckout) {

        BaseOrderRatingFragment fragment = new BaseOrderRatingFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("data", optionRating);
        arguments.putString("orderID", orderID);
        arguments.putBoolean("isCheckout", isCheckout);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Attached to each star bar, so the shared change listener can find both its criterion and its
     * reason label.
     */
    private class CriteriaTag {
        public int criteriaIndex;
        public TextView reasonView;
    }

    /**
     * Must run after layoutHolder exists, because setCriteria calls addCriteria on this fragment
     * at once, and that adds rows to layoutHolder.ratingContainer.
     */
    private void loadArguments() {

        final Bundle arguments = getArguments();

        if (arguments == null) {
            throw new IllegalStateException("arguments not set");
        }

        optionRating = (OptionRating) arguments.getSerializable("data");
        String orderID = arguments.getString("orderID");
        boolean isCheckout = arguments.getBoolean("isCheckout");

        // Without rating data there is nothing to show, so the whole host activity closes rather
        // than just this fragment.
        if (optionRating == null) {
            requireActivity().finish();
            return;
        }

        // The description view stays in its layout state unless the rating carries non-empty text.
        if (!TextUtils.isEmpty(optionRating.getDescription())) {
            layoutHolder.description.setVisibility(View.VISIBLE);
            layoutHolder.description.setText(optionRating.getDescription());
        }

        TaxiApi client = ((App) requireActivity().getApplication()).getApiClient();

        ratingSubmitter = new RatingPresenter(this, client, optionRating, orderID);
        // Builds the rows: the presenter prefills its map and calls addCriteria only for criteria
        // whose rating is 0.
        ratingSubmitter.setCriteria(optionRating.getCriteria());

        reviewPrompter = new ReviewPrompter(requireActivity());

        // In checkout mode an extra send button is shown; otherwise submitting goes only through
        // the save menu item.
        if (isCheckout) {
            layoutHolder.sendButton.setVisibility(View.VISIBLE);
            layoutHolder.sendButton.setOnClickListener(submitClickListener);
        }


        AppCompatActivity activity = (AppCompatActivity) requireActivity();

        if (getActivity() instanceof AppCompatActivity) {
            if (activity.getSupportActionBar() != null && optionRating != null)
                activity.getSupportActionBar().setTitle(optionRating.getTitle());
        }
    }

    /**
     * Remembers the criterion and bar for cancelListener, then lists the criterion's reasons in a
     * bottom sheet.
     */
    private void showReasonSheet(RatingCriteria criteria, SimpleRatingBar ratingBar, int rating, TextView reasonText) {
        selectedCriteria = criteria;
        this.ratingBar = ratingBar;

        reasonSheet = new BottomSheetDialog(requireActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View layout = inflater.inflate(
                R.layout.dialog_criteria_reason_sheet, null);

        RecyclerView reasonList = (RecyclerView) layout.findViewById(R.id.recyclerView);

        reasonList.setHasFixedSize(true);

        DividerDecorations.addDivider(getContext(), reasonList);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        reasonList.setLayoutManager(llm);

        // Picking a reason closes the sheet first; a free-text reason then opens a text dialog,
        // and any other reason is stored right away with its title as the reason text.
        ReasonAdapter adapter = new ReasonAdapter(criteria.getReasons(), reason -> {

            if (reasonSheet != null) {
                reasonSheet.dismiss();
            }

            if (reason.isFreeText()) {
                showFreeTextDialog(criteria.getId(), reasonText, reason, rating);
            }
            else {
                reasonText.setVisibility(View.VISIBLE);
                reasonText.setText(reason.getTitle());
                ratingSubmitter.addRating(criteria.getId(), rating, reason.getId(), reason.getTitle());
            }

        });
        reasonList.setAdapter(adapter);

        reasonSheet.setTitle(criteria.getTitle());
        reasonSheet.setContentView(layout);

        // Cancelling puts the bar back to the score stored for this criterion, for example the -1
        // prefill if it was never rated, since the low score was not kept.
        reasonSheet.setOnCancelListener(dialog -> {

            CriteriaRating lastRating = ratingSubmitter.getRating(criteria.getId());
            float value = lastRating.getRating();
            ratingBar.setRating(value);
        });

        // Clearing the field on dismiss covers both a cancel and the dismiss that a reason pick
        // triggers.
        reasonSheet.setOnDismissListener(dialog -> reasonSheet = null);

        reasonSheet.show();
    }


    /**
     * Asks for the reason text; only the OK button stores the rating, with the typed text as the
     * reason text.
     */
    private void showFreeTextDialog(String criteriaId, TextView reasonText, CriteriaReason reason, int rating) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.dialog_freetext_rating, null);
        final EditText etFreeText = (EditText) view.findViewById(R.id.etFreeText);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        // Cancelling here restores the bar through the fields set by the reason sheet that opened
        // this dialog.
        builder.setOnCancelListener(cancelListener);
        builder.setTitle(reason.getTitle());
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {

            reasonText.setText(etFreeText.getText());
            reasonText.setVisibility(View.VISIBLE);
            ratingSubmitter.addRating(criteriaId, rating, reason.getId(), etFreeText.getText().toString());
        });

        final Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Keeps the soft keyboard open while the dialog is shown, so the user can type without
            // first tapping the field.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();
    }

    /**
     * Reads selectedCriteria and ratingBar, so showReasonSheet must have run before this dialog
     * can be cancelled.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            CriteriaRating lastRating = ratingSubmitter.getRating(selectedCriteria.getId());
            ratingBar.setRating(lastRating.getRating());
        }
    };

    @Override
    public void onLoadError() {
        // Reacts to a load error only by logging an analytics event.
        AnalyticsTracker.logEventWithValue("FAVORITES", "DRIVER_CREATED", "IN_RATE_SCREEN");
    }

    @Override
    public void showDrivers(List<FavoriteDriver> drivers) {

    }


    /**
     * Implemented by hosts that want the final ratings once the backend has accepted them.
     */
    public interface RatingResultListener {
        void onRatingsSubmitted(Collection<CriteriaRating> ratings);
    }

    public void setResultListener(RatingResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onError(BackendError error) {
        ErrorDialog.showErrorDialog(requireContext(), error);
    }

    /**
     * Called by the presenter once for each unrated criterion, in list order; index is the
     * criterion's position in the full list.
     */
    @Override
    public void addCriteria(RatingCriteria criteria, int index) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Passing the container with attachToRoot false keeps the row's layout params; addView
        // attaches the row later.
        @SuppressLint("InflateParams") View ratingView = inflater.inflate(R.layout.item_rating_criteria,
                layoutHolder.ratingContainer, false);

        TextView criteriaTitle = (TextView) ratingView.findViewById(R.id.tvCriteriaTitle);
        criteriaTitle.setText(criteria.getTitle());

        TextView tvReason = (TextView) ratingView.findViewById(R.id.tvSelectedReason);

        CriteriaTag tag = new CriteriaTag();
        tag.criteriaIndex = index;
        tag.reasonView = tvReason;

        com.iarcuschin.simpleratingbar.SimpleRatingBar ratingBar = (SimpleRatingBar) ratingView.findViewById(R.id.ratingBar);
        ratingBar.setTag(tag);

        ratingBar.setOnRatingBarChangeListener(ratingChangeListener);

        layoutHolder.ratingContainer.addView(ratingView);
    }

    /**
     * Called on the main thread after the backend accepts the update.
     */
    @Override
    public void onRated(Collection<CriteriaRating> ratings) {
        AnalyticsTracker.logEvent("ACTIVE_ORDER", "ORDER_RATED");

        // Starts as true so an empty collection counts as all five stars; an entry still at the -1
        // prefill makes it false.
        boolean fiveStarRating = true;
        for (CriteriaRating rating : ratings) {
            fiveStarRating &= rating.getRating() >= 5;
        }

        if (!fiveStarRating) {
            notifyResult(ratings);
        }
        else {
            // The listener is notified only when the review prompt calls back, so the host waits
            // for that flow to finish.
            reviewPrompter.requestReview(() -> {
                notifyResult(ratings);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the save item from menu_rating to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_rating, menu);

        // tint save button
        MenuItem saveButton = menu.findItem(R.id.menuSave);
        // Tinting needs a context, so it is skipped while the fragment is detached.
        if (saveButton != null && getContext() != null) {
            MenuIconTinter.Companion.tintMenuItemIcon(getContext(), saveButton, R.color.colorAccent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_rating, container, false);

        layoutHolder = new RatingViewHolder(view);

        // Runs after layoutHolder is assigned, because building the rows needs it.
        loadArguments();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item submits whatever scores the presenter holds at that moment, including -1
        // entries for criteria never touched.
        if (item.getItemId() == R.id.menuSave) {
            ratingSubmitter.submit();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
