/*
 * Wraps the processing header and driver-info layouts found by bindViews; both fields are
 * lateinit, so bindViews must run before any other call. showCar loads the product icon into the
 * header's car image, with a placeholder until it loads, and applies the style.
 */
package eu.syrelio.customviews.processing

import android.view.View
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.bumptech.glide.Glide
import eu.syrelio.customviews.order.driverinfo.DriverInfo
import eu.syrelio.customviews.order.driverinfo.DriverInfoLayout
import eu.syrelio.processinganimation.ProcessingHeaderLayout

class OrderStatusViews {
    private lateinit var processingLayout: ProcessingHeaderLayout
    lateinit var vgDriverInfo: DriverInfoLayout

    fun showDriverInfo(info: DriverInfo) {
        processingLayout.hide()
        vgDriverInfo.bindDriver(info)
    }

    fun bindViews(view: View) {
        processingLayout = view.findViewById(R.id.processing_header)
        vgDriverInfo = view.findViewById(R.id.vgDriverInfo)
    }

    /**
     * Unlike showDriverInfo, this binds the driver and shows the processing header.
     */
    fun updateDriverInfo(info: DriverInfo) {
        vgDriverInfo.bindDriver(info)
        processingLayout.show()
    }

    fun showCar(style: String, productIcon: String) {
        Glide.with(processingLayout.car)
            .load(productIcon)
            .placeholder(R.drawable.approaching_car)
            .into(processingLayout.car)
        processingLayout.style = style
    }
}
