/*
 * Holds the title and distance text views of one station list row, looked up once when the holder
 * is created.
 */
package eu.syrelio.features.stationselection

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.syrelio.ViewIds

class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById<TextView>(ViewIds.station_title)
    val distanceView: TextView = itemView.findViewById<TextView>(ViewIds.station_distance)
}
