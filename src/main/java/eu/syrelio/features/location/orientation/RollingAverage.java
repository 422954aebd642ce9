package eu.syrelio.features.location.orientation;

import java.util.ArrayList;

/**
 * Keeps only the newest AMOUNT values. With 10, the 11th add drops the first, so the average spans
 * ten values.
 */
public class RollingAverage extends ArrayList<Float> {
	private final int AMOUNT;

	public RollingAverage(int amount) {
		AMOUNT = amount;
	}

	@Override
	public boolean add(Float aFloat) {
		boolean success;
		if (super.size() >= AMOUNT) {
			super.remove(0);
		}
		success = super.add(aFloat);
		return success;
	}

	public Float smooth(Float aFloat) {
		this.add(aFloat);
		return this.average();
	}
	
	/**
	 * The values are angles in degrees, so they are averaged as directions: 179 and -179 give 180,
	 * not 0.
	 */
	public Float average() {
		double sin = 0, cos = 0;
		for (Float num : this) {
			sin += Math.sin(Math.toRadians(num));
			cos += Math.cos(Math.toRadians(num));
		}
		return (float) Math.toDegrees(Math.atan2(sin, cos));
	}
}
