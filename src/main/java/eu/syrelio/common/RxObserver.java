package eu.syrelio.common;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer which only passes the items.
 */
@Deprecated
public abstract class RxObserver<T> implements Observer<T> {
	/**
	 * The lifecycle callbacks do nothing; subclasses only implement onNext and onError.
	 */
	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onComplete() {
	}

	/**
	 * Items go to onSuccess, which passes them to onResult; a subclass overrides whichever it
	 * needs.
	 */
	@Override
	public void onNext(T t) {
		onSuccess(t);
	}

	public void onSuccess(T t) {
		onResult(t);
	}

	public void onResult(T t) {
	}

	@Override
	public void onError(Throwable e) {
		onFailure(e);
	}

	public void onFailure(Throwable e) {
	}
}
