/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and passes it to
 * registered listeners. start registers this object with the SensorManager for both sensors. Each
 * onSensorChanged stores the newest reading of whichever sensor fired. Once both sensors have
 * reported, each event derives a rotation matrix and its azimuth, then sends the raw heading and
 * after it a heading averaged over the recent window. stop unregisters and clears the stored
 * readings and the window, so after a later start nothing is sent until both sensors report again.
 */
package eu.syrelio.features.location.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class OrientationTracker implements SensorEventListener {

	public interface OrientationListener {
		void onAzimuthChanged(float azimuth);
		void onSmoothedAzimuthChanged(float azimuth);
	}

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;

	private float[] accelerometerValues = new float[3];
	private float[] magnetometerValues = new float[3];
	private boolean hasAccelerometerData = false;
	private boolean hasMagnetometerData = false;

	private float[] rotationMatrix = new float[9];
	private float[] orientationAngles = new float[3];

	private float azimuthDegrees = 0f;
	private float smoothedAzimuth = 0f;

	/**
	 * Keeps the last 10 headings, averaged as directions so that values on either side of ±180 do
	 * not cancel out.
	 */
	private RollingAverage averager = new RollingAverage(10);
	private List<OrientationListener> listeners = new ArrayList<>();

	public OrientationTracker(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	private void notifyAzimuth(float azimuth) {
		for (OrientationListener listener : listeners) {
			listener.onAzimuthChanged(azimuth);
		}
	}

	private void notifySmoothedAzimuth(float azimuth) {
		for (OrientationListener listener : listeners) {
			listener.onSmoothedAzimuthChanged(azimuth);
		}
	}

	public void addListener(OrientationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void stop() {
		sensorManager.unregisterListener(this, accelerometer);
		sensorManager.unregisterListener(this, magnetometer);
		accelerometerValues = new float[3];
		magnetometerValues = new float[3];
		hasAccelerometerData = false;
		hasMagnetometerData = false;
		azimuthDegrees = 0f;
		smoothedAzimuth = 0f;
		// A fresh window keeps headings from before stop out of the average after a restart.
		averager = new RollingAverage(10);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		Sensor sensor = sensorEvent.sensor;
		// Compares by identity against the sensors fetched in the constructor; events from any
		// other sensor only fall through to the check below.
		if (sensor == accelerometer) {
			System.arraycopy(sensorEvent.values, 0, accelerometerValues, 0, sensorEvent.values.length);
			hasAccelerometerData = true;
		} else if (sensor == magnetometer) {
			System.arraycopy(sensorEvent.values, 0, magnetometerValues, 0, sensorEvent.values.length);
			hasMagnetometerData = true;
		}

		// A rotation matrix needs both gravity and the magnetic field, so nothing is computed or
		// sent until each sensor has delivered at least one reading.
		if (!hasAccelerometerData || !hasMagnetometerData) {
			return;
		}
		
		SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
		SensorManager.getOrientation(rotationMatrix, orientationAngles);

		// getOrientation gives azimuth in radians from -π to π, so degrees run from -180 to 180;
		// for example, π/2 becomes 90.
		azimuthDegrees = (float) Math.toDegrees(orientationAngles[0]);
		notifyAzimuth(azimuthDegrees);
		// The raw value is sent first, so listeners see it before the smoothed one that includes
		// it.
		smoothedAzimuth = averager.smooth(azimuthDegrees);
		notifySmoothedAzimuth(smoothedAzimuth);
	}
}
