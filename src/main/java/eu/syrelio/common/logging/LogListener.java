package eu.syrelio.common.logging;

public interface LogListener {

	/**
	 * Plain messages arrive here; errors go to logError as throwables.
	 */
	void log(@androidx.annotation.Nullable String message);

	void logError(Throwable error);

}
