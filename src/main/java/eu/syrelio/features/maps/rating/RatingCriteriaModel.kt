/*
 * Epoxy row for one rating criterion, showing a title, a star rating bar and an optional reason
 * line. The bar shows the user's CriteriaRating if there is one, else the criterion default. User
 * changes on the bar are passed to ratingListener.
 */
package eu.syrelio.features.maps.rating

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.CriteriaRating
import eu.syrelio.api.model.order.RatingCriteria
import eu.syrelio.common.extensions.isNotNullOrEmpty

class RatingCriteriaModel(
    private val criteria: RatingCriteria,
    private val rating: CriteriaRating?,
    private val ratingListener: ((Float) -> Unit)?
) : EpoxyModelWithHolder<RatingCriteriaModel.CriteriaHolder>() {

    override fun createNewHolder() = CriteriaHolder()

    override fun getDefaultLayout() = R.layout.item_rate_order_criteria

    override fun bind(holder: CriteriaHolder) {
        super.bind(holder)
        holder.title.text = criteria.title

        // Reason text is chosen in this order: the rating's own reasonText, then the text of the
        // criterion reason whose id equals reasonId, then the criterion description. Without a
        // rating, only the description is used. For example, a rating with no reasonText and
        // reasonId 2 shows the text of reason 2, or the description if no reason has that id.
        val reason: String? = if (rating != null) {
            rating.reasonText ?: criteria
                    .reasons
                    .firstOrNull { it.id == rating.reasonId }
                    ?.text ?: criteria.description
        } else {
            criteria.description
        }

        holder.reason.text = reason
        // Hidden when the chosen reason is null or empty.
        holder.reason.visibility = if (reason.isNotNullOrEmpty()) View.VISIBLE else View.GONE

        // The old listener is detached before the value is set, and the new one ignores changes
        // not made by the user, so binding never reports a rating.
        holder.rating.onRatingBarChangeListener = null
        holder.rating.rating = (rating?.value ?: criteria.defaultRating).toFloat()
        holder.rating.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                ratingListener?.invoke(rating)
            }
        }
    }


    /**
     * ratingListener is not compared, so two models that differ only in the callback count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as RatingCriteriaModel

        if (criteria != other.criteria) return false
        if (rating != other.rating) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + criteria.hashCode()
        result = 31 * result + (rating?.hashCode() ?: 0)
        return result
    }


    class CriteriaHolder : EpoxyHolder() {
        lateinit var title: TextView
        lateinit var rating: RatingBar
        lateinit var reason: TextView

        override fun bindView(itemView: View) {
            title = itemView.findViewById(ViewIds.title)
            rating = itemView.findViewById(ViewIds.rating_bar)
            reason = itemView.findViewById(ViewIds.rating_reason)
        }
    }
}
