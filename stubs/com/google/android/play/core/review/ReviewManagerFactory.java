// Stand-in for Play Core in-app review (com.google.android.play:core, not served): there is no
// Play Store here, so no review can be asked for: requestReviewFlow fails, and a launched flow
// ends at once without a review.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new CompletedTask<>(null, new IllegalStateException("Play Store is not available"));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new CompletedTask<>(null, null);
            }
        };
    }
}
