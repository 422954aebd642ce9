/*
 * Compares an old and a new station list for DiffUtil so that a RecyclerView is updated only where
 * rows differ. Two rows are the same item when Station.equals holds. Their contents count as equal
 * when their names match. For rows with a changed name, the payload carries whichever coordinates
 * moved.
 */
package eu.syrelio.features.stationselection;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import eu.syrelio.api.model.Station;

import java.util.List;

public class StationDiffCallback extends DiffUtil.Callback {

	private List<Station> oldStations;
	private List<Station> newStations;

	public StationDiffCallback(List<Station> oldStations,
	                           List<Station> newStations) {
		this.oldStations = oldStations;
		this.newStations = newStations;
	}

	@Override
	public int getOldListSize() {
		// A null list counts as empty, so DiffUtil asks for no positions in it and the methods
		// below never touch it.
		return oldStations != null ? oldStations.size() : 0;
	}

	@Override
	public int getNewListSize() {
		return newStations != null ? newStations.size() : 0;
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		return newStations.get(newItemPosition).equals(oldStations.get(oldItemPosition));
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		Station newStation = newStations.get(newItemPosition);
		Station oldStation = oldStations.get(oldItemPosition);
		// Only the name decides whether a row is redrawn; a station whose coordinates moved but
		// whose name stayed is reported unchanged and gets no payload.
		return newStation.getName().equals(oldStation.getName());
	}

	@Override
	public Object getChangePayload(int oldItemPosition, int newItemPosition) {
		Station newStation = newStations.get(newItemPosition);
		Station oldStation = oldStations.get(oldItemPosition);

		// DiffUtil asks for a payload only when areItemsTheSame is true and areContentsTheSame is
		// false. Example: latitude 48.20 becomes 48.21 and longitude is unchanged, so the bundle
		// holds only "latitude" = 48.21.
		Bundle diff = new Bundle();

		if (newStation.getLatitude() != oldStation.getLatitude()) {
			diff.putDouble("latitude", newStation.getLatitude());
		}
		if (newStation.getLongitude() != oldStation.getLongitude()) {
			diff.putDouble("longitude", newStation.getLongitude());
		}
		// Returning null instead of an empty bundle means no partial payload, so the adapter
		// rebinds the whole row.
		if (diff.size() == 0) {
			return null;
		}
		return diff;
	}
}
