// Stand-in for the shortened Play Core ReviewManager (not served here): the review-info request and
// the review flow both complete successfully at once; no review screen is shown.
package d.d.b.d.a.e;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;

import d.d.b.d.a.g.r;

public class c_2 {
  public c_2(g_2 service) {
  }

  public r<ReviewInfo> requestReviewFlow() {
    return new r<>(Tasks.forResult(new ReviewInfo()));
  }

  public r<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
    return new r<>(Tasks.<Void>forResult(null));
  }
}
