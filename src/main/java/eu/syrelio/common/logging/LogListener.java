package eu.syrelio.common.logging;

public interface LogListener {

	/**
	 * Plain messages arrive here; errors go to onError as throwables.
	 */
	void onMessage(@o.a.a.a String message);

	void onError(Throwable error);

}
