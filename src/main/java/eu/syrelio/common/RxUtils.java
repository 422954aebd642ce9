package eu.syrelio.common;

/**
 * Small helpers for RxJava subscriptions.
 */
public final class RxUtils {

	private RxUtils() {
	}

	/** A completion callback for calls whose completion needs no handling. */
	public static void onComplete() {
	}
}
