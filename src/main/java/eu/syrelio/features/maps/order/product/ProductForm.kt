/*
 * Holds help option form items apart from the other option form items.
 */
package eu.syrelio.features.maps.order.product

import eu.syrelio.forms.FormItem

data class ProductForm(
        val helpOptions: List<FormItem<*>>,
        val options: List<FormItem<*>>
)
