/*
 * Starts the Play in-app review flow for values above AppConfig.reviewThreshold: it requests
 * ReviewInfo and launches the flow only when that request succeeds. A failed request and the
 * flow's completion are not acted on.
 */
package app.keyboard;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class ReviewPrompter {

  public static void requestReview(final Activity activity, final int value) {

    // With the default threshold 3, a value of 4 asks and 3 does not.
    if (value > AppConfig.reviewThreshold ) {

      final ReviewManager manager = ReviewManagerFactory.create(activity);

      Task<ReviewInfo> request = manager.requestReviewFlow();

      request.addOnCompleteListener( task -> {
                if (task.isSuccessful()) {
                  ReviewInfo reviewInfo = task.getResult();
                  Task<Void> review = manager.launchReviewFlow(activity, reviewInfo);

                  review.addOnCompleteListener(done -> {

                  });

                }
              });

    }
  }
}
