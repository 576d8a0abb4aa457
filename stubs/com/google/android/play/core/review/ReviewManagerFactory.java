// Stand-in for the in-app review factory.
package com.google.android.play.core.review;

import android.app.Activity;

public class ReviewManagerFactory {

    public static ReviewManager create(Activity activity) {
        return new ReviewManager();
    }
}
