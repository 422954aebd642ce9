/*
 * Runs the Play in-app review in two chained asynchronous steps: requestReviewFlow fetches a
 * ReviewInfo, then ReviewFlow launches the review on the Activity with that info. whenDone runs
 * once on either path, either after a failed info request or after the launched flow completes.
 */
package eu.syrelio.features.review

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewPrompter(private val context: Activity) {

    // create an instance of the ReviewManager
    private val reviewManager = ReviewManagerFactory.create(context)

    /**
     * Asks the user for a review. After the flow (done or not)
     * the provided handler will be called.
     */
    fun requestReview(whenDone: () -> Unit) {
        timber.log.Timber.d("Request review info")
        reviewManager.requestReviewFlow().addOnCompleteListener(ReviewFlow(whenDone))
    }

    /**
     * Inner so it can reach reviewManager and the Activity that launchReviewFlow needs.
     */
    private inner class ReviewFlow(private val whenDone: () -> Unit) : OnCompleteListener<ReviewInfo> {
        override fun onComplete(request: Task<ReviewInfo>) {
            if (request.isSuccessful) {
                launchReviewFlow(request)
            } else {
                timber.log.Timber.d("Failed reading review info")
                whenDone.invoke()
            }
        }

        private fun launchReviewFlow(request: Task<ReviewInfo>) {
            timber.log.Timber.d("Received review info!")
            reviewManager.launchReviewFlow(context, request.result).addOnCompleteListener(FinalizeFlow())
        }

        private inner class FinalizeFlow : OnCompleteListener<Void> {

            /**
             * The task's success is not inspected, so the caller is notified the same way whether
             * or not the review flow succeeded.
             */
            override fun onComplete(task: Task<Void>) {
                timber.log.Timber.d("Done with review flow")
                whenDone.invoke()
            }

        }
    }
}
