/*
 * Plain holder; adapters reach the row's views through itemView.
 */
package eu.syrelio.features.settings.locale

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LocaleViewHolder(
     view: View
) : RecyclerView.ViewHolder(view)
