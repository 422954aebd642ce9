/*
 * Binds a list of stations to rows that show each name and its distance from the user's location,
 * and reports a tapped station to the listener. The station list and the location are set
 * separately, and each setter refreshes the rows it affects.
 */
package eu.syrelio.features.stationselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.Station
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.resource.Resource

class StationAdapter(val listener: (Station) -> Unit) :
    RecyclerView.Adapter<StationViewHolder>() {

    private var stationsResource: Resource<List<Station>> = Resource.Empty()
    private var userLocation = PointLatLng.ZERO

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        // Positions come from getItemCount, which is 0 while the resource has no data, so data is
        // non-null here.
        val station = stationsResource.data!![position]
        holder.titleView.text = station.name

        // The distance view stays hidden while the location equals PointLatLng.ZERO, its initial
        // value, until setUserLocation passes another point.
        if (userLocation == PointLatLng.ZERO) {
            holder.distanceView.visibility = View.GONE
        } else {
            holder.distanceView.visibility = View.VISIBLE
        }

        val distance = GeoCalculator.distance(
            PointLatLng(station.latitude, station.longitude),
            userLocation
        ) * 1_000

        val context = holder.distanceView.context
        // The scaled value is treated as meters: 850 uses the meter caption, while 2,400 uses the
        // kilometer caption with 2,400 / 1,000.
        if (distance <= 1_000) {
            holder.distanceView.text = context.getString(
                R.string.station_selection__caption_distance_m,
                distance
            )
        } else {
            holder.distanceView.text = context.getString(
                R.string.station_selection__caption_distance_km,
                distance / 1_000
            )
        }

        holder.itemView.setOnClickListener {
            listener(station)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        return StationViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_station_selection_station,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int = stationsResource.data?.size ?: 0

    fun setStationsResource(stationResource: Resource<List<Station>>) {
        stationsResource = stationResource
        notifyDataSetChanged()
    }

    fun setUserLocation(value: PointLatLng) {
        userLocation = value
        // Rebinds every current row so the distance text follows the new location without
        // replacing the data.
        notifyItemRangeChanged(0, itemCount)
    }
}
