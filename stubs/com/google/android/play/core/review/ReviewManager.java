// Stand-in of Play In-App Review (com.google.android.play.core.review, not served): the review flow finishes at once without a
// dialog, as Play's own flow does when it decides not to show one; nothing tells whether a review was written.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "launchReviewFlow: no review dialog on this host");
        return Tasks.forResult(null);
    }
}
