// Stand-in for Play Core's ReviewManagerFactory (not served here): its ReviewManager completes the
// review-info request and the review flow successfully at once; no review screen is shown.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
  public static ReviewManager create(Context context) {
    return new ReviewManager() {
      @Override
      public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(Tasks.forResult(new ReviewInfo()));
      }

      @Override
      public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(Tasks.<Void>forResult(null));
      }
    };
  }
}
