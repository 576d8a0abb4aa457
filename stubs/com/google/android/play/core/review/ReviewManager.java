// Stand-in for in-app review: a review flow shows nothing and only counts how often it ran.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    /** Review flows run so far. */
    public static int flows;

    public Task<ReviewInfo> requestReviewFlow() {
        // Never fails, unlike Play Core.
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        flows++;
        return new Task<>(null);
    }
}
