// Stand-in of Play In-App Review (com.google.android.play.core.review, not served): a granted review request.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
