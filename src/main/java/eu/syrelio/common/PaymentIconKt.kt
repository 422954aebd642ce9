/*
 * Picks an icon name for a payment method and loads it into an image view.
 */
@file:JvmName("PaymentIconKt")

package eu.syrelio.common

import android.view.View
import eu.syrelio.api.model.order.PaymentMethod
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.customviews.imageview.TaxiImageView

/**
 * Precedence: a non-empty legacy icon, then the name for a known type, then defaultIcon, then
 * "icon-payment". Example: a legacyIcon of "" with type "PAYPAL" gives "icon-paypal", and null
 * with an unknown type and no default gives "icon-payment".
 */
fun getPaymentIcon(legacyIcon: String?, paymentMethodType: String?, defaultIcon: String? = null): String {
  if (legacyIcon.isNotNullOrEmpty()) {
    return legacyIcon!!
  }

  paymentMethodType?.let {
    when (it) {
      "KUNDENKARTE" -> return "icon-card"
      "KREDITKARTE" -> return "icon-creditcard"
      "PAYPAL" -> return "icon-paypal"
      "AMAZONPAY" -> return "ic_amazon_pay"
      "GUTSCHEIN" -> return "icon-gift"
      else -> {}
    }
  }
  defaultIcon?.let { return it }
  return "icon-payment"
}

fun bindPaymentMethod(imageView: TaxiImageView,
                                  paymentMethod: PaymentMethod) {
  setPaymentIcon(imageView, paymentMethod.icon, paymentMethod.type)
}

fun setPaymentIcon(imageView: TaxiImageView, legacyIcon: String?, paymentMethodType: String?) {
  // No defaultIcon is passed, so unknown types show "icon-payment"; the view is made visible in
  // every case.
  imageView.loadImage(getPaymentIcon(legacyIcon, paymentMethodType), 0)
  imageView.visibility = View.VISIBLE
}
