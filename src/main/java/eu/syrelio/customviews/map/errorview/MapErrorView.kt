/*
 * Inflates custom_map_error_view into this frame layout and shows an error message in its title
 * view through bindText.
 */
package eu.syrelio.customviews.map.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

class MapErrorView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    var vgLayout: FrameLayout? = null
    var tvTitle: TextView


    init {
        View.inflate(context, R.layout.custom_map_error_view, this)


        tvTitle = findViewById(R.id.tvTitle)

    }


    /**
     * This can be called any time after construction, because tvTitle is bound in init.
     */
    fun setError(text: Text) {
        tvTitle.bindText(text)
    }
}
