package eu.syrelio.features.login.smscode

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import eu.syrelio.common.SynchronizedLazy
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.regex.Pattern
import timber.log.Timber

/**
 * The [SmsCodeReader] waits for a sms code and exposes the parsed 4 digit code.
 */
class SmsCodeReader(context: Context) {

    /**
     * One shared instance per process, so the result subject and its last code are common to every
     * screen that reads it.
     */
    companion object : SynchronizedLazy<SmsCodeReader, Context>(::SmsCodeReader) {

        private val CODE_PATTERN = Pattern.compile("\\d{4}")

    }

    private val client = SmsRetriever.getClient(context.applicationContext)
    /**
     * Replays the latest value to each new subscriber, so a code read before subscribing is still
     * delivered.
     */
    private val resultSubject = BehaviorSubject.create<String>()

    /**
     * Resets the state for parsing - this means empty result.
     */
    fun reset() {
        // The empty string overwrites any replayed code and is dropped by observeCodes, so late
        // subscribers see nothing stale.
        resultSubject.onNext("")
    }

    /**
     * Starts listening for a code
     */
    fun startListening() {
        client.startSmsRetriever().apply {
            addOnSuccessListener { Timber.d("Listening for verification") }
            addOnFailureListener { Timber.w(it, "Listening for verification failed") }
        }
    }

    /**
     * Extracts a 4 digit code (\d{4})
     * from the incoming sms and exposes the result, if any
     *
     * @param rawResult The received sms
     */
    fun extractCode(rawResult: String) {
        Timber.v("Result received: %s", rawResult)
        val matcher = CODE_PATTERN.matcher(rawResult)
        // Takes the first run of four digits only: "Code 123456" yields "1234". Without a match
        // nothing is emitted.
        if (matcher.find()) {
            val result = matcher.group()
            Timber.v("Matched: %s", result)
            resultSubject.onNext(result)
        }
    }

    /**
     * Returns a stream with the incoming codes
     */
    fun observeCodes(): Observable<String> = resultSubject.filter{ !it.isEmpty() }


}
