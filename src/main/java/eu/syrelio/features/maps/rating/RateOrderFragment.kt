/*
 * Keeps the latest criteria state from the view model in two fields, the rating option and the
 * ratings by criterion id, and rebuilds the Epoxy rows from them on each emission. A star change
 * on a row goes to onRated, which either stores a CriteriaRating on the view model at once or
 * first asks for a reason in one or two dialogs. Send posts the ratings held at that moment, and
 * on success onSent chooses between the review prompt and closing. The order stream separately
 * decides whether the app-rating child is added.
 */
package eu.syrelio.features.maps.rating

import eu.syrelio.features.maps.UserMapFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.SimpleEpoxyController
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.CriteriaRating
import eu.syrelio.api.model.order.CriteriaReason
import eu.syrelio.api.model.order.OptionAppRating
import eu.syrelio.api.model.order.OptionRating
import eu.syrelio.api.model.order.OrderUpdate
import eu.syrelio.api.model.order.RatingCriteria
import eu.syrelio.common.base.BaseFragment
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.review.ReviewPrompter
import eu.syrelio.injection.Injector
import eu.syrelio.resource.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

/**
 * Rates a finished order: one star row per criterion of the order's rating option. A rating of 3
 * stars or less asks for one of the criterion's reasons (a free-text reason for the user's own
 * words). Send stores the ratings on the order; when every rating is 5 stars the user is also
 * asked for a review of the app. An order that also asks to rate the app shows [RateAppFragment]
 * below the rows while the prompt is due.
 */
class RateOrderFragment : BaseFragment(), Injector {

    // Written directly by RateOrderFragmentInjector.
    lateinit var taxiBackend: TaxiApi
    lateinit var ratingPresenter: RatingPrompt
    /**
     * Used only to ask for the store review after an all-5-star rating.
     */
    lateinit var ratingAnalytics: ReviewPrompter

    private lateinit var viewModel: RateOrderViewModel
    private val controller = SimpleEpoxyController()
    private val disposables = CompositeDisposable()
    /**
     * The option last shown; null means there is nothing to send.
     */
    private var optionRating: OptionRating? = null
    /**
     * Ratings keyed by criterion id, replaced whole by each state; send posts their values.
     */
    private var ratings: Map<String, CriteriaRating> = emptyMap()

    /**
     * An empty string when the fragment was created without an order id.
     */
    val orderId: String
        get() = requireArguments().getString(ARG_ORDER_ID, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(RateOrderViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rate_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val criteriaList = view.findViewById<RecyclerView>(R.id.rate_order_criteria)
        criteriaList.layoutManager = LinearLayoutManager(requireContext())
        criteriaList.adapter = controller.adapter
        view.findViewById<Button>(R.id.rate_order_send).setOnClickListener { send() }

        disposables += viewModel.criteriaState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> showState(view, state) }
        // The first app-rating option of the order, if any, decides whether RateAppFragment is
        // added.
        disposables += viewModel.order
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { order -> showAppRating(order.data?.options?.firstOrNull { it is OptionAppRating } as? OptionAppRating) }
    }

    private fun showState(view: View, state: Resource<Pair<OptionRating?, Map<String, CriteriaRating>>>) {
        val option = state.data?.first
        optionRating = option
        // A state without data, e.g. while loading, empties the ratings, which disables send.
        ratings = state.data?.second ?: emptyMap()

        val title = view.findViewById<TextView>(R.id.rate_order_title)
        val description = view.findViewById<TextView>(R.id.rate_order_description)
        val send = view.findViewById<Button>(R.id.rate_order_send)
        if (option == null) {
            // The order carries no rating (any more): there is nothing to rate.
            title.setText(R.string.rating_nothing_to_rate)
            description.visibility = View.GONE
            send.visibility = View.GONE
            controller.setModels(emptyList())
            return
        }
        // Falls back to the generic rating text when the option has no title.
        title.text = option.title ?: getString(R.string.rating_description)
        description.text = option.description
        description.visibility = if (option.description.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        send.visibility = View.VISIBLE
        // Send is enabled as soon as at least one criterion is rated.
        send.isEnabled = ratings.isNotEmpty()
        // Models keyed by criterion id let Epoxy update rows in place; each row shows its stored
        // rating, if any, and reports star changes truncated to whole stars.
        controller.setModels(option.criteria.map { criteria ->
            RatingCriteriaModel(criteria, ratings[criteria.id]) { value -> onRated(criteria, value.toInt()) }
                .id(criteria.id)
        })
    }

    private fun onRated(criteria: RatingCriteria, stars: Int) {
        // Example: 3 stars on a criterion with reasons opens the reason list; 4 stars, or 2 stars
        // on a criterion without reasons, are stored right away with no reason.
        if (stars <= 3 && criteria.reasons.isNotEmpty()) {
            // Stored only once a reason is picked; cancelling puts the row back as it was.
            showReasons(criteria, stars)
        } else {
            viewModel.addCriteriaRating(CriteriaRating(criteria.id, stars, null, null))
        }
    }

    private fun showReasons(criteria: RatingCriteria, stars: Int) {
        val reasons = criteria.reasons
        // Picking a reason closes the list without the cancel listener; only back or a tap outside
        // counts as cancelling.
        AlertDialog.Builder(requireContext())
            .setTitle(criteria.title)
            .setItems(reasons.map { it.title }.toTypedArray()) { _, which ->
                val reason = reasons[which]
                if (reason.isFreeText) {
                    // A free-text reason opens a second dialog, and the rating is stored only from
                    // there.
                    showFreeText(criteria, stars, reason)
                } else {
                    viewModel.addCriteriaRating(CriteriaRating(criteria.id, stars, reason.id, null))
                }
            }
            .setOnCancelListener { viewModel.resetRating() }
            .show()
    }

    private fun showFreeText(criteria: RatingCriteria, stars: Int, reason: CriteriaReason) {
        // Inflated without a parent because the dialog supplies the container.
        val layout = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_freetext_rating, null)
        val text = layout.findViewById<EditText>(R.id.etFreeText)
        // The text is stored as typed, possibly empty; back or a tap outside resets the rating as
        // in the reason list.
        AlertDialog.Builder(requireContext())
            .setTitle(reason.title)
            .setView(layout)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.addCriteriaRating(CriteriaRating(criteria.id, stars, reason.id, text.text.toString()))
            }
            .setOnCancelListener { viewModel.resetRating() }
            .show()
    }

    private fun send() {
        // Without a shown rating option the tap does nothing.
        val option = optionRating ?: return
        // A snapshot: this same list is posted and then checked in onSent, even if the state
        // changes meanwhile.
        val sent = ratings.values.toList()
        // Disabled while the request runs so a second tap cannot post twice; the error handler
        // enables it again.
        view?.findViewById<Button>(R.id.rate_order_send)?.isEnabled = false
        disposables += taxiBackend.updateOrderStatus(orderId, OrderUpdate.create(option.id, sent, CriteriaRating::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSent(sent) }, { error ->
                view?.findViewById<Button>(R.id.rate_order_send)?.isEnabled = true
                ErrorDialog.showErrorDialog(requireContext(), BackendErrors.toBackendError(error))
            })
    }

    private fun onSent(sent: List<CriteriaRating>) {
        // Example: ratings 5, 5, 5 with the prompt due note the prompt time and ask for a review,
        // closing when it ends; 5, 5, 4, or a prompt that is not due, close right away.
        if (sent.all { it.value >= 5 } && ratingPresenter.isPromptDue()) {
            ratingPresenter.updateLastPromptTime()
            ratingAnalytics.requestReview { close() }
        } else {
            close()
        }
    }

    /** Shows the app rating below the rows while the order asks for it and the prompt is due. */
    private fun showAppRating(appRating: OptionAppRating?) {
        // Without an app-rating option nothing is added.
        if (appRating == null) return
        // The order may emit more than once; an existing child or a prompt that is not due stops
        // here, so repeated emissions add no second child.
        if (childFragmentManager.findFragmentById(R.id.rate_app_container) != null || !ratingPresenter.isPromptDue()) return
        // Committed synchronously so the next emission's findFragmentById already sees the child.
        childFragmentManager.beginTransaction()
            .add(R.id.rate_app_container, RateAppFragment.newInstance(orderId, appRating.id))
            .commitNowAllowingStateLoss()
    }

    /** The rating is done: the map goes back to what it showed before. */
    private fun close() {
        (parentFragment as? UserMapFragment)?.showProducts()
            ?: parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes pending requests so their callbacks do not reach a destroyed view, while the
        // composite stays usable for a new view.
        disposables.clear()
    }

    companion object {
        const val ARG_ORDER_ID = "order_id"

        /**
         * Lets Java code call newInstance as a static method.
         */
        @JvmStatic
        fun newInstance(orderId: String): RateOrderFragment =
            RateOrderFragment().apply {
                arguments = Bundle().apply { putString(ARG_ORDER_ID, orderId) }
            }
    }
}
