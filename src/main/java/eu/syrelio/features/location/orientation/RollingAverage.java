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
	
	public Float average() {
		Float sum = 0f;
		for (Float num : this) {
			sum += num;
		}
		return sum / this.size();
	}
}
