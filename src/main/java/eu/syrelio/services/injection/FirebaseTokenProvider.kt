package eu.syrelio.services.injection

import android.content.Context
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Provides currently valid FCM tokens.
 */
object FirebaseTokenProvider {
    /**
     * Get the current token.
     *
     * @param context Context of the call.
     * @return Token.
     */
    fun getToken(context: Context): Maybe<InstanceIdToken> {
        // A failing instanceId task surfaces as an error of the returned Maybe, and nothing is
        // mapped.
        return FirebaseInstanceId
            .getInstance()
            .instanceId
            .toMaybe()
            .map(FirebaseTokenProvider.TokenMapper)
    }

    private object TokenMapper : Function<InstanceIdResult, InstanceIdToken> {
        /**
         * The token may be null, and the provider is always tagged "firebase".
         */
        override fun apply(t: InstanceIdResult) = InstanceIdToken(t.id, t.token, "firebase")
    }
}
