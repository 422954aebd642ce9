package eu.syrelio.common.base;

import android.content.Intent;

/**
 * Result from an activity.
 */
public final class ActivityResult {

	@androidx.annotation.Nullable
	private final Intent data;

	private final int resultCode;

	private final int requestCode;

	/**
	 * Arguments follow the order of Activity.onActivityResult: request code, result code, then the
	 * returned intent.
	 */
	public ActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
		this.requestCode   = requestCode;
		this.resultCode    = resultCode;
		this.data          = data;
	}

	/**
	 * @return intent returned with the result
	 */
	@androidx.annotation.Nullable
	public final Intent getData() {
		return data;
	}

	/**
	 * @return request code the activity was started with
	 */
	public final int getRequestCode() {
		return requestCode;
	}

	/**
	 * The result code set by the activity that finished.
	 */
	public final int getResultCode(){
		return resultCode;
	}
}
