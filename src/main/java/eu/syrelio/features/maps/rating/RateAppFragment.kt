/*
 * Runs as a child fragment whose arguments, set by newInstance, carry the order id and the
 * app-rating option id. A star change made by the user sends the star count to the backend as that
 * option's value. Only after the update succeeds do the prompt bookkeeping and the removal of this
 * fragment follow; a failed update shows an error dialog and leaves the fragment in place.
 */
package eu.syrelio.features.maps.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.OrderUpdate
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.review.ReviewPrompter
import eu.syrelio.injection.Injector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

/**
 * Asks the user to rate the app with stars, for the app rating option of an order. The stars are
 * stored on the order; with 4 stars or more the user is asked for a review in the app store and
 * not asked again. Fewer stars or "not now" only note when the user was asked.
 */
class RateAppFragment : Fragment(), Injector {

    // Written directly by RateAppFragmentInjector.
    lateinit var taxiBackend: TaxiApi
    lateinit var rateAppPresenter: RatingPrompt

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rate_app, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only changes made by the user are sent; the value is truncated, so 4.5 stars send 4.
        view.findViewById<RatingBar>(R.id.rate_app_stars).setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) send(rating.toInt())
        }
        // Leaving without stars counts as having asked, the same as a low rating.
        view.findViewById<View>(R.id.rate_app_later).setOnClickListener {
            rateAppPresenter.updateLastPromptTime()
            close()
        }
    }

    private fun send(stars: Int) {
        val arguments = requireArguments()
        // A missing order id is sent as an empty string; the stars go as a boxed Integer value.
        disposables += taxiBackend.updateOrderStatus(arguments.getString(ARG_ORDER_ID, ""),
            OrderUpdate.create(arguments.getString(ARG_OPTION_ID), stars, Int::class.javaObjectType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 4 or 5 stars lead to the store review; 3 or fewer only note the prompt time.
                if (stars >= 4) {
                    // Only once the review request finishes is the prompt turned off and the
                    // fragment removed.
                    ReviewPrompter(requireActivity()).requestReview {
                        rateAppPresenter.disableRatingPrompt()
                        close()
                    }
                } else {
                    rateAppPresenter.updateLastPromptTime()
                    close()
                }
            }, { error -> ErrorDialog.showErrorDialog(requireContext(), BackendErrors.toBackendError(error)) })
    }

    private fun close() {
        // Allows the removal after the host's state is saved, e.g. when the response arrives while
        // the activity is stopped, where a plain commit would throw.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending updates so their callbacks do not run against a destroyed view; clear
        // keeps the composite usable if the view is created again.
        disposables.clear()
    }

    companion object {
        private const val ARG_ORDER_ID = "order_id"
        private const val ARG_OPTION_ID = "option_id"

        fun newInstance(orderId: String, optionId: String): RateAppFragment =
            RateAppFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORDER_ID, orderId)
                    putString(ARG_OPTION_ID, optionId)
                }
            }
    }
}
