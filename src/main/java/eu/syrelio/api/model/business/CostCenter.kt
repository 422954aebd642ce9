package eu.syrelio.api.model.business

import com.squareup.moshi.JsonClass

/**
 * A business customer's cost center that rides can be booked on.
 */
@JsonClass(generateAdapter = true)
class CostCenter(
    val id: String,
    val name: String,
    val description: String,
    val isActive: Boolean
)
