/*
 * Sends the device's Firebase push token to the server: map fetches the token and hands it to the
 * sign-in PushTokenSender use case, keeping the subscription in useCaseDisposable.
 */
package eu.syrelio.injection2

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.common.extensions.ExtensionProvider
import eu.syrelio.factory.Mapper
import eu.syrelio.features.login.signin.PushTokenSender as PushTokenUseCase
import eu.syrelio.services.injection.FirebaseTokenProvider
import io.reactivex.disposables.Disposable

class PushTokenSender internal constructor(
    private val pushTokenUseCase: PushTokenUseCase,
    private val context: Context
) : Mapper<Unit, Unit> {
    private var useCaseDisposable: Disposable by ExtensionProvider.create()

    override fun map(parameter: Unit) {
        useCaseDisposable = FirebaseTokenProvider.getToken(context)
            .flatMapCompletable { token -> pushTokenUseCase.map(token) }
            .subscribe({
                timber.log.Timber.i("Sent push token to server")
            }) { e ->
                // TODO Tell user about it?
                FirebaseCrashlytics.getInstance()
                    .recordException(IllegalStateException("Sending push token failed", e))
            }
    }
}
