package eu.syrelio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

import eu.syrelio.api.model.signup.DeviceInfo;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheResult;
import eu.syrelio.services.injection.FirebaseTokenProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds the device data sent with sign-in and sign-up: the installation id (created once and kept
 * in the installation id cache), the push token, and the device model, OS and app version.
 */
public class DeviceInfoProvider {

	private final Context context;

	private final Cache<String> installationIdCache;

	private volatile String installationId;

	private volatile String pushToken;

	public DeviceInfoProvider(Context context, Cache<String> installationIdCache) {
		this.context = context;
		this.installationIdCache = installationIdCache;
	}

	/**
	 * Reads the installation id, creating and storing one on first start, and fetches the push
	 * token. Both are loaded in the background.
	 */
	public void loadDeviceInfo() {
		installationIdCache.load()
				.map(CacheResult::getValue)
				.firstElement()
				.switchIfEmpty(Single.fromCallable(() -> {
					String id = UUID.randomUUID().toString();
					installationIdCache.save(id);
					return id;
				}))
				.subscribeOn(Schedulers.io())
				.subscribe(id -> installationId = id, Timber::e);

		FirebaseTokenProvider.INSTANCE.getToken(context)
				.subscribeOn(Schedulers.io())
				.subscribe(token -> pushToken = token.getToken(), Timber::e);
	}

	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(installationId, pushToken, Build.MODEL, Build.VERSION.RELEASE, getAppVersion());
	}

	private String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
