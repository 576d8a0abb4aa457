// Stand-in for an in-app review request.
package com.google.android.play.core.review;

public class ReviewInfo {
}
