/*
 * Factory for CameraController that takes no inputs. The factory object is shared, but each get()
 * returns a new CameraController.
 */
package eu.syrelio.features.maps.camera;

import dagger.internal.Factory;

public final class CameraHelperFactory implements Factory<CameraController> {

	private static final class SingletonHolder {
		private static final CameraHelperFactory INSTANCE = new CameraHelperFactory();
	}

	@Override
	public CameraController get() {
		return provideInstance();
	}

	public static CameraHelperFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static CameraController provideInstance() {
		return new CameraController();
	}
}
