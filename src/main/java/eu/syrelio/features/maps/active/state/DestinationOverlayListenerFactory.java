/*
 * Factory for DestinationOverlayListener that takes no inputs. The factory itself is one shared
 * object, created on the first getInstance() call, but every get() builds a new listener.
 */
package eu.syrelio.features.maps.active.state;

import dagger.internal.Factory;

public final class DestinationOverlayListenerFactory implements Factory<DestinationOverlayListener> {

	private static final class SingletonHolder {
		private static final DestinationOverlayListenerFactory INSTANCE = new DestinationOverlayListenerFactory();
	}

	@Override
	public DestinationOverlayListener get() {
		return provideInstance();
	}

	public static DestinationOverlayListenerFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static DestinationOverlayListener provideInstance() {
		return new DestinationOverlayListener();
	}
}
