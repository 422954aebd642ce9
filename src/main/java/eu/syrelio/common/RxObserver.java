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
}
